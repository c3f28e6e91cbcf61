/*
 * Thrown by FragmentCode.forValue when a code has no matching constant.
 */
package zenvilin.eklz.fragment;

public class IllegalFragmentCodeException extends IllegalArgumentException {
	private static final long serialVersionUID = -4568063795133573819L;

}

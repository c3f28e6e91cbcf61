/*
 * Fragment with only the code field and no layout size annotation.
 */
package zenvilin.eklz.fragment;

public class FragmentHeader extends Fragment {
	private static final long serialVersionUID = -4434982661499157808L;

}

package zenvilin;

/**
 * RefObject wrapper makes parameters passable by reference.<br>
 * Example:
 * <pre>{@code
 * 
 * public void add1(RefObject<BigDecimal> i) {
 *     i.argvalue = i.argvalue.add(BigDecimal.ONE);
 * }
 * 
 * public static void main(String[] args) {
 *     Test t = new Test();
 *     RefObject<BigDecimal> r = new RefObject<BigDecimal>(BigDecimal.ONE);
 *     t.add1(r);
 *     System.out.println(r.argvalue);
 * }
 * 
 * }</pre>
 */
public final class RefObject<T> {

	/**
	 * Public and mutable so the callee can replace the value, and the caller reads the new one
	 * afterwards.
	 */
	public T argvalue;

	public RefObject(T refarg) {
		argvalue = refarg;
	}
}

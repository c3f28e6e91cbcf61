/*
 * Stand-in for the Basic4Android runtime's Bit keyword object: bitwise operations on ints.
 */
package anywheresoftware.b4a.keywords;

public class Bit {
    public static int And(int a, int b) {
        return a & b;
    }

    public static int Or(int a, int b) {
        return a | b;
    }

    public static int Xor(int a, int b) {
        return a ^ b;
    }

    /** The int written in text in the given radix (16 for hex). */
    public static int ParseInt(String text, int radix) {
        return Integer.parseInt(text, radix);
    }
}

/*
 * Joins byte arrays end to end: one pass sums the lengths to size the result, a second copies each
 * part at the running offset.
 */
package zenvilin.utils;

public final class Arrays {
    private Arrays() {
    }

    /** The parts joined in order. */
    public static byte[] concat(byte[]... parts) {
        int len = 0;
        for (byte[] p : parts)
            len += p.length;
        byte[] res = new byte[len];
        int pos = 0;
        for (byte[] p : parts) {
            System.arraycopy(p, 0, res, pos, p.length);
            pos += p.length;
        }
        return res;
    }
}

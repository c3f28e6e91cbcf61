package bcd;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;

/**
 * Packed BCD: two decimal digits per byte, high nibble first; multi-byte values are big-endian
 * and unsigned.
 */
public final class BCD {
    private BCD() {
    }

    /** One byte 0..99 to packed BCD (25 -> 0x25). */
    public static byte toBcd(byte bin) {
        int v = (bin & 0xFF) % 100;
        return (byte) (((v / 10) << 4) | (v % 10));
    }

    /** Each packed byte to its binary value (0x25 -> 25). */
    public static byte[] toHex(byte[] bcd) {
        byte[] res = new byte[bcd.length];
        for (int i = 0; i < bcd.length; i++)
            res[i] = (byte) (((bcd[i] >> 4) & 0x0F) * 10 + (bcd[i] & 0x0F));
        return res;
    }

    /** Each binary byte 0..99 to packed BCD. */
    public static byte[] toBcd(byte[] bin) {
        byte[] res = new byte[bin.length];
        for (int i = 0; i < bin.length; i++)
            res[i] = toBcd(bin[i]);
        return res;
    }

    /** Two digits per byte, leading zeros kept. */
    public static String toString(byte[] bcd) {
        StringBuilder sb = new StringBuilder(bcd.length * 2);
        for (byte b : bcd)
            sb.append(Character.forDigit((b >> 4) & 0x0F, 16)).append(Character.forDigit(b & 0x0F, 16));
        return sb.toString();
    }

    /** Decimal digits right-aligned in size bytes; missing digits are zeros, extra high ones dropped. */
    public static byte[] toBcd(String digits, int size) {
        byte[] res = new byte[size];
        int n = 2 * size - 1;
        for (int i = digits.length() - 1; i >= 0 && n >= 0; i--, n--) {
            int d = Character.digit(digits.charAt(i), 10);
            if (d < 0)
                d = 0;
            res[n / 2] |= (n % 2 == 0) ? d << 4 : d;
        }
        return res;
    }

    public static int toInt(byte[] bcd) {
        return Integer.parseInt(toString(bcd));
    }

    public static byte[] toBcd(int v, int size) {
        return toBcd(Integer.toString(v), size);
    }

    /** Packed digits read as a value with dot decimals. */
    public static BigDecimal toBigDecimal(byte[] bcd, int dot) {
        return new BigDecimal(new BigInteger(toString(bcd)), dot);
    }

    /** v scaled to dot decimals, its digits right-aligned in size bytes. */
    public static byte[] toBcd(BigDecimal v, int dot, int size) {
        return toBcd(v.setScale(dot, RoundingMode.HALF_UP).unscaledValue().abs().toString(), size);
    }
}

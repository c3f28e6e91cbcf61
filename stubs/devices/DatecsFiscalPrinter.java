/*
 * Stand-in for a Datecs-protocol fiscal printer (Datecs FMP10, Incotex 180F KL, Daisy Perfect).
 * A command frame is 01 LEN SEQ CMD DATA 05 BCC 03, where LEN is 20h plus the count of bytes from
 * LEN to 05 and BCC the sum of those bytes as four nibbles each or'ed with 30h. Each is answered
 * with 01 LEN SEQ CMD 04 <6 status bytes> 05 BCC 03 (no data); the status bytes have bit 7 set and
 * no flag, except the syntax-error flag (byte 0, bit 0) for a frame whose length or sum is wrong.
 */
package devices;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class DatecsFiscalPrinter extends FiscalPrinter {
    public DatecsFiscalPrinter(int port) throws IOException {
        super(port, 0x01, 0x03);
    }

    @Override
    protected Frame parse(byte[] f) {
        int p05 = f.length - 6;
        if (p05 < 4)
            return new Frame(0, 0, new byte[0], false);
        boolean valid = f[p05] == 0x05 && (f[1] & 0xFF) - 0x20 == p05
                && Arrays.equals(Arrays.copyOfRange(f, p05 + 1, p05 + 5), bcc(f, 1, p05 + 1));
        return new Frame(f[2] & 0xFF, f[3] & 0xFF, Arrays.copyOfRange(f, 4, p05), valid);
    }

    @Override
    protected byte[] answer(Frame f) {
        ByteArrayOutputStream a = new ByteArrayOutputStream();
        a.write(0x01);
        a.write(0x20 + 11);
        a.write(f.seq);
        a.write(f.cmd);
        a.write(0x04);
        for (int i = 0; i < 6; i++)
            a.write(0x80 | (i == 0 && !f.valid ? 1 : 0));
        a.write(0x05);
        byte[] b = a.toByteArray();
        a.writeBytes(bcc(b, 1, b.length));
        a.write(0x03);
        return a.toByteArray();
    }

    /** The sum of b[from..to) as four nibbles, high first, each or'ed with 30h. */
    private static byte[] bcc(byte[] b, int from, int to) {
        int sum = 0;
        for (int i = from; i < to; i++)
            sum += b[i] & 0xFF;
        byte[] c = new byte[4];
        for (int i = 0; i < 4; i++)
            c[i] = (byte) (0x30 | (sum >> (12 - 4 * i)) & 0x0F);
        return c;
    }
}

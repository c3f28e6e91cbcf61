/*
 * Stand-in for a Tremol-protocol fiscal printer (Tremol 07, Total ECR). A command frame is
 * 02 LEN SEQ CMD PARAMS CS CS 0A, where LEN is 20h plus the count of bytes from LEN to PARAMS and
 * CS the XOR of those bytes as two characters, each nibble plus '0'. Each is answered with a frame
 * of the same layout, 02 LEN SEQ CMD ST1 ST2 CS CS 0A, whose data are two status bytes: 40h (no
 * flag), ST1 with bit 0 (syntax error) for a frame whose length or checksum is wrong.
 */
package devices;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class TremolFiscalPrinter extends FiscalPrinter {
    public TremolFiscalPrinter(int port) throws IOException {
        super(port, 0x02, 0x0A);
    }

    @Override
    protected Frame parse(byte[] f) {
        int cs = f.length - 3;
        if (cs < 4)
            return new Frame(0, 0, new byte[0], false);
        boolean valid = (f[1] & 0xFF) - 0x20 == cs - 1 && Arrays.equals(Arrays.copyOfRange(f, cs, cs + 2), checksum(f, 1, cs));
        return new Frame(f[2] & 0xFF, f[3] & 0xFF, Arrays.copyOfRange(f, 4, cs), valid);
    }

    @Override
    protected byte[] answer(Frame f) {
        ByteArrayOutputStream a = new ByteArrayOutputStream();
        a.write(0x02);
        a.write(0x20 + 5);
        a.write(f.seq);
        a.write(f.cmd);
        a.write(f.valid ? 0x40 : 0x41);
        a.write(0x40);
        byte[] b = a.toByteArray();
        a.writeBytes(checksum(b, 1, b.length));
        a.write(0x0A);
        return a.toByteArray();
    }

    /** The XOR of b[from..to) as two characters, each nibble plus '0'. */
    private static byte[] checksum(byte[] b, int from, int to) {
        int x = 0;
        for (int i = from; i < to; i++)
            x ^= b[i] & 0xFF;
        return new byte[] {(byte) ('0' + (x >> 4)), (byte) ('0' + (x & 0x0F))};
    }
}

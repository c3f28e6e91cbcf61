/*
 * Stand-in for a fiscal printer on a Bluetooth serial link (reached through the Serial stand-in's
 * TCP link to a port of this machine): it reads each command frame, from its start byte to its end
 * byte, records it (Frame) and answers it with its protocol's status frame (DatecsFiscalPrinter,
 * TremolFiscalPrinter). Bytes outside a frame are skipped, as a device does.
 */
package devices;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public abstract class FiscalPrinter extends PrinterListener {
    /** The devices' codepage. */
    public static final Charset CODEPAGE = Charset.forName("windows-1251");
    private final int start, end;
    private final List<Frame> frames = new ArrayList<>();

    protected FiscalPrinter(int port, int start, int end) throws IOException {
        super(port);
        this.start = start;
        this.end = end;
    }

    /** One command frame read: sequence, command code, data, and whether length and checksum were right. */
    public static class Frame {
        public final int seq, cmd;
        public final String data;
        public final boolean valid;

        public Frame(int seq, int cmd, byte[] data, boolean valid) {
            this.seq = seq;
            this.cmd = cmd;
            this.data = new String(data, CODEPAGE);
            this.valid = valid;
        }

        @Override
        public String toString() {
            return String.format("%02X %s%s", cmd, data, valid ? "" : " (bad frame)");
        }
    }

    @Override
    protected void serve(InputStream in, OutputStream out) throws IOException {
        ByteArrayOutputStream frame = null;
        for (int b; (b = in.read()) >= 0; ) {
            record(new byte[] {(byte) b}, 1);
            if (frame == null && b != start)
                continue;
            if (frame == null)
                frame = new ByteArrayOutputStream();
            frame.write(b);
            if (b == end) {
                Frame f = parse(frame.toByteArray());
                synchronized (this) {
                    frames.add(f);
                }
                out.write(answer(f));
                out.flush();
                frame = null;
            }
        }
    }

    /** Splits a whole frame (start to end byte) into its parts and checks it. */
    protected abstract Frame parse(byte[] f);

    /** The status frame that answers f. */
    protected abstract byte[] answer(Frame f);

    /** The frames read so far, in order. */
    public synchronized List<Frame> frames() {
        return new ArrayList<>(frames);
    }
}

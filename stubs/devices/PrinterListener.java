/*
 * Stand-in for a printer reached over a byte stream: a raw TCP receipt printer (Star TSP700, the
 * generic TCP printers) or, through the Serial stand-in's TCP link, a Bluetooth ESC/POS printer
 * (Datecs DPP/CMP10, Star WSP, Bixolon). It listens on a port of this machine (127.0.0.1) and
 * records every byte that each connection sends until the sender closes it. The fiscal printer
 * stand-ins extend it and answer what they read (serve).
 */
package devices;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class PrinterListener implements Closeable {
    private final ServerSocket server;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private int closed;

    /** Listens on the given port of 127.0.0.1 (0: a free one, see getPort). */
    public PrinterListener(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::acceptLoop, getClass().getSimpleName() + ":" + getPort());
        t.setDaemon(true);
        t.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                Thread t = new Thread(() -> {
                    try (s) {
                        serve(s.getInputStream(), s.getOutputStream());
                    } catch (IOException e) {
                        // the sender dropped the link: what came until then stays recorded
                    }
                    synchronized (this) {
                        closed++;
                        notifyAll();
                    }
                });
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Reads one connection to its end; a plain printer answers nothing. */
    protected void serve(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[1024];
        for (int n; (n = in.read(buf)) >= 0; )
            record(buf, n);
    }

    protected synchronized void record(byte[] b, int len) {
        received.write(b, 0, len);
    }

    /** Every byte received so far, over all connections. */
    public synchronized byte[] received() {
        return received.toByteArray();
    }

    /** Waits until n connections have been closed by their sender; false on timeout. */
    public synchronized boolean awaitClosed(int n, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (closed < n) {
            long left = end - System.currentTimeMillis();
            if (left <= 0)
                return false;
            wait(left);
        }
        return true;
    }

    @Override
    public void close() throws IOException {
        server.close();
    }
}

/*
 * Stand-in for the Network B4A library's Socket and ServerSocket objects, over java.net. Connect
 * opens the connection on a background thread and raises <EventName>_Connected(Success) on the
 * main thread. ServerSocket is used only for this device's addresses.
 */
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketException;
import java.util.Collections;

public class SocketWrapper {
    private String eventName;
    private Socket socket;

    public void Initialize(String eventName) {
        this.eventName = eventName.toLowerCase(BA.cul);
        socket = new Socket();
    }

    /** timeout in milliseconds; 0 waits as long as the system does. */
    public void Connect(final BA ba, final String host, final int port, final long timeout) {
        final Socket s = socket;
        new Thread(() -> {
            boolean success = true;
            try {
                s.connect(new InetSocketAddress(host, port), (int) timeout);
            } catch (IOException e) {
                ba.setLastException(e);
                success = false;
            }
            ba.raiseEventFromUI(this, eventName + "_connected", success);
        }).start();
    }

    public OutputStream getOutputStream() throws IOException {
        return socket.getOutputStream();
    }

    public void Close() throws IOException {
        if (socket != null)
            socket.close();
    }

    public static class ServerSocketWrapper {
        /** The first IPv4 address of this device other than the loopback one; "" when there is none. */
        public String GetMyIP() throws SocketException {
            String ip = firstAddress(null);
            return ip == null ? "" : ip;
        }

        /**
         * The IPv4 address of the Wi-Fi interface (wlan*). A host with no Wi-Fi stands in with the
         * address of its own network, so a device on a wired host is online too; "127.0.0.1" when
         * there is no network at all.
         */
        public String GetMyWifiIP() throws SocketException {
            String ip = firstAddress("wlan");
            if (ip == null)
                ip = firstAddress(null);
            return ip == null ? "127.0.0.1" : ip;
        }

        public void Close() {
        }

        private static String firstAddress(String interfacePrefix) throws SocketException {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || (interfacePrefix != null && !ni.getName().startsWith(interfacePrefix)))
                    continue;
                for (InetAddress a : Collections.list(ni.getInetAddresses()))
                    if (a instanceof Inet4Address && !a.isLoopbackAddress())
                        return a.getHostAddress();
            }
            return null;
        }
    }
}

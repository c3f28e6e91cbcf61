/*
 * Stand-in for the Serial B4A library (Bluetooth serial port). This machine has no Bluetooth stack,
 * so the paired devices and their links come from a setting: the system property
 * b4a.bluetooth.paired lists the devices as "name,address,port" entries separated by ";", e.g.
 *   -Db4a.bluetooth.paired="BT Printer,00:11:22:33:44:55,9101;Other,66:77:88:99:AA:BB,9102"
 * GetPairedDevices reports them (name -> address) and Connect(address) opens a TCP connection to
 * that port on this machine (127.0.0.1) in place of the RFCOMM link, on a background thread, then
 * raises <EventName>_Connected(Success) on the main thread. The streams are the connection's.
 */
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class Serial {
    /** The setting that lists the paired devices. */
    public static final String PAIRED_DEVICES = "b4a.bluetooth.paired";
    private String eventName;
    private Socket socket;

    public void Initialize(String eventName) {
        this.eventName = eventName.toLowerCase(BA.cul);
    }

    /** Device name -> address, in the order the setting lists them. */
    public Map GetPairedDevices() {
        Map m = new Map();
        m.Initialize();
        for (String[] d : devices())
            m.Put(d[0], d[1]);
        return m;
    }

    public void Connect(final BA ba, final String address) {
        final Socket s = new Socket();
        socket = s;
        new Thread(() -> {
            boolean success = true;
            try {
                s.connect(new InetSocketAddress("127.0.0.1", port(address)));
            } catch (IOException e) {
                ba.setLastException(e);
                success = false;
            }
            ba.raiseEventFromUI(this, eventName + "_connected", success);
        }).start();
    }

    public InputStream getInputStream() throws IOException {
        return socket.getInputStream();
    }

    public OutputStream getOutputStream() throws IOException {
        return socket.getOutputStream();
    }

    public void Disconnect() throws IOException {
        if (socket != null)
            socket.close();
        socket = null;
    }

    private static String[][] devices() {
        String setting = System.getProperty(PAIRED_DEVICES, "").trim();
        if (setting.isEmpty())
            return new String[0][];
        String[] entries = setting.split(";");
        String[][] devices = new String[entries.length][];
        for (int i = 0; i < entries.length; i++) {
            devices[i] = entries[i].split(",");
            for (int j = 0; j < devices[i].length; j++)
                devices[i][j] = devices[i][j].trim();
        }
        return devices;
    }

    private static int port(String address) throws IOException {
        for (String[] d : devices())
            if (d[1].equalsIgnoreCase(address))
                return Integer.parseInt(d[2]);
        throw new IOException("device not paired: " + address);
    }

    /** The Bluetooth adapter's object; only its state of being initialized is used. */
    public static class BluetoothAdmin {
        private BA ba;

        /** No adapter events are raised here (there is no adapter). */
        public void Initialize(BA ba, String eventName) {
            this.ba = ba;
        }

        public boolean IsInitialized() {
            return ba != null;
        }
    }
}

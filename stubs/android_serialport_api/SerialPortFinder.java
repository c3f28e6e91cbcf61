/*
 * Stand-in for the serial device finder of the android-serialport-api library (outside code). It
 * lists the device paths that the setting serialport.devices names ("path=file;..." as a system
 * property, see SerialPort); without it, the device nodes of this machine's serial tty drivers
 * (the lines of /proc/tty/drivers whose type is "serial").
 */
package android_serialport_api;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SerialPortFinder {
    /** The setting that maps device paths to the files or ptys that stand for them. */
    public static final String DEVICES = "serialport.devices";

    static Map<String, String> devices() {
        Map<String, String> m = new LinkedHashMap<>();
        for (String entry : System.getProperty(DEVICES, "").split(";")) {
            int eq = entry.indexOf('=');
            if (eq > 0)
                m.put(entry.substring(0, eq).trim(), entry.substring(eq + 1).trim());
        }
        return m;
    }

    public String[] getAllDevicesPath() {
        Map<String, String> set = devices();
        if (!set.isEmpty())
            return set.keySet().toArray(new String[0]);
        List<String> paths = new ArrayList<>();
        try {
            for (String line : Files.readAllLines(Paths.get("/proc/tty/drivers"))) {
                String[] w = line.trim().split(" +");
                if (w.length < 5 || !w[w.length - 1].equals("serial"))
                    continue;
                File root = new File(w[1]);
                File[] nodes = root.getParentFile().listFiles((d, n) -> n.startsWith(root.getName()));
                if (nodes != null)
                    for (File f : nodes)
                        paths.add(f.getAbsolutePath());
            }
        } catch (IOException e) {
            // no tty driver list: no devices
        }
        return paths.toArray(new String[0]);
    }
}

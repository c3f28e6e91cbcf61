/*
 * Stand-in for the serial port finder of the android-serialport-api library (outside code). It lists
 * the serial device paths of this machine: those named in the system property
 * "android_serialport_api.devices" (comma separated, e.g. a pty or a file), else the /dev/tty*
 * entries, sorted.
 */
package android_serialport_api;

import java.io.File;
import java.util.Arrays;

public class SerialPortFinder {
    public String[] getAllDevicesPath() {
        String named = System.getProperty("android_serialport_api.devices", "");
        if (!named.trim().isEmpty()) {
            String[] paths = named.split(",");
            for (int i = 0; i < paths.length; i++)
                paths[i] = paths[i].trim();
            return paths;
        }
        String[] names = new File("/dev").list((dir, name) -> name.startsWith("tty"));
        if (names == null)
            return new String[0];
        Arrays.sort(names);
        for (int i = 0; i < names.length; i++)
            names[i] = "/dev/" + names[i];
        return names;
    }
}

/*
 * Stand-in for the serial port class of the android-serialport-api library (outside code, native
 * in its origin). Pure Java: the port is the device file at the given path, read and written
 * through FileInputStream/FileOutputStream; the line settings are left as the device has them.
 * A device path that the setting serialport.devices maps ("path=file;..." as a system property,
 * e.g. "/dev/ttyS1=/tmp/citaq.bin") opens that file or pty instead (SerialPortFinder lists them).
 */
package android_serialport_api;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SerialPort {
    private FileInputStream mFileInputStream;
    private FileOutputStream mFileOutputStream;

    public SerialPort() {
    }

    public void SetPort(String path, int baudrate, int flags) throws SecurityException, IOException {
        SetPort2(path, baudrate, flags, false);
    }

    /** Opens the device at path for reading and writing. */
    public void SetPort2(String path, int baudrate, int flags, boolean ignored) throws SecurityException, IOException {
        File device = new File(SerialPortFinder.devices().getOrDefault(path, path));
        if (!device.canRead() || !device.canWrite())
            throw new SecurityException("No read/write access to " + path);
        mFileInputStream = new FileInputStream(device);
        mFileOutputStream = new FileOutputStream(device, true);
    }

    public InputStream getInputStream() {
        return mFileInputStream;
    }

    public OutputStream getOutputStream() {
        return mFileOutputStream;
    }

    public void close() {
        try {
            if (mFileInputStream != null)
                mFileInputStream.close();
            if (mFileOutputStream != null)
                mFileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

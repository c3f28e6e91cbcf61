/*
 * Serial-port transport for printers: the constructor configures the port through SetPort, and all
 * reads and writes go directly to the port's input and output streams. Open does nothing, so the
 * port must be usable once the constructor returns. Close closes both streams.
 */
package zenvilin.fiscalcore.hardware.printer;

import android_serialport_api.SerialPort;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

import zenvilin.fiscalcore.hardware.IGenericInterface;
import zenvilin.log.EventChannel;
import zenvilin.log.EventLog;

public class PrinterUart extends SerialPort implements IPrinter, IGenericInterface {

    /* Fields */
    private static final EventChannel EventChannel
            = EventLog.JoinLog("PrinterUart");
    /* Properties */
    private String _name;
    /* Constructors-Destructors */
    public PrinterUart(String portName, int baudRate)
            throws SecurityException, IOException {
        super();
        SetPort(portName, baudRate, 0);
    }
    /* Interface: IPrinter */
    public final void Open(){ }
    public final byte GetChar() throws IOException {
        // -1 at end of stream is reported as EOFException.
        int value = getInputStream().read();
        if (value < 0) {
            throw new EOFException();
        }
        return (byte)value;
    }
    public final void PutChar(byte b) throws IOException {
        getOutputStream().write(b);
    }
    public final void PutChars(byte[] chars) throws IOException {
        // Writes the whole array in one call and adds no framing around it.
        getOutputStream().write(chars);
    }
    public final void GetChars(byte[] chars) throws IOException {
        // Reads until the buffer is full; end of stream is reported as EOFException.
        new DataInputStream(getInputStream()).readFully(chars);
    }
    /**
     * An IOException while closing the input stream is only printed, and it skips closing the
     * output stream.
     */
    public void Close(){
        try {
            getInputStream().close();
            getOutputStream().close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /* Interface implementation: IGenericInterface */
    public String getName() {
        return _name;
    }
    public void setName(String name){
        _name = name;
    }
}

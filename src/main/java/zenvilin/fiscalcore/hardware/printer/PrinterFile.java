package zenvilin.fiscalcore.hardware.printer;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import zenvilin.fiscalcore.hardware.IGenericInterface;
import zenvilin.log.EventChannel;
import zenvilin.log.EventLog;

/**
 * Printer that writes its bytes into a file.
 */
public class PrinterFile implements IPrinter, IGenericInterface {

    /* Fields */
    private static final EventChannel EventChannel
            = EventLog.JoinLog("PrinterUart");
    /* Properties */
    private String _name;
    private File _file;
    /* Constructors-Destructors */
    public PrinterFile(File file) {
        _file = file;
    }
    /* Interface implementation: IGenericInterface */
    public void setName(String name) { _name = name; }
    /* Interface implementation: IPrinter */
    public void Open(){
        // A creation failure is only printed; the next write then creates the file or fails by
        // itself.
        if (!_file.exists()) try {
            _file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    public void Close(){

    }
    public byte GetChar() throws IOException {
        // Each read opens the file from the start, so it always returns the first byte; an empty
        // file is reported as EOFException.
        FileInputStream fis = new FileInputStream(_file);
        int c = fis.read();
        fis.close();
        if (c < 0) throw new EOFException();
        return (byte)c;
    }
    public void PutChar(byte c) throws IOException {
        // Opened in append mode, so every write adds its bytes to the end of the file.
        FileOutputStream fos = new FileOutputStream(_file, true);
        fos.write(c);
        fos.close();
    }
    public void PutChars(byte[] chars) throws IOException {
        FileOutputStream fos = new FileOutputStream(_file, true);
        fos.write(chars);
        fos.close();
    }
    public void GetChars(byte[] chars) throws IOException {
        FileInputStream fis = new FileInputStream(_file);
        // Reads until the buffer is full; a shorter file is reported as EOFException.
        try { new DataInputStream(fis).readFully(chars); } finally { fis.close(); }
    }
    public String getName() {
        return _name;
    }
}

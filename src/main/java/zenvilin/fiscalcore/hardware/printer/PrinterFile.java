package zenvilin.fiscalcore.hardware.printer;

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
        // file gives 0xFF from -1.
        FileInputStream fis = new FileInputStream(_file);
        int c = fis.read();
        fis.close();
        return (byte)c;
    }
    public void PutChar(byte c) throws IOException {
        // Opened without append, so every write truncates the file and it holds only the last
        // call's bytes.
        FileOutputStream fos = new FileOutputStream(_file);
        fos.write(c);
        fos.close();
    }
    public void PutChars(byte[] chars) throws IOException {
        FileOutputStream fos = new FileOutputStream(_file);
        fos.write(chars);
        fos.close();
    }
    public void GetChars(byte[] chars) throws IOException {
        FileInputStream fis = new FileInputStream(_file);
        // May fill only part of the buffer; the byte count is not passed back.
        fis.read(chars);
        fis.close();
    }
    public String getName() {
        return _name;
    }
}

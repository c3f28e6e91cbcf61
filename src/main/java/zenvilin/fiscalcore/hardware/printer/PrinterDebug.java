package zenvilin.fiscalcore.hardware.printer;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

import zenvilin.fiscalcore.hardware.IGenericInterface;

/**
 * Printer on the console: writes go to standard output and reads come from standard input.
 */
public class PrinterDebug implements IPrinter, IGenericInterface {

    /* Properties */
    private String _name;
    /* Constructors-Destructors */
    public PrinterDebug(){
    }
    /* Interface implementation: IGenericInterface */
    public String getName() {
        return _name;
    }
    public void setName(String name){
        _name = name;
    }
    /* Interface implementation: IPrinter */
    public void Open() {
    }
    public void Close() {
    }
    public byte GetChar() throws IOException {
        // End of input is reported as EOFException.
        int c = System.in.read();
        if (c < 0) throw new EOFException();
        return (byte)c;
    }
    public void PutChar(byte c) throws IOException {
        // The mask keeps negative bytes in 0..255; for example (byte)0xC0 is written as 192.
        System.out.write(c & 0xff);
    }
    public void PutChars(byte[] chars) throws IOException {
        System.out.write(chars);
    }
    public void GetChars(byte[] chars) throws IOException {
        // Reads until the buffer is full; end of input is reported as EOFException.
        new DataInputStream(System.in).readFully(chars);
    }
}

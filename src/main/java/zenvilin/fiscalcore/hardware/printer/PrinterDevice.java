/*
 * Turns printer commands and text lines into bytes and pushes them through an IPrinter transport.
 * Create picks a concrete subclass by exact model string. Each subclass supplies the byte
 * sequences for reset, code page, cut, line feed, barcode and size, and the public command methods
 * send them through PutChars. OnInitialize must run first: it opens the transport and sends the
 * reset plus code-page job. Text is encoded with the subclass's current encoding.
 */
package zenvilin.fiscalcore.hardware.printer;

import android.util.SparseArray;

import java.io.BufferedOutputStream;
import java.io.IOException;

import zenvilin.fiscalcore.hardware.GenericDevice;
import zenvilin.text.BaseEncoding;
import zenvilin.utils.Arrays;

public abstract class PrinterDevice extends GenericDevice {

    /* Fields */
    protected final Object IoSync = new Object();
    /**
     * Empty command that subclasses return for operations that have no byte sequence on their
     * device.
     */
    protected final byte[] VoidCmd = new byte[0];
    protected final byte[] LineFeedCmd = new byte[] { 0xA };
    /* Properties */
    private boolean privateIsBuffered;
    /**
     * Transport set once by the constructor; every command and text line ends in its PutChars.
     */
    protected IPrinter Printer;
    protected byte[] PrintJobInit;
    /* Constructors-Destructors */
    public static PrinterDevice Create(String model, IPrinter printerInterface){
        /* Try to match model names */
        if (model.equals("PLAIN TEXT"))
            return new PrinterDevicePlainText(printerInterface);
        // Matching is exact and case-sensitive, so any other model, such as "escpos", falls
        // through to null, and callers must check the result.
        if (model.equals("ESCPOS"))
            return new PrinterDeviceEscPos(printerInterface);
        if (model.equals("CITAQ"))
            return new PrinterDeviceCITAQ(printerInterface);
        /* Not found */
        return null;
    }
    /* Constructer chain */
    protected PrinterDevice(IPrinter printer) {
        Printer = printer;
    }
    /* Protected */
    protected abstract byte[] GetReset();
    protected abstract byte[] GetSelectCodePage();
    protected abstract byte[] GetCut();
    protected abstract byte[] GetLineFeed();
    protected abstract byte[] GetBarcode(BarCode bcType, String bc);
    protected abstract byte[] GetWH(boolean w, boolean h);
    /* Abstract */
    public abstract void WaitEop();
    public abstract BaseEncoding getEncoding();
    public abstract void setEncoding(BaseEncoding value);
    /* Enums */
    public enum BarCode {
        Ean13;
        public int getValue() { return this.ordinal(); }
        public static BarCode forValue(int value) { return values()[value]; }
    }
    /**
     * Hook that runs after the initial job is built and before it is sent; it is empty here, so a
     * subclass that needs the printer to wake up overrides it.
     */
    protected void WaitInit() {
    }
    /* Overrides */
    public boolean OnInitialize(){
        /* Open the physical interface */
        Printer.Open();
        /* Init buffer */
        PrintJobInit = Arrays.concat(GetReset(), GetSelectCodePage());
        /* Let the printer wake up */
        WaitInit();
        /* Write initial job */
        PutChars(PrintJobInit);
        // Always reports success; a transport failure instead surfaces as the RuntimeException
        // thrown from PutChars.
        return true;
    }
    /* Properties */
    protected final boolean getIsBuffered() { return privateIsBuffered; }
    protected final void setIsBuffered(boolean value) { privateIsBuffered = value; }
    /* Public */
    public final void SetBuffer(BufferedOutputStream stream) {
    }
    private void EraseBuffer() { }
    public final void PrintBuffer() {
        WaitEop();
        EraseBuffer();
    }
    public final void FlushPrintBuffer() {
    }
    /* Protected Basic IO */
    protected final byte GetChar() {
        return 0;
    }
    protected final void PutChar(byte c) {
    }
    /**
     * Sole path to the transport for command and text output; an IOException is printed and
     * rethrown unchecked, so the public command methods need no throws clause.
     */
    protected final void PutChars(byte[] chars) {
        try {
            Printer.PutChars(chars);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }
    protected final void GetChars(byte[] chars) {
    }
    /* Public Basic IO */
    public final void PrintLine(String line) {
        // Converts the whole line with the current encoding and appends no line feed, so callers
        // send LineFeed separately.
        byte[] lineBuffer = getEncoding().GetBytes(line);
        PutChars(lineBuffer);
    }
    public final void PrintLine(String line, int startIndex, int count) {
        // The buffer holds exactly count bytes, so the encoding must yield one byte per character
        // over the range; any other byte count aborts with "Encoding error." before anything is
        // sent.
        byte[] result = new byte[count];
        if (getEncoding().GetBytes(line, startIndex, count, result, 0) != count) {
            throw new RuntimeException("Encoding error.");
        }
        PutChars(result);
    }
    /* Public Printer Commands */
    public final void Reset(){
        // Each public command asks the subclass for its bytes at call time, so a code-page or
        // encoding change affects every later call.
        PutChars(GetReset());
    }
    public final void SelectCodePage(){
        PutChars(GetSelectCodePage());
    }
    public final void Cut(){
        PutChars(GetCut());
    }
    public final void LineFeed(){
        PutChars(GetLineFeed());
    }
    public final void Barcode(BarCode bcType, String bc){
        PutChars(GetBarcode(bcType, bc));
    }
    public final void WH(boolean w, boolean h){
        PutChars(GetWH(w, h));
    }
    /* Enums */
    protected enum Ascii {
        SOH(		0x01),
        ACK(		0x06),
        BEL(		0x07),
        DC1(		0x11),
        SYN(		0x16),
        ETB(		0x17),
        SUB(		0x1A),
        ESC(		0x1B),
        FS(			0x1C),
        GS(			0x1D),
        RS(			0x1E);

        byte _byteValue;
        /**
         * Filled by each constant's constructor through getMappings, because an enum constructor
         * cannot touch a static field directly. The lazy getter creates the map on first use, and
         * since the field has no initializer, the filled map is not reset afterwards.
         */
        private static SparseArray<Ascii> mappings;

        private static synchronized SparseArray<Ascii> getMappings() {
            if (mappings == null) {
                mappings = new SparseArray<Ascii>();
            }
            return mappings;
        }

        Ascii(int value) {
            _byteValue = (byte) value;
            getMappings().put(value, this);
        }

        public int getValue() {
            // Masks to 0..255, so a byte such as 0x1B reads back as 27 and never as a negative
            // number.
            return ((int) _byteValue & 0xff);
        }

        public static Ascii forValue(int value) {
            // Returns null for a value that no constant registered, e.g. forValue(0x02).
            return getMappings().get(value);
        }
    }

}

/*
 * ESC/POS command set: fixed reset and cut sequences, a code-page command built from the current
 * _codePage, and barcode and size commands assembled from their parameters. The chosen code page
 * decides both the byte sent in the code-page command and the encoding used for text and barcode
 * data. setEncoding updates it and resends the selection at once.
 */
package zenvilin.fiscalcore.hardware.printer;

import android.util.SparseArray;

import zenvilin.text.BaseEncoding;
import zenvilin.text.encoding.Cp1251;
import zenvilin.text.encoding.Cp866;

public class PrinterDeviceEscPos extends PrinterDevice {

    /* Fields */
    private static final byte[] LineFeedCmd = new byte[] { 0xA };
    private static final byte[] CutCmd = new byte[] { Ascii.GS._byteValue, 0x56, 0x1, 0 };
    private static final byte[] ResetCmd = new byte[] { Ascii.ESC._byteValue, 0x40 };
    /* Properties */
    private CodePages _codePage = CodePages.Cp866;
    /* Enums */
    public enum CodePages {
        Cp866(0x11);
        byte _byteValue;
        private static SparseArray<CodePages> mappings;
        private static synchronized SparseArray<CodePages> getMappings() {
            if (mappings == null) {
                mappings = new SparseArray<CodePages>();
            }
            return mappings;
        }
        CodePages(int value) {
            _byteValue = (byte) value;
            getMappings().put(value, this);
        }
        public int getValue() { return ((int) _byteValue); }
        public static CodePages forValue(int value) { return getMappings().get(value); }
    }
    /* Base Overrides */
    @Override
    public void DebugPrintState() { }
    /* Constructor chain */
    public PrinterDeviceEscPos(IPrinter printer) {
        super(printer);

    }
    /* Protected */
    /* Basic commands */
    protected byte[] GetReset() {
        return ResetCmd;
    }
    protected byte[] GetSelectCodePage(){
        return new byte[] { Ascii.ESC._byteValue, 0x74, _codePage._byteValue };
    }
    protected byte[] GetCut() {
        return CutCmd;
    }
    protected byte[] GetLineFeed() {
        return LineFeedCmd;
    }
    protected byte[] GetBarcode(BarCode bcType, String bc) {
        byte bcCode = 0;
        switch (bcType) {
            case Ean13:
                // Type byte sent for EAN-13.
                bcCode = 67;
                break;
        }
                byte[] bcBytes = getEncoding().GetBytes(bc);
                // Header is GS, 0x6B, the type byte, then the data length in one byte; for
                // example, a 13-byte EAN-13 string yields a 17-byte result of 4 header bytes
                // followed by the data.
                byte[] cmd = new byte[] { (byte)Ascii.GS.getValue(), 0x6B, bcCode, (byte)bcBytes.length };
                byte[] result = new byte[cmd.length + bcBytes.length];
                System.arraycopy(cmd, 0, result, 0, cmd.length);
                System.arraycopy(bcBytes, 0, result, cmd.length, bcBytes.length);
                return result;
    }
    /* Abstract Overrides */
    public void WaitEop() { }
    public BaseEncoding getEncoding() {
        switch (_codePage) {
            case Cp866:
                // A new encoding object is created on each call.
                return new Cp866();
        }
        return new Cp1251();
    }
    public void setEncoding(BaseEncoding encoding) {
        // Only a Cp866 encoding changes the code page, and any other leaves it unchanged; either
        // way, the selection command is still sent through the transport.
        if (zenvilin.text.CodePages.getCp866().equals(encoding)) {
            _codePage = CodePages.Cp866;
        }
        SelectCodePage();
    }
    /* Overrides */
    public String getName() {
        return "Generic ESC/POS Printer";
    }
    protected byte[] GetWH(boolean w, boolean h){
        byte param = 0;
        // Width sets 0x10 and height ORs in 1: w only gives 0x10, h only gives 0x01, both give
        // 0x11 and neither gives 0x00.
        if (w) param = 0x10;
        if (h) param |= 1;
        return new byte[] { (byte)Ascii.GS.getValue(), 0x21, param };
    }
}

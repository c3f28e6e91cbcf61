/*
 * Plain-text device that sends no control bytes. Reset, code page, cut and size all return the
 * empty command, line feed sends a single 0xA, and a barcode is printed as the readable text "Bar
 * code: " followed by its value. Lines are encoded with a replaceable encoding that starts as
 * UTF8.
 */
package zenvilin.fiscalcore.hardware.printer;

import zenvilin.text.BaseEncoding;
import zenvilin.text.encoding.UTF8;

public class PrinterDevicePlainText extends PrinterDevice {
    /* Properties */
    private BaseEncoding _encoding = new UTF8();
    /* Constructor chain */
    protected PrinterDevicePlainText(IPrinter printer) {
        super(printer);
    }
    /* Base overrides */
    @Override
    public void DebugPrintState() { }
    /* Overrides */
    @Override
    protected byte[] GetReset() {
        return VoidCmd;
    }
    @Override
    protected byte[] GetSelectCodePage() {
        return VoidCmd;
    }
    @Override
    protected byte[] GetCut() {
        return VoidCmd;
    }
    @Override
    protected byte[] GetLineFeed() {
        return LineFeedCmd;
    }
    protected byte[] GetBarcode(BarCode bcType, String bc) {
        String result = String.format("Bar code: %s", bc);
        // Uses String.getBytes with the platform default charset, not the device encoding set
        // through setEncoding.
        return result.getBytes();
    }
    protected byte[] GetWH(boolean w, boolean h) {
        return VoidCmd;
    }
    @Override
    public void WaitEop() { }
    @Override
    public BaseEncoding getEncoding() {
        return _encoding;
    }
    @Override
    public void setEncoding(BaseEncoding value) {
        _encoding = value;
    }
    @Override
    public String getName() {
        return "Generic Plain Text Printer";
    }

}

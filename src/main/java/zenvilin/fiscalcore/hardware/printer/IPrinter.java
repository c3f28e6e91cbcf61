/*
 * Byte-level printer transport; the shown implementations carry bytes over console streams, a file
 * or a serial port.
 */
package zenvilin.fiscalcore.hardware.printer;

import java.io.IOException;

public interface IPrinter {
    void Open();

    void Close();

    byte GetChar() throws IOException;

    void PutChar(byte value) throws IOException;

    void PutChars(byte[] values) throws IOException;

    void GetChars(byte[] buffer) throws IOException;
}

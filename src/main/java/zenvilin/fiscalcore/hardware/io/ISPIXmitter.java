/*
 * Contract for an SPI master: write-only transfers of one or more buffers, and write-then-read
 * transactions that either fill a caller's buffer or return a new array.
 */
package zenvilin.fiscalcore.hardware.io;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

public interface ISPIXmitter
{
    /// Transmit data to slave
    void Write(byte[]... writeBuffer) throws IOException, TimeoutException;

    /// Perform SPI transaction
    int WriteRead(byte[] writeBuffer, byte[] readBuffer, int startReadOffset) throws IOException, TimeoutException;
    byte[] WriteRead(byte[] writeBuffer, int length, int startReadOffset) throws IOException, TimeoutException;
}

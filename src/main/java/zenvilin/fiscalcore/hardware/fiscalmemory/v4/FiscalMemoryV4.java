/*
 * Fiscal memory for model "V4" that passes every read, write and erase straight to the
 * StorageDevice given at construction. It adds no address translation, buffering or checks of its
 * own.
 */
package zenvilin.fiscalcore.hardware.fiscalmemory.v4;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

import zenvilin.fiscalcore.hardware.fiscalmemory.FiscalMemoryDevice;
import zenvilin.fiscalcore.hardware.storage.StorageDevice;

public class FiscalMemoryV4 extends FiscalMemoryDevice
{
    private StorageDevice _storage;

    public FiscalMemoryV4(StorageDevice storage)
    {
        _storage = storage;
    }

    @Override
    public boolean OnInitialize()
    {
        // Nothing has to be prepared, so initialization always reports success.
        return true;
    }

    @Override
    public void DebugPrintState()
    {
    }

    @Override
    public String getName()
    {
        return "FiscalMemoryV4";
    }

    @Override
    public void Read(int addr, byte[] buffer) throws IOException, TimeoutException
    {
        // StorageDevice takes the buffer first and the address second, the reverse of this
        // method's parameter order.
        _storage.Read(buffer, addr);
    }

    @Override
    public void Write(int addr, byte[] buffer) throws IOException, TimeoutException
    {
        _storage.Write(buffer, addr);
    }

    @Override
    public void Erase() throws IOException, TimeoutException
    {
        _storage.Erase();
    }
}

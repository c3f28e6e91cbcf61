/*
 * Abstract fiscal memory that can be erased, read and written at a byte address, with a factory
 * that builds a concrete device for a model name over a given storage device.
 */
package zenvilin.fiscalcore.hardware.fiscalmemory;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

import zenvilin.fiscalcore.hardware.GenericDevice;
import zenvilin.fiscalcore.hardware.fiscalmemory.v4.FiscalMemoryV4;
import zenvilin.fiscalcore.hardware.storage.StorageDevice;

public abstract class FiscalMemoryDevice extends GenericDevice
{
	/// Creates device specified by their names
	public static FiscalMemoryDevice Create(String model, StorageDevice storage)
	{
		// The match is exact and case-sensitive: only "V4" yields a device, any other name yields
		// null, and a null model throws NullPointerException.
		if (model.equals("V4"))
		{
			return new FiscalMemoryV4(storage);
		}
		else
		{
			return null;
		}
	}

	public abstract void Erase() throws IOException, TimeoutException;

	public abstract void Read(int addr, byte[] buff) throws IOException, TimeoutException;

	/// Writes data with length to device starting from addr
	public abstract void Write(int addr, byte[] buff) throws IOException, TimeoutException;

}

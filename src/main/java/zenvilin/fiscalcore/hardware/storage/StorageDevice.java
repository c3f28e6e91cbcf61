/*
 * Wraps an IStorage backend as a named GenericDevice and forwards read, write, erase and length
 * calls to it unchanged. OnInitialize delegates to the backend's Initialize and returns its
 * result.
 */
package zenvilin.fiscalcore.hardware.storage;

import zenvilin.fiscalcore.hardware.GenericDevice;

public class StorageDevice extends GenericDevice {


    private IStorage _storage;

    private final String _name;

    public StorageDevice(IStorage storage, String name ) {
        _storage = storage;
        _name = name;
    }

    @Override
    public void DebugPrintState() {

    }

    @Override
    public String getName() {
        return _name;
    }

    public void Read(byte[] result, int address) {
        // Exceptions from the backend pass through unchanged.
        _storage.Read(result, address);
    }

    public void Write(byte[] value, int address) {
        _storage.Write(value, address);
    }

    public boolean Erase() {
        return _storage.Erase();
    }

    public int getLength() {
        return _storage.getLength();
    }

    @Override
    public boolean OnInitialize() {
        return _storage.Initialize();
    }
}

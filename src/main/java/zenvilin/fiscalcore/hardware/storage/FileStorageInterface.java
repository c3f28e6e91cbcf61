/*
 * Stores bytes at addresses within a single file. Each read, write or erase opens a new
 * RandomAccessFile and closes it before returning. I/O failures are printed and rethrown as
 * unchecked RuntimeException, so callers never see checked exceptions. Initialize creates the file
 * if it is absent and should run before reads, because read mode fails on a missing file. Erase
 * rebuilds the file filled with the erase byte up to the configured length.
 */
package zenvilin.fiscalcore.hardware.storage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

import zenvilin.fiscalcore.hardware.IGenericInterface;

public class FileStorageInterface implements IStorage, IGenericInterface {

    /**
     * Stays null until setName is called, since the constructor does not set it.
     */
    private String _name;
    private File _file;
    /**
     * Only Erase uses this, to size the fill; getLength reports the actual file size instead.
     */
    private int _length;
    /**
     * The byte that Erase writes to every position.
     */
    private byte _eraseVal;

    public FileStorageInterface(String path, int length, byte eraseVal) {
        _file = new File(path);
        _length = length;
        _eraseVal = eraseVal;
    }

    @Override
    public void Read(byte[] buffer, int address) {
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(_file, "r");
            raf.seek(address);
            // Bytes past the end of the file read as 0, never as what the buffer held before.
            Arrays.fill(buffer, (byte) 0);
            raf.read(buffer);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {}
            }
        }
    }

    @Override
    public void Write(byte[] buffer, int address) {
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(_file, "rw");
            // Seeking past the end and then writing grows the file, and the bytes in any gap are
            // left undefined.
            raf.seek(address);
            raf.write(buffer);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {}
            }
        }
    }

    @Override
    public boolean Erase() {
        RandomAccessFile raf = null;
        try {
            // Deleting first means a longer old file does not keep its tail. For example, length 4
            // with erase value 0xFF leaves exactly FF FF FF FF.
            if (_file.exists()) _file.delete();
            raf = new RandomAccessFile(_file, "rw");
            byte[] buf = new byte[_length];
            for (int i=0; i<buf.length; i++) buf[i] = _eraseVal;
            raf.seek(0);
            raf.write(buf);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                }
            }
        }
        // Reached only when no exception was thrown, so Erase never returns false.
        return true;
    }

    @Override
    public int getLength() {
        // This is the real file size, 0 when the file is missing, and it can differ from the
        // configured length until Erase runs.
        return (int)_file.length();
    }

    @Override
    public boolean Initialize() {
        if (!_file.exists()) {
            try {
                _file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }
        // Success needs the file to exist and be both readable and writable; a creation failure
        // throws instead of returning false.
        return _file.exists() && _file.canRead() && _file.canWrite();
    }

    @Override
    public String getName() {
        return _name;
    }

    @Override
    public void setName(String name) {
        _name = name;
    }

}

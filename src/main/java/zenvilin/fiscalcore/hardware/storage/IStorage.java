/*
 * Contract for storage that is read and written at byte offsets.
 */
package zenvilin.fiscalcore.hardware.storage;

public interface IStorage {
  void Read(byte[] result, int address);
  void Write(byte[] value, int address);
  boolean Erase();
  int getLength();
  boolean Initialize();
}

/*
 * Lists the two fixed string widths, 40 (0x28) and 16 (0x10), keyed by value. forValue returns
 * null for any other number.
 */
package zenvilin.eklz;

import android.util.SparseArray;

public enum StringLength {
	/**
	 * длина строки 40
	 */
	_40(0x28),
	/**
	 * длина строки 16
	 */
	_16(0x10);
	
	byte _byteValue;
	
	private static SparseArray<StringLength> mappings;
	
	private static synchronized SparseArray<StringLength> getMappings() {
		if (mappings == null)
			mappings = new SparseArray<StringLength>();
		
		return mappings;
	}
	
	StringLength(int value) {
		_byteValue = (byte) value;
		getMappings().put(value, this);
	}
	
	public byte getByteValue() {
		return _byteValue;
	}
	
	public static StringLength forValue(int value) {
		return getMappings().get(value);
	}
}

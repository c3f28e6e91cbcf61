/*
 * Codes four serial speeds as 0 to 3, not as the rates themselves; forValue maps a code back to
 * its constant and returns null for any other value.
 */
package zenvilin.eklz;

import android.util.SparseArray;

public enum BaudRates
{
    _2400(0),
    _4800(1),
    _9600(2),
    _19200(3);

    byte _byteValue;

    private static SparseArray<BaudRates> mappings;
    /**
     * Created lazily because enum constructors run before static field initializers, and an
     * initializer on the field would wipe the entries they had added.
     */
    private static synchronized SparseArray<BaudRates> getMappings()
    {
        if (mappings == null) 
        {
        	mappings = new SparseArray<BaudRates>();
        }
        return mappings;
    }
    
    private BaudRates(int value)
    {
        _byteValue = (byte)value;
        getMappings().put(value, this);
    }

    public int getValue()
    {
        return _byteValue;
    }

    public static BaudRates forValue(int value)
    {
        return getMappings().get(value);
    }
}

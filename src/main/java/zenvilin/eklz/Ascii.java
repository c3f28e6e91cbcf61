/*
 * Gives the five control characters SOH to ENQ their byte codes 1 to 5; each constructor registers
 * its constant in a shared SparseArray so forValue can turn a received code back into its
 * constant.
 */
package zenvilin.eklz;

import android.util.SparseArray;

public enum Ascii
{
    SOH(1),
    STX(2),
    ETX(3),
    EOT(4),
    ENQ(5);
    
    byte _byteValue;

    private static SparseArray<Ascii> mappings;
    private static synchronized SparseArray<Ascii> getMappings()
    {
        if (mappings == null) 
        {
        	mappings = new SparseArray<Ascii>();
        }
        return mappings;
    }
    
    private Ascii(int value)
    {
        _byteValue = (byte)value;
        getMappings().put(value, this);
    }

    public int getValue()
    {
        return _byteValue;
    }

    public static Ascii forValue(int value)
    {
        return getMappings().get(value);
    }
}

/*
 * Supplies the dot argument for the BCD decimal conversions: EklzLtotal uses Amount (2), EklzCount
 * and EklzLcount use Count (3); forValue returns null for other values.
 */
package zenvilin.eklz;

import android.util.SparseArray;

public enum Dot
{
	Amount(2),
	Count(3);
	
	byte _byteValue;

	private static SparseArray<Dot> mappings;
    private static synchronized SparseArray<Dot> getMappings()
    {
        if (mappings == null) 
        {
        	mappings = new SparseArray<Dot>();
        }
        return mappings;
    }
    
	private Dot(int value)
	{
	    _byteValue = (byte)value;
        getMappings().put(value, this);
	}
	
    public int getValue()
    {
        return _byteValue;
    }

    public static Dot forValue(int value)
    {
        return getMappings().get(value);
    }	
}

/*
 * Numbers eight report variants 0 to 7, with each base form followed by its Short form at the next
 * code; forValue maps a received code back to its constant and returns null outside 0 to 7.
 */
package zenvilin.eklz;

import android.util.SparseArray;

public enum EklzEnumReportCodes
{
	DptDate(0),
	DptDateShort(1),
	DptShiftNum(2),
	DptShiftNumShort(3),
	ShiftDate(4),
	ShiftDateShort(5),
	ShiftShiftNum(6),
	ShiftShiftNumShort(7);

    byte _byteValue;

    private static SparseArray<EklzEnumReportCodes> mappings;
    private static synchronized SparseArray<EklzEnumReportCodes> getMappings()
    {
        if (mappings == null) 
        {
        	mappings = new SparseArray<EklzEnumReportCodes>();
        }
        return mappings;
    }
    
    private EklzEnumReportCodes(int value)
    {
        _byteValue = (byte)value;
        getMappings().put(value, this);
    }

    public int getValue()
    {
        return _byteValue;
    }

    public static EklzEnumReportCodes forValue(int value)
    {
        return getMappings().get(value);
    }
}

/*
 * Codes the four document kinds as 0 to 3; EklzReport.Doc hands a constant of this type to OnDoc,
 * and forValue returns null for a code outside that range.
 */
package zenvilin.eklz;

import android.util.SparseArray;

public enum EklzDocType
{
    Sell(0),
    Buy(1),
    SellRefund(2),
    BuyRefund(3);

    byte _byteValue;

    private static SparseArray<EklzDocType> mappings;
    private static synchronized SparseArray<EklzDocType> getMappings()
    {
        if (mappings == null) 
        {
        	mappings = new SparseArray<EklzDocType>();
        }
        return mappings;
    }
    
    private EklzDocType(int value)
    {
        _byteValue = (byte)value;
        getMappings().put(value, this);
    }

    public int getValue()
    {
        return _byteValue;
    }

    public static EklzDocType forValue(int value)
    {
        return getMappings().get(value);
    }
}

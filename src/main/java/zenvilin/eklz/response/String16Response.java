/*
 * Describes the 20-byte reply that carries one string in an EklzString16 holder. A Java string can
 * be passed in and read back out. The field stays null until setValue runs, and getValue then
 * substitutes an empty holder.
 */
package zenvilin.eklz.response;

import zenvilin.eklz.EklzString16;
import zenvilin.serialization.OrderAttribute;
import zenvilin.serialization.StructLayoutAttribute;

/**
 * Ответ, содержащий строку
 */
@StructLayoutAttribute(Size = String16Response.ResponseString16Length)
public class String16Response extends Response
{	
	private static final long serialVersionUID = -4603661785924794983L;
	protected final static int ResponseString16Length = 20;

    @OrderAttribute(O=0)
    public EklzString16 _value;
    
    public String16Response()
    {
    	super();
    }
    
    public String16Response(String value)
    {
        super();
        setValue(value);
    }

    /**
     * Значение строки
     */
    public final String getValue()
    {
        if (_value == null) _value = new EklzString16();
        return _value.getValue();
    }
    
    public final void setValue(String value)
    {
    	// Replaces the holder on each call rather than changing the existing one.
    	_value = new EklzString16(value);
    }

    /**
     * Значение строки
     */
    @Override
    public String toString()
    {
        // Returning the bare value means printing the response shows only the string text.
        return getValue();
    }
}

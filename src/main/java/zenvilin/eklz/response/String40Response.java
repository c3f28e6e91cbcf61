/*
 * Describes the 44-byte reply that carries one string in an EklzString40 holder. A Java string can
 * be passed in and read back out. The field stays null until setValue runs, and getValue then
 * substitutes an empty holder.
 */
package zenvilin.eklz.response;

import zenvilin.eklz.EklzString40;
import zenvilin.serialization.OrderAttribute;
import zenvilin.serialization.StructLayoutAttribute;

/**
 * Ответ, содержащий строку
 */
@StructLayoutAttribute(Size = String40Response.ResponseString40Length)
public class String40Response extends Response
{	
	private static final long serialVersionUID = 6369613355436419415L;
	protected final static int ResponseString40Length = 44;

    @OrderAttribute(O=0)
    public EklzString40 _value;
    
    public String40Response()
    {
    	super();
    }
    
    public String40Response(String value)
    {
        super();
        setValue(value);
    }
    
    /**
     * Значение строки
     */
    public final String getValue()
    {
        if (_value == null) _value = new EklzString40();
        return _value.getValue();
    }
    
    public final void setValue(String value)
    {
    	// Replaces the holder on each call rather than changing the existing one.
    	_value = new EklzString40(value);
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

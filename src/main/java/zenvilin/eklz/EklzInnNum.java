/*
 * Holds a digit string in a fixed six-byte BCD field: setValue encodes with BCD.toBcd at that
 * length and getValue decodes with BCD.toString. Both constructors go through setValue, so _buffer
 * is filled on construction.
 */
package zenvilin.eklz;

import bcd.BCD;

import java.io.Serializable;

import zenvilin.serialization.ByteArrayAttribute;
import zenvilin.serialization.OrderAttribute;
import zenvilin.serialization.StructLayoutAttribute;

@StructLayoutAttribute(Size = EklzInnNum.EklzInnNumLength)
public class EklzInnNum implements Serializable
{
	protected static final int EklzInnNumLength = 6;
	
	private static final long serialVersionUID = -206106027523986775L;

	@ByteArrayAttribute(Size = EklzInnNumLength)
	@OrderAttribute
	public byte[] _buffer;
		
	public EklzInnNum(String value)
	{
		setValue(value);
	}

	public EklzInnNum()
	{
		this("");
	}

	public final String getValue()
	{
		return BCD.toString(_buffer);
	}

	public final void setValue(String value)
	{
		_buffer = BCD.toBcd(value, EklzInnNumLength);
	}
}

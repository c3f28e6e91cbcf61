/*
 * Stores a string as six BCD bytes; every write goes through BCD.toBcd with that fixed length, and
 * every read goes through BCD.toString. The no-argument constructor encodes an empty string rather
 * than leaving _buffer null.
 */
package zenvilin.eklz;

import bcd.BCD;

import java.io.Serializable;

import zenvilin.serialization.ByteArrayAttribute;
import zenvilin.serialization.OrderAttribute;
import zenvilin.serialization.StructLayoutAttribute;

@StructLayoutAttribute(Size = EklzKkmNum.EklzKkmNumLength)
public class EklzKkmNum implements Serializable
{
	protected static final int EklzKkmNumLength = 6;
	
	private static final long serialVersionUID = -6838667522064896830L;

	@ByteArrayAttribute(Size = EklzKkmNumLength)
	@OrderAttribute
	public byte[] _buffer;
	
	public EklzKkmNum(String value)
	{
		setValue(value);
	}

	public EklzKkmNum()
	{
		this("");
	}

	public final String getValue()
	{
		return BCD.toString(_buffer);
	}

	public final void setValue(String value)
	{
		_buffer = BCD.toBcd(value, EklzKkmNumLength);
	}
}

/*
 * Keeps a string in a six-byte BCD field sized by EklzRegNumLength, which also sets the struct
 * layout size. Writes go through BCD.toBcd at that length and reads go through BCD.toString; both
 * constructors fill _buffer.
 */
package zenvilin.eklz;

import bcd.BCD;

import java.io.Serializable;

import zenvilin.serialization.ByteArrayAttribute;
import zenvilin.serialization.OrderAttribute;
import zenvilin.serialization.StructLayoutAttribute;

@StructLayoutAttribute(Size = EklzRegNum.EklzRegNumLength)
public class EklzRegNum implements Serializable
{
	protected static final int EklzRegNumLength = 6;
	
	private static final long serialVersionUID = 981628997478331536L;

	@ByteArrayAttribute(Size = EklzRegNumLength)
	@OrderAttribute
	public byte[] _buffer;

	public EklzRegNum(String value)
	{
		setValue(value);
	}

	public EklzRegNum()
	{
		this("");
	}

	public final String getValue()
	{
		return BCD.toString(_buffer);
	}

	public final void setValue(String value)
	{
		_buffer = BCD.toBcd(value, EklzRegNumLength);
	}
}

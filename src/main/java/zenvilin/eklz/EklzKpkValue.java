/*
 * Holds a string as three BCD bytes. Unlike EklzKpkNum, the no-argument constructor leaves _buffer
 * null, and getValue fills it with three zero bytes on first read before decoding with
 * BCD.toString.
 */
package zenvilin.eklz;

import bcd.BCD;

import java.io.Serializable;

import zenvilin.serialization.ByteArrayAttribute;
import zenvilin.serialization.OrderAttribute;
import zenvilin.serialization.StructLayoutAttribute;

@StructLayoutAttribute(Size = EklzKpkValue.EklzKpkValueLength)
public class EklzKpkValue implements Serializable
{
	protected static final int EklzKpkValueLength = 3;
	
	private static final long serialVersionUID = -2955927465041701805L;

	@ByteArrayAttribute(Size = EklzKpkValueLength)
	@OrderAttribute
	public byte[] _buffer;

	public EklzKpkValue()
	{		
	}
	
	public EklzKpkValue(String value)
	{
		_buffer = BCD.toBcd(value, EklzKpkValueLength);
	}

	public final String getValue()
	{
		// The zero-filled array stays in the field, so later reads and the serialized form see it.
		if (_buffer == null)
		{
			_buffer = new byte[EklzKpkValueLength];
		}
		return BCD.toString(_buffer);
	}
}

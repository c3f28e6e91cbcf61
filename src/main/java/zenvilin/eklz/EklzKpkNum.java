/*
 * Stores an int as four BCD bytes through BCD.toBcd and reads it back with BCD.toInt. Both
 * constructors call setValue, yet getValue still replaces a null _buffer, which the public field
 * allows, with four zero bytes before decoding.
 */
package zenvilin.eklz;

import bcd.BCD;

import java.io.Serializable;

import zenvilin.serialization.ByteArrayAttribute;
import zenvilin.serialization.OrderAttribute;
import zenvilin.serialization.StructLayoutAttribute;

@StructLayoutAttribute(Size = EklzKpkNum.EklzKpkNumLength)
public class EklzKpkNum implements Serializable
{
	protected static final int EklzKpkNumLength = 4;
	
	private static final long serialVersionUID = -906242090339452225L;

	@ByteArrayAttribute(Size = EklzKpkNumLength)
	@OrderAttribute
	public byte[] _buffer;
	
	public EklzKpkNum()
	{
		this(0);
	}

	public EklzKpkNum(int value)
	{
		setValue(value);
	}

	public final int getValue()
	{
		if (_buffer == null)
		{
			_buffer = new byte[EklzKpkNumLength]; 
		}
		return BCD.toInt(_buffer);
	}

	public final void setValue(int value)
	{
		_buffer = BCD.toBcd(value, EklzKpkNumLength);
	}
}

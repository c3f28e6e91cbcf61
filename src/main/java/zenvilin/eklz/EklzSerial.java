/*
 * Holds a string as five BCD bytes. The no-argument constructor leaves _buffer null, and getValue
 * then stores five zero bytes in the field before decoding with BCD.toString, so the first read
 * also sets the buffer.
 */
package zenvilin.eklz;

import bcd.BCD;

import java.io.Serializable;

import zenvilin.serialization.ByteArrayAttribute;
import zenvilin.serialization.OrderAttribute;
import zenvilin.serialization.StructLayoutAttribute;

@StructLayoutAttribute(Size = EklzSerial.EklzNumLength)
public class EklzSerial implements Serializable
{
	protected static final int EklzNumLength = 5;
	
	private static final long serialVersionUID = -2060306658930935752L;

	@ByteArrayAttribute(Size = EklzNumLength)
	@OrderAttribute
	public byte[] _buffer;
	
	public EklzSerial()
	{		
	}

	public EklzSerial(String value)
	{
		_buffer = BCD.toBcd(value, EklzNumLength);
	}

	public final String getValue()
	{
		if (_buffer == null)
		{
			_buffer = new byte[EklzNumLength];
		}
		return BCD.toString(_buffer);
	}	
}

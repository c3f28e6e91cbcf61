/*
 * Holds a count as a four-byte BCD field, converted to and from BigDecimal by EklzDecimal with
 * Dot.Count as the dot; the annotations declare _buffer as the only ordered field of a four-byte
 * layout.
 */
package zenvilin.eklz;

import java.math.BigDecimal;

import zenvilin.serialization.ByteArrayAttribute;
import zenvilin.serialization.OrderAttribute;
import zenvilin.serialization.StructLayoutAttribute;

@StructLayoutAttribute(Size = EklzCount.EklzCountLength)
public class EklzCount
	extends EklzDecimal
{	
	protected static final int EklzCountLength = 4;
	
	private static final long serialVersionUID = 2029116176727808997L;

	@ByteArrayAttribute(Size = EklzCountLength)
	@OrderAttribute
	public byte[] _buffer;
	
	/**
	 * Leaves _buffer null until setValue runs or the field is assigned.
	 */
	public EklzCount()
	{
	}
	
	public EklzCount(BigDecimal value)
	{
		setValue(value, Dot.Count.getValue(), EklzCountLength);
	}

	public BigDecimal getValue()
	{
		return super.getValue(Dot.Count.getValue());
	}
	@Override
	protected byte[] getBuffer()
	{
		return _buffer;
	}

	@Override
	protected void setBuffer(byte[] buffer)
	{
		_buffer = buffer;
	}
}

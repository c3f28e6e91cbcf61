/*
 * Holds a count as a five-byte BCD field, one byte wider than EklzCount but read with the same
 * Dot.Count scale through EklzDecimal. The no-argument constructor leaves _buffer null, unlike
 * EklzLtotal, which encodes zero.
 */
package zenvilin.eklz;

import java.math.BigDecimal;

import zenvilin.serialization.ByteArrayAttribute;
import zenvilin.serialization.OrderAttribute;
import zenvilin.serialization.StructLayoutAttribute;

@StructLayoutAttribute(Size = EklzLcount.EklzLcountLength)
public class EklzLcount
	extends EklzDecimal
{	
	protected static final int EklzLcountLength = 5;
	
	private static final long serialVersionUID = -5466450157628994285L;

	@ByteArrayAttribute(Size = EklzLcountLength)
	@OrderAttribute
	public byte[] _buffer;
	
	public EklzLcount()
	{
	}
	
	public EklzLcount(BigDecimal value)
	{
		setValue(value, Dot.Count.getValue(), EklzLcountLength);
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

/*
 * Holds a total as six BCD bytes, converted through EklzDecimal with Dot.Amount as the dot in both
 * directions. The no-argument constructor encodes BigDecimal.ZERO, so construction never leaves
 * _buffer null.
 */
package zenvilin.eklz;

import java.math.BigDecimal;

import zenvilin.serialization.ByteArrayAttribute;
import zenvilin.serialization.OrderAttribute;
import zenvilin.serialization.StructLayoutAttribute;

@StructLayoutAttribute(Size = EklzLtotal.EklzLtotalLength)
public class EklzLtotal
	extends EklzDecimal
{
	protected static final int EklzLtotalLength = 6;
	
	private static final long serialVersionUID = -4025285193677593018L;

	@ByteArrayAttribute(Size = EklzLtotalLength)
	@OrderAttribute
	public byte[] _buffer;

	public EklzLtotal()
	{
		this(BigDecimal.ZERO);
	}
	
	public EklzLtotal(BigDecimal value)
	{
		setValue(value, Dot.Amount.getValue(), EklzLtotalLength);
	}
	
	public BigDecimal getValue()
	{
		// Must use the same dot as the constructor, or the decoded value would be scaled
		// differently from what was stored.
		return super.getValue(Dot.Amount.getValue());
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

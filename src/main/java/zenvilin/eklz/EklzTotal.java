/*
 * Stores a monetary total as a raw 5-byte buffer and exposes it as a BigDecimal through
 * EklzDecimal. Reading and writing both use the Amount decimal position from Dot.
 */
package zenvilin.eklz;

import java.math.BigDecimal;

import zenvilin.serialization.ByteArrayAttribute;
import zenvilin.serialization.OrderAttribute;
import zenvilin.serialization.StructLayoutAttribute;

@StructLayoutAttribute(Size = EklzTotal.EklzTotalLength)
public class EklzTotal extends EklzDecimal {
	private static final long serialVersionUID = -793634497205675029L;
	protected static final int EklzTotalLength = 5;

	@ByteArrayAttribute(Size = EklzTotalLength)
	@OrderAttribute()
	public byte[] _buffer;

	/**
	 * These overrides point EklzDecimal's buffer accessors at this class's annotated 5-byte field.
	 */
	@Override
	protected byte[] getBuffer() {
		return this._buffer;
	}

	@Override
	protected void setBuffer(byte[] value) {
		this._buffer = value;
	}

	public BigDecimal getValue() {
		return super.getValue(Dot.Amount.getValue());
	}
	
	public EklzTotal(){
		
	}

	/**
	 * Passes the Amount scale and this field's 5-byte length to the base encoder.
	 */
	public EklzTotal(BigDecimal value) {
		setValue(value , Dot.Amount.getValue(), EklzTotal.EklzTotalLength);
	}
}

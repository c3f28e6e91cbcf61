/*
 * Base for fixed-size BCD numbers: subclasses own the byte array through getBuffer and setBuffer,
 * while the final methods here convert it to and from BigDecimal with BCD, given a dot scale and a
 * byte size.
 */
package zenvilin.eklz;

import bcd.BCD;

import java.io.Serializable;
import java.math.BigDecimal;

public abstract class EklzDecimal implements Serializable
{
	private static final long serialVersionUID = -2342547750990521884L;
	
	protected EklzDecimal()
	{
	}
	
	protected EklzDecimal(BigDecimal value, int dot, int size)
	{
		setValue(value, dot, size);
	}
	
	protected abstract byte[] getBuffer();
	protected abstract void setBuffer(byte[] buffer);
	
	protected final BigDecimal getValue(int dot)
	{
		return BCD.toBigDecimal(getBuffer(), dot);
	}

	public final void setValue(BigDecimal value, int dot, int size)
	{
		setBuffer(BCD.toBcd(value, dot, size));		
	}
}

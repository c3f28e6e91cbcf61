/*
 * Pairs a four-byte BCD number with a three-byte BCD value, ordered 0 then 1 for the serialization
 * attributes, and prints them as number#value. The getters create an empty component when one is
 * null, so an instance built by the no-argument constructor can still be read and printed.
 */
package zenvilin.eklz;

import android.annotation.SuppressLint;

import java.io.Serializable;

import zenvilin.serialization.OrderAttribute;

public class EklzKpk implements Serializable
{
	private static final long serialVersionUID = 3556246466866272872L;

	@OrderAttribute(O = 0)
	public EklzKpkNum _kpkNum;
	
	@OrderAttribute(O = 1)
	public EklzKpkValue _kpkValue;
	
	public EklzKpk()
	{		
	}

	public EklzKpk(int kpkNum, String kpkVal)
	{
		_kpkNum = new EklzKpkNum(kpkNum);
		_kpkValue = new EklzKpkValue(kpkVal);
	}
	
	public final int getNum()
	{
		if (_kpkNum == null)
		{
			_kpkNum = new EklzKpkNum();
		}
		return _kpkNum.getValue();
	}

	public final String getValue()
	{
		if (_kpkValue == null)
		{
			_kpkValue = new EklzKpkValue();
		}
		return _kpkValue.getValue();
	}

	@Override
	@SuppressLint("DefaultLocale")
	public String toString()
	{
		return String.format("%d#%s", getNum(), getValue());
	}
}

/*
 * Packs a calendar date into three BCD bytes (year minus 2000, month 1 to 12, day) using Calendar
 * in the default time zone. setValue takes the fields out of a Date and BCD-encodes them; getValue
 * decodes them with BCD.toHex and rebuilds midnight of that day.
 */
package zenvilin.eklz;

import bcd.BCD;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

import zenvilin.serialization.ByteArrayAttribute;
import zenvilin.serialization.OrderAttribute;

public class EklzDate implements Serializable
{
	private static final int EklzDateLength = 3;

	private static final int EklzDateYear = 0;
	private static final int EklzDateMonth = EklzDateYear + 1;
	private static final int EklzDateDay = EklzDateMonth + 1;
	
	private static final int EklzDateYearOffset = 2000;

	private static final long serialVersionUID = 2682421634752252984L;

	@ByteArrayAttribute(Size = EklzDateLength)
	@OrderAttribute
	public byte[] _buffer; 

	/**
	 * Starts from the Date at Long.MIN_VALUE so that _buffer is set from the start rather than
	 * left null.
	 */
	public EklzDate()
	{
		this(getMin());
	}
	
	public EklzDate(Date value)
	{
		setValue(value);
	}

	public final Date getValue()
	{
		byte[] bytes = BCD.toHex(_buffer);

		Calendar dateTime = Calendar.getInstance();
		dateTime.clear();

		// set does not clear the remaining fields, so they are cleared first and the returned Date
		// is at midnight with zero milliseconds.
		dateTime.set(
				bytes[EklzDateYear] + EklzDateYearOffset,
				bytes[EklzDateMonth] - 1, 
				bytes[EklzDateDay]
		);

		return dateTime.getTime();
	}

	public final void setValue(Date value)
	{
		byte[] bytes = new byte[EklzDateLength];

		Calendar dateTime = Calendar.getInstance();
		dateTime.setTime(value);

		// Calendar.MONTH is zero-based, hence +1 here and -1 in getValue; 15 March 2015 becomes
		// {15, 3, 15} before BCD encoding.
		bytes[EklzDateYear] = (byte)(dateTime.get(Calendar.YEAR) - EklzDateYearOffset);
		bytes[EklzDateMonth] = (byte)(dateTime.get(Calendar.MONTH) + 1);
		bytes[EklzDateDay] = (byte)dateTime.get(Calendar.DAY_OF_MONTH);

		_buffer = BCD.toBcd(bytes);
	}
	
	private static Date getMin()
	{
		return new Date(Long.MIN_VALUE);
	}
}

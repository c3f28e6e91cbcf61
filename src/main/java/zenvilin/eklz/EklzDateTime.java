/*
 * Packs a date and time to the minute into five BCD bytes (year minus 2000, month, day, hour,
 * minute) through Calendar in the default time zone. setValue drops seconds and milliseconds, so a
 * round trip truncates to the minute; getValue decodes with BCD.toHex and rebuilds the moment.
 */
package zenvilin.eklz;

import bcd.BCD;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

import zenvilin.serialization.ByteArrayAttribute;
import zenvilin.serialization.OrderAttribute;
import zenvilin.serialization.StructLayoutAttribute;

@StructLayoutAttribute(Size = EklzDateTime.EklzDateTimeLength)
public class EklzDateTime implements Serializable
{
	protected static final int EklzDateTimeLength = 5;
	
	private static final int EklzDateTimeYear = 0;
	private static final int EklzDateTimeMonth = EklzDateTimeYear + 1;
	private static final int EklzDateTimeDay = EklzDateTimeMonth + 1;
	private static final int EklzDateTimeHour = EklzDateTimeDay + 1;
	private static final int EklzDateTimeMin = EklzDateTimeHour + 1;
	
	private static final int EklzDateTimeYearOffset = 2000;
	
	private static final long serialVersionUID = -3210315477914810922L;

	@ByteArrayAttribute(Size = EklzDateTimeLength)
	@OrderAttribute
	public byte[] _buffer;

	/**
	 * Initialized from the Date at Long.MIN_VALUE so that _buffer is set from the start.
	 */
	public EklzDateTime()
	{
		this(getMin());
	}
	
	public EklzDateTime(Date value)
	{
		setValue(value);
	}
	
	public final Date getValue()
	{
		byte[] bytes = BCD.toHex(_buffer);
		
		Calendar dateTime = Calendar.getInstance();
		dateTime.clear();
	
		// Seconds are set to 0; the calendar is cleared first, so milliseconds are 0 too.
		dateTime.set(
				bytes[EklzDateTimeYear] + EklzDateTimeYearOffset, 
				bytes[EklzDateTimeMonth] - 1,
				bytes[EklzDateTimeDay], 
				bytes[EklzDateTimeHour], 
				bytes[EklzDateTimeMin], 
				0
			);
		
		return dateTime.getTime();
	}

	public final void setValue(Date value)
	{
		byte[] bytes = new byte[EklzDateTimeLength];
		
		Calendar dateTime = Calendar.getInstance();
		dateTime.setTime(value);
		
		// Example: 15 March 2015 14:07:42 yields {15, 3, 15, 14, 7} before encoding and reads back
		// as 14:07:00; the month is shifted by one because Calendar.MONTH starts at 0.
		bytes[EklzDateTimeYear] = (byte)(dateTime.get(Calendar.YEAR) - EklzDateTimeYearOffset);
		bytes[EklzDateTimeMonth] = (byte)(dateTime.get(Calendar.MONTH) + 1);
		bytes[EklzDateTimeDay] = (byte)dateTime.get(Calendar.DAY_OF_MONTH);
		// HOUR_OF_DAY gives 0 to 23, so no AM/PM flag has to be stored.
		bytes[EklzDateTimeHour] = (byte)dateTime.get(Calendar.HOUR_OF_DAY);
		bytes[EklzDateTimeMin] = (byte)dateTime.get(Calendar.MINUTE);
		
		_buffer = BCD.toBcd(bytes);				
	}
	
	private static Date getMin()
	{
		return new Date(Long.MIN_VALUE);
	}
}

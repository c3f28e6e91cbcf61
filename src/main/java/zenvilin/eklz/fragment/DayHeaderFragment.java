/*
 * Start-of-shift fragment: a 2-byte shift number, an EklzDateTime and a 2-byte user number, in
 * order 0 to 2, within a 13-byte layout.
 */
package zenvilin.eklz.fragment;

import java.util.Date;

import zenvilin.eklz.EklzDateTime;
import zenvilin.serialization.OrderAttribute;
import zenvilin.serialization.StructLayoutAttribute;

@StructLayoutAttribute(Size = DayHeaderFragment.DayHeaderFragmentLength)
public class DayHeaderFragment extends Fragment {
	private static final long serialVersionUID = -4480389194659403680L;
	protected static final int DayHeaderFragmentLength = 13;

	@OrderAttribute(O = 0)
	public short _zNum;
	@OrderAttribute(O = 1)
	public EklzDateTime _dateTime;
	@OrderAttribute(O = 2)
	public short _usrNum;

	/**
	 * The short is widened to int, so values above 32767 read as negative.
	 */
	public final int getZNum(){
		return _zNum;
	}
	
	/**
	 * Stores an empty EklzDateTime when the field is null, then returns its Date.
	 */
	public final Date getDateTime(){
		if(_dateTime == null) _dateTime = new EklzDateTime();
		return _dateTime.getValue();
	}

	public final int getUsrNum(){
		return _usrNum;
	}
}

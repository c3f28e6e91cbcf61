/*
 * Holds the activation record: date and time, KKM registration number and shift number, declared
 * with a layout size of 18 and ordered by their OrderAttribute values. Each getter first puts an
 * empty value in place of a null field, so a fragment made with no arguments reads without a
 * NullPointerException.
 */
package zenvilin.eklz.fragment;

import java.util.Date;

import zenvilin.eklz.EklzDateTime;
import zenvilin.eklz.EklzRegNum;
import zenvilin.serialization.OrderAttribute;
import zenvilin.serialization.StructLayoutAttribute;

/**
 * Активизация: дата и время, регистрационный номер ККМ и номер смены
 * 
 */
@StructLayoutAttribute(Size = ActivateFragment.ActivateFragmentLength)
public class ActivateFragment extends Fragment {

	private static final long serialVersionUID = -2956035462581837310L;
	protected static final int ActivateFragmentLength = 18;

	@OrderAttribute(O = 0)
	public EklzDateTime _dateTime;
	@OrderAttribute(O = 1)
	public EklzRegNum _regNum;
	@OrderAttribute(O = 2)
	public short _zNum;

	public ActivateFragment(){
		
	}
	
	public ActivateFragment(EklzDateTime dateTime, EklzRegNum regNum, short zNum) {
		super(FragmentCode.Activization);
		_dateTime = dateTime;
		_regNum = regNum;
		_zNum = zNum;
	}

	public final Date getDateTime(){
		if(_dateTime == null) _dateTime = new EklzDateTime();
		return _dateTime.getValue();
	}

	/**
	 * The short widens to int with its sign kept.
	 */
	public final int getZNum(){
		return _zNum;
	}

	public final String getKkmRegNum(){
		if(_regNum == null) _regNum = new EklzRegNum();
		return _regNum.getValue();
	}
}

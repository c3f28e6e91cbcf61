/*
 * Document header fragment: a raw document-type byte, an EklzDateTime and a one-byte user number,
 * in order 0 to 2, within a 12-byte layout.
 */
package zenvilin.eklz.fragment;

import java.util.Date;

import zenvilin.eklz.EklzDateTime;
import zenvilin.eklz.EklzDocType;
import zenvilin.serialization.OrderAttribute;
import zenvilin.serialization.StructLayoutAttribute;

@StructLayoutAttribute(Size = DocHeaderFragment.DocHeaderFragmentLength)
public class DocHeaderFragment extends Fragment {
	private static final long serialVersionUID = -5216580636164657859L;
	protected static final int DocHeaderFragmentLength = 12;
	
	// тип документа
	@OrderAttribute(O = 0)
	public byte _docType;
	@OrderAttribute(O = 1)
	public EklzDateTime _dateTime;
	@OrderAttribute(O = 2)
	public byte _usrNum;

	/**
	 * The raw byte is passed to EklzDocType unmasked, unlike EklzState, which keeps only two bits.
	 */
	public final EklzDocType getDocType(){
		return EklzDocType.forValue(_docType);
	}
	
	public final Date getDateTime(){
		if(_dateTime == null)_dateTime = new EklzDateTime();
		return _dateTime.getValue();
	}
	
	/**
	 * The byte is sign-extended, so user numbers above 127 come back negative.
	 */
	public final int getUsrNum(){
		return _usrNum;
	}
}

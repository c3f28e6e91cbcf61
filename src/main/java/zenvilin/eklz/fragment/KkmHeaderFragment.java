/*
 * Holds the KKM header record: factory KKM number, EKLZ number and INN, declared with a layout
 * size of 22 and ordered by OrderAttribute. Each getter swaps a null field for an empty value
 * before reading it, so a fragment made with no arguments still reads.
 */
package zenvilin.eklz.fragment;

import zenvilin.eklz.EklzInnNum;
import zenvilin.eklz.EklzKkmNum;
import zenvilin.eklz.EklzSerial;
import zenvilin.serialization.OrderAttribute;
import zenvilin.serialization.StructLayoutAttribute;

/**
 * Заголовок ККМ: заводской номер ККМ, номер ЭКЛЗ и ИНН
 * 
 */
@StructLayoutAttribute(Size = KkmHeaderFragment.KkmHeaderFragmentLength)
public class KkmHeaderFragment extends Fragment {

	private static final long serialVersionUID = 4417233064511523881L;
	protected static final int KkmHeaderFragmentLength = 22;

	@OrderAttribute(O = 0)
	public EklzKkmNum _kkmNum;
	@OrderAttribute(O = 1)
	public EklzSerial _eklzNum;
	@OrderAttribute(O = 2)
	public EklzInnNum _innNum;

	public KkmHeaderFragment(){
		
	}
	
	public KkmHeaderFragment(String kkmNum, EklzSerial eklzNum, EklzInnNum innNum) {
		super(FragmentCode.KkmHeader);
		// Only the KKM number comes in as a plain string and is wrapped here; the other two are
		// stored as given.
		_kkmNum = new EklzKkmNum(kkmNum);
		_eklzNum = eklzNum;
		_innNum = innNum;
	}

	public final String getKkmSerial(){
		if(_kkmNum == null) _kkmNum = new EklzKkmNum();
		return _kkmNum.getValue();
	}

	public final String getEklzNum(){
		if(_eklzNum == null) _eklzNum = new EklzSerial();
		return _eklzNum.getValue();
	}

	public final String getInnNum(){
		if(_innNum == null) _innNum = new EklzInnNum();
		return _innNum.getValue();
	}
}

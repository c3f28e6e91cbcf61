/*
 * Payment-type fragment wrapping one EklzKpk in a 12-byte layout. getNum and getValue read its
 * number and text, storing an empty EklzKpk first when the field is null.
 */
package zenvilin.eklz.fragment;

import zenvilin.eklz.EklzKpk;
import zenvilin.serialization.OrderAttribute;
import zenvilin.serialization.StructLayoutAttribute;

/**
 * Вид оплаты
 * 
 */
@StructLayoutAttribute(Size = KpkFragment.KpkFragmentLength)
public class KpkFragment extends Fragment {

	private static final long serialVersionUID = -7855687053636656168L;
	protected static final int KpkFragmentLength = 12;

	@OrderAttribute(O = 0)
	public EklzKpk _kpk;

	public final int getNum(){
		if(_kpk == null) _kpk = new EklzKpk();
		return _kpk.getNum();
	}
	
	public final String getValue(){
		if(_kpk == null) _kpk = new EklzKpk();
		return _kpk.getValue();
	}

	/**
	 * Leaves _fragmentCode at its default of 0, whereas the EklzKpk constructor sets it to Kpk.
	 */
	public KpkFragment(){
		
	}
	
	public KpkFragment(EklzKpk kpk) {
		super(FragmentCode.Kpk);
		_kpk = kpk ;
	}

	@Override
	public String toString() {
		return _kpk.toString();
	}
}

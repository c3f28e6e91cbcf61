/*
 * Line-item fragment: a one-byte item number, an EklzCount quantity and an EklzTotal cost, in
 * order 0 to 2, within a 15-byte layout.
 */
package zenvilin.eklz.fragment;

import java.math.BigDecimal;

import zenvilin.eklz.EklzCount;
import zenvilin.eklz.EklzTotal;
import zenvilin.serialization.OrderAttribute;
import zenvilin.serialization.StructLayoutAttribute;

@StructLayoutAttribute(Size = DptFragment.DptFragmentLength)
public class DptFragment extends Fragment {
	private static final long serialVersionUID = 4569854975484345311L;
	protected static final int DptFragmentLength = 15;
	
	@OrderAttribute(O = 0)
	public byte _num;
	@OrderAttribute(O = 1)
	public EklzCount _count;
	@OrderAttribute(O = 2)
	public EklzTotal _total;

	/**
	 * The byte is sign-extended, so item numbers above 127 read as negative.
	 */
	public final int getNum(){
		return _num;
	}
	
	/**
	 * A null field is replaced by an empty instance before reading, and getTotal does the same.
	 */
	public final BigDecimal getCount(){
		if(_count == null) _count = new EklzCount();
		return  _count.getValue();
	}
	
	public final BigDecimal getTotal(){
		if(_total == null) _total = new EklzTotal();
		return  _total.getValue();
	}

}

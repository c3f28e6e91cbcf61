/*
 * Day-close totals fragment with four long EklzLtotal amounts: sell, buy, sell refund and buy
 * refund, in order 0 to 3, within a 29-byte layout. Each getter stores an empty EklzLtotal when
 * its field is null, then converts the field to BigDecimal.
 */
package zenvilin.eklz.fragment;

import java.math.BigDecimal;

import zenvilin.eklz.EklzLtotal;
import zenvilin.serialization.OrderAttribute;
import zenvilin.serialization.StructLayoutAttribute;

@StructLayoutAttribute(Size = DayCloseTotalFragment.DayCloseTotalFragmentLength)
public class DayCloseTotalFragment extends Fragment {
	private static final long serialVersionUID = -7575378873842402330L;
	protected static final int DayCloseTotalFragmentLength = 29;

	@OrderAttribute(O = 0)
	public EklzLtotal _sellTotal;
	@OrderAttribute(O = 1)
	public EklzLtotal _buyTotal;
	@OrderAttribute(O = 2)
	public EklzLtotal _sellRefundTotal;
	@OrderAttribute(O = 3)
	public EklzLtotal _buyRefundTotal;

	public final BigDecimal getSellTotal() {
		if (_sellTotal == null) _sellTotal = new EklzLtotal();
		return _sellTotal.getValue();
	}

	public final BigDecimal getBuyTotal() {
		if (_buyTotal == null) _buyTotal = new EklzLtotal();
		return _buyTotal.getValue();
	}

	public final BigDecimal getSellRefundTotal() {
		if (_sellRefundTotal == null) _sellRefundTotal = new EklzLtotal();
		return _sellRefundTotal.getValue();
	}

	public final BigDecimal getBuyRefundTotal() {
		if (_buyRefundTotal == null) _buyRefundTotal = new EklzLtotal();
		return _buyRefundTotal.getValue();
	}

	/**
	 * Tests a raw result array: index 1 must hold 26 and index 3 must hold the DayClose code
	 * (0x09). An array shorter than 4 bytes throws ArrayIndexOutOfBoundsException.
	 */
	public static boolean isFragment(byte[] result) {
		return result[1] == 26 && result[3] == FragmentCode.DayClose.getValue(); 
	}
}

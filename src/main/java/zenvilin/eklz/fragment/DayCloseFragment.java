/*
 * Day-close fragment carrying four EklzTotal amounts: sell, buy, sell refund and buy refund, in
 * serialization order 0 to 3. The layout is 25 bytes.
 */
package zenvilin.eklz.fragment;

import java.math.BigDecimal;

import zenvilin.eklz.EklzTotal;
import zenvilin.serialization.OrderAttribute;
import zenvilin.serialization.StructLayoutAttribute;

@StructLayoutAttribute(Size = DayCloseFragment.DayCloseFragmentLength)
public class DayCloseFragment extends Fragment {
	private static final long serialVersionUID = -3668409060306027670L;
	protected static final int DayCloseFragmentLength = 25;

	@OrderAttribute(O = 0)
	public EklzTotal _sellTotal;
	@OrderAttribute(O = 1)
	public EklzTotal _buyTotal;
	@OrderAttribute(O = 2)
	public EklzTotal _sellRefundTotal;
	@OrderAttribute(O = 3)
	public EklzTotal _buyRefundTotal;

	/**
	 * A null field is replaced by a fresh empty EklzTotal before reading, so the getter writes to
	 * the fragment as a side effect. The other three getters follow the same pattern.
	 */
	public final BigDecimal getSellTotal() {
		if (_sellTotal == null)
			_sellTotal = new EklzTotal();
		return _sellTotal.getValue();
	}

	public final BigDecimal getBuyTotal() {
		if (_buyTotal == null)
			_buyTotal = new EklzTotal();
		return _buyTotal.getValue();
	}

	public final BigDecimal getSellRefundTotal() {
		if (_sellRefundTotal == null)
			_sellRefundTotal = new EklzTotal();
		return _sellRefundTotal.getValue();
	}

	public final BigDecimal getBuyRefundTotal() {
		if (_buyRefundTotal == null)
			_buyRefundTotal = new EklzTotal();
		return _buyRefundTotal.getValue();
	}
}

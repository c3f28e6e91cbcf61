/*
 * Shift-totals fragment with four count and total pairs: sell, buy, sell refund and buy refund.
 * Each pair is stored count first, then total, giving orders 0 to 7 within a 49-byte layout.
 * Counts use EklzLcount and totals use EklzLtotal. Each of the eight getters converts its field to
 * BigDecimal after storing a fresh empty instance in a null field, so reading a fragment that was
 * never filled in changes the object.
 */
package zenvilin.eklz.fragment;

import java.math.BigDecimal;

import zenvilin.eklz.EklzLcount;
import zenvilin.eklz.EklzLtotal;
import zenvilin.serialization.OrderAttribute;
import zenvilin.serialization.StructLayoutAttribute;

@StructLayoutAttribute(Size = DptTotalFragment.DptTotalFragmentLength)
public class DptTotalFragment extends Fragment {
	private static final long serialVersionUID = -5689975012370550838L;
	protected static final int DptTotalFragmentLength = 49;

	/**
	 * Even order numbers hold counts and odd numbers hold totals; each count directly precedes the
	 * total of the same kind.
	 */
	@OrderAttribute(O = 0)
	public EklzLcount _sellCount;
	@OrderAttribute(O = 1)
	public EklzLtotal _sellTotal;
	@OrderAttribute(O = 2)
	public EklzLcount _buyCount;
	@OrderAttribute(O = 3)
	public EklzLtotal _buyTotal;
	@OrderAttribute(O = 4)
	public EklzLcount _sellRefundCount;
	@OrderAttribute(O = 5)
	public EklzLtotal _sellRefundTotal;
	@OrderAttribute(O = 6)
	public EklzLcount _buyRefundCount;
	@OrderAttribute(O = 7)
	public EklzLtotal _buyRefundTotal;

	/**
	 * Example: on an empty fragment, this stores a new EklzLcount in _sellCount and returns that
	 * object's value. The seven getters below repeat the pattern for their own fields.
	 */
	public final BigDecimal getSellCount() {
		if (_sellCount == null)_sellCount = new EklzLcount();
		return  _sellCount.getValue();
	}
	
	public final BigDecimal getSellTotal() {
		if (_sellTotal == null)_sellTotal = new EklzLtotal();
		return  _sellTotal.getValue();
	}
	
	public final BigDecimal getBuyCount() {
		if (_buyCount == null)_buyCount = new EklzLcount();
		return  _buyCount.getValue();
	}
	
	public final BigDecimal getBuyTotal() {
		if (_buyTotal == null)_buyTotal = new EklzLtotal();
		return  _buyTotal.getValue();
	}
	
	public final BigDecimal getSellRefundCount() {
		if (_sellRefundCount == null)_sellRefundCount = new EklzLcount();
		return  _sellRefundCount.getValue();
	}

	public final BigDecimal getSellRefundTotal() {
		if (_sellRefundTotal == null)_sellRefundTotal = new EklzLtotal();
		return  _sellRefundTotal.getValue();
	}
	
	public final BigDecimal getBuyRefundCount() {
		if (_buyRefundCount == null)_buyRefundCount = new EklzLcount();
		return  _buyRefundCount.getValue();
	}
	
	public final BigDecimal getBuyRefundTotal() {
		if (_buyRefundTotal == null)_buyRefundTotal = new EklzLtotal();
		return  _buyRefundTotal.getValue();
	}
}

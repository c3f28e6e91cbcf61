/*
 * Lists the kinds of totals the counters track, and maps a receipt type to its amount kind or to
 * its count kind.
 */
package zenvilin.fiscalcore.journal.receipt.totals.counters;

import zenvilin.fiscalcore.journal.receipt.RecType;

public enum Counter {
	VOID,
	SELL,
	SELL_REFUND,
	BUY,
	BUY_REFUND,
	CASH,
	CARD,
	BANK,
	TARE,

	PAID_IN,
	PAID_OUT,
	
	ADJ_MRK, //markup
	ADJ_DSC, //discount total
	
	GROSS,
	
	SELL_NUM,
	SELL_REFUND_NUM,
	BUY_NUM,
	BUY_REFUND_NUM,
	
	X_REPORT_NUM,
	Z_REPORT_NUM,
	PAID_IN_NUM,
	PAID_OUT_NUM,
	CANCEL_COUNT;




	public static final Counter getAmountCounter(final RecType recType) {
		switch (recType) {
		case Sell:
			return SELL;
		case Buy:
			return BUY;
		case SellRefund:
			return SELL_REFUND;
		case BuyRefund:
			return BUY_REFUND;

		// Any receipt type other than these four maps to VOID, which the counters handle like any
		// other kind.
		default:
			return VOID;
		}
	}
	
	
	/**
	 * Same mapping as getAmountCounter but to the _NUM kinds, e.g. SellRefund gives
	 * SELL_REFUND_NUM.
	 */
	public static final Counter getCounter(final RecType recType) {
		switch (recType) {
		case Sell:
			return SELL_NUM;
		case Buy:
			return BUY_NUM;
		case SellRefund:
			return SELL_REFUND_NUM;
		case BuyRefund:
			return BUY_REFUND_NUM;

		default:
			return VOID;
		}
	}


}

package zenvilin.fiscalcore.journal.receipt;

import java.util.Map;

import zenvilin.fiscalcore.journal.receipt.totals.DayTotals;
import zenvilin.fiscalcore.journal.receipt.totals.GrandTotals;
import zenvilin.fiscalcore.journal.receipt.totals.counters.BigDecimalCounter;
import zenvilin.fiscalcore.journal.receipt.totals.counters.Counter;

/**
 * The Class FiscalReceipt.
 */
public class FiscalReceipt extends GenericReceipt {
	
	/**
	 * Instantiates a new fiscal receipt.
	 * 
	 * @param recType the receipt type
	 */
	public FiscalReceipt(RecType recType){
		super(recType);
	}
	
	/* (non-Javadoc)
	 * @see zenvilin.fiscalcore.journal.receipt.Receipt#ProcessClose(zenvilin.fiscalcore.journal.receipt.totals.DayTotals, zenvilin.fiscalcore.journal.receipt.totals.GrandTotals)
	 */
	@Override
	protected void ProcessClose(DayTotals dayTotals, GrandTotals grandTotals) {
		// apply receipt counters		
		Map<String, BigDecimalCounter> totals = getRecTotals().getRecContextTotals().getTotals();
		// Every context counter built from this receipt's items is added to the day totals.
		// getRecTotals rebuilds these from the items on each call.
		for (String context : totals.keySet()) {
			BigDecimalCounter ctr = totals.get(context);
			dayTotals.Add(context, ctr.getCounter(), ctr.Get());
		}
		// apply receipt type specific closing routines
		dayTotals.Inc(Counter.getCounter(getRecType()));
		// open day if it is closed
		if (!dayTotals.getDayOpened()) {
			// This uses the close date, which Receipt.Close sets before calling this method.
			dayTotals.OpenDay(_recCloseDate);
		}
	}

	/* (non-Javadoc)
	 * @see zenvilin.fiscalcore.journal.receipt.Receipt#ProcessCancel(zenvilin.fiscalcore.journal.receipt.totals.DayTotals)
	 */
	@Override
	protected void ProcessCancel(DayTotals dayTotals) {
		// The receipt total is counted as a cancelled amount under the counter for this receipt
		// type.
		dayTotals.getCancelTotals().Add(Counter.getAmountCounter(getRecType()), getRecTotals().getRecTotal());
	}

	private static final long serialVersionUID = 204093298966020309L;
}

package zenvilin.fiscalcore.journal.receipt;

import zenvilin.fiscalcore.journal.receipt.totals.DayTotals;
import zenvilin.fiscalcore.journal.receipt.totals.GrandTotals;
import zenvilin.fiscalcore.journal.receipt.totals.counters.Counter;

public class ZReportReceipt extends NumberedReportReceipt {

	public ZReportReceipt(int number) {
		super(RecType.ZReport, number);
	}

	private static final long serialVersionUID = 4873620830098408636L;

	/**
	 * The Z report count advances; the day counters are zeroed before the day is marked closed.
	 */
	@Override
	protected void ProcessClose(DayTotals dayTotals, GrandTotals grandTotals) {
		grandTotals.Inc(Counter.Z_REPORT_NUM);
		// reset daily total counters
		dayTotals.Reset();
		// process day specific closing routines
		dayTotals.CloseDay();
	}

}

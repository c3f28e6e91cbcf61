package zenvilin.fiscalcore.journal.receipt;

import zenvilin.fiscalcore.journal.receipt.totals.DayTotals;
import zenvilin.fiscalcore.journal.receipt.totals.GrandTotals;
import zenvilin.fiscalcore.journal.receipt.totals.counters.Counter;

/**
 * X report receipt: closing only increments the day's X report counter, leaving other day totals
 * and the day's open state untouched.
 */
public class XReportReceipt extends NumberedReportReceipt {

	public XReportReceipt(int number) {
		super(RecType.XReport, number);
	}

	private static final long serialVersionUID = -875803944338279791L;

	@Override
	protected void ProcessClose(DayTotals dayTotals, GrandTotals grandTotals) {
		dayTotals.Inc(Counter.X_REPORT_NUM);
	}

}

/*
 * Register receipt whose caption carries the given number; closing it zeroes both day and grand
 * totals instead of adding receipt counters.
 */
package zenvilin.fiscalcore.journal.receipt;

import zenvilin.fiscalcore.journal.receipt.totals.DayTotals;
import zenvilin.fiscalcore.journal.receipt.totals.GrandTotals;

public class RegisterReceipt extends NumberedReportReceipt {
	
	

	public RegisterReceipt(int number) {
		super(RecType.Register, number);
	}

	private static final long serialVersionUID = -7122722571108585446L;

	@Override
	protected void ProcessClose(DayTotals dayTotals, GrandTotals grandTotals) {
		dayTotals.Reset();
		grandTotals.Reset();

	}

}

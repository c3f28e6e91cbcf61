/*
 * A payment line that prints exactly like GenericRecItem but adds nothing to the receipt's sales
 * totals. The empty ProcessRecTotals override keeps the paid amount from being booked as a sale
 * under its context. RecTotals keeps payments in a separate counter set, which its Pay method
 * fills.
 */
package zenvilin.fiscalcore.journal.receipt.item;

import java.math.BigDecimal;

import zenvilin.fiscalcore.journal.receipt.totals.RecTotals;
import zenvilin.fiscalcore.journal.receipt.totals.counters.Counter;

public class PaymentRecItem extends GenericRecItem {
	private static final long	serialVersionUID	= 5527254675523294259L;

	// -----------------------------------------------------------------------------------
	public PaymentRecItem(String context, BigDecimal total) {
		super(context, total);
	}

	public PaymentRecItem(String context, BigDecimal total, String text) {
		super(context, total, text);
	}

	public PaymentRecItem(String context, BigDecimal count, BigDecimal price) {
		super(context, count, price);
	}

	public PaymentRecItem(String context, BigDecimal count, BigDecimal price, String text) {
		super(context, count, price, text);
	}

	// -----------------------------------------------------------------------------------

	@Override
	public void ProcessRecTotals(RecTotals recTotals, Counter saleCounter) {
	}

}

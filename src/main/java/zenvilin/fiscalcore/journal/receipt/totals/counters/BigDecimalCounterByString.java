/*
 * Keeps BigDecimal totals per string key, each bound to the receipt type's amount kind, e.g. Sell
 * gives SELL.
 */
package zenvilin.fiscalcore.journal.receipt.totals.counters;

import java.math.BigDecimal;

import zenvilin.fiscalcore.journal.receipt.RecType;

public class BigDecimalCounterByString extends GenericContextCounters<String, BigDecimal, BigDecimalCounter> {

	private static final long serialVersionUID = 7125589100746755629L;

	public BigDecimalCounterByString(RecType recType) {
		super(new BigDecimalCounter(Counter.getAmountCounter(recType)));
	}
	
}

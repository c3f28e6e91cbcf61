/*
 * Tracks payment totals for CASH, CARD, BANK and TARE, each in its own BigDecimalCounter.
 */
package zenvilin.fiscalcore.journal.receipt.totals.counters;

import java.math.BigDecimal;

public class PaymentCounters extends GenericSalesCounters<BigDecimal, PaymentCounters> {
	private static final long serialVersionUID = -5367290934923962444L;

	private static final Counter[] Counters = {
		Counter.CASH,
		Counter.CARD,
		Counter.BANK,
		Counter.TARE
	};
	
	@Override
	protected Counter[] getCounterList() {
		return Counters;
	}

	@Override
	protected GenericCounter<BigDecimal> CreateCounter(Counter ctr) {
		return new BigDecimalCounter(ctr);
	}

	@Override
	public PaymentCounters Create() {
		return new PaymentCounters();
	}
	
	/**
	 * Adding zero changes nothing, so the result is a fresh set holding all four payment kinds at
	 * zero, whatever kind is passed.
	 */
	@Override
	public PaymentCounters Create(Counter ctr) {
		PaymentCounters result = Create();
		result.Add(ctr, BigDecimal.ZERO);
		return result;
	}


}

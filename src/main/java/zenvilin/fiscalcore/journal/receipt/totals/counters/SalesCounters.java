/*
 * Tracks BigDecimal totals for sell, sell refund, buy and buy refund, and can start from four
 * given amounts.
 */
package zenvilin.fiscalcore.journal.receipt.totals.counters;

import java.math.BigDecimal;

public class SalesCounters extends GenericSalesCounters<BigDecimal, SalesCounters> {
	private static final long serialVersionUID = -2501745934672261392L;
	
	private static final Counter[] Counters = {
		Counter.SELL,
		Counter.SELL_REFUND,
		Counter.BUY,
		Counter.BUY_REFUND
	};

	public SalesCounters() {
		
	}

	public SalesCounters(BigDecimal sellTotal, BigDecimal sellRefundTotal, BigDecimal buyTotal, BigDecimal buyRefundTotal) {
		// The base constructor has already built the four zeroed counters, so each Add below finds
		// its counter in the map.
		this();
		Add(Counter.SELL, sellTotal);
		Add(Counter.SELL_REFUND, sellRefundTotal);
		Add(Counter.BUY, buyTotal);
		Add(Counter.BUY_REFUND, buyRefundTotal);
	}
	
	@Override
	public SalesCounters Create() {
		return new SalesCounters();
	}
	
	@Override
	protected Counter[] getCounterList() {
		return Counters;
	}

	@Override
	protected GenericCounter<BigDecimal> CreateCounter(Counter ctr) {
		return new BigDecimalCounter(ctr);
	}

	/**
	 * As in PaymentCounters, adding zero has no effect, so the result is a fresh zeroed set of all
	 * four kinds, whatever kind is passed.
	 */
	@Override
	public SalesCounters Create(Counter ctr) {
		SalesCounters sales = Create();
		sales.Add(ctr, BigDecimal.ZERO);
		return sales;
	}
}

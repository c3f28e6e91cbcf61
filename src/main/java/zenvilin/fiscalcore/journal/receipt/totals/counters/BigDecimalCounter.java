/*
 * Keeps one BigDecimal running total bound to a single Counter kind. Add, Sub and Set with a
 * counter argument change the total only when that argument is the bound kind, and Get returns
 * zero for any other kind. Acting as its own factory, it makes new zeroed counters bound to the
 * same kind or to a given one.
 */
package zenvilin.fiscalcore.journal.receipt.totals.counters;

import java.math.BigDecimal;

public class BigDecimalCounter extends GenericCounter<BigDecimal> implements ICounterFactory<BigDecimalCounter> {
	
	@Override
	public void Reset() {
		InitCounters();
	}

	private static final long serialVersionUID = 8251338793108075516L;

	private BigDecimal _counter;
	
	public BigDecimalCounter() {
		super(Counter.VOID);
		InitCounters();
	}
	
	public BigDecimalCounter(Counter ctr) {
		super(ctr);
		InitCounters();
	}

	private void InitCounters() {
		_counter = BigDecimal.ZERO;
	}

	/**
	 * Reads only this counter's own kind from the other object, so adding a counter of a different
	 * kind adds zero.
	 */
	public void Add(ICounter<BigDecimal> totals) {
		_counter = _counter.add(totals.Get(_ctr));
	}
	
	public void Add(Counter ctr, BigDecimal total) {
		if (ctr == _ctr)
			_counter = _counter.add(total);
	}
	
	public void Sub(Counter ctr, BigDecimal total) {
		if (ctr == _ctr)
			_counter = _counter.subtract(total);
	}
	
	public BigDecimal Get(Counter ctr) {
		return (ctr == _ctr ? _counter : BigDecimal.ZERO);
	}
	
	public void Set(Counter ctr, BigDecimal total) {
		if (ctr == _ctr)
			_counter = total;
	}
	
	public BigDecimal Get() {
		return _counter;
	}
	
	public void Set(BigDecimal counter) {
		_counter = counter;
	}

	@Override
	public BigDecimalCounter Create() {
		return new BigDecimalCounter(_ctr);
	}

	@Override
	public BigDecimalCounter Create(Counter ctr) {
		return new BigDecimalCounter(ctr);
	}
	
	
}

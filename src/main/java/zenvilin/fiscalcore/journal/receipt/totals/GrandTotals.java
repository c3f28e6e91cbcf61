/*
 * Keeps totals that are not tied to one day: the Z report number and the GROSS amount. Inc and Add
 * update a counter only when it is one of the configured keys and skip any other. The private
 * InitCounters follows the same create-or-reset rule as Totals.InitCounters but writes it out for
 * each map.
 */
package zenvilin.fiscalcore.journal.receipt.totals;

import java.math.BigDecimal;
import java.util.Map;
import java.util.TreeMap;

import zenvilin.fiscalcore.journal.receipt.totals.counters.BigDecimalCounter;
import zenvilin.fiscalcore.journal.receipt.totals.counters.Counter;
import zenvilin.fiscalcore.journal.receipt.totals.counters.IntCounter;

/**
 * Итоговые счетчики
 * 
 */
public class GrandTotals extends Totals {
	private static final long				serialVersionUID	= 885869081511282664L;
	private static final Counter[]			Counters			= { Counter.Z_REPORT_NUM };
	private static final Counter[]			AmountCounters		= { Counter.GROSS };
	private Map<Counter, IntCounter>		_counters;
	private Map<Counter, BigDecimalCounter>	_amountCounters;

	// ----------------------------------------------------------------------------------	
	public GrandTotals() {
		InitCounters();
	}

	/**
	 * Кол-во Z-отчетов
	 */
	public int getZReportNum() {
		return _counters.get(Counter.Z_REPORT_NUM).Get();
	}

	public void Inc(Counter counter) {
		if (_counters.containsKey(counter))
			_counters.get(counter).Add(counter, 1);
	}
	
	/**
	 * Example: Add(Counter.GROSS, value) adds value to the gross amount, while the same call with
	 * any other counter changes nothing.
	 */
	public void Add(Counter counter, BigDecimal value) {
		if (_amountCounters.containsKey(counter))
			_amountCounters.get(counter).Add(counter, value);
	}

	//-----------------------------------------------------------------------------------
	private final void InitCounters() {
		// The first call, from the constructor, builds both maps from the Counters and
		// AmountCounters lists; later calls from Reset reset each existing counter and keep the
		// same objects.
		if (_counters == null) {
			_counters = new TreeMap<Counter, IntCounter>();
			for (Counter c : Counters)
				_counters.put(c, new IntCounter(c));
		}
		else {
			for (IntCounter c : _counters.values())
				c.Reset();
		}

		if (_amountCounters == null) {
			_amountCounters = new TreeMap<Counter, BigDecimalCounter>();
			for (Counter c : AmountCounters)
				_amountCounters.put(c, new BigDecimalCounter(c));
		}
		else {
			for (BigDecimalCounter c : _amountCounters.values())
				c.Reset();
		}
	}

	/**
	 * Обнуление всех счетчиков
	 */
	public void Reset() {
		InitCounters();
	}
}

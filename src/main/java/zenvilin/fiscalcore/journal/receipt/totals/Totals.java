/*
 * Base for the totals classes: maps a receipt type to its money counter, and builds or resets the
 * maps of counters that the subclasses keep.
 */
package zenvilin.fiscalcore.journal.receipt.totals;

import java.io.Serializable;
import java.util.Map;
import java.util.TreeMap;

import zenvilin.fiscalcore.journal.receipt.RecType;
import zenvilin.fiscalcore.journal.receipt.totals.counters.Counter;
import zenvilin.fiscalcore.journal.receipt.totals.counters.ICounterFactory;
import zenvilin.fiscalcore.journal.receipt.totals.counters.IResetableCounter;

/**
 * Итоги
 * 
 */
public abstract class Totals implements Serializable {
	private static final long	serialVersionUID	= -451538805895518196L;

	/**
	 * Возвращает постоянный счетчик, соответствующий операции recType
	 */
	public static Counter GetCounter(RecType recType) {
		Counter counter;
		// Sell, Buy, SellRefund and BuyRefund each get their own counter; every other RecType
		// falls to VOID.
		switch (recType) {
		case Sell:
			counter = Counter.SELL;
			break;

		case Buy:
			counter = Counter.BUY;
			break;

		case SellRefund:
			counter = Counter.SELL_REFUND;
			break;

		case BuyRefund:
			counter = Counter.BUY_REFUND;
			break;

		default:
			counter = Counter.VOID;
			break;
		}

		return counter;
	}

	protected <T extends IResetableCounter> Map<Counter, T> InitCounters(Map<Counter, T> content, ICounterFactory<T> counterFactory,
			Counter[] initCounters) {
		// On the first call the map is created as a TreeMap with one counter per entry of
		// initCounters. Afterwards each existing counter is reset in place, initCounters is
		// ignored, and the same map is returned.
		if (content == null) {
			content = new TreeMap<Counter, T>();
			for (Counter c : initCounters)
				content.put(c, counterFactory.Create(c));
		}
		else {
			for (T c : content.values())
				c.Reset();
		}

		return content;
	}

}

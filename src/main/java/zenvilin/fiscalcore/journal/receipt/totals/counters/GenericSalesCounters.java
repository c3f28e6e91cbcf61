/*
 * Bundles one single-kind counter for each kind the subclass lists, keyed in a TreeMap, and sends
 * each call to the counter of the named kind. Add, Sub and Set ignore kinds that are not in the
 * list, and Get returns null for them.
 */
package zenvilin.fiscalcore.journal.receipt.totals.counters;

import java.util.Map;
import java.util.TreeMap;

import zenvilin.fiscalcore.journal.receipt.totals.Totals;

public abstract class GenericSalesCounters<T,F> extends Totals implements ICounter<T>, ICounterFactory<F>{
	private static final long serialVersionUID = 4976636301029815794L;

	private Map<Counter, GenericCounter<T>> _totals;
	
	/**
	 * The abstract getCounterList and CreateCounter run here, before any subclass constructor
	 * body.
	 */
	protected GenericSalesCounters() {
		InitCounters();
	}
	
	protected abstract Counter[] getCounterList();
	protected abstract GenericCounter<T> CreateCounter(Counter ctr);


	public void Add(Counter ctr, T total) {
		if (_totals.containsKey(ctr))
			_totals.get(ctr).Add(ctr, total);
	}
	
	public void Sub(Counter ctr, T total) {
		if (_totals.containsKey(ctr))
			_totals.get(ctr).Sub(ctr, total);
	}

	private void InitCounters() {
		if (_totals == null)
		{
			_totals = new TreeMap<Counter, GenericCounter<T>> ();
			for (Counter ctr : getCounterList()) 
				_totals.put(ctr, CreateCounter(ctr));
		}
		else 
			for (GenericCounter<T> bdc : _totals.values())
				bdc.Reset();
	}
	public void Reset() {
		InitCounters();
	}

	public T Get(Counter ctr) {
		return (_totals.containsKey(ctr) ?  _totals.get(ctr).Get(ctr) : null);
	}

	/**
	 * Each inner counter picks its own kind from the source, so one call merges every listed kind.
	 */
	public void Add(ICounter<T> totals) {
		for (GenericCounter<T> bdc : _totals.values())
			bdc.Add(totals);
	}

	public void Set(Counter ctr, T total) {
		if (_totals.containsKey(ctr))
			_totals.get(ctr).Set(ctr, total);
	}

}

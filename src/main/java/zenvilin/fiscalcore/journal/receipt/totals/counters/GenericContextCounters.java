/*
 * Groups counters under a sorted context key, creating each group from the factory on the first
 * Add or Sub for that key. The Get overloads with a counter kind or with no argument sum across
 * all groups into a new counter. Get for an unknown context returns a new empty counter without
 * storing it, so changes made to that counter are not kept.
 */
package zenvilin.fiscalcore.journal.receipt.totals.counters;

import java.io.Serializable;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class GenericContextCounters<C,V,T extends ICounter<V>> implements Serializable {
	private static final long serialVersionUID = 5999934230986771611L;

	private SortedMap<C, T> _contextTotals;
	private final ICounterFactory<T> _factory;
	
	public GenericContextCounters(ICounterFactory<T> factory) {
		_factory = factory;
		InitCounters();
	}

	/**
	 * The null check lets Reset call this too; the map is built only once and then just cleared.
	 */
	private void InitCounters() {
		if (_contextTotals == null)
			_contextTotals = new TreeMap<C, T>();
	}
	
	public void Add(C context, Counter ctr, V total) {
		if (!_contextTotals.containsKey(context))
			_contextTotals.put(context, _factory.Create());
		
		_contextTotals.get(context).Add(ctr, total);
	}
	
	public void Sub(C context, Counter ctr, V total) {
		if (!_contextTotals.containsKey(context))
			_contextTotals.put(context, _factory.Create());
		
		_contextTotals.get(context).Sub(ctr, total);
	}
	
	public T Get(C context) {
		return (!_contextTotals.containsKey(context) ? _factory.Create() :  _contextTotals.get(context)); 
	}

	/**
	 * @param ctr
	 * @return сумма по заданному счётчику по всем контекстам, сам контекст игнорируется
	 */
	public T Get(Counter ctr) {
		// Create keeps the prototype's bound kind, so with a single BigDecimalCounter prototype
		// only that kind sums and other kinds give zero.
		T result = _factory.Create();
		for (T t : _contextTotals.values())
			result.Add(ctr, t.Get(ctr));
		return result;
	}

	/**
	 * @return сумма по всем счётчикам по всем контекстам
	 */
	public T Get() {
		T result = _factory.Create();
		for (T t : _contextTotals.values())
			result.Add(t);
		return result;
	}

	/**
	 * Returns the live map, so changes made by callers alter the stored totals.
	 */
	public Map<C, T> getTotals() {
		return _contextTotals;
	}

	public void Reset() {
		InitCounters();
		_contextTotals.clear();
	}

}

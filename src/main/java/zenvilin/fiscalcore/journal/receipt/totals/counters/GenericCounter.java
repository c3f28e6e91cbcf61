/*
 * Base for single-kind counters, storing the Counter kind that subclasses compare against in Add,
 * Sub, Get and Set.
 */
package zenvilin.fiscalcore.journal.receipt.totals.counters;

import zenvilin.fiscalcore.journal.receipt.totals.Totals;

public abstract class GenericCounter<T> extends Totals implements ICounter<T> {
	private static final long serialVersionUID = -383344578468610716L;
	
	protected Counter _ctr;

	public GenericCounter(Counter ctr) {
		_ctr = ctr;
	}
	
	public Counter getCounter() {
		return _ctr;
	}

}

/*
 * Makes new counters, either like the receiver or bound to a given Counter kind.
 */
package zenvilin.fiscalcore.journal.receipt.totals.counters;

public interface ICounterFactory<T> {
	T Create();
	T Create(Counter ctr);
}

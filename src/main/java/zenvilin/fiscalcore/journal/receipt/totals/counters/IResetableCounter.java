/*
 * Declares Reset, which returns a counter's totals to zero.
 */
package zenvilin.fiscalcore.journal.receipt.totals.counters;

public interface IResetableCounter {
	void Reset();
}

/*
 * Keeps a full set of sales totals per string key, creating a new zeroed SalesCounters for each
 * new key.
 */
package zenvilin.fiscalcore.journal.receipt.totals.counters;

import java.math.BigDecimal;

public class SalesCountersByString extends GenericContextCounters<String, BigDecimal,SalesCounters> {

	private static final long serialVersionUID = -1422950682443867758L;

	public SalesCountersByString() {
		super(new SalesCounters());
	}
	
	
}

/*
 * Abstract base for receipt lines: each subclass validates itself, returns the receipt state that
 * follows it when committed, and prints itself through a DocPrinter and an IRecRender. A shared
 * static method prints a SalesCounters block, which DayTotalsItem uses for every section of its
 * summary.
 */
package zenvilin.fiscalcore.journal.receipt.item;

import java.io.Serializable;

import zenvilin.fiscalcore.DocPrinter;
import zenvilin.fiscalcore.journal.IRecRender;
import zenvilin.fiscalcore.journal.receipt.RecState;
import zenvilin.fiscalcore.journal.receipt.totals.RecTotals;
import zenvilin.fiscalcore.journal.receipt.totals.counters.Counter;
import zenvilin.fiscalcore.journal.receipt.totals.counters.SalesCounters;

public abstract class RecItem implements Serializable {
	private static final long					serialVersionUID	= 6152008236693174202L;

	/**
	 * The default does nothing, so a subclass that does not override it leaves receipt totals
	 * unchanged.
	 */
	public void ProcessRecTotals(RecTotals recTotals, Counter saleCounter) {
	}

	// -----------------------------------------------------------------------------------	
	public static void PrintTotals(SalesCounters totals, DocPrinter docPrinter, IRecRender docRender) {
		// Prints four lines in a fixed order (sales, sales refunds, purchases, purchase refunds);
		// other counters in the set are not printed.
		docPrinter.AddLine("ПРОДАЖ:", docRender.GetRecItemTotal(totals.Get(Counter.SELL)));
		docPrinter.AddLine("ВОЗВРАТОВ ПРОДАЖ:", docRender.GetRecItemTotal(totals.Get(Counter.SELL_REFUND)));
		docPrinter.AddLine("ПОКУПОК:", docRender.GetRecItemTotal(totals.Get(Counter.BUY)));
		docPrinter.AddLine("ВОЗВРАТОВ ПОКУПОК:", docRender.GetRecItemTotal(totals.Get(Counter.BUY_REFUND)));
	}

	// -----------------------------------------------------------------------------------
	public abstract void CheckRecItem();

	/**
	 * Returns the receipt state after this item; implementations that do not change the state
	 * return the argument as is.
	 */
	public abstract RecState CommitRecItem(RecState recState);

	public abstract void PrintRecItem(DocPrinter docPrinter, IRecRender docRender);

}

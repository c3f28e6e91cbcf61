/*
 * Prints a day summary from a DayTotals object: one section per receipt context, then fixed
 * sections for sales, discounts, markups and cancellations. Each section is a heading line
 * followed by the four amounts printed by RecItem.PrintTotals. The item leaves the receipt state
 * unchanged. It does not override ProcessRecTotals, so it adds nothing to receipt totals.
 */
package zenvilin.fiscalcore.journal.receipt.item;

import java.util.Map;

import zenvilin.fiscalcore.DocPrinter;
import zenvilin.fiscalcore.journal.IRecRender;
import zenvilin.fiscalcore.journal.receipt.RecState;
import zenvilin.fiscalcore.journal.receipt.totals.DayTotals;
import zenvilin.fiscalcore.journal.receipt.totals.counters.SalesCounters;

public class DayTotalsItem extends RecItem {
	private static final long	serialVersionUID	= -5939172545531637643L;
	/**
	 * The item reads these totals only inside PrintRecItem, so the printed figures are whatever
	 * the counters hold at print time.
	 */
	private DayTotals			_dayTotals;

	// -----------------------------------------------------------------------------------
	public DayTotalsItem(DayTotals dayTotals) {
		super();
		_dayTotals = dayTotals;
	}

	// -----------------------------------------------------------------------------------
	@Override
	public void CheckRecItem() {
	}

	@Override
	public RecState CommitRecItem(RecState recState) {
		return recState;
	}

	// -----------------------------------------------------------------------------------
	private void PrintSaleCounters(DocPrinter docPrinter, IRecRender docRender, String context,
			SalesCounters salesCounters) {
		// Only the heading line sits between the {wh=w} and {wh} markers; the four total lines
		// come after the closing marker.
		docPrinter.Add("{wh=w}");
		docPrinter.AddLine(DocPrinter.Align.Left, docRender.FormatText(context));
		docPrinter.Add("{wh}");
		RecItem.PrintTotals(salesCounters, docPrinter, docRender);
		docPrinter.Add("{lf}");
	}

	@Override
	public void PrintRecItem(DocPrinter docPrinter, IRecRender docRender) {
		Map<String, SalesCounters> contextTotals = _dayTotals.getRecContextTotals().getTotals();
		// Context sections come first, in the key order of the returned map, before the fixed
		// sections.
		for (String context : contextTotals.keySet()) {
			PrintSaleCounters(docPrinter, docRender, context, contextTotals.get(context));
		}
		PrintSaleCounters(docPrinter, docRender, "ИТОГОВЫЕ СУММЫ", _dayTotals.getSaleTotals());
		PrintSaleCounters(docPrinter, docRender, "СКИДКИ", _dayTotals.getDscTotals());
		PrintSaleCounters(docPrinter, docRender, "НАЦЕНКИ", _dayTotals.getMrkTotals());
		PrintSaleCounters(docPrinter, docRender, "АННУЛИРОВАНИЯ", _dayTotals.getCancelTotals());
	}
}

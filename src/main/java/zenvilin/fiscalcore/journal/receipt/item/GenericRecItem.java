/*
 * A receipt line with a context name and an amount, optionally with a text and with a quantity and
 * unit price. When a quantity and price are given, the amount is their product and the line is
 * printed through the renderer's price format; otherwise only the text is printed beside the
 * amount. ProcessRecTotals books the amount into receipt totals, while checking and committing do
 * nothing.
 */
package zenvilin.fiscalcore.journal.receipt.item;

import java.math.BigDecimal;

import zenvilin.fiscalcore.DocPrinter;
import zenvilin.fiscalcore.journal.IRecRender;
import zenvilin.fiscalcore.journal.receipt.RecState;
import zenvilin.fiscalcore.journal.receipt.totals.RecTotals;
import zenvilin.fiscalcore.journal.receipt.totals.counters.Counter;

public class GenericRecItem extends RecItem {
	private static final long	serialVersionUID	= -4867758685061888503L;
	protected String			_context;
	/**
	 * The count-and-price constructors set this as count.multiply(price), e.g. count 2 and price
	 * 1.50 give 3.00.
	 */
	protected BigDecimal		_total;
	protected String			_text;
	protected BigDecimal		_price;
	/**
	 * Stays null unless a count-and-price constructor was used; PrintRecItem uses that null to
	 * choose the plain text layout.
	 */
	protected BigDecimal		_count;

	// -----------------------------------------------------------------------------------
	public GenericRecItem(String context, BigDecimal total) {
		_context = context;
		_total = total;
		_text = "";
	}

	public GenericRecItem(String context, BigDecimal total, String text) {
		this(context, total);
		_text = text;
	}

	public GenericRecItem(String context, BigDecimal count, BigDecimal price) {
		// Throws NullPointerException if count or price is null, because the product is computed
		// before any field is stored.
		this(context, count.multiply(price));
		_price = price;
		_count = count;
	}

	public GenericRecItem(String context, BigDecimal count, BigDecimal price, String text) {
		this(context, count, price);
		_text = text;
	}

	// -----------------------------------------------------------------------------------
	@Override
	public void PrintRecItem(DocPrinter docPrinter, IRecRender docRender) {
		docPrinter.AddLine(_count == null ? _text : docRender.GetRecItemPrice(_count, _price, _text),
				docRender.GetRecItemTotal(_total));
	}

	@Override
	public void CheckRecItem() {
	}

	@Override
	public RecState CommitRecItem(RecState recState) {
		return recState;
	}

	@Override
	public void ProcessRecTotals(RecTotals recTotals, Counter saleCounter) {
		// The whole total is booked as a sale under its context and saleCounter.
		recTotals.Add(_context, saleCounter, _total);
	}

}

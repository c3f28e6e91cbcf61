package zenvilin.fiscalcore.journal.receipt;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import zenvilin.fiscalcore.DocPrinter;
import zenvilin.fiscalcore.DocPrinter.Align;
import zenvilin.fiscalcore.journal.IRecRender;
import zenvilin.fiscalcore.journal.receipt.item.RecItem;
import zenvilin.fiscalcore.journal.receipt.totals.DayTotals;
import zenvilin.fiscalcore.journal.receipt.totals.GrandTotals;
import zenvilin.fiscalcore.journal.receipt.totals.RecTotals;
import zenvilin.fiscalcore.journal.receipt.totals.counters.Counter;
import zenvilin.fiscalcore.journal.receipt.totals.counters.SalesCounters;

/*
 * Receipt
 * 
 * Basic class for filing data, working with printer,
 * and performing basic actions with the receipt (opening, closing, casting)
 * Allows you to get the basic characteristics of the receipt (total checks)
 */

/**
 * The Class Receipt.
 */
public abstract class Receipt implements Serializable {
	
	/** The _rec type. */
	RecType _recType;
	
	/** The _rec state. */
	RecState _recState;
	
	/**
	 * Prints a fixed four-line centered footer. Initialize must have been called first.
	 */
	public void AddTrailer() {
		AddLine(Align.Center, "ПРИМЕР СОФТ");
		AddLine(Align.Center, "Россия. 000000, г. Примерск.");
		AddLine(Align.Center, "ул. Примерная, 1, т/ф (000)000-0000");
		AddLine(Align.Center, "e-mail: info@vendor.example");		
	}

	

	/**
	 * Initialize receipt 
	 * 
	 * @param docPrinter the printer
	 * @param render the render
	 */
	public void Initialize(DocPrinter docPrinter, IRecRender render) {
		// Printer and render are transient. After deserialization this must be called again before
		// any method that prints or builds a caption.
		_docPrinter = docPrinter;
		_render = render;
	}

	/**
	 * Gets the receipt caption.
	 * 
	 * @return the caption
	 */
	public String getCaption() {
		return _render.FormatCaption(getRecType(), 0);
	}
	
	/**
	 * Gets the render.
	 * 
	 * @return the render
	 */
	protected IRecRender getRender(){
		return _render;
	}
	
	public void AddCaption() {
		String wh = null;
		switch(_recType) {
		case ZReport:
		case XReport:
		case SelfTest:
		case Register:
			// The wide-text markers wrap only the caption line, and only for these report types.
			wh = "{wh=w}";
			break;
		default:
			break;
		}
		String docCaption = getCaption();
		if (wh != null) {
			Add(wh);
		}
		_docPrinter.AddLine(Align.Center, docCaption);
		if (wh != null) {
			Add("{wh}");
		}
	}

	/**
	 * Instantiates a new receipt.
	 * 
	 * @param recType the rec type
	 */
	public Receipt(RecType recType) {
		// New receipts start Closed. Long.MIN_VALUE dates mark open and close times that are not
		// yet set.
		_recType = recType;
		_recState = RecState.Closed;
		_recOpenDate = new Date(Long.MIN_VALUE);
		_recCloseDate = new Date(Long.MIN_VALUE);
		_items = new ArrayList<RecItem>();
	}

		
	/**
	 * Adds item to the receipt and print.
	 * 
	 * @param item the item
	 */
	public void Add(RecItem item) {
		// Validation comes first, so if CheckRecItem throws, the item is neither stored nor
		// printed.
		item.CheckRecItem();
		_items.add(item);
		item.PrintRecItem(_docPrinter, _render);
		// The item decides the next state from the current one.
		_recState = item.CommitRecItem(_recState);
	}

	/**
	 * Add totals.
	 * 
	 * @param totals the totals
	 */
	public void Add(SalesCounters totals) {
		RecItem.PrintTotals(totals, _docPrinter, _render);
	}
	
	/**
	 * Gets the items.
	 * 
	 * @return the items
	 */
	public final List<RecItem> getItems() {
		// Returns the live list, so changes made through it also change the totals.
		return _items;
	}
		
	/**
	 * Gets the rec type.
	 * 
	 * @return the rec type
	 */
	public final RecType getRecType() {
		return _recType;
	}
	
	/**
	 * Gets the rec totals.
	 * 
	 * @return the rec totals
	 */
	public RecTotals getRecTotals() {
		// Totals are rebuilt from all items on every call, using the amount counter for this
		// receipt type.
		RecTotals recTotals = new RecTotals(getRecType());
		Counter ctr = Counter.getAmountCounter(getRecType());
		for (RecItem item : getItems()) {
			item.ProcessRecTotals(recTotals, ctr);
		}
		return recTotals;
	}
	

	
	/**
	 * Adds the line with align.
	 * 
	 * @param align the text align (Left, Right, Center)
	 * @param line the line text
	 */	
	public void AddLine(Align align, String line) {
		_docPrinter.AddLine(align, line);
	}
	
	/**
	 * Adds the line.
	 * 
	 * @param line the line text
	 */
	public void AddLine(String line) {
		_docPrinter.AddLine(line);
	}
	
	/**
	 * Adds the line (2 columns).
	 * 
	 * @param leftColumn left column text
	 * @param rightColumn right column text
	 */
	public void AddLine(String leftColumn, String rightColumn) {
		_docPrinter.AddLine(leftColumn, rightColumn);
	}
	
	/**
	 * Adds the text.
	 * 
	 * @param text the text
	 * @note Attributes should be processed by concrete printer
	 */
	public void Add(String text) {
		_docPrinter.Add(text);
	}
	
	
	/**
	 * Gets the receipt open date.
	 * 
	 * @return the open date
	 */
	public Date getOpenDate() {
		return _recOpenDate;
	}
	/**
	 * Gets the receipt close date.
	 * 
	 * @return the close date
	 */
	public Date getClosedDate() {
		return _recCloseDate;
	}
	
	/**
	 * Open receipt.
	 * 
	 * @param date the receipt open date
	 */
	
	public final void Open(Date date){
		// There is no state check, so opening again overwrites the open date.
		_recOpenDate = date;
		_recState = RecState.Opened;
	}
	/**
	 * Close receipt.
	 * 
	 * @param date the receipt close date
	 * @param dayTotals the day totals
	 * @param grandTotals the grand totals
	 */
	public void Close(Date date, DayTotals dayTotals,  GrandTotals grandTotals) {
		// The close date is set first because FiscalReceipt.ProcessClose reads it.
		_recCloseDate = date;
		ProcessClose(dayTotals, grandTotals);
		// If ProcessClose throws, the state stays as it was and no cut is made.
		_recState = RecState.Closed;
		_docPrinter.FeedCut();
	}
	/**
	 * Cancel reciept.
	 * 
	 * @param dayTotals the day totals
	 */
	public void Cancel(DayTotals dayTotals) {
		// The marker is printed before the feed and cut so it lands on this document.
		AddLine(Align.Center, "***ДОКУМЕНТ СТОРНИРОВАН***");
		dayTotals.Inc(Counter.CANCEL_COUNT);
		ProcessCancel(dayTotals);
		_recState = RecState.Closed;
		_docPrinter.FeedCut();
		
	}
	

	/**
	 * Process close.
	 * 
	 * @param dayTotals the day totals
	 * @param grandTotals the grand totals
	 */
	protected abstract void ProcessClose(DayTotals dayTotals, GrandTotals grandTotals);
	
	/**
	 * Process cancel.
	 * 
	 * @param dayTotals the day totals
	 */
	protected abstract void ProcessCancel(DayTotals dayTotals);
	

	/** The _rec open date. */
	public Date _recOpenDate;
	public Date _recCloseDate;
	private static final long serialVersionUID = -2973201922972819814L;
	
	private transient DocPrinter _docPrinter;
	private transient IRecRender _render;
	private List<RecItem> _items;

	/**
	 * Receipt state.
	 * 
	 * @return the state
	 */
	public RecState getRecState() {
		return _recState;
	}

}

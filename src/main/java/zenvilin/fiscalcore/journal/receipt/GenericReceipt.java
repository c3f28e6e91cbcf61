package zenvilin.fiscalcore.journal.receipt;

import zenvilin.fiscalcore.journal.receipt.totals.DayTotals;
import zenvilin.fiscalcore.journal.receipt.totals.GrandTotals;

/**
 * The Class GenericReceipt.
 */
public class GenericReceipt extends Receipt {
	
	/**
	 * Instantiates a new generic receipt.
	 * 
	 * @param recType the type of receipt
	 */
	public GenericReceipt(RecType recType){
		// This is the base for documents that leave day and grand totals untouched. Both hooks
		// below do nothing, so Close and Cancel only print and change state.
		super(recType);
	}
	
	/* (non-Javadoc)
	 * @see zenvilin.fiscalcore.journal.receipt.Receipt#ProcessClose(zenvilin.fiscalcore.journal.receipt.totals.DayTotals, zenvilin.fiscalcore.journal.receipt.totals.GrandTotals)
	 */
	@Override
	protected void ProcessClose(DayTotals dayTotals, GrandTotals grandTotals) {}
	
	/* (non-Javadoc)
	 * @see zenvilin.fiscalcore.journal.receipt.Receipt#ProcessCancel(zenvilin.fiscalcore.journal.receipt.totals.DayTotals)
	 */
	@Override
	protected void ProcessCancel(DayTotals dayTotals){}

	private static final long serialVersionUID = -4829886902302559484L;
}

/*
 * Report receipts that keep a number from construction and pass it to the renderer, so their
 * printed caption includes it.
 */
package zenvilin.fiscalcore.journal.receipt;

public abstract class NumberedReportReceipt extends GenericReceipt {
	
	public NumberedReportReceipt(RecType recType, int number) {
		super(recType);
		_number = number;
	}
			
	@Override
	public String getCaption() {
		return getRender().FormatCaption(getRecType(), _number);
	}



	private static final long serialVersionUID = -2392684945192923469L;
	/** The _number. */
	private int _number;
}

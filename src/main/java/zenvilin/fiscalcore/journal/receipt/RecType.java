package zenvilin.fiscalcore.journal.receipt;

import android.util.SparseArray;

/**
 * The Enumeration RecType.
 */
public enum RecType {
	
	/** The Undef. */
	Undef, 
	/** The Sell. */
	Sell, 
	/** The Buy. */
	Buy, 
	/** The Sell refund. */
	SellRefund, 
	/** The Buy refund. */
	BuyRefund,
	/** The Z report. */
	ZReport, 
	/** The X report. */
	XReport, 
	/** The Paid in. */
	PaidIn, 
	/** The Paid out. */
	PaidOut, 
	/** The Unfiscal. */
	Unfiscal, 
	/** The Report. */
	Report, 
	/** The Fiscal report. */
	FiscalReport,
	/** The Self test. */
	SelfTest,
	/** The Register. */
	Register, 
	/** The EKL z activate. */
	EKLZActivate, 
	/** The EKL z close. */
	EKLZClose;

	/** The mappings. */
	private static SparseArray<RecType> mappings;
	/**
	 * Gets the mappings.
	 * 
	 * @return the mappings
	 */
	private static synchronized SparseArray<RecType> getMappings() {
		// The map is created lazily because the constants are built before static initializers
		// run. A field initializer would run afterwards and discard the entries.
		if (mappings == null) {
			mappings = new SparseArray<RecType>();
		}
		return mappings;
	}
	
	RecType(){
		getMappings().put(ordinal(), this);
	}

	/**
	 * Gets the value.
	 * 
	 * @return the value
	 */
	public int getValue() {
		// The value is the ordinal, so new constants must be appended. Inserting or reordering
		// changes what stored values map back to.
		return ordinal();
	}

	/**
	 * For value.
	 * 
	 * @param value the value
	 * @return the rec type
	 */
	public static RecType forValue(int value) {
		// Returns null for unknown values, including negative ones.
		return getMappings().get(value);
	}
}

package zenvilin.fiscalcore.journal.receipt;

import android.util.SparseArray;

/**
 * The Enumeration RecState.
 */
public enum RecState {

	/** The Opened. */
	Opened,
	/** The Total. */
	Total,
	/** The Closed. */
	Closed;
	
	/** The mappings. */
	private static SparseArray<RecState> mappings;
	/**
 * Gets the mappings.
 * 
 * @return the mappings
 */
	private static synchronized SparseArray<RecState> getMappings() {
		// The map is created lazily because the constants are built before static initializers
		// run. A field initializer would run afterwards and drop the entries.
		if (mappings == null) {
			mappings = new SparseArray<RecState>();
		}
		return mappings;
	}
	
	RecState(){
		getMappings().put(ordinal(), this);
	}

	/**
	 * Gets the value.
	 * 
	 * @return the value
	 */
	public int getValue() {
		return ordinal();
	}

	/**
	 * For value.
	 * 
	 * @param value the value
	 * @return the rec state
	 */
	public static RecState forValue(int value) {
		// Returns null for a value with no matching constant.
		return getMappings().get(value);
	}
}

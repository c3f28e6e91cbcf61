/*
 * Log levels that choose an EventChannel's handler. forValue maps an ordinal back to its constant
 * and throws for out-of-range values.
 */
package zenvilin.log;

public enum Verbosity {
	Silent, Debug, Extern;

	public int getValue() {
		return this.ordinal();
	}

	public static Verbosity forValue(int value) {
		return values()[value];
	}
}

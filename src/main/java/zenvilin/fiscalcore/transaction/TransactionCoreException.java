/*
 * Unchecked exception raised by the transaction core. It carries an ErrCode whose name becomes its
 * message, and TransactionRun is the only code.
 */
package zenvilin.fiscalcore.transaction;

public class TransactionCoreException extends RuntimeException {
	private static final long serialVersionUID = 7990533476808868556L;
	private ErrCode error = ErrCode.TransactionRun;

	public enum ErrCode {
		TransactionRun;

		public int getValue() {
			return this.ordinal();
		}

		/**
		 * This indexes values() by ordinal, so any value other than 0 throws
		 * ArrayIndexOutOfBoundsException.
		 */
		public static ErrCode forValue(int value) {
			return values()[value];
		}
	}

	public TransactionCoreException(ErrCode error) {
		super(error.toString());
		setError(error);
	}

	public final ErrCode getError() {
		return error;
	}

	private void setError(ErrCode value) {
		error = value;
	}
}

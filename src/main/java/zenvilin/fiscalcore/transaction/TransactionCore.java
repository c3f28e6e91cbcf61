/*
 * Queues static method calls in a list that is saved to a private app file and runs them as a
 * batch, so that calls still stored after an interrupted run are replayed on the next start.
 * Initialize must be called first: it loads the list, writing an empty one if no file exists, then
 * runs whatever was left. Add opens a transaction when none is open and appends a call. Begin and
 * Commit nest through a shared level counter, and only the outermost Commit saves the list and
 * runs it. Exec invokes the calls in order, then clears the list and saves it.
 */
package zenvilin.fiscalcore.transaction;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationTargetException;

public abstract class TransactionCore {
	private static final Object Sync = new Object();

	static final String dataFile = "tran_me";

	private static MethodList _methodList;

	private static Context _ctx;

	/**
	 * Nesting depth of open transactions. Add begins one implicitly at depth 0.
	 */
	private static int _transactionLevel;

	/**
	 * Set only around the replay in Initialize; getRepeat exposes it while those calls run.
	 */
	private static boolean repeat;

	public static boolean getRepeat() {
		return repeat;
	}

	private static void setRepeat(boolean value) {
		repeat = value;
	}

	public static boolean Initialize(Context context) throws IOException {
		boolean result = false;
		_ctx = context;
		BufferedInputStream bin = null;
		ObjectInputStream in = null;

		try {
			String absPath = _ctx.getFilesDir() + File.separator + dataFile;
			File file = new File(absPath);

			// On first run an empty list is written so that the read below always has a file to
			// open.
			if (!file.exists()) {
				_methodList = new MethodList();
				SaveMethodList();

			}

			bin = new BufferedInputStream(_ctx.openFileInput(dataFile));
			in = new ObjectInputStream(bin);
			_methodList = (MethodList) in.readObject();

			result = true;

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			if (bin != null) {
				try {
					bin.close();
				} catch (IOException e) {
				}
			}

			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}

		// Replay methods left over from an unfinished transaction
		setRepeat(true);
		Exec();
		setRepeat(false);
		return result;
	}

	private static void SaveMethodList() throws IOException {
		BufferedOutputStream bout = null;
		ObjectOutputStream out = null;

		try {
			bout = new BufferedOutputStream(_ctx.openFileOutput(dataFile,
					Context.MODE_PRIVATE));
			out = new ObjectOutputStream(bout);
			out.writeObject(_methodList);
		} finally {
			if (bout != null) {
				try {
					bout.close();
				} catch (IOException ex) {
				}
			}

			if (out != null) {
				try {
					out.close();
				} catch (IOException ex) {
				}
			}
		}
	}

	public static void Begin() {
		// Calls still queued at depth 0 mean a batch is pending, so a new outer transaction is
		// refused.
		if ((_methodList.size() != 0) && (_transactionLevel == 0)) {
			throw new TransactionCoreException(
					TransactionCoreException.ErrCode.TransactionRun);
		}
		_transactionLevel++;
	}

	public static void Commit() throws IOException {
		synchronized (Sync) {
			// Decrement comes first. After two Begins, the first Commit leaves depth 1 and does
			// nothing, and the second reaches 0, saves and runs.
			if (--_transactionLevel == 0) {
				// The list is saved before running, so if the process stops mid-run, Initialize
				// replays the whole stored batch.
				SaveMethodList();

				Exec();
			}
		}
	}

	private static void Exec() throws IOException {
		for (AtomMethod atom : _methodList) {
			Exception exception = null;
			try {
				atom.invoke();
			} catch (IllegalArgumentException ex) {
				ex.printStackTrace();
				exception = ex;
			} catch (IllegalAccessException ex) {
				ex.printStackTrace();
				exception = ex;
			} catch (InvocationTargetException ex) {
				ex.printStackTrace();
				exception = ex;
			} catch (NoSuchMethodException ex) {
				ex.printStackTrace();
				exception = ex;
			} catch (ClassNotFoundException ex) {
				ex.printStackTrace();
				exception = ex;
			}

			// The first failure ends the loop. Later calls don't run, and the stored list stays
			// uncleared.
			if (exception != null)
				throw new RuntimeException(exception);
		}

		// Clearing and saving happen only after every call returns, so the empty file marks the
		// batch as done.
		_methodList.clear();

		SaveMethodList();
	}

	public static int Add(Class<?> cls, String name, Object... args) {
		synchronized (Sync) {
			if (_transactionLevel == 0) {
				Begin();
			}
			int result;

			try {
				result = _methodList.Add(cls, name, args);
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			}
			return result;
		}
	}

	public static void Reset(Context ctx) {

		// With the file gone, Initialize starts from a fresh empty list and drops any pending
		// calls instead of replaying them.
		ctx.deleteFile(dataFile);

		try {
			Initialize(ctx);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

/*
 * Turns text carrying inline {cmd} or {cmd=value} tags into calls on one or more PrinterDevice
 * objects, which all receive the same calls. Alignment helpers pad lines to a width kept in
 * PrintContext, which a double-width tag halves. FeedCut asks for the buffer to be printed through
 * PrintIt. Once _delayedPrintEvent is set, either by DelayPrint or by the background thread after
 * a print, printing runs on the caller's thread. Before that, _printEvent is set so the background
 * thread started in the constructor runs Print. UnInitialize interrupts that thread.
 */
package zenvilin.fiscalcore;

import android.annotation.SuppressLint;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import zenvilin.ManualResetEvent;
import zenvilin.fiscalcore.hardware.printer.PrinterDevice;
import zenvilin.log.EventChannel;
import zenvilin.log.EventLog;

public class DocPrinter {
	/**
	 * Group 1 is the tag name, which may not hold '=', '{' or '}', and group 3 is the optional
	 * value. "{wh=w}" gives "wh" and "w", while "{lf}" gives "lf" and a null value.
	 */
	private static final String RegExString = "\\{([^=}{]+)(=([^}]*))?\\}";

	public enum Align {
		Left, Center, Right;

		/**
		 * Filled from the enum constructor. Enum constants are built before other static fields
		 * are initialised, so it is created lazily instead of by an initialiser.
		 */
		private static SparseArray<Align> mappings;

		private static synchronized SparseArray<Align> getMappings() {
			if (mappings == null) {
				mappings = new SparseArray<DocPrinter.Align>();
			}
			return mappings;
		}

		Align() {
			getMappings().put(ordinal(), this);
		}

		/**
		 * Returns null for any value other than the ordinals 0 to 2.
		 */
		public static Align forValue(int value) {
			return getMappings().get(value);
		}
	}

	/**
	 * Read only when a DocPrinter is constructed; setCharPerLine changes the width afterwards.
	 */
	public static int DefaultCharPerLine = 48;

	private static Pattern _formatRegex = Pattern
			.compile(RegExString);

	private static final EventChannel EventChannel = EventLog
			.JoinLog("Document");

	private List<PrinterDevice> _printer;
	private PrintContext _context;
	private Thread _delayedPrintThread;
	private final ManualResetEvent _printEvent;
	private final ManualResetEvent _delayedPrintEvent;

	// Regex Indexes
	private final int CommandIndex = 1;
	private final int ValueIndex = 3;

	// Constuctor(s)
	public DocPrinter(PrinterDevice printer) {
		// The list starts with one device, and AddPrinter adds more that receive every later
		// command as well.
		_printer = new ArrayList<PrinterDevice>();
		_printer.add(printer);
		_context = new PrintContext(DefaultCharPerLine);
		_delayedPrintThread = new Thread(new DelayedPrint());
		_printEvent = new ManualResetEvent();
		_delayedPrintEvent = new ManualResetEvent();
		_delayedPrintThread.start();
	}

	public void AddPrinter(PrinterDevice printer) {
		_printer.add(printer);
	}

	public void FeedCut() {
		// Five line feeds and a cut, then the buffer is printed.
		Add("{lf}");
		Add("{lf}");
		Add("{lf}");
		Add("{lf}");
		Add("{lf}");

		Add("{cut}");
		PrintIt();
	}

	private void PrintIt() {
		if (_delayedPrintEvent.isSignalled()) {
			this.Print();
		} else {
			_printEvent.Set();
		}
	}

	public final void DelayPrint() {
		_delayedPrintEvent.Set();
	}

	public void setCharPerLine(int cpl) {
		_context.setCharPerLine(cpl);
	}

	@SuppressLint("DefaultLocale")
	public final void AddLine(Align align, String line) {
		// The raw length of the line, including any tags it holds, sets the centring. At 48
		// columns, "ABC" centred gives "%26.26s": 48 - (48 - 3) / 2 = 26, so 23 spaces are printed
		// before the text.
		AddLine(String.format(_context.getAlign(align, line.length()), line));
	}

	public final void AddLine(String line) {
		Add(line);
		// The feed is sent only after the text and its tags have been processed.
		for (PrinterDevice printer : _printer) {
			printer.LineFeed();
		}
	}

	@SuppressLint("DefaultLocale")
	public final void AddLine(String lineL, String lineR) {
		int width = _context.getCharPerLine();

		// At 48 columns, "Итого" (5 chars) and "100.00" (6 chars) fit, so the right part is
		// formatted "%43.43s" to end at column 48. When the two lengths sum to the width or more,
		// the left part takes one line and the right part is right-aligned on the next.
		if (width > (lineL.length() + lineR.length())) {
			width -= lineL.length();
			String format = String.format("%%%1$d.%1$ds", width);

			AddLine(String.format("%s%s", lineL, String.format(format, lineR)));
		} else {
			AddLine(lineL);
			AddLine(Align.Right, lineR);
		}
	}

	// Plain text is printed as is, {cmd} and {cmd=value} tags drive the printer
	public final void Add(String line) {
		// last marks the start of text not yet sent, and current is where the next search starts.
		int last = 0;
		int current = 0;
		Matcher match = _formatRegex.matcher(line);
		while (match.find(current)) {
			current = match.start();
			if (current > last) {
				// Plain text before a tag goes out first, so the output keeps its order.
				String partVal = line.substring(last, current);

				for (PrinterDevice printer : _printer) {
					printer.PrintLine(partVal);
				}
			}

			last = current;
			current = match.end();

			String param = match.group(ValueIndex);
			String cmd = match.group(CommandIndex);
			if (cmd.equals("cut")) {
				for (PrinterDevice printer : _printer) {
					printer.Cut();
				}
			} else if (cmd.equals("lf")) {
				for (PrinterDevice printer : _printer) {
					printer.LineFeed();
				}
			} else if (cmd.equals("eop")) {
				for (PrinterDevice printer : _printer) {
					printer.WaitEop();
				}
			} else if (cmd.equals("wh")) {
				boolean w = false;
				boolean h = false;

				if (param != null) {
					// Any 'w' or 'h' in the value turns on double width or height, and a bare {wh}
					// turns both off.
					w = param.contains("w");
					h = param.contains("h");
				}

				// Double width halves the usable columns, so 48 becomes 24 for later alignment.
				_context.setWidthDivider(w ? 2 : 1);
				for (PrinterDevice printer : _printer) {
					printer.WH(w, h);
				}
			} else if (cmd.equals("Ean13")) {
				for (PrinterDevice printer : _printer) {
					printer.Barcode(PrinterDevice.BarCode.Ean13, param);
				}
			} else {
				// An unknown tag is printed literally: last and current now span the whole match,
				// braces included.
				String partVal = line.substring(last, current);

				for (PrinterDevice printer : _printer) {
					printer.PrintLine(partVal);
				}
			}
			last = current;
		}

		// Sends whatever text follows the last tag, or the whole line when it holds no tags.
		if (current < line.length()) {
			String partVal = line.substring(current, line.length());

			for (PrinterDevice printer : _printer) {
				printer.PrintLine(partVal);
			}
		}
	}

	public final void Print() {
		for (PrinterDevice printer : _printer) {
			printer.PrintBuffer();
		}
	}

	public final void DebugPrintState() {
		System.out.printf("======= Document State ======");
		System.out.printf("======= Document End ======");
	}

	// #region UnInitialize

	public void UnInitialize() {
		_delayedPrintThread.interrupt();
	}

	// #endregion

	private class PrintContext {

		private int _charPerLine;
		private int _widthDivider;

		public PrintContext(int charPerLine) {
			_charPerLine = charPerLine;
			_widthDivider = 1;
		}

		public void setCharPerLine(int cpl) {
			_charPerLine = cpl;
		}

		public void setWidthDivider(int wd) {
			_widthDivider = wd;
		}

		private int getCharPerLine() {
			// Integer division, so 47 columns at double width give 23.
			return _charPerLine / _widthDivider;
		}

		@SuppressLint("DefaultLocale")
		public String getAlign(Align align, int length) {
			int charPerLine = getCharPerLine();
			String format;
			switch (align) {
			case Left:
				// Left-justified and truncated to the full width, for example "%-48.48s".
				format = String.format("%%-%1$d.%1$ds", charPerLine);
				break;
			case Center:
				// Only the left half of the spare space goes before the text; the rest is left
				// unfilled.
				if (charPerLine > length) {
					format = String.format("%%%1$d.%1$ds",
							charPerLine - (charPerLine - length) / 2);
				} else {
					format = String.format("%%%1$d.%1$ds", charPerLine);
				}
				break;
			case Right:
				format = String.format("%%%1$d.%1$ds", charPerLine);
				break;
			default:
				format = "%s";
				break;
			}
			return format;
		}
	}

	private class DelayedPrint implements Runnable {

		@Override
		public void run() {
			// Each signal of _printEvent triggers one print, after which later PrintIt calls print
			// on the caller's thread.
			while (_printEvent.Wait()) {
				Print();
				_delayedPrintEvent.Set();
			}
		}

	}

}

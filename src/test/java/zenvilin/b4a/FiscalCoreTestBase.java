package zenvilin.b4a;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.bignumbers.BigDecimalWrapper;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

/**
 * Runs FiscalCore over Core on a config of the code's own stand-ins, in a fresh directory, and
 * reads what PrinterDebug prints to standard output.
 */
public abstract class FiscalCoreTestBase {
	protected Context context;
	protected BA ba;
	protected File dir;
	protected FiscalCore fc;
	private PrintStream stdout;
	private ByteArrayOutputStream printed;

	/** The RecJournal section of the config, the last one. */
	protected abstract String journal();

	protected String config() {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<Core Path=\"" + dir.getAbsolutePath() + "\">\n"
				+ "<MainBoard>\n<Interface Name=\"PrinterDebug\"/>\n"
				+ "<Interface Name=\"EklzTestIo\" Num=\"0000012345\" Path=\"eklz.state\"/>\n"
				+ "<Interface Name=\"FileStorageInterface\" Path=\"fm.bin\" Length=\"131072\"/>\n"
				+ "<Device Type=\"RTC\" Model=\"CALENDAR\"/>\n"
				+ "<Device Type=\"Printer\" Model=\"PLAIN TEXT\" Interface=\"PrinterDebug\"/>\n"
				+ "<Device Type=\"EKLZ\" Interface=\"EklzTestIo\" StringLen=\"40\" Timeout=\"1000\"/>\n"
				+ "<Device Type=\"Storage\" Name=\"FM\" Interface=\"FileStorageInterface\"/>\n"
				+ "<Device Type=\"FiscalMemory\" Model=\"V4\" Storage=\"FM\"/>\n</MainBoard>\n"
				+ journal() + "\n</Core>\n";
	}

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		ba = new BA(context, null, null, "valnovio.FastPOS", "test");
		dir = new File(context.getFilesDir(), "core");
		stdout = System.out;
		printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		fc = init(config());
	}

	/** Starts again on the same config, as after a restart of the app. */
	protected void reinit() {
		fc.UnInitialize();
		fc = init(config());
	}

	protected FiscalCore init(String config) {
		FiscalCore core = new FiscalCore();
		if (!core.Initialize(new ByteArrayInputStream(config.getBytes(StandardCharsets.UTF_8)), ba))
			throw new AssertionError(core.getLastError());
		return core;
	}

	@After
	public void tearDown() {
		if (fc.IsInitialized())
			fc.UnInitialize();
		System.setOut(stdout);
	}

	/** What was printed since the last call. */
	protected String printed() {
		String s = new String(printed.toByteArray(), StandardCharsets.UTF_8);
		printed.reset();
		return s;
	}

	/** A sale of two items, 10.50 and 3 at 2.00, paid with 20.00; returns what it printed. */
	protected String sale() {
		assertTrue(fc.OpenDoc(FiscalCore.DOC_TYPE_SELL));
		assertTrue(fc.PrintRecItem2(bd("10.50"), "Tea"));
		assertTrue(fc.PrintRecItem4(bd("2.00"), bd("3"), "Bun"));
		assertTrue(fc.PrintRecTotal(bd("16.50")));
		assertTrue(fc.PrintRecItem(bd("20.00")));
		assertTrue(fc.CloseDoc());
		return printed();
	}

	/** A refund of 2 at 2.50; returns what it printed. */
	protected String refund() {
		assertTrue(fc.OpenDoc(FiscalCore.DOC_TYPE_SELL_REFUND));
		assertTrue(fc.PrintRecItem3(bd("2.50"), bd("2")));
		assertTrue(fc.PrintRecTotal(bd("5.00")));
		assertTrue(fc.CloseDoc());
		return printed();
	}

	protected static void assertContains(String text, String... parts) {
		for (String part : parts)
			assertTrue("no \"" + part + "\" in:\n" + text, text.contains(part));
	}

	/** A line that ends with the amount, e.g. "ПРОДАЖ:" ... "=16.50", as X and Z print it. */
	protected static String line(String left, String amount) {
		return "\n" + left + " ".repeat(48 - left.length() - amount.length()) + amount + "\n";
	}

	protected static BigDecimalWrapper bd(String value) {
		BigDecimalWrapper w = new BigDecimalWrapper();
		w.Initialize(value);
		return w;
	}
}

/*
 * Drives FiscalCore through whole documents on the UNFISCAL journal and checks the text that
 * printed() returns, the document state and the refusals. The calls follow the order the core
 * accepts: OpenDoc, items, an optional subtotal and total, payment through PrintRecItem, then
 * CloseDoc or CancelDoc. journal() gives the RecJournal element that config() contains, so the
 * tests that re-initialise edit that text. Some tests damage UNFISCAL.state in dir to see how the
 * core reacts to saved state it cannot use.
 */
package zenvilin.b4a;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zenvilin.text.encoding.UTF8;

/** The jobs of FiscalCore on the unfiscal journal. */
@RunWith(RobolectricTestRunner.class)
public class UnfiscalTest extends FiscalCoreTestBase {
	@Override
	protected String journal() {
		// Only a Type and no settings; the no-type test removes even that by replacing this exact
		// string in config().
		return "<RecJournal Type=\"UNFISCAL\"/>";
	}

	@Test
	public void saleOfTwoItemsAndPaymentPrintsTheirTotal() {
		assertTrue(fc.OpenDoc(FiscalCore.DOC_TYPE_SELL));
		assertTrue(fc.PrintRecItem2(bd("10.50"), "Tea"));
		// Price comes first and quantity second, as the printed "Bun 3*2.00" =6.00 shows, so the
		// document holds 10.50 + 6.00 = 16.50.
		assertTrue(fc.PrintRecItem4(bd("2.00"), bd("3"), "Bun"));
		assertTrue(fc.PrintRecSubTotal(bd("16.50")));
		// compareTo ignores scale, where BigDecimal.equals would tell 16.5 from 16.50.
		assertEquals(0, fc.getDocTotal().getObject().compareTo(new java.math.BigDecimal("16.50")));
		assertTrue(fc.PrintRecTotal(bd("16.50")));
		assertEquals(FiscalCore.DOC_STATE_TOTAL, fc.getDocState());
		// Once the total is given, PrintRecItem is the payment: 20.00 tendered against 16.50.
		assertTrue(fc.PrintRecItem(bd("20.00")));
		assertTrue(fc.CloseDoc());
		assertEquals(FiscalCore.DOC_STATE_CLOSED, fc.getDocState());
		String out = printed();
		assertContains(out, "ПРОДАЖА", line("Tea", "=10.50"), line("Bun 3*2.00", "=6.00"), line("ПОДИТОГ:", "=16.50"), "=20.00");
		// (?s) lets .* cross line ends, so the total must stand alone on its line, padded with
		// spaces before =16.50.
		assertTrue(out, out.matches("(?s).*\nИТОГО: +=16\\.50\n.*"));
	}

	@Test
	public void refundPrintsAsRefundAndXZPrintTheDayTotals() {
		sale();
		assertContains(refund(), "ВОЗВРАТ ПРОДАЖИ", "=5.00");
		assertTrue(fc.PrintXReport());
		assertContains(printed(), "X-ОТЧЕТ №1", line("ПРОДАЖ:", "=16.50"), line("ВОЗВРАТОВ ПРОДАЖ:", "=5.00"));
		assertTrue(fc.PrintZReport());
		assertContains(printed(), "Z-ОТЧЕТ №1", line("ПРОДАЖ:", "=16.50"), line("ВОЗВРАТОВ ПРОДАЖ:", "=5.00"));
		// A second Z report takes the next number and starts from zero, so no 16.50 is left in it.
		assertTrue(fc.PrintZReport());
		String z2 = printed();
		assertContains(z2, "Z-ОТЧЕТ №2", line("ПРОДАЖ:", "=0.00"));
		assertFalse(z2.contains("=16.50"));
	}

	@Test
	public void paidInOutAndUnfiscalText() {
		assertTrue(fc.OpenDoc(FiscalCore.DOC_TYPE_PAID_IN));
		assertTrue(fc.PrintRecItem(bd("100")));
		assertTrue(fc.CloseDoc());
		assertContains(printed(), "ВНЕСЕНИЕ", "=100.00");
		assertTrue(fc.OpenDoc(FiscalCore.DOC_TYPE_PAID_OUT));
		assertTrue(fc.PrintRecItem(bd("30")));
		assertTrue(fc.CloseDoc());
		assertContains(printed(), "ВЫПЛАТА", "=30.00");
		assertTrue(fc.OpenDoc(FiscalCore.DOC_TYPE_UNFISCAL));
		// Brace markup is consumed rather than printed: {wh=w}…{wh} and {lf} leave "BIGsmall" then
		// a line end, and no '{' remains.
		assertTrue(fc.Print("{wh=w}BIG{wh}small{lf}"));
		assertTrue(fc.PrintLine(FiscalCore.ALIGN_RIGHT, "right"));
		assertTrue(fc.CloseDoc());
		String out = printed();
		assertContains(out, "НЕФИСКАЛЬНЫЙ ДОКУМЕНТ", "\nBIGsmall\n", line("", "right"));
		assertFalse(out, out.contains("{"));
		// a code page printer (ESCPOS, Cp866) gets the text with no zero byte after it
		fc.UnInitialize();
		// If config() lost the words PLAIN TEXT, replace would change nothing and this part would
		// run on the plain printer again.
		fc = init(config().replace("PLAIN TEXT", "ESCPOS"));
		assertTrue(fc.OpenDoc(FiscalCore.DOC_TYPE_UNFISCAL));
		assertTrue(fc.PrintLine(FiscalCore.ALIGN_RIGHT, "right"));
		assertTrue(fc.CloseDoc());
		assertContains(printed(), line("", "right"));
	}

	@Test
	public void cancelledSaleIsNotCounted() {
		assertTrue(fc.OpenDoc(FiscalCore.DOC_TYPE_SELL));
		assertTrue(fc.PrintRecItem(bd("7.00")));
		assertTrue(fc.CancelDoc());
		assertEquals(FiscalCore.DOC_STATE_CLOSED, fc.getDocState());
		assertContains(printed(), "***ДОКУМЕНТ СТОРНИРОВАН***");
		assertTrue(fc.PrintXReport());
		String x = printed();
		assertContains(x, line("ПРОДАЖ:", "=0.00"));
		// The 7.00 must sit after the АННУЛИРОВАНИЯ heading; without that heading indexOf gives -1
		// and substring throws.
		assertContains(x.substring(x.indexOf("АННУЛИРОВАНИЯ")), line("ПРОДАЖ:", "=7.00"));
	}

	@Test
	public void refusals() {
		// a closed document takes no item and no close
		assertFalse(fc.PrintRecItem(bd("1.00")));
		assertFalse(fc.CloseDoc());
		// An unknown document type fails, with an IllegalArgumentException as the cause of the
		// last error.
		assertFalse(fc.OpenDoc(999));
		assertTrue(fc.getLastError().getCause() instanceof IllegalArgumentException);
		assertTrue(fc.OpenDoc(FiscalCore.DOC_TYPE_SELL));
		assertFalse(fc.OpenDoc(FiscalCore.DOC_TYPE_SELL));
		// a wrong total blocks payment and close until the right one is given
		fc.setCheckTotal(true);
		// Two at 2.50 make 5.00, so the total of 4.00 is accepted but leaves payment and close
		// refused until 5.00 is given.
		assertTrue(fc.PrintRecItem3(bd("2.50"), bd("2")));
		assertTrue(fc.PrintRecTotal(bd("4.00")));
		assertFalse(fc.PrintRecItem(bd("5.00")));
		assertFalse(fc.CloseDoc());
		assertTrue(fc.PrintRecTotal(bd("5.00")));
		assertTrue(fc.CloseDoc());
		// without its MainBoard section the core refuses every document
		FiscalCore bare = new FiscalCore();
		String config = "<Core Path=\"" + dir + "\">\n" + journal() + "\n</Core>";
		assertTrue(bare.Initialize(new ByteArrayInputStream(config.getBytes(StandardCharsets.UTF_8)), ba));
		assertFalse(bare.OpenDoc(FiscalCore.DOC_TYPE_SELL));
		// Initialize succeeds without MainBoard; the failure shows only at OpenDoc, and here the
		// last error itself is the NullPointerException.
		assertTrue(bare.getLastError() instanceof NullPointerException);
	}

	@Test
	public void saleIsRefusedWhenTheJournalStateCannotBeSaved() {
		File state = new File(dir, "UNFISCAL.state");
		// The && needs the file to exist first; a directory in its place makes saving the state
		// fail.
		assertTrue(state.delete() && state.mkdir());
		assertFalse(fc.OpenDoc(FiscalCore.DOC_TYPE_SELL));
	}

	@Test
	public void journalStateCutShortIsKeptAndSelfTestReportsTheInitialisationFailure() throws Exception {
		sale();
		fc.UnInitialize();
		File state = new File(dir, "UNFISCAL.state");
		// Keeps the first half of the bytes, e.g. 50 of a 100-byte file.
		byte[] cut = Arrays.copyOf(Files.readAllBytes(state.toPath()), (int) state.length() / 2);
		Files.write(state.toPath(), cut);
		fc = init(config());
		// SelfTest gives true when it reports a failure and false when the core is ready.
		assertTrue(fc.SelfTest());
		assertContains(printed(), "СБОЙ ИНИЦИАЛИЗАЦИИ!", "ККМ БЛОКИРОВАНА");
		// The damaged file is left as it was, not overwritten.
		assertArrayEquals(cut, Files.readAllBytes(state.toPath()));
	}

	@Test
	public void plainTextEncodingReadsBackWhatItWrites() {
		UTF8 utf8 = new UTF8();
		assertEquals("Чек №1", new String(utf8.GetChars(utf8.GetBytes("Чек №1"))));
	}

	@Test
	public void journalWithoutTypeMakesSelfTestReportTheInitialisationFailure() {
		fc.UnInitialize();
		fc = init(config().replace(journal(), "<RecJournal/>"));
		assertTrue(fc.SelfTest());
		assertContains(printed(), "СБОЙ ИНИЦИАЛИЗАЦИИ!", "ОШИБКА :", "ККМ БЛОКИРОВАНА");
	}

	@Test
	public void selfTestAndReset() {
		assertFalse(fc.SelfTest());
		assertContains(printed(), "АВТОТЕСТИРОВАНИЕ", "ККМ ГОТОВА К РАБОТЕ");
		sale();
		// After Reset and re-initialisation the earlier sale no longer counts.
		assertTrue(fc.Reset());
		reinit();
		assertTrue(fc.PrintXReport());
		assertContains(printed(), line("ПРОДАЖ:", "=0.00"));
	}
}

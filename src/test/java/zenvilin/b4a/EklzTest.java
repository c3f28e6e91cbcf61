/*
 * Runs FiscalCore on the app's config_core.xml asset and checks what it prints for formatting,
 * registration, EKLZ activation, documents and the fiscal memory and EKLZ reports. The base class
 * builds the core from config() before each test, and format() restarts it on the same config, so
 * a test that changes zSlots must do so before format or register. register() formats, restarts,
 * then registers. printed() empties the captured output, so each assertion sees only the latest
 * job.
 */
package zenvilin.b4a;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zenvilin.eklz.StringLength;
import zenvilin.eklz.test.EklzTestIo;
import zenvilin.fiscalcore.hardware.eklz.EklzDevice;

/**
 * The jobs of FiscalCore on the app's own config_core.xml: the fiscal journal with the EKLZ
 * emulator and the fiscal memory in a file.
 */
@RunWith(RobolectricTestRunner.class)
public class EklzTest extends FiscalCoreTestBase {
	/** The Z record slots of the fiscal memory: config_core.xml's 2000, unless a test sets fewer. */
	private int zSlots = 2000;

	@Override
	protected String journal() {
		return null;
	}

	@Override
	protected String config() {
		try (InputStream in = context.getAssets().open("config_core.xml")) {
			// Only the literal Count="2000" is replaced, so zSlots takes effect only while the
			// asset holds that exact text; at 2000 the config stays as it is.
			return new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("Count=\"2000\"", "Count=\"" + zSlots + "\"");
		} catch (IOException e) {
			// An unreadable asset fails the test instead of starting the core on no config.
			throw new AssertionError(e);
		}
	}

	/** A fresh fiscal memory is formatted, then the core starts again on it. */
	private void format() {
		// The fresh memory must be formatted first; reinit starts a new core on it and printed()
		// discards what formatting and the start printed.
		assertTrue(fc.FiscalMemoryFormat("0000012345"));
		reinit();
		printed();
	}

	private void register() {
		format();
		assertTrue(fc.Register("7701234567", "123456789012", "12345"));
		assertContains(printed(), "РЕГИСТРАЦИЯ №1", "Фискализация ККМ №0000012345", "Фискализация выполнена КПК");
	}

	@Test
	public void freshStartIsBlockedUntilFormatted() {
		assertTrue(fc.SelfTest());
		// SelfTest returns true here, with the init failure and the block printed, but false below
		// once formatted and ready.
		assertContains(printed(), "СБОЙ ИНИЦИАЛИЗАЦИИ!", "CrcErr", "ККМ БЛОКИРОВАНА");
		format();
		assertFalse(fc.SelfTest());
		assertContains(printed(), "ККМ: 0000012345", "ЭКЛЗ:0000012345", "ККМ НЕ ФИСКАЛИЗИРОВАНА", "ККМ ГОТОВА К РАБОТЕ");
	}

	@Test
	public void reformattedMemoryIsReadyWithoutRestart() {
		format();
		// A second format on the running core, with no reinit, must leave it ready and must not
		// report an uninitialized fiscal memory.
		assertTrue(fc.FiscalMemoryFormat("0000012345"));
		printed();
		assertFalse(fc.SelfTest());
		String out = printed();
		assertContains(out, "ККМ: 0000012345", "ККМ НЕ ФИСКАЛИЗИРОВАНА", "ККМ ГОТОВА К РАБОТЕ");
		assertFalse(out, out.contains("ФП НЕ ИНИЦИАЛИЗИРОВАНА"));
	}

	@Test
	public void eklzActivation() {
		format();
		assertTrue(fc.EKLZActivate());
		assertContains(printed(), "АКТИВИЗАЦИЯ ЭКЛЗ", "ЭКЛЗ:0000012345");
		assertTrue(fc.EKLZActivateReport());
		assertContains(printed(), "ИТОГ АКТИВИЗАЦИИ ЭКЛЗ", "MSTAR-TK");
	}

	@Test
	public void textActivationAndCloseOnAFortyCharacterIndicatorAnswerTheirKpk() {
		// A state file of its own keeps this EKLZ apart from the core's eklz.state.
		EklzTestIo io = new EklzTestIo("0000012345", new File(context.getFilesDir(), "text.state").getPath());
		assertTrue(io.Initialize());
		// String length 40 and timeout 1000, the same as the base config's EKLZ device.
		EklzDevice eklz = new EklzDevice(StringLength._40, io, 1000);
		Date now = new Date();
		String activated = eklz.Activate(true, now, "0000012345", "7701234567", "123456789012", 1, "MSTAR-TK");
		assertTrue(activated, eklz.getActivated());
		// DocClose must answer something other than the activation text, which both asserts use as
		// their message.
		assertNotEquals(activated, eklz.DocClose(true, now, 1));
	}

	@Test
	public void registeredSaleRefundCancelAndZ() {
		register();
		assertContains(sale(), "ИНН: 7701234567", "РЕГ: 123456789012", line("Bun 3*2.00", "=6.00"), "***Фискальный документ***");
		assertContains(refund(), "ВОЗВРАТ ПРОДАЖИ", "***Фискальный документ***");
		assertTrue(fc.OpenDoc(FiscalCore.DOC_TYPE_SELL));
		assertTrue(fc.PrintRecItem(bd("7.00")));
		assertTrue(fc.CancelDoc());
		assertContains(printed(), "***ДОКУМЕНТ СТОРНИРОВАН***");
		assertTrue(fc.PrintXReport());
		String x = printed();
		// Sales total 16.50 from sale() (10.50 plus 3 at 2.00) and refunds 5.00 from refund() (2
		// at 2.50); the cancelled 7.00 is not among the sales.
		assertContains(x, "X-ОТЧЕТ №1", line("ПРОДАЖ:", "=16.50"), line("ВОЗВРАТОВ ПРОДАЖ:", "=5.00"));
		// The 7.00 is searched only after the annulment heading, so the cancelled document is
		// counted there.
		assertContains(x.substring(x.indexOf("АННУЛИРОВАНИЯ")), line("ПРОДАЖ:", "=7.00"));
		assertTrue(fc.PrintZReport());
		assertContains(printed(), "Z-ОТЧЕТ №1", line("ПРОДАЖ:", "=16.50"));
		assertFalse(fc.SelfTest());
		assertContains(printed(), "ККМ ГОТОВА К РАБОТЕ");
		// the EKLZ saved to its file passes the init when loaded again
		assertTrue(new EklzTestIo("0000012345", new File(context.getFilesDir(), "eklz.state").getPath()).Initialize());
	}

	@Test
	public void fiscalMemoryReports() {
		zSlots = 2; // two Z reports fill the section
		register();
		sale();
		// With two slots, these two Z reports fill the section: shift 1 holds the 16.50 sale,
		// shift 2 none.
		assertTrue(fc.PrintZReport());
		assertTrue(fc.PrintZReport());
		printed();
		// Shift numbers 1 to 5 list both shifts; 1 to 1 lists only the first.
		assertTrue(fc.FiscalReportByNum(true, 1, 5));
		String byNum = printed();
		assertContains(byNum, "ФИСКАЛИЗАЦИЯ", "ИНН: 7701234567", "АКТИВИЗАЦИЯ ЭКЛЗ №0001", "СМЕНА №0001", line("ПРОДАЖ:", "=16.50"), "СМЕНА №0002");
		assertTrue(fc.FiscalReportByNum(true, 1, 1));
		assertFalse(printed().contains("СМЕНА №0002"));
		// From 0 to a day ahead covers both shifts; 0 to 86400000 ms, the first day after the
		// epoch, covers none, though fiscalization is still printed.
		assertTrue(fc.FiscalReportByDate(true, 0, System.currentTimeMillis() + 86400000L));
		assertContains(printed(), "СМЕНА №0001", line("ПРОДАЖ:", "=16.50"), "СМЕНА №0002");
		assertTrue(fc.FiscalReportByDate(true, 0, 86400000L));
		String none = printed();
		assertContains(none, "ФИСКАЛИЗАЦИЯ");
		assertFalse(none, none.contains("СМЕНА №"));
	}

	@Test
	public void eklzReports() {
		register();
		sale();
		assertTrue(fc.EKLZActivateReport());
		// After registration and a sale the activation summary prints the text checked here, not
		// the one checked in eklzActivation.
		assertContains(printed(), "ИТОГ АКТИВИЗАЦИИ ЭКЛЗ", "MSPOS-K");
		assertTrue(fc.EKLZByNumReport(true, 1, 5));
		assertContains(printed(), "ЭКЛЗ ПО НОМЕРАМ СМЕН");
		assertTrue(fc.EKLZByDateReport(true, 0, System.currentTimeMillis()));
		assertContains(printed(), "ЭКЛЗ ПО ДАТАМ СМЕН");
		// Document 2 by number is looked up in the EKLZ and printed with the text checked here.
		assertTrue(fc.EKLZDocByKPKReport(2));
		assertContains(printed(), "ДОКУМЕНТ ИЗ ЭКЛЗ ПО НОМЕРУ КПК", "MSPOS-K");
		assertTrue(fc.EKLZTotalsByNum(1));
		assertContains(printed(), "ИТОГИ СМЕНЫ ПО НОМЕРУ СМЕНЫ");
		assertTrue(fc.EKLZJournalByNum(1));
		assertContains(printed(), "КОНТРОЛЬНАЯ ЛЕНТА ПО НОМЕРУ СМЕНЫ");
		assertTrue(fc.EKLZDebugInitialize());
		assertTrue(fc.EKLZClose());
		assertContains(printed(), "АРХИВ ЭКЛЗ ЗАКРЫТ");
	}
}

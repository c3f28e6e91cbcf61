/*
 * Checks what the virtual fiscal printer prints for a sale, a refund and the service screen's
 * jobs, by sending standard output into a buffer and reading it back after each tap. The model is
 * chosen in setup before System.out is swapped, so only the jobs after that point are captured.
 * printed() empties the buffer each time, so each assertion sees only the latest job's text.
 * restore hands the real stream back after each test.
 */
package valnovio.FastPOS;

import android.app.Activity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The virtual fiscal printer (printerfiscal): FiscalCore on the app's config_core.xml, whose
 * printer is the core's own stand-in on standard output.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1000dp-h600dp-mdpi")
public class PrintVirtualFiscalTest extends PrintTestBase {
	/**
	 * Taken when the test instance is made, before any test swaps System.out, so restore can put
	 * the real stream back.
	 */
	private final PrintStream stdout = System.out;
	private final ByteArrayOutputStream paper = new ByteArrayOutputStream();

	@After
	public void restore() {
		System.setOut(stdout);
	}

	private String printed() {
		// NUL characters are dropped so the text can be matched with contains; reset empties the
		// buffer so the next job starts from nothing.
		String s = new String(paper.toByteArray(), StandardCharsets.UTF_8).replace("\0", "");
		paper.reset();
		return s;
	}

	private static String line(String left, String right) {
		// Pads the gap so both parts fill a 48-character line, e.g. "Becks 2*1.50" (12) and
		// "=3.00" (5) get 31 spaces between them.
		return "\n" + left + " ".repeat(48 - left.length() - right.length()) + right + "\n";
	}

	@Test
	public void saleRefundAndServiceJobs() throws Exception {
		choose("Virtual Fiscal Printer", "");
		System.setOut(new PrintStream(paper, true, "UTF-8"));
		Activity pos = open("Sales");
		sale(pos);
		assertContains(printed(), "ПРОДАЖА", "Example Shop", line("Becks 2*1.50", "=3.00"), line("Staropramen 1*1.90", "=1.90"),
				"\nИТОГО:             =4.90\n", "Thank you for your visit");
		// One Becks refunded at 1.50, so the X report below shows 4.90 of sales and 1.50 of
		// refunds.
		click(pos, "Becks");
		click(pos, "Refund");
		assertContains(printed(), "ВОЗВРАТ ПРОДАЖИ", line("Becks 1*1.50", "=1.50"), "\nИТОГО:             =1.50\n");
		Activity service = open("Service");
		click(service, "X report");
		assertContains(printed(), "X-ОТЧЕТ №1", line("ПРОДАЖ:", "=4.90"), line("ВОЗВРАТОВ ПРОДАЖ:", "=1.50"));
		click(service, "Z report");
		assertContains(printed(), "Z-ОТЧЕТ №1", line("ПРОДАЖ:", "=4.90"));
		servicescreen.mostCurrent._eamount.getObject().setText("100");
		click(service, "Cash in");
		assertContains(printed(), "ВНЕСЕНИЕ", "=100.00");
		servicescreen.mostCurrent._eamount.getObject().setText("30");
		click(service, "Cash out");
		assertContains(printed(), "ВЫПЛАТА", "=30.00");
		click(service, "Non-fiscal slip");
		// The slip prints the amount still in the field from cash out, 30.
		assertContains(printed(), "НЕФИСКАЛЬНЫЙ ДОКУМЕНТ", "\n30 ");
	}
}

/*
 * Robolectric tests of receipts and service-screen reports on one fiscal printer model chosen by
 * name. Results are checked through a journal file whose path is set in the fptr.journal system
 * property. The PrintTestBase helpers pair a device, choose the model, open screens and ring up
 * the standard sale. noJournal clears the property after each test, so a later test does not write
 * to the deleted temp file.
 */
package valnovio.FastPOS;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A receipt and the service screen's reports on the Atol FPrint-11PTK (printeratol), through the driver library's device stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1000dp-h600dp-mdpi")
public class PrintAtolTest extends PrintTestBase {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void noJournal() {
		System.clearProperty("fptr.journal");
	}

	@Test
	public void saleAndReportsOnFprint11() throws Exception {
		// A fresh journal file for each test, in a temporary folder that is removed afterwards.
		File journal = tmp.newFile("journal.txt");
		System.setProperty("fptr.journal", journal.getPath());
		paired(1);
		choose("FPrint-11PTK", "");
		sale(open("Sales"));
		android.app.Activity service = open("Service");
		click(service, "X report");
		click(service, "Z report");
		// each dispatch connects the device again; the device keeps its shift
		sale(open("Sales"));
		List<String> lines = Files.readAllLines(journal.toPath(), StandardCharsets.UTF_8);
		// With the DEVICE connection lines removed, the order is: receipt 1, X and Z reports of
		// shift 1, then receipt 2 opening in shift 2 after the Z report.
		lines.removeIf(l -> l.startsWith("DEVICE"));
		// The lines are 2 × 1.50 = 3.00 and 1 × 1.90 = 1.90, so the total is 3.00 + 1.90 = 4.90.
		assertEquals(List.of("OPEN 1 SHIFT 1", "ITEM Becks|1.50|2.000|3.00", "ITEM Staropramen|1.90|1.000|1.90", "PAYMENT 0|4.90",
				"CLOSE 1 TOTAL 4.90", "REPORT X SHIFT 1 CHECKS 1 TOTAL 4.90", "REPORT Z SHIFT 1 CHECKS 1 TOTAL 4.90", "OPEN 2 SHIFT 2"),
				lines.subList(0, 8));
	}

	@Test
	public void deviceChosenOfSeveralPairedGetsTheDefaultModelAndPort() throws Exception {
		File journal = tmp.newFile("journal.txt");
		System.setProperty("fptr.journal", journal.getPath());
		// Two paired devices, given as name, address and number and separated by ';'; the sale
		// picks "Bar" when saving, and its address appears in the first journal line.
		System.setProperty(anywheresoftware.b4a.objects.Serial.PAIRED_DEVICES, "Counter,00:11:22:33:44:55,1;Bar,66:77:88:99:AA:BB,2");
		choose("FPrint-11PTK", "");
		android.app.Activity pos = open("Sales");
		click(pos, "Beer");
		click(pos, "Becks");
		click(pos, "Becks");
		click(pos, "Staropramen");
		Start.choose(posscreen.mostCurrent._bsave, "Bar");
		List<String> lines = Files.readAllLines(journal.toPath(), StandardCharsets.UTF_8);
		assertEquals("DEVICE Model=51 Port=BLUETOOTH MACAddress=66:77:88:99:AA:BB", lines.get(0));
		assertEquals("CLOSE 1 TOTAL 4.90", lines.get(lines.size() - 1));
	}

	@Test
	public void noPairedDeviceIsReportedAndTheAppGoesOn() throws Exception {
		choose("FPrint-11PTK", "");
		android.app.Activity pos = open("Sales");
		// answer is set before the sale so that the modal error message gets answered, and its
		// text is returned through the Future.
		java.util.concurrent.Future<String> shown = answer(android.content.DialogInterface.BUTTON_POSITIVE);
		sale(pos);
		assertEquals("Printer: No paired Bluetooth printer.", shown(shown));
		// The sale is still cleared after the print error, and the screen goes on taking items.
		assertEquals(0, sales._getitemcount(null));
		click(pos, "Becks");
		assertEquals(1, sales._getitemcount(null));
	}
}

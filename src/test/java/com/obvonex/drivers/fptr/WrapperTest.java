/*
 * Drives the Wrapper driver through receipts and reports and compares the text journal in a
 * temporary file, named by the "fptr.journal" property, with the expected lines. connect() builds
 * a class-module BA whose event target is PrinterModule, so the driver's "AtolPrinter"
 * askforzreport event lands in _atolprinter_askforzreport. That handler prints the Z report and
 * reopens the check through the static driver that connect() stores.
 */
package com.obvonex.drivers.fptr;

import static org.junit.Assert.assertEquals;

import anywheresoftware.b4a.BA;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** AtolDriver as valnovio.FastPOS.printeratol drives it, against the device stand-in's journal. */
@RunWith(RobolectricTestRunner.class)
public class WrapperTest {

	/** The event sub, as printeratol answers "yes" to it: a Z report, then the check again. */
	public static class PrinterModule {
		static Wrapper printerdriver;
		/**
		 * Counts handler calls; connect() resets it because the static outlives each test.
		 */
		static int asked;

		public static String _atolprinter_askforzreport() {
			asked++;
			printerdriver.PrintZReport();
			printerdriver.OpenCheck();
			return "";
		}
	}

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private File journal;

	@Before
	public void setUp() throws Exception {
		journal = tmp.newFile("journal.txt");
		System.setProperty("fptr.journal", journal.getPath());
	}

	@After
	public void tearDown() {
		// Both properties are process-wide, so they are cleared to keep a shiftHours of "0" out of
		// the next test.
		System.clearProperty("fptr.journal");
		System.clearProperty("fptr.shiftHours");
	}

	private Wrapper connect() throws Exception {
		// the BA of a class module, as printeratol hands on its own
		BA process = new BA(RuntimeEnvironment.getApplication(), null, null, "valnovio.FastPOS", "test");
		BA ba = new BA(process, new PrinterModule(), null, "test");
		Wrapper driver = new Wrapper();
		PrinterModule.printerdriver = driver;
		PrinterModule.asked = 0;
		driver.Initialize(ba, "AtolPrinter");
		// Of these values only "BLUETOOTH", "51" and the address appear in the journal, in its
		// DEVICE line.
		driver.PutDeviceSettigns(new String[] {"FPrint-11", "BLUETOOTH", "51", "00:11:22:33:44:55",
				"0", "1", "30", "1", "0"});
		driver.Enable();
		return driver;
	}

	private List<String> journal() throws Exception {
		return Files.readAllLines(journal.toPath(), StandardCharsets.UTF_8);
	}

	@Test
	public void receiptsAndReportsLandInTheJournal() throws Exception {
		Wrapper driver = connect();
		driver.OpenCheck();
		driver.addProduct("Кофе", 120.5, 2);
		driver.addProduct("Булочка", 45, 1.5);
		driver.WriteText("Спасибо");
		driver.Payment(1);
		driver.OpenCheck();
		driver.addProduct("Чай", 80, 1);
		driver.Payment(0);
		driver.PrintXReport();
		driver.PrintZReport();

		// Each item total is price times quantity: 120.5 × 2 = 241.00 and 45 × 1.5 = 67.50, so
		// check 1 closes at 308.50, and adding check 2's 80.00 gives 388.50 over 2 checks in both
		// reports.
		assertEquals(Arrays.asList(
				"DEVICE Model=51 Port=BLUETOOTH MACAddress=00:11:22:33:44:55",
				"OPEN 1 SHIFT 1",
				"ITEM Кофе|120.50|2.000|241.00",
				"ITEM Булочка|45.00|1.500|67.50",
				"TEXT Спасибо",
				"PAYMENT 1|308.50",
				"CLOSE 1 TOTAL 308.50",
				"OPEN 2 SHIFT 1",
				"ITEM Чай|80.00|1.000|80.00",
				"PAYMENT 0|80.00",
				"CLOSE 2 TOTAL 80.00",
				"REPORT X SHIFT 1 CHECKS 2 TOTAL 388.50",
				"REPORT Z SHIFT 1 CHECKS 2 TOTAL 388.50"), journal());
	}

	@Test
	public void anExpiredShiftAsksForTheZReport() throws Exception {
		// With a shift length of 0 hours the first shift has expired by check 2, so the event is
		// raised once; the handler's Z report closes shift 1 and its OpenCheck starts check 2 in
		// shift 2.
		System.setProperty("fptr.shiftHours", "0");
		Wrapper driver = connect();
		driver.OpenCheck();
		driver.addProduct("Кофе", 100, 1);
		driver.Payment(0);
		driver.OpenCheck();
		driver.addProduct("Чай", 50, 1);
		driver.Payment(2);

		assertEquals(1, PrinterModule.asked);
		assertEquals(Arrays.asList(
				"DEVICE Model=51 Port=BLUETOOTH MACAddress=00:11:22:33:44:55",
				"OPEN 1 SHIFT 1",
				"ITEM Кофе|100.00|1.000|100.00",
				"PAYMENT 0|100.00",
				"CLOSE 1 TOTAL 100.00",
				"REPORT Z SHIFT 1 CHECKS 1 TOTAL 100.00",
				"OPEN 2 SHIFT 2",
				"ITEM Чай|50.00|1.000|50.00",
				"PAYMENT 2|50.00",
				"CLOSE 2 TOTAL 50.00"), journal());
	}
}

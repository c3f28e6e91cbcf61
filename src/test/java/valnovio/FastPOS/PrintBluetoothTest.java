package valnovio.FastPOS;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;

import java.util.Arrays;
import java.util.concurrent.Future;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import devices.PrinterListener;

/** Receipts on Bluetooth ESC/POS printers (printerbt), the paired device linked to a stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1000dp-h600dp-mdpi")
public class PrintBluetoothTest extends PrintTestBase {
	@Test
	public void saleOnDatecsDpp250() throws Exception {
		try (PrinterListener printer = new PrinterListener(0)) {
			paired(printer.getPort());
			choose("Datecs DPP250", "");
			sale(open("Sales"));
			await(printer, 1);
			byte[] bytes = printer.received();
			assertArrayEquals(new byte[] {0x1B, 0x75, 0x11}, Arrays.copyOf(bytes, 3));
			assertContains(text(bytes, "windows-1251"), "Example Shop", String.format("\r\n 2 x %-20s %6s\r\n", "Becks", "3.00"),
					String.format("\r\n 1 x %-20s %6s\r\n", "Staropramen", "1.90"), String.format("%32s\r\n", "Cash: 4.90"),
					"Thank you for your visit    \r\n\u001Bp\u0000d\u044A\u001Bp\u0001d\u044A");
		}
	}

	@Test
	public void refusedLinkIsReportedAndPrintAgainSendsTheReceipt() throws Exception {
		PrinterListener gone = new PrinterListener(0);
		int port = gone.getPort();
		gone.close();
		paired(port);
		choose("Bixolon SPP-R300", "");
		android.app.Activity pos = open("Sales");
		PrinterListener[] printer = new PrinterListener[1];
		Future<String> shown = answer(DialogInterface.BUTTON_POSITIVE, () -> printer[0] = new PrinterListener(port));
		sale(pos);
		assertEquals("Printer: Printer error. Print again?", shown(shown));
		try (PrinterListener p = printer[0]) {
			await(p, 1);
			byte[] bytes = p.received();
			assertArrayEquals(new byte[] {0x1B, 0x74, 0x1C}, Arrays.copyOf(bytes, 3));
			assertContains(text(bytes, "windows-1251"), "Becks", String.format("%48s\r\n", "Cash: 4.90"));
		}
	}
}

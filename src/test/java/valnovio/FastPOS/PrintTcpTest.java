package valnovio.FastPOS;

import static org.junit.Assert.assertArrayEquals;

import android.app.Activity;
import android.content.DialogInterface;

import java.util.Arrays;
import java.util.concurrent.Future;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import devices.PrinterListener;

/** Receipts on a TCP printer (printertcp), reached at the host and port of the printer parameters. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1000dp-h600dp-mdpi")
public class PrintTcpTest extends PrintTestBase {
	@Test
	public void saleOnStarTsp700() throws Exception {
		try (PrinterListener printer = new PrinterListener(0)) {
			choose("Star TSP700", "127.0.0.1," + printer.getPort());
			sale(open("Sales"));
			await(printer, 1);
			byte[] bytes = printer.received();
			String out = text(bytes, "windows-1251");
			// the model's init string, the header, items, payment and footer, the feed, the drawer kick
			assertArrayEquals(new byte[] {0x1B, 0x1D, 0x74, 0x22}, Arrays.copyOf(bytes, 4));
			assertContains(out, "Example Shop", String.format("\r\n 2 x %-36s %6s\r\n", "Becks", "3.00"),
					String.format("\r\n 1 x %-36s %6s\r\n", "Staropramen", "1.90"), String.format("%48s\r\n", "Cash: 4.90"),
					"Thank you for your visit");
			assertArrayEquals(new byte[] {0x1B, 0x64, 0x02, 0x1B, 0x70, 0x00, 0x64, (byte) 0xFA, 0x1B, 0x70, 0x01, 0x64, (byte) 0xFA},
					Arrays.copyOfRange(bytes, bytes.length - 13, bytes.length));
		}
	}

	@Test
	public void serviceSlipAndCashInOnGenericTcpPrinter() throws Exception {
		try (PrinterListener printer = new PrinterListener(0)) {
			choose("Generic TCP 32", "127.0.0.1," + printer.getPort());
			Activity service = open("Service");
			servicescreen.mostCurrent._eamount.getObject().setText("25");
			click(service, "Non-fiscal slip");
			await(printer, 1);
			assertArrayEquals("25\r\n\u001Bd\u0002".getBytes("windows-1251"), printer.received());
			// cash in opens the drawer: the kick on a connection of its own
			click(service, "Cash in");
			await(printer, 2);
			byte[] bytes = printer.received();
			assertArrayEquals(new byte[] {0x1B, 0x70, 0x00, 0x64, (byte) 0xFA, 0x1B, 0x70, 0x01, 0x64, (byte) 0xFA},
					Arrays.copyOfRange(bytes, 7, bytes.length));
		}
	}

	@Test
	public void refusedConnectionIsReportedAndTheAppGoesOn() throws Exception {
		PrinterListener gone = new PrinterListener(0);
		int port = gone.getPort();
		gone.close();
		choose("Generic TCP 32", "127.0.0.1," + port);
		Activity pos = open("Sales");
		Future<String> shown = answer(DialogInterface.BUTTON_POSITIVE);
		sale(pos);
		assertContains(shown(shown), "Cannot connect to the printer.: ");
		try (PrinterListener printer = new PrinterListener(port)) {
			sale(pos);
			await(printer, 1);
			assertContains(text(printer.received(), "windows-1251"), "Becks", "Cash: 4.90");
		}
	}
}

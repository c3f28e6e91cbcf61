/*
 * Robolectric tests of receipts on two fiscal frame protocols, each played against a device object
 * from the devices package listening on a local port. frames points the paired setting at that
 * port, rings up the standard sale, waits for one print, and turns each frame into "CMD data" with
 * a two-digit hex command, failing on any frame marked invalid. The link-drop test uses a raw
 * socket instead: it answers once and closes, and the test checks that the sale fails with an
 * IOException cause rather than hanging. The slip test prints a text line through the service
 * screen.
 */
package valnovio.FastPOS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import devices.DatecsFiscalPrinter;
import devices.FiscalPrinter;
import devices.TremolFiscalPrinter;

/**
 * Receipts on the Bluetooth fiscal printers: the frames of the Datecs (printerdatecsfp) and Tremol
 * (printertremolfp) protocols, each answered by the device's status frame.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1000dp-h600dp-mdpi")
public class PrintFiscalFrameTest extends PrintTestBase {
	/** The frames as "command data", after checking that each was well formed. */
	private List<String> frames(FiscalPrinter printer) throws Exception {
		paired(printer.getPort());
		sale(open("Sales"));
		// Waits until the device has seen one print, so every frame is in before they are read.
		await(printer, 1);
		List<String> frames = new ArrayList<>();
		for (FiscalPrinter.Frame f : printer.frames()) {
			assertTrue(f.toString(), f.valid);
			// %02X prints the command as two uppercase hex digits, so 0x30 gives "30".
			frames.add(String.format("%02X %s", f.cmd, f.data));
		}
		return frames;
	}

	@Test
	public void saleOnDatecsFmp10() throws Exception {
		try (DatecsFiscalPrinter printer = new DatecsFiscalPrinter(0)) {
			choose("Datecs FMP10", "");
			List<String> frames = frames(printer);
			assertEquals(11, frames.size());
			assertEquals("30 1,0000,1", frames.get(0));
			assertEquals("36          Example Shop         ", frames.get(1));
			// A quantity of 2 adds "*2.00" after the price, while the quantity-1 line shows the
			// price alone; the payment line carries 3.00 + 1.90 = 4.90.
			assertEquals(String.format("31 %-22s\tБ1.50*2.00", "Becks"), frames.get(5));
			assertEquals(String.format("31 %-22s\tБ1.90", "Staropramen"), frames.get(6));
			assertEquals("35 \tP4.90", frames.get(7));
			assertEquals("38 ", frames.get(10));
		}
	}

	@Test
	public void datecsDroppingTheLinkMidSaleEndsThePrintWithAnError() throws Exception {
		// Port 0 picks a free port and backlog 1 allows one connection, bound to loopback only.
		try (ServerSocket device = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			Thread printer = new Thread(() -> {
				try {
					try (Socket s = device.accept()) {
						// b starts at 0 so the loop runs; it reads until end of stream (-1) or a
						// byte 3, then writes two bytes and closes the socket.
						for (int b = 0; b >= 0 && b != 3; b = s.getInputStream().read())
							;
						s.getOutputStream().write(new byte[] {1, 0x2B});
					}
					// If the thread is still alive 10 s later, it posts an AssertionError to the
					// main handler, failing a print that still waits. An earlier interrupt ends
					// the sleep and is caught silently.
					Thread.sleep(10000);
					anywheresoftware.b4a.BA.handler.post(() -> {
						throw new AssertionError("the print still waits 10 s after the printer dropped the link");
					});
				} catch (IOException | InterruptedException e) {
				}
			});
			// A daemon thread does not keep the JVM alive if the test ends first.
			printer.setDaemon(true);
			printer.start();
			paired(device.getLocalPort());
			choose("Datecs FMP10", "");
			android.app.Activity pos = open("Sales");
			// Up to 500 settles, 20 ms apart (about 10 s), must end in a RuntimeException thrown
			// from the print.
			RuntimeException dropped = assertThrows(RuntimeException.class, () -> {
				sale(pos);
				for (int i = 0; i < 500; i++, Thread.sleep(20))
					Start.settle();
			});
			// Interrupting ends the sleep, so the delayed assertion is never posted.
			printer.interrupt();
			assertTrue(dropped.toString(), dropped.getCause() instanceof IOException);
			click(pos, "Becks");
			// The screen still adds items after the failed print.
			assertEquals(1, sales._getitemcount(null));
		}
	}

	@Test
	public void serviceSlipOnDaisyPerfect() throws Exception {
		try (DatecsFiscalPrinter printer = new DatecsFiscalPrinter(0)) {
			paired(printer.getPort());
			choose("Daisy Perfect", "");
			open("Service");
			// The amount field's text is printed as a non-fiscal slip; the device sees exactly
			// three frames, with the text in the middle one.
			servicescreen.mostCurrent._eamount.getObject().setText("Table 4");
			click(servicescreen.mostCurrent, "Non-fiscal slip");
			await(printer, 1);
			assertEquals("[26 , 2A Table 4, 27 ]", printer.frames().toString());
		}
	}

	@Test
	public void saleOnTremol07() throws Exception {
		try (TremolFiscalPrinter printer = new TremolFiscalPrinter(0)) {
			choose("Tremol 07", "");
			List<String> frames = frames(printer);
			assertEquals(11, frames.size());
			// This protocol separates fields with ';' and uses other command numbers for the
			// header and close, while the line and payment frames keep the same positions.
			assertEquals("30 1;0000;0;1;2", frames.get(0));
			assertEquals("37          Example Shop         ", frames.get(1));
			assertEquals(String.format("31 %-22s;0;1.50*2.00", "Becks"), frames.get(5));
			assertEquals(String.format("31 %-22s;0;1.90", "Staropramen"), frames.get(6));
			assertEquals("35 0;0;4.90", frames.get(7));
			assertEquals("36 ", frames.get(10));
		}
	}
}

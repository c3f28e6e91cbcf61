package valnovio.FastPOS;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A receipt on a serial printer (printercom), its device path mapped to a file by the port's setting. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1000dp-h600dp-mdpi")
public class PrintSerialTest extends PrintTestBase {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void saleOnCitaq() throws Exception {
		File port = tmp.newFile("ttyS1");
		System.setProperty(android_serialport_api.SerialPortFinder.DEVICES, "/dev/ttyS1=" + port);
		choose("CITAQ", "0");
		android.app.Activity pos = open("Sales");
		click(pos, "Beer");
		click(pos, "Becks");
		click(pos, "Becks");
		click(pos, "Staropramen");
		// 10.00 paid in cash: the over-payment is confirmed and given back as change
		posscreen.mostCurrent._tvpayment.setText("10");
		answer(android.content.DialogInterface.BUTTON_POSITIVE);
		click(pos, "Cash");
		String out = text(Files.readAllBytes(port.toPath()), "CP866");
		// CP866: the cut, then the drawer kick whose last byte is FA
		assertContains(out, "Example Shop", String.format("\r\n 2 x 1.5 %-32s %6s\r\n", "Becks", "3.00"),
				String.format("\r\n 1 x %-36s %6s\r\n", "Staropramen", "1.90"), String.format("%48s\r\n", "Total: 4.90"), String.format("%48s\r\n", "Change: 5.10"), String.format("%48s\r\n", "Cash: 10.00"),
				"Thank you for your visit            \r\n\u001Bi\u001DV\u0000\u001Bp\u0000d\u00B7\u001Bp\u0001d\u00B7");
	}
}

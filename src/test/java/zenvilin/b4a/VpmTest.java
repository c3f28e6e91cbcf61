/*
 * Checks FiscalCore on the RJVPM journal, whose settings point at a ServerSocket that this class
 * opens on the loopback address. The tests check the self-test status lines, the document numbers
 * on tickets, the Z report totals and the operations written to settings/journal.log under dir.
 */
package zenvilin.b4a;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The jobs of FiscalCore on the journal of the remote fiscal service, served on this machine. */
@RunWith(RobolectricTestRunner.class)
public class VpmTest extends FiscalCoreTestBase {
	private final ServerSocket server;

	public VpmTest() throws IOException {
		// Port 0 takes any free port. JUnit runs the constructor for each test before its @Before
		// methods, so journal() always has a live port to read.
		server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
	}

	@After
	public void closeServer() throws IOException {
		server.close();
	}

	@Override
	protected String journal() {
		return "<RecJournal Type=\"RJVPM\">\n<Settings>\n<Id>1</Id>\n<Host>127.0.0.1</Host>\n<Port>" + server.getLocalPort()
				+ "</Port>\n<Timeout>1000</Timeout>\n<Token>1</Token>\n</Settings>\n</RecJournal>";
	}

	@Test
	public void selfTestReachesTheService() {
		assertFalse(fc.SelfTest());
		assertContains(printed(), "СЕРВЕР ОФД: ОНЛАЙН", "РЕЖИМ ВПН: ОНЛАЙН", "ККМ ГОТОВА К РАБОТЕ");
	}

	@Test
	public void ticketsAndShiftClose() throws IOException {
		// Tickets are numbered one after another: the sale is 00000001 and the refund 00000002.
		assertContains(sale(), line("Bun 3*2.00", "=6.00"), "НОМЕР ДОКУМЕНТА 00000001");
		assertContains(refund(), "ВОЗВРАТ ПРОДАЖИ", "НОМЕР ДОКУМЕНТА 00000002");
		// a cancelled sale sends no ticket, and leaves none for the next document
		assertTrue(fc.OpenDoc(FiscalCore.DOC_TYPE_SELL));
		assertTrue(fc.PrintRecItem(bd("7.00")));
		assertTrue(fc.CancelDoc());
		assertTrue(fc.PrintXReport());
		// If the cancelled sale had left a ticket behind, the X report would show an ОШИБКА line.
		assertFalse(printed().contains("ОШИБКА"));
		assertTrue(fc.PrintZReport());
		String z = printed();
		// 16.50 of sales less the 5.00 refund gives 11.50, which the log records as revenue=1150.
		assertContains(z, "Z-ОТЧЕТ №1", line("ПРОДАЖ:", "=16.50"), " =11.50\n");
		String sent = new String(Files.readAllBytes(new File(dir, "settings/journal.log").toPath()), StandardCharsets.UTF_8);
		// The log gives amounts in hundredths and quantities in thousandths: Bun 3 at 2.00 is
		// 3000x200=600, and 20.00 cash is 2000. The space after VPM_OPERATION_SELL keeps it from
		// matching the refund's VPM_OPERATION_SELL_RETURN.
		assertContains(sent, "VPM_OPERATION_SELL ", "item=Tea:1000x1050=1050 item=Bun:3000x200=600 payment=VPM_PAYMENT_CASH:2000 total=1650",
				"VPM_OPERATION_SELL_RETURN", "total=500", "revenue=1150");
	}
}

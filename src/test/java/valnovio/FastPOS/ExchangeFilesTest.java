/*
 * Runs the app's file exchange end to end against an Apache FtpServer or a Samba smbd on a
 * loopback port, both serving one temporary folder of semicolon-separated catalogue files. Each
 * test hands main a server setting through ExchangeServers.startWithServer and waits until the
 * local database holds the imported users and items. It then either checks the catalogue and the
 * checkout's group buttons, or sells the first item in cash and waits for the sales (S) and
 * payments (P) files to reach the server and leave the app's internal folder. The served field is
 * shared state: smbServer repoints it at the Samba share, so checks made after smbServer look
 * where smbd writes.
 */
package valnovio.FastPOS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.apache.ftpserver.FtpServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The FTP, 1C and SMB connection types against real servers on this machine. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1000dp-h600dp-land-mdpi")
public class ExchangeFilesTest {
	/**
	 * Starts as a fresh temporary folder per test; smbServer swaps it for the share folder.
	 */
	private File served;
	/**
	 * Each server handle stays null unless a test starts that server, and stop checks for null
	 * before shutting it down.
	 */
	private FtpServer ftp;
	private Process smbd;

	@Before
	public void serverFiles() throws Exception {
		served = Files.createTempDirectory("served").toFile();
		// The first data row is the catch-all group with code -1; the checkout's first group
		// button is expected to show the second row, not this one.
		write("ItemGroups.csv", "ID;Code;Name", "1;-1;All", "2;001;Coffee", "3;002;Tea");
		// Prices are written once with a comma (2,5) and once with a dot (1.8); assertCatalogue
		// reads PriceOut 2.5 back for ID 2, so the import must take a comma as the decimal
		// separator.
		write("Items.csv", "ID;Code;Name;Name2;BarCode1;BarCode2;BarCode3;PriceOut;GroupID", "1;0;Default;Default;;;;0;1",
				"2;1001;Espresso;Espresso 2;4000001;;;2,5;2", "3;1002;Green tea;Green tea 2;4000002;;;1.8;3");
		write("Locations.csv", "ID;Code;Name;Name2", "1;H1;Hall;Hall", "2;T2;Terrace;Terrace");
		// The card number 9690001 is used again in assertCatalogue to find the second partner by
		// card.
		write("Partners.csv", "ID;Code;Name;Name2;PriceGroup;Discount;CardNumber", "1;P1;Walk-in;Walk-in;0;0;0",
				"2;P2;Acme Ltd;Acme;1;5;9690001");
		// Two users here and three items above are exactly the counts that imported() waits for.
		write("Users.csv", "ID;Code;Name;Name2;Password;UserLevel;CardNumber", "1;U1;Anna;Anna;a;9;0", "2;U2;Boris;Boris;b;1;0");
	}

	@After
	public void stop() throws Exception {
		if (ftp != null)
			ftp.stop();
		if (smbd != null) {
			smbd.destroy();
			// waitFor after destroy makes the next test start only once the old smbd has ended.
			smbd.waitFor();
		}
	}

	private void write(String name, String... lines) throws Exception {
		// List.of keeps the order given, so the header line is written first.
		Files.write(new File(served, name).toPath(), List.of(lines));
	}

	private String ftpServer(String scheme) throws Exception {
		int port = ExchangeServers.freePort();
		ftp = ExchangeServers.ftp(served, port, "pos", "pw");
		return scheme + "://127.0.0.1:" + port + ",pos,pw";
	}

	/** Samba's share holds the server files; its folder is the "share" folder beside them. */
	private String smbServer() throws Exception {
		File dir = Files.createTempDirectory("samba").toFile();
		int port = ExchangeServers.freePort();
		smbd = ExchangeServers.samba(dir, port, "pos", "secret");
		// The files are copied before served is repointed, because listFiles reads the original
		// folder; samba has already created the share folder.
		for (File f : served.listFiles())
			Files.copy(f.toPath(), new File(dir, "share/" + f.getName()).toPath());
		served = new File(dir, "share");
		// Unlike the FTP setting, this one names the share path /pos/ and ends with a comma after
		// the password.
		return "smb://127.0.0.1:" + port + "/pos/,pos,secret,";
	}

	private static boolean imported() {
		// The counts match the files: two user rows, and three item rows including the default
		// item.
		return ExchangeServers.local("SELECT COUNT(*) FROM Users").equals("2")
				&& ExchangeServers.local("SELECT COUNT(*) FROM Items").equals("3");
	}

	private static void assertCatalogue() {
		assertEquals("1 Default|2 Espresso|3 Green tea", ExchangeServers.local("SELECT GROUP_CONCAT(ID || ' ' || Name, '|') FROM Items"));
		assertEquals("2.5", ExchangeServers.local("SELECT PriceOut FROM Items WHERE ID=2"));
		assertEquals("Hall|Terrace", ExchangeServers.local("SELECT GROUP_CONCAT(Name, '|') FROM Locations"));
		assertEquals("Acme Ltd", ExchangeServers.local("SELECT Name FROM Partners WHERE CardNumber='9690001'"));
		// Opening the checkout builds its group buttons from the imported groups; settle runs the
		// posted work before the buttons are read.
		Robolectric.buildActivity(posscreen.class).setup();
		ExchangeServers.settle();
		assertEquals("Coffee", posscreen.mostCurrent._groupbuttons[0].getText());
		assertEquals("Tea", posscreen.mostCurrent._groupbuttons[1].getText());
	}

	/** Sells the first item, paid in cash, and returns the rows of the S and P files that reach the server. */
	private String[] sellAndAwaitFiles() throws Exception {
		Robolectric.buildActivity(posscreen.class).setup();
		ExchangeServers.settle();
		ExchangeServers.click(posscreen.mostCurrent._itembuttons[0]);
		ExchangeServers.click(posscreen.mostCurrent._paymentcashbutton);
		// File names are the licence key followed by S or P and a six-digit number; the first sale
		// of a fresh process gets 000001.
		String key = main._license._getlicensekey();
		File s = new File(served, key + "_S000001.csv"), p = new File(served, key + "_P000001.csv");
		File internal = RuntimeEnvironment.getApplication().getFilesDir();
		// Both files must be on the server and their copies gone from the internal folder, so a
		// file that is written but not yet sent, or sent but not yet removed, does not end the
		// wait.
		ExchangeServers.await(() -> s.isFile() && p.isFile() && !new File(internal, s.getName()).exists()
				&& !new File(internal, p.getName()).exists());
		// trim drops the trailing line ending so the rows can be compared exactly.
		return new String[] {Files.readString(s.toPath()).trim(), Files.readString(p.toPath()).trim()};
	}

	@Test
	public void catalogueIsImportedByFtpAtStartAndShown() throws Exception {
		ExchangeServers.startWithServer(ftpServer("ftp"));
		ExchangeServers.await(ExchangeFilesTest::imported);
		assertCatalogue();
	}

	@Test
	public void catalogueIsImportedBySmbAtStartAndShown() throws Exception {
		ExchangeServers.startWithServer(smbServer());
		ExchangeServers.await(ExchangeFilesTest::imported);
		assertCatalogue();
	}

	@Test
	public void savedSaleIsSentByFtpAsSalesAndPaymentFiles() throws Exception {
		ExchangeServers.startWithServer(ftpServer("ftp"));
		ExchangeServers.await(ExchangeFilesTest::imported);
		String[] files = sellAndAwaitFiles();
		// The row ends with a quoted date and time that changes with each run, hence a pattern
		// instead of a fixed string.
		assertTrue(files[0], files[0].matches("2;2;1;1;0;2;1;2.5;'\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d'"));
		assertEquals("2;2;1;2.5", files[1]);
	}

	@Test
	public void savedSaleIsSentTo1CWithTheCodes() throws Exception {
		ExchangeServers.startWithServer(ftpServer("1c"));
		ExchangeServers.await(ExchangeFilesTest::imported);
		String[] files = sellAndAwaitFiles();
		// With the 1c scheme the row ends with codes from the files: location H1, partner P1 and
		// item 1001.
		assertTrue(files[0], files[0].endsWith("';H1;P1;;1001"));
	}

	@Test
	public void savedSaleIsSentBySmbAndPendingFilesWhenTheScreenOpens() throws Exception {
		ExchangeServers.startWithServer(smbServer());
		ExchangeServers.await(ExchangeFilesTest::imported);
		File internal = RuntimeEnvironment.getApplication().getFilesDir();
		String pending = main._license._getlicensekey() + "_S000000.csv";
		// A pending sales file numbered 000000 is planted in the internal folder to check that
		// opening the screen sends older unsent files as well.
		Files.writeString(new File(internal, pending).toPath(), "0;2;1;1;0;2;1;2.5;'2026-01-01 10:00:00'\r\n");
		String[] files = sellAndAwaitFiles();
		assertTrue(files[0], files[0].startsWith("2;2;1;1;0;2;1;2.5;"));
		// The planted file must now be on the share and no longer in the internal folder.
		assertTrue(new File(served, pending).isFile());
		assertTrue(!new File(internal, pending).exists());
	}

	@Test
	public void saleSavedWhileTheServerIsDownIsSentWhenTheScreenOpensAgain() throws Exception {
		// The port is kept so that a server can be started on it again after the failed send.
		int port = ExchangeServers.freePort();
		ftp = ExchangeServers.ftp(served, port, "pos", "pw");
		ExchangeServers.startWithServer("ftp://127.0.0.1:" + port + ",pos,pw");
		ExchangeServers.await(ExchangeFilesTest::imported);
		// Stopping the server after the import makes the sale's send fail.
		ftp.stop();
		Robolectric.buildActivity(posscreen.class).setup();
		ExchangeServers.settle();
		ExchangeServers.click(posscreen.mostCurrent._itembuttons[0]);
		ExchangeServers.click(posscreen.mostCurrent._paymentcashbutton);
		File pending = new File(RuntimeEnvironment.getApplication().getFilesDir(), main._license._getlicensekey() + "_S000001.csv");
		// Each send attempt is logged with the file name and its result; Success=false for this
		// file marks the end of the failed try.
		File log = new File(android.os.Environment.getExternalStorageDirectory(), "ExampleVendor/FastPOS/Logger.txt");
		ExchangeServers.await(() -> {
			try {
				return Files.readString(log.toPath()).contains("_S000001.csv, Success=false");
			} catch (java.io.IOException e) {
				return false;
			}
		});
		// After the failed send the sale's file stays in the internal folder.
		assertTrue(pending.isFile());
		ftp = ExchangeServers.ftp(served, port, "pos", "pw");
		// Only reopening the checkout is done here, with no click, and that must be enough to send
		// the pending file.
		Robolectric.buildActivity(posscreen.class).setup();
		ExchangeServers.await(() -> new File(served, pending.getName()).isFile() && !pending.exists());
	}
}

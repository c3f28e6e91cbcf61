/*
 * Runs the SQL connection type end to end: a SqlGateway started on port 0 serves a temporary
 * SQLite file, and the test opens the same file over JDBC as the back office. The setup seeds
 * catalogue tables, stock and one earlier operation with account 41. Each test then starts main on
 * host:port, waits through startAndImport until every import answer is in, and drives the checkout
 * screen. Results are read on both sides, with ExchangeServers.local for the app's database and
 * backOffice(sql) for the gateway's file. The same connection lets tests change the back office
 * before a sale (delete rows, add an index, rename a table) to force refusals, retries and skipped
 * accounts.
 */
package valnovio.FastPOS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import servers.SqlGateway;

/** The SQL connection type against the gateway stand-in on this machine. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1000dp-h600dp-land-mdpi")
public class ExchangeSqlTest {
	/**
	 * gateway and backOffice work on one file: the gateway answers the app, while backOffice lets
	 * the test write data and read results directly.
	 */
	private SqlGateway gateway;
	private Connection backOffice;

	@Before
	public void backOfficeWithAnEarlierSale() throws Exception {
		File file = File.createTempFile("gateway", ".db");
		// Only the file's name is kept; the inserts below rely on the tables being there once the
		// gateway has been built on that path.
		file.delete();
		gateway = new SqlGateway(file, 0);
		backOffice = DriverManager.getConnection("jdbc:sqlite:" + file.getPath());
		try (Statement st = backOffice.createStatement()) {
			st.executeUpdate("INSERT INTO GoodsGroups VALUES (1,'-1','All'),(2,'001','Coffee'),(3,'002','Tea')");
			// The last column is 1 only for the fourth row, and that item is not expected among
			// the imported items, which read back as 1 Default, 2 Espresso and 3 Green tea.
			st.executeUpdate("INSERT INTO Goods VALUES (1,'0','Default','Default','','','',0,0,1,1,1,0),"
					+ "(2,'1001','Espresso','Espresso 2','4000001','','',0.8,2.5,2,1,1,0),"
					+ "(3,'1002','Green tea','Green tea 2','4000002','','',0.5,1.8,3,1,1,0),"
					+ "(4,'1003','Old tea','Old tea','','','',0.5,1.0,3,1,1,1)");
			st.executeUpdate("INSERT INTO VATGroups VALUES (1,20)");
			st.executeUpdate("INSERT INTO Objects VALUES (1,'1','Hall','Hall',1,0),(2,'2','Terrace','Terrace',1,0)");
			st.executeUpdate("INSERT INTO Partners VALUES (1,'1','Walk-in','Walk-in',0,0,'',1,0),(2,'2','Acme Ltd','Acme',1,5,'9690001',1,0)");
			st.executeUpdate("INSERT INTO Users VALUES (1,'1','Anna','Anna','a',9,'',1,0),(2,'2','Boris','Boris','b',1,'',1,0)");
			st.executeUpdate("INSERT INTO Configuration VALUES ('ConfigKey48','0',-1)");
			// One earlier operation with account 41 makes the next sale take account 42;
			// firstSaleOnAnEmptyBackOffice deletes it so the sale gets account 1.
			st.executeUpdate("INSERT INTO Operations (OperType,Acct,GoodID,ObjectID,Qtty) VALUES (2,41,3,1,1)");
			// Item 2 starts with 100 in stock, so a sale of one leaves 99.0.
			st.executeUpdate("INSERT INTO Store VALUES (1,2,100),(1,3,50)");
		}
	}

	@After
	public void stop() throws Exception {
		backOffice.close();
		gateway.close();
	}

	private String backOffice(String sql) throws Exception {
		try (Statement st = backOffice.createStatement(); ResultSet rs = st.executeQuery(sql)) {
			StringBuilder sb = new StringBuilder();
			// Every column of every row is joined with '|', rows included, so two rows of four
			// columns read as eight values; an empty result gives an empty string.
			while (rs.next())
				for (int c = 1; c <= rs.getMetaData().getColumnCount(); c++)
					sb.append(sb.length() > 0 ? "|" : "").append(rs.getString(c));
			return sb.toString();
		}
	}

	/** Main started on the gateway, until every answer of its import is in (they come in any order). */
	private void startAndImport() throws Exception {
		ExchangeServers.startWithServer("127.0.0.1:" + gateway.getPort());
		// Server becomes "sqlite" once the gateway's info answer has come; the joined counts 2, 3,
		// 3, 2, 2 give "23322" only when users, items, groups, locations and partners are all in,
		// whatever order the answers came in.
		ExchangeServers.await(() -> "sqlite".equals(main._config._gatewayinfo.Server) && ExchangeServers.local(
				"SELECT (SELECT COUNT(*) FROM Users) || (SELECT COUNT(*) FROM Items) || (SELECT COUNT(*) FROM ItemGroups)"
						+ " || (SELECT COUNT(*) FROM Locations) || (SELECT COUNT(*) FROM Partners)").equals("23322"));
	}

	@Test
	public void catalogueIsImportedFromTheGatewayAtStartAndShown() throws Exception {
		startAndImport();
		assertEquals("1 Default|2 Espresso|3 Green tea", ExchangeServers.local("SELECT GROUP_CONCAT(ID || ' ' || Name, '|') FROM Items"));
		assertEquals("2.5", ExchangeServers.local("SELECT PriceOut FROM Items WHERE ID=2"));
		// ID>1 leaves out the catch-all group.
		assertEquals("Coffee|Tea", ExchangeServers.local("SELECT GROUP_CONCAT(Name, '|') FROM ItemGroups WHERE ID>1"));
		assertEquals("Hall|Terrace", ExchangeServers.local("SELECT GROUP_CONCAT(Name, '|') FROM Locations"));
		assertEquals("Acme Ltd", ExchangeServers.local("SELECT Name FROM Partners WHERE CardNumber='9690001'"));
		assertEquals("sqlite", main._config._gatewayinfo.Server);
		Robolectric.buildActivity(posscreen.class).setup();
		ExchangeServers.settle();
		// this host has no Wi-Fi: its own network keeps the SQL connection type online
		assertTrue(posscreen.mostCurrent._bsearch.getEnabled());
		assertEquals("Coffee", posscreen.mostCurrent._groupbuttons[0].getText());
		assertEquals("Tea", posscreen.mostCurrent._groupbuttons[1].getText());
	}

	@Test
	public void savedSaleReachesTheGatewayWithTheNextAccountAndTheLog() throws Exception {
		startAndImport();
		Robolectric.buildActivity(posscreen.class).setup();
		ExchangeServers.settle();
		ExchangeServers.click(posscreen.mostCurrent._itembuttons[0]);
		// Two lines are added, Espresso from the first button and green tea from the second, so
		// one line is left to pay after the removal.
		ExchangeServers.click(posscreen.mostCurrent._itembuttons[1]);
		// the second line is removed again: the removal is an event of the application log
		((android.widget.ListView) posscreen.mostCurrent._itemslist.getPanel().getObject()).performItemClick(null, 1, 1);
		ExchangeServers.settle();
		ExchangeServers.click(posscreen.mostCurrent._btnremoveitem);
		ExchangeServers.click(posscreen.mostCurrent._paymentcashbutton);
		// _synchronizing turning false marks the end of the exchange run started by the payment.
		ExchangeServers.await(() -> !posscreen.mostCurrent._sqlexchange._synchronizing);
		// The account taken, 42 after the earlier 41, is stored with an S prefix.
		assertEquals("S42", backOffice("SELECT NextAcct FROM NextAcct"));
		// VATOut is the 20% VAT contained in the price: 2.5 × 20 / 120 = 0.416667.
		assertEquals("2|42|2|1.0|-1|2.5|0.416667", backOffice("SELECT OperType, Acct, GoodID, Qtty, Sign, PriceOut, ROUND(VATOut,6) FROM Operations WHERE Acct=42"));
		// Two payment rows of four columns each; ordering by Mode keeps their order fixed.
		assertEquals("42|2.5|-1|1|42|2.5|1|1", backOffice("SELECT Acct, Qtty, Mode, Type FROM Payments ORDER BY Mode"));
		assertEquals("2.5|42|2.5", backOffice("SELECT Profit, (SELECT Acct FROM ECRReceipts), (SELECT Total FROM ECRReceipts) FROM CashBook"));
		assertEquals("99.0", backOffice("SELECT Qtty FROM Store WHERE GoodID=2"));
		// The removed green tea line reaches the back office's ApplicationLog.
		assertTrue(backOffice("SELECT Message FROM ApplicationLog").contains("Green tea"));
		// Once the sale is sent, the local sale holds no items.
		assertEquals(0, sales._getitemcount(null));
	}

	/** Main started on the gateway, its catalogue imported; the checkout opened with a green tea. */
	private void checkoutWithGreenTea() throws Exception {
		startAndImport();
		Robolectric.buildActivity(posscreen.class).setup();
		ExchangeServers.settle();
		ExchangeServers.click(posscreen.mostCurrent._itembuttons[1]);
	}

	@Test
	public void firstSaleOnAnEmptyBackOfficeTakesAccountOne() throws Exception {
		try (Statement st = backOffice.createStatement()) {
			// With no earlier operations, the account numbering starts at 1.
			st.executeUpdate("DELETE FROM Operations");
		}
		checkoutWithGreenTea();
		ExchangeServers.click(posscreen.mostCurrent._paymentcashbutton);
		ExchangeServers.await(() -> !posscreen.mostCurrent._sqlexchange._synchronizing);
		assertEquals("S1", backOffice("SELECT NextAcct FROM NextAcct"));
		assertEquals("1|3", backOffice("SELECT Acct, GoodID FROM Operations"));
	}

	@Test
	public void removedLineWithPercentInItsNameReachesTheLog() throws Exception {
		try (Statement st = backOffice.createStatement()) {
			// The name with a percent sign must reach ApplicationLog unchanged, and no message box
			// may appear on the way.
			st.executeUpdate("UPDATE Goods SET Name='Green tea 100%' WHERE ID=3");
		}
		checkoutWithGreenTea();
		// The green tea line is removed and an espresso added, so the sale has a removal to log
		// and still a line to pay.
		ExchangeServers.click(posscreen.mostCurrent._btnremoveitem);
		ExchangeServers.click(posscreen.mostCurrent._itembuttons[0]);
		java.util.List<String> told = new java.util.ArrayList<>();
		try (AutoCloseable answering = ExchangeServers.answerMessages(told)) {
			ExchangeServers.click(posscreen.mostCurrent._paymentcashbutton);
			ExchangeServers.await(() -> !posscreen.mostCurrent._sqlexchange._synchronizing);
		}
		assertEquals("[]", told.toString());
		assertTrue(backOffice("SELECT Message FROM ApplicationLog").contains("Green tea 100%"));
	}

	@Test
	public void accountsHeldByAnotherTerminalAreSkippedInWholeAccounts() throws Exception {
		try (Statement st = backOffice.createStatement()) {
			// The unique index makes storing an account already in NextAcct fail; with S42 and S43
			// held, the sale is expected to land on account 44.
			st.executeUpdate("CREATE UNIQUE INDEX Held ON NextAcct (NextAcct)");
			st.executeUpdate("INSERT INTO NextAcct VALUES ('S42'),('S43')");
		}
		checkoutWithGreenTea();
		ExchangeServers.click(posscreen.mostCurrent._paymentcashbutton);
		ExchangeServers.await(() -> !posscreen.mostCurrent._sqlexchange._synchronizing);
		assertEquals("44|3", backOffice("SELECT Acct, GoodID FROM Operations WHERE Acct>41"));
	}

	/**
	 * With the back office's table moved away, pays the green tea in cash and answers the one
	 * message; the sale stays and Save comes back. Returns the message.
	 */
	private String cashSaleWithTableAway(String table) throws Exception {
		try (Statement st = backOffice.createStatement()) {
			// Renaming instead of dropping keeps the table's rows, so a test can rename it back.
			st.executeUpdate("ALTER TABLE " + table + " RENAME TO " + table + "Away");
		}
		checkoutWithGreenTea();
		java.util.List<String> told = new java.util.ArrayList<>();
		try (AutoCloseable answering = ExchangeServers.answerMessages(told)) {
			ExchangeServers.click(posscreen.mostCurrent._paymentcashbutton);
			// The wait ends on exactly one message and on Save being enabled again after the
			// failed send.
			ExchangeServers.await(() -> told.size() == 1 && posscreen.mostCurrent._bsave.getEnabled());
		}
		// One item still in the local sale shows that the refused sale was kept.
		assertEquals(1, sales._getitemcount(null));
		return told.get(0);
	}

	@Test
	public void refusedSaleStaysAndSaveSendsItAgain() throws Exception {
		cashSaleWithTableAway("CashBook");
		try (Statement st = backOffice.createStatement()) {
			// With CashBook back, the resend through Save succeeds and records the green tea's
			// price, 1.8, as Profit.
			st.executeUpdate("ALTER TABLE CashBookAway RENAME TO CashBook");
		}
		ExchangeServers.click(posscreen.mostCurrent._bsave);
		ExchangeServers.await(() -> !posscreen.mostCurrent._sqlexchange._synchronizing);
		assertEquals(0, sales._getitemcount(null));
		assertEquals("1.8", backOffice("SELECT Profit FROM CashBook"));
	}

	@Test
	public void failedAccountRequestEndsTheSynchronizationAndTheSaleStays() throws Exception {
		assertEquals(main._localizer._translate("msgSQLServerNotResponding"), cashSaleWithTableAway("Operations"));
		// With Operations renamed, the account request fails before anything is written to
		// NextAcct.
		assertEquals("", backOffice("SELECT NextAcct FROM NextAcct"));
	}

	@Test
	public void gatewayThatIsDownIsToldForEachRequestAndTheAppGoesOn() throws Exception {
		java.util.List<String> told = new java.util.ArrayList<>();
		try (AutoCloseable answering = ExchangeServers.answerMessages(told)) {
			// Nothing listens on a port that was just freed, so every request of the start fails,
			// each one with the not-responding message.
			ExchangeServers.startWithServer("127.0.0.1:" + ExchangeServers.freePort());
			ExchangeServers.await(() -> told.size() == 7);
		}
		assertEquals(java.util.Collections.nCopies(7, main._localizer._translate("msgSQLServerNotResponding")), told);
		// Nothing was imported, and main is still running after the seven messages.
		assertEquals("0", ExchangeServers.local("SELECT COUNT(*) FROM Items"));
		assertTrue(!main.mostCurrent.isFinishing());
	}
}

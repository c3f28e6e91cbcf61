/*
 * Drives the setup screen from main's Setup button and checks that each choice made there is saved
 * and comes back after a restart. A restart is start(): MainTest's newProcess, then a new main
 * activity; open() then taps Setup and builds the setup screen from the intent main started.
 * Helpers reach the screen through setupscreen.mostCurrent, so they act on whichever setup screen
 * was built last. The default locale is kept per test and put back afterwards, because one test
 * changes it.
 */
package valnovio.FastPOS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.widget.Button;


import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The setup screen's jobs, opened from main's Setup button; each choice outlives a restart. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1000dp-h600dp-mdpi")
public class SetupScreenTest {
	private main home;
	private ActivityController<setupscreen> screen;
	/**
	 * Read when the test instance is made, before any test changes the default, so deviceLocale
	 * can restore it.
	 */
	private final Locale device = Locale.getDefault();

	@Before
	public void openFromMain() throws Exception {
		home = start();
		screen = open();
	}

	@After
	public void deviceLocale() {
		Locale.setDefault(device);
	}

	private static main start() throws Exception {
		// Each call builds a new main after MainTest's newProcess, which is how the tests check
		// that a choice outlives a restart.
		new MainTest().newProcess();
		main m = Robolectric.buildActivity(main.class).setup().get();
		Start.settle();
		return m;
	}

	private ActivityController<setupscreen> open() throws Exception {
		// The button is found by its translated text, so this works in whichever language is
		// current; the setup screen is then built from the intent main started.
		Start.find((ViewGroup) home.getWindow().getDecorView(), main._localizer._translate("btnSetup")).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		ActivityController<setupscreen> c = Robolectric.buildActivity(setupscreen.class, next).setup();
		Start.settle();
		return c;
	}

	private static setupscreen ss() {
		// After open() runs again this returns the newest screen, not the one first stored in
		// screen.
		return setupscreen.mostCurrent;
	}

	private static Button button(String text) {
		return (Button) Start.find((ViewGroup) ss().getWindow().getDecorView(), text);
	}

	@Test
	public void opensWithTheSavedCustomerLocationAndPrinter() throws Exception {
		// Captions are compared with the database rows of the saved ids, so the test holds
		// whatever names the local data has.
		assertEquals(ExchangeServers.local("SELECT Name AS V FROM Partners WHERE ID = " + main._config._getpartnerid()), ss()._partnerbutton.getText());
		assertEquals(ExchangeServers.local("SELECT Name AS V FROM Locations WHERE ID = " + main._config._getlocationid()), ss()._locationbutton.getText());
		assertEquals(main._localizer._translate("msgNoPrinter"), ss()._printerlabel.getText());
		assertEquals("Blue", ss()._skinbuttongrid[0][0].getText());
	}

	@Test
	public void skinIsSavedAndTheScreensTakeItsDrawables() throws Exception {
		Button sales = (Button) Start.find((ViewGroup) home.getWindow().getDecorView(), "Sales");
		// With the default skin Sales is drawn with a gradient; after choosing Fashion (skin id 2)
		// and a restart it is drawn with a bitmap.
		assertTrue(sales.getBackground().getCurrent() instanceof GradientDrawable);
		button("Fashion").performClick();
		assertEquals(2, main._config._getskinid());
		home = start();
		sales = (Button) Start.find((ViewGroup) home.getWindow().getDecorView(), "Sales");
		assertTrue(sales.getBackground().getCurrent() instanceof BitmapDrawable);
	}

	@Test
	public void languageIsSavedAndTheTextsFollowIt() throws Exception {
		button("RU").performClick();
		assertEquals("RU", main._config._getlangid());
		home = start();
		assertEquals("Продажи", main._localizer._translate("btnSales"));
		// the third button is the device's language, saved as its id
		Locale.setDefault(new Locale("bg", "BG"));
		// The locale is set before open so the grid's third language cell is built from it, giving
		// BG.
		screen = open();
		assertEquals("BG", ss()._skinbuttongrid[1][2].getText());
		ss()._skinbuttongrid[1][2].getObject().performClick();
		home = start();
		assertEquals("BG", main._config._getlangid());
		assertEquals("Продажби", main._localizer._translate("btnSales"));
	}

	@Test
	public void defaultCustomerIsChosenFromThePartners() throws Exception {
		// ID 1 is left out and names are sorted descending, so the chosen name comes from a row
		// other than ID 1.
		String name = ExchangeServers.local("SELECT Name AS V FROM Partners WHERE ID > 1 ORDER BY Name DESC");
		Start.choose(ss()._partnerbutton, name);
		assertEquals(name, ss()._partnerbutton.getText());
		home = start();
		// The saved id is turned into a string to match the query's result.
		assertEquals(ExchangeServers.local("SELECT ID AS V FROM Partners WHERE Name = '" + name + "'"), String.valueOf(main._config._getpartnerid()));
		screen = open();
		assertEquals(name, ss()._partnerbutton.getText());
	}

	@Test
	public void locationIsChosenFromTheLocations() throws Exception {
		String name = ExchangeServers.local("SELECT Name AS V FROM Locations WHERE ID > 1 ORDER BY Name DESC");
		Start.choose(ss()._locationbutton, name);
		home = start();
		assertEquals(ExchangeServers.local("SELECT ID AS V FROM Locations WHERE Name = '" + name + "'"), String.valueOf(main._config._getlocationid()));
		screen = open();
		assertEquals(name, ss()._locationbutton.getText());
	}

	@Test
	public void serverIsSavedNormalized() throws Exception {
		// Spaces, the scheme and the trailing slash are typed; only "gateway.local" is expected
		// back.
		ss()._serveredit.setText(" http://gateway.local/ ");
		// read back from the file as a start reads it (a start would also load the catalogue from it)
		main._config._setserver("");
		// The in-memory server was cleared first, so the value read here can only have come from
		// the file.
		main._config._loadconfig();
		assertEquals("gateway.local", main._config._getserver());
		// A bare host is classified as the SQL connection type.
		assertEquals(main._config._ct_sql, main._config._getconnectiontype());
		screen = open();
		assertEquals("gateway.local", ss()._serveredit.getText());
	}

	@Test
	public void serverRule() throws Exception {
		// Each case is input, expected server, expected type: http loses its scheme and slashes
		// but keeps the port; ftp keeps scheme and credentials and loses only spaces; smb loses
		// its trailing slash; 1c stays as typed; an http scheme with nothing after it becomes
		// empty and the demo type.
		String[][] cases = {{"HTTP://gateway.local:8080//", "gateway.local:8080", "" + main._config._ct_sql}, {" ftp://files.local,pos,pw ", "ftp://files.local,pos,pw", "" + main._config._ct_ftp},
				{"smb://nas/share/", "smb://nas/share", "" + main._config._ct_samba}, {"1c://base1", "1c://base1", "" + main._config._ct_1c}, {" http:// ", "", "" + main._config._ct_demo}};
		for (String[] c : cases) {
			main._config._setserver(main._utils._normalizeserver(c[0]));
			assertEquals(c[1], main._config._getserver());
			// The input is the failure message, so a failing case names itself.
			assertEquals(c[0], c[2], "" + main._config._getconnectiontype());
		}
	}

	@Test
	public void storageChoiceIsSaved() throws Exception {
		ss()._useinternalstoragebox.getObject().performClick();
		home = start();
		assertTrue(main._config._getuseinternalstorage());
		// the database is made on the chosen storage
		assertTrue(new java.io.File(home.getFilesDir(), "ExampleVendor/FastPOS/FastPOS.db").isFile());
		screen = open();
		assertTrue(ss()._useinternalstoragebox.getChecked());
	}

	@Test
	public void printerModelIsChosenFromThePrinterTable() throws Exception {
		Start.choose(ss()._printerlabel, "Generic TCP 48");
		assertEquals("Generic TCP 48", ss()._printerlabel.getText());
		home = start();
		screen = open();
		assertEquals("Generic TCP 48", ss()._printerlabel.getText());
		// The no-printer row is listed with a leading space; choosing it saves printer id 0.
		Start.choose(ss()._printerlabel, " " + main._localizer._translate("msgNoPrinter"));
		assertEquals(0, main._config._getprinterid());
	}

	@Test
	public void printerParametersAreSavedForThePrinter() throws Exception {
		// Only the text is set, no button is pressed; the restart must still read the value back.
		ss()._printerparamsedit.setText("127.0.0.1,9100");
		home = start();
		assertEquals("127.0.0.1,9100", main._config._getprinterparameters());
		screen = open();
		assertEquals("127.0.0.1,9100", ss()._printerparamsedit.getText());
	}

	@Test
	public void leavingReturnsToMain() throws Exception {
		// Main is started once the screen pauses after back; pausing and stopping without back, as
		// below, starts nothing.
		screen.get().onBackPressed();
		screen.pause();
		assertEquals(main.class.getName(), shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pausedWithoutClosingStaysInSetup() throws Exception {
		screen.pause().stop();
		assertNull(shadowOf(screen.get()).getNextStartedActivity());
	}
}

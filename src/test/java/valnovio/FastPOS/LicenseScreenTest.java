/*
 * Checks the licence screen reached the way a user reaches it: main is started in a new process,
 * its License button is found by its translated caption and clicked, and the intent main starts is
 * used to build licensescreen. Tests fill the screen's fields through licensescreen.mostCurrent
 * and read the owner data back through main._license. Restarting main after the screen pauses
 * shows what the screen saved. One test points the licence server setting at a LicenseServer on
 * port 0 to see a registration refused.
 */
package valnovio.FastPOS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The licence screen's jobs, opened from main's License button through the licence class. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1000dp-h600dp-mdpi")
public class LicenseScreenTest {
	/**
	 * Both are replaced when a test restarts the app, so open reads the intent from the current
	 * main.
	 */
	private main home;
	private ActivityController<licensescreen> screen;

	@Before
	public void openFromMain() throws Exception {
		home = start();
		screen = open();
	}

	private static main start() throws Exception {
		new MainTest().newProcess();
		main m = Robolectric.buildActivity(main.class).setup().get();
		Start.settle();
		return m;
	}

	private ActivityController<licensescreen> open() throws Exception {
		// The button is found by its caption in the current language, so the lookup still works
		// after the language is switched to RU.
		Start.find((ViewGroup) home.getWindow().getDecorView(), main._localizer._translate("btnLicense")).performClick();
		// The screen is built from the intent main actually started, with whatever main put in it.
		Intent next = shadowOf(home).getNextStartedActivity();
		ActivityController<licensescreen> c = Robolectric.buildActivity(licensescreen.class, next).setup();
		Start.settle();
		return c;
	}

	/**
	 * mostCurrent is read on each call, so it points at the screen built by the latest open.
	 */
	private static licensescreen ls() {
		return licensescreen.mostCurrent;
	}

	private static void fill(String email) {
		ls()._ecompany.setText("Corner Shop Ltd");
		ls()._ecity.setText("Plovdiv");
		ls()._ephone.setText("+359 32 000 000");
		ls()._epassword.setText("s3cret");
		ls()._ecomment.setText("two tills");
		// Every other field gets a non-empty value, so in the first test the email decides whether
		// Register is enabled.
		ls()._eemail.setText(email);
	}

	@Test
	public void registerIsEnabledOnlyForACompleteFormWithAValidEmail() throws Exception {
		// The country starts on the owner's CountryISO, held as the label's tag.
		assertEquals(main._license._ownerinfo.CountryISO, ls()._lcountry.getTag());
		assertFalse(ls()._bregister.getEnabled());
		fill("owner@corner-shop");
		assertFalse(ls()._bregister.getEnabled());
		// An address without a top-level domain is shown in red and keeps Register off.
		assertEquals(android.graphics.Color.RED, ls()._eemail.getTextColor());
		// Mixed case and a trailing space are accepted.
		ls()._eemail.setText("Owner@Corner-Shop.bg ");
		assertTrue(ls()._bregister.getEnabled());
		// Clearing any one required field, here the phone, turns Register off again.
		ls()._ephone.setText("");
		assertFalse(ls()._bregister.getEnabled());
	}

	@Test
	public void countryIsChosenInTheConfigurationsLanguage() throws Exception {
		// The language is saved and main restarted so the country list is built in Russian;
		// choosing by the Russian name still stores the code BG.
		main._config._setlangid("RU");
		main._config._saveconfig();
		home = start();
		screen = open();
		Start.choose(ls()._lcountry, "Болгария");
		assertEquals("BG", ls()._lcountry.getTag());
		assertEquals("Болгария", ls()._lcountry.getText());
	}

	@Test
	public void formIsSavedWhenTheScreenLeaves() throws Exception {
		fill("owner@corner-shop.bg");
		// Pausing the screen is enough to save the form; restarting main then loads it into
		// _ownerinfo.
		screen.pause();
		home = start();
		assertEquals("Corner Shop Ltd", main._license._ownerinfo.Company);
		screen = open();
		assertEquals("Plovdiv", ls()._ecity.getText());
		assertEquals("owner@corner-shop.bg", ls()._eemail.getText());
		assertEquals("two tills", ls()._ecomment.getText());
		// Register is enabled again because every saved field, email included, is valid.
		assertTrue(ls()._bregister.getEnabled());
	}

	@Test
	public void registerIsRefusedByTheLicenceServerAndTheTrialStays() throws Exception {
		try (servers.LicenseServer server = new servers.LicenseServer(0)) {
			// The licence server setting points at the local service only inside this block;
			// try-with-resources closes the service before the owner data is checked.
			main._config._config.LicenseServer = server.getUrl();
			fill("owner@corner-shop.bg");
			ls()._bregister.getObject().performClick();
			// The screen finishes as soon as Register is clicked, and a progress dialog is shown
			// while the request runs.
			assertTrue(screen.get().isFinishing());
			assertTrue(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog);
			// the refusal is told in a modal message, which is answered
			java.util.concurrent.Future<String> told = java.util.concurrent.Executors.newSingleThreadExecutor().submit(() -> {
				// Polls off the main thread up to 500 × 20 ms for a showing AlertDialog; the OK
				// click is posted to BA.handler so that it runs on the main looper, which the test
				// thread keeps turning.
				for (int i = 0; i < 500; i++) {
					android.app.Dialog d = ShadowDialog.getLatestDialog();
					if (d instanceof android.app.AlertDialog && d.isShowing()) {
						String shown = String.valueOf(shadowOf((android.app.AlertDialog) d).getMessage());
						anywheresoftware.b4a.BA.handler.post(() -> ((android.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick());
						return shown;
					}
					Thread.sleep(20);
				}
				// A visible value that makes the assertEquals below fail when no box appeared.
				return "no dialog";
			});
			// The main looper is settled for up to 100 × 20 ms so that the server's answer and the
			// posted click can run.
			for (int i = 0; i < 100 && !told.isDone(); i++) {
				Thread.sleep(20);
				Start.settle();
			}
			assertEquals(main._localizer._translate("msgRegisterProductAuthenticationFailure"), told.get());
		}
		// The owner data stays saved, while the empty GUID, zero user number and demo status show
		// that no licence was granted.
		assertEquals("Corner Shop Ltd", main._license._ownerinfo.Company);
		assertEquals("", main._license._license.GUID);
		assertEquals(0, main._license._license.UserNumber);
		assertEquals(main._license._ls_demo, main._license._getlicensestatus());
		assertTrue(main._utils._istrial());
	}

	@Test
	public void emailRule() throws Exception {
		// Accepted: short endings, dots, hyphens and underscores, a bracketed numeric host, and
		// surrounding spaces.
		for (String good : new String[] {"a@b.co", "first.last-x_1@mail.example.info", "user@[192.168.0.1]", " Owner@Shop.BG "})
			assertTrue(good, licensescreen._isvalidemail(good));
		// Rejected: empty, no @, an empty name or domain, no dot in the domain, a one-letter
		// ending, a space inside, and a seven-letter ending.
		for (String bad : new String[] {"", "owner", "owner@", "@shop.bg", "owner@shop", "owner@shop.b", "owner shop@shop.bg", "owner@shop.toolong"})
			assertFalse(bad, licensescreen._isvalidemail(bad));
	}
}

package valnovio.FastPOS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The licence screen's jobs (issue 7), opened from main's License button through the licence class. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1000dp-h600dp-mdpi")
public class LicenseScreenTest {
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
		Start.find((ViewGroup) home.getWindow().getDecorView(), main._localizer._translate("btnLicense")).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		ActivityController<licensescreen> c = Robolectric.buildActivity(licensescreen.class, next).setup();
		Start.settle();
		return c;
	}

	private static licensescreen ls() {
		return licensescreen.mostCurrent;
	}

	private static void fill(String email) {
		ls()._ecompany.setText("Corner Shop Ltd");
		ls()._ecity.setText("Plovdiv");
		ls()._ephone.setText("+359 32 000 000");
		ls()._epassword.setText("s3cret");
		ls()._ecomment.setText("two tills");
		ls()._eemail.setText(email);
	}

	@Test
	public void registerIsEnabledOnlyForACompleteFormWithAValidEmail() throws Exception {
		assertEquals(main._license._ownerinfo.CountryISO, ls()._lcountry.getTag());
		assertFalse(ls()._bregister.getEnabled());
		fill("owner@corner-shop");
		assertFalse(ls()._bregister.getEnabled());
		assertEquals(android.graphics.Color.RED, ls()._eemail.getTextColor());
		ls()._eemail.setText("Owner@Corner-Shop.bg ");
		assertTrue(ls()._bregister.getEnabled());
		ls()._ephone.setText("");
		assertFalse(ls()._bregister.getEnabled());
	}

	@Test
	public void countryIsChosenInTheConfigurationsLanguage() throws Exception {
		main._config._setlangid("RU");
		main._config._saveconfig();
		home = start();
		screen = open();
		anywheresoftware.b4a.BA.handler.post(() -> {
			android.widget.ListView list = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
			for (int i = 0; i < list.getCount(); i++)
				if (list.getItemAtPosition(i).toString().equals("Болгария"))
					list.performItemClick(null, i, i);
		});
		ls()._lcountry.getObject().performClick();
		Start.settle();
		assertEquals("BG", ls()._lcountry.getTag());
		assertEquals("Болгария", ls()._lcountry.getText());
	}

	@Test
	public void formIsSavedWhenTheScreenLeaves() throws Exception {
		fill("owner@corner-shop.bg");
		screen.pause();
		home = start();
		assertEquals("Corner Shop Ltd", main._license._ownerinfo.Company);
		screen = open();
		assertEquals("Plovdiv", ls()._ecity.getText());
		assertEquals("owner@corner-shop.bg", ls()._eemail.getText());
		assertEquals("two tills", ls()._ecomment.getText());
		assertTrue(ls()._bregister.getEnabled());
	}

	@Test
	public void registerSendsTheOwnerToTheLicenceServerAndTheTrialStays() throws Exception {
		List<String> calls = Collections.synchronizedList(new ArrayList<>());
		try (ServerSocket server = new ServerSocket(0, 5, java.net.InetAddress.getLoopbackAddress())) {
			Thread t = new Thread(() -> {
				// reads each request's head and closes without an answer: the server refuses
				try {
					while (true)
						try (Socket s = server.accept()) {
							BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
							for (String line; (line = in.readLine()) != null && !line.isEmpty(); )
								if (line.startsWith("SOAPAction"))
									calls.add(line.substring(line.lastIndexOf('/') + 1));
						}
				} catch (Exception e) {
				}
			});
			t.start();
			main._license._serviceurl = "http://127.0.0.1:" + server.getLocalPort() + "/";
			fill("owner@corner-shop.bg");
			ls()._bregister.getObject().performClick();
			assertTrue(screen.get().isFinishing());
			assertTrue(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog);
			for (int i = 0; i < 100 && !(calls.contains("RegisterProduct") && refused()); i++) {
				Thread.sleep(20);
				Start.settle();
			}
		}
		assertTrue(calls.toString(), calls.contains("RegisterCustomer") && calls.contains("RegisterProduct"));
		assertTrue(refused());
		assertEquals("Corner Shop Ltd", main._license._ownerinfo.Company);
		assertEquals("", main._license._license.GUID);
		assertEquals(main._license._ls_demo, main._license._getlicensestatus());
	}

	/** The licence class has logged a job the server did not answer. */
	private static boolean refused() {
		for (org.robolectric.shadows.ShadowLog.LogItem item : org.robolectric.shadows.ShadowLog.getLogs())
			if (item.msg.startsWith("HttpJob Error"))
				return true;
		return false;
	}

	@Test
	public void emailRule() throws Exception {
		for (String good : new String[] {"a@b.co", "first.last-x_1@mail.example.info", "user@[192.168.0.1]", " Owner@Shop.BG "})
			assertTrue(good, licensescreen._isvalidemail(good));
		for (String bad : new String[] {"", "owner", "owner@", "@shop.bg", "owner@shop", "owner@shop.b", "owner shop@shop.bg", "owner@shop.toolong"})
			assertFalse(bad, licensescreen._isvalidemail(bad));
	}
}

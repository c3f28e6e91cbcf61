package valnovio.FastPOS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import servers.LicenseServer;

/** The licence check against the licence service stand-in on this machine. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1000dp-h600dp-land-mdpi")
public class LicenseCheckTest {
	private LicenseServer server;
	private final List<String> told = new ArrayList<>();

	@Before
	public void service() throws Exception {
		server = new LicenseServer(0);
	}

	@After
	public void stop() {
		server.close();
	}

	@Test
	public void checkoutScreenChecksTheLicenceAndARefusedRegistrationLeavesTheTrial() throws Exception {
		new MainTest().newProcess();
		Robolectric.buildActivity(main.class).setup();
		ExchangeServers.settle();
		main._config._config.LicenseServer = server.getUrl();
		main._config._saveconfig();
		try (AutoCloseable answering = ExchangeServers.answerMessages(told)) {
			Robolectric.buildActivity(posscreen.class).setup();
			ExchangeServers.await(() -> !told.isEmpty() && "1.0".equals(posscreen._license._gatewayinfo.Version));
		}
		licenseclass license = posscreen._license;
		// GatewayInfo: the service's version and a clock close to this one
		assertEquals("1.0", license._gatewayinfo.Version);
		assertTrue(license._gatewayinfo.ServerRealTime.startsWith(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())));
		assertFalse(told.contains(main._localizer._translate("msgSetClock")));
		// RegisterProduct refused: the app says so and stays the unregistered trial
		assertEquals(List.of(main._localizer._translate("msgRegisterProductAuthenticationFailure")), told);
		assertEquals("", license._license.GUID);
		assertEquals(0, license._license.UserNumber);
		assertEquals(license._ls_demo, license._getlicensestatus());
		assertTrue(main._utils._istrial());
		assertFalse(posscreen.mostCurrent.isFinishing());
		// the server's clock is read to the second, as the 36-hour rule needs
		assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2026-03-01 23:30:15").getTime(), license._parseserverdate("2026-03-01T23:30:15.1234567"));
	}
}

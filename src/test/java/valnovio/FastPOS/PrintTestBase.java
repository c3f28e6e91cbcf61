package valnovio.FastPOS;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The printing jobs from main's start: the printer model and its parameters chosen in setup, a
 * sale tapped on the checkout screen, the service screen's jobs.
 */
public abstract class PrintTestBase {
	protected main home;

	@Before
	public void newProcess() throws Exception {
		new MainTest().newProcess();
		home = Robolectric.buildActivity(main.class).setup().get();
		Start.settle();
	}

	@After
	public void noDevices() {
		System.clearProperty(anywheresoftware.b4a.objects.Serial.PAIRED_DEVICES);
		System.clearProperty(android_serialport_api.SerialPortFinder.DEVICES);
	}

	/** Chooses the printer model from setup's list and types its parameters there. */
	protected void choose(String printer, String parameters) throws Exception {
		open("Setup");
		Start.choose(setupscreen.mostCurrent._printerlabel, printer);
		setupscreen.mostCurrent._printerparamsedit.getObject().setText(parameters);
		Start.settle();
	}

	/** One paired Bluetooth device, linked to the port of a stand-in. */
	protected static void paired(int port) {
		System.setProperty(anywheresoftware.b4a.objects.Serial.PAIRED_DEVICES, "Printer,00:11:22:33:44:55," + port);
	}

	/** Opens the screen behind main's button of that text. */
	protected Activity open(String button) throws Exception {
		click(home, button);
		Intent next = shadowOf(home).getNextStartedActivity();
		Activity a = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		Start.settle();
		return a;
	}

	/** On the checkout screen: two Becks and a Staropramen, saved (paid in cash). */
	protected void sale(Activity pos) {
		click(pos, "Beer");
		click(pos, "Becks");
		click(pos, "Becks");
		click(pos, "Staropramen");
		click(pos, "Save");
	}

	/** Runs the main looper until the dialog that a device's event raises is answered; its title and message. */
	protected static String shown(java.util.concurrent.Future<String> answered) throws Exception {
		for (int i = 0; i < 500 && !answered.isDone(); i++) {
			Start.settle();
			Thread.sleep(20);
		}
		return answered.get(1, java.util.concurrent.TimeUnit.SECONDS);
	}

	/** Runs the main looper until the device has seen n connections end. */
	protected static void await(devices.PrinterListener device, int n) throws Exception {
		for (int i = 0; i < 100 && !device.awaitClosed(n, 50); i++)
			Start.settle();
		assertTrue("the device saw no print", device.awaitClosed(n, 0));
	}

	/**
	 * Answers the next dialog that shows (a modal one raised by a device's event, while the main
	 * looper runs its messages) with that button; returns its title and message once answered.
	 */
	protected static java.util.concurrent.Future<String> answer(int button) {
		return answer(button, () -> null);
	}

	/** The same, running first before answering. */
	protected static java.util.concurrent.Future<String> answer(int button, java.util.concurrent.Callable<?> first) {
		android.app.Dialog before = ShadowDialog.getLatestDialog();
		java.util.concurrent.FutureTask<String> task = new java.util.concurrent.FutureTask<>(() -> {
			for (int i = 0; i < 500; i++) {
				android.app.Dialog d = ShadowDialog.getLatestDialog();
				if (d != before && d != null && d.isShowing()) {
					android.app.AlertDialog a = (android.app.AlertDialog) d;
					String shown = shadowOf(a).getTitle() + ": " + shadowOf(a).getMessage();
					first.call();
					anywheresoftware.b4a.BA.handler.post(() -> a.getButton(button).performClick());
					return shown;
				}
				Thread.sleep(20);
			}
			return "no dialog";
		});
		Thread t = new Thread(task);
		t.setDaemon(true);
		t.start();
		return task;
	}

	protected static List<Button> buttons(View v, List<Button> found) {
		if (v instanceof Button && v.isShown())
			found.add((Button) v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				buttons(((ViewGroup) v).getChildAt(i), found);
		return found;
	}

	protected static void click(Activity a, String text) {
		for (Button b : buttons(a.getWindow().getDecorView(), new ArrayList<>()))
			if (b.getText().toString().equals(text)) {
				b.performClick();
				Start.settle();
				return;
			}
		throw new AssertionError("no button " + text);
	}

	protected static String text(byte[] bytes, String codepage) {
		return new String(bytes, Charset.forName(codepage));
	}

	protected static void assertContains(String text, String... parts) {
		for (String part : parts)
			assertTrue("no \"" + part + "\" in:\n" + text, text.contains(part));
	}
}

/*
 * Robolectric tests of the launcher activity main: a clean first start, the screen each of its
 * buttons opens, a restart that reads back saved settings, the licence of a fresh install, and a
 * keypad control placed on main's view tree. Each test begins in newProcess, which resets
 * per-process statics by reflection, so calling it again inside a test behaves as a restart. start
 * builds main and calls Start.settle before returning. buttons collects buttons in view-tree
 * order, and the tests match that order against the screens in turn.
 */
package valnovio.FastPOS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The start of the app: main on a clean data folder, its buttons, a second start, and the
 * licence of a fresh install.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1000dp-h600dp-mdpi")
public class MainTest {
	/** A new process: the statics an activity keeps for its process start over, as Android does. */
	@Before
	public void newProcess() throws Exception {
		// Each of the five activity classes may declare any of these static fields; a class
		// without a given field is skipped.
		for (Class<?> c : new Class<?>[] {main.class, posscreen.class, setupscreen.class, servicescreen.class, licensescreen.class}) {
			for (String f : new String[] {"isFirst", "processGlobalsRun", "afterFirstLayout", "mostCurrent", "processBA"}) {
				java.lang.reflect.Field field;
				try {
					// getDeclaredField throws NoSuchFieldException when the class lacks the field,
					// and continue then moves on to the next name.
					field = c.getDeclaredField(f);
				} catch (NoSuchFieldException e) {
					continue;
				}
				field.setAccessible(true);
				// isFirst becomes true, any other boolean field becomes false, and every other
				// field becomes null. For example, mostCurrent then no longer points at an
				// activity from the previous start.
				field.set(null, f.equals("isFirst") ? Boolean.TRUE : field.getType() == boolean.class ? Boolean.FALSE : null);
			}
		}
		Start.device();
	}

	private static main start() {
		// setup() runs create, start and resume; Start.settle follows, so every caller sees main
		// only after that call.
		main m = Robolectric.buildActivity(main.class).setup().get();
		Start.settle();
		return m;
	}

	/**
	 * Walks the tree depth-first: a Button is added before its children are visited. found is both
	 * the accumulator and the result, so the order follows the layout.
	 */
	private static List<Button> buttons(View v, List<Button> found) {
		if (v instanceof Button)
			found.add((Button) v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				buttons(((ViewGroup) v).getChildAt(i), found);
		return found;
	}

	private static int count(SQLiteDatabase db, String table) {
		// COUNT(*) always yields exactly one row, so moveToFirst followed by getInt(0) reads it.
		// try-with-resources closes the cursor.
		try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + table, null)) {
			c.moveToFirst();
			return c.getInt(0);
		}
	}

	@Test
	public void cleanStartShowsMainAndCreatesTheConfigurationAndTheSampleDatabase() {
		main m = start();
		List<String> texts = new ArrayList<>();
		for (Button b : buttons(m.getWindow().getDecorView(), new ArrayList<>()))
			texts.add(b.getText().toString());
		// The four labels in view-tree order; eachButtonOpensItsScreen relies on the same order to
		// pair button i with screens[i].
		assertEquals(List.of("Sales", "Setup", "Service", "License"), texts);
		assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "Example FastPOS.config").isFile());
		// The sample database is looked for under external storage, not under the app's files
		// folder where the config lies.
		File dbFile = new File(Environment.getExternalStorageDirectory(), "ExampleVendor/FastPOS/FastPOS.db");
		try (SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY)) {
			assertEquals(17, count(db, "ItemGroups"));
			assertEquals(273, count(db, "Items"));
			assertEquals(4, count(db, "Locations"));
			assertEquals(7, count(db, "Partners"));
			assertEquals(9, count(db, "Users"));
		}
	}

	@Test
	public void eachButtonOpensItsScreen() {
		main m = start();
		Class<?>[] screens = {posscreen.class, setupscreen.class, servicescreen.class, licensescreen.class};
		// a button each screen shows: the checkout screen shows the sample groups
		String[] expected = {"Desserts", "Blue", "X report", "Register"};
		List<Button> buttons = buttons(m.getWindow().getDecorView(), new ArrayList<>());
		for (int i = 0; i < screens.length; i++) {
			buttons.get(i).performClick();
			// getNextStartedActivity removes the intent it returns, so each pass of the loop sees
			// only the intent from its own click.
			Intent next = shadowOf(m).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			// Robolectric only records the started intent, so the test builds the target activity
			// itself from that intent.
			Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), next).setup().get();
			Start.settle();
			List<String> shown = new ArrayList<>();
			for (Button b : buttons(screen.getWindow().getDecorView(), new ArrayList<>()))
				shown.add(b.getText().toString());
			assertTrue(shown.toString(), shown.contains(expected[i]));
		}
	}

	@Test
	public void secondStartReusesTheSavedConfiguration() throws Exception {
		start();
		// Skin 1 and language RU are saved, then the statics are wiped, so the second start can
		// only get them back from the saved configuration.
		main._config._setskinid(1);
		main._config._setlangid("RU");
		main._config._saveconfig();
		newProcess();
		main m = start();
		assertEquals(1, main._config._getskinid());
		// The first button, Sales in the earlier test, now carries its Russian label, which shows
		// the saved language was applied.
		assertEquals("Продажи", buttons(m.getWindow().getDecorView(), new ArrayList<>()).get(0).getText().toString());
	}

	@Test
	public void freshInstallRunsAsTheUnregisteredTrial() throws Exception {
		// Two starts with a reset between them, so the licence is read on a start that finds the
		// first start's files.
		start();
		newProcess();
		start();
		assertEquals("", main._license._license.GUID);
		assertEquals(0, main._license._license.UserNumber);
		assertEquals(main._license._ls_demo, main._license._getlicensestatus());
		assertTrue(main._utils._istrial());
		// its last days and its end stay the trial
		String in5Days = new java.text.SimpleDateFormat("dd.MM.yyyy").format(new java.util.Date(System.currentTimeMillis() + 5 * 86400000L));
		main._license._license.RegistrationEndDate = in5Days;
		assertEquals(main._license._ls_limited, main._license._getlicensestatus());
		assertTrue(main._utils._istrial());
	}
	/** The keypad control on a screen's panel: digits into its field, Clear, and Enter calling the callback sub. */
	@Test
	public void passwordKeyboardOnAScreenTypesClearsAndCallsBack() throws Exception {
		main m = start();
		// Wrappers are initialised with the activityBA of the live main instance so that they
		// belong to it.
		anywheresoftware.b4a.BA ba = main.mostCurrent.activityBA;
		anywheresoftware.b4a.objects.PanelWrapper pn = new anywheresoftware.b4a.objects.PanelWrapper();
		pn.Initialize(ba, "");
		// The panel is added to main at 0,0 with size 600×800, so the keypad buttons sit in a live
		// view tree.
		main.mostCurrent._activity.AddView((View) pn.getObject(), 0, 0, 600, 800);
		anywheresoftware.b4a.objects.EditTextWrapper field = new anywheresoftware.b4a.objects.EditTextWrapper();
		field.Initialize(ba, "");
		passwordkeyboard keys = new passwordkeyboard();
		// The callback is main's bSetup_Click sub, which opens setupscreen.
		keys._initialize(ba, pn, field, 0, 0, 600, 800, "Clear", "Enter", main.getObject(), "bSetup_Click");
		// Indices 7, 10 and 3 produce "703", so index 10 is the 0 key.
		keys._keybuttons[7].getObject().performClick();
		keys._keybuttons[10].getObject().performClick();
		keys._keybuttons[3].getObject().performClick();
		assertEquals("703", field.getText());
		keys._clearbutton.getObject().performClick();
		assertEquals("", field.getText());
		// No intent exists right after Enter, only after Start.settle, so the callback sub runs
		// queued rather than inside the click.
		keys._enterbutton.getObject().performClick();
		assertEquals(null, shadowOf(m).getNextStartedActivity());
		Start.settle();
		assertEquals(setupscreen.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
	}
}

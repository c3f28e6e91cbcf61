/*
 * Opens SettingsActivity on settings passed in as XML, changes a checkbox, a number, a spinner and
 * the Bluetooth device through its list rows, and checks the settings it returns on back.
 * Bluetooth is shadowed with one bonded device, which DeviceListActivity lists first; that
 * picker's result is handed back by hand. The main looper is idled after each step whose effect is
 * posted rather than run at once.
 */
package com.obvonex.drivers.fptr.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The tall screen keeps all seven rows laid out, which row() needs, since getChildAt reaches only
 * rows on screen and gives null for any other.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1200dp")
public class SettingsActivityTest {

	private static View row(Activity activity, int position) {
		ListView list = activity.findViewById(android.R.id.list);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private static String text(View row, String id) {
		return ((TextView) row.findViewById(res.get(row.getContext(), id, "id"))).getText().toString();
	}

	private static void click(Activity activity, int position) {
		ListView list = activity.findViewById(android.R.id.list);
		// Clicks as a tap would, passing the row's view, position and item id to the list's
		// item-click handling.
		list.performItemClick(row(activity, position), position, list.getItemIdAtPosition(position));
	}

	@Test
	public void editsTheSettingsAndReturnsThemOnBack() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:33:AA:BB");
		shadowOf(printer).setName("FPrint-11");
		shadowOf(adapter).setBondedDevices(Collections.singleton(printer));

		DeviceSettings given = new DeviceSettings();
		given.set(DeviceSettings.SETTING_USERPASSWORD, "31");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class)
				.putExtra(SettingsActivity.DEVICE_SETTINGS, given.toXML());
		// setup() takes the activity through create, start and resume; the extra carries only a
		// user password of 31.
		SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(7, ((ListView) activity.findViewById(android.R.id.list)).getCount());
		assertEquals("Модель ККМ", text(row(activity, 0), "text"));
		assertEquals("Включать Bluetooth", text(row(activity, 2), "text"));
		assertEquals("31", text(row(activity, 5), "edit"));

		// the checkbox: a click on its row turns "AutoEnableBluetooth" off
		click(activity, 2);
		// the number: typed, then Done
		EditText edit = row(activity, 5).findViewById(res.get(activity, "edit", "id"));
		edit.requestFocus();
		edit.setText("42");
		// The typed 42 is confirmed with Done after taking focus, as a user would; the returned
		// settings then hold 42.
		edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
		// the spinner: the third connection type
		Spinner spinner = row(activity, 4).findViewById(res.get(activity, "spinner", "id"));
		// Index 2 is the third connection type, which the returned settings store as "3".
		spinner.setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();

		// the Bluetooth device, picked in DeviceListActivity
		click(activity, 1);
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		// The picker is built from the intent the settings screen started, since Robolectric
		// records a started activity without running it.
		DeviceListActivity list = Robolectric.buildActivity(DeviceListActivity.class, pick.intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		click(list, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		// Hands the picker's result code and intent to the settings screen, whose row 1 then shows
		// the picked device's name.
		shadowOf(activity).receiveResult(pick.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("FPrint-11", text(row(activity, 1), "textDevice"));

		activity.onBackPressed();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		DeviceSettings returned = new DeviceSettings();
		returned.fromXML(shadowOf(activity).getResultIntent().getStringExtra(SettingsActivity.DEVICE_SETTINGS));
		assertEquals("0", returned.get(DeviceSettings.SETTING_AUTOENABLEBLUETOOTH));
		assertEquals("42", returned.get(DeviceSettings.SETTING_USERPASSWORD));
		assertEquals("3", returned.get(DeviceSettings.SETTING_CONNECTION_TYPE));
		assertEquals("00:11:22:33:AA:BB", returned.get(DeviceSettings.SETTING_BLUETOOTHDEVICEADDRESS));
		assertEquals("FPrint-11", returned.get(DeviceSettings.SETTINGS_BLUETOOTHDEVICENAME));
		assertEquals("51", returned.get(DeviceSettings.SETTING_MODEL));

		// and they round-trip through DeviceSettings' text form
		DeviceSettings copy = new DeviceSettings();
		copy.fromString(returned.toString());
		// Matching XML shows that toString and fromString keep every value.
		assertEquals(returned.toXML(), copy.toXML());
	}
}

/*
 * Shows the bonded devices of the default Bluetooth adapter as name-and-address rows and hands
 * back the one tapped. onCreate adds each device to devices and its row text to rows in the same
 * order, so a list position indexes both, and onListItemClick reads the device at that position.
 */
package com.obvonex.drivers.fptr.settings;

import android.app.ListActivity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the paired Bluetooth devices. The one picked is returned to SettingsActivity as
 * device_address and device_name with RESULT_OK; Back returns RESULT_CANCELED.
 */
public class DeviceListActivity extends ListActivity {

	public static final String EXTRA_DEVICE_ADDRESS = "device_address";
	public static final String EXTRA_DEVICE_NAME = "device_name";

	private final List<BluetoothDevice> devices = new ArrayList<BluetoothDevice>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is found by name in the host app, and a missing one gives id 0.
		setContentView(res.get(this, "fptr_device_list", "layout"));
		setResult(RESULT_CANCELED);

		List<String> rows = new ArrayList<String>();
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// On a device without Bluetooth the adapter is null and the list stays empty.
		if (adapter != null) {
			for (BluetoothDevice device : adapter.getBondedDevices()) {
				devices.add(device);
				rows.add(device.getName() + "\n" + device.getAddress());
			}
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// position matches devices because the adapter rows were built from the same loop.
		BluetoothDevice device = devices.get(position);
		Intent intent = new Intent();
		intent.putExtra(EXTRA_DEVICE_ADDRESS, device.getAddress());
		intent.putExtra(EXTRA_DEVICE_NAME, device.getName());
		setResult(RESULT_OK, intent);
		finish();
	}
}

/*
 * Settings row for a chosen device, keeping its name and address and storing both as one string in
 * the form "addr|name".
 */
package com.obvonex.drivers.fptr.settings;

public class OptionItemBluetoothDevice extends OptionItem {

	private String deviceName;
	private String deviceAddr;

	public OptionItemBluetoothDevice(String name, String text, String textHint) {
		super(name, text, textHint);
		this.type = itemType.itBluetoothDevice;
		deviceName = "";
		deviceAddr = "";
	}

	public String getDeviceName() {
		return deviceName;
	}
	public String getDeviceAddr() {
		return deviceAddr;
	}
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}
	public void setDeviceAddr(String deviceAddr) {
		this.deviceAddr = deviceAddr;
	}
	@Override
	public String getValueAsString() {
		return deviceAddr + "|" + deviceName;
	}
	@Override
	public void setValueAsString(String value) {
		final String delimeter = "|";
		// Splits at the first '|', so a name may itself contain '|'. Input with no '|' clears both
		// fields.
		int index = value.indexOf(delimeter);
		if (index == -1) {
			deviceAddr = "";
			deviceName = "";
		} else {
			deviceAddr = value.substring(0, index);
			deviceName = value.substring(index + 1);
		}
	}
}

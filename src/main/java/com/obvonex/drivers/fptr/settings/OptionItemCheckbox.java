/*
 * Holds a checked flag and sets the item type to checkbox in the constructor.
 */
package com.obvonex.drivers.fptr.settings;

/**
 * A yes/no setting, stored as "1" or "0".
 */
public class OptionItemCheckbox extends OptionItem {

	private boolean checked;

	public OptionItemCheckbox(String name, String text, String textHint) {
		super(name, text, textHint);
		this.type = itemType.itCheckBox;
	}

	public boolean isChecked() {
		return checked;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	@Override
	public String getValueAsString() {
		return checked ? "1" : "0";
	}
	@Override
	public void setValueAsString(String value) {
		// Any value other than "1", null included, loads as unchecked.
		checked = "1".equals(value);
	}
}

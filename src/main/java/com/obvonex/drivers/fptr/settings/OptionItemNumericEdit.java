package com.obvonex.drivers.fptr.settings;

/**
 * A number setting, kept as the digit string the user typed.
 */
public class OptionItemNumericEdit extends OptionItem {

	private String edit;

	public OptionItemNumericEdit(String name, String text, String textHint) {
		super(name, text, textHint);
		this.type = itemType.itNumericEdit;
		edit = "";
	}

	public String getEdit() {
		return edit;
	}
	public void setEdit(String edit) {
		this.edit = edit;
	}
	@Override
	public String getValueAsString() {
		return edit;
	}
	@Override
	public void setValueAsString(String value) {
		edit = value;
	}
}

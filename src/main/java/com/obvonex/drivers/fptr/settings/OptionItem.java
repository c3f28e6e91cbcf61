/*
 * Base for one row of a settings list: it holds a key name, a label and a hint, plus a type tag
 * that subclasses set in their constructors and that the adapter reads to choose a row layout, and
 * subclasses convert their value to and from a string.
 */
package com.obvonex.drivers.fptr.settings;

public abstract class OptionItem {

	public enum itemType {
		itNone, itNumericEdit, itCheckBox, itBluetoothDevice, itSpinner
	};

	protected itemType type;
	private String name;
	private String text;
	private String textHint;

	public OptionItem(String name, String text, String textHint) {
		super();
		this.name = name;
		this.type = itemType.itNone;
		this.text = text;
		this.textHint = textHint;
	}

	public itemType getModelType() {
		return type;
	}
	public String getText() {
		return text;
	}
	public String getTextHint() {
		return textHint;
	}
	public String getName() {
		return name;
	}

	public abstract String getValueAsString();
	public abstract void setValueAsString(String value);

}

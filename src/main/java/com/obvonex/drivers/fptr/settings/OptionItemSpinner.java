/*
 * Settings row that picks one entry from two parallel arrays, display strings shown in the spinner
 * and int values that get stored. selectedItem indexes both arrays. setValues must be called
 * before either string conversion, since both read arrValues.
 */
package com.obvonex.drivers.fptr.settings;

public class OptionItemSpinner extends OptionItem {

	private String[] arrStrings;
	private int[] arrValues;
	private int selectedItem;
	private String prompt;

	public OptionItemSpinner(String name, String text, String textHint) {
		super(name, text, textHint);
		this.type = itemType.itSpinner;
	}
	public String[] getValues() {
		return arrStrings;
	}
	public void setValues(final String[] arr, final int[] values) {
		this.arrStrings = arr;
		arrValues = values;
	}
	public int getSelectedItem() {
		return selectedItem;
	}
	public void setSelectedItem(int selectedItem) {
		this.selectedItem = selectedItem;
	}
	public void setPrompt(String prompt) {
		this.prompt = prompt;
	}
	public String getPrompt() {
		return prompt;
	}
	@Override
	public String getValueAsString() {
		int ret = 0;
		// Any out-of-range index, including -1, yields "0". For example, with values {5, 9} and
		// selectedItem 1 the result is "9".
		if (selectedItem >= 0 && selectedItem <arrValues.length)
			ret = arrValues[selectedItem];
		return String.valueOf(ret);
	}
	@Override
	public void setValueAsString(String value) {
		try {
			int iValue = Integer.parseInt(value);
			// Selects the first index whose value matches. If no value matches, the previous
			// selection is kept.
			for(int i=0; i<arrValues.length; i++) {
				if (arrValues[i]==iValue) {
					selectedItem=i;
					break;
				}
			}
		} catch (NumberFormatException e) {
			// A value that is not a number resets the selection to the first entry.
			selectedItem=0;
			return;
		}
	}
}

/*
 * Builds the list row for each OptionItem. It chooses a layout by the item's type, fills the label
 * and hint, then binds type-specific widgets back to the item so user edits are written into it.
 * Every call inflates a new view, and convertView is not reused. Layouts and view ids are looked
 * up by name through res.get.
 */
package com.obvonex.drivers.fptr.settings;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import java.util.List;

public class OptionItemArrayAdapter extends ArrayAdapter<OptionItem> {

	private final Activity activity;
	private final List<OptionItem> list;

	public OptionItemArrayAdapter(Activity activity, List<OptionItem> list) {

		// The text layout given to the base class is not used for rows, because getView inflates
		// its own layout per item.
		super(activity, res.get(activity, "fptr_option_item_text", "layout"), list);
		this.activity = activity;
		this.list = list;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int resID;
		// itNone and any unlisted type fall back to the plain text layout. Every layout must
		// contain views with ids "text" and "textHint", since both are looked up and used below
		// without a null check.
		switch (list.get(position).getModelType()) {
			case itCheckBox:
				resID = res.get(activity, "fptr_option_item_checkbox", "layout");
				break;
			case itNumericEdit:
				resID = res.get(activity, "fptr_option_item_numeric_edit", "layout");
				break;
			case itBluetoothDevice:
				resID = res.get(activity, "fptr_option_item_bluetooth_device", "layout");
				break;
			case itSpinner:
				resID = res.get(activity, "fptr_option_item_spinner", "layout");
				break;
			default:
				resID = res.get(activity, "fptr_option_item_text", "layout");
				break;
		}
		View rowView = inflater.inflate(resID, parent, false);

		final TextView textView = (TextView) rowView.findViewById(res.get(activity, "text", "id"));
		final TextView textHintView = (TextView) rowView.findViewById(res.get(activity, "textHint", "id"));
		textView.setText(list.get(position).getText());
		textHintView.setText(list.get(position).getTextHint());

		switch (list.get(position).getModelType()) {
			case itCheckBox:
				final OptionItemCheckbox pos = (OptionItemCheckbox) list.get(position);
				CompoundButton btnCheck = (CompoundButton) rowView.findViewById(res.get(activity, "checkBox", "id"));
				btnCheck.setChecked(pos.isChecked());
				// The item is stored as the view's tag, and the listener reads it back from there
				// instead of capturing position.
				btnCheck.setTag(pos);
				btnCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						final OptionItemCheckbox pos1 = (OptionItemCheckbox) buttonView.getTag();
						pos1.setChecked(isChecked);
					}
				});
				break;

			case itNumericEdit:
				final OptionItemNumericEdit pos2 = (OptionItemNumericEdit) list.get(position);
				final EditText edText = (EditText) rowView.findViewById(res.get(activity, "edit", "id"));
				edText.setText(pos2.getEdit());
				edText.setTag(pos2);
				// Done hides the keyboard and clears focus, and losing focus fires the focus
				// listener below, which saves the text. Returning true consumes every editor
				// action.
				edText.setOnEditorActionListener(new OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
						if (actionId == EditorInfo.IME_ACTION_DONE)
						{
							InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow( v.getWindowToken(), 0);
							v.clearFocus();
						}
						return true;
					}
				});
				edText.setOnFocusChangeListener(new OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						EditText ed = (EditText) v;
						// Text is saved only when focus leaves the field, so typing alone does not
						// update the item.
						if (!hasFocus) {
							final OptionItemNumericEdit pos3 = (OptionItemNumericEdit) v.getTag();
							pos3.setEdit(ed.getText().toString());
						}
					}
				});
				break;

			case itBluetoothDevice:
				final OptionItemBluetoothDevice pos4 = (OptionItemBluetoothDevice) list.get(position);
				// The device row only shows name and address here; no listener in this adapter
				// changes them.
				final TextView txt = (TextView) rowView.findViewById(res.get(activity, "textDevice", "id"));
				txt.setText(pos4.getDeviceName());
				final TextView txt1 = (TextView) rowView.findViewById(res.get(activity, "textDeviceAddr", "id"));
				txt1.setText(pos4.getDeviceAddr());
				break;

			case itSpinner:
				final OptionItemSpinner pos5 = (OptionItemSpinner) list.get(position);
				final Spinner spinner = (Spinner) rowView.findViewById(res.get(activity, "spinner", "id"));
				// Spinner positions line up with the item's display strings, and the item maps the
				// chosen position to its stored int value.
				ArrayAdapter<String> adap = new ArrayAdapter<>( activity,
						android.R.layout.simple_spinner_item, pos5.getValues() );
				adap.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinner.setAdapter(adap);
				spinner.setPrompt(pos5.getPrompt());
				spinner.setSelection(pos5.getSelectedItem());
				spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						pos5.setSelectedItem(position);
					}

					@Override
					public void onNothingSelected(android.widget.AdapterView<?> arg0) {
						// -1 marks no selection, and OptionItemSpinner.getValueAsString turns it
						// into "0".
						pos5.setSelectedItem(-1);
					}
				});

				break;

			case itNone:
			default:
				// nothing to do!
				break;
		}

		return rowView;
	}
}

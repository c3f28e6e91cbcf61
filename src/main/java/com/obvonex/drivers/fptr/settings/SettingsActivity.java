/*
 * Shows device connection settings as a list of editable option items and hands the edited values
 * back to the caller as an XML string. Settings arrive as XML in the launching intent, or in the
 * saved state after recreation. They are loaded into a DeviceSettings object, and one option item
 * is built per key. When the activity saves state or Back is pressed, getResultData copies every
 * item's value back into that object and serialises it. The Bluetooth item opens a device picker,
 * and the returned address and name are written into that item.
 */
package com.obvonex.drivers.fptr.settings;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class SettingsActivity extends ListActivity  {
    
    /**
     * Stays null until createOptionsAdapter runs; getResultData returns null in that case.
     */
    private List<OptionItem> options = null;
    private OptionItemArrayAdapter optionsAdapter;
    /**
     * Shared store: option items are filled from it, and getResultData writes the edited values
     * back into it before serialising.
     */
    private DeviceSettings settings = new DeviceSettings();
    /**
     * Key used both for the intent extra in each direction and for the saved-state bundle entry.
     */
    public static final String DEVICE_SETTINGS = "DEVICE_SETTINGS"; 
    
    private static final int REQUEST_SELECT_DEVICE = 1; // Request Code to Bluetooth Device Select Activity
    
    private int selectBluetoothDeviceIndex = 0;         // Индекс списка для полученного имени значением и мак-адреса с интерфейса bluetooth-устройства
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(res.get(this, "fptr_pull_in_from_right", "anim"),
                                  res.get(this, "fptr_hold", "anim"));
        
        setContentView(res.get(this, "fptr_settings_layout", "layout"));
        
        // Восстановление диалога, как он был создан
        if (savedInstanceState == null){
            // Извлечение настроек из параметров вызова
            Bundle extras = getIntent().getExtras();
            // With no extras the settings keep their defaults, and each option is filled from
            // whatever settings.get returns for its key.
            if (extras != null) {
                settings.fromXML(extras.getString(DEVICE_SETTINGS));
            }
        }
        else {
            // On recreation the saved bundle takes precedence over the intent, so the user's
            // unsaved edits survive, for example a screen rotation.
            settings.fromXML(savedInstanceState.getString(DEVICE_SETTINGS));
        }
        
        // The list must exist before the adapter is built, since the adapter is given this same
        // list object.
        createOptionsAdapter();
        optionsAdapter = new OptionItemArrayAdapter(this, options);
        setListAdapter(optionsAdapter);
    }

    @Override
    public void onPause() {
        overridePendingTransition(res.get(this, "fptr_hold", "anim"),
                                  res.get(this, "fptr_pull_out_to_right", "anim"));
        super.onPause();
    }
    
    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity; setting it
        // afterwards would not reach the caller.
        Intent result = new Intent();
        String str = getResultData();
        result.putExtra(DEVICE_SETTINGS, str);
        setResult(RESULT_OK, result);
        super.onBackPressed();      
    }
    
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Сохранение текущего состояния окна
        savedInstanceState.putString(DEVICE_SETTINGS, getResultData()); 
        // Всегда вызываем родительский метод
        super.onSaveInstanceState(savedInstanceState);
    }    
    /**
     * Занесение в список опций
     * 
     */
    private void createOptionsAdapter(){
        // The order of additions fixes each item's list position, which onListItemClick and
        // onActivityResult use as an index.
        options = new ArrayList<OptionItem>(); 
        
        String[] arrayModels = { "FPrint-11 ПТК/ЕНВД" };
        // Paired by index with arrayModels, so the single label maps to this model number.
        int[] arrayNumbers = { EcrModels.MODEL_FPRINT_11K };

        OptionItemSpinner opSpinner;
        opSpinner = new OptionItemSpinner("Model", "Модель ККМ", "");
        opSpinner.setValues(arrayModels, arrayNumbers);
        opSpinner.setPrompt("Выберите модель ККМ");
        opSpinner.setValueAsString(settings.get("Model"));
        options.add(opSpinner);
        
        OptionItemBluetoothDevice opBluetooth = new OptionItemBluetoothDevice("MACAddress", "Устройство", "");
        opBluetooth.setDeviceAddr(settings.get("MACAddress"));
        opBluetooth.setDeviceName(settings.get("DeviceName"));
        options.add(opBluetooth);

        OptionItemCheckbox opCheckbox;
        opCheckbox = new OptionItemCheckbox("AutoEnableBluetooth", "Включать Bluetooth",
                "При необходимости включать модуль Bluetooth автоматически");
        opCheckbox.setValueAsString(settings.get("AutoEnableBluetooth"));
        options.add(opCheckbox);

        opCheckbox = new OptionItemCheckbox("AutoDisableBluetooth", "Выключать Bluetooth",
                "При завершении работы выключать модуль Bluetooth");
        opCheckbox.setValueAsString(settings.get("AutoDisableBluetooth"));
        options.add(opCheckbox);

        String[] arrayConTypes = {
                "Обычное подключение" ,
                "Небезопасное подключение" ,
                "Альтернативное подключение"
            };
        opSpinner = new OptionItemSpinner("connectionType","Тип подключения",
                "Используется выбранный вариант подключения к устройству");
        // Paired by index with the labels, so the first label goes with 1, the second with 2 and
        // the third with 3.
        opSpinner.setValues(arrayConTypes, new int[] {1, 2, 3});
        opSpinner.setPrompt("Выберите тип подключения");
        opSpinner.setValueAsString(settings.get("connectionType"));
        options.add(opSpinner); 

        OptionItemNumericEdit opNumeric;
        opNumeric = new OptionItemNumericEdit("UserPassword", "Пароль пользователя",
                "Пароль выбора режима работы ККМ");
        opNumeric.setValueAsString(settings.get("UserPassword"));
        options.add(opNumeric); 
        opNumeric = new OptionItemNumericEdit("AccessPassword", "Пароль доступа", 
                "Пароль доступа к ККМ");
        opNumeric.setValueAsString(settings.get("AccessPassword"));
        options.add(opNumeric); 
    }
    
    /**
     * Сбор настроек от объектов в список
     * 
     */
    private String getResultData(){
        if (options == null) return null; 
        OptionItem opt;
        for (int i = 0; i < options.size(); i++){
            opt = options.get(i); 
            // The Bluetooth item is stored under two keys, MACAddress and DeviceName, instead of
            // its own name; every other item writes one value under its own name.
            if (opt.type != OptionItem.itemType.itBluetoothDevice)
                settings.set(opt.getName(), opt.getValueAsString());
            else {
                OptionItemBluetoothDevice blOpt = (OptionItemBluetoothDevice)opt;
                settings.set("MACAddress", blOpt.getDeviceAddr());
                settings.set("DeviceName", blOpt.getDeviceName());
            }
        }                   
        // Besides returning XML, this call leaves the shared settings object updated with the
        // current item values.
        return settings.toXML(); 
    }
    
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
       if (l == this.getListView()) {
            switch (options.get(position).type){
            case itCheckBox: {
                OptionItemCheckbox item = (OptionItemCheckbox)options.get(position);
                // Flips the row's checkbox relative to the item's current state; rows without that
                // view are left alone.
                CompoundButton btn = (CompoundButton)v.findViewById(res.get(this, "checkBox", "id"));
                    if (btn != null)
                        btn.setChecked(!item.isChecked());
                }
                break;           
            case itBluetoothDevice: {
                    // Remembers which row opened the picker, so the result can be applied to the
                    // right item.
                    selectBluetoothDeviceIndex = position;
                    // Выбор Bluetooth-устройства
                    Intent intent = new Intent(this, DeviceListActivity.class);
                    startActivityForResult(intent, REQUEST_SELECT_DEVICE);
                }
                break;
            }
       }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled or failed pick leaves the item's address and name unchanged.
        if (requestCode == REQUEST_SELECT_DEVICE && resultCode == RESULT_OK){
            OptionItemBluetoothDevice ob = (OptionItemBluetoothDevice)options.get(selectBluetoothDeviceIndex); 
            Bundle bundle = data.getExtras();
            ob.setDeviceAddr(bundle.getString("device_address"));
            ob.setDeviceName(bundle.getString("device_name"));
            // Redraws the rows so the newly chosen device name appears in the list.
            optionsAdapter.notifyDataSetChanged();
        }
    }
    
}

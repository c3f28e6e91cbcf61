/*
 * Holds a fixed set of device settings as string pairs, seeded with defaults, and converts them to
 * and from a key=value text form and an XML form. The constructor fills the defaults through
 * init(). add() can create keys, but both parsers go through set(), which only overwrites keys
 * that already exist, so input changes values and never adds keys. fromXML resets to defaults
 * before applying input, while fromString applies input over the current values. Output order in
 * toString and toXML follows HashMap iteration, so the order of entries is not fixed.
 */
package com.obvonex.drivers.fptr.settings;

import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class DeviceSettings {

	/**
	 * Every key is created by init() or a later add(); get, set and both serializers read and
	 * write this one map.
	 */
	private Map<String, String> map;
	public static final String SETTING_BLUETOOTHDEVICEADDRESS = "MACAddress";
	public static final String SETTINGS_BLUETOOTHDEVICENAME = "DeviceName";
	public static final String SETTING_TRANSPORT = "Port";
	public static final String SETTING_TRANSPORT_BLUETOOTH = "BLUETOOTH";
	public static final String SETTING_AUTOENABLEBLUETOOTH = "AutoEnableBluetooth";
	public static final String SETTING_AUTODISABLEBLUETOOTH = "AutoDisableBluetooth";
	public static final String SETTING_MODEL = "Model";
	public static final String SETTING_USERPASSWORD = "UserPassword";
	public static final String SETTING_ACCESSPASSWORD = "AccessPassword";
	public static final String SETTING_CONNECTION_TYPE = "connectionType";

	private static final char SETTINGS_DELIMITER = '=';
	private static final char SETTINGS_EOL = '\n';

	public DeviceSettings() {
		super();
		map = new HashMap<String, String>();
		init();
	}

	/**
	 * Defaults are stored as strings, e.g. the model is String.valueOf(51) = "51" for
	 * MODEL_FPRINT_11K and the connection type is "1"; the address and name start empty.
	 */
	private void init() {
		/*(выбираем bluetooth)
		   (разрешение на включение bluetooth)
		   (запрет на выключение bluetooth)
		   (Текущий MAC-адрес)
		   [наименование устройства]
	    */
		this.add(SETTING_TRANSPORT, SETTING_TRANSPORT_BLUETOOTH);
		this.add(SETTING_AUTOENABLEBLUETOOTH, "1");
		this.add(SETTING_AUTODISABLEBLUETOOTH, "0");
		this.add(SETTING_BLUETOOTHDEVICEADDRESS, "");
		this.add(SETTINGS_BLUETOOTHDEVICENAME, "");
		this.add(SETTING_MODEL, String.valueOf(EcrModels.MODEL_FPRINT_11K));
		this.add(SETTING_USERPASSWORD, "30");
		this.add(SETTING_ACCESSPASSWORD, "0");
		this.add(SETTING_CONNECTION_TYPE, String.valueOf(1));
	}

	/**
	 * Inserts or overwrites unconditionally and is the only way to introduce a new key.
	 */
	public void add(String key, String value) {
		map.put(key, value);
	}

	/**
	 * Unknown keys are silently ignored, which limits both parsers to the keys init() or add()
	 * created.
	 */
	public void set(String key, String value) {
		if (map.containsKey(key))
			map.put(key, value);
	}

	/**
	 * Returns null for a key that was never added.
	 */
	public String get(String key) {
		String value = map.get(key);
		return value;
	}

	@Override
	public String toString() {
		// Stays null for an empty map; otherwise entries are joined by '\n' with no trailing
		// newline, e.g. "Port=BLUETOOTH\nModel=51" in map order.
		String ret = null;
		if (map.isEmpty() == false) {
			ret ="";
			for (Iterator<String> iter = map.keySet().iterator();
				iter.hasNext();) {
				String key = iter.next();
				String value = map.get(key);
				if (ret.length() != 0)
					ret += SETTINGS_EOL;
				ret += key+SETTINGS_DELIMITER+value;
			}
		}
		return ret;
	}
	/**
	 * Lines end with '\n'; the final line may lack one, as toString() writes it. The key runs up
	 * to the first '=', so values may contain '='. Lines with no '=' are skipped. Current values
	 * are kept.
	 */
	public void fromString(String settings) {
		if (settings != null) {
			int startIndex = 0;
			while (startIndex < settings.length()) {
				int index = settings.indexOf(SETTINGS_EOL, startIndex);
				// A last line without '\n' ends at the string end, so the output of toString
				// parses fully.
				if (index == -1) index = settings.length();
				if (index != -1) {
					int indexDelimiter = settings.indexOf(SETTINGS_DELIMITER, startIndex );
					// A '=' found beyond the line end belongs to a later line, so this line has no
					// delimiter and is skipped.
					if (indexDelimiter != -1 && indexDelimiter < index) {
						String key = settings.substring(startIndex, indexDelimiter);
						String value = settings.substring(indexDelimiter+1, index);
						this.set(key, value);
						startIndex = index + 1;
					}
					else startIndex = index + 1;
				}
				else return;
			}
		}
	}

	public void fromXML(String settings) {
		if (settings != null) {
			// Resetting first means any key missing from the XML ends up with its default, not its
			// previous value.
			map.clear();
			init();
			try {
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				XmlPullParser xpp = factory.newPullParser();
				xpp.setInput( new StringReader ( settings ));

				// Expects a root <settings> holding a flat run of <value name="key">text</value>
				// elements; nextTag skips whitespace between them.
				xpp.nextTag();
				xpp.require(XmlPullParser.START_TAG, null, "settings");
				while (xpp.nextTag() == XmlPullParser.START_TAG) {
					xpp.require(XmlPullParser.START_TAG, null, "value");
					String key = xpp.getAttributeValue(null, "name");
					// nextText leaves the parser on the closing tag, which the require below
					// checks before the next loop pass.
					String value = xpp.nextText();
					this.set(key, value);
					xpp.require(XmlPullParser.END_TAG, null, "value");
				}
			}
			catch (XmlPullParserException e) {
				// A parse error stops reading, and the entries already applied before it stay in
				// the map.
				System.out.println(e.toString());
			}
			catch (IOException e) {
				System.out.println(e.toString());
			}
		}
	}


	public String toXML() {
		String s = null;
		if (map.isEmpty() == false) {
			// The declaration is prepended by hand because the serializer is never given
			// startDocument.
			String head = "<?xml version=\"1.0\"?>";
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			try {
				serializer.setOutput(writer);
				serializer.startTag(null, "settings");
				for (Map.Entry<String, String> entry : map.entrySet()) {
					serializer.startTag(null, "value");
					serializer.attribute(null, "name", entry.getKey());
					serializer.text(entry.getValue());
					serializer.endTag(null, "value");
				}
				serializer.endTag(null, "settings");
				serializer.flush();
			}catch (Exception e){
				// Nothing to do
			}
			s=head+writer.toString();
		}
		return s;
	}
}

package valnovio.FastPOS;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.PanelWrapper;

/**
 * Class module: a scrolling list of text rows, each carrying a value. A tap selects the row and
 * raises <event>_ItemClick(position, value) on the module that created the list.
 */
public class customlistview {
public int _vitemscolor = 0;
public int _vitemselectedcolor = 0;
public int _vitemdefaultcolor = 0;
private BA ba;
private String eventName;
private ListView list;
private final java.util.ArrayList<String> texts = new java.util.ArrayList<String>();
private final java.util.ArrayList<Object> values = new java.util.ArrayList<Object>();
private int selected = -1;
private final BaseAdapter adapter = new BaseAdapter() {
	public int getCount() {
		return texts.size();
	}
	public Object getItem(int position) {
		return texts.get(position);
	}
	public long getItemId(int position) {
		return position;
	}
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
		// The rows are padded to a width in characters, so they line up in a fixed-width font.
		row.setTypeface(Typeface.MONOSPACE);
		row.setSingleLine(true);
		row.setText(texts.get(position));
		row.setTextColor(_vitemscolor);
		row.setBackgroundColor(position == selected ? _vitemselectedcolor : _vitemdefaultcolor);
		return row;
	}
};
public String  _initialize(BA _ba,Object _callback,String _eventname) throws Exception{
ba = _ba;
eventName = _eventname.toLowerCase(BA.cul);
_vitemscolor = Color.WHITE;
_vitemselectedcolor = Color.DKGRAY;
_vitemdefaultcolor = Color.BLACK;
list = new ListView(_ba.context);
list.setAdapter(adapter);
list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		selected = position;
		adapter.notifyDataSetChanged();
		ba.raiseEvent(customlistview.this, eventName + "_itemclick", new Object[]{position, values.get(position)});
	}
});
return "";
}
public PanelWrapper getPanel() {
return (PanelWrapper) AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), list);
}
public int getSize() {
return texts.size();
}
public Object getValue(int _index) {
return values.get(_index);
}
public void removeAt(int _index) {
texts.remove(_index);
values.remove(_index);
if (texts.isEmpty()) {
selected = -1;
}
adapter.notifyDataSetChanged();
}
public void insertAt(int _index,String _text,Object _value) {
texts.add(_index, _text);
values.add(_index, _value);
adapter.notifyDataSetChanged();
}
public void addTextItem(String _text,Object _value) {
insertAt(texts.size(), _text, _value);
}
/**
 * Scrolls the row into view; an index past the end shows the last row.
 */
public void jumpToItem(int _index) {
list.setSelection(Math.max(0, Math.min(_index, texts.size() - 1)));
}
}

package valnovio.FastPOS;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;

/**
 * Class module: the body of the payments page, split into the amount field on top and the payment
 * keyboard below it, which types into that field.
 */
public class splitlayout {
public static class _tsplitsettings{
public boolean IsInitialized;
public EditTextWrapper Display;
public paymentkeyboard Keyboard;
public int DisplayPercent;
public void Initialize() {
IsInitialized = true;
DisplayPercent = 20;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
public String  _initialize(BA _ba,PanelWrapper _parent,_tsplitsettings _settings,int _left,int _top,int _width,int _height) throws Exception{
int _displayheight = (int) (_height*_settings.DisplayPercent/(double)100);
_settings.Display.Initialize(_ba,"tvPayment");
_settings.Display.setText("");
_settings.Display.setGravity(Common.Gravity.RIGHT);
// The keyboard types into the field, so the soft keyboard stays off.
_settings.Display.setInputType(0);
main._config._applyskin(_settings.Display.getObject(),main._config._skin_labels);
_parent.AddView((android.view.View)(_settings.Display.getObject()),_left,_top,_width-Common.DipToCurrent((int) (5)),_displayheight-Common.DipToCurrent((int) (5)));
_settings.Keyboard._initialize(_ba,_parent,_settings.Display,_left,_top+_displayheight,_width,_height-_displayheight);
return "";
}
}

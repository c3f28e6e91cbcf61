/*
 * Builds an on-screen numeric keypad on a given panel and types into an edit text supplied by the
 * caller. _initialize lays out twelve buttons in three columns and four rows. Eleven of them raise
 * bKeys, which appends the pressed button's caption to display, and the last raises bClear, which
 * empties it. The keys array must be filled by _class_globals before the layout loop runs, and
 * innerInitialize raises it through the BA runtime.
 */
package valnovio.FastPOS;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.samples.httputils2.httputils2service;

import java.lang.reflect.Method;
import java.util.HashMap;

public class paymentkeyboard extends B4AClass.ImplB4AClass implements BA.SubDelegator {
	
	public Common __c = null;
    private static HashMap<String, Method> htSubs;
    public EditTextWrapper display;
    public ButtonWrapper[] keys;
		
		//shortcut to modules
    public httputils2service httpUtils;    
    public main mainModule;
    public posscreen posScreen;
    public servicescreen serviceScreen;
    public sales salesModule;
    public licensescreen licenseScreen;
    public setupscreen setupScreen;
    public databasesql databaseSql;
    public active activeModule;
    public logger logger;
    public version appVersion;

	public String _bclear_click() throws Exception{
display.setText("");
return "";
}
/**
 * One handler serves every input key because the caption is read from Common.Sender; for example,
 * display "12" plus the "." key gives "12.".
 */
public String _bkeys_click() throws Exception{
ButtonWrapper bt = new ButtonWrapper();
bt.setObject((android.widget.Button)(Common.Sender(ba)));
display.setText(display.getText()+bt.getText());
return "";
}

    /**
     * Redirects later key presses to another edit text without rebuilding the buttons.
     */
    public String setDisplay(EditTextWrapper display) throws Exception{
 		this.display = display;
 		return "";
 	}
    
    public String _class_globals() throws Exception{		
		display = new EditTextWrapper();
		// _initialize reads only indices 1 to 12 of this array.
		keys = new ButtonWrapper[13];
		{
			int d0 = keys.length;
			for (int i0 = 0;i0 < d0;i0++) {
				keys[i0] = new ButtonWrapper();
			}
		}
		return "";
	}
    
    public String _initialize(BA ba, PanelWrapper pnl, EditTextWrapper display, int left, int top, int width, int height) throws Exception{
		innerInitialize(ba);
		// Assigned after innerInitialize, because class_globals replaces display with a new
		// wrapper.
		this.display = display;
		// Cell sizes are truncated to whole numbers; width 300 and height 400 give 100 by 100
		// cells, and each button is drawn 5 dip smaller to leave a gap.
		int width3 = (int) (width / (double) 3);
		int height4 = (int) (height / (double) 4);
		{
			int step8 = 1;
			int limit8 = 12;
			int index8 = 1;
			for (;(step8 > 0 && index8 <= limit8) || (step8 < 0 && index8 >= limit8) ;index8 = index8 + step8) {
				if (index8 < 12) {
					keys[index8].Initialize(this.ba,"bKeys");
				}
				else {
					keys[index8].Initialize(this.ba,"bClear");
				}
;
				keys[index8].setTextSize(mainModule._config._getfontsize(mainModule._config._fs_extrabig));
				keys[index8].setTypeface(Common.Typeface.DEFAULT_BOLD);
				keys[index8].setGravity(Gravity.CENTER);
				mainModule._config._applyskin((Object)(keys[index8].getObject()),mainModule._config._skin_keyboard);
				// The first true condition wins: 1 to 9 show their number, 10 shows "0", 11 shows
				// ".", and 12 shows the translated delete caption.
				switch (BA.switchObjectToInt(true,index8<10,index8==10,index8==11,index8==12)) {
				case 0: {
					keys[index8].setText(BA.NumberToString(index8));
					break; }
				case 1: {
					keys[index8].setText(("0"));
					break; }
				case 2: {
					keys[index8].setText("."); 
					break; }
				case 3: {
					keys[index8].setText(mainModule._localizer._translate("btnDel"));
					break; }
				}
				;
				// Row and column come from index-1; key 10 lands at row 3, column 0, and key 12 at
				// row 3, column 2.
				int topkey = (int) (((index8-1)/(double) 3));
				int leftkey = left + (index8 - 1) % 3 * width3;
				pnl.AddView(keys[index8].getObject(),leftkey,top+topkey*height4,width3 - Common.DipToCurrent(5),height4 - Common.DipToCurrent(5));
			}
		}
;
		return "";
	}
    
    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
    	BA.senderHolder.set(sender);
    	// Stores the sender for Common.Sender and reports SubNotFound for every name.
    	return BA.SubDelegator.SubNotFound;
    }
    
    private void innerInitialize(BA _ba) throws Exception {
        // The BA and the static sub table are created once; on later calls only class_globals runs
        // again.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "valnovio.FastPOS.paymentkeyboard");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            if (BA.isShellModeRuntimeCheck(ba)) {
                ba.raiseEvent2(null, true, "CREATE", true, "valnovio.FastPOS.paymentkeyboard", ba);
                return;
            }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
        
	}
}

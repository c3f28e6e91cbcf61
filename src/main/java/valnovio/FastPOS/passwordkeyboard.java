/*
 * Builds an on-screen numeric keypad on a caller's panel that types into a given text field. When
 * Enter is pressed, it notifies a sub chosen by the caller. _initialize must run first: it sets up
 * the runtime context, lays out ten digit keys plus Clear and Enter in a grid three cells wide and
 * four tall, and stores the callback target and sub name. Digit taps append the tapped button's
 * caption to the field, and Clear empties the field.
 */
package valnovio.FastPOS;

import android.widget.Button;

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

public class passwordkeyboard extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so every instance shares one sub table, which is filled only by the first instance
     * whose context is created.
     */
    private static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
      if (ba == null) {
		  ba = new BA(_ba, this, htSubs, "valnovio.FastPOS.passwordkeyboard");
		  if (htSubs == null) {
			  ba.loadHtSubs(this.getClass());
              htSubs = ba.htSubs;
          }
		  
          // In shell mode the method returns here, so class_globals is not raised.
          if (BA.isShellModeRuntimeCheck(ba)) {
			   this.ba.raiseEvent2(null, true, "CREATE", true,  "valnovio.FastPOS.passwordkeyboard", ba);
			   return;
          }
		  
       }
      // Raised on every _initialize call outside shell mode, so a second call replaces all buttons
      // and callback fields with fresh objects.
      this.ba.raiseEvent2(null, true, "class_globals", false);
    }

		@Override
		public Object callSub(String sub, Object sender, Object[] args) throws Exception {
			// Stores the sender and returns SubNotFound for every sub name.
			BA.senderHolder.set(sender);
			return BA.SubDelegator.SubNotFound;
		}
public Common __c = null;
public EditTextWrapper _inputfield = null;
public ButtonWrapper[] _keybuttons = null;
public ButtonWrapper _enterbutton = null;
public ButtonWrapper _clearbutton = null;
public Object _callbacktarget = null;
public String _callbacksub = "";
public httputils2service _httpservice = null;
public main _mainscreen = null;
public posscreen _posscreen = null;
public servicescreen _servicescreen = null;
public sales _salesscreen = null;
public licensescreen _licensescreen = null;
public setupscreen _setupscreen = null;
public databasesql _databasesql = null;
public active _active = null;
public logger _logger = null;
public version _version = null;
public String  _bclear_click() throws Exception{
_inputfield.setText("");
return "";
}
public String  _benter_click() throws Exception{
// Only the sub name is queued, not the typed text, so the callee must read the input field itself.
__c.CallSubDelayed(ba,_callbacktarget,_callbacksub);
return "";
}
public String  _bkeys_click() throws Exception{
ButtonWrapper _b = null;
_b = new ButtonWrapper();
// The sender is whichever key raised the bKeys event, so key 10 appends its caption "0".
_b.setObject((Button)(__c.Sender(ba)));
_inputfield.setText(_inputfield.getText()+_b.getText());
return "";
}
public String  _class_globals() throws Exception{
_inputfield = new EditTextWrapper();
// Index 0 is unused; keys 1..10 are laid out by _initialize
_keybuttons = new ButtonWrapper[(int) (11)];
{
int length = _keybuttons.length;
for (int i = 0;i < length;i++) {
_keybuttons[i] = new ButtonWrapper();
}
}
;
_enterbutton = new ButtonWrapper();
_clearbutton = new ButtonWrapper();
_callbacktarget = new Object();
_callbacksub = "";
return "";
}
public String  _initialize(BA _ba,anywheresoftware.b4a.objects.PanelWrapper _pn,anywheresoftware.b4a.objects.EditTextWrapper _in,int _x,int _y,int _width,int _height,String _cancelcaption,String _entercaption,Object _callback,String _eventname) throws Exception{
innerInitialize(_ba);
int _row = 0;
int _button_w = 0;
int _button_h = 0;
int _i = 0;
_inputfield = _in;
// Integer cell sizes, e.g. width 300 and height 400 give 100 by 100 cells.
_button_w = (int) (_width/(double)3);
_button_h = (int) (_height/(double)4);
// Digits 1-9 in a 3x3 grid, key 10 shows "0" in the bottom-left cell
{
final int step = 1;
final int limit = (int) (10);
for (_i = 1 ; (step > 0 && _i <= limit) || (step < 0 && _i >= limit); _i = ((int)(0 + _i + step)) ) {
_keybuttons[_i].Initialize(ba,"bKeys");
_keybuttons[_i].setTextSize(main._config /*configuration*/ ._getfontsize(main._config /*configuration*/ ._fs_small));
_keybuttons[_i].setGravity(Gravity.CENTER);
main._config /*configuration*/ ._applyskin(_keybuttons[_i].getObject(),main._config /*configuration*/ ._skin_keyboard);
if (_i<10) { 
_keybuttons[_i].setText(_i);}
else {
_keybuttons[_i].setText("0");};
// E.g. key 5 gives (5-1)/3 = 1.33, cast to row 1, and column (5-1)%3 = 1, so it sits at x+100,
// y+100. Key 10 gives row 3, column 0, the bottom-left cell.
_row = (int) ((_i-1)/(double)3);
// Shrinking each button by 5 dip leaves a gap between neighbouring keys.
_pn.AddView(_keybuttons[_i].getObject(),_x+(_i-1)%3*_button_w,_y+_row*_button_h,_button_w-__c.DipToCurrent(5),_button_h-__c.DipToCurrent(5));
 }
};
_clearbutton.Initialize(ba,"bClear");
_clearbutton.setTextSize(main._config /*configuration*/ ._getfontsize(main._config /*configuration*/ ._fs_small));
_clearbutton.setGravity(Gravity.CENTER);
main._config /*configuration*/ ._applyskin(_clearbutton.getObject(),main._config /*configuration*/ ._skin_keyboard);
_clearbutton.setText(_cancelcaption);
// Clear takes the middle cell of the bottom row and Enter the right cell, beside the "0" key.
_pn.AddView(_clearbutton.getObject(),_x+_button_w,_y+_button_h*3,_button_w-__c.DipToCurrent(5),_button_h-__c.DipToCurrent(5));
_enterbutton.Initialize(ba,"bEnter");
_enterbutton.setTextSize(main._config /*configuration*/ ._getfontsize(main._config /*configuration*/ ._fs_small));
_enterbutton.setGravity(Gravity.CENTER);
main._config /*configuration*/ ._applyskin(_enterbutton.getObject(),main._config /*configuration*/ ._skin_keyboard);
_enterbutton.setText(_entercaption);
_pn.AddView(_enterbutton.getObject(),_x+_button_w*2,_y+_button_h*3,_button_w-__c.DipToCurrent(5),_button_h-__c.DipToCurrent(5));
_callbacktarget = _callback;
_callbacksub = _eventname;
return "";
}
}

/*
 * Activity that shows an editable registration form for the licence owner and sends the
 * registration through main._license. Creation is staged: onCreate posts WaitForLayout, which
 * polls until the root layout has a size, and then afterFirstLayout runs _globals and
 * _activity_create, which build eight rows filled from main._license._ownerinfo. Every edit and
 * country pick re-runs _updateregisterbutton. Pausing or tapping Register copies the views back
 * into _ownerinfo and saves the config. Static handlers reach the views only through mostCurrent
 * and processBA, so they work only while an instance is current and laid out.
 */
package valnovio.FastPOS;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.samples.httputils2.httputils2service;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * License registration form: company, country, city, phone, e-mail, password, comment and a
 * message. It is filled from and saved back to main._license._ownerinfo.
 */
public class licensescreen extends Activity implements B4AActivity{
	/**
	 * The live instance. onCreate and onResume set it and onPause clears it. Each static event
	 * handler below reads its views through it, so a handler that runs while it is null would
	 * fail.
	 */
	public static licensescreen mostCurrent;
	/**
	 * Keeps WaitForLayout from building the screen twice. onCreate resets it for each new
	 * instance.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create in this process has run. It gates creation of processBA
	 * and is passed to _activity_create as the first-time flag.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = true;
    /**
     * An instance that was paused without finishing. A later non-first onCreate finishes it so
     * that only one form stays alive. onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    
public static int _fill_parent = 0;
public Common __c = null;
public EditTextWrapper _ecompany = null;
public LabelWrapper _lcountry = null;
public EditTextWrapper _ecity = null;
public EditTextWrapper _ephone = null;
public EditTextWrapper _eemail = null;
public EditTextWrapper _epassword = null;
public EditTextWrapper _ecomment = null;
public LabelWrapper _lblmessage = null;
public ButtonWrapper _bregister = null;
/**
 * Created fresh per instance in _globals. It is initialised with the language id in
 * _activity_create before the country row asks it for names.
 */
public valnovio.FastPOS.countries _countries = null;
public httputils2service _httpservice = null;
public valnovio.FastPOS.main _main = null;
public valnovio.FastPOS.posscreen _posscreen = null;
public valnovio.FastPOS.servicescreen _servicescreen = null;
public valnovio.FastPOS.sales _sales = null;
public valnovio.FastPOS.setupscreen _setupscreen = null;
public valnovio.FastPOS.databasesql _databasesql = null;
public valnovio.FastPOS.active _active = null;
public valnovio.FastPOS.logger _logger = null;
public valnovio.FastPOS.version _version = null;

@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	// processBA is built on the application context so it outlives any one activity instance.
	// loadHtSubs registers this class's methods so that events such as activity_create can be
	// raised by name.
	if (isFirst) {
		processBA = new BA(this.getApplicationContext(), null, null, "valnovio.FastPOS", "valnovio.FastPOS.licensescreen");
		processBA.loadHtSubs(this.getClass());
		BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
	}
	else if (previousOne != null) {
		Activity previous = previousOne.get();
		if (previous != null && previous != this) {
			BA.LogInfo("Killing previous instance (licensescreen).");
			previous.finish();
		}
	}
	getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
			android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
	mostCurrent = this;
	// Detaches the old activity's BA until afterFirstLayout attaches the new one.
	processBA.sharedProcessBA.activityBA = null;
	layout = new BALayout(this);
	setContentView(layout);
	afterFirstLayout = false;
	//the views are created only after the layout got its size
	BA.handler.postDelayed(new WaitForLayout(), 5);
}
/**
 * Re-posts itself every 5 ms while the layout width is still 0, then runs afterFirstLayout at most
 * once per creation.
 */
private static class WaitForLayout implements Runnable {
	public void run() {
		if (afterFirstLayout)
			return;
		if (mostCurrent == null)
			return;
		if (mostCurrent.layout.getWidth() == 0) {
			BA.handler.postDelayed(this, 5);
			return;
		}
		// Pins the layout params to the measured pixel size so later layout passes keep the size
		// the percentage positions in _activity_create were computed from.
		mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
		mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
		afterFirstLayout = true;
		mostCurrent.afterFirstLayout();
	}
}
/**
 * The order matters: _globals (through initializeGlobals) must create the view wrappers before
 * _activity_create calls Initialize on them, or those calls would hit null fields.
 */
private void afterFirstLayout() {
	if (this != mostCurrent)
		return;
	activityBA = new BA(this, layout, processBA, "valnovio.FastPOS", "valnovio.FastPOS.licensescreen");
	processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
	ViewWrapper.lastId = 0;
	_activity = new ActivityWrapper(activityBA, "activity");
	Msgbox.isDismissing = false;
	if (BA.isShellModeRuntimeCheck(processBA)) {
		if (isFirst)
			processBA.raiseEvent2(null, true, "SHELL", false);
		processBA.raiseEvent2(null, true, "CREATE", true, "valnovio.FastPOS.licensescreen", processBA, activityBA, _activity, Common.Density, mostCurrent);
		_activity.reinitializeForShell(activityBA, "activity");
	}
	initializeProcessGlobals();
	initializeGlobals();
	BA.LogInfo("** Activity (licensescreen) Create, isFirst = " + isFirst + " **");
	processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
	isFirst = false;
	// activity_create may leave this instance no longer current, and then the resume event is not
	// raised for it.
	if (this != mostCurrent)
		return;
	processBA.setActivityPaused(false);
	BA.LogInfo("** Activity (licensescreen) Resume **");
	processBA.raiseEvent(null, "activity_resume");
	// invalidateOptionsMenu is only available from API 11, so it is called by reflection and any
	// failure is just logged.
	if (Build.VERSION.SDK_INT >= 11) {
		try {
			Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
/**
 * Rows are placed as percentages of the activity size. For a height of 800 px, row 2's label and
 * field start at 1% + 10%×2 = 168 px and are 72 px tall. Its splitter sits at 10%×3 = 240 px, just
 * below the row. Row 7 ends at 80%, leaving room for the Register button at 85–97%.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
PanelWrapper _pmaster = null;
int _i = 0;
PanelWrapper _splline = null;
LabelWrapper _lbl = null;
Object _field = null;
mostCurrent._activity.setColor(Common.Colors.Black);
// The country lookup must be initialised before case 1 calls _getcountryname.
mostCurrent._countries._initialize(processBA,mostCurrent._main._config._getlangid());
_pmaster = new PanelWrapper();
_pmaster.Initialize(mostCurrent.activityBA,"");
mostCurrent._main._config._applyskin(_pmaster.getObject(),mostCurrent._main._config._skin_masterpanel);
//one row per field: a splitter line, a caption label and the input view
for (_i = 0; _i <= 7; _i++) {
_splline = new PanelWrapper();
_splline.Initialize(mostCurrent.activityBA,"");
mostCurrent._main._config._applyskin(_splline.getObject(),mostCurrent._main._config._skin_splitterlines);
// The splitter for row i is 2 dip tall at 10%×(i+1) of the height, the lower edge of that row's
// 10% band. It is as wide as the activity.
_pmaster.AddView((android.view.View)(_splline.getObject()),Common.DipToCurrent((int) (0)),Common.PerYToCurrent((float) (10),mostCurrent.activityBA)*(_i+1),mostCurrent._activity.getWidth(),Common.DipToCurrent((int) (2)));
_lbl = new LabelWrapper();
_lbl.Initialize(mostCurrent.activityBA,"");
switch (_i) {
case 0: {
_lbl.setText(mostCurrent._main._localizer._translate("lblCompany"));
// The event prefix eCompany routes this view's TextChanged events to _ecompany_textchanged. eCity,
// ePhone, eEmail and ePassword are wired the same way.
mostCurrent._ecompany.Initialize(mostCurrent.activityBA,"eCompany");
mostCurrent._ecompany.setTextSize(mostCurrent._main._config._getfontsize(mostCurrent._main._config._fs_small));
mostCurrent._ecompany.setText(mostCurrent._main._license._ownerinfo.Company);
mostCurrent._main._config._applytextskin(mostCurrent._ecompany.getObject());
// Every case sets _field, because _i only runs from 0 to 7, so the AddView at the end of the loop
// always has a view to place.
_field = mostCurrent._ecompany.getObject();
break; }
case 1: {
_lbl.setText(mostCurrent._main._localizer._translate("lblCountry"));
mostCurrent._lcountry.Initialize(mostCurrent.activityBA,"lCountry");
mostCurrent._lcountry.setTextSize(mostCurrent._main._config._getfontsize(mostCurrent._main._config._fs_small));
// The country is kept as its code in the Tag and shown as its name. _copyfieldstolicense and
// _lcountry_click both work from the Tag, not the text.
mostCurrent._lcountry.setTag(mostCurrent._main._license._ownerinfo.CountryISO);
mostCurrent._lcountry.setText(mostCurrent._countries._getcountryname(BA.ObjectToString(mostCurrent._lcountry.getTag())));
mostCurrent._lcountry.setGravity(Common.Gravity.CENTER);
_field = mostCurrent._lcountry.getObject();
break; }
case 2: {
_lbl.setText(mostCurrent._main._localizer._translate("lblCity"));
mostCurrent._ecity.Initialize(mostCurrent.activityBA,"eCity");
mostCurrent._ecity.setTextSize(mostCurrent._main._config._getfontsize(mostCurrent._main._config._fs_small));
mostCurrent._ecity.setText(mostCurrent._main._license._ownerinfo.City);
mostCurrent._main._config._applytextskin(mostCurrent._ecity.getObject());
_field = mostCurrent._ecity.getObject();
break; }
case 3: {
_lbl.setText(mostCurrent._main._localizer._translate("lblPhone"));
mostCurrent._ephone.Initialize(mostCurrent.activityBA,"ePhone");
mostCurrent._ephone.setTextSize(mostCurrent._main._config._getfontsize(mostCurrent._main._config._fs_small));
mostCurrent._ephone.setText(mostCurrent._main._license._ownerinfo.Phone);
mostCurrent._main._config._applytextskin(mostCurrent._ephone.getObject());
_field = mostCurrent._ephone.getObject();
break; }
case 4: {
_lbl.setText(mostCurrent._main._localizer._translate("lblEmail"));
mostCurrent._eemail.Initialize(mostCurrent.activityBA,"eEmail");
mostCurrent._eemail.setTextSize(mostCurrent._main._config._getfontsize(mostCurrent._main._config._fs_small));
mostCurrent._main._config._applytextskin(mostCurrent._eemail.getObject());
mostCurrent._eemail.setText(mostCurrent._main._license._ownerinfo.Email);
_field = mostCurrent._eemail.getObject();
break; }
case 5: {
_lbl.setText(mostCurrent._main._localizer._translate("lblPassword"));
mostCurrent._epassword.Initialize(mostCurrent.activityBA,"ePassword");
mostCurrent._epassword.setTextSize(mostCurrent._main._config._getfontsize(mostCurrent._main._config._fs_small));
mostCurrent._epassword.setPasswordMode(Common.True);
mostCurrent._main._config._applytextskin(mostCurrent._epassword.getObject());
mostCurrent._epassword.setText(mostCurrent._main._license._ownerinfo.Password);
_field = mostCurrent._epassword.getObject();
break; }
case 6: {
_lbl.setText(mostCurrent._main._localizer._translate("lblComment"));
// The comment field has an event prefix, but _updateregisterbutton does not check it, so it never
// affects the button.
mostCurrent._ecomment.Initialize(mostCurrent.activityBA,"eComment");
mostCurrent._ecomment.setTextSize(mostCurrent._main._config._getfontsize(mostCurrent._main._config._fs_small));
mostCurrent._ecomment.setText(mostCurrent._main._license._ownerinfo.Comment);
mostCurrent._main._config._applytextskin(mostCurrent._ecomment.getObject());
_field = mostCurrent._ecomment.getObject();
break; }
case 7: {
_lbl.setText(mostCurrent._main._localizer._translate("lblMessage"));
// An empty event name gives this label no events. Its text is still copied back into
// _ownerinfo.Message.
mostCurrent._lblmessage.Initialize(mostCurrent.activityBA,"");
mostCurrent._lblmessage.setTextSize(mostCurrent._main._config._getfontsize(mostCurrent._main._config._fs_small));
mostCurrent._lblmessage.setText(mostCurrent._main._license._ownerinfo.Message);
mostCurrent._lblmessage.setGravity(Common.Gravity.CENTER);
mostCurrent._main._config._applytextskin(mostCurrent._lblmessage.getObject());
_field = mostCurrent._lblmessage.getObject();
break; }
}
;
mostCurrent._main._config._applyskin(_lbl.getObject(),mostCurrent._main._config._skin_labels);
_lbl.setGravity(Common.Gravity.CENTER_VERTICAL);
// The label takes the left column from 3% to 33% of the width, and the field starts at 30% and
// spans 70%. Both rows start 1% below their band and are 9% tall.
_pmaster.AddView((android.view.View)(_lbl.getObject()),Common.PerXToCurrent((float) (3),mostCurrent.activityBA),Common.PerYToCurrent((float) (1),mostCurrent.activityBA)+Common.PerYToCurrent((float) (10),mostCurrent.activityBA)*_i,Common.PerXToCurrent((float) (30),mostCurrent.activityBA),Common.PerYToCurrent((float) (9),mostCurrent.activityBA));
_pmaster.AddView((View)(_field),Common.PerXToCurrent((float) (30),mostCurrent.activityBA),Common.PerYToCurrent((float) (1),mostCurrent.activityBA)+Common.PerYToCurrent((float) (10),mostCurrent.activityBA)*_i,Common.PerXToCurrent((float) (70),mostCurrent.activityBA),Common.PerYToCurrent((float) (9),mostCurrent.activityBA));
 }
mostCurrent._bregister.Initialize(mostCurrent.activityBA,"bRegister");
mostCurrent._bregister.setText(mostCurrent._main._localizer._translate("btnRegister"));
mostCurrent._bregister.setTextSize(mostCurrent._main._config._getfontsize(mostCurrent._main._config._fs_small));
mostCurrent._main._config._applyskin(mostCurrent._bregister.getObject(),mostCurrent._main._config._skin_buttons);
// x = 28% with width 44% leaves 28% on each side, so the button is centred horizontally.
_pmaster.AddView((android.view.View)(mostCurrent._bregister.getObject()),Common.PerXToCurrent((float) (28),mostCurrent.activityBA),Common.PerYToCurrent((float) (85),mostCurrent.activityBA),Common.PerXToCurrent((float) (44),mostCurrent.activityBA),Common.PerYToCurrent((float) (12),mostCurrent.activityBA));
mostCurrent._main._config._applyskin(_pmaster.getObject(),mostCurrent._main._config._skin_masterpanel);
mostCurrent._activity.AddView((android.view.View)(_pmaster.getObject()),(int) (0),(int) (0),_fill_parent,_fill_parent);
// Sets the button's starting state from the prefilled owner data. A complete saved registration
// opens with Register enabled.
_updateregisterbutton();
return "";
}
/**
 * Saves on every pause, whether or not the user closed the screen, so edits survive a rotation or
 * switching apps.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
_copyfieldstolicense();
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
/**
 * Disabling first blocks a second tap. The fields are copied and saved before Finish, so both
 * sends use the current values. The customer registration is sent before the product registration,
 * and each send follows a call to _toggleprogress.
 */
public static String  _bregister_click() throws Exception{
mostCurrent._bregister.setEnabled(Common.False);
_copyfieldstolicense();
mostCurrent._activity.Finish();
mostCurrent._main._utils._toggleprogress();
mostCurrent._main._license._sendregistercustomer();
mostCurrent._main._utils._toggleprogress();
mostCurrent._main._license._sendregisterproduct();
return "";
}
public static String  _ecity_textchanged(String _old,String _new) throws Exception{
_updateregisterbutton();
return "";
}
public static String  _ecompany_textchanged(String _old,String _new) throws Exception{
_updateregisterbutton();
return "";
}
public static String  _eemail_textchanged(String _old,String _new) throws Exception{
//an invalid address is shown in red
if (_isvalidemail(mostCurrent._eemail.getText())) { 
// With no stored original colour, a valid address takes the password field's text colour, which is
// the normal skinned colour.
mostCurrent._eemail.setTextColor(mostCurrent._epassword.getTextColor());
 }else {
mostCurrent._eemail.setTextColor(Common.Colors.Red);
 };
_updateregisterbutton();
return "";
}
public static boolean  _isvalidemail(String _email) throws Exception{
return Common.Regex.IsMatch("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$",_email.trim().toLowerCase());
}
public static String  _updateregisterbutton() throws Exception{
boolean _enable = false;
//registering needs every field but the comment and a valid e-mail address
_enable = Common.True;
// Each term is ANDed in, so the first empty field leaves _enable false for the rest.
_enable = _enable && (mostCurrent._ecompany.getText().length()>0);
// The country counts as set when its label shows a name, not when its Tag holds a code.
_enable = _enable && (mostCurrent._lcountry.getText().length()>0);
_enable = _enable && (mostCurrent._ecity.getText().length()>0);
_enable = _enable && (mostCurrent._ephone.getText().length()>0);
_enable = _enable && (mostCurrent._eemail.getText().length()>0);
_enable = _enable && (mostCurrent._epassword.getText().length()>0);
// The regex alone already rejects an empty address. The length check above keeps the same rule
// visible for the e-mail field.
_enable = _enable && (_isvalidemail(mostCurrent._eemail.getText()));
mostCurrent._bregister.setEnabled(_enable);
return "";
}
public static String  _epassword_textchanged(String _old,String _new) throws Exception{
_updateregisterbutton();
return "";
}
public static String  _ephone_textchanged(String _old,String _new) throws Exception{
_updateregisterbutton();
return "";
}
/**
 * Runs through the globals event before each _activity_create. Each new instance gets new
 * wrappers, and their values come back from _ownerinfo rather than from the old views.
 */
public static String  _globals() throws Exception{
_fill_parent = (int) (-1);
mostCurrent._ecompany = new EditTextWrapper();
mostCurrent._lcountry = new LabelWrapper();
mostCurrent._ecity = new EditTextWrapper();
mostCurrent._ephone = new EditTextWrapper();
mostCurrent._eemail = new EditTextWrapper();
mostCurrent._epassword = new EditTextWrapper();
mostCurrent._ecomment = new EditTextWrapper();
mostCurrent._lblmessage = new LabelWrapper();
mostCurrent._bregister = new ButtonWrapper();
mostCurrent._countries = new valnovio.FastPOS.countries();
return "";
}
/**
 * Opens a picker of all country names and keeps a parallel array that maps each list index to its
 * country code.
 */
public static String  _lcountry_click() throws Exception{
String _salescreen[] = null;
List _list = null;
int _selected = 0;
int _i1 = 0;
int _result = 0;
_salescreen = new String[(int) (250)];
Arrays.fill(_salescreen,"");
_list = new List();
_list.Initialize();
// If countryCount is 0, limit is -1, the loop does nothing and the picker opens empty.
final int limit = mostCurrent._countries.countryCount - 1;
//collect the country names and remember the codes, preselecting the current one
for (_i1 = 0; _i1 <= limit; _i1++) {
_list.Add(mostCurrent._countries.countryNames[_i1]);
_salescreen[_i1] = mostCurrent._countries._getcountrycode(mostCurrent._countries.countryNames[_i1]);
// With no match, _selected stays 0 and the first country is preselected. With duplicate codes, the
// last match wins. For example, if the Tag equals the code at index 5, the list opens on row 5.
if ((_salescreen[_i1]).equals(BA.ObjectToString(mostCurrent._lcountry.getTag()))) { 
_selected = _i1;};
 }
// InputList returns the chosen row index, or DialogResponse.CANCEL when the user backs out.
_result = Common.InputList(_list,mostCurrent._main._localizer._translate("msgSelectCountry"),_selected,mostCurrent.activityBA);
if (_result==Common.DialogResponse.CANCEL) { 
// Cancelling keeps the previous Tag and only shows a toast.
Common.ToastMessageShow(mostCurrent._main._localizer._translate("msgNotSelected"),Common.False);
 }else {
// Picking row 9 stores _salescreen[9], the code of that row's name, and the label then shows the
// name looked up from that code.
mostCurrent._lcountry.setTag(_salescreen[_result]);
mostCurrent._lcountry.setText(mostCurrent._countries._getcountryname(BA.ObjectToString(mostCurrent._lcountry.getTag())));
 };
_updateregisterbutton();
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
/**
 * Writes the form back into main._license._ownerinfo and then calls _saveconfig. Both pause and
 * register depend on this step.
 */
public static String  _copyfieldstolicense() throws Exception{
mostCurrent._main._license._ownerinfo.Company = mostCurrent._ecompany.getText();
// The stored country is the code held in the Tag, not the displayed name.
mostCurrent._main._license._ownerinfo.CountryISO = BA.ObjectToString(mostCurrent._lcountry.getTag());
mostCurrent._main._license._ownerinfo.City = mostCurrent._ecity.getText();
mostCurrent._main._license._ownerinfo.Phone = mostCurrent._ephone.getText();
// Stored in the same trimmed, lowercased form that _isvalidemail checked.
mostCurrent._main._license._ownerinfo.Email = mostCurrent._eemail.getText().trim().toLowerCase();
mostCurrent._main._license._ownerinfo.Password = mostCurrent._epassword.getText();
mostCurrent._main._license._ownerinfo.Comment = mostCurrent._ecomment.getText();
mostCurrent._main._license._ownerinfo.Message = mostCurrent._lblmessage.getText();
mostCurrent._main._config._saveconfig();
return "";
}

/**
 * Results of subExists, looked up on the first key event and reused afterwards.
 */
private Boolean onKeySubExist = null;
private Boolean onKeyUpSubExist = null;
/**
 * Collects menu items until Android asks for the options menu.
 */
@Override
public void addMenuItem(B4AMenuItem item) {
	if (menuItems == null)
		menuItems = new ArrayList<B4AMenuItem>();
	menuItems.add(item);
}
/**
 * Returning false when no items were added means no options menu is shown. Value 1 for
 * setShowAsAction is SHOW_AS_ACTION_IF_ROOM, applied by reflection because the method exists only
 * from API 11.
 */
@Override
 public boolean onCreateOptionsMenu(android.view.Menu menu) {
	super.onCreateOptionsMenu(menu);
        if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
			if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
					android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The event name is lowercased with BA.cul so it matches the lowercase handler names
			// that processBA looks up.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
    	
	return true;
}   
@Override
public void onWindowFocusChanged(boolean hasFocus) {
	super.onWindowFocusChanged(hasFocus);
	// The focus event is raised only when a handler exists.
	if (processBA.subExists("activity_windowfocuschanged"))
		processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
}
/**
 * Raises <eventName>_click with the item's title as the sender.
 */
private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
	private final String eventName;
	public B4AMenuItemsClickListener(String eventName) {
		this.eventName = eventName;
	}
	public boolean onMenuItemClick(android.view.MenuItem item) {
		processBA.raiseEvent(item.getTitle(), eventName + "_click");
		return true;
	}
}
 public static Class<?> getObject() {
	return licensescreen.class;
}
 /**
  * Key code 4 is Back. On API 18 and above, Back is consumed at once and handled on a later
  * message. Other keys go to the handler directly, and only unconsumed ones reach the default
  * behaviour.
  */
 @Override
 public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
	if (onKeySubExist == null) 
		onKeySubExist = processBA.subExists("activity_keypress");
	if (onKeySubExist) {
        if (keyCode == 4 && android.os.Build.VERSION.SDK_INT >= 18) {
            HandleKeyDelayed hkd = new HandleKeyDelayed();
            hkd.kc = keyCode;
            BA.handler.post(hkd);
            return true;
        }
        else {
			if (new HandleKeyDelayed().runDirectly(keyCode))
			    return true;
        }
	}
	return super.onKeyDown(keyCode, event);
}
 private class HandleKeyDelayed implements Runnable {
     int kc;
     @Override
     public void run() {
         runDirectly(kc);
     }
     /**
      * A null or true result from activity_keypress consumes the key. A false result on Back
      * finishes this activity itself. A false result on any other key returns false, so onKeyDown
      * falls through to the default handling.
      */
     public boolean runDirectly(int keyCode) {
     	Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
		if (res == null || res == true) {
            return true;
        }
        else if (keyCode == 4) {
            finish();
            return true;
        }
        return false;
     }
     
 }
/**
 * Same rule as key-down: a null or true result from activity_keyup consumes the key.
 */
@Override
 public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
	if (onKeyUpSubExist == null) 
		onKeyUpSubExist = processBA.subExists("activity_keyup");
	if (onKeyUpSubExist) {
		Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
		if (res == null || res == true)
			return true;
	}
	return super.onKeyUp(keyCode, event);
}
/**
 * Stores the new intent so that later getIntent calls return it rather than the one that started
 * the activity.
 */
@Override
public void onNewIntent(android.content.Intent intent) {
    super.onNewIntent(intent);
	this.setIntent(intent);
}
/**
 * A null _activity means the pause came before the first layout finished, and no events are raised
 * then. The pause event passes isFinishing as the user-closed flag, which triggers _activity_pause
 * and the save. An instance that is not finishing is remembered in previousOne.
 */
@Override 
 public void onPause() {
	super.onPause();
    if (_activity == null)
        return;
	anywheresoftware.b4a.Msgbox.dismiss(true);
    BA.LogInfo("** Activity (licensescreen) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
    processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
    processBA.setActivityPaused(true);
    mostCurrent = null;
    
	    if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
    anywheresoftware.b4a.Msgbox.isDismissing = false;
	
}
/**
 * Clears the reference so a later onCreate has no earlier instance to finish.
 */
@Override
 public void onDestroy() {
    super.onDestroy();
previousOne = null;
}
/**
 * activityBA is null during creation, and then afterFirstLayout raises the first resume itself.
 */
@Override 
 public void onResume() {
	super.onResume();
    mostCurrent = this; 
    anywheresoftware.b4a.Msgbox.isDismissing = false;
    if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
       	ResumeMessage rm = new ResumeMessage(mostCurrent);
       	BA.handler.post(rm);
    }
}
/**
 * Posted so activity_resume runs after onResume returns. It is skipped if the instance it was
 * posted for is no longer current.
 */
private static class ResumeMessage implements Runnable {
	private final WeakReference<Activity> activity;
	public ResumeMessage(Activity activity) {
		this.activity = new WeakReference<Activity>(activity);
	}
	public void run() {
		if (mostCurrent == null || mostCurrent != activity.get())
			return;
		processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (licensescreen) Resume **");
        processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
	}
}
/**
 * Passes activity results to processBA.
 */
@Override
protected void onActivityResult(int requestCode, int resultCode,
	      android.content.Intent data) {
	processBA.onActivityResult(requestCode, resultCode, data);
	
}
/**
 * Raises the globals event, which runs _globals and recreates this instance's view wrappers.
 */
private static void initializeGlobals() {
	processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
}

/**
 * Looks up the main class under the application's package name and runs its
 * initializeProcessGlobals by reflection. Any failure is rethrown as a RuntimeException, which
 * aborts afterFirstLayout.
 */
public static void initializeProcessGlobals() {
             try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    }

}

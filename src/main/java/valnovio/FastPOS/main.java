/*
 * Launcher activity code for the Android runtime whose classes are imported here. onCreate builds
 * the process-wide BA on the first creation only, then WaitForLayout polls every 5 ms until the
 * root layout has a size. afterFirstLayout then creates the activity BA, runs the process and
 * instance globals, and raises activity_create and activity_resume. The static fields mostCurrent,
 * isFirst, afterFirstLayout and previousOne are shared by every instance and by the posted
 * runnables, which check mostCurrent before acting. Lifecycle, key and menu callbacks are
 * forwarded as lower-case event names that processBA resolves to the underscore-prefixed subs at
 * the bottom of the class.
 */
package valnovio.FastPOS;

import android.app.Activity;
import android.view.KeyEvent;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;

import java.lang.ref.WeakReference;

/**
 * The launcher activity. It owns the process-wide configuration, localizer, utilities and licence
 * objects that every other module reaches as main._config, main._localizer, main._utils and
 * main._license, and it is the menu that opens the other screens.
 */
public class main extends Activity implements B4AActivity{
	/**
	 * The instance in front. It is set in onCreate and onResume and cleared in onPause, and the
	 * runnables compare against it so that a replaced instance does nothing.
	 */
	public static main mostCurrent;
	/**
	 * Reset in onCreate and set once WaitForLayout sees a measured layout, after which any further
	 * poll returns at once.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create has been raised in this process. It is passed to that
	 * sub as its first-time argument and decides whether onCreate builds processBA.
	 */
	static boolean isFirst = true;
    /**
     * Guards initializeProcessGlobals so that each module's _process_globals runs once per
     * process, whichever activity calls it.
     */
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Built once per process by the first onCreate. Events raised through it are looked up among
	 * the subs that loadHtSubs read from this class.
	 */
	public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = true;
    /**
     * A weak reference to an instance that was paused without finishing, so that the next onCreate
     * can finish it and only one instance stays alive. Being weak, it does not keep that instance
     * in memory.
     */
    public static WeakReference<Activity> previousOne;

	
@Override
	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Later creations in the same process reuse processBA and the device scale set here.
        if (isFirst) {
			processBA = new BA(getApplicationContext(), null, null, "valnovio.FastPOS", "valnovio.FastPOS.main");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
        else if (previousOne != null) {
			Activity p = previousOne.get();
			// A recreated activity must not finish itself, so only a different live instance is
			// closed.
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (main).");
				p.finish();
			}
		}
        getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN, android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mostCurrent = this;
        // Until afterFirstLayout stores the new activity BA, nothing can reach the old instance's
        // BA through the shared holder.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        // The new layout has no size until Android measures it, so creation continues from the
        // polling runnable rather than here.
        BA.handler.postDelayed(new WaitForLayout(), 5);

	}
	private static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
            
			// A width of 0 means the layout is not measured yet, so the check is posted again 5 ms
			// later.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Pins the layout to its measured size before any view is added to it.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
        // Another instance may have become current while the layout was being polled; only the
        // current one goes on to create.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "valnovio.FastPOS", "valnovio.FastPOS.main");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {

			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "valnovio.FastPOS.main", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // The process globals must exist before activity_create, which initializes the _config,
        // _license, _utils and _localizer objects they create.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		// Cleared after the create event, so later instances pass false and skip the first-time
		// loading.
		isFirst = false;
		// If activity_create led to another instance becoming current, no resume is raised for
		// this one.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // The method is looked up by reflection and only on API 11 or later; a failure is only
        // printed. The menu is rebuilt from the items added during create.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

public void addMenuItem(B4AMenuItem item) {
	if (menuItems == null)
		menuItems = new java.util.ArrayList<B4AMenuItem>();
	menuItems.add(item);
}
@Override
 public boolean onCreateOptionsMenu(android.view.Menu menu) {
	super.onCreateOptionsMenu(menu);

	// Returning false when no item was added keeps the options menu from showing.
	if (menuItems == null)
		return false;
	for (final B4AMenuItem bmi : menuItems) {
		android.view.MenuItem mi = menu.add(bmi.title);
		if (bmi.drawable != null)
			mi.setIcon(bmi.drawable);
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
                if (bmi.addToBar) {
				// The value 1 is Android's show-as-action-if-room flag.
				android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                }
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Lower-cased to match the lower-case event names used for raising, such as
		// activity_create.
		mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
	}
	
	return true;
}   
@Override
public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       // The focus event is raised only when the sub exists.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
}	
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
		return main.class;
	}
    /**
     * Filled on the first key event with whether the key sub exists, and reused after that.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int kc) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, kc);
			// A null or true result counts as handled. Only an explicit false lets Back finish the
			// activity, or lets other keys fall through to the default handling.
			if (res == null || res == true) {
                return true;
            }
            else if (kc == KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
			}
            return false;
		}
		
	}
    @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (onKeySubExist == null)
            onKeySubExist = processBA.subExists("activity_keypress");
        if (onKeySubExist) {
			// On API 18 or later, Back is reported as handled at once and the key sub runs later
			// from the handler, finishing the activity then if the sub returns false.
			if (keyCode == KeyEvent.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
                BA.handler.post(hk);
				return true;
			}
			else {
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
                    return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
    @Override 
	 public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (onKeyUpSubExist == null)
            onKeyUpSubExist = processBA.subExists("activity_keyup");
        if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
        }
        return super.onKeyUp(keyCode, event);
    }
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		this.setIntent(intent);
	}
	@Override 
	public void onPause() {
		super.onPause();
        // A null _activity means afterFirstLayout never ran, so no pause event is raised.
        if (_activity == null)
            return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        // Once cleared, pending resume or layout runnables for this instance do nothing.
        mostCurrent = null;
        // A finishing instance is not remembered, so the next onCreate has nothing to close.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
	}
	@Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	// Resume is raised only after onResume returns, and only if this instance is still
        	// current by then.
        	BA.handler.post(rm);
        }
	}
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			if (mostCurrent != null && mostCurrent == activity.get()) {
				processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (main) Resume **");
		        processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
			}
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	      android.content.Intent data) {
		// Activity results go to processBA, which hands them on to whatever started the request.
		processBA.onActivityResult(requestCode, resultCode, data);
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
	/**
	 * Runs every module's _process_globals once per process. Each activity calls this (the others by
	 * reflection) before its globals and activity_create.
	 */
	public static void initializeProcessGlobals() {
		if (processGlobalsRun == false) {
			processGlobalsRun = true;
			try {
				// Each module resets its own static fields. main's call creates the shared objects
				// that _activity_create initializes later.
				main._process_globals();
				posscreen._process_globals();
				setupscreen._process_globals();
				servicescreen._process_globals();
				licensescreen._process_globals();
				sales._process_globals();
				active._process_globals();
				databasesql._process_globals();
				logger._process_globals();
				version._process_globals();
			} catch (Exception e) {
				// Checked exceptions from the subs are rethrown unchecked, because this method
				// declares none.
				throw new RuntimeException(e);
			}
		}
	}

public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * The shared objects are static, so they outlive each activity instance; _process_globals only
 * constructs them, and they stay uninitialized until the first activity_create.
 */
public static valnovio.FastPOS.configuration _config = null;
public static valnovio.FastPOS.localizer _localizer = null;
public static valnovio.FastPOS.utilities _utils = null;
public static valnovio.FastPOS.licenseclass _license = null;
public static anywheresoftware.b4a.objects.Timer _licensetimer = null;
/**
 * The button wrappers are per instance and recreated by _globals on every creation.
 */
public anywheresoftware.b4a.objects.ButtonWrapper _bpos = null;
public anywheresoftware.b4a.objects.ButtonWrapper _bsetup = null;
public anywheresoftware.b4a.objects.ButtonWrapper _bservice = null;
public anywheresoftware.b4a.objects.ButtonWrapper _blicense = null;
public valnovio.FastPOS.posscreen _posscreen = null;
public valnovio.FastPOS.setupscreen _setupscreen = null;
public valnovio.FastPOS.servicescreen _servicescreen = null;
public static String  _process_globals() throws Exception{
_config = new valnovio.FastPOS.configuration();
_localizer = new valnovio.FastPOS.localizer();
_utils = new valnovio.FastPOS.utilities();
_license = new valnovio.FastPOS.licenseclass();
_licensetimer = new anywheresoftware.b4a.objects.Timer();
return "";
}
public static String  _globals() throws Exception{
// Runs from afterFirstLayout, so mostCurrent is the instance being created.
mostCurrent._bpos = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._bsetup = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._bservice = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._blicense = new anywheresoftware.b4a.objects.ButtonWrapper();
return "";
}
public static String  _activity_create(boolean _firsttime) throws Exception{
int _i = 0;
anywheresoftware.b4a.objects.ButtonWrapper[] _buttons = null;
String[] _names = null;
String[] _texts = null;
if (_firsttime) { 
// The licence object must exist before the configuration loads, because the config file holds
// the licence and owner records: a fresh install keeps the unregistered licence set up here.
_license._initialize(processBA,_licensetimer);
// Initialized after the licence and before the localizer, whose translate reads the language id
// from _config.
_config._initialize(processBA);
_utils._initialize(processBA);
_localizer._initialize(processBA);
// The database is opened before the catalogue below is loaded or requested.
databasesql.initDatabase(processBA);
// sales are booked, and exported, at the configured location
active._locationid = _config._getlocationid();
// the demo connection type has no server to load the catalogue from
if (_config._getconnectiontype()==_config._ct_demo) { 
// The demo setup fills the catalogue from built-in sample data instead of a download.
valnovio.FastPOS.sampledata _sample = new valnovio.FastPOS.sampledata();
_sample._initialize(processBA);
_sample._loaditemgroups();
_sample._loaditems();
_sample._loadlocations();
_sample._loadpartners();
_sample._loadusers();
 }else if (_config._getconnectiontype()==_config._ct_sql) { 
// the catalogue comes from the SQL gateway
valnovio.FastPOS.sqlexchange _sql = new valnovio.FastPOS.sqlexchange();
_sql._initialize(processBA);
// The info and configuration requests are issued before the catalogue requests.
_sql._requestinfo();
_sql._requestconfiguration();
_sql._requestitemgroups();
_sql._requestitems();
_sql._requestobjects();
_sql._requestpartners();
_sql._requestusers();
 }else { 
// FTP, 1C and SMB: the catalogue comes as CSV files from the file server
valnovio.FastPOS.fileexchange _files = new valnovio.FastPOS.fileexchange();
_files._initialize(processBA);
// The catalogue files are fetched from the file server configured for FTP, 1C or SMB.
_files._downloadfiles();
 };
 };
mostCurrent._activity.setColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
// The three arrays are parallel: index i pairs a button with its event name and its text key.
_buttons = new anywheresoftware.b4a.objects.ButtonWrapper[]{mostCurrent._bpos,mostCurrent._bsetup,mostCurrent._bservice,mostCurrent._blicense};
_names = new String[]{"bPOS","bSetup","bService","bLicense"};
_texts = new String[]{"btnSales","btnSetup","btnService","btnLicense"};
// one full-width button per row, 20%y high with a 2%y gap
for (_i = 0;_i <= 3;_i++) {
// The event name links the button's Click to the lower-case sub of the same name, for example bPOS
// to _bpos_click.
_buttons[_i].Initialize(mostCurrent.activityBA,_names[_i]);
_buttons[_i].setText((Object)(_localizer._translate(_texts[_i])));
_buttons[_i].setTextSize((float) (_config._getfontsize(_config._fs_big)));
_config._applyskin(_buttons[_i].getObject(),_config._skin_buttons);
// The top is 4+i*24 %y, giving tops of 4, 28, 52 and 76; the last button ends at 96%y.
mostCurrent._activity.AddView((android.view.View)(_buttons[_i].getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (10),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (4+_i*24),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (80),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (20),mostCurrent.activityBA));
 }
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
public static String  _bpos_click() throws Exception{
// getObject is static, so this call works through the field and gives the screen class for
// StartActivity.
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._posscreen.getObject()));
return "";
}
public static String  _bsetup_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._setupscreen.getObject()));
return "";
}
public static String  _bservice_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._servicescreen.getObject()));
return "";
}
public static String  _blicense_click() throws Exception{
// The licence object opens its own screen.
_license._startlicensescreen();
return "";
}
}

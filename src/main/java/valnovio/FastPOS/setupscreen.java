/*
 * Full-screen settings screen that builds one panel of rows in code and saves every change to the
 * shared configuration at once through _saveconfig. The Android lifecycle methods forward to a
 * process-wide BA object, which calls the static underscore-prefixed subs by event name
 * (activity_create, bskin_click, eserver_textchanged and so on). Building the views waits until
 * WaitForLayout sees a non-zero layout width. The static mostCurrent points at the live instance
 * and is cleared on pause, and every sub reaches views and sibling modules through it. The
 * "globals" event runs _globals before activity_create, so the arrays and widget wrappers that
 * create fills in already exist.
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
 * Most state is static so the static event subs can reach it; per-instance views hang off
 * mostCurrent.
 */
public class setupscreen extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume and set to null in onPause; the subs dereference it, so they
	 * must only run while this screen is active.
	 */
	public static setupscreen mostCurrent;
	/**
	 * Reset to false in onCreate and set to true by WaitForLayout once the layout has a size, so
	 * afterFirstLayout runs once per creation.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create has run; it decides whether onCreate builds processBA
	 * or finishes a stale instance, and it is passed to activity_create as its first-time flag.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Created once per process in onCreate while isFirst is set; every event raised from this
	 * class goes through it.
	 */
	public static BA processBA;
    /**
     * Built per instance in afterFirstLayout, so it stays null from onCreate until the first
     * layout; onResume relies on that null to skip its resume message.
     */
    BA activityBA;
    ActivityWrapper _activity;
    /**
     * Created on the first addMenuItem call; while it is null, onCreateOptionsMenu returns false
     * and no menu is shown.
     */
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = true;
    /**
     * Weak link to an instance that paused without finishing; a later onCreate finishes it, and
     * onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;

	
@Override
	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        if (isFirst) {
			// First creation in the process: the BA is bound to the application context and loads
			// this class's subs, so raiseEvent can later find them by lowercase name.
			processBA = new BA(getApplicationContext(), null, null, "valnovio.FastPOS", "valnovio.FastPOS.setupscreen");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
        else if (previousOne != null) {
			// A later creation may find an older instance still alive after it paused without
			// finishing; that instance is finished so only this one remains.
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (setupscreen).");
				p.finish();
			}
		}
        getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN, android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mostCurrent = this;
        // Drops the link to the old activity BA until afterFirstLayout stores the new one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        // View sizes are not known inside onCreate, so building the UI is deferred and polled
        // every 5 ms.
        BA.handler.postDelayed(new WaitForLayout(), 5);

	}
	private static class WaitForLayout implements Runnable {
		public void run() {
			// The UI was already built for this creation.
			if (afterFirstLayout)
				return;
			// The activity paused before its first layout (onPause sets mostCurrent to null), so
			// polling stops.
			if (mostCurrent == null)
				return;
            
			// A width of 0 means the layout is not measured yet; the task re-posts itself 5 ms
			// later and tries again.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Fixes the layout params to the measured size before any child view is added.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Runs once per instance after the first layout. It sets up activityBA, runs the globals and
	 * then activity_create, and then raises resume. The globals must come first because create
	 * writes into the arrays they allocate.
	 */
	private void afterFirstLayout() {
        // A newer instance may have become mostCurrent during the delay; this one then builds
        // nothing.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "valnovio.FastPOS", "valnovio.FastPOS.setupscreen");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // In shell mode the SHELL event is raised only on first creation, then CREATE with the
        // runtime objects, and the activity wrapper is re-initialized for the shell.
        if (BA.isShellModeRuntimeCheck(processBA)) {

			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "valnovio.FastPOS.setupscreen", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals of the main module come first, then this module's globals, then
        // activity_create.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (setupscreen) Create, isFirst = " + isFirst + " **");
        // isFirst is passed as the first-time flag and cleared right after, so later instances see
        // false.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// The activity may have paused while activity_create ran (onPause clears mostCurrent);
		// resume is then skipped.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (setupscreen) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On API 11 and above, invalidateOptionsMenu is called through reflection so
        // onCreateOptionsMenu rebuilds the menu with items added during create.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

/**
 * Items added here appear only when onCreateOptionsMenu next runs.
 */
public void addMenuItem(B4AMenuItem item) {
	if (menuItems == null)
		menuItems = new java.util.ArrayList<B4AMenuItem>();
	menuItems.add(item);
}
@Override
 public boolean onCreateOptionsMenu(android.view.Menu menu) {
	super.onCreateOptionsMenu(menu);

	// Returning false tells Android there is no menu to show.
	if (menuItems == null)
		return false;
	for (final B4AMenuItem bmi : menuItems) {
		android.view.MenuItem mi = menu.add(bmi.title);
		if (bmi.drawable != null)
			mi.setIcon(bmi.drawable);
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
                if (bmi.addToBar) {
				// On API 11 and above, setShowAsAction is called through reflection with 1, the
				// if-room flag, for items marked addToBar.
				android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                }
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The event name is lowercased with BA.cul so that "<name>_click" matches the lowercase
		// sub names that processBA looks up.
		mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
	}
	
	return true;
}   
@Override
public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       // The event is raised only when a handler sub exists.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
}	
	/**
	 * Keeps the lowercased event name; the clicked item's title is passed as the event's sender.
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
		return setupscreen.class;
	}
    /**
     * Cached results of subExists, looked up on the first key event; null means not checked yet.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	/**
	 * Lets key handling run later on the handler (run) or at once (runDirectly) with the same
	 * logic.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int kc) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, kc);
			// A null or true result from activity_keypress consumes the key. A false result
			// finishes the activity for Back (for example, the sub returns false for KEYCODE_BACK,
			// so finish runs) and lets other keys fall through to default handling.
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
			// On API 18 and above, Back is reported as consumed at once and handled later on the
			// handler, where the sub's result decides whether to finish.
			if (keyCode == KeyEvent.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
                BA.handler.post(hk);
				return true;
			}
			else {
				// Other keys run the sub inline; a false result lets Android handle the key.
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
			// Same rule as keypress: a null or true result consumes the key-up.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
        }
        return super.onKeyUp(keyCode, event);
    }
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// Stores the new intent so later getIntent calls return it.
		this.setIntent(intent);
	}
	@Override 
	public void onPause() {
		super.onPause();
        // A null _activity means afterFirstLayout never ran, so no pause event is raised.
        if (_activity == null)
            return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        // isFinishing tells activity_pause whether the user closed the screen.
        BA.LogInfo("** Activity (setupscreen) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        // Clearing mostCurrent makes pending WaitForLayout and ResumeMessage runs do nothing for
        // this instance.
        mostCurrent = null;
        // Kept only when not finishing, so the next onCreate can finish this instance.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// Cleared without checking which instance it refers to.
		previousOne = null;
	}
	@Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// Resume is posted to the handler, so activity_resume runs after onResume returns.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
	}
    /**
     * Holds the instance weakly and raises activity_resume only if that instance is still
     * mostCurrent when the message runs; a resume followed quickly by a pause is dropped.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			if (mostCurrent != null && mostCurrent == activity.get()) {
				processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (setupscreen) Resume **");
		        processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
			}
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	      android.content.Intent data) {
		// Results of activities started from this screen go to processBA.
		processBA.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Raising "globals" runs _globals, which reallocates this module's fields on the current
	 * instance.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
	public static void initializeProcessGlobals() {
		try {
			// Looks up "<package>.main" and calls its static initializeProcessGlobals through
			// reflection; any failure is rethrown unchecked and stops afterFirstLayout.
			Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Set to -1 in _globals; the AddView at the end of activity_create passes it as both width and
 * height, which Android reads as match-parent.
 */
public static int _fill_parent = 0;
/**
 * Two rows of three: row 0 holds skin names and row 1 holds language labels; activity_create sets
 * the button texts from it.
 */
public static String[][] _skinoptions = null;
/**
 * Same 2x3 shape as _skinoptions; _refreshskinbuttons restyles these buttons and compares the
 * language row's texts.
 */
public anywheresoftware.b4a.objects.ButtonWrapper[][] _skinbuttongrid = null;
public anywheresoftware.b4a.objects.ButtonWrapper _partnerbutton = null;
public anywheresoftware.b4a.objects.ButtonWrapper _locationbutton = null;
public anywheresoftware.b4a.objects.EditTextWrapper _serveredit = null;
public anywheresoftware.b4a.objects.LabelWrapper _printerlabel = null;
public anywheresoftware.b4a.objects.EditTextWrapper _printerparamsedit = null;
public valnovio.FastPOS.printer _printerdevice = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _useinternalstoragebox = null;
public anywheresoftware.b4a.samples.httputils2.httputils2service _httpservice = null;
public valnovio.FastPOS.main _main = null;
public valnovio.FastPOS.posscreen _posscreen = null;
public valnovio.FastPOS.servicescreen _servicescreen = null;
public valnovio.FastPOS.sales _salesscreen = null;
public valnovio.FastPOS.licensescreen _licensescreen = null;
public valnovio.FastPOS.databasesql _databasesql = null;
/**
 * Holds the current partner and location IDs; the pickers use them to preselect an entry and
 * update them on a choice.
 */
public valnovio.FastPOS.active _activerecord = null;
public valnovio.FastPOS.logger _log = null;
public valnovio.FastPOS.version _version = null;
/**
 * Rows are numbered top to bottom: 0 skin, 1 language, 2 partner, 3 location, 4 server, 5 internal
 * storage, 6 printer. Row r starts at r*10%y. After the views are added, the saved partner and
 * location IDs are turned into names through the database.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _mainpanel = null;
anywheresoftware.b4a.objects.PanelWrapper _horisontalpanel = null;
int _controlheight = 0;
int _controlposition = 0;
int _rowlabel = 0;
String _name = "";
anywheresoftware.b4a.objects.LabelWrapper _label = null;
anywheresoftware.b4a.objects.ButtonWrapper _button = null;
int _row = 0;
anywheresoftware.b4a.sql.SQL.CursorWrapper _dbcursor1 = null;
mostCurrent._activity.setColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
// Initialized before the printer row, because that row reads a name from its _printers array.
mostCurrent._printerdevice._initialize(processBA,(int) (0));
// Fills the row texts into the array that _globals allocated with empty strings.
_skinoptions[(int) (0)][(int) (0)] = mostCurrent._main._localizer._translate("btnSkinBlue");
_skinoptions[(int) (0)][(int) (1)] = mostCurrent._main._localizer._translate("btnSkinGreen");
_skinoptions[(int) (0)][(int) (2)] = mostCurrent._main._localizer._translate("btnSkinFashion");
_skinoptions[(int) (1)][(int) (0)] = "EN";
_skinoptions[(int) (1)][(int) (1)] = "RU";
// The third language button shows the current language name. _refreshskinbuttons compares
// config._getlangid() with this text, and bLanguage saves it as the language.
_skinoptions[(int) (1)][(int) (2)] = mostCurrent._main._localizer.GetCurrentLanguageName();
_mainpanel = new anywheresoftware.b4a.objects.PanelWrapper();
_mainpanel.Initialize(mostCurrent.activityBA,"");
mostCurrent._main._config._applyskin(_mainpanel.getObject(),mostCurrent._main._config._skin_masterpanel);
// every row is 10%y high; controls are 8%y high and start 1%y below the row's splitter line
_controlheight = anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA);
_controlposition = anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (1),mostCurrent.activityBA);
_name = "";
// skin and language rows, three buttons each
{
final int rowStep = 1;
final int rowLimit = (int) (1);
_row = (int) (0) ;
// The loop runs for rows 0 and 1 and exits with _row equal to 2, so the partner row below is
// placed at 20%y.
for (;_row <= rowLimit ;_row = _row + rowStep ) {
_horisontalpanel = new anywheresoftware.b4a.objects.PanelWrapper();
_horisontalpanel.Initialize(mostCurrent.activityBA,"");
mostCurrent._main._config._applyskin(_horisontalpanel.getObject(),mostCurrent._main._config._skin_splitterlines);
// A 1dip splitter across the full activity width at the top of each of these two rows.
_mainpanel.AddView((android.view.View)(_horisontalpanel.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (10),mostCurrent.activityBA)*_row,mostCurrent._activity.getWidth(),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)));
_label = new anywheresoftware.b4a.objects.LabelWrapper();
_label.Initialize(mostCurrent.activityBA,"");
// Row 0 buttons raise bSkin events and row 1 buttons raise bLanguage events.
switch (BA.switchObjectToInt(_row,(int) (0),(int) (1))) {
case 0: {
_label.setText((Object)(mostCurrent._main._localizer._translate("lblSkin")));
_name = "bSkin";
 break; }
case 1: {
_label.setText((Object)(mostCurrent._main._localizer._translate("lblLanguage")));
_name = "bLanguage";
 break; }
}
;
_label.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL);
mostCurrent._main._config._applyskin(_label.getObject(),mostCurrent._main._config._skin_labels);
_mainpanel.AddView((android.view.View)(_label.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (1),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (10),mostCurrent.activityBA)*_row+_controlposition,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (40),mostCurrent.activityBA),_controlheight);
{
final int columnStep = 1;
final int columnLimit = (int) (2);
_rowlabel = (int) (0) ;
for (;_rowlabel <= columnLimit ;_rowlabel = _rowlabel + columnStep ) {
_button = new anywheresoftware.b4a.objects.ButtonWrapper();
// All three buttons in a row share one event name, so one sub handles them; the tag set below
// holds the column, which _bskin_click uses as the skin id.
_button.Initialize(mostCurrent.activityBA,_name);
_button.setTextSize((float) (mostCurrent._main._config._getfontsize(mostCurrent._main._config._fs_small)));
_button.setText((Object)(_skinoptions[_row][_rowlabel]));
_button.setTag((Object)(_rowlabel));
mostCurrent._main._config._applyskin(_button.getObject(),mostCurrent._main._config._skin_buttons);
mostCurrent._skinbuttongrid[_row][_rowlabel] = _button;
// x = 41%x + column*(20%x - 2dip) + 4dip and width = 19%x - 5dip. For example, on a 1000 px wide
// screen at density 1, column 2 starts at 410 + 2*198 + 4 = 810 and is 185 px wide.
_mainpanel.AddView((android.view.View)(_button.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (41),mostCurrent.activityBA)+_rowlabel*(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (20),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2)))+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4)),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (10),mostCurrent.activityBA)*_row+_controlposition,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (19),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),_controlheight);
 }
};
 }
};
_label = new anywheresoftware.b4a.objects.LabelWrapper();
_label.Initialize(mostCurrent.activityBA,"");
_label.setText((Object)(mostCurrent._main._localizer._translate("lblPartner")));
_label.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL);
mostCurrent._main._config._applyskin(_label.getObject(),mostCurrent._main._config._skin_labels);
// _row is 2 here, so the partner label sits at 20%y + 1%y.
_mainpanel.AddView((android.view.View)(_label.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (1),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (10),mostCurrent.activityBA)*_row+_controlposition,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (40),mostCurrent.activityBA),_controlheight);
mostCurrent._partnerbutton.Initialize(mostCurrent.activityBA,"bPartner");
mostCurrent._partnerbutton.setTextSize((float) (mostCurrent._main._config._getfontsize(mostCurrent._main._config._fs_small)));
mostCurrent._partnerbutton.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
mostCurrent._main._config._applyskin(mostCurrent._partnerbutton.getObject(),mostCurrent._main._config._skin_buttons);
// Value controls start at 41%x + 4dip and are 58%x wide.
_mainpanel.AddView((android.view.View)(mostCurrent._partnerbutton.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (41),mostCurrent.activityBA)+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4)),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (10),mostCurrent.activityBA)*_row+_controlposition,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (58),mostCurrent.activityBA),_controlheight);
// Each setting moves one row down: location 3, server 4, internal storage 5, printer 6.
_row = (int) (_row+1);
_label = new anywheresoftware.b4a.objects.LabelWrapper();
_label.Initialize(mostCurrent.activityBA,"");
_label.setText((Object)(mostCurrent._main._localizer._translate("lblLocation")));
_label.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL);
mostCurrent._main._config._applyskin(_label.getObject(),mostCurrent._main._config._skin_labels);
_mainpanel.AddView((android.view.View)(_label.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (1),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (10),mostCurrent.activityBA)*_row+_controlposition,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (40),mostCurrent.activityBA),_controlheight);
mostCurrent._locationbutton.Initialize(mostCurrent.activityBA,"bLocation");
mostCurrent._locationbutton.setTextSize((float) (mostCurrent._main._config._getfontsize(mostCurrent._main._config._fs_small)));
mostCurrent._locationbutton.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
mostCurrent._main._config._applyskin(mostCurrent._locationbutton.getObject(),mostCurrent._main._config._skin_buttons);
_mainpanel.AddView((android.view.View)(mostCurrent._locationbutton.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (41),mostCurrent.activityBA)+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4)),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (10),mostCurrent.activityBA)*_row+_controlposition,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (58),mostCurrent.activityBA),_controlheight);
_row = (int) (_row+1);
_label = new anywheresoftware.b4a.objects.LabelWrapper();
_label.Initialize(mostCurrent.activityBA,"");
_label.setText((Object)(mostCurrent._main._localizer._translate("lblServer")));
_label.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL);
mostCurrent._main._config._applyskin(_label.getObject(),mostCurrent._main._config._skin_labels);
_mainpanel.AddView((android.view.View)(_label.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (1),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (10),mostCurrent.activityBA)*_row+_controlposition,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (40),mostCurrent.activityBA),_controlheight);
mostCurrent._serveredit.Initialize(mostCurrent.activityBA,"eServer");
mostCurrent._serveredit.setTextSize((float) (mostCurrent._main._config._getfontsize(mostCurrent._main._config._fs_small)));
mostCurrent._serveredit.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
// The server edit starts with the server saved in config.
mostCurrent._serveredit.setText((Object)(mostCurrent._main._config._config.Server));
mostCurrent._main._config._setviewpadding(mostCurrent._serveredit.getObject());
_mainpanel.AddView((android.view.View)(mostCurrent._serveredit.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (41),mostCurrent.activityBA)+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4)),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (10),mostCurrent.activityBA)*_row+_controlposition,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (58),mostCurrent.activityBA),_controlheight);
_row = (int) (_row+1);
_label = new anywheresoftware.b4a.objects.LabelWrapper();
_label.Initialize(mostCurrent.activityBA,"");
_label.setText((Object)(mostCurrent._main._localizer._translate("lblUseInternalStorage")));
_label.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL);
mostCurrent._main._config._applyskin(_label.getObject(),mostCurrent._main._config._skin_labels);
_mainpanel.AddView((android.view.View)(_label.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (1),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (10),mostCurrent.activityBA)*_row+_controlposition,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (40),mostCurrent.activityBA),_controlheight);
mostCurrent._useinternalstoragebox.Initialize(mostCurrent.activityBA,"cUseInternalStorage");
mostCurrent._useinternalstoragebox.setTextSize((float) (mostCurrent._main._config._getfontsize(mostCurrent._main._config._fs_small)));
mostCurrent._useinternalstoragebox.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
mostCurrent._useinternalstoragebox.setChecked(mostCurrent._main._config._config.UseInternalStorage);
mostCurrent._main._config._setviewpadding(mostCurrent._useinternalstoragebox.getObject());
_mainpanel.AddView((android.view.View)(mostCurrent._useinternalstoragebox.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (41),mostCurrent.activityBA)+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4)),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (10),mostCurrent.activityBA)*_row+_controlposition,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (58),mostCurrent.activityBA),_controlheight);
_row = (int) (_row+1);
_label = new anywheresoftware.b4a.objects.LabelWrapper();
_label.Initialize(mostCurrent.activityBA,"");
_label.setText((Object)(mostCurrent._main._localizer._translate("lblPrinterParameters")));
_label.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL);
mostCurrent._main._config._applyskin(_label.getObject(),mostCurrent._main._config._skin_labels);
_mainpanel.AddView((android.view.View)(_label.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (1),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (10),mostCurrent.activityBA)*_row+_controlposition,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (40),mostCurrent.activityBA),_controlheight);
mostCurrent._printerlabel.Initialize(mostCurrent.activityBA,"lPrinter");
mostCurrent._printerlabel.setTextSize((float) (mostCurrent._main._config._getfontsize(mostCurrent._main._config._fs_small)));
mostCurrent._printerlabel.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
// Printer index 0 means no printer. _printers is used from index 1 upward.
if (mostCurrent._main._config._getprinterid()>0) { 
mostCurrent._printerlabel.setText((Object)(mostCurrent._printerdevice._printers[mostCurrent._main._config._getprinterid()].Name));
 }else {
mostCurrent._printerlabel.setText((Object)(mostCurrent._main._localizer._translate("msgNoPrinter")));
 };
// The printer row is split: the chosen printer's name is shown in 41%x to 61%x, and the parameters
// edit starts at 62%x.
_mainpanel.AddView((android.view.View)(mostCurrent._printerlabel.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (41),mostCurrent.activityBA)+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4)),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (10),mostCurrent.activityBA)*_row+_controlposition,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (20),mostCurrent.activityBA),_controlheight);
mostCurrent._printerparamsedit.Initialize(mostCurrent.activityBA,"ePrinterParameters");
mostCurrent._printerparamsedit.setTextSize((float) (mostCurrent._main._config._getfontsize(mostCurrent._main._config._fs_small)));
mostCurrent._printerparamsedit.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
mostCurrent._printerparamsedit.setText((Object)(mostCurrent._main._config._getprinterparameters()));
mostCurrent._main._config._setviewpadding(mostCurrent._printerparamsedit.getObject());
_mainpanel.AddView((android.view.View)(mostCurrent._printerparamsedit.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (62),mostCurrent.activityBA)+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4)),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (10),mostCurrent.activityBA)*_row+_controlposition,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (38),mostCurrent.activityBA),_controlheight);
_horisontalpanel = new anywheresoftware.b4a.objects.PanelWrapper();
_horisontalpanel.Initialize(mostCurrent.activityBA,"");
mostCurrent._main._config._applyskin(_horisontalpanel.getObject(),mostCurrent._main._config._skin_splitterlines);
// _row is 6 here, so this splitter is drawn at 60%y, the top of the printer row.
_mainpanel.AddView((android.view.View)(_horisontalpanel.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (10),mostCurrent.activityBA)*_row,mostCurrent._activity.getWidth(),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)));
mostCurrent._main._config._applyskin(_mainpanel.getObject(),mostCurrent._main._config._skin_masterpanel);
// The main panel fills the whole activity.
mostCurrent._activity.AddView((android.view.View)(_mainpanel.getObject()),(int) (0),(int) (0),_fill_parent,_fill_parent);
// Runs once the grid is filled, so the saved skin and language show in the accent style.
_refreshskinbuttons();
_dbcursor1 = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
// Looks up the partner name for the saved ID. If the lookup or GetString fails, for example
// because no row has that ID, the catch leaves the button text empty.
_dbcursor1.setObject((android.database.Cursor)(mostCurrent._databasesql.db.ExecQuery("SELECT Name FROM Partners WHERE ID = "+BA.NumberToString(mostCurrent._main._config._getpartnerid()))));
_dbcursor1.setPosition((int) (0));
try {
mostCurrent._partnerbutton.setText((Object)(_dbcursor1.GetString("Name")));
 } 
       catch (Exception e) {
			// Records the exception so it is available as the last exception.
			processBA.setLastException(e);
mostCurrent._partnerbutton.setText((Object)(""));
 };
// The cursor is closed before the wrapper is reused for the location query.
_dbcursor1.Close();
_dbcursor1.setObject((android.database.Cursor)(mostCurrent._databasesql.db.ExecQuery("SELECT Name FROM Locations WHERE ID = "+BA.NumberToString(mostCurrent._main._config._getlocationid()))));
_dbcursor1.setPosition((int) (0));
try {
mostCurrent._locationbutton.setText((Object)(_dbcursor1.GetString("Name")));
 } 
       catch (Exception e) {
			processBA.setLastException(e);
mostCurrent._locationbutton.setText((Object)(""));
 };
_dbcursor1.Close();
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
// Runs on every pause, and opens the main activity only when the user closed the screen.
if (_userclosed) {
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._main.getObject()));
 };
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
/**
 * Sender is the tapped language button. Its text (EN, RU or the current language name) is stored
 * as the language id and saved, and the highlight is redrawn.
 */
public static String  _blanguage_click() throws Exception{
anywheresoftware.b4a.objects.ButtonWrapper _button = null;
_button = new anywheresoftware.b4a.objects.ButtonWrapper();
_button.setObject((android.widget.Button)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
mostCurrent._main._config._setlangid(_button.getText());
mostCurrent._main._config._saveconfig();
_refreshskinbuttons();
return "";
}
/**
 * Shows the locations with ID above 1, sorted by name, and stores the chosen one. List entry i
 * pairs with _dbselectlistids[i], so the dialog's index maps straight to an ID.
 */
public static String  _blocation_click() throws Exception{
anywheresoftware.b4a.objects.collections.List _dbselectlist = null;
int[] _dbselectlistids = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _dbcursor1 = null;
int _activeindex = 0;
int _i = 0;
int _selecteditem = 0;
_dbselectlist = new anywheresoftware.b4a.objects.collections.List();
_dbselectlistids = new int[(int) (1000000)];
;
_dbcursor1 = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_dbselectlist.Initialize();
_dbcursor1.setObject((android.database.Cursor)(mostCurrent._databasesql.db.ExecQuery("SELECT ID, Name FROM Locations WHERE ID > 1 ORDER BY Name")));
_activeindex = 0;
{
final int step = 1;
// With no rows the limit is -1, the loop does not run, and the dialog shows an empty list.
final int limit = (int) (_dbcursor1.getRowCount()-1);
_i = (int) (0) ;
for (;_i <= limit ;_i = _i + step ) {
_dbcursor1.setPosition(_i);
_dbselectlist.Add((Object)(_dbcursor1.GetString("Name")));
_dbselectlistids[_i] = _dbcursor1.GetInt("ID");
// Preselects the current location; when none matches, the first entry stays preselected.
if (_dbselectlistids[_i]==mostCurrent._activerecord._locationid) { 
_activeindex = _i;
 };
 }
};
_dbcursor1.Close();
_selecteditem = 0;
_selecteditem = anywheresoftware.b4a.keywords.Common.InputList(_dbselectlist,mostCurrent._main._localizer._translate("msgSelectLocation"),_activeindex,mostCurrent.activityBA);
// Cancel shows a toast and changes nothing; any other result is used as an index into both lists.
if (_selecteditem==anywheresoftware.b4a.keywords.Common.DialogResponse.CANCEL) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(mostCurrent._main._localizer._translate("msgNotSelected"),anywheresoftware.b4a.keywords.Common.False);
 }else {
// Updates the active record, the button text and config, then saves.
mostCurrent._activerecord._locationid = _dbselectlistids[_selecteditem];
mostCurrent._locationbutton.setText(_dbselectlist.Get(_selecteditem));
mostCurrent._main._config._setlocationid(mostCurrent._activerecord._locationid);
mostCurrent._main._config._saveconfig();
 };
return "";
}
/**
 * Same flow as _blocation_click, on the Partners table and the active partner ID.
 */
public static String  _bpartner_click() throws Exception{
anywheresoftware.b4a.objects.collections.List _dbselectlist = null;
int[] _dbselectlistids = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _dbcursor1 = null;
int _activeindex = 0;
int _i = 0;
int _selecteditem = 0;
_dbselectlist = new anywheresoftware.b4a.objects.collections.List();
_dbselectlistids = new int[(int) (1000000)];
;
_dbcursor1 = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_dbselectlist.Initialize();
_dbcursor1.setObject((android.database.Cursor)(mostCurrent._databasesql.db.ExecQuery("SELECT ID, Name FROM Partners WHERE ID > 1 ORDER BY Name")));
_activeindex = 0;
{
final int step = 1;
final int limit = (int) (_dbcursor1.getRowCount()-1);
_i = (int) (0) ;
for (;_i <= limit ;_i = _i + step ) {
_dbcursor1.setPosition(_i);
_dbselectlist.Add((Object)(_dbcursor1.GetString("Name")));
_dbselectlistids[_i] = _dbcursor1.GetInt("ID");
if (_dbselectlistids[_i]==mostCurrent._activerecord._partnerid) { 
_activeindex = _i;
 };
 }
};
_dbcursor1.Close();
_selecteditem = 0;
_selecteditem = anywheresoftware.b4a.keywords.Common.InputList(_dbselectlist,mostCurrent._main._localizer._translate("msgSelectPartner"),_activeindex,mostCurrent.activityBA);
if (_selecteditem==anywheresoftware.b4a.keywords.Common.DialogResponse.CANCEL) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(mostCurrent._main._localizer._translate("msgNotSelected"),anywheresoftware.b4a.keywords.Common.False);
 }else {
mostCurrent._activerecord._partnerid = _dbselectlistids[_selecteditem];
mostCurrent._partnerbutton.setText(_dbselectlist.Get(_selecteditem));
mostCurrent._main._config._setpartnerid(mostCurrent._activerecord._partnerid);
mostCurrent._main._config._saveconfig();
 };
return "";
}
/**
 * The tag is the column (0 to 2) set in activity_create and becomes the skin id; for example, the
 * third button saves skin 2 and the highlight moves to it.
 */
public static String  _bskin_click() throws Exception{
anywheresoftware.b4a.objects.ButtonWrapper _button = null;
_button = new anywheresoftware.b4a.objects.ButtonWrapper();
_button.setObject((android.widget.Button)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
mostCurrent._main._config._setskinid((int) (BA.ObjectToNumber(_button.getTag())));
mostCurrent._main._config._saveconfig();
_refreshskinbuttons();
return "";
}
/**
 * The checkbox state is saved as soon as it changes.
 */
public static String  _cuseinternalstorage_checkedchange(boolean _checked) throws Exception{
mostCurrent._main._config._setuseinternalstorage(_checked);
mostCurrent._main._config._saveconfig();
return "";
}
/**
 * Saves the parameters on every text change, reading the text from the sending edit.
 */
public static String  _eprinterparameters_textchanged(String _old,String _new) throws Exception{
anywheresoftware.b4a.objects.EditTextWrapper _handler = null;
_handler = new anywheresoftware.b4a.objects.EditTextWrapper();
_handler.setObject((android.widget.EditText)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
mostCurrent._main._config._setprinterparameters(_handler.getText());
mostCurrent._main._config._saveconfig();
_refreshskinbuttons();
return "";
}
public static String  _eserver_textchanged(String _old,String _new) throws Exception{
anywheresoftware.b4a.objects.EditTextWrapper _handler = null;
_handler = new anywheresoftware.b4a.objects.EditTextWrapper();
_handler.setObject((android.widget.EditText)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
// The typed text is passed through _normalizeserver before it is stored and saved, on every
// change; the edit itself keeps the raw text.
mostCurrent._main._config._setserver(mostCurrent._main._utils._normalizeserver(_handler.getText()));
mostCurrent._main._config._saveconfig();
_refreshskinbuttons();
return "";
}
/**
 * Allocates this module's per-instance state; it runs through the "globals" event before
 * activity_create, which depends on these objects.
 */
public static String  _globals() throws Exception{
_fill_parent = (int) (-1);
// Two rows of three empty strings until activity_create sets the texts.
_skinoptions = new String[(int) (2)][];
{
int rows = _skinoptions.length;
for (int r = 0;r < rows;r++) {
_skinoptions[r] = new String[(int) (3)];
java.util.Arrays.fill(_skinoptions[r],"");
}
}
;
// Every cell gets an empty wrapper; activity_create replaces each with an initialized button.
mostCurrent._skinbuttongrid = new anywheresoftware.b4a.objects.ButtonWrapper[(int) (2)][];
{
int rows = mostCurrent._skinbuttongrid.length;
for (int r = 0;r < rows;r++) {
mostCurrent._skinbuttongrid[r] = new anywheresoftware.b4a.objects.ButtonWrapper[(int) (3)];
for (int c = 0;c < 3;c++) {
mostCurrent._skinbuttongrid[r][c] = new anywheresoftware.b4a.objects.ButtonWrapper();
}
}
}
;
// Empty wrappers; activity_create calls Initialize on each, binding it to a new view.
mostCurrent._partnerbutton = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._locationbutton = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._serveredit = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._printerlabel = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._printerparamsedit = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._printerdevice = new valnovio.FastPOS.printer();
mostCurrent._useinternalstoragebox = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
return "";
}
/**
 * Restyles all six grid buttons. In row 0 a button gets the accent style when the skin id equals
 * its column; in row 1 when the language id equals its text. For example, skin id 1 highlights the
 * middle skin button. Partner and location are always reset to the normal style.
 */
public static String  _refreshskinbuttons() throws Exception{
boolean _q = false;
int _y = 0;
int _i = 0;
{
final int rowStep = 1;
final int rowLimit = (int) (1);
_y = (int) (0) ;
for (;_y <= rowLimit ;_y = _y + rowStep ) {
{
final int columnStep = 1;
final int columnLimit = (int) (2);
_i = (int) (0) ;
for (;_i <= columnLimit ;_i = _i + columnStep ) {
switch (BA.switchObjectToInt(_y,(int) (0),(int) (1))) {
case 0: {
_q = mostCurrent._main._config._getskinid()==_i;
 break; }
case 1: {
// The match is an exact string comparison, so a language id that equals no button text leaves the
// whole row in the normal style.
_q = mostCurrent._main._config._getlangid().equals(mostCurrent._skinbuttongrid[_y][_i].getText());
 break; }
}
;
// the active skin and language are drawn with the accent style
if (_q) { 
mostCurrent._main._config._applyskin(mostCurrent._skinbuttongrid[_y][_i].getObject(),mostCurrent._main._config._skin_buttonsaccent);
 }else {
mostCurrent._main._config._applyskin(mostCurrent._skinbuttongrid[_y][_i].getObject(),mostCurrent._main._config._skin_buttons);
 };
 }
};
 }
};
// Restyles partner and location in the normal button style on every refresh.
mostCurrent._main._config._applyskin(mostCurrent._partnerbutton.getObject(),mostCurrent._main._config._skin_buttons);
mostCurrent._main._config._applyskin(mostCurrent._locationbutton.getObject(),mostCurrent._main._config._skin_buttons);
return "";
}
/**
 * Entry 0 is " " plus the no-printer text. The leading space sorts it ahead of names that begin
 * with a letter or digit, so after the case-insensitive sort it is normally still index 0.
 */
public static String  _lprinter_click() throws Exception{
int _i = 0;
anywheresoftware.b4a.objects.collections.List _dbselectlist = null;
int _selecteditem = 0;
_i = 1;
_dbselectlist = new anywheresoftware.b4a.objects.collections.List();
_dbselectlist.Initialize();
_dbselectlist.Add((Object)(" "+mostCurrent._main._localizer._translate("msgNoPrinter")));
{
final int step = 1;
// _printers runs from index 1 through _printer_count inclusive.
final int limit = mostCurrent._printerdevice._printer_count;
_i = (int) (1) ;
for (;_i <= limit ;_i = _i + step ) {
_dbselectlist.Add((Object)(mostCurrent._printerdevice._printers[_i].Name));
 }
};
_dbselectlist.SortCaseInsensitive(anywheresoftware.b4a.keywords.Common.True);
_selecteditem = 0;
// -1 starts the list with no entry preselected.
_selecteditem = anywheresoftware.b4a.keywords.Common.InputList(_dbselectlist,mostCurrent._main._localizer._translate("msgSelectPri"
+"nter"),(int) (-1),mostCurrent.activityBA);
if (_selecteditem==anywheresoftware.b4a.keywords.Common.DialogResponse.CANCEL) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(mostCurrent._main._localizer._translate("msgNotSelected"),anywheresoftware.b4a.keywords.Common.False);
 }else {
// Index 0 is taken as the no-printer entry, which saves printer id 0.
if (_selecteditem>=1) { 
// the list was sorted, so the chosen printer is found again by its name
{
final int step = 1;
final int limit = mostCurrent._printerdevice._printer_count;
_i = (int) (1) ;
// The search does not stop at a match, so with duplicate names the highest matching index is
// saved.
for (;_i <= limit ;_i = _i + step ) {
if (mostCurrent._printerdevice._printers[_i].Name.equals(BA.ObjectToString(_dbselectlist.Get(_selecteditem)))) { 
mostCurrent._main._config._setprinterid(_i);
mostCurrent._printerlabel.setText((Object)(mostCurrent._printerdevice._printers[_i].Name));
 };
 }
};
 }else {
mostCurrent._main._config._setprinterid((int) (0));
mostCurrent._printerlabel.setText((Object)(mostCurrent._main._localizer._translate("msgNoPrinter")));
 };
 };
// Config is saved and the buttons refreshed on every path, cancel included.
mostCurrent._main._config._saveconfig();
_refreshskinbuttons();
return "";
}
/**
 * This module keeps no process-wide variables of its own.
 */
public static String  _process_globals() throws Exception{
return "";
}
}

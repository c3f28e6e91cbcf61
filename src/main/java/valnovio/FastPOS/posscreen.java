/*
 * Runs the checkout screen of a point-of-sale app on the B4A runtime. The Activity lifecycle
 * methods build BA objects and raise named events ("globals", "activity_create", clicks, timer
 * ticks), which reach the static underscore methods; those methods reach views and modules through
 * mostCurrent. _activity_create lays out the screen: a search row, the sale list and total on the
 * left, a three-page pager (groups, items, payment) on the right, and a bottom button row. Codes
 * typed or scanned go through _bsearch_click to the card, weight and item lookups, and those add
 * lines to the sale held by sales, numbered from 1. refreshItem and _refreshdisplay mirror the
 * lines into the list and totals. Payments fill sales._paymentamounts by payment type, and once
 * they cover _ordertotal, _bsave_click starts the exchange, queues fiscal print jobs and resets
 * the sale.
 */
package valnovio.FastPOS;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.widget.Button;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.sql.SQL;

import de.amberhome.viewpager.AHPageContainer;
import de.amberhome.viewpager.AHViewPager;

import ice.zxing.b4aZXingLib;

import java.lang.ref.WeakReference;

/**
 * Checkout screen activity. The static fields belong to the class and outlive any one activity
 * instance, while the view fields are rebuilt on every create.
 * Event handlers are static and act on the activity in mostCurrent; the activity's controls and
 * modules are reached through that field.
 */
public class posscreen extends Activity implements B4AActivity {
	/**
	 * The activity now in the foreground. onCreate and onResume set it and onPause clears it. Most
	 * static handlers dereference it without a check, so they assume the screen is showing; only
	 * _setiteminfo and _synctimer_tick test it for null.
	 */
	public static posscreen mostCurrent;
	/**
	 * Stays false from onCreate until WaitForLayout sees a laid-out view. It also stops that
	 * runnable from running afterFirstLayout a second time.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first afterFirstLayout finishes. It chooses the processBA branch in onCreate
	 * and reaches activity_create as _firsttime.
	 */
	static boolean isFirst = true;
	BALayout layout;
	/**
	 * The process-wide BA, built on the first create only. It raises every event of this screen
	 * and is the BA the timers are initialized with, so they keep working across activity
	 * instances.
	 */
	public static BA processBA;
	java.util.ArrayList<B4AMenuItem> menuItems;
	/**
	 * A paused instance that was not finishing. A later onCreate finishes it so that only one
	 * instance stays alive, and onDestroy clears the reference.
	 */
	public static WeakReference<Activity> previousOne;
	/**
	 * Panel type ids, which _process_globals sets to 1, 2 and 3. They stay 0 until then, and
	 * _createpanel switches on them.
	 */
	public static int _panel_groups=0;
	public static int _panel_items=0;
	public static int _panel_payment=0;
	/**
	 * The timers are created once in _process_globals and initialized later, each with an event
	 * name whose _tick method it raises. Because they are static, the IsInitialized checks keep a
	 * later create from initializing them again.
	 */
	public static anywheresoftware.b4a.objects.Timer _buttonstatustimer = null;
	public static anywheresoftware.b4a.objects.Timer _itemlistrefreshtimer = null;
	public static valnovio.FastPOS.printer _receiptprinter = null;
	public static valnovio.FastPOS.licenseclass _license = null;
	public static anywheresoftware.b4a.objects.Timer _licensetimer = null;
	public static anywheresoftware.b4a.objects.Timer _backpresstimer = null;
	public static Timer searchFocusTimer = null;
	public static Timer _synctimer = null;
	/**
	 * Layout metrics in pixels. _globals zeroes three of them on each create before
	 * activity_create computes them again; _buttonheight keeps its last value.
	 */
	public static int _splitx = 0;
	public static int _topmargin = 0;
	public static int _bottomheightreserve = 0;
	public static int _buttonheight = 0;
/**
 * Payment types, which _process_globals sets to 1 to 4. Each one is an index into
 * sales._paymentamounts and, less one, the row of its button on the payment page.
 */
public static int _payment_type_cash = 0;
public static int _payment_type_bank = 0;
public static int _payment_type_card = 0;
public static int _payment_type_voucher = 0;
    /**
     * Set to 5 by _process_globals, and used only to place the refund button in the fifth row of
     * the payment page.
     */
    public static int _document_refund = 0;
	/**
	 * Index of the selected sale line, counted from 1 as in sales._items. A value of 0 means no
	 * line is selected and disables the line actions.
	 */
	public static int selectedSaleIndex;
	/**
	 * Back presses counted inside the window of _backpresstimer. A count of 2 leaves the screen.
	 */
	public static int backPressCount;
    /**
     * The sum of Price times Qtty over all sale lines, recomputed by _updatetotals.
     */
    public static double _ordertotal = 0.0;
    /**
     * Equals _ordertotal after _updatetotals, and holds the paid sum after _bpayment_click.
     * _buttonstatustimer_tick enables save and pay only while it is at least _ordertotal.
     */
    public static double _displaytotal = 0.0;
	public static int savedPage = 0;
	public static double lastQuantity = 0.0;
	public static double lastTotal = 0.0;
	public static int pendingAction = 0;
	/**
	 * Wraps this activity for the B4A runtime. It is null until afterFirstLayout, and onPause
	 * returns early while it is null.
	 */
	ActivityWrapper _activity;
	BA activityBA;
	/**
	 * The quantity field; readQuantity parses its text for the next added item.
	 */
	public anywheresoftware.b4a.objects.EditTextWrapper _equtty = null;
	public anywheresoftware.b4a.objects.EditTextWrapper _esearch = null;
	public anywheresoftware.b4a.objects.ButtonWrapper _bsearch = null;
	public anywheresoftware.b4a.objects.LabelWrapper _lblwelcome = null;
	public anywheresoftware.b4a.objects.ButtonWrapper _bpartner = null;
	public anywheresoftware.b4a.objects.LabelWrapper _lbltotal = null;
	public anywheresoftware.b4a.objects.ButtonWrapper _bsave = null;
	public anywheresoftware.b4a.objects.ButtonWrapper _bscales = null;
	public anywheresoftware.b4a.objects.ButtonWrapper _bscanbarcode = null;
	public anywheresoftware.b4a.objects.ButtonWrapper _bnavigation = null;
	public de.amberhome.viewpager.AHPageContainer _pagecontainer = null;
	public de.amberhome.viewpager.AHViewPager _pager = null;
	public valnovio.FastPOS.customlistview _itemslist = null;
	public valnovio.FastPOS.sqlexchange _sqlexchange = null;
	public valnovio.FastPOS.fileexchange _fileexchange = null;
	public valnovio.FastPOS.main _main = null;
	public valnovio.FastPOS.sales _sales = null;
	public valnovio.FastPOS.active _active = null;
	public valnovio.FastPOS.databasesql _databasesql = null;
	public valnovio.FastPOS.servicescreen _servicescreen = null;
	public EditTextWrapper _tvpayment = null;
	public LabelWrapper _headerlabel = null;
	public LabelWrapper _itemslabel = null;
	/**
	 * _globals sizes these arrays at 20, 10 and 25 and fills every slot with an uninitialized
	 * wrapper. _createpanel initializes at most 20 group, 5 subgroup and 20 item buttons, so code
	 * that loops over them checks IsInitialized.
	 */
	public ButtonWrapper[] _groupbuttons = null;
	public ButtonWrapper[] _subgroupbuttons = null;
	public ButtonWrapper[] _itembuttons = null;
	public ButtonWrapper _btnincitemqtty = null;
	public ButtonWrapper _btnselitemqtty = null;
	public ButtonWrapper _btndecitemqtty = null;
	public ButtonWrapper _btnremoveitem = null;
	public ButtonWrapper _paymentcashbutton = null;
	public ButtonWrapper _paymentbankbutton = null;
	public ButtonWrapper _paymentcardbutton = null;
	public ButtonWrapper _paymentvoucherbutton = null;
	public ButtonWrapper _paymentduebutton = null;
	public ButtonWrapper _refundbutton = null;
	public ButtonWrapper _cancelbutton = null;
	public ButtonWrapper discountButton = null;
	public ButtonWrapper clearButton = null;
	public ButtonWrapper backButton = null;
	public ButtonWrapper nextButton = null;
	public ButtonWrapper holdButton = null;
	public ButtonWrapper cancelOrderButton = null;
	public b4aZXingLib _scanner = null;
	/**
	 * Its display moves between _equtty and _tvpayment as _equtty gains and loses focus.
	 */
	public paymentkeyboard paymentKeyboard = null;
	public splitlayout _splitlayout = null;
	/**
	 * Binds _tvpayment and paymentKeyboard for the payment page, which splitlayout builds.
	 */
	public splitlayout._tsplitsettings _splitsettings = null;

	@Override
	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the first create in the process builds processBA. Later creates finish the instance
		// left in previousOne.
		if (isFirst) {
			processBA = new BA(getApplicationContext(), null, null, "valnovio.FastPOS", "valnovio.FastPOS.posscreen");
			processBA.loadHtSubs(this.getClass());
			BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
				BA.LogInfo("Killing previous instance (posscreen).");
				p.finish();
			}
		}
		// The fullscreen window flag is set before the content view.
		getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN, android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// mostCurrent is set before the delayed layout wait, so WaitForLayout measures this
		// instance and not one left from before.
		mostCurrent = this;
		// Until afterFirstLayout publishes this instance's activityBA, the shared reference is
		// kept empty rather than pointing at the previous instance's BA.
		processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// Reset so that the runnable posted below runs for this instance even after an earlier
		// instance set the flag.
		afterFirstLayout = false;
		// _activity_create sizes everything from the layout, so it waits for the first layout pass.
		BA.handler.postDelayed(new WaitForLayout(), 5);
	}
	/**
	 * Polls every 5 ms until the layout has a width, pins its params to the measured size, and
	 * calls afterFirstLayout once. It gives up quietly when the screen is paused (mostCurrent
	 * null) or the layout has already been handled.
	 */
	private static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout || mostCurrent == null)
				return;
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Builds the activity BA and then raises, in this order, the process globals, "globals" and
	 * "activity_create", and then resume. The order matters: _globals allocates the view wrappers
	 * that _activity_create initializes and adds. It returns without work when another instance
	 * became current during the wait.
	 */
	private void afterFirstLayout() {
		if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "valnovio.FastPOS", "valnovio.FastPOS.posscreen");
		processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
		// View ids restart from 0 for the views this activity is about to create.
		anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
		_activity = new ActivityWrapper(activityBA, "activity");
		anywheresoftware.b4a.Msgbox.isDismissing = false;
		initializeProcessGlobals();
		initializeGlobals();
		BA.LogInfo("** Activity (posscreen) Create, isFirst = " + isFirst + " **");
		processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// Checked again after the create event: when another instance became current meanwhile,
		// resume is not raised for this one.
		if (this != mostCurrent)
			return;
		processBA.setActivityPaused(false);
		BA.LogInfo("** Activity (posscreen) Resume **");
		processBA.raiseEvent(null, "activity_resume");
		invalidateOptionsMenu();
	}
	/**
	 * Collects menu items before the options menu is built. _createmenulayout adds its item here.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new java.util.ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
		if (menuItems == null)
			return false;
		for (final B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
			// Events are matched in lower case. For example, the item with event name "bService"
			// raises "bservice_click", which lands in _bservice_click.
			final String eventName = bmi.eventName.toLowerCase(BA.cul);
			// A menu item raises "<event>_click" like a button with that event name.
			mi.setOnMenuItemClickListener(new android.view.MenuItem.OnMenuItemClickListener() {
				public boolean onMenuItemClick(android.view.MenuItem item) {
					processBA.raiseEvent(item.getTitle(), eventName + "_click");
					return true;
				}
			});
		}
		return true;
	}
	public static Class<?> getObject() {
		return posscreen.class;
	}
	/**
	 * When an "activity_keypress" sub exists, the key goes to it first; _activity_keypress returns
	 * true only for Back, so other keys fall through to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (processBA.subExists("activity_keypress")) {
			Boolean res = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			// A null or true result means the sub handled the key.
			if (res == null || res == true)
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so that getIntent returns the latest one.
		this.setIntent(intent);
	}
	@Override
	public void onPause() {
		super.onPause();
		if (_activity == null)
			return;
		// Open message boxes are dismissed before the pause event runs.
		anywheresoftware.b4a.Msgbox.dismiss(true);
		BA.LogInfo("** Activity (posscreen) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
		processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
		processBA.setActivityPaused(true);
		mostCurrent = null;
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
		// activityBA is null while the create still waits for the first layout.
		if (activityBA != null) {
			final WeakReference<Activity> current = new WeakReference<Activity>(this);
			BA.handler.post(new Runnable() {
				public void run() {
					if (mostCurrent != null && mostCurrent == current.get()) {
						processBA.setActivityPaused(false);
						BA.LogInfo("** Activity (posscreen) Resume **");
						processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
					}
				}
			});
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		// Activity results go to processBA for dispatch.
		processBA.onActivityResult(requestCode, resultCode, data);
	}
	private static void initializeGlobals() {
		// Runs _globals, which allocates new view wrappers for this activity instance.
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
	/**
	 * Finds <package>.main by reflection and runs its process initialization. Any lookup or
	 * invocation failure becomes an unchecked RuntimeException, which ends the create.
	 */
	public static void initializeProcessGlobals() {
		try {
			Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	/**
	 * Builds the whole screen once the activity has a size. Every position uses the activity width
	 * and height, so it must run after the first layout, as afterFirstLayout ensures. It also
	 * initializes the exchanges, printer and license, arms the timers, sends pending files for
	 * file-based connections and checks the license last.
	 */
	public static String _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.setColor(Common.Colors.Black);
mostCurrent._sqlexchange._initialize(processBA);
mostCurrent._fileexchange._initialize(processBA);
// The receipt printer is set up for the printer id held in the configuration.
_receiptprinter._initialize(processBA,mostCurrent._main._config._getprinterid());
_license._initialize(processBA,_licensetimer);
// The local license object takes its license and owner data from main's license, so roundingDigits
// and amountFormat can read the country from _license._ownerinfo.
_license._license = mostCurrent._main._license._license;
_license._ownerinfo = mostCurrent._main._license._ownerinfo;
if (Common.Not(_backpresstimer.IsInitialized())) { 
_backpresstimer.Initialize(processBA,"BackPressTimer",3000L);};
// Starts disabled; the first Back press enables it.
_backpresstimer.setEnabled(Common.False);
 // layout metrics: left column width, header height, bottom button row
_topmargin = (int) (Common.PerYToCurrent((float) (10),mostCurrent.activityBA));
// _topmargin is 10% of the height and _splitx 30% of the width. On a 1000 by 600 px screen they
// are 60 and 300 px. The sale list sits left of _splitx and the pager right of it.
_splitx = (int) (Common.PerXToCurrent((float) (30),mostCurrent.activityBA));
// Small and big screens get 40dip buttons and medium screens 60dip. Any other category leaves
// _buttonheight at its previous value, which is 0 on the first create.
switch (BA.switchObjectToInt(mostCurrent._main._config._getscreensizecategory(),mostCurrent._main._config._ss_small,mostCurrent._main._config._ss_medium,mostCurrent._main._config._ss_big)) {
case 0: {
_buttonheight = Common.DipToCurrent((int) (40));
 break; }
case 1: {
_buttonheight = Common.DipToCurrent((int) (60));
 break; }
case 2: {
_buttonheight = Common.DipToCurrent((int) (40));
 break; }
}
;
// The bottom reserve is one button plus 4dip; at density 1 with 40dip buttons that is 44 px.
_bottomheightreserve = (int) (_buttonheight+Common.DipToCurrent((int) (4)));
// "eQtty" routes focus events of this field to _eqtty_focuschanged.
mostCurrent._equtty.Initialize(mostCurrent.activityBA,"eQtty");
mostCurrent._equtty.setText("");
mostCurrent._equtty.setGravity(Common.Gravity.CENTER_VERTICAL);
 // no soft keyboard for the quantity field
mostCurrent._equtty.setInputType(0);
mostCurrent._main._config._setviewpadding(mostCurrent._equtty.getObject());
// The quantity field takes the first 5% of the width in the header row.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._equtty.getObject()),Common.DipToCurrent((int) (0)),Common.DipToCurrent((int) (3)),Common.PerXToCurrent((float) (5),mostCurrent.activityBA),Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._esearch.Initialize(mostCurrent.activityBA,"eSearch");
mostCurrent._esearch.setText("");
// The search field takes the focus first, so digits typed at once go to it.
mostCurrent._esearch.RequestFocus();
mostCurrent._esearch.setGravity(Common.Gravity.CENTER_VERTICAL);
 // numeric input
mostCurrent._esearch.setInputType(2);
mostCurrent._main._config._setviewpadding(mostCurrent._esearch.getObject());
// The search field runs from 5% plus 3dip to _splitx less 3dip. At 1000 px width and density 1
// that is x = 53 and width 300 - 3 - 50 = 247.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._esearch.getObject()),(int) (Common.PerXToCurrent((float) (5),mostCurrent.activityBA)+Common.DipToCurrent((int) (3))),Common.DipToCurrent((int) (3)),(int) (_splitx-Common.DipToCurrent((int) (3))-Common.PerXToCurrent((float) (5),mostCurrent.activityBA)),Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._bsearch.Initialize(mostCurrent.activityBA,"bSearch");
mostCurrent._bsearch.setText("->>");
mostCurrent._bsearch.setGravity(Common.Gravity.CENTER);
mostCurrent._main._config._applyskin((Object)(mostCurrent._bsearch.getObject()),mostCurrent._main._config._skin_menu);
// The search button starts at _splitx and is 5% wide, so it fills the gap before the welcome
// label.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._bsearch.getObject()),_splitx,Common.DipToCurrent((int) (3)),Common.PerXToCurrent((float) (5),mostCurrent.activityBA),Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._lblwelcome.Initialize(mostCurrent.activityBA,"");
mostCurrent._lblwelcome.setText(mostCurrent._main._localizer._translate("lblWelcome"));
mostCurrent._lblwelcome.setTextSize((float) (mostCurrent._main._config._getfontsize(mostCurrent._main._config._fs_small)));
mostCurrent._lblwelcome.setGravity(Common.Gravity.CENTER);
mostCurrent._main._config._applyskin((Object)(mostCurrent._lblwelcome.getObject()),mostCurrent._main._config._skin_headers);
// The welcome label fills the room between the search button and the partner button. At 1000 px
// and density 1 it starts at x = 353 with width 1000 - 300 - 5 - 250 = 445, ending 2 px before the
// partner button at 800.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._lblwelcome.getObject()),(int) (_splitx+Common.DipToCurrent((int) (3))+Common.PerXToCurrent((float) (5),mostCurrent.activityBA)),Common.DipToCurrent((int) (3)),(int) (mostCurrent._activity.getWidth()-_splitx-Common.DipToCurrent((int) (5))-Common.PerXToCurrent((float) (25),mostCurrent.activityBA)),Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._bpartner.Initialize(mostCurrent.activityBA,"bPartner");
mostCurrent._bpartner.setText(mostCurrent._main._localizer._translate("lblClient"));
mostCurrent._bpartner.setTextSize((float) (mostCurrent._main._config._getfontsize(mostCurrent._main._config._fs_small)));
mostCurrent._bpartner.setGravity(Common.Gravity.CENTER);
mostCurrent._main._config._applyskin((Object)(mostCurrent._bpartner.getObject()),mostCurrent._main._config._skin_headers);
mostCurrent._main._config._setviewpadding(mostCurrent._bpartner.getObject());
// The partner button takes the last 20% of the header row.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._bpartner.getObject()),(int) (mostCurrent._activity.getWidth()-Common.PerXToCurrent((float) (20),mostCurrent.activityBA)),Common.DipToCurrent((int) (3)),Common.PerXToCurrent((float) (20),mostCurrent.activityBA),Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
_createmenulayout();
// The list gets this class as its event target with the prefix "ItemsOnSale", so row clicks reach
// _itemsonsale_itemclick.
mostCurrent._itemslist._initialize(mostCurrent.activityBA,posscreen.getObject(),"ItemsOnSale");
mostCurrent._main._config._applyskin((Object)(mostCurrent._itemslist),mostCurrent._main._config._skin_itemlist);
// The list fills the left column between the header and the total label. On a 600 px high screen:
// 600 - 60 - 44 - 48 = 448 px.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._itemslist.getPanel().getObject()),Common.DipToCurrent((int) (0)),_topmargin,(int) (_splitx-Common.DipToCurrent((int) (3))),(int) (mostCurrent._activity.getHeight()-_topmargin-_bottomheightreserve-Common.PerYToCurrent((float) (8),mostCurrent.activityBA)));
mostCurrent._lbltotal.Initialize(mostCurrent.activityBA,"");
mostCurrent._lbltotal.setText(mostCurrent._main._localizer._translate("lblTotal"));
mostCurrent._lbltotal.setGravity(anywheresoftware.b4a.keywords.Common.Bit.Or(Common.Gravity.RIGHT,Common.Gravity.CENTER_VERTICAL));
mostCurrent._lbltotal.setTextSize((float) (mostCurrent._main._config._getfontsize(mostCurrent._main._config._fs_medium)));
mostCurrent._main._config._applyskin((Object)(mostCurrent._lbltotal.getObject()),mostCurrent._main._config._skin_headers);
// The total label sits directly under the list and above the bottom reserve: y = 600 - 44 - 48 =
// 508 px in the same example.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._lbltotal.getObject()),Common.DipToCurrent((int) (3)),(int) (mostCurrent._activity.getHeight()-_bottomheightreserve-Common.PerYToCurrent((float) (8),mostCurrent.activityBA)),(int) (_splitx-Common.DipToCurrent((int) (8))),Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
 // vertical splitter between the item list and the pager
anywheresoftware.b4a.objects.PanelWrapper _splitterpanel1 = new anywheresoftware.b4a.objects.PanelWrapper();
_splitterpanel1.Initialize(mostCurrent.activityBA,"");
mostCurrent._main._config._applyskin((Object)(_splitterpanel1.getObject()),mostCurrent._main._config._skin_splitterlines);
mostCurrent._activity.AddView((android.view.View)(_splitterpanel1.getObject()),(int) (_splitx-Common.DipToCurrent((int) (3))),_topmargin,Common.DipToCurrent((int) (2)),(int) (mostCurrent._activity.getHeight()-_bottomheightreserve-_topmargin));
 // horizontal splitter under the header row
anywheresoftware.b4a.objects.PanelWrapper _splitterpanel2 = new anywheresoftware.b4a.objects.PanelWrapper();
_splitterpanel2.Initialize(mostCurrent.activityBA,"");
mostCurrent._main._config._applyskin((Object)(_splitterpanel2.getObject()),mostCurrent._main._config._skin_splitterlines);
mostCurrent._activity.AddView((android.view.View)(_splitterpanel2.getObject()),Common.DipToCurrent((int) (0)),(int) (_topmargin-Common.DipToCurrent((int) (4))),mostCurrent._activity.getWidth(),Common.DipToCurrent((int) (2)));
// Pages are added as groups, items, payment, so they get the indexes 0, 1 and 2. GotoPage(0),
// GotoPage(1) and GotoPage(2) elsewhere depend on this order.
mostCurrent._pagecontainer.Initialize(mostCurrent.activityBA);
anywheresoftware.b4a.objects.PanelWrapper _groupspanel = new anywheresoftware.b4a.objects.PanelWrapper();
// _createpanel sizes its cells from the activity height and _splitx, so these must already be set,
// as they are above.
_groupspanel = _createpanel(_panel_groups,"");
mostCurrent._pagecontainer.AddPage(_groupspanel.getObject(),mostCurrent._main._localizer._translate("lblGroups"));
anywheresoftware.b4a.objects.PanelWrapper _itemspanel = _createpanel(_panel_items,"");
mostCurrent._pagecontainer.AddPage(_itemspanel.getObject(),mostCurrent._main._localizer._translate("lblItems"));
anywheresoftware.b4a.objects.PanelWrapper _paymentspanel = _createpanel(_panel_payment,"");
mostCurrent._pagecontainer.AddPage(_paymentspanel.getObject(),mostCurrent._main._localizer._translate("lblPayments"));
mostCurrent._pager.Initialize(mostCurrent.activityBA,mostCurrent._pagecontainer,"Pager");
// The pager covers everything right of _splitx between the top margin and the bottom reserve.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._pager.getObject()),_splitx,_topmargin,(int) (mostCurrent._activity.getWidth()-_splitx),(int) (mostCurrent._activity.getHeight()-_topmargin-_bottomheightreserve));
 // bottom button row
mostCurrent._bsave.Initialize(mostCurrent.activityBA,"bSave");
mostCurrent._bsave.setTextSize((float) (mostCurrent._main._config._getfontsize(mostCurrent._main._config._fs_action)));
mostCurrent._bsave.setGravity(Common.Gravity.CENTER);
mostCurrent._main._config._applyskin((Object)(mostCurrent._bsave.getObject()),mostCurrent._main._config._skin_menu);
mostCurrent._bsave.setText(mostCurrent._main._localizer._translate("btnSave"));
// The four bottom buttons start at 1dip, 25%, 51% and 76% of the width. Each is about a quarter
// wide less the configured button margin.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._bsave.getObject()),Common.DipToCurrent((int) (1)),(int) (mostCurrent._activity.getHeight()-_buttonheight),Common.PerXToCurrent((float) (24),mostCurrent.activityBA)-mostCurrent._main._config._getbuttonmargin(),_buttonheight);
mostCurrent._bscales.Initialize(mostCurrent.activityBA,"bScales");
mostCurrent._bscales.setTextSize((float) (mostCurrent._main._config._getfontsize(mostCurrent._main._config._fs_action)));
mostCurrent._bscales.setGravity(Common.Gravity.CENTER);
mostCurrent._main._config._applyskin((Object)(mostCurrent._bscales.getObject()),mostCurrent._main._config._skin_menu);
mostCurrent._bscales.setText(mostCurrent._main._localizer._translate("btnScales"));
mostCurrent._bscales.setEnabled(Common.False);
mostCurrent._activity.AddView((android.view.View)(mostCurrent._bscales.getObject()),Common.PerXToCurrent((float) (25),mostCurrent.activityBA),(int) (mostCurrent._activity.getHeight()-_buttonheight),Common.PerXToCurrent((float) (25),mostCurrent.activityBA)-mostCurrent._main._config._getbuttonmargin(),_buttonheight);
mostCurrent._bscanbarcode.Initialize(mostCurrent.activityBA,"bScanBarcode");
mostCurrent._bscanbarcode.setTextSize((float) (mostCurrent._main._config._getfontsize(mostCurrent._main._config._fs_action)));
mostCurrent._bscanbarcode.setGravity(Common.Gravity.CENTER);
mostCurrent._main._config._applyskin((Object)(mostCurrent._bscanbarcode.getObject()),mostCurrent._main._config._skin_menu);
mostCurrent._bscanbarcode.setText(mostCurrent._main._localizer._translate("btnScanBarcode"));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._bscanbarcode.getObject()),Common.PerXToCurrent((float) (51),mostCurrent.activityBA),(int) (mostCurrent._activity.getHeight()-_buttonheight),Common.PerXToCurrent((float) (24),mostCurrent.activityBA)-mostCurrent._main._config._getbuttonmargin(),_buttonheight);
// In a trial, scanning starts disabled, and _buttonstatustimer_tick keeps it disabled.
if (mostCurrent._main._utils._istrial()) { 
mostCurrent._bscanbarcode.setEnabled(Common.False);};
mostCurrent._bnavigation.Initialize(mostCurrent.activityBA,"bNavigation");
mostCurrent._bnavigation.setTextSize((float) (mostCurrent._main._config._getfontsize(mostCurrent._main._config._fs_action)));
mostCurrent._bnavigation.setGravity(Common.Gravity.CENTER);
mostCurrent._main._config._applyskin((Object)(mostCurrent._bnavigation.getObject()),mostCurrent._main._config._skin_menu);
mostCurrent._bnavigation.setText(mostCurrent._main._localizer._translate("btnIndex"));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._bnavigation.getObject()),Common.PerXToCurrent((float) (76),mostCurrent.activityBA),(int) (mostCurrent._activity.getHeight()-_buttonheight),Common.PerXToCurrent((float) (24),mostCurrent.activityBA)-mostCurrent._main._config._getbuttonmargin(),_buttonheight);
// The button status timer ticks every 300 ms from creation on. The 100 ms list refresh timer runs
// once, when the screen is created, and refreshes the list, the customer and the buttons.
if (Common.Not(_buttonstatustimer.IsInitialized())) { 
_buttonstatustimer.Initialize(processBA,"ButtonStatusTimer",300L);};
_buttonstatustimer.setEnabled(Common.True);
if (Common.Not(_itemlistrefreshtimer.IsInitialized())) { 
_itemlistrefreshtimer.Initialize(processBA,"ItemListRefreshTimer",100L);};
_itemlistrefreshtimer.setEnabled(Common.True);
if (Common.Not(_synctimer.IsInitialized())) { 
_synctimer.Initialize(processBA,"SyncTimer",100L);};
_synctimer.setEnabled(Common.False);
 // file based connections send what is still pending
switch (BA.switchObjectToInt(mostCurrent._main._config._getconnectiontype(),mostCurrent._main._config._ct_demo,mostCurrent._main._config._ct_sql,mostCurrent._main._config._ct_ftp,mostCurrent._main._config._ct_1c,mostCurrent._main._config._ct_samba)) {
case 2: {
mostCurrent._fileexchange._uploadpendingfiles();
 break; }
case 3: {
mostCurrent._fileexchange._uploadpendingfiles();
 break; }
case 4: {
mostCurrent._fileexchange._uploadpendingfiles();
 break; }
}
;
// The license is checked only after the screen is fully built.
_license._checklicense();
return "";
}
	// Back has to be pressed twice before the timer resets the count to leave the screen.
    public static boolean _activity_keypress(int KeyCode) throws Exception{
		// Trace: the first Back enables the 3 s timer, sets the count to 1 and shows the toast. A
		// second Back before the tick makes the count 2, stops the timer, sets active's state to
		// 0, finishes this screen and starts main. When the tick comes first, the count drops back
		// to 0. Returning true makes onKeyDown consume Back, so the default handling never closes
		// the screen.
		if (KeyCode==KeyCodes.KEYCODE_BACK) {
			if (Common.Not(_backpresstimer.getEnabled())) {
				_backpresstimer.setEnabled(true);
			}
			posscreen.backPressCount++;
			Common.ToastMessageShow(posscreen.mostCurrent._main._localizer._translate("msgRepeatToExit"), false);
			if (posscreen.backPressCount == 2) {
				_backpresstimer.setEnabled(false);
                posscreen.mostCurrent._active.activeState = 0;
				posscreen.mostCurrent._activity.Finish();
				Common.StartActivity(posscreen.mostCurrent.activityBA, main.getObject());
			}
			return true;
		} else {
			return false;
		}
	}

	public static String _activity_pause(boolean userClosed) throws Exception {
		return "";
	}

	public static String _activity_resume() throws Exception {
		return "";
	}

	// Quantity typed by the user; empty, invalid or zero input counts as 1.
	public static double readQuantity() throws Exception {
		double qty;
		try {
			// Examples: "2.5" gives 2.5; "" fails to parse and gives 1 (the exception is recorded
			// in processBA); "0" gives 1. A negative entry such as "-1" is returned unchanged.
			qty = Double.parseDouble(posscreen.mostCurrent._equtty.getText());
		} catch (Exception e) {
			posscreen.processBA.setLastException(e);
			qty = 1.0;
		}
		if (qty == 0.0) {
			qty = 1.0;
		}
		return qty;
	}
	
	/**
	 * Fires 3 s after the first Back press and ends the window for the second press.
	 */
	public static String _backpresstimer_tick() throws Exception{
		posscreen.backPressCount = 0;
		_backpresstimer.setEnabled(false);
		return "";
	}

    /**
     * The scan result goes into the search field through main._utils._keepdigits and then takes
     * the same lookup path as the search button.
     */
    public static String _barcodescanned_result(String code, String barcode) throws Exception {
        posscreen.mostCurrent._esearch.setText(mostCurrent._main._utils._keepdigits(barcode));
        _bsearch_click();
        return "";
    }

	/**
	 * Works only while a line is selected. A quantity of exactly 1 removes the line and logs it
	 * with its text; a quantity above 1 is lowered by one and its row updated. A quantity between
	 * 0 and 1, such as a weighed 0.25, is neither lowered nor removed.
	 */
	public static String _bdecitemqtty_click() throws Exception{
		if (selectedSaleIndex > 0) {
			if (posscreen.mostCurrent._sales._items[selectedSaleIndex].Qtty == 1.0) {
				posscreen.mostCurrent._lblwelcome.setText(posscreen.mostCurrent._main._localizer._translate("msgItemDeleted") + ": " + _formatvalue(posscreen.mostCurrent._sales._items[selectedSaleIndex].Price, posscreen.mostCurrent._sales._items[selectedSaleIndex].ItemName, posscreen.mostCurrent._sales._items[selectedSaleIndex].Qtty));
                // The status text is recorded as an event before the line is removed, while its
                // values can still be read.
                logger._recordevent(posscreen.mostCurrent.activityBA, posscreen.mostCurrent._lblwelcome.getText());
				posscreen.mostCurrent._sales._removeitem(posscreen.mostCurrent.activityBA, selectedSaleIndex);
                selectedSaleIndex = 0;
				clearSelection();
			}
			if (posscreen.mostCurrent._sales._items[selectedSaleIndex].Qtty > 1.0) {
				posscreen.mostCurrent._sales._items[selectedSaleIndex].Qtty = posscreen.mostCurrent._sales._items[selectedSaleIndex].Qtty - 1.0;
				refreshItem(selectedSaleIndex);
			}
			// The quantity field is emptied and the focus goes back to the empty search field for
			// the next code.
			posscreen.mostCurrent._equtty.setText("");
			posscreen.mostCurrent._esearch.RequestFocus();
			posscreen.mostCurrent._esearch.setText("");
		}
		return "";
	}
	
	/**
	 * Adds exactly 1 to the selected line whatever the quantity field holds, and empties that
	 * field too.
	 */
	public static String _bincitemqtty_click() throws Exception{
		if (selectedSaleIndex > 0) {
			posscreen.mostCurrent._sales._items[selectedSaleIndex].Qtty = posscreen.mostCurrent._sales._items[selectedSaleIndex].Qtty + 1.0;
			refreshItem(selectedSaleIndex);
			posscreen.mostCurrent._equtty.setText("");
			posscreen.mostCurrent._esearch.RequestFocus();
			posscreen.mostCurrent._esearch.setText("");
		}
		return "";
	}

    /**
     * The group button's tag is its three-character code from _createpanel. Subgroups are codes
     * longer than 3 that start with it; for example, "010" matches "0101". With no subgroups, the
     * group's items are shown and the pager turns to the items page. Otherwise up to 5 subgroup
     * buttons are filled and the items are shown without turning the page.
     */
    public static String _bitemgroups_click() throws Exception {
        ButtonWrapper senderButton = new ButtonWrapper();
        SQL.CursorWrapper itemRows = new SQL.CursorWrapper();
        senderButton.setObject((Button) Common.Sender(posscreen.mostCurrent.activityBA));
        itemRows.setObject(posscreen.mostCurrent._databasesql.db.ExecQuery2("SELECT Code, Name FROM ItemGroups WHERE (LENGTH(Code) > 3) AND (Code LIKE ?)", new String[]{BA.ObjectToString(senderButton.getTag()) + "%"}));
        if (itemRows.getRowCount() <= 0) {
            _showgroup(BA.ObjectToString(senderButton.getTag()), true);
        } else {
            int lastRow = itemRows.getRowCount() - 1;
            int row = 0;
            while (row <= lastRow && row < 5) {
                itemRows.setPosition(row);
                posscreen.mostCurrent._subgroupbuttons[row].setText(itemRows.GetString("Name"));
                posscreen.mostCurrent._subgroupbuttons[row].setTag(itemRows.GetString("Code"));
                posscreen.mostCurrent._subgroupbuttons[row].setVisible(true);
                row++;
            }
            // The remaining subgroup slots up to index 5 are hidden. Slots that were never added
            // to the panel are uninitialized and are skipped.
            int hiddenRow = row;
            while (hiddenRow <= 5) {
                if (posscreen.mostCurrent._subgroupbuttons[hiddenRow].IsInitialized()) {
                    posscreen.mostCurrent._subgroupbuttons[hiddenRow].setVisible(false);
                }
                hiddenRow++;
            }
            _showgroup(BA.ObjectToString(senderButton.getTag()), false);
        }
        itemRows.Close();
        return "";
    }

    /**
     * The item button's tag is the item ID. When the _fo_nextsale lookup finds a line, the typed
     * quantity is added to it; for example, typing 3 on a line holding 2 gives 5. Otherwise a new
     * line is built from the Items row with no discount. The line then becomes the selection and
     * its row is refreshed.
     */
    public static String _bitems_click() throws Exception {
        ButtonWrapper senderButton = new ButtonWrapper();
        senderButton.setObject((Button) Common.Sender(posscreen.mostCurrent.activityBA));
        int itemId = (int) BA.ObjectToNumber(senderButton.getTag());
        posscreen.mostCurrent._sales.findSaleIndex(posscreen.mostCurrent.activityBA, itemId, posscreen.mostCurrent._sales._fo_firstsale);
        int nextIndex = posscreen.mostCurrent._sales.findSaleIndex(posscreen.mostCurrent.activityBA, itemId, posscreen.mostCurrent._sales._fo_nextsale);
        if (nextIndex != 0) {
            posscreen.mostCurrent._sales._items[nextIndex].Qtty = posscreen.mostCurrent._sales._items[nextIndex].Qtty + readQuantity();
        } else {
            SQL.CursorWrapper itemRows = new SQL.CursorWrapper();
            sales._tsale newLine = new sales._tsale();
            itemRows.setObject(posscreen.mostCurrent._databasesql.db.ExecQuery("SELECT ID, Name, PriceOut FROM Items WHERE ID = " + BA.NumberToString(itemId)));
            itemRows.setPosition(0);
            newLine.ItemID = itemId;
            newLine.ItemName = itemRows.GetString("Name");
            // PriceOut is read as text and parsed, so a non-numeric price throws out of the
            // handler before a line is added.
            newLine.Price = Double.parseDouble(itemRows.GetString("PriceOut"));
            newLine.Qtty = readQuantity();
            newLine.Discount = 0.0;
            itemRows.Close();
            nextIndex = posscreen.mostCurrent._sales.addSale(posscreen.mostCurrent.activityBA, newLine);
        }
        selectedSaleIndex = nextIndex;
        refreshItem(nextIndex);
        posscreen.mostCurrent._equtty.setText("");
        posscreen.mostCurrent._esearch.RequestFocus();
        posscreen.mostCurrent._esearch.setText("");
        return "";
    }

    /**
     * Offers the page titles in a modal list that starts on the current page. With the three pages
     * built in _activity_create the choices are indexes 0 to 2, and Cancel only shows a toast.
     */
    public static String _bnavigation_click() throws Exception {
        List pageTitles = new List();
        pageTitles.Initialize();
        int lastPage = posscreen.mostCurrent._pagecontainer.getCount() - 1;
        for (int page = 0; page <= lastPage; page++) {
            pageTitles.Add(posscreen.mostCurrent._pagecontainer.GetTitle(page));
        }
        int selectedPage = Common.InputList(pageTitles, posscreen.mostCurrent._main._localizer._translate("msgSelectPage"), posscreen.mostCurrent._pager.getCurrentPage(), posscreen.mostCurrent.activityBA);
        if (selectedPage == Common.DialogResponse.CANCEL) {
            Common.ToastMessageShow(posscreen.mostCurrent._main._localizer._translate("msgNotSelected"), false);
        } else {
            posscreen.mostCurrent._pager.GotoPage(selectedPage, true);
        }
        return "";
    }

    /**
     * Lists partners with ID above 1 sorted by name. partnerIds maps each list position to its ID,
     * and the row of the current partner is preselected, or row 0 when none matches. A choice sets
     * active._partnerid and the button text.
     */
    public static String _bpartner_click() throws Exception {
        List partnerList = new List();
        final int[] partnerIds = new int[1000000];
        SQL.CursorWrapper partnerRows = new SQL.CursorWrapper();
        partnerList.Initialize();
        partnerRows.setObject(posscreen.mostCurrent._databasesql.db.ExecQuery("SELECT ID, Name FROM Partners WHERE ID > 1 ORDER BY Name"));
        int lastRow = partnerRows.getRowCount() - 1;
        int currentRow = 0;
        int row = 0;
        while (row <= lastRow) {
            partnerRows.setPosition(row);
            partnerList.Add(partnerRows.GetString("Name"));
            partnerIds[row] = partnerRows.GetInt("ID");
            if (partnerIds[row] == posscreen.mostCurrent._active._partnerid) {
                currentRow = row;
            }
            row++;
        }
        partnerRows.Close();
        int selectedIndex = Common.InputList(partnerList, posscreen.mostCurrent._main._localizer._translate("msgSelectPartner"), currentRow, posscreen.mostCurrent.activityBA);
        if (selectedIndex == Common.DialogResponse.CANCEL) {
            Common.ToastMessageShow(posscreen.mostCurrent._main._localizer._translate("msgNotSelected"), false);
        } else {
            posscreen.mostCurrent._active._partnerid = partnerIds[selectedIndex];
            posscreen.mostCurrent._bpartner.setText(BA.ObjectToString(partnerList.Get(selectedIndex)));
        }
        return "";
    }
/**
 * Handles all four payment buttons, which share the event name "bPayment". The entered amount
 * replaces what the button's slot held. A sum over five times _ordertotal asks for confirmation,
 * and an excess larger than the cash slot is refused. A sum that covers _ordertotal saves the
 * sale; a smaller one shows the amount still due.
 */
public static String  _bpayment_click() throws Exception{
anywheresoftware.b4a.objects.ButtonWrapper b = new anywheresoftware.b4a.objects.ButtonWrapper();
b.setObject((Button)(Common.Sender(mostCurrent.activityBA)));
double carray = 0;
 // An empty or non-numeric entry leaves the amount at 0, and the exception is recorded.
 try {
carray = (double)(Double.parseDouble(mostCurrent._tvpayment.getText()));
 } catch (Exception e6) {
processBA.setLastException(e6); };
double sum = 0;
// The sum of slots 1 to 4 before this entry.
sum = sales._paymentamounts[_payment_type_cash]+sales._paymentamounts[_payment_type_bank]+sales._paymentamounts[_payment_type_card]+sales._paymentamounts[_payment_type_voucher];
// the slot this button enters, and what the other slots hold
int slot = new int[]{_payment_type_cash,_payment_type_bank,_payment_type_card,_payment_type_voucher}[BA.switchObjectToInt(true,b.equals(mostCurrent._paymentcashbutton),b.equals(mostCurrent._paymentbankbutton),b.equals(mostCurrent._paymentcardbutton),b.equals(mostCurrent._paymentvoucherbutton))];
double others = sum-sales._paymentamounts[slot];
 // an empty entry takes the amount still to be paid
if ((mostCurrent._tvpayment.getText().equals("") && _ordertotal>=others)) { 
// Example: the order total is 100 and the card slot holds 30, so others is 30 and an empty entry
// on cash takes 70. When others is already above the total, such as 120, the amount stays 0.
carray = _ordertotal-others;
 };
// The entry field is emptied so the next button press starts from nothing.
mostCurrent._tvpayment.setText("");
String s = "";
// Stores the amount in the slot of the pressed button and takes that button's localized caption.
switch (BA.switchObjectToInt(true,b.equals(mostCurrent._paymentcashbutton),b.equals(mostCurrent._paymentbankbutton),b.equals(mostCurrent._paymentcardbutton),b.equals(mostCurrent._paymentvoucherbutton))) {
case 0: {
sales._paymentamounts[_payment_type_cash] = carray;
s = main._localizer._translate("btnPaymentCash");
 break; }
case 1: {
sales._paymentamounts[_payment_type_bank] = carray;
s = main._localizer._translate("btnPaymentBank");
 break; }
case 2: {
sales._paymentamounts[_payment_type_card] = carray;
s = main._localizer._translate("btnPaymentCard");
 break; }
case 3: {
sales._paymentamounts[_payment_type_voucher] = carray;
s = main._localizer._translate("btnPaymentVoucher");
 break; }
}
;
// Rounds the amount to roundingDigits for the button caption; the slot already holds the value
// before rounding. With 0 digits, as for RU, 70.4 is shown as 70.
carray = (double)(Double.parseDouble(Common.NumberFormat2(carray,(int) (1),roundingDigits(),roundingDigits(),anywheresoftware.b4a.keywords.Common.False)));
double previousSum = sum;
sum = sales._paymentamounts[_payment_type_cash]+sales._paymentamounts[_payment_type_bank]+sales._paymentamounts[_payment_type_card]+sales._paymentamounts[_payment_type_voucher];
// _buttonstatustimer_tick compares this paid sum with _ordertotal.
_displaytotal = sum;
if (sum>=_ordertotal) { 
 // a paid sum far above the amount due needs confirmation
if ((sum)>(_ordertotal*5)) { 
// Only a CANCEL response withdraws the entry: the slot is zeroed, _displaytotal goes back to the
// earlier sum and nothing is saved. Any other response goes on to the change check.
if (anywheresoftware.b4a.keywords.Common.Msgbox2(main._localizer._translate("msgSaleSumWarning"),main._localizer._translate("msgSales"),main._localizer._translate("msgAnswerYes"),main._localizer._translate("msgAnswerNo"),"",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA)==anywheresoftware.b4a.keywords.constants.DialogResponse.CANCEL) { 
_displaytotal = previousSum;
sales._paymentamounts[slot] = 0;
if (true) return "";
 };
 };
if (sum>_ordertotal) { 
 // change can only be returned out of the cash payment
if ((sum-_ordertotal)>sales._paymentamounts[_payment_type_cash]) { 
_displaytotal = previousSum;
anywheresoftware.b4a.keywords.Common.Msgbox(main._localizer._translate("msgSaleCashlessOverflow"),main._localizer._translate("msgSales"),mostCurrent.activityBA);
switch (BA.switchObjectToInt(true,b.equals(mostCurrent._paymentcashbutton),b.equals(mostCurrent._paymentbankbutton),b.equals(mostCurrent._paymentcardbutton),b.equals(mostCurrent._paymentvoucherbutton))) {
case 0: {
sales._paymentamounts[_payment_type_cash] = 0;
 break; }
case 1: {
sales._paymentamounts[_payment_type_bank] = 0;
 break; }
case 2: {
sales._paymentamounts[_payment_type_card] = 0;
 break; }
case 3: {
sales._paymentamounts[_payment_type_voucher] = 0;
 break; }
}
;
if (true) return "";
 };
 };
// The payments cover _ordertotal, so the sale is saved straight away.
_bsave_click();
 }else {
// Partial payment: the button shows its caption and the amount on a second line (Chr 10), and its
// tag keeps the amount. The status line shows what is due; for example, a total of 100 with 30
// paid gives 70 in amountFormat.
b.setText(s+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)))+BA.NumberToString(carray));
b.setTag((Object)(carray));
mostCurrent._lblwelcome.setText(main._utils._formatstring /*String*/ ("%s: %s",new Object[]{(Object)(main._localizer._translate("msgPayDue")),(Object)(main._utils._formatnumber /*String*/ (amountFormat(),_ordertotal-sum))}));
// Save and pay stay disabled while part of _ordertotal is still due.
mostCurrent._bsave.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._paymentduebutton.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
public static String  _bpaymentdue_click() throws Exception{
// The only effect is writing "!" to the log file.
logger._writelogfile(mostCurrent.activityBA,"!");
return "";
}
public static String  _brefund_click() throws Exception{
 // refunds are only possible on a fiscal printer
if ((_receiptprinter._printers[_receiptprinter._battprinter].PrnDriver instanceof valnovio.FastPOS.printerfiscal)) { 
// Refund mode is on only for the length of _bsave_click, so the fiscal open job carries the refund
// flag, and it is switched off at once afterwards. With any other printer driver nothing happens.
sales._refundmode = anywheresoftware.b4a.keywords.Common.True;
_bsave_click();
sales._refundmode = anywheresoftware.b4a.keywords.Common.False;
 };
return "";
}
/**
 * Removes the selected line, logs its name and clears the selection. The whole list is rebuilt so
 * that row values match the line indexes sales holds after the removal.
 */
public static String  _bremoveitem_click() throws Exception{
if (selectedSaleIndex>0) { 
mostCurrent._lblwelcome.setText(main._localizer._translate("msgItemDeleted")+": "+sales._items[selectedSaleIndex].ItemName);
logger._recordevent(mostCurrent.activityBA,mostCurrent._lblwelcome.getText());
sales._removeitem(mostCurrent.activityBA,selectedSaleIndex);
selectedSaleIndex = (int) (0);
_refreshdisplay();
 };
return "";
}
public static String  _bremoveitem_longclick() throws Exception{
// Only a POSITIVE answer clears the sale, which is logged, and the pager returns to the groups
// page.
if (anywheresoftware.b4a.keywords.Common.Msgbox2(main._localizer._translate("msgSalesConfirmClear"),main._localizer._translate("msgSales"),main._localizer._translate("msgAnswerYes"),main._localizer._translate("msgAnswerNo"),"",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA)==anywheresoftware.b4a.keywords.constants.DialogResponse.POSITIVE) { 
_resetsale(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._pager.GotoPage((int) (0),anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
    public static String  _bsubgroups_click() throws Exception{
ButtonWrapper _b = null;
_b = new ButtonWrapper();
_b.setObject((Button)(Common.Sender(mostCurrent.activityBA)));
// The subgroup's code is a prefix, so _showgroup also lists items of deeper groups under it, and
// then turns to the items page.
_showgroup(BA.ObjectToString(_b.getTag()),anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Books and closes the sale. It fills the cash slot when nothing is paid, shows the change, starts
 * the configured exchange, queues the fiscal receipt for a non-empty sale, then resets the sale
 * and returns to the groups page. _bpayment_click and _brefund_click also call it, so Sender is
 * then their button.
 */
public static String  _bsave_click() throws Exception{
ButtonWrapper _b = null;
int _i = 0;
_b = new ButtonWrapper();
_b.setObject((Button)(Common.Sender(mostCurrent.activityBA)));
// No payment entered: the whole order is booked as paid in cash.
if (mostCurrent._sales._paymentamounts[_payment_type_cash]+mostCurrent._sales._paymentamounts[_payment_type_bank]+mostCurrent._sales._paymentamounts[_payment_type_card]+mostCurrent._sales._paymentamounts[_payment_type_voucher]==0) { 
{
final int step8 = 1;
final int limit8 = mostCurrent._sales._getitemcount(mostCurrent.activityBA);
_i = (int) (1) ;
for (;_i <= limit8 ;_i = _i + step8 ) {
// Example: lines of 2 × 3.50 and 1 × 5 put 12 into the cash slot.
mostCurrent._sales._paymentamounts[_payment_type_cash] = mostCurrent._sales._paymentamounts[_payment_type_cash]+mostCurrent._sales._items[_i].Price*mostCurrent._sales._items[_i].Qtty;
 }
};
 };
// The change reported by sales._getchange is shown in the payment page header, formatted with
// amountFormat.
mostCurrent._headerlabel.setText(mostCurrent._main._utils._formatstring("%s: %s",new Object[]{mostCurrent._main._localizer._translate("msgChange"),mostCurrent._main._utils._formatnumber(amountFormat(),mostCurrent._sales._getchange(mostCurrent.activityBA))}));
// Demo does nothing, SQL starts synchronization, and the file types build sales files. This runs
// before _resetsale, which leaves the sale data alone while sqlexchange is synchronizing.
switch (BA.switchObjectToInt(mostCurrent._main._config._getconnectiontype(),mostCurrent._main._config._ct_demo,mostCurrent._main._config._ct_sql,mostCurrent._main._config._ct_ftp,mostCurrent._main._config._ct_1c,mostCurrent._main._config._ct_samba)) {
case 0: {
 break; }
case 1: {
mostCurrent._sqlexchange._startsynchronization();
 break; }
case 2: {
mostCurrent._fileexchange._buildsalesfiles();
 break; }
case 3: {
mostCurrent._fileexchange._buildsalesfiles();
 break; }
case 4: {
mostCurrent._fileexchange._buildsalesfiles();
 break; }
}
;
// The receipt is queued as jobs: open (with refund mode), one item job per line, the grand total,
// one job per payment type with a positive amount, the change against the cash type, and close.
if (mostCurrent._sales._getitemcount(mostCurrent.activityBA)>0) { 
_receiptprinter._addfiscalopenjob(mostCurrent._sales._refundmode);
{
final int step17 = 1;
final int limit17 = mostCurrent._sales._getitemcount(mostCurrent.activityBA);
_i = (int) (1) ;
for (;_i <= limit17 ;_i = _i + step17 ) {
_receiptprinter._addfiscalitemjob(mostCurrent._sales._items[_i].ItemName,mostCurrent._sales._items[_i].Price,mostCurrent._sales._items[_i].Qtty,"");
 }
};
_receiptprinter._addfiscaltotaljob(mostCurrent._sales._getgrandtotal(mostCurrent.activityBA));
{
final int step20 = -1;
final int limit20 = (int) (1);
_i = (int) (4) ;
// Payment types are walked from 4 down to 1. For example, card 50 and cash 60 queue the card job
// first and then the cash job; empty slots are skipped.
for (;_i >= limit20 ;_i = _i + step20 ) {
if (mostCurrent._sales._paymentamounts[_i]>0) { 
_receiptprinter._addfiscalpaymentjob(mostCurrent._sales._paymentamounts[_i],_i);
 };
 }
};
_receiptprinter._addfiscalchangejob(mostCurrent._sales._getchange(mostCurrent.activityBA),_payment_type_cash);
_receiptprinter._addfiscalclosejob();
 };
// The reset is not logged here, and the pager returns to the groups page.
_resetsale(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._pager.GotoPage((int) (0),anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static String  _bscanbarcode_click() throws Exception{
mostCurrent._esearch.setText("");
// Uses the back camera. The result comes back as BarcodeScanned_Result, which reaches
// _barcodescanned_result.
b4aZXingLib.useFrontCam = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._scanner.BeginScan(mostCurrent.activityBA,"BarcodeScanned");
return "";
}
/**
 * Tries the cleaned code as a customer card, then as a weight code, then as an item code or
 * barcode. A failed card or weight lookup falls through to the next test; for example, "969…" with
 * no matching card is still tried as an item. The field is emptied only on a hit, so a code that
 * is not found stays for correction. An empty code does nothing.
 */
public static String  _bsearch_click() throws Exception{
String _dc = "";
_dc = mostCurrent._esearch.getText();
_dc = mostCurrent._main._utils._keepdigits(_dc);
if (_dc.length()>0) { 
if (_dc.length()>3 && _dc.substring((int) (0),(int) (3)).equals("969") && _isdiscountcode(_dc)) { 
mostCurrent._esearch.setText("");
 }else if(_dc.length()>7 && _dc.substring((int) (0),(int) (1)).equals("2") && _isweightcode(_dc)) { 
mostCurrent._esearch.setText("");
 }else if (_isitemcode(_dc)) { 
mostCurrent._esearch.setText("");
 };
 };
return "";
}
public static String  _bselitemqtty_click() throws Exception{
// Focusing the quantity field moves the pager to the payment page and routes the keypad to that
// field, through _eqtty_focuschanged.
mostCurrent._equtty.RequestFocus();
return "";
}
public static String  _bservice_click() throws Exception{
// Opens the service screen, which the menu item of _createmenulayout raises.
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._servicescreen.getObject()));
return "";
}
/**
 * Runs every 300 ms. Queued printer jobs or a running SQL synchronization also count as offline,
 * so save, search, scan and pay stay off while they last.
 */
public static String  _buttonstatustimer_tick() throws Exception{
boolean _online = false;
boolean _printerolline = false;
// Offline only when there is no Wi-Fi address and the connection needs SQL.
if (!mostCurrent._main._utils._getwifiip().equals("") || mostCurrent._main._config._getconnectiontype()!=mostCurrent._main._config._ct_sql) { 
_online = anywheresoftware.b4a.keywords.Common.True;
 }else {
_online = anywheresoftware.b4a.keywords.Common.False;
 };
_printerolline = anywheresoftware.b4a.keywords.Common.False;
if (_receiptprinter._jobcount>0) { 
_printerolline = anywheresoftware.b4a.keywords.Common.True;};
if (mostCurrent._sqlexchange._synchronizing) { 
_online = anywheresoftware.b4a.keywords.Common.False;};
if (_printerolline) { 
_online = anywheresoftware.b4a.keywords.Common.False;};
// The buttons are updated only when save's state differs from _online. While online but underpaid,
// save stays disabled, so this block runs on every tick until the payments reach _ordertotal.
if (mostCurrent._bsave.getEnabled()!=_online) { 
mostCurrent._bsave.setEnabled(_online && _displaytotal>=_ordertotal);
mostCurrent._bsearch.setEnabled(_online);
mostCurrent._bscanbarcode.setEnabled(_online && anywheresoftware.b4a.keywords.Common.Not(mostCurrent._main._utils._istrial()));
mostCurrent._paymentduebutton.setEnabled(_online && _displaytotal>=_ordertotal);
 };
return "";
}
public static String  _updatetotals() throws Exception{
int _i = 0;
double _total = 0;
double _qtt = 0;
{
final int step3 = 1;
final int limit3 = mostCurrent._sales._getitemcount(mostCurrent.activityBA);
_i = (int) (1) ;
for (;_i <= limit3 ;_i = _i + step3 ) {
_total = _total+mostCurrent._sales._items[_i].Price*mostCurrent._sales._items[_i].Qtty;
_qtt = _qtt+mostCurrent._sales._items[_i].Qtty;
 }
};
_ordertotal = _total;
_displaytotal = _total;
mostCurrent._lbltotal.setText(mostCurrent._main._localizer._translate("lblTotal")+" "+anywheresoftware.b4a.keywords.Common.NumberFormat2(_total,(int) (1),roundingDigits(),roundingDigits(),anywheresoftware.b4a.keywords.Common.False)+"    ");
// The items label is written only once it has been initialized.
if (mostCurrent._itemslabel.IsInitialized()) { 
mostCurrent._itemslabel.setText(mostCurrent._main._localizer._translate("lblItems")+": "+BA.NumberToString(mostCurrent._sales._getitemcount(mostCurrent.activityBA))+", "+mostCurrent._main._localizer._translate("lblTotalQtty")+": "+BA.NumberToString(_qtt));
 };
return "";
}
/**
 * Asks with a Confirm and a Cancel button, with the action inserted into the localized text. It
 * returns true only for POSITIVE, the Confirm button.
 */
public static boolean  _confirmaction(String _action) throws Exception{
String _text = "";
int _a = 0;
_text = mostCurrent._main._localizer._translate("msgNeedConfirm")+_action+".";
_a = anywheresoftware.b4a.keywords.Common.Msgbox2(_text,mostCurrent._main._localizer._translate("msgAttention"),mostCurrent._main._localizer._translate("msgConfirm"),"",mostCurrent._main._localizer._translate("msgCancel"),(Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA);
return _a==DialogResponse.POSITIVE;
}
/**
 * Passes 0 as the width, so padLine takes the name's own length and prints the whole name with no
 * padding.
 */
public static String  _formatvalue(double _value,String _c,double _qtty) throws Exception{
return padLine(_qtty,_c,_value,(int) (0));
}
/**
 * The width comes from the configured item view size or the default for the screen category: 22,
 * 32 or 37. An unknown category leaves 0, which prints the whole name.
 */
public static String  _formatvalueforsize(double _value,String _c,double _qtty) throws Exception{
int _fontsize = 0;
_fontsize = (int) (0);
switch (BA.switchObjectToInt(mostCurrent._main._config._getscreensizecategory(),mostCurrent._main._config._ss_small,mostCurrent._main._config._ss_medium,mostCurrent._main._config._ss_big)) {
case 0: {
_fontsize = mostCurrent._main._config._getfontsizeordefault(mostCurrent._main._config._tl_itemview,(int) (22));
 break; }
case 1: {
_fontsize = mostCurrent._main._config._getfontsizeordefault(mostCurrent._main._config._tl_itemview,(int) (32));
 break; }
case 2: {
_fontsize = mostCurrent._main._config._getfontsizeordefault(mostCurrent._main._config._tl_itemview,(int) (37));
 break; }
}
;
return padLine(_qtty,_c,_value,_fontsize);
}
 // Builds the master panel for the given panel type (groups, items or payment) and tags it with its panel info.
 public static anywheresoftware.b4a.objects.PanelWrapper  _createpanel(int _panelname, String _caption) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _results = null;
valnovio.FastPOS.posscreen._tmasterpanelinfo _panelinfo = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _currentrow = null;
int _celwt = 0;
int _celht = 0;
int _gapx = 0;
int _gapy = 0;
int _row = 0;
int _col = 0;
int _panelx = 0;
int _panely = 0;
anywheresoftware.b4a.objects.ButtonWrapper _button = null;
anywheresoftware.b4a.objects.PanelWrapper _splitterp = null;
int _subgroupx = 0;
int _subgroupy = 0;
int _subgroupscount = 0;
int _row_index = 0;
int _lastrow = 0;
_results = new anywheresoftware.b4a.objects.PanelWrapper();
_panelinfo = new valnovio.FastPOS.posscreen._tmasterpanelinfo();
_currentrow = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_panelinfo.Initialize();
_panelinfo.LayoutLoaded = false;
_panelinfo.PanelType = _panelname;
_results.Initialize(mostCurrent.activityBA,"");
mostCurrent._main._config._applyskin(_results.getObject(),mostCurrent._main._config._skin_masterpanel);
switch (BA.switchObjectToInt(_panelname,_panel_groups,_panel_items,_panel_payment)) {
case 0: {
// Cell width is one fifth of the pager width (the screen width right of _splitx) less 5dip. For
// example, 1000px less 300 less 5 is 695, giving 139px per cell: four columns for buttons and one
// for the side column.
_celwt = (int) ((anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-_splitx-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)))/(double)5);
// Cell height is one fifth of the activity height less _topmargin and the bottom reserve. For
// example, 600 - 60 - 64 = 476 gives 95px, so the activity must already be laid out; a height
// of 0 gives zero or negative cells.
_celht = (int) ((mostCurrent._activity.getHeight()-_topmargin-_bottomheightreserve)/(double)5);
_gapx = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1));
_gapy = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5));
// Top-level groups have three-character codes; rows with ID 1 or below are skipped.
_currentrow.setObject(mostCurrent._databasesql.db.ExecQuery(("SELECT Code, Name FROM ItemGroups WHERE (LENGTH(Code) = 3) AND (ID > 1)")));
// Group buttons fill a grid four columns wide, at most 20 of them.
_lastrow = (int) (_currentrow.getRowCount()-1);
for (_row_index = 0; _row_index <= _lastrow && _row_index < 20; _row_index++) {
_currentrow.setPosition(_row_index);
// Example: index 6 gives column 2 and row 1. With 139 by 95 px cells at density 1, the button sits
// at x = 279 and y = 100.
_col = _row_index % 4;
_row = (int) (_row_index / 4.0);
_panelx = (int) ((_col*(_celwt))+(_gapx));
_panely = (int) ((_row*(_celht))+(_gapy));
_button = new anywheresoftware.b4a.objects.ButtonWrapper();
_button.Initialize(mostCurrent.activityBA,"bItemGroups");
_button.setTextSize(mostCurrent._main._config._getfontsize(mostCurrent._main._config._fs_small));
_button.setText(_currentrow.GetString("Name"));
_button.setTag(_currentrow.GetString("Code"));
mostCurrent._main._config._applyskin(_button.getObject(),mostCurrent._main._config._skin_groups);
_results.AddView((android.view.View)(_button.getObject()),_panelx,_panely,_celwt-mostCurrent._main._config._getbuttonmargin(),_celht-mostCurrent._main._config._getbuttonmargin());
mostCurrent._groupbuttons[_row_index] = _button;
 }
_currentrow.Close();
_splitterp = new anywheresoftware.b4a.objects.PanelWrapper();
_splitterp.Initialize(mostCurrent.activityBA,"");
mostCurrent._main._config._applyskin(_splitterp.getObject(),mostCurrent._main._config._skin_splitterlines);
// A vertical splitter after four cells separates the grid from the side column.
_results.AddView((android.view.View)(_splitterp.getObject()),(int) (_celwt*4+_gapx),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2)),(int) (_celht*5+_gapy));
_subgroupx = (int) (_gapx+(4*_celwt)+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)));
_subgroupy = (int) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)));
_subgroupscount = (int) (5);
// The side column takes codes of length 3 or more, so at first it lists top-level groups too;
// _bitemgroups_click replaces the captions later. Each button sits one cell height below the one
// before it.
_currentrow.setObject(mostCurrent._databasesql.db.ExecQuery(("SELECT Code, Name FROM ItemGroups WHERE (LENGTH(Code) >= 3) AND (ID > 1)")));
_lastrow = (int) (_currentrow.getRowCount()-1);
for (_row_index = 0; _row_index <= _lastrow && _row_index < _subgroupscount; _row_index++) {
_currentrow.setPosition(_row_index);
_button = new anywheresoftware.b4a.objects.ButtonWrapper();
_button.Initialize(mostCurrent.activityBA,"bSubGroups");
_button.setTextSize(mostCurrent._main._config._getfontsize(mostCurrent._main._config._fs_small));
_button.setText(_currentrow.GetString("Name"));
_button.setTag(_currentrow.GetString("Code"));
_button.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._main._config._applyskin(_button.getObject(),mostCurrent._main._config._skin_subgroups);
_results.AddView((android.view.View)(_button.getObject()),_subgroupx,(int) (_row_index*_celht+_subgroupy),_celwt-mostCurrent._main._config._getbuttonmargin(),_celht-mostCurrent._main._config._getbuttonmargin());
mostCurrent._subgroupbuttons[_row_index] = _button;
}
_currentrow.Close();
break; }
case 1: {
_celwt = (int) ((anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-_splitx-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)))/(double)5);
_celht = (int) ((mostCurrent._activity.getHeight()-_topmargin-_bottomheightreserve)/(double)5);
_gapx = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1));
_gapy = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5));
// Items are ordered by code, and only the first 20 get buttons; _showgroup later refills those
// buttons for one group.
_currentrow.setObject(mostCurrent._databasesql.db.ExecQuery(("SELECT ID, Name FROM Items WHERE (ID > 1) ORDER BY Code")));
// Item buttons fill a grid four columns wide, at most 20 of them.
_lastrow = (int) (_currentrow.getRowCount()-1);
for (_row_index = 0; _row_index <= _lastrow && _row_index < 20; _row_index++) {
_currentrow.setPosition(_row_index);
_col = _row_index % 4;
_row = (int) (_row_index / 4.0);
_panelx = (int) ((_col*(_celwt))+(_gapx));
_panely = (int) ((_row*(_celht))+(_gapy));
_button = new anywheresoftware.b4a.objects.ButtonWrapper();
_button.Initialize(mostCurrent.activityBA,"bItems");
_button.setTextSize(mostCurrent._main._config._getfontsize(mostCurrent._main._config._fs_small));
_button.setText(_currentrow.GetString("Name"));
_button.setTag(_currentrow.GetString("ID"));
mostCurrent._main._config._applyskin(_button.getObject(),mostCurrent._main._config._skin_groups);
_results.AddView((android.view.View)(_button.getObject()),_panelx,_panely,_celwt-mostCurrent._main._config._getbuttonmargin(),_celht-mostCurrent._main._config._getbuttonmargin());
mostCurrent._itembuttons[_row_index] = _button;
 }
_currentrow.Close();
_splitterp = new anywheresoftware.b4a.objects.PanelWrapper();
_splitterp.Initialize(mostCurrent.activityBA,"");
mostCurrent._main._config._applyskin(_splitterp.getObject(),mostCurrent._main._config._skin_splitterlines);
_results.AddView((android.view.View)(_splitterp.getObject()),(int) (_celwt*4+_gapx),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2)),(int) (_celht*5+_gapy));
_subgroupx = (int) (_gapx+(4*_celwt)+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)));
_subgroupy = (int) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)));
// The side column of the items page holds the line actions in rows 0 to 3: raise, select quantity,
// lower and remove.
mostCurrent._btnincitemqtty.Initialize(mostCurrent.activityBA,"bIncItemQtty");
mostCurrent._btnincitemqtty.setTextSize(mostCurrent._main._config._getfontsize(mostCurrent._main._config._fs_action));
mostCurrent._btnincitemqtty.setText(mostCurrent._main._localizer._translate("btnIncItemQtty"));
mostCurrent._main._config._applyskin(mostCurrent._btnincitemqtty.getObject(),mostCurrent._main._config._skin_action);
_results.AddView((android.view.View)(mostCurrent._btnincitemqtty.getObject()),_subgroupx,(int) (0*_celht+_subgroupy),_celwt-mostCurrent._main._config._getbuttonmargin(),_celht-mostCurrent._main._config._getbuttonmargin());
mostCurrent._btnselitemqtty.Initialize(mostCurrent.activityBA,"bSelItemQtty");
mostCurrent._btnselitemqtty.setTextSize(mostCurrent._main._config._getfontsize(mostCurrent._main._config._fs_action));
mostCurrent._btnselitemqtty.setText(mostCurrent._main._localizer._translate("btnSelItemQtty"));
mostCurrent._main._config._applyskin(mostCurrent._btnselitemqtty.getObject(),mostCurrent._main._config._skin_action);
_results.AddView((android.view.View)(mostCurrent._btnselitemqtty.getObject()),_subgroupx,(int) (1*_celht+_subgroupy),_celwt-mostCurrent._main._config._getbuttonmargin(),_celht-mostCurrent._main._config._getbuttonmargin());
mostCurrent._btndecitemqtty.Initialize(mostCurrent.activityBA,"bDecItemQtty");
mostCurrent._btndecitemqtty.setTextSize(mostCurrent._main._config._getfontsize(mostCurrent._main._config._fs_action));
mostCurrent._btndecitemqtty.setText(mostCurrent._main._localizer._translate("btnDecItemQtty"));
mostCurrent._main._config._applyskin(mostCurrent._btndecitemqtty.getObject(),mostCurrent._main._config._skin_action);
_results.AddView((android.view.View)(mostCurrent._btndecitemqtty.getObject()),_subgroupx,(int) (2*_celht+_subgroupy),_celwt-mostCurrent._main._config._getbuttonmargin(),_celht-mostCurrent._main._config._getbuttonmargin());
mostCurrent._btnremoveitem.Initialize(mostCurrent.activityBA,"bRemoveItem");
mostCurrent._btnremoveitem.setTextSize(mostCurrent._main._config._getfontsize(mostCurrent._main._config._fs_action));
mostCurrent._btnremoveitem.setText(mostCurrent._main._localizer._translate("btnRemoveItem"));
mostCurrent._main._config._applyskin(mostCurrent._btnremoveitem.getObject(),mostCurrent._main._config._skin_action);
_results.AddView((android.view.View)(mostCurrent._btnremoveitem.getObject()),_subgroupx,(int) (3*_celht+_subgroupy),_celwt-mostCurrent._main._config._getbuttonmargin(),_celht-mostCurrent._main._config._getbuttonmargin());
// No line is selected while the pages are built, so this leaves the line actions disabled.
_additemactions();
break; }
case 2: {
_celwt = (int) ((anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-_splitx-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)))/(double)5);
_celht = (int) ((mostCurrent._activity.getHeight()-_topmargin-_bottomheightreserve)/(double)5);
_gapx = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1));
_gapy = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5));
// The header spans the four grid cells and later shows the change set by _bsave_click.
mostCurrent._headerlabel.Initialize(mostCurrent.activityBA,"");
mostCurrent._headerlabel.setText("");
mostCurrent._headerlabel.setTextSize(mostCurrent._main._config._getfontsize(mostCurrent._main._config._fs_small));
mostCurrent._main._config._applyskin(mostCurrent._headerlabel.getObject(),mostCurrent._main._config._skin_headers);
mostCurrent._headerlabel.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
_results.AddView((android.view.View)(mostCurrent._headerlabel.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2)),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (1),mostCurrent.activityBA),(int) (_celwt*4-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4))),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (6),mostCurrent.activityBA));
_splitterp = new anywheresoftware.b4a.objects.PanelWrapper();
_splitterp.Initialize(mostCurrent.activityBA,"");
mostCurrent._main._config._applyskin(_splitterp.getObject(),mostCurrent._main._config._skin_splitterlines);
_results.AddView((android.view.View)(_splitterp.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2)),(int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (7),mostCurrent.activityBA)+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2))),(int) (_celwt*4-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2)));
// splitlayout fills the four-cell area under the header with _splitsettings. Its height is the
// pager area less 4dip and 8% of the screen height.
mostCurrent._splitlayout._initialize(mostCurrent.activityBA,_results,mostCurrent._splitsettings,_gapx,_gapy+anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA),(int) (_celwt*4),(int) (mostCurrent._activity.getHeight()-_topmargin-_bottomheightreserve-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4))-anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA)));
_splitterp = new anywheresoftware.b4a.objects.PanelWrapper();
_splitterp.Initialize(mostCurrent.activityBA,"");
mostCurrent._main._config._applyskin(_splitterp.getObject(),mostCurrent._main._config._skin_splitterlines);
_results.AddView((android.view.View)(_splitterp.getObject()),(int) (_celwt*4+_gapx),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2)),(int) (_celht*5+_gapy));
_subgroupx = (int) (_gapx+(4*_celwt)+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)));
_subgroupy = (int) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)));
// Each payment button sits in the row given by its payment type.
mostCurrent._paymentcashbutton.Initialize(mostCurrent.activityBA,"bPayment");
mostCurrent._paymentcashbutton.setTextSize(mostCurrent._main._config._getfontsize(mostCurrent._main._config._fs_action));
mostCurrent._paymentcashbutton.setText(mostCurrent._main._localizer._translate("btnPaymentCash"));
// Each payment button's tag holds the amount last entered on it; it starts at 0, and _resetsale
// sets it back to 0.
mostCurrent._paymentcashbutton.setTag((Object)(0));
mostCurrent._main._config._applyskin(mostCurrent._paymentcashbutton.getObject(),mostCurrent._main._config._skin_action);
// Example: cash, type 1, is in row 0 at y = 5dip; voucher, type 4, is in row 3. The refund button,
// type 5, takes row 4. This layout needs the values _process_globals assigns; a type of 0 would
// give row -1.
_results.AddView((android.view.View)(mostCurrent._paymentcashbutton.getObject()),_subgroupx,(int) ((_payment_type_cash-1)*_celht+_subgroupy),_celwt-mostCurrent._main._config._getbuttonmargin(),_celht-mostCurrent._main._config._getbuttonmargin());
mostCurrent._paymentbankbutton.Initialize(mostCurrent.activityBA,"bPayment");
mostCurrent._paymentbankbutton.setTextSize(mostCurrent._main._config._getfontsize(mostCurrent._main._config._fs_action));
mostCurrent._paymentbankbutton.setText(mostCurrent._main._localizer._translate("btnPaymentBank"));
mostCurrent._paymentbankbutton.setTag((Object)(0));
mostCurrent._main._config._applyskin(mostCurrent._paymentbankbutton.getObject(),mostCurrent._main._config._skin_action);
_results.AddView((android.view.View)(mostCurrent._paymentbankbutton.getObject()),_subgroupx,(int) ((_payment_type_bank-1)*_celht+_subgroupy),_celwt-mostCurrent._main._config._getbuttonmargin(),_celht-mostCurrent._main._config._getbuttonmargin());
mostCurrent._paymentcardbutton.Initialize(mostCurrent.activityBA,"bPayment");
mostCurrent._paymentcardbutton.setTextSize(mostCurrent._main._config._getfontsize(mostCurrent._main._config._fs_action));
mostCurrent._paymentcardbutton.setText(mostCurrent._main._localizer._translate("btnPaymentCard"));
mostCurrent._paymentcardbutton.setTag((Object)(0));
mostCurrent._main._config._applyskin(mostCurrent._paymentcardbutton.getObject(),mostCurrent._main._config._skin_action);
_results.AddView((android.view.View)(mostCurrent._paymentcardbutton.getObject()),_subgroupx,(int) ((_payment_type_card-1)*_celht+_subgroupy),_celwt-mostCurrent._main._config._getbuttonmargin(),_celht-mostCurrent._main._config._getbuttonmargin());
mostCurrent._paymentvoucherbutton.Initialize(mostCurrent.activityBA,"bPayment");
mostCurrent._paymentvoucherbutton.setTextSize(mostCurrent._main._config._getfontsize(mostCurrent._main._config._fs_action));
mostCurrent._paymentvoucherbutton.setText(mostCurrent._main._localizer._translate("btnPaymentVoucher"));
mostCurrent._paymentvoucherbutton.setTag((Object)(0));
mostCurrent._main._config._applyskin(mostCurrent._paymentvoucherbutton.getObject(),mostCurrent._main._config._skin_action);
_results.AddView((android.view.View)(mostCurrent._paymentvoucherbutton.getObject()),_subgroupx,(int) ((_payment_type_voucher-1)*_celht+_subgroupy),_celwt-mostCurrent._main._config._getbuttonmargin(),_celht-mostCurrent._main._config._getbuttonmargin());
// The payment-due button is prepared hidden and not added to the panel here.
mostCurrent._paymentduebutton.Initialize(mostCurrent.activityBA,"bPaymentDue");
mostCurrent._paymentduebutton.setTextSize(mostCurrent._main._config._getfontsize(mostCurrent._main._config._fs_action));
mostCurrent._paymentduebutton.setText(mostCurrent._main._localizer._translate("btnPaymentDue"));
mostCurrent._paymentduebutton.setTag((Object)(0));
mostCurrent._paymentduebutton.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._main._config._applyskin(mostCurrent._paymentduebutton.getObject(),mostCurrent._main._config._skin_action);
mostCurrent._refundbutton.Initialize(mostCurrent.activityBA,"bRefund");
mostCurrent._refundbutton.setTextSize(mostCurrent._main._config._getfontsize(mostCurrent._main._config._fs_action));
mostCurrent._refundbutton.setText(mostCurrent._main._localizer._translate("btnRefund"));
mostCurrent._refundbutton.setTag((Object)(0));
mostCurrent._main._config._applyskin(mostCurrent._refundbutton.getObject(),mostCurrent._main._config._skin_action);
_results.AddView((android.view.View)(mostCurrent._refundbutton.getObject()),_subgroupx,(int) ((_document_refund-1)*_celht+_subgroupy),_celwt-mostCurrent._main._config._getbuttonmargin(),_celht-mostCurrent._main._config._getbuttonmargin());
break; }
default:
break;
}
;
// The panel's tag carries its type, with LayoutLoaded false.
_results.setTag((Object)(_panelinfo));
return _results;
}
/**
 * Record stored in a master panel's tag: its panel type and whether its layout has been loaded.
 * Initialize resets both and marks the record initialized.
 */
public static class _tmasterpanelinfo{
public boolean IsInitialized;
public boolean LayoutLoaded;
public int PanelType;
public void Initialize() {
IsInitialized = true;
PanelType = 0;
LayoutLoaded = false;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
	// Number of decimal places used for amounts in the licensed country.
	public static int roundingDigits() throws Exception{
		// US, BG and RO use 2 digits; RU, BY and KZ use 0; any other country uses 2. The code is
		// upper-cased first, so "ru" also gives 0. amountFormat must follow the same mapping.
		switch (BA.switchObjectToInt(_license._ownerinfo.CountryISO.toUpperCase(),"US","RU","BG","RO","BY","KZ")) {
		case 0: 
			return 2;
		case 1: 
			return 0;
		case 2: 
			return 2;
		case 3: 
			return 2;
		case 4: 
			return 0;
		case 5: 
			return 0;
		}
		;
		return 2;
	}
	// Number format pattern used for amounts in the licensed country.
	public static String amountFormat() throws Exception{
		String _f = "";
		// Follows roundingDigits country by country: "##0.00" wherever it returns 2 and "##0"
		// wherever it returns 0.
		switch (BA.switchObjectToInt(_license._ownerinfo.CountryISO.toUpperCase(),"US","RU","BG","RO","BY","KZ")) {
		case 0: 
			_f = "##0.00";
			break;
		case 1: 
			_f = "##0";
			break;
		case 2: 
			_f = "##0.00";
			break;
		case 3: 
			_f = "##0.00";
			break;
		case 4: 
			_f = "##0";
			break;
		case 5: 
			_f = "##0";
			break;
		default:
			_f = "##0.00";
		}
		;
		return _f;
	}
	public static String _eqtty_focuschanged(boolean HasFocus) throws Exception{
		// On focus, the pager moves to the payment page (index 2) and the keypad writes into the
		// quantity field. Losing focus points the keypad back at the payment entry.
		if (HasFocus) {
			mostCurrent._pager.GotoPage((int) (2),true);
			mostCurrent.paymentKeyboard.setDisplay(mostCurrent._equtty);
		} else {
			mostCurrent.paymentKeyboard.setDisplay(mostCurrent._tvpayment);
		}
		return "";
	}
	/**
	 * After the lookup, a 20 ms one-shot timer returns the focus to the search field. The timer is
	 * initialized on first use, and each Enter enables it again.
	 */
	public static String _esearch_enterpressed() throws Exception{
		_bsearch_click();
		if (Common.Not(searchFocusTimer.IsInitialized())) {
			searchFocusTimer.Initialize(processBA,"SearchFieldFocusTimer",(long) (20));
		}
		searchFocusTimer.setEnabled(true);
		return "";
	}
	// Builds "qtty x name sum", padding or truncating the name to fit the given width.
	public static String padLine(double _qtty,String _name,double _price,int _max) throws Exception{
		String _qtty_str = "";
		String _line = "";
		String _sum_str = "";
		int _count = 0;
		int _len = 0;
		_qtty_str = "";
		_line = "";
		_qtty_str = mostCurrent._main._utils._formatnumber("#.#####",_qtty);
		_sum_str = mostCurrent._main._utils._formatnumber(amountFormat(),_price);
		// The 4 counts " x " and the space before the sum. The last column is _price as given;
		// callers pass the unit price.
		_len = (int) (_qtty_str.length()+_sum_str.length()+4);
		if (_len<_max) {
			_count = (int) (_max-_len);
		}
		else
		{
			_count = (int) (_name.length());
		};
		// Example: a quantity of 2 and a price of 3.5 in US format give "2" and "3.50", so _len is
		// 9. With a width of 22, _count is 13, and the first pass builds "%s x %-13.13s %s". The
		// name is then padded or cut to exactly 13 characters. When _len reaches the width, _count
		// is the name length, and the line may run past the width.
		_line = mostCurrent._main._utils._formatstring("%%s x %%-%d.%ds %%s",new Object[]{_count,_count});
		_line = mostCurrent._main._utils._formatstring(_line,new Object[]{_qtty_str,_name,_sum_str});
		return _line;
	}
	/**
	 * Allocates new view and helper wrappers for the activity that is being created, since views
	 * belong to one activity. Array slots are filled with uninitialized wrappers, so IsInitialized
	 * checks work on buttons that were never built. It also clears the layout metrics and the
	 * selection.
	 */
	public static String _globals() throws Exception{
		mostCurrent._equtty = new EditTextWrapper();
		mostCurrent._tvpayment = new EditTextWrapper();
		mostCurrent._paymentduebutton = new ButtonWrapper();
		mostCurrent._lblwelcome = new LabelWrapper();
		mostCurrent._bpartner = new ButtonWrapper();
		mostCurrent._bsave = new ButtonWrapper();
		mostCurrent.discountButton = new ButtonWrapper();
		mostCurrent._bscanbarcode = new ButtonWrapper();
		mostCurrent.clearButton = new ButtonWrapper();
		mostCurrent._pagecontainer = new AHPageContainer();
		mostCurrent._pager = new AHViewPager();
		mostCurrent._groupbuttons = new ButtonWrapper[(int) (20)];
		{
			int d0 = mostCurrent._groupbuttons.length;
			for (int i0 = 0;i0 < d0;i0++) {
				mostCurrent._groupbuttons[i0] = new ButtonWrapper();
			}
		}
		;
		mostCurrent._subgroupbuttons = new ButtonWrapper[(int) (10)];
		{
			int d0 = mostCurrent._subgroupbuttons.length;
			for (int i0 = 0;i0 < d0;i0++) {
				mostCurrent._subgroupbuttons[i0] = new ButtonWrapper();
			}
		}
		;
		mostCurrent._itembuttons = new ButtonWrapper[(int) (25)];
		{
			int d0 = mostCurrent._itembuttons.length;
			for (int i0 = 0;i0 < d0;i0++) {
				mostCurrent._itembuttons[i0] = new ButtonWrapper();
			}
		}
		;
		mostCurrent._itemslist = new customlistview();
		mostCurrent._bsearch = new ButtonWrapper();
		mostCurrent._cancelbutton = new ButtonWrapper();
		mostCurrent.backButton = new ButtonWrapper();
		mostCurrent.nextButton = new ButtonWrapper();
		mostCurrent._scanner = new b4aZXingLib();
		mostCurrent._lbltotal = new LabelWrapper();
		mostCurrent.paymentKeyboard = new paymentkeyboard();
		mostCurrent._paymentcashbutton = new ButtonWrapper();
		mostCurrent._paymentcardbutton = new ButtonWrapper();
		mostCurrent._paymentbankbutton = new ButtonWrapper();
		mostCurrent._paymentvoucherbutton = new ButtonWrapper();
		mostCurrent.holdButton = new ButtonWrapper();
		mostCurrent.cancelOrderButton = new ButtonWrapper();
		mostCurrent._sqlexchange = new sqlexchange();
		mostCurrent._fileexchange = new fileexchange();
		mostCurrent._esearch = new EditTextWrapper();
		mostCurrent._bscales = new ButtonWrapper();
		mostCurrent._bnavigation = new ButtonWrapper();
		mostCurrent._headerlabel = new LabelWrapper();
		mostCurrent._itemslabel = new LabelWrapper();
		mostCurrent._btnincitemqtty = new ButtonWrapper();
		mostCurrent._btnselitemqtty = new ButtonWrapper();
		mostCurrent._btndecitemqtty = new ButtonWrapper();
		mostCurrent._btnremoveitem = new ButtonWrapper();
		mostCurrent._refundbutton = new ButtonWrapper();
		mostCurrent._splitlayout = new splitlayout();
		mostCurrent._splitsettings = new splitlayout._tsplitsettings();
		mostCurrent._splitsettings.Initialize();
		// The settings point at the same keypad and display objects as the fields, so splitlayout
		// and the focus handler share them.
		mostCurrent._splitsettings.Display = mostCurrent._tvpayment;
		mostCurrent._splitsettings.Keyboard = mostCurrent.paymentKeyboard;
		_topmargin = (int) (0);
		_splitx = (int) (0);
		_bottomheightreserve = (int) (0);
		savedPage = (int) (0);
		selectedSaleIndex = (int) (0);
		lastQuantity = (double) (0);
		lastTotal = 0.0;
		pendingAction = (int) (0);
		return "";
	}
	/**
	 * Disables itself first, so it runs once per enabling; _activity_create enables it 100 ms
	 * after the screen is built. It fills the list, reads the partner name and applies the button
	 * state at once, without waiting for the first status tick.
	 */
	public static String _itemlistrefreshtimer_tick() throws Exception{
		_itemlistrefreshtimer.setEnabled(false);
		_refreshdisplay();
		refreshPartnerName();
		_buttonstatustimer_tick();
		return "";
	}
	/**
	 * The row value is the line index given by _refreshdisplay or refreshItem. It becomes the
	 * selection, the status line shows the line, and the line actions turn on.
	 */
	public static String _itemsonsale_itemclick(int _position,int _value) throws Exception{
		selectedSaleIndex = (int) (_value);
		mostCurrent._lblwelcome.setText(_formatvalue(mostCurrent._sales._items[selectedSaleIndex].Price, mostCurrent._sales._items[selectedSaleIndex].ItemName, mostCurrent._sales._items[selectedSaleIndex].Qtty));
		_additemactions();
		return "";
	}
	public static String refreshPartnerName() throws Exception{
		SQL.CursorWrapper c = null;
		c = new SQL.CursorWrapper();
		// When no partner has the configured id, reading the name fails and the button text
		// becomes empty. active._partnerid takes the configured id either way.
		c.setObject(mostCurrent._databasesql.db.ExecQuery("SELECT Name FROM Partners WHERE ID = "+BA.NumberToString(mostCurrent._main._config._getpartnerid())));
		c.setPosition((int) (0));
		try {
			mostCurrent._bpartner.setText(c.GetString("Name"));
		} catch (Exception e) {
			processBA.setLastException(e);mostCurrent._bpartner.setText("");
		}
		c.Close();
		mostCurrent._active._partnerid = mostCurrent._main._config._getpartnerid();
		return "";
	}
	// Updates the list row of the given sale item in place, or appends it when it is not listed yet.
	public static String refreshItem(int _id) throws Exception{
		String _item = "";
		int _i = 0;
		// Totals and line actions are brought up to date before the row itself.
		_updatetotals();
		_additemactions();
		mostCurrent._lblwelcome.setText(_formatvalue(mostCurrent._sales._items[_id].Price, mostCurrent._sales._items[_id].ItemName, mostCurrent._sales._items[_id].Qtty));
		_item = _formatvalueforsize(mostCurrent._sales._items[_id].Price,mostCurrent._sales._items[_id].ItemName,mostCurrent._sales._items[_id].Qtty);
		if (mostCurrent._itemslist.getSize()>0) {
			{
				final int step3 = 1;
				final int limit3 = (int) (mostCurrent._itemslist.getSize()-1);
				_i = (int) (0) ;
				for (;(step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3) ;_i = ((int)(0 + _i + step3)) ) {
					if ((mostCurrent._itemslist.getValue(_i)).equals((Object)(_id))) {
						mostCurrent._itemslist.removeAt(_i);
						mostCurrent._itemslist.insertAt(_i,_item,_id);
						mostCurrent._itemslist.jumpToItem(_i);
						return "";
					}
				}
			};
		}
		mostCurrent._itemslist.addTextItem(_item,_id);
		mostCurrent._itemslist.jumpToItem(mostCurrent._itemslist.getSize());
		return "";
	}
/**
 * Runs once per process, from main.initializeProcessGlobals. The printer drivers read the payment
 * types from here, so they hold their values before the screen is first opened.
 */
public static String  _process_globals() throws Exception{
// Panel and payment ids start at 1, and _createpanel and the payment rows are built on these
// values.
_panel_groups = (int) (1);
_panel_items = (int) (2);
_panel_payment = (int) (3);
// The payment types are also the rows of the payment buttons and the slots of sales._paymentamounts.
_payment_type_cash = (int) (1);
_payment_type_bank = (int) (2);
_payment_type_card = (int) (3);
_payment_type_voucher = (int) (4);
_document_refund = (int) (5);
// The timers are created here once per process but initialized later, each with its event name.
_buttonstatustimer = new anywheresoftware.b4a.objects.Timer();
_itemlistrefreshtimer = new anywheresoftware.b4a.objects.Timer();
_receiptprinter = new valnovio.FastPOS.printer();
_license = new valnovio.FastPOS.licenseclass();
_licensetimer = new anywheresoftware.b4a.objects.Timer();
_backpresstimer = new anywheresoftware.b4a.objects.Timer();
searchFocusTimer = new Timer();
_synctimer = new Timer();
return "";
}
/**
 * The options menu of the screen. Its item raises bService_Click, which opens the service screen.
 */
public static String  _createmenulayout() throws Exception{
// The null check keeps a second call on the same instance from adding a duplicate item.
if (mostCurrent.menuItems == null) { 
mostCurrent.addMenuItem(new B4AMenuItem(mostCurrent._main._localizer._translate("btnService"),null,"bService",false));
 };
return "";
}
/**
 * Fills the item buttons with the items of the group with code _code and of its subgroups. With
 * _gotopage true it also turns to the items page. Buttons past the last item are hidden.
 */
public static String  _showgroup(String _code,boolean _gotopage) throws Exception{
SQL.CursorWrapper _c = new SQL.CursorWrapper();
int _i = 0;
// The LIKE prefix also matches subgroups; for example, "010" takes items of "0101". Rows are
// ordered by item code, and only the first 20 are shown.
_c.setObject(mostCurrent._databasesql.db.ExecQuery2("SELECT ID, Name FROM Items WHERE GroupID IN (SELECT ID FROM ItemGroups WHERE Code LIKE ?) ORDER BY Code",new String[]{_code+"%"}));
for (_i = 0; _i < 20; _i++) {
// Only the buttons the items page created at build time can be shown.
if (mostCurrent._itembuttons[_i].IsInitialized()) { 
if (_i < _c.getRowCount()) { 
_c.setPosition(_i);
mostCurrent._itembuttons[_i].setText(_c.GetString("Name"));
mostCurrent._itembuttons[_i].setTag(_c.GetString("ID"));
mostCurrent._itembuttons[_i].setVisible(Common.True);
 }else {
mostCurrent._itembuttons[_i].setVisible(Common.False);
 };
 };
 }
_c.Close();
if (_gotopage) { 
mostCurrent._pager.GotoPage((int) (1),Common.True);};
return "";
}
/**
 * Empties the sale on screen. While the SQL exchange still sends the saved sale, sqlexchange clears
 * the sale data itself and the sync timer refreshes the screen. _logevent records the clearing in
 * the event log.
 */
public static String  _resetsale(boolean _logevent) throws Exception{
if (_logevent) { 
logger._recordevent(mostCurrent.activityBA,"Sale cleared");};
// While sqlexchange synchronizes, the lines and payments stay in sales; only the screen fields are
// cleared.
if (Common.Not(mostCurrent._sqlexchange._synchronizing)) { 
sales._resetsale(mostCurrent.activityBA);};
selectedSaleIndex = (int) (0);
mostCurrent._tvpayment.setText("");
mostCurrent._equtty.setText("");
mostCurrent._esearch.setText("");
// Payment captions and tags go back to their plain state, so partial amounts shown by
// _bpayment_click disappear.
mostCurrent._paymentcashbutton.setText(main._localizer._translate("btnPaymentCash"));
mostCurrent._paymentbankbutton.setText(main._localizer._translate("btnPaymentBank"));
mostCurrent._paymentcardbutton.setText(main._localizer._translate("btnPaymentCard"));
mostCurrent._paymentvoucherbutton.setText(main._localizer._translate("btnPaymentVoucher"));
mostCurrent._paymentcashbutton.setTag((Object)(0));
mostCurrent._paymentbankbutton.setTag((Object)(0));
mostCurrent._paymentcardbutton.setTag((Object)(0));
mostCurrent._paymentvoucherbutton.setTag((Object)(0));
// The list is rebuilt from whatever sales holds now, which may still be the saved sale while
// synchronizing.
_refreshdisplay();
return "";
}
/**
 * Rebuilds the sale list from the sale lines; the value of each row is its line index.
 */
public static String  _refreshdisplay() throws Exception{
int _i = 0;
while (mostCurrent._itemslist.getSize()>0) { 
mostCurrent._itemslist.removeAt((int) (0));
 }
for (_i = 1; _i <= sales._getitemcount(mostCurrent.activityBA); _i++) {
mostCurrent._itemslist.addTextItem(_formatvalueforsize(sales._items[_i].Price,sales._items[_i].ItemName,sales._items[_i].Qtty),(Object)(_i));
 }
_updatetotals();
_additemactions();
return "";
}
public static String  clearSelection() throws Exception{
// The selection is cleared before the rebuild, so _additemactions disables the line actions.
selectedSaleIndex = (int) (0);
_refreshdisplay();
return "";
}
/**
 * The line actions (raise, lower, remove) work on the selected sale line, so they are enabled only
 * while a line is selected.
 */
public static String  _additemactions() throws Exception{
// Example: with 3 lines, the indexes 1 to 3 enable the actions, while 0 or 4 disable them.
boolean _selected = selectedSaleIndex>0 && selectedSaleIndex<=sales._getitemcount(mostCurrent.activityBA);
mostCurrent._btnincitemqtty.setEnabled(_selected);
mostCurrent._btndecitemqtty.setEnabled(_selected);
mostCurrent._btnremoveitem.setEnabled(_selected);
return "";
}
/**
 * Adds _qtty of the item to the sale, to its line when it has one, and selects that line.
 */
public static String  _addtosale(int _itemid,double _qtty) throws Exception{
// A result of 0 from the _fo_nextsale lookup means no line can take the quantity, so a new line is
// built from the Items row.
int _index = sales.findSaleIndex(mostCurrent.activityBA,_itemid,sales._fo_nextsale);
if (_index != 0) { 
sales._items[_index].Qtty = sales._items[_index].Qtty+_qtty;
 }else {
SQL.CursorWrapper _c = new SQL.CursorWrapper();
sales._tsale _line = new sales._tsale();
_c.setObject(mostCurrent._databasesql.db.ExecQuery2("SELECT Name, PriceOut FROM Items WHERE ID = ?",new String[]{BA.NumberToString(_itemid)}));
_c.setPosition((int) (0));
_line.Initialize();
_line.ItemID = _itemid;
_line.ItemName = _c.GetString("Name");
// PriceOut is parsed from its text, so a non-numeric value throws before a line is added.
_line.Price = Double.parseDouble(_c.GetString("PriceOut"));
_line.Qtty = _qtty;
_c.Close();
_index = sales.addSale(mostCurrent.activityBA,_line);
 };
selectedSaleIndex = _index;
refreshItem(_index);
return "";
}
/**
 * A code of an item, or one of its three barcodes, adds the item with the typed quantity.
 */
public static boolean  _isitemcode(String _dc) throws Exception{
SQL.CursorWrapper _c = new SQL.CursorWrapper();
int _itemid = 0;
// The code is compared with the item code and all three barcodes. When several rows match, the
// first one is used.
_c.setObject(mostCurrent._databasesql.db.ExecQuery2("SELECT ID FROM Items WHERE Code = ? OR BarCode1 = ? OR BarCode2 = ? OR BarCode3 = ?",new String[]{_dc,_dc,_dc,_dc}));
if (_c.getRowCount()==0) { 
_c.Close();
return Common.False;
 };
_c.setPosition((int) (0));
_itemid = _c.GetInt("ID");
_c.Close();
// The line gets the typed quantity, 1 when the field is empty or zero, and the quantity field is
// then emptied.
_addtosale(_itemid,readQuantity());
mostCurrent._equtty.setText("");
return Common.True;
}
/**
 * A weight barcode is 2, a digit, the item code in five digits, the weight in grams in five digits
 * and a check digit. It adds the item with its weight in kg as the quantity.
 */
public static boolean  _isweightcode(String _dc) throws Exception{
SQL.CursorWrapper _c = new SQL.CursorWrapper();
String _code = "";
int _itemid = 0;
// Codes shorter than 12 digits are refused before any lookup.
if (_dc.length()<12) { 
return Common.False;};
// Example: for "2001234015000" the item code is "01234".
_code = _dc.substring((int) (2),(int) (7));
// The code is tried as written and without leading zeros, "01234" and "1234". The caller passes
// only digits, so parseInt of five digits succeeds.
_c.setObject(mostCurrent._databasesql.db.ExecQuery2("SELECT ID FROM Items WHERE Code = ? OR Code = ?",new String[]{_code,BA.NumberToString(Integer.parseInt(_code))}));
if (_c.getRowCount()==0) { 
_c.Close();
return Common.False;
 };
_c.setPosition((int) (0));
_itemid = _c.GetInt("ID");
_c.Close();
// The five digits after the code are grams: "01500" gives 1500 / 1000 = 1.5 as the quantity.
_addtosale(_itemid,Integer.parseInt(_dc.substring((int) (7),(int) (12)))/(double)1000);
return Common.True;
}
/**
 * A customer card number makes its partner the customer of the sale.
 */
public static boolean  _isdiscountcode(String _dc) throws Exception{
SQL.CursorWrapper _c = new SQL.CursorWrapper();
// An unknown card number returns false, and the caller then tries the code as a weight code or
// item code.
_c.setObject(mostCurrent._databasesql.db.ExecQuery2("SELECT ID, Name FROM Partners WHERE CardNumber = ?",new String[]{_dc}));
if (_c.getRowCount()==0) { 
_c.Close();
return Common.False;
 };
_c.setPosition((int) (0));
// The card's partner becomes active._partnerid and the button shows its name; the sale lines are
// not changed.
active._partnerid = _c.GetInt("ID");
mostCurrent._bpartner.setText(_c.GetString("Name"));
_c.Close();
return Common.True;
}
/**
 * Called by fileexchange with the state of its upload queue; shown in the status line.
 */
public static String  _setiteminfo(String _info) throws Exception{
// It may be called while the screen is paused or not yet built, so the null and IsInitialized
// checks skip the update then.
if (mostCurrent != null && mostCurrent._lblwelcome.IsInitialized()) { 
mostCurrent._lblwelcome.setText(_info);};
return "";
}
/**
 * Enter moves the focus on; this gives it back to the search field for the next code.
 */
public static String  _searchfieldfocustimer_tick() throws Exception{
searchFocusTimer.setEnabled(Common.False);
mostCurrent._esearch.RequestFocus();
return "";
}
/**
 * Enabled by sqlexchange once the saved sale is sent and cleared: shows the empty sale.
 */
public static String  _synctimer_tick() throws Exception{
// Disables itself so that each enabling gives one refresh, and the refresh is skipped while the
// screen is paused.
_synctimer.setEnabled(Common.False);
if (mostCurrent != null) { 
_refreshdisplay();};
return "";
}
}

package valnovio.FastPOS;

import android.app.Activity;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;

/**
 * Checkout screen activity. The static fields belong to the class and outlive any one activity
 * instance, while the view fields are rebuilt on every create.
 */
public class posscreen extends Activity implements B4AActivity {
	public static posscreen mostCurrent;
	public static BA processBA;
	public static int _panel_groups=0;
	public static int _panel_items=0;
	public static int _panel_payment=0;
	public static anywheresoftware.b4a.objects.Timer _buttonstatustimer = null;
	public static anywheresoftware.b4a.objects.Timer _itemlistrefreshtimer = null;
	public static valnovio.FastPOS.printer _receiptprinter = null;
	public static valnovio.FastPOS.licenseclass _license = null;
	public static anywheresoftware.b4a.objects.Timer _licensetimer = null;
	public static anywheresoftware.b4a.objects.Timer _backpresstimer = null;
	public static int _splitx = 0;
	public static int _topmargin = 0;
	public static int _bottomheightreserve = 0;
	public static int _buttonheight = 0;
	ActivityWrapper _activity;
	BA activityBA;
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

	/**
	 * Builds the whole screen in code. Every size is derived from the activity's width and height,
	 * so those must already be known here. Sizes below assume density 1, a 1000x600 screen and the
	 * medium size key.
	 */
	public static String _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.setColor(Common.Colors.Black);
mostCurrent._sqlexchange._initialize(processBA);
mostCurrent._fileexchange._initialize(processBA);
_receiptprinter._initialize(processBA,mostCurrent._main._config.getPrinterSettings());
// The screen's license object shares the static license timer and takes license and ownerInfo from
// main's license object.
_license._initialize(processBA,_licensetimer);
_license.license = mostCurrent._main._license.license;
_license.ownerInfo = mostCurrent._main._license.ownerInfo;
// The timer is static, so it is created only once per process and only disabled on later creates.
if (Common.Not(_backpresstimer.IsInitialized())) { 
_backpresstimer.Initialize(processBA,"BackPressTimer",3000L);};
_backpresstimer.setEnabled(Common.False);
 // layout metrics: left column width, header height, bottom button row
_topmargin = (int) (Common.PerYToCurrent((float) (10),mostCurrent.activityBA));
_splitx = (int) (Common.PerXToCurrent((float) (30),mostCurrent.activityBA));
// The index follows the argument order: 0 small, 1 medium, 2 big. Big uses the same 40dip as
// small. A key matching none of them leaves _buttonheight at its previous value, which is 0 on the
// first run.
switch (BA.switchObjectToInt(mostCurrent._main._config.getScreenSizeKey(),mostCurrent._main._config._ss_small,mostCurrent._main._config._ss_medium,mostCurrent._main._config._ss_big)) {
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
// The reserve is the button row plus a 4dip gap. For example, a 60dip button gives a 64dip
// reserve.
_bottomheightreserve = (int) (_buttonheight+Common.DipToCurrent((int) (4)));
mostCurrent._equtty.Initialize(mostCurrent.activityBA,"eQtty");
mostCurrent._equtty.setText("");
mostCurrent._equtty.setGravity(Common.Gravity.CENTER_VERTICAL);
 // no soft keyboard for the quantity field
mostCurrent._equtty.setInputType(0);
mostCurrent._main._config.registerView(mostCurrent._equtty.getObject());
mostCurrent._activity.AddView((android.view.View)(mostCurrent._equtty.getObject()),Common.DipToCurrent((int) (0)),Common.DipToCurrent((int) (3)),Common.PerXToCurrent((float) (5),mostCurrent.activityBA),Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._esearch.Initialize(mostCurrent.activityBA,"eSearch");
mostCurrent._esearch.setText("");
mostCurrent._esearch.RequestFocus();
mostCurrent._esearch.setGravity(Common.Gravity.CENTER_VERTICAL);
 // numeric input
mostCurrent._esearch.setInputType(2);
mostCurrent._main._config.registerView(mostCurrent._esearch.getObject());
// The search box starts 3dip after the 5% quantity box and ends exactly at _splitx. For example,
// quantity is 0..50, search is 53..300 and the search button starts at 300.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._esearch.getObject()),(int) (Common.PerXToCurrent((float) (5),mostCurrent.activityBA)+Common.DipToCurrent((int) (3))),Common.DipToCurrent((int) (3)),(int) (_splitx-Common.DipToCurrent((int) (3))-Common.PerXToCurrent((float) (5),mostCurrent.activityBA)),Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._bsearch.Initialize(mostCurrent.activityBA,"bSearch");
mostCurrent._bsearch.setText("->>");
mostCurrent._bsearch.setGravity(Common.Gravity.CENTER);
mostCurrent._main._config.applySkin((Object)(mostCurrent._bsearch.getObject()),mostCurrent._main._config._skin_menu);
mostCurrent._activity.AddView((android.view.View)(mostCurrent._bsearch.getObject()),_splitx,Common.DipToCurrent((int) (3)),Common.PerXToCurrent((float) (5),mostCurrent.activityBA),Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._lblwelcome.Initialize(mostCurrent.activityBA,"");
mostCurrent._lblwelcome.setText(mostCurrent._main._localizer.translate("lblWelcome"));
mostCurrent._lblwelcome.setTextSize((float) (mostCurrent._main._config.getFontSize(mostCurrent._main._config._fs_small)));
mostCurrent._lblwelcome.setGravity(Common.Gravity.CENTER);
mostCurrent._main._config.applySkin((Object)(mostCurrent._lblwelcome.getObject()),mostCurrent._main._config._skin_headers);
// Leaves room for the 20% partner button at the right. For example, x = 300+3+50 = 353 and width =
// 1000-300-5-250 = 445, so the label ends at 798 and bPartner starts at 800.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._lblwelcome.getObject()),(int) (_splitx+Common.DipToCurrent((int) (3))+Common.PerXToCurrent((float) (5),mostCurrent.activityBA)),Common.DipToCurrent((int) (3)),(int) (mostCurrent._activity.getWidth()-_splitx-Common.DipToCurrent((int) (5))-Common.PerXToCurrent((float) (25),mostCurrent.activityBA)),Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
mostCurrent._bpartner.Initialize(mostCurrent.activityBA,"bPartner");
mostCurrent._bpartner.setText(mostCurrent._main._localizer.translate("lblClient"));
mostCurrent._bpartner.setTextSize((float) (mostCurrent._main._config.getFontSize(mostCurrent._main._config._fs_small)));
mostCurrent._bpartner.setGravity(Common.Gravity.CENTER);
mostCurrent._main._config.applySkin((Object)(mostCurrent._bpartner.getObject()),mostCurrent._main._config._skin_headers);
mostCurrent._main._config.registerView(mostCurrent._bpartner.getObject());
mostCurrent._activity.AddView((android.view.View)(mostCurrent._bpartner.getObject()),(int) (mostCurrent._activity.getWidth()-Common.PerXToCurrent((float) (20),mostCurrent.activityBA)),Common.DipToCurrent((int) (3)),Common.PerXToCurrent((float) (20),mostCurrent.activityBA),Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
_createmenulayout();
mostCurrent._itemslist._initialize(mostCurrent.activityBA,posscreen.getObject(),"ItemsOnSale");
mostCurrent._main._config.applySkin((Object)(mostCurrent._itemslist),mostCurrent._main._config._skin_itemlist);
// The list height also subtracts one 8% row for the total label below it. For example,
// 600-60-64-48 = 428, so the list spans y 60..488.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._itemslist.getPanel().getObject()),Common.DipToCurrent((int) (0)),_topmargin,(int) (_splitx-Common.DipToCurrent((int) (3))),(int) (mostCurrent._activity.getHeight()-_topmargin-_bottomheightreserve-Common.PerYToCurrent((float) (8),mostCurrent.activityBA)));
mostCurrent._lbltotal.Initialize(mostCurrent.activityBA,"");
mostCurrent._lbltotal.setText(mostCurrent._main._localizer.translate("lblTotal"));
mostCurrent._lbltotal.setGravity(anywheresoftware.b4a.keywords.Common.Bit.Or(Common.Gravity.RIGHT,Common.Gravity.CENTER_VERTICAL));
mostCurrent._lbltotal.setTextSize((float) (mostCurrent._main._config.getFontSize(mostCurrent._main._config._fs_medium)));
mostCurrent._main._config.applySkin((Object)(mostCurrent._lbltotal.getObject()),mostCurrent._main._config._skin_headers);
// The total label sits directly under the item list. For example, y = 600-64-48 = 488, height 48,
// ending at 536 above the 540 button row.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._lbltotal.getObject()),Common.DipToCurrent((int) (3)),(int) (mostCurrent._activity.getHeight()-_bottomheightreserve-Common.PerYToCurrent((float) (8),mostCurrent.activityBA)),(int) (_splitx-Common.DipToCurrent((int) (8))),Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
 // vertical splitter between the item list and the pager
anywheresoftware.b4a.objects.PanelWrapper _splitterpanel1 = new anywheresoftware.b4a.objects.PanelWrapper();
_splitterpanel1.Initialize(mostCurrent.activityBA,"");
mostCurrent._main._config.applySkin((Object)(_splitterpanel1.getObject()),mostCurrent._main._config._skin_splitterlines);
// The splitter is 2dip wide and sits in the 3dip gap between the item list's right edge and the
// pager. It runs from _topmargin down to the bottom reserve.
mostCurrent._activity.AddView((android.view.View)(_splitterpanel1.getObject()),(int) (_splitx-Common.DipToCurrent((int) (3))),_topmargin,Common.DipToCurrent((int) (2)),(int) (mostCurrent._activity.getHeight()-_bottomheightreserve-_topmargin));
 // horizontal splitter under the header row
anywheresoftware.b4a.objects.PanelWrapper _splitterpanel2 = new anywheresoftware.b4a.objects.PanelWrapper();
_splitterpanel2.Initialize(mostCurrent.activityBA,"");
mostCurrent._main._config.applySkin((Object)(_splitterpanel2.getObject()),mostCurrent._main._config._skin_splitterlines);
// The splitter is placed 4dip above _topmargin, inside the header band.
mostCurrent._activity.AddView((android.view.View)(_splitterpanel2.getObject()),Common.DipToCurrent((int) (0)),(int) (_topmargin-Common.DipToCurrent((int) (4))),mostCurrent._activity.getWidth(),Common.DipToCurrent((int) (2)));
mostCurrent._pagecontainer.Initialize(mostCurrent.activityBA);
anywheresoftware.b4a.objects.PanelWrapper _groupspanel = new anywheresoftware.b4a.objects.PanelWrapper();
// Pages are added in the order groups, items, payments, and that order sets their position in the
// pager.
_groupspanel = _createpanel(_panel_groups,"");
mostCurrent._pagecontainer.AddPage(_groupspanel.getObject(),mostCurrent._main._localizer.translate("lblGroups"));
anywheresoftware.b4a.objects.PanelWrapper _itemspanel = _createpanel(_panel_items,"");
mostCurrent._pagecontainer.AddPage(_itemspanel.getObject(),mostCurrent._main._localizer.translate("lblItems"));
anywheresoftware.b4a.objects.PanelWrapper _paymentspanel = _createpanel(_panel_payment,"");
mostCurrent._pagecontainer.AddPage(_paymentspanel.getObject(),mostCurrent._main._localizer.translate("lblPayments"));
mostCurrent._pager.Initialize(mostCurrent.activityBA,mostCurrent._pagecontainer,"Pager");
// The pager fills everything right of _splitx between the header and the bottom reserve. For
// example, x 300..1000 and y 60..536.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._pager.getObject()),_splitx,_topmargin,(int) (mostCurrent._activity.getWidth()-_splitx),(int) (mostCurrent._activity.getHeight()-_topmargin-_bottomheightreserve));
 // bottom button row
mostCurrent._bsave.Initialize(mostCurrent.activityBA,"bSave");
mostCurrent._bsave.setTextSize((float) (mostCurrent._main._config.getFontSize(mostCurrent._main._config._fs_action)));
mostCurrent._bsave.setGravity(Common.Gravity.CENTER);
mostCurrent._main._config.applySkin((Object)(mostCurrent._bsave.getObject()),mostCurrent._main._config._skin_menu);
mostCurrent._bsave.setText(mostCurrent._main._localizer.translate("btnSave"));
// The four buttons start at 1dip, 25%, 51% and 76%, each narrowed by getButtonGap. With a gap of 4
// that gives 1..237, 250..496, 510..746 and 760..996.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._bsave.getObject()),Common.DipToCurrent((int) (1)),(int) (mostCurrent._activity.getHeight()-_buttonheight),Common.PerXToCurrent((float) (24),mostCurrent.activityBA)-mostCurrent._main._config.getButtonGap(),_buttonheight);
mostCurrent._bscales.Initialize(mostCurrent.activityBA,"bScales");
mostCurrent._bscales.setTextSize((float) (mostCurrent._main._config.getFontSize(mostCurrent._main._config._fs_action)));
mostCurrent._bscales.setGravity(Common.Gravity.CENTER);
mostCurrent._main._config.applySkin((Object)(mostCurrent._bscales.getObject()),mostCurrent._main._config._skin_menu);
mostCurrent._bscales.setText(mostCurrent._main._localizer.translate("btnScales"));
// The scales button always starts disabled here.
mostCurrent._bscales.setEnabled(Common.False);
mostCurrent._activity.AddView((android.view.View)(mostCurrent._bscales.getObject()),Common.PerXToCurrent((float) (25),mostCurrent.activityBA),(int) (mostCurrent._activity.getHeight()-_buttonheight),Common.PerXToCurrent((float) (25),mostCurrent.activityBA)-mostCurrent._main._config.getButtonGap(),_buttonheight);
mostCurrent._bscanbarcode.Initialize(mostCurrent.activityBA,"bScanBarcode");
mostCurrent._bscanbarcode.setTextSize((float) (mostCurrent._main._config.getFontSize(mostCurrent._main._config._fs_action)));
mostCurrent._bscanbarcode.setGravity(Common.Gravity.CENTER);
mostCurrent._main._config.applySkin((Object)(mostCurrent._bscanbarcode.getObject()),mostCurrent._main._config._skin_menu);
mostCurrent._bscanbarcode.setText(mostCurrent._main._localizer.translate("btnScanBarcode"));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._bscanbarcode.getObject()),Common.PerXToCurrent((float) (51),mostCurrent.activityBA),(int) (mostCurrent._activity.getHeight()-_buttonheight),Common.PerXToCurrent((float) (24),mostCurrent.activityBA)-mostCurrent._main._config.getButtonGap(),_buttonheight);
// Trial mode keeps barcode scanning disabled.
if (mostCurrent._main._utils.isTrial()) { 
mostCurrent._bscanbarcode.setEnabled(Common.False);};
mostCurrent._bnavigation.Initialize(mostCurrent.activityBA,"bNavigation");
mostCurrent._bnavigation.setTextSize((float) (mostCurrent._main._config.getFontSize(mostCurrent._main._config._fs_action)));
mostCurrent._bnavigation.setGravity(Common.Gravity.CENTER);
mostCurrent._main._config.applySkin((Object)(mostCurrent._bnavigation.getObject()),mostCurrent._main._config._skin_menu);
mostCurrent._bnavigation.setText(mostCurrent._main._localizer.translate("btnIndex"));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._bnavigation.getObject()),Common.PerXToCurrent((float) (76),mostCurrent.activityBA),(int) (mostCurrent._activity.getHeight()-_buttonheight),Common.PerXToCurrent((float) (24),mostCurrent.activityBA)-mostCurrent._main._config.getButtonGap(),_buttonheight);
// The button status timer ticks every 300 ms from creation on. The 100 ms list refresh timer is
// created but left off.
if (Common.Not(_buttonstatustimer.IsInitialized())) { 
_buttonstatustimer.Initialize(processBA,"ButtonStatusTimer",300L);};
_buttonstatustimer.setEnabled(Common.True);
if (Common.Not(_itemlistrefreshtimer.IsInitialized())) { 
_itemlistrefreshtimer.Initialize(processBA,"ItemListRefreshTimer",100L);};
_itemlistrefreshtimer.setEnabled(Common.False);
 // file based connections send what is still pending
switch (BA.switchObjectToInt(mostCurrent._main._config.getConnectionKey(),mostCurrent._main._config._ct_demo,mostCurrent._main._config._ct_sql,mostCurrent._main._config._ct_ftp,mostCurrent._main._config._ct_1c,mostCurrent._main._config._ct_samba)) {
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
// The license check runs last, after the layout is built and any pending uploads have started.
_license.checkLicense();
return "";
}
}

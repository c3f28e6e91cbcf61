/*
 * Holds the POS application's settings and visual styling in one object. _initialize reads the
 * saved settings, together with the license and owner records kept in _main._license, from a file
 * in internal storage. It then loads the optional Skin.csv, OrderServers.csv and
 * DeviceModelConfig.csv tables that later lookups consult. The getters and setters work on the
 * in-memory _tconfig, and only _saveconfig writes it back to the file. _applyskin styles a view
 * for one skin part: it picks a built-in palette by SkinID, then applies Skin.csv colours on top
 * when that table is loaded, and hands the work to helpers that build gradient or state-list
 * drawables.
 */
package valnovio.FastPOS;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * One instance is shared state for the app: the skin, font and connection lookups all read the
 * fields set up by _class_globals and _initialize.
 */
public class configuration extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so the sub lookup table is built once by the first instance and reused by every
     * later instance of this class.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs; 
	
    /**
     * Runs only its first branch while ba is still null, so calling _initialize again reuses the
     * existing BA. In either case it still raises class_globals, which resets the field defaults.
     */
    private void innerInitialize(BA _ba) throws Exception {
      if (ba == null) {
          ba = new BA(_ba, this, htSubs, "valnovio.FastPOS.configuration");
          // Builds the reflection table of subs only the first time, then stores it in the static
          // htSubs for later instances.
          if (htSubs == null) {
              ba.loadHtSubs(this.getClass());
              htSubs = ba.htSubs;
          }
          // In shell mode only CREATE is raised, and the method returns before class_globals.
          if (BA.isShellModeRuntimeCheck(ba)) {
              ba.raiseEvent2(null, true, "CREATE", true, "valnovio.FastPOS.configuration", ba);
              return;
          }
      }
      // Raises class_globals so every constant and collection field below gets its value before
      // _initialize goes on to use them.
      ba.raiseEvent2(null, true, "class_globals", false);
	}
public anywheresoftware.b4a.keywords.Common __c = null;
public valnovio.FastPOS.configuration._tconfig _config = null;
/**
 * Skin part IDs 1 to 19, assigned in _class_globals. _applyskin maps each to a switch case one
 * lower, and _getskincolor uses the same number as the Skin.csv row index.
 */
public int _skin_buttons = 0;
public int _skin_buttonsaccent = 0;
public int _skin_buttonslogin = 0;
public int _skin_partners = 0;
public int _skin_tables = 0;
public int _skin_groups = 0;
public int _skin_subgroups = 0;
public int _skin_items = 0;
public int _skin_action = 0;
public int _skin_menu = 0;
public int _skin_keyboard = 0;
public int _skin_masterpanel = 0;
public int _skin_splitterlines = 0;
public int _skin_labels = 0;
public int _skin_headers = 0;
public int _skin_modifiers = 0;
public int _skin_progressbar = 0;
public int _skin_tabulator = 0;
public int _skin_itemlist = 0;
/**
 * Set by _setlistviewcolors whenever an item-list skin is applied, so other code can read the last
 * item colours without holding the list view.
 */
public int _itemcolor = 0;
public int _itemfocusedcolor = 0;
public int _itempressedcolor = 0;
/**
 * Screen size categories 1 to 3 returned by _getscreensizecategory and matched in _getfontsize.
 */
public int _ss_small = 0;
public int _ss_medium = 0;
public int _ss_big = 0;
/**
 * Font slot indices 1 to 5. They index _fontsizes directly and pick the default sizes in
 * _getfontsize.
 */
public int _fs_small = 0;
public int _fs_medium = 0;
public int _fs_big = 0;
public int _fs_extrabig = 0;
public int _fs_action = 0;
/**
 * Slots 6 to 9 share the _fontsizes index space with the FS_ slots. _getfontsize has no
 * screen-size default for them.
 */
public int _tl_itemview = 0;
public int _tl_iteminfo = 0;
public int _tl_orderview = 0;
public int _tl_ordersinfo = 0;
/**
 * Rows loaded from Skin.csv. It is only read when IsInitialized is true, which happens once
 * _loadskintable has assigned the loaded list.
 */
public anywheresoftware.b4a.objects.collections.List _skintable = null;
/**
 * Per-device font size overrides indexed by the FS_ and TL_ constants. A value of 0 means no
 * override for that slot.
 */
public int[] _fontsizes = null;
/**
 * Maps 10-character zero-padded keys to server strings. It stays uninitialized unless the
 * OrderServers.csv asset exists, and _getserver checks for that.
 */
public anywheresoftware.b4a.objects.collections.Map _orderservers = null;
public String _filekey = "";
public valnovio.FastPOS.configuration._tgatewayinfo _gatewayinfo = null;
/**
 * Connection type codes 0 to 4 returned by _getconnectiontype, set in _class_globals.
 */
public int _ct_demo = 0;
public int _ct_sql = 0;
public int _ct_ftp = 0;
public int _ct_1c = 0;
public int _ct_samba = 0;
public anywheresoftware.b4a.samples.httputils2.httputils2service _httpservice = null;
public valnovio.FastPOS.main _main = null;
public valnovio.FastPOS.posscreen _posscreen = null;
public valnovio.FastPOS.servicescreen _servicescreen = null;
public valnovio.FastPOS.sales _sales = null;
public valnovio.FastPOS.licensescreen _licensescreen = null;
public valnovio.FastPOS.setupscreen _setupscreen = null;
public valnovio.FastPOS.databasesql _databasesql = null;
public valnovio.FastPOS.active _active = null;
public valnovio.FastPOS.logger _logger = null;
public valnovio.FastPOS.version _version = null;
/**
 * Converts a six-digit hex colour to an opaque Android colour int by parsing each two-character
 * pair in base 16. For example, "0078d5" gives r=0x00=0, g=0x78=120, b=0xd5=213, passed to
 * Colors.RGB(0,120,213).
 */
public int  _parsehexcolor(String _hex) throws Exception{
int _r = 0;
int _g = 0;
int _b = 0;
// parses an "RRGGBB" hex string
_r = 0;
_g = 0;
_b = 0;
// The input needs at least six characters, or substring throws. Characters after the sixth are
// ignored.
_r = anywheresoftware.b4a.keywords.Common.Bit.ParseInt(_hex.substring((int) (0),(int) (2)),(int) (16));
_g = anywheresoftware.b4a.keywords.Common.Bit.ParseInt(_hex.substring((int) (2),(int) (4)),(int) (16));
_b = anywheresoftware.b4a.keywords.Common.Bit.ParseInt(_hex.substring((int) (4),(int) (6)),(int) (16));
return anywheresoftware.b4a.keywords.Common.Colors.RGB(_r,_g,_b);
}
public int  _getconnectiontype() throws Exception{
if (_getserver().length()>6) { 
// _getserver is called again for each test, so each prefix check sees the value resolved through
// _orderservers, not the raw key.
if ((_getserver().toUpperCase()).substring((int) (0),(int) (6)).equals("SMB://")) { 
return _ct_samba;
 }else {
if ((_getserver().toUpperCase()).substring((int) (0),(int) (6)).equals("FTP://")) { 
return _ct_ftp;
 }else {
// Only five characters are compared here, because this prefix is one character shorter than the
// SMB and FTP ones.
if ((_getserver().toUpperCase()).substring((int) (0),(int) (5)).equals("1C://")) { 
return _ct_1c;
 }else {
// Any value longer than six characters without one of the three prefixes is treated as an SQL
// connection.
return _ct_sql;
 }
 }
 }
 }else {
// An empty server, or one of six characters or fewer, selects demo mode. This includes the empty
// string that _initialize and _setdefaultconfig store.
return _ct_demo;
 }
}
/**
 * Passed straight to setCornerRadius in _createstatedrawable, so it is 3 raw pixels, not scaled by
 * density like the progress bar's 2 dip.
 */
public int  _getcornerradius() throws Exception{
return (int) (3);
}
/**
 * Styles an input field (EditText, CheckBox) as the labels are styled, with the button padding.
 */
public String  _applytextskin(Object _this) throws Exception{
_applyskin(_this,_skin_labels);
_setviewpadding(_this);
return "";
}
/**
 * The gap left between neighbouring buttons, 4 dip.
 */
public int  _getbuttonmargin() throws Exception{
return anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4));
}
/**
 * Returns a font size for a slot: the device override when it is positive, otherwise the default
 * for the current screen category. For example, on a medium screen FS_ExtraBig (4) with
 * _fontsizes[4]==0 gives 25. An index outside 0 to 99 throws on the array access.
 */
public int  _getfontsize(int _fontindex) throws Exception{
int _fs = 0;
// sizes from DeviceModelConfig.csv take precedence over the defaults per screen size
if (_fontsizes[_fontindex]>0) { 
_fs = _fontsizes[_fontindex];
 }else {
// switchObjectToInt returns the position of the matching value, so _ss_small (1) selects case 0,
// _ss_medium case 1 and _ss_big case 2.
switch (BA.switchObjectToInt(_getscreensizecategory(),_ss_small,_ss_medium,_ss_big)) {
case 0: {
if (_fontindex==_fs_small) { 
_fs = (int) (12);};
if (_fontindex==_fs_medium) { 
_fs = (int) (16);};
if (_fontindex==_fs_big) { 
_fs = (int) (18);};
if (_fontindex==_fs_extrabig) { 
_fs = (int) (22);};
if (_fontindex==_fs_action) { 
_fs = (int) (15);};
 break; }
case 1: {
if (_fontindex==_fs_small) { 
_fs = (int) (13);};
if (_fontindex==_fs_medium) { 
_fs = (int) (16);};
if (_fontindex==_fs_big) { 
_fs = (int) (18);};
if (_fontindex==_fs_extrabig) { 
_fs = (int) (25);};
if (_fontindex==_fs_action) { 
_fs = (int) (18);};
 break; }
case 2: {
if (_fontindex==_fs_small) { 
_fs = (int) (13);};
if (_fontindex==_fs_medium) { 
_fs = (int) (16);};
if (_fontindex==_fs_big) { 
_fs = (int) (18);};
if (_fontindex==_fs_extrabig) { 
_fs = (int) (26);};
if (_fontindex==_fs_action) { 
_fs = (int) (18);};
 break; }
}
;
 };
// For TL_ slots without an override, no branch assigns _fs, so the result is 0.
return _fs;
}
/**
 * An empty LangID falls back to "EN". This is also the language _setdefaultconfig picks for
 * locales other than Russian and Bulgarian.
 */
public String  _getlangid() throws Exception{
if ((_config.LangID).equals("") == false) { 
return _config.LangID;
 }else {
return "EN";
 }
}
public int  _getlocationid() throws Exception{
return _config.LocationID;
}
public boolean  _getobjectnumeration() throws Exception{
return _config.ObjectNumeration;
}
public int  _getpartnerid() throws Exception{
return _config.PartnerID;
}
public int  _getprinterid() throws Exception{
return _config.PrinterID;
}
public String  _getprinterparameters() throws Exception{
return _config.PrinterParameters;
}
/**
 * Returns the configured server. When the stored value is exactly 10 characters and is a key in
 * _orderservers, it returns the mapped string instead.
 */
public String  _getserver() throws Exception{
String _s = "";
_s = _config.Server;
// a 10 character server value is a key into the order servers list
if (_s != null && _s.length()==10 && _orderservers.IsInitialized() && _orderservers.ContainsKey((Object)(_s))) { 
// For example, a stored Server of "0000000042" whose row was loaded by _loadorderservers returns
// that row's built string. A 10-character value with no entry is returned unchanged.
_s = BA.ObjectToString(_orderservers.Get((Object)(_s)));
 };
return _s;
}
public int  _getskinid() throws Exception{
return _config.SkinID;
}
public boolean  _getuseinternalstorage() throws Exception{
return _config.UseInternalStorage;
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
/**
 * Styles the given view for one skin part. The block for the current SkinID (0, 1 or 2) runs
 * first, then the Skin.csv block if that table is loaded, so Skin.csv colours replace the built-in
 * ones. With any other SkinID and no Skin.csv, nothing is applied. The view must be of the type
 * the chosen case casts to, or the cast throws.
 */
public String  _applyskin(Object _this,int _skinpart) throws Exception{
// built-in skin 0
if (_getskinid()==0) { 
// The part ID is matched against the _skin_ constants in order, so _skin_buttons (1) is case 0 and
// _skin_itemlist (19) is case 18. An unknown part, such as 0, matches no case and leaves the view
// unchanged.
switch (BA.switchObjectToInt(_skinpart,_skin_buttons,_skin_buttonsaccent,_skin_buttonslogin,_skin_partners,_skin_tables,_skin_groups,_skin_subgroups,_skin_items,_skin_action,_skin_menu,_skin_keyboard,_skin_masterpanel,_skin_splitterlines,_skin_labels,_skin_headers,_skin_modifiers,_skin_progressbar,_skin_tabulator,_skin_itemlist)) {
case 0: {
// Arguments are the text colour, then the normal, pressed and disabled gradient start and end
// colours, as _setbuttonstyle forwards them to _createstatedrawable.
_setbuttonstyle(((anywheresoftware.b4a.objects.ButtonWrapper)anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ButtonWrapper(), (android.widget.Button)(_this))),_parsehexcolor("ffffff"),_parsehexcolor("0078d5"),_parsehexcolor("07528c"),_parsehexcolor("3ac5ff"),_parsehexcolor("149cd5"),_parsehexcolor("113754"),_parsehexcolor("113754"));
 break; }
case 1: {
_setbuttonstyle(((anywheresoftware.b4a.objects.ButtonWrapper)anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ButtonWrapper(), (android.widget.Button)(_this))),_parsehexcolor("1e1e1e"),_parsehexcolor("c2f83e"),_parsehexcolor("91cc00"),_parsehexcolor("3ac5ff"),_parsehexcolor("149cd5"),_parsehexcolor("638b00"),_parsehexcolor("638b00"));
 break; }
case 2: {
_setbuttonstyle(((anywheresoftware.b4a.objects.ButtonWrapper)anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ButtonWrapper(), (android.widget.Button)(_this))),_parsehexcolor("ffffff"),_parsehexcolor("00668f"),_parsehexcolor("00445f"),_parsehexcolor("002d3f"),_parsehexcolor("002d3f"),_parsehexcolor("91cde6"),_parsehexcolor("91cde6"));
 break; }
case 3: {
_setbuttonstyle(((anywheresoftware.b4a.objects.ButtonWrapper)anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ButtonWrapper(), (android.widget.Button)(_this))),_parsehexcolor("ffffff"),_parsehexcolor("000000"),_parsehexcolor("002c50"),_parsehexcolor("00457c"),_parsehexcolor("000000"),_parsehexcolor("000000"),_parsehexcolor("000000"));
 break; }
case 4: {
_setbuttonstyle(((anywheresoftware.b4a.objects.ButtonWrapper)anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ButtonWrapper(), (android.widget.Button)(_this))),_parsehexcolor("ffffff"),_parsehexcolor("0078d5"),_parsehexcolor("07528c"),_parsehexcolor("021a30"),_parsehexcolor("04365c"),_parsehexcolor("07416d"),_parsehexcolor("07416d"));
 break; }
case 5: {
_setbuttonstyle(((anywheresoftware.b4a.objects.ButtonWrapper)anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ButtonWrapper(), (android.widget.Button)(_this))),_parsehexcolor("ffffff"),_parsehexcolor("0078d5"),_parsehexcolor("07528c"),_parsehexcolor("021a30"),_parsehexcolor("04365c"),_parsehexcolor("07416d"),_parsehexcolor("07416d"));
 break; }
case 6: {
_setbuttonstyle(((anywheresoftware.b4a.objects.ButtonWrapper)anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ButtonWrapper(), (android.widget.Button)(_this))),_parsehexcolor("000000"),_parsehexcolor("33b0ff"),_parsehexcolor("258dcf"),_parsehexcolor("b6ed2f"),_parsehexcolor("b6ed2f"),_parsehexcolor("2583cb"),_parsehexcolor("2583cb"));
 break; }
case 7: {
_setbuttonstyle(((anywheresoftware.b4a.objects.ButtonWrapper)anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ButtonWrapper(), (android.widget.Button)(_this))),_parsehexcolor("ffffff"),_parsehexcolor("0078d5"),_parsehexcolor("07528c"),_parsehexcolor("021a30"),_parsehexcolor("04365c"),_parsehexcolor("07416d"),_parsehexcolor("07416d"));
 break; }
case 8: {
_setbuttonstyle(((anywheresoftware.b4a.objects.ButtonWrapper)anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ButtonWrapper(), (android.widget.Button)(_this))),_parsehexcolor("ffffff"),_parsehexcolor("7ac611"),_parsehexcolor("4e9000"),_parsehexcolor("0db4e4"),_parsehexcolor("10caf2"),_parsehexcolor("668c08"),_parsehexcolor("668c08"));
 break; }
case 9: {
_setbuttonstyle(((anywheresoftware.b4a.objects.ButtonWrapper)anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ButtonWrapper(), (android.widget.Button)(_this))),_parsehexcolor("101010"),_parsehexcolor("c2f83e"),_parsehexcolor("91cc00"),_parsehexcolor("0db4e4"),_parsehexcolor("10caf2"),_parsehexcolor("668c08"),_parsehexcolor("668c08"));
 break; }
case 10: {
_setbuttonstyle(((anywheresoftware.b4a.objects.ButtonWrapper)anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ButtonWrapper(), (android.widget.Button)(_this))),_parsehexcolor("101010"),_parsehexcolor("ffffff"),_parsehexcolor("c3d1d7"),_parsehexcolor("abf000"),_parsehexcolor("abf000"),_parsehexcolor("6f6f6f"),_parsehexcolor("6f6f6f"));
 break; }
case 11: {
// The master panel gets a rounded three-state gradient. With equal start and end colours, its
// normal state is a flat colour.
_setpanelbackground(((anywheresoftware.b4a.objects.PanelWrapper)anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(_this))),_parsehexcolor("000000"),_parsehexcolor("000000"));
 break; }
case 12: {
_setpanelcolor(((anywheresoftware.b4a.objects.PanelWrapper)anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(_this))),_parsehexcolor("003455"));
 break; }
case 13: {
// Labels case: text colour, then the gradient start and end. The empty image name makes
// _setlabelstyle use a gradient, not a drawable resource.
_setlabelstyle(((anywheresoftware.b4a.objects.LabelWrapper)anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.LabelWrapper(), (android.widget.TextView)(_this))),_parsehexcolor("798fa4"),_parsehexcolor("000000"),_parsehexcolor("000000"),"");
 break; }
case 14: {
_setlabelstyle(((anywheresoftware.b4a.objects.LabelWrapper)anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.LabelWrapper(), (android.widget.TextView)(_this))),_parsehexcolor("ffffff"),_parsehexcolor("056ed0"),_parsehexcolor("056ed0"),"");
 break; }
case 15: {
_setpanelgradient(((anywheresoftware.b4a.objects.PanelWrapper)anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(_this))),_parsehexcolor("000000"),_parsehexcolor("000000"));
 break; }
case 16: {
_setprogressbarstyle(((anywheresoftware.b4a.objects.ProgressBarWrapper)anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ProgressBarWrapper(), (android.widget.ProgressBar)(_this))),_parsehexcolor("00fcff"),_parsehexcolor("00bdd0"));
 break; }
case 17: {
// Tab strip colours in _settabcolors order: background, pressed background, centre line, text and
// centre text.
_settabcolors(((de.amberhome.viewpager.AHViewPagerTabs)anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new de.amberhome.viewpager.AHViewPagerTabs(), (de.amberhome.viewpager.ViewPagerTabs)(_this))),_parsehexcolor("000000"),_parsehexcolor("032a40"),_parsehexcolor("00a1ff"),_parsehexcolor("0d71ad"),_parsehexcolor("ffffff"));
 break; }
case 18: {
// The item list is cast directly to customlistview and is not wrapped, because _setlistviewcolors
// writes its fields.
_setlistviewcolors(((valnovio.FastPOS.customlistview)(_this)),_parsehexcolor("ffffff"),_parsehexcolor("000000"),_parsehexcolor("041f35"),_parsehexcolor("226099"),_parsehexcolor("b8ff09"));
 break; }
}
;
 };
// built-in skin 1
if (_getskinid()==1) { 
switch (BA.switchObjectToInt(_skinpart,_skin_buttons,_skin_buttonsaccent,_skin_buttonslogin,_skin_partners,_skin_tables,_skin_groups,_skin_subgroups,_skin_items,_skin_action,_skin_menu,_skin_keyboard,_skin_masterpanel,_skin_splitterlines,_skin_labels,_skin_headers,_skin_modifiers,_skin_progressbar,_skin_tabulator,_skin_itemlist)) {
case 0: {
_setbuttonstyle(((anywheresoftware.b4a.objects.ButtonWrapper)anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ButtonWrapper(), (android.widget.Button)(_this))),_parsehexcolor("000000"),_parsehexcolor("b4f200"),_parsehexcolor("91cc00"),_parsehexcolor("d2ff63"),_parsehexcolor("d2ff63"),_parsehexcolor("789828"),_parsehexcolor("789828"));
 break; }
case 1: {
_setbuttonstyle(((anywheresoftware.b4a.objects.ButtonWrapper)anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ButtonWrapper(), (android.widget.Button)(_this))),_parsehexcolor("ffffff"),_parsehexcolor("d842ae"),_parsehexcolor("b01285"),_parsehexcolor("d2ff63"),_parsehexcolor("d2ff63"),_parsehexcolor("7f2b68"),_parsehexcolor("7f2b68"));
 break; }
case 2: {
_setbuttonstyle(((anywheresoftware.b4a.objects.ButtonWrapper)anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ButtonWrapper(), (android.widget.Button)(_this))),_parsehexcolor("ffffff"),_parsehexcolor("494949"),_parsehexcolor("121212"),_parsehexcolor("121212"),_parsehexcolor("121212"),_parsehexcolor("91cde6"),_parsehexcolor("91cde6"));
 break; }
case 3: {
_setbuttonstyle(((anywheresoftware.b4a.objects.ButtonWrapper)anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ButtonWrapper(), (android.widget.Button)(_this))),_parsehexcolor("ffffff"),_parsehexcolor("545454"),_parsehexcolor("313131"),_parsehexcolor("1c1c1c"),_parsehexcolor("3c3c3c"),_parsehexcolor("000000"),_parsehexcolor("000000"));
 break; }
case 4: {
_setbuttonstyle(((anywheresoftware.b4a.objects.ButtonWrapper)anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ButtonWrapper(), (android.widget.Button)(_this))),_parsehexcolor("000000"),_parsehexcolor("b4f200"),_parsehexcolor("91cc00"),_parsehexcolor("548a06"),_parsehexcolor("62a304"),_parsehexcolor("7ab219"),_parsehexcolor("7ab219"));
 break; }
case 5: {
_setbuttonstyle(((anywheresoftware.b4a.objects.ButtonWrapper)anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ButtonWrapper(), (android.widget.Button)(_this))),_parsehexcolor("000000"),_parsehexcolor("b4f200"),_parsehexcolor("91cc00"),_parsehexcolor("548a06"),_parsehexcolor("62a304"),_parsehexcolor("7ab219"),_parsehexcolor("7ab219"));
 break; }
case 6: {
_setbuttonstyle(((anywheresoftware.b4a.objects.ButtonWrapper)anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ButtonWrapper(), (android.widget.Button)(_this))),_parsehexcolor("ffffff"),_parsehexcolor("80bd00"),_parsehexcolor("529306"),_parsehexcolor("305400"),_parsehexcolor("457302"),_parsehexcolor("4c7d25"),_parsehexcolor("4c7d25"));
 break; }
case 7: {
_setbuttonstyle(((anywheresoftware.b4a.objects.ButtonWrapper)anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ButtonWrapper(), (android.widget.Button)(_this))),_parsehexcolor("000000"),_parsehexcolor("b4f200"),_parsehexcolor("91cc00"),_parsehexcolor("548a06"),_parsehexcolor("62a304"),_parsehexcolor("7ab219"),_parsehexcolor("7ab219"));
 break; }
case 8: {
_setbuttonstyle(((anywheresoftware.b4a.objects.ButtonWrapper)anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ButtonWrapper(), (android.widget.Button)(_this))),_parsehexcolor("ffffff"),_parsehexcolor("dc4cb4"),_parsehexcolor("b5268e"),_parsehexcolor("840c63"),_parsehexcolor("9e207c"),_parsehexcolor("5b5b5b"),_parsehexcolor("5b5b5b"));
 break; }
case 9: {
_setbuttonstyle(((anywheresoftware.b4a.objects.ButtonWrapper)anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ButtonWrapper(), (android.widget.Button)(_this))),_parsehexcolor("ffffff"),_parsehexcolor("8a0967"),_parsehexcolor("5e0345"),_parsehexcolor("d11b9f"),_parsehexcolor("99006f"),_parsehexcolor("5b5b5b"),_parsehexcolor("5b5b5b"));
 break; }
case 10: {
_setbuttonstyle(((anywheresoftware.b4a.objects.ButtonWrapper)anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ButtonWrapper(), (android.widget.Button)(_this))),_parsehexcolor("101010"),_parsehexcolor("ffffff"),_parsehexcolor("c3d1d7"),_parsehexcolor("ff67e8"),_parsehexcolor("ff67e8"),_parsehexcolor("717171"),_parsehexcolor("717171"));
 break; }
case 11: {
_setpanelbackground(((anywheresoftware.b4a.objects.PanelWrapper)anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(_this))),_parsehexcolor("161616"),_parsehexcolor("161616"));
 break; }
case 12: {
_setpanelcolor(((anywheresoftware.b4a.objects.PanelWrapper)anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(_this))),_parsehexcolor("000000"));
 break; }
case 13: {
_setlabelstyle(((anywheresoftware.b4a.objects.LabelWrapper)anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.LabelWrapper(), (android.widget.TextView)(_this))),_parsehexcolor("a6a6a6"),_parsehexcolor("161616"),_parsehexcolor("161616"),"");
 break; }
case 14: {
_setlabelstyle(((anywheresoftware.b4a.objects.LabelWrapper)anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.LabelWrapper(), (android.widget.TextView)(_this))),_parsehexcolor("ffffff"),_parsehexcolor("81ad00"),_parsehexcolor("81ad00"),"");
 break; }
case 15: {
_setpanelgradient(((anywheresoftware.b4a.objects.PanelWrapper)anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(_this))),_parsehexcolor("161616"),_parsehexcolor("161616"));
 break; }
case 16: {
_setprogressbarstyle(((anywheresoftware.b4a.objects.ProgressBarWrapper)anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ProgressBarWrapper(), (android.widget.ProgressBar)(_this))),_parsehexcolor("00fcff"),_parsehexcolor("00bdd0"));
 break; }
case 17: {
_settabcolors(((de.amberhome.viewpager.AHViewPagerTabs)anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new de.amberhome.viewpager.AHViewPagerTabs(), (de.amberhome.viewpager.ViewPagerTabs)(_this))),_parsehexcolor("161616"),_parsehexcolor("545454"),_parsehexcolor("df38b1"),_parsehexcolor("666666"),_parsehexcolor("ffffff"));
 break; }
case 18: {
_setlistviewcolors(((valnovio.FastPOS.customlistview)(_this)),_parsehexcolor("ffffff"),_parsehexcolor("161616"),_parsehexcolor("525252"),_parsehexcolor("666666"),_parsehexcolor("fb3cc7"));
 break; }
}
;
 };
// built-in skin 2: buttons use drawable resources
if (_getskinid()==2) { 
switch (BA.switchObjectToInt(_skinpart,_skin_buttons,_skin_buttonsaccent,_skin_buttonslogin,_skin_partners,_skin_tables,_skin_groups,_skin_subgroups,_skin_items,_skin_action,_skin_menu,_skin_keyboard,_skin_masterpanel,_skin_splitterlines,_skin_labels,_skin_headers,_skin_modifiers,_skin_progressbar,_skin_tabulator,_skin_itemlist)) {
case 0: {
// Skin 2 styles buttons with drawable resources looked up by name, so each named resource must
// exist in the app's R.drawable. The first argument is still the text colour.
_setbuttonbackground(((anywheresoftware.b4a.objects.ButtonWrapper)anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ButtonWrapper(), (android.widget.Button)(_this))),_parsehexcolor("ffffff"),"button_background","button_pressed","button_disabled","button_focused","button_focuseddisabled");
 break; }
case 1: {
_setbuttonbackground(((anywheresoftware.b4a.objects.ButtonWrapper)anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ButtonWrapper(), (android.widget.Button)(_this))),_parsehexcolor("000000"),"buttonaccent_background","buttonaccent_pressed","buttonaccent_disabled","buttonaccent_focused","buttonaccent_focuseddisabled");
 break; }
case 2: {
_setbuttonbackground(((anywheresoftware.b4a.objects.ButtonWrapper)anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ButtonWrapper(), (android.widget.Button)(_this))),_parsehexcolor("ffffff"),"buttonlogin_background","buttonlogin_pressed","buttonlogin_disabled","buttonlogin_focused","buttonlogin_focuseddisabled");
 break; }
case 3: {
_setbuttonbackground(((anywheresoftware.b4a.objects.ButtonWrapper)anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ButtonWrapper(), (android.widget.Button)(_this))),_parsehexcolor("ffffff"),"partners_background","partners_pressed","partners_disabled","partners_focused","partners_focuseddisabled");
 break; }
case 4: {
_setbuttonbackground(((anywheresoftware.b4a.objects.ButtonWrapper)anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ButtonWrapper(), (android.widget.Button)(_this))),_parsehexcolor("ffffff"),"tables_background","tables_pressed","tables_disabled","tables_focused","tables_focuseddisabled");
 break; }
case 5: {
_setbuttonbackground(((anywheresoftware.b4a.objects.ButtonWrapper)anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ButtonWrapper(), (android.widget.Button)(_this))),_parsehexcolor("ffffff"),"groups_background","groups_pressed","groups_disabled","groups_focused","groups_focuseddisabled");
 break; }
case 6: {
_setbuttonbackground(((anywheresoftware.b4a.objects.ButtonWrapper)anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ButtonWrapper(), (android.widget.Button)(_this))),_parsehexcolor("000000"),"subgroups_background","subgroups_pressed","subgroups_disabled","subgroups_focused","subgroups_focuseddisabled");
 break; }
case 7: {
_setbuttonbackground(((anywheresoftware.b4a.objects.ButtonWrapper)anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ButtonWrapper(), (android.widget.Button)(_this))),_parsehexcolor("ffffff"),"items_background","items_pressed","items_disabled","items_focused","items_focuseddisabled");
 break; }
case 8: {
_setbuttonbackground(((anywheresoftware.b4a.objects.ButtonWrapper)anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ButtonWrapper(), (android.widget.Button)(_this))),_parsehexcolor("000000"),"action_background","action_pressed","action_disabled","action_focused","action_focuseddisabled");
 break; }
case 9: {
_setbuttonbackground(((anywheresoftware.b4a.objects.ButtonWrapper)anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ButtonWrapper(), (android.widget.Button)(_this))),_parsehexcolor("000000"),"menu_background","menu_pressed","menu_disabled","menu_focused","menu_focuseddisabled");
 break; }
case 10: {
_setbuttonbackground(((anywheresoftware.b4a.objects.ButtonWrapper)anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ButtonWrapper(), (android.widget.Button)(_this))),_parsehexcolor("000000"),"keyboard_background","keyboard_pressed","keyboard_disabled","keyboard_focused","keyboard_focuseddisabled");
 break; }
case 11: {
_setpanelbackground(((anywheresoftware.b4a.objects.PanelWrapper)anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(_this))),_parsehexcolor("000000"),_parsehexcolor("000000"));
 break; }
case 12: {
_setpanelcolor(((anywheresoftware.b4a.objects.PanelWrapper)anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(_this))),_parsehexcolor("0f0f0f"));
 break; }
case 13: {
_setlabelstyle(((anywheresoftware.b4a.objects.LabelWrapper)anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.LabelWrapper(), (android.widget.TextView)(_this))),_parsehexcolor("92a7ae"),_parsehexcolor("000000"),_parsehexcolor("000000"),"");
 break; }
case 14: {
_setlabelstyle(((anywheresoftware.b4a.objects.LabelWrapper)anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.LabelWrapper(), (android.widget.TextView)(_this))),_parsehexcolor("ffffff"),_parsehexcolor("0042d7"),_parsehexcolor("0042d7"),"");
 break; }
case 15: {
_setpanelgradient(((anywheresoftware.b4a.objects.PanelWrapper)anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(_this))),_parsehexcolor("000000"),_parsehexcolor("000000"));
 break; }
case 16: {
_setprogressbarstyle(((anywheresoftware.b4a.objects.ProgressBarWrapper)anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ProgressBarWrapper(), (android.widget.ProgressBar)(_this))),_parsehexcolor("00baff"),_parsehexcolor("0079c9"));
 break; }
case 17: {
_settabcolors(((de.amberhome.viewpager.AHViewPagerTabs)anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new de.amberhome.viewpager.AHViewPagerTabs(), (de.amberhome.viewpager.ViewPagerTabs)(_this))),_parsehexcolor("000000"),_parsehexcolor("484848"),_parsehexcolor("ffae00"),_parsehexcolor("666666"),_parsehexcolor("ffffff"));
 break; }
case 18: {
_setlistviewcolors(((valnovio.FastPOS.customlistview)(_this)),_parsehexcolor("ffffff"),_parsehexcolor("000000"),_parsehexcolor("525252"),_parsehexcolor("666666"),_parsehexcolor("ffae00"));
 break; }
}
;
 };
// colours from Skin.csv, applied over the built-in skin
if (_skintable.IsInitialized()) { 
switch (BA.switchObjectToInt(_skinpart,_skin_buttons,_skin_buttonsaccent,_skin_buttonslogin,_skin_partners,_skin_tables,_skin_groups,_skin_subgroups,_skin_items,_skin_action,_skin_menu,_skin_keyboard,_skin_masterpanel,_skin_splitterlines,_skin_labels,_skin_headers,_skin_modifiers,_skin_progressbar,_skin_tabulator,_skin_itemlist)) {
case 0: {
// Columns 1 to 7 of the part's row fill the same seven slots as the built-in button palettes:
// text, normal, pressed and disabled colours.
_setbuttonstyle(((anywheresoftware.b4a.objects.ButtonWrapper)anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ButtonWrapper(), (android.widget.Button)(_this))),_getskincolor(_skinpart,(int) (1)),_getskincolor(_skinpart,(int) (2)),_getskincolor(_skinpart,(int) (3)),_getskincolor(_skinpart,(int) (4)),_getskincolor(_skinpart,(int) (5)),_getskincolor(_skinpart,(int) (6)),_getskincolor(_skinpart,(int) (7)));
 break; }
case 1: {
_setbuttonstyle(((anywheresoftware.b4a.objects.ButtonWrapper)anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ButtonWrapper(), (android.widget.Button)(_this))),_getskincolor(_skinpart,(int) (1)),_getskincolor(_skinpart,(int) (2)),_getskincolor(_skinpart,(int) (3)),_getskincolor(_skinpart,(int) (4)),_getskincolor(_skinpart,(int) (5)),_getskincolor(_skinpart,(int) (6)),_getskincolor(_skinpart,(int) (7)));
 break; }
case 2: {
_setbuttonstyle(((anywheresoftware.b4a.objects.ButtonWrapper)anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ButtonWrapper(), (android.widget.Button)(_this))),_getskincolor(_skinpart,(int) (1)),_getskincolor(_skinpart,(int) (2)),_getskincolor(_skinpart,(int) (3)),_getskincolor(_skinpart,(int) (4)),_getskincolor(_skinpart,(int) (5)),_getskincolor(_skinpart,(int) (6)),_getskincolor(_skinpart,(int) (7)));
 break; }
case 3: {
_setbuttonstyle(((anywheresoftware.b4a.objects.ButtonWrapper)anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ButtonWrapper(), (android.widget.Button)(_this))),_getskincolor(_skinpart,(int) (1)),_getskincolor(_skinpart,(int) (2)),_getskincolor(_skinpart,(int) (3)),_getskincolor(_skinpart,(int) (4)),_getskincolor(_skinpart,(int) (5)),_getskincolor(_skinpart,(int) (6)),_getskincolor(_skinpart,(int) (7)));
 break; }
case 4: {
_setbuttonstyle(((anywheresoftware.b4a.objects.ButtonWrapper)anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ButtonWrapper(), (android.widget.Button)(_this))),_getskincolor(_skinpart,(int) (1)),_getskincolor(_skinpart,(int) (2)),_getskincolor(_skinpart,(int) (3)),_getskincolor(_skinpart,(int) (4)),_getskincolor(_skinpart,(int) (5)),_getskincolor(_skinpart,(int) (6)),_getskincolor(_skinpart,(int) (7)));
 break; }
case 5: {
_setbuttonstyle(((anywheresoftware.b4a.objects.ButtonWrapper)anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ButtonWrapper(), (android.widget.Button)(_this))),_getskincolor(_skinpart,(int) (1)),_getskincolor(_skinpart,(int) (2)),_getskincolor(_skinpart,(int) (3)),_getskincolor(_skinpart,(int) (4)),_getskincolor(_skinpart,(int) (5)),_getskincolor(_skinpart,(int) (6)),_getskincolor(_skinpart,(int) (7)));
 break; }
case 6: {
_setbuttonstyle(((anywheresoftware.b4a.objects.ButtonWrapper)anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ButtonWrapper(), (android.widget.Button)(_this))),_getskincolor(_skinpart,(int) (1)),_getskincolor(_skinpart,(int) (2)),_getskincolor(_skinpart,(int) (3)),_getskincolor(_skinpart,(int) (4)),_getskincolor(_skinpart,(int) (5)),_getskincolor(_skinpart,(int) (6)),_getskincolor(_skinpart,(int) (7)));
 break; }
case 7: {
_setbuttonstyle(((anywheresoftware.b4a.objects.ButtonWrapper)anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ButtonWrapper(), (android.widget.Button)(_this))),_getskincolor(_skinpart,(int) (1)),_getskincolor(_skinpart,(int) (2)),_getskincolor(_skinpart,(int) (3)),_getskincolor(_skinpart,(int) (4)),_getskincolor(_skinpart,(int) (5)),_getskincolor(_skinpart,(int) (6)),_getskincolor(_skinpart,(int) (7)));
 break; }
case 8: {
_setbuttonstyle(((anywheresoftware.b4a.objects.ButtonWrapper)anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ButtonWrapper(), (android.widget.Button)(_this))),_getskincolor(_skinpart,(int) (1)),_getskincolor(_skinpart,(int) (2)),_getskincolor(_skinpart,(int) (3)),_getskincolor(_skinpart,(int) (4)),_getskincolor(_skinpart,(int) (5)),_getskincolor(_skinpart,(int) (6)),_getskincolor(_skinpart,(int) (7)));
 break; }
case 9: {
_setbuttonstyle(((anywheresoftware.b4a.objects.ButtonWrapper)anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ButtonWrapper(), (android.widget.Button)(_this))),_getskincolor(_skinpart,(int) (1)),_getskincolor(_skinpart,(int) (2)),_getskincolor(_skinpart,(int) (3)),_getskincolor(_skinpart,(int) (4)),_getskincolor(_skinpart,(int) (5)),_getskincolor(_skinpart,(int) (6)),_getskincolor(_skinpart,(int) (7)));
 break; }
case 10: {
_setbuttonstyle(((anywheresoftware.b4a.objects.ButtonWrapper)anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ButtonWrapper(), (android.widget.Button)(_this))),_getskincolor(_skinpart,(int) (1)),_getskincolor(_skinpart,(int) (2)),_getskincolor(_skinpart,(int) (3)),_getskincolor(_skinpart,(int) (4)),_getskincolor(_skinpart,(int) (5)),_getskincolor(_skinpart,(int) (6)),_getskincolor(_skinpart,(int) (7)));
 break; }
case 11: {
// Panels, labels, the progress bar, tabs and the item list read only as many columns as their
// helper takes: two, one, three, two, five and five.
_setpanelbackground(((anywheresoftware.b4a.objects.PanelWrapper)anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(_this))),_getskincolor(_skinpart,(int) (1)),_getskincolor(_skinpart,(int) (2)));
 break; }
case 12: {
_setpanelcolor(((anywheresoftware.b4a.objects.PanelWrapper)anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(_this))),_getskincolor(_skinpart,(int) (1)));
 break; }
case 13: {
_setlabelstyle(((anywheresoftware.b4a.objects.LabelWrapper)anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.LabelWrapper(), (android.widget.TextView)(_this))),_getskincolor(_skinpart,(int) (1)),_getskincolor(_skinpart,(int) (2)),_getskincolor(_skinpart,(int) (3)),"");
 break; }
case 14: {
_setlabelstyle(((anywheresoftware.b4a.objects.LabelWrapper)anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.LabelWrapper(), (android.widget.TextView)(_this))),_getskincolor(_skinpart,(int) (1)),_getskincolor(_skinpart,(int) (2)),_getskincolor(_skinpart,(int) (3)),"");
 break; }
case 15: {
_setpanelgradient(((anywheresoftware.b4a.objects.PanelWrapper)anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(_this))),_getskincolor(_skinpart,(int) (1)),_getskincolor(_skinpart,(int) (2)));
 break; }
case 16: {
_setprogressbarstyle(((anywheresoftware.b4a.objects.ProgressBarWrapper)anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ProgressBarWrapper(), (android.widget.ProgressBar)(_this))),_getskincolor(_skinpart,(int) (1)),_getskincolor(_skinpart,(int) (2)));
 break; }
case 17: {
_settabcolors(((de.amberhome.viewpager.AHViewPagerTabs)anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new de.amberhome.viewpager.AHViewPagerTabs(), (de.amberhome.viewpager.ViewPagerTabs)(_this))),_getskincolor(_skinpart,(int) (1)),_getskincolor(_skinpart,(int) (2)),_getskincolor(_skinpart,(int) (3)),_getskincolor(_skinpart,(int) (4)),_getskincolor(_skinpart,(int) (5)));
 break; }
case 18: {
_setlistviewcolors(((valnovio.FastPOS.customlistview)(_this)),_getskincolor(_skinpart,(int) (1)),_getskincolor(_skinpart,(int) (2)),_getskincolor(_skinpart,(int) (3)),_getskincolor(_skinpart,(int) (4)),_getskincolor(_skinpart,(int) (5)));
 break; }
}
;
 };
return "";
}
/**
 * Sets every constant and fresh collection. _skintable and _orderservers are created here but only
 * become initialized when a CSV is actually loaded.
 */
public String  _class_globals() throws Exception{
_config = new valnovio.FastPOS.configuration._tconfig();
_skin_buttons = (int) (1);
_skin_buttonsaccent = (int) (2);
_skin_buttonslogin = (int) (3);
_skin_partners = (int) (4);
_skin_tables = (int) (5);
_skin_groups = (int) (6);
_skin_subgroups = (int) (7);
_skin_items = (int) (8);
_skin_action = (int) (9);
_skin_menu = (int) (10);
_skin_keyboard = (int) (11);
_skin_masterpanel = (int) (12);
_skin_splitterlines = (int) (13);
_skin_labels = (int) (14);
_skin_headers = (int) (15);
_skin_modifiers = (int) (16);
_skin_progressbar = (int) (17);
_skin_tabulator = (int) (18);
_skin_itemlist = (int) (19);
_itemcolor = 0;
_itemfocusedcolor = 0;
_itempressedcolor = 0;
_ss_small = (int) (1);
_ss_medium = (int) (2);
_ss_big = (int) (3);
_fs_small = (int) (1);
_fs_medium = (int) (2);
_fs_big = (int) (3);
_fs_extrabig = (int) (4);
_fs_action = (int) (5);
_tl_itemview = (int) (6);
_tl_iteminfo = (int) (7);
_tl_orderview = (int) (8);
_tl_ordersinfo = (int) (9);
_skintable = new anywheresoftware.b4a.objects.collections.List();
// 100 slots, all 0, so a slot counts as overridden only once DeviceModelConfig.csv has written a
// positive value into it.
_fontsizes = new int[(int) (100)];
_orderservers = new anywheresoftware.b4a.objects.collections.Map();
_filekey = "FILE_KEY_PLACEHOLDER";
_gatewayinfo = new valnovio.FastPOS.configuration._tgatewayinfo();
// Demo is 0 to match the short-server case in _getconnectiontype.
_ct_demo = (int) (0);
_ct_sql = (int) (1);
_ct_ftp = (int) (2);
_ct_1c = (int) (3);
_ct_samba = (int) (4);
return "";
}
/**
 * Like _getfontsize, but the caller supplies the fallback, so TL_ slots can get a non-zero size
 * when no override exists.
 */
public int  _getfontsizeordefault(int _fontindex,int _default) throws Exception{
if (_fontsizes[_fontindex]>0) { 
return _fontsizes[_fontindex];
 }else {
return _default;
 }
}
/**
 * Builds a three-state background from three top-to-bottom gradients with the same corner radius.
 * The "focused" pair is the one drawn while pressed.
 */
public anywheresoftware.b4a.objects.drawable.StateListDrawable  _createstatedrawable(int _colorstart,int _colorend,int _colorstartfocused,int _colorendfocused,int _colorstartdisabled,int _colorenddisabled) throws Exception{
anywheresoftware.b4a.objects.drawable.GradientDrawable _gd = null;
anywheresoftware.b4a.objects.drawable.GradientDrawable _gdpressed = null;
anywheresoftware.b4a.objects.drawable.GradientDrawable _gddisabled = null;
anywheresoftware.b4a.objects.drawable.StateListDrawable _sd = null;
_gd = new anywheresoftware.b4a.objects.drawable.GradientDrawable();
_gdpressed = new anywheresoftware.b4a.objects.drawable.GradientDrawable();
_gddisabled = new anywheresoftware.b4a.objects.drawable.GradientDrawable();
_gd.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[]{_colorstart,_colorend});
_gd.setCornerRadius((float) (_getcornerradius()));
_gdpressed.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[]{_colorstartfocused,_colorendfocused});
_gdpressed.setCornerRadius((float) (_getcornerradius()));
_gddisabled.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[]{_colorstartdisabled,_colorenddisabled});
_gddisabled.setCornerRadius((float) (_getcornerradius()));
_sd = new anywheresoftware.b4a.objects.drawable.StateListDrawable();
_sd.Initialize();
// enabled and not pressed / pressed / disabled
_sd.AddState2(new int[]{android.R.attr.state_enabled,-android.R.attr.state_pressed}, (android.graphics.drawable.Drawable)(_gd.getObject()));
_sd.AddState2(new int[]{android.R.attr.state_pressed}, (android.graphics.drawable.Drawable)(_gdpressed.getObject()));
_sd.AddState2(new int[]{-android.R.attr.state_enabled}, (android.graphics.drawable.Drawable)(_gddisabled.getObject()));
return _sd;
}
public anywheresoftware.b4a.objects.drawable.StateListDrawable  _creategradient(int _colorstart,int _colorend) throws Exception{
// The pressed and disabled pairs are 0, which is a fully transparent colour, so only the enabled,
// unpressed state shows a visible gradient.
return _createstatedrawable(_colorstart,_colorend,(int) (0),(int) (0),(int) (0),(int) (0));
}
/**
 * Loads everything the getters and _applyskin rely on. The order matters: _loadorderservers must
 * run before _getserver, which resolves keys through the map, and _loadconfig needs _main._license
 * to be available.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
anywheresoftware.b4a.objects.StringUtils _stru = null;
anywheresoftware.b4a.phone.Phone _phone1 = null;
anywheresoftware.b4a.objects.collections.List _table = null;
String[] _ro = null;
_stru = new anywheresoftware.b4a.objects.StringUtils();
_phone1 = new anywheresoftware.b4a.phone.Phone();
_table = new anywheresoftware.b4a.objects.collections.List();
// The order matters. _loadorderservers must run before _getserver, which resolves keys through the
// map, and _loadconfig needs _main._license to be available.
_gatewayinfo.Initialize();
_loadconfig();
_loadskintable();
_loadorderservers();
// Replaces a null Server or PrinterParameters read from the file with empty strings, so
// _getconnectiontype and _getserver can call length() and substring on them.
if (_getserver()== null) { 
_setserver("");};
if (_getprinterparameters()== null) { 
_setprinterparameters("");};
// per device model overrides, external file first, then the bundled asset
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),_version.getDirectory(getActivityBA())+"/DeviceModelConfig.csv")) { 
_table = _stru.LoadCSV(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),_version.getDirectory(getActivityBA())+"/DeviceModelConfig.csv",BA.ObjectToChar(";"));
 }else {
_table = _stru.LoadCSV(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"DeviceModelConfig.csv",BA.ObjectToChar(";"));
 };
{
final anywheresoftware.b4a.BA.IterableList group16 = _table;
final int groupLen16 = group16.getSize()
;int index16 = 0;
;
for (; index16 < groupLen16;index16++){
// Each row is model name in column 0, slot name in column 1 and size in column 2, separated by
// semicolons.
_ro = (String[])(group16.Get(index16));
// The && short-circuits, so column 2 is parsed only for rows of this device's model. A non-numeric
// size on a matching row throws out of _initialize. Sizes of 0 or below are skipped.
if ((_ro[(int) (0)]).equals(_phone1.getModel()) && Double.parseDouble(_ro[(int) (2)])>0) { 
// Slot names are matched exactly and case-sensitively. Unknown names are ignored, and a later row
// for the same slot overwrites an earlier one.
switch (BA.switchObjectToInt(_ro[(int) (1)],"FS_Small","FS_Medium","FS_Big","FS_ExtraBig","FS_Action","TL_ItemView","TL_ItemInfo","TL_OrderView","TL_OrdersInfo")) {
case 0: {
// The size is truncated toward zero, so "14.7" is stored as 14.
_fontsizes[_fs_small] = (int) (Double.parseDouble(_ro[(int) (2)]));
 break; }
case 1: {
_fontsizes[_fs_medium] = (int) (Double.parseDouble(_ro[(int) (2)]));
 break; }
case 2: {
_fontsizes[_fs_big] = (int) (Double.parseDouble(_ro[(int) (2)]));
 break; }
case 3: {
_fontsizes[_fs_extrabig] = (int) (Double.parseDouble(_ro[(int) (2)]));
 break; }
case 4: {
_fontsizes[_fs_action] = (int) (Double.parseDouble(_ro[(int) (2)]));
 break; }
case 5: {
_fontsizes[_tl_itemview] = (int) (Double.parseDouble(_ro[(int) (2)]));
 break; }
case 6: {
_fontsizes[_tl_iteminfo] = (int) (Double.parseDouble(_ro[(int) (2)]));
 break; }
case 7: {
_fontsizes[_tl_orderview] = (int) (Double.parseDouble(_ro[(int) (2)]));
 break; }
case 8: {
_fontsizes[_tl_ordersinfo] = (int) (Double.parseDouble(_ro[(int) (2)]));
 break; }
}
;
 };
 }
};
return "";
}
/**
 * Finds a JPEG for the current skin, checking four paths in order and stopping at the first file
 * that exists.
 */
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper  _getskinbitmap(String _filename) throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp = null;
_bmp = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
// skin specific file first, then the generic one; external directory before assets
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),_version.getDirectory(getActivityBA())+"/"+_filename+BA.NumberToString((_config.SkinID+1))+".jpg")) { 
// For example, filename "Logo" with SkinID 1 first tries "Logo2.jpg" in the external app
// directory, then "Logo.jpg" there, then the same two names in the assets.
_bmp = anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),_version.getDirectory(getActivityBA())+"/"+_filename+BA.NumberToString((_config.SkinID+1))+".jpg");
 }else 
{ 
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),_version.getDirectory(getActivityBA())+"/"+_filename+".jpg")) { 
_bmp = anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),_version.getDirectory(getActivityBA())+"/"+_filename+".jpg");
 }else 
{ 
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_filename+BA.NumberToString((_config.SkinID+1))+".jpg")) { 
_bmp = anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_filename+BA.NumberToString((_config.SkinID+1))+".jpg");
 }else 
{ 
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_filename+".jpg")) { 
_bmp = anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_filename+".jpg");
 }else {
_bmp.Initialize("","");
 }}}}
;
return _bmp;
}
/**
 * Reads three objects one after another: license, owner info, then settings. Each read starts at
 * the position where the previous one ended.
 */
public String  _loadconfig() throws Exception{
anywheresoftware.b4a.randomaccessfile.RandomAccessFile _rf = null;
_rf = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
try { 
_rf.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"Example FastPOS.config",anywheresoftware.b4a.keywords.Common.False);
_main._license._license = (valnovio.FastPOS.licenseclass._tlicense)(_rf.ReadObject(0));
_main._license._ownerinfo = (valnovio.FastPOS.licenseclass._townerinfo)(_rf.ReadObject(_rf.CurrentPosition));
// _config is assigned only after both license reads succeed. If any read fails, it keeps its
// earlier value until _setdefaultconfig overwrites the fields.
_config = (valnovio.FastPOS.configuration._tconfig)(_rf.ReadObject(_rf.CurrentPosition));
 } 
       catch (Exception e) {
			// Any failure, whether the file is missing or cannot be read or cast, falls through to
			// the defaults below.
			ba.setLastException(e);
// unreadable or missing file: write a fresh default configuration
_setdefaultconfig();
// Saving also writes the License and Owner currently held by _main._license, so those are
// rewritten too when the config could not be read.
_saveconfig();
 };
// Closes the file on both the success and the failure path.
_rf.Close();
return "";
}
/**
 * Fills _config with first-run values. It picks the language from the device's default locale and
 * uses an empty server, which _getconnectiontype treats as demo.
 */
public String  _setdefaultconfig() throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
String _langid = "";
_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
_langid = "";
// language of the device's default locale
_r.Target = _r.RunStaticMethod("java.util.Locale","getDefault",(Object[])(anywheresoftware.b4a.keywords.Common.Null),(String[])(anywheresoftware.b4a.keywords.Common.Null));
// getLanguage returns lower-case codes, so "ru" becomes "RU", "bg" becomes "BG", and every other
// language, "en" included, becomes "EN".
switch (BA.switchObjectToInt(_r.RunMethod("getLanguage"),"en","ru","bg")) {
case 0: {
_langid = "EN";
 break; }
case 1: {
_langid = "RU";
 break; }
case 2: {
_langid = "BG";
 break; }
default: {
_langid = "EN";
 break; }
}
;
// UseInternalStorage and LicenseServer are not set here, so they keep whatever _config already
// holds.
_config.SkinID = (int) (0);
_config.LangID = _langid;
_config.LocationID = (int) (1);
_config.PartnerID = (int) (1);
_config.Server = "";
_config.PrinterID = (int) (0);
_config.PrinterParameters = "";
_config.Acct = (int) (1);
_config.ObjectNumeration = anywheresoftware.b4a.keywords.Common.False;
return "";
}
/**
 * Loads Skin.csv only from the external app directory; there is no asset fallback. Without the
 * file, _skintable stays uninitialized and _applyskin skips its Skin.csv block.
 */
public String  _loadskintable() throws Exception{
anywheresoftware.b4a.objects.StringUtils _stru = null;
String _filename = "";
_stru = new anywheresoftware.b4a.objects.StringUtils();
_filename = _version.getDirectory(getActivityBA())+"/Skin.csv";
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),_filename)) { 
_skintable = _stru.LoadCSV(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),_filename,BA.ObjectToChar(";"));
 };
return "";
}
/**
 * Builds _orderservers from the bundled OrderServers.csv. Each row needs at least four columns.
 */
public String  _loadorderservers() throws Exception{
anywheresoftware.b4a.objects.StringUtils _stru = null;
anywheresoftware.b4a.objects.collections.List _t = null;
String[] _ro = null;
String _oi = "";
_stru = new anywheresoftware.b4a.objects.StringUtils();
_t = new anywheresoftware.b4a.objects.collections.List();
// Without the asset, _orderservers is never initialized, so _getserver returns stored values
// unchanged.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"OrderServers.csv")) { 
_t = _stru.LoadCSV(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"OrderServers.csv",BA.ObjectToChar(";"));
_orderservers.Initialize();
{
final anywheresoftware.b4a.BA.IterableList group4 = _t;
final int groupLen4 = group4.getSize()
;int index4 = 0;
;
for (; index4 < groupLen4;index4++){
_ro = (String[])(group4.Get(index4));
_oi = "";
// Prepends ten zeros and keeps the last ten characters. For example, "42" becomes "0000000042",
// while a key longer than ten characters keeps only its last ten.
_oi = "0000000000"+_ro[(int) (1)];
_oi = _oi.substring((int) (_oi.length()-10));
// The column 1 text, zero-padded to 10 characters, is the key. _getserver looks a value up only
// when it is exactly 10 characters long.
_orderservers.Put((Object)(_oi),(Object)("ftp://files.example,"+_ro[(int) (2)]+"@files.example,"+_ro[(int) (3)]));
 }
};
 };
return "";
}
/**
 * True when the screen has at least 384000 pixels. For example, 800×480 gives exactly 384000,
 * which is not below the limit, so the result is true; 640×480 gives 307200, so the result is
 * false.
 */
public boolean  _ishighresolution() throws Exception{
com.rootsoft.oslibrary.OSLibrary _oslib = null;
_oslib = new com.rootsoft.oslibrary.OSLibrary();
_oslib.Initialize(ba,"");
if (_oslib.widthPixels()*_oslib.heightPixels()<384000) { 
return anywheresoftware.b4a.keywords.Common.False;
 }else {
return anywheresoftware.b4a.keywords.Common.True;
 }
}
/**
 * Rewrites the whole file, overwriting from position 0. Setter changes to _config stay in memory
 * until this runs.
 */
public String  _saveconfig() throws Exception{
anywheresoftware.b4a.randomaccessfile.RandomAccessFile _rf = null;
_rf = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
_rf.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"Example FastPOS.config",anywheresoftware.b4a.keywords.Common.False);
// Writes in the order _loadconfig reads: license, owner info, settings. Changing this order would
// make every later load fail and reset to defaults.
_rf.WriteObject((Object)(_main._license._license),anywheresoftware.b4a.keywords.Common.True,(long) (0));
_rf.WriteObject((Object)(_main._license._ownerinfo),anywheresoftware.b4a.keywords.Common.True,_rf.CurrentPosition);
_rf.WriteObject((Object)(_config),anywheresoftware.b4a.keywords.Common.True,_rf.CurrentPosition);
_rf.Close();
return "";
}
/**
 * Classifies the screen by its longer side, so the result does not change with orientation.
 */
public int  _getscreensizecategory() throws Exception{
com.rootsoft.oslibrary.OSLibrary _oslib = null;
int _longside = 0;
_oslib = new com.rootsoft.oslibrary.OSLibrary();
_oslib.Initialize(ba,"");
// classify by the longer side of the screen
if (_oslib.heightPixels()>_oslib.widthPixels()) { 
_longside = _oslib.heightPixels();
 }else {
_longside = _oslib.widthPixels();
 };
// The first true condition wins. A long side of at most 1024 is small, above 1280 is big, and 1025
// to 1280 is medium; for example, 1280×800 is medium and 1920×1080 is big.
switch (BA.switchObjectToInt(true,_longside<=1024,_longside>1280)) {
case 0: {
return _ss_small;
 }
case 1: {
return _ss_big;
 }
default: {
return _ss_medium;
 }
}
}
/**
 * Like the other setters here, changes only the in-memory _config; _saveconfig persists it.
 */
public String  _setlangid(String _langid) throws Exception{
_config.LangID = _langid;
return "";
}
/**
 * Sets the text colour, then builds a state list from drawable resources named in the app's
 * R.drawable. An empty name skips that state, while a name with no such resource makes the field
 * lookup throw.
 */
public String  _setbuttonbackground(anywheresoftware.b4a.objects.ButtonWrapper _bt,int _ifontcolor,String _sbtbackground,String _sbtpressed,String _sbtdisabled,String _sbtfocused,String _sbtfocuseddisabled) throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
int _drawablebt = 0;
anywheresoftware.b4a.objects.drawable.StateListDrawable _stateobsolete = null;
String _pkg = "";
_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
_drawablebt = 0;
_bt.setTextColor(_ifontcolor);
// drawables are looked up by name in the application's R.drawable class
_pkg = BA.ObjectToString(_r.GetStaticField("anywheresoftware.b4a.BA","packageName"));
_r.Target = (Object)(_r.GetContext(ba));
_r.Target = _r.RunMethod("getResources");
_stateobsolete = new anywheresoftware.b4a.objects.drawable.StateListDrawable();
_stateobsolete.Initialize();
// States are added from most to least specific because the first matching entry wins: focused and
// disabled, then disabled, pressed and focused.
if (_sbtfocuseddisabled.length()>0) { 
_drawablebt = (int) (BA.ObjectToNumber(_r.GetStaticField(_pkg+".R$drawable",_sbtfocuseddisabled)));
_stateobsolete.AddState2(new int[]{-android.R.attr.state_enabled,android.R.attr.state_focused},(android.graphics.drawable.Drawable)(_r.RunMethod2("getDrawable",BA.NumberToString(_drawablebt),"java.lang.int")));
 };
if (_sbtdisabled.length()>0) { 
_drawablebt = (int) (BA.ObjectToNumber(_r.GetStaticField(_pkg+".R$drawable",_sbtdisabled)));
_stateobsolete.AddState(-android.R.attr.state_enabled,(android.graphics.drawable.Drawable)(_r.RunMethod2("getDrawable",BA.NumberToString(_drawablebt),"java.lang.int")));
 };
if (_sbtpressed.length()>0) { 
_drawablebt = (int) (BA.ObjectToNumber(_r.GetStaticField(_pkg+".R$drawable",_sbtpressed)));
_stateobsolete.AddState(android.R.attr.state_pressed,(android.graphics.drawable.Drawable)(_r.RunMethod2("getDrawable",BA.NumberToString(_drawablebt),"java.lang.int")));
 };
if (_sbtfocused.length()>0) { 
_drawablebt = (int) (BA.ObjectToNumber(_r.GetStaticField(_pkg+".R$drawable",_sbtfocused)));
_stateobsolete.AddState(android.R.attr.state_focused,(android.graphics.drawable.Drawable)(_r.RunMethod2("getDrawable",BA.NumberToString(_drawablebt),"java.lang.int")));
 };
// The catch-all entry goes last so it applies only when none of the earlier states match.
if (_sbtbackground.length()>0) { 
_drawablebt = (int) (BA.ObjectToNumber(_r.GetStaticField(_pkg+".R$drawable",_sbtbackground)));
_stateobsolete.AddCatchAllState((android.graphics.drawable.Drawable)(_r.RunMethod2("getDrawable",BA.NumberToString(_drawablebt),"java.lang.int")));
 };
_bt.setBackground((android.graphics.drawable.Drawable)(_stateobsolete.getObject()));
// Padding is set after the background, because a new background can bring its own padding.
_setviewpadding(_bt.getObject());
return "";
}
/**
 * Sets the text colour, then a three-state gradient background, then the standard padding.
 */
public String  _setbuttonstyle(anywheresoftware.b4a.objects.ButtonWrapper _button,int _fontcolor,int _colorstart,int _colorend,int _colorstartfocused,int _colorendfocused,int _colorstartdisabled,int _colorenddisabled) throws Exception{
_button.setTextColor(_fontcolor);
_button.setBackground(((android.graphics.drawable.Drawable)(_createstatedrawable(_colorstart,_colorend,_colorstartfocused,_colorendfocused,_colorstartdisabled,_colorenddisabled).getObject())));
_setviewpadding(_button.getObject());
return "";
}
/**
 * An empty bgimage uses a gradient whose pressed and disabled states are transparent. Any other
 * value is looked up as a drawable name. Every call in _applyskin passes an empty string.
 */
public String  _setlabelstyle(anywheresoftware.b4a.objects.LabelWrapper _label,int _fontcolor,int _colorstart,int _colorend,String _bgimage) throws Exception{
_label.setTextColor(_fontcolor);
if ((_bgimage).equals("")) { 
_label.setBackground(((android.graphics.drawable.Drawable)(_creategradient(_colorstart,_colorend).getObject())));
 }else {
_setviewbackgroundbyname(((anywheresoftware.b4a.objects.ConcreteViewWrapper)anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(_label.getObject()))),_bgimage);
 };
return "";
}
/**
 * Writes three colours into the list view's own fields and copies the item, pressed and focused
 * colours into this object's shared _item fields.
 */
public String  _setlistviewcolors(valnovio.FastPOS.customlistview _listview,int _iitemscolor,int _iitemselectedcolor,int _iitemdefaultcolor,int _iitempressedcolor,int _iitemfocusedcolor) throws Exception{
_listview._vitemscolor = _iitemscolor;
_listview._vitemselectedcolor = _iitemdefaultcolor;
_listview._vitemdefaultcolor = _iitemselectedcolor;
_itemcolor = _iitemscolor;
_itempressedcolor = _iitempressedcolor;
_itemfocusedcolor = _iitemfocusedcolor;
return "";
}
public String  _setlocationid(int _id) throws Exception{
_config.LocationID = _id;
return "";
}
public String  _setobjectnumeration(boolean _enabled) throws Exception{
_config.ObjectNumeration = _enabled;
return "";
}
/**
 * Uses _creategradient, so the panel gets the 3-pixel rounded corners of the normal state.
 */
public String  _setpanelbackground(anywheresoftware.b4a.objects.PanelWrapper _panel1,int _colorstart,int _colorend) throws Exception{
_panel1.setBackground(((android.graphics.drawable.Drawable)(_creategradient(_colorstart,_colorend).getObject())));
return "";
}
/**
 * A flat colour with a corner radius of 3 passed to the ColorDrawable.
 */
public String  _setpanelcolor(anywheresoftware.b4a.objects.PanelWrapper _p,int _color) throws Exception{
anywheresoftware.b4a.objects.drawable.ColorDrawable _cd = null;
_cd = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_cd.Initialize(_color,(int) (3));
_p.setBackground(((android.graphics.drawable.Drawable)(_cd.getObject())));
return "";
}
/**
 * A plain top-to-bottom gradient with no corner radius and no state handling, unlike
 * _setpanelbackground.
 */
public String  _setpanelgradient(anywheresoftware.b4a.objects.PanelWrapper _panel1,int _colorstart,int _colorend) throws Exception{
anywheresoftware.b4a.objects.drawable.GradientDrawable _gd = null;
_gd = new anywheresoftware.b4a.objects.drawable.GradientDrawable();
_gd.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[]{_colorstart,_colorend});
_panel1.setBackground(((android.graphics.drawable.Drawable)(_gd.getObject())));
return "";
}
public String  _setprinterid(int _id) throws Exception{
_config.PrinterID = _id;
return "";
}
public String  _setprinterparameters(String _name) throws Exception{
_config.PrinterParameters = _name;
return "";
}
/**
 * Unlike the 3-pixel radius elsewhere, this corner radius is 2 dip scaled to the screen density.
 */
public String  _setprogressbarstyle(anywheresoftware.b4a.objects.ProgressBarWrapper _bar,int _colorstart,int _colorend) throws Exception{
anywheresoftware.b4a.objects.drawable.GradientDrawable _gd = null;
_gd = new anywheresoftware.b4a.objects.drawable.GradientDrawable();
_gd.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"TOP_BOTTOM"),new int[]{_colorstart,_colorend});
_gd.setCornerRadius((float) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2))));
_setprogressdrawable(_bar,_gd.getObject());
return "";
}
/**
 * Replaces only the progress layer of the bar's progress drawable, leaving its other layers as
 * they were.
 */
public String  _setprogressdrawable(anywheresoftware.b4a.objects.ProgressBarWrapper _b,Object _drawable1) throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
Object _clipdrawable = null;
_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
_clipdrawable = new Object();
// wrap the drawable in a horizontal ClipDrawable and put it in the bar's progress layer
_clipdrawable = _r.CreateObject2("android.graphics.drawable.ClipDrawable",new Object[]{_drawable1,(Object)(anywheresoftware.b4a.keywords.Common.Gravity.LEFT),(Object)(1)},new String[]{"android.graphics.drawable.Drawable","java.lang.int","java.lang.int"});
_r.Target = _b.getObject();
_r.Target = _r.RunMethod("getProgressDrawable");
_r.RunMethod4("setDrawableByLayerId",new Object[]{_r.GetStaticField("android.R$id","progress"),_clipdrawable},new String[]{"java.lang.int","android.graphics.drawable.Drawable"});
return "";
}
public String  _setpartnerid(int _id) throws Exception{
_config.PartnerID = _id;
return "";
}
/**
 * The value may be a full server string or a 10-character key that _getserver resolves through
 * _orderservers.
 */
public String  _setserver(String _server) throws Exception{
_config.Server = _server;
return "";
}
/**
 * Only later _applyskin and _getskinbitmap calls see the new ID; views already styled keep their
 * drawables.
 */
public String  _setskinid(int _id) throws Exception{
_config.SkinID = _id;
return "";
}
/**
 * Passes each colour to the tab strip unchanged, in the same order _applyskin supplies them.
 */
public String  _settabcolors(de.amberhome.viewpager.AHViewPagerTabs _tab,int _colorbg,int _colorpressed,int _colorpressedbg,int _colortext,int _colortextcenter) throws Exception{
_tab.setColor(_colorbg);
_tab.setBackgroundColorPressed(_colorpressed);
_tab.setLineColorCenter(_colorpressedbg);
_tab.setTextColor(_colortext);
_tab.setTextColorCenter(_colortextcenter);
return "";
}
public String  _setuseinternalstorage(boolean _enabled) throws Exception{
_config.UseInternalStorage = _enabled;
return "";
}
/**
 * Reads a colour from Skin.csv: the row is the skin part ID and the column is the colour index.
 * Column 0 is never read by _applyskin, since its indices start at 1.
 */
public int  _getskincolor(int _skinpart,int _index) throws Exception{
String _hex = "";
// row = skin part, column = colour index in Skin.csv
if (_skinpart>0 && _index>0) { 
// The row index is the part ID, so Skin.csv row 0 is never read. A part beyond the loaded rows, or
// a column beyond a row's length, throws.
_hex = ((String[])(_skintable.Get(_skinpart)))[_index];
 }else {
// A part or index of 0 or below is logged and gives black: "000000" parses to RGB(0,0,0).
_logger._logmessage(getActivityBA(),"Skin Index Error: "+BA.NumberToString(_skinpart)+":"+BA.NumberToString(_index));
_hex = "000000";
 };
return _parsehexcolor(_hex);
}
/**
 * Looks up the drawable's resource ID by name in the app's R.drawable and sets it as the view's
 * background. An unknown name makes the lookup throw.
 */
public String  _setviewbackgroundbyname(anywheresoftware.b4a.objects.ConcreteViewWrapper _view1,String _drawable1) throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
int _drawablealt = 0;
_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
_drawablealt = 0;
_drawablealt = (int) (BA.ObjectToNumber(_r.GetStaticField(BA.ObjectToString(_r.GetStaticField("anywheresoftware.b4a.BA","packageName"))+".R$drawable",_drawable1)));
_r.Target = (Object)(_r.GetContext(ba));
_r.Target = _r.RunMethod("getResources");
_view1.setBackground(((android.graphics.drawable.Drawable)(_r.RunMethod2("getDrawable",BA.NumberToString(_drawablealt),"java.lang.int"))));
return "";
}
/**
 * Sets 5 dip left and right and 1 dip top and bottom through reflection, so any View passed in
 * works, including the EditText and CheckBox from _applytextskin.
 */
public String  _setviewpadding(Object _sender) throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
_r.Target = _sender;
// setPadding takes its arguments in the order left, top, right, bottom.
_r.RunMethod4("setPadding",new Object[]{(Object)(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))),(Object)(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1))),(Object)(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))),(Object)(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)))},new String[]{"java.lang.int","java.lang.int","java.lang.int","java.lang.int"});
return "";
}

/**
 * The settings record that _loadconfig reads and _saveconfig writes as the third object of the
 * settings file.
 */
public static class _tconfig{
public boolean IsInitialized;
public int SkinID;
public String LangID;
public int LocationID;
public int PartnerID;
public String Server;
public int PrinterID;
public String PrinterParameters;
public int Acct;
public boolean ObjectNumeration;
public boolean UseInternalStorage;
public String LicenseServer;
/**
 * Sets IsInitialized and clears every field to zero, false or an empty string. _setdefaultconfig,
 * by contrast, assigns only some fields and uses 1 for the location, partner and Acct.
 */
public void Initialize() {
IsInitialized = true;
SkinID = 0;
LangID = "";
LocationID = 0;
PartnerID = 0;
Server = "";
PrinterID = 0;
PrinterParameters = "";
Acct = 0;
ObjectNumeration = false;
UseInternalStorage = false;
LicenseServer = "";
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * Gateway details. _initialize calls Initialize on this record, giving empty strings and
 * Registered false; no other method here reads or writes it.
 */
public static class _tgatewayinfo{
public boolean IsInitialized;
public String Version;
public String IP;
public String URL;
public String DBHost;
public String Server;
public String Database;
public boolean Registered;
public void Initialize() {
IsInitialized = true;
Version = "";
IP = "";
URL = "";
DBHost = "";
Server = "";
Database = "";
Registered = false;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
}

/*
 * Pulls five master-data CSV files (item groups, items, locations, partners, users) from a server
 * over FTP or SMB and loads them into local tables, and writes each sale as a pair of
 * semicolon-separated CSV files that it then uploads. The connection type and the comma-separated
 * server string from the config decide the transport and the host, port, user, password and
 * domain. Transfers run through library objects whose completion events come back to the
 * *_DownloadCompleted and *_UploadCompleted handlers here. A successful upload deletes the local
 * file, so the internal directory works as the queue of pending sales files. A caller can register
 * a "_Finish" callback with _setcallback.
 */
package valnovio.FastPOS;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.net.FTPWrapper;
import anywheresoftware.b4a.objects.SMB;
import anywheresoftware.b4a.objects.StringUtils;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.samples.httputils2.httputils2service;
import anywheresoftware.b4a.sql.SQL;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;

/**
 * One instance holds both transport objects and the callback target, so downloads started on it
 * report back to that same instance.
 */
public class fileexchange extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so the sub lookup table is built by the first instance and reused by every later
     * one.
     */
    private static HashMap<String, Method> htSubs;
    /**
     * When ba is already set, only class_globals runs again, which resets every field to its
     * default. In shell mode the CREATE event is raised and class_globals is skipped.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "valnovio.FastPOS.fileexchange");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            if (BA.isShellModeRuntimeCheck(ba)) {
                ba.raiseEvent2(null, true, "CREATE", true, "valnovio.FastPOS.fileexchange", ba);
                return;
            }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }
    /**
     * No subs are dispatched by name here. The sender is stored and SubNotFound is always
     * returned.
     */
    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }

public Common __c = null;
public httputils2service _httputils2service = null;
public main _main = null;
public posscreen _posscreen = null;
public servicescreen _servicescreen = null;
public sales _sales = null;
public licensescreen _licensescreen = null;
public setupscreen _setupscreen = null;
public databasesql _databasesql = null;
public active _active = null;
public logger _logger = null;
public version _version = null;
public SMB _smb = null;
public FTPWrapper _ftp = null;
/**
 * Set by _setcallback and read only by _notifyfinished.
 */
public Object _callbacktarget = null;
public String _callbacksub = "";
public String _callbackArgument = "";
/**
 * These names are used as the remote path, the local file name and the key that
 * _samba_downloadcompleted switches on, so all three must stay identical.
 */
public String _itemgroupsfile = "";
public String _itemsfile = "";
public String _locationsfile = "";
public String _partnersfile = "";
public String _usersfile = "";
/**
 * Applied to the FTP object right after each Initialize.
 */
public boolean _ftp_passivemode = false;

/**
 * Runs on every initialize. It replaces _smb and _ftp with fresh, uninitialized objects and clears
 * any registered callback.
 */
public String _class_globals() throws Exception{
_smb = new SMB();
_ftp = new FTPWrapper();
_callbacktarget = new Object();
_callbacksub = "";
_callbackArgument = "";
_itemgroupsfile = "ItemGroups.csv";
_itemsfile = "Items.csv";
_locationsfile = "Locations.csv";
_partnersfile = "Partners.csv";
_usersfile = "Users.csv";
_ftp_passivemode = __c.True;
return "";
}
/**
 * It calls the target's sub named _callbacksub plus "_Finish", and does nothing when no sub is
 * registered or the target lacks it. Example: after _setcallback(x, "Sync", "a"), this calls
 * x.Sync_Finish("a").
 */
public String  _notifyfinished() throws Exception{
if ((_callbacksub).equals("") == false) { 
if (__c.SubExists(getActivityBA(),_callbacktarget,_callbacksub+"_Finish")) { 
__c.CallSubNew2(getActivityBA(),_callbacktarget,_callbacksub+"_Finish",_callbackArgument);
 };
 };
return "";
}
public String  _setcallback(Object _target,String _sub,String _argument) throws Exception{
_callbacktarget = _target;
_callbacksub = _sub;
_callbackArgument = _argument;
return "";
}
/**
 * The FTP object was initialized with the event prefix "FTP", so its download events arrive here.
 * Loading is delegated to the Samba handler with an empty local name, because that handler keys
 * only on the server path.
 */
public String  _ftp_downloadcompleted(String _serverpath,boolean _success) throws Exception{
if (_success) { 
logger._writelogfile(getActivityBA(),"FTP Download: "+_serverpath+" success");
 }else {
logger._writelogfile(getActivityBA(),"FTP Download: "+BA.ObjectToString(__c.LastException(getActivityBA())));
 };
_samba_downloadcompleted("",_serverpath,_success);
return "";
}
/**
 * A failed upload keeps the local file, so the next _uploadpendingfiles sends it again.
 */
public String  _ftp_uploadcompleted(String _filename,boolean _success) throws Exception{
logger._writelogfile(getActivityBA(),"FTP Upload: "+_filename+", Success="+BA.ObjectToString(_success));
if (_success) { 
// Removes the file from the pending queue in the internal directory.
__c.File.Delete(__c.File.getDirInternal(),_filename);
_ftp.Close();
 }else {
logger._writelogfile(getActivityBA(),__c.LastException(getActivityBA()).getMessage());
 };
return "";
}
/**
 * Returns the Code column of the row whose ID matches in the named table, or "" when no row is
 * found.
 */
public String  _getcodebyid(String _itemtable,int _itemid) throws Exception{
String _code = "";
SQL.CursorWrapper _cur = null;
_cur = new SQL.CursorWrapper();
_cur.setObject(databasesql.db.ExecQuery("SELECT Code FROM "+_itemtable+" WHERE ID = "+BA.NumberToString(_itemid)));
_cur.setPosition((int) (0));
// On an empty result, reading at position 0 throws, and the catch turns that into "".
try {
_code = _cur.GetString("Code");
 } 
       catch (Exception e5) {
			ba.setLastException(e5);
_code = "";
 };
_cur.Close();
return _code;
}
// The connection string holds host, user name, password and domain separated by commas
public String  _getdomain() throws Exception{
String[] _info = null;
_info = new String[(int) (0)];
Arrays.fill(_info,"");
// The padding guarantees indexes 0 to 3 exist. Example: "srv,bob" becomes "srv,bob, , , , ", so
// index 3 is " " and trims to "".
_info = __c.Regex.Split(",",main._config._getserver()+", , , , ");
return _info[(int) (3)].trim();
}
public String  _getpassword() throws Exception{
String[] _info = null;
_info = new String[(int) (0)];
Arrays.fill(_info,"");
_info = __c.Regex.Split(",",main._config._getserver()+", , , , ");
return _info[(int) (2)].trim();
}
public String  _gethost() throws Exception{
String[] _info = null;
_info = new String[(int) (0)];
Arrays.fill(_info,"");
_info = __c.Regex.Split(",",main._config._getserver()+", , , , ");
return _info[(int) (0)].toUpperCase().replace("FTP://","").toLowerCase().replace("ftp://","").toUpperCase().replace("1C://","").toLowerCase().replace("1c://","").trim();
}
// The host may name the FTP port as host:port; FTP's own port 21 otherwise
public int  _getftpport() throws Exception{
// Example: host "srv:2121" gives 2121. A port that is not numeric makes Double.parseDouble throw.
String[] _hostport = __c.Regex.Split(":",_gethost());
if (_hostport.length>1) { 
return (int) (Double.parseDouble(_hostport[(int) (1)]));};
return (int) (21);
}
public String  _getusername() throws Exception{
String[] _info = null;
_info = new String[(int) (0)];
Arrays.fill(_info,"");
_info = __c.Regex.Split(",",main._config._getserver()+", , , , ");
return _info[(int) (1)].trim();
}
public String  _initialize(BA ba) throws Exception{
innerInitialize(ba);
return "";
}
/**
 * FTP and _ct_1c share the FTP path. Each call only queues the downloads, and every completed file
 * is then handled by _samba_downloadcompleted. Any other connection type downloads nothing.
 */
public String  _downloadfiles() throws Exception{
switch (BA.switchObjectToInt(main._config._getconnectiontype(),main._config._ct_ftp,main._config._ct_1c,main._config._ct_samba)) {
case 0: case 1:
// FTP receives the host without its ":port" part and the port separately.
_ftp.Initialize(ba,"FTP",__c.Regex.Split(":",_gethost())[(int) (0)],_getftpport(),_getusername(),_getpassword());
_ftp.setPassiveMode(_ftp_passivemode);
_ftp.DownloadFile(ba,_itemgroupsfile,__c.False,__c.File.getDirInternal(),_itemgroupsfile);
_ftp.DownloadFile(ba,_itemsfile,__c.False,__c.File.getDirInternal(),_itemsfile);
_ftp.DownloadFile(ba,_locationsfile,__c.False,__c.File.getDirInternal(),_locationsfile);
_ftp.DownloadFile(ba,_partnersfile,__c.False,__c.File.getDirInternal(),_partnersfile);
_ftp.DownloadFile(ba,_usersfile,__c.False,__c.File.getDirInternal(),_usersfile);
 break;
case 2:
_smb.Initialize("Samba");
_smb.SetCredentials(_getusername(),_getpassword(),_getdomain());
// SMB receives the whole host string for each file.
_smb.DownloadFile(ba,_gethost(),_itemgroupsfile,__c.File.getDirInternal(),_itemgroupsfile);
_smb.DownloadFile(ba,_gethost(),_itemsfile,__c.File.getDirInternal(),_itemsfile);
_smb.DownloadFile(ba,_gethost(),_locationsfile,__c.File.getDirInternal(),_locationsfile);
_smb.DownloadFile(ba,_gethost(),_partnersfile,__c.File.getDirInternal(),_partnersfile);
_smb.DownloadFile(ba,_gethost(),_usersfile,__c.File.getDirInternal(),_usersfile);
 break;
default:
 break;
}
;
// Runs right after the downloads are queued. The completion handler calls it again for each file.
_notifyfinished();
return "";
}
/**
 * Each call handles one file, chosen by its server path. It parses the local copy with ";" as
 * separator and rebuilds the matching table from it. A path that matches none of the five names
 * only triggers the callback. The _success flag is not checked here, so whatever local copy exists
 * is loaded.
 */
public String  _samba_downloadcompleted(String _localfile,String _serverpath,boolean _success) throws Exception{
List _list = null;
StringUtils _su = null;
String[] _rec = null;
int _upb = 0;
int _i = 0;
switch (BA.switchObjectToInt(_serverpath,_itemgroupsfile,_itemsfile,_locationsfile,_partnersfile,_usersfile)) {
case 0:
_list = new List();
_su = new StringUtils();
// A CSV that is missing or unreadable leaves _list as a new, uninitialized List.
try {
_list = _su.LoadCSV(__c.File.getDirInternal(),_itemgroupsfile,BA.ObjectToChar(";"));
 } 
       catch (Exception e12) {
			ba.setLastException(e12);
logger._writelogfile(getActivityBA(),"ItemGroups Load failed");
 };
// The table is dropped and rebuilt only when the file loaded, so a failed load keeps the old rows
// and shows a message instead.
if (_list.IsInitialized()) { 
databasesql.recreateItemGroupsTable(getActivityBA());
_upb = _list.getSize()-1;
// row 0 holds the column headers
for (_i = 1; _i <= _upb; _i++) {
_rec = new String[(int) (0)];
Arrays.fill(_rec,"");
databasesql._titemgroup _itemgroup = new databasesql._titemgroup();
_rec = (String[]) _list.Get(_i);
// Column layout is ID;Code;Name. Short rows are logged and skipped instead of failing the whole
// import.
if (_rec.length < 3) {
logger._writelogfile(getActivityBA(),"ItemGroups row "+BA.NumberToString(_i)+" skipped");
continue;
 };
_itemgroup.Code = _rec[(int) (1)];
_itemgroup.Name = _rec[(int) (2)];
try {
// An ID that does not parse skips just this row.
databasesql._insertitemgroup(getActivityBA(),(int)(Double.parseDouble(_rec[(int) (0)])),_itemgroup);
 } 
       catch (Exception e) {
			ba.setLastException(e);
logger._writelogfile(getActivityBA(),"ItemGroups row "+BA.NumberToString(_i)+" skipped");
 };
// Yields to the UI between rows during long imports.
__c.DoEvents();
 }
 }else {
__c.Msgbox(main._localizer._translate("msgErrorLoadingNomenclatures")+" "+main._localizer._translate("msgFile")+": "+_serverpath,main._localizer._translate("msgStartingUp"),getActivityBA());
 };
 break;
case 1:
_list = new List();
_su = new StringUtils();
try {
_list = _su.LoadCSV(__c.File.getDirInternal(),_itemsfile,BA.ObjectToChar(";"));
 } 
       catch (Exception e24) {
			ba.setLastException(e24);
logger._writelogfile(getActivityBA(),"Items Load failed");
 };
if (_list.IsInitialized()) { 
databasesql.recreateItemsTable(getActivityBA());
_upb = _list.getSize()-1;
for (_i = 1; _i <= _upb; _i++) {
_rec = new String[(int) (0)];
Arrays.fill(_rec,"");
databasesql._titem _item = new databasesql._titem();
_rec = (String[]) _list.Get(_i);
// Column layout is ID;Code;Name;Name2;BarCode1;BarCode2;BarCode3;Price;GroupID.
if (_rec.length < 9) {
logger._writelogfile(getActivityBA(),"Items row "+BA.NumberToString(_i)+" skipped");
continue;
 };
_item.Code = _rec[(int) (1)];
_item.Name = _rec[(int) (2)];
_item.Name2 = _rec[(int) (3)];
_item.BarCode1 = _rec[(int) (4)];
_item.BarCode2 = _rec[(int) (5)];
_item.BarCode3 = _rec[(int) (6)];
try {
// A bad price, group or ID skips the row. Code, names and barcodes are assigned before this point,
// but the row is never inserted.
_item.PriceOut = Double.parseDouble(main._utils._normalizedecimal(_rec[(int) (7)]));
_item.GroupID = (int)(Double.parseDouble(_rec[(int) (8)]));
databasesql._insertitem(getActivityBA(),(int)(Double.parseDouble(_rec[(int) (0)])),_item);
 } 
       catch (Exception e) {
			ba.setLastException(e);
logger._writelogfile(getActivityBA(),"Items row "+BA.NumberToString(_i)+" skipped");
 };
__c.DoEvents();
 }
 }else {
__c.Msgbox(main._localizer._translate("msgErrorLoadingNomenclatures")+" "+main._localizer._translate("msgFile")+": "+_serverpath,main._localizer._translate("msgStartingUp"),getActivityBA());
 };
 break;
case 2:
_list = new List();
_su = new StringUtils();
try {
_list = _su.LoadCSV(__c.File.getDirInternal(),_locationsfile,BA.ObjectToChar(";"));
 } 
       catch (Exception e36) {
			ba.setLastException(e36);
logger._writelogfile(getActivityBA(),"Locations Load failed");
 };
if (_list.IsInitialized()) { 
databasesql.recreateLocationsTable(getActivityBA());
_upb = _list.getSize()-1;
for (_i = 1; _i <= _upb; _i++) {
_rec = new String[(int) (0)];
Arrays.fill(_rec,"");
databasesql._tlocation _location = new databasesql._tlocation();
_rec = (String[]) _list.Get(_i);
// Column layout is ID;Code;Name;Name2.
if (_rec.length < 4) {
logger._writelogfile(getActivityBA(),"Locations row "+BA.NumberToString(_i)+" skipped");
continue;
 };
_location.Code = _rec[(int) (1)];
_location.Name = _rec[(int) (2)];
_location.Name2 = _rec[(int) (3)];
try {
databasesql._insertlocation(getActivityBA(),(int)(Double.parseDouble(_rec[(int) (0)])),_location);
 } 
       catch (Exception e) {
			ba.setLastException(e);
logger._writelogfile(getActivityBA(),"Locations row "+BA.NumberToString(_i)+" skipped");
 };
__c.DoEvents();
 }
 }else {
__c.Msgbox(main._localizer._translate("msgErrorLoadingNomenclatures")+" "+main._localizer._translate("msgFile")+": "+_serverpath,main._localizer._translate("msgStartingUp"),getActivityBA());
 };
 break;
case 3:
_list = new List();
_su = new StringUtils();
try {
_list = _su.LoadCSV(__c.File.getDirInternal(),_partnersfile,BA.ObjectToChar(";"));
 } 
       catch (Exception e48) {
			ba.setLastException(e48);
logger._writelogfile(getActivityBA(),"Partners Load failed");
 };
if (_list.IsInitialized()) { 
databasesql.recreatePartnersTable(getActivityBA());
_upb = _list.getSize()-1;
for (_i = 1; _i <= _upb; _i++) {
_rec = new String[(int) (0)];
Arrays.fill(_rec,"");
databasesql._tpartner _partner = new databasesql._tpartner();
_rec = (String[]) _list.Get(_i);
// Column layout is ID;Code;Name;Name2;PriceGroup;Discount;CardNumber.
if (_rec.length < 7) {
logger._writelogfile(getActivityBA(),"Partners row "+BA.NumberToString(_i)+" skipped");
continue;
 };
_partner.Code = _rec[(int) (1)];
_partner.Name = _rec[(int) (2)];
_partner.Name2 = _rec[(int) (3)];
try {
// The cast to byte wraps values above 127. For example, 200 becomes -56.
_partner.PriceGroup = (byte)(int)(Double.parseDouble(_rec[(int) (4)]));
_partner.Discount = Double.parseDouble(main._utils._normalizedecimal(_rec[(int) (5)]));
_partner.CardNumber = _rec[(int) (6)];
databasesql._insertpartner(getActivityBA(),(int)(Double.parseDouble(_rec[(int) (0)])),_partner);
 } 
       catch (Exception e) {
			ba.setLastException(e);
logger._writelogfile(getActivityBA(),"Partners row "+BA.NumberToString(_i)+" skipped");
 };
__c.DoEvents();
 }
 }else {
__c.Msgbox(main._localizer._translate("msgErrorLoadingNomenclatures")+" "+main._localizer._translate("msgFile")+": "+_serverpath,main._localizer._translate("msgStartingUp"),getActivityBA());
 };
 break;
case 4:
_list = new List();
_su = new StringUtils();
try {
_list = _su.LoadCSV(__c.File.getDirInternal(),_usersfile,BA.ObjectToChar(";"));
 } 
       catch (Exception e60) {
			ba.setLastException(e60);
logger._writelogfile(getActivityBA(),"Users Load failed");
 };
if (_list.IsInitialized()) { 
databasesql.recreateUsersTable(getActivityBA());
_upb = _list.getSize()-1;
for (_i = 1; _i <= _upb; _i++) {
_rec = new String[(int) (0)];
Arrays.fill(_rec,"");
databasesql._tuser _user = new databasesql._tuser();
_rec = (String[]) _list.Get(_i);
// Column layout is ID;Code;Name;Name2;Password;UserLevel;CardNumber.
if (_rec.length < 7) {
logger._writelogfile(getActivityBA(),"Users row "+BA.NumberToString(_i)+" skipped");
continue;
 };
_user.Code = _rec[(int) (1)];
_user.Name = _rec[(int) (2)];
_user.Name2 = _rec[(int) (3)];
_user.Password = _rec[(int) (4)];
try {
// The byte cast wraps the same way as PriceGroup.
_user.UserLevel = (byte)(int)(Double.parseDouble(_rec[(int) (5)]));
_user.CardNumber = _rec[(int) (6)];
databasesql._insertuser(getActivityBA(),(int)(Double.parseDouble(_rec[(int) (0)])),_user);
 } 
       catch (Exception e) {
			ba.setLastException(e);
logger._writelogfile(getActivityBA(),"Users row "+BA.NumberToString(_i)+" skipped");
 };
__c.DoEvents();
 }
 }else {
__c.Msgbox(main._localizer._translate("msgErrorLoadingNomenclatures")+" "+main._localizer._translate("msgFile")+": "+_serverpath,main._localizer._translate("msgStartingUp"),getActivityBA());
 };
 break;
default:
 break;
}
;
_notifyfinished();
return "";
}
/**
 * Uploads are started with the same name on both sides, so _serverpath is also the local file to
 * delete.
 */
public String  _samba_uploadcompleted(String _localfile,String _serverpath,boolean _success) throws Exception{
if (_success) { 
logger._writelogfile(getActivityBA(),"Upload: "+_serverpath+" uploaded");
// sent: it is no longer pending, as after an FTP upload
__c.File.Delete(__c.File.getDirInternal(),_serverpath);
 }else {
logger._writelogfile(getActivityBA(),"Upload failed: "+BA.ObjectToString(__c.LastException(getActivityBA())));
 };
return "";
}
/**
 * When there are sale items, it writes an item file (_S) and a payment file (_P) under the next
 * free document number, then uploads the pending files. With no items, it only retries uploads and
 * shows the queue size on the POS screen.
 */
public String  _buildsalesfiles() throws Exception{
List _list = null;
List _listb = null;
StringUtils _sutils = null;
String _filename = "";
String _filenameb = "";
String[] _line = null;
double _price_total = 0;
double[] _sale_discount = null;
double _price_remainder = 0;
int _level = 0;
int _i = 0;
int _count = 0;
_list = new List();
_listb = new List();
_sutils = new StringUtils();
if ((sales._getitemcount(getActivityBA())!=0)) { 
// advance the document counter until neither output file exists yet
while (true) {
_filename = main._license._getlicensekey()+"_S"+__c.NumberFormat2(main._config._config.Acct,(int) (6),(int) (0),(int) (0),__c.False)+".csv";
_filenameb = main._license._getlicensekey()+"_P"+__c.NumberFormat2(main._config._config.Acct,(int) (6),(int) (0),(int) (0),__c.False)+".csv";
// The counter is saved on every pass, so numbers skipped over existing files stay used after a
// restart.
main._config._config.Acct = main._config._config.Acct+1;
main._config._saveconfig();
// Example: Acct 41 gives "<key>_S000041.csv" and "<key>_P000041.csv", and the rows below carry the
// incremented 42.
if ((__c.Not(__c.File.Exists(__c.File.getDirInternal(),_filename)) && __c.Not(__c.File.Exists(__c.File.getDirInternal(),_filenameb)))) { 
_list.Initialize();
{
final int step50 = 1;
final int limit50 = sales._getitemcount(getActivityBA());
_i = 1 ;
for (;_i <= limit50 ;_i = _i + step50 ) {
// _ct_1c rows add four more columns: the location, partner, user and item codes, looked up through
// _getcodebyid.
if (main._config._getconnectiontype() == main._config._ct_1c) {
_line = new String[(int) (13)];
Arrays.fill(_line,"");
_line[(int) (0)] = BA.NumberToString(main._config._config.Acct);
_line[(int) (1)] = BA.NumberToString(2);
_line[(int) (2)] = BA.NumberToString(active._locationid);
_line[(int) (3)] = BA.NumberToString(active._partnerid);
_line[(int) (4)] = BA.NumberToString(active._userid);
_line[(int) (5)] = BA.NumberToString(sales._items[_i].ItemID);
// Quantity is rounded to 3 decimals and price to 2.
_line[(int) (6)] = BA.NumberToString(__c.Round2(sales._items[_i].Qtty,(int) (3)));
_line[(int) (7)] = BA.NumberToString(__c.Round2(sales._items[_i].Price,(int) (2)));
_line[(int) (8)] = main._utils._formatdatetime(__c.DateTime.getNow(),"SQL");
_line[(int) (9)] = _getcodebyid("Locations",active._locationid);
_line[(int) (10)] = _getcodebyid("Partners",active._partnerid);
_line[(int) (11)] = _getcodebyid("Users",active._userid);
_line[(int) (12)] = _getcodebyid("Items",sales._items[_i].ItemID);
 } else {
_line = new String[(int) (9)];
Arrays.fill(_line,"");
_line[(int) (0)] = BA.NumberToString(main._config._config.Acct);
_line[(int) (1)] = BA.NumberToString(2);
_line[(int) (2)] = BA.NumberToString(active._locationid);
_line[(int) (3)] = BA.NumberToString(active._partnerid);
_line[(int) (4)] = BA.NumberToString(active._userid);
_line[(int) (5)] = BA.NumberToString(sales._items[_i].ItemID);
_line[(int) (6)] = BA.NumberToString(__c.Round2(sales._items[_i].Qtty,(int) (3)));
_line[(int) (7)] = BA.NumberToString(__c.Round2(sales._items[_i].Price,(int) (2)));
_line[(int) (8)] = main._utils._formatdatetime(__c.DateTime.getNow(),"SQL");
 }
;
_list.Add((Object)(_line));
 }
};
// The sum of quantity times price, used as the amount to spread over the payment levels.
_price_total = 0;
{
final int step62 = 1;
final int limit62 = sales._getitemcount(getActivityBA());
_i = (int) (0) ;
for (;(step62 > 0 && _i <= limit62) || (step62 < 0 && _i >= limit62) ;_i = ((int)(0 + _i + step62))  ) {
_price_total = _price_total+(sales._items[_i].Qtty*sales._items[_i].Price);
 }
};
_sale_discount = new double[(int) (5)];
;
_price_remainder = _price_total;
// spread the total over the payment levels, from level 4 down to level 1
{
final int step67 = -1;
final int limit67 = (int) (1);
_level = (int) (4) ;
for (;(step67 > 0 && _level <= limit67) || (step67 < 0 && _level >= limit67) ;_level = ((int)(0 + _level + step67))  ) {
// Example: a total of 100 with payment amounts level 4 = 30, 3 = 0, 2 = 80, 1 = 50 gives 30, 0,
// 70, 0. Level 2 is capped at the 70 left, and level 1 is zeroed once nothing remains. Any amount
// not covered by the levels is not written.
_sale_discount[_level] = sales._paymentamounts[_level];
if ((_price_total>=_sale_discount[_level])) { 
_price_remainder = _price_remainder-_sale_discount[_level];
 }else if((_price_total==0)) { 
_sale_discount[_level] = 0;
 }else {
_sale_discount[_level] = _price_total;
_price_remainder = 0;
 };
_price_total = _price_remainder;
 }
};
// Both files are saved before uploading, so a failed upload leaves them queued on disk.
_sutils.SaveCSV(__c.File.getDirInternal(),_filename,BA.ObjectToChar(";"),_list);
_count = 0;
_listb.Initialize();
{
final int step83 = 1;
final int limit83 = (int) (4);
_count = (int) (1) ;
for (;(step83 > 0 && _count <= limit83) || (step83 < 0 && _count >= limit83) ;_count = ((int)(0 + _count + step83))  ) {
// Only levels with a positive amount get a row.
if (_sale_discount[_count]>0) { 
_line = new String[(int) (4)];
Arrays.fill(_line,"");
_line[(int) (0)] = BA.NumberToString(main._config._config.Acct);
_line[(int) (1)] = BA.NumberToString(2);
_line[(int) (2)] = BA.NumberToString(_count);
_line[(int) (3)] = BA.NumberToString(__c.Round2(_sale_discount[_count],(int) (2)));
_listb.Add((Object)(_line));
 };
 }
};
// Keeps the payment file from being empty: with no positive level, a single level-1 row with
// amount 0 is written.
if ((_listb.getSize()==0)) { 
_line = new String[(int) (4)];
Arrays.fill(_line,"");
_line[(int) (0)] = BA.NumberToString(main._config._config.Acct);
_line[(int) (1)] = BA.NumberToString(2);
_line[(int) (2)] = BA.NumberToString(1);
_line[(int) (3)] = BA.NumberToString(0);
_listb.Add((Object)(_line));
 };
_sutils.SaveCSV(__c.File.getDirInternal(),_filenameb,BA.ObjectToChar(";"),_listb);
// After a sale, the function returns here, so the POS screen queue message is not updated on this
// path.
_uploadpendingfiles();
return "";
 };
 }
 };
// Runs only when there are no sale items.
_count = _uploadpendingfiles();
__c.CallSubNew2(getActivityBA(),posscreen.getObject(),"SetItemInfo",main._localizer._translate("msgFilesQueue")+" "+BA.NumberToString(_count));
return "";
}
// Uploads at most 10 pending files and returns how many pending files were found
public int  _uploadpendingfiles() throws Exception{
List _list = null;
String _licensekey = "";
int _i = 0;
int _count = 0;
int _rounds = 0;
String _filename = "";
_list = new List();
// Pending files are recognized as those whose names contain the license key.
_licensekey = main._license._getlicensekey();
switch (BA.switchObjectToInt(main._config._getconnectiontype(),main._config._ct_ftp,main._config._ct_1c,main._config._ct_samba)) {
case 0: case 1:
// An FTP object that is still open is reused rather than initialized again.
if (__c.Not(_ftp.IsInitialized())) { 
_ftp.Initialize(ba,"FTP",__c.Regex.Split(":",_gethost())[(int) (0)],_getftpport(),_getusername(),_getpassword());
_ftp.setPassiveMode(_ftp_passivemode);
 };
// _count counts every pending file, including those beyond this round's upload limit.
_list = __c.File.ListFiles(__c.File.getDirInternal());
_count = 0;
for (_i = 0; _i <= _list.getSize()-1; _i++) {
if (BA.ObjectToString(_list.Get(_i)).contains(_licensekey)) {
_count = _count+1;
 }
 }
_rounds = 0;
// At most 10 uploads are started per call. The rest stay queued for later calls.
for (_i = 0; _i <= _list.getSize()-1; _i++) {
_filename = BA.ObjectToString(_list.Get(_i));
if ((_filename.contains(_licensekey))) { 
_ftp.UploadFile(ba,__c.File.getDirInternal(),_filename,__c.False,_filename);
_rounds = _rounds+1;
if (_rounds>=10) { 
break;};
 };
 }
// Close is called right after the uploads are queued, and each successful upload's handler calls
// Close again.
_ftp.Close();
 break;
case 2:
_smb.Initialize("Samba");
_smb.SetCredentials(_getusername(),_getpassword(),_getdomain());
_list = __c.File.ListFiles(__c.File.getDirInternal());
_count = 0;
for (_i = 0; _i <= _list.getSize()-1; _i++) {
if (BA.ObjectToString(_list.Get(_i)).contains(_licensekey)) {
_count = _count+1;
 }
 }
_rounds = 0;
for (_i = 0; _i <= _list.getSize()-1; _i++) {
_filename = BA.ObjectToString(_list.Get(_i));
if ((_filename.contains(_licensekey))) { 
// The whole host string is used as the remote location, with the same file name as locally.
_smb.UploadFile(ba,__c.File.getDirInternal(),_filename,_gethost(),_filename);
_rounds = _rounds+1;
if (_rounds>=10) { 
break;};
 };
 }
 break;
default:
// An unknown connection type uploads nothing and reports an empty queue.
_count = 0;
 break;
}
;
return _count;
}
}

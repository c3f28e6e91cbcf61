/*
 * Exchanges data with a remote SQL gateway over HTTP. Each request posts plain SQL text under a
 * job name taken from the table-name fields, and _jobdone handles the reply according to that
 * name. Replies with reference data rebuild local tables through databasesql. A sale is pushed in
 * three chained jobs: SaleStep1 reads the next account number, SaleStep2 inserts it into NextAcct,
 * and SaleStep3 sends one BLOCK of inserts and store updates built from the sales module. A failed
 * SaleStep2 loops back to SaleStep1, _synchronizing marks a sale in flight, and the callback
 * stored by _setcallback is raised after each reply.
 */
package valnovio.FastPOS;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.samples.httputils2.httpjob;
import anywheresoftware.b4a.samples.httputils2.httputils2service;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Each instance keeps its own BA, callback target and sync state; only the reflected sub table is
 * shared between instances.
 */
public class sqlexchange extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so the sub table is loaded by reflection for the first instance and reused by every
     * later one.
     */
    private static HashMap<String, Method> htSubs;
	/**
	 * The BA is built only on the first call. In shell mode it raises CREATE and returns before
	 * class_globals; otherwise the class_globals event is raised on each call, not only the first.
	 */
	private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "valnovio.FastPOS.sqlexchange");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            if (BA.isShellModeRuntimeCheck(ba)) {
                ba.raiseEvent2(null, true, "CREATE", true, "valnovio.FastPOS.sqlexchange", ba);
                return;
            }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

public Common __c = null;
/**
 * These table names are also the HTTP job names, and _jobdone compares the reply's job name
 * against them, so two different requests must not share a name.
 */
public String _table_gatewayinformation = "";
public String _table_configuration = "";
public String _table_items = "";
public String _table_itemgroups = "";
public String _table_objects = "";
public String _table_partners = "";
public String _table_users = "";
public String _table_insersql = "";
public String _table_salestep1 = "";
public String _table_salestep2 = "";
public String _table_salestep3 = "";
/**
 * Target, sub-name prefix and argument stored by _setcallback. An empty _eventname turns
 * _raisefinish into a no-op.
 */
public Object _eventtarget = null;
public String _eventname = "";
public String _eventparam = "";
/**
 * Account number of the sale being sent, kept as text and read by the SQL builders. It becomes 0
 * when a request starts or when a sale completes.
 */
public String _nextacct = "";
/**
 * Counts _requestnextacct calls in the current sync. From 5 on, the SaleStep1 reply shifts the
 * number upward.
 */
public int _syncstep = 0;
/**
 * Set by _startsynchronization. It is cleared when SaleStep3 succeeds or when SaleStep1 or
 * SaleStep3 fails.
 */
public boolean _synchronizing = false;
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
public String  _class_globals() throws Exception{
_table_gatewayinformation = "GatewayInformation";
_table_configuration = "Configuration";
_table_items = "Items";
_table_itemgroups = "ItemsGroups";
_table_objects = "Objects";
_table_partners = "Partners";
_table_users = "Users";
_table_insersql = "InsertSQL";
_table_salestep1 = "SaleStep1";
_table_salestep2 = "SaleStep2";
_table_salestep3 = "SaleStep3";
_eventtarget = new Object();
_eventname = "";
_eventparam = "";
_nextacct = "";
_syncstep = 0;
_synchronizing = false;
return "";
}
/**
 * With event name Sync this calls Sync_Finish on the target, passing the stored parameter, but
 * only when that sub exists there.
 */
public String  _raisefinish() throws Exception{
if ((_eventname).equals("") == false) { 
if (Common.SubExists(getActivityBA(),_eventtarget,_eventname+"_Finish")) { 
Common.CallSubNew2(getActivityBA(),_eventtarget,_eventname+"_Finish",_eventparam);
 };
 };
return "";
}
/**
 * Posts the expression as the request body to the gateway on the configured server. The job is
 * named after the table and targets this instance, so the reply comes back to _jobdone under that
 * name. The expression must not be empty, because the trailing check reads substring(length - 1).
 */
public String  _runquery(String _sqlexpression,String _tablename) throws Exception{
httpjob _httpjob = new httpjob();
logger._logmessage(getActivityBA(),"MRA Query: "+_sqlexpression);
// Only % and + are escaped; all other characters go unchanged. % must be replaced first, otherwise
// the %2B added for + would become %252B. Example: 50%+1 becomes 50%25%2B1.
_sqlexpression = _sqlexpression.replace("%","%25").replace("+","%2B");
// the gateway expects no trailing statement separator
if ((_sqlexpression.substring((int) (_sqlexpression.length()-1),_sqlexpression.length())).equals("|")) { 
_sqlexpression = _sqlexpression.substring((int) (0),(int) (_sqlexpression.length()-1));
 };
_httpjob._initialize(ba,_tablename,this);
_httpjob._poststring("http://"+main._config._getserver()+"/eMenuPro/Android/Gateway.php",_sqlexpression);
return "";
}
public String  _initialize(BA ba) throws Exception{
innerInitialize(ba);
_synchronizing = false;
return "";
}
/**
 * Handles one finished HTTP job. On success the body is parsed as JSON; the replies read here are
 * a top-level array of row objects keyed by column name. Failures go to the else branch. In both
 * cases _raisefinish runs and the job is released at the end.
 */
public String  _jobdone(httpjob _job) throws Exception{
JSONParser _parser = null;
List _reslist = null;
Map _m = null;
int _jcount = 0;
databasesql._titemgroup _itemgroupinfo = null;
int _groupid = 0;
databasesql._titem _iteminfo = null;
int _itemid = 0;
databasesql._tlocation _locationinfo = null;
databasesql._tpartner _partnerinfo = null;
int _partnerid = 0;
int _userid = 0;
databasesql._tuser _userinfo = null;
logger._writelogfile(getActivityBA(),"MRA Res: "+_job._jobname);
if (_job._success) { 
String _response = _job._getstring();
_parser = new JSONParser();
_parser.Initialize(_response);
// switchObjectToInt gives the position of the matching name in this argument list, so case numbers
// follow this order (item groups is 2, items is 3), not the field order. A name not in the list
// matches no case.
switch (BA.switchObjectToInt(_job._jobname,_table_gatewayinformation,_table_configuration,_table_itemgroups,_table_items,_table_objects,_table_partners,_table_users,_table_insersql,_table_salestep1,_table_salestep2,_table_salestep3)) {
case 0: {
_reslist = new List();
_reslist = _parser.NextArray();
{
final int step28 = 1;
final int limit28 = (int) (_reslist.getSize()-1);
// Every row writes the same gateway fields, so with several rows the last one wins. An empty array
// leaves the fields unchanged.
for (_jcount = (int) (0) ; (step28 > 0 && _jcount <= limit28) || (step28 < 0 && _jcount >= limit28); _jcount = ((int)(0 + _jcount + step28))) {
_m = new Map();
_m.setObject((Map.MyMap)(_reslist.Get(_jcount)));
main._config._gatewayinfo.Version /*String*/  = BA.ObjectToString(_m.Get((Object)("Version")));
main._config._gatewayinfo.IP /*String*/  = BA.ObjectToString(_m.Get((Object)("IP")));
main._config._gatewayinfo.URL /*String*/  = BA.ObjectToString(_m.Get((Object)("URL")));
main._config._gatewayinfo.DBHost /*String*/  = BA.ObjectToString(_m.Get((Object)("DBHost")));
main._config._gatewayinfo.Server /*String*/  = BA.ObjectToString(_m.Get((Object)("Server")));
main._config._gatewayinfo.Database /*String*/  = BA.ObjectToString(_m.Get((Object)("Database")));
main._config._gatewayinfo.Registered /*boolean*/  = BA.ObjectToBoolean(_m.Get((Object)("Registered")));
 }
};
break; }
case 1: {
_reslist = new List();
_reslist = _parser.NextArray();
_m = new Map();
// Only the first row is read, so the reply must hold at least one row. A Value of -1 turns
// per-location account numbering on and any other value turns it off; _requestnextacct reads this
// flag.
_m.setObject((Map.MyMap)(_reslist.Get((int) (0))));
if ((int)(BA.ObjectToNumber(_m.Get((Object)("Value"))))==-1) { 
main._config._setobjectnumeration(Common.True);}
else {
main._config._setobjectnumeration(Common.False);};
break; }
case 2: {
_reslist = new List();
_reslist = _parser.NextArray();
// The local table is recreated before any row is inserted, so it holds only this reply's rows and
// an empty array leaves it empty. Items, locations, partners and users are handled the same way.
databasesql.recreateItemGroupsTable(getActivityBA());
{
final int step42 = 1;
final int limit42 = (int) (_reslist.getSize()-1);
for (_jcount = (int) (0) ; (step42 > 0 && _jcount <= limit42) || (step42 < 0 && _jcount >= limit42); _jcount = ((int)(0 + _jcount + step42))) {
_m = new Map();
_m.setObject((Map.MyMap)(_reslist.Get(_jcount)));
_itemgroupinfo = new databasesql._titemgroup();
_groupid = 0;
_groupid = (int) (BA.ObjectToNumber(_m.Get((Object)("ID"))));
_itemgroupinfo.Code /*String*/  = BA.ObjectToString(_m.Get((Object)("Code")));
_itemgroupinfo.Name /*String*/  = BA.ObjectToString(_m.Get((Object)("Name")));
databasesql._insertitemgroup(getActivityBA(),_groupid,_itemgroupinfo);
 }
};
break; }
case 3: {
_reslist = new List();
_reslist = _parser.NextArray();
databasesql.recreateItemsTable(getActivityBA());
{
final int step47 = 1;
final int limit47 = (int) (_reslist.getSize()-1);
for (_jcount = (int) (0) ; (step47 > 0 && _jcount <= limit47) || (step47 < 0 && _jcount >= limit47); _jcount = ((int)(0 + _jcount + step47))) {
_m = new Map();
_m.setObject((Map.MyMap)(_reslist.Get(_jcount)));
_iteminfo = new databasesql._titem();
_itemid = 0;
_itemid = (int) (BA.ObjectToNumber(_m.Get((Object)("ID"))));
_iteminfo.Code /*String*/  = BA.ObjectToString(_m.Get((Object)("Code")));
_iteminfo.Name /*String*/  = BA.ObjectToString(_m.Get((Object)("Name")));
_iteminfo.Name2 /*String*/  = BA.ObjectToString(_m.Get((Object)("Name2")));
_iteminfo.BarCode1 /*String*/  = BA.ObjectToString(_m.Get((Object)("Barcode1")));
_iteminfo.BarCode2 /*String*/  = BA.ObjectToString(_m.Get((Object)("Barcode2")));
_iteminfo.BarCode3 /*String*/  = BA.ObjectToString(_m.Get((Object)("Barcode3")));
_iteminfo.PriceOut /*double*/  = BA.ObjectToNumber(_m.Get((Object)("PriceOut")));
_iteminfo.GroupID /*int*/  = (int) (BA.ObjectToNumber(_m.Get((Object)("GroupID"))));
databasesql._insertitem(getActivityBA(),_itemid,_iteminfo);
// keep the UI responsive while inserting many items
if (_jcount>0 && _jcount%3==0) { 
Common.DoEvents();};
 }
};
break; }
case 4: {
_reslist = new List();
_reslist = _parser.NextArray();
databasesql.recreateLocationsTable(getActivityBA());
{
final int step63 = 1;
final int limit63 = (int) (_reslist.getSize()-1);
for (_jcount = (int) (0) ; (step63 > 0 && _jcount <= limit63) || (step63 < 0 && _jcount >= limit63); _jcount = ((int)(0 + _jcount + step63))) {
_m = new Map();
_m.setObject((Map.MyMap)(_reslist.Get(_jcount)));
_locationinfo = new databasesql._tlocation();
int _locationid = 0;
_locationid = (int) (BA.ObjectToNumber(_m.Get((Object)("ID"))));
_locationinfo.Code /*String*/  = BA.ObjectToString(_m.Get((Object)("Code")));
_locationinfo.Name /*String*/  = BA.ObjectToString(_m.Get((Object)("Name")));
_locationinfo.Name2 /*String*/  = BA.ObjectToString(_m.Get((Object)("Name2")));
// location 1 is always taken, others only with a numeric code
if (_locationid==1) { 
databasesql._insertlocation(getActivityBA(),_locationid,_locationinfo);}
else 
{
if (Common.IsNumber(_locationinfo.Code /*String*/ )) { 
databasesql._insertlocation(getActivityBA(),_locationid,_locationinfo);};
};
 }
};
break; }
case 5: {
_reslist = new List();
_reslist = _parser.NextArray();
databasesql.recreatePartnersTable(getActivityBA());
{
final int step73 = 1;
final int limit73 = (int) (_reslist.getSize()-1);
for (_jcount = (int) (0) ; (step73 > 0 && _jcount <= limit73) || (step73 < 0 && _jcount >= limit73); _jcount = ((int)(0 + _jcount + step73))) {
_m = new Map();
_m.setObject((Map.MyMap)(_reslist.Get(_jcount)));
_partnerinfo = new databasesql._tpartner();
_partnerid = 0;
_partnerid = (int) (BA.ObjectToNumber(_m.Get((Object)("ID"))));
_partnerinfo.Code /*String*/  = BA.ObjectToString(_m.Get((Object)("Code")));
// Partner names come from the Company and Company2 columns, not from Name.
_partnerinfo.Name /*String*/  = BA.ObjectToString(_m.Get((Object)("Company")));
_partnerinfo.Name2 /*String*/  = BA.ObjectToString(_m.Get((Object)("Company2")));
// PriceGroup is narrowed to a byte, so values above 127 wrap; for example 200 is stored as -56.
_partnerinfo.PriceGroup /*byte*/  = (byte) (int) (BA.ObjectToNumber(_m.Get((Object)("PriceGroup"))));
_partnerinfo.Discount /*double*/  = BA.ObjectToNumber(_m.Get((Object)("Discount")));
_partnerinfo.CardNumber /*String*/  = BA.ObjectToString(_m.Get((Object)("CardNumber")));
databasesql._insertpartner(getActivityBA(),_partnerid,_partnerinfo);
 }
};
break; }
case 6: {
_reslist = new List();
_reslist = _parser.NextArray();
databasesql.recreateUsersTable(getActivityBA());
{
final int step84 = 1;
final int limit84 = (int) (_reslist.getSize()-1);
for (_jcount = (int) (0) ; (step84 > 0 && _jcount <= limit84) || (step84 < 0 && _jcount >= limit84); _jcount = ((int)(0 + _jcount + step84))) {
_m = new Map();
_m.setObject((Map.MyMap)(_reslist.Get(_jcount)));
_userinfo = new databasesql._tuser();
_userid = 0;
_userid = (int) (BA.ObjectToNumber(_m.Get((Object)("ID"))));
_userinfo.Code /*String*/  = BA.ObjectToString(_m.Get((Object)("Code")));
_userinfo.Name /*String*/  = BA.ObjectToString(_m.Get((Object)("Name")));
_userinfo.Name2 /*String*/  = BA.ObjectToString(_m.Get((Object)("Name2")));
_userinfo.Password /*String*/  = BA.ObjectToString(_m.Get((Object)("Password")));
// UserLevel is narrowed to a byte in the same way as PriceGroup.
_userinfo.UserLevel /*byte*/  = (byte) (int) (BA.ObjectToNumber(_m.Get((Object)("UserLevel"))));
_userinfo.CardNumber /*String*/  = BA.ObjectToString(_m.Get((Object)("CardNumber")));
databasesql._insertuser(getActivityBA(),_userid,_userinfo);
 }
};
break; }
case 7: {
// Reply to the application-log block; nothing is parsed from it.
logger._writelogfile(getActivityBA(),"MRA: Block Insert Finished");
 break; }
case 8: {
logger._writelogfile(getActivityBA(),"SaleStep1: Finished");
_reslist = new List();
_reslist = _parser.NextArray();
_m = new Map();
_m.setObject((Map.MyMap)(_reslist.Get((int) (0))));
// _requestnextacct increments _syncstep before it sends, so the first request arrives here with 1.
// The raw NextAcct value is therefore used for the first four attempts.
if (_syncstep<5) { 
_nextacct = BA.ObjectToString(_m.Get((Object)("NextAcct")));
if ((_nextacct).equals("")) { 
_nextacct = BA.NumberToString(1);};
 }else {
// after repeated failures shift the number to avoid a collision
try {
// From the fifth attempt the number is raised by _syncstep / 5 in integer division. A reply of 120
// gives 121 at step 5 and 122 at step 10. A value that cannot be converted falls back to 1.
_nextacct = BA.NumberToString((BA.ObjectToNumber(_m.Get((Object)("NextAcct")))+(int) (_syncstep/5)));
} 
       catch (Exception e156) {
			ba.setLastException(e156);_nextacct = BA.NumberToString(1);};
 };
// Chains to SaleStep2 with the chosen number.
_insertnextacct();
 break; }
case 9: {
logger._writelogfile(getActivityBA(),"SaleStep2: Finished");
// The number insert was accepted, so the full sale block follows under SaleStep3.
_sendsaleblock();
 break; }
case 10: {
logger._writelogfile(getActivityBA(),"SaleStep3: Finished");
// The sale is cleared only after the whole block was accepted. The POS sync timer is then switched
// back on and the account state is reset for the next sale.
sales._resetsale(getActivityBA());
posscreen._synctimer.setEnabled(Common.True);
_nextacct = BA.NumberToString(0);
_synchronizing = Common.False;
 break; }
}
;
 }else {
// A failed SaleStep2 insert does not end the sync. It requests a new number, which also advances
// _syncstep.
switch (BA.switchObjectToInt(_job._jobname,_table_salestep2)) {
case 0: {
_requestnextacct();
 break; }
default: {
// a failed account request or a refused sale block ends the synchronization: the sale stays for Save to send again
if ((_job._jobname).equals(_table_salestep3) || (_job._jobname).equals(_table_salestep1)) { 
_synchronizing = Common.False;};
logger._logmessage(getActivityBA(),"SQL Error: "+_job._errormessage);
logger._writelogfile(getActivityBA(),"SQL Error: "+_job._errormessage);
// This message box appears for every failed job except SaleStep2, including failed table
// downloads.
Common.Msgbox(main._localizer._translate("msgSQLServerNotResponding"),main._localizer._translate("msgSQLServerNotRespondingHeader"),getActivityBA());
 break; }
}
;
 };
// Runs after every reply, success or failure, including intermediate sale steps and table
// downloads, so a _Finish handler can fire several times during one sync.
_raisefinish();
_job._release();
return "";
}
public String  _requestinfo() throws Exception{
// Sends the word INFO rather than a SELECT; case 0 of _jobdone copies the reply into
// main._config._gatewayinfo.
_runquery("INFO",_table_gatewayinformation);
return "";
}
public String  _requestitemgroups() throws Exception{
_runquery("SELECT ID, Code, Name FROM GoodsGroups ORDER BY Code",_table_itemgroups);
return "";
}
public String  _requestitems() throws Exception{
// PriceOut2 is aliased to PriceOut, the key that case 3 reads. Only rows with nonzero IsVeryUsed
// and Deleted equal to 0 are fetched.
_runquery("SELECT ID, Code, Name, Name2, Barcode1, Barcode2, Barcode3, PriceOut2 AS PriceOut, GroupID FROM Goods WHERE IsVeryUsed<>0 AND Deleted=0 ORDER BY Name",_table_items);
return "";
}
public String  _requestobjects() throws Exception{
// The Objects rows fill the local locations table in case 4.
_runquery("SELECT ID, Code, Name, Name2 FROM Objects WHERE IsVeryUsed<>0 AND Deleted=0 ORDER BY IsVeryUsed, Code",_table_objects);
return "";
}
public String  _requestconfiguration() throws Exception{
// Case 1 reads only the first Value returned by this query.
_runquery("SELECT Value FROM Configuration WHERE [key] LIKE 'ConfigKey48' AND UserID=-1",_table_configuration);
return "";
}
public String  _requestpartners() throws Exception{
_runquery("SELECT ID, Code, Company, Company2, PriceGroup, Discount, CardNumber FROM Partners WHERE IsVeryUsed<>0 AND Deleted=0 ORDER BY IsVeryUsed, Company",_table_partners);
return "";
}
public String  _requestusers() throws Exception{
_runquery("SELECT ID, Code, Name, Name2, Password, UserLevel, CardNumber FROM Users WHERE Deleted=0 ORDER BY IsVeryUsed, Name",_table_users);
return "";
}
/**
 * Starts SaleStep1: it clears the number, counts the attempt and asks for MAX(Acct)+1 over
 * operations of type 2 or 16. When object numeration is on, the query is limited to the active
 * location.
 */
public String  _requestnextacct() throws Exception{
String _query = "";
_nextacct = BA.NumberToString(0);
_syncstep = (int) (_syncstep+1);
_query = "SELECT MAX(Acct)+1 AS NextAcct FROM Operations WHERE (OperType = 2 OR OperType = 16)";
if (main._config._getobjectnumeration()) { 
_query = "SELECT MAX(Acct)+1 AS NextAcct FROM Operations WHERE (OperType = 2 OR OperType = 16) AND ObjectID = "+BA.NumberToString(active._locationid /*int*/ );
 };
_runquery(_query,_table_salestep1);
return "";
}
public String  _insertnextacct() throws Exception{
// The number is stored in quotes with an S prefix, so 121 becomes 'S121'. If this insert fails,
// _jobdone asks for a new number.
_runquery("INSERT INTO NextAcct (NextAcct) VALUES ('S"+_nextacct+"')",_table_salestep2);
return "";
}
/**
 * Concatenates every statement for one sale, each ending in |, and sends them as one BLOCK job;
 * _runquery drops the final |. Payments must be built before the cash book and ECR receipt,
 * because _buildpaymentssql writes the total into slot 0 and trims the other slots that those two
 * read.
 */
public String  _sendsaleblock() throws Exception{
String _sqlblock = "";
_sqlblock = "";
_sqlblock = _sqlblock+_buildoperationssql(_nextacct);
_sqlblock = _sqlblock+_buildpaymentssql(_nextacct);
_sqlblock = _sqlblock+_buildcashbooksql(_nextacct);
_sqlblock = _sqlblock+_buildecrreceiptsql(_nextacct);
_sqlblock = _sqlblock+_buildstoreupdatesql();
_runquery("BLOCK|"+_sqlblock,_table_salestep3);
return "";
}
public String  _buildcashbooksql(String _acctnum) throws Exception{
String _sqlstring = "";
_sqlstring = "";
// Written only when the cash slot, after trimming by _buildpaymentssql, is above zero; otherwise
// an empty string is returned.
if (sales._paymentamounts[posscreen._payment_type_cash]>0.0) { 
_sqlstring = "INSERT INTO CashBook "+"(Date";
// Desc is an SQL keyword, so it is quoted with backticks when the gateway reports mysql and with
// brackets for any other server.
if ((main._config._gatewayinfo.Server /*String*/ ).equals("mysql")) { 
_sqlstring = _sqlstring+",`Desc`";
 }else {
_sqlstring = _sqlstring+",[Desc]";
 };
_sqlstring = _sqlstring+",OperType"+",Sign";
_sqlstring = _sqlstring+",Profit"+",ObjectID";
_sqlstring = _sqlstring+",UserID"+",UserRealTime)";
_sqlstring = _sqlstring+" VALUES";
_sqlstring = _sqlstring+"("+main._utils._formatdatetime(DateTime.getNow(),"SQLMini");
// The description is the translated text followed by the account number left-padded with zeros to
// width 10.
_sqlstring = _sqlstring+", '"+main._localizer._translate("msgCashBook")+" "+main._utils._padleftwithzeros(_acctnum,(int) (10))+"'";
_sqlstring = _sqlstring+",8";
_sqlstring = _sqlstring+",1";
_sqlstring = _sqlstring+","+_formatnumber(sales._paymentamounts[posscreen._payment_type_cash]);
_sqlstring = _sqlstring+","+BA.NumberToString(active._locationid /*int*/ );
_sqlstring = _sqlstring+","+BA.NumberToString(active._userid /*int*/ );
_sqlstring = _sqlstring+","+main._utils._formatdatetime(DateTime.getNow(),"SQL")+")";
_sqlstring = _sqlstring+"|";
 };
return _sqlstring;
}
public String  _buildecrreceiptsql(String _acctnum) throws Exception{
String _sqlstring = "";
_sqlstring = "";
// One receipt row per sale. Acct and ReceiptID both take the account number, and Total is slot 0,
// the sale total set by _buildpaymentssql.
_sqlstring = "INSERT INTO ECRReceipts "+"(OperType";
_sqlstring = _sqlstring+",Acct"+",ReceiptID";
_sqlstring = _sqlstring+",ReceiptDate"+",ReceiptType";
_sqlstring = _sqlstring+",ECRID"+",Description";
_sqlstring = _sqlstring+",Total"+",UserID"+",UserRealTime)";
_sqlstring = _sqlstring+" VALUES";
_sqlstring = _sqlstring+"("+"2";
_sqlstring = _sqlstring+","+_acctnum;
_sqlstring = _sqlstring+","+_acctnum;
_sqlstring = _sqlstring+","+main._utils._formatdatetime(DateTime.getNow(),"SQLMini");
_sqlstring = _sqlstring+",1";
// The device id from the license module is used as ECRID.
_sqlstring = _sqlstring+",'"+main._license._getdeviceid()+"'";
_sqlstring = _sqlstring+",' '";
_sqlstring = _sqlstring+","+_formatnumber(sales._paymentamounts[(int) (0)]);
_sqlstring = _sqlstring+","+BA.NumberToString(active._userid /*int*/ );
_sqlstring = _sqlstring+","+main._utils._formatdatetime(DateTime.getNow(),"SQL")+")";
_sqlstring = _sqlstring+"|";
return _sqlstring;
}
public String  _sendapplicationlog() throws Exception{
String _sqlblock = "";
int _i = 0;
String _query = "";
// Runs only when the first log entry is non-empty. Each entry below eventCount becomes one INSERT
// with single quotes doubled, so it's becomes it''s.
if ((logger.events[(int) (0)].Event /*String*/ ).equals("") == false) { 
_sqlblock = "";
{
final int step114 = 1;
final int limit114 = (int) (logger.eventCount-1);
for (_i = (int) (0) ; (step114 > 0 && _i <= limit114) || (step114 < 0 && _i >= limit114); _i = ((int)(0 + _i + step114))) {
_query = "INSERT INTO ApplicationLog "+"(Message";
_query = _query+",MessageSource"+",UserID"+",UserRealTime)";
_query = _query+" VALUES";
_query = _query+"('"+logger.events[_i].Event /*String*/ .replace("'","''")+"'";
_query = _query+",'Example Restaurant For Android'";
_query = _query+","+BA.NumberToString(active._userid /*int*/ );
_query = _query+","+main._utils._formatdatetime((long) logger.events[_i].TimeStamp,"SQL")+")";
_sqlblock = _sqlblock+_query+"|";
 }
};
// The count is cleared as soon as the block is built, before the gateway answers.
logger.eventCount = (int) (0);
if (_sqlblock.length()>0) { 
// Sent under the InsertSQL job, whose success case only writes a log line.
_runquery("BLOCK|"+_sqlblock,_table_insersql);};
 };
return "";
}
public String  _buildpaymentssql(String _acctnum) throws Exception{
String _sqlstring = "";
double _remainvalue = 0;
double _tempremain = 0;
int _i = 0;
_sqlstring = "";
// Slot 0 becomes the sale total: Qtty * Price summed over item indexes 0 through the item count
// inclusive.
sales._paymentamounts[(int) (0)] = 0;
{
final int step123 = 1;
final int limit123 = sales._getitemcount(getActivityBA());
for (_i = (int) (0) ; (step123 > 0 && _i <= limit123) || (step123 < 0 && _i >= limit123); _i = ((int)(0 + _i + step123))) {
sales._paymentamounts[(int) (0)] = sales._paymentamounts[(int) (0)]+sales._items[_i].Qtty*sales._items[_i].Price;
 }
};
_remainvalue = 0;
_remainvalue = sales._paymentamounts[(int) (0)];
// fit the payment types from the last one down into the sale total
{
final int step125 = -1;
final int limit125 = (int) (1);
for (_i = (int) (4) ; (step125 > 0 && _i <= limit125) || (step125 < 0 && _i >= limit125); _i = ((int)(0 + _i + step125))) {
// Slot 0 is not touched by this loop. Example: total 100 with slots 1 to 4 holding 30, 50, 0, 40.
// Slot 4 leaves 60, slot 3 leaves 60, slot 2 leaves 10, and slot 1 is cut to 10, so the slots now
// sum to 100. Once the remainder reaches 0, any lower slot is set to 0.
if (_remainvalue>=sales._paymentamounts[_i]) { 
_remainvalue = _remainvalue-sales._paymentamounts[_i];
 }else if(_remainvalue==0) { 
sales._paymentamounts[_i] = 0;
 }else {
_tempremain = 0;
_tempremain = _remainvalue;
_remainvalue = 0;
sales._paymentamounts[_i] = _tempremain;
 };
 }
};
{
final int step137 = 1;
final int limit137 = (int) (4);
// A row is written for each slot above zero. Slot 0 holds the total and gets Mode -1 and Type 1;
// the other slots get Mode 1 and Type equal to their index.
for (_i = (int) (0) ; (step137 > 0 && _i <= limit137) || (step137 < 0 && _i >= limit137); _i = ((int)(0 + _i + step137))) {
if (sales._paymentamounts[_i]>0) { 
_sqlstring = _sqlstring+"INSERT INTO Payments "+"(OperType";
_sqlstring = _sqlstring+",Acct"+",PartnerID";
_sqlstring = _sqlstring+",ObjectID"+",Qtty";
_sqlstring = _sqlstring+",Mode"+",Sign"+",Date";
_sqlstring = _sqlstring+",Type"+",TransactionNumber";
_sqlstring = _sqlstring+",EndDate"+",UserID"+",UserRealTime)";
_sqlstring = _sqlstring+" VALUES";
_sqlstring = _sqlstring+"("+"2";
_sqlstring = _sqlstring+", "+_acctnum;
_sqlstring = _sqlstring+","+BA.NumberToString(active._partnerid /*int*/ );
_sqlstring = _sqlstring+","+BA.NumberToString(active._locationid /*int*/ );
_sqlstring = _sqlstring+","+_formatnumber(sales._paymentamounts[_i]);
if (_i==0) { 
_sqlstring = _sqlstring+",-1";}
else {
_sqlstring = _sqlstring+",1";};
_sqlstring = _sqlstring+","+"1";
_sqlstring = _sqlstring+","+main._utils._formatdatetime(DateTime.getNow(),"SQLMini");
if (_i==0) { 
_sqlstring = _sqlstring+", 1";}
else {
_sqlstring = _sqlstring+","+BA.NumberToString(_i);};
_sqlstring = _sqlstring+",' '";
_sqlstring = _sqlstring+","+main._utils._formatdatetime(DateTime.getNow(),"SQLMini");
_sqlstring = _sqlstring+","+BA.NumberToString(active._userid /*int*/ );
_sqlstring = _sqlstring+","+main._utils._formatdatetime(DateTime.getNow(),"SQL")+")";
_sqlstring = _sqlstring+"|";
 };
 }
};
return _sqlstring;
}
public String  _buildoperationssql(String _acctnum) throws Exception{
String _sqlstring = "";
int _i = 0;
_sqlstring = "";
{
final int step147 = 1;
final int limit147 = sales._getitemcount(getActivityBA());
// Sale items are read from index 1 through the item count inclusive. Each item gives one
// Operations row with Sign -1.
for (_i = (int) (1) ; (step147 > 0 && _i <= limit147) || (step147 < 0 && _i >= limit147); _i = ((int)(0 + _i + step147))) {
_sqlstring = _sqlstring+"INSERT INTO Operations "+"("+"OperType";
_sqlstring = _sqlstring+",Acct"+",GoodID"+",PartnerID";
_sqlstring = _sqlstring+",ObjectID"+",OperatorID"+",Qtty";
_sqlstring = _sqlstring+",Sign"+",PriceIn"+",PriceOut";
_sqlstring = _sqlstring+",VATIn"+",VATOut"+",Discount";
_sqlstring = _sqlstring+",CurrencyID"+",CurrencyRate"+",Date";
_sqlstring = _sqlstring+",Lot"+",LotID"+",Note";
_sqlstring = _sqlstring+",SrcDocID"+",UserID"+",UserRealTime)";
_sqlstring = _sqlstring+" VALUES";
_sqlstring = _sqlstring+"("+"2";
_sqlstring = _sqlstring+", "+_acctnum;
_sqlstring = _sqlstring+","+BA.NumberToString(sales._items[_i].ItemID);
_sqlstring = _sqlstring+","+BA.NumberToString(active._partnerid /*int*/ );
_sqlstring = _sqlstring+","+BA.NumberToString(active._locationid /*int*/ );
_sqlstring = _sqlstring+","+BA.NumberToString(active._userid /*int*/ );
_sqlstring = _sqlstring+","+_formatnumber(sales._items[_i].Qtty);
_sqlstring = _sqlstring+","+"-1";
// PriceIn is looked up from Goods on the server, not sent from the device.
_sqlstring = _sqlstring+","+"(SELECT PriceIn FROM Goods WHERE ID = "+BA.NumberToString(sales._items[_i].ItemID)+")";
_sqlstring = _sqlstring+","+_formatnumber(sales._items[_i].Price);
// VAT is taken as the share inside a VAT-inclusive price, price * VAT/(100+VAT); a price of 12
// with VAT 20 gives 12 * 20/120 = 2. VATIn applies this to PriceIn and VATOut applies it to the
// sale price.
_sqlstring = _sqlstring+","+"(SELECT PriceIn * (VATValue/(100+VATValue)) FROM Goods, VATGroups WHERE VATGroups.ID = Goods.TaxGroup AND Goods.ID ="+BA.NumberToString(sales._items[_i].ItemID)+")";
_sqlstring = _sqlstring+","+"(SELECT "+_formatnumber(sales._items[_i].Price)+" * (VATValue/(100+VATValue)) FROM Goods, VATGroups WHERE VATGroups.ID = Goods.TaxGroup AND Goods.ID ="+BA.NumberToString(sales._items[_i].ItemID)+")";
_sqlstring = _sqlstring+",0";
_sqlstring = _sqlstring+",1";
_sqlstring = _sqlstring+",1";
_sqlstring = _sqlstring+","+main._utils._formatdatetime(DateTime.getNow(),"SQLMini");
_sqlstring = _sqlstring+",' '";
_sqlstring = _sqlstring+",1";
// The Note column carries the device id.
_sqlstring = _sqlstring+",'"+main._license._getdeviceid()+"'";
_sqlstring = _sqlstring+",0";
_sqlstring = _sqlstring+","+BA.NumberToString(active._userid /*int*/ );
_sqlstring = _sqlstring+","+main._utils._formatdatetime(DateTime.getNow(),"SQL")+")";
_sqlstring = _sqlstring+"|";
 }
};
return _sqlstring;
}
public String  _startsynchronization() throws Exception{
logger._logmessage(getActivityBA(),main._localizer._translate("msgSynchronization"));
// When the sale has no items, the callback is raised at once and no request is sent.
if (sales._getitemcount(getActivityBA())==0) { 
_raisefinish();
 }else {
_synchronizing = Common.True;
_syncstep = (int) (0);
// The log block is posted first, and SaleStep1 starts without waiting for the log reply.
_sendapplicationlog();
_requestnextacct();
 };
return "";
}
public String  _formatnumber(double _avalue) throws Exception{
// Formats with at least one integer digit, exactly five decimals and no grouping separators, so
// 2.5 becomes 2.50000 and the text can be placed directly into the SQL strings.
return Common.NumberFormat2(_avalue,(int) (1),(int) (5),(int) (5),Common.False);
}
/**
 * Later finished jobs call <eventname1>_Finish on the target with this param.
 */
public String  _setcallback(Object _target,String _eventname1,String _param) throws Exception{
_eventtarget = _target;
_eventname = _eventname1;
_eventparam = _param;
return "";
}
public String  _buildstoreupdatesql() throws Exception{
int _i = 0;
String _resultstring = "";
String _newlysql = "";
_i = 0;
_resultstring = "";
_resultstring = "";
{
final int step172 = 1;
final int limit172 = sales._getitemcount(getActivityBA());
for (_i = (int) (1) ; (step172 > 0 && _i <= limit172) || (step172 < 0 && _i >= limit172); _i = ((int)(0 + _i + step172))) {
_newlysql = "";
// Negative quantities return stock and positive ones remove it, and both branches work out to Qtty
// minus the quantity. For example, -2 gives Qtty + 2 and 3 gives Qtty - 3.
if (sales._items[_i].Qtty<0) { 
_newlysql = "UPDATE Store SET  Qtty = Qtty + "+_formatnumber(Common.Abs(sales._items[_i].Qtty));
 }else {
_newlysql = "UPDATE Store SET  Qtty = Qtty - "+_formatnumber(Common.Abs(sales._items[_i].Qtty));
 };
_newlysql = _newlysql+" WHERE ObjectID = "+BA.NumberToString(active._locationid /*int*/ );
_newlysql = _newlysql+" AND GoodID = "+BA.NumberToString(sales._items[_i].ItemID);
_resultstring = _resultstring+_newlysql+"|";
 }
};
return _resultstring;
}
@Override
public Object callSub(String _sub, Object _sender, Object[] _args) throws Exception {
BA.senderHolder.set(_sender);
return BA.SubDelegator.SubNotFound;
}
}

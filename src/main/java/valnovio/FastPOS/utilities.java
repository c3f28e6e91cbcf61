package valnovio.FastPOS;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;
import anywheresoftware.b4a.agraham.encryption.Base64;
import anywheresoftware.b4a.agraham.encryption.CipherWrapper;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.SocketWrapper;
import anywheresoftware.b4a.randomaccessfile.RandomAccessFile;
import anywheresoftware.b4a.samples.httputils2.httputils2service;
import anywheresoftware.b4j.object.JavaObject;

import com.rootsoft.oslibrary.OSLibrary;

import java.lang.reflect.Method;
import java.util.HashMap;

public class utilities extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static HashMap<String, Method> htSubs;
	private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "valnovio.FastPOS.utilities");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            if (BA.isShellModeRuntimeCheck(ba)) {
                ba.raiseEvent2(null, true, "CREATE", true, "valnovio.FastPOS.utilities", ba);
                return;
            }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

public Common __c = null ; 
public httputils2service _httpservice = null ; 
public main _main = null ; 
public posscreen _posscreen = null ; 
public servicescreen _servicescreen = null ; 
public sales _sales = null ; 
public licensescreen _licensescreen = null ; 
public setupscreen _setupscreen = null ; 
public databasesql _databasesql = null ; 
public active _active = null ; 
public logger _logger = null ; 
public version _version = null ; 
public int  _binarytoint(String _binarystring) throws Exception{
int _i = 0;
int _result = 0;
int _weight = 0;
_i = 0;
_result = (int) (0);
// value of the current bit, doubled for each position from the right
_weight = (int) (1);
{
final int step = -1;
final int limit = (int) (1);
_i = _binarystring.length() ;
for (;_i >= limit ;_i = _i + step ) {
if ((_binarystring.substring((int) (_i-1),(int) (_i))).equals("1")) { 
_result = (int) (_result+_weight);
 };
_weight = (int) (_weight*2);
 }
};
return _result;
}
public String  _class_globals() throws Exception{
return "";
}
public Object  _deepcopy(Object _obj) throws Exception{
RandomAccessFile _raf = null;
Object _o = null;
int _bufferlen = 0;
boolean _retry = true;
_raf = new RandomAccessFile();
_bufferlen = (int) (256);
// serialize into a growing buffer until the object fits, then read it back
while (_retry) {
final byte[] _b = new byte[_bufferlen];
try {
_raf.Initialize3(_b,Common.False);
_raf.WriteObject(_obj,Common.True,(long) (0));
_retry = false;
 } 
       catch (Exception e) {
			ba.setLastException(e);
_bufferlen = (int) (_bufferlen*10);
_retry = true;
 };
if (!_retry) {
_o = new Object();
_o = _raf.ReadObject((long) (0));
 };
_raf.Close();
 }
;
return _o;
}
public String  _formatnumber(String _mask,Object _numbervalue) throws Exception{
JavaObject _dfs = null;
JavaObject _df = null;
_dfs = new JavaObject();
_dfs.InitializeNewInstance("java.text.DecimalFormatSymbols",new Object[0]);
_dfs.RunMethod("setDecimalSeparator",new Object[]{(Object)(Common.Chr((int) (46)))});
_df = new JavaObject();
_df.InitializeNewInstance("java.text.DecimalFormat",new Object[]{(Object)(_mask),_dfs.getObject()});
return BA.ObjectToString(_df.RunMethod("format",new Object[]{_numbervalue}));
}
public String  _tobinarystring(int _num,int _numberofbytes) throws Exception{
StringBuilderWrapper _sb = null;
int _i = 0;
_sb = new StringBuilderWrapper();
_i = 0;
_sb.Initialize();
if (_numberofbytes==0) { 
_i = (int) (0);
while (_num>Common.Power(2,_i)-1) {
_i = (int) (_i+1);
 }
;
_numberofbytes = _i;
 };
{
final int step = -1;
final int limit = (int) (0);
_i = (int) (_numberofbytes-1) ;
for (;_i >= limit ;_i = _i + step ) {
_sb.Append(BA.NumberToString(Bit.And(_num,(int) (Common.Power(2,_i)))/(double)Common.Power(2,_i)));
 }
};
return BA.ObjectToString(_sb);
}
public String  _padright(String _strformat,int _numberofchars) throws Exception{
if (_strformat== null) { 
_strformat = "";};
while (_strformat.length()<_numberofchars) {
_strformat = _strformat+"         ";
 }
;
return _strformat.substring((int) (0),_numberofchars);
}
public String  _padleft(String _strformat,int _numberofchars) throws Exception{
if (_strformat== null) { 
_strformat = "";};
while (_strformat.length()<_numberofchars) {
_strformat = "         "+_strformat;
 }
;
return _strformat.substring((int) (_strformat.length()-_numberofchars));
}
public String  _padleftwithzeros(String _strformat,int _numberofchars) throws Exception{
if (_strformat== null) { 
_strformat = "";};
while (_strformat.length()<_numberofchars) {
_strformat = "000000000"+_strformat;
 }
;
return _strformat.substring((int) (_strformat.length()-_numberofchars));
}
public String  _normalizedecimal(String _decimalstr) throws Exception{
_decimalstr = _decimalstr.replace(" ","");
// remove non-breaking spaces
_decimalstr = _decimalstr.replace(BA.ObjectToString(Character.valueOf(Common.Chr((int) (160)))),"");
_decimalstr = _decimalstr.replace(",",".");
return _decimalstr;
}
public String  _formatstring(String _strformat,Object[] _data) throws Exception{
StringBuilderWrapper _sb = null;
JavaObject _jo = null;
_sb = new StringBuilderWrapper();
_sb.Initialize();
_jo = new JavaObject();
_jo.InitializeStatic("java.lang.String");
_sb.Append(BA.ObjectToString(_jo.RunMethod("format",new Object[]{(Object)(_strformat),_data})));
return _sb.ToString();
}
public String  _formatdatetime(long _datetime,String _localformat) throws Exception{
String _datetimestr = "";
switch (BA.switchObjectToInt(_localformat,"YYYYMMDD","YYYYMMDD HHMMSS","YYYY-MM-DD HH:MM:SS","SQL","SQLMini","DD-MM-YYYY","DD-MM-YYYY HH:MM:SS","DD-MM-YYYY HH:MM","DD.MM.YYYY HH:MM","DD.MM.YYYY HH","DD.MM.YYYY HH:MM:SS","DD.MM.YYYY","HH:MM:SS")) {
case 0: {
int _year = (int) (DateTime.GetYear(_datetime));
int _month = (int) (DateTime.GetMonth(_datetime));
int _day = (int) (DateTime.GetDayOfMonth(_datetime));
_datetimestr = Common.NumberFormat2(_year,(int) (4),(int) (0),(int) (0),Common.False)+Common.NumberFormat2(_month,(int) (2),(int) (0),(int) (0),Common.False)+Common.NumberFormat2(_day,(int) (2),(int) (0),(int) (0),Common.False);
 break; }
case 1: {
int _year = (int) (DateTime.GetYear(_datetime));
int _month = (int) (DateTime.GetMonth(_datetime));
int _day = (int) (DateTime.GetDayOfMonth(_datetime));
int _hour = (int) (DateTime.GetHour(_datetime));
int _minute = (int) (DateTime.GetMinute(_datetime));
int _second = (int) (DateTime.GetSecond(_datetime));
_datetimestr = Common.NumberFormat2(_year,(int) (4),(int) (0),(int) (0),Common.False)+Common.NumberFormat2(_month,(int) (2),(int) (0),(int) (0),Common.False)+Common.NumberFormat2(_day,(int) (2),(int) (0),(int) (0),Common.False)+" "+Common.NumberFormat2(_hour,(int) (2),(int) (0),(int) (0),Common.False)+Common.NumberFormat2(_minute,(int) (2),(int) (0),(int) (0),Common.False)+Common.NumberFormat2(_second,(int) (2),(int) (0),(int) (0),Common.False);
 break; }
case 2: {
int _year = (int) (DateTime.GetYear(_datetime));
int _month = (int) (DateTime.GetMonth(_datetime));
int _day = (int) (DateTime.GetDayOfMonth(_datetime));
int _hour = (int) (DateTime.GetHour(_datetime));
int _minute = (int) (DateTime.GetMinute(_datetime));
int _second = (int) (DateTime.GetSecond(_datetime));
_datetimestr = Common.NumberFormat2(_year,(int) (4),(int) (0),(int) (0),Common.False)+"-"+Common.NumberFormat2(_month,(int) (2),(int) (0),(int) (0),Common.False)+"-"+Common.NumberFormat2(_day,(int) (2),(int) (0),(int) (0),Common.False)+" "+Common.NumberFormat2(_hour,(int) (2),(int) (0),(int) (0),Common.False)+":"+Common.NumberFormat2(_minute,(int) (2),(int) (0),(int) (0),Common.False)+":"+Common.NumberFormat2(_second,(int) (2),(int) (0),(int) (0),Common.False);
 break; }
case 3: {
int _year = (int) (DateTime.GetYear(_datetime));
int _month = (int) (DateTime.GetMonth(_datetime));
int _day = (int) (DateTime.GetDayOfMonth(_datetime));
int _hour = (int) (DateTime.GetHour(_datetime));
int _minute = (int) (DateTime.GetMinute(_datetime));
int _second = (int) (DateTime.GetSecond(_datetime));
_datetimestr = Common.NumberFormat2(_year,(int) (4),(int) (0),(int) (0),Common.False)+"-"+Common.NumberFormat2(_month,(int) (2),(int) (0),(int) (0),Common.False)+"-"+Common.NumberFormat2(_day,(int) (2),(int) (0),(int) (0),Common.False)+" "+Common.NumberFormat2(_hour,(int) (2),(int) (0),(int) (0),Common.False)+":"+Common.NumberFormat2(_minute,(int) (2),(int) (0),(int) (0),Common.False)+":"+Common.NumberFormat2(_second,(int) (2),(int) (0),(int) (0),Common.False);
_datetimestr = "'"+_datetimestr+"'";
 break; }
case 4: {
int _year = (int) (DateTime.GetYear(_datetime));
int _month = (int) (DateTime.GetMonth(_datetime));
int _day = (int) (DateTime.GetDayOfMonth(_datetime));
_datetimestr = "'"+Common.NumberFormat2(_year,(int) (4),(int) (0),(int) (0),Common.False)+"-"+Common.NumberFormat2(_month,(int) (2),(int) (0),(int) (0),Common.False)+"-"+Common.NumberFormat2(_day,(int) (2),(int) (0),(int) (0),Common.False)+"'";
 break; }
case 5: {
int _day = (int) (DateTime.GetDayOfMonth(_datetime));
int _month = (int) (DateTime.GetMonth(_datetime));
int _year = (int) (DateTime.GetYear(_datetime));
_datetimestr = Common.NumberFormat2(_day,(int) (2),(int) (0),(int) (0),Common.False)+"-"+Common.NumberFormat2(_month,(int) (2),(int) (0),(int) (0),Common.False)+"-"+Common.NumberFormat2(_year,(int) (4),(int) (0),(int) (0),Common.False);
 break; }
case 6: {
int _day = (int) (DateTime.GetDayOfMonth(_datetime));
int _month = (int) (DateTime.GetMonth(_datetime));
int _year = (int) (DateTime.GetYear(_datetime));
int _hour = (int) (DateTime.GetHour(_datetime));
int _minute = (int) (DateTime.GetMinute(_datetime));
int _second = (int) (DateTime.GetSecond(_datetime));
_datetimestr = Common.NumberFormat2(_day,(int) (2),(int) (0),(int) (0),Common.False)+"-"+Common.NumberFormat2(_month,(int) (2),(int) (0),(int) (0),Common.False)+"-"+Common.NumberFormat2(_year,(int) (4),(int) (0),(int) (0),Common.False)+" "+Common.NumberFormat2(_hour,(int) (2),(int) (0),(int) (0),Common.False)+":"+Common.NumberFormat2(_minute,(int) (2),(int) (0),(int) (0),Common.False)+":"+Common.NumberFormat2(_second,(int) (2),(int) (0),(int) (0),Common.False);
 break; }
case 7: {
int _day = (int) (DateTime.GetDayOfMonth(_datetime));
int _month = (int) (DateTime.GetMonth(_datetime));
int _year = (int) (DateTime.GetYear(_datetime));
int _hour = (int) (DateTime.GetHour(_datetime));
int _minute = (int) (DateTime.GetMinute(_datetime));
_datetimestr = Common.NumberFormat2(_day,(int) (2),(int) (0),(int) (0),Common.False)+"-"+Common.NumberFormat2(_month,(int) (2),(int) (0),(int) (0),Common.False)+"-"+Common.NumberFormat2(_year,(int) (4),(int) (0),(int) (0),Common.False)+" "+Common.NumberFormat2(_hour,(int) (2),(int) (0),(int) (0),Common.False)+":"+Common.NumberFormat2(_minute,(int) (2),(int) (0),(int) (0),Common.False);
 break; }
case 8: {
int _day = (int) (DateTime.GetDayOfMonth(_datetime));
int _month = (int) (DateTime.GetMonth(_datetime));
int _year = (int) (DateTime.GetYear(_datetime));
int _hour = (int) (DateTime.GetHour(_datetime));
int _minute = (int) (DateTime.GetMinute(_datetime));
_datetimestr = Common.NumberFormat2(_day,(int) (2),(int) (0),(int) (0),Common.False)+"."+Common.NumberFormat2(_month,(int) (2),(int) (0),(int) (0),Common.False)+"."+Common.NumberFormat2(_year,(int) (4),(int) (0),(int) (0),Common.False)+" "+Common.NumberFormat2(_hour,(int) (2),(int) (0),(int) (0),Common.False)+":"+Common.NumberFormat2(_minute,(int) (2),(int) (0),(int) (0),Common.False);
 break; }
case 9: {
int _day = (int) (DateTime.GetDayOfMonth(_datetime));
int _month = (int) (DateTime.GetMonth(_datetime));
int _year = (int) (DateTime.GetYear(_datetime));
int _hour = (int) (DateTime.GetHour(_datetime));
_datetimestr = Common.NumberFormat2(_day,(int) (2),(int) (0),(int) (0),Common.False)+"."+Common.NumberFormat2(_month,(int) (2),(int) (0),(int) (0),Common.False)+"."+Common.NumberFormat2(_year,(int) (4),(int) (0),(int) (0),Common.False)+" "+Common.NumberFormat2(_hour,(int) (2),(int) (0),(int) (0),Common.False);
 break; }
case 10: {
int _day = (int) (DateTime.GetDayOfMonth(_datetime));
int _month = (int) (DateTime.GetMonth(_datetime));
int _year = (int) (DateTime.GetYear(_datetime));
int _hour = (int) (DateTime.GetHour(_datetime));
int _minute = (int) (DateTime.GetMinute(_datetime));
int _second = (int) (DateTime.GetSecond(_datetime));
_datetimestr = Common.NumberFormat2(_day,(int) (2),(int) (0),(int) (0),Common.False)+"."+Common.NumberFormat2(_month,(int) (2),(int) (0),(int) (0),Common.False)+"."+Common.NumberFormat2(_year,(int) (4),(int) (0),(int) (0),Common.False)+" "+Common.NumberFormat2(_hour,(int) (2),(int) (0),(int) (0),Common.False)+":"+Common.NumberFormat2(_minute,(int) (2),(int) (0),(int) (0),Common.False)+":"+Common.NumberFormat2(_second,(int) (2),(int) (0),(int) (0),Common.False);
 break; }
case 11: {
int _day = (int) (DateTime.GetDayOfMonth(_datetime));
int _month = (int) (DateTime.GetMonth(_datetime));
int _year = (int) (DateTime.GetYear(_datetime));
_datetimestr = Common.NumberFormat2(_day,(int) (2),(int) (0),(int) (0),Common.False)+"."+Common.NumberFormat2(_month,(int) (2),(int) (0),(int) (0),Common.False)+"."+Common.NumberFormat2(_year,(int) (4),(int) (0),(int) (0),Common.False);
 break; }
case 12: {
int _hour = (int) (DateTime.GetHour(_datetime));
int _minute = (int) (DateTime.GetMinute(_datetime));
int _second = (int) (DateTime.GetSecond(_datetime));
_datetimestr = Common.NumberFormat2(_hour,(int) (2),(int) (0),(int) (0),Common.False)+":"+Common.NumberFormat2(_minute,(int) (2),(int) (0),(int) (0),Common.False)+":"+Common.NumberFormat2(_second,(int) (2),(int) (0),(int) (0),Common.False);
 break; }
}
;
return _datetimestr;
}
public String  _keepalphanumeric(String _x) throws Exception{
int _i = 0;
String _cleanstr = "";
_i = 0;
_cleanstr = "";
{
final int step = 1;
final int limit = (int) (_x.length()-1);
_i = (int) (0) ;
for (;_i <= limit ;_i = _i + step ) {
if ((_x.substring(_i,(int) (_i+1))).compareTo("0")>=0 && (_x.substring(_i,(int) (_i+1))).compareTo("9")<=0) { 
_cleanstr = _cleanstr+_x.substring(_i,(int) (_i+1));
 };
if ((_x.substring(_i,(int) (_i+1))).compareTo("a")>=0 && (_x.substring(_i,(int) (_i+1))).compareTo("z")<=0) { 
_cleanstr = _cleanstr+_x.substring(_i,(int) (_i+1));
 };
if ((_x.substring(_i,(int) (_i+1))).compareTo("A")>=0 && (_x.substring(_i,(int) (_i+1))).compareTo("Z")<=0) { 
_cleanstr = _cleanstr+_x.substring(_i,(int) (_i+1));
 };
if ((_x.substring(_i,(int) (_i+1))).compareTo("\u0430")>=0 && (_x.substring(_i,(int) (_i+1))).compareTo("\u044f")<=0) { 
_cleanstr = _cleanstr+_x.substring(_i,(int) (_i+1));
 };
if ((_x.substring(_i,(int) (_i+1))).compareTo("\u0410")>=0 && (_x.substring(_i,(int) (_i+1))).compareTo("\u042f")<=0) { 
_cleanstr = _cleanstr+_x.substring(_i,(int) (_i+1));
 };
if ((_x.substring(_i,(int) (_i+1))).compareTo(".")==0) { 
_cleanstr = _cleanstr+_x.substring(_i,(int) (_i+1));
 };
if ((_x.substring(_i,(int) (_i+1))).compareTo(",")==0) { 
_cleanstr = _cleanstr+_x.substring(_i,(int) (_i+1));
 };
if ((_x.substring(_i,(int) (_i+1))).compareTo(":")==0) { 
_cleanstr = _cleanstr+_x.substring(_i,(int) (_i+1));
 };
if ((_x.substring(_i,(int) (_i+1))).compareTo("/")==0) { 
_cleanstr = _cleanstr+_x.substring(_i,(int) (_i+1));
 };
if ((_x.substring(_i,(int) (_i+1))).compareTo("\\")==0) { 
_cleanstr = _cleanstr+_x.substring(_i,(int) (_i+1));
 };
if ((_x.substring(_i,(int) (_i+1))).compareTo("@")==0) { 
_cleanstr = _cleanstr+_x.substring(_i,(int) (_i+1));
 };
if ((_x.substring(_i,(int) (_i+1))).compareTo("_")==0) { 
_cleanstr = _cleanstr+_x.substring(_i,(int) (_i+1));
 };
 }
};
return _cleanstr;
}
public boolean  _getismsm8625device() throws Exception{
if ((_getserialnumber()).equals("MSM8625QSKUD")) { 
return Common.True;
 }else {
return Common.False;
 }
}
public boolean  _getiscitaqh10() throws Exception{
OSLibrary _os = null;
_os = new OSLibrary();
_os.Initialize(ba,"");
if (_getismsm8625device() && (_os.getModel()).equals("CITAQ H10")) { 
return Common.True;
 }else {
return Common.False;
 }
}
public String  _getserialnumber() throws Exception{
Reflection _f = null;
_f = new Reflection();
// Build.SERIAL is only available from API level 9
if ((int)(BA.ObjectToNumber(_f.GetStaticField("android.os.Build$VERSION","SDK_INT")))>=9) { 
return BA.ObjectToString(_f.GetStaticField("android.os.Build","SERIAL"));
 }else {
return "";
 }
}
public boolean  _getiscitaqv8() throws Exception{
OSLibrary _os = null;
_os = new OSLibrary();
_os.Initialize(ba,"");
if (_getismsm8625device() && (_os.getModel()).equals("CITAQ V8")) { 
return Common.True;
 }else {
return Common.False;
 }
}
public String  _keepdigits(String _x) throws Exception{
int _i = 0;
String _cleanstr = "";
_i = 0;
_cleanstr = "";
{
final int step = 1;
final int limit = (int) (_x.length()-1);
_i = (int) (0) ;
for (;_i <= limit ;_i = _i + step ) {
if ((_x.substring(_i,(int) (_i+1))).compareTo("0")>=0 && (_x.substring(_i,(int) (_i+1))).compareTo("9")<=0) { 
_cleanstr = _cleanstr+_x.substring(_i,(int) (_i+1));
 };
 }
};
return _cleanstr;
}
public int  _gettimezoneoffsethours() throws Exception{
long _mynow = 0L;
String _gmt = "";
String _oldsdf = "";
int _offset = 0;
_oldsdf = DateTime.getDateFormat();
DateTime.setDateFormat("MM/dd/yyyy HH:mm:ss");
_mynow = DateTime.getNow();
// local time formatted and re-parsed as GMT gives the zone offset
_gmt = DateTime.Date(_mynow)+" GMT";
DateTime.setDateFormat("MM/dd/yyyy HH:mm:ss z");
_offset = (int) (-Common.Round((_mynow-DateTime.DateParse(_gmt))/(double)3600000));
DateTime.setDateFormat(_oldsdf);
return _offset;
}
/**
 * True while the licence runs as the unregistered trial (demo), or is locked.
 */
public boolean  _istrial() throws Exception{
return _main._license._getlicensestatus()==_main._license._ls_demo || _main._license._getlicensestatus()==_main._license._ls_locked;
}
/**
 * The server setting as the connection code reads it: no surrounding blanks, and a bare SQL gateway
 * host without the "http://" and the trailing "/" that sqlexchange adds itself.
 */
public String  _normalizeserver(String _server) throws Exception{
_server = _server.trim();
if (_server.toLowerCase().startsWith("http://")) { 
_server = _server.substring((int) (7));};
while (_server.endsWith("/")) {
_server = _server.substring((int) (0),(int) (_server.length()-1));
 }
;
return _server;
}
public android.app.ProgressDialog _progress = null;
/**
 * Shows a spinning progress dialog on the current screen, or hides the one shown.
 */
public String  _toggleprogress() throws Exception{
if (_progress != null && _progress.isShowing()) { 
_progress.dismiss();
_progress = null;
 }else {
_progress = android.app.ProgressDialog.show(getActivityBA().activity,"",_main._localizer._translate("msgPleaseWait"),true);
 };
return "";
}
public String  _getwifiip() throws Exception{
SocketWrapper.ServerSocketWrapper _ss = null;
String _thisip = "";
_ss = new SocketWrapper.ServerSocketWrapper();
_thisip = "";
try {
_thisip = _ss.GetMyWifiIP();
 } 
       catch (Exception e) {
			ba.setLastException(e);
_thisip = "";
 };
if ((_thisip).equals("127.0.0.1")) { 
_thisip = "";};
_ss.Close();
return _thisip;
}
public String  _logoutgoing(String _data) throws Exception{
ByteConverter _bc = null;
_bc = new ByteConverter();
logger._writelogfile(getActivityBA(),"Sent to Device: "+_formathexspaced(_bc.HexFromBytes(_bc.StringToBytes(_data,"utf-8"))));
logger._writelogfile(getActivityBA(),_data);
return "";
}
public String  _formathexspaced(String _hextoformat) throws Exception{
int _i = 0;
int _step = 0;
int _limit = 0;
String _result = "";
_i = 0;
_result = "";
if (_hextoformat.length()==0) { 
return "";};
_step = (int) (2);
_limit = (int) ((_hextoformat.length()-1)/(double)_step);
_result = "";
{
final int step = 1;
final int limit = _limit;
_i = (int) (0) ;
for (;_i <= limit ;_i = _i + step ) {
_result = _result+_hextoformat.substring(_step*_i,_step*_i+_step)+" ";
 }
};
return _result.trim();
}
public String  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
return "";
}
public boolean  _isportraitorientation() throws Exception{
OSLibrary _os = null;
_os = new OSLibrary();
_os.Initialize(ba,"");
if (_os.widthPixels()>_os.heightPixels()) { 
return Common.False;
 }else {
return Common.True;
 }
}
public String  _md5hex(String _txt) throws Exception{
ByteConverter _bc = null;
CipherWrapper.MessageDigestWrapper _d = null;
byte[] _b = null;
_bc = new ByteConverter();
_d = new CipherWrapper.MessageDigestWrapper();
_b = _d.GetMessageDigest(_bc.StringToBytes(_txt,"UTF8"),"MD5");
return _bc.HexFromBytes(_b);
}
public String  _decryptdes(String _data,String _key) throws Exception{
Base64 _b64 = null;
ByteConverter _bc = null;
byte[] _res = null;
byte[] _buffer = null;
CipherWrapper.KeyGeneratorWrapper _kg = null;
CipherWrapper _cr = null;
_b64 = new Base64();
_bc = new ByteConverter();
if ((_data).equals("")) { 
return "";};
// DES keys are 8 bytes long
_key = _key.substring((int) (0),(int) (8));
_buffer = _bc.StringToBytes(_key,"UTF8");
_res = _b64.DecodeStoB(_data);
_kg = new CipherWrapper.KeyGeneratorWrapper();
_cr = new CipherWrapper();
_cr.Initialize("DES/CBC/PKCS5Padding");
_buffer = new byte[]{(byte) (0x12),(byte) (0x34),(byte) (0x56),(byte) (0x78),(byte) (0x90),(byte) (0xAB),(byte) (0xCD),(byte) (0xEF)};
_cr.setInitialisationVector(_buffer);
_kg.Initialize("DES");
_kg.KeyFromBytes(_bc.StringToBytes(_key,"UTF8"));
try {
_res = _cr.Decrypt(_res,_kg.getKey(),Common.True);
 } 
       catch (Exception e) {
			ba.setLastException(e);
return "Invalid decryption!";
 };
return _bc.StringFromBytes(_res,"UTF8");
}
public String  _getproductname(boolean _addsystemmark) throws Exception{
String _result = "";
_result = "";
switch (BA.switchObjectToInt(_version._versioncode,(int) (130),(int) (131),(int) (132),(int) (201))) {
case 0: {
_result = "Valnovio Restaurant";
 break; }
case 1: {
_result = "Valnovio FastPOS";
 break; }
case 2: {
_result = "Valnovio FastMSPOS";
 break; }
case 3: {
_result = "Zenvilin MSPOS-K";
 break; }
}
;
if (_addsystemmark) { 
_result = _result+Common.CRLF+"For Android";
 };
return _result;
}
public String  _replacenth(String _textstring,String _textsearch,String _textreplace,int _occurrence) throws Exception{
int _i = 0;
int _limit = 0;
int _searchindex = 0;
_i = 0;
_limit = 0;
_searchindex = 0;
_limit = _occurrence;
_searchindex = (int) (-1);
{
final int step = 1;
final int limit = _limit;
_i = (int) (0) ;
for (;_i <= limit ;_i = _i + step ) {
_searchindex = (int) (_searchindex+1);
_searchindex = _textstring.indexOf(_textsearch,_searchindex);
if (_searchindex==-1) { 
return _textstring;};
 }
};
return _textstring.substring((int) (0),_searchindex)+_textreplace+_textstring.substring((int) (_searchindex+_textsearch.length()));
}
public String  _gethouroffsetcode(int _houroffset) throws Exception{
String _code = "";
String _temp = "";
String _widetemp = "";
int _k = 0;
_code = "";
_temp = "";
_temp = _formatdatetime((long) (DateTime.getNow()+3600000*_houroffset),"DD.MM.YYYY HH");
_widetemp = "";
_k = 0;
// follow every character with a zero character before hashing
{
final int step = 1;
final int limit = (int) (_temp.length()-1);
_k = (int) (0) ;
for (;_k <= limit ;_k = _k + step ) {
_widetemp = _widetemp+_temp.substring(_k,(int) (_k+1))+BA.ObjectToString(Common.Chr((int) (0)));
 }
};
_temp = _md5hex(_widetemp);
// keep the first 8 digits of the hash
{
final int step = 1;
final int limit = (int) (_temp.length()-1);
_k = (int) (0) ;
for (;_k <= limit ;_k = _k + step ) {
if (Common.IsNumber(_temp.substring(_k,(int) (_k+1)))) { 
_code = _code+_temp.substring(_k,(int) (_k+1));};
if (_code.length()==8) { 
break;};
 }
};
return _code;
}
public String  _sha1hex(String _txt) throws Exception{
ByteConverter _bc = null;
CipherWrapper.MessageDigestWrapper _d = null;
byte[] _b = null;
_bc = new ByteConverter();
_d = new CipherWrapper.MessageDigestWrapper();
_b = _d.GetMessageDigest(_bc.StringToBytes(_txt,"UTF8"),"SHA-1");
return _bc.HexFromBytes(_b);
}
public String  _waitonesecond() throws Exception{
long _start0 = 0L;
_start0 = DateTime.getNow();
while (DateTime.getNow()<=_start0+1000) {
Common.DoEvents();
 }
;
return "";
}
public boolean  _waitforexternalmemory(int _millisecondstimeout) throws Exception{
OSLibrary _os = null;
long _start = 0L;
_os = new OSLibrary();
_os.Initialize(ba,"");
_start = DateTime.getNow();
while (!(_os.externalMemoryAvailable()) && DateTime.getNow()<=_start+_millisecondstimeout) {
Common.DoEvents();
 }
;
return _os.externalMemoryAvailable();
}
@Override
public Object callSub(String _sub, Object _sender, Object[] _args) throws Exception {
BA.senderHolder.set(_sender);
return BA.SubDelegator.SubNotFound;
}
}

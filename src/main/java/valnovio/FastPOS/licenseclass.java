/*
 * Runs the licensing client of an Android point-of-sale app on the B4A runtime. It keeps a license
 * record (GUID, user number, registration end date, next heartbeat deadline) and the owner's
 * details. It builds SOAP XML requests that go out as HttpJobs, and each reply comes back through
 * JobDone, where a SAX parser flattens it into a name-to-text map that is dispatched by job name
 * to a handler. Handlers update the license record, save configuration through main's config
 * module, show dialogs or exit the app, retune the heartbeat timer and compare the device clock
 * with the server's. Initialize must run first, because it builds the BA context, resets the
 * globals and takes over the timer; the date helpers rely on the shared DateTime formats that
 * these methods set.
 */
package valnovio.FastPOS;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * All state is held in public fields, so other modules can read it directly; getdeviceinfo, for
 * example, reads status and owner data through _main._license rather than through this instance.
 */
public class licenseclass extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so it is shared by every instance: the first initialization fills it by reflecting
     * over this class's methods, and later BA contexts reuse it.
     */
    private static HashMap<String, Method> htSubs;
    private void innerInitialize(BA ba) throws Exception {
        // Only the first call builds the BA context. Every call, including later ones, reaches the
        // class_globals event below, which assigns the field defaults again.
        if (this.ba == null) {
            this.ba = new BA(ba, this, htSubs, "valnovio.FastPOS.licenseclass");
            if (htSubs == null) {
                this.ba.loadHtSubs(this.getClass());
                htSubs = this.ba.htSubs;
            }
            // In shell mode the CREATE event is raised instead, and the method returns without
            // raising class_globals.
            if (BA.isShellModeRuntimeCheck(this.ba)) {
			    this.ba.raiseEvent2(null, true, "CREATE", true, "valnovio.FastPOS.licenseclass", this.ba);
			    return;
		    }
        }
        this.ba.raiseEvent2(null, true, "class_globals", false);
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public String _serviceurl = "";
public String _soapactionprefix = "";
public String _soapenvelopens = "";
public String _targetnamespace = "";
public valnovio.FastPOS.licenseclass._tlicensegatewayinfo _gatewayinfo = null;
public valnovio.FastPOS.licenseclass._tlicense _license = null;
public valnovio.FastPOS.licenseclass._townerinfo _ownerinfo = null;
/**
 * License status codes, ordered from 1 (locked) to 4 (full); getlicensestatus returns one of them.
 */
public int _ls_locked = 0;
public int _ls_limited = 0;
public int _ls_demo = 0;
public int _ls_full = 0;
/**
 * Collects element-name-to-text pairs while one reply is parsed, and is cleared after each reply.
 * Because it is keyed by name, a repeated element keeps only its last text.
 */
public anywheresoftware.b4a.objects.collections.Map _responseparams = null;
/**
 * Heartbeat rate codes 1 to 5. setheartbeatinterval turns them into 14 days, 3 days, 6 hours, 15
 * minutes and 10 seconds.
 */
public int _hbt_verylow = 0;
public int _hbt_low = 0;
public int _hbt_normal = 0;
public int _hbt_high = 0;
public int _hbt_panic = 0;
/**
 * Supplied by the caller in initialize. Its event name "HeartBeatTimer" routes each tick to
 * heartbeattimer_tick.
 */
public anywheresoftware.b4a.objects.Timer _heartbeattimer = null;
/**
 * Countdown of ticks. It is active only while above zero, a handled heartbeat reply sets it back
 * to 0, and a tick that brings it down to 1 ends the app.
 */
public int _heartbeatretries = 0;
/**
 * Any license whose GUID equals this value counts as unregistered. Registration is then requested
 * and heartbeats are skipped.
 */
public String _unregisteredguid = "";
public String _encryptionkey = "";
public anywheresoftware.b4a.samples.httputils2.httputils2service _httpservice = null;
/**
 * Module references. _main gives access to the localizer, the config module and its saved
 * settings, and _logger writes the log lines.
 */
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
 * Filled from a GatewayInfo reply. handlegatewayinfo checks IsInitialized before writing and calls
 * Initialize first if it is false.
 */
public static class _tlicensegatewayinfo{
public boolean IsInitialized;
public String Version;
public String ServerRealTime;
public void Initialize() {
IsInitialized = true;
Version = "";
ServerRealTime = "";
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * Both dates are stored as text in the dd.MM.yyyy pattern and read back with DateParse by the
 * getdaysuntil methods, so anything written to them must use that format.
 */
public static class _tlicense{
public boolean IsInitialized;
public String GUID;
public int UserNumber;
public String RegistrationEndDate;
public String NextHeartBeat;
public void Initialize() {
IsInitialized = true;
GUID = "";
UserNumber = 0;
RegistrationEndDate = "";
NextHeartBeat = "";
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * Filled elsewhere and sent encrypted in registration requests; Email is sent both as the user
 * name and as the email.
 */
public static class _townerinfo{
public boolean IsInitialized;
public String Company;
public String CountryISO;
public String City;
public String Phone;
public String Email;
public String Password;
public String Comment;
public String Message;
public void Initialize() {
IsInitialized = true;
Company = "";
CountryISO = "";
City = "";
Phone = "";
Email = "";
Password = "";
Comment = "";
Message = "";
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * The records are created with new and not initialized, so IsInitialized is false and their
 * strings are null until initunregisteredlicense, clearownerinfo or a handler fills them.
 */
public String  _class_globals() throws Exception{
_serviceurl = "https://licensing.example/LiveProductsRegistrationsService/LiveProductsRegistrationService.svc";
_soapactionprefix = "http://tempuri.org/ILiveProductsRegistrationService/";
_soapenvelopens = "http://schemas.xmlsoap.org/soap/envelope/";
_targetnamespace = "http://tempuri.org/";
_gatewayinfo = new valnovio.FastPOS.licenseclass._tlicensegatewayinfo();
_license = new valnovio.FastPOS.licenseclass._tlicense();
_ownerinfo = new valnovio.FastPOS.licenseclass._townerinfo();
_ls_locked = (int) (1);
_ls_limited = (int) (2);
_ls_demo = (int) (3);
_ls_full = (int) (4);
_responseparams = new anywheresoftware.b4a.objects.collections.Map();
_hbt_verylow = (int) (1);
_hbt_low = (int) (2);
_hbt_normal = (int) (3);
_hbt_high = (int) (4);
_hbt_panic = (int) (5);
_heartbeattimer = new anywheresoftware.b4a.objects.Timer();
_heartbeatretries = (int) (0);
_unregisteredguid = "";
// The first 8 characters are used as the DES key
_encryptionkey = "YOUR_ENCRYPTION_KEY";
return "";
}
/**
 * Plays a beep, then keeps pumping events for 200 ms so the screen stays responsive, and only
 * releases the beeper after that wait.
 */
public String  _beepandwait() throws Exception{
anywheresoftware.b4a.audio.Beeper _snd = null;
long _tmrstart = 0L;
_snd = new anywheresoftware.b4a.audio.Beeper();
_snd.Initialize((int) (200),(int) (500));
_snd.Beep();
_tmrstart = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
// Keep processing events for 200 ms while the beep plays
while (anywheresoftware.b4a.keywords.Common.DateTime.getNow()<=(_tmrstart+200)) {
anywheresoftware.b4a.keywords.Common.DoEvents();
 }
;
_snd.Release();
return "";
}
/**
 * Startup sequence: gateway info, registration when unregistered, then a heartbeat. These are
 * posted as jobs whose replies arrive later through JobDone, so the day check below uses the
 * license values saved before this call. sendheartbeat sends nothing for an unregistered license.
 */
public String  _checklicense() throws Exception{
if (_isnetworkavailable()==anywheresoftware.b4a.keywords.Common.True) { 
_sendgatewayinforequest();
 };
if (_isnetworkavailable()==anywheresoftware.b4a.keywords.Common.True && (_license.GUID).equals(_unregisteredguid)) { 
_sendregisterproduct();
 };
if (_isnetworkavailable()==anywheresoftware.b4a.keywords.Common.True) { 
_sendheartbeat();
 };
// Sets the 15-minute rate; cases 2 and 3 below raise it to panic.
_setheartbeatinterval(_hbt_high);
// The cases are tested in order and the first true one wins. Because the day count is an int
// clamped at 0, the four cases cover every value: more than 2 days does nothing, exactly 2 shows a
// toast, 1 shows a dialog and switches to panic, and 0 also starts the exit countdown. A deadline
// of today gives 0 and one of tomorrow gives 1.
if ((_license.GUID).equals(_unregisteredguid) == false) { 
// switchObjectToInt compares True with each condition and returns the index of the first one that
// matches; each condition calls _getdaysuntilnextheartbeat again.
final int switchVar1 = (int)(BA.switchObjectToInt(anywheresoftware.b4a.keywords.Common.True,(_getdaysuntilnextheartbeat()>2),(_getdaysuntilnextheartbeat()>1 && _getdaysuntilnextheartbeat()<=2),(_getdaysuntilnextheartbeat()==1),(_getdaysuntilnextheartbeat()<1)));
switch (switchVar1) {
case 0: {
break; }
case 1: {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(_main._localizer._translate("infInternetRequired"),anywheresoftware.b4a.keywords.Common.True);
 break; }
case 2: {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence(_main._localizer._translate("infInternetRequired")),BA.ObjectToCharSequence(_main._localizer._translate("infLicenseService")),getActivityBA());
_setheartbeatinterval(_hbt_panic);
 break; }
case 3: {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence(_main._localizer._translate("infInternetRequired")),BA.ObjectToCharSequence(_main._localizer._translate("infLicenseService")),getActivityBA());
_setheartbeatinterval(_hbt_panic);
// The application exits once these retries run out without a heartbeat response
_heartbeatretries = (int) (10);
 break; }
}
;
 };
return "";
}
/**
 * Turns now minus the server time from milliseconds into whole seconds, then into whole hours,
 * truncating toward zero at each long cast. A clock 36.9 hours off therefore counts as 36 and is
 * accepted, while 40 hours off shows the dialog and exits.
 */
public String  _checkserverclock(String _strtime) throws Exception{
long _ts = 0L;
_ts = (long) ((anywheresoftware.b4a.keywords.Common.DateTime.getNow()-_parseserverdate(_strtime))/(double)1000);
_ts = (long) (_ts/(double)3600);
// More than 36 hours off the server time is not accepted
if (anywheresoftware.b4a.keywords.Common.Abs(_ts)>36) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence(_main._localizer._translate("msgSetClock")),BA.ObjectToCharSequence(_main._localizer._translate("infLicenseService")),getActivityBA());
anywheresoftware.b4a.keywords.Common.ExitApplication();
 };
_logger._logmessage(getActivityBA(),"Time Difference in Hours = "+BA.NumberToString(_ts));
return "";
}
/**
 * Blanks every owner field except CountryISO, which is set by reflection to
 * java.util.Locale.getDefault().getCountry(), the country code of the device's default locale.
 */
public String  _clearownerinfo() throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _rf = null;
_rf = new anywheresoftware.b4a.agraham.reflection.Reflection();
_rf.Target = _rf.RunStaticMethod("java.util.Locale","getDefault",(Object[])(anywheresoftware.b4a.keywords.Common.Null),(String[])(anywheresoftware.b4a.keywords.Common.Null));
_ownerinfo.Company = "";
_ownerinfo.CountryISO = BA.ObjectToString(_rf.RunMethod("getCountry"));
_ownerinfo.City = "";
_ownerinfo.Phone = "";
_ownerinfo.Email = "";
_ownerinfo.Password = "";
_ownerinfo.Comment = "";
_ownerinfo.Message = "";
return "";
}
/**
 * Expects at least 19 characters in the form yyyy-MM-ddTHH:mm:ss; anything shorter makes substring
 * throw. Anything after the 19th character is dropped, the date and time parts are parsed with
 * temporary formats, and the date format is then put back to the dd.MM.yyyy pattern the rest of
 * the class relies on.
 */
public long  _parseserverdate(String _stramsdate) throws Exception{
String _strdate = "";
long _tmrdate = 0L;
_stramsdate = _stramsdate.substring((int) (0),(int) (19)).replace("T"," ");
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyy-MM-dd");
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm:ss");
_strdate = _stramsdate.substring((int) (0),(int) (10));
_tmrdate = anywheresoftware.b4a.keywords.Common.DateTime.DateTimeParse(_strdate,_stramsdate.substring((int) (11),_stramsdate.length()));
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd.MM.yyyy");
return _tmrdate;
}
/**
 * Base64-decodes the text and decrypts it with DES/CBC/PKCS5 padding under the first eight
 * characters of _encryptionkey; a key shorter than eight characters makes substring throw. The
 * method returns "Error" for input under 4 characters and "Invalid decryption!" when key creation
 * or decryption throws, in which case the exception is stored on ba.
 */
public String  _decrypt(String _encryptedtext) throws Exception{
anywheresoftware.b4a.agraham.encryption.Base64 _base64 = null;
anywheresoftware.b4a.agraham.byteconverter.ByteConverter _bc = null;
byte[] _key = null;
byte[] _data = null;
anywheresoftware.b4a.agraham.encryption.CipherWrapper.KeyGeneratorWrapper _keygen = null;
javax.crypto.SecretKey _secret = null;
anywheresoftware.b4a.agraham.encryption.CipherWrapper _cipher = null;
byte[] _decrypted = null;
_base64 = new anywheresoftware.b4a.agraham.encryption.Base64();
_bc = new anywheresoftware.b4a.agraham.byteconverter.ByteConverter();
// Too short to be an encrypted value
if (_encryptedtext.length()<4) { 
return "Error";
 };
_key = _bc.StringToBytes(_encryptionkey.substring((int) (0),(int) (8)),"UTF8");
_data = _base64.DecodeStoB(_encryptedtext);
_keygen = new anywheresoftware.b4a.agraham.encryption.CipherWrapper.KeyGeneratorWrapper();
_cipher = new anywheresoftware.b4a.agraham.encryption.CipherWrapper();
_cipher.Initialize("DES/CBC/PKCS5Padding");
_cipher.setInitialisationVector(new byte[]{});
_keygen.Initialize("DES");
_keygen.KeyFromBytes(_key);
// Only key creation and decryption are caught. A Base64 decoding failure above propagates to the
// caller.
try { 
_secret = _keygen.getKey();
_decrypted = _cipher.Decrypt(_data,_secret,anywheresoftware.b4a.keywords.Common.True);
 } 
       catch (Exception e20) {
			ba.setLastException(e20);
return "Invalid decryption!";
 };
return _bc.StringFromBytes(_decrypted,"UTF8");
}
/**
 * Mirrors _decrypt with the same cipher and key and returns the ciphertext as Base64. If key
 * creation or encryption throws, it stores the exception and returns "Invalid encryption!" in
 * place of ciphertext.
 */
public String  _encrypt(String _plaintext) throws Exception{
anywheresoftware.b4a.agraham.encryption.Base64 _base64 = null;
anywheresoftware.b4a.agraham.byteconverter.ByteConverter _bc = null;
byte[] _key = null;
byte[] _text = null;
anywheresoftware.b4a.agraham.encryption.CipherWrapper.KeyGeneratorWrapper _keygen = null;
javax.crypto.SecretKey _secret = null;
anywheresoftware.b4a.agraham.encryption.CipherWrapper _cipher = null;
byte[] _encrypted = null;
_base64 = new anywheresoftware.b4a.agraham.encryption.Base64();
_bc = new anywheresoftware.b4a.agraham.byteconverter.ByteConverter();
_key = _bc.StringToBytes(_encryptionkey.substring((int) (0),(int) (8)),"UTF8");
_text = _bc.StringToBytes(_plaintext,"UTF8");
_keygen = new anywheresoftware.b4a.agraham.encryption.CipherWrapper.KeyGeneratorWrapper();
_cipher = new anywheresoftware.b4a.agraham.encryption.CipherWrapper();
_cipher.Initialize("DES/CBC/PKCS5Padding");
_cipher.setInitialisationVector(new byte[]{});
_keygen.Initialize("DES");
_keygen.KeyFromBytes(_key);
try { 
_secret = _keygen.getKey();
_encrypted = _cipher.Encrypt(_text,_secret,anywheresoftware.b4a.keywords.Common.True);
 } 
       catch (Exception e20) {
			ba.setLastException(e20);
return "Invalid encryption!";
 };
return _base64.EncodeBtoS(_encrypted,(int) (0),_encrypted.length);
}
/**
 * Reads the android_id value from the system settings through Phone.GetSettings.
 */
public String  _getandroidid() throws Exception{
anywheresoftware.b4a.phone.Phone _phone = null;
_phone = new anywheresoftware.b4a.phone.Phone();
return _phone.GetSettings("android_id");
}
/**
 * Looks up this app's package name through BA.packageName by reflection and returns that package's
 * version name.
 */
public String  _getappversionname() throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _refl = null;
_refl = new anywheresoftware.b4a.agraham.reflection.Reflection();
return new anywheresoftware.b4a.phone.PackageManagerWrapper().GetVersionName(BA.ObjectToString(_refl.GetStaticField("anywheresoftware.b4a.BA","packageName")));
}
/**
 * Parses NextHeartBeat as midnight of its date, then adds one day to the difference from now and
 * truncates to whole days. A deadline of today gives a value between 0 and 1, so 0; tomorrow gives
 * 1. Past dates are clamped to 0, and text not in dd.MM.yyyy makes DateParse throw.
 */
public int  _getdaysuntilnextheartbeat() throws Exception{
double _vart = 0;
_vart = 0;
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd.MM.yyyy");
_vart = (anywheresoftware.b4a.keywords.Common.DateTime.DateParse(_license.NextHeartBeat)-anywheresoftware.b4a.keywords.Common.DateTime.getNow()+anywheresoftware.b4a.keywords.Common.DateTime.TicksPerDay)/(double)anywheresoftware.b4a.keywords.Common.DateTime.TicksPerDay;
if (_vart<0) { 
_vart = 0;};
return (int) (_vart);
}
/**
 * Same arithmetic as _getdaysuntilnextheartbeat, applied to RegistrationEndDate. An end date 60
 * days ahead yields 60, and today or any past date yields 0.
 */
public int  _getdaysuntilregistrationend() throws Exception{
double _vart = 0;
_vart = 0;
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd.MM.yyyy");
_vart = (anywheresoftware.b4a.keywords.Common.DateTime.DateParse(_license.RegistrationEndDate)-anywheresoftware.b4a.keywords.Common.DateTime.getNow()+anywheresoftware.b4a.keywords.Common.DateTime.TicksPerDay)/(double)anywheresoftware.b4a.keywords.Common.DateTime.TicksPerDay;
if (_vart<0) { 
_vart = 0;};
return (int) (_vart);
}
/**
 * Builds a CRLF-separated text report of product, version, license state, device id, hardware,
 * time zone and owner details. It is sent encrypted as DeviceInfoExtended during product
 * registration.
 */
public String  _getdeviceinfo() throws Exception{
anywheresoftware.b4a.phone.Phone _phone = null;
com.rootsoft.oslibrary.OSLibrary _osl = null;
String _t = "";
_phone = new anywheresoftware.b4a.phone.Phone();
_osl = new com.rootsoft.oslibrary.OSLibrary();
_osl.Initialize(ba,"");
_t = _main._utils._getproductname(anywheresoftware.b4a.keywords.Common.False)+anywheresoftware.b4a.keywords.Common.CRLF;
_t = _t+"Version: "+_main._license._getappversionname()+anywheresoftware.b4a.keywords.Common.CRLF;
// Matches the status code against the four constants; the index chosen picks the label, and only
// the full license adds the user number.
switch (BA.switchObjectToInt(_main._license._getlicensestatus(),_main._license._ls_full,_main._license._ls_limited,_main._license._ls_demo,_main._license._ls_locked)) {
case 0: {
_t = _t+"Licensed, User: "+BA.NumberToString(_main._license._license.UserNumber)+anywheresoftware.b4a.keywords.Common.CRLF;
 break; }
case 1: {
_t = _t+"Limited"+anywheresoftware.b4a.keywords.Common.CRLF;
 break; }
case 2: {
_t = _t+"Demo"+anywheresoftware.b4a.keywords.Common.CRLF;
 break; }
case 3: {
_t = _t+"Locked"+anywheresoftware.b4a.keywords.Common.CRLF;
 break; }
}
;
_t = _t+anywheresoftware.b4a.keywords.Common.CRLF;
_t = _t+"DeviceID: "+_main._license._getdeviceid()+anywheresoftware.b4a.keywords.Common.CRLF;
_t = _t+anywheresoftware.b4a.keywords.Common.CRLF;
_t = _t+"Name: "+_phone.getManufacturer()+" - "+_phone.getModel()+" - "+_phone.getProduct()+anywheresoftware.b4a.keywords.Common.CRLF;
_t = _t+"Device: "+_osl.getDevice()+anywheresoftware.b4a.keywords.Common.CRLF;
_t = _t+"Board: "+_osl.getBoard()+anywheresoftware.b4a.keywords.Common.CRLF;
_t = _t+""+_osl.getCPUABI()+anywheresoftware.b4a.keywords.Common.CRLF;
_t = _t+"Hardware: "+_osl.getHardware()+anywheresoftware.b4a.keywords.Common.CRLF;
_t = _t+"Manufacturer: "+_osl.getManufacturer()+anywheresoftware.b4a.keywords.Common.CRLF;
_t = _t+"Model: "+_osl.getModel()+anywheresoftware.b4a.keywords.Common.CRLF;
_t = _t+"Screen: "+BA.NumberToString(_osl.widthPixels())+""+BA.NumberToString(_osl.heightPixels())+anywheresoftware.b4a.keywords.Common.CRLF;
_t = _t+"Time Zone: "+_gettimezoneoffsettext()+anywheresoftware.b4a.keywords.Common.CRLF;
_t = _t+anywheresoftware.b4a.keywords.Common.CRLF;
_t = _t+_main._localizer._translate("lblCompany")+": "+_main._license._ownerinfo.Company+anywheresoftware.b4a.keywords.Common.CRLF;
_t = _t+_main._localizer._translate("lblCountry")+": "+_main._license._ownerinfo.CountryISO+anywheresoftware.b4a.keywords.Common.CRLF;
_t = _t+_main._localizer._translate("")+": "+_main._license._ownerinfo.City+anywheresoftware.b4a.keywords.Common.CRLF;
_t = _t+_main._localizer._translate("lblPhone")+": "+_main._license._ownerinfo.Phone+anywheresoftware.b4a.keywords.Common.CRLF;
_t = _t+_main._localizer._translate("lblEmail")+": "+_main._license._ownerinfo.Email+anywheresoftware.b4a.keywords.Common.CRLF;
return _t;
}
/**
 * On API level 9 and above, Build.SERIAL is used when it holds at least one digit and does not
 * contain "123456"; otherwise android_id is used. On older versions android_id is always used, and
 * the result is always uppercased. A serial of letters only, such as "ABCDEF", falls back to
 * android_id.
 */
public String  _getdeviceid() throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _refl = null;
String _sn = "";
long _i = 0L;
boolean _foundnum = false;
String _v = "";
_refl = new anywheresoftware.b4a.agraham.reflection.Reflection();
if ((double)(BA.ObjectToNumber(_refl.GetStaticField("android.os.Build$VERSION","SDK_INT")))>=9) { 
_sn = BA.ObjectToString(_refl.GetStaticField("android.os.Build","SERIAL"));
// The serial number is only used when it contains a digit
{
final double step19 = 1;
final double limit19 = (double)(_sn.length()-1);
// Stops at the first digit. An empty serial gives a limit of -1, so the loop body never runs and
// the fallback applies.
for (_i = (long) (0) ; (step19 > 0 && _i <= limit19) || (step19 < 0 && _i >= limit19); _i = ((long)(0 + _i + step19)) ) {
if (anywheresoftware.b4a.keywords.Common.IsNumber(_sn.substring((int) (_i),(int) (_i+1)))) { 
_foundnum = anywheresoftware.b4a.keywords.Common.True;
if (true) break;
 };
 }
};
_sn = _sn.toUpperCase();
// A placeholder serial number is not accepted
if (_sn.contains("123456")) { 
_foundnum = anywheresoftware.b4a.keywords.Common.False;
 };
if (_foundnum) { 
_v = _sn;
 }else {
_v = _getandroidid().toUpperCase();
 };
 }else {
_v = _getandroidid();
 };
return _v.toUpperCase();
}
/**
 * The key that names this device's export files: its device id.
 */
public String  _getlicensekey() throws Exception{
return _getdeviceid();
}
/**
 * The first matching case wins. 0 days left is locked, 1 to 10 days is limited, and more than 10
 * days is demo when UserNumber is 0 or full when it is above 0. With 30 days left and UserNumber 0
 * the result is demo. More than 10 days with a negative user number matches no case and stays
 * locked.
 */
public int  _getlicensestatus() throws Exception{
int _vart = 0;
_vart = _ls_locked;
final int switchVar1 = (int)(BA.switchObjectToInt(anywheresoftware.b4a.keywords.Common.True,(_getdaysuntilregistrationend()==0),(_getdaysuntilregistrationend()>0 && _getdaysuntilregistrationend()<=10),(_getdaysuntilregistrationend()>10 && _license.UserNumber==0),(_getdaysuntilregistrationend()>10 && _license.UserNumber>0)));
switch (switchVar1) {
case 0: {
_vart = _ls_locked;
 break; }
case 1: {
_vart = _ls_limited;
 break; }
case 2: {
_vart = _ls_demo;
 break; }
case 3: {
_vart = _ls_full;
 break; }
}
;
return _vart;
}
/**
 * Returns a text block with free internal, external and available memory, the OS host and the CPU
 * info. RegisterProduct appends it after the device report.
 */
public String  _getmemoryinfo() throws Exception{
com.rootsoft.oslibrary.OSLibrary _osl = null;
String _s = "";
_osl = new com.rootsoft.oslibrary.OSLibrary();
_osl.Initialize(ba,"");
_s = "";
_s = _s+"--------------------------------------------------"+anywheresoftware.b4a.keywords.Common.CRLF;
_s = _s+"Internal Memory: "+BA.NumberToString(_osl.getAvailableInternalMemorySize())+anywheresoftware.b4a.keywords.Common.CRLF;
_s = _s+"External Memory: "+BA.NumberToString(_osl.getAvailableExternalMemorySize())+anywheresoftware.b4a.keywords.Common.CRLF;
_s = _s+"Available Memory: "+BA.NumberToString(_osl.getAvailableMemory())+anywheresoftware.b4a.keywords.Common.CRLF;
_s = _s+"OSHost: "+_osl.getHost()+anywheresoftware.b4a.keywords.Common.CRLF;
_s = _s+""+_osl.ReadCPUinfo()+anywheresoftware.b4a.keywords.Common.CRLF;
return _s;
}
/**
 * Only a positive offset gets an explicit plus sign, so an offset of 2 is wrapped as "(+2)" while
 * negative and zero offsets keep the default number text.
 */
public String  _gettimezoneoffsettext() throws Exception{
double _offset = 0;
_offset = anywheresoftware.b4a.keywords.Common.DateTime.getTimeZoneOffset();
if (_offset>0) { 
return "(+"+BA.NumberToString(_offset)+")";
 };
return "("+BA.NumberToString(_offset)+")";
}
/**
 * A map that was never initialized is ignored. Otherwise the version and server time are stored,
 * the config is saved, the clock is checked and the map is cleared.
 */
public String  _handlegatewayinfo(anywheresoftware.b4a.objects.collections.Map _resp) throws Exception{
if (anywheresoftware.b4a.keywords.Common.Not(_resp.IsInitialized())) { 
return "";};
if (anywheresoftware.b4a.keywords.Common.Not(_gatewayinfo.IsInitialized)) { 
_gatewayinfo.Initialize();
 };
_gatewayinfo.Version = BA.ObjectToString(_resp.Get((Object)("GatewayVersion")));
_gatewayinfo.ServerRealTime = BA.ObjectToString(_resp.Get((Object)("ServerRealTime")));
_main._config._saveconfig();
_checkserverclock(BA.ObjectToString(_resp.Get((Object)("ServerRealTime"))));
_resp.Clear();
return "";
}
/**
 * Details is decrypted in place first, because Success and DaysLeftMismatch parse it as the new
 * registration end date. DaysLeftMismatch and Message also overwrite HeartBeatRate with Panic
 * before the rate switch reads it. Blocked sets the end date to today, which makes the day count 0
 * and the status locked, saves the config, then exits.
 */
public String  _handleheartbeat(anywheresoftware.b4a.objects.collections.Map _resp) throws Exception{
if (anywheresoftware.b4a.keywords.Common.Not(_resp.IsInitialized())) { 
return "";};
_resp.Put((Object)("Details"),(Object)(_decrypt(BA.ObjectToString(_resp.Get((Object)("Details"))))));
// Unknown Result values, including a missing one, reach the default branch and are only logged;
// the rate and deadline steps below still run.
switch (BA.switchObjectToInt(_resp.Get((Object)("Result")),"Success","Error","HardwareFingerprintMismatch","Expired","DaysLeftMismatch","Blocked","Message")) {
case 0: {
_license.RegistrationEndDate = anywheresoftware.b4a.keywords.Common.DateTime.Date(_parseserverdate(BA.ObjectToString(_resp.Get((Object)("Details")))));
_main._config._saveconfig();
 break; }
case 1: {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence(_main._localizer._translate("msgHeartBeatError")),BA.ObjectToCharSequence(_main._localizer._translate("infLicenseService")),getActivityBA());
 break; }
case 2: {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence(_main._localizer._translate("msgHeartBeatFingerprintMismatch")),BA.ObjectToCharSequence(_main._localizer._translate("infLicenseService")),getActivityBA());
 break; }
case 3: {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence(_main._localizer._translate("msgHeartBeatExpired")),BA.ObjectToCharSequence(_main._localizer._translate("infLicenseService")),getActivityBA());
 break; }
case 4: {
_beepandwait();
_license.RegistrationEndDate = anywheresoftware.b4a.keywords.Common.DateTime.Date(_parseserverdate(BA.ObjectToString(_resp.Get((Object)("Details")))));
_main._config._saveconfig();
_resp.Put((Object)("HeartBeatRate"),(Object)("Panic"));
 break; }
case 5: {
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd.MM.yyyy");
_license.RegistrationEndDate = anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
_main._config._saveconfig();
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence(_main._localizer._translate("msgHeartBeatBlocked")+" UserID: "+BA.NumberToString(_license.UserNumber)),BA.ObjectToCharSequence(_main._localizer._translate("infLicenseService")),getActivityBA());
anywheresoftware.b4a.keywords.Common.ExitApplication();
 break; }
case 6: {
_showmessage(BA.ObjectToString(_resp.Get((Object)("Details"))));
_resp.Put((Object)("HeartBeatRate"),(Object)("Panic"));
 break; }
default: {
_logger._logmessage(getActivityBA(),"HeartBeat Unknown Result = "+BA.ObjectToString(_resp.Get((Object)("Result"))));
 break; }
}
;
// Index 0 is matched first, so an empty value selects the very low rate. Normal, High and Panic
// select their own rates, and any other value selects panic.
switch (BA.switchObjectToInt(_resp.Get((Object)("HeartBeatRate")),"","","Normal","High","Panic")) {
case 0: {
_setheartbeatinterval(_hbt_verylow);
 break; }
case 1: {
_setheartbeatinterval(_hbt_low);
 break; }
case 2: {
_setheartbeatinterval(_hbt_normal);
 break; }
case 3: {
_setheartbeatinterval(_hbt_high);
 break; }
case 4: {
_setheartbeatinterval(_hbt_panic);
 break; }
default: {
_setheartbeatinterval(_hbt_panic);
 break; }
}
;
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd.MM.yyyy");
// Sets the next deadline from today: 3, 30, 90 or 360 days ahead for ThreeDays, OneMonth,
// ThreeMonths and OneYear, and 3 days for anything else. The date is formatted in dd.MM.yyyy, so
// OneMonth read on the 1st of a month gives a date 30 days later.
switch (BA.switchObjectToInt(_resp.Get((Object)("MaxPeriodWithoutHeartbeat")),"ThreeDays","OneMonth","ThreeMonths","OneYear")) {
case 0: {
_license.NextHeartBeat = anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow()+3*anywheresoftware.b4a.keywords.Common.DateTime.TicksPerDay);
 break; }
case 1: {
_license.NextHeartBeat = anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow()+30*anywheresoftware.b4a.keywords.Common.DateTime.TicksPerDay);
 break; }
case 2: {
_license.NextHeartBeat = anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow()+90*anywheresoftware.b4a.keywords.Common.DateTime.TicksPerDay);
 break; }
case 3: {
_license.NextHeartBeat = anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow()+360*anywheresoftware.b4a.keywords.Common.DateTime.TicksPerDay);
 break; }
default: {
_license.NextHeartBeat = anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow()+3*anywheresoftware.b4a.keywords.Common.DateTime.TicksPerDay);
 break; }
}
;
// Any handled heartbeat reply, whatever its Result, stops an exit countdown started by
// checklicense.
_heartbeatretries = (int) (0);
_main._config._saveconfig();
_checkserverclock(BA.ObjectToString(_resp.Get((Object)("ServerRealTime"))));
_resp.Clear();
return "";
}
/**
 * Only logs the outcome; no license field changes. The server clock is still checked.
 */
public String  _handleregistercustomer(anywheresoftware.b4a.objects.collections.Map _resp) throws Exception{
if (anywheresoftware.b4a.keywords.Common.Not(_resp.IsInitialized())) { 
return "";};
switch (BA.switchObjectToInt(_resp.Get((Object)("Result")),"Success","Error","UserAlreadyExist")) {
case 0: {
_logger._logmessage(getActivityBA(),"Customer registration success!");
 break; }
case 1: {
_logger._logmessage(getActivityBA(),"Error registering customer!");
 break; }
case 2: {
_logger._logmessage(getActivityBA(),"Customer already exists!");
 break; }
default: {
_logger._logmessage(getActivityBA(),"RegisterCustomer Unknown Result = "+BA.ObjectToString(_resp.Get((Object)("Result"))));
 break; }
}
;
_checkserverclock(BA.ObjectToString(_resp.Get((Object)("ServerRealTime"))));
_resp.Clear();
return "";
}
/**
 * On Success it stores GUID, UserNumber and the decrypted end date, so from then on the license no
 * longer counts as unregistered and heartbeats are sent. Blocked locks the license and exits as in
 * handleheartbeat. NextHeartBeat and the retry countdown are left unchanged here.
 */
public String  _handleregisterproduct(anywheresoftware.b4a.objects.collections.Map _resp) throws Exception{
if (anywheresoftware.b4a.keywords.Common.Not(_resp.IsInitialized())) { 
return "";};
_resp.Put((Object)("Details"),(Object)(_decrypt(BA.ObjectToString(_resp.Get((Object)("Details"))))));
switch (BA.switchObjectToInt(_resp.Get((Object)("Result")),"Success","Error","AuthenticationFailed","NoCredit","Blocked")) {
case 0: {
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd.MM.yyyy");
_license.GUID = BA.ObjectToString(_resp.Get((Object)("GUID")));
_license.UserNumber = (int) (BA.ObjectToNumber(_resp.Get((Object)("UserNumber"))));
_license.RegistrationEndDate = anywheresoftware.b4a.keywords.Common.DateTime.Date(_parseserverdate(BA.ObjectToString(_resp.Get((Object)("Details")))));
_main._config._saveconfig();
 break; }
case 1: {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence(_main._localizer._translate("msgRegisterProductError")),BA.ObjectToCharSequence(_main._localizer._translate("infLicenseService")),getActivityBA());
 break; }
case 2: {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence(_main._localizer._translate("msgRegisterProductAuthenticationFailure")),BA.ObjectToCharSequence(_main._localizer._translate("infLicenseService")),getActivityBA());
 break; }
case 3: {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence(_main._localizer._translate("msgRegisterProductNoCredit")),BA.ObjectToCharSequence(_main._localizer._translate("infLicenseService")),getActivityBA());
 break; }
case 4: {
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd.MM.yyyy");
_license.RegistrationEndDate = anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
_main._config._saveconfig();
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence(_main._localizer._translate("msgHeartBeatBlocked")+" UserID: "+BA.NumberToString(_license.UserNumber)),BA.ObjectToCharSequence(_main._localizer._translate("infLicenseService")),getActivityBA());
anywheresoftware.b4a.keywords.Common.ExitApplication();
 break; }
default: {
_logger._logmessage(getActivityBA(),"RegisterProduct Unknown Result = "+BA.ObjectToString(_resp.Get((Object)("Result"))));
 break; }
}
;
// Uses the same rate mapping as handleheartbeat: empty gives very low, an unknown value gives
// panic.
switch (BA.switchObjectToInt(_resp.Get((Object)("HeartBeatRate")),"","","Normal","High","Panic")) {
case 0: {
_setheartbeatinterval(_hbt_verylow);
 break; }
case 1: {
_setheartbeatinterval(_hbt_low);
 break; }
case 2: {
_setheartbeatinterval(_hbt_normal);
 break; }
case 3: {
_setheartbeatinterval(_hbt_high);
 break; }
case 4: {
_setheartbeatinterval(_hbt_panic);
 break; }
default: {
_setheartbeatinterval(_hbt_panic);
 break; }
}
;
_checkserverclock(BA.ObjectToString(_resp.Get((Object)("ServerRealTime"))));
_resp.Clear();
return "";
}
/**
 * Sends a heartbeat first; its reply arrives later and may reset the countdown. Starting from 10
 * at the 10-second panic rate, ticks 1 to 8 bring it down to 2 with a toast and beep each time,
 * and tick 9 reaches 1 and exits, about 90 seconds after the countdown began.
 */
public String  _heartbeattimer_tick() throws Exception{
if (_isnetworkavailable()==anywheresoftware.b4a.keywords.Common.True) { 
_sendheartbeat();
 };
if (_heartbeatretries>0) { 
_heartbeatretries = (int) (_heartbeatretries-1);
if (_heartbeatretries==1) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence(_main._localizer._translate("infInternetRequired")),BA.ObjectToCharSequence(_main._localizer._translate("infLicenseService")),getActivityBA());
anywheresoftware.b4a.keywords.Common.ExitApplication();
 }else {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(_main._localizer._translate("infInternetRequired"),anywheresoftware.b4a.keywords.Common.True);
_beepandwait();
 };
 };
return "";
}
/**
 * Order matters: innerInitialize resets the fields before the unregistered license and owner info
 * are written into them. A timer not yet initialized gets the HeartBeatTimer event and a
 * 10,000,000 ms interval (about 2.8 hours). It is left disabled until setheartbeatinterval enables
 * it.
 */
public String  _initialize(anywheresoftware.b4a.BA _ma,anywheresoftware.b4a.objects.Timer _aheartbeattimer) throws Exception{
innerInitialize(_ma);
_initunregisteredlicense();
_clearownerinfo();
_heartbeattimer = _aheartbeattimer;
if (anywheresoftware.b4a.keywords.Common.Not(_heartbeattimer.IsInitialized())) { 
_heartbeattimer.Initialize(ba,"HeartBeatTimer",(long) (10000*1000L));
 };
_heartbeattimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Both dates are set 60 days ahead, so a fresh install counts 60 days left with UserNumber 0,
 * which getlicensestatus reports as demo.
 */
public String  _initunregisteredlicense() throws Exception{
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd.MM.yyyy");
_license.GUID = _unregisteredguid;
_license.UserNumber = (int) (0);
_license.RegistrationEndDate = anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow()+anywheresoftware.b4a.keywords.Common.DateTime.TicksPerDay*60L);
_license.NextHeartBeat = anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow()+anywheresoftware.b4a.keywords.Common.DateTime.TicksPerDay*60L);
return "";
}
/**
 * This object is the job's target, so every finished job lands here. Failures are only logged and
 * leave the license and countdown alone, and the job is released in both cases.
 */
public String  _jobdone(anywheresoftware.b4a.samples.httputils2.httpjob _job) throws Exception{
if (_job._success==anywheresoftware.b4a.keywords.Common.True) { 
_processresponse(_job);
 }else {
_logger._logmessage(getActivityBA(),"HttpJob Error = "+_job._errormessage);
 };
_job._release();
return "";
}
/**
 * Called by the SAX parser, whose event prefix is "Parser", at each closing tag. Nesting is
 * flattened into one level keyed by element name, and a later element with the same name
 * overwrites an earlier one.
 */
public String  _parser_endelement(String _uri,String _name,anywheresoftware.b4a.keywords.StringBuilderWrapper _text) throws Exception{
_responseparams.Put((Object)(_name),(Object)(_text.ToString()));
return "";
}
/**
 * Turns the reply body into UTF-8 bytes and parses them. All collected pairs are then copied into
 * a fresh map of strings, so the handler can clear its own map while responseParams is cleared
 * here.
 */
public String  _processresponse(anywheresoftware.b4a.samples.httputils2.httpjob _job) throws Exception{
anywheresoftware.b4a.objects.SaxParser _s = null;
anywheresoftware.b4a.objects.streams.File.InputStreamWrapper _inp = null;
byte[] _buffer = null;
anywheresoftware.b4a.objects.collections.Map _m = null;
long _i = 0L;
_s = new anywheresoftware.b4a.objects.SaxParser();
_inp = new anywheresoftware.b4a.objects.streams.File.InputStreamWrapper();
_buffer = _job._getstring().getBytes("utf-8");
if (anywheresoftware.b4a.keywords.Common.Not(_responseparams.IsInitialized())) { 
_responseparams.Initialize();
 };
_s.Initialize(ba);
_inp.InitializeFromBytesArray(_buffer,(int) (0),_buffer.length);
// Every element's text is collected into responseParams by Parser_EndElement
_s.Parse((java.io.InputStream)(_inp.getObject()),"Parser");
_inp.Close();
_m = new anywheresoftware.b4a.objects.collections.Map();
_m.Initialize();
{
final double step17 = 1;
final double limit17 = (double)(_responseparams.getSize()-1);
for (_i = (long) (0) ; (step17 > 0 && _i <= limit17) || (step17 < 0 && _i >= limit17); _i = ((long)(0 + _i + step17)) ) {
_m.Put((Object)(BA.ObjectToString(_responseparams.GetKeyAt((int) (_i)))),(Object)(BA.ObjectToString(_responseparams.GetValueAt((int) (_i)))));
 }
};
// Job names are distinct, so at most one handler runs for a reply.
if (_job._jobname.equals("GatewayInfo")) { 
_handlegatewayinfo(_m);
 };
if (_job._jobname.equals("RegisterCustomer")) { 
_handleregistercustomer(_m);
 };
if (_job._jobname.equals("RegisterProduct")) { 
_handleregisterproduct(_m);
 };
if (_job._jobname.equals("HeartBeat")) { 
_handleheartbeat(_m);
 };
// Clearing here keeps keys from one reply from leaking into the next one's map.
_responseparams.Clear();
return "";
}
/**
 * Posts an empty GatewayInfo SOAP call to the service address. The headers are set after
 * PostString because the job is only submitted afterwards by the HTTP service.
 */
public String  _sendgatewayinforequest() throws Exception{
anywheresoftware.b4a.samples.httputils2.httpjob _job = null;
String _s = "";
_job = new anywheresoftware.b4a.samples.httputils2.httpjob();
_job._initialize(ba,"GatewayInfo",this);
_s = "";
_s = _s+"";
_s = _s+"<?xml version='1.0' encoding='utf-8'?>";
_s = _s+"<s:Envelope xmlns:s='"+_soapenvelopens+"'>";
_s = _s+"<s:Body>";
_s = _s+"<GatewayInfo xmlns='"+_targetnamespace+"'>";
_s = _s+"</GatewayInfo>";
_s = _s+"</s:Body>";
_s = _s+"</s:Envelope>";
_job._poststring(_getserviceurl(),_s);
_job._getrequest().SetHeader("Content-Type","text/xml; charset=utf-8");
_job._getrequest().SetHeader("SOAPAction",_soapactionprefix+"GatewayInfo");
return "";
}
/**
 * Does nothing for an unregistered license. Otherwise it sends the GUID as plain text, plus the
 * device id and the remaining days as encrypted text; 45 days left is sent as the encrypted text
 * "45".
 */
public String  _sendheartbeat() throws Exception{
anywheresoftware.b4a.samples.httputils2.httpjob _job = null;
String _s = "";
_job = new anywheresoftware.b4a.samples.httputils2.httpjob();
if ((_license.GUID).equals(_unregisteredguid) == false) { 
_job._initialize(ba,"HeartBeat",this);
_s = "";
_s = _s+"";
_s = _s+"<?xml version='1.0' encoding='utf-8'?>";
_s = _s+"<s:Envelope xmlns:s='"+_soapenvelopens+"'>";
_s = _s+"<s:Body>";
_s = _s+"<HeartBeat xmlns='"+_targetnamespace+"'>";
_s = _s+"<GUID>"+_xmlescape(_license.GUID)+"</GUID>";
_s = _s+"<DeviceInfo>"+_xmlescape(_encrypt(_getdeviceid()))+"</DeviceInfo>";
_s = _s+"<RegistrationDetails>"+_xmlescape(_encrypt(BA.NumberToString(_getdaysuntilregistrationend())))+"</RegistrationDetails>";
_s = _s+"</HeartBeat>";
_s = _s+"</s:Body>";
_s = _s+"</s:Envelope>";
_job._poststring(_getserviceurl(),_s);
_job._getrequest().SetHeader("Content-Type","text/xml; charset=utf-8");
_job._getrequest().SetHeader("SOAPAction",_soapactionprefix+"HeartBeat");
 };
return "";
}
/**
 * Sends every owner field encrypted and XML-escaped, with the email filling both UserName and
 * Email.
 */
public String  _sendregistercustomer() throws Exception{
anywheresoftware.b4a.samples.httputils2.httpjob _job = null;
String _s = "";
_job = new anywheresoftware.b4a.samples.httputils2.httpjob();
_job._initialize(ba,"RegisterCustomer",this);
_s = "";
_s = _s+"";
_s = _s+"<?xml version='1.0' encoding='utf-8'?>";
_s = _s+"<s:Envelope xmlns:s='"+_soapenvelopens+"'>";
_s = _s+"<s:Body>";
_s = _s+"<RegisterCustomer xmlns='"+_targetnamespace+"'>";
_s = _s+"<UserName>"+_xmlescape(_encrypt(_ownerinfo.Email))+"</UserName>";
_s = _s+"<Password>"+_xmlescape(_encrypt(_ownerinfo.Password))+"</Password>";
_s = _s+"<Email>"+_xmlescape(_encrypt(_ownerinfo.Email))+"</Email>";
_s = _s+"<Company>"+_xmlescape(_encrypt(_ownerinfo.Company))+"</Company>";
_s = _s+"<Country>"+_xmlescape(_encrypt(_ownerinfo.CountryISO))+"</Country>";
_s = _s+"<City>"+_xmlescape(_encrypt(_ownerinfo.City))+"</City>";
_s = _s+"<Phone>"+_xmlescape(_encrypt(_ownerinfo.Phone))+"</Phone>";
_s = _s+"<Comment>"+_xmlescape(_encrypt(_ownerinfo.Comment))+"</Comment>";
_s = _s+"</RegisterCustomer>";
_s = _s+"</s:Body>";
_s = _s+"</s:Envelope>";
_job._poststring(_getserviceurl(),_s);
_job._getrequest().SetHeader("Content-Type","text/xml; charset=utf-8");
_job._getrequest().SetHeader("SOAPAction",_soapactionprefix+"RegisterCustomer");
return "";
}
/**
 * Sends the owner's credentials, the device id and the device report with memory info joined by a
 * newline, each encrypted. The product id is the app's version code in plain text.
 */
public String  _sendregisterproduct() throws Exception{
anywheresoftware.b4a.samples.httputils2.httpjob _job = null;
String _s = "";
_job = new anywheresoftware.b4a.samples.httputils2.httpjob();
_job._initialize(ba,"RegisterProduct",this);
_s = "";
_s = _s+"";
_s = _s+"<?xml version='1.0' encoding='utf-8'?>";
_s = _s+"<s:Envelope xmlns:s='"+_soapenvelopens+"'>";
_s = _s+"<s:Body>";
_s = _s+"<RegisterProduct xmlns='"+_targetnamespace+"'>";
_s = _s+"<UserName>"+_xmlescape(_encrypt(_ownerinfo.Email))+"</UserName>";
_s = _s+"<Password>"+_xmlescape(_encrypt(_ownerinfo.Password))+"</Password>";
_s = _s+"<DeviceInfo>"+_xmlescape(_encrypt(_getdeviceid()))+"</DeviceInfo>";
_s = _s+"<DeviceInfoExtended>"+_xmlescape(_encrypt(_getdeviceinfo()+"\n"+_getmemoryinfo()))+"</DeviceInfoExtended>";
_s = _s+"<ProductID>"+_xmlescape(BA.NumberToString(_version._versioncode))+"</ProductID>";
_s = _s+"</RegisterProduct>";
_s = _s+"</s:Body>";
_s = _s+"</s:Envelope>";
_job._poststring(_getserviceurl(),_s);
_job._getrequest().SetHeader("Content-Type","text/xml; charset=utf-8");
_job._getrequest().SetHeader("SOAPAction",_soapactionprefix+"RegisterProduct");
return "";
}
/**
 * Maps a rate code to a tick interval in milliseconds. A code outside 1 to 5 matches no case and
 * leaves the interval at 0.
 */
public String  _setheartbeatinterval(int _hbt) throws Exception{
long _vart = 0L;
_vart = 0L;
switch (BA.switchObjectToInt(_hbt,_hbt_verylow,_hbt_low,_hbt_normal,_hbt_high,_hbt_panic)) {
case 0: {
_vart = (long) (14*anywheresoftware.b4a.keywords.Common.DateTime.TicksPerDay);
 break; }
case 1: {
_vart = (long) (3*anywheresoftware.b4a.keywords.Common.DateTime.TicksPerDay);
 break; }
case 2: {
_vart = (long) (6*anywheresoftware.b4a.keywords.Common.DateTime.TicksPerHour);
 break; }
case 3: {
_vart = (long) (15*anywheresoftware.b4a.keywords.Common.DateTime.TicksPerMinute);
 break; }
case 4: {
_vart = (long) (10*anywheresoftware.b4a.keywords.Common.DateTime.TicksPerSecond);
 break; }
}
;
_heartbeattimer.setInterval(_vart);
// Restart the timer so the new interval takes effect
_heartbeattimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_heartbeattimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Only an empty result from GetMyIP counts as offline; whether the license server can be reached
 * is not tested.
 */
public boolean  _isnetworkavailable() throws Exception{
anywheresoftware.b4a.objects.SocketWrapper.ServerSocketWrapper _ss1 = null;
_ss1 = new anywheresoftware.b4a.objects.SocketWrapper.ServerSocketWrapper();
if ((_ss1.GetMyIP()).equals("")) { 
return anywheresoftware.b4a.keywords.Common.False;
 }else {
return anywheresoftware.b4a.keywords.Common.True;
 }
}
/**
 * Shows the server's text under a localized title, then sends a further heartbeat; sendheartbeat
 * skips it for an unregistered license.
 */
public String  _showmessage(String _text) throws Exception{
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence(_text),BA.ObjectToCharSequence(_main._localizer._translate("infValnovio")),getActivityBA());
_sendheartbeat();
return "";
}
// The licence service's address: the LicenseServer setting, or the one above when that is empty
public String  _getserviceurl() throws Exception{
if (_main._config._config.LicenseServer == null || _main._config._config.LicenseServer.equals("")) { 
return _serviceurl;};
return _main._config._config.LicenseServer;
}
/**
 * Opens the license screen activity from the activity context this class is attached to.
 */
public String  _startlicensescreen() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(getActivityBA(),(Object)(_licensescreen.getObject()));
return "";
}
/**
 * The ampersand is replaced first so the entities added afterwards are not escaped again: "a<b&c"
 * becomes "a&lt;b&amp;c", whereas replacing it last would turn "&lt;" into "&amp;lt;". NUL
 * characters are dropped because XML 1.0 cannot carry them.
 */
public String  _xmlescape(String _text) throws Exception{
_text = _text.replace("&","&amp;");
_text = _text.replace("'","&apos;");
_text = _text.replace("\"","&quot;");
_text = _text.replace("<","&lt;");
_text = _text.replace(">","&gt;");
_text = _text.replace(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0))),"");
return _text;
}
@Override
public Object callSub(String _method, Object _sender, Object[] _args) throws Exception {
// Records the sender, then returns SubNotFound, meaning this object handles no sub call directly.
BA.senderHolder.set(_sender);
return BA.SubDelegator.SubNotFound;
}
}

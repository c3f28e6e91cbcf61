package valnovio.FastPOS;

import android.graphics.Bitmap;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Gathers receipt text from the receipt printer's job queue into toprint, then sends it to a
 * Bluetooth serial printer once a connection succeeds.
 */
public class printerbt extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Shared by all instances and filled only by the first one to initialize.
     */
    private static HashMap<String, Method> htSubs;
    /**
     * Creates the BA context only once per instance. In shell mode it raises CREATE and returns
     * before class_globals. Otherwise class_globals runs on every call and resets all fields.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            // The BA context is built while htSubs may still be null on the first call. It is
            // filled in just below.
            ba = new BA(_ba, this, htSubs, "valnovio.FastPOS.printerbt");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            if (BA.isShellModeRuntimeCheck(ba)) {
                ba.raiseEvent2(null, true, "CREATE", true, "valnovio.FastPOS.printerbt", ba);
                return;
            }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.Serial.BluetoothAdmin _bluetoothadmin = null;
public anywheresoftware.b4a.objects.Serial _btport = null;
public anywheresoftware.b4a.objects.streams.File.TextWriterWrapper _writer = null;
/**
 * Set from the code page passed to Initialize. btport_connected uses it as the writer's encoding
 * argument.
 */
public String _charset = "";
/**
 * Put in front of toprint once per successful connection, before any chunk is written.
 */
public String _outprefix = "";
/**
 * Collects output between connections. It is emptied only after a successful connection has
 * written it all.
 */
public String _toprint = "";
public anywheresoftware.b4a.samples.httputils2.httputils2service _httputils2service = null;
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
 * Handles the Connected event of btport, which is initialized with the event name "BTPort". On
 * success it writes toprint in pieces of at most 1024 characters, flushing after each one. For
 * example, 2500 characters go out as 1024, 1024 and 452. On failure toprint is kept and outprefix
 * is not added yet, so choosing reprint sends the same text again.
 */
public String  _btport_connected(boolean _success) throws Exception{
int _result = 0;
 //BA.debugLine="If Success  = True Then";
if (_success==anywheresoftware.b4a.keywords.Common.True) { 
 //BA.debugLine="writer.Initialize2(BTPort.OutputStream, prefix)";
_writer.Initialize2(_btport.getOutputStream(),_charset);
 //BA.debugLine="toprint = outprefix & toprint";
_toprint = _outprefix+_toprint;
 //BA.debugLine="Do While toprint.Length > 0";
try {
while (_toprint.length()>0) {
 //BA.debugLine="If toprint.Length > 1024 Then";
if (_toprint.length()>1024) { 
 //BA.debugLine="Writer.Write(toprint.SubString2(0,1024))";
_writer.Write(_toprint.substring((int) (0),(int) (1024)));
 //BA.debugLine="toprint = toprint.SubString(1024)";
_toprint = _toprint.substring((int) (1024));
 }else {
 //BA.debugLine="Writer.Write(toprint)";
_writer.Write(_toprint);
 //BA.debugLine="toprint = \"\"";
_toprint = "";
 };
 //BA.debugLine="Writer.Flush";
_writer.Flush();
// Pauses after every flushed piece before the next one is written.
_main._utils._waitonesecond();
 }
;
} finally {
 //BA.debugLine="BTPort.Disconnect";
_btport.Disconnect();
}
 }else {
 //BA.debugLine="Dim result As Int";
_result = 0;
 //BA.debugLine="result = Msgbox2(main.localizer.msgPrinterError,m";
_result = __c.Msgbox2(_main._localizer._translate("msgPrinterError"),_main._localizer._translate("msgPrinter"),_main._localizer._translate("msgReprint"),_main._localizer._translate("msgCancel"),"",(Bitmap)(__c.Null),getActivityBA());
 //BA.debugLine="If result = DialogResponse.POSITIVE Then";
if (_result==__c.DialogResponse.POSITIVE) { 
 //BA.debugLine="SelectAndConnectPrinter";
_selectandconnectprinter();
 };
 };
 //BA.debugLine="End Sub";
return "";
}
/**
 * Replaces the port, admin and writer with new objects and clears all text. Any text not yet
 * printed is lost when this runs.
 */
public String  _class_globals() throws Exception{
 //BA.debugLine="Sub Class_Globals";
 //BA.debugLine="Dim bluetoothAdmin As BluetoothAdmin";
_bluetoothadmin = new anywheresoftware.b4a.objects.Serial.BluetoothAdmin();
 //BA.debugLine="Dim btport As Serial";
_btport = new anywheresoftware.b4a.objects.Serial();
 //BA.debugLine="Private writer As TextWriter";
_writer = new anywheresoftware.b4a.objects.streams.File.TextWriterWrapper();
 //BA.debugLine="Private prefix As String";
_charset = "";
 //BA.debugLine="Private outprefix As String";
_outprefix = "";
 //BA.debugLine="Private toprint As String = \"\"";
_toprint = "";
 //BA.debugLine="End Sub";
return "";
}
/**
 * Marks every queued job as successful and turns the print-related ones into lines in toprint.
 * _jobcount is set to 0 at the end. Text is only sent when a close job opens the connection. The
 * actual send happens later, in btport_connected.
 */
public String  _dojob() throws Exception{
String _ret = "";
int _i = 0;
printer._tprnjobfiscalopen _job = null;
printer._tprnjobfiscalprintitem _jobj = null;
printer._tprnjobfiscalprinttext _jobt = null;
printer._tprnjobfiscalpayment _jobp = null;
printer._tprnjobfiscalclose _jobc = null;
printer._tprnjobdraweropen _jobo = null;
printer._tprnjobfiscalchange _jobf = null;
printer._tprnjobxreport _jobx = null;
printer._tprnjobzreport _jobz = null;
printer._tprnjobcashmovement _jobm = null;
printer._tprnjobnonfiscalopen _jobno = null;
printer._tprnjobnonfiscalprinttext _jobnt = null;
printer._tprnjobnonfiscalclose _jobnc = null;
 //BA.debugLine="Sub DoJob() As String";
 //BA.debugLine="Dim ret As String";
_ret = "";
 //BA.debugLine="Dim i As Int";
_i = 0;
 //BA.debugLine="For i = 0 To posscreen.receiptPrinter._jobcount";
{
// Counts upward only. The index runs from 0 through _jobcount - 1; the look-ahead reads at most
// the blank slot _jobcount.
final int step1 = 1;
// Read once, so jobs added during the loop are not visited.
final int limit1 = _posscreen._receiptprinter._jobcount - 1;
// Each slot is checked against every job type. A null slot matches none of them. Item lines are
// quantity padded to 2, then " x ", then the name padded to NonFiscalChars-12, a space, and the
// total padded to 6. With 32 columns that is 2+3+20+1+6 = 32. A dashed line is added before the
// first payment in a run and after the last one.
for (_i = (int) (0) ; (step1 > 0 && _i <= limit1) || (step1 < 0 && _i >= limit1); _i = ((int)(0 + _i + step1)) ) {
 //BA.debugLine="If posscreen.receiptPrinter._printjobs(i) Is print";
if (_posscreen._receiptprinter._printjobs[_i] instanceof printer._tprnjobfiscalopen) {
 //BA.debugLine="Dim job As tprnJobFiscalOpen";
_job = new printer._tprnjobfiscalopen();
 //BA.debugLine="job = posscreen.receiptPrinter._printjobs(i)";
_job = (printer._tprnjobfiscalopen)(_posscreen._receiptprinter._printjobs[_i]);
 //BA.debugLine="job.Success = True";
_job.Success = __c.True;
 };
 //BA.debugLine="If posscreen.receiptPrinter._printjobs(i) Is print";
if (_posscreen._receiptprinter._printjobs[_i] instanceof printer._tprnjobfiscalprintitem) {
 //BA.debugLine="Dim jobj As tprnJobFiscalPrintItem";
_jobj = new printer._tprnjobfiscalprintitem();
 //BA.debugLine="jobj = posscreen.receiptPrinter._printjobs(i)";
_jobj = (printer._tprnjobfiscalprintitem)(_posscreen._receiptprinter._printjobs[_i]);
 //BA.debugLine="jobj.Success = True";
_jobj.Success = __c.True;
 //BA.debugLine="ret=main.utils.PadLeft(jobj.Quantity,2)&\" x \"&mai";
_ret = _main._utils._padleft(BA.NumberToString(_jobj.Quantity),(int) (2))+" x "+_main._utils._padright(_jobj.Name,(int) (_posscreen._receiptprinter._printers[_posscreen._receiptprinter._battprinter].NonFiscalChars-12));
 //BA.debugLine="ret = ret & \" \" & main.utils.PadLeft(NumberFormat2";
_ret = _ret+" "+_main._utils._padleft(__c.NumberFormat2(_jobj.Quantity*_jobj.Price,(int) (1),(int) (2),(int) (2),__c.False),(int) (6));
 //BA.debugLine="appendLine(ret)";
_appendline(_ret);
 };
 //BA.debugLine="If posscreen.receiptPrinter._printjobs(i) Is print";
if (_posscreen._receiptprinter._printjobs[_i] instanceof printer._tprnjobfiscalprinttext) {
 //BA.debugLine="Dim jobt As tprnJobFiscalPrintText";
_jobt = new printer._tprnjobfiscalprinttext();
 //BA.debugLine="jobt = posscreen.receiptPrinter._printjobs(i)";
_jobt = (printer._tprnjobfiscalprinttext)(_posscreen._receiptprinter._printjobs[_i]);
 //BA.debugLine="jobt.Success = True";
_jobt.Success = __c.True;
 //BA.debugLine="appendLine(jobt.Text)";
_appendline(_jobt.Text);
 };
 //BA.debugLine="If posscreen.receiptPrinter._printjobs(i) Is print";
if (_posscreen._receiptprinter._printjobs[_i] instanceof printer._tprnjobfiscalpayment) {
 //BA.debugLine="Dim jobp As tprnJobFiscalPayment";
_jobp = new printer._tprnjobfiscalpayment();
 //BA.debugLine="jobp = posscreen.receiptPrinter._printjobs(i)";
_jobp = (printer._tprnjobfiscalpayment)(_posscreen._receiptprinter._printjobs[_i]);
 //BA.debugLine="Select jobp.PayType";
switch (BA.switchObjectToInt(_jobp.PayType,_posscreen._payment_type_cash,_posscreen._payment_type_bank,_posscreen._payment_type_card,_posscreen._payment_type_voucher)) {
case 0: {
 //BA.debugLine="ret = main.localizer.btnPaymentCash";
_ret = _main._localizer._translate("btnPaymentCash");
 break; }
case 1: {
 //BA.debugLine="ret = main.localizer.btnPaymentBank";
_ret = _main._localizer._translate("btnPaymentBank");
 break; }
case 2: {
 //BA.debugLine="ret = main.localizer.btnPaymentCard";
_ret = _main._localizer._translate("btnPaymentCard");
 break; }
case 3: {
 //BA.debugLine="ret = main.localizer.btnPaymentVoucher";
_ret = _main._localizer._translate("btnPaymentVoucher");
 break; }
}
// If PayType matches none of the four payment constants, ret still holds the previous line's text
// and that text is reused here.
;
 //BA.debugLine="ret = ret & \": \" & NumberFormat2(jobp.PaySum,1,2";
_ret = _ret+": "+__c.NumberFormat2(_jobp.PaySum,(int) (1),(int) (2),(int) (2),__c.False);
 //BA.debugLine="ret = main.utils.PadLeft(ret,posscreen.receiptPr";
_ret = _main._utils._padleft(_ret,_posscreen._receiptprinter._printers[_posscreen._receiptprinter._battprinter].NonFiscalChars);
 //BA.debugLine="appendLine(ret)";
_appendline(_ret);
 //BA.debugLine="jobp.Success = True";
_jobp.Success = __c.True;
 };
 //BA.debugLine="If posscreen.receiptPrinter._printjobs(i) Is print";
if (_posscreen._receiptprinter._printjobs[_i] instanceof printer._tprnjobfiscalclose) {
 //BA.debugLine="Dim jobc As tprnJobFiscalClose";
_jobc = new printer._tprnjobfiscalclose();
 //BA.debugLine="jobc = posscreen.receiptPrinter._printjobs(i)";
_jobc = (printer._tprnjobfiscalclose)(_posscreen._receiptprinter._printjobs[_i]);
 //BA.debugLine="jobc.Success = True";
_jobc.Success = __c.True;
 //BA.debugLine="openPrinterConnection";
_openprinterconnection();
 };
 //BA.debugLine="If posscreen.receiptPrinter._printjobs(i) Is print";
if (_posscreen._receiptprinter._printjobs[_i] instanceof printer._tprnjobdraweropen) {
 //BA.debugLine="Dim jobo As tprnJobDrawerOpen";
_jobo = new printer._tprnjobdraweropen();
 //BA.debugLine="jobo = posscreen.receiptPrinter._printjobs(i)";
_jobo = (printer._tprnjobdraweropen)(_posscreen._receiptprinter._printjobs[_i]);
 //BA.debugLine="jobo.Success = True";
_jobo.Success = __c.True;
// The drawer opens with the kick of the template tag. After a receipt's close it goes out on that
// close's connection; otherwise (Z report, cash in or out) it needs a connection of its own.
_appendtext(_posscreen._receiptprinter._formattemplate("<KickDrawer>"));
if (__c.Not(_i>0 && _posscreen._receiptprinter._printjobs[_i-1] instanceof printer._tprnjobfiscalclose)) { 
_openprinterconnection();
 };
 };
 //BA.debugLine="If posscreen.receiptPrinter._printjobs(i) Is print";
if (_posscreen._receiptprinter._printjobs[_i] instanceof printer._tprnjobfiscalchange) {
 //BA.debugLine="Dim jobf As tprnJobFiscalChange";
_jobf = new printer._tprnjobfiscalchange();
 //BA.debugLine="jobf = posscreen.receiptPrinter._printjobs(i)";
_jobf = (printer._tprnjobfiscalchange)(_posscreen._receiptprinter._printjobs[_i]);
 //BA.debugLine="jobf.Success = True";
_jobf.Success = __c.True;
 };
 //BA.debugLine="If posscreen.receiptPrinter._printjobs(i) Is print";
if (_posscreen._receiptprinter._printjobs[_i] instanceof printer._tprnjobxreport) {
 //BA.debugLine="Dim jobx As tprnJobXReport";
_jobx = new printer._tprnjobxreport();
 //BA.debugLine="jobx = posscreen.receiptPrinter._printjobs(i)";
_jobx = (printer._tprnjobxreport)(_posscreen._receiptprinter._printjobs[_i]);
 //BA.debugLine="jobx.Success = True";
_jobx.Success = __c.True;
 };
 //BA.debugLine="If posscreen.receiptPrinter._printjobs(i) Is print";
if (_posscreen._receiptprinter._printjobs[_i] instanceof printer._tprnjobzreport) {
 //BA.debugLine="Dim jobz As tprnJobZReport";
_jobz = new printer._tprnjobzreport();
 //BA.debugLine="jobz = posscreen.receiptPrinter._printjobs(i)";
_jobz = (printer._tprnjobzreport)(_posscreen._receiptprinter._printjobs[_i]);
 //BA.debugLine="jobz.Success = True";
_jobz.Success = __c.True;
 };
 //BA.debugLine="If posscreen.receiptPrinter._printjobs(i) Is print";
if (_posscreen._receiptprinter._printjobs[_i] instanceof printer._tprnjobcashmovement) {
 //BA.debugLine="Dim jobm As tprnJobCashMovement";
_jobm = new printer._tprnjobcashmovement();
 //BA.debugLine="jobm = posscreen.receiptPrinter._printjobs(i)";
_jobm = (printer._tprnjobcashmovement)(_posscreen._receiptprinter._printjobs[_i]);
 //BA.debugLine="jobm.Success = True";
_jobm.Success = __c.True;
 };
 //BA.debugLine="If posscreen.receiptPrinter._printjobs(i) Is print";
if (_posscreen._receiptprinter._printjobs[_i] instanceof printer._tprnjobnonfiscalopen) {
 //BA.debugLine="Dim jobno As tprnJobNonFiscalOpen";
_jobno = new printer._tprnjobnonfiscalopen();
 //BA.debugLine="jobno = posscreen.receiptPrinter._printjobs(i)";
_jobno = (printer._tprnjobnonfiscalopen)(_posscreen._receiptprinter._printjobs[_i]);
 //BA.debugLine="jobno.Success = True";
_jobno.Success = __c.True;
 };
 //BA.debugLine="If posscreen.receiptPrinter._printjobs(i) Is print";
if (_posscreen._receiptprinter._printjobs[_i] instanceof printer._tprnjobnonfiscalprinttext) {
 //BA.debugLine="Dim jobnt As tprnJobNonFiscalPrintText";
_jobnt = new printer._tprnjobnonfiscalprinttext();
 //BA.debugLine="jobnt = posscreen.receiptPrinter._printjobs(i)";
_jobnt = (printer._tprnjobnonfiscalprinttext)(_posscreen._receiptprinter._printjobs[_i]);
 //BA.debugLine="jobnt.Success = True";
_jobnt.Success = __c.True;
 //BA.debugLine="appendLine(jobnt.Text)";
_appendline(_jobnt.Text);
 };
 //BA.debugLine="If posscreen.receiptPrinter._printjobs(i) Is print";
if (_posscreen._receiptprinter._printjobs[_i] instanceof printer._tprnjobnonfiscalclose) {
 //BA.debugLine="Dim jobnc As tprnJobNonFiscalClose";
_jobnc = new printer._tprnjobnonfiscalclose();
 //BA.debugLine="jobnc = posscreen.receiptPrinter._printjobs(i)";
_jobnc = (printer._tprnjobnonfiscalclose)(_posscreen._receiptprinter._printjobs[_i]);
 //BA.debugLine="jobnc.Success = True";
_jobnc.Success = __c.True;
 //BA.debugLine="openPrinterConnection";
_openprinterconnection();
 };
 //BA.debugLine="If Not(posscreen.receiptPrinter._printjobs(i) Is pr";
if (__c.Not(_posscreen._receiptprinter._printjobs[_i] instanceof printer._tprnjobfiscalpayment) && _posscreen._receiptprinter._printjobs[(int) (_i+1)] instanceof printer._tprnjobfiscalpayment) { 
 //BA.debugLine="appendLine(main.utils.PadLeft(\"-----------------";
_appendline(_main._utils._padleft("-----------------------",_posscreen._receiptprinter._printers[_posscreen._receiptprinter._battprinter].NonFiscalChars));
 };
 //BA.debugLine="If posscreen.receiptPrinter._printjobs(i) Is print";
if (_posscreen._receiptprinter._printjobs[_i] instanceof printer._tprnjobfiscalpayment && __c.Not(_posscreen._receiptprinter._printjobs[(int) (_i+1)] instanceof printer._tprnjobfiscalpayment)) { 
 //BA.debugLine="appendLine(main.utils.PadLeft(\"-----------------";
_appendline(_main._utils._padleft("-----------------------",_posscreen._receiptprinter._printers[_posscreen._receiptprinter._battprinter].NonFiscalChars));
 };
 }
};
 //BA.debugLine="posscreen.receiptPrinter._jobcount = 0";
_posscreen._receiptprinter._jobcount = (int) (0);
 //BA.debugLine="End Sub";
return "";
}
/**
 * The code page is stored in charset for the writer. OutPrefx is stored as the text sent ahead of
 * each batch.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,String _codepage,String _outprefx) throws Exception{
// Must run before the fields are set, because class_globals inside it would clear them.
innerInitialize(_ba);
 //BA.debugLine="Public Sub Initialize(EventName As String,OutPrefx";
 //BA.debugLine="prefix = EventName";
_charset = _codepage;
 //BA.debugLine="outprefix = OutPrefx";
_outprefix = _outprefx;
 //BA.debugLine="End Sub";
return "";
}
/**
 * The admin object is initialized only once. The port is initialized again every time, with event
 * name "BTPort", so its Connected event reaches btport_connected.
 */
public String  _openprinterconnection() throws Exception{
 //BA.debugLine="Sub openPrinterConnection";
 //BA.debugLine="If Not(bluetoothAdmin.IsInitialized) Then";
if (__c.Not(_bluetoothadmin.IsInitialized())) { 
 //BA.debugLine="bluetoothAdmin.Initialize(\"BlueTeeth\")";
_bluetoothadmin.Initialize(ba,"BlueTeeth");
 };
 //BA.debugLine="BTport.Initialize(\"BTPort\")";
_btport.Initialize("BTPort");
 //BA.debugLine="SelectAndConnectPrinter";
_selectandconnectprinter();
 //BA.debugLine="End Sub";
return "";
}
/**
 * Empty strings are ignored. Each non-empty line gets CR LF (13, 10) appended.
 */
public String  _appendline(String _linestr) throws Exception{
 //BA.debugLine="Sub appendLine(lineStr As String)";
 //BA.debugLine="If lineStr.Length > 0 Then";
if (_linestr.length()>0) { 
 //BA.debugLine="toprint = toprint & lineStr & Chr(13) & Chr(10)";
_toprint = _toprint+_linestr+__c.Chr((int) (13))+__c.Chr((int) (10));
 };
 //BA.debugLine="End Sub";
return "";
}
/**
 * Like appendline but with no line ending, so the next text continues on the same line.
 */
public String  _appendtext(String _linestr) throws Exception{
 //BA.debugLine="Sub appendText(lineStr As String)";
 //BA.debugLine="If lineStr.Length > 0 Then";
if (_linestr.length()>0) { 
 //BA.debugLine="toprint = toprint & lineStr";
_toprint = _toprint+_linestr;
 };
 //BA.debugLine="End Sub";
return "";
}
/**
 * Chooses a paired device by count. With none it shows a message. With one it connects directly.
 * With several the user picks a name from a list. Connect is asynchronous, and its result arrives
 * in btport_connected.
 */
public String  _selectandconnectprinter() throws Exception{
anywheresoftware.b4a.objects.collections.Map _m = null;
anywheresoftware.b4a.objects.collections.List _lst = null;
int _i = 0;
int _result = 0;
 //BA.debugLine="Sub SelectAndConnectPrinter";
 //BA.debugLine="Dim m As Map";
_m = new anywheresoftware.b4a.objects.collections.Map();
 //BA.debugLine="Dim lst As List";
_lst = new anywheresoftware.b4a.objects.collections.List();
 //BA.debugLine="ToastMessageShow(main.localizer.msgPrinting,True)";
__c.ToastMessageShow(_main._localizer._translate("msgPrinting"),__c.True);
 //BA.debugLine="m.Initialize";
_m.Initialize();
 //BA.debugLine="Try";
try { //BA.debugLine="m = BTport.GetPairedDevices";
// The map's keys are device names and its values are the addresses that Connect takes.
_m = _btport.GetPairedDevices();
 } 
       catch (Exception e19) {
			// If this fails, m is still the empty map initialized above. The code then falls
			// through to the "missing printer" message as well.
			ba.setLastException(e19); //BA.debugLine="Msgbox(main.localizer.msgErrorConnectingBluetoot";
__c.Msgbox(_main._localizer._translate("msgErrorConnectingBluetoothPrinter"),_main._localizer._translate("msgPrinter"),getActivityBA());
 //BA.debugLine="writer.Close";
if (_writer.IsInitialized()) {
_writer.Close();
 };
 //BA.debugLine="BTPort.Disconnect";
_btport.Disconnect();
 };
 //BA.debugLine="If m.Size=0 Then";
if (_m.getSize()==0) { 
 //BA.debugLine="Msgbox(main.localizer.msgMissingBluetoothPrinte";
__c.Msgbox(_main._localizer._translate("msgMissingBluetoothPrinter"),_main._localizer._translate("msgPrinter"),getActivityBA());
 }else if(_m.getSize()==1) { 
 //BA.debugLine="Try";
try { //BA.debugLine="BTport.Connect(ba,m.Get(m.GetKeyAt(0)))";
// Only the connect request can fail here. A refused connection is reported later through
// btport_connected with Success false.
_btport.Connect(ba,BA.ObjectToString(_m.Get(_m.GetKeyAt((int) (0)))));
 } 
       catch (Exception e25) {
			ba.setLastException(e25); //BA.debugLine="Msgbox(main.localizer.msgErrorConnectingBluetoot";
__c.Msgbox(_main._localizer._translate("msgErrorConnectingBluetoothPrinter"),_main._localizer._translate("msgPrinter"),getActivityBA());
 //BA.debugLine="writer.Close";
if (_writer.IsInitialized()) {
_writer.Close();
 };
 //BA.debugLine="BTPort.Disconnect";
_btport.Disconnect();
 };
 }else {
 //BA.debugLine="lst.Initialize";
_lst.Initialize();
 //BA.debugLine="For i = 0 To m.size-1";
{
final int step37 = 1;
// The map's key order gives the list order, so the chosen index maps back to a key.
final int limit37 = (int) (_m.getSize()-1);
// With a limit of size-1, every key from 0 to size-1 is added.
for (_i = (int) (0) ; (step37 > 0 && _i <= limit37) || (step37 < 0 && _i >= limit37); _i = ((int)(0 + _i + step37)) ) {
 //BA.debugLine="lst.Add(m.getkeyat(i))";
_lst.Add(_m.GetKeyAt(_i));
 }
};
 //BA.debugLine="Dim result As Int";
_result = 0;
 //BA.debugLine="result = InputList(lst, main.localizer.msgSelect";
_result = __c.InputList(_lst,_main._localizer._translate("msgSelectBluetoothPrinter"),(int) (-1),getActivityBA());
 //BA.debugLine="If result<>DialogResponse.CANCEL Then";
if (_result!=__c.DialogResponse.CANCEL) { 
 //BA.debugLine="BTport.Connect(ba,m.Get(lst.Get(result)))";
_btport.Connect(ba,BA.ObjectToString(_m.Get(_lst.Get(_result))));
 };
 };
 //BA.debugLine="End Sub";
return "";
}
/**
 * Dispatches by name only to DoJob. Any other name gets SubNotFound.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Records the caller so the sub can read it as Sender.
BA.senderHolder.set(sender);
return BA.fastSubCompare(sub, "DOJOB") ? _dojob() : BA.SubDelegator.SubNotFound;
}
}

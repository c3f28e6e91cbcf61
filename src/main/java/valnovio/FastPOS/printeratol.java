/*
 * Drives a Bluetooth fiscal receipt printer through the driver Wrapper. On initialize it finds the
 * paired Bluetooth devices and picks one: directly when only one is paired, otherwise through a
 * list dialog. It then loads or creates a nine-value XML settings file and hands those values to
 * the driver before enabling it. Once connected, DOJOB (reached through callSub) walks the POS
 * screen's receipt-printer queue in order, marks each job as succeeded and sends fiscal calls to
 * the driver. A payment job only stores a payment index, which the following close job applies,
 * and the queue count is reset to zero after every run.
 */
package valnovio.FastPOS;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.samples.httputils2.httputils2service;

import com.obvonex.drivers.fptr.Wrapper;

import java.lang.reflect.Method;
import java.util.HashMap;

public class printeratol extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    
    /**
     * Shared by all instances; filled once by reflection through loadHtSubs on the first
     * initialization and reused afterwards.
     */
    private static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new anywheresoftware.b4a.BA(_ba, this, htSubs, "valnovio.FastPOS.printeratol");
        if (htSubs == null) {
            ba.loadHtSubs(this.getClass());
            htSubs = ba.htSubs;
        }
          // In shell mode only CREATE is raised and the method returns before class_globals, so
          // the fields keep their Java defaults.
          if (anywheresoftware.b4a.BA.isShellModeRuntimeCheck(ba)) {
                this.ba.raiseEvent2(null, true, "CREATE", true, "valnovio.FastPOS.printeratol", ba);
                return;
          }
          }
        this.ba.raiseEvent2(null, true, "class_globals", false);
        }

public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.Serial _btserial = null;
public Wrapper _printerdriver = null;
/**
 * Driver payment index (0 to 3) set by the last payment job; it is not reset between runs, so it
 * carries over to later close jobs.
 */
public int _paymenttype = 0;
/**
 * Set only after the driver has been enabled in connectdevice; dojob drops the whole queue while
 * it is false.
 */
public boolean _connected = false;
/**
 * Nine slots whose order is fixed by the tag order in savesettings, because parsesettings fills
 * them by position, not by tag name.
 */
public String[] _devicesettings = null;
public String _configdir = "";
public String _configfilename = "";
public httputils2service _httpservice = null;
public valnovio.FastPOS.main _main = null;
public valnovio.FastPOS.posscreen _posscreen = null;
public valnovio.FastPOS.servicescreen _servicescreen = null;
public valnovio.FastPOS.sales _sales = null;
public valnovio.FastPOS.licensescreen _licensescreen = null;
public valnovio.FastPOS.setupscreen _setupscreen = null;
public valnovio.FastPOS.databasesql _databasesql = null;
public valnovio.FastPOS.active _activestate = null;
public valnovio.FastPOS.logger _applogger = null;
public valnovio.FastPOS.version _versioninfo = null;
/**
 * Asks a yes/no question and, only on the positive answer, prints a Z report and then opens a new
 * check on the driver.
 */
public String  _atolprinter_askforzreport() throws Exception{
int _msg = 0;
_msg = anywheresoftware.b4a.keywords.Common.Msgbox2(_main._localizer._translate("msgNeedZReport"),_main._localizer._translate("msgNoTempDirTitle"),_main._localizer._translate("msgAnswerYes"),"",_main._localizer._translate("msgAnswerNo"),(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),getActivityBA());
if (_msg==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
_printerdriver.PrintZReport();
_printerdriver.OpenCheck();
 };
return "";
}
public String  _class_globals() throws Exception{
_btserial = new anywheresoftware.b4a.objects.Serial();
_printerdriver = new Wrapper();
_paymenttype = 0;
_connected = false;
_devicesettings = new String[(int) (9)];
java.util.Arrays.fill(_devicesettings,"");
// The settings path is the external storage root joined directly with the directory returned by
// versioninfo.
_configdir = anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+_versioninfo.getDirectory(getActivityBA());
_configfilename = "AtolPrinterConfig.xml";
return "";
}
public String  _dojob() throws Exception{
// With no device connected (none paired, or its connection failed, both reported already) the
// queue is dropped, as the other drivers drop it when their connection fails.
if (anywheresoftware.b4a.keywords.Common.Not(_connected)) { 
_posscreen._receiptprinter._jobcount = (int) (0);
return "";
 };
{
final int step1 = 1;
final int limit1 = (int) (_posscreen._receiptprinter._jobcount-1);
// Runs from 0 to jobcount-1; with jobcount 0 the limit is -1 and the body never runs. Each job is
// tested against every job type with separate checks.
for (int _i = (int) (0); (step1 > 0 && _i <= limit1) || (step1 < 0 && _i >= limit1); _i = ((int)(0 + _i + step1)) ) {
if (_posscreen._receiptprinter._printjobs[(int) (_i)] instanceof printer._tprnjobfiscalopen) {
printer._tprnjobfiscalopen _job = new printer._tprnjobfiscalopen();
_job = (printer._tprnjobfiscalopen)(_posscreen._receiptprinter._printjobs[(int) (_i)]);
_job.Success = anywheresoftware.b4a.keywords.Common.True;
_printerdriver.OpenCheck();
 };
if (_posscreen._receiptprinter._printjobs[(int) (_i)] instanceof printer._tprnjobfiscalprintitem) {
printer._tprnjobfiscalprintitem _job = new printer._tprnjobfiscalprintitem();
_job = (printer._tprnjobfiscalprintitem)(_posscreen._receiptprinter._printjobs[(int) (_i)]);
_job.Success = anywheresoftware.b4a.keywords.Common.True;
// Hands the item's name, price and quantity to the driver as one product line of the open check.
_printerdriver.addProduct(_job.Name,_job.Price,_job.Quantity);
 };
if (_posscreen._receiptprinter._printjobs[(int) (_i)] instanceof printer._tprnjobfiscalprinttext) {
printer._tprnjobfiscalprinttext _job = new printer._tprnjobfiscalprinttext();
_job = (printer._tprnjobfiscalprinttext)(_posscreen._receiptprinter._printjobs[(int) (_i)]);
_job.Success = anywheresoftware.b4a.keywords.Common.True;
// An empty text or a single space is not sent to the driver, but the job is still marked as
// succeeded.
if (_job.Text.length()>0 && anywheresoftware.b4a.keywords.Common.Not(_job.Text.equals(" "))) { 
_printerdriver.WriteText(_job.Text);
 };
 };
if (_posscreen._receiptprinter._printjobs[(int) (_i)] instanceof printer._tprnjobfiscalpayment) {
printer._tprnjobfiscalpayment _job = new printer._tprnjobfiscalpayment();
_job = (printer._tprnjobfiscalpayment)(_posscreen._receiptprinter._printjobs[(int) (_i)]);
// Maps the POS payment type to the driver's payment index
switch (BA.switchObjectToInt(_job.PayType,_posscreen._payment_type_cash,_posscreen._payment_type_bank,_posscreen._payment_type_voucher,_posscreen._payment_type_card)) {
case 0: {
_paymenttype = 0;
 break; }
case 1: {
_paymenttype = 1;
 break; }
case 2: {
_paymenttype = 2;
 break; }
case 3: {
_paymenttype = 3;
 break; }
// A PayType matching none of the four POS constants leaves _paymenttype as it was, so the previous
// payment's index is used at close.
default: {
 break; }
}
;
_job.Success = anywheresoftware.b4a.keywords.Common.True;
 };
if (_posscreen._receiptprinter._printjobs[(int) (_i)] instanceof printer._tprnjobfiscalclose) {
printer._tprnjobfiscalclose _job = new printer._tprnjobfiscalclose();
_job = (printer._tprnjobfiscalclose)(_posscreen._receiptprinter._printjobs[(int) (_i)]);
_job.Success = anywheresoftware.b4a.keywords.Common.True;
// Applies the stored index. For example, a card payment job followed by a close job calls
// Payment(3), while cash gives Payment(0).
_printerdriver.Payment(_paymenttype);
 };
// Drawer, change, cash-movement and all non-fiscal jobs below are only marked as succeeded; none
// of them makes a driver call.
if (_posscreen._receiptprinter._printjobs[(int) (_i)] instanceof printer._tprnjobdraweropen) {
printer._tprnjobdraweropen _job = new printer._tprnjobdraweropen();
_job = (printer._tprnjobdraweropen)(_posscreen._receiptprinter._printjobs[(int) (_i)]);
_job.Success = anywheresoftware.b4a.keywords.Common.True;
 };
if (_posscreen._receiptprinter._printjobs[(int) (_i)] instanceof printer._tprnjobfiscalchange) {
printer._tprnjobfiscalchange _job = new printer._tprnjobfiscalchange();
_job = (printer._tprnjobfiscalchange)(_posscreen._receiptprinter._printjobs[(int) (_i)]);
_job.Success = anywheresoftware.b4a.keywords.Common.True;
 };
if (_posscreen._receiptprinter._printjobs[(int) (_i)] instanceof printer._tprnjobxreport) {
printer._tprnjobxreport _job = new printer._tprnjobxreport();
_job = (printer._tprnjobxreport)(_posscreen._receiptprinter._printjobs[(int) (_i)]);
_job.Success = anywheresoftware.b4a.keywords.Common.True;
_printerdriver.PrintXReport();
 };
if (_posscreen._receiptprinter._printjobs[(int) (_i)] instanceof printer._tprnjobzreport) {
printer._tprnjobzreport _job = new printer._tprnjobzreport();
_job = (printer._tprnjobzreport)(_posscreen._receiptprinter._printjobs[(int) (_i)]);
_job.Success = anywheresoftware.b4a.keywords.Common.True;
_printerdriver.PrintZReport();
 };
if (_posscreen._receiptprinter._printjobs[(int) (_i)] instanceof printer._tprnjobcashmovement) {
printer._tprnjobcashmovement _job = new printer._tprnjobcashmovement();
_job = (printer._tprnjobcashmovement)(_posscreen._receiptprinter._printjobs[(int) (_i)]);
_job.Success = anywheresoftware.b4a.keywords.Common.True;
 };
if (_posscreen._receiptprinter._printjobs[(int) (_i)] instanceof printer._tprnjobnonfiscalopen) {
printer._tprnjobnonfiscalopen _job = new printer._tprnjobnonfiscalopen();
_job = (printer._tprnjobnonfiscalopen)(_posscreen._receiptprinter._printjobs[(int) (_i)]);
_job.Success = anywheresoftware.b4a.keywords.Common.True;
 };
if (_posscreen._receiptprinter._printjobs[(int) (_i)] instanceof printer._tprnjobnonfiscalprinttext) {
printer._tprnjobnonfiscalprinttext _job = new printer._tprnjobnonfiscalprinttext();
_job = (printer._tprnjobnonfiscalprinttext)(_posscreen._receiptprinter._printjobs[(int) (_i)]);
_job.Success = anywheresoftware.b4a.keywords.Common.True;
 };
if (_posscreen._receiptprinter._printjobs[(int) (_i)] instanceof printer._tprnjobnonfiscalclose) {
printer._tprnjobnonfiscalclose _job = new printer._tprnjobnonfiscalclose();
_job = (printer._tprnjobnonfiscalclose)(_posscreen._receiptprinter._printjobs[(int) (_i)]);
_job.Success = anywheresoftware.b4a.keywords.Common.True;
 };
 }
};
// Resetting the count means the same jobs are not processed again on the next run. The array
// entries stay in place but lie beyond the count.
_posscreen._receiptprinter._jobcount = (int) (0);
return "";
}
/**
 * When the file exists its stored values win and _address is ignored. Otherwise defaults built
 * from _address are written, and the recursive call then reads back the file that was just
 * written.
 */
public String  _loadsettings(String _address) throws Exception{
if (anywheresoftware.b4a.keywords.Common.File.Exists(_configdir,_configfilename)) {
_parsesettings(anywheresoftware.b4a.keywords.Common.File.ReadString(_configdir,_configfilename));
 }else {
_setdefaultsettings(_address);
_savesettings(anywheresoftware.b4a.keywords.Common.False);
_loadsettings(_address);
 };
return "";
}
/**
 * Order matters here. Settings are loaded before Initialize and passed to the driver before
 * Enable. _connected becomes true only after Enable returns, so an exception leaves it unchanged.
 */
public String  _connectdevice(String _devid) throws Exception{
_loadsettings(_devid);
_printerdriver.Initialize(ba,"AtolPrinter");
_printerdriver.PutDeviceSettigns(_devicesettings);
_printerdriver.Enable();
_connected = true;
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
// Must run first: it triggers class_globals, which creates _btserial before Initialize is called
// on it.
innerInitialize(_ba);
_btserial.Initialize("BTPort");
_findbluetoothprinter();
return "";
}
/**
 * Each pass takes the first entry and then deletes it from the body, so the next pass finds the
 * following entry. Pass i writes slot i, and the loop stops once "name" no longer appears.
 */
public String  _parsesettings(String _filebody) throws Exception{
int _s = 0;
int _e = 0;
int _i = 0;
String _tag = "";
String _val = "";
// Reads each <value name="...">...</value> entry in order into deviceSettings
{
final int step5 = 1;
final int limit5 = (int) (_filebody.length()-1);
for (_i = (int) (0) ; (step5 > 0 && _i <= limit5) || (step5 < 0 && _i >= limit5); _i = ((int)(0 + _i + step5)) ) {
if (_filebody.contains("name")) { 
// The offset of 6 skips the six characters name plus = plus quote. For <value
// name="Port">BLUETOOTH</value>, the tag is Port and the value BLUETOOTH, which is stored in the
// slot given by the entry's position.
_s = (int) (_filebody.indexOf("name="+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (34))))+6);
_e = (int) (_filebody.indexOf(anywheresoftware.b4a.keywords.Common.Chr((int) (34))+">"));
_tag = _filebody.substring(_s,_e);
_s = (int) (_filebody.indexOf(anywheresoftware.b4a.keywords.Common.Chr((int) (34))+">")+2);
_e = (int) (_filebody.indexOf("</value>"));
_val = _filebody.substring(_s,_e);
// The whole entry is rebuilt from the tag and value and removed, so the indexOf calls in the next
// pass land on the next entry.
_filebody = _filebody.replace("<value name="+anywheresoftware.b4a.keywords.Common.Chr((int) (34))+_tag+anywheresoftware.b4a.keywords.Common.Chr((int) (34))+">"+_val+"</value>","");
_devicesettings[_i] = _val;
 }else {
if (true) break;
 };
 }
};
return "";
}
/**
 * With _overwrite the old file is deleted before the full document is rewritten. The tag order
 * below must stay aligned with the slot numbers, because parsesettings assigns values by position.
 */
public String  _savesettings(boolean _overwrite) throws Exception{
String _s = "";
_s = "";
if (_overwrite) { 
anywheresoftware.b4a.keywords.Common.File.Delete(_configdir,_configfilename);
 };
_s = "<?xml version="+anywheresoftware.b4a.keywords.Common.Chr((int) (34))+"1.0"+anywheresoftware.b4a.keywords.Common.Chr((int) (34))+"?>\n";
_s = _s+"<settings>\n";
_s = _s+"<value name="+anywheresoftware.b4a.keywords.Common.Chr((int) (34))+"DeviceName"+anywheresoftware.b4a.keywords.Common.Chr((int) (34))+">"+_devicesettings[(int) (0)]+"</value>\n";
_s = _s+"<value name="+anywheresoftware.b4a.keywords.Common.Chr((int) (34))+"Port"+anywheresoftware.b4a.keywords.Common.Chr((int) (34))+">"+_devicesettings[(int) (1)]+"</value>\n";
_s = _s+"<value name="+anywheresoftware.b4a.keywords.Common.Chr((int) (34))+"Model"+anywheresoftware.b4a.keywords.Common.Chr((int) (34))+">"+_devicesettings[(int) (2)]+"</value>\n";
_s = _s+"<value name="+anywheresoftware.b4a.keywords.Common.Chr((int) (34))+"MacAddress"+anywheresoftware.b4a.keywords.Common.Chr((int) (34))+">"+_devicesettings[(int) (3)]+"</value>\n";
_s = _s+"<value name="+anywheresoftware.b4a.keywords.Common.Chr((int) (34))+"AutoDisableBluetooth"+anywheresoftware.b4a.keywords.Common.Chr((int) (34))+">"+_devicesettings[(int) (4)]+"</value>\n";
_s = _s+"<value name="+anywheresoftware.b4a.keywords.Common.Chr((int) (34))+"connectionType"+anywheresoftware.b4a.keywords.Common.Chr((int) (34))+">"+_devicesettings[(int) (5)]+"</value>\n";
_s = _s+"<value name="+anywheresoftware.b4a.keywords.Common.Chr((int) (34))+"UserPassword"+anywheresoftware.b4a.keywords.Common.Chr((int) (34))+">"+_devicesettings[(int) (6)]+"</value>\n";
_s = _s+"<value name="+anywheresoftware.b4a.keywords.Common.Chr((int) (34))+"AutoEnableBluetooth"+anywheresoftware.b4a.keywords.Common.Chr((int) (34))+">"+_devicesettings[(int) (7)]+"</value>\n";
_s = _s+"<value name="+anywheresoftware.b4a.keywords.Common.Chr((int) (34))+"AccessPassword"+anywheresoftware.b4a.keywords.Common.Chr((int) (34))+">"+_devicesettings[(int) (8)]+"</value>\n";
_s = _s+"</settings>";
anywheresoftware.b4a.keywords.Common.File.WriteString(_configdir,_configfilename,_s);
return "";
}
public String  _setdefaultsettings(String _address) throws Exception{
_devicesettings[(int) (0)] = "Atol Printer";
_devicesettings[(int) (1)] = "BLUETOOTH";
_devicesettings[(int) (2)] = "51";
// Only slot 3 depends on the caller; it holds the device address that is passed in.
_devicesettings[(int) (3)] = _address;
_devicesettings[(int) (4)] = "0";
_devicesettings[(int) (5)] = "1";
_devicesettings[(int) (6)] = "30";
_devicesettings[(int) (7)] = "1";
_devicesettings[(int) (8)] = "0";
return "";
}
public String  _findbluetoothprinter() throws Exception{
anywheresoftware.b4a.objects.collections.Map _btdevices = null;
anywheresoftware.b4a.objects.collections.List _listitems = null;
int _r = 0;
int _i = 0;
_btdevices = new anywheresoftware.b4a.objects.collections.Map();
_btdevices.Initialize();
_listitems = new anywheresoftware.b4a.objects.collections.List();
_listitems.Initialize();
anywheresoftware.b4a.keywords.Common.ToastMessageShow(_main._localizer._translate("msgPrinting"),anywheresoftware.b4a.keywords.Common.True);
try {
// Gives a map from paired device names (keys) to their addresses (values). If this call throws,
// the map stays empty, so the missing-printer message follows the error message.
_btdevices = _btserial.GetPairedDevices();
 } 
       catch (Exception e9) {
			ba.setLastException(e9);
anywheresoftware.b4a.keywords.Common.Msgbox(_main._localizer._translate("msgErrorConnectingBluetoothPrinter"),_main._localizer._translate("msgPrinter"),getActivityBA());
_btserial.Disconnect();
 };
if (_btdevices.getSize()==0) { 
anywheresoftware.b4a.keywords.Common.Msgbox(_main._localizer._translate("msgMissingBluetoothPrinter"),_main._localizer._translate("msgPrinter"),getActivityBA());
 }else if(_btdevices.getSize()==1) { 
try {
// With exactly one paired device, its address is used without asking. A failure shows an error and
// disconnects the serial port, and _connected keeps its previous value.
_connectdevice(BA.ObjectToString(_btdevices.Get(_btdevices.GetKeyAt((int) (0)))));
 } 
       catch (Exception e17) {
			ba.setLastException(e17);
anywheresoftware.b4a.keywords.Common.Msgbox(_main._localizer._translate("msgErrorConnectingBluetoothPrinter"),_main._localizer._translate("msgPrinter"),getActivityBA());
_btserial.Disconnect();
 };
 }else {
{
final int step26 = 1;
final int limit26 = (int) (_btdevices.getSize()-1);
for (_i = (int) (0) ; (step26 > 0 && _i <= limit26) || (step26 < 0 && _i >= limit26); _i = ((int)(0 + _i + step26)) ) {
// The names become the dialog entries; the list index chosen by the user is mapped back to an
// address through the map.
_listitems.Add(_btdevices.GetKeyAt(_i));
 }
};
_r = 0;
// Returns the chosen index, or DialogResponse.CANCEL, in which case nothing is connected.
_r = anywheresoftware.b4a.keywords.Common.InputList(_listitems,_main._localizer._translate("msgSelectBluetoothPrinter"),(int) (-1),getActivityBA());
if (_r==anywheresoftware.b4a.keywords.Common.DialogResponse.CANCEL) { 
 }else {
_loadsettings(BA.ObjectToString(_btdevices.Get(_listitems.Get(_r))));
// A settings file saved earlier can hold a different address than the device just chosen. In that
// case slot 3 is updated and the file is rewritten, so the next load reads the new address.
if ((_btdevices.Get(_listitems.Get(_r))).equals((Object)(_devicesettings[(int) (3)])) == false) { 
_devicesettings[(int) (3)] = BA.ObjectToString(_btdevices.Get(_listitems.Get(_r)));
_savesettings(anywheresoftware.b4a.keywords.Common.True);
 };
// Unlike the single-device branch, this call is not inside a try block, so a connection exception
// propagates to the caller.
_connectdevice(BA.ObjectToString(_btdevices.Get(_listitems.Get(_r))));
 };
 };
return "";
}
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.fastSubCompare(method, "DOJOB") ? _dojob() : BA.SubDelegator.SubNotFound;
}
}

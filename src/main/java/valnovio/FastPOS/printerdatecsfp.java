/*
 * Drives a fiscal receipt printer over a Bluetooth serial link: it picks a paired device,
 * connects, and on the connection event turns the queued print jobs of the POS screen's receipt
 * printer into framed command packets. _dojob, reached by name through callSub, starts the chain.
 * _initbluetooth sets up the adapter and port, _connectprinter chooses a device and connects, and
 * _btport_connected opens the writer and reader, runs _sendjobs, then disconnects. _buildcommand
 * frames each packet and _sendcommand writes it and waits for the reply before the next one. The
 * job queue and its count belong to _posscreen._receiptprinter and are cleared after sending.
 */
package valnovio.FastPOS;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.samples.httputils2.httputils2service;

public class printerdatecsfp extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so the sub lookup table is loaded once per class and shared by every instance.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Creates the BA context only on first use, but raises class_globals on every call outside
     * shell mode, so calling _initialize again resets all fields, including _sequence, to their
     * defaults.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "valnovio.FastPOS.printerdatecsfp");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
  
            if (BA.isShellModeRuntimeCheck(ba)) {
                ba.raiseEvent2(null, true, "CREATE", true, "valnovio.FastPOS.printerdatecsfp", ba);
                // In shell mode only the CREATE event is raised and class_globals is skipped.
                return;
            }
        }
        
        ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.Serial.BluetoothAdmin _btadmin = null;
public anywheresoftware.b4a.objects.Serial _serial = null;
/**
 * Writer and reader wrap the serial streams and are re-created with _charset on each successful
 * connection in _btport_connected.
 */
public anywheresoftware.b4a.objects.streams.File.TextWriterWrapper _writer = null;
public anywheresoftware.b4a.objects.streams.File.TextReaderWrapper _reader = null;
public String _charset = "";
public String _inittag = "";
public int _fiscalopencmd = 0;
public int _fiscalitemcmd = 0;
public int _fiscaltextcmd = 0;
public int _fiscalpaymentcmd = 0;
public int _fiscalclosecmd = 0;
public int _nonfiscalopencmd = 0;
public int _nonfiscaltextcmd = 0;
public int _nonfiscalclosecmd = 0;
/**
 * Last sequence value used in a frame, kept in the range 32 to 127 by _nextsequencechar.
 */
public int _sequence = 0;
public httputils2service _httpservice = null;
public valnovio.FastPOS.main _main = null;
public valnovio.FastPOS.posscreen _posscreen = null;
public valnovio.FastPOS.servicescreen _servicescreen = null;
public valnovio.FastPOS.sales _salesscreen = null;
public valnovio.FastPOS.licensescreen _licensescreen = null;
public valnovio.FastPOS.setupscreen _setupscreen = null;
public valnovio.FastPOS.databasesql _databasesql = null;
public valnovio.FastPOS.active _active = null;
public valnovio.FastPOS.logger _logger = null;
public valnovio.FastPOS.version _version = null;
/**
 * Handles the connection result of the serial port, which _initbluetooth initialized with the
 * event prefix BTPort. _serial.Connect reports here asynchronously.
 */
public String  _btport_connected(boolean _success) throws Exception{
if ((_success)) { 
_writer.Initialize2(_serial.getOutputStream(),_charset);
_reader.Initialize2(_serial.getInputStream(),_charset);
// The finally block disconnects even if sending throws, so a failed job run never leaves the port
// open.
try {
_sendjobs();
} finally {
_serial.Disconnect();
}
 }else {
// On failure the user can retry. A positive answer restarts device selection, and any other answer
// abandons the print with the queue left untouched.
if (__c.Msgbox2(_main._localizer._translate("msgPrinterError"),_main._localizer._translate("msgPrinter"),_main._localizer._translate("msgReprint"),_main._localizer._translate("msgCancel"),"",(android.graphics.Bitmap)(__c.Null),getActivityBA())==__c.DialogResponse.POSITIVE) { 
_connectprinter();
 }else {
if (true) return "";
 };
 };
return "";
}
public String  _class_globals() throws Exception{
_btadmin = new anywheresoftware.b4a.objects.Serial.BluetoothAdmin();
_serial = new anywheresoftware.b4a.objects.Serial();
_writer = new anywheresoftware.b4a.objects.streams.File.TextWriterWrapper();
_reader = new anywheresoftware.b4a.objects.streams.File.TextReaderWrapper();
_charset = "";
_inittag = "";
// Command codes placed as the fourth byte of each frame by _buildcommand, one per job kind handled
// in _sendjobs.
_fiscalopencmd = (int) (48);
_fiscalitemcmd = (int) (49);
_fiscaltextcmd = (int) (54);
_fiscalpaymentcmd = (int) (53);
_fiscalclosecmd = (int) (56);
_nonfiscalopencmd = (int) (38);
_nonfiscaltextcmd = (int) (42);
_nonfiscalclosecmd = (int) (39);
_sequence = 0;
return "";
}
/**
 * Frames a command as Chr(1), a length char, a sequence char, the command char, the data, Chr(5),
 * four checksum chars and Chr(3).
 */
public String  _buildcommand(int _code,String _data) throws Exception{
anywheresoftware.b4a.agraham.byteconverter.ByteConverter _myconverter = null;
String _fl = "";
String _fh = "";
String _ff = "";
String _lh = "";
String _lll = "";
byte[] _btdata = null;
int _ii = 0;
int _sum = 0;
int _high = 0;
int _low = 0;
String _checksum = "";
_myconverter = new anywheresoftware.b4a.agraham.byteconverter.ByteConverter();
_fl = BA.ObjectToString(__c.Chr((int) (1)));
// The length char is data length plus the 4 framing chars that follow Chr(1) plus an offset of 32,
// so data "1,0000,1" of length 8 gives Chr(44).
_fh = BA.ObjectToString(__c.Chr((int) (_data.length()+4+32)));
_ff = _nextsequencechar();
_lh = BA.ObjectToString(__c.Chr((int) (_code)));
_lll = BA.ObjectToString(__c.Chr((int) (5)));
_data = _fl+_fh+_ff+_lh+_data+_lll;
_btdata = new byte[_data.length()];
;
// Encoding with _charset matters because the sum is taken over the encoded bytes, not the Java
// chars.
_btdata = _myconverter.StringToBytes(_data,_charset);
// sum of all bytes after the leading Chr(1), up to and including Chr(5)
{
final int step = 1;
final int limit = (int) (_data.length()-1);
// Starting at index 1 leaves the leading Chr(1) out of the sum.
for (_ii = (int) (1); (step > 0 && _ii <= limit) || (step < 0 && _ii >= limit); _ii = ((int)(0 + _ii + step))) {
if ((_btdata[_ii]>0)) { 
_sum = (int) (_sum+(_btdata[_ii]));}
else {
// Java bytes are signed, so a byte above 127 reads as negative and 256 is added back to get its
// unsigned value.
_sum = (int) (_sum+(_btdata[_ii])+256);};
 }
};
// checksum: each nibble of the high and low byte of the sum, or'ed with 48
_high = (int) (_sum/(double)256);
_low = (int) (_sum%256);
// Each nibble becomes a char from '0' to '?'. For a sum of 298, high is 1 and low is 42, giving
// nibbles 0, 1, 2 and 10, which become "012:".
_checksum = BA.ObjectToString(__c.Chr(__c.Bit.Or((int) (_high/(double)16),(int) (48))))+BA.ObjectToString(__c.Chr(__c.Bit.Or(_high%16,(int) (48))));
_checksum = _checksum+BA.ObjectToString(__c.Chr(__c.Bit.Or((int) (_low/(double)16),(int) (48))))+BA.ObjectToString(__c.Chr(__c.Bit.Or(_low%16,(int) (48))));
if (true) return _data+_checksum+BA.ObjectToString(__c.Chr((int) (3)));
return "";
}
public String  _dojob() throws Exception{
_initbluetooth();
return "";
}
/**
 * Walks the job array from 0 through _jobcount inclusive and dispatches on each job's runtime
 * type. A job kind without a matching branch is skipped.
 */
public String  _sendjobs() throws Exception{
int _i = 0;
double _n = 0;
String _data = "";
_i = 0;
_n = 0;
{
final int step = 1;
final int limit = _posscreen._receiptprinter._jobcount /*int*/ ;
for (_i = (int) (0); (step > 0 && _i <= limit) || (step < 0 && _i >= limit); _i = ((int)(0 + _i + step))) {
if (((_posscreen._receiptprinter._printjobs[_i]) instanceof printer._tprnjobfiscalopen)) { 
printer._tprnjobfiscalopen _job = new printer._tprnjobfiscalopen();
_job = (printer._tprnjobfiscalopen)(_posscreen._receiptprinter._printjobs[_i]);
_job.Success /*boolean*/  = __c.True;
// Selects open-receipt parameters by matching the configured printer index against three model
// constants. The first two share "1,0000,1", and any other index sends no open command.
switch (BA.switchObjectToInt(_posscreen._receiptprinter._battprinter ,_posscreen._receiptprinter._printer_fmp10 ,_posscreen._receiptprinter._printer_incotex180kl ,_posscreen._receiptprinter._printer_daisyperfect )) {
case 0: {
_sendcommand(_buildcommand(_fiscalopencmd,"1,0000,1"));
 break; }
case 1: {
_sendcommand(_buildcommand(_fiscalopencmd,"1,0000,1"));
 break; }
case 2: {
_sendcommand(_buildcommand(_fiscalopencmd,"1,1,1"));
 break; }
}
;
 };
if (((_posscreen._receiptprinter._printjobs[_i]) instanceof printer._tprnjobfiscalprintitem)) { 
printer._tprnjobfiscalprintitem _job = new printer._tprnjobfiscalprintitem();
_job = (printer._tprnjobfiscalprintitem)(_posscreen._receiptprinter._printjobs[_i]);
_job.Success /*boolean*/  = __c.True;
// The item name is padded to the FiscalChars width of the active printer, then a tab and the tax
// group letter "Б" are appended.
_data = _main._utils._padright(_job.Name /*String*/ ,_posscreen._receiptprinter._printers[_posscreen._receiptprinter._battprinter].FiscalChars);
_data = _data+BA.ObjectToString(__c.Chr((int) (9)))+"Б";
// NumberFormat2 with 1 integer digit, 2 fraction digits and no grouping gives, for price 1.5 and
// quantity 2, the text "1.50*2.00". A quantity of 1 sends just the total, such as "1.50".
if ((_job.Quantity /*double*/ ==1)) { 
_n = _job.Price /*double*/ *_job.Quantity /*double*/ ;
_data = _data+__c.NumberFormat2(_n,(int) (1),(int) (2),(int) (2),__c.False);
 }else {
_n = _job.Price /*double*/ ;
_data = _data+__c.NumberFormat2(_n,(int) (1),(int) (2),(int) (2),__c.False)+"*"+__c.NumberFormat2(_job.Quantity /*double*/ ,(int) (1),(int) (2),(int) (2),__c.False);
 };
_sendcommand(_buildcommand(_fiscalitemcmd,_data));
 };
if (((_posscreen._receiptprinter._printjobs[_i]) instanceof printer._tprnjobfiscalprinttext)) { 
printer._tprnjobfiscalprinttext _job = new printer._tprnjobfiscalprinttext();
_job = (printer._tprnjobfiscalprinttext)(_posscreen._receiptprinter._printjobs[_i]);
_job.Success /*boolean*/  = __c.True;
_sendcommand(_buildcommand(_fiscaltextcmd,_job.Text /*String*/ ));
 };
if (((_posscreen._receiptprinter._printjobs[_i]) instanceof printer._tprnjobfiscalpayment)) { 
printer._tprnjobfiscalpayment _job = new printer._tprnjobfiscalpayment();
_job = (printer._tprnjobfiscalpayment)(_posscreen._receiptprinter._printjobs[_i]);
// PayType values 1 to 4 map to tab plus P, D, C or I.
switch (BA.switchObjectToInt(_job.PayType ,1 ,2 ,3 ,4 )) {
case 0: {
_data = BA.ObjectToString(__c.Chr((int) (9)))+"P";
 break; }
case 1: {
_data = BA.ObjectToString(__c.Chr((int) (9)))+"D";
 break; }
case 2: {
_data = BA.ObjectToString(__c.Chr((int) (9)))+"C";
 break; }
case 3: {
_data = BA.ObjectToString(__c.Chr((int) (9)))+"I";
 break; }
}
;
_sendcommand(_buildcommand(_fiscalpaymentcmd,_data+__c.NumberFormat2(_job.PaySum /*double*/ ,(int) (1),(int) (2),(int) (2),__c.False)));
_job.Success /*boolean*/  = __c.True;
 };
if (((_posscreen._receiptprinter._printjobs[_i]) instanceof printer._tprnjobfiscalclose)) { 
printer._tprnjobfiscalclose _job = new printer._tprnjobfiscalclose();
_job = (printer._tprnjobfiscalclose)(_posscreen._receiptprinter._printjobs[_i]);
_job.Success /*boolean*/  = __c.True;
_sendcommand(_buildcommand(_fiscalclosecmd,""));
 };
// Drawer, change, X and Z report and cash movement jobs are only marked successful and send no
// command.
if (((_posscreen._receiptprinter._printjobs[_i]) instanceof printer._tprnjobdraweropen)) { 
printer._tprnjobdraweropen _job = new printer._tprnjobdraweropen();
_job = (printer._tprnjobdraweropen)(_posscreen._receiptprinter._printjobs[_i]);
_job.Success /*boolean*/  = __c.True;
 };
if (((_posscreen._receiptprinter._printjobs[_i]) instanceof printer._tprnjobfiscalchange)) { 
printer._tprnjobfiscalchange _job = new printer._tprnjobfiscalchange();
_job = (printer._tprnjobfiscalchange)(_posscreen._receiptprinter._printjobs[_i]);
_job.Success /*boolean*/  = __c.True;
 };
if (((_posscreen._receiptprinter._printjobs[_i]) instanceof printer._tprnjobxreport)) { 
printer._tprnjobxreport _job = new printer._tprnjobxreport();
_job = (printer._tprnjobxreport)(_posscreen._receiptprinter._printjobs[_i]);
_job.Success /*boolean*/  = __c.True;
 };
if (((_posscreen._receiptprinter._printjobs[_i]) instanceof printer._tprnjobzreport)) { 
printer._tprnjobzreport _job = new printer._tprnjobzreport();
_job = (printer._tprnjobzreport)(_posscreen._receiptprinter._printjobs[_i]);
_job.Success /*boolean*/  = __c.True;
 };
if (((_posscreen._receiptprinter._printjobs[_i]) instanceof printer._tprnjobcashmovement)) { 
printer._tprnjobcashmovement _job = new printer._tprnjobcashmovement();
_job = (printer._tprnjobcashmovement)(_posscreen._receiptprinter._printjobs[_i]);
_job.Success /*boolean*/  = __c.True;
 };
if (((_posscreen._receiptprinter._printjobs[_i]) instanceof printer._tprnjobnonfiscalopen)) { 
printer._tprnjobnonfiscalopen _job = new printer._tprnjobnonfiscalopen();
_job = (printer._tprnjobnonfiscalopen)(_posscreen._receiptprinter._printjobs[_i]);
_job.Success /*boolean*/  = __c.True;
_sendcommand(_buildcommand(_nonfiscalopencmd,""));
 };
if (((_posscreen._receiptprinter._printjobs[_i]) instanceof printer._tprnjobnonfiscalprinttext)) { 
printer._tprnjobnonfiscalprinttext _job = new printer._tprnjobnonfiscalprinttext();
_job = (printer._tprnjobnonfiscalprinttext)(_posscreen._receiptprinter._printjobs[_i]);
_job.Success /*boolean*/  = __c.True;
_sendcommand(_buildcommand(_nonfiscaltextcmd,_job.Text /*String*/ ));
 };
if (((_posscreen._receiptprinter._printjobs[_i]) instanceof printer._tprnjobnonfiscalclose)) { 
printer._tprnjobnonfiscalclose _job = new printer._tprnjobnonfiscalclose();
_job = (printer._tprnjobnonfiscalclose)(_posscreen._receiptprinter._printjobs[_i]);
_job.Success /*boolean*/  = __c.True;
_sendcommand(_buildcommand(_nonfiscalclosecmd,""));
 };
 }
};
// Clearing the count after the loop empties the queue for the next receipt.
_posscreen._receiptprinter._jobcount /*int*/  = (int) (0);
return "";
}
/**
 * Must be called before _dojob. _codepage becomes the charset used for every encode and decode on
 * the link.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,String _codepage,String _initstring) throws Exception{
innerInitialize(_ba);
_charset = _codepage;
_inittag = _initstring;
return "";
}
/**
 * The admin is initialized only once, but the serial port is re-initialized on every job so its
 * events arrive under the BTPort prefix.
 */
public String  _initbluetooth() throws Exception{
if (__c.Not(_btadmin.IsInitialized())) { 
_btadmin.Initialize(ba,"BlueTeeth");};
_serial.Initialize("BTPort");
_connectprinter();
return "";
}
/**
 * Sends one packet and collects the reply. The reply is only logged in hex, and the method always
 * returns an empty string.
 */
public String  _sendcommand(String _command) throws Exception{
char[] _rb = null;
anywheresoftware.b4a.agraham.byteconverter.ByteConverter _myconverter = null;
int _n = 0;
long _t = 0L;
String _answer = "";
byte[] _btanswer = null;
_rb = new char[(int) (256)];
;
_myconverter = new anywheresoftware.b4a.agraham.byteconverter.ByteConverter();
_n = 0;
_t = 0L;
_answer = "";
// Flushing before writing pushes out any buffered output first, and the second flush sends the
// command at once. _pause then gives the device 100 ms before reading.
_writer.Flush();
_writer.Write(_command);
_writer.Flush();
_pause();
_t = __c.DateTime.getNow();
// read until the answer contains Chr(3) or no data arrives for 2 seconds
while (__c.Not(_answer.contains(BA.ObjectToString(__c.Chr((int) (3)))))) {
// Each read takes up to 256 chars. The 2-second timer restarts whenever data arrives, so a slowly
// streaming reply is not cut off.
_n = _reader.Read(_rb,(int) (0),(int) (256));
__c.DoEvents();
if ((_n>0)) { 
// Only the first _n chars of the buffer are new, since the rest may hold data from an earlier
// read.
_answer = _answer+(_myconverter.FromChars(_rb)).substring((int) (0),_n);
_t = __c.DateTime.getNow();};
if (__c.DateTime.getNow()-_t>2000) { 
if (true) break;};
// A lone Chr(22) reply is logged as a delay notice and the loop keeps waiting.
if ((_answer.length()==1 && _rb[(int) (0)]==__c.Chr((int) (22)))) { 
_logger._writelogfile(getActivityBA(),"Datecs sends Delay!");};
 }
;
// drop leading Chr(22) characters
while ((_answer.length()>0) && ((_answer.substring((int) (0),(int) (1))).equals(BA.ObjectToString(__c.Chr((int) (22)))))) {
_answer = _answer.substring((int) (1));
 }
;
_btanswer = new byte[_answer.length()];
;
_btanswer = _myconverter.StringToBytes(_answer,_charset);
_logger._writelogfile(getActivityBA(),"Answer from Datecs: "+_myconverter.HexFromBytes(_btanswer));
if (true) return "";
return "";
}
public String  _nextsequencechar() throws Exception{
_sequence = (int) (_sequence+1);
if (_sequence<32) { 
_sequence = (int) (32);};
if (_sequence>127) { 
_sequence = (int) (32);};
if (true) return BA.ObjectToString(__c.Chr(_sequence));
return "";
}
/**
 * Busy-waits about 100 ms while DoEvents keeps the UI message queue running.
 */
public String  _pause() throws Exception{
long _t = 0L;
_t = 0L;
_t = __c.DateTime.getNow();
while (!(__c.DateTime.getNow()>_t+100)) {
__c.DoEvents();
 }
;
return "";
}
/**
 * Shows a toast, reads the paired devices as a name-to-address map, then connects directly to a
 * single device or asks the user to choose among several.
 */
public String  _connectprinter() throws Exception{
anywheresoftware.b4a.objects.collections.Map _dd = null;
anywheresoftware.b4a.objects.collections.List _devices = null;
int _i = 0;
int _n = 0;
_dd = new anywheresoftware.b4a.objects.collections.Map();
_devices = new anywheresoftware.b4a.objects.collections.List();
_i = 0;
_n = 0;
__c.ToastMessageShow(_main._localizer._translate("msgPrinting"),__c.True);
// Initializing the map first means that if GetPairedDevices throws, _dd stays empty, so the
// missing-printer message follows the error message.
_dd.Initialize();
try {
_dd = _serial.GetPairedDevices();
 } 
       catch (Exception e) {
			ba.setLastException(e);
__c.Msgbox(_main._localizer._translate("msgErrorConnectingBluetoothPrinter"),_main._localizer._translate("msgPrinter"),getActivityBA());
if (_writer.IsInitialized()) {
_writer.Close();
 };
if (_reader.IsInitialized()) {
_reader.Close();
 };
_serial.Disconnect();
 };
if ((_dd.getSize()==0)) { 
__c.Msgbox(_main._localizer._translate("msgMissingBluetoothPrinter"),_main._localizer._translate("msgPrinter"),getActivityBA());
 }else {
if ((_dd.getSize()==1)) { 
try {
// Connecting starts asynchronously; success or failure is reported to _btport_connected.
_serial.Connect(ba,BA.ObjectToString(_dd.Get(_dd.GetKeyAt((int) (0)))));
 } 
       catch (Exception e) {
			ba.setLastException(e);
__c.Msgbox(_main._localizer._translate("msgErrorConnectingBluetoothPrinter"),_main._localizer._translate("msgPrinter"),getActivityBA());
if (_writer.IsInitialized()) {
_writer.Close();
 };
if (_reader.IsInitialized()) {
_reader.Close();
 };
_serial.Disconnect();
 };
 }else {
_devices.Initialize();
{
final int step = 1;
final int limit = (int) (_dd.getSize()-1);
for (_i = (int) (0); (step > 0 && _i <= limit) || (step < 0 && _i >= limit); _i = ((int)(0 + _i + step))) {
_devices.Add(_dd.GetKeyAt(_i));
 }
};
// The list holds device names in map order, so the chosen index maps back to the address through
// _dd.
_n = __c.InputList(_devices,_main._localizer._translate("msgSelectBluetoothPrinter"),-1,getActivityBA());
switch (BA.switchObjectToInt(_n,__c.DialogResponse.CANCEL)) {
case 0: {
// Cancel aborts without connecting, so no connection event follows and the queue is kept.
if (true) return "";
 break; }
default: {
_serial.Connect(ba,BA.ObjectToString(_dd.Get(_devices.Get(_n))));
 break; }
}
;
 };
 };
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.fastSubCompare(sub, "DOJOB") ? _dojob() : BA.SubDelegator.SubNotFound;
}
}

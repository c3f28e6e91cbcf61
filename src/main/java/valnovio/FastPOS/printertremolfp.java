/*
 * Sends queued receipt print jobs to a paired Bluetooth fiscal printer as framed serial commands.
 * A job run starts with _dojob, which sets up the serial port and asks the user to pick a paired
 * device. The connection result arrives asynchronously in _btport_connected, which opens a text
 * reader and writer over the socket and calls _sendprintjobs. That method walks the print job
 * array held by the receipt printer on the POS screen. It turns each job that has a printer
 * command into a frame with _buildframe and pushes it through _sendcommand, which waits for a
 * reply before the next frame goes out, while one sequence counter is shared by all frames of the
 * instance.
 */
package valnovio.FastPOS;

import android.graphics.Bitmap;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.objects.Serial;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.samples.httputils2.httputils2service;

import java.lang.reflect.Method;
import java.util.HashMap;

  public class printertremolfp extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Sub lookup table shared by all instances; it is filled from the class by reflection on the
     * first initialization only and reused after that.
     */
    private static HashMap<String, Method> htSubs;
	/**
	 * The BA context is created only on the first call; outside shell mode every call then raises
	 * class_globals, which resets the fields below to their defaults, including the sequence
	 * counter.
	 */
	private void innerInitialize(BA _ba) throws Exception {
      if (ba == null) {
		  ba = new BA(_ba, this, htSubs, "valnovio.FastPOS.printertremolfp");
          if (htSubs == null) {
			  ba.loadHtSubs(this.getClass());
              htSubs = ba.htSubs;
          }
		  
          if (BA.isShellModeRuntimeCheck(ba)) {
			  ba.raiseEvent2(null, true, "CREATE", true, "valnovio.FastPOS.printertremolfp", ba);
              return;
          }
      }
      ba.raiseEvent2(null, true, "class_globals", false);
  }
public Common __c = null;
public Serial.BluetoothAdmin _bluetoothadmin = null;
public Serial _serial = null;
public File.TextWriterWrapper _writer = null;
public File.TextReaderWrapper _reader = null;
/**
 * Encoding used for the reader and writer and for turning frames into bytes, so the checksum is
 * computed over the same bytes that go out; set by _initialize.
 */
public String _charset = "";
public String _inittag = "";
public int _stxbyte = 0;
public int _etxbyte = 0;
public int _fiscalopencommand = 0;
public int _fiscalitemcommand = 0;
public int _fiscalpaymentcommand = 0;
public int _fiscaltextcommand = 0;
public int _fiscalclosecommand = 0;
public int _nonfiscalopencommand = 0;
public int _nonfiscalclosecommand = 0;
/**
 * Last sequence value handed out; 0 until the first frame, then always within 32..159 through
 * _nextsequence.
 */
public int _sequencenumber = 0;
public httputils2service _httpservice = null;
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
 * Handles the Connected event of the serial port, whose event prefix "BTPort" is set in _connect.
 */
public String  _btport_connected(boolean _connected) throws Exception{
if (_connected) { 
// Both streams must wrap the freshly connected socket before any frame is written, because
// _sendcommand reads and writes only through them.
_writer.Initialize2(_serial.getOutputStream(),_charset);
_reader.Initialize2(_serial.getInputStream(),_charset);
_main._utils /*valnovio.FastPOS.utilities*/ ._waitonesecond();
try {
_sendprintjobs();
} finally {
// The finally disconnects even when sending a frame throws, so the next job run starts from a
// closed port.
_serial.Disconnect();
}
 }else {
// On a failed connection the user can retry; a positive answer goes back to device selection,
// which starts a new asynchronous connect and leads here again.
int _response = Common.Msgbox2(_main._localizer._translate("msgPrinterError"),_main._localizer._translate("msgPrinter"),_main._localizer._translate("msgReprint"),_main._localizer._translate("msgCancel"),"",(Bitmap)(Common.Null),getActivityBA());
if (_response==DialogResponse.POSITIVE) { 
_selectpairedprinter();};
 };
return "";
}
public String  _class_globals() throws Exception{
_bluetoothadmin = new Serial.BluetoothAdmin();
_serial = new Serial();
_writer = new File.TextWriterWrapper();
_reader = new File.TextReaderWrapper();
_charset = "";
_inittag = "";
// frame delimiters
_stxbyte = (int) (2);
_etxbyte = (int) (10);
// command codes
_fiscalopencommand = (int) (48);
_fiscalitemcommand = (int) (49);
_fiscalpaymentcommand = (int) (53);
_fiscaltextcommand = (int) (55);
_fiscalclosecommand = (int) (54);
_nonfiscalopencommand = (int) (46);
_nonfiscalclosecommand = (int) (47);
_sequencenumber = (int) (0);
return "";
}
/**
 * Builds one complete frame: STX, a length character, the sequence character, the command
 * character, the parameters, two checksum characters and the terminator. The length character is
 * the parameter length plus 35, so an empty parameter string gives character 35 and a 5-character
 * one gives character 40. Each call consumes one sequence value.
 */
public String  _buildframe(int _cmd,String _parms) throws Exception{
int _xorbyte = 0;
ByteConverter _conv = null;
byte[] _bytes = null;
int _bcc = 0;
String _s = "";
String _bccc = "";
_conv = new ByteConverter();
// length byte, sequence byte, command byte and parameters
_s = BA.ObjectToString(Common.Chr((int) (_parms.length()+32+3)))+_nextsequence()+BA.ObjectToString(Common.Chr(_cmd))+_parms;
_bytes = new byte[_s.length()];
;
// The checksum is taken over the bytes in the configured charset rather than over Java chars, so
// non-ASCII text is checked as it will actually be sent.
_bytes = _conv.StringToBytes(_s,_charset);
// checksum: XOR over the unsigned byte values
{
final int limit5 = (int) (_s.length()-1);
for (int _index = 0; _index <= limit5; _index++){
// Java bytes are signed, so values from 128 upward arrive negative; the else branch adds 256 to
// restore the unsigned value before the XOR.
if (_bytes[_index]>0) { 
_xorbyte = Bit.Xor(_xorbyte,_bytes[_index]);}
else {
_xorbyte = Bit.Xor(_xorbyte,_bytes[_index]+256);};
 }
};
// Keeping the low 8 bits leaves the checksum in 0..255.
_bcc = (int) (_xorbyte%256);
// checksum written as two characters, one per nibble, offset by '0'
_bccc = BA.ObjectToString(Common.Chr((int) (_bcc/16.0+48.0)))+BA.ObjectToString(Common.Chr((int) (_bcc%16+48)));
_s = _s+_bccc;
// The checksum covers only the part between the delimiters; STX and the terminator are added after
// it is computed.
return BA.ObjectToString(Common.Chr(_stxbyte))+_s+BA.ObjectToString(Common.Chr(_etxbyte));
}
/**
 * Entry point reached through callSub; it only starts the connection, and the actual sending
 * happens later in _btport_connected once the port reports back.
 */
public String  _dojob() throws Exception{
_connect();
return "";
}
/**
 * Sends every queued job in array order, one frame per job type that has a printer command, and
 * marks each handled job as successful. Drawer, change, X report, Z report and cash movement jobs
 * are marked successful without any frame being sent.
 */
public String  _sendprintjobs() throws Exception{
int _jobno = 0;
valnovio.FastPOS.printer._tprnjobfiscalopen _fiscaljobopen = null;
valnovio.FastPOS.printer._tprnjobfiscalprintitem _fiscaljobitem = null;
valnovio.FastPOS.printer._tprnjobfiscalprinttext _fiscaljobprinttext = null;
valnovio.FastPOS.printer._tprnjobfiscalpayment _fiscaljobpayment = null;
valnovio.FastPOS.printer._tprnjobfiscalclose _fiscaljobclose = null;
valnovio.FastPOS.printer._tprnjobdraweropen _jobopendrawer = null;
valnovio.FastPOS.printer._tprnjobfiscalchange _jobfiscalchange = null;
valnovio.FastPOS.printer._tprnjobxreport _xreport = null;
valnovio.FastPOS.printer._tprnjobzreport _zreport = null;
valnovio.FastPOS.printer._tprnjobcashmovement _jobcashmovement = null;
valnovio.FastPOS.printer._tprnjobnonfiscalopen _jobnonfiscalopen = null;
valnovio.FastPOS.printer._tprnjobnonfiscalprinttext _jobnonfiscalprinttext = null;
valnovio.FastPOS.printer._tprnjobnonfiscalclose _jobnonfiscalclose = null;
String _s = "";
{
// The loop bound is the job count itself, so indices 0 through _jobcount are all visited.
final int limit19 = _posscreen._receiptprinter._jobcount /*int*/ ;
for (_jobno = 0; _jobno <= limit19; _jobno++) {
if (_posscreen._receiptprinter._printjobs[_jobno] instanceof valnovio.FastPOS.printer._tprnjobfiscalopen) {
_fiscaljobopen = new valnovio.FastPOS.printer._tprnjobfiscalopen();
_fiscaljobopen = (valnovio.FastPOS.printer._tprnjobfiscalopen)(_posscreen._receiptprinter._printjobs[_jobno]);
_fiscaljobopen.Success /*boolean*/  = Common.True;
// The open frame depends on the selected printer type: case 0 matches _printer_tremol07 and case 1
// matches _printer_total, while any other type sends no open frame although the job is still
// marked successful.
switch (BA.switchObjectToInt(_posscreen._receiptprinter._battprinter,_posscreen._receiptprinter._printer_tremol07,_posscreen._receiptprinter._printer_total)) {
case 0: {
_sendcommand(_buildframe(_fiscalopencommand,"1;0000;0;1;2"));
 break; }
case 1: {
_sendcommand(_buildframe(_fiscalopencommand,"1;0   ;0;1;2"));
 break; }
}
;
 };
if (_posscreen._receiptprinter._printjobs[_jobno] instanceof valnovio.FastPOS.printer._tprnjobfiscalprintitem) {
_fiscaljobitem = new valnovio.FastPOS.printer._tprnjobfiscalprintitem();
_fiscaljobitem = (valnovio.FastPOS.printer._tprnjobfiscalprintitem)(_posscreen._receiptprinter._printjobs[_jobno]);
_fiscaljobitem.Success /*boolean*/  = Common.True;
// The item line is the name padded to the printer's fiscal character width, then a field chosen by
// the configured language, then the amount.
_s = _main._utils /*valnovio.FastPOS.utilities*/ ._padright /*String*/ (_fiscaljobitem.Name /*String*/ ,_posscreen._receiptprinter._printers /*valnovio.FastPOS.printer._tprinter[]*/ [_posscreen._receiptprinter._battprinter].FiscalChars);
if ((_main._config._getlangid()).equals("BG")) { 
_s = _s+";1;";}
else {
_s = _s+";0;";};
// A quantity of exactly 1 sends just the price; otherwise price and quantity go as
// "price*quantity", for example price 2.5 and quantity 3 give "2.50*3.00", both with exactly two
// decimals and no grouping.
if (_fiscaljobitem.Quantity /*double*/ ==1.0) { 
_s = _s+Common.NumberFormat2(_fiscaljobitem.Price /*double*/ *_fiscaljobitem.Quantity /*double*/ ,(int) (1),(int) (2),(int) (2),Common.False);
 }else {
_s = _s+Common.NumberFormat2(_fiscaljobitem.Price /*double*/ ,(int) (1),(int) (2),(int) (2),Common.False)+"*"+Common.NumberFormat2(_fiscaljobitem.Quantity /*double*/ ,(int) (1),(int) (2),(int) (2),Common.False);
 };
_sendcommand(_buildframe(_fiscalitemcommand,_s));
 };
if (_posscreen._receiptprinter._printjobs[_jobno] instanceof valnovio.FastPOS.printer._tprnjobfiscalprinttext) {
_fiscaljobprinttext = new valnovio.FastPOS.printer._tprnjobfiscalprinttext();
_fiscaljobprinttext = (valnovio.FastPOS.printer._tprnjobfiscalprinttext)(_posscreen._receiptprinter._printjobs[_jobno]);
_fiscaljobprinttext.Success /*boolean*/  = Common.True;
_sendcommand(_buildframe(_fiscaltextcommand,_fiscaljobprinttext.Text));
 };
if (_posscreen._receiptprinter._printjobs[_jobno] instanceof valnovio.FastPOS.printer._tprnjobfiscalpayment) {
_fiscaljobpayment = new valnovio.FastPOS.printer._tprnjobfiscalpayment();
_fiscaljobpayment = (valnovio.FastPOS.printer._tprnjobfiscalpayment)(_posscreen._receiptprinter._printjobs[_jobno]);
// Pay types 1 to 4 map to a first field of 0 to 3.
switch (BA.switchObjectToInt(_fiscaljobpayment.PayType,(int) (1),(int) (2),(int) (3),(int) (4))) {
case 0: {
_s = "0;0;";
 break; }
case 1: {
_s = "1;0;";
 break; }
case 2: {
_s = "2;0;";
 break; }
case 3: {
_s = "3;0;";
 break; }
}
;
_sendcommand(_buildframe(_fiscalpaymentcommand,_s+Common.NumberFormat2(_fiscaljobpayment.PaySum,(int) (1),(int) (2),(int) (2),Common.False)));
// Unlike the other jobs, a payment is marked successful only after _sendcommand has returned for
// its frame.
_fiscaljobpayment.Success /*boolean*/  = Common.True;
 };
if (_posscreen._receiptprinter._printjobs[_jobno] instanceof valnovio.FastPOS.printer._tprnjobfiscalclose) {
_fiscaljobclose = new valnovio.FastPOS.printer._tprnjobfiscalclose();
_fiscaljobclose = (valnovio.FastPOS.printer._tprnjobfiscalclose)(_posscreen._receiptprinter._printjobs[_jobno]);
_fiscaljobclose.Success /*boolean*/  = Common.True;
_sendcommand(_buildframe(_fiscalclosecommand,""));
 };
if (_posscreen._receiptprinter._printjobs[_jobno] instanceof valnovio.FastPOS.printer._tprnjobdraweropen) {
_jobopendrawer = new valnovio.FastPOS.printer._tprnjobdraweropen();
_jobopendrawer = (valnovio.FastPOS.printer._tprnjobdraweropen)(_posscreen._receiptprinter._printjobs[_jobno]);
_jobopendrawer.Success /*boolean*/  = Common.True;
};
if (_posscreen._receiptprinter._printjobs[_jobno] instanceof valnovio.FastPOS.printer._tprnjobfiscalchange) {
_jobfiscalchange = new valnovio.FastPOS.printer._tprnjobfiscalchange();
_jobfiscalchange = (valnovio.FastPOS.printer._tprnjobfiscalchange)(_posscreen._receiptprinter._printjobs[_jobno]);
_jobfiscalchange.Success /*boolean*/  = Common.True;
};
if (_posscreen._receiptprinter._printjobs[_jobno] instanceof valnovio.FastPOS.printer._tprnjobxreport) {
_xreport = new valnovio.FastPOS.printer._tprnjobxreport();
_xreport = (valnovio.FastPOS.printer._tprnjobxreport)(_posscreen._receiptprinter._printjobs[_jobno]);
_xreport.Success /*boolean*/  = Common.True;
};
if (_posscreen._receiptprinter._printjobs[_jobno] instanceof valnovio.FastPOS.printer._tprnjobzreport) {
_zreport = new valnovio.FastPOS.printer._tprnjobzreport();
_zreport = (valnovio.FastPOS.printer._tprnjobzreport)(_posscreen._receiptprinter._printjobs[_jobno]);
_zreport.Success /*boolean*/  = Common.True;
};
if (_posscreen._receiptprinter._printjobs[_jobno] instanceof valnovio.FastPOS.printer._tprnjobcashmovement) {
_jobcashmovement = new valnovio.FastPOS.printer._tprnjobcashmovement();
_jobcashmovement = (valnovio.FastPOS.printer._tprnjobcashmovement)(_posscreen._receiptprinter._printjobs[_jobno]);
_jobcashmovement.Success /*boolean*/  = Common.True;
};
if (_posscreen._receiptprinter._printjobs[_jobno] instanceof valnovio.FastPOS.printer._tprnjobnonfiscalopen) {
_jobnonfiscalopen = new valnovio.FastPOS.printer._tprnjobnonfiscalopen();
_jobnonfiscalopen = (valnovio.FastPOS.printer._tprnjobnonfiscalopen)(_posscreen._receiptprinter._printjobs[_jobno]);
_jobnonfiscalopen.Success /*boolean*/  = Common.True;
_sendcommand(_buildframe(_nonfiscalopencommand,""));
};
if (_posscreen._receiptprinter._printjobs[_jobno] instanceof valnovio.FastPOS.printer._tprnjobnonfiscalprinttext) {
_jobnonfiscalprinttext = new valnovio.FastPOS.printer._tprnjobnonfiscalprinttext();
_jobnonfiscalprinttext = (valnovio.FastPOS.printer._tprnjobnonfiscalprinttext)(_posscreen._receiptprinter._printjobs[_jobno]);
_jobnonfiscalprinttext.Success /*boolean*/  = Common.True;
// Non-fiscal text uses the same text command code as fiscal text; only the surrounding open and
// close frames differ.
_sendcommand(_buildframe(_fiscaltextcommand,_jobnonfiscalprinttext.Text));
};
if (_posscreen._receiptprinter._printjobs[_jobno] instanceof valnovio.FastPOS.printer._tprnjobnonfiscalclose) {
_jobnonfiscalclose = new valnovio.FastPOS.printer._tprnjobnonfiscalclose();
_jobnonfiscalclose = (valnovio.FastPOS.printer._tprnjobnonfiscalclose)(_posscreen._receiptprinter._printjobs[_jobno]);
_jobnonfiscalclose.Success /*boolean*/  = Common.True;
_sendcommand(_buildframe(_nonfiscalclosecommand,""));
};
 }
};
// all jobs have been sent
_posscreen._receiptprinter._jobcount /*int*/  = (int) (0);
return "";
}
/**
 * Must be called before _dojob; it stores the charset used for the streams and checksums, and the
 * init string.
 */
public String  _initialize(BA _ba,String _encoding,String _initstring) throws Exception{
innerInitialize(_ba);
_charset = _encoding;
_inittag = _initstring;
return "";
}
/**
 * The Bluetooth admin is set up once per instance, while the serial object is reinitialized on
 * every call so that its events carry the "BTPort" prefix routing the connect result to
 * _btport_connected.
 */
public String  _connect() throws Exception{
if (Common.Not(_bluetoothadmin.IsInitialized())) { 
_bluetoothadmin.Initialize(ba,"BlueTeeth");
 };
_serial.Initialize("BTPort");
_selectpairedprinter();
return "";
}
/**
 * Writes one frame and blocks, while still processing UI events, until the reply holds at least 7
 * characters or 2000 ms pass with nothing arriving. The reply is only logged as hex and not
 * returned, so callers go on whatever its content.
 */
public String  _sendcommand(String _cmd) throws Exception{
int _i = 0;
long _t0 = 0;
char[] _buffer = null;
ByteConverter _conv = null;
byte[] _b = null;
String _s = "";
_buffer = new char[(int) (256)];
;
_conv = new ByteConverter();
// Flushing before writing pushes out anything still buffered, so the new frame is not merged with
// earlier output.
_writer.Flush();
_writer.Write(_cmd);
_writer.Flush();
_pause();
_t0 = DateTime.getNow();
while (_s.length()<7) {
_i = _reader.Read(_buffer,(int) (0),(int) (256));
Common.DoEvents();
if (_i>0) { 
// The whole buffer is converted and then cut to the _i characters read by this call, so leftover
// characters from earlier reads are dropped.
_s = _s+_conv.FromChars(_buffer).substring((int) (0),_i);
 };
if (DateTime.getNow()-_t0>2000L) { 
break;};
// a single 0x0E character means the printer asks for a delay
if (_s.length()==1) { 
if (_buffer[(int) (0)]==Common.Chr((int) (14))) { 
// The delay request is only logged; the loop keeps waiting for the rest of the reply.
_logger._writelogfile(getActivityBA(),"Tremol sends Delay!");};
 };
// The start time is reset only when characters arrive, so the 2000 ms limit bounds the silence
// between replies. The loop otherwise ends only once 7 or more characters have arrived.
if (_i>0) { 
_t0 = DateTime.getNow();};
 }
;
_b = new byte[_s.length()];
// Converting back through the charset gives the bytes as received, for the hex log.
_b = _conv.StringToBytes(_s,_charset);
_logger._writelogfile(getActivityBA(),"Answer from Tremol: "+_conv.HexFromBytes(_b));
return "";
}
/**
 * Example: the first call moves 0 to 1, which is raised to 32; after 159 the next value 160 wraps
 * back to 32, so 128 distinct values repeat in a cycle.
 */
public String  _nextsequence() throws Exception{
// sequence character cycles through 32..159
_sequencenumber = (int) (_sequencenumber+1);
if (_sequencenumber<32) { 
_sequencenumber = (int) (32);};
if (_sequencenumber>159) { 
_sequencenumber = (int) (32);};
return BA.ObjectToString(Common.Chr(_sequencenumber));
}
/**
 * Gives the printer time to process a frame before the reply is read; DoEvents keeps the UI
 * responsive during the wait.
 */
public String  _pause() throws Exception{
long _t0 = 0;
// busy wait of about 150 ms while still processing events
_t0 = DateTime.getNow();
while (true) {
if (DateTime.getNow()>150+_t0) {
return "";
}
Common.DoEvents();
}
}
/**
 * Connects to a printer chosen from the paired devices: with none it tells the user, with one it
 * connects straight away, and with several it lists the device names for the user to pick. The map
 * from GetPairedDevices goes from device name to address, and Connect is asynchronous, reporting
 * back to _btport_connected.
 */
public String  _selectpairedprinter() throws Exception{
Map _m = null;
List _list = null;
int _i = 0;
int _selection = 0;
_m = new Map();
_list = new List();
Common.ToastMessageShow(_main._localizer._translate("msgPrinting"),Common.True);
_m.Initialize();
try {
_m = _serial.GetPairedDevices();
 } 
       catch (Exception e16) {
			// If the paired list cannot be read, _m stays the empty map created above, so the
			// missing printer message follows as well.
			ba.setLastException(e16);
Common.Msgbox(_main._localizer._translate("msgErrorConnectingBluetoothPrinter"),_main._localizer._translate("msgPrinter"),getActivityBA());
if (_writer.IsInitialized()) {
_writer.Close();
 };
if (_reader.IsInitialized()) {
_reader.Close();
 };
_serial.Disconnect();
 };
if (_m.getSize()==0) { 
Common.Msgbox(_main._localizer._translate("msgMissingBluetoothPrinter"),_main._localizer._translate("msgPrinter"),getActivityBA());
 }else if(_m.getSize()==1) { 
try {
_serial.Connect(ba,BA.ObjectToString(_m.Get(_m.GetKeyAt((int) (0)))));
 } 
       catch (Exception e24) {
			ba.setLastException(e24);
Common.Msgbox(_main._localizer._translate("msgErrorConnectingBluetoothPrinter"),_main._localizer._translate("msgPrinter"),getActivityBA());
if (_writer.IsInitialized()) {
_writer.Close();
 };
if (_reader.IsInitialized()) {
_reader.Close();
 };
_serial.Disconnect();
 };
 }else {
_list.Initialize();
{
final int limit34 = (int) (_m.getSize()-1);
for (_i = 0; _i <= limit34; _i++) {
_list.Add(_m.GetKeyAt(_i));
 }
};
// -1 means no entry is preselected.
_selection = Common.InputList(_list,_main._localizer._translate("msgSelectBluetoothPrinter"),(int) (-1),getActivityBA());
// Cancelling skips Connect, so no connection attempt is made and the queued jobs stay unsent.
if (_selection!=DialogResponse.CANCEL) { 
_serial.Connect(ba,BA.ObjectToString(_m.Get(_list.Get(_selection))));};
 };
return "";
}
@Override
public Object callSub(String _sub, Object _sender, Object[] _args) throws Exception {
BA.senderHolder.set(_sender);
return BA.fastSubCompare(_sub, "DOJOB") ? _dojob() : BA.SubDelegator.SubNotFound;
}
}

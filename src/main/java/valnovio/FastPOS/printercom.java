/*
 * Formats the receipt printer's queued print jobs as plain text and sends them to a serial-port
 * printer. _initialize picks a serial device by index and stores the charset and header. _dojob
 * walks the job array on _posscreen._receiptprinter, marks each recognised job successful and
 * appends lines to the shared _line buffer through _printline and _printtext. Close and drawer
 * jobs append a control sequence and call _sendbuffer, which opens the port, prepends the header,
 * writes out and empties _line, then closes the port. _dojob ends by resetting the job count to
 * zero.
 */
package valnovio.FastPOS;

import android_serialport_api.SerialPort;
import android_serialport_api.SerialPortFinder;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.samples.httputils2.httputils2service;

public class printercom extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * On the first call this builds the BA wrapper and loads the sub table; a static field shares
     * that table with later instances. It then raises class_globals so the fields get their
     * starting values.
     */
    private void innerInitialize(BA _ba) throws Exception {
      if (ba == null) {
		  ba = new BA(_ba, this, htSubs, "valnovio.FastPOS.printercom");
          if (htSubs == null) {
			  ba.loadHtSubs(this.getClass());
              htSubs = ba.htSubs;
          }
          
          // In shell mode only the CREATE event is raised, and the method returns before
          // class_globals.
          if (BA.isShellModeRuntimeCheck(ba)) {
			  ba.raiseEvent2(null, true, "CREATE", true, "valnovio.FastPOS.printercom", ba);
              return;
          }
      }
      ba.raiseEvent2(null, true, "class_globals", false);
    }

/**
 * Only DOJOB can be called by name; any other sub name returns SubNotFound.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.fastSubCompare(sub, "DOJOB") ? _dojob() : BA.SubDelegator.SubNotFound;
    }
public Common __c = null;
public File.TextWriterWrapper _writer = null;
/**
 * Encoding handed to the text writer in _sendbuffer.
 */
public String _charset = "";
public String _header = "";
/**
 * Index into the device paths that SerialPortFinder reports; only used for printer models without
 * a fixed port.
 */
public int _printerindex = 0;
/**
 * Pending output. _printline and _printtext append to it, and _sendbuffer consumes it.
 */
public String _line = "";
public SerialPortFinder _serialportfinder = null;
public SerialPort _serialport = null;
/**
 * Gates _sendbuffer. It becomes true only when _initialize receives an index in range.
 */
public boolean _isopened = false;
public httputils2service _service = null;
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
/**
 * Resets the buffer, the writer and port objects and the open flag. Any text not yet sent is
 * dropped.
 */
public String  _class_globals() throws Exception{
_writer = new anywheresoftware.b4a.objects.streams.File.TextWriterWrapper();
_charset = "";
_header = "";
_printerindex = (int) (0);
_line = "";
_serialportfinder = new SerialPortFinder();
_serialport = new SerialPort();
_isopened = __c.False;
return "";
}
public String  _cutpaper() throws Exception{
// ESC "i" followed by GS V 0: paper cut command
return BA.ObjectToString(__c.Chr((int) (27)))+"i"+BA.ObjectToString(__c.Chr((int) (29)))+BA.ObjectToString(__c.Chr((int) (86)))+BA.ObjectToString(__c.Chr((int) (0)));
}
/**
 * Jobs are checked in array order with independent instanceof tests. Print jobs only add text to
 * _line; nothing reaches the printer until a close or drawer job calls _sendbuffer. With a job
 * count of 0 the loop body never runs.
 */
public String  _dojob() throws Exception{
String _content = "";
printer._tprnjobfiscalopen _job1 = null;
printer._tprnjobfiscalprintitem _job2 = null;
printer._tprnjobfiscalprinttext _job3 = null;
printer._tprnjobfiscalpayment _job4 = null;
printer._tprnjobfiscaltotal _job5 = null;
printer._tprnjobfiscalchange _job6 = null;
printer._tprnjobfiscalclose _job7 = null;
printer._tprnjobdraweropen _job8 = null;
printer._tprnjobfiscalchange _job9 = null;
printer._tprnjobxreport _job10 = null;
printer._tprnjobzreport _job11 = null;
printer._tprnjobcashmovement _job12 = null;
printer._tprnjobnonfiscalopen _job13 = null;
printer._tprnjobnonfiscalprinttext _job14 = null;
printer._tprnjobnonfiscalclose _job15 = null;
String _item = "";
_content = "";
final int step11 = 1;
// The loop runs from 0 through JobCount - 1, marking each recognised job successful and
// building receipt text in _line.
final int limit11 = (int) (_posscreen._receiptprinter._jobcount - 1);
for (int index11 = (int) (0)
;(step11 > 0 && index11 <= limit11) || (step11 < 0 && index11 >= limit11);index11 = ((int)(0 + index11 + step11))  ) {
if ((_posscreen._receiptprinter._printjobs[index11] instanceof printer._tprnjobfiscalopen)) { 
_job1 = new printer._tprnjobfiscalopen();
_job1 = (printer._tprnjobfiscalopen)(_posscreen._receiptprinter._printjobs[index11]);
_job1.Success = __c.True;
}if ((_posscreen._receiptprinter._printjobs[index11] instanceof printer._tprnjobfiscalprintitem)) { 
_job2 = new printer._tprnjobfiscalprintitem();
_job2 = (printer._tprnjobfiscalprintitem)(_posscreen._receiptprinter._printjobs[index11]);
_job2.Success = __c.True;
// Quantity is right-aligned to 2 characters and followed by " x ", which makes a 5-character
// prefix.
_content = _main._utils._padleft /*String*/ (BA.NumberToString(_job2.Quantity),(int) (2))+" x ";
int _pricewidth = 0;
// A unit price is shown only when the quantity is above 1. Its width plus its trailing space is
// taken away from the room for the name.
if (_job2.Quantity>1) { 
_item = BA.NumberToString(_job2.Price);
_content = _content+_main._utils._padright /*String*/ (_item,_item.length())+" ";
_pricewidth = (int) (_item.length()+1);
}_item = _job2.Name;
// The name width is NonFiscalChars minus 12, which covers the 5-character prefix, the space after
// the name and the 6-character total, minus the price width. Example: 32 columns, quantity 3 and
// price 2.5 give " 3 x " (5) + "2.5 " (4) + 16-wide name + " " + 6-wide total = 32.
_content = _content+_main._utils._padright /*String*/ (_item,_posscreen._receiptprinter._printers[_posscreen._receiptprinter._battprinter].NonFiscalChars-(12)-_pricewidth)+" ";
// Formats with at least one integer digit, exactly two decimals and no grouping, so 3 × 2.5 gives
// "7.50".
_item = __c.NumberFormat2(_job2.Quantity*_job2.Price,(int) (1),(int) (2),(int) (2),__c.False);
_content = _content+_main._utils._padleft /*String*/ (_item,(int) (6));
_printline(_content);
}if ((_posscreen._receiptprinter._printjobs[index11] instanceof printer._tprnjobfiscalprinttext)) { 
_job3 = new printer._tprnjobfiscalprinttext();
_job3 = (printer._tprnjobfiscalprinttext)(_posscreen._receiptprinter._printjobs[index11]);
_job3.Success = __c.True;
_printline(_job3.Text);
}if ((_posscreen._receiptprinter._printjobs[index11] instanceof printer._tprnjobfiscalpayment)) { 
_job4 = new printer._tprnjobfiscalpayment();
_job4 = (printer._tprnjobfiscalpayment)(_posscreen._receiptprinter._printjobs[index11]);
// PayType is matched against the four payment constants in order, and each picks a localized
// label.
switch (BA.switchObjectToInt(_job4.PayType,_posscreen._payment_type_cash,_posscreen._payment_type_bank,_posscreen._payment_type_card,_posscreen._payment_type_voucher)) {
case 0: {
_content = _main._localizer._translate /*String*/ ("btnPaymentCash");
break; }
case 1: {
_content = _main._localizer._translate /*String*/ ("btnPaymentBank");
break; }
case 2: {
_content = _main._localizer._translate /*String*/ ("btnPaymentCard");
break; }
case 3: {
_content = _main._localizer._translate /*String*/ ("btnPaymentVoucher");
break; }
}
;
_content = _content+": "+__c.NumberFormat2(_job4.PaySum,(int) (1),(int) (2),(int) (2),__c.False);
// Payment, total and change lines are right-aligned to the full line width of the active printer.
_content = _main._utils._padleft /*String*/ (_content,_posscreen._receiptprinter._printers[_posscreen._receiptprinter._battprinter].NonFiscalChars);
_printline(_content);
_job4.Success = __c.True;
}if ((_posscreen._receiptprinter._printjobs[index11] instanceof printer._tprnjobfiscaltotal)) { 
_job5 = new printer._tprnjobfiscaltotal();
_job5 = (printer._tprnjobfiscaltotal)(_posscreen._receiptprinter._printjobs[index11]);
_content = _main._localizer._translate /*String*/ ("msgTotal")+": "+__c.NumberFormat2(_job5.Total,(int) (1),(int) (2),(int) (2),__c.False);
_content = _main._utils._padleft /*String*/ (_content,_posscreen._receiptprinter._printers[_posscreen._receiptprinter._battprinter].NonFiscalChars);
_printline(_content);
_job5.Success = __c.True;
}if ((_posscreen._receiptprinter._printjobs[index11] instanceof printer._tprnjobfiscalchange)) { 
_job6 = new printer._tprnjobfiscalchange();
_job6 = (printer._tprnjobfiscalchange)(_posscreen._receiptprinter._printjobs[index11]);
// A change of zero prints nothing, but the job is still marked successful.
if (__c.Not(_job6.ChangeSum==0)) { 
_content = _main._localizer._translate /*String*/ ("msgChange")+": "+__c.NumberFormat2(_job6.ChangeSum,(int) (1),(int) (2),(int) (2),__c.False);
_content = _main._utils._padleft /*String*/ (_content,_posscreen._receiptprinter._printers[_posscreen._receiptprinter._battprinter].NonFiscalChars);
_printline(_content);
}_job6.Success = __c.True;
}if ((_posscreen._receiptprinter._printjobs[index11] instanceof printer._tprnjobfiscalclose)) { 
_job7 = new printer._tprnjobfiscalclose();
_job7 = (printer._tprnjobfiscalclose)(_posscreen._receiptprinter._printjobs[index11]);
_job7.Success = __c.True;
// The cut sequence closes the receipt, and the buffer is sent right away so each receipt goes out
// as its own transmission.
_printtext(_cutpaper());
_sendbuffer();
}if ((_posscreen._receiptprinter._printjobs[index11] instanceof printer._tprnjobdraweropen)) { 
_job8 = new printer._tprnjobdraweropen();
_job8 = (printer._tprnjobdraweropen)(_posscreen._receiptprinter._printjobs[index11]);
_job8.Success = __c.True;
// The drawer opens with the kick of the template tag, sent at once like a close sends its receipt.
_printtext(_posscreen._receiptprinter._formattemplate("<KickDrawer>"));
_sendbuffer();
}if ((_posscreen._receiptprinter._printjobs[index11] instanceof printer._tprnjobfiscalchange)) { 
_job9 = new printer._tprnjobfiscalchange();
_job9 = (printer._tprnjobfiscalchange)(_posscreen._receiptprinter._printjobs[index11]);
_job9.Success = __c.True;
}if ((_posscreen._receiptprinter._printjobs[index11] instanceof printer._tprnjobxreport)) { 
_job10 = new printer._tprnjobxreport();
_job10 = (printer._tprnjobxreport)(_posscreen._receiptprinter._printjobs[index11]);
_job10.Success = __c.True;
}if ((_posscreen._receiptprinter._printjobs[index11] instanceof printer._tprnjobzreport)) { 
_job11 = new printer._tprnjobzreport();
_job11 = (printer._tprnjobzreport)(_posscreen._receiptprinter._printjobs[index11]);
_job11.Success = __c.True;
}if ((_posscreen._receiptprinter._printjobs[index11] instanceof printer._tprnjobcashmovement)) { 
_job12 = new printer._tprnjobcashmovement();
_job12 = (printer._tprnjobcashmovement)(_posscreen._receiptprinter._printjobs[index11]);
_job12.Success = __c.True;
}if ((_posscreen._receiptprinter._printjobs[index11] instanceof printer._tprnjobnonfiscalopen)) { 
_job13 = new printer._tprnjobnonfiscalopen();
_job13 = (printer._tprnjobnonfiscalopen)(_posscreen._receiptprinter._printjobs[index11]);
_job13.Success = __c.True;
}if ((_posscreen._receiptprinter._printjobs[index11] instanceof printer._tprnjobnonfiscalprinttext)) { 
_job14 = new printer._tprnjobnonfiscalprinttext();
_job14 = (printer._tprnjobnonfiscalprinttext)(_posscreen._receiptprinter._printjobs[index11]);
_job14.Success = __c.True;
_printline(_job14.Text);
}if ((_posscreen._receiptprinter._printjobs[index11] instanceof printer._tprnjobnonfiscalclose)) { 
_job15 = new printer._tprnjobnonfiscalclose();
_job15 = (printer._tprnjobnonfiscalclose)(_posscreen._receiptprinter._printjobs[index11]);
_job15.Success = __c.True;
_printtext(_cutpaper());
_sendbuffer();
}if (__c.Not(_posscreen._receiptprinter._printjobs[index11] instanceof printer._tprnjobfiscalpayment) && (_posscreen._receiptprinter._printjobs[index11+1] instanceof printer._tprnjobfiscalpayment)) { 
_printline(_main._utils._padleft /*String*/ ("-----------------------",_posscreen._receiptprinter._printers[_posscreen._receiptprinter._battprinter].NonFiscalChars));
}if ((_posscreen._receiptprinter._printjobs[index11] instanceof printer._tprnjobfiscalpayment) && __c.Not(_posscreen._receiptprinter._printjobs[index11+1] instanceof printer._tprnjobfiscalpayment)) { 
_printline(_main._utils._padleft /*String*/ ("-----------------------",_posscreen._receiptprinter._printers[_posscreen._receiptprinter._battprinter].NonFiscalChars));
}}
;
// Clearing the count means the same jobs are not run again on the next call.
_posscreen._receiptprinter._jobcount = (int) (0);
return "";
}
/**
 * An index at or above the number of detected serial devices shows an error and leaves _isopened
 * false. Every later _sendbuffer call then does nothing, and _line keeps growing.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,int _index,String _itemcharset,String _itemheader) throws Exception{
innerInitialize(_ba);
if (_index>=_serialportfinder.getAllDevicesPath().length) { 
__c.Msgbox(_main._localizer._translate /*String*/ ("msgErrorConnectingCOMPrinter"),_main._localizer._translate /*String*/ ("msgPrinter"),getActivityBA());
}else {
_isopened = __c.True;
_printerindex = (int) (_index);
_charset = _itemcharset;
_header = _itemheader;
}return "";
}
/**
 * Does nothing unless _isopened is set. The port is opened and closed again on every call, not
 * kept open between receipts.
 */
public String  _sendbuffer() throws Exception{
int _i = 0;
String _content = "";
if (_isopened) { 
// The active printer type is compared with two model constants that use fixed device paths. Any
// other type uses the finder's device at _printerindex. All three run at 115200 baud.
try {switch (BA.switchObjectToInt(_posscreen._receiptprinter._battprinter,_posscreen._receiptprinter._printer_citaq_v8,_posscreen._receiptprinter._printer_citaq)) {
case 0: {
_serialport.SetPort2("/dev/s3c2410_serial0",(int) (115200),(int) (0),__c.True);
break; }
case 1: {
_serialport.SetPort2("/dev/ttyS1",(int) (115200),(int) (0),__c.True);
break; }
default: {
_serialport.SetPort(_serialportfinder.getAllDevicesPath()[_printerindex],(int) (115200),(int) (0));
break; }
}
;
_writer.Initialize2(_serialport.getOutputStream(),_charset);
// The header is put in front of every buffer sent, so each receipt or drawer kick starts with it.
_line = _header+_line;
// the buffer is written in chunks of at most 1024 characters
while (_line.length()>0) {
// A 2500-character buffer goes out as 1024, 1024 and then 452 characters, with a flush after each
// chunk.
if (_line.length()>1024) { 
_content = _line.substring((int) (0),(int) (1024));
_line = _line.substring((int) (1024));
}else {
_content = _line;
_line = "";
}
_writer.Write(_content);
_writer.Flush();
// Lets the app handle pending messages between chunks while the write loop runs.
__c.DoEvents();
_i = (int) (_i+1);
}
;
_writer.Close();
_serialport.close();
}
catch (Exception e) {
// The exception is recorded on the BA, both streams are closed, and a localized connection error
// is shown instead of being thrown to the caller.
ba.setLastException(e);
closePortQuietly();
__c.Msgbox(_main._localizer._translate /*String*/ ("msgErrorConnectingCOMPrinter"),_main._localizer._translate /*String*/ ("msgPrinter"),getActivityBA());
}
}return "";
}
/**
 * Each close has its own try, so a failing writer close does not stop the port from being closed.
 */
private void closePortQuietly() {
try { _writer.Close(); } catch (Exception ignored) { }
try { _serialport.close(); } catch (Exception ignored) { }
}
/**
 * Appends the text followed by CR LF. An empty string is skipped, so it never produces a blank
 * line.
 */
public String  _printline(String _itemline) throws Exception{
if (_itemline.length()>0) { 
_line = _line+_itemline+__c.Chr((int) (13))+__c.Chr((int) (10));
}return "";
}
/**
 * Appends the text with no line ending; the cut and drawer control sequences are added this way.
 */
public String  _printtext(String _itemtext) throws Exception{
if (_itemtext.length()>0) { 
_line = _line+_itemtext;
}return "";
}
}

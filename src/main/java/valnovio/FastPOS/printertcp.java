/*
 * Turns the receipt printer's queued jobs into text for a network printer and sends it over a TCP
 * socket. _initialize stores host, port, charset and prefix. _dojob walks
 * posscreen._receiptprinter._printjobs, marks each job successful, and appends receipt lines and
 * raw control strings to the shared _buffer through _writeline and _writeraw. It calls
 * _connectsocket after each receipt close and on some drawer openings. The connect is
 * asynchronous: the buffer is written only when _mysocket_connected fires, which prepends _prefix,
 * streams the text in chunks and closes the socket.
 */
package valnovio.FastPOS;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.SocketWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.samples.httputils2.httputils2service;

import java.lang.reflect.Method;
import java.util.HashMap;

public class printertcp extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Sub lookup table loaded once per process by the first instance and shared by every later
     * instance through the static field.
     */
    private static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "valnovio.FastPOS.printertcp");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }

            // In shell mode only the CREATE event is raised and the method returns before
            // class_globals, so the fields keep their declared defaults.
            if (BA.isShellModeRuntimeCheck(ba)) {
                ba.raiseEvent2(null, true, "CREATE", true, "valnovio.FastPOS.printertcp", ba);
                return;
            }
        }
        // This runs on every call, even when ba already exists, so a second _initialize resets
        // _socket, _writer and _buffer before the new host, port, charset and prefix are stored.
        ba.raiseEvent2(null, true, "class_globals", false);
    }
    /**
     * Gives each field a fresh value, including a new unconnected socket and writer and an empty
     * _buffer.
     */
    public String _class_globals() throws Exception{
_socket = new anywheresoftware.b4a.objects.SocketWrapper();
_writer = new anywheresoftware.b4a.objects.streams.File.TextWriterWrapper();
_charset = "";
_prefix = "";
_host = "";
_port = 0;
_buffer = "";
return "";
}
/**
 * Reads the queue owned by posscreen._receiptprinter rather than a parameter, and only fills
 * _buffer; bytes reach the printer later, in _mysocket_connected.
 */
public String  _dojob() throws Exception{
printer._tprnjobfiscalopen _tprnjobfiscalopen = null;
printer._tprnjobfiscalprintitem _tprnjobfiscalprintitem = null;
printer._tprnjobfiscalprinttext _tprnjobfiscalprinttext = null;
printer._tprnjobfiscalpayment _tprnjobfiscalpayment = null;
String _udjob = "";
printer._tprnjobfiscalclose _tprnjobfiscalclose = null;
printer._tprnjobdraweropen _tprnjobdraweropen = null;
printer._tprnjobfiscalchange _tprnjobfiscalchange = null;
printer._tprnjobxreport _tprnjobxreport = null;
printer._tprnjobzreport _tprnjobzreport = null;
printer._tprnjobcashmovement _tprnjobcashmovement = null;
printer._tprnjobnonfiscalopen _tprnjobnonfiscalopen = null;
printer._tprnjobnonfiscalprinttext _tprnjobnonfiscalprinttext = null;
printer._tprnjobnonfiscalclose _tprnjobnonfiscalclose = null;
int _i = 0;
_udjob = "";
{
final int step36 = 1;
// The loop visits indices 0 through _jobcount - 1; the look-ahead reads at most the blank slot
// _jobcount.
final int limit36 = (int) (posscreen._receiptprinter._jobcount-1);
_i = 0 ;
for (;_i <= limit36 ;_i = _i + step36 ) {
// The if blocks are independent tests on the same slot. Open, change, X report, Z report, cash
// movement and non-fiscal open jobs only get Success set to True and add nothing to the buffer.
if (posscreen._receiptprinter._printjobs[_i] instanceof printer._tprnjobfiscalopen) {
_tprnjobfiscalopen = new printer._tprnjobfiscalopen();
_tprnjobfiscalopen = (printer._tprnjobfiscalopen)(posscreen._receiptprinter._printjobs[_i]);
_tprnjobfiscalopen.Success = anywheresoftware.b4a.keywords.Common.True;
 };
if (posscreen._receiptprinter._printjobs[_i] instanceof printer._tprnjobfiscalprintitem) {
_tprnjobfiscalprintitem = new printer._tprnjobfiscalprintitem();
_tprnjobfiscalprintitem = (printer._tprnjobfiscalprintitem)(posscreen._receiptprinter._printjobs[_i]);
_tprnjobfiscalprintitem.Success = anywheresoftware.b4a.keywords.Common.True;
// Column widths 2, NonFiscalChars-12 and 6 plus the three characters of " x " and one space total
// NonFiscalChars, if each pad call yields exactly its width. With 32 chars, quantity 2 and price
// 1.5, the name gets 20 columns and the sum 3 formats as "3.00" in 6 columns.
_udjob = main._utils._padleft(BA.NumberToString(_tprnjobfiscalprintitem.Quantity),(int) (2))+" x "+main._utils._padright(_tprnjobfiscalprintitem.Name,(int) (posscreen._receiptprinter._printers[posscreen._receiptprinter._battprinter].NonFiscalChars-12))+" "+main._utils._padleft(anywheresoftware.b4a.keywords.Common.NumberFormat2((_tprnjobfiscalprintitem.Price*_tprnjobfiscalprintitem.Quantity),(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.False),(int) (6));
_writeline(_udjob);
 };
if (posscreen._receiptprinter._printjobs[_i] instanceof printer._tprnjobfiscalprinttext) {
_tprnjobfiscalprinttext = new printer._tprnjobfiscalprinttext();
_tprnjobfiscalprinttext = (printer._tprnjobfiscalprinttext)(posscreen._receiptprinter._printjobs[_i]);
_tprnjobfiscalprinttext.Success = anywheresoftware.b4a.keywords.Common.True;
_writeline(_tprnjobfiscalprinttext.Text);
 };
if (posscreen._receiptprinter._printjobs[_i] instanceof printer._tprnjobfiscalpayment) {
_tprnjobfiscalpayment = new printer._tprnjobfiscalpayment();
_tprnjobfiscalpayment = (printer._tprnjobfiscalpayment)(posscreen._receiptprinter._printjobs[_i]);
// switchObjectToInt gives the position of PayType among cash, bank, card and voucher, 0 to 3; any
// other value matches no case and leaves _udjob as it was.
switch (BA.switchObjectToInt(_tprnjobfiscalpayment.PayType,posscreen._payment_type_cash,posscreen._payment_type_bank,posscreen._payment_type_card,posscreen._payment_type_voucher)) {
case 0: {
_udjob = main._localizer._translate("btnPaymentCash");
 break; }
case 1: {
_udjob = main._localizer._translate("btnPaymentBank");
 break; }
case 2: {
_udjob = main._localizer._translate("btnPaymentCard");
 break; }
case 3: {
_udjob = main._localizer._translate("btnPaymentVoucher");
 break; }
}
;
// NumberFormat2 with 1, 2, 2 and no grouping always shows two decimals, so a sum of 12.5 becomes
// the translated label followed by ": 12.50".
_udjob = _udjob+": "+anywheresoftware.b4a.keywords.Common.NumberFormat2(_tprnjobfiscalpayment.PaySum,(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.False);
// The whole payment line is padded to the printer's full width, NonFiscalChars.
_udjob = main._utils._padleft(_udjob,(int) (posscreen._receiptprinter._printers[posscreen._receiptprinter._battprinter].NonFiscalChars));
_writeline(_udjob);
_tprnjobfiscalpayment.Success = anywheresoftware.b4a.keywords.Common.True;
 };
if (posscreen._receiptprinter._printjobs[_i] instanceof printer._tprnjobfiscalclose) {
_tprnjobfiscalclose = new printer._tprnjobfiscalclose();
_tprnjobfiscalclose = (printer._tprnjobfiscalclose)(posscreen._receiptprinter._printjobs[_i]);
_tprnjobfiscalclose.Success = anywheresoftware.b4a.keywords.Common.True;
// The cut string goes in raw, with no line ending, and the connect that follows sends everything
// buffered so far as one receipt.
_writeraw(_getcutcommand());
_connectsocket();
 };
if (posscreen._receiptprinter._printjobs[_i] instanceof printer._tprnjobdraweropen) {
_tprnjobdraweropen = new printer._tprnjobdraweropen();
_tprnjobdraweropen = (printer._tprnjobdraweropen)(posscreen._receiptprinter._printjobs[_i]);
_tprnjobdraweropen.Success = anywheresoftware.b4a.keywords.Common.True;
// The drawer opens with the kick of the template tag. After a receipt's close it goes out on that
// close's connection; otherwise (Z report, cash in or out) it needs a connection of its own.
_writeraw(posscreen._receiptprinter._formattemplate("<KickDrawer>"));
// The _i>0 test comes first so the short-circuit keeps index -1 from being read for a drawer job
// at the head of the queue.
if (anywheresoftware.b4a.keywords.Common.Not(_i>0 && posscreen._receiptprinter._printjobs[_i-1] instanceof printer._tprnjobfiscalclose)) { 
_connectsocket();
 };
 };
if (posscreen._receiptprinter._printjobs[_i] instanceof printer._tprnjobfiscalchange) {
_tprnjobfiscalchange = new printer._tprnjobfiscalchange();
_tprnjobfiscalchange = (printer._tprnjobfiscalchange)(posscreen._receiptprinter._printjobs[_i]);
_tprnjobfiscalchange.Success = anywheresoftware.b4a.keywords.Common.True;
 };
if (posscreen._receiptprinter._printjobs[_i] instanceof printer._tprnjobxreport) {
_tprnjobxreport = new printer._tprnjobxreport();
_tprnjobxreport = (printer._tprnjobxreport)(posscreen._receiptprinter._printjobs[_i]);
_tprnjobxreport.Success = anywheresoftware.b4a.keywords.Common.True;
 };
if (posscreen._receiptprinter._printjobs[_i] instanceof printer._tprnjobzreport) {
_tprnjobzreport = new printer._tprnjobzreport();
_tprnjobzreport = (printer._tprnjobzreport)(posscreen._receiptprinter._printjobs[_i]);
_tprnjobzreport.Success = anywheresoftware.b4a.keywords.Common.True;
 };
if (posscreen._receiptprinter._printjobs[_i] instanceof printer._tprnjobcashmovement) {
_tprnjobcashmovement = new printer._tprnjobcashmovement();
_tprnjobcashmovement = (printer._tprnjobcashmovement)(posscreen._receiptprinter._printjobs[_i]);
_tprnjobcashmovement.Success = anywheresoftware.b4a.keywords.Common.True;
 };
if (posscreen._receiptprinter._printjobs[_i] instanceof printer._tprnjobnonfiscalopen) {
_tprnjobnonfiscalopen = new printer._tprnjobnonfiscalopen();
_tprnjobnonfiscalopen = (printer._tprnjobnonfiscalopen)(posscreen._receiptprinter._printjobs[_i]);
_tprnjobnonfiscalopen.Success = anywheresoftware.b4a.keywords.Common.True;
 };
if (posscreen._receiptprinter._printjobs[_i] instanceof printer._tprnjobnonfiscalprinttext) {
_tprnjobnonfiscalprinttext = new printer._tprnjobnonfiscalprinttext();
_tprnjobnonfiscalprinttext = (printer._tprnjobnonfiscalprinttext)(posscreen._receiptprinter._printjobs[_i]);
_tprnjobnonfiscalprinttext.Success = anywheresoftware.b4a.keywords.Common.True;
_writeline(_tprnjobnonfiscalprinttext.Text);
 };
if (posscreen._receiptprinter._printjobs[_i] instanceof printer._tprnjobnonfiscalclose) {
_tprnjobnonfiscalclose = new printer._tprnjobnonfiscalclose();
_tprnjobnonfiscalclose = (printer._tprnjobnonfiscalclose)(posscreen._receiptprinter._printjobs[_i]);
_tprnjobnonfiscalclose.Success = anywheresoftware.b4a.keywords.Common.True;
// Ends a non-fiscal slip the same way as a fiscal close: cut string, then a connect that sends the
// buffer.
_writeraw(_getcutcommand());
_connectsocket();
 };
 // Separator line before the first payment entry
if (anywheresoftware.b4a.keywords.Common.Not(posscreen._receiptprinter._printjobs[_i] instanceof printer._tprnjobfiscalpayment)==true) { 
// For jobs [item, payment, payment, close] this writes a separator after the item at index 0, and
// the next check writes one after the payment at index 2.
if (posscreen._receiptprinter._printjobs[(int) (_i+1)] instanceof printer._tprnjobfiscalpayment) { 
_writeline(main._utils._padleft("-----------------------",(int) (posscreen._receiptprinter._printers[posscreen._receiptprinter._battprinter].NonFiscalChars)));
 };
 };
 // Separator line after the last payment entry
if (posscreen._receiptprinter._printjobs[_i] instanceof printer._tprnjobfiscalpayment) { 
if (anywheresoftware.b4a.keywords.Common.Not(posscreen._receiptprinter._printjobs[(int) (_i+1)] instanceof printer._tprnjobfiscalpayment)) { 
_writeline(main._utils._padleft("-----------------------",(int) (posscreen._receiptprinter._printers[posscreen._receiptprinter._battprinter].NonFiscalChars)));
 };
 }}
}
;
// Zeroing the count empties the queue for the next receipt; the job objects stay in the array with
// Success set.
posscreen._receiptprinter._jobcount = (int) (0);
return "";
}
/**
 * Must run before _dojob or _connectsocket, since they use host, port and charset from here.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,String _phost,int _pport,String _pcharset,String _pprefix) throws Exception{
innerInitialize(_ba);
_host = _phost;
_port = _pport;
_charset = _pcharset;
_prefix = _pprefix;
return "";
}
public String  _mysocket_connected(boolean _connected) throws Exception{
// On failure the exception text is shown and _buffer is left as it was, so its text is still there
// when the next connect succeeds.
if (_connected==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.Msgbox(anywheresoftware.b4a.keywords.Common.LastException(getActivityBA()).getMessage(),(main._localizer._translate("msgErrorConnectingPrinter")),getActivityBA());
 }else {
// The writer encodes text with the charset given to _initialize.
_writer.Initialize2(_socket.getOutputStream(),_charset);
// The prefix is added once per connection, ahead of everything buffered since the last send.
_buffer = _prefix+_buffer;
 // Send the buffered data in chunks of at most 1024 characters
while (_buffer.length()>0) {
String _sdata;
// A 2500-character buffer goes out as writes of 1024, 1024 and 452 characters, and the loop ends
// with _buffer empty.
if (_buffer.length()>1024) { 
_sdata = _buffer.substring((int) (0),(int) (1024));
_buffer = _buffer.substring((int) (1024));
 }else {
_sdata = _buffer;
_buffer = "";
 };
_writer.Write(_sdata);
 }
;
// Flush comes before closing the writer and the socket so no buffered text is lost.
_writer.Flush();
_writer.Close();
_socket.Close();
 };
return "";
}
public String  _connectsocket() throws Exception{
// The "MySocket" prefix routes the connect result to _mysocket_connected.
_socket.Initialize("MySocket");
// Returns at once; the connect result arrives later as an event, not here.
_socket.Connect(ba,_host,_port,(long) (0));
return "";
}
public String  _writeline(String _pdata) throws Exception{
// An empty string adds nothing, not even the CR LF pair, so blank lines never reach the buffer.
if (_pdata.length()>0) { 
_buffer = _buffer+_pdata+anywheresoftware.b4a.keywords.Common.Chr((int) (13))+anywheresoftware.b4a.keywords.Common.Chr((int) (10));
 };
return "";
}
public String  _writeraw(String _pdata) throws Exception{
// Appends with no line ending; an empty string is ignored.
if (_pdata.length()>0) { 
_buffer = _buffer+_pdata;
 };
return "";
}
public String  _getcutcommand() throws Exception{
// Built from character codes and written through _writeraw, so it is sent without a trailing line
// ending.
return BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (27)))+"d"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (2)));
}
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.fastSubCompare(method, "DOJOB") ? _dojob() : BA.SubDelegator.SubNotFound;
}
public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.SocketWrapper _socket = null;
public anywheresoftware.b4a.objects.streams.File.TextWriterWrapper _writer = null;
public String _charset = "";
public String _prefix = "";
public String _host = "";
public int _port = 0;
/**
 * Text waiting to be sent; grows with each _writeline and _writeraw and is emptied only by a
 * successful connection.
 */
public String _buffer = "";
public httputils2service _httputils2service = null;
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
}

package valnovio.FastPOS;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.Button;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.objects.ButtonWrapper;

import ice.zxing.b4aZXingLib;

public class posscreen extends Activity implements B4AActivity{
	public static posscreen mostCurrent;
    public static int _payment_type_cash = 0;
    public static int _payment_type_bank = 0;
    public static int _payment_type_card = 0;
    public static int _payment_type_voucher = 0;
    public static printer _receiptprinter = null;
    public static double _ordertotal = 0.0;
    public static double _displaytotal = 0.0;
    public static String  _bsubgroups_click() throws Exception{
ButtonWrapper _b = null;
_b = new ButtonWrapper();
_b.setObject((Button)(Common.Sender(mostCurrent.activityBA)));
_showgroup(BA.ObjectToString(_b.getTag()),anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static String  _bsave_click() throws Exception{
ButtonWrapper _b = null;
int _i = 0;
_b = new ButtonWrapper();
_b.setObject((Button)(Common.Sender(mostCurrent.activityBA)));
// No payment entered: the whole order is booked as paid in cash.
if (mostCurrent._sales._paymentamounts[_payment_type_cash]+mostCurrent._sales._paymentamounts[_payment_type_bank]+mostCurrent._sales._paymentamounts[_payment_type_card]+mostCurrent._sales._paymentamounts[_payment_type_voucher]==0) { 
{
final int step8 = 1;
final int limit8 = mostCurrent._sales._getitemcount(mostCurrent.activityBA);
_i = (int) (1) ;
for (;_i <= limit8 ;_i = _i + step8 ) {
mostCurrent._sales._paymentamounts[_payment_type_cash] = mostCurrent._sales._paymentamounts[_payment_type_cash]+mostCurrent._sales._items[_i].Price*mostCurrent._sales._items[_i].Qtty;
 }
};
 };
mostCurrent._changelabel.setText(mostCurrent._main._utils._format("%s: %s",new Object[]{mostCurrent._main._translator._translate("msgChange"),mostCurrent._main._utils._formatnumber(_getcurrencyname(),mostCurrent._sales._getchange(mostCurrent.activityBA))}));
switch (BA.switchObjectToInt(mostCurrent._main._config._getconnectiontype(),mostCurrent._main._config._ct_demo,mostCurrent._main._config._ct_sql,mostCurrent._main._config._ct_ftp,mostCurrent._main._config._ct_1c,mostCurrent._main._config._ct_samba)) {
case 0: {
 break; }
case 1: {
mostCurrent._sqlexchange._reconnect();
 break; }
case 2: {
mostCurrent._fileexchange._sendfiles();
 break; }
case 3: {
mostCurrent._fileexchange._sendfiles();
 break; }
case 4: {
mostCurrent._fileexchange._sendfiles();
 break; }
}
;
if (mostCurrent._sales._getitemcount(mostCurrent.activityBA)>0) { 
_receiptprinter._addfiscalopenjob(mostCurrent._sales._fiscalreceiptnumber);
{
final int step17 = 1;
final int limit17 = mostCurrent._sales._getitemcount(mostCurrent.activityBA);
_i = (int) (1) ;
for (;_i <= limit17 ;_i = _i + step17 ) {
_receiptprinter._addfiscalitemjob(mostCurrent._sales._items[_i].ItemName,mostCurrent._sales._items[_i].Price,mostCurrent._sales._items[_i].Qtty,"");
 }
};
_receiptprinter._addfiscaltotaljob(mostCurrent._sales._getgrandtotal(mostCurrent.activityBA));
{
final int step20 = -1;
final int limit20 = (int) (1);
_i = (int) (4) ;
for (;_i >= limit20 ;_i = _i + step20 ) {
if (mostCurrent._sales._paymentamounts[_i]>0) { 
_receiptprinter._addfiscalpaymentjob(mostCurrent._sales._paymentamounts[_i],_i);
 };
 }
};
_receiptprinter._addfiscalchangejob(mostCurrent._sales._getchange(mostCurrent.activityBA),_payment_type_cash);
_receiptprinter._addfiscalclosejob();
 };
_clearorder(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._pages.GotoPage((int) (0),anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static String  _bscanbarcode_click() throws Exception{
mostCurrent._barcodeinput.setText("");
b4aZXingLib.useFrontCam = anywheresoftware.b4a.keywords.Common.False;
mostCurrent._scanner.BeginScan(mostCurrent.activityBA,"BarcodeScanned");
return "";
}
public static String  _bsearch_click() throws Exception{
String _dc = "";
_dc = mostCurrent._barcodeinput.getText();
_dc = mostCurrent._main._utils._keepdigits(_dc);
if (_dc.length()>0) { 
if (_dc.length()>3 && _dc.substring((int) (0),(int) (3)).equals("969") && _isdiscountcode(_dc)) { 
mostCurrent._barcodeinput.setText("");
 }else if(_dc.length()>7 && _dc.substring((int) (0),(int) (1)).equals("2") && _isweightcode(_dc)) { 
mostCurrent._barcodeinput.setText("");
 }else if (_isitemcode(_dc)) { 
mostCurrent._barcodeinput.setText("");
 };
 };
return "";
}
public static String  _bselitemqtty_click() throws Exception{
mostCurrent._quantityinput.RequestFocus();
return "";
}
public static String  _bservice_click() throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._servicescreen.getObject()));
return "";
}
public static String  _buttonstatustimer_tick() throws Exception{
boolean _online = false;
boolean _printerolline = false;
// Offline only when there is no Wi-Fi address and the connection needs SQL.
if (!mostCurrent._main._utils._getwifiip().equals("") || mostCurrent._main._config._getconnectiontype()!=mostCurrent._main._config._ct_sql) { 
_online = anywheresoftware.b4a.keywords.Common.True;
 }else {
_online = anywheresoftware.b4a.keywords.Common.False;
 };
_printerolline = anywheresoftware.b4a.keywords.Common.False;
if (_receiptprinter._jobcount>0) { 
_printerolline = anywheresoftware.b4a.keywords.Common.True;};
if (mostCurrent._sqlexchange._offline) { 
_online = anywheresoftware.b4a.keywords.Common.False;};
if (_printerolline) { 
_online = anywheresoftware.b4a.keywords.Common.False;};
if (mostCurrent._savebutton.getEnabled()!=_online) { 
mostCurrent._savebutton.setEnabled(_online && _displaytotal>=_ordertotal);
mostCurrent._searchbutton.setEnabled(_online);
mostCurrent._scanbutton.setEnabled(_online);
mostCurrent._servicebutton.setEnabled(_online);
mostCurrent._printbutton.setEnabled(_online);
mostCurrent._cancelbutton.setEnabled(_online);
mostCurrent._paybutton.setEnabled(_online && _displaytotal>=_ordertotal);
 };
return "";
}
public static String  _updatetotals() throws Exception{
int _i = 0;
double _total = 0;
double _qtt = 0;
{
final int step3 = 1;
final int limit3 = mostCurrent._sales._getitemcount(mostCurrent.activityBA);
_i = (int) (1) ;
for (;_i <= limit3 ;_i = _i + step3 ) {
_total = _total+mostCurrent._sales._items[_i].Price*mostCurrent._sales._items[_i].Qtty;
_qtt = _qtt+mostCurrent._sales._items[_i].Qtty;
 }
};
_ordertotal = _total;
_displaytotal = _total;
mostCurrent._totallabel.setText(mostCurrent._main._translator._translate("lblTotal")+" "+anywheresoftware.b4a.keywords.Common.NumberFormat2(_total,(int) (1),_getdecimaldigits(),_getdecimaldigits(),anywheresoftware.b4a.keywords.Common.False)+"    ");
if (mostCurrent._itemslabel.IsInitialized()) { 
mostCurrent._itemslabel.setText(mostCurrent._main._translator._translate("lblItems")+": "+BA.NumberToString(mostCurrent._sales._getitemcount(mostCurrent.activityBA))+", "+mostCurrent._main._translator._translate("lblTotalQtty")+": "+BA.NumberToString(_qtt));
 };
return "";
}
public static boolean  _confirmaction(String _action) throws Exception{
String _text = "";
int _a = 0;
_text = mostCurrent._main._translator._translate("msgNeedConfirm")+_action+".";
_a = anywheresoftware.b4a.keywords.Common.Msgbox2(_text,mostCurrent._main._translator._translate("msgAttention"),mostCurrent._main._translator._translate("msgConfirm"),"",mostCurrent._main._translator._translate("msgCancel"),(Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA);
return _a==DialogResponse.POSITIVE;
}
public static String  _formatvalue(double _value,String _c,double _qtty) throws Exception{
return _formatvaluewithsize(_value,_c,_qtty,(int) (0));
}
public static String  _formatvalueforsize(double _value,String _c,double _qtty) throws Exception{
int _fontsize = 0;
_fontsize = (int) (0);
switch (BA.switchObjectToInt(mostCurrent._main._config._getitemsize(),mostCurrent._main._config._ss_small,mostCurrent._main._config._ss_medium,mostCurrent._main._config._ss_big)) {
case 0: {
_fontsize = mostCurrent._main._config._getfontsize(mostCurrent._main._config._tl_itemview,(int) (22));
 break; }
case 1: {
_fontsize = mostCurrent._main._config._getfontsize(mostCurrent._main._config._tl_itemview,(int) (32));
 break; }
case 2: {
_fontsize = mostCurrent._main._config._getfontsize(mostCurrent._main._config._tl_itemview,(int) (37));
 break; }
}
;
return _formatvaluewithsize(_value,_c,_qtty,_fontsize);
}
}

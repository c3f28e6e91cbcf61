package valnovio.FastPOS;

import android.app.Activity;
import android.widget.Button;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class posscreen extends Activity implements B4AActivity{
	public static posscreen mostCurrent;
	public static BA processBA;
public static int _payment_type_cash = 0;
public static int _payment_type_bank = 0;
public static int _payment_type_card = 0;
public static int _payment_type_voucher = 0;
public static printer receiptPrinter = null;
public static int selectedIndex = 0;
public static double amountPaid = 0.0;
public static double displayTotal = 0.0;
public static String  _bpayment_click() throws Exception{
anywheresoftware.b4a.objects.ButtonWrapper b = new anywheresoftware.b4a.objects.ButtonWrapper();
b.setObject((Button)(Common.Sender(mostCurrent.activityBA)));
double carray = 0;
 try {
// Text that does not parse leaves carray at 0 and only records the exception, so the chosen slot
// is cleared.
carray = (double)(Double.parseDouble(mostCurrent._tvpayment.getText()));
 } catch (Exception e6) {
processBA.setLastException(e6); };
double sum = 0;
// This total still holds the old value of the slot about to be overwritten.
sum = sales._paymentamounts[_payment_type_cash]+sales._paymentamounts[_payment_type_bank]+sales._paymentamounts[_payment_type_card]+sales._paymentamounts[_payment_type_voucher];
 // an empty entry takes the amount still to be paid
if ((mostCurrent._tvpayment.getText().equals("") && amountPaid>=sum)) { 
carray = amountPaid-sum;
 };
mostCurrent._tvpayment.setText("");
String s = "";
switch (BA.switchObjectToInt(true,b.equals(mostCurrent._bpayment1),b.equals(mostCurrent._bpayment2),b.equals(mostCurrent._bpayment3),b.equals(mostCurrent._bpayment4))) {
case 0: {
// The entry replaces the slot's amount; it does not add to it.
sales._paymentamounts[_payment_type_cash] = carray;
s = main._localizer.GetString("btnPaymentCash");
 break; }
case 1: {
sales._paymentamounts[_payment_type_bank] = carray;
s = main._localizer.GetString("btnPaymentBank");
 break; }
case 2: {
sales._paymentamounts[_payment_type_card] = carray;
s = main._localizer.GetString("btnPaymentCard");
 break; }
case 3: {
sales._paymentamounts[_payment_type_voucher] = carray;
s = main._localizer.GetString("btnPaymentVoucher");
 break; }
}
;
// With grouping off, the formatted text parses back as a double. Only the button text and tag use
// this rounded value; the slot keeps the unrounded amount.
carray = (double)(Double.parseDouble(Common.NumberFormat2(carray,(int) (1),_getdecimalplaces(),_getdecimalplaces(),anywheresoftware.b4a.keywords.Common.False)));
// Kept so the display total can be restored if the entry is rejected.
double previousSum = sum;
sum = sales._paymentamounts[_payment_type_cash]+sales._paymentamounts[_payment_type_bank]+sales._paymentamounts[_payment_type_card]+sales._paymentamounts[_payment_type_voucher];
displayTotal = sum;
if (sum>=amountPaid) { 
 // a paid sum far above the amount due needs confirmation
if ((sum)>(amountPaid*5)) { 
if (anywheresoftware.b4a.keywords.Common.Msgbox2(main._localizer.GetString("msgSaleSumWarning"),main._localizer.GetString("msgSales"),main._localizer.GetString("msgAnswerYes"),main._localizer.GetString("msgAnswerNo"),"",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA)==anywheresoftware.b4a.keywords.constants.DialogResponse.CANCEL) { 
if (true) return "";
 };
 };
if (sum>amountPaid) { 
 // change can only be returned out of the cash payment
if ((sum-amountPaid)>sales._paymentamounts[_payment_type_cash]) { 
displayTotal = previousSum;
anywheresoftware.b4a.keywords.Common.Msgbox(main._localizer.GetString("msgSaleCashlessOverflow"),main._localizer.GetString("msgSales"),mostCurrent.activityBA);
// The slot just entered is set to 0, not back to its earlier value.
switch (BA.switchObjectToInt(true,b.equals(mostCurrent._bpayment1),b.equals(mostCurrent._bpayment2),b.equals(mostCurrent._bpayment3),b.equals(mostCurrent._bpayment4))) {
case 0: {
sales._paymentamounts[_payment_type_cash] = 0;
 break; }
case 1: {
sales._paymentamounts[_payment_type_bank] = 0;
 break; }
case 2: {
sales._paymentamounts[_payment_type_card] = 0;
 break; }
case 3: {
sales._paymentamounts[_payment_type_voucher] = 0;
 break; }
}
;
if (true) return "";
 };
 };
// The payments cover amountPaid, so the sale is saved straight away.
_bsave_click();
 }else {
// Chr(10) puts the payment name and the amount on separate lines.
b.setText(s+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)))+BA.NumberToString(carray));
b.setTag((Object)(carray));
mostCurrent._statuslabel.setText(main._utils._formatstring /*String*/ ("%s: %s",new Object[]{(Object)(main._localizer.GetString("msgPayDue")),(Object)(main._utils._formatnumber /*String*/ (_getcurrency(),amountPaid-sum))}));
// Save and pay stay disabled while part of amountPaid is still due.
mostCurrent._savebutton.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._paybutton.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
public static String  _bpaymentdue_click() throws Exception{
logger._writelogfile(mostCurrent.activityBA,"!");
return "";
}
public static String  _brefund_click() throws Exception{
 // refunds are only possible on a fiscal printer
if ((receiptPrinter.printerTypes[receiptPrinter.selectedPrinter].PrnDriver instanceof valnovio.FastPOS.printerfiscal)) { 
sales._refundmode = anywheresoftware.b4a.keywords.Common.True;
_bsave_click();
sales._refundmode = anywheresoftware.b4a.keywords.Common.False;
 };
return "";
}
public static String  _bremoveitem_click() throws Exception{
// Index 0 counts as no selection; it is set back to 0 after each removal.
if (selectedIndex>0) { 
mostCurrent._statuslabel.setText(main._localizer.GetString("msgItemDeleted")+": "+sales._items[selectedIndex].ItemName);
logger._logaction(mostCurrent.activityBA,mostCurrent._statuslabel.getText());
sales._removeitem(mostCurrent.activityBA,selectedIndex);
selectedIndex = (int) (0);
_refreshdisplay();
 };
return "";
}
public static String  _bremoveitem_longclick() throws Exception{
// Only a POSITIVE answer clears the sale and returns to the first page.
if (anywheresoftware.b4a.keywords.Common.Msgbox2(main._localizer.GetString("msgSalesConfirmClear"),main._localizer.GetString("msgSales"),main._localizer.GetString("msgAnswerYes"),main._localizer.GetString("msgAnswerNo"),"",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA)==anywheresoftware.b4a.keywords.constants.DialogResponse.POSITIVE) { 
_resetsale(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._pnlpagemain.GotoPage((int) (0),anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
}

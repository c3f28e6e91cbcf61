package valnovio.FastPOS;

import anywheresoftware.b4a.BA;

/**
 * Code module holding the current sale: its lines (1-based, slot 0 unused), the amounts paid per
 * payment type (posscreen._payment_type_*, slot 0 is scratch for the exporters) and the refund mode.
 */
public class sales {
public static _tsale[] _items = null;
public static int _itemcount = 0;
public static double[] _paymentamounts = null;
public static boolean _refundmode = false;
public static int _fo_firstsale = 0;
public static int _fo_nextsale = 0;
public static Object getObject() {
		throw new RuntimeException("Code module does not support this method.");
}
public static class _tsale{
public boolean IsInitialized;
public int ItemID;
public String ItemName;
public double Price;
public double Qtty;
public double Discount;
public void Initialize() {
IsInitialized = true;
ItemID = 0;
ItemName = "";
Price = 0;
Qtty = 0;
Discount = 0;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
public static String  _process_globals() throws Exception{
_items = new _tsale[(int) (1001)];
for (int i = 0;i < _items.length;i++) {
_items[i] = new _tsale();
_items[i].Initialize();
}
_paymentamounts = new double[(int) (5)];
_fo_firstsale = (int) (1);
_fo_nextsale = (int) (2);
_itemcount = 0;
_refundmode = false;
return "";
}
public static int  _getitemcount(BA _ba) throws Exception{
return _itemcount;
}
/**
 * Line index of the item, 0 when the sale has no line of it. _fo_firstsale finds its first line,
 * _fo_nextsale the line that the next quantity of it goes to, which is its last one.
 */
public static int  findSaleIndex(BA _ba,int _itemid,int _mode) throws Exception{
int _found = 0;
for (int _i = 1;_i <= _itemcount;_i++) {
if (_items[_i].ItemID==_itemid) { 
_found = _i;
if (_mode==_fo_firstsale) { 
return _found;};
 };
}
return _found;
}
/**
 * Appends the line and returns its index.
 */
public static int  addSale(BA _ba,_tsale _sale) throws Exception{
_itemcount = (int) (_itemcount+1);
_items[_itemcount] = _sale;
return _itemcount;
}
/**
 * Removes the line; the lines after it move up by one.
 */
public static String  _removeitem(BA _ba,int _index) throws Exception{
if (_index<1 || _index>_itemcount) { 
return "";};
for (int _i = _index;_i < _itemcount;_i++) {
_items[_i] = _items[_i+1];
}
_items[_itemcount] = new _tsale();
_items[_itemcount].Initialize();
_itemcount = (int) (_itemcount-1);
return "";
}
public static double  _getgrandtotal(BA _ba) throws Exception{
double _total = 0;
for (int _i = 1;_i <= _itemcount;_i++) {
_total = _total+_items[_i].Price*_items[_i].Qtty;
}
return _total;
}
/**
 * What the payments exceed the grand total by, 0 when they do not.
 */
public static double  _getchange(BA _ba) throws Exception{
double _paid = 0;
for (int _i = 1;_i < _paymentamounts.length;_i++) {
_paid = _paid+_paymentamounts[_i];
}
double _total = _getgrandtotal(_ba);
if (_paid>_total) { 
return _paid-_total;};
return 0;
}
/**
 * Empties the sale: no lines and no payments.
 */
public static String  _resetsale(BA _ba) throws Exception{
for (int _i = 1;_i <= _itemcount;_i++) {
_items[_i] = new _tsale();
_items[_i].Initialize();
}
_itemcount = 0;
for (int _i = 0;_i < _paymentamounts.length;_i++) {
_paymentamounts[_i] = 0;
}
return "";
}
}

package valnovio.FastPOS;

import android.app.Activity;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.BA;

public class posscreen extends Activity implements B4AActivity{
	public static posscreen mostCurrent;
    public static int _panel_groups = 0;
    public static int _panel_items = 0;
    public static int _panel_payment = 0;
    public static int _payment_type_cash = 0;
    public static int _payment_type_bank = 0;
    public static int _payment_type_card = 0;
    public static int _payment_type_voucher = 0;
    public static int _document_refund = 0;
    public static int _topmargin = 0;
    public static int _splitx = 0;
    public static int _bottomheightreserve = 0;

 // Builds the master panel for the given panel type (groups, items or payment) and tags it with its panel info.
 public static anywheresoftware.b4a.objects.PanelWrapper  _createpanel(int _panelname, String _caption) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _results = null;
valnovio.FastPOS.posscreen._tmasterpanelinfo _panelinfo = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _currentrow = null;
int _celwt = 0;
int _celht = 0;
int _gapx = 0;
int _gapy = 0;
int _row = 0;
int _col = 0;
int _panelx = 0;
int _panely = 0;
anywheresoftware.b4a.objects.ButtonWrapper _button = null;
anywheresoftware.b4a.objects.PanelWrapper _splitterp = null;
int _subgroupx = 0;
int _subgroupy = 0;
int _subgroupscount = 0;
int _row_index = 0;
int _lastrow = 0;
_results = new anywheresoftware.b4a.objects.PanelWrapper();
_panelinfo = new valnovio.FastPOS.posscreen._tmasterpanelinfo();
_currentrow = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_panelinfo.Initialize();
_panelinfo.LayoutLoaded = false;
_panelinfo.PanelType = _panelname;
_results.Initialize(mostCurrent.activityBA,"");
mostCurrent._main._config._applyskin(_results.getObject(),mostCurrent._main._config._skin_masterpanel);
// switchObjectToInt returns the position of the first constant equal to _panelname. The panel
// constants are declared as 0, so they must be given distinct values before this runs, or every
// call lands in the groups case. A value matching none of them returns an empty skinned panel.
switch (BA.switchObjectToInt(_panelname,_panel_groups,_panel_items,_panel_payment)) {
case 0: {
// Cell width is one fifth of the screen width left after _topmargin and 5dip. For example, 1000px
// less 40 less 10 (5dip at density 2) is 950, giving 190px per cell: four columns for buttons and
// one for the side column.
_celwt = (int) ((anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-_topmargin-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)))/(double)5);
// Cell height is one fifth of the activity height less _splitx and the bottom reserve. For
// example, 800 - 100 - 100 = 600 gives 120px, so the activity must already be laid out; a height
// of 0 gives zero or negative cells.
_celht = (int) ((mostCurrent._activity.getHeight()-_splitx-_bottomheightreserve)/(double)5);
_gapx = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1));
_gapy = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5));
_currentrow.setObject(mostCurrent._db._db.ExecQuery(("SELECT Code, Name FROM ItemGroups WHERE (LENGTH(Code) = 3) AND (ID > 1)")));
// Group buttons fill a grid four columns wide, at most 20 of them.
_lastrow = (int) (_currentrow.getRowCount()-1);
// At most 20 buttons (4 columns by 5 rows). An empty result sets _lastrow to -1 and skips the
// loop. Indexes reach 19, so _groupbuttons needs at least 20 slots.
for (_row_index = 0; _row_index <= _lastrow && _row_index < 20; _row_index++) {
_currentrow.setPosition(_row_index);
_col = _row_index % 4;
// Index 7 gives column 3, row 1; the division truncates toward zero.
_row = (int) (_row_index / 4.0);
_panelx = (int) ((_col*(_celwt))+(_gapx));
_panely = (int) ((_row*(_celht))+(_gapy));
_button = new anywheresoftware.b4a.objects.ButtonWrapper();
_button.Initialize(mostCurrent.activityBA,"bItemGroups");
_button.setTextSize(mostCurrent._main._config._getfontsize(mostCurrent._main._config._fs_small));
_button.setText(_currentrow.GetString("Name"));
_button.setTag(_currentrow.GetString("Code"));
mostCurrent._main._config._applyskin(_button.getObject(),mostCurrent._main._config._skin_groups);
_results.AddView((android.view.View)(_button.getObject()),_panelx,_panely,_celwt-mostCurrent._main._config._getbuttonmargin(),_celht-mostCurrent._main._config._getbuttonmargin());
mostCurrent._groupbuttons[_row_index] = _button;
 }
// The cursor is closed before the same wrapper is pointed at the subgroup query.
_currentrow.Close();
_splitterp = new anywheresoftware.b4a.objects.PanelWrapper();
_splitterp.Initialize(mostCurrent.activityBA,"");
mostCurrent._main._config._applyskin(_splitterp.getObject(),mostCurrent._main._config._skin_splitterlines);
// The vertical splitter runs past all five rows plus the top gap.
_results.AddView((android.view.View)(_splitterp.getObject()),(int) (_celwt*4+_gapx),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2)),(int) (_celht*5+_gapy));
// The side column starts 5dip right of the splitter line drawn after the fourth column.
_subgroupx = (int) (_gapx+(4*_celwt)+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)));
_subgroupy = (int) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)));
_subgroupscount = (int) (5);
// Unlike the group query, this one also matches codes longer than three characters. Only the first
// five rows get buttons, one per row of the side column.
_currentrow.setObject(mostCurrent._db._db.ExecQuery(("SELECT Code, Name FROM ItemGroups WHERE (LENGTH(Code) >= 3) AND (ID > 1)")));
_lastrow = (int) (_currentrow.getRowCount()-1);
// Indexes reach 4, so _subgroupbuttons needs at least 5 slots.
for (_row_index = 0; _row_index <= _lastrow && _row_index < _subgroupscount; _row_index++) {
_currentrow.setPosition(_row_index);
_button = new anywheresoftware.b4a.objects.ButtonWrapper();
_button.Initialize(mostCurrent.activityBA,"bSubGroups");
_button.setTextSize(mostCurrent._main._config._getfontsize(mostCurrent._main._config._fs_small));
_button.setText(_currentrow.GetString("Name"));
_button.setTag(_currentrow.GetString("Code"));
_button.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._main._config._applyskin(_button.getObject(),mostCurrent._main._config._skin_subgroups);
_results.AddView((android.view.View)(_button.getObject()),_subgroupx,(int) (_row_index*_celht+_subgroupy),_celwt-mostCurrent._main._config._getbuttonmargin(),_celht-mostCurrent._main._config._getbuttonmargin());
mostCurrent._subgroupbuttons[_row_index] = _button;
}
break; }
case 1: {
_celwt = (int) ((anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-_topmargin-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)))/(double)5);
_celht = (int) ((mostCurrent._activity.getHeight()-_splitx-_bottomheightreserve)/(double)5);
_gapx = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1));
_gapy = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5));
_currentrow.setObject(mostCurrent._db._db.ExecQuery(("SELECT ID, Name FROM Items WHERE (ID > 1) ORDER BY Code")));
// Item buttons fill a grid four columns wide, at most 20 of them.
_lastrow = (int) (_currentrow.getRowCount()-1);
for (_row_index = 0; _row_index <= _lastrow && _row_index < 20; _row_index++) {
_currentrow.setPosition(_row_index);
_col = _row_index % 4;
_row = (int) (_row_index / 4.0);
_panelx = (int) ((_col*(_celwt))+(_gapx));
_panely = (int) ((_row*(_celht))+(_gapy));
_button = new anywheresoftware.b4a.objects.ButtonWrapper();
_button.Initialize(mostCurrent.activityBA,"bItems");
_button.setTextSize(mostCurrent._main._config._getfontsize(mostCurrent._main._config._fs_small));
_button.setText(_currentrow.GetString("Name"));
// Item buttons carry the item ID as their tag, while group buttons carry the group Code.
_button.setTag(_currentrow.GetString("ID"));
mostCurrent._main._config._applyskin(_button.getObject(),mostCurrent._main._config._skin_groups);
_results.AddView((android.view.View)(_button.getObject()),_panelx,_panely,_celwt-mostCurrent._main._config._getbuttonmargin(),_celht-mostCurrent._main._config._getbuttonmargin());
mostCurrent._itembuttons[_row_index] = _button;
 }
_currentrow.Close();
_splitterp = new anywheresoftware.b4a.objects.PanelWrapper();
_splitterp.Initialize(mostCurrent.activityBA,"");
mostCurrent._main._config._applyskin(_splitterp.getObject(),mostCurrent._main._config._skin_splitterlines);
_results.AddView((android.view.View)(_splitterp.getObject()),(int) (_celwt*4+_gapx),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2)),(int) (_celht*5+_gapy));
_subgroupx = (int) (_gapx+(4*_celwt)+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)));
_subgroupy = (int) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)));
// The four item action buttons fill rows 0 to 3 of the side column, in this order.
mostCurrent._btnincitemqtty.Initialize(mostCurrent.activityBA,"bIncItemQtty");
mostCurrent._btnincitemqtty.setTextSize(mostCurrent._main._config._getfontsize(mostCurrent._main._config._fs_action));
mostCurrent._btnincitemqtty.setText(mostCurrent._main._localizer._translate("btnIncItemQtty"));
mostCurrent._main._config._applyskin(mostCurrent._btnincitemqtty.getObject(),mostCurrent._main._config._skin_action);
_results.AddView((android.view.View)(mostCurrent._btnincitemqtty.getObject()),_subgroupx,(int) (0*_celht+_subgroupy),_celwt-mostCurrent._main._config._getbuttonmargin(),_celht-mostCurrent._main._config._getbuttonmargin());
mostCurrent._btnselitemqtty.Initialize(mostCurrent.activityBA,"bSelItemQtty");
mostCurrent._btnselitemqtty.setTextSize(mostCurrent._main._config._getfontsize(mostCurrent._main._config._fs_action));
mostCurrent._btnselitemqtty.setText(mostCurrent._main._localizer._translate("btnSelItemQtty"));
mostCurrent._main._config._applyskin(mostCurrent._btnselitemqtty.getObject(),mostCurrent._main._config._skin_action);
_results.AddView((android.view.View)(mostCurrent._btnselitemqtty.getObject()),_subgroupx,(int) (1*_celht+_subgroupy),_celwt-mostCurrent._main._config._getbuttonmargin(),_celht-mostCurrent._main._config._getbuttonmargin());
mostCurrent._btndecitemqtty.Initialize(mostCurrent.activityBA,"bDecItemQtty");
mostCurrent._btndecitemqtty.setTextSize(mostCurrent._main._config._getfontsize(mostCurrent._main._config._fs_action));
mostCurrent._btndecitemqtty.setText(mostCurrent._main._localizer._translate("btnDecItemQtty"));
mostCurrent._main._config._applyskin(mostCurrent._btndecitemqtty.getObject(),mostCurrent._main._config._skin_action);
_results.AddView((android.view.View)(mostCurrent._btndecitemqtty.getObject()),_subgroupx,(int) (2*_celht+_subgroupy),_celwt-mostCurrent._main._config._getbuttonmargin(),_celht-mostCurrent._main._config._getbuttonmargin());
mostCurrent._btnremoveitem.Initialize(mostCurrent.activityBA,"bRemoveItem");
mostCurrent._btnremoveitem.setTextSize(mostCurrent._main._config._getfontsize(mostCurrent._main._config._fs_action));
mostCurrent._btnremoveitem.setText(mostCurrent._main._localizer._translate("btnRemoveItem"));
mostCurrent._main._config._applyskin(mostCurrent._btnremoveitem.getObject(),mostCurrent._main._config._skin_action);
_results.AddView((android.view.View)(mostCurrent._btnremoveitem.getObject()),_subgroupx,(int) (3*_celht+_subgroupy),_celwt-mostCurrent._main._config._getbuttonmargin(),_celht-mostCurrent._main._config._getbuttonmargin());
_additemactions();
break; }
case 2: {
_celwt = (int) ((anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-_topmargin-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)))/(double)5);
_celht = (int) ((mostCurrent._activity.getHeight()-_splitx-_bottomheightreserve)/(double)5);
_gapx = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1));
_gapy = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5));
mostCurrent._headerlabel.Initialize(mostCurrent.activityBA,"");
mostCurrent._headerlabel.setText("");
mostCurrent._headerlabel.setTextSize(mostCurrent._main._config._getfontsize(mostCurrent._main._config._fs_small));
mostCurrent._main._config._applyskin(mostCurrent._headerlabel.getObject(),mostCurrent._main._config._skin_headers);
mostCurrent._headerlabel.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
_results.AddView((android.view.View)(mostCurrent._headerlabel.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2)),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (1),mostCurrent.activityBA),(int) (_celwt*4-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4))),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (6),mostCurrent.activityBA));
_splitterp = new anywheresoftware.b4a.objects.PanelWrapper();
_splitterp.Initialize(mostCurrent.activityBA,"");
mostCurrent._main._config._applyskin(_splitterp.getObject(),mostCurrent._main._config._skin_splitterlines);
_results.AddView((android.view.View)(_splitterp.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2)),(int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (7),mostCurrent.activityBA)+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2))),(int) (_celwt*4-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2)));
// The split layout fills the area under the header (1%y to 7%y) and its 2dip line, starting at 8%y
// plus the top gap. Its height is the same usable height as the cells, less that 8%y and 4dip.
mostCurrent._splitlayout._initialize(mostCurrent.activityBA,_results,mostCurrent._splitsettings,_gapx,_gapy+anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA),(int) (_celwt*4),(int) (mostCurrent._activity.getHeight()-_splitx-_bottomheightreserve-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4))-anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA)));
_splitterp = new anywheresoftware.b4a.objects.PanelWrapper();
_splitterp.Initialize(mostCurrent.activityBA,"");
mostCurrent._main._config._applyskin(_splitterp.getObject(),mostCurrent._main._config._skin_splitterlines);
_results.AddView((android.view.View)(_splitterp.getObject()),(int) (_celwt*4+_gapx),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2)),(int) (_celht*5+_gapy));
_subgroupx = (int) (_gapx+(4*_celwt)+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)));
_subgroupy = (int) (anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)));
// Each payment button sits in the row given by its payment type.
mostCurrent._paymentcashbutton.Initialize(mostCurrent.activityBA,"bPayment");
mostCurrent._paymentcashbutton.setTextSize(mostCurrent._main._config._getfontsize(mostCurrent._main._config._fs_action));
mostCurrent._paymentcashbutton.setText(mostCurrent._main._localizer._translate("btnPaymentCash"));
// All payment buttons raise the same bPayment event and carry the same tag of 0.
mostCurrent._paymentcashbutton.setTag((Object)(0));
mostCurrent._main._config._applyskin(mostCurrent._paymentcashbutton.getObject(),mostCurrent._main._config._skin_action);
// The row is the payment type minus one, so type values must start at 1. Type 1 puts the button in
// the top row, and 0 would place it one row above the panel's top edge.
_results.AddView((android.view.View)(mostCurrent._paymentcashbutton.getObject()),_subgroupx,(int) ((_payment_type_cash-1)*_celht+_subgroupy),_celwt-mostCurrent._main._config._getbuttonmargin(),_celht-mostCurrent._main._config._getbuttonmargin());
mostCurrent._paymentbankbutton.Initialize(mostCurrent.activityBA,"bPayment");
mostCurrent._paymentbankbutton.setTextSize(mostCurrent._main._config._getfontsize(mostCurrent._main._config._fs_action));
mostCurrent._paymentbankbutton.setText(mostCurrent._main._localizer._translate("btnPaymentBank"));
mostCurrent._paymentbankbutton.setTag((Object)(0));
mostCurrent._main._config._applyskin(mostCurrent._paymentbankbutton.getObject(),mostCurrent._main._config._skin_action);
_results.AddView((android.view.View)(mostCurrent._paymentbankbutton.getObject()),_subgroupx,(int) ((_payment_type_bank-1)*_celht+_subgroupy),_celwt-mostCurrent._main._config._getbuttonmargin(),_celht-mostCurrent._main._config._getbuttonmargin());
mostCurrent._paymentcardbutton.Initialize(mostCurrent.activityBA,"bPayment");
mostCurrent._paymentcardbutton.setTextSize(mostCurrent._main._config._getfontsize(mostCurrent._main._config._fs_action));
mostCurrent._paymentcardbutton.setText(mostCurrent._main._localizer._translate("btnPaymentCard"));
mostCurrent._paymentcardbutton.setTag((Object)(0));
mostCurrent._main._config._applyskin(mostCurrent._paymentcardbutton.getObject(),mostCurrent._main._config._skin_action);
_results.AddView((android.view.View)(mostCurrent._paymentcardbutton.getObject()),_subgroupx,(int) ((_payment_type_card-1)*_celht+_subgroupy),_celwt-mostCurrent._main._config._getbuttonmargin(),_celht-mostCurrent._main._config._getbuttonmargin());
mostCurrent._paymentvoucherbutton.Initialize(mostCurrent.activityBA,"bPayment");
mostCurrent._paymentvoucherbutton.setTextSize(mostCurrent._main._config._getfontsize(mostCurrent._main._config._fs_action));
mostCurrent._paymentvoucherbutton.setText(mostCurrent._main._localizer._translate("btnPaymentVoucher"));
mostCurrent._paymentvoucherbutton.setTag((Object)(0));
mostCurrent._main._config._applyskin(mostCurrent._paymentvoucherbutton.getObject(),mostCurrent._main._config._skin_action);
_results.AddView((android.view.View)(mostCurrent._paymentvoucherbutton.getObject()),_subgroupx,(int) ((_payment_type_voucher-1)*_celht+_subgroupy),_celwt-mostCurrent._main._config._getbuttonmargin(),_celht-mostCurrent._main._config._getbuttonmargin());
// The payment-due button is prepared hidden and not added to the panel here.
mostCurrent._paymentduebutton.Initialize(mostCurrent.activityBA,"bPaymentDue");
mostCurrent._paymentduebutton.setTextSize(mostCurrent._main._config._getfontsize(mostCurrent._main._config._fs_action));
mostCurrent._paymentduebutton.setText(mostCurrent._main._localizer._translate("btnPaymentDue"));
mostCurrent._paymentduebutton.setTag((Object)(0));
// The due button is skinned but never added to this panel, so it has no place on screen until
// added elsewhere.
mostCurrent._paymentduebutton.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._main._config._applyskin(mostCurrent._paymentduebutton.getObject(),mostCurrent._main._config._skin_action);
mostCurrent._refundbutton.Initialize(mostCurrent.activityBA,"bRefund");
mostCurrent._refundbutton.setTextSize(mostCurrent._main._config._getfontsize(mostCurrent._main._config._fs_action));
mostCurrent._refundbutton.setText(mostCurrent._main._localizer._translate("btnRefund"));
mostCurrent._refundbutton.setTag((Object)(0));
mostCurrent._main._config._applyskin(mostCurrent._refundbutton.getObject(),mostCurrent._main._config._skin_action);
// Refund shares the side column with the payment buttons and uses the same minus-one row rule, so
// _document_refund must differ from every payment type or the buttons overlap.
_results.AddView((android.view.View)(mostCurrent._refundbutton.getObject()),_subgroupx,(int) ((_document_refund-1)*_celht+_subgroupy),_celwt-mostCurrent._main._config._getbuttonmargin(),_celht-mostCurrent._main._config._getbuttonmargin());
break; }
default:
break;
}
;
// The panel info goes on the returned panel's tag with LayoutLoaded false and PanelType set to the
// requested panel.
_results.setTag((Object)(_panelinfo));
return _results;
}
/**
 * Per-panel state, kept in the tag of each master panel built by _createpanel.
 */
public static class _tmasterpanelinfo{
public boolean IsInitialized;
public boolean LayoutLoaded;
public int PanelType;
public void Initialize() {
IsInitialized = true;
PanelType = 0;
LayoutLoaded = false;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
}

package valnovio.FastPOS;

import android.app.Activity;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.sql.SQL;

import de.amberhome.viewpager.AHPageContainer;
import de.amberhome.viewpager.AHViewPager;

import ice.zxing.b4aZXingLib;

public class posscreen extends Activity implements B4AActivity{
	public static posscreen mostCurrent;
	public static BA processBA;
	public static Timer itemListRefreshTimer = null;
	public static Timer searchFocusTimer = null;
	public static licenseclass license = null;
	public static int bottomHeightReserve = 0;
	public static int splitX = 0;
	public static int topMargin = 0;
	public static int savedPage = 0;
	public static int selectedItemIndex = 0;
	public static double lastQuantity = 0.0;
	public static double lastTotal = 0.0;
	public static int pendingAction = 0;
	// Number of decimal places used for amounts in the licensed country.
	public static int roundingDigits() throws Exception{
		// Unlisted or lowercase codes are handled: the code is uppercased first, and any country
		// not listed falls through to 2 digits. Keep this country list in step with amountFormat.
		switch (BA.switchObjectToInt(license.config.CountryISO.toUpperCase(),"US","RU","BG","RO","BY","KZ")) {
		case 0: 
			return 2;
		case 1: 
			return 0;
		case 2: 
			return 2;
		case 3: 
			return 2;
		case 4: 
			return 0;
		case 5: 
			return 0;
		}
		;
		return 2;
	}
	// Number format pattern used for amounts in the licensed country.
	public static String amountFormat() throws Exception{
		String _f = "";
		// Uses the same country list as roundingDigits, so the pattern shows as many decimals as
		// amounts are rounded to.
		switch (BA.switchObjectToInt(license.config.CountryISO.toUpperCase(),"US","RU","BG","RO","BY","KZ")) {
		case 0: 
			_f = "##0.00";
			break;
		case 1: 
			_f = "##0";
			break;
		case 2: 
			_f = "##0.00";
			break;
		case 3: 
			_f = "##0.00";
			break;
		case 4: 
			_f = "##0";
			break;
		case 5: 
			_f = "##0";
			break;
		default:
			_f = "##0.00";
		}
		;
		return _f;
	}
	public static String _eqtty_focuschanged(boolean HasFocus) throws Exception{
		if (HasFocus) {
			// While quantity has focus, the keyboard types into it. Otherwise the keyboard goes
			// back to the price field.
			mostCurrent.pager.GotoPage((int) (2),true);
			mostCurrent.paymentKeyboard.setDisplay(mostCurrent.quantityInput);
		} else {
			mostCurrent.paymentKeyboard.setDisplay(mostCurrent.priceInput);
		}
		return "";
	}
	public static String _esearch_enterpressed() throws Exception{
		_bsearch_click();
		if (Common.Not(searchFocusTimer.IsInitialized())) {
			// Initialized only once, with a 20 ms interval. Later presses just re-enable it.
			searchFocusTimer.Initialize(processBA,"SearchFieldFocusTimer",(long) (20));
		}
		searchFocusTimer.setEnabled(true);
		return "";
	}
	// Builds "qtty x name sum", padding or truncating the name to fit the given width.
	public static String padLine(double _qtty,String _name,double _price,int _max) throws Exception{
		String _qtty_str = "";
		String _line = "";
		String _sum_str = "";
		int _count = 0;
		int _len = 0;
		_qtty_str = "";
		_line = "";
		main main1 = mostCurrent.mainModule;
		_qtty_str = main.utils.formatValue("#.#####",_qtty);
		main main2 = mostCurrent.mainModule;
		_sum_str = main.utils.formatValue(amountFormat(),_price);
		// The 4 counts the " x " separator plus the space before the sum. For example, qtty "2"
		// and sum "10.50" give 10, so with max 32 the name column is 22 wide and the line is
		// exactly 32 characters.
		_len = (int) (_qtty_str.length()+_sum_str.length()+4);
		if (_len<_max) {
			_count = (int) (_max-_len);
		}
		else
		{
			// When quantity and sum already fill the width, the name keeps its full length and the
			// line runs past max.
			_count = (int) (_name.length());
		};
		main main3 = mostCurrent.mainModule;
		// The first pass only fills in the name width and precision. The doubled percent signs
		// come out single and form the pattern for the second pass.
		_line = main.utils.formatPattern("%%s x %%-%d.%ds %%s",new Object[]{_count,_count});
		main main4 = mostCurrent.mainModule;
		_line = main.utils.formatPattern(_line,new Object[]{_qtty_str,_name,_sum_str});
		return _line;
	}
	public static String _globals() throws Exception{
		mostCurrent.quantityInput = new EditTextWrapper();
		mostCurrent.priceInput = new EditTextWrapper();
		mostCurrent.payButton = new ButtonWrapper();
		mostCurrent.selectedItemLabel = new LabelWrapper();
		mostCurrent.partnerButton = new ButtonWrapper();
		mostCurrent.statusLabel = new LabelWrapper();
		mostCurrent.saveButton = new ButtonWrapper();
		mostCurrent.discountButton = new ButtonWrapper();
		mostCurrent.scanBarcodeButton = new ButtonWrapper();
		mostCurrent.clearButton = new ButtonWrapper();
		mostCurrent.pageContainer = new AHPageContainer();
		mostCurrent.pager = new AHViewPager();
		// Each slot is filled with its own wrapper, so no array entry is left null.
		mostCurrent.numberButtons = new ButtonWrapper[(int) (20)];
		{
			int d0 = mostCurrent.numberButtons.length;
			for (int i0 = 0;i0 < d0;i0++) {
				mostCurrent.numberButtons[i0] = new ButtonWrapper();
			}
		}
		;
		mostCurrent.categoryButtons = new ButtonWrapper[(int) (10)];
		{
			int d0 = mostCurrent.categoryButtons.length;
			for (int i0 = 0;i0 < d0;i0++) {
				mostCurrent.categoryButtons[i0] = new ButtonWrapper();
			}
		}
		;
		mostCurrent.productButtons = new ButtonWrapper[(int) (25)];
		{
			int d0 = mostCurrent.productButtons.length;
			for (int i0 = 0;i0 < d0;i0++) {
				mostCurrent.productButtons[i0] = new ButtonWrapper();
			}
		}
		;
		mostCurrent.itemsList = new customlistview();
		mostCurrent.searchButton = new ButtonWrapper();
		mostCurrent.cancelButton = new ButtonWrapper();
		mostCurrent.backButton = new ButtonWrapper();
		mostCurrent.nextButton = new ButtonWrapper();
		mostCurrent.barcodeScanner = new b4aZXingLib();
		mostCurrent.totalLabel = new LabelWrapper();
		mostCurrent.paymentKeyboard = new paymentkeyboard();
		mostCurrent.cashButton = new ButtonWrapper();
		mostCurrent.cardButton = new ButtonWrapper();
		mostCurrent.checkButton = new ButtonWrapper();
		mostCurrent.voucherButton = new ButtonWrapper();
		mostCurrent.holdButton = new ButtonWrapper();
		mostCurrent.cancelOrderButton = new ButtonWrapper();
		mostCurrent.sqlExchange = new sqlexchange();
		mostCurrent.fileExchange = new fileexchange();
		topMargin = (int) (0);
		splitX = (int) (0);
		bottomHeightReserve = (int) (0);
		savedPage = (int) (0);
		selectedItemIndex = (int) (0);
		lastQuantity = (double) (0);
		lastTotal = 0.0;
		pendingAction = (int) (0);
		return "";
	}
	public static String _itemlistrefreshtimer_tick() throws Exception{
		// Disabled first so that each enabling triggers a single refresh.
		itemListRefreshTimer.setEnabled(false);
		refreshItemList();
		refreshPartnerName();
		_buttonstatustimer_tick();
		return "";
	}
	public static String _itemsonsale_itemclick(int _position,int _value) throws Exception{
		selectedItemIndex = (int) (_value);
		// Uses the list value, not the row position, because the value is the index into
		// sales.items.
		mostCurrent.selectedItemLabel.setText(formatItemLabel(mostCurrent.sales.items[selectedItemIndex].Qtty,mostCurrent.sales.items[selectedItemIndex].ItemName,mostCurrent.sales.items[selectedItemIndex].Price));
		return "";
	}
	public static String refreshPartnerName() throws Exception{
		SQL.CursorWrapper c = null;
		c = new SQL.CursorWrapper();
		c.setObject(mostCurrent.database.db.ExecQuery("SELECT Name FROM Partners WHERE ID = "+BA.NumberToString(mostCurrent.mainModule.config.getPartnerId())));
		// If no partner matches, reading the row fails, and the catch below clears the button
		// text.
		c.setPosition((int) (0));
		try {
			mostCurrent.partnerButton.setText(c.GetString("Name"));
		} catch (Exception e) {
			processBA.setLastException(e);mostCurrent.partnerButton.setText("");
		}
		c.Close();
		active.activeValue0 = mostCurrent.mainModule.config.getPartnerId();
		return "";
	}
	// Updates the list row of the given sale item in place, or appends it when it is not listed yet.
	public static String refreshItem(int _id) throws Exception{
		String _item = "";
		int _i = 0;
		// Totals are updated before the row text is rebuilt.
		updateTotals();
		mostCurrent.selectedItemLabel.setText(formatItemLabel(mostCurrent.sales.items[_id].Qtty,mostCurrent.sales.items[_id].ItemName,mostCurrent.sales.items[_id].Price));
		_item = formatListItem(mostCurrent.sales.items[_id].Qtty,mostCurrent.sales.items[_id].ItemName,mostCurrent.sales.items[_id].Price);
		if (mostCurrent.itemsList.getSize()>0) {
			{
				final int step3 = 1;
				final int limit3 = (int) (mostCurrent.itemsList.getSize()-1);
				_i = (int) (0) ;
				for (;(step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3) ;_i = ((int)(0 + _i + step3)) ) {
					// List values hold sale item indexes, so this compares against the boxed _id.
					// Only the first match is replaced.
					if ((mostCurrent.itemsList.getValue(_i)).equals((Object)(_id))) {
						// Removing and reinserting at the same index keeps the row in its place.
						mostCurrent.itemsList.removeAt(_i);
						mostCurrent.itemsList.insertAt(_i,_item,_id);
						mostCurrent.itemsList.jumpToItem(_i);
						return "";
					}
				}
			};
		}
		mostCurrent.itemsList.addTextItem(_item,_id);
		mostCurrent.itemsList.jumpToItem(mostCurrent.itemsList.getSize());
		return "";
	}
}

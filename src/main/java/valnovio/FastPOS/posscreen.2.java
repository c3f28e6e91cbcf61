package valnovio.FastPOS;

import android.app.Activity;
import android.widget.Button;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.sql.SQL;

/**
 * Event handlers are static and act on the activity in mostCurrent; the activity's controls and
 * modules are reached through that field.
 */
public class posscreen extends Activity implements B4AActivity{
	public static posscreen mostCurrent;
    public static BA processBA;
    public static Timer backPressTimer;
	public static int selectedSaleIndex;
	public static int backPressCount;
	static {
		backPressTimer = null;
		selectedSaleIndex = 0;
		backPressCount = 0;
	}
	BA activityBA;

	// Back has to be pressed twice before the timer resets the count to leave the screen.
    public static boolean _activity_keypress(int KeyCode) throws Exception{
		if (KeyCode==KeyCodes.KEYCODE_BACK) {
			// The first press starts the timer, so two presses count as one exit only if both land
			// before a tick.
			if (Common.Not(posscreen.backPressTimer.getEnabled())) {
				posscreen.backPressTimer.setEnabled(true);
			}
			posscreen.backPressCount++;
			Common.ToastMessageShow(posscreen.mostCurrent.mainModule.localizer.translate("msgRepeatToExit"), false);
			// The timer is stopped before leaving so a later tick cannot reset the count.
			if (posscreen.backPressCount == 2) {
				posscreen.backPressTimer.setEnabled(false);
                posscreen.mostCurrent.activeModule.activeState = 0;
				posscreen.mostCurrent._activity.Finish();
				Common.StartActivity(posscreen.mostCurrent.activityBA, main.getObject());
			}
			return true;
		} else {
			return false;
		}
	}

	public static String _activity_pause(boolean userClosed) throws Exception {
		return "";
	}

	public static String _activity_resume() throws Exception {
		return "";
	}

	// Quantity typed by the user; empty, invalid or zero input counts as 1.
	public static double readQuantity() throws Exception {
		double qty;
		try {
			qty = Double.parseDouble(posscreen.mostCurrent.quantityInput.getText());
		} catch (Exception e) {
			posscreen.processBA.setLastException(e);
			qty = 1.0;
		}
		// "0" parses without error, so zero needs its own check; negative values pass through
		// unchanged.
		if (qty == 0.0) {
			qty = 1.0;
		}
		return qty;
	}
	
	public static String _backpresstimer_tick() throws Exception{
		// One press expires after a single timer interval because the timer also disables itself.
		posscreen.backPressCount = 0;
		posscreen.backPressTimer.setEnabled(false);
		return "";
	}

    public static String _barcodescanned_result(String code, String barcode) throws Exception {
        // A scan runs the same search as the search button, with the barcode normalized first.
        posscreen.mostCurrent.barcodeInput.setText(main.utils.normalizeBarcode(barcode));
        _bsearch_click();
        return "";
    }

	public static String _bdecitemqtty_click() throws Exception{
		// Index 0 means no line is selected, so selected lines start at 1.
		if (selectedSaleIndex > 0) {
			if (posscreen.mostCurrent.salesModule.salesItems[selectedSaleIndex].Qtty == 1.0) {
				posscreen.mostCurrent.salesModule.removeSale(posscreen.mostCurrent.activityBA, selectedSaleIndex);
				posscreen.mostCurrent.statusLabel.setText(posscreen.mostCurrent.mainModule.localizer.translate("msgItemDeleted") + ": " + formatSaleLine(posscreen.mostCurrent.salesModule.salesItems[selectedSaleIndex].Qtty, posscreen.mostCurrent.salesModule.salesItems[selectedSaleIndex].ItemName, posscreen.mostCurrent.salesModule.salesItems[selectedSaleIndex].Price));
                posscreen.mostCurrent.logWriter.logEvent(posscreen.mostCurrent.activityBA, posscreen.mostCurrent.statusLabel.getText());
                selectedSaleIndex = 0;
				clearSelection();
			}
			// A line whose quantity is below 1, such as 0.5, is neither removed nor reduced.
			if (posscreen.mostCurrent.salesModule.salesItems[selectedSaleIndex].Qtty > 1.0) {
				posscreen.mostCurrent.salesModule.salesItems[selectedSaleIndex].Qtty = posscreen.mostCurrent.salesModule.salesItems[selectedSaleIndex].Qtty - 1.0;
				refreshSaleView(selectedSaleIndex);
			}
			// The inputs are cleared and the barcode field focused so the next scan goes straight
			// in.
			posscreen.mostCurrent.quantityInput.setText("");
			posscreen.mostCurrent.barcodeInput.RequestFocus();
			posscreen.mostCurrent.barcodeInput.setText("");
		}
		return "";
	}
	
	public static String _bincitemqtty_click() throws Exception{
		if (selectedSaleIndex > 0) {
			posscreen.mostCurrent.salesModule.salesItems[selectedSaleIndex].Qtty = posscreen.mostCurrent.salesModule.salesItems[selectedSaleIndex].Qtty + 1.0;
			refreshSaleView(selectedSaleIndex);
			posscreen.mostCurrent.quantityInput.setText("");
			posscreen.mostCurrent.barcodeInput.RequestFocus();
			posscreen.mostCurrent.barcodeInput.setText("");
		}
		return "";
	}

    public static String _bitemgroups_click() throws Exception {
        ButtonWrapper senderButton = new ButtonWrapper();
        SQL.CursorWrapper itemRows = new SQL.CursorWrapper();
        senderButton.setObject((Button) Common.Sender(posscreen.mostCurrent.activityBA));
        // Subgroups are codes longer than 3 characters that start with the tapped group's tag;
        // with none, the group's own items are shown instead.
        itemRows.setObject(posscreen.mostCurrent.databaseSql.db.ExecQuery2("SELECT Code, Name FROM ItemGroups WHERE (LENGTH(Code) > 3) AND (Code LIKE ?)", new String[]{BA.ObjectToString(senderButton.getTag()) + "%"}));
        if (itemRows.getRowCount() <= 0) {
            showGroupItems(BA.ObjectToString(senderButton.getTag()), true);
        } else {
            int lastRow = itemRows.getRowCount() - 1;
            int row = 0;
            // At most five subgroup buttons are filled, whatever the row count.
            while (row <= lastRow && row < 5) {
                itemRows.setPosition(row);
                posscreen.mostCurrent.itemButtons[row].setText(itemRows.GetString("Name"));
                posscreen.mostCurrent.itemButtons[row].setTag(itemRows.GetString("Code"));
                posscreen.mostCurrent.itemButtons[row].setVisible(true);
                row++;
            }
            int hiddenRow = row;
            // Hides every button from the first unfilled one up to index 5, so itemButtons needs
            // at least six entries. Index 5 is never filled because the loop above stops at 5.
            // Example: 2 subgroups show buttons 0-1 and hide 2-5.
            while (hiddenRow <= 5) {
                if (posscreen.mostCurrent.itemButtons[hiddenRow].IsInitialized()) {
                    posscreen.mostCurrent.itemButtons[hiddenRow].setVisible(false);
                }
                hiddenRow++;
            }
            showGroupItems(BA.ObjectToString(senderButton.getTag()), false);
        }
        itemRows.Close();
        return "";
    }

    public static String _bitems_click() throws Exception {
        ButtonWrapper senderButton = new ButtonWrapper();
        senderButton.setObject((Button) Common.Sender(posscreen.mostCurrent.activityBA));
        int itemId = (int) BA.ObjectToNumber(senderButton.getTag());
        // Both lookups run in this order, and only the second result is used. 0 means the item has
        // no sale line yet.
        posscreen.mostCurrent.salesModule.findSaleIndex(posscreen.mostCurrent.activityBA, itemId, posscreen.mostCurrent.salesModule._fo_firstsale);
        int nextIndex = posscreen.mostCurrent.salesModule.findSaleIndex(posscreen.mostCurrent.activityBA, itemId, posscreen.mostCurrent.salesModule._fo_nextsale);
        if (nextIndex != 0) {
            // Scanning or tapping an item already on the sale adds the typed quantity to that line
            // rather than adding a second line.
            posscreen.mostCurrent.salesModule.salesItems[nextIndex].Qtty = posscreen.mostCurrent.salesModule.salesItems[nextIndex].Qtty + readQuantity();
        } else {
            SQL.CursorWrapper itemRows = new SQL.CursorWrapper();
            sales._tsale newLine = new sales._tsale();
            itemRows.setObject(posscreen.mostCurrent.databaseSql.db.ExecQuery("SELECT ID, Name, PriceOut FROM Items WHERE ID = " + BA.NumberToString(itemId)));
            // Row 0 is read without a count check, so the button's tag must be an ID present in
            // Items.
            itemRows.setPosition(0);
            newLine.ItemID = itemId;
            newLine.ItemName = itemRows.GetString("Name");
            // A PriceOut value that is not numeric throws here.
            newLine.Price = Double.parseDouble(itemRows.GetString("PriceOut"));
            newLine.Qtty = readQuantity();
            newLine.Discount = 0.0;
            itemRows.Close();
            nextIndex = posscreen.mostCurrent.salesModule.addSale(posscreen.mostCurrent.activityBA, newLine);
        }
        selectedSaleIndex = nextIndex;
        refreshSaleView(nextIndex);
        posscreen.mostCurrent.quantityInput.setText("");
        posscreen.mostCurrent.barcodeInput.RequestFocus();
        posscreen.mostCurrent.barcodeInput.setText("");
        return "";
    }

    public static String _bnavigation_click() throws Exception {
        List pageTitles = new List();
        pageTitles.Initialize();
        int lastPage = posscreen.mostCurrent.pageContainer.getCount() - 1;
        for (int page = 0; page <= lastPage; page++) {
            pageTitles.Add(posscreen.mostCurrent.pageContainer.GetTitle(page));
        }
        int selectedPage = Common.InputList(pageTitles, posscreen.mostCurrent.mainModule.localizer.translate("msgSelectPage"), posscreen.mostCurrent.pages.getCurrentPage(), posscreen.mostCurrent.activityBA);
        if (selectedPage == Common.DialogResponse.CANCEL) {
            Common.ToastMessageShow(posscreen.mostCurrent.mainModule.localizer.translate("msgNotSelected"), false);
        } else {
            posscreen.mostCurrent.pages.GotoPage(selectedPage, true);
        }
        return "";
    }

    public static String _bpartner_click() throws Exception {
        List partnerList = new List();
        // partnerIds runs parallel to partnerList by row, so a dialog index maps straight to an
        // ID.
        final int[] partnerIds = new int[1000000];
        SQL.CursorWrapper partnerRows = new SQL.CursorWrapper();
        partnerList.Initialize();
        // Partners with ID 1 or lower are left out of the choice.
        partnerRows.setObject(posscreen.mostCurrent.databaseSql.db.ExecQuery("SELECT ID, Name FROM Partners WHERE ID > 1 ORDER BY Name"));
        int lastRow = partnerRows.getRowCount() - 1;
        int currentRow = 0;
        int row = 0;
        while (row <= lastRow) {
            partnerRows.setPosition(row);
            partnerList.Add(partnerRows.GetString("Name"));
            partnerIds[row] = partnerRows.GetInt("ID");
            // When the active partner is not listed, the first name stays preselected.
            if (partnerIds[row] == posscreen.mostCurrent.activeModule.activePartnerId) {
                currentRow = row;
            }
            row++;
        }
        partnerRows.Close();
        int selectedIndex = Common.InputList(partnerList, posscreen.mostCurrent.mainModule.localizer.translate("msgSelectPartner"), currentRow, posscreen.mostCurrent.activityBA);
        if (selectedIndex == Common.DialogResponse.CANCEL) {
            Common.ToastMessageShow(posscreen.mostCurrent.mainModule.localizer.translate("msgNotSelected"), false);
        } else {
            posscreen.mostCurrent.activeModule.activePartnerId = partnerIds[selectedIndex];
            posscreen.mostCurrent.partnerButton.setText(partnerList.Get(selectedIndex));
        }
        return "";
    }
}

/*
 * Robolectric tests of the checkout activity posscreen: browsing groups, adding and changing
 * lines, search, payments, dialogs, the scanner path and the menu. They drive posscreen's wrapper
 * fields and read the shared static sale state in sales and active. openFromMain clears any sale a
 * previous test left, starts main, then posscreen, idling the main looper after each step. Clicks
 * go through click, which also idles. answer posts its reply before the action that shows a modal
 * dialog, because that action returns only after the dialog is answered. Expected IDs come from
 * the sample database through ExchangeServers.local rather than being fixed.
 */
package valnovio.FastPOS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;


import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The checkout jobs, on the screen opened after main has started as the program starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1000dp-h600dp-land-mdpi")
public class PosScreenTest {
	/**
	 * The controller is kept so tests can reach the activity itself, pause and resume it, and
	 * check isFinishing.
	 */
	private ActivityController<posscreen> screen;

	@Before
	public void openFromMain() throws Exception {
		// A device has an Android id, which the licence check reads; Robolectric leaves it empty.
		android.provider.Settings.Secure.putString(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "5f2a9c41d07e3b68");
		// The process, and with it the sale and the timers, outlives a test here; the looper does not.
		if (sales._items != null) {
			// sales._items is null before any posscreen has run in the process, so on the first
			// test the reset and the timer stop are skipped.
			sales._resetsale(null);
			posscreen._buttonstatustimer.setEnabled(false);
		}
		// main is started first, as the program does, so posscreen finds the state main sets up.
		Robolectric.buildActivity(main.class).setup();
		idle();
		screen = Robolectric.buildActivity(posscreen.class).setup();
		idle();
	}

	private static void idle() {
		// Advances the looper clock by 200 ms and runs every task due by then, without waiting in
		// real time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	private static posscreen ps() {
		// Reads the static mostCurrent, the instance the program's own code updates, rather than
		// the controller's activity.
		return posscreen.mostCurrent;
	}

	private static void click(anywheresoftware.b4a.objects.ViewWrapper<?> v) {
		v.getObject().performClick();
		idle();
	}

	/** Answers the next modal dialog with its button (a DialogInterface.BUTTON_*) or list row. */
	private static void answer(final int button, final int row) {
		// Posted to the handler so it runs only once the dialog is up and dispatching messages,
		// not at the moment answer is called.
		anywheresoftware.b4a.BA.handler.post(() -> {
			android.app.AlertDialog d = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
			// A row of 0 or more clicks that list row and ignores button; callers pass -1 to press
			// a button instead.
			if (row >= 0)
				d.getListView().performItemClick(null, row, row);
			else
				d.getButton(button).performClick();
		});
	}

	@Test
	public void opensWithGroupsItemsAndPayments() throws Exception {
		assertEquals(3, ps()._pagecontainer.getCount());
		assertTrue(ps()._groupbuttons[0].IsInitialized());
		assertTrue(ps()._itembuttons[0].IsInitialized());
		assertTrue(ps()._paymentcashbutton.IsInitialized());
		// The sale list starts empty because openFromMain reset any earlier sale.
		assertEquals(0, ps()._itemslist.getSize());
	}

	@Test
	public void groupShowsItsSubgroupsAndItems() throws Exception {
		String group = ExchangeServers.local("SELECT Code AS V FROM ItemGroups WHERE Code = 'AAE'");
		// Looks through the first 20 group buttons for the one tagged with the group code and
		// clicks only the first match.
		for (int i = 0; i < 20; i++) {
			if (group.equals(ps()._groupbuttons[i].getTag())) {
				click(ps()._groupbuttons[i]);
				break;
			}
		}
		assertEquals("AAEAAA", ps()._subgroupbuttons[0].getTag());
		// The first item button holds the lowest-coded item anywhere under the group's code
		// prefix, subgroups included.
		assertEquals(ExchangeServers.local("SELECT ID AS V FROM Items WHERE GroupID IN (SELECT ID FROM ItemGroups WHERE Code LIKE 'AAE%') ORDER BY Code"), ps()._itembuttons[0].getTag());
		click(ps()._subgroupbuttons[0]);
		// Choosing a subgroup moves the pager to page 1 and narrows the items to the prefix
		// AAEAAA.
		assertEquals(1, ps()._pager.getCurrentPage());
		assertEquals(ExchangeServers.local("SELECT ID AS V FROM Items WHERE GroupID IN (SELECT ID FROM ItemGroups WHERE Code LIKE 'AAEAAA%') ORDER BY Code"), ps()._itembuttons[0].getTag());
	}

	@Test
	public void tappingAnItemTwiceRaisesItsLine() throws Exception {
		// Two taps give one line with quantity 2, not two lines. Index 1 is that line, so sale
		// lines count from 1.
		click(ps()._itembuttons[0]);
		click(ps()._itembuttons[0]);
		assertEquals(1, sales._getitemcount(null));
		assertEquals(2.0, sales._items[1].Qtty, 0);
		assertEquals(1, ps()._itemslist.getSize());
	}

	@Test
	public void quantityTypedFirst() throws Exception {
		// the quantity button gives the keypad to the quantity field
		click(ps()._btnselitemqtty);
		// The digit key is found by its label, so the test does not depend on where 3 sits on the
		// keypad.
		for (int k = 1; k <= 9; k++)
			if (ps().paymentKeyboard.keys[k].getText().equals("3")) click(ps().paymentKeyboard.keys[k]);
		assertEquals("3", ps()._equtty.getText());
		click(ps()._itembuttons[0]);
		assertEquals(3.0, sales._items[1].Qtty, 0);
	}

	@Test
	public void searchFindsCodeBarcodeWeightAndCardAndRefusesUnknown() throws Exception {
		// The item is added once by code and once by its barcode; both find the same item, so
		// there is one line with quantity 2.
		String code = ExchangeServers.local("SELECT Code AS V FROM Items WHERE BarCode1 = '35109013'");
		ps()._esearch.setText(code);
		click(ps()._bsearch);
		ps()._esearch.setText("35109013");
		click(ps()._bsearch);
		assertEquals(1, sales._getitemcount(null));
		assertEquals(2.0, sales._items[1].Qtty, 0);
		// This 13-digit code adds a second line whose quantity, 1.25, comes from the code itself.
		ps()._esearch.setText("2300005012505");
		click(ps()._bsearch);
		assertEquals(2, sales._getitemcount(null));
		assertEquals(1.25, sales._items[2].Qtty, 0.0001);
		ps()._esearch.setText("96900017");
		click(ps()._bsearch);
		// A card number selects a customer instead of adding a line.
		assertEquals(Integer.parseInt(ExchangeServers.local("SELECT ID AS V FROM Partners WHERE CardNumber = '96900017'")), active._partnerid);
		ps()._esearch.setText("12345678901");
		click(ps()._bsearch);
		// An unknown code is left in the field and adds no line.
		assertEquals("12345678901", ps()._esearch.getText());
		assertEquals(2, sales._getitemcount(null));
	}

	@Test
	public void selectedLineIsRaisedLoweredAndRemoved() throws Exception {
		click(ps()._itembuttons[0]);
		click(ps()._itembuttons[1]);
		android.widget.ListView list = (android.widget.ListView) ps()._itemslist.getPanel().getObject();
		// Row 0 of the list maps to sale index 1, because list rows count from 0 and sale lines
		// from 1.
		list.performItemClick(null, 0, 0);
		idle();
		assertEquals(1, posscreen.selectedSaleIndex);
		// The line goes up to 2, then down twice to 0, which removes it; only the second item's
		// line remains.
		click(ps()._btnincitemqtty);
		assertEquals(2.0, sales._items[1].Qtty, 0);
		click(ps()._btndecitemqtty);
		click(ps()._btndecitemqtty);
		assertEquals(1, sales._getitemcount(null));
		// Row 0 is now the second item's line, and removing it empties the sale.
		list.performItemClick(null, 0, 0);
		idle();
		click(ps()._btnremoveitem);
		assertEquals(0, sales._getitemcount(null));
		assertEquals(0, ps()._itemslist.getSize());
	}

	@Test
	public void partPaymentWaitsThenCashCompletesWithChange() throws Exception {
		click(ps()._itembuttons[0]);
		// The total is read before paying, to work out the expected change.
		double total = posscreen._ordertotal;
		assertTrue(total > 0);
		ps()._tvpayment.setText("0.5");
		click(ps()._paymentcardbutton);
		// 0.5 on card is recorded in the card slot, and the sale stays open because it is not yet
		// paid in full.
		assertEquals(0.5, sales._paymentamounts[posscreen._payment_type_card], 0);
		assertEquals(1, sales._getitemcount(null));
		for (int k = 1; k <= 9; k++)
			if (ps().paymentKeyboard.keys[k].getText().equals("5")) click(ps().paymentKeyboard.keys[k]);
		assertEquals("5", ps()._tvpayment.getText());
		click(ps()._paymentcashbutton);
		assertEquals(0, sales._getitemcount(null));
		// The change is the 5.5 paid minus the total; for example, a total of 1.50 would show 4.00
		// in the header.
		assertTrue(ps()._headerlabel.getText().contains(main._utils._formatnumber(posscreen.amountFormat(), 5.5 - total)));
	}

	@Test
	public void emptyPaymentPaysTheRestByBank() throws Exception {
		click(ps()._itembuttons[0]);
		// With nothing typed, the bank button pays the whole total and closes the sale.
		click(ps()._paymentbankbutton);
		assertEquals(0, sales._getitemcount(null));
		// an empty entry on a slot already paid in part takes the whole rest into that slot
		click(ps()._itembuttons[0]);
		ps()._tvpayment.setText("0.5");
		click(ps()._paymentcardbutton);
		click(ps()._paymentcardbutton);
		assertEquals(0, sales._getitemcount(null));
	}

	@Test
	public void backTwiceLeavesForMain() throws Exception {
		ps().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(!screen.get().isFinishing());
		ps().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(screen.get().isFinishing());
		assertEquals(main.class.getName(), shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void longClickOnRemoveClearsTheSaleWhenConfirmed() throws Exception {
		click(ps()._itembuttons[0]);
		// A neutral answer to the clear prompt keeps the line, and a positive answer clears the
		// whole sale and the list.
		answer(android.content.DialogInterface.BUTTON_NEUTRAL, -1);
		ps()._btnremoveitem.getObject().performLongClick();
		assertEquals(1, sales._getitemcount(null));
		answer(android.content.DialogInterface.BUTTON_POSITIVE, -1);
		ps()._btnremoveitem.getObject().performLongClick();
		assertEquals(0, sales._getitemcount(null));
		assertEquals(0, ps()._itemslist.getSize());
	}

	@Test
	public void overPaymentAsksAndChangeComesOnlyFromCash() throws Exception {
		click(ps()._itembuttons[0]);
		// Even after the over-payment on card is confirmed, the card slot stays at 0 and the sale
		// stays open.
		ps()._tvpayment.setText("3");
		answer(android.content.DialogInterface.BUTTON_POSITIVE, -1);
		ps()._paymentcardbutton.getObject().performClick();
		assertEquals(1, sales._getitemcount(null));
		assertEquals(0.0, sales._paymentamounts[posscreen._payment_type_card], 0);
		ps()._tvpayment.setText("100");
		// The cash over-payment is first declined and leaves everything unchanged; confirmed the
		// second time, it closes the sale.
		answer(android.content.DialogInterface.BUTTON_NEUTRAL, -1);
		ps()._paymentcashbutton.getObject().performClick();
		assertEquals(1, sales._getitemcount(null));
		assertEquals(0.0, sales._paymentamounts[posscreen._payment_type_cash], 0);
		ps()._tvpayment.setText("100");
		answer(android.content.DialogInterface.BUTTON_POSITIVE, -1);
		ps()._paymentcashbutton.getObject().performClick();
		assertEquals(0, sales._getitemcount(null));
	}

	@Test
	public void customerAndPageAreChosenFromLists() throws Exception {
		// Row 1 of the customer list is expected to be the second partner by name with ID above 1
		// (OFFSET 1); the button argument is ignored here.
		answer(0, 1);
		ps()._bpartner.getObject().performClick();
		int chosen = Integer.parseInt(ExchangeServers.local("SELECT ID AS V FROM Partners WHERE ID > 1 ORDER BY Name LIMIT 1 OFFSET 1"));
		assertEquals(chosen, active._partnerid);
		// the customer stays with the sale when the screen comes back (from the scanner or the service screen)
		screen.pause().resume();
		idle();
		assertEquals(chosen, active._partnerid);
		// Row 2 of the page list moves the pager to page 2.
		answer(0, 2);
		ps()._bnavigation.getObject().performClick();
		assertEquals(2, ps()._pager.getCurrentPage());
	}

	@Test
	public void scanFromTheHandlerOnRunsTheSearch() throws Exception {
		// the camera's picture of a sample item's barcode (the button itself is off in the trial)
		java.io.File picture = java.io.File.createTempFile("scan", ".png");
		// ZXing encodes the EAN-8 bars at 200×80, and each set module becomes a black pixel and
		// each clear one white in the PNG.
		com.google.zxing.common.BitMatrix bars = new com.google.zxing.oned.EAN8Writer().encode("35109013", com.google.zxing.BarcodeFormat.EAN_8, 200, 80);
		java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(200, 80, java.awt.image.BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 200; x++)
			for (int y = 0; y < 80; y++)
				image.setRGB(x, y, bars.get(x, y) ? 0 : 0xFFFFFF);
		javax.imageio.ImageIO.write(image, "png", picture);
		// The picture's path is placed in b4a.zxing.picture before the click sub is called
		// directly.
		System.setProperty("b4a.zxing.picture", picture.getPath());
		posscreen._bscanbarcode_click();
		idle();
		assertEquals(1, sales._getitemcount(null));
	}

	@Test
	public void buttonsFollowThePrinterQueueAndTheTrial() throws Exception {
		posscreen._receiptprinter._jobcount = 1;
		// 400 ms of looper time lets the periodic status update run and disable the save button
		// while a print job is queued.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertTrue(!ps()._bsave.getEnabled());
		posscreen._receiptprinter._jobcount = 0;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertTrue(ps()._bsave.getEnabled());
		// The scan button stays disabled even with an empty queue.
		assertTrue(!ps()._bscanbarcode.getEnabled());
	}

	@Test
	public void exportQueueInfoIsShown() throws Exception {
		// CallSubNew2 calls the SetItemInfo sub by name with one argument, and the text appears in
		// the welcome label.
		anywheresoftware.b4a.keywords.Common.CallSubNew2(posscreen.processBA, posscreen.getObject(), "SetItemInfo", "queue 2");
		assertEquals("queue 2", ps()._lblwelcome.getText());
	}

	@Test
	public void menuOpensTheServiceScreen() throws Exception {
		// A RoboMenu is filled by the activity's own onCreateOptionsMenu, then its first item is
		// clicked.
		org.robolectric.fakes.RoboMenu menu = new org.robolectric.fakes.RoboMenu(screen.get());
		screen.get().onCreateOptionsMenu(menu);
		((org.robolectric.fakes.RoboMenuItem) menu.getItem(0)).click();
		assertEquals(servicescreen.class.getName(), shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
	}
}

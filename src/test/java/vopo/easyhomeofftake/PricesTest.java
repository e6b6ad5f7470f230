/*
 * Robolectric UI tests that drive the prices screen end to end and check both the list it shows
 * and the rows stored in the database. A test opens Prices from the main screen's drawer, taps the
 * action button or a row, and then builds the price popup from the intent the screen recorded. It
 * fills the popup and presses a button, then hands the popup's result code back to the screen.
 * Each helper idles the main looper after acting, because clicks, activity starts and results
 * queue their work there. The popup reports 11 after an add, 12 after an update and 13 after a
 * delete.
 */
package vopo.easyhomeofftake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.GregorianCalendar;

import vopo.easyhomeofftake.databases.DBManager;
import vopo.easyhomeofftake.databases.DatabaseHelper;
import vopo.easyhomeofftake.popups.PricePopup;

@RunWith(RobolectricTestRunner.class)
public class PricesTest {

    @Rule
    public final FreshDatabase freshDatabase = new FreshDatabase();

    /**
     * Robolectric runs queued main-thread work only when the looper is idled, so every step that
     * posts work is followed by this before anything is asserted.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens Prices from the main screen's drawer. */
    private static PricesActivity openPrices(MainOverview main) {
        ListView navList = main.findViewById(R.id.navList);
        // Drawer entry 1 is the prices item. Header views take the first adapter positions, so
        // their count is added: with one header the click goes to position 2.
        int position = 1 + navList.getHeaderViewsCount();
        // performItemClick needs a row view, so the adapter builds a fresh one for that position.
        navList.performItemClick(navList.getAdapter().getView(position, null, navList), position, position);
        idle();
        // Robolectric records started activities instead of launching them, so the test builds
        // PricesActivity itself from the recorded intent.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(PricesActivity.class.getName(), started.getComponent().getClassName());
        // setup() moves the activity through create, start and resume, so its list and empty view
        // are filled before the caller looks at them.
        PricesActivity prices = Robolectric.buildActivity(PricesActivity.class, started).setup().get();
        idle();
        return prices;
    }

    /** Starts the popup the prices screen asked for and hands its result back to that screen. */
    private static PricePopup startPopup(PricesActivity prices) {
        // Takes the next intent the screen started for a result. This is the one its action button
        // or row click just recorded.
        Intent intent = shadowOf(prices).getNextStartedActivityForResult().intent;
        PricePopup popup = Robolectric.buildActivity(PricePopup.class, intent).setup().get();
        idle();
        return popup;
    }

    /**
     * The popup must already have called finish. receiveResult uses the original request intent to
     * match the pending request, and passes no result data, so the screen sees only the code.
     */
    private static void returnResult(PricesActivity prices, PricePopup popup) {
        assertTrue(popup.isFinishing());
        shadowOf(prices).receiveResult(popup.getIntent(), shadowOf(popup).getResultCode(), null);
        idle();
    }

    private static void pickDate(PricePopup popup, int year, int month, int day) {
        // Bypasses the date dialog by calling the listener with a null picker. Months are
        // zero-based as in Calendar, so (2024, 0, 1) is stored as 2024-01-01.
        popup.onDateSet(null, year, month, day);
    }

    /**
     * Joins the rowPrice texts in adapter order, separated by single spaces. An empty list gives
     * "".
     */
    private static String shownPrices(PricesActivity prices) {
        ListView list = prices.findViewById(R.id.list_view);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            sb.append(((TextView) row.findViewById(R.id.rowPrice)).getText()).append(' ');
        }
        return sb.toString().trim();
    }

    /**
     * Reads prices back through DBManager as "date=value" pairs in cursor order, so the expected
     * strings also pin the order, newest first.
     */
    private static String storedPrices(Activity activity) {
        DBManager db = new DBManager(activity);
        db.open();
        // The "%" arguments fetch prices for every meter and year. With no prices the result is
        // "", as the refusal test expects.
        Cursor c = db.fetchPrice("%", "%");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < c.getCount(); i++) {
            c.moveToPosition(i);
            sb.append(c.getString(c.getColumnIndex("price_date"))).append('=')
                    .append(c.getString(c.getColumnIndex("price_value"))).append(' ');
        }
        // The cursor and the connection are both closed here, because this helper can run several
        // times in one test.
        c.close();
        db.close();
        return sb.toString().trim();
    }

    @Test
    public void addTwoPricesEditOneDeleteOne() {
        try (ActivityController<MainOverview> controller = Robolectric.buildActivity(MainOverview.class).setup()) {
            PricesActivity prices = openPrices(controller.get());
            ListView list = prices.findViewById(R.id.list_view);
            // Before any price exists the empty view is shown. It switches to GONE once the first
            // price is added.
            assertEquals(View.VISIBLE, prices.findViewById(R.id.empty).getVisibility());

            // add 0.25 from 1 Jan 2024
            prices.findViewById(R.id.action_button).performClick();
            PricePopup popup = startPopup(prices);
            // In add mode the popup shows only the add button; edit mode hides it and shows the
            // buttons group instead.
            assertEquals(View.VISIBLE, popup.findViewById(R.id.btn_add_price).getVisibility());
            pickDate(popup, 2024, 0, 1);
            ((EditText) popup.findViewById(R.id.price_edittext)).setText("0.25");
            popup.findViewById(R.id.btn_add_price).performClick();
            // Checked before returnResult, because that call re-reads the same code to hand it to
            // the screen.
            assertEquals(11, shadowOf(popup).getResultCode());
            returnResult(prices, popup);
            assertEquals(1, list.getAdapter().getCount());
            // The confirmation is a Material snackbar, so its text view is looked up by the
            // Material library's id.
            TextView message = prices.findViewById(com.google.android.material.R.id.snackbar_text);
            assertEquals(prices.getString(R.string.prices_added_price), message.getText().toString());
            assertEquals(View.GONE, prices.findViewById(R.id.empty).getVisibility());

            // a second price from 1 Mar 2024, with a month fee
            prices.findViewById(R.id.action_button).performClick();
            popup = startPopup(prices);
            pickDate(popup, 2024, 2, 1);
            ((EditText) popup.findViewById(R.id.price_edittext)).setText("0.30");
            ((EditText) popup.findViewById(R.id.price_edittext_month)).setText("5");
            popup.findViewById(R.id.btn_add_price).performClick();
            returnResult(prices, popup);
            assertEquals("2024-03-01=0.30 2024-01-01=0.25", storedPrices(prices));
            // newest first; the month fee shows only on its row
            assertEquals("0.30 0.25", shownPrices(prices));
            // Row 0 is the March price, which is the only one with a month fee, so only its month
            // layout is visible.
            View first = list.getAdapter().getView(0, null, list);
            assertEquals(View.VISIBLE, first.findViewById(R.id.price_month_layout).getVisibility());
            assertEquals("5", ((TextView) first.findViewById(R.id.rowPriceMonth)).getText().toString());
            View second = list.getAdapter().getView(1, null, list);
            assertEquals(View.GONE, second.findViewById(R.id.price_month_layout).getVisibility());

            // edit the older one: tap the row, the popup shows its values
            list.performItemClick(second, 1, 1);
            popup = startPopup(prices);
            EditText value = popup.findViewById(R.id.price_edittext);
            assertEquals("0.25", value.getText().toString());
            assertEquals(View.VISIBLE, popup.findViewById(R.id.buttons).getVisibility());
            assertEquals(View.GONE, popup.findViewById(R.id.btn_add_price).getVisibility());
            value.setText("0.27");
            popup.findViewById(R.id.btn_update_price).performClick();
            assertEquals(12, shadowOf(popup).getResultCode());
            returnResult(prices, popup);
            // Only the value changes, and the row keeps its date, so the order stays the same.
            assertEquals("2024-03-01=0.30 2024-01-01=0.27", storedPrices(prices));
            assertEquals("0.30 0.27", shownPrices(prices));

            // delete the newer one, confirmed
            list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
            popup = startPopup(prices);
            popup.findViewById(R.id.btn_delete_price).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals(13, shadowOf(popup).getResultCode());
            returnResult(prices, popup);
            assertEquals("2024-01-01=0.27", storedPrices(prices));
            assertEquals("0.27", shownPrices(prices));
        }
    }

    @Test
    public void secondPriceIsDroppedWhenAOneTariffMeterIsPicked() {
        try (ActivityController<MainOverview> controller = Robolectric.buildActivity(MainOverview.class).setup()) {
            PricesActivity prices = openPrices(controller.get());
            prices.findViewById(R.id.action_button).performClick();
            PricePopup popup = startPopup(prices);
            Spinner meters = popup.findViewById(R.id.meters_spinner);
            String twoTariff = meters.getItemAtPosition(0).toString();
            DatabaseHelper.getInstance(popup).getWritableDatabase()
                    .execSQL("UPDATE EHO_METERS SET meter_two_tariff = '1' WHERE meter_name = ?", new Object[]{twoTariff});
            // A Spinner fires no selection callback when set to its current position, so it moves
            // to 1 and back to 0. That makes the popup re-read the flag and show the second price
            // field.
            meters.setSelection(1);
            idle();
            meters.setSelection(0);
            idle();
            assertEquals(View.VISIBLE, popup.findViewById(R.id.prices_layout_two).getVisibility());
            ((EditText) popup.findViewById(R.id.price_edittext)).setText("0.25");
            ((EditText) popup.findViewById(R.id.price_edittext_two)).setText("0.10");

            // Switching to a one-tariff meter before saving must drop the second price that was
            // already typed. The stored price_value_two is then "", not 0.10.
            meters.setSelection(1);
            idle();
            popup.findViewById(R.id.btn_add_price).performClick();
            DBManager db = new DBManager(prices);
            db.open();
            Cursor c = db.fetchPrice("%", "%");
            // Only one price was added, so the first row is the one just saved.
            c.moveToFirst();
            assertEquals("0.25", c.getString(c.getColumnIndex("price_value")));
            assertEquals("", c.getString(c.getColumnIndex("price_value_two")));
            c.close();
            db.close();
        }
    }

    @Test
    public void emptyOrSameDatePriceIsRefused() {
        try (ActivityController<MainOverview> controller = Robolectric.buildActivity(MainOverview.class).setup()) {
            PricesActivity prices = openPrices(controller.get());
            prices.findViewById(R.id.action_button).performClick();
            PricePopup popup = startPopup(prices);
            EditText value = popup.findViewById(R.id.price_edittext);

            // no value at all
            popup.findViewById(R.id.btn_add_price).performClick();
            // String.valueOf turns a missing error into "null", so a missing error fails with a
            // readable message.
            assertEquals(popup.getString(R.string.empty_value_toast), String.valueOf(value.getError()));
            // only a sign
            value.setText("-");
            popup.findViewById(R.id.btn_add_price).performClick();
            assertEquals(popup.getString(R.string.empty_value_toast), String.valueOf(value.getError()));
            assertTrue(!popup.isFinishing());
            assertEquals("", storedPrices(prices));

            // a second price on a date that has one
            Calendar today = new GregorianCalendar();
            value.setText("1");
            popup.findViewById(R.id.btn_add_price).performClick();
            returnResult(prices, popup);
            prices.findViewById(R.id.action_button).performClick();
            popup = startPopup(prices);
            pickDate(popup, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
            // The field is looked up again because this is a new popup instance.
            value = popup.findViewById(R.id.price_edittext);
            value.setText("2");
            popup.findViewById(R.id.btn_add_price).performClick();
            assertEquals(popup.getString(R.string.existing_date_price_toast), String.valueOf(value.getError()));
            assertTrue(!popup.isFinishing());
        }
    }
}

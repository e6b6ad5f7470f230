/*
 * Robolectric tests of the readings list on the main screen. They cover adding, editing and
 * deleting through RecordPopup, refusing bad input, the consumption and cost of each listed row,
 * paging by month and year, and a date range. Data is seeded either through the UI or directly
 * with DBManager and raw SQL on the fresh database, and then MainOverview is built or refreshed.
 * Every date is built from the current month, so the rows fall into the period the screen opens
 * on. Assertions read the ListView currently shown in the screen's ViewFlipper, the ReadingRow
 * objects behind it, and the EASYHOMEOFFTAKE table.
 */
package vopo.easyhomeofftake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import vopo.easyhomeofftake.databases.DBManager;
import vopo.easyhomeofftake.databases.DatabaseHelper;
import vopo.easyhomeofftake.popups.RecordPopup;

@RunWith(RobolectricTestRunner.class)
public class ReadingsTest {

    /**
     * Captured once per test instance, so every date a test builds comes from the same moment.
     */
    private final Calendar now = Calendar.getInstance();
    private String meterOne;
    /**
     * Calendar months are zero-based, hence the +1: March 2024 gives "2024-03", and a day is
     * appended as "-01" and so on.
     */
    private final String month = String.format("%04d-%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);

    @Rule
    public final FreshDatabase freshDatabase = new FreshDatabase();

    @Before
    public void seededMeter() {
        // Looks up the name of the meter with uid "1" in the fresh database. addReading selects it
        // in the popup by that name.
        DBManager db = new DBManager(RuntimeEnvironment.getApplication()).open();
        meterOne = db.getMeterName("1");
        db.close();
    }

    /**
     * From the app's start: three readings of a two-tariff meter on three dates (a note,
     * a second value), listed with consumption and cost once a price exists; one edited, one
     * deleted; an empty value and a duplicate date refused.
     */
    @Test
    public void addEditDeleteReadingsFromTheMainScreen() {
        // Meter 1 is flagged two-tariff before the main screen exists, so the popup offers the
        // second value field that the third reading fills.
        sql("UPDATE EHO_METERS SET meter_two_tariff = '1' WHERE meter_uid = '1'");
        MainOverview main = Robolectric.buildActivity(MainOverview.class).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.empty).getVisibility());

        // Readings on the 1st, 11th and 21st of the current month, so all three show in the month
        // the screen opens on.
        addReading(main, 1, "100", null, "");
        addReading(main, 11, "130", null, "after the holiday");
        addReading(main, 21, "150", "40", "");
        try (Cursor c = readings()) {
            assertEquals(3, c.getCount());
            c.moveToLast();
            // Columns follow the order in readings(): date, value, second value, note, new_meter,
            // image, record_meter_type.
            assertEquals(month + "-21|150|40||0|0|0", c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2) + "|"
                    + c.getString(3) + "|" + c.getString(4) + "|" + c.getString(5) + "|" + c.getString(6));
        }
        assertEquals("after the holiday", noteOf(month + "-11"));

        // a price, then the list shows consumption and cost: (150-130)*2 + (130-100)*2 + month fee 10
        DBManager db = new DBManager(main).open();
        // The price starts on the 1st, so it covers all three readings. The newest row costs
        // (150-130)*2 = 40.00, and the summary is 40 + 60 + 10 = 110.00.
        db.insertPrice("1", String.valueOf(now.get(Calendar.YEAR)), month + "-01", "2", "1", "10", "", "1", "", "");
        db.close();
        // The price was inserted behind the screen's back, so the list is rebuilt to pick it up.
        MainOverview.refreshCurrentList();
        ListView list = shownList(main);
        assertEquals(3, list.getCount());
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("150", text(newest, R.id.numb_actual));
        assertEquals("40", text(newest, R.id.numb_actual_two));
        assertEquals("+20", text(newest, R.id.numb_difference));
        assertEquals("40.00", text(newest, R.id.numb_price));
        assertEquals("+30", text(list.getAdapter().getView(1, null, list), R.id.numb_difference));
        // The oldest reading has no earlier one to subtract, so its difference is blank.
        assertEquals("", text(list.getAdapter().getView(2, null, list), R.id.numb_difference));
        assertEquals("110.00", text(main.getWindow().getDecorView(), R.id.summary));

        // edit the middle one: 130 -> 135
        RecordPopup popup = openRow(main, 1);
        ((EditText) popup.findViewById(R.id.number_edittext)).setText("135");
        click(popup, R.id.btn_update);
        deliver(main, popup, 12);
        assertEquals("135", value(month + "-11"));
        // After the edit the newest row's difference is 150-135 = +15. shownList is called again
        // because the list is rebuilt.
        assertEquals("+15", text(shownList(main).getAdapter().getView(0, null, shownList(main)), R.id.numb_difference));

        // a duplicate date is refused: the newest moved onto the 11th
        popup = openRow(main, 0);
        // Moves the reading from the 21st onto the 11th, which already holds one. The update is
        // refused, the popup stays open and the 21st keeps 150.
        popup.onDateSet(null, now.get(Calendar.YEAR), now.get(Calendar.MONTH), 11);
        click(popup, R.id.btn_update);
        assertFalse(popup.isFinishing());
        assertEquals(popup.getString(R.string.existing_date_record_toast),
                ((EditText) popup.findViewById(R.id.number_edittext)).getError().toString());
        assertEquals("150", value(month + "-21"));

        // an empty value is refused
        popup = openAdd(main);
        // Adding with the value field empty sets an error on it instead of finishing the popup.
        click(popup, R.id.btn_add);
        assertFalse(popup.isFinishing());
        assertEquals(popup.getString(R.string.empty_value_toast),
                ((EditText) popup.findViewById(R.id.number_edittext)).getError().toString());

        // delete the oldest
        popup = openRow(main, 2);
        click(popup, R.id.btn_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        deliver(main, popup, 13);
        assertEquals(2, readings().getCount());
        // value() returns null when no reading has that date.
        assertNull(value(month + "-01"));
        assertEquals(2, shownList(main).getCount());
    }

    /**
     * Consumption: the difference to the previous reading; a new meter starts again; type "1"
     * stores the consumption and a two-minus meter negates the second value; a virtual meter
     * shows its members' readings with their signs and coefficients. The cost takes the price in
     * force on the reading's date.
     */
    @Test
    public void consumptionRules() {
        // Meter 2 becomes type "1", two-tariff and two-minus. Meter 3 becomes virtual: meter 1
        // added with coefficient 2, and meter 2 subtracted with an empty coefficient.
        sql("UPDATE EHO_METERS SET meter_type = '1', meter_two_tariff = '1', meter_two_minus = '1' WHERE meter_uid = '2'");
        sql("UPDATE EHO_METERS SET meter_type = '3', meter_virtual = '[{\"sign\":\"+\",\"meter\":\"1\",\"coefficient\":\"2\"},{\"sign\":\"-\",\"meter\":\"2\",\"coefficient\":\"\"}]' WHERE meter_uid = '3'");
        DBManager db = new DBManager(RuntimeEnvironment.getApplication()).open();
        db.insert(month + "-01", "m1", "100", "1", "0", "0", "", null, "", "1", "0", "0", "");
        db.insert(month + "-11", "m1", "130", "1", "0", "0", "", null, "", "1", "0", "0", "");
        // This row differs from the others only in its sixth argument, which marks a new meter.
        // The 21st therefore shows no consumption, and the 25th counts from 5: 8-5 = 3.
        db.insert(month + "-21", "m1", "5", "1", "0", "1", "", null, "", "1", "0", "0", "");
        db.insert(month + "-25", "m1", "8", "1", "0", "0", "", null, "", "1", "0", "0", "");
        // This meter-2 reading has a value of 12 and a second value of 4. Type "1" lists 12 itself
        // as the consumption, and two-minus turns the second one into -4.
        db.insert(month + "-15", "m2", "12", "2", "0", "0", "", "4", "", "1", "1", "0", "");
        // the price in force on each reading's date
        db.insertPrice("1", month.substring(0, 4), month + "-01", "0.25", "", "0", "0", "1", "", "");
        // The second price starts on the 20th. The 25th is costed at 0.30*3, and the 11th at
        // 0.25*30 = 7.5.
        db.insertPrice("1", month.substring(0, 4), month + "-20", "0.30", "", "0", "0", "1", "", "");
        String virtualName = db.getMeterName("3");
        db.close();

        MainOverview main = Robolectric.buildActivity(MainOverview.class).setup().get();
        ListView list = shownList(main);
        // newest first: 25th, 21st, 15th, 11th, 1st
        assertRow(list, 0, true, 3, false, 0);
        assertRow(list, 1, false, 0, false, 0);
        assertRow(list, 2, true, 12, true, -4);
        assertRow(list, 3, true, 30, false, 0);
        assertRow(list, 4, false, 0, false, 0);
        assertEquals(0.30 * 3, ((MainOverview.ReadingRow) list.getAdapter().getItem(0)).cost, 1e-6);
        assertEquals(0.25 * 30, ((MainOverview.ReadingRow) list.getAdapter().getItem(3)).cost, 1e-6);

        Spinner meters = main.findViewById(R.id.meters_spinner);
        // The spinner's items are meter names, so the virtual meter is selected by its position in
        // the adapter.
        meters.setSelection(((android.widget.ArrayAdapter<String>) meters.getAdapter()).getPosition(virtualName));
        idle();
        list = shownList(main);
        assertEquals(5, list.getCount());
        // The 25th shows 2*3 = 6. The 15th shows meter 2 subtracted, -12 and -(-4) = 4, so the
        // empty coefficient acts as 1. The 11th shows 2*30 = 60.
        assertRow(list, 0, true, 6, false, 0);
        assertRow(list, 2, true, -12, true, 4);
        assertRow(list, 3, true, 60, false, 0);
    }

    /** Paging by month and by year, and the readings between two dates. */
    @Test
    public void pagingAndDateRange() {
        // The day is set to 5 before going back a month, so the month arithmetic never starts from
        // a day the previous month lacks, such as the 31st.
        Calendar previous = (Calendar) now.clone();
        previous.set(Calendar.DAY_OF_MONTH, 5);
        previous.add(Calendar.MONTH, -1);
        String previousDay = String.format("%04d-%02d-05", previous.get(Calendar.YEAR), previous.get(Calendar.MONTH) + 1);
        DBManager db = new DBManager(RuntimeEnvironment.getApplication()).open();
        db.insert(previousDay, "m1", "100", "1", "0", "0", "", null, "", "1", "0", "0", "");
        db.insert(month + "-02", "m1", "110", "1", "0", "0", "", null, "", "1", "0", "0", "");
        db.close();

        MainOverview main = Robolectric.buildActivity(MainOverview.class).setup().get();
        // The screen opens on the current month, which holds only the reading on the 2nd.
        assertEquals(1, shownList(main).getCount());
        main.findViewById(R.id.left_button).performClick();
        assertEquals(previousDay, ((MainOverview.ReadingRow) shownList(main).getAdapter().getItem(0)).date);
        // The period title shows the month as "MMMM yyyy". It is compared in lower case, so the
        // title's case does not matter.
        assertEquals(android.text.format.DateFormat.format("MMMM yyyy", previous).toString().toLowerCase(),
                text(main.getWindow().getDecorView(), R.id.sum_edittext).toLowerCase());
        // Two steps right lead to next month, which has no readings, so the empty view shows.
        main.findViewById(R.id.right_button).performClick();
        main.findViewById(R.id.right_button).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.empty).getVisibility());

        // the date range: from the period's first day, both readings once it starts a month earlier
        main.findViewById(R.id.left_button).performClick();
        // Tapping the title switches to the date-range view. It starts with the current period and
        // still lists one reading.
        main.findViewById(R.id.sum_edittext).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.all_dates_layout).getVisibility());
        assertEquals(1, shownList(main).getCount());
        // Moving the range start back to the previous month's 5th and reloading takes in both
        // readings.
        main.rangeFirst.setTime(previous.getTime());
        main.changeData(null);
        assertEquals(2, shownList(main).getCount());

        // the year view lists the year's readings
        db = new DBManager(main).open();
        // With the year-view parameter on, tapping the title and refreshing shows the whole year.
        // In January the earlier reading falls in last December, so only one row is listed.
        db.updateParameter("PARAMETER_SHOW_YEAR_VIEW", "1");
        db.close();
        main.findViewById(R.id.sum_edittext).performClick();
        MainOverview.refreshCurrentList();
        assertEquals(String.valueOf(now.get(Calendar.YEAR)), text(main.getWindow().getDecorView(), R.id.sum_edittext));
        assertEquals(previous.get(Calendar.YEAR) == now.get(Calendar.YEAR) ? 2 : 1, shownList(main).getCount());
    }

    // ---- helpers

    private void addReading(MainOverview main, int day, String value, String valueTwo, String note) {
        // Adds one reading on the given day of the current month for meterOne, and expects the
        // popup to finish with result 11.
        RecordPopup popup = openAdd(main);
        popup.onDateSet(null, now.get(Calendar.YEAR), now.get(Calendar.MONTH), day);
        Spinner meters = popup.findViewById(R.id.meters_spinner);
        meters.setSelection(((android.widget.ArrayAdapter<String>) meters.getAdapter()).getPosition(meterOne));
        idle();
        assertEquals(meterOne, meters.getSelectedItem());
        ((EditText) popup.findViewById(R.id.number_edittext)).setText(value);
        // The second field is checked and filled only when a second value is given. It is visible
        // only for a two-tariff meter.
        if (valueTwo != null) {
            assertEquals(View.VISIBLE, popup.findViewById(R.id.number_two_layout).getVisibility());
            ((EditText) popup.findViewById(R.id.number_edittext_two)).setText(valueTwo);
        }
        ((EditText) popup.findViewById(R.id.note_edittext)).setText(note);
        click(popup, R.id.btn_add);
        deliver(main, popup, 11);
    }

    private RecordPopup openAdd(MainOverview main) {
        main.findViewById(R.id.action_button).performClick();
        return startPopup(main);
    }

    /**
     * Tapping a row opens the popup in edit mode for that row's reading.
     */
    private RecordPopup openRow(MainOverview main, int position) {
        ListView list = shownList(main);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return startPopup(main);
    }

    private RecordPopup startPopup(MainOverview main) {
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        RecordPopup popup = Robolectric.buildActivity(RecordPopup.class, started).setup().get();
        idle();
        return popup;
    }

    /**
     * Checks the popup finished with the expected code, then hands the screen both the code and
     * the popup's result intent.
     */
    private void deliver(MainOverview main, RecordPopup popup, int expectedResult) {
        assertTrue(popup.isFinishing());
        assertEquals(expectedResult, shadowOf(popup).getResultCode());
        shadowOf(main).receiveResult(popup.getIntent(), shadowOf(popup).getResultCode(), shadowOf(popup).getResultIntent());
        idle();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The lists sit in a ViewFlipper and the current child changes with paging and refreshes, so
     * callers look it up again after each change.
     */
    private static ListView shownList(MainOverview main) {
        return (ListView) ((ViewFlipper) main.findViewById(R.id.flipper)).getCurrentView();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * The "row n" message names the failing position. The 1e-6 tolerance allows for floating-point
     * consumptions.
     */
    private static void assertRow(ListView list, int position, boolean has, double consumption, boolean hasTwo, double consumptionTwo) {
        MainOverview.ReadingRow row = (MainOverview.ReadingRow) list.getAdapter().getItem(position);
        assertEquals("row " + position, has, row.hasConsumption);
        assertEquals("row " + position, consumption, row.consumption, 1e-6);
        assertEquals("row " + position, hasTwo, row.hasConsumptionTwo);
        assertEquals("row " + position, consumptionTwo, row.consumptionTwo, 1e-6);
    }

    /**
     * Runs SQL on the shared database directly, so a test can set up meter flags the UI would need
     * several screens to set.
     */
    private static void sql(String statement) {
        DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL(statement);
    }

    /**
     * The column order here is what the index-based getString calls in the first test rely on.
     */
    private static Cursor readings() {
        return DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .rawQuery("SELECT _date, number_replaced, number_two_replaced, note, new_meter, image, record_meter_type FROM EASYHOMEOFFTAKE", null);
    }

    /**
     * Returns the note of the first reading with that date, or null if there is none.
     */
    private static String noteOf(String date) {
        try (Cursor c = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .rawQuery("SELECT note FROM EASYHOMEOFFTAKE WHERE _date = ?", new String[]{date})) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /**
     * Returns the stored value of the first reading with that date, or null if there is none,
     * which is how a deletion is confirmed.
     */
    private static String value(String date) {
        try (Cursor c = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .rawQuery("SELECT number_replaced FROM EASYHOMEOFFTAKE WHERE _date = ?", new String[]{date})) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }
}

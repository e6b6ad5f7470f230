/*
 * Drives the meter screens under Robolectric, mostly end to end. Tests open MetersActivity, either
 * from the drawer or directly, tap a row to capture the edit intent, and build MeterPopup from
 * that intent. They then type and click in the popup and check its result code and the database
 * rows. Each test starts from what the FreshDatabase rule seeds, which the assertions show to be
 * location 1 "Home" with four meters. Helpers idle the main looper after each action so posted
 * work and dialogs have run before asserting. Popup results are handed back to MetersActivity by
 * hand with receiveResult.
 */
package vopo.easyhomeofftake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import vopo.easyhomeofftake.adapters.MetersAdapter;
import vopo.easyhomeofftake.databases.DBManager;
import vopo.easyhomeofftake.databases.DatabaseHelper;
import vopo.easyhomeofftake.drag.and.drop.helpers.ItemTouchHelperViewHolder;
import vopo.easyhomeofftake.items.VirtualArray;
import vopo.easyhomeofftake.popups.MeterPopup;

@RunWith(RobolectricTestRunner.class)
public class MetersTest {

    // ----- helpers -----

    @Rule
    public final FreshDatabase freshDatabase = new FreshDatabase();

    /**
     * Each call opens a new DBManager, and the caller must close it.
     */
    private static DBManager db() {
        return new DBManager(RuntimeEnvironment.getApplication()).open();
    }

    /** One column of the first row of a query, or null. */
    private static String query(String sql, String... args) {
        // Reads through the shared DatabaseHelper instance, so it sees what the activities wrote.
        Cursor c = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase().rawQuery(sql, args);
        // Null means no matching row, which the deletion checks rely on; a COUNT(*) query comes
        // back as its number in text, e.g. "4".
        String value = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return value;
    }

    private static void addReading(String uid, String name, String location) {
        DBManager m = db();
        // The reading's groupId is the meter uid, so later queries on groupId find the readings
        // that belong to that meter.
        m.insert("2024-01-15", name, "10", uid, "0", "0", "0", "", "", location, "0", "0", "");
        // The price row is keyed by the same uid through price_category, letting tests check that
        // prices follow meter edits and deletes.
        m.insertPrice(uid, "2024", "2024-01-01", "1.5", "", "0", "0", location, "", "");
        m.close();
    }

    private static MeterPopup popup(Intent intent) {
        // setup() runs create, start and resume, so the popup's views are filled in before a test
        // types into them.
        return Robolectric.buildActivity(MeterPopup.class, intent).setup().get();
    }

    private static Intent addIntent() {
        // Location "1" is the seeded "Home" location.
        return new Intent(RuntimeEnvironment.getApplication(), MeterPopup.class)
                .putExtra("dialogType", "Add").putExtra("location", "1");
    }

    /** The edit intent MetersActivity sends on a tap on the row at that position. */
    private static Intent tapRow(MetersActivity activity, int position) {
        // Waiting 500 ms lets the RecyclerView lay out new data; before that, findViewByPosition
        // can return null for the row.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500)); // lays out a changed list
        RecyclerView list = activity.findViewById(R.id.recycler_view_meters);
        View row = list.getLayoutManager().findViewByPosition(position);
        // The tap lands in the middle of the row, in the list's own coordinates.
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A DOWN followed by an UP 10 ms later at the same point is read as a single tap by the
        // list's touch handling.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the intent MetersActivity started for result, which also removes it from the
        // shadow's queue.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Presses the positive button of the most recent dialog; it must be an androidx AlertDialog
     * for the cast to hold.
     */
    private static void confirmDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Selects by the item's text; with no match the selection is left as it was, and with
     * duplicates the last match wins.
     */
    private static void pick(Activity a, int spinnerId, String item) {
        Spinner s = a.findViewById(spinnerId);
        for (int i = 0; i < s.getCount(); i++) {
            if (s.getItemAtPosition(i).toString().equals(item)) s.setSelection(i);
        }
        // Idling lets the spinner's selection listener run before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> shownNames(MetersActivity activity) {
        List<String> names = new java.util.ArrayList<>();
        // Reads the activity's data list rather than the views, so it includes rows that are
        // scrolled off screen.
        for (vopo.easyhomeofftake.items.ItemMeter m : activity.getData()) names.add(m.getMeterName());
        return names;
    }

    // ----- through the screens -----

    @Test
    public void addEditHideAndDeleteMeterFromTheDrawer() {
        MainOverview main = Robolectric.buildActivity(MainOverview.class).setup().get();
        ListView navList = main.findViewById(R.id.navList);
        // Header views come first in the ListView's positions, so the header count is the position
        // of the first real drawer row.
        int position = navList.getHeaderViewsCount(); // first drawer row: Meters
        navList.performItemClick(navList.getAdapter().getView(position, null, navList), position, position);
        shadowOf(Looper.getMainLooper()).idle();
        // The drawer uses a plain start, not start-for-result, so the intent is taken from the
        // started-activity queue.
        Intent started = shadowOf(main).getNextStartedActivity();
        MetersActivity meters = Robolectric.buildActivity(MetersActivity.class, started).setup().get();
        assertEquals("Home", ((Spinner) meters.findViewById(R.id.locations_spinner)).getSelectedItem());
        // The four seeded meters of "Home" are listed.
        assertEquals(4, meters.mAdapter.getItemCount());

        // FAB -> popup: add "Garden water" in m3
        click(meters, R.id.action_button);
        Intent add = shadowOf(meters).getNextStartedActivityForResult().intent;
        assertEquals("Add", add.getStringExtra("dialogType"));
        MeterPopup popup = popup(add);
        type(popup, R.id.meter_name, "Garden water");
        type(popup, R.id.category_unit, "m3");
        click(popup, R.id.btn_add);
        // 11 is the result code the popup sets after an add.
        assertEquals(11, shadowOf(popup).getResultCode());
        assertTrue(popup.isFinishing());
        assertEquals("m3", query("SELECT meter_unit FROM EHO_METERS WHERE meter_name = ?", "Garden water"));
        // The proposed uid is one above the highest id in use, which gives 5 on the seed data.
        assertEquals("5", query("SELECT meter_uid FROM EHO_METERS WHERE meter_name = ?", "Garden water"));

        // The result is delivered to MetersActivity by hand, which makes it reload and show the
        // snackbar checked below.
        shadowOf(meters).receiveResult(add, 11, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, meters.mAdapter.getItemCount());
        assertTrue(shownNames(meters).contains("Garden water"));
        TextView snack = meters.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(meters.getString(R.string.added_meter), snack.getText().toString());

        // a reading of it, then tap the row, rename it and hide it: the reading follows
        addReading("5", "Garden water", "1");
        int row = shownNames(meters).indexOf("Garden water");
        Intent edit = tapRow(meters, row);
        assertEquals("Edit", edit.getStringExtra("dialogType"));
        popup = popup(edit);
        assertEquals("Garden water", ((EditText) popup.findViewById(R.id.meter_name)).getText().toString());
        type(popup, R.id.meter_name, "Garden tap");
        click(popup, R.id.switch_button_hide);
        click(popup, R.id.btn_update);
        assertEquals(12, shadowOf(popup).getResultCode());
        // Renaming a meter rewrites the subject column of its readings.
        assertEquals("Garden tap", query("SELECT subject FROM EASYHOMEOFFTAKE WHERE groupId = '5'"));
        shadowOf(meters).receiveResult(edit, 12, null);
        shadowOf(Looper.getMainLooper()).idle();
        // A second idle with delay gives the rebound row time to lay out before its text is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        RecyclerView list = meters.findViewById(R.id.recycler_view_meters);
        TextView name = list.getLayoutManager().findViewByPosition(row).findViewById(R.id.meter_name);
        assertEquals("Garden tap", name.getText().toString());
        // A hidden meter keeps its row but is drawn with strike-through text.
        assertTrue((name.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);

        // delete it with its readings
        popup = popup(tapRow(meters, row));
        // The delete-with-records button asks for confirmation first, and the row is still gone
        // only after confirming; result code 13 follows.
        click(popup, R.id.btn_delete_with_records);
        confirmDialog();
        assertEquals(13, shadowOf(popup).getResultCode());
        // The meter, its readings and its prices are all removed.
        assertNull(query("SELECT meter_id FROM EHO_METERS WHERE meter_uid = '5'"));
        assertNull(query("SELECT _id FROM EASYHOMEOFFTAKE WHERE groupId = '5'"));
        assertNull(query("SELECT price_id FROM EHO_PRICES WHERE price_category = '5'"));
    }

    // ----- rules -----

    @Test
    public void emptyOrUsedIdAndNameAreRefused() {
        DBManager m = db();
        // Turning this parameter on shows the id field, as the next assertions check.
        m.updateParameter("PARAMETER_SHOW_USER_ID", "1");
        // Adds a second location, "Cottage" with id 2, to test name reuse across locations.
        m.insertLocation("2", "2", "Cottage", "", "0", "", "0");
        m.close();
        MeterPopup popup = popup(addIntent());
        EditText id = popup.findViewById(R.id.meter_id);
        EditText name = popup.findViewById(R.id.meter_name);
        assertEquals(View.VISIBLE, popup.findViewById(R.id.id_meter_layout).getVisibility());
        assertEquals("5", id.getText().toString());

        click(popup, R.id.btn_add);
        // An empty name is refused before any other check.
        assertEquals(popup.getString(R.string.empty_value_toast), name.getError().toString());

        type(popup, R.id.meter_name, "Water");           // seed meter of location 1
        click(popup, R.id.btn_add);
        // A name already used in the same location is refused.
        assertEquals(popup.getString(R.string.existing_meter_name_toast), name.getError().toString());

        type(popup, R.id.meter_name, "Garden water");
        type(popup, R.id.meter_id, "");
        click(popup, R.id.btn_add);
        // An empty id is refused once the name is acceptable.
        assertEquals(popup.getString(R.string.empty_value_toast), id.getError().toString());

        type(popup, R.id.meter_id, "2");                 // id of the seed meter "Water"
        click(popup, R.id.btn_add);
        // An id that already belongs to a meter is refused.
        assertEquals(popup.getString(R.string.existing_meter_toast), id.getError().toString());
        assertFalse(popup.isFinishing());
        // None of the refused attempts wrote a row: the count is still the seeded 4.
        assertEquals("4", query("SELECT COUNT(*) FROM EHO_METERS"));

        // a name used in another location is allowed
        pick(popup, R.id.spinner_locations, "Cottage");
        // The id was changed by the earlier steps, so an unused one is typed back in.
        type(popup, R.id.meter_id, "5");
        type(popup, R.id.meter_name, "Water");
        click(popup, R.id.btn_add);
        assertEquals(11, shadowOf(popup).getResultCode());
        assertEquals("2", query("SELECT meter_location FROM EHO_METERS WHERE meter_uid = '5'"));
    }

    @Test
    public void newIdIsAboveIdsLeftInReadingsAndPrices() {
        // The reading and price use uid 9 with no meter behind it, so the next proposed id is 9 +
        // 1 = 10.
        addReading("9", "Old meter", "1");
        EditText id = popup(addIntent()).findViewById(R.id.meter_id);
        assertEquals("10", id.getText().toString());
    }

    @Test
    public void changedIdTypeAndLocationAreCarriedIntoReadingsAndPrices() {
        DBManager m = db();
        m.insertLocation("2", "2", "Cottage", "", "0", "", "0");
        m.close();
        addReading("2", "Water", "1");
        MetersActivity meters = Robolectric.buildActivity(MetersActivity.class).setup().get();
        MeterPopup popup = popup(tapRow(meters, shownNames(meters).indexOf("Water")));
        type(popup, R.id.meter_id, "20");
        // Clicking meter_add sets the meter type, stored as "1" per the assertion below.
        click(popup, R.id.meter_add);
        pick(popup, R.id.spinner_locations, "Cottage");
        click(popup, R.id.btn_update);
        assertEquals(12, shadowOf(popup).getResultCode());

        assertEquals("2", query("SELECT meter_location FROM EHO_METERS WHERE meter_uid = '20'"));
        assertEquals("1", query("SELECT meter_type FROM EHO_METERS WHERE meter_uid = '20'"));
        // Concatenation checks three columns of the single reading in one query: new uid, type and
        // location.
        assertEquals("20|1|2", query("SELECT groupId || '|' || record_meter_type || '|' || record_location FROM EASYHOMEOFFTAKE"));
        // The price row follows as well, both in uid and in location.
        assertEquals("20|2", query("SELECT price_category || '|' || price_location FROM EHO_PRICES"));
    }

    @Test
    public void deleteKeepsReadingsAndCleanRemovesOnlyReadings() {
        // Readings exist for two seeded meters so that each kind of removal can be told apart.
        addReading("1", "Electricity", "1");
        addReading("2", "Water", "1");
        MetersActivity meters = Robolectric.buildActivity(MetersActivity.class).setup().get();

        Intent edit = tapRow(meters, shownNames(meters).indexOf("Electricity"));
        MeterPopup popup = popup(edit);
        // A plain delete removes only the meter row and keeps its readings; result code 13 follows
        // confirmation.
        click(popup, R.id.btn_delete);
        confirmDialog();
        assertEquals(13, shadowOf(popup).getResultCode());
        assertNull(query("SELECT meter_id FROM EHO_METERS WHERE meter_uid = '1'"));
        assertNotNull(query("SELECT _id FROM EASYHOMEOFFTAKE WHERE groupId = '1'"));
        shadowOf(meters).receiveResult(edit, 13, null);
        // After the result, the list drops from four meters to three.
        assertEquals(3, meters.mAdapter.getItemCount());

        popup = popup(tapRow(meters, shownNames(meters).indexOf("Water")));
        // Clean removes only the readings: the meter and its prices stay, and result code 14 is
        // set.
        click(popup, R.id.btn_clean_meter);
        confirmDialog();
        assertEquals(14, shadowOf(popup).getResultCode());
        assertNotNull(query("SELECT meter_id FROM EHO_METERS WHERE meter_uid = '2'"));
        assertNull(query("SELECT _id FROM EASYHOMEOFFTAKE WHERE groupId = '2'"));
        assertNotNull(query("SELECT price_id FROM EHO_PRICES WHERE price_category = '2'"));
    }

    @Test
    public void dragOrderIsSaved() {
        MetersActivity meters = Robolectric.buildActivity(MetersActivity.class).setup().get();
        List<String> before = shownNames(meters);
        RecyclerView list = meters.findViewById(R.id.recycler_view_meters);
        // Swaps the first two rows in the adapter, as a drag would.
        meters.mAdapter.onItemMove(0, 1);
        ((ItemTouchHelperViewHolder) list.findViewHolderForAdapterPosition(0)).onItemClear();
        shadowOf(Looper.getMainLooper()).idle();

        List<String> after = shownNames(Robolectric.buildActivity(MetersActivity.class).setup().get());
        assertEquals(before.get(1), after.get(0));
        assertEquals(before.get(0), after.get(1));
        // meter_order is 1-based: the moved meter now stores 1 and the other one 2.
        assertEquals("1", query("SELECT meter_order FROM EHO_METERS WHERE meter_name = ?", before.get(1)));
        assertEquals("2", query("SELECT meter_order FROM EHO_METERS WHERE meter_name = ?", before.get(0)));
    }

    @Test
    public void rowOfAMeterWithoutIconShowsNone() {
        MetersActivity meters = Robolectric.buildActivity(MetersActivity.class).setup().get();
        String second = shownNames(meters).get(1);
        // Gives the second meter a meter_image value that, per the assertion below, shows no
        // drawable.
        DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .execSQL("UPDATE EHO_METERS SET meter_image = '123456' WHERE meter_name = ?", new Object[]{second});
        // A new activity is built so that the list loads the changed row.
        meters = Robolectric.buildActivity(MetersActivity.class).setup().get();
        RecyclerView list = meters.findViewById(R.id.recycler_view_meters);
        MetersAdapter.MyViewHolder row = (MetersAdapter.MyViewHolder) list.findViewHolderForAdapterPosition(0);
        ImageView icon = row.itemView.findViewById(R.id.meter_image);
        assertNotNull(icon.getDrawable());
        // the row is bound again, now to the meter without an icon
        meters.mAdapter.onBindViewHolder(row, 1);
        assertNull(icon.getDrawable());
    }

    @Test
    public void virtualMeterIsStoredAsVirtualArrayJson() {
        MeterPopup popup = popup(addIntent());
        type(popup, R.id.meter_name, "House total");
        // Switching to a virtual meter shows the virtual-member inputs and hides the normal
        // parameters.
        click(popup, R.id.meter_virtual);
        assertEquals(View.VISIBLE, popup.findViewById(R.id.params_virtual_layout).getVisibility());
        assertEquals(View.GONE, popup.findViewById(R.id.params_layout).getVisibility());

        pick(popup, R.id.spinner_meters, "Electricity");
        // Each press of btn_add_meter adds the spinner's current meter as a member, with the sign
        // and coefficient chosen at that moment.
        click(popup, R.id.btn_add_meter);
        pick(popup, R.id.spinner_meters, "Gas");
        click(popup, R.id.meter_subtract);
        // A comma decimal is accepted and stored as 0.5.
        type(popup, R.id.coefficient_edittext, "0,5");
        click(popup, R.id.btn_add_meter);
        click(popup, R.id.btn_add);
        assertEquals(11, shadowOf(popup).getResultCode());

        // A virtual meter is saved with type "3".
        assertEquals("3", query("SELECT meter_type FROM EHO_METERS WHERE meter_name = ?", "House total"));
        List<VirtualArray> members = new Gson().fromJson(
                query("SELECT meter_virtual FROM EHO_METERS WHERE meter_name = ?", "House total"),
                new TypeToken<List<VirtualArray>>() {}.getType());
        assertEquals(2, members.size());
        // Members are stored by meter uid rather than name: Electricity as 1 here, with the
        // default "+" and coefficient 1.
        assertEquals("+|1|1", members.get(0).getSign() + "|" + members.get(0).getMeter() + "|" + members.get(0).getCoefficient());
        // Gas is stored as uid 3, with the subtract sign and coefficient 0.5.
        assertEquals("-|3|0.5", members.get(1).getSign() + "|" + members.get(1).getMeter() + "|" + members.get(1).getCoefficient());

        // edited again, the members are shown and kept
        MetersActivity meters = Robolectric.buildActivity(MetersActivity.class).setup().get();
        popup = popup(tapRow(meters, shownNames(meters).indexOf("House total")));
        // On edit, each stored member is shown as one child row of virtual_items_layout.
        assertEquals(2, ((android.widget.LinearLayout) popup.findViewById(R.id.virtual_items_layout)).getChildCount());
    }

    @Test
    public void backAsksBeforeDroppingChanges() {
        MeterPopup popup = popup(addIntent());
        // With nothing changed, back closes the popup at once with RESULT_CANCELED.
        popup.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(popup.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(popup).getResultCode());

        popup = popup(addIntent());
        type(popup, R.id.category_unit, "kWh");
        popup.getOnBackPressedDispatcher().onBackPressed();
        // After an edit, back keeps the popup open and shows a dialog, and only confirming that
        // dialog closes it.
        assertFalse(popup.isFinishing());
        confirmDialog();
        assertTrue(popup.isFinishing());
    }
}

/*
 * Exercises the graph screen under Robolectric with native graphics, on readings dated relative to
 * the current year so the expectations do not age. Monthly values are checked against janFeb,
 * which repeats the spreading of each reading difference over the days since the previous reading.
 * Other tests cover compare mode, paging years by buttons, picker and fling, the meter spinner,
 * the per-reading view, chart settings stored as parameters, two-tariff series, virtual meters and
 * PNG export. The helpers page, row and rowOf make the newest flipper page current and build list
 * rows through its adapter, while values reads the chart points. A few tests call DBManager and
 * MainOverview.daysBetween directly.
 */
package vopo.easyhomeofftake;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import vopo.easyhomeofftake.databases.DBManager;

/**
 * Native graphics give real rendering, which the PNG export and its bitmap-size checks rely on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphTest {

    /**
     * Supplies the file the PNG export writes to; JUnit deletes it after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Taken from the clock when the test object is built; every date, year label and expected PNG
     * name below uses it.
     */
    private final int year = Calendar.getInstance().get(Calendar.YEAR);

    @Rule
    public final FreshDatabase freshDatabase = new FreshDatabase();

    /** Readings of meter "1" (Electricity) on 1 Jan, 1 Feb and 1 Mar of this year and the year before. */
    private void addReadings() {
        for (int y = year - 1; y <= year; y++) {
            // Within each year the value rises 30 from January to February and 20 to March. From
            // March to the next January it falls 50, which gives janFeb's negative January start.
            addReading(y + "-01-01", "100", "1");
            addReading(y + "-02-01", "130", "1");
            addReading(y + "-03-01", "150", "1");
        }
    }

    private void addReading(String date, String value, String meter) {
        addReading(date, value, "", meter);
    }

    /** A second-tariff value of null is stored as NULL, as for a reading without it. */
    private void addReading(String date, String value, String two, String meter) {
        DBManager db = new DBManager(RuntimeEnvironment.getApplication());
        db.open();
        // The meter's name and the active location are read from the database, so each reading
        // belongs to whichever location is active at that moment.
        db.insert(date, db.getMeterName(meter), value, meter, "0", "0", "", two, "", db.getActiveLocation(), "0", "0", "0");
        db.close();
    }

    private void addMeter(String uid, String name, String twoTariff, String type, String virtual) {
        DBManager db = new DBManager(RuntimeEnvironment.getApplication());
        db.open();
        // The uid is passed twice and also serves as the id for readings. twoTariff "1" adds a
        // second series, and virtual carries a JSON formula of member meters.
        db.insertMeter(uid, uid, name, "", "", "123456", "", twoTariff, "01", "01", db.getActiveLocation(), type, "0", "", "0", "", "0", virtual, "0", "0");
        db.close();
    }

    private void setParameter(String name, String value) {
        DBManager db = new DBManager(RuntimeEnvironment.getApplication());
        db.open();
        db.updateParameter(name, value);
        db.close();
    }

    private GraphActivity openGraphs() {
        GraphActivity activity = Robolectric.buildActivity(GraphActivity.class).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * The page built last, which the flipper shows. Robolectric's ViewAnimator shadow keeps its own
     * index that removeViewAt does not follow, so the page is made the displayed one here.
     */
    private static View page(Activity activity) {
        ViewFlipper flipper = activity.findViewById(R.id.flipper);
        flipper.setDisplayedChild(flipper.getChildCount() - 1);
        idle();
        return flipper.getCurrentView();
    }

    /** The chart row of the first meter in the current page (row 0 is the header). */
    private static View row(Activity activity) {
        ListView list = (ListView) page(activity);
        // Position 0 is the header, so position 1 is the first meter row; the view is freshly
        // built by the adapter.
        return list.getAdapter().getView(1, null, list);
    }

    private static View rowOf(Activity activity, String meter) {
        ListView list = (ListView) page(activity);
        // Starts at 1 to skip the header, and fails the test when no row has that title.
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (meter.equals(text(row, R.id.title01))) return row;
        }
        throw new AssertionError("no row of " + meter);
    }

    private static ChartData<?> lineData(View row) {
        return ((LineChart) row.findViewById(R.id.line_chart)).getData();
    }

    private static float[] values(IDataSet set) {
        // Y values in entry order: one per month in the monthly view, or one per reading in the
        // per-reading view.
        float[] v = new float[set.getEntryCount()];
        for (int i = 0; i < v.length; i++) v[i] = set.getEntryForIndex(i).getY();
        return v;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static Menu menu(Activity activity) {
        return ((Toolbar) activity.findViewById(R.id.tool_bar_without_logo)).getMenu();
    }

    /** The code spreads each difference evenly over the days since the previous reading. */
    private float[] janFeb(int y, float janStart) {
        // In a year whose February has 28 days, January = janStart + 30 × 30/31 ≈ janStart +
        // 29.03: 1 Jan takes the previous interval's rate, and the other 30 days share the rise of
        // 30 spread over the 31 days to 1 Feb. February = 30/31 + 27 × 20/28 ≈ 20.25: 1 Feb takes
        // January's rate, and the remaining 27 days take the rise of 20 spread over 28 days.
        int feb = new GregorianCalendar(y, Calendar.FEBRUARY, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        return new float[]{janStart + 30 * 30f / 31, 30f / 31 + (feb - 1) * 20f / feb};
    }

    @Test
    public void userSeesMonthlyConsumptionComparesPagesAndExportsPng() throws Exception {
        addReadings();
        try (org.robolectric.android.controller.ActivityController<MainOverview> main = Robolectric.buildActivity(MainOverview.class).setup()) {
            ListView navList = main.get().findViewById(R.id.navList);
            // Taps the fourth item after the list's header views. The started intent is then used
            // to build GraphActivity, so the screen gets the same extras.
            int position = 3 + navList.getHeaderViewsCount();
            navList.performItemClick(navList.getAdapter().getView(position, null, navList), position, position);
            idle();
            Intent started = shadowOf(main.get()).getNextStartedActivity();
            GraphActivity graph = Robolectric.buildActivity(GraphActivity.class, started).setup().get();
            idle();

            // This year: January gets 1 Jan at the rate since last 1 Mar (-50 over 306 days), Feb the rest.
            assertEquals(String.valueOf(year), ((Button) graph.findViewById(R.id.sum_cat_edittext)).getText().toString());
            View row = row(graph);
            assertEquals("Electricity", text(row, R.id.title01));
            // The January start is -50/306: 306 days run from 1 March of last year to 1 January,
            // and over them the value fell from 150 to 100.
            float[] expected = janFeb(year, -50f / 306);
            assertArrayEquals(expected, values(lineData(row).getDataSetByIndex(0)), 0.01f);
            // The sum uses two decimals in Locale.US; the first limit line is the average, shown
            // with at most two decimals.
            assertEquals(String.format(java.util.Locale.US, "%.2f", expected[0] + expected[1]), text(row, R.id.text_sum_value));
            float average = ((LineChart) row.findViewById(R.id.line_chart)).getAxisLeft().getLimitLines().get(0).getLimit();
            assertEquals(text(row, R.id.text_average_value), new java.text.DecimalFormat("#.##").format(average));
            // The average must lie strictly between the January and February values.
            assertTrue(average > expected[1] && average < expected[0]);
            assertEquals(View.GONE, row.findViewById(R.id.min_max_two_layout).getVisibility());
            // Compare with the year before: its series comes first, January from 0 on 1 Jan.
            ((SwitchCompat) graph.findViewById(R.id.graph_switcher)).performClick();
            idle();
            assertEquals(View.VISIBLE, graph.findViewById(R.id.second_date_layout).getVisibility());
            assertEquals(String.valueOf(year - 1), ((Button) graph.findViewById(R.id.sum_cat_edittext_two)).getText().toString());
            row = row(graph);
            // With compare on, the earlier year is data set 0 and is twelve months long; its
            // January starts from 0 because no reading precedes its 1 January.
            float[] compare = values(lineData(row).getDataSetByIndex(0));
            assertEquals(12, compare.length);
            assertArrayEquals(janFeb(year - 1, 0), Arrays.copyOf(compare, 2), 0.01f);
            assertEquals(View.VISIBLE, row.findViewById(R.id.min_max_two_layout).getVisibility());
            // A year back and forth.
            click(graph, R.id.left_cat_button);
            assertEquals(String.valueOf(year - 1), ((Button) graph.findViewById(R.id.sum_cat_edittext)).getText().toString());
            // After one year back, the shown year's values are read from data set 1 while compare
            // stays on, and they match the earlier year's series.
            assertArrayEquals(janFeb(year - 1, 0), Arrays.copyOf(values(lineData(row(graph)).getDataSetByIndex(1)), 2), 0.01f);
            click(graph, R.id.right_cat_button);
            assertEquals(String.valueOf(year), ((Button) graph.findViewById(R.id.sum_cat_edittext)).getText().toString());

            // Export: the picker's result is a file of ours; the PNG is written there and offered to share.
            page(graph);
            menu(graph).performIdentifierAction(R.id.export_graph, 0);
            idle();
            Intent create = shadowOf(graph).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.getAction());
            // With compare on, the suggested name carries both years, the shown year first.
            assertEquals("vopo.easyhomeofftake_" + year + "_" + (year - 1) + ".png", create.getStringExtra(Intent.EXTRA_TITLE));
            File png = folder.newFile("graph.png");
            Uri uri = Uri.fromFile(png);
            shadowOf(graph).receiveResult(create, Activity.RESULT_OK, new Intent().setData(uri));
            idle();
            byte[] bytes = Files.readAllBytes(png.toPath());
            // The first four bytes must be the PNG signature.
            assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(bytes, 4));
            Bitmap bitmap = BitmapFactory.decodeFile(png.getPath());
            assertEquals(graph.findViewById(R.id.cat_layout).getWidth(), bitmap.getWidth());
            assertTrue(bitmap.getHeight() > graph.findViewById(R.id.flipper).getHeight() / 2);
            DBManager db = new DBManager(graph);
            db.open();
            assertEquals(uri.toString(), db.getParameter("PARAMETER_URI_EXPORT_PNG"));
            db.close();

            graph.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
            // Here the share chooser is started without a result request.
            Intent chooser = shadowOf(graph).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(uri, share.getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void yearPickerFlingMeterSpinnerReadingViewAndValueLabels() {
        addReadings();
        GraphActivity graph = openGraphs();

        // The year picker offers the years of the readings.
        click(graph, R.id.sum_cat_edittext);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The picker is the first child of the dialog's view; its range spans the years that have
        // readings.
        NumberPicker picker = (NumberPicker) ((android.view.ViewGroup) shadowOf(dialog).getView()).getChildAt(0);
        assertEquals(year - 1, picker.getMinValue());
        assertEquals(year, picker.getMaxValue());
        picker.setValue(year - 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(String.valueOf(year - 1), ((Button) graph.findViewById(R.id.sum_cat_edittext)).getText().toString());

        // Two years on there are no readings: the empty page, where a fling pages back.
        click(graph, R.id.right_cat_button);
        click(graph, R.id.right_cat_button);
        TextView empty = page(graph).findViewById(R.id.empty);
        assertNotNull(empty);
        long t = SystemClock.uptimeMillis();
        // A press at x = 50, a move to 200 and a release at 350 within 40 ms make a rightward
        // fling, which pages back one year to the current one.
        empty.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 100, 0));
        empty.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, 100, 0));
        empty.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 350, 100, 0));
        idle();
        assertEquals(String.valueOf(year), ((Button) graph.findViewById(R.id.sum_cat_edittext)).getText().toString());
        assertTrue(page(graph) instanceof ListView);

        // One meter through the spinner: the first in the list (Heating) has no readings.
        menu(graph).findItem(R.id.spinner).expandActionView();
        idle();
        Spinner spinner = (Spinner) menu(graph).findItem(R.id.spinner).getActionView();
        assertEquals("Heating", spinner.getSelectedItem());
        assertNotNull(page(graph).findViewById(R.id.empty));
        spinner.setSelection(((ArrayAdapter<String>) spinner.getAdapter()).getPosition("Electricity"));
        idle();
        assertEquals("1", graph.meterUserId);
        // A header plus the single Electricity row.
        assertEquals(2, ((ListView) page(graph)).getAdapter().getCount());

        // Per-reading view: the readings themselves, and compare is switched off.
        menu(graph).performIdentifierAction(R.id.change_graph, 0);
        idle();
        assertEquals(View.GONE, graph.findViewById(R.id.graph_switcher).getVisibility());
        View header = ((ListView) page(graph)).getAdapter().getView(0, null, (ListView) page(graph));
        assertEquals(graph.getString(R.string.graph_label_items), text(header, R.id.title_charts));
        IDataSet readings = lineData(row(graph)).getDataSetByIndex(0);
        assertArrayEquals(new float[]{100, 130, 150}, values(readings), 0.001f);
        assertTrue(readings.isDrawValuesEnabled());

        // Value labels off through the header button.
        ((ListView) page(graph)).findViewById(R.id.show_values_one).performClick();
        idle();
        assertFalse(lineData(row(graph)).getDataSetByIndex(0).isDrawValuesEnabled());
    }

    @Test
    public void chartSettingsTemperatureMeterAndLocationWithoutMeters() {
        addReadings();
        DBManager db = new DBManager(RuntimeEnvironment.getApplication());
        db.open();
        // Adds a meter named Temperature; its row shows only a text in place of a chart.
        db.insertMeter("5", "5", "Temperature", "", "", "123456", "", "0", "01", "01", db.getActiveLocation(), "2", "0", "", "0", "", "0", "", "0", "0");
        db.close();
        addReading(year + "-01-15", "21.5", "5");

        // Line chart from zero: the axis starts at 0 although all values are above it.
        setParameter("PARAMETER_SHOW_LINE_CHART_FROM_ZERO", "1");
        GraphActivity graph = openGraphs();
        ListView list = (ListView) page(graph);
        // A header, the Electricity row and the Temperature row.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(0f, ((LineChart) rowOf(graph, "Electricity").findViewById(R.id.line_chart)).getAxisLeft().getAxisMinimum(), 0f);
        // The temperature meter has no graph, only its text.
        View temperature = rowOf(graph, "Temperature");
        assertEquals(View.VISIBLE, temperature.findViewById(R.id.no_graph_text).getVisibility());
        assertEquals(View.GONE, temperature.findViewById(R.id.line_chart).getVisibility());
        assertEquals(View.GONE, temperature.findViewById(R.id.min_max_layout).getVisibility());

        // Bar chart when the line chart is off.
        setParameter("PARAMETER_SHOW_LINE_CHART", "0");
        graph = openGraphs();
        View row = rowOf(graph, "Electricity");
        assertEquals(View.GONE, row.findViewById(R.id.line_chart).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.bar_chart).getVisibility());
        assertArrayEquals(janFeb(year, -50f / 306), values(((BarChart) row.findViewById(R.id.bar_chart)).getData().getDataSetByIndex(0)), 0.01f);

        // A location without meters: the meter spinner offers the meters screen.
        db.open();
        // Location 2 is added, made active, and the others are set inactive. It has no meters, so
        // the page is empty and expanding the spinner raises the no-meter alert. The alert's
        // button finishes the screen and opens MetersActivity.
        db.insertLocation("2", "2", "Cottage", "", "0", "", "0");
        db.updateLocationActiveState("2");
        db.updateLocationsInactiveState("2");
        db.close();
        graph = openGraphs();
        assertTrue(page(graph).findViewById(R.id.empty) != null);
        menu(graph).findItem(R.id.spinner).expandActionView();
        idle();
        androidx.appcompat.app.AlertDialog noMeter = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(graph.getString(R.string.no_meter_alert), ((TextView) noMeter.findViewById(android.R.id.message)).getText().toString());
        noMeter.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(graph.isFinishing());
        assertEquals(MetersActivity.class.getName(), shadowOf(graph).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void twoTariffTrailingFillRunsToTheNextSecondReading() {
        addMeter("5", "Power", "1", "0", "");
        addReading((year - 1) + "-01-01", "100", "10", "5");
        addReading((year - 1) + "-07-01", "160", "40", "5");
        // The next first reading has no second value; the next second reading comes two months later.
        addReading(year + "-01-01", "220", null, "5");
        addReading(year + "-03-01", "250", "60", "5");
        GraphActivity graph = openGraphs();
        // Goes one year back to last year, whose December is index 11 of the second-tariff data
        // set 1.
        click(graph, R.id.left_cat_button);

        // December of the second tariff: 31 days at (60 - 40) over 1 Jul to 1 Mar.
        long days = ChronoUnit.DAYS.between(LocalDate.of(year - 1, 7, 1), LocalDate.of(year, 3, 1));
        float[] second = values(lineData(row(graph)).getDataSetByIndex(1));
        // The 1 January reading has no second value and is passed over, so December falls in the 1
        // July to 1 March interval with a rise of 60 - 40 = 20. In a year whose February has 28
        // days that interval is 243 days, so December gets 31 × 20 / 243 ≈ 2.55.
        assertEquals(31 * 20f / days, second[11], 0.01f);
    }

    @Test
    public void compareYearWithoutSecondReadingsShowsNoNaN() {
        addMeter("5", "Power", "1", "0", "");
        addReading((year - 1) + "-01-01", "100", null, "5");
        addReading((year - 1) + "-07-01", "160", null, "5");
        addReading(year + "-01-01", "220", "10", "5");
        addReading(year + "-03-01", "250", "30", "5");
        // Last year has no second-tariff values, so the compared year lacks that series.
        GraphActivity graph = openGraphs();
        ((SwitchCompat) graph.findViewById(R.id.graph_switcher)).performClick();
        idle();

        View row = row(graph);
        assertEquals(View.VISIBLE, row.findViewById(R.id.min_max_two_layout).getVisibility());
        for (int id : new int[]{R.id.text_average_value_two, R.id.text_average_value_two_week, R.id.text_average_value_two_day}) {
            // DecimalFormat renders NaN as U+FFFD and infinity as ∞, so all three forms are
            // excluded from the second-tariff averages.
            assertFalse(text(row, id), text(row, id).matches(".*(NaN|\u221E|\uFFFD).*"));
        }
        // Averages of the year and of its second tariff, and of the compared year only.
        List<LimitLine> lines = ((LineChart) row.findViewById(R.id.line_chart)).getAxisLeft().getLimitLines();
        // Three lines: this year's average, its second tariff's average, and the single average of
        // the compared year.
        assertEquals(3, lines.size());
        for (LimitLine line : lines) assertFalse(Float.isNaN(line.getLimit()));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void virtualMeterKeepsItsGraphInTheFirstRow() {
        addReadings();
        // Gives meter "2" readings this year, so both members of the virtual meter have data.
        addReading(year + "-01-01", "10", "2");
        addReading(year + "-03-01", "40", "2");
        // Both adds meters 1 and 2, each with sign + and coefficient 1.
        addMeter("6", "Both", "0", "3", "[{\"sign\":\"+\",\"meter\":\"1\",\"coefficient\":\"1\"},{\"sign\":\"+\",\"meter\":\"2\",\"coefficient\":\"1\"}]");
        GraphActivity graph = openGraphs();
        menu(graph).findItem(R.id.spinner).expandActionView();
        idle();
        Spinner spinner = (Spinner) menu(graph).findItem(R.id.spinner).getActionView();
        spinner.setSelection(((ArrayAdapter<String>) spinner.getAdapter()).getPosition("Both"));
        idle();

        // One row per contained meter: the first shows the graph, the second the note, whatever the order of rendering.
        ListView list = (ListView) page(graph);
        // A header plus one row per member meter.
        assertEquals(3, list.getAdapter().getCount());
        // Position 2 is built before position 1, so the first row's graph cannot depend on being
        // rendered first.
        View second = list.getAdapter().getView(2, null, list);
        assertEquals(View.GONE, second.findViewById(R.id.graph_inside_layout).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.graph_in_virtual_text).getVisibility());
        View first = list.getAdapter().getView(1, null, list);
        assertEquals(View.VISIBLE, first.findViewById(R.id.graph_inside_layout).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.graph_in_virtual_text).getVisibility());
    }

    @Test
    public void nextReadoutsCarryTheirOwnNewMeterFlags() {
        // open() returns the manager, so the call chains.
        DBManager db = new DBManager(RuntimeEnvironment.getApplication()).open();
        String location = db.getActiveLocation();
        db.insert("2024-01-10", "Electricity", "100", "1", "0", "0", "", "10", "", location, "0", "0", "0");
        db.insert("2024-02-10", "Electricity", "150", "1", "0", "0", "", "15", "", location, "0", "0", "0");
        db.insert("2024-03-10", "Electricity", "5", "1", "0", "1", "", "1", "", location, "0", "0", "0");
        // Only the 2024-03-10 insert passes "1" as its sixth argument. From 2024-01-10 the lookups
        // must report previousValueN 0 and compareValueN 1, and compareValueN 1 also through the
        // second-tariff lookup.
        assertEquals(0, db.getAndCompareNext("2024-01-10", "1", location).previousValueN);
        assertEquals(1, db.getAndCompareNext("2024-01-10", "1", location).compareValueN);
        assertEquals(1, db.getAndCompareNextTwo("2024-01-10", "1", location).compareValueN);
        db.close();
    }

    @Test
    public void daysBetweenCountsWholeDaysEndExcluded() {
        // Switches the default zone to Europe/Prague, which has daylight-saving changes, and
        // restores the saved zone in finally so later tests keep theirs.
        TimeZone saved = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Prague"));
        try {
            Calendar start = new GregorianCalendar(2025, Calendar.JANUARY, 1);
            Calendar end = new GregorianCalendar(2025, Calendar.DECEMBER, 31);
            long startMillis = start.getTimeInMillis(), endMillis = end.getTimeInMillis();
            // 1 January to 31 December 2025 gives 364 days with the end excluded; both calendars
            // must keep their times after the call.
            assertEquals(364, MainOverview.daysBetween(start, end));
            assertEquals(startMillis, start.getTimeInMillis());
            assertEquals(endMillis, end.getTimeInMillis());
            // 30 March 2025 has 23 hours, 26 October 25: whole days all the same.
            assertEquals(2, MainOverview.daysBetween(new GregorianCalendar(2025, Calendar.MARCH, 29, 12, 0), new GregorianCalendar(2025, Calendar.MARCH, 31, 0, 30)));
            assertEquals(2, MainOverview.daysBetween(new GregorianCalendar(2025, Calendar.OCTOBER, 25), new GregorianCalendar(2025, Calendar.OCTOBER, 27)));
        } finally {
            TimeZone.setDefault(saved);
        }
    }
}

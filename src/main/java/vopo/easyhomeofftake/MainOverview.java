/*
 * Shows the active location's meter readings for one month, one year or a chosen date range, with
 * a navigation drawer that starts the other screens for a result. onCreate reads the theme
 * setting, then builds the drawer and the readings views. Each redraw goes through changeData: it
 * queries DBManager for the chosen meter filter, turns every cursor row into a ReadingRow through
 * readRow, sums fees and deposits in sumFees, and adds one ListView page to the ViewFlipper.
 * DBManager is opened and closed around each batch of queries; setMeter, readRow and sumFees rely
 * on the caller having opened it. The static setNotification and daysBetween need no instance of
 * this activity.
 */
package vopo.easyhomeofftake;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.File;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import vopo.easyhomeofftake.interfaces.DateFormats;
import vopo.easyhomeofftake.items.DBColorAndImage;
import vopo.easyhomeofftake.items.DBComparePrevious;
import vopo.easyhomeofftake.items.VirtualArray;
import vopo.easyhomeofftake.popups.RecordPopup;
import vopo.easyhomeofftake.utils.ToastCustom;

import androidx.activity.EdgeToEdge;
import androidx.activity.SystemBarStyle;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.GravityCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import vopo.easyhomeofftake.adapters.DrawerAdapter;
import vopo.easyhomeofftake.databases.DBManager;
import vopo.easyhomeofftake.items.ItemDrawer;
import vopo.easyhomeofftake.utils.LocaleHelper;

/**
 * The launcher: the active location's readings and the drawer that opens every other screen.
 */
public class MainOverview extends AppCompatActivity {

    // results of the screens started from the drawer
    public static final int REQUEST_CODE_DRAWER = 50;
    /**
     * onActivityResult checks these two codes without looking at the request code, so any screen
     * started from here can return them.
     */
    public static final int RESULT_CODE_SETTINGS = 51;
    public static final int RESULT_CODE_LOCATIONS = 53;

    // the shown instance, redrawn by refreshCurrentList()
    private static MainOverview instance;

    /**
     * One helper for the whole activity; each use here is wrapped in open() and close().
     */
    private DBManager dbManager;
    private DrawerLayout drawerLayout;

    // results of the reading popup
    static final int REQUEST_CODE_RECORD = 10;
    public static final int RESULT_CODE_ADD = 11;
    public static final int RESULT_CODE_UPDATE = 12;
    public static final int RESULT_CODE_DELETE = 13;

    /**
     * Fling limits read by ListGestureDetector, in pixels and pixels per second: a horizontal move
     * longer than 120, drifting at most 250 vertically and faster than 200, pages the period.
     */
    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_MAX_OFF_PATH = 250;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;

    /**
     * Direction of the page animation given to changeData; null shows the new page without
     * animation.
     */
    enum AnimationStyle {LEFT, RIGHT}

    /**
     * The day format builds the range bounds for the queries and also parses each reading's stored
     * date in parseDate.
     */
    private final SimpleDateFormat sdfDayForDB = DateFormats.yyyyMMddForDB;
    private final SimpleDateFormat sdfMonthForDB = DateFormats.yyyyMMForDB;
    private final SimpleDateFormat sdfYearForDB = DateFormats.yyyyForDB;
    /**
     * "#.##" shows up to two decimals and drops trailing zeros (3.50 shows as 3.5); nfDifference
     * adds a sign in both directions (3.456 gives +3.46); nfPrice always shows two decimals (5
     * gives 5.00).
     */
    private final DecimalFormat nfReadout = new DecimalFormat("#.##");
    private final DecimalFormat nfDifference = new DecimalFormat("+#.##;-#.##");
    private final DecimalFormat nfPrice = new DecimalFormat("0.00");
    /**
     * The device's short date format, set in setReadingsViews and used for the range buttons and
     * each row's date.
     */
    private java.text.DateFormat dateFormat;

    private ViewFlipper flipper;
    private TextView emptyView;
    private Button sumEditText;
    private Button dateButtonFirst;
    private Button dateButtonSecond;
    private View allDatesLayout;
    private TextView summary;
    private TextView currencyUnit;
    private Spinner metersSpinner;
    private GestureDetector gestureDetector;
    private View.OnTouchListener gestureListener;
    /**
     * The theme's ColorTextOnPrimary value, read in setReadingsViews and passed to
     * RecordPopup.showMeterIcon for each row.
     */
    int colorForIcon;

    // the shown period: a month (a year in the year view), or the two dates of the date range
    final Calendar calendar = Calendar.getInstance();
    /**
     * The range dates are copied from the shown month or year when range mode is switched on;
     * after that only the date pickers change them.
     */
    final Calendar rangeFirst = Calendar.getInstance();
    final Calendar rangeSecond = Calendar.getInstance();
    /**
     * rangeMode chooses the query path in changeData and sumFees; changePeriod sets it back to
     * false.
     */
    boolean rangeMode;
    /**
     * These three view options are read again from the parameters on every loadMetersSpinner call.
     */
    boolean showYear;
    boolean showAverage;
    boolean showNote;
    String activeLocation = "";
    String currency = "";
    // "%" shows all meters; a virtual meter (type "3") shows its members' readings
    String meterUserId = "%";
    /**
     * Type of the chosen meter; empty for all meters or when the database gives none.
     */
    String sMeterType = "";
    /**
     * "()" is the empty list, kept whenever the filter is not a virtual meter.
     */
    String sContainedMeters = "()";
    List<VirtualArray> virtualMembers = new ArrayList<>();
    // what the shown page sums up: readings' cost, month fees and deposits
    double periodCost;
    double periodFees;
    double periodDeposits;

    // Drawer rows in three groups (dividers under positions 2 and 5) and the screens they open
    private static final int[] DRAWER_TITLES = {R.string.menu_meters, R.string.menu_prices, R.string.menu_locations,
            R.string.menu_graph, R.string.menu_export, R.string.menu_photos,
            R.string.menu_backup, R.string.menu_settings, R.string.menu_about};
    /**
     * The three arrays are read with the same index for one drawer row, so their lengths and order
     * must match.
     */
    private static final int[] DRAWER_ICONS = {R.drawable.ic_drawer_meters, R.drawable.ic_drawer_prices, R.drawable.ic_drawer_locations,
            R.drawable.ic_drawer_graph, R.drawable.ic_drawer_export, R.drawable.ic_drawer_photos,
            R.drawable.ic_drawer_backup, R.drawable.ic_drawer_settings, R.drawable.ic_drawer_about};
    private static final Class<?>[] DRAWER_SCREENS = {MetersActivity.class, PricesActivity.class, LocationActivity.class,
            GraphActivity.class, ExportActivity.class, GalleryActivity.class,
            BackupActivity.class, SettingsActivity.class, AboutActivity.class};

    @Override
    protected void attachBaseContext(Context base) {
        // The base context is wrapped before any resource is loaded, so strings and layouts use
        // the chosen language.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme parameter is read before super.onCreate because setTheme must run before the
        // layout is inflated.
        dbManager = new DBManager(this);
        dbManager.open();
        final String theme = dbManager.getParameter("PARAMETER_SHOW_DARK_THEME");
        dbManager.close();

        // "2" follows the system night mode, "1" forces the dark theme
        final boolean isDarkMode;
        if (theme.equals("2")) {
            // Example: with "2" on a device in night mode the dark style is used; a value other
            // than "1" or "2" gives the light style.
            final int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            isDarkMode = currentNightMode == Configuration.UI_MODE_NIGHT_YES;
        } else {
            isDarkMode = theme.equals("1");
        }
        setTheme(isDarkMode ? R.style.DarkActivity : R.style.LightActivity);

        // The status bar keeps the dark style with light icons in both themes; only the navigation
        // bar style follows the theme.
        EdgeToEdge.enable(
                this,
                SystemBarStyle.dark(Color.TRANSPARENT),
                isDarkMode ? SystemBarStyle.dark(Color.TRANSPARENT) : SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT)
        );

        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_list);
        instance = this;

        final Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        final View statusBarScrim = findViewById(R.id.status_bar_scrim);
        final float elevation = getResources().getDimension(R.dimen.toolbar_elevation);
        // The top inset becomes the scrim's height and the other insets the content's padding;
        // returning CONSUMED keeps child views from applying them a second time.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.content_layout), (v, windowInsets) -> {
            final Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            final ViewGroup.LayoutParams sbLayoutParams = statusBarScrim.getLayoutParams();
            sbLayoutParams.height = insets.top;
            statusBarScrim.setLayoutParams(sbLayoutParams);
            statusBarScrim.setElevation(elevation);
            toolbar.setElevation(elevation);
            v.setPadding(insets.left, 0, insets.right, insets.bottom);
            return WindowInsetsCompat.CONSUMED;
        });

        drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle draws the drawer icon on the toolbar and syncState matches it to the drawer's
        // current open state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        setDrawer();
        setReadingsViews();
    }

    private void setDrawer() {
        // Builds one ItemDrawer per title with the icon of the same index.
        ListView navList = findViewById(R.id.navList);
        List<ItemDrawer> rows = new ArrayList<>();
        for (int i = 0; i < DRAWER_TITLES.length; i++)
            rows.add(new ItemDrawer(getString(DRAWER_TITLES[i]), DRAWER_ICONS[i]));
        // The header is added before setAdapter and cannot be selected, so every menu row sits one
        // position lower in the list.
        navList.addHeaderView(getLayoutInflater().inflate(R.layout.drawer_header, navList, false), null, false);
        navList.setAdapter(new DrawerAdapter(this, R.layout.drawer_item, rows));
        navList.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            drawerLayout.closeDrawer(GravityCompat.START);
            // the header takes position 0
            int row = position - navList.getHeaderViewsCount();
            // Example: with one header, position 4 gives row 3, which starts GraphActivity; a tap
            // outside the rows starts nothing.
            if (row >= 0 && row < DRAWER_SCREENS.length)
                startActivityForResult(new Intent(MainOverview.this, DRAWER_SCREENS[row]), REQUEST_CODE_DRAWER);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The settings result is checked first, so it wins over a location change; record results
        // count only for REQUEST_CODE_RECORD.
        super.onActivityResult(requestCode, resultCode, data);
        // a new theme (Settings) takes a new activity; a new active location (Locations) a new list
        if (resultCode == RESULT_CODE_SETTINGS)
            recreate();
        else if (resultCode == RESULT_CODE_LOCATIONS)
            refreshList();
        else if (requestCode == REQUEST_CODE_RECORD && (resultCode == RESULT_CODE_ADD
                || resultCode == RESULT_CODE_UPDATE || resultCode == RESULT_CODE_DELETE)) {
            // ADD gives record_added, UPDATE record_saved, any other (DELETE) record_deleted.
            ToastCustom.getCustomToast(this, resultCode == RESULT_CODE_ADD ? R.string.record_added
                    : resultCode == RESULT_CODE_UPDATE ? R.string.record_saved : R.string.record_deleted);
            refreshList();
            // The automatic backups run only when the popup reports a change, never when it is
            // cancelled.
            afterReadingsChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // The check keeps a newer activity's reference when this older one is destroyed later.
        if (instance == this)
            instance = null;
        super.onDestroy();
    }

    /**
     * Re-reads and redraws the shown readings, if the main screen lives; called by the other
     * screens when they close.
     */
    public static void refreshCurrentList() {
        // Lets other screens redraw this one without holding it; with no live activity the call
        // does nothing.
        if (instance != null)
            instance.refreshList();
    }

    /**
     * Re-reads the settings, the active location and its meters, and redraws the shown page.
     */
    void refreshList() {
        // flipper is null until setReadingsViews has run, so an early call returns without
        // touching views.
        if (flipper == null)
            return;
        // The settings, location and meter are reloaded first so changeData queries with the
        // current values.
        loadMetersSpinner();
        changeData(null);
    }

    //region readings

    /**
     * The readings part of the screen: paging buttons and fling, the period button that switches
     * to the date range, the meter filter, the FAB, then the first page.
     */
    private void setReadingsViews() {
        // The views are looked up once and kept in fields for changeData, showPeriod and the
        // adapter.
        flipper = findViewById(R.id.flipper);
        emptyView = findViewById(R.id.empty);
        sumEditText = findViewById(R.id.sum_edittext);
        dateButtonFirst = findViewById(R.id.date_button_first);
        dateButtonSecond = findViewById(R.id.date_button_second);
        allDatesLayout = findViewById(R.id.all_dates_layout);
        summary = findViewById(R.id.summary);
        currencyUnit = findViewById(R.id.currency_unit);
        metersSpinner = findViewById(R.id.meters_spinner);

        // resolveAttribute with true follows references, so data holds the final colour value.
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.ColorTextOnPrimary, typedValue, true);
        colorForIcon = typedValue.data;
        dateFormat = android.text.format.DateFormat.getDateFormat(this);

        gestureDetector = new GestureDetector(this, new ListGestureDetector());
        // The detector only watches touches; returning false leaves scrolling and item clicks to
        // the list.
        gestureListener = (v, event) -> {
            gestureDetector.onTouchEvent(event);
            return false;
        };
        // The empty view gets the listener too, so a period without readings can still be swiped
        // away.
        emptyView.setOnTouchListener(gestureListener);

        findViewById(R.id.left_button).setOnClickListener(v -> changePeriod(-1));
        findViewById(R.id.right_button).setOnClickListener(v -> changePeriod(1));
        // Entering range mode starts with the first and last day of the shown period; leaving it
        // shows the calendar's period again, which the range never changed.
        sumEditText.setOnClickListener(v -> {
            rangeMode = !rangeMode;
            if (rangeMode) {
                rangeFirst.setTime(periodStart().getTime());
                rangeSecond.setTime(periodEnd().getTime());
            }
            changeData(null);
        });
        dateButtonFirst.setOnClickListener(v -> pickRangeDate(rangeFirst));
        dateButtonSecond.setOnClickListener(v -> pickRangeDate(rangeSecond));
        // The summary's total includes fees and deposits; this dialog shows them separately in the
        // location's currency.
        findViewById(R.id.summary_info).setOnClickListener(v -> new AlertDialog.Builder(this)
                .setMessage(getString(R.string.record_summary_fees, nfPrice.format(periodFees) + " " + currency,
                        nfPrice.format(periodDeposits) + " " + currency))
                .setPositiveButton(android.R.string.ok, null)
                .show());

        findViewById(R.id.action_button).setOnClickListener(v -> {
            Intent addDialog = new Intent(MainOverview.this, RecordPopup.class);
            addDialog.putExtra("dialogType", "Add");
            // The add popup gets a preset meter only for a single real meter; with all meters or a
            // virtual one no group is passed.
            if (!meterUserId.equals("%") && !sMeterType.equals("3"))
                addDialog.putExtra("group", meterUserId);
            startActivityForResult(addDialog, REQUEST_CODE_RECORD);
        });

        metersSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the all-meters label; comparing the old and new id skips a redraw
                // when the same meter is selected again, as after loadMetersSpinner sets the
                // selection.
                String previous = meterUserId;
                dbManager.open();
                setMeter(position == 0 ? null : parent.getItemAtPosition(position).toString());
                dbManager.close();
                if (!previous.equals(meterUserId))
                    changeData(null);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        loadMetersSpinner();
        changeData(null);
    }

    /**
     * Reads the settings and the active location, and fills the meter filter: all meters, then
     * each shown meter of the location (virtual ones too). The chosen meter stays chosen.
     */
    private void loadMetersSpinner() {
        dbManager.open();
        // Each option counts as on only when its parameter equals "1".
        showYear = dbManager.getParameter("PARAMETER_SHOW_YEAR_VIEW").equals("1");
        showAverage = dbManager.getParameter("PARAMETER_SHOW_BASIC_AVERAGE").equals("1");
        showNote = dbManager.getParameter("PARAMETER_SHOW_NOTE").equals("1");
        activeLocation = dbManager.getActiveLocation();
        currency = dbManager.getActiveLocationCurrency();
        // A null currency becomes empty so the labels and adapter can append it without a null
        // check.
        if (currency == null)
            currency = "";
        List<String> labels = new ArrayList<>();
        labels.add(getString(R.string.record_all_meters));
        labels.addAll(dbManager.spinAllMeters(activeLocation));
        // The meter is restored by name; if the new location has no such meter, indexOf gives -1
        // and Math.max turns it into 0, all meters.
        String meterName = meterUserId.equals("%") ? null : dbManager.getMeterName(meterUserId);
        int position = meterName == null ? 0 : Math.max(0, labels.indexOf(meterName));
        // setMeter runs before close because it queries the database.
        setMeter(position == 0 ? null : labels.get(position));
        dbManager.close();

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_spinner, labels);
        adapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
        metersSpinner.setAdapter(adapter);
        // The selected position matches the filter already set, so the listener's comparison finds
        // no change.
        metersSpinner.setSelection(position);
    }

    /**
     * Chooses the meter filter by name (null for all meters); for a virtual meter, reads its
     * members with their signs and coefficients. dbManager must be open.
     */
    private void setMeter(String meterName) {
        // Reset first, so moving from a virtual meter to a real one or to all meters leaves no old
        // member list.
        virtualMembers = new ArrayList<>();
        sContainedMeters = "()";
        if (meterName == null) {
            meterUserId = "%";
            sMeterType = "";
            return;
        }
        // checkMeter turns the shown name and the location into the meter's id used by all later
        // queries.
        meterUserId = dbManager.checkMeter(meterName, activeLocation);
        sMeterType = dbManager.getMeterType(meterUserId);
        if (sMeterType == null)
            sMeterType = "";
        if (sMeterType.equals("3")) {
            // The members are stored as JSON; a null result leaves the empty list from above.
            List<VirtualArray> members = new Gson().fromJson(dbManager.getMeterVirtualArray(meterUserId),
                    new TypeToken<List<VirtualArray>>() {
                    }.getType());
            if (members != null)
                virtualMembers = members;
            // an SQL IN list of the members, e.g. ('7', '9')
            StringBuilder concat = new StringBuilder("(");
            for (int i = 0; i < virtualMembers.size(); i++)
                concat.append(i == 0 ? "" : ", ").append("'").append(virtualMembers.get(i).getMeter()).append("'");
            sContainedMeters = concat.append(")").toString();
        }
    }

    /** One month back or forward (a year in the year view); paging leaves the date range. */
    void changePeriod(int step) {
        // Paging leaves the range, so the shown month moves from the calendar and not from the
        // range dates.
        rangeMode = false;
        // Example: step -1 in the month view shows the previous month; in the year view the
        // previous year.
        calendar.add(showYear ? Calendar.YEAR : Calendar.MONTH, step);
        changeData(step < 0 ? AnimationStyle.LEFT : AnimationStyle.RIGHT);
    }

    private void pickRangeDate(final Calendar target) {
        // The picker's month is zero-based like Calendar's, so the three values pass straight to
        // set.
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance((view, year, monthOfYear, dayOfMonth) -> {
            target.set(year, monthOfYear, dayOfMonth);
            changeData(null);
        }, target.get(Calendar.YEAR), target.get(Calendar.MONTH), target.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show(getSupportFragmentManager(), "Datepickerdialog");
        // The accent colour and vibration are set after show, on the same dialog object.
        datePickerDialog.setAccentColor(getResources().getColor(R.color.mdtp_accent_color));
        datePickerDialog.vibrate(false);
    }

    // the first and the last day of the shown month or year
    private Calendar periodStart() {
        // A clone, so the shown calendar itself keeps its day; in the year view the start is 1
        // January of its year.
        Calendar start = (Calendar) calendar.clone();
        if (showYear)
            start.set(Calendar.MONTH, Calendar.JANUARY);
        start.set(Calendar.DAY_OF_MONTH, 1);
        return start;
    }

    private Calendar periodEnd() {
        // End is one month (or year) after the start, minus one day; a February start in a leap
        // year ends on the 29th.
        Calendar end = periodStart();
        end.add(showYear ? Calendar.YEAR : Calendar.MONTH, 1);
        end.add(Calendar.DAY_OF_MONTH, -1);
        return end;
    }

    /**
     * Reads the readings of the shown period for the chosen meter, newest first, and shows them
     * as a new page of the flipper (or the empty view), with the period's sum.
     */
    void changeData(AnimationStyle animationStyle) {
        dbManager.open();
        // A virtual meter is queried by its members' ids instead of its own.
        boolean virtual = sMeterType.equals("3");
        Cursor cursor;
        if (rangeMode) {
            String from = sdfDayForDB.format(rangeFirst.getTime());
            String to = sdfDayForDB.format(rangeSecond.getTime());
            // Range mode: a virtual meter uses its members, all meters ("%") uses search with an
            // empty text, one meter uses fetchCategory.
            if (virtual)
                cursor = dbManager.fetchCategoryForVirtual(from, to, sContainedMeters, activeLocation, "");
            else if (meterUserId.equals("%"))
                cursor = dbManager.search("", from, to, activeLocation);
            else
                cursor = dbManager.fetchCategory(from, to, meterUserId, activeLocation, "");
        } else {
            // Month or year view: the period string is the year or year and month in the database
            // format, and fetch gets meterUserId as it is, "%" included.
            String period = showYear ? sdfYearForDB.format(calendar.getTime()) : sdfMonthForDB.format(calendar.getTime());
            if (virtual)
                cursor = dbManager.fetchForVirtual(period, sContainedMeters, activeLocation, "");
            else
                cursor = dbManager.fetch(period, meterUserId, activeLocation, "");
        }
        List<ReadingRow> rows = new ArrayList<>();
        periodCost = 0;
        // An empty cursor makes moveToFirst fail and isAfterLast true at once, so the loop runs
        // zero times.
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            ReadingRow row = readRow(cursor);
            rows.add(row);
            // Type "2" readings add nothing, since readRow returns them with cost 0.
            periodCost += row.cost;
        }
        cursor.close();
        // sumFees also queries, so it runs before close.
        sumFees(virtual);
        dbManager.close();

        showPeriod();
        // The total shown is reading costs plus month fees plus deposits, formatted with two
        // decimals.
        summary.setText(nfPrice.format(periodCost + periodFees + periodDeposits));
        currencyUnit.setText(currency);

        if (rows.isEmpty()) {
            // All pages are dropped, so the next filled period starts a fresh flipper.
            flipper.removeAllViews();
            flipper.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        emptyView.setVisibility(View.GONE);
        flipper.setVisibility(View.VISIBLE);

        ListView listView = new ListView(this);
        listView.setAdapter(new RecordAdapter(this, rows));
        listView.setOnTouchListener(gestureListener);
        // The click listener uses the rows of this page, so each page edits its own readings.
        listView.setOnItemClickListener((parent, view, position, id) -> editReading(rows.get(position)));
        // only the shown page stays, to animate out, and the new one comes in
        View current = flipper.getCurrentView();
        // Counting down keeps the indices still to be visited valid while views are removed.
        for (int i = flipper.getChildCount() - 1; i >= 0; i--)
            if (flipper.getChildAt(i) != current)
                flipper.removeViewAt(i);
        flipper.addView(listView);
        if (AnimationStyle.LEFT.equals(animationStyle)) {
            flipper.setInAnimation(this, R.anim.in_from_left);
            flipper.setOutAnimation(this, R.anim.out_to_right);
        } else if (AnimationStyle.RIGHT.equals(animationStyle)) {
            flipper.setInAnimation(this, R.anim.in_from_right);
            flipper.setOutAnimation(this, R.anim.out_to_left);
        } else {
            flipper.setInAnimation(null);
            flipper.setOutAnimation(null);
        }
        // The new page is the last child; showing it plays the in and out animations set just
        // above.
        flipper.setDisplayedChild(flipper.getChildCount() - 1);
    }

    private void showPeriod() {
        // The date buttons appear only in range mode; otherwise the period button shows the year
        // or the month and year.
        allDatesLayout.setVisibility(rangeMode ? View.VISIBLE : View.GONE);
        if (rangeMode) {
            sumEditText.setText(R.string.record_date_range);
            dateButtonFirst.setText(dateFormat.format(rangeFirst.getTime()));
            dateButtonSecond.setText(dateFormat.format(rangeSecond.getTime()));
        } else if (showYear) {
            sumEditText.setText(DateFormats.yyyy.format(calendar.getTime()));
        } else {
            sumEditText.setText(DateFormats.MMMM.format(calendar.getTime()) + " " + DateFormats.yyyy.format(calendar.getTime()));
        }
    }

    /**
     * The month fees and deposits of the price list for each month of the shown period, up to the
     * current month. dbManager must be open.
     */
    private void sumFees(boolean virtual) {
        // Both sums restart at zero for every redraw.
        periodFees = 0;
        periodDeposits = 0;
        // Starting on the first of the month lets the loop count every month touched by the
        // period; a range from the 20th of one month to the 5th of the next counts both months.
        Calendar month = rangeMode ? (Calendar) rangeFirst.clone() : periodStart();
        Calendar last = rangeMode ? (Calendar) rangeSecond.clone() : periodEnd();
        Calendar now = Calendar.getInstance();
        // Months after the current date add no fees or deposits.
        if (last.after(now))
            last = now;
        month.set(Calendar.DAY_OF_MONTH, 1);
        // !after makes the last month inclusive.
        while (!month.after(last)) {
            String monthForDB = sdfMonthForDB.format(month.getTime());
            if (virtual) {
                periodFees += dbManager.getMonthFeesForVirtual(sContainedMeters, monthForDB, activeLocation);
                periodDeposits += dbManager.getMonthDepositsForVirtual(sContainedMeters, monthForDB, activeLocation);
            } else {
                periodFees += dbManager.getMonthFees(meterUserId, monthForDB, activeLocation);
                periodDeposits += dbManager.getMonthDeposits(meterUserId, monthForDB, activeLocation);
            }
            month.add(Calendar.MONTH, 1);
        }
    }

    /** One reading as the list shows it. */
    static class ReadingRow {
        /**
         * The strings are the stored values; number and numberTwo stay text so the list shows them
         * as entered.
         */
        String id, date, title, groupId, number, numberTwo, newMeter, note, location, image, imageTwo, independentPrice, meterType;
        /**
         * The flags tell "no consumption" apart from a consumption of zero.
         */
        boolean hasConsumption, hasConsumptionTwo;
        double consumption, consumptionTwo;
        // days since the previous reading, 0 when there is none
        long days;
        /**
         * The prices are per unit after any price coefficient; cost covers both tariffs.
         */
        double price, priceTwo, cost;
    }

    /**
     * Reads one reading and computes its consumption the way ExportActivity does: meter types
     * "1" and "2" store the consumption itself (type "2" is never priced or summed), "1" negates
     * the second value of a two-minus meter; other types take the difference to the previous
     * reading unless the reading starts a new meter. In a virtual meter's view each member counts
     * with its sign and coefficient. The cost uses the price list on the reading's date (or the
     * reading's own price) with the price coefficient of a converting meter. dbManager must be open.
     */
    ReadingRow readRow(Cursor cursor) {
        ReadingRow row = new ReadingRow();
        row.id = cursor.getString(cursor.getColumnIndex("_id"));
        row.date = cursor.getString(cursor.getColumnIndex("_date"));
        row.title = cursor.getString(cursor.getColumnIndex("subject"));
        row.groupId = cursor.getString(cursor.getColumnIndex("groupId"));
        row.number = cursor.getString(cursor.getColumnIndex("number_replaced"));
        row.numberTwo = cursor.getString(cursor.getColumnIndex("number_two_replaced"));
        row.newMeter = cursor.getString(cursor.getColumnIndex("new_meter"));
        row.note = cursor.getString(cursor.getColumnIndex("note"));
        row.location = cursor.getString(cursor.getColumnIndex("record_location"));
        row.image = cursor.getString(cursor.getColumnIndex("image"));
        row.imageTwo = cursor.getString(cursor.getColumnIndex("image_two"));
        row.independentPrice = cursor.getString(cursor.getColumnIndex("independent_price"));
        row.meterType = cursor.getString(cursor.getColumnIndex("record_meter_type"));
        // A reading without its own stored type falls back to the meter's type.
        if (row.meterType == null || row.meterType.isEmpty())
            row.meterType = dbManager.getMeterType(row.groupId);
        if (row.meterType == null)
            row.meterType = "";
        // A missing new-meter flag counts as "0", a reading that continues the meter.
        if (row.newMeter == null)
            row.newMeter = "0";

        // The second tariff exists only when its value is not empty.
        boolean hasTwo = row.numberTwo != null && !row.numberTwo.isEmpty();
        String twoMinus = dbManager.getMeterTwoMinus(row.groupId);
        boolean negateTwo = twoMinus != null && twoMinus.equals("1");
        double number = parse(row.number);
        double numberTwo = hasTwo ? parse(row.numberTwo) : 0;

        // The previous reading is looked up for the same meter and location, earlier than this
        // date.
        DBComparePrevious previous = dbManager.getAndComparePrevious(row.date, row.groupId, row.location);
        // Without a previous reading days stays 0, which the adapter treats as no average.
        if (!previous.previousEmptyValue)
            row.days = daysBetween(parseDate(previous.previousValueDate), parseDate(row.date));

        // The checks use contains, not equals; a type "2" reading leaves before any price lookup,
        // so its prices and cost stay 0.
        if (row.meterType.contains("2")) {
            // a state, not a consumption: shown as read
            return row;
        } else if (row.meterType.contains("1")) {
            row.hasConsumption = true;
            row.consumption = number;
            if (hasTwo) {
                row.hasConsumptionTwo = true;
                row.consumptionTwo = negateTwo ? -numberTwo : numberTwo;
            }
        } else if (!row.newMeter.contains("1")) {
            if (!previous.previousEmptyValue) {
                row.hasConsumption = true;
                // Example: previous 1200.5 and current 1250 give a consumption of 49.5.
                row.consumption = number - previous.previousValue;
            }
            if (hasTwo) {
                // The second tariff has its own previous value, looked up separately.
                DBComparePrevious previousTwo = dbManager.getAndComparePreviousTwo(row.date, row.groupId, row.location);
                if (!previousTwo.previousEmptyValueTwo) {
                    row.hasConsumptionTwo = true;
                    row.consumptionTwo = numberTwo - previousTwo.previousValueTwo;
                    if (negateTwo)
                        row.consumptionTwo = -row.consumptionTwo;
                }
            }
        }

        // a member of the shown virtual meter counts with its sign and coefficient
        if (sMeterType.equals("3")) {
            // Example: a member with sign "-" and coefficient "0.5" turns a consumption of 10 into
            // -5.
            for (VirtualArray member : virtualMembers) {
                if (member.getMeter().equals(row.groupId)) {
                    double factor = member.getSign() != null && member.getSign().equals("-") ? -1 : 1;
                    if (member.getCoefficient() != null && !member.getCoefficient().isEmpty())
                        factor = factor * parse(member.getCoefficient());
                    row.consumption = row.consumption * factor;
                    row.consumptionTwo = row.consumptionTwo * factor;
                }
            }
        }

        String ownPrice = dbManager.getMeterIndependentPrice(row.groupId);
        // The reading's own price is used only when the meter allows it and the reading has one;
        // both tariffs then share it.
        if (ownPrice != null && ownPrice.contains("1") && row.independentPrice != null && !row.independentPrice.isEmpty()) {
            row.price = parse(row.independentPrice);
            row.priceTwo = row.price;
        } else {
            row.price = dbManager.getPrice(row.groupId, row.date);
            row.priceTwo = dbManager.getPriceTwo(row.groupId, row.date);
        }
        String conversion = dbManager.getMeterConversionRate(row.groupId);
        // A coefficient of 0 is treated as none, so the prices stay as read.
        if (conversion != null && conversion.contains("1")) {
            float coefficient = dbManager.getPriceCoefficient(row.groupId, row.date);
            if (coefficient != 0) {
                row.price = row.price * coefficient;
                row.priceTwo = row.priceTwo * coefficient;
            }
        }
        // Example: 49.5 units at 0.2 and no second tariff give a cost of 9.9.
        row.cost = row.consumption * row.price + row.consumptionTwo * row.priceTwo;
        return row;
    }

    /**
     * Commas are read as decimal points ("1,5" gives 1.5); null or unreadable text gives 0.
     */
    private static double parse(String number) {
        try {
            return Double.parseDouble(number.replace(',', '.'));
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * Unparsable or null text is logged and the current date is returned instead.
     */
    private Calendar parseDate(String date) {
        Calendar day = Calendar.getInstance();
        try {
            day.setTime(sdfDayForDB.parse(date));
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
        }
        return day;
    }

    /**
     * The popup gets the stored values of the reading so it can show and change them.
     */
    private void editReading(ReadingRow row) {
        Intent editDialog = new Intent(MainOverview.this, RecordPopup.class);
        editDialog.putExtra("dialogType", "Edit");
        editDialog.putExtra("id", row.id);
        editDialog.putExtra("date", row.date);
        editDialog.putExtra("group", row.groupId);
        editDialog.putExtra("number", row.number);
        editDialog.putExtra("numberTwo", row.numberTwo);
        editDialog.putExtra("newMeter", row.newMeter);
        editDialog.putExtra("note", row.note);
        editDialog.putExtra("location", row.location);
        editDialog.putExtra("image", row.image);
        editDialog.putExtra("imageTwo", row.imageTwo);
        editDialog.putExtra("independentPrice", row.independentPrice);
        startActivityForResult(editDialog, REQUEST_CODE_RECORD);
    }

    /** The rows of one page, in item_record. */
    class RecordAdapter extends ArrayAdapter<ReadingRow> {

        RecordAdapter(Context context, List<ReadingRow> rows) {
            super(context, R.layout.item_record, rows);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused; every field below is set on each call, so no old values
            // remain.
            View v = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.item_record, parent, false);
            ReadingRow row = getItem(position);

            // The adapter runs outside changeData's session, so it opens its own for each row.
            dbManager.open();
            DBColorAndImage colorAndImage = dbManager.checkMeterColorandImage(row.groupId);
            String unit = dbManager.checkMeterUnit(row.groupId);
            dbManager.close();
            if (unit == null)
                unit = "";
            // Unit and currency get a leading space only when present, so empty ones add nothing.
            final String u = unit.isEmpty() ? "" : " " + unit;
            final String c = currency.isEmpty() ? "" : " " + currency;

            ((TextView) v.findViewById(R.id.id)).setText(row.id);
            ((TextView) v.findViewById(R.id.group)).setText(row.groupId);
            ((TextView) v.findViewById(R.id.title)).setText(row.title);
            Calendar day = parseDate(row.date);
            ((TextView) v.findViewById(R.id.date)).setText(dateFormat.format(day.getTime()));
            ((TextView) v.findViewById(R.id.day)).setText(day.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault()));
            RecordPopup.showMeterIcon(v.findViewById(R.id.image_type), colorAndImage, colorForIcon);

            // value, consumption and the cost of each tariff
            ((TextView) v.findViewById(R.id.numb_actual)).setText(row.number);
            ((TextView) v.findViewById(R.id.numb_unit)).setText(unit);
            ((TextView) v.findViewById(R.id.numb_difference)).setText(row.hasConsumption ? nfDifference.format(row.consumption) + u : "");
            ((TextView) v.findViewById(R.id.numb_sum)).setText(row.hasConsumption && row.price != 0 ? nfPrice.format(row.consumption * row.price) + c : "");
            boolean hasTwo = row.numberTwo != null && !row.numberTwo.isEmpty();
            v.findViewById(R.id.number_two_layout).setVisibility(hasTwo ? View.VISIBLE : View.GONE);
            ((TextView) v.findViewById(R.id.numb_actual_two)).setText(hasTwo ? row.numberTwo : "");
            ((TextView) v.findViewById(R.id.numb_unit_two)).setText(unit);
            ((TextView) v.findViewById(R.id.numb_difference_two)).setText(row.hasConsumptionTwo ? nfDifference.format(row.consumptionTwo) + u : "");
            ((TextView) v.findViewById(R.id.numb_sum_two)).setText(row.hasConsumptionTwo && row.priceTwo != 0 ? nfPrice.format(row.consumptionTwo * row.priceTwo) + c : "");

            // average per day since the previous reading
            boolean average = showAverage && row.days > 0;
            v.findViewById(R.id.average_layout).setVisibility(average && row.hasConsumption ? View.VISIBLE : View.GONE);
            v.findViewById(R.id.average_layout_two).setVisibility(average && row.hasConsumptionTwo ? View.VISIBLE : View.GONE);
            if (average) {
                ((TextView) v.findViewById(R.id.numb_difference_average)).setText(nfReadout.format(row.consumption / row.days));
                ((TextView) v.findViewById(R.id.numb_unit_average)).setText(u.trim() + " " + getString(R.string.record_per_day));
                ((TextView) v.findViewById(R.id.numb_price_average)).setText(row.price != 0 ? nfPrice.format(row.consumption * row.price / row.days) + c : "");
                ((TextView) v.findViewById(R.id.numb_difference_average_two)).setText(nfReadout.format(row.consumptionTwo / row.days));
                ((TextView) v.findViewById(R.id.numb_unit_average_two)).setText(u.trim() + " " + getString(R.string.record_per_day));
                ((TextView) v.findViewById(R.id.numb_price_average_two)).setText(row.priceTwo != 0 ? nfPrice.format(row.consumptionTwo * row.priceTwo / row.days) + c : "");
            }

            // the row's cost with its unit price
            boolean priced = (row.hasConsumption || row.hasConsumptionTwo) && (row.price != 0 || row.priceTwo != 0);
            v.findViewById(R.id.units).setVisibility(priced ? View.VISIBLE : View.GONE);
            ((TextView) v.findViewById(R.id.price_unit)).setText(priced ? nfPrice.format(row.price) + c + (unit.isEmpty() ? "" : " / " + unit) : "");
            ((TextView) v.findViewById(R.id.numb_price)).setText(priced ? nfPrice.format(row.cost) + c : "");

            TextView noteText = v.findViewById(R.id.note_text);
            // The note shows only when the option is on and the note has text.
            boolean note = showNote && row.note != null && !row.note.isEmpty();
            noteText.setVisibility(note ? View.VISIBLE : View.GONE);
            noteText.setText(note ? row.note : "");

            // An image name of "0" or null means no photo for that tariff.
            boolean photo = row.image != null && !row.image.equals("0");
            boolean photoTwo = row.imageTwo != null && !row.imageTwo.equals("0");
            v.findViewById(R.id.photo_mini_layout).setVisibility(photo || photoTwo ? View.VISIBLE : View.GONE);
            showThumbnail(v.findViewById(R.id.photo_mini), photo ? row.image : null);
            showThumbnail(v.findViewById(R.id.photo_mini_two), photoTwo ? row.imageTwo : null);
            return v;
        }

        // the thumbnail GalleryActivity shows too; a missing file shows the blocked icon
        private void showThumbnail(ImageView imageView, String name) {
            // No name hides the view, so a recycled row shows no old thumbnail.
            if (name == null) {
                imageView.setVisibility(View.GONE);
                return;
            }
            imageView.setVisibility(View.VISIBLE);
            // The thumbnail is looked up as name.jpg in the thumbnails folder under RecordPopup's
            // photo folder.
            File thumbnail = new File(new File(RecordPopup.photoFolder(), "thumbnails"), name + ".jpg");
            Bitmap bitmap = thumbnail.exists() ? BitmapFactory.decodeFile(thumbnail.getPath()) : null;
            if (bitmap != null)
                imageView.setImageBitmap(bitmap);
            else
                imageView.setImageResource(R.drawable.ic_block_grey600_48dp);
        }
    }

    class ListGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // The first event can be null; a move that drifts too far vertically is not taken as a
            // swipe.
            if (e1 == null || Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
                return false;
            // A leftward swipe shows the next period and a rightward one the previous; returning
            // false leaves the events to the list.
            if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)
                changePeriod(1);
            else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY)
                changePeriod(-1);
            return false;
        }
    }

    //endregion

    /**
     * After a reading was added, changed or deleted: the automatic backups that are switched on.
     */
    void afterReadingsChanged() {
        dbManager.open();
        // All three settings are read in one session before any backup starts.
        final String localAutoBackup = dbManager.getParameter("PARAMETER_CHECK_LOCAL_AUTO_BACKUP");
        final String backupUri = dbManager.getParameter("PARAMETER_URI_BACKUP");
        final String driveAutoBackup = dbManager.getParameter("PARAMETER_CHECK_DRIVE_AUTO_BACKUP");
        // the local copy goes to the location chosen on the Backup screen, written as it writes it
        if (localAutoBackup.equals("1") && !backupUri.isEmpty())
            BackupActivity.writeBackup(this, dbManager, android.net.Uri.parse(backupUri), null);
        dbManager.close();
        // the Drive copy needs an account signed in before (DriveBackup.saveSilently does nothing without)
        if (driveAutoBackup.equals("1"))
            new vopo.easyhomeofftake.google.drive.DriveBackup(this, false).saveSilently();
    }

    /**
     * Whole days from start to end, the end day not counted (1 Jan to 31 Dec is 364). Only the
     * calendar dates count, so a change to or from summer time changes nothing; the arguments stay
     * unchanged.
     */
    public static long daysBetween(Calendar startDate, Calendar endDate) {
        // Both dates become midnight UTC of their calendar day, so the difference is a whole
        // number of days.
        return (utcDay(endDate) - utcDay(startDate)) / (24L * 60 * 60 * 1000);
    }

    private static long utcDay(Calendar calendar) {
        // clear resets every field, so only year, month and day set the time.
        Calendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        return utc.getTimeInMillis();
    }

    /**
     * Schedules the reading reminder from PARAMETER_NOTIFICATION_*: on the month's last day
     * (END_MONTH) or on the chosen day, capped at the month's length (END_CUSTOM), at the chosen
     * hour and minute; the next month once that time has passed. Both off cancels it.
     */
    static void setNotification(Context context) {
        DBManager dbManager = new DBManager(context);
        dbManager.open();
        // Each reminder mode counts as on only when its parameter equals "1".
        final boolean endMonth = dbManager.getParameter("PARAMETER_NOTIFICATION_END_MONTH").equals("1");
        final boolean endCustom = dbManager.getParameter("PARAMETER_NOTIFICATION_END_CUSTOM").equals("1");
        final String day = dbManager.getParameter("PARAMETER_NOTIFICATION_DAY");
        final String hour = dbManager.getParameter("PARAMETER_NOTIFICATION_HOUR");
        final String minute = dbManager.getParameter("PARAMETER_NOTIFICATION_MINUTE");
        dbManager.close();

        // one alarm for the app, whichever screen or receiver sets it
        context = context.getApplicationContext();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0,
                new Intent(context, RebootReceiver.class).setAction(RebootReceiver.ACTION_REMINDER),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (!endMonth && !endCustom) {
            alarmManager.cancel(alarmIntent);
            return;
        }
        // Integer.MAX_VALUE makes reminderTime's min pick the month's last day; a chosen 31 in a
        // 30-day month becomes 30.
        int chosenDay = endMonth ? Integer.MAX_VALUE : Integer.parseInt(day);
        Calendar now = Calendar.getInstance();
        Calendar next = reminderTime(now, chosenDay, Integer.parseInt(hour), Integer.parseInt(minute));
        // A time equal to now also moves to the next month.
        if (!next.after(now)) {
            Calendar nextMonth = (Calendar) now.clone();
            // Setting day 1 before adding a month keeps the add from clamping a long day, so
            // reminderTime caps the day against the next month's own length.
            nextMonth.set(Calendar.DAY_OF_MONTH, 1);
            nextMonth.add(Calendar.MONTH, 1);
            next = reminderTime(nextMonth, chosenDay, Integer.parseInt(hour), Integer.parseInt(minute));
        }
        // Android 12 and later without exact-alarm permission get an inexact alarm; from Android 6
        // an exact one allowed in idle; before that setExact.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms())
            alarmManager.set(AlarmManager.RTC_WAKEUP, next.getTimeInMillis(), alarmIntent);
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, next.getTimeInMillis(), alarmIntent);
        else
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, next.getTimeInMillis(), alarmIntent);
    }

    // the reminder in the month of the given date, its day capped at the month's length
    private static Calendar reminderTime(Calendar month, int day, int hour, int minute) {
        Calendar time = (Calendar) month.clone();
        // The day is capped at the month's actual length, then the chosen hour and minute with
        // zero seconds and milliseconds.
        time.set(Calendar.DAY_OF_MONTH, Math.min(day, time.getActualMaximum(Calendar.DAY_OF_MONTH)));
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, minute);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        return time;
    }
}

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
    public static final int RESULT_CODE_SETTINGS = 51;
    public static final int RESULT_CODE_LOCATIONS = 53;

    // the shown instance, redrawn by refreshCurrentList()
    private static MainOverview instance;

    private DBManager dbManager;
    private DrawerLayout drawerLayout;

    // Drawer rows in three groups (dividers under positions 2 and 5) and the screens they open
    private static final int[] DRAWER_TITLES = {R.string.menu_meters, R.string.menu_prices, R.string.menu_locations,
            R.string.menu_graph, R.string.menu_export, R.string.menu_photos,
            R.string.menu_backup, R.string.menu_settings, R.string.menu_about};
    private static final int[] DRAWER_ICONS = {R.drawable.ic_drawer_meters, R.drawable.ic_drawer_prices, R.drawable.ic_drawer_locations,
            R.drawable.ic_drawer_graph, R.drawable.ic_drawer_export, R.drawable.ic_drawer_photos,
            R.drawable.ic_drawer_backup, R.drawable.ic_drawer_settings, R.drawable.ic_drawer_about};
    private static final Class<?>[] DRAWER_SCREENS = {MetersActivity.class, PricesActivity.class, LocationActivity.class,
            GraphActivity.class, ExportActivity.class, GalleryActivity.class,
            BackupActivity.class, SettingsActivity.class, AboutActivity.class};

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        dbManager = new DBManager(this);
        dbManager.open();
        final String theme = dbManager.getParameter("PARAMETER_SHOW_DARK_THEME");
        dbManager.close();

        // "2" follows the system night mode, "1" forces the dark theme
        final boolean isDarkMode;
        if (theme.equals("2")) {
            final int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            isDarkMode = currentNightMode == Configuration.UI_MODE_NIGHT_YES;
        } else {
            isDarkMode = theme.equals("1");
        }
        setTheme(isDarkMode ? R.style.DarkActivity : R.style.LightActivity);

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
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        setDrawer();
    }

    private void setDrawer() {
        ListView navList = findViewById(R.id.navList);
        List<ItemDrawer> rows = new ArrayList<>();
        for (int i = 0; i < DRAWER_TITLES.length; i++)
            rows.add(new ItemDrawer(getString(DRAWER_TITLES[i]), DRAWER_ICONS[i]));
        navList.addHeaderView(getLayoutInflater().inflate(R.layout.drawer_header, navList, false), null, false);
        navList.setAdapter(new DrawerAdapter(this, R.layout.drawer_item, rows));
        navList.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            drawerLayout.closeDrawer(GravityCompat.START);
            // the header takes position 0
            int row = position - navList.getHeaderViewsCount();
            if (row >= 0 && row < DRAWER_SCREENS.length)
                startActivityForResult(new Intent(MainOverview.this, DRAWER_SCREENS[row]), REQUEST_CODE_DRAWER);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // a new theme (Settings) takes a new activity; a new active location (Locations) a new list
        if (resultCode == RESULT_CODE_SETTINGS)
            recreate();
        else if (resultCode == RESULT_CODE_LOCATIONS)
            refreshList();
    }

    @Override
    protected void onDestroy() {
        if (instance == this)
            instance = null;
        super.onDestroy();
    }

    /**
     * Re-reads and redraws the shown readings, if the main screen lives; called by the other
     * screens when they close.
     */
    public static void refreshCurrentList() {
        if (instance != null)
            instance.refreshList();
    }

    void refreshList() {
    }

    /**
     * After a reading was added, changed or deleted: the automatic backups that are switched on.
     */
    void afterReadingsChanged() {
        dbManager.open();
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
        return (utcDay(endDate) - utcDay(startDate)) / (24L * 60 * 60 * 1000);
    }

    private static long utcDay(Calendar calendar) {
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
        final boolean endMonth = dbManager.getParameter("PARAMETER_NOTIFICATION_END_MONTH").equals("1");
        final boolean endCustom = dbManager.getParameter("PARAMETER_NOTIFICATION_END_CUSTOM").equals("1");
        final String day = dbManager.getParameter("PARAMETER_NOTIFICATION_DAY");
        final String hour = dbManager.getParameter("PARAMETER_NOTIFICATION_HOUR");
        final String minute = dbManager.getParameter("PARAMETER_NOTIFICATION_MINUTE");
        dbManager.close();

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0,
                new Intent(context, RebootReceiver.class).setAction(RebootReceiver.ACTION_REMINDER),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (!endMonth && !endCustom) {
            alarmManager.cancel(alarmIntent);
            return;
        }
        int chosenDay = endMonth ? Integer.MAX_VALUE : Integer.parseInt(day);
        Calendar now = Calendar.getInstance();
        Calendar next = reminderTime(now, chosenDay, Integer.parseInt(hour), Integer.parseInt(minute));
        if (!next.after(now)) {
            Calendar nextMonth = (Calendar) now.clone();
            nextMonth.set(Calendar.DAY_OF_MONTH, 1);
            nextMonth.add(Calendar.MONTH, 1);
            next = reminderTime(nextMonth, chosenDay, Integer.parseInt(hour), Integer.parseInt(minute));
        }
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
        time.set(Calendar.DAY_OF_MONTH, Math.min(day, time.getActualMaximum(Calendar.DAY_OF_MONTH)));
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, minute);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        return time;
    }
}

/*
 * Drives the Backup screen end to end under Robolectric, playing the system document picker by
 * answering its started intents with one file in the app cache. Each test starts a fresh main
 * screen and opens Backup through the navigation drawer. Readings and parameters are written
 * through DBManager and checked by opening database files read-only, so the live database and a
 * backup copy can be compared. The static helpers are shared with DriveTest. After each click the
 * main looper is run, so that dialogs, results and toasts have been delivered before anything is
 * asserted.
 */
package vopo.easyhomeofftake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import vopo.easyhomeofftake.databases.DBManager;
import vopo.easyhomeofftake.databases.DatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class BackupTest {

    @Rule
    public final FreshDatabase freshDatabase = new FreshDatabase();

    private ActivityController<MainOverview> mainController;
    private MainOverview main;
    private Context app;
    /**
     * Every picker answer in these tests points to this file; startApp creates its parent
     * directory so a backup can be written there.
     */
    private File picked;

    @Before
    public void startApp() {
        // setup() takes the main screen through create, start and resume, so its drawer exists
        // before openBackup clicks it.
        mainController = Robolectric.buildActivity(MainOverview.class).setup();
        main = mainController.get();
        app = RuntimeEnvironment.getApplication();
        // The name equals the EXTRA_TITLE that backUpToPickedFile expects, so the picked document
        // looks like the one the screen proposes.
        picked = new File(app.getCacheDir(), "picked/vopo.easyhomeofftake.db");
        picked.getParentFile().mkdirs();
    }

    @After
    public void closeApp() {
        mainController.close();
    }

    @Test
    public void backUpDeleteAReadingAndRestore() {
        addReading("2024-01-10", "100");
        // The id is kept so exactly this reading can be deleted later, leaving 1 of 2 readings in
        // the live database.
        long second = addReading("2024-02-10", "150");
        BackupActivity backup = openBackup();
        assertTrue(backup.findViewById(R.id.backup).isEnabled());

        // Two readings in the live database, so the copy written to the picked file must also
        // count 2.
        backUpToPickedFile(backup);
        assertEquals(2, readings(picked));
        TextView last = backup.findViewById(R.id.last_local_backup_label);
        // Only the opening parenthesis and the label text are checked; the time that follows
        // varies from run to run.
        assertTrue(last.getText().toString().startsWith("(" + app.getString(R.string.last_backup_label)));
        // the snackbar offers to share the document
        backup.findViewById(R.id.snackbar_action).performClick();
        // The chooser wraps the real share intent in EXTRA_INTENT, and its stream must be the file
        // just written.
        Intent chooser = shadowOf(backup).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(picked), share.getParcelableExtra(Intent.EXTRA_STREAM));

        dbDo(db -> db.delete(second));
        assertEquals(1, readings(app.getDatabasePath("VOPO_EASYHOMEOFFTAKE.DB")));

        backup.findViewById(R.id.restore).performClick();
        confirm();
        Intent open = shadowOf(backup).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, open.getAction());
        // The picker starts at the location remembered from the backup above, which is the picked
        // file's Uri.
        assertEquals(Uri.fromFile(picked), open.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI));
        shadowOf(backup).receiveResult(open, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        shadowOf(Looper.getMainLooper()).idle();

        // The restore copied the 2-reading backup over the live database, which had been cut to 1.
        assertEquals(2, readings(app.getDatabasePath("VOPO_EASYHOMEOFFTAKE.DB")));
        assertEquals(app.getString(R.string.restored_toast_download), toastText());
        Intent home = shadowOf(backup).getNextStartedActivity();
        assertEquals(MainOverview.class.getName(), home.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP is tested as a bit, because other flags may be set alongside it.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void restoreThatFailsPartwayKeepsTheDatabase() {
        addReading("2024-01-10", "100");
        BackupActivity backup = openBackup();
        Uri broken = Uri.parse("content://documents/broken.db");
        // The stream returns 4096 zero bytes (sent 0 to 4095) and throws on the 4097th read, so
        // the restore fails after data has begun to arrive; the test expects the live database to
        // keep its single reading.
        shadowOf(backup.getContentResolver()).registerInputStream(broken, new InputStream() {
            private int sent;

            @Override
            public int read() throws IOException {
                if (sent++ < 4096) return 0;
                throw new IOException("read error");
            }
        });
        backup.findViewById(R.id.restore).performClick();
        confirm();
        Intent open = shadowOf(backup).getNextStartedActivityForResult().intent;
        shadowOf(backup).receiveResult(open, Activity.RESULT_OK, new Intent().setData(broken));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(app.getString(R.string.failed_toast), toastText());
        assertEquals(1, readings(app.getDatabasePath("VOPO_EASYHOMEOFFTAKE.DB")));
    }

    @Test
    public void upgradeFromVersion12KeepsTheDriveAutoBackupChoice() {
        // commit() writes synchronously, so the preference is on disk before the helper loads
        // preferences.
        app.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit().putBoolean("check_drive", true).commit();
        // An in-memory database holding only these two tables plays the old schema that onUpgrade
        // starts from.
        SQLiteDatabase old = SQLiteDatabase.create(null);
        old.execSQL("CREATE TABLE EHO_METERS (meter_image TEXT)");
        old.execSQL("CREATE TABLE EHO_LOCATIONS (location_name TEXT)");
        DatabaseHelper helper = DatabaseHelper.getInstance(app);
        helper.loadPreferences(app);
        helper.onUpgrade(old, 12, 16);
        // The test expects the preference value true to arrive in EHO_PARAMETERS as the string
        // "1".
        try (Cursor c = old.rawQuery("SELECT parameter_value FROM EHO_PARAMETERS WHERE parameter_name = 'PARAMETER_CHECK_DRIVE_AUTO_BACKUP'", null)) {
            c.moveToFirst();
            assertEquals("1", c.getString(0));
        }
        old.close();
    }

    @Test
    public void autoBackupFollowsTheFlagAfterReadingsChange() {
        addReading("2024-01-10", "100");
        BackupActivity backup = openBackup();
        // The manual backup stores the picked location in PARAMETER_URI_BACKUP, which the
        // automatic backup below writes to.
        backUpToPickedFile(backup);
        CheckBox auto = backup.findViewById(R.id.backup_auto);
        auto.performClick();
        assertEquals("1", parameter("PARAMETER_CHECK_LOCAL_AUTO_BACKUP"));
        // Ticking the box shows a dialog; only its presence is checked.
        assertNotNull(latestDialog());

        addReading("2024-02-10", "150");
        // Called directly: this is the hook that runs the automatic backup when the flag is "1".
        main.afterReadingsChanged();
        assertEquals(2, readings(picked));
        // the copy carries no stored locations nor the flag; the live database keeps them
        assertEquals("", parameterIn(picked, "PARAMETER_URI_BACKUP"));
        assertEquals("0", parameterIn(picked, "PARAMETER_CHECK_LOCAL_AUTO_BACKUP"));
        assertEquals(Uri.fromFile(picked).toString(), parameter("PARAMETER_URI_BACKUP"));
        assertEquals("1", parameter("PARAMETER_CHECK_LOCAL_AUTO_BACKUP"));

        auto.performClick();
        assertEquals("0", parameter("PARAMETER_CHECK_LOCAL_AUTO_BACKUP"));
        addReading("2024-03-10", "200");
        main.afterReadingsChanged();
        // With the flag back at "0", the third reading is not copied, so the file still counts 2.
        assertEquals(2, readings(picked));

        // a new Backup screen reuses the stored location without asking
        BackupActivity again = openBackup();
        again.findViewById(R.id.backup).performClick();
        confirm();
        // No picker is started, because the stored location is used; the copy then holds all 3
        // readings.
        assertNull(shadowOf(again).getNextStartedActivityForResult());
        assertEquals(3, readings(picked));
    }

    @Test
    public void failedBackupKeepsTheTimeAndAsksForANewLocation() {
        addReading("2024-01-10", "100");
        // The stored location points into a directory that does not exist, so writing there fails.
        dbDo(db -> db.updateParameter("PARAMETER_URI_BACKUP", Uri.fromFile(new File(app.getCacheDir(), "gone/x.db")).toString()));
        app.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit().putString("backup_file_name", "vopo.easyhomeofftake.db").commit();
        BackupActivity backup = openBackup();

        backup.findViewById(R.id.backup).performClick();
        confirm();
        // The first attempt goes straight to the stored location and starts no picker.
        assertNull(shadowOf(backup).getNextStartedActivityForResult());
        assertEquals(app.getString(R.string.failed_toast_auto_backup), toastText());
        assertEquals("", parameter("PARAMETER_LOCAL_BACKUP_TIME"));
        // The failed backup leaves the backup time empty and keeps the broken location.
        assertTrue(parameter("PARAMETER_URI_BACKUP").endsWith("gone/x.db"));

        backup.findViewById(R.id.backup).performClick();
        confirm();
        // The second attempt asks for a new location with CREATE_DOCUMENT.
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, shadowOf(backup).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void withoutReadingsOnlyRestoreAndResetWork_menuForgetsFolder() {
        // A stored location is set so that the clear_uri menu item has something to clear.
        dbDo(db -> db.updateParameter("PARAMETER_URI_BACKUP", Uri.fromFile(picked).toString()));
        BackupActivity backup = openBackup();
        // With no readings, backup and auto backup are disabled while restore stays available.
        assertFalse(backup.findViewById(R.id.backup).isEnabled());
        assertFalse(backup.findViewById(R.id.backup_auto).isEnabled());
        assertTrue(backup.findViewById(R.id.restore).isEnabled());

        shadowOf(backup).clickMenuItem(R.id.clear_uri);
        assertEquals("", parameter("PARAMETER_URI_BACKUP"));
        assertEquals(app.getString(R.string.restored_folder), toastText());

        backup.findViewById(R.id.reset_app_button).performClick();
        confirm();
        // the screen's own package manager records the clearing
        ShadowApplicationPackageManager packageManager = Shadow.extract(backup.getPackageManager());
        // Exactly one package, the app's own, is recorded as having its user data cleared.
        assertEquals(List.of(app.getPackageName()), packageManager.getClearedApplicationUserDataPackages());
    }

    // --- helpers ---

    private BackupActivity openBackup() {
        return openBackup(main);
    }

    /**
     * Opens Backup as a user would: the drawer entry at index 6 is offset by the header count,
     * because list positions include headers. getView builds the row that the click is given,
     * running the looper lets the handler start the screen, and that started intent builds the
     * BackupActivity.
     */
    static BackupActivity openBackup(MainOverview main) {
        ListView navList = main.findViewById(R.id.navList);
        int position = 6 + navList.getHeaderViewsCount();
        navList.performItemClick(navList.getAdapter().getView(position, null, navList), position, position);
        shadowOf(Looper.getMainLooper()).idle();
        return Robolectric.buildActivity(BackupActivity.class, nextStarted(main)).setup().get();
    }

    /** Robolectric lists every started screen twice (with and without a result): take it from both. */
    static Intent nextStarted(Activity activity) {
        // Taking the intent from both lists keeps later getNextStartedActivity calls, such as the
        // share chooser check, from returning this stale intent.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).getNextStartedActivity();
        return started;
    }

    private void backUpToPickedFile(BackupActivity backup) {
        backup.findViewById(R.id.backup).performClick();
        confirm();
        // The first backup has no stored location, so it must ask for one with CREATE_DOCUMENT and
        // the default file name.
        Intent create = shadowOf(backup).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.getAction());
        assertEquals("vopo.easyhomeofftake.db", create.getStringExtra(Intent.EXTRA_TITLE));
        shadowOf(backup).receiveResult(create, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    /**
     * The looper runs first so the dialog is actually shown, then again after the positive click
     * so whatever that click starts has run.
     */
    static void confirm() {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = latestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static long addReading(String date, String value) {
        Context app = RuntimeEnvironment.getApplication();
        // Inserts an Electricity reading at the active location through DBManager.
        dbDo(db -> db.insert(date, "Electricity", value, "1", "0", "0", "0", "0", "", db.getActiveLocation(), "0", "0", "0"));
        // The new row's id is read as MAX(_id) from a separate read-only connection, which takes
        // the highest id to be the newest row.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("VOPO_EASYHOMEOFFTAKE.DB").getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("SELECT MAX(_id) FROM EASYHOMEOFFTAKE", null)) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    interface DbWork { void run(DBManager db); }

    /**
     * Each call opens its own DBManager, runs the work and closes it again.
     */
    static void dbDo(DbWork work) {
        DBManager db = new DBManager(RuntimeEnvironment.getApplication());
        db.open();
        work.run(db);
        db.close();
    }

    static String parameter(String name) {
        // A one-element array lets the lambda hand a value out, since it cannot assign a local
        // variable.
        final String[] value = new String[1];
        dbDo(db -> value[0] = db.getParameter(name));
        return value[0];
    }

    static int readings(File database) {
        // Opened read-only, so a backup copy can be counted without altering it.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(database.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("SELECT COUNT(*) FROM EASYHOMEOFFTAKE", null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    static String parameterIn(File database, String name) {
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(database.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.rawQuery("SELECT parameter_value FROM EHO_PARAMETERS WHERE parameter_name = ?", new String[]{name})) {
            // If the parameter is absent the cursor is empty and getString throws, failing the
            // test.
            c.moveToFirst();
            return c.getString(0);
        }
    }

    /** ToastCustom shows its text in its own view. */
    static String toastText() {
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.textToShow);
        return text.getText().toString();
    }
}

/*
 * Runs the Google Drive backup screen against a local Drive server started for each test, whose
 * root URL reaches DriveBackup through a system property. Each test clears the statically held
 * signed-in account, starts the server and a fresh main screen, and reaches DriveRestActivity
 * through the Backup screen. signIn then answers the account picker and the sign-in screen in
 * turn. Because the Drive client works on its own thread, waitFor alternates running the main
 * looper and sleeping until a condition holds. Results are checked against the server's stored
 * files, by copying the database file out and counting its readings with BackupTest's helpers.
 */
package vopo.easyhomeofftake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static vopo.easyhomeofftake.BackupTest.addReading;
import static vopo.easyhomeofftake.BackupTest.confirm;
import static vopo.easyhomeofftake.BackupTest.dbDo;
import static vopo.easyhomeofftake.BackupTest.parameter;
import static vopo.easyhomeofftake.BackupTest.readings;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.Storage;
import com.google.android.gms.auth.api.signin.internal.zbn;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import drive.server.DriveServer;
import vopo.easyhomeofftake.google.drive.DriveBackup;
import vopo.easyhomeofftake.google.drive.DriveServiceHelper;

/**
 * Google Drive backup against the loopback Drive replacement (stubs/drive/server). Play services
 * are stood in for by the shadows below: they are "available", give a token for any account, and
 * sign out as the library does before it calls the service (the signed-in account is forgotten).
 * The sign-in screen is stood in for by signIn(): it keeps the account as the signed-in one, as
 * the library's sign-in screen does, and answers with it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DriveTest.ShadowPlayServices.class, DriveTest.ShadowAuthToken.class, DriveTest.ShadowSignOut.class})
public class DriveTest {

    @Rule
    public final FreshDatabase freshDatabase = new FreshDatabase();

    // The live database's file name, also the name the uploaded copy is expected to carry on the
    // server.
    private static final String DB_NAME = "VOPO_EASYHOMEOFFTAKE.DB";
    private DriveServer server;
    private ActivityController<MainOverview> mainController;
    private MainOverview main;
    private Context app;

    @Before
    public void startServerAndApp() throws Exception {
        // Cleared before the new app starts, so an account signed in by an earlier test is not
        // seen as signed in here.
        forgetSignedInAccount();
        server = new DriveServer().start();
        // The property is set before any screen is built, so the Drive code started by this test
        // talks to this server.
        System.setProperty(DriveBackup.DRIVE_ROOT_URL_PROPERTY, server.getRootUrl());
        mainController = Robolectric.buildActivity(MainOverview.class).setup();
        main = mainController.get();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stop() {
        server.stop();
        // The property is cleared so a later test cannot reach a server that has stopped.
        System.clearProperty(DriveBackup.DRIVE_ROOT_URL_PROPERTY);
        mainController.close();
    }

    @Test
    public void pickAccountBackUpDeleteAReadingAndRestore() throws IOException {
        addReading("2024-01-10", "100");
        long second = addReading("2024-02-10", "150");
        DriveRestActivity drive = openDrive();
        // Until an account is signed in, the backup button stays disabled.
        assertFalse(drive.findViewById(R.id.drive_backup).isEnabled());
        signIn(drive, "reader@example.com");
        TextView account = drive.findViewById(R.id.tvDispText);
        // The label is the account_connect text, a space, and the account name.
        assertEquals(app.getString(R.string.account_connect) + " reader@example.com", account.getText().toString());
        assertTrue(drive.findViewById(R.id.drive_backup).isEnabled());
        // A document location is stored so the test can check that the upload drops it.
        dbDo(db -> db.updateParameter("PARAMETER_URI_BACKUP", "content://documents/backup.db"));

        drive.findViewById(R.id.drive_backup).performClick();
        confirm();
        // The screen finishes itself once the backup has succeeded.
        waitFor(drive::isFinishing);
        assertEquals(app.getString(R.string.drive_backed_toast), ShadowToast.getTextOfLatestToast());
        // the uploaded copy carries no stored location; the live database keeps it
        assertEquals("", BackupTest.parameterIn(driveCopy(), "PARAMETER_URI_BACKUP"));
        assertEquals("content://documents/backup.db", parameter("PARAMETER_URI_BACKUP"));
        // Exactly one folder named DRIVE_FOLDER_NAME must exist with the folder mime type, and the
        // database file's only parent is that folder.
        DriveServer.DriveFile folder = only(DriveBackup.DRIVE_FOLDER_NAME);
        assertEquals("application/vnd.google-apps.folder", folder.mimeType);
        assertEquals(List.of(folder.id), only(DB_NAME).parents);
        assertEquals(2, driveReadings());
        assertFalse(parameter("PARAMETER_DRIVE_BACKUP_TIME").isEmpty());

        dbDo(db -> db.delete(second));
        DriveRestActivity again = openDrive();
        // The second screen starts no account picker, because the earlier sign-in is still
        // remembered.
        assertNull(shadowOf(again).getNextStartedActivityForResult());
        again.findViewById(R.id.drive_restore).performClick();
        confirm();
        waitFor(again::isFinishing);
        assertEquals(app.getString(R.string.drive_restored_toast), ShadowToast.getTextOfLatestToast());
        // After one reading was deleted, the restore brings back the uploaded copy with 2
        // readings.
        assertEquals(2, readings(app.getDatabasePath(DB_NAME)));
    }

    @Test
    public void autoBackupFlagSavesAndUpdatesTheDriveFileAfterReadingsChange() throws IOException {
        addReading("2024-01-10", "100");
        DriveRestActivity drive = openDrive();
        signIn(drive, "reader@example.com");
        ((CheckBox) drive.findViewById(R.id.drive_backup_auto)).performClick();
        assertEquals("1", parameter("PARAMETER_CHECK_DRIVE_AUTO_BACKUP"));

        addReading("2024-02-10", "150");
        main.afterReadingsChanged();
        // The first change uploads the database; the second must update the same file.
        waitFor(() -> driveReadings() == 2);
        addReading("2024-03-10", "200");
        main.afterReadingsChanged();
        waitFor(() -> driveReadings() == 3);
        // Two files remain, the folder and the database, so the second change did not create
        // another file.
        assertEquals(2, server.getFiles().size());
    }

    @Test
    public void signOutDisablesTheButtonsAndTheAutoBackup() {
        addReading("2024-01-10", "100");
        DriveRestActivity drive = openDrive();
        signIn(drive, "reader@example.com");
        ((CheckBox) drive.findViewById(R.id.drive_backup_auto)).performClick();

        // Logging out goes through ShadowSignOut, which forgets the signed-in account.
        shadowOf(drive).clickMenuItem(R.id.action_logout);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(GoogleSignIn.getLastSignedInAccount(app));
        assertFalse(drive.findViewById(R.id.drive_backup).isEnabled());
        assertFalse(drive.findViewById(R.id.drive_restore).isEnabled());
        assertFalse(((CheckBox) drive.findViewById(R.id.drive_backup_auto)).isChecked());
        assertEquals("", ((TextView) drive.findViewById(R.id.tvDispText)).getText().toString());
        // Signing out also turns the stored auto-backup flag back to "0".
        assertEquals("0", parameter("PARAMETER_CHECK_DRIVE_AUTO_BACKUP"));
    }

    @Test
    public void missingFileAndUnreachableServerShowTheirFailures() {
        addReading("2024-01-10", "100");
        DriveRestActivity drive = openDrive();
        signIn(drive, "reader@example.com");

        // Nothing has been uploaded yet, so the restore finds no file and the live database keeps
        // its 1 reading.
        drive.findViewById(R.id.drive_restore).performClick();
        confirm();
        waitFor(() -> ShadowToast.showedToast(app.getString(R.string.failed_not_found)));
        assertEquals(1, readings(app.getDatabasePath(DB_NAME)));

        // With the server stopped the upload cannot connect: the screen stays open and no backup
        // time is stored.
        server.stop();
        drive.findViewById(R.id.drive_backup).performClick();
        confirm();
        waitFor(() -> ShadowToast.showedToast(app.getString(R.string.failed_read_file)));
        assertFalse(drive.isFinishing());
        assertEquals("", parameter("PARAMETER_DRIVE_BACKUP_TIME"));
    }

    @Test
    public void readFileKeepsTheLineBreaks() throws IOException {
        // A Drive client is built by hand, with a request initializer that sets a fixed bearer
        // Authorization header, so DriveServiceHelper can be tested on its own.
        Drive client = new Drive.Builder(new NetHttpTransport(), GsonFactory.getDefaultInstance(),
                request -> request.getHeaders().setAuthorization("Bearer stand-in"))
                .setRootUrl(server.getRootUrl()).setApplicationName("test").build();
        DriveServiceHelper helper = new DriveServiceHelper(client);
        File note = new File(app.getCacheDir(), "note.txt");
        // Mixed \n and \r\n endings plus a trailing newline: a reader that split and rejoined
        // lines would change \r\n or lose the final break.
        Files.write(note.toPath(), "one\ntwo\r\nthree\n".getBytes(StandardCharsets.UTF_8));
        // Each step returns a Task completed on another thread, so every result is awaited before
        // it is used.
        Task<String> created = helper.createFile("note.txt", "text/plain", "root");
        waitFor(created::isComplete);
        Task<Void> saved = helper.saveFile(created.getResult(), "note.txt", "text/plain", note);
        waitFor(saved::isComplete);
        Task<Pair<String, String>> read = helper.readFile(created.getResult());
        waitFor(read::isComplete);
        assertEquals("one\ntwo\r\nthree\n", read.getResult().second);
    }

    // --- helpers ---

    /** Main screen, Backup, Google Drive. */
    private DriveRestActivity openDrive() {
        BackupActivity backup = BackupTest.openBackup(main);
        backup.findViewById(R.id.drive_connect).performClick();
        // The Drive screen is built from the intent that the drive_connect click started.
        return Robolectric.buildActivity(DriveRestActivity.class, BackupTest.nextStarted(backup)).setup().get();
    }

    /** Picks the account in the account picker, then stands in for the sign-in screen. */
    private void signIn(DriveRestActivity drive, String email) {
        // The first result awaited is the account picker, answered with the account name.
        Intent picker = shadowOf(drive).getNextStartedActivityForResult().intent;
        shadowOf(drive).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, email));
        shadowOf(Looper.getMainLooper()).idle();
        // Running the looper lets the screen react to the chosen account by starting the sign-in
        // screen.
        Intent signInScreen = shadowOf(drive).getNextStartedActivityForResult().intent;
        GoogleSignInAccount account = GoogleSignInAccount.fromAccount(new Account(email, "com.google"));
        // The account is stored before the result is delivered, so when the screen handles that
        // result, GoogleSignIn.getLastSignedInAccount already returns it.
        zbn.zbc(app).zbe(GoogleSignInOptions.DEFAULT_SIGN_IN, account);
        shadowOf(drive).receiveResult(signInScreen, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DriveServer.DriveFile only(String name) {
        // Fails the test unless exactly one stored file has this name.
        List<DriveServer.DriveFile> named = server.getFiles().stream().filter(f -> name.equals(f.name)).collect(Collectors.toList());
        assertEquals(1, named.size());
        return named.get(0);
    }

    /** Readings in the database file kept on the server, -1 while there is none. */
    private int driveReadings() {
        File copy = driveCopy();
        return copy == null ? -1 : readings(copy);
    }

    /** The database file kept on the server, copied out; null while there is none. */
    private File driveCopy() {
        for (DriveServer.DriveFile file : server.getFiles())
            if (DB_NAME.equals(file.name) && file.content.length > 0) {
                // Each call overwrites the same cache file with the server's current content.
                File copy = new File(app.getCacheDir(), "drive-copy.db");
                try (FileOutputStream out = new FileOutputStream(copy)) {
                    out.write(file.content);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
                return copy;
            }
        return null;
    }

    /**
     * play-services-auth 20.7.0 keeps the signed-in account in two static fields (Storage.zab and
     * zbn.zbd, created from the first app's context): each test gets a fresh app, so they go too.
     */
    private static void forgetSignedInAccount() throws ReflectiveOperationException {
        // Both static fields are set to null through reflection, since they are not public.
        for (Field field : new Field[]{Storage.class.getDeclaredField("zab"), zbn.class.getDeclaredField("zbd")}) {
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** The Drive client works on its own thread: run the main looper until done. */
    private static void waitFor(BooleanSupplier done) {
        // Gives up after 15 seconds, polling every 20 ms; the failure message carries the latest
        // toast to show where the flow stopped.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                fail("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Implements(GoogleApiAvailability.class)
    public static class ShadowPlayServices {
        /**
         * Both overloads report SUCCESS, so the screen treats Play services as present.
         */
        @Implementation
        public int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }

        @Implementation
        public int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
            return ConnectionResult.SUCCESS;
        }
    }

    @Implements(GoogleAuthUtil.class)
    public static class ShadowAuthToken {
        @Implementation
        public static String getToken(Context context, String accountName, String scope) {
            return "stand-in-token-for-" + accountName;
        }
    }

    @Implements(GoogleSignInClient.class)
    public static class ShadowSignOut {
        @Implementation
        public Task<Void> signOut() {
            zbn.zbc(RuntimeEnvironment.getApplication()).zbd();
            return Tasks.forResult(null);
        }
    }
}

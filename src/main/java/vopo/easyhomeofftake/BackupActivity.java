/*
 * Runs the backup screen: it applies a light or dark theme from a stored parameter, then lets the
 * user copy the app's database file out to shared storage, copy a chosen file back over it, switch
 * automatic local backup on or off, open the Drive screen, or clear the app's data. On R and
 * above, the backup target and restore source are documents picked through the Storage Access
 * Framework. The backup target's URI is kept in PARAMETER_URI_BACKUP and its file name in shared
 * preferences. Below R, a fixed folder on external storage is used once a runtime storage
 * permission is granted. Button taps go through a confirmation dialog to exportDatabase or
 * importDatabase. These either start a picker, whose answer arrives in onActivityResult, or go
 * straight to performExportDatabase or performImportDatabase. dbManager is opened just before each
 * such step and closed right after it.
 */
package vopo.easyhomeofftake;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.activity.SystemBarStyle;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.snackbar.Snackbar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;

import vopo.easyhomeofftake.databases.DBManager;
import vopo.easyhomeofftake.utils.LocaleHelper;
import vopo.easyhomeofftake.utils.ToastCustom;

/**
 * One onClick serves the drive, backup, auto-backup, restore and reset views, choosing the branch
 * by view id.
 */
@SuppressLint("GestureBackNavigation")
public class BackupActivity extends AppCompatActivity implements View.OnClickListener {

    private CheckBox backupChb;
    private DBManager dbManager;
    /**
     * Holds "backup_file_name", the name the stored backup document was created with;
     * exportDatabase reuses the stored URI only while this matches backupFileName.
     */
    private SharedPreferences settings;
    /**
     * The content layout; it receives the window insets and anchors the backup Snackbar.
     */
    View rootView;
    /**
     * Request codes for the runtime permission requests, matched in onRequestPermissionsResult;
     * the document pickers use 5 and 6 in onActivityResult instead.
     */
    public static final int MY_PERMISSIONS_REQUEST_READ_STORAGE = 10;
    public static final int MY_PERMISSIONS_REQUEST_WRITE_STORAGE = 20;
    /**
     * backupUri is loaded from PARAMETER_URI_BACKUP in onCreate and replaced by the
     * create-document result. It is set to null when a write fails or when clear_uri is chosen,
     * and null makes the next backup open the picker. restoreUri is only set from the
     * open-document result.
     */
    Uri backupUri, restoreUri;
    /**
     * The File written below R, which the share action turns into a FileProvider URI; it is null
     * after a backup on R and above.
     */
    File fileToShare;
    TextView lastBackup;
    /**
     * Result of checkExistingRecord; 0 disables the backup button and the auto-backup checkbox.
     */
    int existingRecord;
    /**
     * backupFileName is set by exportDatabase and suggested as the title of the new document;
     * savedBackupFileName mirrors the "backup_file_name" preference.
     */
    String backupFileName, backupUriString, savedBackupFileName;
    /**
     * Routes the system back action through doActionBeforeClosing, the same path as the toolbar
     * arrow, so the list refresh and the database close happen however the screen is left.
     */
    private final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            doActionBeforeClosing();
        }
    };

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context before the activity uses it, so resources loaded here come from
        // the context LocaleHelper.onAttach returns.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The theme parameter is read before setTheme and super.onCreate, because the theme has to
        // be set before any view is inflated; the database is opened only for this read.
        dbManager = new DBManager(this);
        dbManager.open();
        String showDarkTheme = dbManager.getParameter("PARAMETER_SHOW_DARK_THEME");
        dbManager.close();
        boolean isDarkModeOn = false;
        int currentNightMode = 0;

        // "2" follows the system night mode taken from uiMode, "1" forces dark, and any other
        // value gives light. For example, with "2" and the system in dark mode, uiMode masked with
        // UI_MODE_NIGHT_MASK equals UI_MODE_NIGHT_YES, so isDarkModeOn becomes true.
        if (showDarkTheme.equals("2")) {
            currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
                isDarkModeOn = true;
            }
        } else if (showDarkTheme.equals("1")) {
            isDarkModeOn = true;
        }

        if (isDarkModeOn) {
            setTheme(R.style.DarkActivity);
        } else {
            setTheme(R.style.LightActivity);
        }
        // The status bar always uses the dark style over a transparent background; only the
        // navigation bar style follows the chosen theme.
        if (isDarkModeOn) {
            EdgeToEdge.enable(this, SystemBarStyle.dark(Color.TRANSPARENT), SystemBarStyle.dark(Color.TRANSPARENT));
        } else {
            EdgeToEdge.enable(this, SystemBarStyle.dark(Color.TRANSPARENT), SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT));
        }

        super.onCreate(savedInstanceState);
        // Registered with this activity as lifecycle owner, so the callback is dropped when the
        // activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
        setContentView(R.layout.activity_backup);

        rootView = findViewById(R.id.content_layout);
        Toolbar toolbar = findViewById(R.id.tool_bar_without_logo);
        setSupportActionBar(toolbar);

        View v = findViewById(R.id.status_bar_scrim);
        final float toolbarElevation = getResources().getDimension(R.dimen.toolbar_elevation);
        // Sizes the scrim view to the top system-bar inset so it sits behind the status bar. The
        // root gets left, right and bottom padding but no top padding. Returning CONSUMED stops
        // the insets from being applied again to child views.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (view, windowInsetsCompat) -> {
            Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
            ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
            layoutParams.height = insets.top;
            v.setLayoutParams(layoutParams);
            v.setElevation(toolbarElevation);
            toolbar.setElevation(toolbarElevation);
            toolbar.setPadding(0, 0, 0, 0);
            view.setPadding(insets.left, 0, insets.right, insets.bottom);
            return WindowInsetsCompat.CONSUMED;
        });

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(R.string.menu_backup);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doActionBeforeClosing();
            }
        });

        // Reopened for the remaining parameter reads and the record check; it is closed at the end
        // of onCreate.
        dbManager.open();

        String checkLocalBackup = dbManager.getParameter("PARAMETER_CHECK_LOCAL_AUTO_BACKUP");
        String localLastBackup = dbManager.getParameter("PARAMETER_LOCAL_BACKUP_TIME");
        Button buttonDrive = findViewById(R.id.drive_connect);
        Button buttonBackup = findViewById(R.id.backup);
        backupChb = findViewById(R.id.backup_auto);
        Button buttonRestore = findViewById(R.id.restore);
        Button buttonResetApp = findViewById(R.id.reset_app_button);
        lastBackup = findViewById(R.id.last_local_backup_label);

        existingRecord = dbManager.checkExistingRecord();
        if (checkLocalBackup.equals("1")) {
            backupChb.setChecked(true);
        } else {
            backupChb.setChecked(false);
        }

        // An empty stored time hides the label; otherwise the label shows the time in brackets
        // after the last-backup text.
        if (localLastBackup.isEmpty()) {
            lastBackup.setVisibility(View.GONE);
        } else {
            lastBackup.setVisibility(View.VISIBLE);
            localLastBackup = "(" + getString(R.string.last_backup_label) + " " + localLastBackup + ")";
            lastBackup.setText(localLastBackup);
        }

        // With no records there is nothing worth backing up, so the listeners are removed as well
        // as the views being disabled.
        if (existingRecord == 0) {
            backupChb.setEnabled(false);
            buttonBackup.setEnabled(false);
            buttonBackup.setBackgroundResource(R.drawable.selector_button_grey);
            buttonBackup.setOnClickListener(null);
            backupChb.setOnClickListener(null);
        } else {
            backupChb.setEnabled(true);
            buttonBackup.setEnabled(true);
            buttonBackup.setOnClickListener(this);
            backupChb.setOnClickListener(this);
        }

        // An empty stored value means no backup document has been chosen yet, so backupUri stays
        // null and the first backup on R and above opens the picker.
        backupUriString = dbManager.getParameter("PARAMETER_URI_BACKUP");
        settings = getSharedPreferences("MyPrefsFile", Context.MODE_MULTI_PROCESS);
        savedBackupFileName = settings.getString("backup_file_name", "");
        if (!backupUriString.isEmpty()) {
            backupUri = Uri.parse(backupUriString);
        } else {
            backupUri = null;
        }

        // Drive, restore and reset stay active whether or not any records exist.
        buttonDrive.setOnClickListener(this);
        buttonRestore.setOnClickListener(this);
        buttonResetApp.setOnClickListener(this);
        dbManager.close();
    }

    @Override
    public void onClick(View view) {

        int viewId = view.getId();

        if (viewId == R.id.drive_connect) {
            dbManager.open();
            connectWithDrive ();
            dbManager.close();
        } else if (viewId == R.id.backup) {
            // Up to and including R, WRITE_EXTERNAL_STORAGE has to be granted before the dialog
            // appears; otherwise the request is made and onRequestPermissionsResult shows the same
            // dialog on grant. At R itself, exportDatabase then still takes the document-picker
            // path.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                if (ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    new AlertDialog.Builder(this)
                            .setMessage(R.string.backup_text)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dbManager.open();
                                    exportDatabase();
                                    dbManager.close();
                                }
                            })
                            .setNegativeButton(android.R.string.no, null).show();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_STORAGE);
                }
            } else {
                new AlertDialog.Builder(this)
                        .setMessage(R.string.backup_text)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dbManager.open();
                                exportDatabase();
                                dbManager.close();
                            }
                        })
                        .setNegativeButton(android.R.string.no, null).show();
            }
        } else if (viewId == R.id.backup_auto) {
            // The checkbox has already toggled when onClick runs, so isChecked gives the new
            // state, stored as "1" or "0"; the explanation dialog appears only when the option is
            // switched on.
            if (backupChb.isChecked()) {
                dbManager.open();
                dbManager.updateParameter("PARAMETER_CHECK_LOCAL_AUTO_BACKUP", "1");
                dbManager.close();
                AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                alertDialog.setTitle(getResources().getText(R.string.drive_auto));
                alertDialog.setMessage(getResources().getText(R.string.drive_auto_alert));
                alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                alertDialog.show();
            } else {
                dbManager.open();
                dbManager.updateParameter("PARAMETER_CHECK_LOCAL_AUTO_BACKUP", "0");
                dbManager.close();
            }
        } else if (viewId == R.id.restore) {
            // Same permission flow as backup, but for READ_EXTERNAL_STORAGE and the restore
            // dialog.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    new AlertDialog.Builder(this)
                            .setMessage(R.string.restore_text)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dbManager.open();
                                    importDatabase();
                                    dbManager.close();
                                }
                            })
                            .setNegativeButton(android.R.string.no, null).show();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_READ_STORAGE);
                }
            } else {
                new AlertDialog.Builder(this)
                        .setMessage(R.string.restore_text)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dbManager.open();
                                importDatabase();
                                dbManager.close();
                            }
                        })
                        .setNegativeButton(android.R.string.no, null).show();
            }
        } else if (viewId == R.id.reset_app_button) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.reset_app_alert)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // clearApplicationUserData erases this app's own stored data, its
                            // databases and preferences included, once the user confirms.
                            ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                            activityManager.clearApplicationUserData();
                        }
                    }).setNegativeButton(android.R.string.no, null).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked, since each request asks for one permission. A
        // grant shows the confirmation the original tap would have shown, and a denial or an empty
        // result shows a toast.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_STORAGE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new AlertDialog.Builder(this)
                            .setMessage(R.string.restore_text)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dbManager.open();
                                    importDatabase();
                                    dbManager.close();
                                }
                            })
                            .setNegativeButton(android.R.string.no, null).show();
                } else {
                    ToastCustom.getCustomToast(this, R.string.failed_permissions);
                }
                return;
            }
            case MY_PERMISSIONS_REQUEST_WRITE_STORAGE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new AlertDialog.Builder(this)
                            .setMessage(R.string.backup_text)
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dbManager.open();
                                    exportDatabase();
                                    dbManager.close();
                                }
                            })
                            .setNegativeButton(android.R.string.no, null).show();
                } else {
                    ToastCustom.getCustomToast(this, R.string.failed_permissions);
                }
            }
        }
    }

    public void returnHome() {
        // CLEAR_TOP brings an existing MainOverview in the task to the front and removes the
        // activities above it, instead of stacking a new copy.
        Intent home_intent = new Intent(getApplicationContext(), MainOverview.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(home_intent);
    }

    public void connectWithDrive () {
        // Only starts the Drive screen; onClick wraps this call in a database open and close.
        Intent driveIntent = new Intent(getBaseContext(), DriveRestActivity.class);
        startActivity(driveIntent);
    }

    private void writeStorageAccessFrameworkFile(int code, String fileType) {
        // ACTION_CREATE_DOCUMENT lets the user choose where to create a file suggested as
        // backupFileName; the chosen URI comes back to onActivityResult under the given request
        // code.
        Intent storageAccessIntent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        storageAccessIntent.addCategory(Intent.CATEGORY_OPENABLE);
        storageAccessIntent.setType(fileType);
        storageAccessIntent.putExtra(Intent.EXTRA_TITLE, backupFileName);
        startActivityForResult(storageAccessIntent, code);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);

        // Code 5 is the create-document answer for a backup and code 6 the open-document answer
        // for a restore. A cancelled picker gives null data, so neither branch runs.
        if (requestCode == 5 && resultData != null) {
            backupUri = resultData.getData();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Only the read and write grant bits of the result are kept, and they are made
                // persistable so the stored URI stays usable after a restart and later backups can
                // skip the picker.
                final int takeFlags = resultData.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                getContentResolver().takePersistableUriPermission(backupUri, takeFlags);
            }
            // The name is saved with the URI; exportDatabase reuses the URI only while both match.
            savedBackupFileName = backupFileName;
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("backup_file_name", backupFileName);
            editor.apply();
            dbManager.open();
            dbManager.updateParameter("PARAMETER_URI_BACKUP", backupUri.toString());
            // The file argument is null because writeBackup writes to backupUri on R and above.
            performExportDatabase(null);
            dbManager.close();

        } else if (requestCode == 6 && resultData != null) {
            restoreUri = resultData.getData();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                final int takeFlags = resultData.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                getContentResolver().takePersistableUriPermission(restoreUri, takeFlags);
            }
            dbManager.open();
            // The restore starts at once; the confirmation was already given before the picker
            // opened.
            performImportDatabase(null, restoreUri);
            dbManager.close();
        }
    }

    @SuppressLint("StringFormatMatches")
    public void exportDatabase() {

        // The fixed name serves as the suggested document title on R and above and as the file
        // name below R.
        backupFileName = "vopo.easyhomeofftake.db";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // The picker opens when no URI is stored or the saved name differs. For example, on a
            // first backup savedBackupFileName is "" and differs from the fixed name, so the
            // picker opens; after the name is saved, a later backup writes straight to the stored
            // URI.
            if (backupUri == null || !savedBackupFileName.equals(backupFileName)) {
                writeStorageAccessFrameworkFile(5, "application/octet-stream");
            } else {
                performExportDatabase(null);
            }
        } else {
            // Below R the backup goes into a folder named after the package at the external
            // storage root, created when absent; the result of mkdirs is not checked.
            String sourcePath = Environment.getExternalStorageDirectory().getPath();
            File directory = new File(sourcePath + "/vopo.easyhomeofftake");
            if (!directory.exists()) {
                directory.mkdirs();
            }
            // A preferences XML file in that folder is deleted before the database is written; the
            // result of delete is ignored.
            File old_sharedPrefs = new File(directory.getPath() + "/vopo.easyhomeofftake_MyPrefsFile.xml");
            if (old_sharedPrefs.exists()) {
                old_sharedPrefs.delete();
            }
            File file = new File(directory.getPath() + "/" + backupFileName);
            performExportDatabase(file);
        }
    }

    @SuppressLint("SetTextI18n")
    public void performExportDatabase(File file) {

        // Returns the backup time on success or null on failure; writeBackup already shows the
        // failure toast, so this method adds no message of its own.
        String backupTime = writeBackup(this, dbManager, backupUri, file);
        if (backupTime != null) {
            String msg;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // fileToShare tells MyShareListener which source to share: null on R and above,
                // where the document URI is used, and the written File below R.
                fileToShare = null;
                msg = getString(R.string.backed_toast_download) + " " + backupUri.getLastPathSegment();
            } else {
                fileToShare = file;
                msg = getString(R.string.backed_toast);
            }
            Snackbar snkRead = Snackbar.make(rootView, msg, Snackbar.LENGTH_LONG);
            View view = snkRead.getView();
            TextView tv = view.findViewById(R.id.snackbar_text);
            // Allows up to three lines so the longer message that includes the document's path
            // segment is not cut short.
            tv.setMaxLines(3);
            snkRead.setAction(R.string.share_action, new MyShareListener(backupUri));
            snkRead.show();
            // Uses the same bracketed format as onCreate, with the fresh time.
            lastBackup.setText("(" + getString(R.string.last_backup_label) + " " + backupTime + ")");
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Only the in-memory URI is cleared, so the next backup in this screen opens the
            // picker. The stored PARAMETER_URI_BACKUP is still put back by writeBackup, so it is
            // loaded again the next time the screen is created.
            backupUri = null;
        }
    }

    /**
     * Copies the live database to backupUri (R and above) or to file (below R); dbManager must be
     * open. Returns the new backup time, or null when the copy failed (a toast says so). The
     * automatic backup after readings change (MainOverview.afterReadingsChanged) uses it too.
     */
    public static String writeBackup(Context context, DBManager dbManager, Uri backupUri, File file) {

        InputStream inA = null;
        OutputStream outA = null;
        String backupTime = null;

        // Every parameter that gets reset below is read first, so its live value can be put back
        // whether the copy succeeds or fails.
        String lastBackupTiming = dbManager.getParameter("PARAMETER_LOCAL_BACKUP_TIME");
        String autoBackupFlag = dbManager.getParameter("PARAMETER_CHECK_LOCAL_AUTO_BACKUP");
        String uriBackupValue = dbManager.getParameter("PARAMETER_URI_BACKUP");
        String uriExcelValue = dbManager.getParameter("PARAMETER_URI_EXPORT_EXCEL");
        String uriCsvValue = dbManager.getParameter("PARAMETER_URI_EXPORT_CSV");
        String uriPdfValue = dbManager.getParameter("PARAMETER_URI_EXPORT_PDF");
        String uriXmlValue = dbManager.getParameter("PARAMETER_URI_EXPORT_XML");
        String uriPngValue = dbManager.getParameter("PARAMETER_URI_EXPORT_PNG");

        // The copied database gets these values reset; the originals are put back after copying
        Date dateActual = Calendar.getInstance().getTime();
        java.text.DateFormat fmtDate = android.text.format.DateFormat.getDateFormat(context);
        java.text.DateFormat fmtTime = android.text.format.DateFormat.getTimeFormat(context);
        String dateT = fmtDate.format(dateActual);
        String timeT = fmtTime.format(dateActual);
        // The new time is written before the copy so the copied file carries its own backup time;
        // the date and time formats follow the device's locale settings.
        dbManager.updateParameter("PARAMETER_LOCAL_BACKUP_TIME", dateT + " " + timeT);
        dbManager.updateParameter("PARAMETER_CHECK_LOCAL_AUTO_BACKUP", "0");
        dbManager.updateParameter("PARAMETER_URI_BACKUP", "");
        dbManager.updateParameter("PARAMETER_URI_EXPORT_EXCEL", "");
        dbManager.updateParameter("PARAMETER_URI_EXPORT_CSV", "");
        dbManager.updateParameter("PARAMETER_URI_EXPORT_PDF", "");
        dbManager.updateParameter("PARAMETER_URI_EXPORT_XML", "");
        dbManager.updateParameter("PARAMETER_URI_EXPORT_PNG", "");

        // The source is the app's own database file, read byte for byte while the manager holds it
        // open.
        String inFileName = context.getDatabasePath("VOPO_EASYHOMEOFFTAKE.DB").getAbsolutePath();

        ParcelFileDescriptor pfd = null;
        try {

            inA = new FileInputStream(inFileName);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // On R and above the file argument is ignored, because callers pass null there.
                // The copy goes to backupUri, opened in "wt" mode so that a shorter copy leaves
                // nothing of the old one behind.
                pfd = context.getContentResolver().openFileDescriptor(backupUri, "wt");
                outA = new FileOutputStream(pfd.getFileDescriptor());
            } else {
                outA = new FileOutputStream(file);
            }

            // Copies in 1024-byte chunks until read returns -1 at end of stream.
            byte[] buffA = new byte[1024];
            int lengthA;
            while ((lengthA = inA.read(buffA)) > 0) {
                outA.write(buffA, 0, lengthA);
            }
            // The streams are closed explicitly on success and again in finally, which also covers
            // the failure paths.
            outA.flush();
            outA.close();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                pfd.close();
            }
            inA.close();
            // The time is returned only after every byte has been written and the streams closed.
            backupTime = dateT + " " + timeT;

        } catch (FileNotFoundException e) {
            // On failure the live time goes back to its earlier value, so the screen does not
            // report a backup that was never written.
            dbManager.updateParameter("PARAMETER_LOCAL_BACKUP_TIME", lastBackupTiming);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                ToastCustom.getCustomToast(context, R.string.failed_toast_auto_backup);
            } else {
                ToastCustom.getCustomToast(context, R.string.failed_toast);
            }
            e.printStackTrace();

        } catch (IOException e) {
            dbManager.updateParameter("PARAMETER_LOCAL_BACKUP_TIME", lastBackupTiming);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                ToastCustom.getCustomToast(context, R.string.failed_toast_auto_backup);
            } else {
                ToastCustom.getCustomToast(context, R.string.failed_toast);
            }
            e.printStackTrace();

        } finally {
            if (outA != null) {
                try {
                    outA.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (pfd != null) {
                try {
                    pfd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inA != null) {
                try {
                    inA.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // These are restored after either outcome; on success PARAMETER_LOCAL_BACKUP_TIME is not
        // restored, so the live database keeps the new backup time.
        dbManager.updateParameter("PARAMETER_CHECK_LOCAL_AUTO_BACKUP", autoBackupFlag);
        dbManager.updateParameter("PARAMETER_URI_BACKUP", uriBackupValue);
        dbManager.updateParameter("PARAMETER_URI_EXPORT_EXCEL", uriExcelValue);
        dbManager.updateParameter("PARAMETER_URI_EXPORT_CSV", uriCsvValue);
        dbManager.updateParameter("PARAMETER_URI_EXPORT_PDF", uriPdfValue);
        dbManager.updateParameter("PARAMETER_URI_EXPORT_XML", uriXmlValue);
        dbManager.updateParameter("PARAMETER_URI_EXPORT_PNG", uriPngValue);
        return backupTime;
    }

    private void openFile() {
        // ACTION_OPEN_DOCUMENT lets the user pick an existing file; the chosen URI comes back to
        // onActivityResult under code 6.
        Intent openFileIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        openFileIntent.addCategory(Intent.CATEGORY_OPENABLE);
        openFileIntent.setType("application/octet-stream");
        // Starts the picker near the last backup document when backupUri is set.
        openFileIntent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, backupUri);
        startActivityForResult(openFileIntent, 6);
    }

    /**
     * On R and above a picker chooses the source; below R the fixed backup path is used, and when
     * that file is missing nothing happens and no message is shown.
     */
    public void importDatabase() {

        String sourcePath = Environment.getExternalStorageDirectory().getPath();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            openFile();
        } else {
            String file = sourcePath + "/vopo.easyhomeofftake/vopo.easyhomeofftake.db";
            File sourceFile = new File(file);
            if (sourceFile.exists()) {
                performImportDatabase(sourceFile.getPath(), null);
            }
        }
    }

    public void performImportDatabase(String sourceFile, Uri sourceUri) {
        InputStream inA = null;
        OutputStream outA = null;

        // A restore overwrites the live database file in place, once the whole source has been
        // read. upgradeDatabase runs only after the whole copy has succeeded.
        String outFileName = getDatabasePath("VOPO_EASYHOMEOFFTAKE.DB").getAbsolutePath();

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                inA = getContentResolver().openInputStream(sourceUri);
            } else {
                inA = new FileInputStream(sourceFile);
            }
            // The whole source is buffered in memory, so memory use grows with the file size.
            ByteArrayOutputStream readA = new ByteArrayOutputStream();

            byte[] buffA = new byte[1024];
            int lengthA;
            while ((lengthA = inA.read(buffA)) > 0) {
                readA.write(buffA, 0, lengthA);
            }
            // Opening the output truncates the live database file; this happens only after the
            // source has been read without error.
            outA = new FileOutputStream(outFileName);
            readA.writeTo(outA);

            outA.flush();
            outA.close();
            inA.close();
            // upgradeDatabase runs on the restored file before the success toast and the jump to
            // the home screen.
            dbManager.upgradeDatabase();
            ToastCustom.getCustomToast(this, R.string.restored_toast_download);
            returnHome();

        } catch (FileNotFoundException e) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Clearing restoreUri leaves no failed source selected on this screen.
                restoreUri = null;
                ToastCustom.getCustomToast(this, R.string.failed_toast);
            } else {
                ToastCustom.getCustomToast(this, R.string.failed_restore_toast);
            }
            e.printStackTrace();

        } catch (IOException e) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                restoreUri = null;
                ToastCustom.getCustomToast(this, R.string.failed_toast);
            } else {
                ToastCustom.getCustomToast(this, R.string.failed_restore_toast);
            }
            e.printStackTrace();

        } finally {
            if (outA != null) {
                try {
                    outA.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inA != null) {
                try {
                    inA.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Inner class: documentUri is captured when the Snackbar is built, while fileToShare is read
     * from the activity at click time.
     */
    public class MyShareListener implements View.OnClickListener {

        Uri documentUri = null;

        public MyShareListener(Uri uri) {
            this.documentUri = uri;
        }

        @Override
        public void onClick(View v) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            Uri uri;

            // Below R an existing fileToShare is required; on R and above a non-null documentUri
            // is enough. Anything else shows a failure toast instead of the chooser.
            if ((fileToShare != null && fileToShare.exists()) || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && documentUri != null)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    uri = documentUri;
                } else {
                    // The authority must match the FileProvider declared for the app, or
                    // getUriForFile throws.
                    uri = FileProvider.getUriForFile(BackupActivity.this, "vopo.easyhomeofftake.fileprovider", fileToShare);
                }
                shareIntent.setType("application/octet-stream");
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "vopo.easyhomeofftake.db");
                shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_backup_text));
                startActivity(Intent.createChooser(shareIntent, getString(R.string.share_file)));
            } else {
                ToastCustom.getCustomToast(BackupActivity.this, R.string.failed_toast);
            }
        }
    }

    public void doActionBeforeClosing() {
        // Finishing first, then refreshing MainOverview's list and closing dbManager, means the
        // list is updated for the screen the user returns to.
        finish();
        MainOverview.refreshCurrentList();
        if (dbManager != null) {
            dbManager.close();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Refreshes the list and closes dbManager whenever the screen stops, so leaving by any
        // route has the same effect as doActionBeforeClosing.
        MainOverview.refreshCurrentList();
        if (dbManager != null) {
            dbManager.close();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_backup, menu);
        MenuItem item = menu.findItem(R.id.clear_uri);
        // Clearing the stored URI is offered only on R and above, the only versions that use a
        // stored document URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            item.setVisible(true);
        } else {
            item.setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Clears both the in-memory and the stored URI, so the next backup opens the picker;
        // savedBackupFileName is left unchanged.
        if (id == R.id.clear_uri) {
            dbManager.open();
            backupUri = null;
            dbManager.updateParameter("PARAMETER_URI_BACKUP", "");
            dbManager.close();
            ToastCustom.getCustomToast(this, R.string.restored_folder);
        }

        return super.onOptionsItemSelected(item);
    }
}

/*
 * Drives the export screen under Robolectric. Each test seeds readings in a fresh database, builds
 * ExportActivity and clicks an export button, then answers the ACTION_CREATE_DOCUMENT request with
 * a file or content URI and parses the Excel, CSV, XML or PDF that was written. The two export
 * helpers carry that path, and they idle the main looper so the write has finished before any file
 * is read. The chosen document's URI is stored as a parameter, and the tests check when a later
 * click reuses it without a picker and when it is forgotten: after the clear-folder menu item or
 * after a failed write. Other tests cover the date and meter selection, the alerts shown when no
 * meter or location exists, and a PDF page break.
 */
package vopo.easyhomeofftake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jxl.Sheet;
import jxl.Workbook;
import vopo.easyhomeofftake.databases.DBManager;

@RunWith(RobolectricTestRunner.class)
public class ExportTest {

    /**
     * Before each test the rule closes and drops DatabaseHelper's process-wide instance, so the
     * inserts below and the activity both use the database of this test's new application.
     */
    @Rule
    public final FreshDatabase freshDatabase = new FreshDatabase();

    /** Three readings of two meters in the default location "Home": Electricity 100.5 then 150.75 (with a photo), Water 20.5. */
    static void addReadings() {
        // The CSV's leading field 2 on the 150.75 line and the later db.delete(3) both follow this
        // insertion order: Electricity 100.5, then Electricity 150.75, then Water.
        DBManager db = new DBManager(RuntimeEnvironment.getApplication());
        db.open();
        db.insert("2024-01-15", "Electricity", "100.5", "1", "0", "0", "", "", "", "1", "0", "0", "");
        db.insert("2024-02-15", "Electricity", "150.75", "1", "123", "0", "", "", "", "1", "0", "0", "");
        db.insert("2024-02-10", "Water", "20.5", "2", "0", "0", "", "", "", "1", "0", "0", "");
        db.close();
    }

    /**
     * Reads a stored parameter through a short-lived DBManager. After an export it holds the
     * chosen document's URI string; after the clear menu item it holds an empty string.
     */
    private static String parameter(String name) {
        DBManager db = new DBManager(RuntimeEnvironment.getApplication());
        db.open();
        String value = db.getParameter(name);
        db.close();
        return value;
    }

    /**
     * Robolectric holds tasks posted to the main looper until it is idled; running them here lets
     * the export write, the dialogs and the spinner callbacks finish before the assertions.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks an export button, checks the document picker asks for fileName and answers it with a file in the app folder. */
    private static File export(ExportActivity activity, int buttonId, String fileName) {
        // The folder must exist before the picker result arrives; the removed-folder test shows
        // that a write into a missing folder fails.
        File dir = new File(Environment.getExternalStorageDirectory(), "vopo.easyhomeofftake");
        dir.mkdirs();
        File file = new File(dir, fileName);
        export(activity, buttonId, fileName, Uri.fromFile(file));
        // A non-empty file shows the export wrote something; the file name serves as the failure
        // message.
        assertTrue(fileName, file.length() > 0);
        return file;
    }

    /** Clicks an export button, checks the document picker asks for fileName and answers it with target. */
    private static void export(ExportActivity activity, int buttonId, String fileName, Uri target) {
        activity.findViewById(buttonId).performClick();
        // getNextStartedActivityForResult consumes the recorded request, so each call sees only
        // the picker started by this click.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, pick.getAction());
        assertEquals(fileName, pick.getStringExtra(Intent.EXTRA_TITLE));
        // receiveResult delivers RESULT_OK with the target as the data, as the system picker
        // would; the idle then lets the export run.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(target));
        idle();
    }

    private static List<String> lines(File file) throws Exception {
        return Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
    }

    @Test
    public void exportAllWritesTheFourFormatsSharesAndForgetsFolders() throws Exception {
        addReadings();
        ExportActivity activity = Robolectric.buildActivity(ExportActivity.class).setup().get();
        idle();

        File xls = export(activity, R.id.export_to_excel, "vopo.easyhomeofftake.xls");
        // This stored URI is what lets a later click with the same file name skip the picker.
        assertEquals(Uri.fromFile(xls).toString(), parameter("PARAMETER_URI_EXPORT_EXCEL"));
        // The Snackbar offers Share, which sends the document.
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        // The Share action starts a chooser for a result, and the chooser wraps the ACTION_SEND
        // intent in EXTRA_INTENT with the exported document as its stream.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(xls), send.getParcelableExtra(Intent.EXTRA_STREAM));

        Workbook workbook = Workbook.getWorkbook(xls);
        Sheet sheet = workbook.getSheet("Home");
        // Four rows: a header plus the three readings, on a sheet named after the location Home.
        assertEquals(4, sheet.getRows());
        // Meters in their order (Water before Electricity); the second Electricity reading carries
        // its consumption and the meter's sum.
        assertEquals("Water", sheet.getCell(1, 1).getContents());
        assertEquals("20.5", sheet.getCell(2, 1).getContents());
        assertEquals("Electricity", sheet.getCell(1, 3).getContents());
        assertEquals("150.75", sheet.getCell(2, 3).getContents());
        // Row 2 holds the first Electricity reading, so row 3 gets a consumption of 150.75 - 100.5
        // = 50.25 in column 3. Column 8 holds the meter's sum, also 50.25, because this is its
        // only consumption.
        assertEquals("50.25", sheet.getCell(3, 3).getContents());
        assertEquals("50.25", sheet.getCell(8, 3).getContents());
        workbook.close();

        File csv = export(activity, R.id.export_to_csv, "vopo.easyhomeofftake.csv");
        List<String> csvLines = lines(csv);
        // A header plus three records; the line for the 150.75 reading ends in two empty fields.
        assertEquals(4, csvLines.size());
        assertTrue(csvLines.contains("2;2024-02-15;Electricity;150.75;;"));

        File xml = export(activity, R.id.export_to_xml, "vopo.easyhomeofftake.xml");
        Element root = new SAXBuilder().build(xml).getRootElement();
        assertEquals("readings", root.getName());
        List<Element> records = root.getChildren("record");
        // Here the records come in date order (2024-01-15, 2024-02-10, 2024-02-15), so index 2 is
        // the second Electricity reading.
        assertEquals(3, records.size());
        assertEquals("Electricity", records.get(2).getChildText("meter"));
        assertEquals("150.75", records.get(2).getChildText("value"));

        File pdf = export(activity, R.id.export_to_pdf, "vopo.easyhomeofftake.pdf");
        // US-ASCII decoding keeps one char per byte, so the byte offsets in the xref table equal
        // the string indexes that assertPdf uses.
        String text = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.US_ASCII);
        assertPdf(text);
        // Each value must appear as a literal string followed by the Tj text operator; this passes
        // only while the content stream holds the text uncompressed.
        for (String shown : new String[]{"(Home)", "(Electricity)", "(Water)", "(100.5)", "(150.75)", "(50.25)", "(20.5)"}) {
            assertTrue(shown, text.contains(shown + " Tj"));
        }

        // The same file name reuses the stored document without asking again.
        activity.findViewById(R.id.export_to_excel).performClick();
        // A null here means no document picker was started.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // The menu opens the export folder at the stored document, then forgets the stored folders.
        shadowOf(activity).clickMenuItem(R.id.open_folder);
        // The started intent is a chooser wrapping ACTION_GET_CONTENT, and its EXTRA_INITIAL_URI
        // is the stored Excel document.
        Intent open = shadowOf(activity).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, open.getAction());
        assertEquals(Uri.fromFile(xls), open.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI));
        // Clearing empties the stored Excel and PDF URIs and shows a confirmation in the app's
        // custom toast layout, read through its textToShow view.
        shadowOf(activity).clickMenuItem(R.id.clear_uri);
        assertEquals("", parameter("PARAMETER_URI_EXPORT_EXCEL"));
        assertEquals("", parameter("PARAMETER_URI_EXPORT_PDF"));
        assertEquals(activity.getString(R.string.restored_folder),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textToShow)).getText().toString());
        // With the URI forgotten, the same click starts the picker again.
        activity.findViewById(R.id.export_to_excel).performClick();
        assertNotNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    /** A real PDF: header, an xref table whose offsets point at their objects, startxref at the table. */
    private static void assertPdf(String text) {
        assertTrue(text.startsWith("%PDF-1."));
        // The file must end with "%%EOF" followed by a newline.
        assertTrue(text.endsWith("%%EOF\n"));
        // The line after the last startxref keyword holds the byte offset of the xref table, and
        // the table must begin exactly at that offset.
        String[] tail = text.substring(text.lastIndexOf("startxref")).split("\n");
        int xref = Integer.parseInt(tail[1].trim());
        assertTrue(text.startsWith("xref", xref));
        String[] table = text.substring(xref).split("\n");
        // table[1] is the subsection header "0 N", where N counts the entries including the free
        // object 0.
        int count = Integer.parseInt(table[1].split(" ")[1]);
        // Entries start at table[2] for object 0, so object i sits at table[2 + i], and its first
        // ten characters are its zero-padded offset. With a header "0 8", objects 1 to 7 must each
        // start with "i 0 obj" at their offsets; object 0 is skipped because it is the free entry.
        for (int i = 1; i < count; i++) {
            int offset = Integer.parseInt(table[2 + i].substring(0, 10));
            assertTrue(text.startsWith(i + " 0 obj", offset));
        }
    }

    @Test
    public void selectionExportsOneMeterAndOneMonth() throws Exception {
        addReadings();
        ExportActivity activity = Robolectric.buildActivity(ExportActivity.class).setup().get();
        idle();
        // Choosing the selection option shows the selection controls and hides the all-records
        // ones.
        activity.findViewById(R.id.export_selection_radio).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.selection_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.all_layout).getVisibility());

        activity.findViewById(R.id.check_dateType).performClick();
        activity.findViewById(R.id.date_button_first).performClick();
        idle();
        // onDateSet is called directly rather than through the picker dialog. The month is
        // zero-based, so (2024, 1, 1) is 1 February and (2024, 1, 29) is 29 February, which
        // matches the range in the file names below.
        activity.onDateSet(null, 2024, 1, 1);
        activity.findViewById(R.id.date_button_second).performClick();
        idle();
        activity.onDateSet(null, 2024, 1, 29);

        // A meter belongs to a location: ticking the meter ticks the location, unticking the location unticks the meter.
        CheckBox location = activity.findViewById(R.id.check_locationType);
        CheckBox meter = activity.findViewById(R.id.check_meterType);
        meter.performClick();
        assertTrue(location.isChecked());
        location.performClick();
        assertFalse(meter.isChecked());
        meter.performClick();
        Spinner meters = activity.findViewById(R.id.meters_spinner);
        // Position 3 of the meter spinner holds Electricity, as the next assertion checks.
        meters.setSelection(3);
        idle();
        assertEquals("Electricity", meters.getSelectedItem());

        File csv = export(activity, R.id.export_this_to_csv, "vopo.easyhomeofftake_2024-02-01_2024-02-29.csv");
        List<String> csvLines = lines(csv);
        // A header and one record: the Water reading fails the meter filter, and the January
        // reading falls outside the date range.
        assertEquals(2, csvLines.size());
        assertEquals("2;2024-02-15;Electricity;150.75;;", csvLines.get(1));

        File xls = export(activity, R.id.export_this_to_excel, "vopo.easyhomeofftake_2024-02-01_2024-02-29.xls");
        Workbook workbook = Workbook.getWorkbook(xls);
        Sheet sheet = workbook.getSheet("Home");
        assertEquals(2, sheet.getRows());
        assertEquals("150.75", sheet.getCell(2, 1).getContents());
        // The consumption 50.25 is still computed against the 2024-01-15 reading, which lies
        // outside the date range.
        assertEquals("50.25", sheet.getCell(3, 1).getContents());
        workbook.close();
    }

    @Test
    public void noMeterAndNoLocationDialogsLeadToTheirScreens() {
        DBManager db = new DBManager(RuntimeEnvironment.getApplication());
        db.open();
        // Deleting meter ids 1 to 4 leaves no meter, so building the screen raises the no-meter
        // alert.
        for (long id = 1; id <= 4; id++) db.deleteMeter(id);
        db.close();
        ExportActivity activity = Robolectric.buildActivity(ExportActivity.class).setup().get();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.no_meter_alert), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The positive button finishes the screen and starts MetersActivity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertEquals(MetersActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        db.open();
        // With location 1 deleted as well, a new screen shows the no-location alert instead, and
        // its button leads to LocationActivity.
        db.deleteLocation(1);
        db.close();
        activity = Robolectric.buildActivity(ExportActivity.class).setup().get();
        idle();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.no_location_alert), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertEquals(LocationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void excelExportToARemovedFolderFailsAndAsksForANewDocument() throws Exception {
        addReadings();
        ExportActivity activity = Robolectric.buildActivity(ExportActivity.class).setup().get();
        idle();
        File xls = export(activity, R.id.export_to_excel, "vopo.easyhomeofftake.xls");
        // Deleting the file and then its parent folder leaves the stored URI pointing nowhere;
        // both deletions must succeed.
        assertTrue(xls.delete() && xls.getParentFile().delete());
        activity.findViewById(R.id.export_to_excel).performClick();
        idle();
        // The stored document is reused, so no picker is started; the write fails and the
        // try-again toast appears.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(activity.getString(R.string.failed_toast_try_again), BackupTest.toastText());
        // The document is forgotten, so the next export asks for one again.
        activity.findViewById(R.id.export_to_excel).performClick();
        assertNotNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    /** A document provider that, like many real ones, truncates a file only for a mode containing "t". */
    public static class Documents extends ContentProvider {
        /**
         * Maps the URI's last path segment to a file in the app's files directory and opens it
         * write-only, creating it if needed. Without "t" in the mode, the old bytes past the new
         * end are kept.
         */
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            int flags = ParcelFileDescriptor.MODE_WRITE_ONLY | ParcelFileDescriptor.MODE_CREATE
                    | (mode.contains("t") ? ParcelFileDescriptor.MODE_TRUNCATE : 0);
            return ParcelFileDescriptor.open(new File(getContext().getFilesDir(), uri.getLastPathSegment()), flags);
        }
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
    }

    @Test
    public void csvReExportToTheRememberedDocumentLeavesNoStaleLines() throws Exception {
        addReadings();
        Robolectric.setupContentProvider(Documents.class, "test.documents");
        ExportActivity activity = Robolectric.buildActivity(ExportActivity.class).setup().get();
        idle();
        export(activity, R.id.export_to_csv, "vopo.easyhomeofftake.csv", Uri.parse("content://test.documents/export.csv"));
        File csv = new File(activity.getFilesDir(), "export.csv");
        assertEquals(4, lines(csv).size());

        DBManager db = new DBManager(RuntimeEnvironment.getApplication());
        db.open();
        // Deleting record id 3 removes the Water reading, so the second export is shorter than the
        // first.
        db.delete(3);
        db.close();
        // The same document is written again without asking, now with one record less.
        activity.findViewById(R.id.export_to_csv).performClick();
        idle();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        List<String> csvLines = lines(csv);
        // Three lines (the header and both Electricity readings) prove the rewrite truncated the
        // document. Opening without "t" would leave bytes of the longer first export after the new
        // end.
        assertEquals(3, csvLines.size());
        assertEquals("2;2024-02-15;Electricity;150.75;;", csvLines.get(2));
    }

    @Test
    public void pdfMovesTheNextMeterToANewPageWhenATableEndsNearTheBottom() throws Exception {
        addReadings();
        // 42 Water readings in all: printed before Electricity, their table ends just above the bottom of the page.
        DBManager db = new DBManager(RuntimeEnvironment.getApplication());
        db.open();
        // Dates follow 2023-MM-DD with month 1 + i / 28 and day 1 + i % 28: i = 1 gives
        // 2023-01-02, i = 28 gives 2023-02-01, and i = 41 gives 2023-02-14. The values run from 1
        // to 41, and every date comes before the 2024 readings.
        for (int i = 1; i <= 41; i++) {
            db.insert(String.format(Locale.US, "2023-%02d-%02d", 1 + i / 28, 1 + i % 28), "Water", String.valueOf(i), "2", "0", "0", "", "", "", "1", "0", "0", "");
        }
        db.close();
        ExportActivity activity = Robolectric.buildActivity(ExportActivity.class).setup().get();
        idle();
        File pdf = export(activity, R.id.export_to_pdf, "vopo.easyhomeofftake.pdf");
        String text = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.US_ASCII);
        assertPdf(text);
        // The captured number is the vertical operand of the Td move that places the Electricity
        // heading. The test requires it to be at least 20, which keeps the heading away from the
        // page bottom where the Water table ended.
        Matcher name = Pattern.compile("(-?\\d+) Td \\(Electricity\\) Tj").matcher(text);
        assertTrue(name.find());
        assertTrue(name.group(), Integer.parseInt(name.group(1)) >= 20);
    }
}

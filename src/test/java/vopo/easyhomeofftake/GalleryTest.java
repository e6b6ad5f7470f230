/*
 * Runs the photo gallery screen against the readings from ExportTest plus a virtual meter whose
 * formula adds meter "1". A small JPEG is written both as photo 123 and as its thumbnail under the
 * public Pictures folder. Tests build grid items through the adapter and tap them to check the
 * ACTION_VIEW intent or the missing-photo toast. They also filter by meter through the toolbar
 * spinner, and they lay out an item that carries two photos to check its vertical order. After
 * each action the main looper is idled so that posted work has run.
 */
package vopo.easyhomeofftake;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import vopo.easyhomeofftake.databases.DBManager;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * Kept so a test can compare the view intent's data with this path, or delete the file first.
     */
    private File photo;

    /** The three readings of ExportTest (photo "123" on the second Electricity reading), a virtual meter "Total" of Electricity, and the photo with its thumbnail where the gallery reads them. */
    @Rule
    public final FreshDatabase freshDatabase = new FreshDatabase();

    /**
     * Runs inside the FreshDatabase rule, so the seeding goes into this test's new database.
     */
    @Before
    public void readingsWithOnePhoto() throws Exception {
        ExportTest.addReadings();
        DBManager db = new DBManager(RuntimeEnvironment.getApplication());
        db.open();
        // The JSON formula names meter "1" with sign + and coefficient 1, which is why filtering
        // by Total shows Electricity's photo.
        db.insertMeter("5", "", "Total", "", "", "", "", "0", "01", "01", "1", "3", "0", "", "", "", "0",
                "[{\"sign\":\"+\",\"meter\":\"1\",\"coefficient\":\"1\"}]", "0", "0");
        db.close();
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/EHO_photos");
        new File(dir, "thumbnails").mkdirs();
        photo = new File(dir, "123.jpg");
        // Both files are real 8x8 JPEGs. The thumbnail lets the grid show an item, and the full
        // photo lets a tap open it.
        for (File file : new File[]{photo, new File(dir, "thumbnails/123.jpg")}) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the item view from the adapter rather than from a laid-out grid, then
     * performItemClick hands it to the grid's click listener; idling lets the started intent or
     * toast post.
     */
    private static GridView tapFirst(GalleryActivity activity) {
        GridView grid = activity.findViewById(R.id.gridView);
        View row = grid.getAdapter().getView(0, null, grid);
        grid.performItemClick(row, 0, 0);
        idle();
        return grid;
    }

    @Test
    public void showsThePhotoOpensItAndFiltersByMeter() {
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        idle();
        GridView grid = activity.findViewById(R.id.gridView);
        // Only the 150.75 reading carries a photo, so the grid has one item.
        assertEquals(1, grid.getAdapter().getCount());
        View row = grid.getAdapter().getView(0, null, grid);
        assertEquals("Electricity", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.photo_mini).getVisibility());

        tapFirst(activity);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The photo is opened as a file URI of its full path.
        assertEquals(Uri.parse("file://" + photo.getPath()), view.getData());

        // The filter in the toolbar lists the meters; Water has no photo, the virtual Total shows its member's.
        Toolbar toolbar = activity.findViewById(R.id.tool_bar_without_logo);
        // Performing the spinner menu item's action shows the spinner; its adapter is then read
        // back to find meter positions by name.
        toolbar.getMenu().performIdentifierAction(R.id.spinner, 0);
        idle();
        Spinner spinner = (Spinner) toolbar.getMenu().findItem(R.id.spinner).getActionView();
        @SuppressWarnings("unchecked") android.widget.ArrayAdapter<String> meters = (android.widget.ArrayAdapter<String>) spinner.getAdapter();
        spinner.setSelection(meters.getPosition("Water"));
        idle();
        // Water has no photo, so the grid empties and the empty view shows.
        assertEquals(0, grid.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());
        spinner.setSelection(meters.getPosition("Total"));
        idle();
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void aMissingPhotoFileShowsItsMessage() {
        // Only the full photo is removed and the thumbnail remains, so the item is still there to
        // tap. The tap then shows the missing-photo toast instead of starting a viewer.
        photo.delete();
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        idle();
        tapFirst(activity);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.missing_photo_new),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textToShow)).getText().toString());
    }

    @Test
    public void aReadingWithTwoPhotosShowsItsNameAndDateUnderThem() {
        DBManager db = new DBManager(RuntimeEnvironment.getApplication());
        db.open();
        // This Water reading carries photo numbers 124 and 125, and no files exist for them; the
        // layout checks below do not need the images.
        db.insert("2024-03-10", "Water", "30", "2", "124", "0", "", "", "", "1", "0", "125", "");
        db.close();
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        idle();
        GridView grid = activity.findViewById(R.id.gridView);
        View row = null;
        // Searches for the Water item; if none matches, the last built view stays in row.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            row = grid.getAdapter().getView(i, null, grid);
            if (((TextView) row.findViewById(R.id.title)).getText().toString().equals("Water")) break;
        }
        assertEquals(View.GONE, row.findViewById(R.id.photo_mini).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.photo_mini_two).getVisibility());
        // Measuring at an exact 300-pixel width and laying out gives real top and bottom values.
        // Views that are never laid out report zero everywhere, and the comparisons would pass
        // trivially.
        row.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        row.layout(0, 0, 300, row.getMeasuredHeight());
        // The parent of the first small photo is the container of both photos; the title must
        // start below it, and the date below the title.
        View photos = (View) row.findViewById(R.id.photo_mini_one).getParent();
        View title = row.findViewById(R.id.title);
        assertEquals(true, title.getTop() >= photos.getBottom());
        assertEquals(true, row.findViewById(R.id.date).getTop() >= title.getBottom());
    }
}

/*
 * Start-up tests on a fresh database. The first test checks that the launcher intent resolves to
 * the main screen, renders that screen to a PNG at a fixed 360x640 dp mdpi size and prints its
 * visible texts. The second test taps each drawer row in turn and checks which screen it starts.
 */
package vopo.easyhomeofftake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public final FreshDatabase freshDatabase = new FreshDatabase();

    /**
     * The app's start as the README runs it: the launcher on a fresh database, a PNG of the screen
     * under target/screenshots and the texts it shows.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    public void startsOnMainScreen() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("vopo.easyhomeofftake");
        // The package manager resolves the launcher intent from the app's manifest, so this also
        // checks which activity the manifest declares as the launcher.
        String launcherClass = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(launcher, 0).activityInfo.name;
        assertEquals(MainOverview.class.getName(), launcherClass);
        try (ActivityController<MainOverview> controller = Robolectric.buildActivity(MainOverview.class).setup()) {
            shadowOf(Looper.getMainLooper()).idle();
            View root = controller.get().getWindow().getDecorView();
            // The decor view has already been laid out at the configured qualifiers, so the bitmap
            // matches that screen size; NATIVE graphics mode makes draw produce real pixels.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File dir = new File("target/screenshots");
            // mkdirs returns false when the folder already exists, so its result is not checked.
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(dir, "main.png"))) {
                // PNG is lossless, so the quality argument of 100 is ignored; compress returns
                // false if writing fails.
                assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
            }
            StringBuilder texts = new StringBuilder();
            collectTexts(root, texts);
            System.out.println("Main screen (target/screenshots/main.png) shows:" + texts);
            // the seeded location's four meters are offered, after "all meters"
            Spinner meters = controller.get().findViewById(R.id.meters_spinner);
            // The count is only a lower bound, so extra spinner entries do not fail the test.
            assertTrue(meters.getCount() >= 4);
        }
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // Walks the view tree depth first in child order. A view that is not VISIBLE is skipped
        // together with all its children, and empty texts are left out.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.append("\n  ").append(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
    }

    @Test
    public void drawerOpensEveryScreen() {
        try (ActivityController<MainOverview> controller = Robolectric.buildActivity(MainOverview.class).setup()) {
            MainOverview main = controller.get();
            ListView navList = main.findViewById(R.id.navList);
            // The unchecked cast is needed because Java cannot create an array of a generic type;
            // the order must match the drawer rows.
            @SuppressWarnings("unchecked")
            Class<? extends Activity>[] screens = new Class[]{MetersActivity.class, PricesActivity.class, LocationActivity.class,
                    GraphActivity.class, ExportActivity.class, GalleryActivity.class,
                    BackupActivity.class, SettingsActivity.class, AboutActivity.class};
            for (int row = 0; row < screens.length; row++) {
                // Drawer rows start after the header views, as in SettingsTest's openFromDrawer.
                int position = row + navList.getHeaderViewsCount();
                navList.performItemClick(navList.getAdapter().getView(position, null, navList), position, position);
                shadowOf(Looper.getMainLooper()).idle();
                // Reading the intent removes it, so each pass sees only the intent its own click
                // started; null means the row started nothing.
                Intent started = shadowOf(main).getNextStartedActivity();
                assertNotNull(started);
                assertEquals(screens[row].getName(), started.getComponent().getClassName());
                // Each started screen is set up and closed at once, so it is torn down before the
                // next row is tried.
                Robolectric.buildActivity(screens[row], started).setup().close();
            }
        }
    }
}

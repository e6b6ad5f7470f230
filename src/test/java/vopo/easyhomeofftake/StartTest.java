package vopo.easyhomeofftake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void drawerOpensEveryScreen() {
        try (ActivityController<MainOverview> controller = Robolectric.buildActivity(MainOverview.class).setup()) {
            MainOverview main = controller.get();
            ListView navList = main.findViewById(R.id.navList);
            @SuppressWarnings("unchecked") Class<? extends android.app.Activity>[] screens = new Class[]{MetersActivity.class, PricesActivity.class, LocationActivity.class,
                    GraphActivity.class, ExportActivity.class, GalleryActivity.class,
                    BackupActivity.class, SettingsActivity.class, AboutActivity.class};
            for (int row = 0; row < screens.length; row++) {
                int position = row + navList.getHeaderViewsCount();
                navList.performItemClick(navList.getAdapter().getView(position, null, navList), position, position);
                shadowOf(Looper.getMainLooper()).idle();
                Intent started = shadowOf(main).getNextStartedActivity();
                assertNotNull(started);
                assertEquals(screens[row].getName(), started.getComponent().getClassName());
                Robolectric.buildActivity(screens[row], started).setup().close();
            }
        }
    }
}

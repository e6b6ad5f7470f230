/*
 * Robolectric tests that drive the location, theme, language and about screens as a user would,
 * either through the main screen's drawer or by starting a screen directly. They then check the
 * views, the intents each screen starts, the result codes and what was saved in the database and
 * shared preferences. No screen receives another screen's result by itself here, so the tests pass
 * results back with receiveResult before checking what follows. Each test runs under the
 * FreshDatabase rule. The JVM default locale is saved before every test and restored after it.
 */
package vopo.easyhomeofftake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Locale;

import vopo.easyhomeofftake.databases.DBManager;
import vopo.easyhomeofftake.popups.LicensePopup;
import vopo.easyhomeofftake.popups.LocationPopup;
import vopo.easyhomeofftake.popups.ReleasePopup;
import vopo.easyhomeofftake.popups.SetLanguage;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The default locale from before the test. The language test makes the app change the JVM-wide
     * default, which plain SimpleDateFormat follows, and that change would otherwise carry over
     * into later tests in the same JVM.
     */
    private Locale startLocale;

    @Before
    public void keepLocale() {
        startLocale = Locale.getDefault();
    }

    @Rule
    public final FreshDatabase freshDatabase = new FreshDatabase();

    @After
    public void restoreLocale() {
        Locale.setDefault(startLocale);
    }

    private static void idle() {
        // Runs every task already queued on the main looper, so work posted by clicks, results and
        // activity start-up has finished before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a drawer row of the main screen and starts the screen it asked for. */
    private static <T extends Activity> T openFromDrawer(MainOverview main, int row, Class<T> screen) {
        ListView navList = main.findViewById(R.id.navList);
        // ListView positions count header views, so a drawer row becomes a position by adding
        // them: with one header, row 2 is position 3.
        int position = row + navList.getHeaderViewsCount();
        // The item view is built fresh from the adapter, and the id passed is simply the position.
        navList.performItemClick(navList.getAdapter().getView(position, null, navList), position, position);
        idle();
        // Takes the oldest intent the main screen started and removes it from Robolectric's queue;
        // if the click started nothing it is null and getComponent throws.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // Building the screen from the same intent passes on its extras; setup runs the lifecycle
        // through resume and makes the screen visible.
        T activity = Robolectric.buildActivity(screen, started).setup().get();
        idle();
        return activity;
    }

    /** Starts the activity the given one asked for (for a result or not). */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Works like openFromDrawer, but for a screen started by a button rather than a drawer
        // row; the intent is consumed, so later calls see only newer ones.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private static String parameter(Activity activity, String name) {
        // Each read opens its own DBManager on the activity's context and closes it again, so no
        // connection stays open between assertions.
        DBManager db = new DBManager(activity);
        db.open();
        String value = db.getParameter(name);
        db.close();
        return value;
    }

    private static String activeLocationName(Activity activity) {
        DBManager db = new DBManager(activity);
        db.open();
        String name = db.getActiveLocationName();
        db.close();
        return name;
    }

    private static LocationPopup addLocation(LocationActivity locations, String name) {
        // The action button opens the add popup, the name is typed and add is pressed. The popup
        // is returned as it is, finished or not, so callers can inspect its errors or pass its
        // result on.
        locations.findViewById(R.id.action_button).performClick();
        LocationPopup popup = next(locations, LocationPopup.class);
        ((EditText) popup.findViewById(R.id.subject_edittext)).setText(name);
        popup.findViewById(R.id.btn_add).performClick();
        return popup;
    }

    @Test
    public void addLocationAndMakeItActiveByDragging() {
        try (ActivityController<MainOverview> controller = Robolectric.buildActivity(MainOverview.class).setup()) {
            MainOverview main = controller.get();
            // Row 2 of the drawer opens the locations list, which holds a single entry on a fresh
            // database.
            LocationActivity locations = openFromDrawer(main, 2, LocationActivity.class);
            RecyclerView list = locations.findViewById(R.id.recycler_view_locations);
            assertEquals(1, list.getAdapter().getItemCount());

            LocationPopup popup = addLocation(locations, "Cottage");
            assertTrue(popup.isFinishing());
            // Delivers the popup's result to the list by hand, matched by the intent that started
            // the popup; only after this does the list show two rows.
            shadowOf(locations).receiveResult(popup.getIntent(), shadowOf(popup).getResultCode(), null);
            idle();
            assertEquals(2, list.getAdapter().getItemCount());
            // Adding a location leaves the active location unchanged.
            assertEquals("Home", activeLocationName(locations));

            // drag "Cottage" above "Home" and let go
            RecyclerView.ViewHolder dragged = list.findViewHolderForAdapterPosition(1);
            // Reproduces what a drag gives the adapter: a move from row 1 to row 0, then
            // onItemClear on the dragged holder, as at release. The holder is fetched before the
            // move so that it belongs to the row being dragged. The drop makes the new top row
            // active and saves the order to shared preferences.
            locations.mAdapter.onItemMove(1, 0);
            ((vopo.easyhomeofftake.drag.and.drop.helpers.ItemTouchHelperViewHolder) dragged).onItemClear();
            idle();
            TextView firstName = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.location_name);
            assertEquals("Cottage", firstName.getText().toString());
            assertEquals("Cottage", activeLocationName(locations));
            assertEquals("[2,1]", locations.getSharedPreferences("MyPrefsFile", Activity.MODE_PRIVATE)
                    .getString(LocationActivity.LIST_OF_SORTED_DATA_ID, ""));

            // the main screen takes the new active location
            locations.doActionBeforeClosing();
            // The result code is checked without finishing the screen; doActionBeforeClosing alone
            // is what sets it.
            assertEquals(MainOverview.RESULT_CODE_LOCATIONS, shadowOf(locations).getResultCode());
        }
    }

    @Test
    public void locationPopupRefusesEmptyOrUsedIdAndName() {
        // Each refused add must put an error on the field at fault and keep the popup open. The
        // checks are reached in turn by fixing the last refused field: empty name, a name already
        // used ("Home"), empty id, then an id already used on the fresh database ("01").
        try (ActivityController<LocationActivity> controller = Robolectric.buildActivity(LocationActivity.class).setup()) {
            LocationActivity locations = controller.get();
            LocationPopup popup = addLocation(locations, "");
            EditText name = popup.findViewById(R.id.subject_edittext);
            EditText id = popup.findViewById(R.id.location_user_id);
            // getError returns a CharSequence that may be null; String.valueOf turns null into
            // "null", so a missing error fails the comparison instead of throwing.
            assertEquals(popup.getString(R.string.empty_value_toast), String.valueOf(name.getError()));

            name.setText("Home");
            popup.findViewById(R.id.btn_add).performClick();
            assertEquals(popup.getString(R.string.existing_location_name_toast), String.valueOf(name.getError()));

            name.setText("Cottage");
            // The name is now new, so emptying the id makes the id check the one that fails.
            id.setText("");
            popup.findViewById(R.id.btn_add).performClick();
            assertEquals(popup.getString(R.string.empty_value_toast), String.valueOf(id.getError()));

            id.setText("01");
            popup.findViewById(R.id.btn_add).performClick();
            assertEquals(popup.getString(R.string.existing_location_toast), String.valueOf(id.getError()));
            // None of the refused attempts closed the popup.
            assertFalse(popup.isFinishing());
        }
    }

    @Test
    public void darkThemeRecreatesTheMainScreenDark() {
        try (ActivityController<MainOverview> controller = Robolectric.buildActivity(MainOverview.class).setup()) {
            MainOverview main = controller.get();
            // Row 7 opens the settings screen. Choosing the dark style saves the parameter and
            // closes the screen straight away with RESULT_CODE_SETTINGS.
            SettingsActivity settings = openFromDrawer(main, 7, SettingsActivity.class);
            settings.findViewById(R.id.style_dark).performClick();
            assertTrue(settings.isFinishing());
            assertEquals(MainOverview.RESULT_CODE_SETTINGS, shadowOf(settings).getResultCode());
            assertEquals("1", parameter(settings, "PARAMETER_SHOW_DARK_THEME"));

            // Hands that result to the main screen with a request intent for SettingsActivity; the
            // test expects the main screen to be recreated and the controller to hold the new
            // instance afterwards.
            shadowOf(main).receiveResult(new Intent(main, SettingsActivity.class), shadowOf(settings).getResultCode(), null);
            idle();
            MainOverview recreated = controller.get();
            assertNotSame(main, recreated);
            TypedValue background = new TypedValue();
            // With resolveRefs true the attribute is followed to its final value, so data holds
            // the colour itself, which must match the dark background of the recreated theme.
            recreated.getTheme().resolveAttribute(R.attr.ColorBackground, background, true);
            assertEquals(ContextCompat.getColor(recreated, R.color.ColorBackgroundDark), background.data);
        }
    }

    @Test
    public void germanAppliesItsLocaleAndSystemReturns() {
        try (ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup()) {
            SettingsActivity settings = controller.get();
            settings.findViewById(R.id.btn_set_language).performClick();
            SetLanguage language = next(settings, SetLanguage.class);
            // language05 is the choice that stores "de"; picking a language closes the picker with
            // RESULT_OK.
            language.findViewById(R.id.language05).performClick();
            idle();
            assertEquals(Activity.RESULT_OK, shadowOf(language).getResultCode());
            assertEquals("de", parameter(settings, "PARAMETER_SET_LOCALE"));

            // Settings closes with 51 so that the main screen is created again
            shadowOf(settings).receiveResult(language.getIntent(), Activity.RESULT_OK, null);
            assertTrue(settings.isFinishing());
            assertEquals(MainOverview.RESULT_CODE_SETTINGS, shadowOf(settings).getResultCode());

            // a new screen takes the German locale: configuration, month names, texts in English
            PricesActivity prices = Robolectric.buildActivity(PricesActivity.class).setup().get();
            // A screen created after the choice applies the stored locale to its own
            // configuration.
            assertEquals("de", prices.getResources().getConfiguration().getLocales().get(0).getLanguage());
            // Without a locale argument SimpleDateFormat uses the JVM default, so "Januar" shows
            // that the default locale was switched too.
            assertEquals("Januar", new SimpleDateFormat("MMMM").format(new GregorianCalendar(2024, 0, 1).getTime()));
            assertEquals("Prices", prices.getString(R.string.menu_prices));

            // "system" returns to the device language
            settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            settings.findViewById(R.id.btn_set_language).performClick();
            language = next(settings, SetLanguage.class);
            // language01 is the choice that stores "system".
            language.findViewById(R.id.language01).performClick();
            idle();
            assertEquals("system", parameter(settings, "PARAMETER_SET_LOCALE"));
            prices = Robolectric.buildActivity(PricesActivity.class).setup().get();
            // Robolectric's device language is English, so returning to the system language gives
            // en and "January" again.
            assertEquals("en", prices.getResources().getConfiguration().getLocales().get(0).getLanguage());
            assertEquals("January", new SimpleDateFormat("MMMM").format(new GregorianCalendar(2024, 0, 1).getTime()));
        }
    }

    @Test
    public void aboutShowsTheVersionAndOpensItsPages() {
        try (ActivityController<MainOverview> controller = Robolectric.buildActivity(MainOverview.class).setup()) {
            // Row 8 opens the about screen.
            AboutActivity about = openFromDrawer(controller.get(), 8, AboutActivity.class);
            assertEquals("Version 6.8.1", ((TextView) about.findViewById(R.id.version_about)).getText().toString());

            // The popups are only checked for closing on OK. Consuming their intents with next
            // leaves the later getNextStartedActivity calls to see only the intents of the link
            // buttons.
            about.findViewById(R.id.about_license).performClick();
            LicensePopup license = next(about, LicensePopup.class);
            license.findViewById(R.id.ok_license).performClick();
            assertTrue(license.isFinishing());

            about.findViewById(R.id.about_release).performClick();
            ReleasePopup release = next(about, ReleasePopup.class);
            release.findViewById(R.id.ok_release).performClick();
            assertTrue(release.isFinishing());

            about.findViewById(R.id.about_send).performClick();
            // The send action is wrapped in a chooser; the mail intent itself sits in the
            // chooser's EXTRA_INTENT extra.
            Intent chooser = shadowOf(about).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SENDTO, mail.getAction());
            assertEquals("mailto", mail.getData().getScheme());

            about.findViewById(R.id.about_rate).performClick();
            Intent rate = shadowOf(about).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, rate.getAction());
            assertEquals("market", rate.getData().getScheme());

            about.findViewById(R.id.about_privacy).performClick();
            Intent privacy = shadowOf(about).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, privacy.getAction());
            assertEquals("https", privacy.getData().getScheme());
        }
    }
}

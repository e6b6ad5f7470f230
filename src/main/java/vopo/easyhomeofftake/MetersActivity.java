/*
 * Shows the meters of one location in a reorderable list and opens MeterPopup to add or edit one.
 * onCreate reads the theme parameter from the database, sets up edge-to-edge insets and the
 * toolbar, takes the active location, fills the location spinner and then builds the adapter from
 * getData. When a drag ends, onDragFinish rewrites meter_order for every row and reloads the list.
 * A spinner pick and each MeterPopup result also reload it through getData. DBManager is opened
 * and closed around each read or write rather than held open between calls, and onDestroy closes
 * it once more.
 */
package vopo.easyhomeofftake;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.activity.SystemBarStyle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import vopo.easyhomeofftake.adapters.MetersAdapter;
import vopo.easyhomeofftake.adapters.RecyclerViewEmptySupport;
import vopo.easyhomeofftake.databases.DBManager;
import vopo.easyhomeofftake.drag.and.drop.helpers.SimpleItemTouchHelperCallback;
import vopo.easyhomeofftake.drag.and.drop.listeners.OnMeterListChangedListener;
import vopo.easyhomeofftake.drag.and.drop.listeners.OnStartDragListener;
import vopo.easyhomeofftake.items.ItemMeter;
import vopo.easyhomeofftake.popups.MeterPopup;
import vopo.easyhomeofftake.utils.LocaleHelper;
import vopo.easyhomeofftake.utils.Utils;

/**
 * Lists the meters of one location, chosen in the spinner, and lets the user drag to reorder, tap
 * to edit, and add one with the button. The order is the meter_order column, written 1-based in
 * list order after each drag.
 */
public class MetersActivity extends AppCompatActivity implements OnMeterListChangedListener, OnStartDragListener {

    /**
     * Request and result codes for MeterPopup. The result code picks which message is shown in
     * onActivityResult.
     */
    public static final int REQUEST_CODE = 30;
    public static final int RESULT_CODE_ADD = 11;
    public static final int RESULT_CODE_UPDATE = 12;
    public static final int RESULT_CODE_DELETE = 13;
    public static final int RESULT_CODE_CLEAN = 14;
    /**
     * Shared by every method here. Each use is wrapped in its own open and close pair, so callers
     * must not expect it to be open on entry.
     */
    private DBManager dbManager;
    private RecyclerViewEmptySupport recyclerView;
    /**
     * Built in setMainRecyclerView. Later reloads keep this adapter and pass a fresh list to
     * updateData.
     */
    public MetersAdapter mAdapter;
    /**
     * Attached to the list in setMainRecyclerView. onStartDrag hands view holders to it.
     */
    private ItemTouchHelper mItemTouchHelper;
    private AppCompatSpinner locationsSpinner;
    /**
     * User id of the location whose meters are listed.
     */
    String locationUserId;
    /**
     * Resource id of the theme's list-item selector drawable, resolved in onCreate and passed to
     * Utils.spinnerAdapter.
     */
    int selectorItemList;
    /**
     * Content layout that receives the inset padding and anchors every snackbar.
     */
    View rootView;
    private FloatingActionButton actionButton;

    /**
     * Enabled from the start, so system back runs doActionBeforeClosing instead of the default
     * finish.
     */
    private final OnBackPressedCallback onBackPressedCallback =
            new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    doActionBeforeClosing();
                }
            };

    @Override
    protected void attachBaseContext(Context base) {
        // The base context goes through LocaleHelper.onAttach before the activity uses it, so
        // resources read later come from the context it returns.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme parameter is read before super.onCreate and setContentView because setTheme
        // has to come before any view is inflated.
        dbManager = new DBManager(this);
        dbManager.open();
        final String theme = dbManager.getParameter("PARAMETER_SHOW_DARK_THEME");
        dbManager.close();

        // "2" follows the system night mode, "1" forces the dark theme
        final boolean isDarkMode;
        if (theme.equals("2")) {
            // Only the night bits of uiMode are kept, then compared with UI_MODE_NIGHT_YES.
            final int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            isDarkMode = currentNightMode == Configuration.UI_MODE_NIGHT_YES;
        } else {
            isDarkMode = theme.equals("1");
        }

        if (isDarkMode) {
            setTheme(R.style.DarkActivity);
        } else {
            setTheme(R.style.LightActivity);
        }

        // Content draws behind both system bars. The status bar style is dark in either mode, over
        // the scrim the insets listener sizes. The navigation bar takes the light style only
        // outside dark mode.
        EdgeToEdge.enable(
                this,
                isDarkMode ? SystemBarStyle.dark(Color.TRANSPARENT) : SystemBarStyle.dark(Color.TRANSPARENT),
                isDarkMode ? SystemBarStyle.dark(Color.TRANSPARENT) : SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT)
        );

        // Runs after setTheme so the chosen style is in place when the activity and its layout are
        // created.
        super.onCreate(savedInstanceState);
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
        this.setContentView(R.layout.activity_meters);
        rootView = findViewById(R.id.content_layout);

        final Toolbar toolbar = findViewById(R.id.tool_bar_without_logo);
        setSupportActionBar(toolbar);

        final View statusBarScrim = findViewById(R.id.status_bar_scrim);
        final float elevation = getResources().getDimension(R.dimen.toolbar_elevation);

        // The scrim takes the top system-bar inset as its height, so the toolbar below it starts
        // under the status bar. For example, a 24 px top inset gives a 24 px scrim. The root is
        // padded left, right and bottom but not on top, because the scrim covers the top.
        // Returning CONSUMED keeps child views from applying the same insets again.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, windowInsets) -> {
            final Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());

            final ViewGroup.LayoutParams sbLayoutParams = statusBarScrim.getLayoutParams();
            sbLayoutParams.height = insets.top;
            statusBarScrim.setLayoutParams(sbLayoutParams);

            statusBarScrim.setElevation(elevation);
            toolbar.setElevation(elevation);
            toolbar.setPadding(0, 0, 0, 0);

            v.setPadding(insets.left, 0, insets.right, insets.bottom);
            return WindowInsetsCompat.CONSUMED;
        });

        // The null check covers the case where no support action bar is set.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(R.string.menu_meters);
        }

        // The toolbar's up arrow closes the screen the same way system back does.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doActionBeforeClosing();
            }
        });

        // The add icon comes from a theme attribute, so the dark and light styles can each supply
        // their own drawable.
        final TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.DrawableImageAdd, typedValue, true);
        final int drawable = typedValue.resourceId;
        actionButton = findViewById(R.id.action_button);
        actionButton.setImageResource(drawable);
        actionButton.show();

        final TypedValue outSelectorItemList = new TypedValue();
        getTheme().resolveAttribute(R.attr.DrawableSelectorItemList, outSelectorItemList, true);
        selectorItemList = outSelectorItemList.resourceId;

        recyclerView = (RecyclerViewEmptySupport) findViewById(R.id.recycler_view_meters);
        // setMainRecyclerView sets a layout manager again, replacing this one.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        View emptyView = findViewById(R.id.empty_view);
        recyclerView.setEmptyView(emptyView);

        // The list opens on the active location, as the price popup picks it.
        dbManager.open();
        locationUserId = dbManager.getActiveLocation();
        dbManager.close();

        locationsSpinner = findViewById(R.id.locations_spinner);
        // May replace locationUserId, for example when the active location is hidden. It therefore
        // has to run before setMainRecyclerView reads getData for that location.
        loadLocationsSpinnerData();

        setMainRecyclerView();
        addRecordListener();
    }

    /**
     * Fills the location spinner and selects the location of locationUserId. If that location is
     * not listed (hidden or missing), the first listed one is taken. A pick reloads the list.
     */
    private void loadLocationsSpinnerData() {
        dbManager.open();
        List<String> locations = dbManager.spinLocations();
        // Matching is by display name: the stored location's name must be among the spinner
        // entries for it to stay selected. For example, with entries "Home" and "Flat" and a
        // stored location not listed, "Home" and its user id are taken. With no entries at all,
        // locationUserId is left as it was and no selection is made.
        String locationName = dbManager.getLocationNameFromUserId(locationUserId);
        if (!locations.isEmpty() && !locations.contains(locationName)) {
            locationName = locations.get(0);
            locationUserId = dbManager.getLocationUserId(locationName);
        }
        dbManager.close();

        ArrayAdapter<String> adapter = Utils.spinnerAdapter(this, locations, selectorItemList);
        locationsSpinner.setAdapter(adapter);
        if (!locations.isEmpty()) {
            // ArrayAdapter.getPosition finds the entry equal to locationName.
            locationsSpinner.setSelection(adapter.getPosition(locationName));
        }

        // Attached after setSelection. The first selection the spinner reports matches
        // locationUserId and so causes no reload.
        locationsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                dbManager.open();
                // The picked display name is mapped back to a location user id through the
                // database.
                String pickedUserId = dbManager.getLocationUserId(parent.getItemAtPosition(position).toString());
                dbManager.close();
                // Reloads only on a real change of location, so re-reporting the same selection
                // leaves the list alone.
                if (!pickedUserId.equals(locationUserId)) {
                    locationUserId = pickedUserId;
                    mAdapter.updateData(getData());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Reads the meters of locationUserId, hidden ones too, into a new list in the stored order.
     */
    public List<ItemMeter> getData() {
        // A new list on every call, so a list the adapter already holds is not changed here.
        List<ItemMeter> list = new ArrayList<>();

        dbManager.open();
        Cursor csr = dbManager.fetchMeters(locationUserId);
        dbManager.close();

        if (csr != null) {
            // Rows are visited by index with moveToPosition. A cursor with no rows gives an empty
            // list, and a null cursor does too.
            for (int i = 0; i < csr.getCount(); i++) {
                csr.moveToPosition(i);
                ItemMeter d = new ItemMeter();

                // Every column, including order and flags, is copied as a string; ItemMeter keeps
                // them as strings.
                d.setMeterId(csr.getString(csr.getColumnIndex("meter_id")));
                d.setMeterUserId(csr.getString(csr.getColumnIndex("meter_uid")));
                d.setMeterOrder(csr.getString(csr.getColumnIndex("meter_order")));
                d.setMeterImage(csr.getString(csr.getColumnIndex("meter_image")));
                d.setMeterName(csr.getString(csr.getColumnIndex("meter_name")));
                d.setMeterColor(csr.getString(csr.getColumnIndex("meter_color")));
                d.setMeterNumber(csr.getString(csr.getColumnIndex("meter_number")));
                d.setMeterUnit(csr.getString(csr.getColumnIndex("meter_unit")));
                d.setMeterTwoTariff(csr.getString(csr.getColumnIndex("meter_two_tariff")));
                d.setMeterPeriodDay(csr.getString(csr.getColumnIndex("meter_period_day")));
                d.setMeterPeriodMonth(csr.getString(csr.getColumnIndex("meter_period_month")));
                d.setMeterLocation(csr.getString(csr.getColumnIndex("meter_location")));
                d.setMeterType(csr.getString(csr.getColumnIndex("meter_type")));
                d.setMeterTwoPhotos(csr.getString(csr.getColumnIndex("meter_two_photos")));
                d.setMeterConversionRate(csr.getString(csr.getColumnIndex("meter_conversion_rate")));
                d.setMeterIndependentPrice(csr.getString(csr.getColumnIndex("meter_independent_price")));
                d.setMeterIconColor(csr.getString(csr.getColumnIndex("meter_icon_color")));
                d.setMeterHidden(csr.getString(csr.getColumnIndex("meter_hidden")));
                d.setMeterVirtual(csr.getString(csr.getColumnIndex("meter_virtual")));
                d.setMeterTwoMinus(csr.getString(csr.getColumnIndex("meter_two_minus")));
                d.setMeterTwoTogether(csr.getString(csr.getColumnIndex("meter_two_together")));
                list.add(d);
            }

            // The cursor is closed only after all its rows have been copied.
            csr.close();
        }

        return list;
    }

    public void setMainRecyclerView() {
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);

        // The activity fills the adapter's three remaining arguments; it implements both
        // OnStartDragListener and OnMeterListChangedListener.
        mAdapter = new MetersAdapter(getData(), this, this, this);
        // The swipe and drag callback wraps the adapter, and the helper is attached to the same
        // list that shows it.
        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(mAdapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(mAdapter);

        // Reuses LocationActivity's touch listener, which reports taps and long presses with the
        // tapped position.
        recyclerView.addOnItemTouchListener(new LocationActivity.RecyclerTouchListener(this, recyclerView, new LocationActivity.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // The tapped position is looked up in a freshly read list, in the order shown.
                ItemMeter k = getData().get(position);

                // Built with the application context, not the activity.
                Intent editDialog = new Intent(getApplicationContext(), MeterPopup.class);
                // "Edit" plus every field of the meter. The add path sends "Add" and the location.
                editDialog.putExtra("dialogType", "Edit");

                editDialog.putExtra("id", k.getMeterId());
                editDialog.putExtra("uid", k.getMeterUserId());
                editDialog.putExtra("order", k.getMeterOrder());
                editDialog.putExtra("name", k.getMeterName());
                editDialog.putExtra("number", k.getMeterNumber());
                editDialog.putExtra("unit", k.getMeterUnit());
                editDialog.putExtra("image", k.getMeterImage());
                editDialog.putExtra("color", k.getMeterColor());
                editDialog.putExtra("iconColor", k.getMeterIconColor());
                editDialog.putExtra("twoTariff", k.getMeterTwoTariff());
                editDialog.putExtra("periodDay", k.getMeterPeriodDay());
                editDialog.putExtra("periodMonth", k.getMeterPeriodMonth());
                editDialog.putExtra("location", k.getMeterLocation());
                editDialog.putExtra("type", k.getMeterType());
                editDialog.putExtra("twoPhotos", k.getMeterTwoPhotos());
                editDialog.putExtra("conversionRate", k.getMeterConversionRate());
                editDialog.putExtra("independentPrice", k.getMeterIndependentPrice());
                editDialog.putExtra("hidden", k.getMeterHidden());
                editDialog.putExtra("virtual", k.getMeterVirtual());
                editDialog.putExtra("twoMinus", k.getMeterTwoMinus());
                editDialog.putExtra("twoTogether", k.getMeterTwoTogether());

                // Sent with REQUEST_CODE, so onActivityResult picks up this popup's result.
                startActivityForResult(editDialog, REQUEST_CODE);
            }

            // Long presses do nothing on this screen.
            @Override
            public void onLongClick(View view, int position) {
            }
        }));
    }

    @Override
    public void onDragFinish(List<ItemMeter> data) {
        // Receives the list in its order after the drop and stores that order.
        saveMetersPositions(data);
    }

    /**
     * Positions are stored 1-based in list order. Three dragged rows get positions 1, 2 and 3.
     */
    public void saveMetersPositions(List<ItemMeter> sortedData) {
        // Each meter id must parse as a long. For example, after dragging B above A in [A, B, C],
        // the list [B, A, C] stores B as 1, A as 2 and C as 3.
        dbManager.open();
        int position = 0;
        for (ItemMeter k : sortedData) {
            position++;
            dbManager.updateMeterPosition(Long.parseLong(k.getMeterId()), position);
        }
        dbManager.close();

        // The adapter is reloaded from the database after saving.
        mAdapter.updateData(getData());
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Drags started from the adapter go to the helper built in setMainRecyclerView.
        mItemTouchHelper.startDrag(viewHolder);
    }

    /**
     * The overview list is refreshed after finish, as on destroy.
     */
    public void doActionBeforeClosing() {
        this.finish();
        MainOverview.refreshCurrentList();
    }

    @Override
    protected void onDestroy() {
        // The overview is refreshed here as well, for closes that do not pass through
        // doActionBeforeClosing. The null check covers an activity destroyed before onCreate
        // created dbManager.
        super.onDestroy();
        MainOverview.refreshCurrentList();
        if (dbManager != null) {
            dbManager.close();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        final Snackbar snackbar;

        if (requestCode == REQUEST_CODE) {
            // Every result reloads the list from the database. Other request codes are ignored.
            switch (resultCode) {
                // Each case reloads the adapter and then shows the message matching the result
                // code. An unlisted result code, such as a cancel, does neither.
                case RESULT_CODE_ADD:
                    mAdapter.updateData(getData());
                    snackbar = Snackbar.make(rootView, R.string.added_meter, Snackbar.LENGTH_LONG);
                    snackbar.show();
                    break;
                case RESULT_CODE_UPDATE:
                    mAdapter.updateData(getData());
                    snackbar = Snackbar.make(rootView, R.string.saved_meter, Snackbar.LENGTH_LONG);
                    snackbar.show();
                    break;
                case RESULT_CODE_DELETE:
                    mAdapter.updateData(getData());
                    snackbar = Snackbar.make(rootView, R.string.deleted_meter, Snackbar.LENGTH_LONG)
                            .setAction("Action", null);
                    snackbar.show();
                    break;
                case RESULT_CODE_CLEAN:
                    mAdapter.updateData(getData());
                    snackbar = Snackbar.make(rootView, R.string.deleted_toasts, Snackbar.LENGTH_LONG)
                            .setAction("Action", null);
                    snackbar.show();
                    break;
            }
        }
    }

    /**
     * The add button opens MeterPopup in "Add" mode for the location chosen in the spinner, so a
     * new meter goes to that location rather than the active one.
     */
    public void addRecordListener() {
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent meterDialog = new Intent(MetersActivity.this, MeterPopup.class);
                meterDialog.putExtra("dialogType", "Add");
                meterDialog.putExtra("location", locationUserId);
                startActivityForResult(meterDialog, REQUEST_CODE);
            }
        });
    }

    /**
     * Left empty; order changes are saved only when a drag finishes, in onDragFinish.
     */
    @Override
    public void onNoteListChanged(List<ItemMeter> data) { }
}

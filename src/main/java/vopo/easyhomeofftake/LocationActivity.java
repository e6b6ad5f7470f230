/*
 * Lists locations in a drag-sortable RecyclerView, with a floating button to add one and a tap to
 * edit one, both through LocationPopup. The order on screen comes from a JSON id list kept in
 * shared preferences: getData reads the rows from the database, and getSortedData arranges them by
 * that list and appends any rows not in it. When a drag ends, the new order is written to the
 * database and to the preferences, and the adapter is reloaded. Popup results arrive in
 * onActivityResult, which reloads the list and shows a snackbar; closing or destroying the screen
 * refreshes MainOverview.
 */
package vopo.easyhomeofftake;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.activity.SystemBarStyle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import vopo.easyhomeofftake.adapters.LocationAdapter;
import vopo.easyhomeofftake.adapters.RecyclerViewEmptySupport;
import vopo.easyhomeofftake.databases.DBManager;
import vopo.easyhomeofftake.drag.and.drop.helpers.SimpleItemTouchHelperCallback;
import vopo.easyhomeofftake.drag.and.drop.listeners.OnLocationListChangedListener;
import vopo.easyhomeofftake.drag.and.drop.listeners.OnStartDragListener;
import vopo.easyhomeofftake.items.ItemLocation;
import vopo.easyhomeofftake.popups.LocationPopup;
import vopo.easyhomeofftake.utils.LocaleHelper;

public class LocationActivity extends AppCompatActivity implements OnLocationListChangedListener, OnStartDragListener {

    /**
     * Sent with both the add and the edit popup; the RESULT_CODE values below are the result codes
     * onActivityResult switches on for it.
     */
    public static final int REQUEST_CODE = 20;
    public static final int RESULT_CODE_ADD = 11;
    public static final int RESULT_CODE_UPDATE = 12;
    public static final int RESULT_CODE_DELETE = 13;
    public static final int RESULT_CODE_CLEAN = 14;
    private DBManager dbManager;
    private RecyclerViewEmptySupport recyclerView;
    public LocationAdapter mAdapter;
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Copied from the firstSortedLocation flag; false means the order list has not been seeded
     * yet.
     */
    boolean firstSorted;
    /**
     * Preferences key for the ordered location ids, stored as a JSON array of numbers.
     */
    public static final String LIST_OF_SORTED_DATA_ID = "locations_positions_id";
    private SharedPreferences.Editor mEditor;
    private SharedPreferences mSharedPreferences;
    View rootView;
    private FloatingActionButton actionButton;

    private final OnBackPressedCallback onBackPressedCallback =
            new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    doActionBeforeClosing();
                }
            };

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Kept as a field because getData and saveLocationsPositions reuse it, opening and closing
        // it around each use.
        dbManager = new DBManager(this);
        dbManager.open();
        final String theme = dbManager.getParameter("PARAMETER_SHOW_DARK_THEME");
        dbManager.close();

        // One preferences file holds both the order list and its seed flag.
        mSharedPreferences = this.getSharedPreferences("MyPrefsFile", MODE_PRIVATE);

        // "2" follows the system night mode, "1" forces the dark theme
        final boolean isDarkMode;
        if (theme.equals("2")) {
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

        EdgeToEdge.enable(
                this,
                isDarkMode ? SystemBarStyle.dark(Color.TRANSPARENT) : SystemBarStyle.dark(Color.TRANSPARENT),
                isDarkMode ? SystemBarStyle.dark(Color.TRANSPARENT) : SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT)
        );

        super.onCreate(savedInstanceState);
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
        this.setContentView(R.layout.activity_location);
        rootView = findViewById(R.id.content_layout);

        final Toolbar toolbar = findViewById(R.id.tool_bar_without_logo);
        setSupportActionBar(toolbar);

        final View statusBarScrim = findViewById(R.id.status_bar_scrim);
        final float elevation = getResources().getDimension(R.dimen.toolbar_elevation);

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

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(R.string.menu_locations);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doActionBeforeClosing();
            }
        });

        // Resolves the theme's add-icon attribute to a resource id, so the button icon follows
        // whichever of the dark or light styles was set above.
        final TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.DrawableImageAdd, typedValue, true);
        final int drawable = typedValue.resourceId;
        actionButton = findViewById(R.id.action_button);
        actionButton.setImageResource(drawable);
        actionButton.show();

        recyclerView = (RecyclerViewEmptySupport) findViewById(R.id.recycler_view_locations);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        View emptyView = findViewById(R.id.empty_view);
        recyclerView.setEmptyView(emptyView);

        firstSorted = mSharedPreferences.getBoolean("firstSortedLocation", false);
        mEditor = mSharedPreferences.edit();

        // On the first run, seeds the order with [1], so only id 1 is pinned first and
        // getSortedData appends every other row after it in database order. commit writes at once,
        // so setMainRecyclerView below already reads the seeded list.
        if (!firstSorted)
            mEditor.putString(LIST_OF_SORTED_DATA_ID, "[1]")
                    .putBoolean("firstSortedLocation", true)
                    .commit();

        setMainRecyclerView();
        addRecordListener();
    }

    // Holds the locations read from the database
    private List<ItemLocation> mList = new ArrayList<>();

    // To get Locations
    public List<ItemLocation> getData() {
        mList.clear();

        dbManager.open();
        Cursor csr = dbManager.fetchLocations();
        dbManager.close();

        if (csr != null) {
            // Each row becomes one ItemLocation with every column copied as a string; a null
            // cursor leaves the list empty.
            for (int i = 0; i < csr.getCount(); i++) {
                csr.moveToPosition(i);
                ItemLocation d = new ItemLocation();

                d.setLocationId(csr.getString(csr.getColumnIndex("location_id")));
                d.setLocationUserId(csr.getString(csr.getColumnIndex("location_uid")));
                d.setLocationOrder(csr.getString(csr.getColumnIndex("location_order")));
                d.setLocationName(csr.getString(csr.getColumnIndex("location_name")));
                d.setLocationNote(csr.getString(csr.getColumnIndex("location_note")));
                d.setLocationActive(csr.getString(csr.getColumnIndex("location_active")));
                d.setLocationCurrency(csr.getString(csr.getColumnIndex("location_currency")));
                d.setLocationHidden(csr.getString(csr.getColumnIndex("location_hidden")));
                mList.add(d);
            }

            csr.close();
        }

        return mList;
    }

    public void setMainRecyclerView() {
        recyclerView.setHasFixedSize(true);

        // create a LayoutManager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);

        // set LayoutManager to RecyclerView
        recyclerView.setLayoutManager(mLayoutManager);

        // call the constructor of LocationAdapter to send the reference and data to Adapter
        mAdapter = new LocationAdapter(getSortedData(), this, this, this);
        // The touch helper callback wraps the same adapter, so drags move that adapter's items;
        // onStartDrag below starts a drag through this helper.
        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(mAdapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(mAdapter); // Set the Adapter to RecyclerView

        // Taps are detected by RecyclerTouchListener and, on top of the drag helper, open the edit
        // popup.
        recyclerView.addOnItemTouchListener(new LocationActivity.RecyclerTouchListener(this, recyclerView, new LocationActivity.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // Reloads the sorted list and indexes it with the tapped row's position, which
                // matches the adapter while both come from the same saved order.
                ItemLocation k = getSortedData().get(position);

                Intent editDialog = new Intent(getApplicationContext(), LocationPopup.class);
                // "Edit" and every field of the tapped location go to the popup as extras; the
                // reply comes back to onActivityResult under REQUEST_CODE.
                editDialog.putExtra("dialogType", "Edit");

                editDialog.putExtra("id", k.getLocationId());
                editDialog.putExtra("uid", k.getLocationUserId());
                editDialog.putExtra("order", k.getLocationOrder());
                editDialog.putExtra("name", k.getLocationName());
                editDialog.putExtra("note", k.getLocationNote());
                editDialog.putExtra("active", k.getLocationActive());
                editDialog.putExtra("currency", k.getLocationCurrency());
                editDialog.putExtra("hidden", k.getLocationHidden());

                startActivityForResult(editDialog, REQUEST_CODE);
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
    }

    @Override
    public void onDragFinish(List<ItemLocation> data) {
        // Saves the dropped order, then sets RESULT_CODE_LOCATIONS so the calling screen learns
        // that the order changed.
        saveLocationsPositions(data);
        setResult(MainOverview.RESULT_CODE_LOCATIONS);
    }

    /**
     * Writes 1-based positions in list order. For example, ids [5, 2, 9] get positions 1, 2 and 3
     * in the database, and the preferences receive "[5,2,9]".
     */
    public void saveLocationsPositions(List<ItemLocation> sortedData) {
        List<Long> sortedIds = new ArrayList<>();

        dbManager.open();
        int position = 0;
        for (ItemLocation k : sortedData) {
            // Location ids are stored as strings and must parse as longs here; a non-numeric id
            // throws NumberFormatException.
            long id = Long.parseLong(k.getLocationId());
            sortedIds.add(id);
            // Incremented before the update, so the first item gets position 1, not 0.
            position++;
            dbManager.updateLocationPosition(id, position);

        }
        dbManager.close();

        // The same ids go to the preferences in the same order, because getSortedData takes its
        // order from there and not from the database positions.
        String json = new Gson().toJson(sortedIds);
        mEditor.putString(LIST_OF_SORTED_DATA_ID, json).commit();

        mEditor.commit();
        // Rebuilds the adapter's data from the saved order, so the list matches what was stored.
        mAdapter.updateData(getSortedData());
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        mItemTouchHelper.startDrag(viewHolder);
    }

    /**
     * Orders the database rows by the saved id list. For example, a saved "[3,1]" with rows 1, 2
     * and 3 gives 3, 1, then the leftover 2 appended. Saved ids with no matching row are skipped,
     * and an empty preference string returns the rows in database order.
     */
    private List<ItemLocation> getSortedData() {
        List<ItemLocation> unsortedData = getData();

        List<ItemLocation> sortedData = new ArrayList<>();
        String dataSource = mSharedPreferences.getString(LIST_OF_SORTED_DATA_ID, "");

        if (!dataSource.isEmpty()) {

            // get sorted data ids, using GSON
            Gson gson = new Gson();
            // A TypeToken keeps the generic List<Long> type, so Gson builds longs rather than its
            // default numbers.
            Type type = new TypeToken<List<Long>>() {}.getType();
            List<Long> sortedIds = gson.fromJson(dataSource, type);

            if (sortedIds != null && sortedIds.size() > 0) {
                for (long id : sortedIds) {
                    for (ItemLocation d : unsortedData) {
                        if (Long.parseLong(d.getLocationId()) == id) {
                            sortedData.add(d);
                            // The removal inside the for-each is followed at once by break, so the
                            // iterator never steps on after the list has changed.
                            unsortedData.remove(d);
                            break;
                        }
                    }
                }
            }

            /* this is helpfull when adding new item, to original dataSource */
            if (unsortedData.size() > 0)
                sortedData.addAll(unsortedData);

            // returns sorted data to adapter,
            return sortedData;

        } else {

            // returns unsorted data to adapter,
            // if there is no sorted data (first run)
            return unsortedData;

        }
    }

    /**
     * Turns raw touches into tap and long-press callbacks for the row under the finger, using a
     * GestureDetector.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
        private GestureDetector gestureDetector;
        private LocationActivity.ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final LocationActivity.ClickListener clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true on tap-up makes gestureDetector.onTouchEvent report the tap,
                    // which is what triggers onClick in onInterceptTouchEvent.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // Long presses are caught by the detector itself, which looks up the child
                    // under the press point.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView.getChildPosition(child));
                    }
                }
            });
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) { }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildPosition(child));
            }
            // Always returns false, so the RecyclerView keeps handling scrolls and drags after a
            // tap has been reported.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {}
    }

    /**
     * Callbacks that receive the touched child view and its adapter position.
     */
    public interface ClickListener {
        void onClick(View view, int position);
        void onLongClick(View view, int position);
    }

    /**
     * finish only schedules the close, so the MainOverview refresh after it still runs in this
     * call.
     */
    public void doActionBeforeClosing() {
        this.finish();
        MainOverview.refreshCurrentList();
    }

    @Override
    protected void onDestroy() {
        // Refreshes the main list again when the screen is destroyed, and closes the database if
        // onCreate got far enough to create the manager.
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

        // check if the request code is same as what is passed  here it is 20
        switch (requestCode) {
            case REQUEST_CODE:
                // Every known result reloads the list from the saved order before the snackbar;
                // unknown result codes, such as a cancelled popup, change nothing.
                switch (resultCode) {
                    case RESULT_CODE_ADD:
                        mAdapter.updateData(getSortedData());
                        snackbar = Snackbar.make(rootView, R.string.added_location, Snackbar.LENGTH_LONG);
                        snackbar.show();
                        break;
                    case RESULT_CODE_UPDATE:
                        mAdapter.updateData(getSortedData());
                        snackbar = Snackbar.make(rootView, R.string.saved_location, Snackbar.LENGTH_LONG);
                        snackbar.show();
                        break;
                    case RESULT_CODE_DELETE:
                        mAdapter.updateData(getSortedData());
                        snackbar = Snackbar.make(rootView, R.string.deleted_location, Snackbar.LENGTH_LONG)
                                .setAction("Action", null);
                        snackbar.show();
                        break;
                    case RESULT_CODE_CLEAN:
                        mAdapter.updateData(getSortedData());
                        snackbar = Snackbar.make(rootView, R.string.deleted_toasts, Snackbar.LENGTH_LONG)
                                .setAction("Action", null);
                        snackbar.show();
                        // Only the clean result is passed on to the caller here; add, update and
                        // delete set no result.
                        setResult(MainOverview.RESULT_CODE_LOCATIONS);
                        break;
                }
                break;
        }
    }

    public void addRecordListener() {
        // Opens the popup in "Add" mode with no location extras; the new row shows up at the end
        // through getSortedData once RESULT_CODE_ADD returns.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent locationDialog = new Intent(LocationActivity.this, LocationPopup.class);
                locationDialog.putExtra("dialogType", "Add");
                startActivityForResult(locationDialog, REQUEST_CODE);
            }
        });
    }

    @Override
    public void onNoteListChanged(List<ItemLocation> data) { }
}

/*
 * Shows the prices stored for one meter in one location and opens PricePopup to add or edit them.
 * onCreate sets the theme from a database parameter, builds insets and the toolbar, fills the
 * location spinner, then the meter spinner for that location, and reads the list. Both spinners
 * share onItemSelected, which updates locationUserId or meterUserId and calls refreshList; a
 * change of location also refills the meter spinner. mList is the one list PricesAdapter shows:
 * refreshList clears and refills it in place and then notifies the adapter. With no locations or
 * no meters, a dialog that cannot be cancelled offers the screen that creates them or closes this
 * one.
 */
package vopo.easyhomeofftake;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.activity.SystemBarStyle;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import vopo.easyhomeofftake.databases.DBManager;
import vopo.easyhomeofftake.interfaces.DateFormats;
import vopo.easyhomeofftake.items.ItemPrice;
import vopo.easyhomeofftake.items.VirtualArray;
import vopo.easyhomeofftake.popups.PricePopup;
import vopo.easyhomeofftake.popups.RecordPopup;
import vopo.easyhomeofftake.utils.LocaleHelper;
import vopo.easyhomeofftake.utils.Utils;

/**
 * Lists the prices of the meter and location chosen in the two spinners, newest first. The button
 * adds a price and a tap on a row edits it, both through PricePopup. A virtual meter lists the
 * prices of the meters it is built from, each row naming its meter.
 */
public class PricesActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Request and result codes for PricePopup; the result code picks the message.
     */
    public static final int REQUEST_CODE = 30;
    public static final int RESULT_CODE_ADD = 11;
    public static final int RESULT_CODE_UPDATE = 12;
    public static final int RESULT_CODE_DELETE = 13;

    /**
     * Shared by every method and by the adapter. Each use is wrapped in its own open and close
     * pair.
     */
    private DBManager dbManager;
    private ListView listView;
    private Spinner locationsSpinner;
    private Spinner metersSpinner;
    private FloatingActionButton actionButton;
    /**
     * Content layout that takes the inset padding and anchors the result snackbars.
     */
    View rootView;

    String locationUserId;
    /**
     * Null when the chosen location has no meters. refreshList then shows nothing, and the add
     * button does nothing.
     */
    String meterUserId;
    /**
     * Currency of the chosen location, read together with locationUserId. It stays null until a
     * location is read, and rows then show no currency.
     */
    String currency;
    int selectorItemList;

    /**
     * The device's short date format for the user's locale, set in onCreate and used to print each
     * row's date.
     */
    DateFormat dateFormat;
    /**
     * Parses the stored price_date strings before they are reformatted for display.
     */
    SimpleDateFormat sdfDayForDB = DateFormats.yyyyMMddForDB;

    /**
     * Final, and held by the adapter as its backing list. refreshList must therefore change its
     * contents rather than replace it.
     */
    private final List<ItemPrice> mList = new ArrayList<>();
    private PricesAdapter mAdapter;

    /**
     * Enabled from the start, so system back runs doActionBeforeClosing.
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
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme parameter is read before super.onCreate because setTheme must come before the
        // layout is inflated.
        dbManager = new DBManager(this);
        dbManager.open();
        final String theme = dbManager.getParameter("PARAMETER_SHOW_DARK_THEME");
        dbManager.close();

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

        // The status bar style is dark in both modes. The navigation bar takes the light style
        // only when dark mode is off.
        EdgeToEdge.enable(
                this,
                SystemBarStyle.dark(Color.TRANSPARENT),
                isDarkMode ? SystemBarStyle.dark(Color.TRANSPARENT) : SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT)
        );

        super.onCreate(savedInstanceState);
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
        setContentView(R.layout.activity_prices);
        rootView = findViewById(R.id.content_layout);

        final Toolbar toolbar = findViewById(R.id.tool_bar_without_logo);
        setSupportActionBar(toolbar);

        final View statusBarScrim = findViewById(R.id.status_bar_scrim);
        final float elevation = getResources().getDimension(R.dimen.toolbar_elevation);

        // The scrim gets the top inset as its height and the root is padded on the other three
        // sides. Returning CONSUMED stops children from applying the same insets again.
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
            getSupportActionBar().setTitle(R.string.menu_prices);
        }

        // The up arrow closes the screen the same way system back does.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doActionBeforeClosing();
            }
        });

        // The add icon comes from a theme attribute so each theme can supply its own drawable.
        final TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.DrawableImageAdd, typedValue, true);
        actionButton = findViewById(R.id.action_button);
        actionButton.setImageResource(typedValue.resourceId);
        actionButton.show();

        final TypedValue selectorValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.DrawableSelectorItemList, selectorValue, true);
        selectorItemList = selectorValue.resourceId;

        // Date pattern follows the device's locale and settings.
        dateFormat = android.text.format.DateFormat.getDateFormat(this);

        listView = findViewById(R.id.list_view);
        // ListView shows this view in place of the rows whenever the adapter has no items.
        listView.setEmptyView(findViewById(R.id.empty));
        // The adapter wraps mList itself, so changes to mList show after notifyDataSetChanged.
        mAdapter = new PricesAdapter(this, mList);
        listView.setAdapter(mAdapter);

        locationsSpinner = findViewById(R.id.locations_spinner);
        metersSpinner = findViewById(R.id.meters_spinner);

        dbManager.open();
        // Only a starting point; loadLocationsSpinnerData replaces it with the first listed
        // location's id, as the export screen does.
        locationUserId = dbManager.getActiveLocation();
        dbManager.close();
        // Listeners are attached before the spinners get adapters, so the first selection each
        // spinner reports reaches onItemSelected.
        metersSpinner.setOnItemSelectedListener(this);
        locationsSpinner.setOnItemSelectedListener(this);
        // The location first, so that the meters listed are the chosen location's.
        loadLocationsSpinnerData();
        // The location spinner has no adapter only when there were no locations. That path already
        // showed its dialog, so the meter spinner is not filled.
        if (locationsSpinner.getAdapter() != null) {
            loadSpinnerData();
        }

        // With meterUserId still null this only notifies the adapter of an empty list.
        refreshList();
        addPriceListener();
        editPriceListener();
    }

    /**
     * Fills the meter spinner with the meters of locationUserId (virtual ones too) and takes the
     * first. The database is closed again before the spinner is set, since a selection may be
     * reported at once and read the database itself. With no meters, a dialog leads to the meters
     * screen or out.
     */
    private void loadSpinnerData() {
        dbManager.open();
        // Virtual meters are listed along with real ones.
        List<String> meters = dbManager.spinAllMeters(locationUserId);
        // Set here too, because a new adapter selecting position 0 again reports no selection.
        meterUserId = meters.isEmpty() ? null : dbManager.checkMeter(meters.get(0), locationUserId);
        dbManager.close();
        if (meters.isEmpty()) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.no_meter)
                    .setMessage(R.string.no_meter_alert)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // finish is called before startActivity; both take effect, so back
                            // from the meters screen does not return here.
                            finish();
                            startActivity(new Intent(PricesActivity.this, MetersActivity.class));
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            finish();
                        }
                    }).show();
            return;
        }
        // A new adapter each time, so meters from the previous location do not remain.
        metersSpinner.setAdapter(Utils.spinnerAdapter(this, meters, selectorItemList));
        metersSpinner.setSelection(0);
    }

    /**
     * Fills the location spinner and takes the first location, the database closed as above.
     * With no locations, a dialog leads to the locations screen or out.
     */
    private void loadLocationsSpinnerData() {
        dbManager.open();
        // The first listed location is taken, not the active one. For example, with entries "Flat"
        // and "Home", locationUserId becomes the user id of "Flat".
        List<String> locations = dbManager.spinLocations();
        if (!locations.isEmpty()) {
            locationUserId = dbManager.getLocationUserId(locations.get(0));
            currency = dbManager.getLocationCurrency(locationUserId);
        }
        dbManager.close();
        if (locations.isEmpty()) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.no_location)
                    .setMessage(R.string.no_location_alert)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            finish();
                            // Leads to the locations screen, since meters and prices both need a
                            // location first.
                            startActivity(new Intent(PricesActivity.this, LocationActivity.class));
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            finish();
                        }
                    }).show();
            return;
        }
        // Set after the database is closed, because the selection this reports is handled by
        // onItemSelected, which opens the database itself.
        locationsSpinner.setAdapter(Utils.spinnerAdapter(this, locations, selectorItemList));
        locationsSpinner.setSelection(0);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The spinner entry text is a display name; it is mapped back to a user id below.
        String selected = parent.getItemAtPosition(position).toString();
        // One listener serves both spinners; the view id tells them apart.
        if (parent.getId() == R.id.locations_spinner) {
            dbManager.open();
            String newLocation = dbManager.getLocationUserId(selected);
            // The first report from the location spinner names the location
            // loadLocationsSpinnerData already took. It counts as unchanged and does not refill
            // the meter spinner a second time.
            boolean changed = !newLocation.equals(locationUserId);
            if (changed) {
                locationUserId = newLocation;
                currency = dbManager.getLocationCurrency(locationUserId);
            }
            dbManager.close();
            // Called after close, since loadSpinnerData opens the database itself.
            if (changed) {
                loadSpinnerData();
            }
        } else if (parent.getId() == R.id.meters_spinner) {
            dbManager.open();
            // The meter is looked up by its name within the chosen location.
            meterUserId = dbManager.checkMeter(selected, locationUserId);
            dbManager.close();
        }
        // Runs after every report, including one that changed nothing.
        refreshList();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Re-reads the prices of the chosen meter and location. A virtual meter (type "3") reads the
     * prices of the meters listed in its JSON array.
     */
    public void refreshList() {
        // Cleared first, so a missing meter or location leaves the list empty.
        mList.clear();
        if (meterUserId != null && locationUserId != null) {
            dbManager.open();
            Cursor csr;
            String meterType = dbManager.getMeterType(meterUserId);
            if (meterType != null && meterType.equals("3")) {
                // The virtual meter's stored JSON array is turned into a list of VirtualArray
                // entries. A null result skips the loop.
                List<VirtualArray> virtualMeters = new Gson().fromJson(dbManager.getMeterVirtualArray(meterUserId),
                        new TypeToken<List<VirtualArray>>() {}.getType());
                // Builds a quoted list for fetchPriceForVirtual. For example, entries m1 and m2
                // give "('m1', 'm2')", and no entries give "()".
                StringBuilder concat = new StringBuilder("(");
                if (virtualMeters != null) {
                    for (int j = 0; j < virtualMeters.size(); j++) {
                        concat.append(j == 0 ? "'" : ", '").append(virtualMeters.get(j).getMeter()).append("'");
                    }
                }
                concat.append(")");
                csr = dbManager.fetchPriceForVirtual(concat.toString(), locationUserId);
            } else {
                // A real meter reads only its own prices in the chosen location.
                csr = dbManager.fetchPrice(meterUserId, locationUserId);
            }
            if (csr != null) {
                // Each row is visited by index. A null cursor or no rows leaves mList empty.
                for (int i = 0; i < csr.getCount(); i++) {
                    csr.moveToPosition(i);
                    ItemPrice p = new ItemPrice();
                    p.setPriceId(csr.getString(csr.getColumnIndex("price_id")));
                    p.setPriceCategory(csr.getString(csr.getColumnIndex("price_category")));
                    p.setPriceDate(csr.getString(csr.getColumnIndex("price_date")));
                    // The price_year_replaced column is stored as the item's year.
                    p.setPriceYear(csr.getString(csr.getColumnIndex("price_year_replaced")));
                    p.setPriceValue(csr.getString(csr.getColumnIndex("price_value")));
                    p.setPriceValueTwo(csr.getString(csr.getColumnIndex("price_value_two")));
                    p.setPriceValueMonth(csr.getString(csr.getColumnIndex("price_value_month")));
                    p.setPriceValueDeposit(csr.getString(csr.getColumnIndex("price_value_deposit")));
                    p.setPriceLocation(csr.getString(csr.getColumnIndex("price_location")));
                    p.setPriceCoefficientValue(csr.getString(csr.getColumnIndex("price_coefficient_value")));
                    p.setPriceCoefficientUnit(csr.getString(csr.getColumnIndex("price_coefficient_unit")));
                    mList.add(p);
                }
                csr.close();
            }
            // Closed only after the cursor has been read and closed.
            dbManager.close();
        }
        // Notified even when nothing was read, so rows from an earlier meter disappear.
        mAdapter.notifyDataSetChanged();
    }

    public void addPriceListener() {
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before any meter is chosen, the button does nothing.
                if (meterUserId == null) {
                    return;
                }
                Intent priceDialog = new Intent(PricesActivity.this, PricePopup.class);
                priceDialog.putExtra("dialogType", "Add");
                // PricePopup lists only real meters; "%" lets it take the first one.
                dbManager.open();
                String meterType = dbManager.getMeterType(meterUserId);
                dbManager.close();
                // "3".equals also covers a null type. A virtual meter sends "%", and any other
                // meter sends its own user id.
                priceDialog.putExtra("group", "3".equals(meterType) ? "%" : meterUserId);
                // The new price is tied to the location chosen in the spinner.
                priceDialog.putExtra("priceLocation", locationUserId);
                startActivityForResult(priceDialog, REQUEST_CODE);
            }
        });
    }

    public void editPriceListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The ListView position indexes mList directly, since the adapter shows mList in
                // order.
                ItemPrice p = mList.get(position);
                Intent editDialog = new Intent(PricesActivity.this, PricePopup.class);
                editDialog.putExtra("dialogType", "Edit");
                // "group" and "uid" both carry the price's own meter. For a virtual meter's row,
                // that is the underlying meter, not the virtual one.
                editDialog.putExtra("group", p.getPriceCategory());
                editDialog.putExtra("priceLocation", p.getPriceLocation());
                editDialog.putExtra("date", p.getPriceDate());
                editDialog.putExtra("id", p.getPriceId());
                editDialog.putExtra("uid", p.getPriceCategory());
                // Unset values travel as empty strings, never as null.
                editDialog.putExtra("priceOne", emptyIfNull(p.getPriceValue()));
                editDialog.putExtra("priceTwo", emptyIfNull(p.getPriceValueTwo()));
                editDialog.putExtra("priceMonth", emptyIfNull(p.getPriceValueMonth()));
                editDialog.putExtra("priceDeposit", emptyIfNull(p.getPriceValueDeposit()));
                editDialog.putExtra("priceCoefficientValue", emptyIfNull(p.getPriceCoefficientValue()));
                editDialog.putExtra("priceCoefficientUnit", emptyIfNull(p.getPriceCoefficientUnit()));
                startActivityForResult(editDialog, REQUEST_CODE);
            }
        });
    }

    private static String emptyIfNull(String s) {
        return s == null ? "" : s;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes are left to the superclass.
        if (requestCode != REQUEST_CODE) {
            return;
        }
        int message;
        switch (resultCode) {
            case RESULT_CODE_ADD:
                message = R.string.prices_added_price;
                break;
            case RESULT_CODE_UPDATE:
                message = R.string.prices_saved_price;
                break;
            case RESULT_CODE_DELETE:
                message = R.string.prices_deleted_price;
                break;
            // Any other result code, such as a cancel, returns without a reload or a message.
            default:
                return;
        }
        refreshList();
        Snackbar.make(rootView, message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * The overview list is refreshed after finish, as on destroy.
     */
    public void doActionBeforeClosing() {
        // The overview list is refreshed once this screen has been told to finish.
        this.finish();
        MainOverview.refreshCurrentList();
    }

    @Override
    protected void onDestroy() {
        // The overview is refreshed here too, for closes that skip doActionBeforeClosing. The null
        // check covers destruction before onCreate set dbManager.
        super.onDestroy();
        MainOverview.refreshCurrentList();
        if (dbManager != null) {
            dbManager.close();
        }
    }

    /**
     * One item_price row per price: its date from which it applies, the prices that are set with
     * the location's currency and the meter's unit (or the coefficient's new unit), and the
     * coefficient. Rows of a virtual meter name the meter the price belongs to.
     */
    private class PricesAdapter extends ArrayAdapter<ItemPrice> {

        /**
         * ArrayAdapter reads the given list directly, so it follows changes to mList.
         */
        PricesAdapter(Context context, List<ItemPrice> items) {
            super(context, R.layout.item_price, items);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            // A recycled row is reused; a new one is inflated only when none is offered.
            View row = convertView != null ? convertView
                    : LayoutInflater.from(getContext()).inflate(R.layout.item_price, parent, false);
            ItemPrice p = getItem(position);

            // Each row opens the database for its own lookups. Whether the meter is virtual is
            // judged from the spinner's meterUserId, not from the row's price category. So either
            // every row shows its meter's name, or none does.
            dbManager.open();
            String meterUnit = dbManager.checkMeterUnit(p.getPriceCategory());
            String meterName = dbManager.getMeterName(p.getPriceCategory());
            String locationName = dbManager.getLocationNameFromUserId(p.getPriceLocation());
            // Only the color part of the returned color-and-image pair is used.
            String color = dbManager.checkMeterColorandImage(p.getPriceCategory()).color;
            boolean virtual = "3".equals(dbManager.getMeterType(meterUserId));
            dbManager.close();

            ((TextView) row.findViewById(R.id.PriceId)).setText(p.getPriceId());

            // The calendar starts at the current time. If price_date is null or fails to parse,
            // the trace is printed and the row shows today's date and weekday.
            Calendar calendar = Calendar.getInstance();
            try {
                calendar.setTime(sdfDayForDB.parse(p.getPriceDate()));
            } catch (ParseException | NullPointerException e) {
                e.printStackTrace();
            }
            ((TextView) row.findViewById(R.id.price_date)).setText(dateFormat.format(calendar.getTime()));
            ((TextView) row.findViewById(R.id.price_day)).setText(
                    calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()));

            row.findViewById(R.id.meter_name_layout).setVisibility(virtual ? View.VISIBLE : View.GONE);
            ((TextView) row.findViewById(R.id.meter_name)).setText(meterName);
            ((TextView) row.findViewById(R.id.meter_location)).setText(locationName);

            // The circle is painted in the row's own meter color, so rows of a virtual meter keep
            // their source meters' colors.
            RecordPopup.paintMeterCircle(row.findViewById(R.id.price_image), color);

            String cur = currency == null ? "" : currency;
            String coefficient = emptyIfNull(p.getPriceCoefficientValue());
            String coefficientUnit = emptyIfNull(p.getPriceCoefficientUnit());
            // With a coefficient the price is per its new unit, as PricePopup labels it.
            String unit = !coefficient.isEmpty() && !coefficientUnit.isEmpty() ? coefficientUnit : emptyIfNull(meterUnit);
            // For example, currency "€" and unit "kWh" give "€ / kWh". A null currency with unit
            // "kWh" gives "/ kWh" after trim. An empty unit leaves just the currency.
            String perUnit = unit.isEmpty() ? cur : (cur + " / " + unit).trim();

            showValue(row, R.id.price_one_layout, R.id.rowPrice, R.id.rowUnit, p.getPriceValue(), perUnit);
            showValue(row, R.id.price_two_layout, R.id.rowPriceTwo, R.id.rowUnitTwo, p.getPriceValueTwo(), perUnit);
            // Monthly and deposit amounts are flat sums, so they carry only the currency and no
            // unit.
            showValue(row, R.id.price_month_layout, R.id.rowPriceMonth, R.id.rowUnitMonth, p.getPriceValueMonth(), cur);
            showValue(row, R.id.price_deposit_layout, R.id.rowPriceDeposit, R.id.rowUnitDeposit, p.getPriceValueDeposit(), cur);

            // The conversion block shows only when a coefficient is stored.
            row.findViewById(R.id.price_conversion_layout).setVisibility(coefficient.isEmpty() ? View.GONE : View.VISIBLE);
            ((TextView) row.findViewById(R.id.rowPriceConversion)).setText(coefficient);
            ((TextView) row.findViewById(R.id.rowConversionNewUnit)).setText(coefficientUnit);
            ((TextView) row.findViewById(R.id.rowConversionOldUnit)).setText(
                    meterUnit == null || meterUnit.isEmpty() ? "= 1" : "= 1 " + meterUnit);
            return row;
        }

        private void showValue(View row, int layoutId, int valueId, int unitId, String value, String unit) {
            // Hides the whole block when the value is null or empty. The texts are still set, so a
            // recycled row never keeps another price's values.
            boolean empty = value == null || value.isEmpty();
            row.findViewById(layoutId).setVisibility(empty ? View.GONE : View.VISIBLE);
            ((TextView) row.findViewById(valueId)).setText(value);
            ((TextView) row.findViewById(unitId)).setText(unit);
        }
    }
}

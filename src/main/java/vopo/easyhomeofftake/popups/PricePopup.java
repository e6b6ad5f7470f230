/*
 * Activity shown as a dialog for adding, editing or deleting one meter price record. The intent's
 * dialogType chooses between the Add layout and the Edit layout, and in Edit mode the fields are
 * filled from intent extras. onCreate opens the DBManager, picks a theme, fills the location
 * spinner and then the meter spinner, and closes the database; the handlers that query it later
 * each open and close it around their own calls. Picking a location reloads the meters, and
 * picking a meter reloads its color, icon, unit, currency, tariff and conversion flags, which
 * decide which price rows show and how their unit labels read. The add, update and delete buttons
 * validate, write through DBManager, set a PricesActivity result code and refresh the main
 * overview before finishing, while back presses warn about unsaved edits.
 */
package vopo.easyhomeofftake.popups;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.ImageViewCompat;

import com.maltaisn.icondialog.IconHelper;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import vopo.easyhomeofftake.LocationActivity;
import vopo.easyhomeofftake.MainOverview;
import vopo.easyhomeofftake.MetersActivity;
import vopo.easyhomeofftake.PricesActivity;
import vopo.easyhomeofftake.R;
import vopo.easyhomeofftake.databases.DBManager;
import vopo.easyhomeofftake.interfaces.DateFormats;
import vopo.easyhomeofftake.items.DBColorAndImage;
import vopo.easyhomeofftake.utils.LocaleHelper;

/**
 * Acts as its own click listener for the add, update and delete buttons, as the date picker's
 * callback, and as the item listener for both spinners, which onItemSelected tells apart by view
 * id.
 */
public class PricePopup extends AppCompatActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener, AdapterView.OnItemSelectedListener {

    /**
     * Locale-aware short date format from Android, used only for the visible date button text,
     * never for database values.
     */
    DateFormat dateFormat;

    private TextView meterText;
    /**
     * year, month and day seed the date picker; month is zero-based like Calendar.MONTH, so a
     * stored month text of 03 is kept here as 2.
     */
    private int day;
    private int month;
    private int year;
    /**
     * Numeric row id of the edited price, parsed from idInfo; updatePrice and deletePrice use it,
     * and it stays 0 in Add mode.
     */
    private long _id;
    /**
     * Single source of truth for the chosen day; date and yearString are re-derived from it just
     * before each query or save.
     */
    private Date dateHelper;
    /**
     * Row id kept as the raw extra string because checkItemPrice takes it in text form.
     */
    private String idInfo;
    private Spinner meterSpinner;
    private Spinner locationsSpinner;
    private ImageView meterImageView;
    private ListView yearListView;
    String activeLocation;
    /**
     * Date and meter captured once loading ends; doActionBeforeClosing compares against them to
     * detect a changed day or meter.
     */
    String savedDate;
    String savedMeterUserId;

    String yearString;
    String conversionRate;

    /**
     * Database day format; setSavedDate expects a four-digit year at 0-4, month at 5-7 and day at
     * 8-10 of its output.
     */
    SimpleDateFormat sdfDayForDB = DateFormats.yyyyMMddForDB;
    SimpleDateFormat sdfYearForDB = DateFormats.yyyyForDB;

    /**
     * Resource id of the themed list-row selector, applied to each spinner dropdown row.
     */
    int selectorItemList;
    /**
     * Theme text-on-primary color, the fallback tint for the meter icon.
     */
    int colorForIcon;

    IconHelper iconHelper;
    private Button dateText;
    EditText setNewPrice;
    EditText setTwoPrice;
    EditText setMonthPrice;
    EditText setDepositPrice;
    EditText setCoefficientPrice;
    TextView unitCoefficientOld;
    EditText setCoefficientUnitNew;
    String locationName;
    LinearLayout meterNumberLayout;
    LinearLayout editButtonsLayout;
    RelativeLayout priceOneLayout;
    RelativeLayout priceTwoLayout;
    RelativeLayout priceMonthLayout;
    RelativeLayout priceDepositLayout;
    RelativeLayout priceCoefficientLayout;
    private DBManager dbManager;
    String date;
    String price;
    String priceTwo;
    String priceMonth;
    String priceDeposit;
    /**
     * Per-meter tariff flag; any value containing "1" shows the second price row.
     */
    String twoTariff;
    /**
     * Conversion coefficient and its new unit, as text; they are saved together with the prices.
     */
    String priceCoefficientValue;
    String coefficientUnitOld;
    String priceCoefficientUnitNew;
    String meterName;
    String locationUserId;
    String meterUserId;
    /**
     * Unit of the selected meter, used in the price unit labels and in the "= 1 unit" label of the
     * coefficient row.
     */
    String meterUnit;
    /**
     * "Add" or "Edit" from the intent; it must be present, since equals is called on it without a
     * null check.
     */
    String dialogType;
    /**
     * Currency of the location being shown, put in front of every unit label when it is not empty.
     */
    String setCurrency;
    Button deletePrice;
    Button updatePrice;
    Button addPrice;
    TextView unitCurrency;
    TextView unitTwoCurrency;
    TextView unitMonthCurrency;
    TextView unitDepositCurrency;
    /**
     * Theme parameter: "2" follows the system night mode, "0" forces light, and any other value
     * forces dark; the date picker reuses it.
     */
    String checkStyle;

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context so resources resolve in the locale chosen by LocaleHelper rather
        // than the system one.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The database is opened before super.onCreate because the theme parameter has to be read
        // from it before the theme can be set.
        dbManager = new DBManager(this);
        dbManager.open();

        checkStyle = dbManager.getParameter("PARAMETER_SHOW_DARK_THEME");
        // With "2", the night bits of uiMode choose the style, and an undefined mode falls back to
        // light.
        if (checkStyle.equals("2")) {
            int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (currentNightMode) {
                case Configuration.UI_MODE_NIGHT_NO:
                    setTheme(R.style.LightCustomDialog);
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    setTheme(R.style.DarkCustomDialog);
                    break;
                default:
                    setTheme(R.style.LightCustomDialog);
                    break;
            }
        } else if (checkStyle.equals(("0"))) {
            setTheme(R.style.LightCustomDialog);
        } else {
            setTheme(R.style.DarkCustomDialog);
        }

        // setTheme must run before super.onCreate and setContentView, otherwise the views inflate
        // with the manifest theme.
        super.onCreate(savedInstanceState);

        // Routes system back presses to doActionBeforeClosing, so leaving with unsaved input asks
        // for confirmation first.
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);

        // Must come before setContentView; Android rejects window features requested after content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_price);

        // Resize mode keeps the price fields and buttons above the soft keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        TypedValue typedValue = new TypedValue();
        TypedValue typedValueForIcon = new TypedValue();
        Resources.Theme theme = getTheme();

        // The selector and icon color come from the theme just applied, so light and dark dialogs
        // get matching resources.
        theme.resolveAttribute(R.attr.DrawableSelectorItemList, typedValue, true);
        theme.resolveAttribute(R.attr.ColorTextOnPrimary, typedValueForIcon, true);

        selectorItemList = typedValue.resourceId;
        colorForIcon = typedValueForIcon.data;

        // Prevents touches outside the dialog from closing it and bypassing the unsaved-changes
        // check.
        setFinishOnTouchOutside(false);

        dateFormat = android.text.format.DateFormat.getDateFormat(this);

        // Shared icon catalogue; its data loads asynchronously, so onItemSelected uses a load
        // callback to look icons up.
        iconHelper = IconHelper.getInstance(this);

        TextView popUpTitle = (TextView) findViewById(R.id.price_title);

        dateText = findViewById(R.id.date_button);

        locationsSpinner = findViewById(R.id.spinner_locations);
        meterSpinner = findViewById(R.id.meters_spinner);
        meterImageView = findViewById(R.id.meter_image);
        TextView meterSmall = findViewById(R.id.meter_label);
        meterText = findViewById(R.id.meter_text);
        meterNumberLayout = findViewById(R.id.meter_number_layout);

        priceOneLayout = findViewById(R.id.prices_layout_one);
        setNewPrice = findViewById(R.id.price_edittext);
        unitCurrency = findViewById(R.id.unit_text);

        priceTwoLayout = findViewById(R.id.prices_layout_two);
        setTwoPrice = findViewById(R.id.price_edittext_two);
        unitTwoCurrency = findViewById(R.id.unit_text_two);

        priceMonthLayout = findViewById(R.id.prices_layout_month);
        setMonthPrice = findViewById(R.id.price_edittext_month);
        unitMonthCurrency = findViewById(R.id.unit_text_month);

        priceDepositLayout = findViewById(R.id.prices_layout_deposit);
        priceCoefficientLayout = findViewById(R.id.prices_layout_recount);

        setDepositPrice = findViewById(R.id.price_edittext_deposit);
        unitDepositCurrency = findViewById(R.id.unit_text_deposit);

        setCoefficientPrice = findViewById(R.id.recount_coefficient_edittext);
        setCoefficientUnitNew = findViewById(R.id.recount_unit_text);
        unitCoefficientOld = findViewById(R.id.recount_old_unit_text);
        editButtonsLayout = findViewById(R.id.buttons);
        deletePrice = findViewById(R.id.btn_delete_price);
        updatePrice = findViewById(R.id.btn_update_price);
        addPrice = findViewById(R.id.btn_add_price);

        // Currency comes from the active location here, and onItemSelected replaces it with the
        // chosen location's currency.
        activeLocation = dbManager.getActiveLocation();
        locationUserId = activeLocation;

        setCurrency = dbManager.getActiveLocationCurrency();

        setNewPrice.requestFocus();

        Intent i = getIntent();

        // "group" is the meter to preselect; in Edit mode it is replaced by the record's own "uid"
        // extra.
        meterUserId = i.getStringExtra("group");
        dialogType = i.getStringExtra("dialogType");
        // Location passed by the caller; loadLocationsSpinnerData resolves it to a name and back
        // to an id to preselect the spinner.
        locationUserId = i.getStringExtra("priceLocation");

        // Add mode shows only the add button and starts on today's date with empty fields.
        if (dialogType.equals("Add")) {
            popUpTitle.setText(R.string.add_price);

            addPrice.setVisibility(View.VISIBLE);
            editButtonsLayout.setVisibility(View.GONE);
            deletePrice.setVisibility(View.GONE);
            updatePrice.setVisibility(View.GONE);

            addPrice.setOnClickListener(this);

            setTodayDate();

        } else {
            // Edit mode keeps the keyboard hidden at first, since the fields already hold values.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            popUpTitle.setText(R.string.modify_price);

            addPrice.setVisibility(View.GONE);
            editButtonsLayout.setVisibility(View.VISIBLE);
            deletePrice.setVisibility(View.VISIBLE);
            updatePrice.setVisibility(View.VISIBLE);

            // Every stored value arrives as a string extra; a missing one is null, which later
            // counts as changed in doActionBeforeClosing.
            date = i.getStringExtra("date");
            idInfo = i.getStringExtra("id");
            meterUserId = i.getStringExtra("uid");
            price = i.getStringExtra("priceOne");
            priceTwo = i.getStringExtra("priceTwo");
            priceMonth = i.getStringExtra("priceMonth");
            priceDeposit = i.getStringExtra("priceDeposit");
            priceCoefficientValue = i.getStringExtra("priceCoefficientValue");
            priceCoefficientUnitNew = i.getStringExtra("priceCoefficientUnit");

            // The id extra must be a decimal number, otherwise parseLong throws and the activity
            // fails to start.
            _id = Long.parseLong(idInfo);

            // Both start at the current time; if the stored date does not parse, they keep it and
            // the popup shows today instead.
            Calendar calendar = Calendar.getInstance();
            dateHelper = calendar.getTime();

            try {
                dateHelper = sdfDayForDB.parse(date);

                calendar.setTime(sdfDayForDB.parse(date));

            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The button shows the locale date plus the short weekday name, matching what
            // setTodayDate and onDateSet produce.
            String dateDay = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());

            String dateDayNumber = dateFormat.format(dateHelper);

            dateText.setText(dateDayNumber + ", " + dateDay);
            // Copies the parsed date into year, month and day so the picker opens on the stored
            // day.
            setSavedDate();

            setNewPrice.setText(price);
            setTwoPrice.setText(priceTwo);
            setMonthPrice.setText(priceMonth);
            setDepositPrice.setText(priceDeposit);
            setCoefficientPrice.setText(priceCoefficientValue);
            setCoefficientUnitNew.setText(priceCoefficientUnitNew);

            deletePrice.setOnClickListener(this);
            updatePrice.setOnClickListener(this);

        }

        // First pass at row visibility before the spinners load; the meter branch of
        // onItemSelected repeats it for whichever meter is selected.
        twoTariff = dbManager.getMeterTariff(meterUserId);

        if (twoTariff != null && !twoTariff.isEmpty() && twoTariff.contains("1")) {

            priceTwoLayout.setVisibility(View.VISIBLE);

        } else {
            priceTwoLayout.setVisibility(View.GONE);

            // The hidden second price is cleared so that no stale text from the extras gets saved
            // for a single-tariff meter.
            setTwoPrice.setText("");

        }

        conversionRate = dbManager.getMeterConversionRate(meterUserId);

        // The coefficient row appears only for meters whose conversion flag contains "1";
        // otherwise both coefficient fields are emptied so they are saved blank.
        if (conversionRate != null && !conversionRate.isEmpty() && conversionRate.contains("1")) {

            priceCoefficientLayout.setVisibility(View.VISIBLE);
            setUnitConversion();
        } else {
            priceCoefficientLayout.setVisibility(View.GONE);

            setCoefficientPrice.setText("");
            setCoefficientUnitNew.setText("");
        }

        // Unit labels are refreshed only when focus leaves a coefficient field, not on each
        // keystroke.
        setCoefficientUnitNew.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    setUnitConversion();
                }
            }
        });

        setCoefficientPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    setUnitConversion();
                }
            }
        });

        meterSpinner.setOnItemSelectedListener(PricePopup.this);
        locationsSpinner.setOnItemSelectedListener(PricePopup.this);

        // Locations load first because loadSpinnerData filters the meters by the locationUserId
        // that loadLocationsSpinnerData settles.
        loadLocationsSpinnerData();
        loadSpinnerData();

        dateButtonListener();

        // Captured after loadSpinnerData, which can replace a "%" meter id with a real one, so the
        // comparison baseline matches the resolved meter.
        savedDate = date;
        savedMeterUserId = meterUserId;

        // Handlers that run later reopen the database themselves, since spinner callbacks can
        // arrive after onCreate returns.
        dbManager.close();

    }

    /**
     * Rebuilds the first and second price unit labels from the currency and either the
     * coefficient's new unit or the meter unit; nothing happens unless the meter's conversion flag
     * contains "1".
     */
    public void setUnitConversion() {

        if (conversionRate != null && !conversionRate.isEmpty() && conversionRate.contains("1")) {

            String coefficientPrice = setCoefficientPrice.getText().toString();

            String coefficientUnitNew = setCoefficientUnitNew.getText().toString();

            // With a coefficient entered, prices are labelled in the new unit: currency "€" and
            // new unit "kWh" give "€ / kWh", and without a new unit the generic price_unit string
            // is used.
            if (!coefficientPrice.isEmpty()) {

                if (setCurrency != null && !setCurrency.isEmpty()) {

                    if (!coefficientUnitNew.isEmpty()) {

                        unitCurrency.setText(setCurrency + " / " + coefficientUnitNew);
                        unitTwoCurrency.setText(setCurrency + " / " + coefficientUnitNew);

                    } else {

                        unitCurrency.setText(setCurrency + " " + getString(R.string.price_unit));
                        unitTwoCurrency.setText(setCurrency + " " + getString(R.string.price_unit));

                    }

                } else if (!coefficientUnitNew.isEmpty()) {

                    unitCurrency.setText("/ " + coefficientUnitNew);
                    unitTwoCurrency.setText("/ " + coefficientUnitNew);

                } else {

                    unitCurrency.setText(getString(R.string.price_unit));
                    unitTwoCurrency.setText(getString(R.string.price_unit));

                }

            } else {

                // With no coefficient, the label falls back to the meter's own unit, exactly as
                // onItemSelected builds it.
                if (meterUnit != null && !meterUnit.isEmpty()) {
                    unitCurrency.setVisibility(View.VISIBLE);
                    unitTwoCurrency.setVisibility(View.VISIBLE);
                    unitTwoCurrency.setText("/ " + meterUnit);
                    unitCurrency.setText("/ " + meterUnit);

                    if (setCurrency != null && !setCurrency.isEmpty()) {

                        unitCurrency.setText(setCurrency + " / " + meterUnit);
                        unitTwoCurrency.setText(setCurrency + " / " + meterUnit);

                    } else {

                        unitCurrency.setVisibility(View.VISIBLE);
                        unitTwoCurrency.setVisibility(View.VISIBLE);

                    }

                } else {

                    unitCurrency.setVisibility(View.VISIBLE);
                    unitTwoCurrency.setVisibility(View.VISIBLE);

                    if (setCurrency != null && !setCurrency.isEmpty()) {

                        unitCurrency.setText(setCurrency + " " + getString(R.string.price_unit));
                        unitTwoCurrency.setText(setCurrency + " " + getString(R.string.price_unit));

                    } else {

                        unitCurrency.setVisibility(View.VISIBLE);
                        unitTwoCurrency.setVisibility(View.VISIBLE);

                    }

                }

            }

        }

    }

    /**
     * Fills year, month, day, dateHelper, date and the button text from the current clock, and is
     * used only in Add mode.
     */
    public void setTodayDate() {

        Calendar c = new GregorianCalendar();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        dateHelper = c.getTime();
        date = sdfDayForDB.format(dateHelper);

        String dateDay = c.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
        String dateDayNumber = dateFormat.format(dateHelper);
        dateText.setText(dateDayNumber + ", " + dateDay);
    }

    /**
     * Re-derives year, month and day from dateHelper by cutting the database text apart at fixed
     * positions, and also rewrites date in database form.
     */
    public void setSavedDate() {
        date = sdfDayForDB.format(dateHelper);

        String yearString = date.substring(0, 4);

        String monthString = date.substring(5, 7);

        String dayString = date.substring(8, 10);

        int saveYear = Integer.parseInt(yearString);
        // Calendar and the date picker count months from zero, so a month text of 03 becomes 2.
        int saveMonth = Integer.parseInt(monthString) - 1;
        int saveDay = Integer.parseInt(dayString);

        year = saveYear;
        month = saveMonth;
        day = saveDay;
    }

    /**
     * Fills the location spinner and preselects the location given by locationUserId; when no
     * location exists, offers to open LocationActivity.
     */
    private void loadLocationsSpinnerData() {

        List<String> locationLabels = dbManager.spinLocations();

        // The dialog cannot be dismissed, and both buttons finish this popup, so no price can be
        // entered without a location.
        if (locationLabels.isEmpty()) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.no_location)
                    .setMessage(R.string.no_location_alert)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();

                            Intent i;
                            i = new Intent(PricePopup.this,
                                    LocationActivity.class);

                            startActivity(i);
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            finish();
                        }
                    })
                    .show();
        } else {

            // The id is turned into a name for spinner matching and then back into an id, so
            // locationUserId holds the value the database returns for that name.
            locationName = dbManager.getLocationNameFromUserId(locationUserId);

            locationUserId = dbManager.getLocationUserId(locationName);

            ArrayAdapter<String> locationsAdapter = new ArrayAdapter<String>(this,
                    R.layout.item_spinner, locationLabels) {
                @Override
                public View getDropDownView(int position, View converView,
                                            ViewGroup parent) {
                    // Passing null instead of the recycled view inflates each row fresh, so
                    // backgrounds set on one row never carry over to another.
                    View mView = super.getDropDownView(position, null,
                            parent);

                    if (position == -1) {
                        mView.setBackgroundColor(getResources()
                                .getColor(R.color.ColorBackgroundSpinner));

                    } else {
                        mView.setBackgroundResource(selectorItemList);
                    }

                    return mView;
                }

            };

            locationsAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
            locationsSpinner.setAdapter(locationsAdapter);
            // getPosition matches the exact label text; setSelection then fires onItemSelected,
            // which loads that location's meters.
            int locationSpinnerPosition = locationsAdapter.getPosition(locationName);
            locationsSpinner.setSelection(locationSpinnerPosition);
        }

    }

    /**
     * Fills the meter spinner for locationUserId and preselects meterUserId's meter; it needs the
     * database open and is therefore always called between open and close; with no meters, offers
     * to open MetersActivity.
     */
    private void loadSpinnerData() {

        List<String> meterLabels = dbManager.spinMeters(locationUserId);

        if (meterLabels.isEmpty()) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.no_meter)
                    .setMessage(R.string.no_meter_alert)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();

                            Intent i;
                            i = new Intent(PricePopup.this,
                                    MetersActivity.class);

                            startActivity(i);
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            finish();
                        }
                    })
                    .show();
        } else {

            meterName = dbManager.getMeterName(meterUserId);

            // An unknown meter id yields an empty name, so the first meter of the location is
            // chosen instead.
            if (meterName.isEmpty()) {
                meterName = meterLabels.get(0);
            }

            // A "%" id is replaced by the id found for the chosen name within the current
            // location.
            if (meterUserId.equals("%")) {

                meterUserId = dbManager.checkMeter(meterName, locationUserId);

            }

            ArrayAdapter<String> meterAdapter = new ArrayAdapter<String>(this,
                    R.layout.item_spinner, meterLabels) {
                @Override
                public View getDropDownView(int position, View converView,
                                            ViewGroup parent) {
                    View mView = super.getDropDownView(position, null,
                            parent);

                    if (position == -1) {
                        mView.setBackgroundColor(getResources()
                                .getColor(R.color.ColorBackgroundSpinner));

                    } else {
                        mView.setBackgroundResource(selectorItemList);
                    }

                    return mView;
                }

            };

            meterAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
            meterSpinner.setAdapter(meterAdapter);
            // Selecting the meter name triggers the meter branch of onItemSelected, which loads
            // the meter's details and sets up the price rows.
            int meterSpinnerPosition = meterAdapter.getPosition(meterName);
            meterSpinner.setSelection(meterSpinnerPosition);

        }

    }

    /**
     * The location branch swaps the meter list; the meter branch reloads every per-meter detail
     * and redraws the icon, the meter-number row, the unit labels and the optional rows.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
        int parentId = parent.getId();
        if (parentId == R.id.spinner_locations) {
            locationName = parent.getItemAtPosition(position).toString();

            // Spinner callbacks come after onCreate has closed the database, so each branch
            // reopens it for its own queries.
            dbManager.open();
            locationUserId = dbManager.getLocationUserId(locationName);
            loadSpinnerData();
            dbManager.close();

        } else if (parentId == R.id.meters_spinner) {

            meterName = parent.getItemAtPosition(position).toString();

            // date is refreshed first because the meter-number check below is made against the
            // currently chosen day.
            date = sdfDayForDB.format(dateHelper);

            dbManager.open();
            meterUserId = dbManager.checkMeter(meterName, locationUserId);
            setCurrency = dbManager.getLocationCurrency(locationUserId);
            DBColorAndImage checkColorAndImage = dbManager.checkMeterColorandImage(meterUserId);
            String recordMeterNumber = dbManager.checkMeterNumber(meterUserId);
            // Besides the meter id, this takes the chosen date; a result of 0 is the only case in
            // which the meter number is shown.
            int checkMeterNumber = dbManager.checkRecordMeterNumberForNewMeter(date, meterUserId);
            meterUnit = dbManager.checkMeterUnit(meterUserId);
            twoTariff = dbManager.getMeterTariff(meterUserId);
            conversionRate = dbManager.getMeterConversionRate(meterUserId);

            dbManager.close();

            int color;

            // A missing or unparseable color string falls back to the transparent color resource
            // instead of throwing.
            if (checkColorAndImage.color != null && !checkColorAndImage.color.isEmpty()) {
                try {
                    color = Color.parseColor(checkColorAndImage.color);

                } catch (IllegalArgumentException iae) {

                    color = ResourcesCompat.getColor(getResources(), R.color.color03Transparent, null);
                }
            } else {
                color = ResourcesCompat.getColor(getResources(), R.color.color03Transparent, null);
            }

            // mutate gives this view its own drawable state, so recoloring does not change other
            // views sharing the same background resource; the three branches cover the drawable
            // types that can be recolored.
            Drawable imageBackground = meterImageView.getBackground().mutate();

            if (imageBackground instanceof ShapeDrawable) {

                ((ShapeDrawable) imageBackground).getPaint().setColor(color);

            } else if (imageBackground instanceof GradientDrawable) {

                ((GradientDrawable) imageBackground).setColor(color);

            } else if (imageBackground instanceof ColorDrawable) {

                ((ColorDrawable) imageBackground).setColor(color);
            }

            final String sImage = checkColorAndImage.image;

            // "123456" marks a meter without an icon
            meterImageView.setImageDrawable(null);
            if (sImage != null && !sImage.isEmpty()) {
                if (!sImage.equals("123456")) {
                    // The icon is set inside the load callback because the icon data may not be
                    // ready yet; the stored image text must parse as an integer icon id.
                    iconHelper.addLoadCallback(new IconHelper.LoadCallback() {
                        @Override
                        public void onDataLoaded(IconHelper helper) {

                            meterImageView.setImageDrawable(iconHelper.getIcon(Integer.parseInt(sImage)).getDrawable(PricePopup.this));
                        }
                    });
                }
            }

            ImageViewCompat.setImageTintList(meterImageView, ColorStateList.valueOf(colorForIcon));

            int imageColor;

            if (checkColorAndImage.imageColor != null && !checkColorAndImage.imageColor.isEmpty()) {
                try {
                    imageColor = Color.parseColor(checkColorAndImage.imageColor);

                } catch (IllegalArgumentException iae) {

                    imageColor = colorForIcon;
                }
            } else {
                imageColor = colorForIcon;
            }

            // The meter's own icon color wins, and colorForIcon is used when it is missing or does
            // not parse.
            ImageViewCompat.setImageTintList(meterImageView, ColorStateList.valueOf(imageColor));

            // Shown only when the meter has a number recorded and the date check returned 0;
            // otherwise the row is hidden.
            if (recordMeterNumber != null && !recordMeterNumber.isEmpty() && checkMeterNumber == 0) {
                meterNumberLayout.setVisibility(View.VISIBLE);
                meterText.setText(recordMeterNumber);
            } else {
                meterNumberLayout.setVisibility(View.GONE);
            }

            // Builds the per-unit labels: currency "€" and unit "kWh" give "€ / kWh", the unit
            // alone gives "/ kWh", and with neither the generic price_unit string is shown.
            if (meterUnit != null && !meterUnit.isEmpty()) {
                unitCurrency.setVisibility(View.VISIBLE);
                unitTwoCurrency.setVisibility(View.VISIBLE);
                unitTwoCurrency.setText("/ " + meterUnit);
                unitCurrency.setText("/ " + meterUnit);

                if (setCurrency != null && !setCurrency.isEmpty()) {

                    unitCurrency.setText(setCurrency + " / " + meterUnit);
                    unitTwoCurrency.setText(setCurrency + " / " + meterUnit);

                } else {

                    unitCurrency.setVisibility(View.VISIBLE);
                    unitTwoCurrency.setVisibility(View.VISIBLE);

                }

            } else {

                unitCurrency.setVisibility(View.VISIBLE);
                unitTwoCurrency.setVisibility(View.VISIBLE);

                if (setCurrency != null && !setCurrency.isEmpty()) {

                    unitCurrency.setText(setCurrency + " " + getString(R.string.price_unit));
                    unitTwoCurrency.setText(setCurrency + " " + getString(R.string.price_unit));

                } else {

                    unitCurrency.setVisibility(View.VISIBLE);
                    unitTwoCurrency.setVisibility(View.VISIBLE);
                    unitCurrency.setText(getString(R.string.price_unit));
                    unitTwoCurrency.setText(getString(R.string.price_unit));

                }

            }

            // The monthly and deposit rows use the same currency plus price_month label.
            if (setCurrency != null && !setCurrency.isEmpty()) {

                unitMonthCurrency.setVisibility(View.VISIBLE);
                unitDepositCurrency.setVisibility(View.VISIBLE);

                unitMonthCurrency.setText(setCurrency + " " + getString(R.string.price_month));
                unitDepositCurrency.setText(setCurrency + " " + getString(R.string.price_month));

            } else {

                unitMonthCurrency.setVisibility(View.VISIBLE);
                unitDepositCurrency.setVisibility(View.VISIBLE);

            }

            // Tariff and conversion flags are re-read per meter, so switching to a single-tariff
            // meter hides the second price row and clears it.
            if (twoTariff != null && !twoTariff.isEmpty() && twoTariff.contains("1")) {

                priceTwoLayout.setVisibility(View.VISIBLE);

            } else {
                priceTwoLayout.setVisibility(View.GONE);

                setTwoPrice.setText("");

            }

            // With conversion on, the coefficient label names the meter's old unit, and a
            // filled-in coefficient overrides the unit labels built above, as in
            // setUnitConversion.
            if (conversionRate != null && !conversionRate.isEmpty() && conversionRate.contains("1")) {

                priceCoefficientLayout.setVisibility(View.VISIBLE);

                if (meterUnit != null && !meterUnit.isEmpty()) {

                    unitCoefficientOld.setText("= 1 " + meterUnit);

                } else {
                    unitCoefficientOld.setText(getString(R.string.price_old_unit));
                }

                String coefficientPrice = setCoefficientPrice.getText().toString();

                String coefficientUnitNew = setCoefficientUnitNew.getText().toString();

                if (!coefficientPrice.isEmpty()) {

                    if (setCurrency != null && !setCurrency.isEmpty()) {

                        if (!coefficientUnitNew.isEmpty()) {

                            unitCurrency.setText(setCurrency + " / " + coefficientUnitNew);
                            unitTwoCurrency.setText(setCurrency + " / " + coefficientUnitNew);

                        } else {

                            unitCurrency.setText(setCurrency + " " + getString(R.string.price_unit));
                            unitTwoCurrency.setText(setCurrency + " " + getString(R.string.price_unit));

                        }

                    } else if (!coefficientUnitNew.isEmpty()) {

                        unitCurrency.setText("/ " + coefficientUnitNew);
                        unitTwoCurrency.setText("/ " + coefficientUnitNew);

                    } else {

                        unitCurrency.setText(getString(R.string.price_unit));
                        unitTwoCurrency.setText(getString(R.string.price_unit));

                    }

                }

            } else {
                priceCoefficientLayout.setVisibility(View.GONE);

                setCoefficientPrice.setText("");
                setCoefficientUnitNew.setText("");
            }

        }
    }

    /**
     * Opens the date picker on the day held in year, month and day, with a dark or light look
     * chosen by the same rules as the activity theme.
     */
    public void dateButtonListener() {

        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker is shown first and then configured; the setters act on the same
                // fragment instance.
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(PricePopup.this, year,
                        month, day);
                datePickerDialog.show(getSupportFragmentManager(), "Datepickerdialog");
                datePickerDialog.setScrollOrientation(DatePickerDialog.ScrollOrientation.VERTICAL);
                datePickerDialog.setAccentColor(getResources().getColor(R.color.mdtp_accent_color));
                if (checkStyle.equals("2")) {
                    int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    switch (currentNightMode) {
                        case Configuration.UI_MODE_NIGHT_NO:
                            datePickerDialog.setThemeDark(false);
                            break;
                        case Configuration.UI_MODE_NIGHT_YES:
                            datePickerDialog.setThemeDark(true);
                            break;
                        default:
                            datePickerDialog.setThemeDark(false);
                            break;
                    }
                } else if (checkStyle.equals(("0"))) {
                    datePickerDialog.setThemeDark(false);
                } else {
                    datePickerDialog.setThemeDark(true);
                }
                datePickerDialog.vibrate(false);
            }
        });
    }

    /**
     * Stores the picked day in year, month, day and dateHelper, updates the button text, and
     * reloads the meter list for the new date.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int selectedYear, int monthOfYear, int dayOfMonth) {

        year = selectedYear;
        month = monthOfYear;
        day = dayOfMonth;

        Calendar calendar = new GregorianCalendar();
        // Resetting to the epoch before setting the day fixes hour, minute and second to a
        // constant, so picking the same day twice yields an equal Date.
        calendar.setTimeInMillis(0);
        calendar.set(year, month, day);

        dateHelper = calendar.getTime();

        String dateDay = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
        String dateDayNumber = dateFormat.format(dateHelper);

        dateText.setText(dateDayNumber + ", " + dateDay);

        date = sdfDayForDB.format(dateHelper);

        // The meter list is rebuilt with the new date already in place, so the meter-number check
        // in onItemSelected runs against that day.
        dbManager.open();
        loadSpinnerData();
        dbManager.close();

    }

    /**
     * Enabled from creation, so every back press is intercepted rather than finishing directly.
     */
    private final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            doActionBeforeClosing();
        }
    };

    /**
     * Closes the popup straight away when nothing changed, and otherwise asks for confirmation
     * first; any other dialogType closes without a check.
     */
    public void doActionBeforeClosing() {
        if (dialogType.equals("Edit")) {
            // Edit counts a change when any field text differs from its extra, when the formatted
            // day differs from savedDate, or when the meter id differs from savedMeterUserId.
            if (!setNewPrice.getText().toString().equals(price) ||
                    !setTwoPrice.getText().toString().equals(priceTwo) ||
                    !setMonthPrice.getText().toString().equals(priceMonth) ||
                    !setDepositPrice.getText().toString().equals(priceDeposit) ||
                    !setCoefficientPrice.getText().toString().equals(priceCoefficientValue) ||
                    !setCoefficientUnitNew.getText().toString().equals(priceCoefficientUnitNew) ||
                    !sdfDayForDB.format(dateHelper).equals(savedDate) ||
                            !savedMeterUserId.equals(meterUserId)) {

                // Confirming discards the edits and finishes without setResult, so the caller gets
                // the default cancelled result; "no" leaves the popup open.
                new AlertDialog.Builder(this)
                        .setMessage(R.string.back_text)
                        .setCancelable(true)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                finish();
                            }
                        })
                        .setNegativeButton(android.R.string.no, null)
                        .show();


            } else {
                // Nothing changed, so the caller explicitly gets RESULT_CANCELED with the original
                // intent.
                setResult(RESULT_CANCELED, getIntent());
                finish();

            }
        } else if (dialogType.contains("Add")) {
            // Add counts any non-empty field, a moved date or a switched meter as unsaved input.
            if (!setNewPrice.getText().toString().isEmpty() ||
                    !setTwoPrice.getText().toString().isEmpty() ||
                    !setMonthPrice.getText().toString().isEmpty() ||
                    !setDepositPrice.getText().toString().isEmpty() ||
                    !setCoefficientPrice.getText().toString().isEmpty() ||
                    !setCoefficientUnitNew.getText().toString().isEmpty() ||
                    !sdfDayForDB.format(dateHelper).equals(savedDate) ||
                    !savedMeterUserId.equals(meterUserId)) {

                new AlertDialog.Builder(this)
                        .setMessage(R.string.back_text)
                        .setCancelable(true)

                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                finish();
                            }
                        })
                        .setNegativeButton(android.R.string.no, null)
                        .show();


            } else {

                setResult(RESULT_CANCELED, getIntent());
                finish();

            }
        } else {
            // Any other dialogType closes at once as cancelled.
            setResult(RESULT_CANCELED, getIntent());
            finish();
        }
    }

    /**
     * Refreshes the main overview list before finishing, so it shows the record just written or
     * deleted.
     */
    public void returnHome() {
        MainOverview.refreshCurrentList();

        finish();
    }

    /**
     * Add and update share one validation order: all four price fields empty, then a field holding
     * only ".", "-" or "-.", then a date clash, then a confirmation for negative values; only the
     * first failing check is reported.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_add_price) {

            // All values are re-read from the fields and dateHelper at click time, so the edits
            // made last are the ones saved.
            date = sdfDayForDB.format(dateHelper);
            yearString = sdfYearForDB.format(dateHelper);

            price = setNewPrice.getText().toString();
            priceTwo = setTwoPrice.getText().toString();
            priceMonth = setMonthPrice.getText().toString();
            priceDeposit = setDepositPrice.getText().toString();
            priceCoefficientValue = setCoefficientPrice.getText().toString();
            priceCoefficientUnitNew = setCoefficientUnitNew.getText().toString();

            dbManager.open();
            // Passes "-" where update passes the record's own id; a result of 1 is taken as an
            // existing price on that date for this meter.
            int checkDateItemId = dbManager.checkItemPrice(date, meterUserId, "-");
            dbManager.close();

            // The coefficient is not part of the all-empty check, so a record with only a
            // coefficient is still rejected; for example "-." is rejected by the checks below,
            // while "-5" passes them.
            if (price.matches("") && priceTwo.matches("") && priceMonth.matches("") && priceDeposit.matches("")) {
                setNewPrice.requestFocus();
                setNewPrice.setError(getResources().getText(R.string.empty_value_toast));
            } else if (price.matches("\\.") || price.matches("-") || price.matches("-\\.")) {
                setNewPrice.requestFocus();
                setNewPrice.setError(getResources().getText(R.string.empty_value_toast));
            } else if (priceTwo.matches("\\.") || priceTwo.matches("-") || priceTwo.matches("-\\.")) {
                setTwoPrice.requestFocus();
                setTwoPrice.setError(getResources().getText(R.string.empty_value_toast));
            } else if (priceMonth.matches("\\.") || priceMonth.matches("-") || priceMonth.matches("-\\.")) {
                setMonthPrice.requestFocus();
                setMonthPrice.setError(getResources().getText(R.string.empty_value_toast));
            } else if (priceDeposit.matches("\\.") || priceDeposit.matches("-") || priceDeposit.matches("-\\.")) {
                setDepositPrice.requestFocus();
                setDepositPrice.setError(getResources().getText(R.string.empty_value_toast));
            } else if (priceCoefficientValue.matches("\\.") || priceCoefficientValue.matches("-") || priceCoefficientValue.matches("-\\.")) {
                setCoefficientPrice.requestFocus();
                setCoefficientPrice.setError(getResources().getText(R.string.empty_value_toast));
            } else if (checkDateItemId == 1) {
                // The clash error goes on the first price field whichever field the user edited.
                setNewPrice.requestFocus();
                setNewPrice.setError(getResources().getText(R.string.existing_date_price_toast));
            } else {

                // Any field containing "-", such as "-5" or "5-", needs explicit confirmation
                // before saving; "no" leaves the popup open with the input intact.
                if (price.contains("-") || priceTwo.contains("-") || priceMonth.contains("-") || priceDeposit.contains("-") || priceCoefficientValue.contains("-")) {
                    new AlertDialog.Builder(this)
                            .setMessage(R.string.negative_sign)

                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    dbManager.open();
                                    // The insert inside the confirmation uses the fields captured
                                    // at click time, not the text in the views when "yes" is
                                    // pressed.
                                    dbManager.insertPrice(meterUserId, yearString, date, price, priceTwo, priceMonth, priceDeposit, locationUserId, priceCoefficientValue, priceCoefficientUnitNew);
                                    dbManager.close();

                                    // The result code tells PricesActivity which action happened;
                                    // it has to be set before returnHome finishes the activity.
                                    setResult(PricesActivity.RESULT_CODE_ADD, getIntent());

                                    returnHome();

                                }
                            })
                            .setNegativeButton(android.R.string.no, null)
                            .show();

                } else {

                    dbManager.open();
                    dbManager.insertPrice(meterUserId, yearString, date, price, priceTwo, priceMonth, priceDeposit, locationUserId, priceCoefficientValue, priceCoefficientUnitNew);
                    dbManager.close();

                    setResult(PricesActivity.RESULT_CODE_ADD, getIntent());

                    returnHome();

                }
            }
        } else if (id == R.id.btn_update_price) {

            date = sdfDayForDB.format(dateHelper);
            yearString = sdfYearForDB.format(dateHelper);

            price = setNewPrice.getText().toString();
            priceTwo = setTwoPrice.getText().toString();
            priceMonth = setMonthPrice.getText().toString();
            priceDeposit = setDepositPrice.getText().toString();
            priceCoefficientValue = setCoefficientPrice.getText().toString();
            priceCoefficientUnitNew = setCoefficientUnitNew.getText().toString();

            dbManager.open();
            // Update passes idInfo so that this record's own date is not counted as a clash with
            // itself.
            int checkDateItemPriceId = dbManager.checkItemPrice(date, meterUserId, idInfo);
            dbManager.close();

            if (price.matches("") && priceTwo.matches("") && priceMonth.matches("") && priceDeposit.matches("")) {
                setNewPrice.requestFocus();
                setNewPrice.setError(getResources().getText(R.string.empty_value_toast));
            } else if (price.matches("\\.") || price.matches("-") || price.matches("-\\.")) {
                setNewPrice.requestFocus();
                setNewPrice.setError(getResources().getText(R.string.empty_value_toast));
            } else if (priceTwo.matches("\\.") || priceTwo.matches("-") || priceTwo.matches("-\\.")) {
                setTwoPrice.requestFocus();
                setTwoPrice.setError(getResources().getText(R.string.empty_value_toast));
            } else if (priceMonth.matches("\\.") || priceMonth.matches("-") || priceMonth.matches("-\\.")) {
                setMonthPrice.requestFocus();
                setMonthPrice.setError(getResources().getText(R.string.empty_value_toast));
            } else if (priceDeposit.matches("\\.") || priceDeposit.matches("-") || priceDeposit.matches("-\\.")) {
                setDepositPrice.requestFocus();
                setDepositPrice.setError(getResources().getText(R.string.empty_value_toast));
            } else if (priceCoefficientValue.matches("\\.") || priceCoefficientValue.matches("-") || priceCoefficientValue.matches("-\\.")) {
                setCoefficientPrice.requestFocus();
                setCoefficientPrice.setError(getResources().getText(R.string.empty_value_toast));
            } else if (checkDateItemPriceId == 1) {
                setNewPrice.requestFocus();
                setNewPrice.setError(getResources().getText(R.string.existing_date_price_toast));
            } else {

                // The same negative-value confirmation as the add path, here followed by
                // updatePrice on _id.
                if (price.contains("-") || priceTwo.contains("-") || priceMonth.contains("-") || priceDeposit.contains("-") || priceCoefficientValue.contains("-")) {
                    new AlertDialog.Builder(this)
                            .setMessage(R.string.negative_sign)

                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    dbManager.open();
                                    dbManager.updatePrice(_id, meterUserId, yearString, date, price, priceTwo, priceMonth, priceDeposit, locationUserId, priceCoefficientValue, priceCoefficientUnitNew);
                                    dbManager.close();

                                    setResult(PricesActivity.RESULT_CODE_UPDATE, getIntent());

                                    returnHome();

                                }
                            })
                            .setNegativeButton(android.R.string.no, null)
                            .show();

                } else {

                    dbManager.open();
                    dbManager.updatePrice(_id, meterUserId, yearString, date, price, priceTwo, priceMonth, priceDeposit, locationUserId, priceCoefficientValue, priceCoefficientUnitNew);
                    dbManager.close();

                    setResult(PricesActivity.RESULT_CODE_UPDATE, getIntent());

                    returnHome();

                }

            }

        } else if (id == R.id.btn_delete_price) {

            // Deletion needs confirmation and removes the row by _id alone; the field values play
            // no part.
            new AlertDialog.Builder(this)
                    .setMessage(R.string.delete_text)

                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dbManager.open();
                            dbManager.deletePrice(_id);
                            dbManager.close();

                            setResult(PricesActivity.RESULT_CODE_DELETE, getIntent());

                            returnHome();

                        }
                    })
                    .setNegativeButton(android.R.string.no, null)
                    .show();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Public method taking a View, the signature a layout onClick attribute needs, leading to the
     * same unsaved-changes check as the back gesture.
     */
    public void onBackFromPopup(View view) {
        doActionBeforeClosing();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

}

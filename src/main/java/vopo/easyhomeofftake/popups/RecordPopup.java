/*
 * Records one meter reading in add or edit mode. onCreate opens the database, applies the stored
 * theme, and either starts an empty form on today or fills it from the intent extras. It then
 * fills the location and meter spinners. Picking a location, meter or date reloads the
 * meter-dependent widgets through loadSpinnerData and setMeter, each run between dbManager.open
 * and dbManager.close, because the database is closed at the end of onCreate. Photos from the
 * camera or a picker are copied into a shared folder with a thumbnail, and only their names live
 * in imageName and imageNameTwo. Saving checks the fields, writes through DBManager, sets a result
 * code and refreshes MainOverview; leaving with unsaved changes asks first.
 */
package vopo.easyhomeofftake.popups;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.ImageViewCompat;

import com.maltaisn.icondialog.IconHelper;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import vopo.easyhomeofftake.LocationActivity;
import vopo.easyhomeofftake.MainOverview;
import vopo.easyhomeofftake.MetersActivity;
import vopo.easyhomeofftake.R;
import vopo.easyhomeofftake.databases.DBManager;
import vopo.easyhomeofftake.interfaces.DateFormats;
import vopo.easyhomeofftake.items.DBColorAndImage;
import vopo.easyhomeofftake.utils.LocaleHelper;
import vopo.easyhomeofftake.utils.ToastCustom;
import vopo.easyhomeofftake.utils.Utils;

/**
 * Popup activity to add, edit or delete one reading. A dialogType of "Add" starts on today with
 * the meters not yet read that day; "Edit" fills the form from the intent extras (id, date, group,
 * number, numberTwo, newMeter, note, location, image, imageTwo, independentPrice). Results: 11
 * added, 12 updated, 13 deleted.
 */
public class RecordPopup extends AppCompatActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener, AdapterView.OnItemSelectedListener {

    // requests of the photo sources; the second photo adds 10
    static final int REQUEST_TAKE_PHOTO = 1;
    /**
     * Pick requests are 2 and 12. onActivityResult splits a code with % 10 and > 10, so both base
     * codes must stay between 1 and 9.
     */
    static final int REQUEST_PICK_PHOTO = 2;

    /**
     * The user's locale date format, set in onCreate and used only to display the date; storage
     * always goes through sdfDayForDB.
     */
    DateFormat dateFormat;
    /**
     * Format of the date string stored in the database; setMeter takes its first seven characters
     * as the month key for fee and deposit.
     */
    SimpleDateFormat sdfDayForDB = DateFormats.yyyyMMddForDB;
    /**
     * Shows fee and deposit with two decimals, so 12.5 displays as 12.50 with the locale's decimal
     * separator.
     */
    DecimalFormat nfPrice = new DecimalFormat("0.00");

    private DBManager dbManager;
    /**
     * Resource id of the list item selector from the theme, passed to Utils.spinnerAdapter for
     * both spinners.
     */
    int selectorItemList;
    /**
     * A resolved colour value, not a resource id; showMeterIcon falls back to it when a meter has
     * no readable icon colour.
     */
    int colorForIcon;
    /**
     * Stored theme setting: "0" light, "2" follows the system night mode, any other value dark;
     * showDatePicker reads it again.
     */
    String checkStyle;

    /**
     * Year, zero-based month and day of the chosen date, matching Calendar fields; the date picker
     * opens on them.
     */
    private int day;
    private int month;
    private int year;
    /**
     * Row id of the reading being edited, parsed from idInfo; delete and update use it.
     */
    private long _id;
    /**
     * The chosen day; saveRecord reformats date from it right before checking and writing.
     */
    private Date dateHelper;
    /**
     * The id extra as text, passed to checkItem in edit mode where add mode passes "-".
     */
    private String idInfo;

    /**
     * "Add" opens the empty form; any other value opens the edit form; a missing extra counts as
     * "Add".
     */
    String dialogType;
    /**
     * The chosen date as a database string; savedDate keeps its value at the end of onCreate.
     */
    String date;
    /**
     * Compared with date in doActionBeforeClosing to detect a moved date.
     */
    String savedDate;
    /**
     * Starts as the active location; in edit mode a location extra replaces it, and the location
     * spinner replaces it on a change.
     */
    String locationUserId;
    String locationName;
    /**
     * Starts as "%" in add mode without a group extra; setMeter replaces it with the user id of
     * the meter actually shown.
     */
    String meterUserId;
    /**
     * Taken after loadSpinnerData, so it holds the shown meter's id rather than "%".
     */
    String savedMeterUserId;
    String meterName;
    String meterType;
    String meterUnit;
    String setCurrency;
    /**
     * Meter flags read by setMeter; isOn treats any value containing "1" as set.
     */
    String twoTariff;
    String twoPhotos;
    String independentPriceFlag;
    /**
     * Values the form opened with; in edit mode doActionBeforeClosing compares the fields with
     * them.
     */
    String number;
    String numberTwo;
    String newMeter;
    String note;
    String independentPrice;
    /**
     * Photo names without extension; "0" means no photo.
     */
    String imageName;
    String imageNameTwo;
    /**
     * Photo names at the end of onCreate, for change detection.
     */
    String savedImageName;
    String savedImageNameTwo;
    /**
     * Month fee as text for the record, empty when the price list gives zero.
     */
    String monthFeeValue;

    private Button dateText;
    private Spinner locationsSpinner;
    private Spinner meterSpinner;
    private ImageView meterImageView;
    private LinearLayout meterNumberLayout;
    private TextView meterText;
    private EditText numberEditText;
    private EditText numberTwoEditText;
    private RelativeLayout numberTwoLayout;
    private TextView unitText;
    private TextView unitTextTwo;
    private RadioButton meterYes;
    private RadioButton meterNo;
    private RelativeLayout independentPriceLayout;
    private EditText independentPriceEditText;
    private TextView independentPriceCurrency;
    private TextView monthFeeText;
    private TextView monthFeeUnit;
    private TextView monthDepositText;
    private TextView monthDepositUnit;
    private AutoCompleteTextView noteEditText;
    private ImageButton selectPhotoTwo;
    private ImageView imageView;
    private ImageView imageViewTwo;
    /**
     * Earlier notes of the current meter and location, used by the autocomplete and the favorite
     * notes dialog; setMeter replaces the list.
     */
    private List<String> favoriteNotes = new ArrayList<>();

    // the camera writes here; the photo is then stored under its own name
    private File cameraFile;

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context with LocaleHelper so this activity's resources use the app's
        // chosen language.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The database is opened before super.onCreate because the theme setting must be known
        // before setTheme, which has to run before the view is inflated.
        dbManager = new DBManager(this);
        dbManager.open();

        checkStyle = dbManager.getParameter("PARAMETER_SHOW_DARK_THEME");
        // Setting "2" follows the system: the night flag of the current configuration picks dark
        // or light.
        if (checkStyle.equals("2")) {
            int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            setTheme(currentNightMode == Configuration.UI_MODE_NIGHT_YES ? R.style.DarkCustomDialog : R.style.LightCustomDialog);
        } else if (checkStyle.equals("0")) {
            setTheme(R.style.LightCustomDialog);
        } else {
            setTheme(R.style.DarkCustomDialog);
        }

        // Runs after setTheme so the chosen theme applies to the window.
        super.onCreate(savedInstanceState);

        // Back presses go to doActionBeforeClosing instead of closing at once.
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);

        // Window features must be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_record);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The popup takes the full screen width and only the height its content needs.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TypedValue typedValue = new TypedValue();
        TypedValue typedValueForIcon = new TypedValue();
        Resources.Theme theme = getTheme();
        // Resolves theme attributes to the selector resource id and the on-primary text colour.
        theme.resolveAttribute(R.attr.DrawableSelectorItemList, typedValue, true);
        theme.resolveAttribute(R.attr.ColorTextOnPrimary, typedValueForIcon, true);
        selectorItemList = typedValue.resourceId;
        colorForIcon = typedValueForIcon.data;

        // A touch outside does not close the popup, so typed values are not dropped without the
        // prompt.
        setFinishOnTouchOutside(false);

        // Gives the short date format of the user's locale and settings.
        dateFormat = android.text.format.DateFormat.getDateFormat(this);

        TextView popUpTitle = findViewById(R.id.record_title);
        dateText = findViewById(R.id.date_button);
        locationsSpinner = findViewById(R.id.spinner_locations);
        meterSpinner = findViewById(R.id.meters_spinner);
        meterImageView = findViewById(R.id.meter_image);
        meterNumberLayout = findViewById(R.id.meter_number_layout);
        meterText = findViewById(R.id.meter_text);
        numberEditText = findViewById(R.id.number_edittext);
        numberTwoEditText = findViewById(R.id.number_edittext_two);
        numberTwoLayout = findViewById(R.id.number_two_layout);
        unitText = findViewById(R.id.unit_text);
        unitTextTwo = findViewById(R.id.unit_text_two);
        meterYes = findViewById(R.id.meter_yes);
        meterNo = findViewById(R.id.meter_no);
        independentPriceLayout = findViewById(R.id.independent_price_layout);
        independentPriceEditText = findViewById(R.id.independent_price_edittext);
        independentPriceCurrency = findViewById(R.id.independent_price_currency_text);
        monthFeeText = findViewById(R.id.month_fee);
        monthFeeUnit = findViewById(R.id.month_fee_unit);
        monthDepositText = findViewById(R.id.month_deposit);
        monthDepositUnit = findViewById(R.id.month_deposit_unit);
        noteEditText = findViewById(R.id.note_edittext);
        ImageButton selectPhoto = findViewById(R.id.btnSelectPhoto);
        selectPhotoTwo = findViewById(R.id.btnSelectPhotoTwo);
        imageView = findViewById(R.id.ivImage);
        imageViewTwo = findViewById(R.id.ivImageTwo);
        Button addRecord = findViewById(R.id.btn_add);
        Button updateRecord = findViewById(R.id.btn_update);
        Button deleteRecord = findViewById(R.id.btn_delete);
        LinearLayout editButtonsLayout = findViewById(R.id.buttons);

        Intent i = getIntent();
        // A missing dialogType defaults to add mode.
        dialogType = i.getStringExtra("dialogType");
        if (dialogType == null) {
            dialogType = "Add";
        }

        // The database is open here; default location for both modes.
        locationUserId = dbManager.getActiveLocation();
        meterUserId = "%";
        // Both photos start empty; edit mode may replace them from the extras.
        imageName = "0";
        imageNameTwo = "0";

        if (dialogType.equals("Add")) {
            popUpTitle.setText(R.string.record_add_title);
            addRecord.setVisibility(View.VISIBLE);
            editButtonsLayout.setVisibility(View.GONE);
            addRecord.setOnClickListener(this);

            // the list's meter filter, when one is chosen
            if (i.getStringExtra("group") != null) {
                meterUserId = i.getStringExtra("group");
            }
            // Empty baselines for add mode; doActionBeforeClosing checks emptiness there rather
            // than comparing with these.
            number = "";
            numberTwo = "";
            note = "";
            independentPrice = "";
            newMeter = "0";
            // Sets the date fields before loadSpinnerData, which needs date to find the meters
            // already read.
            setTodayDate();
            numberEditText.requestFocus();
        } else {
            // Edit mode keeps the keyboard hidden at start, since the fields are already filled.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            popUpTitle.setText(R.string.record_modify_title);
            addRecord.setVisibility(View.GONE);
            editButtonsLayout.setVisibility(View.VISIBLE);
            updateRecord.setOnClickListener(this);
            deleteRecord.setOnClickListener(this);

            idInfo = i.getStringExtra("id");
            date = i.getStringExtra("date");
            meterUserId = i.getStringExtra("group");
            // Missing extras become "" so later string comparisons never meet null.
            number = nonNull(i.getStringExtra("number"));
            numberTwo = nonNull(i.getStringExtra("numberTwo"));
            newMeter = nonNull(i.getStringExtra("newMeter"));
            note = nonNull(i.getStringExtra("note"));
            independentPrice = nonNull(i.getStringExtra("independentPrice"));
            if (i.getStringExtra("location") != null) {
                locationUserId = i.getStringExtra("location");
            }
            // An empty image extra is treated like "0", no photo.
            if (i.getStringExtra("image") != null && !i.getStringExtra("image").isEmpty()) {
                imageName = i.getStringExtra("image");
            }
            if (i.getStringExtra("imageTwo") != null && !i.getStringExtra("imageTwo").isEmpty()) {
                imageNameTwo = i.getStringExtra("imageTwo");
            }

            // The id extra must be a decimal number.
            _id = Long.parseLong(idInfo);

            // Calendar starts at now, so a date that cannot be parsed leaves today in dateHelper
            // and in the calendar.
            Calendar calendar = Calendar.getInstance();
            dateHelper = calendar.getTime();
            try {
                dateHelper = sdfDayForDB.parse(date);
                calendar.setTime(dateHelper);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
            // Reformats date from dateHelper so it is always a valid database string, even after a
            // parse failure.
            date = sdfDayForDB.format(dateHelper);
            showDate(calendar);

            numberEditText.setText(number);
            numberTwoEditText.setText(numberTwo);
            noteEditText.setText(note);
            independentPriceEditText.setText(independentPrice);
            // Any value containing "1" checks the new meter option; anything else checks the other
            // option.
            if (newMeter.contains("1")) {
                meterYes.setChecked(true);
            } else {
                meterNo.setChecked(true);
            }
        }

        // Snapshot after both modes set their photo names, for doActionBeforeClosing.
        savedImageName = imageName;
        savedImageNameTwo = imageNameTwo;
        showPhoto(imageView, imageName);
        showPhoto(imageViewTwo, imageNameTwo);

        selectPhoto.setOnClickListener(this);
        selectPhotoTwo.setOnClickListener(this);
        findViewById(R.id.favorite_note_button).setOnClickListener(this);
        dateText.setOnClickListener(this);

        // One listener serves both spinners; onItemSelected tells them apart by view id.
        meterSpinner.setOnItemSelectedListener(this);
        locationsSpinner.setOnItemSelectedListener(this);

        // Locations first: it sets locationName, so the spinner's first selection callback matches
        // it and does not reload the meters.
        loadLocationsSpinnerData();
        loadSpinnerData();

        // Snapshots are taken after loadSpinnerData has set date and the real meterUserId.
        savedDate = date;
        savedMeterUserId = meterUserId;

        // Closed here; every later handler opens and closes the database around its own calls.
        dbManager.close();
    }

    /**
     * Turns null into "" so callers can compare and display without null checks.
     */
    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    public void setTodayDate() {
        // Current date and time in the default time zone; only year, month and day are kept in the
        // fields.
        Calendar c = new GregorianCalendar();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        dateHelper = c.getTime();
        date = sdfDayForDB.format(dateHelper);
        showDate(c);
    }

    private void showDate(Calendar calendar) {
        // Short weekday name in the default locale, shown after the date with a comma between
        // them.
        String dateDay = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
        dateText.setText(dateFormat.format(dateHelper) + ", " + dateDay);
    }

    /**
     * Fills the location spinner and selects locationUserId; dbManager must be open.
     */
    private void loadLocationsSpinnerData() {
        // Location names for the spinner.
        List<String> locationLabels = dbManager.spinLocations();

        // No locations: a dialog that cannot be dismissed either opens LocationActivity or closes
        // this popup.
        if (locationLabels.isEmpty()) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.no_location)
                    .setMessage(R.string.no_location_alert)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                        finish();
                        startActivity(new Intent(RecordPopup.this, LocationActivity.class));
                    })
                    .setNegativeButton(android.R.string.no, (dialog, which) -> finish())
                    .show();
            return;
        }
        // locationName is set before the adapter so the first selection callback is ignored by
        // onItemSelected.
        locationName = dbManager.getLocationNameFromUserId(locationUserId);
        ArrayAdapter<String> locationsAdapter = Utils.spinnerAdapter(this, locationLabels, selectorItemList);
        locationsSpinner.setAdapter(locationsAdapter);
        // getPosition returns -1 for a name not in the list; Math.max turns that into the first
        // entry.
        locationsSpinner.setSelection(Math.max(0, locationsAdapter.getPosition(locationName)));
    }

    /**
     * Fills the meter spinner of the location; dbManager must be open. Runs again when the
     * location or the date changes.
     */
    private void loadSpinnerData() {
        // No meters in this location: same choice as for locations, opening MetersActivity
        // instead.
        if (dbManager.spinMeters(locationUserId).isEmpty()) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.no_meter)
                    .setMessage(R.string.no_meter_alert)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                        finish();
                        startActivity(new Intent(RecordPopup.this, MetersActivity.class));
                    })
                    .setNegativeButton(android.R.string.no, (dialog, which) -> finish())
                    .show();
            return;
        }

        // adding offers the meters not read on this date yet; editing offers all, and saving
        // refuses a second reading of the meter on the date
        List<String> meterLabels = dialogType.equals("Add")
                ? dbManager.spinMetersForReadout(dbManager.getReadArray(date, "-"), locationUserId)
                : dbManager.spinMeters(locationUserId);
        // When every meter is already read on the date, the full list is used so the spinner is
        // never empty; saving then refuses the duplicate.
        if (meterLabels.isEmpty()) {
            meterLabels = dbManager.spinMeters(locationUserId);
        }

        // A meter not in the list, for example after a location change, gives index -1 and falls
        // back to the first entry.
        meterName = dbManager.getMeterName(meterUserId);
        int position = meterLabels.indexOf(meterName);
        if (position < 0) {
            position = 0;
        }

        // the spinner may report its selection at once: the name set first keeps it from
        // reloading the meter in onItemSelected
        meterName = meterLabels.get(position);
        meterSpinner.setAdapter(Utils.spinnerAdapter(this, meterLabels, selectorItemList));
        meterSpinner.setSelection(position);
        // Called directly because onItemSelected returns early for the name just set.
        setMeter(meterLabels.get(position));
    }

    /**
     * Shows the chosen meter: colour and icon, number, unit, second value, second photo, own
     * price, the month fee and deposit of the price list, and the earlier notes; dbManager must be
     * open.
     */
    private void setMeter(String name) {
        meterName = name;
        // The meter user id is found from the shown name within the current location; all lookups
        // below use this id.
        meterUserId = dbManager.checkMeter(meterName, locationUserId);
        setCurrency = dbManager.getLocationCurrency(locationUserId);
        DBColorAndImage checkColorAndImage = dbManager.checkMeterColorandImage(meterUserId);
        String recordMeterNumber = dbManager.checkMeterNumber(meterUserId);
        // The meter number row shows only when the meter has a number and this lookup returns 0
        // for the date.
        int checkMeterNumber = dbManager.checkRecordMeterNumberForNewMeter(date, meterUserId);
        meterUnit = dbManager.checkMeterUnit(meterUserId);
        meterType = dbManager.getMeterType(meterUserId);
        twoTariff = dbManager.getMeterTariff(meterUserId);
        twoPhotos = dbManager.getMeterTwoPhotos(meterUserId);
        independentPriceFlag = dbManager.getMeterIndependentPrice(meterUserId);
        // Month key such as year and month from the stored date; date must hold at least seven
        // characters here.
        String monthForDB = date.substring(0, 7);
        float monthFee = dbManager.getPriceMonth(meterUserId, monthForDB);
        float monthDeposit = dbManager.getPriceDeposit(meterUserId, monthForDB);
        favoriteNotes = dbManager.spinFavoriteRecordNotes(meterUserId, locationUserId);

        // Same circle and icon drawing as the lists use.
        showMeterIcon(meterImageView, checkColorAndImage, colorForIcon);

        if (recordMeterNumber != null && !recordMeterNumber.isEmpty() && checkMeterNumber == 0) {
            meterNumberLayout.setVisibility(View.VISIBLE);
            meterText.setText(recordMeterNumber);
        } else {
            meterNumberLayout.setVisibility(View.GONE);
        }

        unitText.setText(nonNull(meterUnit));
        unitTextTwo.setText(nonNull(meterUnit));

        // Each optional part follows its meter flag; a hidden field is then dropped by saveRecord.
        numberTwoLayout.setVisibility(isOn(twoTariff) ? View.VISIBLE : View.GONE);
        selectPhotoTwo.setVisibility(isOn(twoPhotos) ? View.VISIBLE : View.GONE);
        // The second photo view shows only when the meter allows two photos and one is set.
        imageViewTwo.setVisibility(isOn(twoPhotos) && !imageNameTwo.equals("0") ? View.VISIBLE : View.GONE);
        independentPriceLayout.setVisibility(isOn(independentPriceFlag) ? View.VISIBLE : View.GONE);

        String currency = nonNull(setCurrency);
        // A currency and a unit give "currency / unit"; without a unit only the currency shows.
        independentPriceCurrency.setText(meterUnit != null && !meterUnit.isEmpty() ? currency + " / " + meterUnit : currency);
        // monthFeeValue: 0 gives "", 12.5 gives "12.5" for the record; the label always shows the
        // formatted number, 0.00 included.
        monthFeeValue = monthFee != 0 ? String.valueOf(monthFee) : "";
        monthFeeText.setText(nfPrice.format(monthFee));
        monthDepositText.setText(nfPrice.format(monthDeposit));
        monthFeeUnit.setText(currency);
        monthDepositUnit.setText(currency);

        // Earlier notes become the note field's autocomplete suggestions.
        noteEditText.setAdapter(new ArrayAdapter<>(this, R.layout.autocomplete_item, favoriteNotes));
    }

    /**
     * "1" and "10" are on; null, "" and "0" are off.
     */
    private static boolean isOn(String flag) {
        return flag != null && flag.contains("1");
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        int parentId = parent.getId();
        if (parentId == R.id.spinner_locations) {
            String name = parent.getItemAtPosition(position).toString();
            // The same name means nothing changed, which also covers the callbacks caused by
            // setSelection in the load methods.
            if (name.equals(locationName)) {
                return;
            }
            locationName = name;
            // The database is closed after onCreate, so it is opened just for the reload.
            dbManager.open();
            // The location id comes from the picked name, then the meter list of that location is
            // reloaded.
            locationUserId = dbManager.getLocationUserId(locationName);
            loadSpinnerData();
            dbManager.close();
        } else if (parentId == R.id.meters_spinner) {
            String name = parent.getItemAtPosition(position).toString();
            // Guard against the callback for the meter just set by loadSpinnerData.
            if (name.equals(meterName)) {
                return;
            }
            dbManager.open();
            setMeter(name);
            dbManager.close();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onDateSet(DatePickerDialog view, int selectedYear, int monthOfYear, int dayOfMonth) {
        // monthOfYear is zero-based, like Calendar.MONTH.
        year = selectedYear;
        month = monthOfYear;
        day = dayOfMonth;

        Calendar calendar = new GregorianCalendar();
        // Starts from a fixed instant rather than now, so the current time of day is not carried
        // over; set then replaces year, month and day.
        calendar.setTimeInMillis(0);
        calendar.set(year, month, day);
        dateHelper = calendar.getTime();
        date = sdfDayForDB.format(dateHelper);
        showDate(calendar);

        // the meters already read on the new date are no longer offered
        dbManager.open();
        // In add mode the offered meters depend on the date, so the list is rebuilt.
        loadSpinnerData();
        dbManager.close();
    }

    private void showDatePicker() {
        // The picker opens on the date currently in the fields.
        DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(RecordPopup.this, year, month, day);
        datePickerDialog.show(getSupportFragmentManager(), "Datepickerdialog");
        datePickerDialog.setScrollOrientation(DatePickerDialog.ScrollOrientation.VERTICAL);
        datePickerDialog.setAccentColor(getResources().getColor(R.color.mdtp_accent_color));
        // Chooses the picker's dark or light look with the same rules as onCreate.
        if (checkStyle.equals("2")) {
            int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            datePickerDialog.setThemeDark(currentNightMode == Configuration.UI_MODE_NIGHT_YES);
        } else {
            datePickerDialog.setThemeDark(!checkStyle.equals("0"));
        }
        datePickerDialog.vibrate(false);
    }

    /**
     * Enabled from the start, so every back press is handled here.
     */
    private final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            doActionBeforeClosing();
        }
    };

    /**
     * Asks before dropping changes: in edit mode any difference from the opened reading, in add
     * mode any filled field or a moved date or meter. An untouched form returns RESULT_CANCELED.
     */
    public void doActionBeforeClosing() {
        boolean changed;
        // The new meter option as "0" or "1", compared with the opened value in edit mode.
        String checkedNewMeter = meterYes.isChecked() ? "1" : "0";
        if (dialogType.equals("Edit")) {
            // Edit mode compares the raw text, so a space added to the number already counts as a
            // change.
            changed = !numberEditText.getText().toString().equals(number)
                    || !numberTwoEditText.getText().toString().equals(numberTwo)
                    || !noteEditText.getText().toString().equals(note)
                    || !independentPriceEditText.getText().toString().equals(independentPrice)
                    || !checkedNewMeter.equals(newMeter.contains("1") ? "1" : "0");
        } else {
            // Add mode counts any typed field or the new meter option as a change.
            changed = !numberEditText.getText().toString().isEmpty()
                    || !numberTwoEditText.getText().toString().isEmpty()
                    || !noteEditText.getText().toString().isEmpty()
                    || !independentPriceEditText.getText().toString().isEmpty()
                    || checkedNewMeter.equals("1");
        }
        // In both modes a different date, meter or photo also counts.
        changed = changed || !date.equals(savedDate) || !meterUserId.equals(savedMeterUserId)
                || !imageName.equals(savedImageName) || !imageNameTwo.equals(savedImageNameTwo);

        // Yes finishes without a result, so the caller gets RESULT_CANCELED; No keeps the form
        // open.
        if (changed) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.back_text)
                    .setCancelable(true)
                    .setPositiveButton(android.R.string.yes, (dialog, which) -> finish())
                    .setNegativeButton(android.R.string.no, null)
                    .show();
        } else {
            // The intent is returned with the result so the caller gets its extras back.
            setResult(RESULT_CANCELED, getIntent());
            finish();
        }
    }

    /**
     * Refreshes the main list before closing; both save and delete end here.
     */
    public void returnHome() {
        MainOverview.refreshCurrentList();
        finish();
    }

    // "", ".", "-" and "-." hold no number
    private static boolean isEmptyValue(String value) {
        // Each pattern must match the whole string, so "-5", "0" and ".5" count as values.
        return value.matches("") || value.matches("\\.") || value.matches("-") || value.matches("-\\.");
    }

    @Override
    public void onClick(View v) {
        // A single click handler for all buttons, told apart by view id.
        int id = v.getId();
        if (id == R.id.btn_add || id == R.id.btn_update) {
            // Add and update share saveRecord; the flag selects insert or update and the result
            // code.
            saveRecord(id == R.id.btn_add);
        } else if (id == R.id.btn_delete) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.delete_text)
                    .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                        // The database is opened only for the delete, then the result is set and
                        // the list refreshed.
                        dbManager.open();
                        dbManager.delete(_id);
                        dbManager.close();
                        setResult(MainOverview.RESULT_CODE_DELETE, getIntent());
                        returnHome();
                    })
                    .setNegativeButton(android.R.string.no, null)
                    .show();
        } else if (id == R.id.date_button) {
            showDatePicker();
        } else if (id == R.id.favorite_note_button) {
            // With no earlier notes the button does nothing.
            if (!favoriteNotes.isEmpty()) {
                new AlertDialog.Builder(this)
                        .setTitle(R.string.record_favorite_notes)
                        .setAdapter(new ArrayAdapter<>(this, R.layout.item_record_alertview, favoriteNotes),
                                (dialog, which) -> noteEditText.setText(favoriteNotes.get(which)))
                        .show();
            }
        } else if (id == R.id.btnSelectPhoto) {
            // The flag tells the photo code which of the two photos to set.
            choosePhotoSource(false);
        } else if (id == R.id.btnSelectPhotoTwo) {
            choosePhotoSource(true);
        }
    }

    /**
     * Add and update refuse an empty value (or a second value that holds no number) and a second
     * reading of the meter on the same date. Numbers are stored with a dot, no photo as "0",
     * new_meter as "0" or "1", and the meter's type with the reading.
     */
    private void saveRecord(boolean add) {
        // Recomputed from dateHelper so the check and the write use the date last picked.
        date = sdfDayForDB.format(dateHelper);
        // Trims and turns a comma into a dot, so " 12,5 " becomes "12.5".
        final String sNumber = numberEditText.getText().toString().trim().replace(',', '.');
        String sNumberTwo = numberTwoEditText.getText().toString().trim().replace(',', '.');
        String sIndependentPrice = independentPriceEditText.getText().toString().trim().replace(',', '.');
        // The note is stored as typed, not trimmed.
        final String sNote = noteEditText.getText().toString();
        final String sNewMeter = meterYes.isChecked() ? "1" : "0";

        // hidden fields are not saved
        if (numberTwoLayout.getVisibility() != View.VISIBLE) {
            sNumberTwo = "";
        }
        if (independentPriceLayout.getVisibility() != View.VISIBLE) {
            sIndependentPrice = "";
        }
        // The second photo is kept only when the meter shows its button; otherwise "0" is stored.
        String sImageTwo = selectPhotoTwo.getVisibility() == View.VISIBLE ? imageNameTwo : "0";

        dbManager.open();
        // A result of 1 means the meter already has a reading on this date; edit mode passes its
        // own id, add mode "-".
        int checkDateItemId = dbManager.checkItem(date, meterUserId, meterName, add ? "-" : idInfo);
        dbManager.close();

        // Checks run in order: first value, then second value, then duplicate date; the first
        // failure marks its field and nothing is saved.
        if (isEmptyValue(sNumber)) {
            numberEditText.requestFocus();
            numberEditText.setError(getResources().getText(R.string.empty_value_toast));
        } else if (!sNumberTwo.isEmpty() && isEmptyValue(sNumberTwo)) {
            numberTwoEditText.requestFocus();
            numberTwoEditText.setError(getResources().getText(R.string.empty_value_toast));
        } else if (checkDateItemId == 1) {
            numberEditText.requestFocus();
            numberEditText.setError(getResources().getText(R.string.existing_date_record_toast));
            ToastCustom.getCustomToast(this, R.string.existing_date_record_toast);
        } else {
            // an empty second value stays NULL, so the previous second value is looked up past it
            String numberTwoForDB = sNumberTwo.isEmpty() ? null : sNumberTwo;
            dbManager.open();
            // Insert and update take the same values; only update takes the row id.
            if (add) {
                dbManager.insert(date, meterName, sNumber, meterUserId, imageName, sNewMeter, monthFeeValue, numberTwoForDB,
                        sNote, locationUserId, meterType, sImageTwo, sIndependentPrice);
            } else {
                dbManager.update(_id, date, meterName, sNumber, meterUserId, imageName, sNewMeter, monthFeeValue, numberTwoForDB,
                        sNote, locationUserId, meterType, sImageTwo, sIndependentPrice);
            }
            dbManager.close();
            // 11 for added, 12 for updated; returnHome then refreshes the list and finishes.
            setResult(add ? MainOverview.RESULT_CODE_ADD : MainOverview.RESULT_CODE_UPDATE, getIntent());
            returnHome();
        }
    }

    //region photos

    /**
     * Shows a meter as the lists do: its circle in the meter's colour, its icon ("123456" marks a
     * meter without one) tinted in the icon colour, or colorForIcon when it has none.
     */
    public static void showMeterIcon(ImageView imageView, DBColorAndImage colorAndImage, int colorForIcon) {
        // The circle is painted first; the icon and its tint are then set on top.
        paintMeterCircle(imageView, colorAndImage.color);
        final String sImage = colorAndImage.image;
        // Cleared first so a reused view does not keep an old icon while the icon helper loads.
        imageView.setImageDrawable(null);
        if (sImage != null && !sImage.isEmpty() && !sImage.equals("123456")) {
            // The icon is set in a callback once the icon helper has loaded; the image string is
            // read as an icon id, and a non-numeric one leaves no icon.
            IconHelper.getInstance(imageView.getContext()).addLoadCallback(helper -> {
                try {
                    imageView.setImageDrawable(helper.getIcon(Integer.parseInt(sImage)).getDrawable(imageView.getContext()));
                } catch (NumberFormatException e) {
                    imageView.setImageDrawable(null);
                }
            });
        }
        int imageColor;
        // Catching RuntimeException covers any colour string parseColor rejects; the fallback tint
        // is used then.
        try {
            imageColor = Color.parseColor(colorAndImage.imageColor);
        } catch (RuntimeException e) {
            imageColor = colorForIcon;
        }
        // The tint applies to the icon only; the circle colour is set separately.
        ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(imageColor));
    }

    /**
     * Paints the background circle of a meter's image in the meter's colour, or the default
     * colour when it has none or an unreadable one.
     */
    public static void paintMeterCircle(ImageView imageView, String meterColor) {
        int color;
        try {
            // An unreadable or missing colour falls back to the transparent default colour.
            color = Color.parseColor(meterColor);
        } catch (RuntimeException e) {
            color = ResourcesCompat.getColor(imageView.getResources(), R.color.color03Transparent, null);
        }
        // mutate keeps the colour change on this view's drawable rather than on a drawable shared
        // by others using the same background.
        Drawable imageBackground = imageView.getBackground().mutate();
        // Only shape, gradient and colour backgrounds are recoloured; other kinds stay as they
        // are.
        if (imageBackground instanceof ShapeDrawable) {
            ((ShapeDrawable) imageBackground).getPaint().setColor(color);
        } else if (imageBackground instanceof GradientDrawable) {
            ((GradientDrawable) imageBackground).setColor(color);
        } else if (imageBackground instanceof ColorDrawable) {
            ((ColorDrawable) imageBackground).setColor(color);
        }
    }

    /**
     * The folder GalleryActivity reads the photos from; thumbnails lie in its "thumbnails" folder
     * under the same name.
     */
    public static File photoFolder() {
        // Android 11 and later uses a folder under the public Pictures directory; older versions
        // use a folder at the storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/EHO_photos");
        } else {
            return new File(Environment.getExternalStorageDirectory().getPath() + "/vopo.easyhomeofftake/photos");
        }
    }

    private void choosePhotoSource(final boolean second) {
        // The photo picked by the flag counts as set when its name is not "0".
        final boolean hasPhoto = !(second ? imageNameTwo : imageName).equals("0");
        List<String> choices = new ArrayList<>();
        choices.add(getString(R.string.record_photo_take));
        choices.add(getString(R.string.record_photo_pick));
        // Remove is the third choice and only offered when a photo exists, so index 2 always means
        // remove.
        if (hasPhoto) {
            choices.add(getString(R.string.record_photo_remove));
        }
        new AlertDialog.Builder(this)
                .setAdapter(new ArrayAdapter<>(this, R.layout.item_record_alertview, choices), (dialog, which) -> {
                    // The second photo adds 10: camera 1 or 11, picker 2 or 12.
                    int offset = second ? 10 : 0;
                    if (which == 0) {
                        takePhoto(REQUEST_TAKE_PHOTO + offset);
                    } else if (which == 1) {
                        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                        pick.setType("image/*");
                        try {
                            startActivityForResult(pick, REQUEST_PICK_PHOTO + offset);
                        } catch (android.content.ActivityNotFoundException e) {
                            ToastCustom.getCustomToast(RecordPopup.this, R.string.failed_toast);
                        }
                    } else {
                        // Remove only resets the name to "0"; the files in the photo folder are
                        // left as they are.
                        setPhoto(second, "0");
                    }
                })
                .show();
    }

    private void takePhoto(int requestCode) {
        // The same private file is reused and overwritten by each capture; the result is copied
        // under its own name afterwards.
        cameraFile = new File(getFilesDir(), "camera_photo.jpg");
        // The authority must match the FileProvider declared for the app, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(this, "vopo.easyhomeofftake.fileprovider", cameraFile);
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Grants the camera app access to write into the file through the content uri.
        capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(capture, requestCode);
        } catch (android.content.ActivityNotFoundException e) {
            ToastCustom.getCustomToast(this, R.string.failed_toast);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed capture or pick changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        // 11 and 12 mean the second photo, 1 and 2 the first; 12 % 10 gives source 2, a pick.
        boolean second = requestCode > 10;
        int source = requestCode % 10;
        try {
            InputStream in;
            // A camera result reads the shared file; a pick reads the returned content uri;
            // anything else is ignored.
            if (source == REQUEST_TAKE_PHOTO && cameraFile != null) {
                in = new FileInputStream(cameraFile);
            } else if (source == REQUEST_PICK_PHOTO && data != null && data.getData() != null) {
                in = getContentResolver().openInputStream(data.getData());
            } else {
                return;
            }
            // The name holds the current date and time to the second, with "_2" for the second
            // photo, so both photos taken in one second still differ.
            String name = "EHO_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date()) + (second ? "_2" : "");
            // savePhoto closes the stream, then the new name is shown and kept for saving.
            savePhoto(in, name);
            setPhoto(second, name);
        } catch (IOException | RuntimeException e) {
            ToastCustom.getCustomToast(this, R.string.failed_save_file);
        }
    }

    /**
     * Stores the photo as name.jpg and a small copy of it as thumbnails/name.jpg.
     */
    static void savePhoto(InputStream in, String name) throws IOException {
        // The same folder that showPhoto reads thumbnails from.
        File folder = photoFolder();
        File thumbnails = new File(folder, "thumbnails");
        // mkdirs also creates the photo folder above thumbnails; on failure the stream is closed
        // before throwing.
        if (!thumbnails.exists() && !thumbnails.mkdirs()) {
            in.close();
            throw new IOException("no folder " + thumbnails);
        }
        File photo = new File(folder, name + ".jpg");
        // try-with-resources closes the caller's stream as well as the output file.
        try (InputStream input = in; OutputStream out = new FileOutputStream(photo)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        // A first decode reads only the size, without loading pixels.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photo.getPath(), bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The longer side divided by 256: 4000 by 3000 gives 15, which the decoder rounds down to
        // the power of two 8, for about 500 by 375.
        options.inSampleSize = Math.max(1, Math.max(bounds.outWidth, bounds.outHeight) / 256);
        Bitmap bitmap = BitmapFactory.decodeFile(photo.getPath(), options);
        // A file that cannot be decoded gets no thumbnail; showPhoto then shows the placeholder.
        if (bitmap != null) {
            try (OutputStream out = new FileOutputStream(new File(thumbnails, name + ".jpg"))) {
                // The thumbnail is written as JPEG at quality 80 under the same name.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
            bitmap.recycle();
        }
    }

    /**
     * Updates the name used by saving and the view in one step.
     */
    private void setPhoto(boolean second, String name) {
        if (second) {
            imageNameTwo = name;
            showPhoto(imageViewTwo, name);
        } else {
            imageName = name;
            showPhoto(imageView, name);
        }
    }

    private void showPhoto(ImageView view, String name) {
        // "0" hides the view.
        if (name.equals("0")) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        File thumbnail = new File(new File(photoFolder(), "thumbnails"), name + ".jpg");
        // A missing or unreadable thumbnail shows a grey placeholder instead.
        Bitmap bitmap = thumbnail.exists() ? BitmapFactory.decodeFile(thumbnail.getPath()) : null;
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else {
            view.setImageResource(R.drawable.ic_block_grey600_48dp);
        }
    }

    //endregion

    public void onBackFromPopup(View view) {
        // Leaving this way goes through the same unsaved-changes prompt as a back press.
        doActionBeforeClosing();
    }
}

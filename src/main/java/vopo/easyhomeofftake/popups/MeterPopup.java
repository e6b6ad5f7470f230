/*
 * Runs as a dialog-styled activity that edits one meter row. onCreate picks the theme from a
 * stored parameter, fills the form from intent extras or from defaults, and snapshots everything
 * editable into savedState. The icon, colours, location, hidden flag and virtual members live in
 * fields rather than views, and each change to them refreshes the views that show them. onClick
 * routes every button: add and update validate through checkEntries, write through dbManager and
 * end in returnHome; the clean and delete actions ask first; closing compares currentState with
 * savedState. The database is opened and closed around each group of calls.
 */
package vopo.easyhomeofftake.popups;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.ImageViewCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.maltaisn.icondialog.IconHelper;

import java.util.ArrayList;
import java.util.List;

import vopo.easyhomeofftake.MainOverview;
import vopo.easyhomeofftake.MetersActivity;
import vopo.easyhomeofftake.R;
import vopo.easyhomeofftake.databases.DBManager;
import vopo.easyhomeofftake.items.VirtualArray;
import vopo.easyhomeofftake.utils.LocaleHelper;
import vopo.easyhomeofftake.utils.Utils;

/**
 * Add/edit dialog for one meter, picked by the "dialogType" extra ("Add" or "Edit"). Results: 11
 * added, 12 updated, 13 deleted, 14 readings cleared. RESULT_CANCELED is returned when closed
 * without changes. Flags are stored as "0" or "1"; the type as "0" plain, "1" entered as
 * consumption, "2" no graph, "3" virtual; a virtual meter keeps its members as the JSON list of
 * VirtualArray (sign "+" or "-", meter user id, coefficient) that the graph and export read.
 */
public class MeterPopup extends AppCompatActivity implements View.OnClickListener {

    /**
     * The app's icon set: the ids DatabaseHelper maps IMAGE00..IMAGE30 to. "123456" means no icon.
     */
    static final String NO_ICON = "123456";
    /**
     * Row i of the icon list stands for ICON_IDS[i - 1], with row 0 meaning no icon, so this order
     * is the order shown, and each entry must parse as an int for IconHelper.
     */
    static final String[] ICON_IDS = {"957", "623", "455", "456", "706", "876", "878", "875", "873", "871",
            "872", "874", "877", "870", "146", "633", "96", "274", "275", "471", "108", "161", "462", "461",
            "587", "110", "708", "655", "972", "539", "345"};
    /**
     * The app's colours: the hex values DatabaseHelper maps COLOR00..COLOR10 to.
     */
    static final String[] COLORS = {"#000000", "#FFB74D", "#E57373", "#64B5F6", "#66BB6A", "#80CBC4",
            "#CE93D8", "#F48FB1", "#9FA8DA", "#A1887F", "#9E9E9E"};

    /**
     * Theme resource id for the row selector, resolved in onCreate and passed to every spinner
     * adapter.
     */
    int selectorItemList;
    /**
     * A colour value, not a resource id, from the theme's ColorTextOnPrimary; it tints the icon
     * whenever no icon colour is set.
     */
    int colorForIcon;

    /**
     * The saved* values are the ones at open time. savedMeterUserId and savedMeterLocation are
     * also the old values that the delete and carry-over steps act on.
     */
    String dialogType, meterOrder, savedMeterUserId, savedMeterName, savedMeterType, savedMeterLocation, savedState;
    /**
     * Form state kept outside the views: the icon and colour dialogs, the location spinner and the
     * hide switch change these; refreshIconViews and the spinners show them; currentState includes
     * them, so any change counts as unsaved. An empty colour string means the theme colour.
     */
    String meterImage, meterColor, meterIconColor, meterLocation, meterHidden;
    /**
     * The raw "id" extra, passed as the id argument of both duplicate checks on update; add passes
     * "-" in its place.
     */
    private String idInfo;
    /**
     * Row id, parsed from the "id" extra; set only in edit mode and used by delete and update.
     */
    private long _id;
    /**
     * Opened at the start of onCreate and closed at its end; every later use opens and closes it
     * around its own calls, so no method may assume it is open.
     */
    private DBManager dbManager;
    /**
     * Members change only here in memory; they reach the database as JSON on add or update, and
     * only when the type is virtual.
     */
    private final ArrayList<VirtualArray> virtualList = new ArrayList<>();

    // ===== Form components =====
    private EditText userIDEditText, nameEditText, numberEditText, unitEditText, coefficientEditText;
    private ImageView meterImageView;
    private ImageButton iconButton, iconColorButton, bgColorButton;
    private CheckBox iconColorCheck, bgColorCheck, twoValueCheck, twoMinusCheck, twoTogetherCheck,
            twoTogetherInVirtualCheck, twoPhotosCheck, conversionRateCheck, independentPriceCheck;
    private Spinner locationsSpinner, metersSpinner, daySpinner, monthSpinner;
    private RadioGroup typeGroup;
    private RadioButton plusRadio;
    private LinearLayout paramsLayout, paramsVirtualLayout, virtualItemsLayout;
    private SwitchCompat switchHide;

    /**
     * System back and the layout's back button both end in doActionBeforeClosing, so every close
     * path checks for unsaved changes.
     */
    private final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            doActionBeforeClosing();
        }
    };

    @Override
    protected void attachBaseContext(Context base) {
        // The base context is wrapped before any resource is read, so every string the dialog
        // loads comes through the context LocaleHelper returns.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The database is needed before super.onCreate because the theme is chosen from a stored
        // parameter before the window and its views are created.
        dbManager = new DBManager(MeterPopup.this);
        dbManager.open();

        String darkTheme = dbManager.getParameter("PARAMETER_SHOW_DARK_THEME");
        // "1" shows the ID row and any other value hides it.
        String showUserIdRes = dbManager.getParameter("PARAMETER_SHOW_USER_ID");

        // "2" follows the system night mode, "0" forces light, and anything else forces dark.
        final boolean isDarkMode;
        if (darkTheme.equals("2")) {
            int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            isDarkMode = nightModeFlags == Configuration.UI_MODE_NIGHT_YES;
        } else {
            isDarkMode = !darkTheme.equals("0");
        }
        // setTheme must come before setContentView so the inflated views take these styles.
        setTheme(isDarkMode ? R.style.DarkCustomDialog : R.style.LightCustomDialog);

        super.onCreate(savedInstanceState);

        // Registered with this activity as lifecycle owner, so the callback is active only while
        // the activity is started and is removed when it is destroyed.
        this.getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);

        // requestWindowFeature must come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.popup_meter);

        // The window resizes when the keyboard opens, so the lower fields and buttons stay
        // reachable; edit mode adds a second flag below.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        TypedValue outValue = new TypedValue();
        // For the selector the resolved drawable reference in resourceId is kept; for the text
        // colour the resolved value in data is kept.
        getTheme().resolveAttribute(R.attr.DrawableSelectorItemList, outValue, true);
        selectorItemList = outValue.resourceId;
        TypedValue colorOnPrimary = new TypedValue();
        getTheme().resolveAttribute(R.attr.ColorTextOnPrimary, colorOnPrimary, true);
        colorForIcon = colorOnPrimary.data;

        // Disable the OutSide Touch (= touch anywhere outside of the popup to dismiss)
        this.setFinishOnTouchOutside(false);

        TextView textViewTitle = findViewById(R.id.meter_title);
        LinearLayout idLayout = findViewById(R.id.id_meter_layout);
        ImageView imv_info = findViewById(R.id.info_id);
        userIDEditText = findViewById(R.id.meter_id);
        nameEditText = findViewById(R.id.meter_name);
        numberEditText = findViewById(R.id.category_meter);
        unitEditText = findViewById(R.id.category_unit);
        meterImageView = findViewById(R.id.meter_image);
        iconButton = findViewById(R.id.category_image);
        iconColorButton = findViewById(R.id.meter_icon_color);
        bgColorButton = findViewById(R.id.meter_bg_color);
        iconColorCheck = findViewById(R.id.meter_icon_label);
        bgColorCheck = findViewById(R.id.meter_bg_label);
        locationsSpinner = findViewById(R.id.spinner_locations);
        daySpinner = findViewById(R.id.spinner_period_day);
        monthSpinner = findViewById(R.id.spinner_period_month);
        typeGroup = findViewById(R.id.radioMeterType);
        paramsLayout = findViewById(R.id.params_layout);
        twoValueCheck = findViewById(R.id.two_value_meter);
        twoMinusCheck = findViewById(R.id.two_meter_minus);
        twoTogetherCheck = findViewById(R.id.two_meter_together);
        twoPhotosCheck = findViewById(R.id.two_photos_meter);
        conversionRateCheck = findViewById(R.id.conversion_rate_meter);
        independentPriceCheck = findViewById(R.id.independent_price_meter);
        paramsVirtualLayout = findViewById(R.id.params_virtual_layout);
        virtualItemsLayout = findViewById(R.id.virtual_items_layout);
        twoTogetherInVirtualCheck = findViewById(R.id.two_meter_together_in_virtual);
        plusRadio = findViewById(R.id.meter_plus);
        metersSpinner = findViewById(R.id.spinner_meters);
        coefficientEditText = findViewById(R.id.coefficient_edittext);
        switchHide = findViewById(R.id.switch_button_hide);

        LinearLayout butonsLayout = findViewById(R.id.buttons);
        Button buttonClean = findViewById(R.id.btn_clean_meter);
        Button buttonDeleteWithRecords = findViewById(R.id.btn_delete_with_records);
        Button buttonDelete = findViewById(R.id.btn_delete);
        Button buttonUpdate = findViewById(R.id.btn_update);
        Button buttonAdd = findViewById(R.id.btn_add);

        // The info icon is tinted in dark, no filter in light.
        if (isDarkMode) {
            imv_info.setColorFilter(getResources().getColor(R.color.ColorDrawerPressed), PorterDuff.Mode.SRC_ATOP);
        } else {
            imv_info.setColorFilter(null);
        }

        // Show the ID row only if "show uid" is enabled
        idLayout.setVisibility(showUserIdRes.equals("1") ? View.VISIBLE : View.GONE);

        nameEditText.requestFocus();

        final Intent extras = getIntent();
        dialogType = extras.getStringExtra("dialogType");

        String meterUserId, meterName = "", meterNumber = "", meterUnit = "", meterType = "0",
                periodDay = "01", periodMonth = "01", twoTariff = "0", twoPhotos = "0", conversionRate = "0",
                independentPrice = "0", meterVirtual = "", twoMinus = "0", twoTogether = "0";

        // Any dialogType other than "Add" takes the edit path, and a missing extra throws here, so
        // callers must always send it.
        if (dialogType.equals("Add")) {

            textViewTitle.setText(R.string.add_meter);

            buttonAdd.setVisibility(View.VISIBLE);
            butonsLayout.setVisibility(View.GONE);

            // The new user id is one above the highest one found in the meter, record and price
            // tables, so a new meter never takes the id of readings or prices left by a deleted
            // meter.
            int lastId = Math.max(dbManager.getLastMeterUserId(),
                    Math.max(dbManager.getLastMeterUserIdFromRecords(), dbManager.getLastMeterUserIdFromPrices()));
            // For example, highest IDs of 5 in meters, 7 in records and 3 in prices give lastId 7
            // and a new ID of "8".
            meterUserId = Integer.valueOf(lastId + 1).toString();

            // A missing or empty "location" extra falls back to the location DBManager reports as
            // active.
            meterLocation = extras.getStringExtra("location");
            if (meterLocation == null || meterLocation.isEmpty()) {
                meterLocation = dbManager.getActiveLocation();
            }
            // A new meter starts with no icon, theme colours (empty strings) and not hidden;
            // savedState records these same values.
            meterImage = NO_ICON;
            meterColor = "";
            meterIconColor = "";
            meterHidden = "0";

            buttonAdd.setOnClickListener(this);

        } else {

            // Edit mode keeps the resize behaviour and adds the flag that keeps the keyboard
            // hidden when the prefilled form opens.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            textViewTitle.setText(R.string.modify_meter);

            buttonAdd.setVisibility(View.GONE);
            butonsLayout.setVisibility(View.VISIBLE);

            buttonClean.setOnClickListener(this);
            buttonDeleteWithRecords.setOnClickListener(this);
            buttonDelete.setOnClickListener(this);
            buttonUpdate.setOnClickListener(this);

            // In edit mode "id" must be a parsable number.
            idInfo = extras.getStringExtra("id");
            _id = Long.parseLong(idInfo);
            // uid and order are not passed through textOf; order is written back unchanged by
            // update.
            meterUserId = extras.getStringExtra("uid");
            meterOrder = extras.getStringExtra("order");
            // textOf turns missing extras into "", so the later equals, isEmpty, switch and
            // setText uses of these values do not see null.
            meterName = textOf(extras.getStringExtra("name"));
            meterNumber = textOf(extras.getStringExtra("number"));
            meterUnit = textOf(extras.getStringExtra("unit"));
            meterImage = textOf(extras.getStringExtra("image"));
            meterColor = textOf(extras.getStringExtra("color"));
            meterIconColor = textOf(extras.getStringExtra("iconColor"));
            // The flag extras are kept as they come; null does no harm because each is only read
            // through "1".equals.
            twoTariff = extras.getStringExtra("twoTariff");
            periodDay = textOf(extras.getStringExtra("periodDay"));
            periodMonth = textOf(extras.getStringExtra("periodMonth"));
            meterLocation = textOf(extras.getStringExtra("location"));
            meterType = textOf(extras.getStringExtra("type"));
            twoPhotos = extras.getStringExtra("twoPhotos");
            conversionRate = extras.getStringExtra("conversionRate");
            independentPrice = extras.getStringExtra("independentPrice");
            // Hidden is normalised to "0" or "1" because meterHidden.equals is called on it and it
            // is written back as it stands.
            meterHidden = "1".equals(extras.getStringExtra("hidden")) ? "1" : "0";
            // meterVirtual may stay null; the member parsing below checks for that.
            meterVirtual = extras.getStringExtra("virtual");
            twoMinus = extras.getStringExtra("twoMinus");
            twoTogether = extras.getStringExtra("twoTogether");

            // An empty image becomes NO_ICON, so "no icon" has one value in iconDrawable, in the
            // icon list and in the saved snapshot.
            if (meterImage.isEmpty()) {
                meterImage = NO_ICON;
            }
        }

        // Taken after the add defaults or the edit extras; update and the delete and clean actions
        // act on the ID and location from here rather than from the form, and
        // loadMetersSpinnerData uses the name.
        savedMeterUserId = meterUserId;
        savedMeterName = meterName;
        savedMeterType = meterType;
        savedMeterLocation = meterLocation;

        userIDEditText.setText(meterUserId);
        nameEditText.setText(meterName);
        numberEditText.setText(meterNumber);
        unitEditText.setText(meterUnit);

        // Flags hold "1" when set; older rows may hold null or "".
        twoValueCheck.setChecked("1".equals(twoTariff));
        twoMinusCheck.setChecked("1".equals(twoMinus));
        twoTogetherCheck.setChecked("1".equals(twoTogether));
        twoTogetherInVirtualCheck.setChecked("1".equals(twoTogether));
        twoPhotosCheck.setChecked("1".equals(twoPhotos));
        conversionRateCheck.setChecked("1".equals(conversionRate));
        independentPriceCheck.setChecked("1".equals(independentPrice));
        switchHide.setChecked(meterHidden.equals("1"));

        // An unknown or empty type checks the plain radio, so for a stored type of "7"
        // getMeterType then reports "0".
        switch (meterType) {
            case "1":
                typeGroup.check(R.id.meter_add);
                break;
            case "2":
                typeGroup.check(R.id.meter_temperature);
                break;
            case "3":
                typeGroup.check(R.id.meter_virtual);
                break;
            default:
                typeGroup.check(R.id.meter_concrete);
                break;
        }
        // Called once by hand because the listener is attached only afterwards, and the visible
        // layouts must match the type just checked.
        showTypeLayouts();
        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showTypeLayouts();
            }
        });

        // The members of a virtual meter, as ExportActivity and GraphActivity read them.
        if (meterVirtual != null && !meterVirtual.isEmpty()) {
            // Gson turns the stored JSON array into VirtualArray objects; the text "null" yields
            // null, hence the check, and malformed text makes fromJson throw.
            List<VirtualArray> members = new Gson().fromJson(meterVirtual, new TypeToken<List<VirtualArray>>() {}.getType());
            if (members != null) {
                virtualList.addAll(members);
            }
        }

        // Period start: two-digit day and month
        List<String> days = new ArrayList<>();
        // Locale.US keeps the digits ASCII in any app language, so entries match stored values
        // such as "07" for 7.
        for (int d = 1; d <= 31; d++) {
            days.add(String.format(java.util.Locale.US, "%02d", d));
        }
        List<String> months = new ArrayList<>();
        for (int m = 1; m <= 12; m++) {
            months.add(String.format(java.util.Locale.US, "%02d", m));
        }
        daySpinner.setAdapter(Utils.spinnerAdapter(this, days, selectorItemList));
        // A stored value not in the list, for example "7" without its zero, gives indexOf -1, and
        // Math.max falls back to the first entry, "01".
        daySpinner.setSelection(Math.max(days.indexOf(periodDay), 0));
        monthSpinner.setAdapter(Utils.spinnerAdapter(this, months, selectorItemList));
        monthSpinner.setSelection(Math.max(months.indexOf(periodMonth), 0));

        // Locations; the meter's own location is listed even when it is hidden.
        List<String> locations = dbManager.spinLocations();
        // The spinner lists location names while the meter stores a location user id, so the id is
        // turned into a name here and back into an id on selection.
        String locationName = dbManager.getLocationNameFromUserId(meterLocation);
        // A location missing from the list is appended, so setSelection finds it instead of
        // getting -1.
        if (!locations.contains(locationName)) {
            locations.add(locationName);
        }
        locationsSpinner.setAdapter(Utils.spinnerAdapter(this, locations, selectorItemList));
        locationsSpinner.setSelection(locations.indexOf(locationName));
        locationsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The database was closed at the end of onCreate, so the listener reopens it for
                // its lookup.
                dbManager.open();
                String pickedLocation = dbManager.getLocationUserId(parent.getItemAtPosition(position).toString());
                dbManager.close();
                // The spinner also reports its initial selection; that pick equals meterLocation,
                // so the member list is rebuilt only on a real change.
                if (!pickedLocation.equals(meterLocation)) {
                    // A new location reloads the candidate members but keeps members already
                    // added, which may come from the previous location.
                    meterLocation = pickedLocation;
                    loadMetersSpinnerData();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        dbManager.close();

        // Called after the database is closed because loadMetersSpinnerData and drawVirtualItems
        // open and close it themselves.
        loadMetersSpinnerData();
        drawVirtualItems();
        // Sets the preview, swatches and colour boxes from the fields filled above.
        refreshIconViews();

        iconButton.setOnClickListener(this);
        iconColorButton.setOnClickListener(this);
        bgColorButton.setOnClickListener(this);
        iconColorCheck.setOnClickListener(this);
        bgColorCheck.setOnClickListener(this);
        findViewById(R.id.btn_add_meter).setOnClickListener(this);
        findViewById(R.id.btn_clean_meters).setOnClickListener(this);

        // Everything the user can change, as it is at open time, for the check on close.
        savedState = currentState();
    }

    /**
     * Maps a missing extra to the empty string.
     */
    private static String textOf(String value) {
        return value == null ? "" : value;
    }

    /**
     * The stored flag format: "1" when ticked, "0" otherwise.
     */
    private static String flagOf(CheckBox checkBox) {
        return checkBox.isChecked() ? "1" : "0";
    }

    /**
     * "0" plain, "1" entered as consumption, "2" no graph, "3" virtual, from the checked radio.
     */
    private String getMeterType() {
        // With no button checked the id is -1, which falls through to "0" like the plain radio.
        int checked = typeGroup.getCheckedRadioButtonId();
        if (checked == R.id.meter_add) {
            return "1";
        } else if (checked == R.id.meter_temperature) {
            return "2";
        } else if (checked == R.id.meter_virtual) {
            return "3";
        }
        return "0";
    }

    /**
     * A virtual meter shows its members; the others show the reading options.
     */
    private void showTypeLayouts() {
        boolean virtual = getMeterType().equals("3");
        paramsVirtualLayout.setVisibility(virtual ? View.VISIBLE : View.GONE);
        paramsLayout.setVisibility(virtual ? View.GONE : View.VISIBLE);
    }

    /**
     * The meters that can be members: those of the chosen location that are neither virtual nor
     * hidden, without this meter itself.
     */
    private void loadMetersSpinnerData() {
        // Uses meterLocation as it is now, so after a location change the list holds that
        // location's meters.
        dbManager.open();
        List<String> meterLabels = dbManager.spinMeters(meterLocation);
        dbManager.close();
        // Removal is by savedMeterName because the database keeps the old name until update; in
        // add mode there is no own row to remove.
        if (dialogType.equals("Edit")) {
            meterLabels.remove(savedMeterName);
        }
        metersSpinner.setAdapter(Utils.spinnerAdapter(this, meterLabels, selectorItemList));
    }

    /**
     * One row per member: sign, coefficient and name, with a button that removes it.
     */
    private void drawVirtualItems() {
        // Each call rebuilds every row from virtualList, so each change to the list is followed by
        // a call here.
        virtualItemsLayout.removeAllViews();
        // An empty list shows one hint row and returns before the database is opened.
        if (virtualList.isEmpty()) {
            TextView none = new TextView(this);
            none.setText(R.string.meter_virtual_none);
            none.setTextColor(nameEditText.getCurrentHintTextColor());
            none.setPadding(0, 8, 0, 8);
            virtualItemsLayout.addView(none);
            return;
        }
        // Opened once for all the name lookups in the loop and closed after it.
        dbManager.open();
        for (final VirtualArray member : virtualList) {
            LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(android.view.Gravity.CENTER_VERTICAL);

            TextView text = new TextView(this);
            // For example, sign "-", coefficient "0.5" and a member named Gas give the text "- 0.5
            // × Gas".
            text.setText(member.getSign() + " " + member.getCoefficient() + " × " + dbManager.getMeterName(member.getMeter()));
            text.setTextColor(nameEditText.getCurrentTextColor());
            row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

            Button remove = new Button(this);
            remove.setText(R.string.meter_remove_member);
            remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the member this row was built from, then redraws, so the hint row
                    // appears when none are left.
                    virtualList.remove(member);
                    drawVirtualItems();
                }
            });
            row.addView(remove);
            virtualItemsLayout.addView(row);
        }
        dbManager.close();
    }

    /**
     * Returns the fallback for null, empty or unparsable text: "#FFB74D" parses, while "abc" falls
     * back instead of throwing.
     */
    private int parseColorOr(String color, int fallback) {
        if (color != null && !color.isEmpty()) {
            try {
                return Color.parseColor(color);
            } catch (IllegalArgumentException e) {
                return fallback;
            }
        }
        return fallback;
    }

    private Drawable iconDrawable() {
        // null means no image, so the preview and the icon button then show none.
        if (meterImage == null || meterImage.isEmpty() || meterImage.equals(NO_ICON)) {
            return null;
        }
        try {
            // The stored id is parsed and looked up in IconHelper's icon set; only a non-numeric
            // id is caught.
            return IconHelper.getInstance(this).getIcon(Integer.parseInt(meterImage)).getDrawable(this);
        } catch (NumberFormatException e) {
            // an old image code that no upgrade step mapped to an id
            return null;
        }
    }

    /**
     * Shows the icon on its background as the list row does, the colour swatches, and which
     * colours are set (an empty colour falls back to the theme as in the list).
     */
    private void refreshIconViews() {
        // The fallbacks mirror the list: a transparent colour resource behind the icon and the
        // theme's on-primary colour for it. The background drawables below are mutated before
        // their colour is set, so other views built from the same drawable resource keep theirs.
        int backgroundColor = parseColorOr(meterColor, ResourcesCompat.getColor(getResources(), R.color.color03Transparent, null));
        int iconColor = parseColorOr(meterIconColor, colorForIcon);

        ((GradientDrawable) meterImageView.getBackground().mutate()).setColor(backgroundColor);
        meterImageView.setImageDrawable(iconDrawable());
        ImageViewCompat.setImageTintList(meterImageView, ColorStateList.valueOf(iconColor));
        iconButton.setImageDrawable(iconDrawable());

        ((GradientDrawable) iconColorButton.getDrawable().mutate()).setColor(iconColor);
        ((GradientDrawable) bgColorButton.getDrawable().mutate()).setColor(backgroundColor);
        // The boxes follow the fields, so a box that was ticked and whose list was then cancelled
        // is unticked again when onDismiss calls this with the colour still empty.
        iconColorCheck.setChecked(!meterIconColor.isEmpty());
        bgColorCheck.setChecked(!meterColor.isEmpty());
    }

    /**
     * A plain list of the app's icons; the first row removes the icon.
     */
    private void showIconDialog() {
        // Label row 0 is the no-icon entry, and row i shows ICON_IDS[i - 1], matching the click
        // handler below.
        final List<String> labels = new ArrayList<>();
        labels.add(getString(R.string.meter_icon_none));
        for (String iconId : ICON_IDS) {
            labels.add(getString(R.string.meter_icon) + " " + iconId);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.item_spinner, labels) {
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                // Passing null as convertView makes ArrayAdapter inflate a new row on every call.
                TextView view = (TextView) super.getView(position, null, parent);
                Drawable icon = null;
                if (position > 0) {
                    icon = IconHelper.getInstance(MeterPopup.this).getIcon(Integer.parseInt(ICON_IDS[position - 1])).getDrawable(MeterPopup.this);
                    // setCompoundDrawables draws nothing without bounds, so bounds are set here,
                    // at half the icon's own size.
                    icon.setBounds(0, 0, icon.getIntrinsicWidth() / 2, icon.getIntrinsicHeight() / 2);
                }
                view.setCompoundDrawables(icon, null, null, null);
                view.setCompoundDrawablePadding(16);
                return view;
            }
        };
        new AlertDialog.Builder(this)
                .setTitle(R.string.meter_icon)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // For example, which 3 picks ICON_IDS[2], and which 0 stores NO_ICON.
                        meterImage = which == 0 ? NO_ICON : ICON_IDS[which - 1];
                        refreshIconViews();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * A plain list of the app's colours, for the icon or the background. Closing the list without
     * a pick leaves the colour as it was.
     */
    private void showColorDialog(final boolean forIcon) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.item_spinner, COLORS) {
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                TextView view = (TextView) super.getView(position, null, parent);
                GradientDrawable swatch = new GradientDrawable();
                swatch.setColor(Color.parseColor(COLORS[position]));
                // A fixed 48 by 48 pixel square, since setCompoundDrawables needs bounds.
                swatch.setBounds(0, 0, 48, 48);
                view.setCompoundDrawables(swatch, null, null, null);
                view.setCompoundDrawablePadding(16);
                return view;
            }
        };
        new AlertDialog.Builder(this)
                .setTitle(forIcon ? R.string.meter_icon_color : R.string.meter_bg_color)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    // A pick only stores the hex string; the views are refreshed by the dismiss
                    // listener, which also runs on cancel.
                    public void onClick(DialogInterface dialog, int which) {
                        if (forIcon) {
                            meterIconColor = COLORS[which];
                        } else {
                            meterColor = COLORS[which];
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        refreshIconViews();
                    }
                })
                .show();
    }

    private String getVirtualJson() {
        // Non-virtual types store "", so members added and then left behind by a change of type
        // are dropped on save.
        return getMeterType().equals("3") ? new Gson().toJson(virtualList) : "";
    }

    private String currentState() {
        // Joins every editable value with "|"; the eight flags run together as digits such as
        // "10000100", and the members follow as JSON. Equal strings mean nothing changed, so each
        // new editable value has to be added here.
        return userIDEditText.getText() + "|" + nameEditText.getText() + "|" + numberEditText.getText()
                + "|" + unitEditText.getText() + "|" + meterImage + "|" + meterColor + "|" + meterIconColor
                + "|" + meterLocation + "|" + daySpinner.getSelectedItem() + "|" + monthSpinner.getSelectedItem()
                + "|" + getMeterType() + "|" + flagOf(twoValueCheck) + flagOf(twoMinusCheck) + flagOf(twoTogetherCheck)
                + flagOf(twoTogetherInVirtualCheck) + flagOf(twoPhotosCheck) + flagOf(conversionRateCheck)
                + flagOf(independentPriceCheck) + "|" + meterHidden + "|" + new Gson().toJson(virtualList);
    }

    // Ask for confirmation if the form has unsaved changes
    public void doActionBeforeClosing() {
        // Compares with the snapshot from the end of onCreate; ticking a box and unticking it
        // again restores the same string, so no question is asked.
        if (!currentState().equals(savedState)) {
            // Confirming finishes without setResult, so the caller receives RESULT_CANCELED.
            new AlertDialog.Builder(this)
                    .setMessage(R.string.back_text)
                    .setCancelable(true)
                    .setPositiveButton(android.R.string.yes,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    finish();
                                }
                            })
                    .setNegativeButton(android.R.string.no, null).show();
        } else {
            // For an unchanged form, RESULT_CANCELED is set explicitly, with the starting intent,
            // before closing.
            setResult(RESULT_CANCELED, getIntent());
            finish();
        }
    }

    /**
     * Checks run in this order: empty ID, empty name, used ID, name used in the location. The
     * first failure focuses its field and shows an error; then nothing is written.
     */
    private boolean checkEntries(String userId, String name, String id) {
        // Both counts are fetched first, while the database is open, even when an empty field then
        // fails before they are used.
        dbManager.open();
        int countId = dbManager.checkExistingMeter(userId, id);
        int countName = dbManager.checkExistingMeterName(name, id, meterLocation);
        dbManager.close();

        // matches("") is true only for the empty string, so a name of spaces passes; userId
        // arrives with leading zeros stripped, so "000" is "0", not empty.
        if (userId.matches("")) {
            userIDEditText.requestFocus();
            userIDEditText.setError(getResources().getText(R.string.empty_value_toast));
        } else if (name.matches("")) {
            nameEditText.requestFocus();
            nameEditText.setError(getResources().getText(R.string.empty_value_toast));
        } else if (countId == 1) {
            // A count of exactly 1 fails the ID check; the name check below works the same way.
            userIDEditText.requestFocus();
            userIDEditText.setError(getResources().getText(R.string.existing_meter_toast));
        } else if (countName == 1) {
            nameEditText.requestFocus();
            nameEditText.setError(getResources().getText(R.string.existing_meter_name_toast));
        } else {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Values from the form; leading zeros are removed from the ID.
        String userId = userIDEditText.getText().toString().replaceFirst("^0+(?!$)", "");
        String name = nameEditText.getText().toString();
        String type = getMeterType();
        // The shared twoTogether value is taken from whichever box the chosen type shows.
        String twoTogether = type.equals("3") ? flagOf(twoTogetherInVirtualCheck) : flagOf(twoTogetherCheck);

        switch (v.getId()) {

            case R.id.btn_add:
                // Add passes "-" as the id, where update passes the row's own id.
                if (checkEntries(userId, name, "-")) {
                    // The new order is one past the last position; a last position of 4 gives "5".
                    dbManager.open();
                    // New meterOrder = last position + 1
                    meterOrder = Integer.valueOf(dbManager.getLastMeterPosition() + 1).toString();
                    dbManager.insertMeter(userId, meterOrder, name, numberEditText.getText().toString(),
                            unitEditText.getText().toString(), meterImage, meterColor, flagOf(twoValueCheck),
                            daySpinner.getSelectedItem().toString(), monthSpinner.getSelectedItem().toString(),
                            meterLocation, type, flagOf(twoPhotosCheck), flagOf(conversionRateCheck),
                            flagOf(independentPriceCheck), meterIconColor, meterHidden, getVirtualJson(),
                            flagOf(twoMinusCheck), twoTogether);
                    dbManager.close();

                    // The result is set before returnHome because it must be set before finish to
                    // reach the caller.
                    setResult(MetersActivity.RESULT_CODE_ADD, getIntent()); // Meter was added
                    returnHome();
                }
                break;

            case R.id.btn_update:
                if (checkEntries(userId, name, idInfo)) {
                    dbManager.open();
                    // _id selects the row; meterOrder is the "order" extra, written back
                    // unchanged.
                    dbManager.updateMeter(_id, userId, meterOrder, name, numberEditText.getText().toString(),
                            unitEditText.getText().toString(), meterImage, meterColor, flagOf(twoValueCheck),
                            daySpinner.getSelectedItem().toString(), monthSpinner.getSelectedItem().toString(),
                            meterLocation, type, flagOf(twoPhotosCheck), flagOf(conversionRateCheck),
                            flagOf(independentPriceCheck), meterIconColor, meterHidden, getVirtualJson(),
                            flagOf(twoMinusCheck), twoTogether);

                    // The readings and prices follow a changed ID first, then take the name, the
                    // type and the location under the new ID.
                    dbManager.updateRecordUID(savedMeterUserId, userId);
                    dbManager.updatePriceUID(savedMeterUserId, userId);
                    dbManager.updateRecordMeterName(userId, name);
                    dbManager.updateRecordMeterType(userId, type);
                    // Only a changed location moves anything: this meter's readings, meter row and
                    // prices go from savedMeterLocation to the new location.
                    if (!meterLocation.equals(savedMeterLocation)) {
                        dbManager.updateInMeterRecordLocationUID(savedMeterLocation, meterLocation, userId);
                        dbManager.updateInMeterMeterLocationUID(savedMeterLocation, meterLocation, userId);
                        dbManager.updateInMeterPriceLocationUID(savedMeterLocation, meterLocation, userId);
                    }
                    dbManager.close();

                    setResult(MetersActivity.RESULT_CODE_UPDATE, getIntent()); // Meter updated
                    returnHome();
                }
                break;

            case R.id.btn_clean_meter:
                // The action runs only if the user confirms; answering no leaves the dialog open
                // with nothing changed.
                confirm(R.string.delete_records_from_meter, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int witch) {
                        dbManager.open();
                        // By the ID held at open time, so an unsaved ID edit does not matter.
                        dbManager.deleteReadoutOfMeter(savedMeterUserId);
                        dbManager.close();

                        setResult(MetersActivity.RESULT_CODE_CLEAN, getIntent()); // Readings of meter deleted
                        returnHome();
                    }
                });
                break;

            case R.id.btn_delete_with_records:
                confirm(R.string.delete_meter_with_records, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int witch) {
                        dbManager.open();
                        // Removes the row by _id, then the readings and prices by the ID from open
                        // time, so an unsaved ID edit has no effect here.
                        dbManager.deleteMeter(_id);
                        dbManager.deleteReadoutOfMeter(savedMeterUserId);
                        dbManager.deletePriceOfMeter(savedMeterUserId);
                        dbManager.close();

                        setResult(MetersActivity.RESULT_CODE_DELETE, getIntent()); // Meter deleted
                        returnHome();
                    }
                });
                break;

            case R.id.btn_delete:
                confirm(R.string.delete_meter, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int witch) {
                        dbManager.open();
                        // Only the meter row goes; its readings and prices stay, and the next-ID
                        // rule keeps a new meter from taking its ID.
                        dbManager.deleteMeter(_id);
                        dbManager.close();

                        setResult(MetersActivity.RESULT_CODE_DELETE, getIntent()); // Meter deleted
                        returnHome();
                    }
                });
                break;

            case R.id.category_image:
                showIconDialog();
                break;

            case R.id.meter_icon_color:
                showColorDialog(true);
                break;

            case R.id.meter_bg_color:
                showColorDialog(false);
                break;

            // Ticking a colour box opens the list; unticking it clears the colour.
            case R.id.meter_icon_label:
                if (iconColorCheck.isChecked()) {
                    showColorDialog(true);
                } else {
                    meterIconColor = "";
                    refreshIconViews();
                }
                break;

            case R.id.meter_bg_label:
                if (bgColorCheck.isChecked()) {
                    showColorDialog(false);
                } else {
                    meterColor = "";
                    refreshIconViews();
                }
                break;

            // A member: sign, the user ID of the picked meter, coefficient (empty means 1)
            case R.id.btn_add_meter:
                // With no item selected, as when no meter can be a member, nothing is added.
                if (metersSpinner.getSelectedItem() != null) {
                    dbManager.open();
                    // The picked label is a meter name; its user ID in the chosen location becomes
                    // the member's meter.
                    String memberId = dbManager.checkMeter(metersSpinner.getSelectedItem().toString(), meterLocation);
                    dbManager.close();
                    // A decimal comma is turned into a dot, so "1,5" is stored as "1.5".
                    String coefficient = coefficientEditText.getText().toString().replace(",", ".");
                    virtualList.add(new VirtualArray(plusRadio.isChecked() ? "+" : "-", memberId,
                            coefficient.isEmpty() ? "1" : coefficient));
                    drawVirtualItems();
                }
                break;

            case R.id.btn_clean_meters:
                virtualList.clear();
                drawVirtualItems();
                break;
        }
    }

    /**
     * Shows a yes/no question; only yes runs onYes, and no just closes the question.
     */
    private void confirm(int message, DialogInterface.OnClickListener onYes) {
        new AlertDialog.Builder(MeterPopup.this)
                .setMessage(message)
                .setPositiveButton(android.R.string.yes, onYes)
                .setNegativeButton(android.R.string.no, null)
                .show();
    }

    public void onIDClicked(View v) {
        // A plain info dialog about the ID; its one button only dismisses it.
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(getResources().getText(R.string.id_title));
        alertDialog.setMessage(getResources().getText(R.string.meter_id_text));
        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialog.show();
    }

    public void onHidingClicked(View v) {
        // Only the hide switch acts; meterHidden, not the switch, is what currentState and the
        // save calls read.
        if (v.getId() == R.id.switch_button_hide) {
            meterHidden = switchHide.isChecked() ? "1" : "0";
        }
    }

    // Close popup and refresh current list
    public void returnHome() {
        // Callers set their result first; the current list is refreshed before this activity
        // finishes.
        MainOverview.refreshCurrentList();
        finish();
    }

    @SuppressWarnings("unused")
    public void onBackFromPopup(View view) {
        // The same unsaved-change check as system back.
        doActionBeforeClosing();
    }
}

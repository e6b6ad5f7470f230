/*
 * Settings screen that reads its stored parameters through DBManager and shows them as checkboxes,
 * theme radio buttons, a day-of-month spinner and a time button. Every user change is written back
 * at once, either as "1"/"0" strings or as numbers in text form. The database is opened and closed
 * around each batch of reads or writes. The theme is chosen from PARAMETER_SHOW_DARK_THEME before
 * super.onCreate. Choosing a theme, or coming back from the language picker with RESULT_OK,
 * finishes with MainOverview.RESULT_CODE_SETTINGS. Back and the toolbar arrow both go through
 * doActionBeforeClosing.
 */
package vopo.easyhomeofftake;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.activity.SystemBarStyle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import vopo.easyhomeofftake.databases.DBManager;
import vopo.easyhomeofftake.popups.SetLanguage;
import vopo.easyhomeofftake.utils.LocaleHelper;
import vopo.easyhomeofftake.utils.ToastCustom;

/**
 * Acts as the time picker's OnTimeSetListener and the day spinner's OnItemSelectedListener, and
 * both callbacks persist their value at once.
 */
public class SettingsActivity extends AppCompatActivity implements TimePickerDialog.OnTimeSetListener, AdapterView.OnItemSelectedListener{

    /**
     * Each checkbox mirrors one "1"/"0" parameter. The two notification boxes are kept mutually
     * exclusive by onSettingsClicked, so at most one of them is checked after a click.
     */
    CheckBox filterCheckbox, noteCheckbox, averageCheckbox, graphLineCheckbox, graphZeroCheckbox, monthNotification,
            customNotification, userIdCheckbox;
    LinearLayout notificationLayout;
    TextView notificationLabel;
    Button timeButton, changeLanguageButton;
    RadioButton styleLightRadioButton, styleDarkRadioButton, styleAutomaticRadioButton;
    /**
     * Pads to two digits so the time reads as HH:MM, e.g. hour 9 and minute 5 become "09:05".
     */
    NumberFormat twoDigits = new DecimalFormat("00");
    private Spinner notificationDaySpinner;
    /**
     * Current notification time, which seeds the picker and is written whenever a notification
     * mode is switched on. It defaults to 19:30 when the stored value is missing or empty.
     */
    private int hour;
    private int minute;
    /**
     * Day of month from 1 to 31; the spinner position is always this value minus one.
     */
    int notificationDay;
    /**
     * Drawable resource id resolved from the theme attribute DrawableSelectorItemList, applied as
     * the background of each drop-down row.
     */
    int selectorItemList;
    /**
     * Raw theme parameter: "0" is light, "1" is dark, "2" follows the system night mode.
     */
    String checkStyle;
    int colorText;

    /**
     * Shared by every handler; each use opens it, reads or writes, and closes it again.
     */
    DBManager dbManager;

    /**
     * Request code for the SetLanguage screen, matched in onActivityResult.
     */
    public static final int REQUEST_CODE_LANGUAGE = 50;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The activity is attached to the context returned by LocaleHelper.onAttach instead of the
        // raw base context, so its resources are resolved through that wrapped context.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        /* get the chosen theme from the database */
        dbManager = new DBManager(this);
        // The theme is read here, before super.onCreate and setContentView, because setTheme must
        // run before views are inflated for the chosen style to apply.
        dbManager.open();
        checkStyle = dbManager.getParameter("PARAMETER_SHOW_DARK_THEME");
        dbManager.close();

        /* check whether dark mode is activated */
        boolean darkTheme = false;
        // In automatic mode only the night bits of uiMode decide; e.g. UI_MODE_NIGHT_YES gives
        // dark, while NIGHT_NO or an undefined value gives light.
        if(checkStyle.equals("2")){ // automatic
            if((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES){
                // dark theme was chosen
                darkTheme = true;
            }
        }
        else if(checkStyle.equals("1")){ // dark style
            darkTheme = true;
        }

        /* change the theme according to the saved settings */
        if(darkTheme){
            this.setTheme(R.style.DarkActivity);
        } else {
            this.setTheme(R.style.LightActivity);
        }

        // The status bar always uses the dark style, which gives light icons over a transparent
        // background. The navigation bar style follows the resolved theme.
        EdgeToEdge.enable(SettingsActivity.this, SystemBarStyle.dark( Color.TRANSPARENT), darkTheme ? SystemBarStyle.dark(Color.TRANSPARENT) : SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT));

        super.onCreate(savedInstanceState);

        // Sends the system back gesture through the same closing path as the toolbar arrow.
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);

        setContentView(R.layout.activity_settings);

        // Handle system bars
        final View contentView, statusBarScrim;

        statusBarScrim = findViewById(R.id.status_bar_scrim);
        contentView = findViewById(R.id.content_layout);
        // Add listeners to adjust the content based on system bar insets
        final float toolbarElevation = getResources().getDimension(R.dimen.toolbar_elevation);
        ViewCompat.setOnApplyWindowInsetsListener(contentView, (view, insets) -> {
            // Size the status bar scrim to the top inset and pad the content by the
            // left, right and bottom insets.
            Insets systemBarInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            ViewGroup.LayoutParams layoutParams = statusBarScrim.getLayoutParams();
            layoutParams.height = systemBarInsets.top;
            statusBarScrim.setLayoutParams(layoutParams);
            // Gives the scrim the toolbar's elevation so the two are drawn at the same level.
            statusBarScrim.setElevation(toolbarElevation);
            view.setPadding(systemBarInsets.left, 0, systemBarInsets.right, systemBarInsets.bottom);


            // Consuming the insets stops them from reaching child views, so the content is padded
            // only once.
            return WindowInsetsCompat.CONSUMED;
        });

        // All remaining settings are read in one open/close batch before any view is filled in.
        dbManager.open();
        String showFilter = dbManager.getParameter("PARAMETER_SHOW_YEAR_VIEW");
        String showAverage = dbManager.getParameter("PARAMETER_SHOW_BASIC_AVERAGE");
        String showNote = dbManager.getParameter("PARAMETER_SHOW_NOTE");
        String showGraphLine = dbManager.getParameter("PARAMETER_SHOW_LINE_CHART");
        String showGraphZero = dbManager.getParameter("PARAMETER_SHOW_LINE_CHART_FROM_ZERO");
        String showMonthNotification = dbManager.getParameter("PARAMETER_NOTIFICATION_END_MONTH");
        String showCustomNotification = dbManager.getParameter("PARAMETER_NOTIFICATION_END_CUSTOM");
        String notificationDayS = dbManager.getParameter("PARAMETER_NOTIFICATION_DAY");
        String hourS = dbManager.getParameter("PARAMETER_NOTIFICATION_HOUR");
        String minuteS = dbManager.getParameter("PARAMETER_NOTIFICATION_MINUTE");
        String userId = dbManager.getParameter("PARAMETER_SHOW_USER_ID");
        String locale = dbManager.getParameter("PARAMETER_SET_LOCALE");
        dbManager.close();

        /* retrieve the xml color attributes based on the chosen theme */
        TypedValue drawableItemListOutValue = new TypedValue();
        TypedValue colorTextOutValue = new TypedValue();
        Resources.Theme theme = this.getTheme();
        // With resolveRefs set to true, resourceId holds the referenced drawable and data holds
        // the resolved colour int.
        theme.resolveAttribute(R.attr.DrawableSelectorItemList, drawableItemListOutValue, true);
        theme.resolveAttribute(R.attr.ColorText, colorTextOutValue, true);
        selectorItemList = drawableItemListOutValue.resourceId;
        colorText = colorTextOutValue.data;

        Toolbar toolbar = findViewById(R.id.tool_bar_without_logo);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just been called, so the action bar here is the toolbar itself.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar arrow closes the screen the same way as system back.
                doActionBeforeClosing();
            }
        });

        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(R.string.menu_settings);

        filterCheckbox = (CheckBox) findViewById(R.id.filter_checkbox);
        averageCheckbox = (CheckBox) findViewById(R.id.average_checkbox);
        noteCheckbox = (CheckBox) findViewById(R.id.note_checkbox);
        graphLineCheckbox = (CheckBox) findViewById(R.id.graph_line_checkbox);
        graphZeroCheckbox = (CheckBox) findViewById(R.id.graph_zero_checkbox);
        userIdCheckbox = (CheckBox) findViewById(R.id.show_user_id_checkbox);
        notificationLayout = (LinearLayout) findViewById(R.id.notification_layout);
        monthNotification = (CheckBox) findViewById(R.id.notification_month);
        customNotification = (CheckBox) findViewById(R.id.notification_custom);
        notificationLabel = (TextView) findViewById(R.id.notification_label);
        notificationDaySpinner = (Spinner) findViewById(R.id.spinner_day);
        timeButton = (Button) findViewById(R.id.time_button);
        styleLightRadioButton = (RadioButton) findViewById(R.id.style_light);
        styleDarkRadioButton = (RadioButton) findViewById(R.id.style_dark);
        styleAutomaticRadioButton = (RadioButton) findViewById(R.id.style_automatic);
        changeLanguageButton = (Button) findViewById(R.id.btn_set_language);

        // Each box is checked only when its stored value equals "1"; any other string leaves it
        // unchecked.
        if(showFilter.equals("1")) {
            filterCheckbox.setChecked(true);
        }
        else {
            filterCheckbox.setChecked(false);
        }

        if(showAverage.equals("1")) {
            averageCheckbox.setChecked(true);
        }
        else {
            averageCheckbox.setChecked(false);
        }

        if(showNote.equals("1")){
            noteCheckbox.setChecked(true);
        }
        else {
            noteCheckbox.setChecked(false);
        }

        if(showGraphLine.equals("1")){
            graphLineCheckbox.setChecked(true);
        }
        else {
            graphLineCheckbox.setChecked(false);
        }

        if(showGraphZero.equals("1")){
            graphZeroCheckbox.setChecked(true);
        }
        else {
            graphZeroCheckbox.setChecked(false);
        }

        if(userId.equals("1")){
            userIdCheckbox.setChecked(true);
        }
        else {
            userIdCheckbox.setChecked(false);
        }

        if(showMonthNotification.equals("1")){
            monthNotification.setChecked(true);
        }
        else {
            monthNotification.setChecked(false);
        }

        if(showCustomNotification.equals("1")){
            customNotification.setChecked(true);
        }
        else {
            customNotification.setChecked(false);
        }

        // Missing or empty values fall back to day 1 and 19:30; stored values are parsed as
        // decimal integers.
        if(notificationDayS != null && !notificationDayS.isEmpty()){
            notificationDay = Integer.parseInt(notificationDayS);
        }
        else{
            notificationDay = 1;
        }

        if(hourS != null && !hourS.isEmpty()){
            hour = Integer.parseInt(hourS);
        }
        else{
            hour = 19;
        }

        if(minuteS != null && !minuteS.isEmpty()){
            minute = Integer.parseInt(minuteS);
        }
        else{
            minute = 30;
        }

        // Only "0" and "1" map to light and dark; any other value, such as "2", selects the
        // automatic button.
        if(checkStyle.equals("0")){
            styleLightRadioButton.setChecked(true);
        }
        else if(checkStyle.equals("1")){
            styleDarkRadioButton.setChecked(true);
        }
        else{
            styleAutomaticRadioButton.setChecked(true);
        }

        // The option to draw from zero is shown only while the line chart option is on.
        if(graphLineCheckbox.isChecked()){
            graphZeroCheckbox.setVisibility(View.VISIBLE);
        }
        else{
            graphZeroCheckbox.setVisibility(View.GONE);
        }

        // With neither mode on, the whole block is hidden. In custom mode the day spinner replaces
        // the label. In monthly mode the label is shown instead of the spinner.
        if(monthNotification.isChecked() || customNotification.isChecked()){
            notificationLayout.setVisibility(View.VISIBLE);
            if(customNotification.isChecked()) { // custom notification selected, day can be set
                notificationDaySpinner.setVisibility(View.VISIBLE);
                notificationLabel.setVisibility(View.GONE);
            }
            else{ // monthly notification selected
                notificationDaySpinner.setVisibility(View.GONE);
                notificationLabel.setVisibility(View.VISIBLE);
            }
        }
        else{
            notificationLayout.setVisibility(View.GONE);
            notificationDaySpinner.setVisibility(View.GONE);
            notificationLabel.setVisibility(View.VISIBLE);
        }

        // The listener is attached before loadDaySpinnerData sets the adapter and selection, so it
        // is in place when the stored day is selected.
        notificationDaySpinner.setOnItemSelectedListener(this);
        loadDaySpinnerData();

        // E.g. hour 7 and minute 5 give the label "07:05".
        String sHour = twoDigits.format(hour);
        String sMinute = twoDigits.format(minute);
        String time = sHour + ":" + sMinute;
        timeButton.setText(time);
        setTimeButtonListener();

        // For "system", the device-wide locale is read from Resources.getSystem() rather than from
        // the app's own configuration, and shown as language_country, e.g. "en_US". API 24+ takes
        // the first entry of getLocales(); older versions use the single locale field.
        if(locale.equals("system")){
            String lang;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                lang = android.content.res.Resources.getSystem().getConfiguration().getLocales().get(0).getLanguage() + "_" + android.content.res.Resources.getSystem().getConfiguration().getLocales().get(0).getCountry();
            }
            else {
                lang = Resources.getSystem().getConfiguration().locale.getLanguage() + "_" + Resources.getSystem().getConfiguration().locale.getCountry();
            }
            changeLanguageButton.setText(getString(R.string.set_language_button) + " (" + lang + ")");
        }
        else {
            changeLanguageButton.setText(getString(R.string.set_language_button) + " (" + locale + ")");
        }
    }

    /**
     * Fills the spinner with 31 two-digit labels and selects the stored day, e.g. day 15 selects
     * position 14, which is "15".
     */
    private void loadDaySpinnerData()
    {
        String[] days = { "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31"};

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.item_spinner, days) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                // convertView is passed as null, so each drop-down row is inflated fresh and its
                // background is always set anew.
                View mView = super.getDropDownView(position, null, parent);
                if(position == -1){
                    mView.setBackgroundColor(getResources().getColor(R.color.ColorBackgroundSpinner));
                }
                else{
                    // Applies the theme's selector drawable so rows match the light or dark style.
                    mView.setBackgroundResource(selectorItemList);
                }
                return mView;
            }
        };
        dataAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
        notificationDaySpinner.setAdapter(dataAdapter);

        // Converts the 1-based day to a 0-based index, e.g. 31 becomes 30, the last of the 31
        // labels.
        int position = notificationDay - 1;

        notificationDaySpinner.setSelection(position);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only the day spinner is handled; selections from any other AdapterView are ignored.
        switch(parent.getId()){
            case R.id.spinner_day:
                String selection = parent.getItemAtPosition(position).toString();
                // Integer.parseInt accepts the leading zero, so "07" is stored as "7".
                notificationDay = Integer.parseInt(selection);
                dbManager.open();
                dbManager.updateParameter("PARAMETER_NOTIFICATION_DAY", String.valueOf(notificationDay));
                dbManager.close();
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Code 300 matches the notification permission requests in onSettingsClicked. An empty
            // result or a denial turns off both notification modes in the database, clears both
            // checkboxes and hides the notification block.
            case 300: { // notification permissions
                // A granted result needs no action. Android delivers an empty grantResults array
                // when the request is cancelled, so that case is handled like a denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    ToastCustom.getCustomToast(SettingsActivity.this, R.string.failed_notification_permissions);
                    dbManager.open();
                    dbManager.updateParameter("PARAMETER_NOTIFICATION_END_CUSTOM", "0");
                    dbManager.updateParameter("PARAMETER_NOTIFICATION_END_MONTH", "0");
                    dbManager.close();
                    monthNotification.setChecked(false);
                    customNotification.setChecked(false);
                    notificationLayout.setVisibility(View.GONE);
                    notificationDaySpinner.setVisibility(View.GONE);
                    notificationLabel.setVisibility(View.VISIBLE);
                }
            }
            break;
        }
    }

    /**
     * Opens the picker in 24-hour mode, starting from the current hour and minute. This activity
     * receives the result in onTimeSet.
     */
    public void setTimeButtonListener(){
        timeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimePickerDialog tpd = TimePickerDialog.newInstance(
                        SettingsActivity.this,
                        hour,
                        minute,
                        true
                );
                tpd.show(getSupportFragmentManager(), "Timepickerdialog");
                tpd.setAccentColor(getResources().getColor(R.color.mdtp_accent_color));
                // The picker's dark flag follows the same mapping as the activity theme: "2" uses
                // the night bits, with undefined treated as light; "0" is light; any other value
                // is dark.
                if(checkStyle.equals("2")) {
                    int nightModeFlags =
                            getResources().getConfiguration().uiMode &
                                    Configuration.UI_MODE_NIGHT_MASK;
                    switch (nightModeFlags) {
                        case Configuration.UI_MODE_NIGHT_YES:
                            tpd.setThemeDark(true);
                            break;
                        case Configuration.UI_MODE_NIGHT_NO:
                            tpd.setThemeDark(false);
                            break;
                        default:
                            tpd.setThemeDark(false);
                    }
                }
                else{
                    if(checkStyle.equals("0")) {
                        tpd.setThemeDark(false);
                    }
                    else{
                        tpd.setThemeDark(true);
                    }
                }
                // Turns off the picker's haptic feedback.
                tpd.vibrate(false);

            }
        });
    }

    /**
     * Click handler for the settings checkboxes. When it runs, isChecked already reports the state
     * after the click, so each branch stores exactly what the user now sees.
     */
    public void onSettingsClicked(View view) {

        switch(view.getId()) {
            // Plain toggles store "1" when checked and "0" otherwise, with nothing else changed.
            case R.id.filter_checkbox:
                boolean checkedFilter = filterCheckbox.isChecked();
                if(checkedFilter) {
                    dbManager.open();
                    dbManager.updateParameter("PARAMETER_SHOW_YEAR_VIEW", "1");
                    dbManager.close();
                }
                else {
                    dbManager.open();
                    dbManager.updateParameter("PARAMETER_SHOW_YEAR_VIEW", "0");
                    dbManager.close();
                }
                break;
            case R.id.average_checkbox:
                boolean checkedAverage = averageCheckbox.isChecked();
                if(checkedAverage) {
                    dbManager.open();
                    dbManager.updateParameter("PARAMETER_SHOW_BASIC_AVERAGE", "1");
                    dbManager.close();
                }
                else {
                    dbManager.open();
                    dbManager.updateParameter("PARAMETER_SHOW_BASIC_AVERAGE", "0");
                    dbManager.close();
                }
                break;
            case R.id.note_checkbox:
                boolean checkedNote = noteCheckbox.isChecked();
                if(checkedNote) {
                    dbManager.open();
                    dbManager.updateParameter("PARAMETER_SHOW_NOTE", "1");
                    dbManager.close();
                }
                else {
                    dbManager.open();
                    dbManager.updateParameter("PARAMETER_SHOW_NOTE", "0");
                    dbManager.close();
                }
                break;
            case R.id.graph_line_checkbox:
                boolean checkedGraphLine = graphLineCheckbox.isChecked();
                if(checkedGraphLine) {
                    dbManager.open();
                    dbManager.updateParameter("PARAMETER_SHOW_LINE_CHART", "1");
                    dbManager.close();
                    // Showing or hiding the from-zero box leaves its own stored value untouched.
                    graphZeroCheckbox.setVisibility(View.VISIBLE);
                }
                else {
                    dbManager.open();
                    dbManager.updateParameter("PARAMETER_SHOW_LINE_CHART", "0");
                    dbManager.close();
                    graphZeroCheckbox.setVisibility(View.GONE);
                }
                break;
            case R.id.graph_zero_checkbox:
                boolean checkedGraphZero = graphZeroCheckbox.isChecked();
                if(checkedGraphZero) {
                    dbManager.open();
                    dbManager.updateParameter("PARAMETER_SHOW_LINE_CHART_FROM_ZERO", "1");
                    dbManager.close();
                }
                else {
                    dbManager.open();
                    dbManager.updateParameter("PARAMETER_SHOW_LINE_CHART_FROM_ZERO", "0");
                    dbManager.close();
                }
                break;
            case R.id.show_user_id_checkbox:
                boolean checkedUserId = userIdCheckbox.isChecked();
                if(checkedUserId) {
                    dbManager.open();
                    dbManager.updateParameter("PARAMETER_SHOW_USER_ID", "1");
                    dbManager.close();
                }
                else {
                    dbManager.open();
                    dbManager.updateParameter("PARAMETER_SHOW_USER_ID", "0");
                    dbManager.close();
                }
                break;
            case R.id.notification_month:
                boolean checkedMonth = monthNotification.isChecked();
                // The first branch runs when month was just checked, or when month was unchecked
                // while custom stays on. In both cases the current time is saved and the block
                // stays visible.
                if(checkedMonth || customNotification.isChecked()) {
                    dbManager.open();
                    if(checkedMonth) {
                        // Turning monthly on forces custom off in both the database and the UI.
                        dbManager.updateParameter("PARAMETER_NOTIFICATION_END_MONTH", "1");
                        dbManager.updateParameter("PARAMETER_NOTIFICATION_END_CUSTOM", "0");
                        monthNotification.setChecked(true);
                        customNotification.setChecked(false);
                        notificationDaySpinner.setVisibility(View.GONE);
                        notificationLabel.setVisibility(View.VISIBLE);
                    }
                    // Hour and minute are stored even if the picker was never used, so the
                    // defaults such as 19:30 are persisted.
                    dbManager.updateParameter("PARAMETER_NOTIFICATION_HOUR", String.valueOf(hour));
                    dbManager.updateParameter("PARAMETER_NOTIFICATION_MINUTE", String.valueOf(minute));
                    notificationLayout.setVisibility(View.VISIBLE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // android 13, T
                        // On Android 13+ the notification permission is requested with code 300.
                        // The answer arrives later in onRequestPermissionsResult, which can undo
                        // both modes.
                        if (ContextCompat.checkSelfPermission(SettingsActivity.this, android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(SettingsActivity.this, new String[]{android.Manifest.permission.POST_NOTIFICATIONS}, 300);
                        }
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { // 12, S
                        AlarmManager alarmManager = ContextCompat.getSystemService(SettingsActivity.this, AlarmManager.class);
                        // On Android 12+, if exact alarms cannot be scheduled, the system screen
                        // for granting that access is opened.
                        if (alarmManager != null && !alarmManager.canScheduleExactAlarms()) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
                            startActivity(intent);
                        }
                    }
                    // The database closes only after the permission request and settings launch
                    // have been started; both of those return immediately.
                    dbManager.close();
                }
                else {
                    // Both modes are now off: the month flag is cleared and the block is hidden.
                    dbManager.open();
                    dbManager.updateParameter("PARAMETER_NOTIFICATION_END_MONTH", "0");
                    dbManager.close();
                    notificationLayout.setVisibility(View.GONE);
                }
                break;
            // Mirrors the monthly branch, but enabling custom also stores the current spinner day
            // and shows the spinner instead of the label.
            case R.id.notification_custom:
                boolean checkedCustom = customNotification.isChecked();
                if(checkedCustom || monthNotification.isChecked()) {
                    dbManager.open();
                    if(checkedCustom) {
                        dbManager.updateParameter("PARAMETER_NOTIFICATION_END_MONTH", "0");
                        dbManager.updateParameter("PARAMETER_NOTIFICATION_END_CUSTOM", "1");
                        // Saves the day already shown in the spinner, even if the user never
                        // changed it.
                        dbManager.updateParameter("PARAMETER_NOTIFICATION_DAY", String.valueOf(notificationDay));
                        monthNotification.setChecked(false);
                        customNotification.setChecked(true);
                        notificationDaySpinner.setVisibility(View.VISIBLE);
                        notificationLabel.setVisibility(View.GONE);
                    }
                    dbManager.updateParameter("PARAMETER_NOTIFICATION_HOUR", String.valueOf(hour));
                    dbManager.updateParameter("PARAMETER_NOTIFICATION_MINUTE", String.valueOf(minute));
                    notificationLayout.setVisibility(View.VISIBLE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // android 13, T
                        if (ContextCompat.checkSelfPermission(SettingsActivity.this, android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(SettingsActivity.this, new String[] {android.Manifest.permission.POST_NOTIFICATIONS}, 300);
                        }
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { // 12, S
                        AlarmManager alarmManager = ContextCompat.getSystemService(SettingsActivity.this, AlarmManager.class);
                        if (alarmManager != null && !alarmManager.canScheduleExactAlarms()) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
                            startActivity(intent);
                        }
                    }
                    dbManager.close();
                }
                else {
                    // Clearing custom with month also off hides the block and restores the label
                    // for the next time a mode is switched on.
                    dbManager.open();
                    dbManager.updateParameter("PARAMETER_NOTIFICATION_END_CUSTOM", "0");
                    dbManager.close();
                    notificationLayout.setVisibility(View.GONE);
                    notificationDaySpinner.setVisibility(View.GONE);
                    notificationLabel.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Opens SetLanguage for a result, which is handled by onActivityResult.
     */
    public void onSetLanguage(View view){

        Intent languageIntent = new Intent(SettingsActivity.this, SetLanguage.class);
        startActivityForResult(languageIntent, REQUEST_CODE_LANGUAGE);

    }

    /**
     * Opens the locations screen; no result is expected.
     */
    public void onOpenLocations(View view){
        Intent locationIntent = new Intent(SettingsActivity.this, LocationActivity.class);
        startActivity(locationIntent);
    }

    /**
     * Radio click handler that acts only when the clicked button is now checked. It stores "0",
     * "1" or "2" and finishes with MainOverview.RESULT_CODE_SETTINGS. The screen is not recreated
     * here, so the new theme takes effect where the parameter is read again.
     */
    public void onStyleChosen(View view) {
        boolean checked = ((RadioButton) view).isChecked();

        switch(view.getId()) {
            case R.id.style_light:
                if (checked) {
                    styleLightRadioButton.setChecked(true);
                    dbManager.open();
                    dbManager.updateParameter("PARAMETER_SHOW_DARK_THEME", "0");
                    dbManager.close();
                    setResult(MainOverview.RESULT_CODE_SETTINGS);
                    finish();
                }
                break;
            case R.id.style_dark:
                if (checked) {
                    styleDarkRadioButton.setChecked(true);
                    dbManager.open();
                    dbManager.updateParameter("PARAMETER_SHOW_DARK_THEME", "1");
                    dbManager.close();
                    setResult(MainOverview.RESULT_CODE_SETTINGS);
                    finish();
                }
                break;
            case R.id.style_automatic:
                if (checked){
                    styleAutomaticRadioButton.setChecked(true);
                    dbManager.open();
                    dbManager.updateParameter("PARAMETER_SHOW_DARK_THEME", "2");
                    dbManager.close();
                    setResult(MainOverview.RESULT_CODE_SETTINGS);
                    finish();
                }
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only a RESULT_OK from the language request closes this screen. Any other result leaves
        // it open, with the language button label as it was set in onCreate.
        super.onActivityResult(requestCode, resultCode,data);

        if(requestCode == REQUEST_CODE_LANGUAGE && resultCode == Activity.RESULT_OK){
            setResult(MainOverview.RESULT_CODE_SETTINGS);
            finish();
        }
    }

    /**
     * The seconds argument is ignored. Hour and minute are saved at once, whether or not a
     * notification mode is enabled, e.g. 6 and 0 show "06:00" and store "6" and "0".
     */
    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minuteOfHour, int second) {
        hour = hourOfDay;
        minute = minuteOfHour;
        String h = twoDigits.format(hour);
        String m = twoDigits.format(minute);
        String time = h + ":" + m;
        timeButton.setText(time);
        dbManager.open();
        dbManager.updateParameter("PARAMETER_NOTIFICATION_HOUR", String.valueOf(hour));
        dbManager.updateParameter("PARAMETER_NOTIFICATION_MINUTE", String.valueOf(minute));
        dbManager.close();
    }

    /**
     * Created enabled, so it takes every back press while this activity is active.
     */
    private final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            doActionBeforeClosing();
        }
    };

    /**
     * finish() does not end the method, so refreshCurrentList still runs. No result is set on this
     * path.
     */
    public void doActionBeforeClosing(){
        finish();
        MainOverview.refreshCurrentList();
    }

    /**
     * onStop also runs when this screen is covered by SetLanguage, LocationActivity or the
     * exact-alarm settings screen. So setNotification and refreshCurrentList run on those
     * transitions too, not only when closing.
     */
    @Override
    protected void onStop() {
        super.onStop();
        MainOverview.setNotification(this);
        MainOverview.refreshCurrentList();
    }
}

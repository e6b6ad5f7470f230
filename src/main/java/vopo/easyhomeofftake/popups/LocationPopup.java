/*
 * Provides a dialog-styled form to add or edit a location (user ID, name, note, currency and
 * hidden flag) through DBManager. onCreate sets the theme and reads the "dialogType" extra. For
 * "Add" it proposes the next free user ID; otherwise it fills the form from intent extras and
 * keeps snapshots of the starting values. Button clicks validate the form, write to the database,
 * set a LocationActivity result code and call returnHome, which refreshes MainOverview's list and
 * finishes. Back presses go through doActionBeforeClosing, which compares the form with the
 * snapshots and asks before discarding changes.
 */
package vopo.easyhomeofftake.popups;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import vopo.easyhomeofftake.LocationActivity;
import vopo.easyhomeofftake.MainOverview;
import vopo.easyhomeofftake.R;
import vopo.easyhomeofftake.databases.DBManager;
import vopo.easyhomeofftake.utils.LocaleHelper;

public class LocationPopup extends AppCompatActivity implements View.OnClickListener {
    // ===== Selector drawable info =====
    int selectorItemList;

    /**
     * The location* fields hold the working values, and the saved* fields are snapshots taken in
     * onCreate that doActionBeforeClosing compares against. In Add mode savedLocationName,
     * savedLocationNote and savedLocationCurrency stay null. locationHidden holds "1" or "0" and
     * is changed only by onHidingClicked once the form is shown.
     */
    String dialogType, locationUserId, savedLocationUserId, locationCurrency, savedLocationCurrency, locationOrder, savedLocationName, locationName, savedLocationNote, locationNote, locationActive, locationHidden, savedLocationHidden;
    /**
     * These are filled from the form only when Add or Update is clicked, after leading zeros have
     * been removed from the user ID.
     */
    String userId, name, note, currency;
    /**
     * The row id from the "id" extra, kept as text. It is set only in Edit mode, and Update passes
     * it to the duplicate checks where Add passes "-".
     */
    private String idInfo;
    /**
     * The same row id parsed to a long in onCreate. updateLocation and both delete paths use it to
     * address the row.
     */
    private long _id;
    /**
     * One instance is shared by onCreate and every click handler. Each handler opens it before use
     * and closes it on every branch it takes.
     */
    private DBManager dbManager;

 	// ===== Form components =====
    private EditText userIDEditText;
    private EditText nameEditText;
    private EditText noteEditText;
	private EditText currencyEditText;
    /**
     * The switch state is copied into locationHidden by onHidingClicked. Saving and the change
     * check read that string, not the switch.
     */
    private SwitchCompat switchHide;

    // ===== Setup onBackPressedCallback =====
    private final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            // The back key always goes through the unsaved-changes check instead of closing
            // directly.
            doActionBeforeClosing();
        }
    };

    //-------------------------<%> locale <%>-------------------------

    @Override
    protected void attachBaseContext (Context base) {
        // The base context is replaced by the one LocaleHelper.onAttach returns, before the
        // activity is created.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    //------------------<%>------------------<%>------------------<%>

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Create an instance of the database access:
        dbManager = new DBManager(LocationPopup.this);

        // Open the database:
        dbManager.open();

        // Select the Dropdown
        String darkTheme = dbManager.getParameter("PARAMETER_SHOW_DARK_THEME");
		// Both parameters are read while the database is open, because it stays open until the end
		// of onCreate. "1" shows the user ID row, and any other value hides it. The database is
		// set up before super.onCreate because the theme parameter must be known first.
		String showUserIdRes = dbManager.getParameter("PARAMETER_SHOW_USER_ID");

        // Set the activity theme, depending on the theme selection in the tools menu
        if (darkTheme.equals("2")) {

            // With mode "2" the device night mode decides: only UI_MODE_NIGHT_YES gives the dark
            // style, and "no" or undefined give light. Any value other than "0" or "2" gives dark.
            int nightModeFlags =
                    getResources().getConfiguration().uiMode &
                            Configuration.UI_MODE_NIGHT_MASK;

            switch (nightModeFlags) {
                case Configuration.UI_MODE_NIGHT_YES:
                    setTheme(R.style.DarkCustomDialog);
                    break;

                case Configuration.UI_MODE_NIGHT_NO:
                    setTheme(R.style.LightCustomDialog);
                    break;

                default:
                    setTheme(R.style.LightCustomDialog);
                    break;
            }

        } else if (darkTheme.equals("0")) {

            // Set the activity theme
            setTheme(R.style.LightCustomDialog);

        } else {

            // Set the activity theme
            setTheme(R.style.DarkCustomDialog);
        }

        // setTheme has already run before super.onCreate and setContentView, so both the window
        // and the inflated views are built with the chosen style.
        super.onCreate(savedInstanceState);

        // Activate the OnBackPressed callback
        this.getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);

        // Remove the title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The title bar request above comes before this call; window features must be requested
        // before content is set.
        setContentView(R.layout.popup_location);

		// Resize the layout when the soft keyboard is shown
	    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Get selector info
        TypedValue outValue = new TypedValue();
        // Looks up DrawableSelectorItemList in the current theme with reference resolution on, so
        // outValue.resourceId is the drawable id of the active light or dark style. It must run
        // after setTheme to get the right one.
        getTheme().resolveAttribute(R.attr.DrawableSelectorItemList, outValue, true);
        selectorItemList = outValue.resourceId;

        // Disable the OutSide Touch (= touch anywhere outside of the popup to dismiss)
        this.setFinishOnTouchOutside(false);

        // Set all objects
        TextView textViewTitle = (TextView) findViewById(R.id.location_title);
        LinearLayout idLayout = (LinearLayout) findViewById(R.id.id_location_layout);
        ImageView imv_info = (ImageView) findViewById(R.id.info_id);
        userIDEditText = (EditText) findViewById(R.id.location_user_id);
		currencyEditText = (EditText) findViewById(R.id.currency_edittext);
        nameEditText = (EditText) findViewById(R.id.subject_edittext);
        noteEditText = (EditText) findViewById(R.id.note_edittext);
        switchHide = (SwitchCompat) findViewById(R.id.switch_button_hide);

        LinearLayout butonsLayout = (LinearLayout) findViewById(R.id.buttons);
        Button button_clean = (Button) findViewById(R.id.btn_clean_location);
        Button buttonDeleteWithRecords = (Button) findViewById(R.id.btn_delete_with_records);
        Button buttonDelete = (Button) findViewById(R.id.btn_delete);
        Button buttonUpdate = (Button) findViewById(R.id.btn_update);
        Button buttonAdd = (Button) findViewById(R.id.btn_add);

        // Set icon filter color
        if (darkTheme.equals("2")) {

            // The info icon is tinted with ColorDrawerPressed only when the dark style is in
            // effect, following the same three-way choice as the theme. A null filter leaves the
            // icon's own colours.
            int nightModeFlags =
                    getResources().getConfiguration().uiMode &
                            Configuration.UI_MODE_NIGHT_MASK;

            switch (nightModeFlags) {
                case Configuration.UI_MODE_NIGHT_YES:
                    imv_info.setColorFilter(getResources().getColor(R.color.ColorDrawerPressed), PorterDuff.Mode.SRC_ATOP);
                    break;

                case Configuration.UI_MODE_NIGHT_NO:
                    imv_info.setColorFilter(null);
                    break;

                default:
                    imv_info.setColorFilter(null);
                    break;
            }

        } else if (darkTheme.equals("0")) {

            // Set icon filter color
            imv_info.setColorFilter(null);

        } else {

            // Set icon filter color
            imv_info.setColorFilter(getResources().getColor(R.color.ColorDrawerPressed), PorterDuff.Mode.SRC_ATOP);
        }

        // Show the ID row only if "show uid" is enabled
	    if (showUserIdRes.equals("1")) {
	        // Hiding the row with GONE removes it from the layout. The user ID is still set and
	        // saved either way.
	        idLayout.setVisibility(View.VISIBLE);
        } else {
		    idLayout.setVisibility(View.GONE);
	    }

        // Turning off horizontal scrolling lets long names and notes wrap onto up to five lines
        // instead of scrolling on one.
        nameEditText.setHorizontallyScrolling(false);
        nameEditText.setMaxLines(5);
        noteEditText.setHorizontallyScrolling(false);
        noteEditText.setMaxLines(5);

        // Set the focus on the name input field
        // so that it can be edited immediately
        nameEditText.requestFocus();

        // Get intent extras
        final Intent extras = getIntent();

        // Get dialog type
        dialogType = extras.getStringExtra("dialogType");

        // If "Add Locations" accessed
        if (dialogType.equals("Add")) {

            // Replace the title name
            textViewTitle.setText(R.string.add_location);

            // Not hidden by default
            locationHidden = "0";

            // Show/hide the necessary buttons
            buttonAdd.setVisibility(View.VISIBLE);
            // In Add mode only the Add button is shown, and the container of edit buttons and each
            // edit button are hidden. Only Add gets this click listener.
            butonsLayout.setVisibility(View.GONE);
            button_clean.setVisibility(View.GONE);
            buttonDeleteWithRecords.setVisibility(View.GONE);
            buttonDelete.setVisibility(View.GONE);
            buttonUpdate.setVisibility(View.GONE);

            // Create new NextId
            int lastId = 0;

            // The new user ID must be larger than any location user ID in the locations table and
            // in meters, prices and records. Take the largest and add one. For example, with 3, 7,
            // 5 and 0: lastId becomes 3, then 7, stays 7 twice, and the result is 8. Because
            // lastId starts at 0, results that are all 0 or negative give "1".
            int uid0 = dbManager.getLastLocationUserId();
            int uid1 = dbManager.getLastLocationUserIdFromMeters();
            int uid2 = dbManager.getLastLocationUserIdFromPrices();
            int uid3 = dbManager.getLastLocationUserIdFromRecords();

            if (uid0 > 0) {
                lastId = uid0;
            }

            if (uid1 > lastId) {
                lastId = uid1;
            }

            if (uid2 > lastId) {
                lastId = uid2;
            }

            if (uid3 > lastId) {
                lastId = uid3;
            }

            int IdcounterInt = lastId + 1;
            // The proposed ID is stored as text, like every other field here. It becomes
            // savedLocationUserId below, so editing it counts as a change.
            locationUserId = Integer.valueOf(IdcounterInt).toString();

            // Set the default value as 0 (= Deactivated)
            locationActive = "0";

            // Listen for click events
            buttonAdd.setOnClickListener(this);

        } else {

            // Keep the soft keyboard hidden on start and resize the layout for it
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            // Replace the title name
            textViewTitle.setText(R.string.modify_location);

            // Show/hide the necessary buttons
            buttonAdd.setVisibility(View.GONE);
            // Edit mode hides Add and shows the clean, both delete and update buttons. Each of
            // these four registers this activity as its click listener.
            butonsLayout.setVisibility(View.VISIBLE);
            button_clean.setVisibility(View.VISIBLE);
            buttonDeleteWithRecords.setVisibility(View.VISIBLE);
            buttonDelete.setVisibility(View.VISIBLE);
            buttonUpdate.setVisibility(View.VISIBLE);

            // Listen for click events
            button_clean.setOnClickListener(this);
            buttonDeleteWithRecords.setOnClickListener(this);
            buttonDelete.setOnClickListener(this);
            buttonUpdate.setOnClickListener(this);

            // Get intent extras
            idInfo = extras.getStringExtra("id");
            // All values arrive as string extras. The caller must supply "id" as a parseable
            // number, because Long.parseLong below throws on null or bad text.
            locationUserId = extras.getStringExtra("uid");
            locationCurrency = extras.getStringExtra("currency");
            locationOrder = extras.getStringExtra("order");
            locationName = extras.getStringExtra("name");
            locationNote = extras.getStringExtra("note");
            locationActive = extras.getStringExtra("active");
            locationHidden = extras.getStringExtra("hidden");

            // A missing or empty hidden flag is treated as "0", so the later equals calls on
            // locationHidden and savedLocationHidden never see null.
            if ((locationHidden == null) || (locationHidden.isEmpty())) {
                locationHidden = "0";
            }

            // Parse id
            _id = Long.parseLong(idInfo);

            // Update views
            nameEditText.setText(locationName);
            // The text fields start with the passed values, so later comparisons against the saved
            // copies below see no change until the user types.
            noteEditText.setText(locationNote);
            currencyEditText.setText(locationCurrency);

            // Save locationName, locationNote, locationCurrency
            savedLocationName = locationName;
            // These copies are what doActionBeforeClosing compares against in Edit mode.
            savedLocationNote = locationNote;
            savedLocationCurrency = locationCurrency;
        }

        // Save locationUserId
        savedLocationUserId = locationUserId;

        // Update views
        userIDEditText.setText(locationUserId);

        // Disable text field ID and button Delete
        if (locationUserId.equals("1")) {
            // User ID "1" is locked: its ID field and both delete buttons are disabled, and they
            // get the disabled drawables and text colours of the active style. This also happens
            // in Add mode when the proposed ID is "1", although the delete buttons are hidden
            // there.
            userIDEditText.setEnabled(false);

            buttonDeleteWithRecords.setEnabled(false);
            buttonDelete.setEnabled(false);

            if (darkTheme.equals("2")) {

                // The same three-way theme choice picks between light and dark disabled drawables.
                // Only the dark variants also set the text colour to ColorText.
                int nightModeFlags =
                        getResources().getConfiguration().uiMode &
                                Configuration.UI_MODE_NIGHT_MASK;

                switch (nightModeFlags) {
                    case Configuration.UI_MODE_NIGHT_YES:
                        userIDEditText.setBackgroundResource(R.drawable.edittext_bg_disabled_dark);
                        userIDEditText.setTextColor(getResources().getColor(R.color.ColorText));
						buttonDeleteWithRecords.setBackgroundResource(R.drawable.button_bg_disabled_dark);
	                    buttonDelete.setBackgroundResource(R.drawable.button_bg_disabled_left_up_dark);
	                    buttonDeleteWithRecords.setTextColor(getResources().getColor(R.color.ColorText));
	                    buttonDelete.setTextColor(getResources().getColor(R.color.ColorText));
                        break;

                    case Configuration.UI_MODE_NIGHT_NO:
                        userIDEditText.setBackgroundResource(R.drawable.edittext_bg_disabled);
						buttonDeleteWithRecords.setBackgroundResource(R.drawable.button_bg_disabled);
	                    buttonDelete.setBackgroundResource(R.drawable.button_bg_disabled_left_up);
                        break;

                    default:
                        userIDEditText.setBackgroundResource(R.drawable.edittext_bg_disabled);
						buttonDeleteWithRecords.setBackgroundResource(R.drawable.button_bg_disabled);
	                    buttonDelete.setBackgroundResource(R.drawable.button_bg_disabled_left_up);
                        break;
                }

            } else if (darkTheme.equals("0")) {

                // Set the color of the ID-EditText (disabled)
                userIDEditText.setBackgroundResource(R.drawable.edittext_bg_disabled);

				buttonDeleteWithRecords.setBackgroundResource(R.drawable.button_bg_disabled);
	            buttonDelete.setBackgroundResource(R.drawable.button_bg_disabled_left_up);

            } else {

                // Set the color of the ID-EditText (disabled)
                userIDEditText.setBackgroundResource(R.drawable.edittext_bg_disabled_dark);
                userIDEditText.setTextColor(getResources().getColor(R.color.ColorText));

                buttonDeleteWithRecords.setBackgroundResource(R.drawable.button_bg_disabled_dark);
                buttonDelete.setBackgroundResource(R.drawable.button_bg_disabled_left_up_dark);
				buttonDeleteWithRecords.setTextColor(getResources().getColor(R.color.ColorText));
				buttonDelete.setTextColor(getResources().getColor(R.color.ColorText));
            }

        }

        // Set the switch button
        if (locationHidden.equals("1")) {
            // The switch starts from the extra, or from "0" in Add mode. savedLocationHidden is
            // then taken from this same value, so an untouched switch is not a change.
            switchHide.setChecked(true);
        } else {
            switchHide.setChecked(false);
        }

        // Save locationHidden
        savedLocationHidden = locationHidden;

        // Close the database:
        dbManager.close();
    }
    // ------------------<%> doActionBeforeClosing <%>------------------

    // Ask for confirmation if the form has unsaved changes
	public void doActionBeforeClosing() {
        // Edit mode asks before closing if any text field differs from its snapshot or the hidden
        // flag changed. Yes finishes without saving and without setting a result, and No leaves
        // the form open. The check compares with equals, so a null snapshot from a missing extra
        // always counts as a change.
        if (dialogType.equals("Edit")
                && ((!userIDEditText.getText().toString().equals(savedLocationUserId))
                || (!currencyEditText.getText().toString().equals(savedLocationCurrency))
                || (!nameEditText.getText().toString().equals(savedLocationName))
                || (!noteEditText.getText().toString().equals(savedLocationNote))
                || (!savedLocationHidden.equals(locationHidden)))
        ) {
            // The dialog is cancelable, so tapping outside it or pressing back dismisses it the
            // same way as No.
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

        } else if (dialogType.contains("Add")
                && ((!userIDEditText.getText().toString().equals(savedLocationUserId))
                || (!currencyEditText.getText().toString().isEmpty())
                || (!nameEditText.getText().toString().isEmpty())
                || (!noteEditText.getText().toString().isEmpty())
                || (!savedLocationHidden.equals(locationHidden)))
        ) {

            // In Add mode there are no snapshots of the text fields. Any non-empty name, note or
            // currency, an edited proposed ID, or a flipped switch counts as unsaved input. Add is
            // matched with contains, while Edit is matched with equals.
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
            // Only this path sets RESULT_CANCELED, and it hands back the starting intent. Any
            // other dialogType also ends here.
            setResult(RESULT_CANCELED, getIntent());
            finish();
        }
    }

    @Override
    public void onClick(View v) {
       // Add and Update use the same order. They read the fields, strip leading zeros from the ID
       // and count duplicates. They then check, in order, for an empty ID, an empty name, a
       // duplicate ID and a duplicate name. The first failure shows an error on its field and
       // closes the database. Only a form that passes is written, and then returnHome closes the
       // popup.
       switch(v.getId()) {

            // Add
            case R.id.btn_add:

                // It reopens the database closed at the end of onCreate. Every branch below closes
                // it again.
                dbManager.open();

                // Check if ID already exist
                int countId;
                int countName;

                // GetEntry values
                userId = userIDEditText.getText().toString();
	            // Remove leading zeros
                userId = userId.replaceFirst("^0+(?!$)", "");

	            // The regex ^0+(?!$) strips leading zeros but keeps a lone zero: "007" becomes
	            // "7", and "000" becomes "0" because the lookahead stops the final zero at the end
	            // from matching.
	            currency = currencyEditText.getText().toString();

                // New locationOrder = last position + 1
                int lastLocationOrder = dbManager.getLastLocationPosition() + 1;
                // The new location is placed after the current last position. For example, if
                // getLastLocationPosition returns 4, the order is stored as "5".
                locationOrder = Integer.valueOf(lastLocationOrder).toString();

                name = nameEditText.getText().toString();
                note = noteEditText.getText().toString();

                // Check for double entry
                countId = dbManager.checkExistingLocationId(userId, "-");
                // Add passes "-" where Update passes the row id. A count of 1 from either check
                // blocks the save with the matching error.
                countName = dbManager.checkExistingLocationName(name, "-");

                // matches("") is true only for the empty string, so a name made of spaces passes
                // this check.
                if (userId.matches("")) {

                    userIDEditText.requestFocus();
                    userIDEditText.setError(getResources().getText(R.string.empty_value_toast));
                    dbManager.close();

                } else if (name.matches("")) {

                    nameEditText.requestFocus();
                    nameEditText.setError(getResources().getText(R.string.empty_value_toast));
                    dbManager.close();

                } else if (countId == 1) {

                    userIDEditText.requestFocus();
                    userIDEditText.setError(getResources().getText(R.string.existing_location_toast));
                    dbManager.close();

                } else if (countName == 1) {

                    nameEditText.requestFocus();
                    nameEditText.setError(getResources().getText(R.string.existing_location_name_toast));
                    dbManager.close();

                } else {

                    // INSERT:
                    dbManager.insertLocation(userId, locationOrder, name, note, locationActive, currency, locationHidden);

                    // Close the database:
                    dbManager.close();

                    // The result code is set before returnHome calls finish, so the caller
                    // receives RESULT_CODE_ADD. The user ID is stored without leading zeros, and
                    // the hidden flag comes from the switch.
                    setResult(LocationActivity.RESULT_CODE_ADD, getIntent()); // Location was added

                    // Go back to home activity
                    returnHome();
                }

                break;

            // Clear
            case R.id.btn_clean_location:

                // Create Alert Dialog:
                AlertDialog.Builder dialogDeleteRecords = new AlertDialog.Builder(LocationPopup.this);
                // Clean removes the meter data of the location and keeps the location itself. It
                // uses savedLocationUserId, the ID from when the popup opened, not the one in the
                // edited field.
                dialogDeleteRecords.setMessage(R.string.delete_records_from_location);

                dialogDeleteRecords.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int witch) {

                        // Open the database
                        dbManager.open();

                        dbManager.deleteMeterOfLocation(savedLocationUserId);

                        // Close the database:
                        dbManager.close();

                        setResult(LocationActivity.RESULT_CODE_CLEAN, getIntent()); // Records of location deleted

                        // Go back to home activity
                        returnHome();
                    }
                });

                // A null listener on No just dismisses the dialog, and the popup stays open.
                dialogDeleteRecords.setNegativeButton(android.R.string.no, null);
                dialogDeleteRecords.show();

                break;

            // Delete with records
            case R.id.btn_delete_with_records:

                // Create Alert Dialog:
                AlertDialog.Builder dialogWithRecords = new AlertDialog.Builder(LocationPopup.this);
                dialogWithRecords.setMessage(R.string.delete_location_with_meters);

                dialogWithRecords.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int witch) {

                        // Open the database
                        dbManager.open();

                        // Deletes the location row by _id, then its meter data by the original
                        // user ID, in one open session. Nothing happens unless Yes is confirmed.
                        dbManager.deleteLocation(_id);
                        dbManager.deleteMeterOfLocation(savedLocationUserId);

                        // Close the database:
                        dbManager.close();

                        setResult(LocationActivity.RESULT_CODE_DELETE, getIntent()); // Location deleted

                        // Go back to home activity
                        returnHome();
                    }
                });

                dialogWithRecords.setNegativeButton(android.R.string.no, null);
                dialogWithRecords.show();

                break;

            // Delete
            case R.id.btn_delete:

                // Create Alert Dialog:
                AlertDialog.Builder dialogDelete = new AlertDialog.Builder(LocationPopup.this);
                dialogDelete.setMessage(R.string.delete_location);

                dialogDelete.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int witch) {

                        // Open the database
                        dbManager.open();

                        // Only the location row is removed here, and the meter data that refers to
                        // its user ID is left in place.
                        dbManager.deleteLocation(_id);

                        // Close the database:
                        dbManager.close();

                        setResult(LocationActivity.RESULT_CODE_DELETE, getIntent()); // Location deleted

                        // Go back to home activity
                        returnHome();
                    }
                });

                dialogDelete.setNegativeButton(android.R.string.no, null);
                dialogDelete.show();

                break;

            // Update
            case R.id.btn_update:

                // Update opens its own session, like Add. Each outcome below closes it.
                dbManager.open();

                // Check if uid already exist
                int countIdAlt;
                int countNameAlt;

                // Get entry values
                userId = userIDEditText.getText().toString();
	            // Remove leading zeros
	            userId = userId.replaceFirst("^0+(?!$)", "");
                // The user ID gets the same leading-zero stripping as in Add, before the duplicate
                // check and before it is saved.
                currency = currencyEditText.getText().toString();
                name = nameEditText.getText().toString();
                note = noteEditText.getText().toString();

                // Check for double entry of the changed UID
                countIdAlt = dbManager.checkExistingLocationId(userId, idInfo);
                // Unlike Add, the edited row's own id is passed to both duplicate checks.
                countNameAlt = dbManager.checkExistingLocationName(name, idInfo);

                if (userId.matches("")) {

                    userIDEditText.requestFocus();
                    userIDEditText.setError(getResources().getText(R.string.empty_value_toast));
                    dbManager.close();

                } else if (name.matches("")) {

                    nameEditText.requestFocus();
                    nameEditText.setError(getResources().getText(R.string.empty_value_toast));
                    dbManager.close();

                } else if (countIdAlt == 1) {

                    userIDEditText.requestFocus();
                    userIDEditText.setError(getResources().getText(R.string.existing_location_toast));
                    dbManager.close();

                } else if (countNameAlt == 1) {

                    nameEditText.requestFocus();
                    nameEditText.setError(getResources().getText(R.string.existing_location_name_toast));
                    dbManager.close();

                } else {

                    // UPDATE:
                    dbManager.updateLocation(_id, userId, locationOrder, name, note, locationActive, currency, locationHidden);

                    // Update locationUserId
                    dbManager.updateRecordLocationUID(savedLocationUserId, userId);
                    // The row keeps the order and active flag from the intent extras. Then
                    // records, meters and prices that carry savedLocationUserId are pointed at the
                    // new userId, so they stay linked after an ID change.
                    dbManager.updateMeterLocationUID(savedLocationUserId, userId);
                    dbManager.updatePriceLocationUID(savedLocationUserId, userId);

                    // Close the database:
                    dbManager.close();

                    // RESULT_CODE_UPDATE is set before returnHome refreshes MainOverview's list
                    // and finishes the activity.
                    setResult(LocationActivity.RESULT_CODE_UPDATE, getIntent()); // Location updated

                    // Go back to home activity
                    returnHome();
                }

                break;

        }
    }

    // ------------------<%> onIDClicked <%>------------------

    public void onIDClicked(View v) {

        // Shows the ID help text in a dialog whose only button, a neutral "OK", just dismisses it.
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();

        alertDialog.setTitle(getResources().getText(R.string.id_title));
        alertDialog.setMessage(getResources().getText(R.string.id_text));

        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        alertDialog.show();
    }

    // ------------------<%> onHidingClicked <%>------------------

    public void onHidingClicked (View v) {

        // The id check ignores any other view. locationHidden is set to "1" or "0" from the
        // switch, which is the value Add, Update and the change check use.
        if (v.getId() == R.id.switch_button_hide) {

            if (switchHide.isChecked()) {

                locationHidden = "1";

            } else {

                locationHidden = "0";
            }
        }
    }

    // ------------------<%> returnHome <%>------------------

    // Close popup and refresh current list
    public void returnHome() {
        // Refresh current list
        MainOverview.refreshCurrentList();

        // Go back to home activity
        finish();
    }

    // Handle button back
    @SuppressWarnings("unused")
    public void onBackFromPopup(View view) {
        // The View parameter lets this method act as a click handler. It goes through the same
        // unsaved-changes check as the back key.
        doActionBeforeClosing();
    }
}

package vopo.easyhomeofftake;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.activity.SystemBarStyle;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.widget.ImageViewCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.maltaisn.icondialog.IconHelper;
import com.opencsv.CSVWriter;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import crl.android.pdfwriter.PDFWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.Normalizer;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import org.jdom2.Attribute;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

import vopo.easyhomeofftake.databases.DBManager;
import vopo.easyhomeofftake.interfaces.DateFormats;
import vopo.easyhomeofftake.items.DBColorAndImage;
import vopo.easyhomeofftake.items.DBComparePrevious;
import vopo.easyhomeofftake.items.VirtualArray;
import vopo.easyhomeofftake.utils.LocaleHelper;
import vopo.easyhomeofftake.utils.ToastCustom;

public class ExportActivity extends AppCompatActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener, AdapterView.OnItemSelectedListener {

    /**
     * Year, month and day of the two range buttons, kept so each picker reopens on the current
     * choice. Months are zero-based, as Calendar and the picker deliver them.
     */
    private int yearFirst;
    private int monthFirst;
    private int dayFirst;
    private int yearSecond;
    private int monthSecond;
    private int daySecond;
    /**
     * Which date button opened the shared picker: 1 for the first, 2 for the second. onDateSet
     * reads it because both pickers report to the same listener.
     */
    private int datePick;
    /**
     * Bounds passed in place of the chosen dates when everything is exported or the date filter is
     * unchecked, so the date range is not narrowed by the user's choice.
     */
    static final String DATE_ONE = "1000-01-01";
    static final String DATE_TWO = "3000-01-01";

    /**
     * nfReadFromMeter keeps up to four decimals and nfReadout up to two, both dropping trailing
     * zeros. For example 12.34567 becomes "12.3457" and "12.35", and 3.50 becomes "3.5".
     */
    NumberFormat nfReadFromMeter;
    NumberFormat nfReadout;

    /**
     * The two chosen dates in the database format, set by setCurrentDate and onDateSet. They are
     * used only when the date filter checkbox is checked.
     */
    String dateOne;
    String dateTwo;

    /**
     * The filter actually passed to a selection export. It is rebuilt from the checkboxes each
     * time a selection export runs, and exportToPDF also reads locationType to decide which
     * locations to include.
     */
    String dateOneType;
    String dateTwoType;
    String locationType;
    /**
     * meterUserId holds the id of the meter picked in the meter spinner, resolved within the
     * current location. meterUserIdSet is that id, or "%" when the meter filter is off.
     */
    String meterUserId;
    String meterUserIdSet;
    /**
     * Location whose meters fill the meter spinner. It starts as the active location, is replaced
     * by the first listed location when the location spinner loads, and afterwards follows the
     * location spinner.
     */
    String locationUserId;

    private DBManager dbManager;
    private RadioButton exportSelectionRadioButton;
    private RadioButton exportAllRadioButton;
    private LinearLayout exportSelectionLayout;
    private LinearLayout exportAllLayout;
    private Button exportBtn;
    private Button exportThisBtn;
    private Button exportCSVBtn;
    private Button exportXMLBtn;
    private Button exportPDFBtn;
    private Button exportCSVThisBtn;
    private Button exportXMLThisBtn;
    private Button exportPDFThisBtn;
    private Button date01;
    private Button date02;
    private CheckBox dateChb;
    private CheckBox meterChb;
    private CheckBox locationChb;
    private Spinner locationSpinner;
    private Spinner meterSpinner;
    private SharedPreferences settings;
    private ImageView meterImageView;

    /**
     * Resolved from theme attributes in onCreate: a drawable resource id for drop-down row
     * backgrounds and a color value used as the default icon tint.
     */
    int selectorItemList;
    int colorForIcon;

    IconHelper iconHelper;

    /**
     * dateFormat renders dates in the device's short locale format for output. sdfDayForDB parses
     * and formats the stored form used in queries and file names.
     */
    DateFormat dateFormat;
    String activeLocation;
    String activeLocationName;
    SimpleDateFormat sdfDayForDB = DateFormats.yyyyMMddForDB;

    /**
     * Permission request codes. Each maps to a case in onRequestPermissionsResult, so the export
     * the user asked for can run once access is granted: 25 to 28 export everything, 30 to 33
     * export the selection, one code per format.
     */
    public static final int MY_PERMISSIONS_REQUEST_WRITE_STORAGE_SAVE = 25;
    public static final int MY_PERMISSIONS_REQUEST_WRITE_STORAGE_SAVE_CSV = 26;
    public static final int MY_PERMISSIONS_REQUEST_WRITE_STORAGE_SAVE_XML = 27;
    public static final int MY_PERMISSIONS_REQUEST_WRITE_STORAGE_SAVE_PDF = 28;
    public static final int MY_PERMISSIONS_REQUEST_WRITE_STORAGE_SAVE_THIS = 30;
    public static final int MY_PERMISSIONS_REQUEST_WRITE_STORAGE_SAVE_THIS_CSV = 31;
    public static final int MY_PERMISSIONS_REQUEST_WRITE_STORAGE_SAVE_THIS_XML = 32;
    public static final int MY_PERMISSIONS_REQUEST_WRITE_STORAGE_SAVE_THIS_PDF = 33;

    /**
     * Export parameters stored by the exportTo methods so that the performExportTo methods can run
     * later from onActivityResult, after the document picker returns. eLables holds the location
     * names, one worksheet or PDF page group per name.
     */
    List<String> eLables;
    String eFirstDate;
    String eSecondDate;
    String eMeterNum;
    String eLocation;
    /**
     * fileNameShare is the suggested file name and the share subject, and fileType is its MIME
     * type. fileToShare is set to the written file only on the pre-R path and is null otherwise.
     */
    String fileNameShare;
    String fileType;
    File fileToShare;

    /**
     * Document Uris as stored in the database parameters, read in onCreate. An empty string means
     * no document has been picked for that format yet.
     */
    String excelUriString;
    String csvUriString;
    String pdfUriString;
    String xmlUriString;

    /**
     * File name in use when each stored Uri was picked, kept in SharedPreferences. When the
     * current export's name differs, a new document is requested instead of overwriting the old
     * one.
     */
    String savedExcelFileName;
    String savedCsvFileName;
    String savedPdfFileName;
    String savedXmlFileName;

    /**
     * Target documents for API R and later. A null Uri makes the next export of that format open
     * the create-document picker. Uris are also nulled after a failed write so the user picks
     * again.
     */
    Uri excelUri;
    Uri csvUri;
    Uri xmlUri;
    Uri pdfUri;

    /**
     * True for the "this" buttons that export the filtered selection. It decides between the dated
     * and the plain file name and narrows the location list for Excel and PDF.
     */
    boolean exportSelection;

    View rootView;

    /**
     * Theme parameter read from the database: "2" follows the system night mode, "1" selects the
     * dark theme. The date pickers treat "0" as light and any other value except "2" as dark.
     */
    String checkStyle;

    /**
     * Sends system back presses through doActionBeforeClosing, so the main list is refreshed and
     * the database closed just as with the toolbar's up arrow.
     */
    private final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            doActionBeforeClosing();
        }
    };

    /**
     * Wraps the base context through LocaleHelper before anything else runs, so every resource
     * this screen loads resolves in the locale LocaleHelper applies.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    /**
     * The theme has to be chosen before super.onCreate and setContentView, which is why the
     * database is opened and closed briefly just to read the theme parameter first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        dbManager = new DBManager(this);
        dbManager.open();
        boolean useDarkTheme;
        checkStyle = dbManager.getParameter("PARAMETER_SHOW_DARK_THEME");
        dbManager.close();
        // For "2" the night bit of the current configuration decides; any other value is dark only
        // when it equals "1".
        if (checkStyle.equals("2")) {
            int nightModeFlags =
                    getResources().getConfiguration().uiMode &
                            Configuration.UI_MODE_NIGHT_MASK;
            useDarkTheme = nightModeFlags == Configuration.UI_MODE_NIGHT_YES;
        } else {
            useDarkTheme = checkStyle.equals("1");
        }
        if (useDarkTheme) {
            setTheme(R.style.DarkCustomActivity);
        } else {
            setTheme(R.style.LightCustomActivity);
        }
        // The status bar always uses the dark style with a transparent scrim, while the navigation
        // bar style follows the chosen theme, so its icons stay readable on either background.
        EdgeToEdge.enable(this, SystemBarStyle.dark(Color.TRANSPARENT),
                useDarkTheme ? SystemBarStyle.dark(Color.TRANSPARENT) : SystemBarStyle.light(Color.TRANSPARENT,
                        Color.TRANSPARENT));
        super.onCreate(savedInstanceState);
        // Registered with this activity as owner, so the callback is removed automatically when
        // the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
        setContentView(R.layout.activity_export);
        rootView = findViewById(R.id.content_layout);
        final View statusBarScrim = findViewById(R.id.status_bar_scrim);

        final float elevation = getResources().getDimension(R.dimen.toolbar_elevation);
        // Draws behind the system bars: the scrim view takes the status bar's height, and the
        // content is padded on the sides and bottom only, because the scrim already fills the top.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());

            // Update the ScrimView to always fit the insets of systembars
            ViewGroup.LayoutParams lp = statusBarScrim.getLayoutParams();
            // The scrim height equals the top system bar inset, for example 24 dp worth of pixels
            // on a typical phone, so the toolbar starts just below the status bar.
            lp.height = insets.top;
            statusBarScrim.setLayoutParams(lp);
            statusBarScrim.setElevation(elevation);

            //Update ToolBar to fit margin
            final Toolbar toolBar = findViewById(R.id.tool_bar_without_logo);
            toolBar.setElevation(elevation);
            toolBar.setPadding(0, 0, 0, 0);

            //And update the content view to always fit the insets of systembars
            v.setPadding(insets.left, 0, insets.right, insets.bottom);

            // Consuming the insets stops child views from applying the same insets again as extra
            // padding.
            return WindowInsetsCompat.CONSUMED;
        });

        // Opened again for the rest of setup. loadSpinnerData and loadLocationsSpinnerData both
        // query through it, and it is closed again at the end of onCreate.
        dbManager.open();

        activeLocation = dbManager.getActiveLocation();
        activeLocationName = dbManager.getActiveLocationName();

        TypedValue outSelectorItemList = new TypedValue();
        TypedValue outColor = new TypedValue();
        Resources.Theme theme = getTheme();
        // resolveAttribute with resolveRefs true gives a resource id for the drawable attribute,
        // used later with setBackgroundResource, and a packed ARGB value in data for the color
        // attribute.
        theme.resolveAttribute(R.attr.DrawableSelectorItemList, outSelectorItemList, true);
        theme.resolveAttribute(R.attr.ColorTextOnPrimary, outColor, true);
        selectorItemList = outSelectorItemList.resourceId;
        colorForIcon = outColor.data;

        dateFormat = android.text.format.DateFormat.getDateFormat(this);
        // The pattern "#.####" allows at most four decimals and no forced zeros, for example 7.0
        // prints as "7" and 0.12345 as "0.1235".
        nfReadFromMeter = new DecimalFormat( "#.####");
        nfReadout = new DecimalFormat( "#.##");

        // Icons are loaded asynchronously by IconHelper. onItemSelected registers a load callback
        // rather than reading icons directly.
        iconHelper = IconHelper.getInstance(this);

        Toolbar myToolbar = findViewById(R.id.tool_bar_without_logo);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
        // The toolbar's up arrow closes the screen through the same path as back, keeping the
        // refresh and database close in one place.
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doActionBeforeClosing();
            }
        });
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(R.string.menu_export);

        exportSelectionRadioButton = findViewById(R.id.export_selection_radio);
        exportAllRadioButton = findViewById(R.id.export_all_radio);
        exportSelectionLayout = findViewById(R.id.selection_layout);
        exportAllLayout = findViewById(R.id.all_layout);
        exportBtn = findViewById(R.id.export_to_excel);
        exportCSVBtn = findViewById(R.id.export_to_csv);
        exportXMLBtn = findViewById(R.id.export_to_xml);
        exportPDFBtn = findViewById(R.id.export_to_pdf);
        date01 = findViewById(R.id.date_button_first);
        date02 = findViewById(R.id.date_button_second);
        dateChb = findViewById(R.id.check_dateType);
        locationChb = findViewById(R.id.check_locationType);
        locationSpinner = findViewById(R.id.location_spinner);
        meterChb = findViewById(R.id.check_meterType);
        meterImageView = findViewById(R.id.meter_image);
        meterSpinner = findViewById(R.id.meters_spinner);
        exportThisBtn = findViewById(R.id.export_this_to_excel);
        exportCSVThisBtn = findViewById(R.id.export_this_to_csv);
        exportXMLThisBtn = findViewById(R.id.export_this_to_xml);
        exportPDFThisBtn = findViewById(R.id.export_this_to_pdf);

        // Seeds the location filter with the active location, so the meter spinner has a location
        // to query before the location spinner has loaded.
        locationUserId = activeLocation;

        // Runs before the date listeners are attached so both buttons already show the default
        // range and the date fields hold matching values.
        setCurrentDate();
        addButtonDate01Listener();
        addButtonDate02Listener();

        exportBtn.setOnClickListener(this);
        exportThisBtn.setOnClickListener(this);
        exportCSVBtn.setOnClickListener(this);
        exportCSVThisBtn.setOnClickListener(this);
        exportXMLBtn.setOnClickListener(this);
        exportXMLThisBtn.setOnClickListener(this);
        exportPDFBtn.setOnClickListener(this);
        exportPDFThisBtn.setOnClickListener(this);

        // Stored document Uris for each format. They are parsed below into Uri fields, or set to
        // null when empty.
        excelUriString = dbManager.getParameter("PARAMETER_URI_EXPORT_EXCEL");
        csvUriString = dbManager.getParameter("PARAMETER_URI_EXPORT_CSV");
        pdfUriString = dbManager.getParameter("PARAMETER_URI_EXPORT_PDF");
        xmlUriString = dbManager.getParameter("PARAMETER_URI_EXPORT_XML");

        // File names that belong to the stored Uris. An empty default never equals a real file
        // name, so a missing entry forces the picker on API R and later.
        settings = getSharedPreferences("MyPrefsFile", MODE_MULTI_PROCESS);
        savedExcelFileName = settings.getString("export_file_name", "");
        savedCsvFileName =  settings.getString("export_csv_file_name", "");
        savedPdfFileName =  settings.getString("export_pdf_file_name", "");
        savedXmlFileName = settings.getString("export_xml_file_name", "");

        // An empty stored string becomes null, which makes the first export of that format open
        // the create-document picker on API R and later.
        if (!excelUriString.isEmpty()) {
            excelUri = Uri.parse(excelUriString);
        } else {
            excelUri = null;
        }

        if (!csvUriString.isEmpty()) {
            csvUri = Uri.parse(csvUriString);
        } else {
            csvUri = null;
        }

        if (!pdfUriString.isEmpty()) {
            pdfUri = Uri.parse(pdfUriString);
        } else {
            pdfUri = null;
        }

        if (!xmlUriString.isEmpty()) {
            xmlUri = Uri.parse(xmlUriString);
        } else {
            xmlUri = null;
        }

        // Listeners are attached before the adapters are set. The selection callbacks fire after
        // layout, when onCreate has already closed the database, so the handlers open it
        // themselves.
        meterSpinner.setOnItemSelectedListener(this);
        locationSpinner.setOnItemSelectedListener(this);
        // Meters are loaded first for the active location, then loadLocationsSpinnerData switches
        // locationUserId to the first listed location. The location spinner's selection callback
        // later reloads the meters for that location.
        loadSpinnerData();
        loadLocationsSpinnerData();
        dbManager.close();
    }

    /**
     * Fills the meter spinner with the meters of locationUserId and selects the first one. It
     * needs an open dbManager. With no meters it shows a dialog that closes this screen,
     * optionally opening the meter list, and leaves the spinner without a new adapter.
     */
    private void loadSpinnerData() {
        List<String> meterNumbers = dbManager.spinAllMeters(locationUserId);
        //case handle when no meters
        if (meterNumbers.isEmpty()) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.no_meter)
                    .setMessage(R.string.no_meter_alert)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            finish();
                            Intent intent = new Intent(ExportActivity.this, MetersActivity.class);
                            startActivity(intent);
                        }})
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            finish();
                        }}).show();
            return;
        }
        String firstItemMeterNumber = meterNumbers.get(0);
        // A null convertView is passed so each drop-down row is inflated fresh and gets its
        // background set every time, instead of reusing a recycled row. Rows at position 0 and
        // above receive the theme selector drawable.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.item_spinner, meterNumbers) {
            @Override
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                View mView = super.getDropDownView(position, null, parent);
                if (position == -1) {
                    mView.setBackgroundColor(getResources().getColor(R.color.ColorBackgroundSpinner));
                } else {
                    mView.setBackgroundResource(selectorItemList);
                }
                return mView;
            }
        };
        //Use custom layout spinner
        adapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
        meterSpinner.setAdapter(adapter);
        // The first item always sits at position 0, so this selects the first meter.
        int spinnerPosition = adapter.getPosition(firstItemMeterNumber);
        meterSpinner.setSelection(spinnerPosition);
    }

    /**
     * Fills the location spinner and selects its first entry. It also sets locationUserId to that
     * entry's id so later meter queries follow it. It needs an open dbManager, and with no
     * locations it shows a dialog that closes this screen.
     */
    private void loadLocationsSpinnerData() {
        List<String> locations = dbManager.spinLocations();
        //case handle when no location
        if (locations.isEmpty()) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.no_location)
                    .setMessage(R.string.no_location_alert)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            finish();
                            Intent intent = new Intent(ExportActivity.this, LocationActivity.class);
                            startActivity(intent);
                        }})
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            finish();
                        }}).show();
            return;
        }
        String firstItemLocation = locations.get(0);
        locationUserId = dbManager.getLocationUserId(firstItemLocation);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.item_spinner, locations) {
            @Override
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                View mView = super.getDropDownView(position, null, parent);
                if (position == -1) {
                    mView.setBackgroundColor(getResources().getColor(R.color.ColorBackgroundSpinner));
                } else {
                    mView.setBackgroundResource(selectorItemList);
                }
                return mView;
            }
        };
        //Use custom layout spinner
        adapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
        locationSpinner.setAdapter(adapter);
        int spinnerPosition = adapter.getPosition(firstItemLocation);
        locationSpinner.setSelection(spinnerPosition);
    }

    /**
     * Handles both spinners, told apart by view id. A meter choice updates meterUserId and
     * restyles the meter badge. A location choice resolves the new location id and reloads the
     * meter spinner, which in turn triggers a meter selection.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        int spinnerId = parent.getId();
        switch (spinnerId) {
            case R.id.meters_spinner:
                String selectedMeter = parent.getItemAtPosition(position).toString();
                meterUserId = selectedMeter;
                dbManager.open();
                // The spinner shows meter names; checkMeter turns the name into the meter's id
                // within the current location, replacing the name assigned just above.
                meterUserId = dbManager.checkMeter(selectedMeter, locationUserId);
                DBColorAndImage checkColorImage = dbManager.checkMeterColorandImage(meterUserId);
                dbManager.close();
                int colorFromDB;
                // A stored color string is parsed with Color.parseColor, for example "#FF9800".
                // Null, empty or unparseable values fall back to the transparent resource color.
                if (checkColorImage.color != null && !checkColorImage.color.isEmpty()) {
                    try {
                        colorFromDB = Color.parseColor(checkColorImage.color);
                    } catch (IllegalArgumentException ingored) {
                        colorFromDB = ResourcesCompat.getColor(getResources(), R.color.color03Transparent, null);
                    }
                } else {
                    colorFromDB = ResourcesCompat.getColor(getResources(), R.color.color03Transparent, null);
                }
                // For using android material interface
                Drawable unwrappedDrawable = meterImageView.getBackground();
                // mutate gives this view its own drawable state, so recoloring does not change
                // other views that share the same background resource. The branches cover the
                // drawable kinds whose color can be set directly.
                Drawable wrappedDrawable = unwrappedDrawable.mutate();
                if (wrappedDrawable instanceof ShapeDrawable) {
                    Paint invoicePaint = ((ShapeDrawable) wrappedDrawable).getPaint();
                    invoicePaint.setColor(colorFromDB);
                } else if (wrappedDrawable instanceof GradientDrawable) {
                    ((GradientDrawable) wrappedDrawable).setColor(colorFromDB);
                } else if (wrappedDrawable instanceof ColorDrawable) {
                    ((ColorDrawable) wrappedDrawable).setColor(colorFromDB);
                }
                String imageFromDB = checkColorImage.image;
                // The previous meter's icon is cleared, and no icon is set for a null, empty or
                // "123456" image. Otherwise the value is parsed as an icon id once IconHelper has
                // loaded its data, which may happen after this returns.
                meterImageView.setImageDrawable(null);
                if (!(imageFromDB == null || imageFromDB.isEmpty() || imageFromDB.equals("123456"))) {
                    iconHelper.addLoadCallback(new IconHelper.LoadCallback() {
                        @Override
                        public void onDataLoaded(IconHelper iconHelper) {
                            meterImageView.setImageDrawable(ExportActivity.this.iconHelper.getIcon(Integer.parseInt(imageFromDB)).getDrawable(ExportActivity.this));
                        }
                    });
                }
                // The theme's icon color is applied first and then replaced by the meter's own
                // icon color when that color string parses. An unparseable color keeps the theme
                // color.
                ImageViewCompat.setImageTintList(meterImageView, ColorStateList.valueOf(colorForIcon));
                int colorFromDBImage = colorForIcon;
                if (checkColorImage.imageColor != null && !checkColorImage.imageColor.isEmpty()) {
                    try {
                        colorFromDBImage = Color.parseColor(checkColorImage.imageColor);
                    } catch (IllegalArgumentException ignored) { }
                }
                ImageViewCompat.setImageTintList(meterImageView, ColorStateList.valueOf(colorFromDBImage));
                break;
            // A location change resolves the new location id and refills the meter spinner.
            // loadSpinnerData queries dbManager, which is why it runs between open and close.
            case R.id.location_spinner:
                String selectedLocation = parent.getItemAtPosition(position).toString();
                dbManager.open();
                locationUserId = dbManager.getLocationUserId(selectedLocation);
                loadSpinnerData();
                dbManager.close();
                break;
        }
    }

    /**
     * Sets the default range from the first day of the current month to today. For example, opened
     * on day 17 of a month, the range runs from day 1 to day 17 of that month. It fills both the
     * query strings and the displayed button texts.
     */
    public void setCurrentDate() {
        final Calendar cOne = new GregorianCalendar();
        final Calendar cTwo = new GregorianCalendar();
        yearFirst = cOne.get(Calendar.YEAR);
        yearSecond = cTwo.get(Calendar.YEAR);
        monthFirst = cOne.get(Calendar.MONTH);
        monthSecond = cTwo.get(Calendar.MONTH);
        dayFirst = 1;
        daySecond = cTwo.get(Calendar.DAY_OF_MONTH);

        // The calendars keep the current time of day, but only the date part is formatted, so that
        // has no effect on the stored strings.
        cOne.set(yearFirst, monthFirst, dayFirst);
        cTwo.set(yearSecond, monthSecond, daySecond);

        //Send to DB
        dateOne = sdfDayForDB.format(cOne.getTime());
        dateTwo = sdfDayForDB.format(cTwo.getTime());
        date01.setText(dateFormat.format(cOne.getTime()));
        date02.setText(dateFormat.format(cTwo.getTime()));
    }

    /**
     * Opens the picker for the first date, starting on the stored year, month and day, and records
     * datePick 1 so onDateSet updates the first date.
     */
    public void addButtonDate01Listener() {
        date01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePick = 1;
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(ExportActivity.this, yearFirst, monthFirst, dayFirst);
                datePickerDialog.show(getSupportFragmentManager(), "Datepickerdialog01");

                datePickerDialog.setScrollOrientation(DatePickerDialog.ScrollOrientation.VERTICAL);
                datePickerDialog.setAccentColor(getResources().getColor(R.color.mdtp_accent_color));

                // Picker theme follows the screen: for "2" the configuration's night bit decides
                // and anything other than night-yes is light, "0" is light, and every other value
                // is dark.
                if (checkStyle.equals("2")) {
                    int nightModeFlags =
                    getResources().getConfiguration().uiMode &
                    Configuration.UI_MODE_NIGHT_MASK;
                    switch (nightModeFlags) {
                        case Configuration.UI_MODE_NIGHT_YES:
                            datePickerDialog.setThemeDark(true);
                            break;
                        case Configuration.UI_MODE_NIGHT_NO:
                            datePickerDialog.setThemeDark(false);
                            break;
                        default:
                            datePickerDialog.setThemeDark(false);
                    }
                } else if (checkStyle.equals("0")){
                    datePickerDialog.setThemeDark(false);
                } else {
                    datePickerDialog.setThemeDark(true);
                }
                datePickerDialog.vibrate(false);
            }
        });

    }

    /**
     * Same as the first date listener, but for the second date. datePick is set to 2 so onDateSet
     * writes the second date fields.
     */
    public void addButtonDate02Listener() {
        date02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePick = 2;
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(ExportActivity.this, yearSecond, monthSecond, daySecond);
                datePickerDialog.show(getSupportFragmentManager(), "Datepickerdialog02");
                datePickerDialog.setScrollOrientation(DatePickerDialog.ScrollOrientation.VERTICAL);
                datePickerDialog.setAccentColor(getResources().getColor(R.color.mdtp_accent_color));

                if (checkStyle.equals("2")) {
                    int nightModeFlags =
                    getResources().getConfiguration().uiMode &
                    Configuration.UI_MODE_NIGHT_MASK;
                    switch (nightModeFlags) {
                        case Configuration.UI_MODE_NIGHT_YES:
                            datePickerDialog.setThemeDark(true);
                            break;
                        case Configuration.UI_MODE_NIGHT_NO:
                            datePickerDialog.setThemeDark(false);
                            break;
                        default:
                            datePickerDialog.setThemeDark(false);
                    }
                } else if (checkStyle.equals("0")){
                    datePickerDialog.setThemeDark(false);
                } else {
                    datePickerDialog.setThemeDark(true);
                }
                datePickerDialog.vibrate(false);
            }
        });
    }

    /**
     * Receives the picked date for whichever button opened the picker and updates the stored
     * parts, the database-format string and the displayed text. A picked first date is not checked
     * against the second, so the range can end up reversed.
     */
    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int yearSelected, int monthSelected, int daySelected) {
        if (datePick == 1) {
            final Calendar cOne = new GregorianCalendar();
            //get the date from the datepicker
            yearFirst = yearSelected;
            monthFirst = monthSelected;
            dayFirst = daySelected;
            //format the date and displays it
            cOne.setTimeInMillis(0);
            cOne.set(yearFirst, monthFirst, dayFirst);

            dateOne = sdfDayForDB.format(cOne.getTime());
            date01.setText(dateFormat.format(cOne.getTime()));
        } else if (datePick == 2) {
            final Calendar cTwo = new GregorianCalendar();
            //get the date from the datepicker
            yearSecond = yearSelected;
            monthSecond = monthSelected;
            daySecond = daySelected;
            //format the date and displays it
            cTwo.setTimeInMillis(0);
            cTwo.set(yearSecond, monthSecond, daySecond);

            dateTwo = sdfDayForDB.format(cTwo.getTime());
            date02.setText(dateFormat.format(cTwo.getTime()));
        }

    }

    /**
     * Dispatches the eight export buttons: four formats, each either for everything or for the
     * selection. On API R and below a missing write permission turns the click into a permission
     * request whose code lets onRequestPermissionsResult repeat the same export; otherwise the
     * export runs between dbManager.open and close.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.export_to_excel:
                exportSelection = false;
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                MY_PERMISSIONS_REQUEST_WRITE_STORAGE_SAVE);
                    } else {
                        dbManager.open();
                        // Exporting everything passes both open date bounds and "%" for meter and
                        // location, so no filter is applied.
                        exportToExcel(DATE_ONE, DATE_TWO, "%", "%");
                        dbManager.close();
                    }
                } else {
                    dbManager.open();
                    exportToExcel(DATE_ONE, DATE_TWO, "%", "%");
                    dbManager.close();
                }
                break;
            case R.id.export_to_csv:
                exportSelection = false;
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                MY_PERMISSIONS_REQUEST_WRITE_STORAGE_SAVE_CSV);
                    } else {
                        dbManager.open();
                        exportToCSV(DATE_ONE, DATE_TWO, "%", "%");
                        dbManager.close();
                    }
                } else {
                    dbManager.open();
                    exportToCSV(DATE_ONE, DATE_TWO, "%", "%");
                    dbManager.close();
                }
                break;
            case R.id.export_to_xml:
                exportSelection = false;
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                MY_PERMISSIONS_REQUEST_WRITE_STORAGE_SAVE_XML);
                    } else {
                        dbManager.open();
                        exportToXML(DATE_ONE, DATE_TWO, "%", "%");
                        dbManager.close();
                    }
                } else {
                    dbManager.open();
                    exportToXML(DATE_ONE, DATE_TWO, "%", "%");
                    dbManager.close();
                }
                break;
            case R.id.export_to_pdf:
                exportSelection = false;
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                MY_PERMISSIONS_REQUEST_WRITE_STORAGE_SAVE_PDF);
                    } else {
                        dbManager.open();
                        exportToPDF(DATE_ONE, DATE_TWO, "%", "%");
                        dbManager.close();
                    }
                } else {
                    dbManager.open();
                    exportToPDF(DATE_ONE, DATE_TWO, "%", "%");
                    dbManager.close();
                }
                break;
            // Selection export: each unchecked filter falls back to its wildcard, so with only the
            // date box checked the range applies to all meters in all locations.
            case R.id.export_this_to_excel:
                exportSelection = true;
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                MY_PERMISSIONS_REQUEST_WRITE_STORAGE_SAVE_THIS);
                    } else {
                        // A checked date box uses the two chosen dates; otherwise the open bounds
                        // DATE_ONE and DATE_TWO apply.
                        if (dateChb.isChecked()) {
                            dateOneType = dateOne;
                            dateTwoType = dateTwo;
                        } else {
                            dateOneType = DATE_ONE;
                            dateTwoType = DATE_TWO;
                        }
                        // Location and meter filters use the spinners' current ids.
                        // onCheckboxClicked ensures the meter filter is never on without the
                        // location filter, because meter ids are resolved within a location.
                        if (locationChb.isChecked()) {
                            locationType = locationUserId;
                        } else {
                            locationType = "%";
                        }
                        if (meterChb.isChecked()) {
                            meterUserIdSet = meterUserId;
                        } else {
                            meterUserIdSet = "%";
                        }
                        dbManager.open();
                        exportToExcel(dateOneType, dateTwoType, meterUserIdSet, locationType);
                        dbManager.close();
                    }
                } else {
                    if (dateChb.isChecked()) {
                        dateOneType = dateOne;
                        dateTwoType = dateTwo;
                    } else {
                        dateOneType = DATE_ONE;
                        dateTwoType = DATE_TWO;
                    }
                    if (locationChb.isChecked()) {
                        locationType = locationUserId;
                    } else {
                        locationType = "%";
                    }
                    if (meterChb.isChecked()) {
                        meterUserIdSet = meterUserId;
                    } else {
                        meterUserIdSet = "%";
                    }
                    dbManager.open();
                    exportToExcel(dateOneType, dateTwoType, meterUserIdSet, locationType);
                    dbManager.close();
                }
                break;
            case R.id.export_this_to_csv:
                exportSelection = true;
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                MY_PERMISSIONS_REQUEST_WRITE_STORAGE_SAVE_THIS_CSV);
                    } else {
                        if (dateChb.isChecked()) {
                            dateOneType = dateOne;
                            dateTwoType = dateTwo;
                        } else {
                            dateOneType = DATE_ONE;
                            dateTwoType = DATE_TWO;
                        }
                        if (locationChb.isChecked()) {
                            locationType = locationUserId;
                        } else {
                            locationType = "%";
                        }
                        if (meterChb.isChecked()) {
                            meterUserIdSet = meterUserId;
                        } else {
                            meterUserIdSet = "%";
                        }
                        dbManager.open();
                        exportToCSV(dateOneType, dateTwoType, meterUserIdSet, locationType);
                        dbManager.close();
                    }
                } else {
                    if (dateChb.isChecked()) {
                        dateOneType = dateOne;
                        dateTwoType = dateTwo;
                    } else {
                        dateOneType = DATE_ONE;
                        dateTwoType = DATE_TWO;
                    }
                    if (locationChb.isChecked()) {
                        locationType = locationUserId;
                    } else {
                        locationType = "%";
                    }
                    if (meterChb.isChecked()) {
                        meterUserIdSet = meterUserId;
                    } else {
                        meterUserIdSet = "%";
                    }
                    dbManager.open();
                    exportToCSV(dateOneType, dateTwoType, meterUserIdSet, locationType);
                    dbManager.close();
                }
                break;
            case R.id.export_this_to_xml:
                exportSelection = true;
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                MY_PERMISSIONS_REQUEST_WRITE_STORAGE_SAVE_THIS_XML);
                    } else {
                        if (dateChb.isChecked()) {
                            dateOneType = dateOne;
                            dateTwoType = dateTwo;
                        } else {
                            dateOneType = DATE_ONE;
                            dateTwoType = DATE_TWO;
                        }
                        if (locationChb.isChecked()) {
                            locationType = locationUserId;
                        } else {
                            locationType = "%";
                        }
                        if (meterChb.isChecked()) {
                            meterUserIdSet = meterUserId;
                        } else {
                            meterUserIdSet = "%";
                        }
                        dbManager.open();
                        exportToXML(dateOneType, dateTwoType, meterUserIdSet, locationType);
                        dbManager.close();
                    }
                } else {
                    if (dateChb.isChecked()) {
                        dateOneType = dateOne;
                        dateTwoType = dateTwo;
                    } else {
                        dateOneType = DATE_ONE;
                        dateTwoType = DATE_TWO;
                    }
                    if (locationChb.isChecked()) {
                        locationType = locationUserId;
                    } else {
                        locationType = "%";
                    }
                    if (meterChb.isChecked()) {
                        meterUserIdSet = meterUserId;
                    } else {
                        meterUserIdSet = "%";
                    }
                    dbManager.open();
                    exportToXML(dateOneType, dateTwoType, meterUserIdSet, locationType);
                    dbManager.close();
                }
                break;
            case R.id.export_this_to_pdf:
                exportSelection = true;
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                MY_PERMISSIONS_REQUEST_WRITE_STORAGE_SAVE_THIS_PDF);
                    } else {
                        if (dateChb.isChecked()) {
                            dateOneType = dateOne;
                            dateTwoType = dateTwo;
                        } else {
                            dateOneType = DATE_ONE;
                            dateTwoType = DATE_TWO;
                        }
                        if (locationChb.isChecked()) {
                            locationType = locationUserId;
                        } else {
                            locationType = "%";
                        }
                        if (meterChb.isChecked()) {
                            meterUserIdSet = meterUserId;
                        } else {
                            meterUserIdSet = "%";
                        }
                        dbManager.open();
                        exportToPDF(dateOneType, dateTwoType, meterUserIdSet, locationType);
                        dbManager.close();
                    }
                } else {
                    if (dateChb.isChecked()) {
                        dateOneType = dateOne;
                        dateTwoType = dateTwo;
                    } else {
                        dateOneType = DATE_ONE;
                        dateTwoType = DATE_TWO;
                    }
                    if (locationChb.isChecked()) {
                        locationType = locationUserId;
                    } else {
                        locationType = "%";
                    }
                    if (meterChb.isChecked()) {
                        meterUserIdSet = meterUserId;
                    } else {
                        meterUserIdSet = "%";
                    }
                    dbManager.open();
                    exportToPDF(dateOneType, dateTwoType, meterUserIdSet, locationType);
                    dbManager.close();
                }
                break;
        }
    }

    /**
     * Resumes the export that requested storage permission once the user answers. A cancelled
     * request gives an empty result array and a denial shows a toast; both leave nothing exported.
     * Selection cases read the checkboxes as they are when the answer arrives.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Full-export codes repeat the unfiltered call for their format. Each case returns so
            // no other case runs.
            case MY_PERMISSIONS_REQUEST_WRITE_STORAGE_SAVE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    dbManager.open();
                    exportToExcel(DATE_ONE, DATE_TWO, "%", "%");
                    dbManager.close();
                } else {
                    ToastCustom.getCustomToast(ExportActivity.this, R.string.failed_permissions);
                }
                return;
            }
            case MY_PERMISSIONS_REQUEST_WRITE_STORAGE_SAVE_CSV: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    dbManager.open();
                    exportToCSV(DATE_ONE, DATE_TWO, "%", "%");
                    dbManager.close();
                } else {
                    ToastCustom.getCustomToast(ExportActivity.this, R.string.failed_permissions);
                }
                return;
            }
            case MY_PERMISSIONS_REQUEST_WRITE_STORAGE_SAVE_XML: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    dbManager.open();
                    exportToXML(DATE_ONE, DATE_TWO, "%", "%");
                    dbManager.close();
                } else {
                    ToastCustom.getCustomToast(ExportActivity.this, R.string.failed_permissions);
                }
                return;
            }
            case MY_PERMISSIONS_REQUEST_WRITE_STORAGE_SAVE_PDF: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    dbManager.open();
                    exportToPDF(DATE_ONE, DATE_TWO, "%", "%");
                    dbManager.close();
                } else {
                    ToastCustom.getCustomToast(ExportActivity.this, R.string.failed_permissions);
                }
                return;
            }
            // Selection codes rebuild the same filter as onClick from the current checkbox states
            // before exporting.
            case MY_PERMISSIONS_REQUEST_WRITE_STORAGE_SAVE_THIS: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    if (dateChb.isChecked()) {
                        dateOneType = dateOne;
                        dateTwoType = dateTwo;
                    } else {
                        dateOneType = DATE_ONE;
                        dateTwoType = DATE_TWO;
                    }
                    if (locationChb.isChecked()) {
                        locationType = locationUserId;
                    } else {
                        locationType = "%";
                    }
                    if (meterChb.isChecked()) {
                        meterUserIdSet = meterUserId;
                    } else {
                        meterUserIdSet = "%";
                    }
                    dbManager.open();
                    exportToExcel(dateOneType, dateTwoType, meterUserIdSet, locationType);
                    dbManager.close();
                } else {
                    ToastCustom.getCustomToast(ExportActivity.this, R.string.failed_permissions);
                }
                return;
            }
            case MY_PERMISSIONS_REQUEST_WRITE_STORAGE_SAVE_THIS_CSV: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    if (dateChb.isChecked()) {
                        dateOneType = dateOne;
                        dateTwoType = dateTwo;
                    } else {
                        dateOneType = DATE_ONE;
                        dateTwoType = DATE_TWO;
                    }
                    if (locationChb.isChecked()) {
                        locationType = locationUserId;
                    } else {
                        locationType = "%";
                    }
                    if (meterChb.isChecked()) {
                        meterUserIdSet = meterUserId;
                    } else {
                        meterUserIdSet = "%";
                    }
                    dbManager.open();
                    exportToCSV(dateOneType, dateTwoType, meterUserIdSet, locationType);
                    dbManager.close();
                } else {
                    ToastCustom.getCustomToast(ExportActivity.this, R.string.failed_permissions);
                }
                return;
            }
            case MY_PERMISSIONS_REQUEST_WRITE_STORAGE_SAVE_THIS_XML: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    if (dateChb.isChecked()) {
                        dateOneType = dateOne;
                        dateTwoType = dateTwo;
                    } else {
                        dateOneType = DATE_ONE;
                        dateTwoType = DATE_TWO;
                    }
                    if (locationChb.isChecked()) {
                        locationType = locationUserId;
                    } else {
                        locationType = "%";
                    }
                    if (meterChb.isChecked()) {
                        meterUserIdSet = meterUserId;
                    } else {
                        meterUserIdSet = "%";
                    }
                    dbManager.open();
                    exportToXML(dateOneType, dateTwoType, meterUserIdSet, locationType);
                    dbManager.close();
                } else {
                    ToastCustom.getCustomToast(ExportActivity.this, R.string.failed_permissions);
                }
                return;
            }
            case MY_PERMISSIONS_REQUEST_WRITE_STORAGE_SAVE_THIS_PDF: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    if (dateChb.isChecked()) {
                        dateOneType = dateOne;
                        dateTwoType = dateTwo;
                    } else {
                        dateOneType = DATE_ONE;
                        dateTwoType = DATE_TWO;
                    }
                    if (locationChb.isChecked()) {
                        locationType = locationUserId;
                    } else {
                        locationType = "%";
                    }
                    if (meterChb.isChecked()) {
                        meterUserIdSet = meterUserId;
                    } else {
                        meterUserIdSet = "%";
                    }
                    dbManager.open();
                    exportToPDF(dateOneType, dateTwoType, meterUserIdSet, locationType);
                    dbManager.close();
                } else {
                    ToastCustom.getCustomToast(ExportActivity.this, R.string.failed_permissions);
                }
                return;
            }
        }
    }

    /**
     * Keeps the filters consistent: checking the meter filter also checks the location filter, and
     * unchecking the location filter also unchecks the meter filter, because a meter id is looked
     * up within one location.
     */
    public void onCheckboxClicked(View view) {
        // Check which checkbox was clicked
        switch (view.getId()) {
            case R.id.check_meterType:
                if (meterChb.isChecked()) {
                    locationChb.setChecked(true);
                }
                break;
            case R.id.check_locationType:
                if (!locationChb.isChecked()) {
                    meterChb.setChecked(false);
                }
                break;
        }
    }

    /**
     * Opens the main overview with CLEAR_TOP, so an existing overview instance is brought forward
     * and the activities above it are finished.
     */
    public void returnHome() {
        Intent home_intent = new Intent(getApplicationContext(), MainOverview.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(home_intent);
    }

    /**
     * Switches between the selection panel and the export-all panel according to the radio button
     * that is now checked.
     */
    public void onSelectionButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        switch (view.getId()) {
            case R.id.export_selection_radio:
                if (checked) {
                    exportSelectionLayout.setVisibility(LinearLayout.VISIBLE);
                    exportAllLayout.setVisibility(LinearLayout.GONE);
                }
                break;
            case R.id.export_all_radio:
                if (checked) {
                    exportSelectionLayout.setVisibility(LinearLayout.GONE);
                    exportAllLayout.setVisibility(LinearLayout.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Another interface callback
    }

    /**
     * Prepares an Excel export. It stores the filter for performExportToExcel and chooses a dated
     * or plain file name. For a selection with a location filter it exports one location,
     * otherwise it lists all locations, one worksheet each. It then decides whether a document
     * must be picked first.
     */
    private void exportToExcel(String eFirstDate, String eSecondDate, String eMeterNum, String eLocation) {
        this.eFirstDate = eFirstDate;
        this.eSecondDate = eSecondDate;
        this.eMeterNum = eMeterNum;
        this.eLocation = eLocation;
        if (exportSelection) {
            // The name embeds both query dates, for example "..._<first date>_<second date>.xls"
            // in the database date format. Different ranges therefore produce different names and,
            // on API R and later, a new pick.
            fileNameShare = "vopo.easyhomeofftake_" + eFirstDate + "_" + eSecondDate + ".xls";
            if (!eLocation.equals("%")) {
                eLables = Collections.singletonList(dbManager.getLocationNameFromUserId(eLocation));
            } else {
                eLables = dbManager.spinLocations();
            }
        } else {
            fileNameShare = "vopo.easyhomeofftake.xls";
            eLables = dbManager.spinLocations();
        }
        fileType = "application/vnd.ms-excel";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // The stored document is reused only when its remembered file name matches this
            // export's name. Otherwise the create-document picker opens with request code 1, and
            // the export continues in onActivityResult.
            if (excelUri == null || !savedExcelFileName.equals(fileNameShare)) {
                writeStorageAccessFrameworkFile(1, fileType);
            } else {
                performExportToExcel(null);
            }
        } else {
            // Before API R the workbook goes to a fixed folder at the root of external storage,
            // created on first use. An existing file of the same name is replaced.
            File dir = Environment.getExternalStorageDirectory();
            File exportDir = new File(dir.getAbsolutePath() + "/vopo.easyhomeofftake");
            if (!exportDir.isDirectory()) {
                exportDir.mkdirs();
            }
            File file = new File(exportDir, fileNameShare);
            performExportToExcel(file);
        }
    }

    /**
     * Writes one worksheet per location in eLables. Row 0 holds nine column titles. Each regular
     * meter gets one row per reading with its consumption, and a virtual meter (type "3") gets a
     * single summary row. The meter number and total go on the meter's last row. On API R and
     * later the output goes to excelUri, otherwise to the given file.
     */
    public void performExportToExcel(File file) {
        String eFirstDate = this.eFirstDate;
        String eSecondDate = this.eSecondDate;
        String eMeterNum = this.eMeterNum;
        List<String> eLables = this.eLables;

        WritableWorkbook workbook = null;
        WritableSheet sheet = null;
        WorkbookSettings wbSettings = new WorkbookSettings();
        // The workbook settings use a fixed English locale rather than the device locale.
        wbSettings.setLocale(new Locale("en", "EN"));
        ParcelFileDescriptor parcelFileDescriptor = null;
        FileOutputStream fileOutputStream = null;

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Mode "wt" opens the picked document for writing and truncates it, so a shorter
                // export leaves no bytes of an earlier, longer one.
                parcelFileDescriptor =
                        getContentResolver().openFileDescriptor(excelUri, "wt");
                fileOutputStream = new FileOutputStream(parcelFileDescriptor.getFileDescriptor());
                workbook = Workbook.createWorkbook(fileOutputStream, wbSettings);
            } else {
                workbook = Workbook.createWorkbook(file, wbSettings);
            }
        } catch (IOException e) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                excelUri = null;
                ToastCustom.getCustomToast(ExportActivity.this, R.string.failed_toast_try_again);
            } else {
                ToastCustom.getCustomToast(ExportActivity.this, R.string.failed_toast);
            }
            e.printStackTrace();
            return;
        }

        //Locations
        for (int g = 0; g < eLables.size(); g++) {
            // Sheets are created at index g in list order and named after the location, so the
            // workbook's tabs follow the order of eLables.
            String eLocationName = eLables.get(g);
            String eLocationUserId = dbManager.getLocationUserId(eLocationName);
            List<String> eMeters;
            // "%" exports every meter of the location. Any other value narrows the list through
            // spinMeter to the chosen meter.
            if (eMeterNum.equals("%")) {
                eMeters = dbManager.spinAllMeters(eLocationUserId);
            } else {
                eMeters = dbManager.spinMeter(eLocationUserId, eMeterNum);
            }

            sheet = workbook.createSheet(eLocationName, g);

            Label label;

            // Column layout: date, meter, reading, consumption, second reading, second
            // consumption, note, meter number, sum. Data rows below fill the same columns.
            try {
                label = new Label(0, 0, getString(R.string.enter_date));
                sheet.addCell(label);
                label = new Label(1, 0, getString(R.string.old_meter));
                sheet.addCell(label);
                label = new Label(2, 0, getString(R.string.readout_value));
                sheet.addCell(label);
                label = new Label(3, 0, getString(R.string.consumption_value));
                sheet.addCell(label);
                label = new Label(4, 0, getString(R.string.readout_value_two));
                sheet.addCell(label);
                label = new Label(5, 0, getString(R.string.consumption_value_two));
                sheet.addCell(label);
                label = new Label(6, 0, getString(R.string.enter_note));
                sheet.addCell(label);
                label = new Label(7, 0, getString(R.string.meter_hint));
                sheet.addCell(label);
                label = new Label(8, 0, getString(R.string.sum_hint));
                sheet.addCell(label);

            } catch (RowsExceededException e) {
                ToastCustom.getCustomToast(ExportActivity.this, R.string.failed_toast);
                e.printStackTrace();
            } catch (WriteException e) {
                ToastCustom.getCustomToast(ExportActivity.this, R.string.failed_toast);
                e.printStackTrace();
            }

            // Row counter per sheet, reset for each location but not for each meter, so the meters
            // of one location follow each other down the same sheet.
            int rows = 0;
            //Meters a location
            for (int h = 0; h < eMeters.size(); h++) {
                String eMeterName = eMeters.get(h);
                String eMeterUserId = dbManager.checkMeter(eMeterName, eLocationUserId);
                String eMeterNumberUserId = dbManager.checkMeterNumber(eMeterUserId);
                String eMeterType = dbManager.getMeterType(eMeterUserId);
                // Each meter is resolved from its name to an id within the location, and its
                // number, type and tariff are fetched by that id.
                String eMeterTariff = dbManager.getMeterTariff(eMeterUserId);
                Cursor mCursor;

                ArrayList<VirtualArray> meterArrayAllFromJson = null;
                String meterArrayAll = null;
                int lengthArrayVirtual = 0;
                // A type "3" meter is virtual: its JSON array lists component meters with a sign
                // and a coefficient. The query then uses the records of all components.
                if (eMeterType != null && !eMeterType.isEmpty() && eMeterType.equals("3")) {
                    meterArrayAll = dbManager.getMeterVirtualArray(eMeterUserId);
                    Gson gson = new Gson();
                    meterArrayAllFromJson = gson.fromJson(meterArrayAll, new TypeToken<List<VirtualArray>>(){}.getType());
                    if (meterArrayAllFromJson != null && !meterArrayAllFromJson.isEmpty()) {
                        lengthArrayVirtual = meterArrayAllFromJson.size();
                    }
                    // The component ids become a quoted, parenthesised list for the query. For
                    // example, components a and b give "('a', 'b')", and an empty or missing array
                    // gives "()".
                    String concatArrayVirtual = "(";
                    if (lengthArrayVirtual > 0) {
                        for (int j = 0; j < lengthArrayVirtual; j++) {
                            if (j == 0) {
                                concatArrayVirtual += "'" + meterArrayAllFromJson.get(j).getMeter() + "'";
                            } else {
                                concatArrayVirtual += ", '" + meterArrayAllFromJson.get(j).getMeter() + "'";
                            }
                        }
                    }
                    concatArrayVirtual += ")";
                    mCursor = dbManager.fetchRecordsForExcelForVirtual(eFirstDate, eSecondDate, concatArrayVirtual, eLocationUserId);
                    // Without array entries the records are still walked once
                    if (lengthArrayVirtual == 0) {
                        lengthArrayVirtual = 1;
                    }
                } else {
                    mCursor = dbManager.fetchRecordsForExcel(eFirstDate, eSecondDate, eMeterUserId, eLocationUserId);
                    // A regular meter gets exactly one pass of the component loop below, with the
                    // meter itself as the only component.
                    lengthArrayVirtual++;
                }

                int count = mCursor.getCount();

                mCursor.moveToFirst();

                double sumOfMeter = 0;

                while (!mCursor.isAfterLast()) {
                    // Coefficient is reset to 1 for each record. A virtual component's own
                    // coefficient replaces it only when its stored string is non-empty.
                    float mCoefficient = 1;
                    String rDate = mCursor.getString(mCursor.getColumnIndex("_date"));
                    Date recordDate = null;
                    try {
                        // A date that fails to parse is only logged and leaves recordDate null.
                        recordDate = sdfDayForDB.parse(rDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    String recordDateOutput = dateFormat.format(recordDate);
                    String recordMeter = mCursor.getString(mCursor.getColumnIndex("subject"));
                    String replacedNumber = mCursor.getString(mCursor.getColumnIndex("number_replaced"));
                    String replacedNumberTwo = mCursor.getString(mCursor.getColumnIndex("number_two_replaced"));
                    String noteText = mCursor.getString(mCursor.getColumnIndex("note"));
                    String groupID = mCursor.getString(mCursor.getColumnIndex("groupId"));
                    //For first ever Reading!
                    String newMeter = mCursor.getString(mCursor.getColumnIndex("new_meter"));

                    double mReplacedNumber = Double.parseDouble(replacedNumber);
                    double mReplacedNumberTwo;
                    double consumption = 0;
                    double consumptionTwo = 0;

                    // Only the pass whose component id equals the record's groupId computes a
                    // consumption. With components a and b, a record of meter b contributes only
                    // in the second pass.
                    for (int j = 0; j < lengthArrayVirtual; j++) {
                        Boolean bitSign = true;
                        String meterUserIdCheck = eMeterUserId;
                        //if meter virtual
                        if (eMeterType != null && !eMeterType.isEmpty() && eMeterType.equals("3") && meterArrayAllFromJson != null && !meterArrayAllFromJson.isEmpty() ) {
                            meterUserIdCheck = meterArrayAllFromJson.get(j).getMeter();
                            // A component with sign "-" is subtracted from the virtual meter's
                            // total, and any other sign adds.
                            bitSign = !meterArrayAllFromJson.get(j).getSign().equals("-");
                            String strCoefficient = meterArrayAllFromJson.get(j).getCoefficient();
                            if (strCoefficient != null && !strCoefficient.isEmpty()) {
                                mCoefficient = Float.parseFloat(strCoefficient);
                            }
                        }
                        // A second-value flag of "1" negates the second value or consumption for
                        // this meter, so it reduces the total instead of adding to it.
                        String multiplySign = dbManager.getMeterTwoMinus(meterUserIdCheck);
                        if (meterUserIdCheck.equals(groupID)) {
                            // Consumption depends on the meter type. A type containing "2" takes
                            // the stored values as they stand. A type containing "1" treats the
                            // stored values as consumptions. Otherwise the stored values are
                            // readings, and consumption is the difference to the previous reading
                            // unless the record is a meter's first reading.
                            if (eMeterType != null && !eMeterType.isEmpty() && eMeterType.contains("2")) {
                                consumption = Double.valueOf(replacedNumber);
                                if (replacedNumberTwo != null && !replacedNumberTwo.isEmpty()) {
                                    consumptionTwo = Double.valueOf(replacedNumberTwo);
                                }
                            } else if (eMeterType != null && !eMeterType.isEmpty() && eMeterType.contains("1")) {
                                consumption = Double.valueOf(replacedNumber);
                                if (replacedNumberTwo != null && !replacedNumberTwo.isEmpty()) {
                                    consumptionTwo = Double.valueOf(replacedNumberTwo);
                                    if (multiplySign != null && !multiplySign.isEmpty()) {
                                        if (multiplySign.equals("1")) {
                                            consumptionTwo = consumptionTwo * (-1);
                                        }
                                    }
                                }
                            } else if (!newMeter.contains("1")) {
                                mReplacedNumber = Double.valueOf(replacedNumber);
                                // The previous reading of this meter before the record's date in
                                // this location. With a current reading of 1250.5 and a previous
                                // reading of 1200, consumption is 50.5.
                                DBComparePrevious mComparePrevious = dbManager.getAndComparePrevious(rDate, groupID, eLocationUserId);
                                if (!mComparePrevious.previousEmptyValue) {
                                    String previousDate = mComparePrevious.previousValueDate;
                                    final Calendar cOne = Calendar.getInstance();
                                    final Calendar cTwo = Calendar.getInstance();
                                    try {
                                        cOne.setTime(sdfDayForDB.parse(rDate));
                                        cTwo.setTime(sdfDayForDB.parse(previousDate));
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    consumption =  mReplacedNumber - mComparePrevious.previousValue;
                                }

                                if (replacedNumberTwo != null && !replacedNumberTwo.isEmpty()) {
                                    mReplacedNumberTwo = Double.valueOf(replacedNumberTwo);
                                    // The second tariff is compared separately against its own
                                    // previous second reading, then negated when the meter's flag
                                    // says so.
                                    DBComparePrevious mComparePreviousTwo = dbManager.getAndComparePreviousTwo(rDate, groupID, eLocationUserId);
                                    if (!mComparePreviousTwo.previousEmptyValueTwo) {
                                        String previousDateTwo = mComparePreviousTwo.previousValueDateTwo;
                                        final Calendar cOne = Calendar.getInstance();
                                        final Calendar cTwo = Calendar.getInstance();
                                        try {
                                            cOne.setTime(sdfDayForDB.parse(rDate));
                                            cTwo.setTime(sdfDayForDB.parse(previousDateTwo));
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                        consumptionTwo = mReplacedNumberTwo - mComparePreviousTwo.previousValueTwo;
                                        if (multiplySign != null && !multiplySign.isEmpty() && multiplySign.equals("1")) {
                                            consumptionTwo = consumptionTwo * (-1);
                                        }
                                    }
                                }
                            }
                            // Scales both consumptions by the component's coefficient, for example
                            // 50.5 with coefficient 2 gives 101.0.
                            consumption = consumption * mCoefficient;
                            consumptionTwo = consumptionTwo * mCoefficient;

                            // Adds to the running total for types that are set and do not contain
                            // "2". A type "3" component with sign "-" subtracts instead. For a
                            // missing, empty or "2"-containing type, total and consumptions are
                            // zeroed, so those rows show no consumption or sum.
                            if (eMeterType != null && !eMeterType.isEmpty() && !eMeterType.contains("2")) {
                                if (eMeterType.equals("3") && !bitSign) {
                                    sumOfMeter = sumOfMeter - consumption - consumptionTwo;
                                } else  {
                                    sumOfMeter = sumOfMeter + consumption + consumptionTwo;
                                }
                            } else {
                                sumOfMeter = 0;
                                consumption = 0;
                                consumptionTwo = 0;
                            }
                        }
                    }

                    try {
                        // A virtual meter writes only one row, on its last record: name, meter
                        // number and total. A regular meter writes every record and adds number
                        // and total on the row of its last record.
                        if (eMeterType != null && !eMeterType.isEmpty() && eMeterType.equals("3")) {
                            if (mCursor.getPosition() == (mCursor.getCount() - 1)) {
                                rows = (rows + 1);
                                label = new Label(1, rows, eMeterName);
                                sheet.addCell(label);
                                label = new Label(7, rows, eMeterNumberUserId);
                                sheet.addCell(label);
                                if (sumOfMeter != 0) {
                                    jxl.write.Number number = new jxl.write.Number(8, rows, sumOfMeter);
                                    sheet.addCell(number);
                                }
                            }
                        } else {
                            rows = (rows + 1);

                            //add completed & save time
                            label = new Label(0, rows, recordDateOutput);
                            sheet.addCell(label);

                            label = new Label(1, rows, recordMeter);
                            sheet.addCell(label);

                            jxl.write.Number number = new jxl.write.Number(2, rows, mReplacedNumber);
                            sheet.addCell(number);

                            // Zero values are left blank rather than written as 0, both for
                            // consumptions and for the sum.
                            if (consumption != 0) {
                                number = new jxl.write.Number(3, rows, consumption);
                                sheet.addCell(number);
                            }

                            if (replacedNumberTwo != null && !replacedNumberTwo.isEmpty()) {
                                mReplacedNumberTwo = Double.parseDouble(replacedNumberTwo);
                                number = new jxl.write.Number(4, rows, mReplacedNumberTwo);
                                sheet.addCell(number);
                            }

                            if (consumptionTwo != 0) {
                                number = new jxl.write.Number(5, rows, consumptionTwo);
                                sheet.addCell(number);
                            }

                            if (noteText != null && !noteText.isEmpty()) {
                                label = new Label(6, rows, noteText);
                                sheet.addCell(label);
                            }

                            if (mCursor.getPosition() == (mCursor.getCount() - 1)) {

                                label = new Label(7, rows, eMeterNumberUserId);
                                sheet.addCell(label);

                                if (sumOfMeter != 0) {
                                    number = new jxl.write.Number(8, rows, sumOfMeter);
                                    sheet.addCell(number);
                                }
                            }
                        }
                    } catch (RowsExceededException e) {
                        ToastCustom.getCustomToast(ExportActivity.this, R.string.failed_toast);
                        e.printStackTrace();
                    } catch (WriteException e) {
                        ToastCustom.getCustomToast(ExportActivity.this, R.string.failed_toast);
                        e.printStackTrace();
                    }

                    mCursor.moveToNext();
                }

                mCursor.close();
            }
        }

        // Writing happens only after all sheets are filled. Closing the workbook completes the
        // file, and on API R and later the stream and descriptor are closed afterwards.
        WritableWorkbook finalWorkbook = workbook;
        try {
            finalWorkbook.write();
            finalWorkbook.close();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                fileOutputStream.close();
                parcelFileDescriptor.close();
                fileOutputStream.close();
            }
            String exportedText;
            // On API R and later the message names the document by the last segment of its Uri.
            // Before that a general text is shown and the written file is kept for sharing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                fileToShare = null;
                exportedText = getString(R.string.exported_toast_download) + " " + excelUri.getLastPathSegment();
            } else {
                fileToShare = file;
                exportedText = getString(R.string.exported_toast);
            }
            Snackbar snackbar = Snackbar
                    .make(rootView, exportedText,
                            Snackbar.LENGTH_LONG);
            TextView snackbarTextView = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
            snackbarTextView.setMaxLines(3);
            // The share action is bound to the Uri as it is now. The MIME type and name used when
            // sharing are read from fields at click time.
            MyShareListener myNewShareListener = new MyShareListener(excelUri);
            snackbar.setAction(R.string.share_action, myNewShareListener);
            snackbar.show();
        } catch (IOException e) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                excelUri = null;
                ToastCustom.getCustomToast(ExportActivity.this, R.string.failed_toast_try_again);
            } else {
                ToastCustom.getCustomToast(ExportActivity.this, R.string.failed_toast);
            }
            e.printStackTrace();
        } catch (WriteException e) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                excelUri = null;
                ToastCustom.getCustomToast(ExportActivity.this, R.string.failed_toast_try_again);
            } else {
                ToastCustom.getCustomToast(ExportActivity.this, R.string.failed_toast);
            }
            e.printStackTrace();
        }
    }

    /**
     * Opens the system create-document screen for the given MIME type with fileNameShare as the
     * suggested name. The request code tells onActivityResult which format to resume: 1 Excel, 2
     * CSV, 3 PDF, 4 XML.
     */
    @SuppressWarnings("SameParameterValue")
    private void writeStorageAccessFrameworkFile(int request, String type) {
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(type);
        intent.putExtra(Intent.EXTRA_TITLE, fileNameShare);
        startActivityForResult(intent, request);
    }

    /**
     * Resumes an export after the user picked a target document. Without data, as after a cancel,
     * nothing happens. Otherwise the Uri's permission is persisted, the file name and Uri are
     * remembered for reuse, and the matching perform method runs with the database open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && data != null) {
            excelUri = data.getData();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Only the read and write grant bits from the returned intent are kept, since only
                // those may be passed to takePersistableUriPermission. Persisting them lets the
                // Uri be written again after a restart.
                int takeFlags = data.getFlags();
                takeFlags &= (Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                getContentResolver().takePersistableUriPermission(excelUri, takeFlags);
            }
            // The remembered name is what later exports compare fileNameShare against to decide
            // whether this document can be reused.
            savedExcelFileName = fileNameShare;
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("export_file_name", fileNameShare);
            editor.apply();
            dbManager.open();
            dbManager.updateParameter("PARAMETER_URI_EXPORT_EXCEL", excelUri.toString());
            // The export parameters stored by exportToExcel before the picker opened drive this
            // run. This works because the activity keeps its fields while the picker is shown.
            performExportToExcel(null);
            dbManager.close();
        } else if (requestCode == 2 && data != null) {
            csvUri = data.getData();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                int takeFlags = data.getFlags();
                takeFlags &= (Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                getContentResolver().takePersistableUriPermission(csvUri, takeFlags);
            }
            savedCsvFileName = fileNameShare;
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("export_csv_file_name", fileNameShare);
            editor.apply();
            dbManager.open();
            dbManager.updateParameter("PARAMETER_URI_EXPORT_CSV", csvUri.toString());
            performExportToCSV(null);
            dbManager.close();
        } else if (requestCode == 3 && data != null) {
            pdfUri = data.getData();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                int takeFlags = data.getFlags();
                takeFlags &= (Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                getContentResolver().takePersistableUriPermission(pdfUri, takeFlags);
            }
            savedPdfFileName = fileNameShare;
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("export_pdf_file_name", fileNameShare);
            editor.apply();
            dbManager.open();
            dbManager.updateParameter("PARAMETER_URI_EXPORT_PDF", pdfUri.toString());
            performExportToPDF(null);
            dbManager.close();
        } else if (requestCode == 4 && data != null) {
            xmlUri = data.getData();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                int takeFlags = data.getFlags();
                takeFlags &= (Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                getContentResolver().takePersistableUriPermission(xmlUri, takeFlags);
            }
            savedXmlFileName = fileNameShare;
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("export_xml_file_name", fileNameShare);
            editor.apply();
            dbManager.open();
            dbManager.updateParameter("PARAMETER_URI_EXPORT_XML", xmlUri.toString());
            performExportToXML(null);
            dbManager.close();
        }
    }

    /**
     * Prepares a CSV export. CSV uses one flat query, so no location list is built. The file name
     * follows the same dated or plain rule, and on API R and later an unknown or differently named
     * document opens the picker with request code 2.
     */
    private void exportToCSV(String eFirstDate, String eSecondDate, String eMeterNum, String eLocation) {
        this.eFirstDate = eFirstDate;
        this.eSecondDate = eSecondDate;
        this.eMeterNum = eMeterNum;
        this.eLocation = eLocation;
        if (exportSelection) {
            fileNameShare = "vopo.easyhomeofftake_" + eFirstDate + "_" + eSecondDate + ".csv";
        } else {
            fileNameShare = "vopo.easyhomeofftake.csv";
        }
        fileType = "text/comma-separated-values";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (csvUri == null || !savedCsvFileName.equals(fileNameShare)) {
                writeStorageAccessFrameworkFile(2, fileType);
            } else {
                performExportToCSV(null);
            }
        } else {
            File dir = Environment.getExternalStorageDirectory();
            File exportDir = new File(dir.getAbsolutePath() + "/vopo.easyhomeofftake");
            if (!exportDir.isDirectory()) {
                exportDir.mkdirs();
            }
            File file = new File(exportDir, fileNameShare);
            performExportToCSV(file);
        }
    }

    /**
     * Writes one CSV line per record from a single query over all matching meters and locations.
     * The raw stored values are used, with no type-based consumption: id, date, meter, reading,
     * second reading and note. The header names the same six columns in that order.
     */
    public void performExportToCSV(File file) {
        String eFirstDate = this.eFirstDate;
        String eSecondDate = this.eSecondDate;
        String eMeterNum = this.eMeterNum;
        String eLocation = this.eLocation;
        // The meter and location arguments are passed as built by the caller, so "%" stands for
        // every meter or location.
        Cursor cursor = dbManager.fetchRecordsForExcel(eFirstDate, eSecondDate, eMeterNum, eLocation);
        Collection<String[]> data = new ArrayList<String[]>();

        String headerRow[] = {getString(R.string.hint_meter_id), getString(R.string.enter_date), getString(R.string.old_meter), getString(R.string.readout_value), getString(R.string.readout_value_two), getString(R.string.enter_note)};
        data.add(headerRow);

        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            String blockIDClean = cursor.getString(cursor.getColumnIndex("_id"));
            String eEnteredStart = cursor.getString(cursor.getColumnIndex("_date"));
            String eEnteredSubject = cursor.getString(cursor.getColumnIndex("subject"));
            String eEnteredNumber = cursor.getString(cursor.getColumnIndex("number_replaced"));
            String eEnteredNumberTwo = cursor.getString(cursor.getColumnIndex("number_two_replaced"));
            String eEnteredNote = cursor.getString(cursor.getColumnIndex("note"));

            String recordRow[] = {blockIDClean, eEnteredStart, eEnteredSubject, eEnteredNumber, eEnteredNumberTwo, eEnteredNote};
            data.add(recordRow);

            cursor.moveToNext();
        }

        cursor.close();

        CSVWriter writer = null;
        ParcelFileDescriptor parcelFileDescriptor = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                parcelFileDescriptor = getContentResolver().openFileDescriptor(csvUri, "wt");
                // ';' separates fields and lines end with "\n". Only fields holding ';', '"' or a
                // line break are quoted, with inner quotes doubled.
                writer = new CSVWriter(new FileWriter(parcelFileDescriptor.getFileDescriptor()), ';', '"', '"', "\n");
            } else {
                writer = new CSVWriter(new FileWriter(file), ';', '"', '"', "\n");
            }
            // All lines, header included, are written in one call and the writer is closed. On API
            // R and later the descriptor is closed afterwards.
            writer.writeAll(data, false);
            writer.close();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                parcelFileDescriptor.close();
            }

            String exportedText;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                fileToShare = null;
                exportedText = getString(R.string.exported_toast_download) + " " + csvUri.getLastPathSegment();
            } else {
                fileToShare = file;
                exportedText = getString(R.string.exported_toast);
            }

            Snackbar snackbar = Snackbar
                    .make(rootView, exportedText,
                            Snackbar.LENGTH_LONG);
            TextView snackbarTextView = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
            snackbarTextView.setMaxLines(3);
            MyShareListener myNewShareListener = new MyShareListener(csvUri);
            snackbar.setAction(R.string.share_action, myNewShareListener);
            snackbar.show();
        } catch (IOException e) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                csvUri = null;
                ToastCustom.getCustomToast(ExportActivity.this, R.string.failed_toast_try_again);
            } else {
                ToastCustom.getCustomToast(ExportActivity.this, R.string.failed_toast);
            }
            e.printStackTrace();
        }
    }

    /**
     * Prepares an XML export with the same file naming and Uri reuse rules as CSV. The picker uses
     * request code 4.
     */
    private void exportToXML(String eFirstDate, String eSecondDate, String eMeterNum, String eLocation) {
        this.eFirstDate = eFirstDate;
        this.eSecondDate = eSecondDate;
        this.eMeterNum = eMeterNum;
        this.eLocation = eLocation;
        if (exportSelection) {
            fileNameShare = "vopo.easyhomeofftake_" + eFirstDate + "_" + eSecondDate + ".xml";
        } else {
            fileNameShare = "vopo.easyhomeofftake.xml";
        }
        fileType = "application/xml";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (xmlUri == null || !savedXmlFileName.equals(fileNameShare)) {
                writeStorageAccessFrameworkFile(4, fileType);
            } else {
                performExportToXML(null);
            }
        } else {
            File dir = Environment.getExternalStorageDirectory();
            File exportDir = new File(dir.getAbsolutePath() + "/vopo.easyhomeofftake");
            if (!exportDir.isDirectory()) {
                exportDir.mkdirs();
            }
            File file = new File(exportDir, fileNameShare);
            performExportToXML(file);
        }
    }

    /**
     * Builds an XML document holding one element per record, each with an id attribute and five
     * child elements: date, meter, reading, second reading and note. All element names come from
     * string resources, so the tag names follow the app's resource values.
     */
    public void performExportToXML(File file) {
        String eFirstDate = this.eFirstDate;
        String eSecondDate = this.eSecondDate;
        String eMeterNum = this.eMeterNum;
        String eLocation = this.eLocation;
        // Same flat query as the CSV export, with "%" as wildcard for meter and location.
        Cursor cursor = dbManager.fetchRecordsForExcel(eFirstDate, eSecondDate, eMeterNum, eLocation);

        SAXBuilder sb = new SAXBuilder();
        sb.setFeature("http://apache.org/xml/features/disallow-doctype-decl",true);
        sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
        sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        Element root = new Element(getString(R.string.xml_root));
        Document document = new Document(root);

        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            String blockIDClean = cursor.getString(cursor.getColumnIndex("_id"));
            String eEnteredStart = cursor.getString(cursor.getColumnIndex("_date"));
            String eEnteredSubject = cursor.getString(cursor.getColumnIndex("subject"));
            String eEnteredNumber = cursor.getString(cursor.getColumnIndex("number_replaced"));
            String eEnteredNumberTwo = cursor.getString(cursor.getColumnIndex("number_two_replaced"));
            String eEnteredNote = cursor.getString(cursor.getColumnIndex("note"));

            Element newRecord = new Element(getString(R.string.xml_enter_record));
            newRecord.setAttribute(new Attribute(getString(R.string.xml_enter_id), blockIDClean));
            Element enteredDate = new Element(getString(R.string.xml_enter_date))
                    .setText(eEnteredStart);
            newRecord.addContent(enteredDate);
            Element enteredSubject = new Element(getString(R.string.xml_enter_meter))
                    .setText(eEnteredSubject);
            newRecord.addContent(enteredSubject);
            Element enteredNumber = new Element(getString(R.string.xml_enter_number))
                    .setText(eEnteredNumber);
            newRecord.addContent(enteredNumber);
            Element enteredNumberTwo = new Element(getString(R.string.xml_enter_number_two))
                    .setText(eEnteredNumberTwo);
            newRecord.addContent(enteredNumberTwo);
            Element enteredNote = new Element(getString(R.string.xml_enter_note))
                    .setText(eEnteredNote);
            newRecord.addContent(enteredNote);

            // Records are appended under the root in cursor order.
            document.getRootElement().addContent(newRecord);

            cursor.moveToNext();
        }

        cursor.close();

        try {
            XMLOutputter xmlOutput = new XMLOutputter();
            // Pretty format indents nested elements and puts each element on its own line.
            xmlOutput.setFormat(Format.getPrettyFormat());
            // Both branches write the whole tree in one call and close the writer. On API R and
            // later the document descriptor is closed as well.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(xmlUri, "wt");
                FileWriter fileWriter = new FileWriter(parcelFileDescriptor.getFileDescriptor());
                xmlOutput.output(document, fileWriter);
                fileWriter.close();
                parcelFileDescriptor.close();
            } else {
                FileWriter fileWriter = new FileWriter(file);
                xmlOutput.output(document, fileWriter);
                fileWriter.close();
            }

            String exportedText;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                fileToShare = null;
                exportedText = getString(R.string.exported_toast_download) + " " + xmlUri.getLastPathSegment();
            } else {
                fileToShare = file;
                exportedText = getString(R.string.exported_toast);
            }

            Snackbar snackbar = Snackbar
                    .make(rootView, exportedText,
                            Snackbar.LENGTH_LONG);
            TextView snackbarTextView = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
            snackbarTextView.setMaxLines(3);
            MyShareListener myNewShareListener = new MyShareListener(xmlUri);
            snackbar.setAction(R.string.share_action, myNewShareListener);
            snackbar.show();
        } catch (IOException e) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                xmlUri = null;
                ToastCustom.getCustomToast(ExportActivity.this, R.string.failed_toast_try_again);
            } else {
                ToastCustom.getCustomToast(ExportActivity.this, R.string.failed_toast);
            }
            e.printStackTrace();
        }
    }

    /**
     * Prepares a PDF export. For a selection it takes a single location when locationType is not
     * "%", otherwise all locations. The PDF needs a per-location layout like Excel. On API R and
     * later an unknown or differently named document opens the picker with request code 3.
     */
    private void exportToPDF(String eFirstDate, String eSecondDate, String eMeterNum, String eLocation) {
        this.eFirstDate = eFirstDate;
        this.eSecondDate = eSecondDate;
        this.eMeterNum = eMeterNum;
        this.eLocation = eLocation;
        if (exportSelection) {
            fileNameShare = "vopo.easyhomeofftake_" + eFirstDate + "_" + eSecondDate + ".pdf";
            if (!locationType.equals("%")) {
                eLables = Collections.singletonList(dbManager.getLocationNameFromUserId(locationType));
            } else {
                eLables = dbManager.spinLocations();
            }
        } else {
            fileNameShare = "vopo.easyhomeofftake.pdf";
            eLables = dbManager.spinLocations();
        }
        fileType = "application/pdf";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (pdfUri == null || !savedPdfFileName.equals(fileNameShare)) {
                writeStorageAccessFrameworkFile(3, fileType);
            } else {
                performExportToPDF(null);
            }
        } else {
            File dir = Environment.getExternalStorageDirectory();
            File exportDir = new File(dir.getAbsolutePath() + "/vopo.easyhomeofftake");
            if (!exportDir.isDirectory()) {
                exportDir.mkdirs();
            }
            File file = new File(exportDir, fileNameShare);
            performExportToPDF(file);
        }
    }

    /**
     * Draws a report in PDF points. Each location starts a page with the app name and location
     * title. Each meter gets a title, for most types a sum box, and for non-virtual meters a table
     * of readings. Y coordinates count down from 910 towards a bottom limit of 20, and a new page
     * starts whenever that limit would be crossed.
     */
    public void performExportToPDF(File file) {
        String eFirstDate = this.eFirstDate;
        String eSecondDate = this.eSecondDate;
        String eMeterNum = this.eMeterNum;
        List<String> eLables = this.eLables;

        // The page is 612 by 936 points wide and tall, so 910 leaves a top margin and text at x
        // 590 still fits inside the width.
        PDFWriter mPDFWriter = new PDFWriter(612, 936);
        // NEW_TITLE is the vertical step per table row. TITLE_SIZE and SUBJECT_SIZE are the font
        // sizes for meter titles and table cells.
        int NEW_TITLE = 15;
        int TITLE_SIZE = 10;
        int SUBJECT_SIZE = 8;

        //Locations
        for (int loc = 0; loc < eLables.size(); loc++) {
            String eLocationName = eLables.get(loc);
            String eLocationUserId = dbManager.getLocationUserId(eLocationName);
            List<String> eMeters;
            if (eMeterNum.equals("%")) {
                eMeters = dbManager.spinAllMeters(eLocationUserId);
            } else {
                eMeters = dbManager.spinMeter(eLocationUserId, eMeterNum);
            }
            // Every location after the first starts on a new page, so each location's report
            // begins at the top.
            if (loc > 0) {
                mPDFWriter.newPage();
            }

            mPDFWriter.setFont("Type1", "Helvetica-Bold", "WinAnsiEncoding");
            mPDFWriter.addText(20, 900, 14, getString(R.string.app_name));
            // The location name is reduced to ASCII and cut to 30 characters before drawing, for
            // example a long name ends in "..." at 30 characters.
            mPDFWriter.addText(160, 900, TITLE_SIZE, ellipsize(replaceString(eLocationName), 30));
            // Starts above the title line because the meter block draws its title 45 to 60 points
            // below this value.
            int WRITE_Y = 910;

            //Meters a location / get each Meter ID
            for (int h = 0; h < eMeters.size(); h++) {
                String eMeterName = eMeters.get(h);
                String eMeterUserId = dbManager.checkMeter(eMeterName, eLocationUserId);
                String eMeterNumberUserId = dbManager.checkMeterNumber(eMeterUserId);
                String eMeterType = dbManager.getMeterType(eMeterUserId);
                String eMeterTariff = dbManager.getMeterTariff(eMeterUserId);
                String mUnitMeter = dbManager.checkMeterUnit(eMeterUserId);
                // A missing unit becomes an empty string, so the sum text starts with a blank
                // instead of "null".
                if (mUnitMeter == null || mUnitMeter.isEmpty()) {
                    mUnitMeter = "";
                }
                Cursor mCursor;

                ArrayList<VirtualArray> meterArrayAllFromJson = null;
                String meterArrayAll = null;
                int lengthArrayVirtual = 0;
                // Same virtual-meter handling as the Excel export: components are parsed from JSON
                // and their records fetched together. Regular meters get a single pass over their
                // own records.
                if (eMeterType != null && !eMeterType.isEmpty() && eMeterType.equals("3")) {
                    meterArrayAll = dbManager.getMeterVirtualArray(eMeterUserId);
                    Gson gson = new Gson();
                    meterArrayAllFromJson = gson.fromJson(meterArrayAll, new TypeToken<List<VirtualArray>>(){}.getType());
                    if (meterArrayAllFromJson != null && !meterArrayAllFromJson.isEmpty()) {
                        lengthArrayVirtual = meterArrayAllFromJson.size();
                    }
                    String concatArrayVirtual = "(";
                    if (lengthArrayVirtual > 0) {
                        for (int j = 0; j < lengthArrayVirtual; j++) {
                            if (j == 0) {
                                concatArrayVirtual += "'" + meterArrayAllFromJson.get(j).getMeter() + "'";
                            } else {
                                concatArrayVirtual += ", '" + meterArrayAllFromJson.get(j).getMeter() + "'";
                            }
                        }
                    }
                    concatArrayVirtual += ")";
                    mCursor = dbManager.fetchRecordsForExcelForVirtual(eFirstDate, eSecondDate, concatArrayVirtual, eLocationUserId);
                    // Without array entries the records are still walked once
                    if (lengthArrayVirtual == 0) {
                        lengthArrayVirtual = 1;
                    }
                } else {
                    mCursor = dbManager.fetchRecordsForExcel(eFirstDate, eSecondDate, eMeterUserId, eLocationUserId);
                    lengthArrayVirtual++;
                }
                // The header, sum box and table headline take the next 80 points, so they start a
                // new page when they would reach below y 20.
                if (WRITE_Y - 80 < 20) {
                    mPDFWriter.newPage();
                    WRITE_Y = 910;
                }
                mPDFWriter.setFont("Type1", "Helvetica-Bold", "WinAnsiEncoding");
                // Without a meter number the name sits 50 points down. With one, the name moves up
                // to 45 and the number line is drawn at 60 in a smaller font.
                if (eMeterNumberUserId == null || eMeterNumberUserId.isEmpty()) {
                    mPDFWriter.addText(20, WRITE_Y - 50, TITLE_SIZE, ellipsize(replaceString(eMeterName), 80));
                    mPDFWriter.setFont("Type1", "Helvetica", "WinAnsiEncoding");
                } else {
                    mPDFWriter.addText(20, WRITE_Y - 45, TITLE_SIZE, ellipsize(replaceString(eMeterName), 80));
                    mPDFWriter.setFont("Type1", "Helvetica", "WinAnsiEncoding");
                    mPDFWriter.addText(20, WRITE_Y - 60, TITLE_SIZE - 1, ellipsize(replaceString(getString(R.string.meter_hint) + " " + eMeterNumberUserId), 80));
                }
                // Line of the sum box, the sum itself is written after the records are summed up
                int sumWRITE_Y = WRITE_Y - 50;
                // Types that are missing, empty or contain "2" get no sum box. The others get the
                // sum title and a 200 by 27 rectangle to its right side.
                if (eMeterType == null || eMeterType.isEmpty() || eMeterType.contains("2")) {
                    //pass Type 2
                } else {
                    mPDFWriter.addText(400, sumWRITE_Y, TITLE_SIZE, ellipsize(replaceString(getString(R.string.sum_hint)), 16));
                    mPDFWriter.setFont("Type1", "Helvetica", "WinAnsiEncoding");
                    mPDFWriter.addRectangle(390, WRITE_Y - 60, 200, 27);
                }
                double sumOfMeter = 0;
                // Leaves room for the meter header block before the table or the next meter.
                WRITE_Y -= 80;

                float mCoefficient = 1;
                // First pass over the records to compute the total. The cursor is walked once per
                // component, and only rows whose groupId matches the current component count.
                for (int l = 0; l < lengthArrayVirtual; l++) {
                    Boolean bitSign = true;
                    String meterUserIdCheck = eMeterUserId;
                    //if meter virtual
                    if (eMeterType != null && !eMeterType.isEmpty() && eMeterType.equals("3") && meterArrayAllFromJson != null && !meterArrayAllFromJson.isEmpty() ) {
                        meterUserIdCheck = meterArrayAllFromJson.get(l).getMeter();
                        bitSign = !meterArrayAllFromJson.get(l).getSign().equals("-");
                        String strCoefficient = meterArrayAllFromJson.get(l).getCoefficient();
                        if (strCoefficient != null && !strCoefficient.isEmpty()) {
                            mCoefficient = Float.parseFloat(strCoefficient);
                        }
                    }
                    // Tariff and second-value flag come from the component being summed, so each
                    // component of a virtual meter keeps its own settings.
                    String tariff = dbManager.getMeterTariff(meterUserIdCheck);
                    String multiplySign = dbManager.getMeterTwoMinus(meterUserIdCheck);
                    mCursor.moveToFirst();

                    while (!mCursor.isAfterLast()) {

                        String eEnteredStart = mCursor.getString(mCursor.getColumnIndex("_date"));
                        String eEnteredNumber = mCursor.getString(mCursor.getColumnIndex("number_replaced"));
                        String replacedNumberTwo = mCursor.getString(mCursor.getColumnIndex("number_two_replaced"));
                        //For first ever Reading!
                        String newMeter = mCursor.getString(mCursor.getColumnIndex("new_meter"));

                        double consumption = 0;
                        double consumptionTwo = 0;

                        if (meterUserIdCheck.equals(mCursor.getString(mCursor.getColumnIndex("groupId")))) {
                            if (eMeterType != null && !eMeterType.isEmpty() && eMeterType.contains("2")) {
                                consumption = Double.valueOf(eEnteredNumber);
                                if (replacedNumberTwo != null && !replacedNumberTwo.isEmpty()) {
                                    consumptionTwo = Double.valueOf(replacedNumberTwo);
                                }
                            } else if (eMeterType != null && !eMeterType.isEmpty() && eMeterType.contains("1")) {
                                consumption = Double.valueOf(eEnteredNumber);
                                if (replacedNumberTwo != null && !replacedNumberTwo.isEmpty()) {
                                    consumptionTwo = Double.valueOf(replacedNumberTwo);
                                    if (multiplySign != null && !multiplySign.isEmpty()) {
                                        if (multiplySign.equals("1")) {
                                            consumptionTwo = consumptionTwo * (-1);
                                        }
                                    }
                                }
                            } else if (!newMeter.contains("1")) {
                                double valueReplaced = Double.valueOf(eEnteredNumber);
                                //Get previous value of the meter
                                DBComparePrevious mComparePrevious = dbManager.getAndComparePrevious(eEnteredStart, meterUserIdCheck, eLocationUserId);
                                if (!mComparePrevious.previousEmptyValue) {
                                    String previousDate = mComparePrevious.previousValueDate;
                                    final Calendar cOne = Calendar.getInstance();
                                    final Calendar cTwo = Calendar.getInstance();
                                    try {
                                        cOne.setTime(sdfDayForDB.parse(eEnteredStart));
                                        cTwo.setTime(sdfDayForDB.parse(previousDate));
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    consumption = valueReplaced - mComparePrevious.previousValue;
                                }

                                if (replacedNumberTwo != null && !replacedNumberTwo.isEmpty()) {
                                    double valueReplacedTwo = Double.valueOf(replacedNumberTwo);
                                    DBComparePrevious mComparePreviousTwo = dbManager.getAndComparePreviousTwo(eEnteredStart, meterUserIdCheck, eLocationUserId);
                                    if (!mComparePreviousTwo.previousEmptyValueTwo) {
                                        String previousDateTwo = mComparePreviousTwo.previousValueDateTwo;
                                        final Calendar cOne = Calendar.getInstance();
                                        final Calendar cTwo = Calendar.getInstance();
                                        try {
                                            cOne.setTime(sdfDayForDB.parse(eEnteredStart));
                                            cTwo.setTime(sdfDayForDB.parse(previousDateTwo));
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                        consumptionTwo = valueReplacedTwo - mComparePreviousTwo.previousValueTwo;
                                        if (multiplySign != null && !multiplySign.isEmpty() && multiplySign.equals("1")) {
                                            consumptionTwo = consumptionTwo * (-1);
                                        }
                                    }
                                }
                            }

                            consumption = consumption * mCoefficient;
                            consumptionTwo = consumptionTwo * mCoefficient;

                            // The second consumption is added to the total only when the
                            // component's tariff contains "1". A type "3" component with sign "-"
                            // subtracts its part instead.
                            if (tariff != null && !tariff.isEmpty() && tariff.contains("1")) {
                                if (eMeterType != null && !eMeterType.isEmpty() && eMeterType.equals("3") && !bitSign) {
                                    sumOfMeter = sumOfMeter - consumption - consumptionTwo;
                                } else {
                                    sumOfMeter = sumOfMeter + consumption + consumptionTwo;
                                }
                            } else {
                                if (eMeterType != null && !eMeterType.isEmpty() && eMeterType.equals("3") && !bitSign) {
                                    sumOfMeter = sumOfMeter - consumption;
                                } else {
                                    sumOfMeter = sumOfMeter + consumption;
                                }
                            }
                        }

                        mCursor.moveToNext();
                    }
                }

                if (WRITE_Y < 20) {
                    mPDFWriter.newPage();
                    WRITE_Y = 910;
                }

                // The total is written into the sum box at the line saved earlier, as the unit
                // followed by up to four decimals, for example "kWh 101.5", cut to 15 characters.
                if (eMeterType == null || eMeterType.isEmpty() || eMeterType.contains("2")) {
                    //pass Type 2
                } else {
                    mPDFWriter.setFont("Type1", "Helvetica-Bold", "WinAnsiEncoding");
                    mPDFWriter.addText(480, sumWRITE_Y, TITLE_SIZE, ellipsize(replaceString(mUnitMeter + " " + nfReadFromMeter.format(sumOfMeter)), 15));
                    mPDFWriter.setFont("Type1", "Helvetica", "WinAnsiEncoding");
                }

                // Virtual meters show only their total. All other meters get a table of their own
                // records below the header.
                if (eMeterType == null || eMeterType.isEmpty() || !eMeterType.equals("3")) {
                    //Before populating cursor feed Headlines for meter
                    if (WRITE_Y < 20) {
                        mPDFWriter.newPage();
                        WRITE_Y = 910;
                    }

                    mPDFWriter.setFont("Type1", "Helvetica", "WinAnsiEncoding");
                    //Headline
                    {
                        // Column positions: date at 20, reading at 80, then 80-point steps. Types
                        // that are missing, empty or contain "2" show readings and notes only.
                        // Other types interleave consumption columns. A tariff containing "1" adds
                        // the second reading columns.
                        mPDFWriter.addText(20, WRITE_Y, SUBJECT_SIZE, ellipsize(replaceString(getString(R.string.enter_date)), 15));
                        mPDFWriter.addText(80, WRITE_Y, SUBJECT_SIZE, ellipsize(replaceString(getString(R.string.readout_value)), 30));
                        if (eMeterType == null || eMeterType.isEmpty() || eMeterType.contains("2")) {
                            //pass Type 2
                            if (eMeterTariff != null && !eMeterTariff.isEmpty() && eMeterTariff.contains("1")) {
                                mPDFWriter.addText(160, WRITE_Y, SUBJECT_SIZE, ellipsize(replaceString(getString(R.string.readout_value_two)), 30));
                                mPDFWriter.addText(240, WRITE_Y, SUBJECT_SIZE, ellipsize(replaceString(getString(R.string.enter_note)), 30));
                            } else {
                                mPDFWriter.addText(160, WRITE_Y, SUBJECT_SIZE, ellipsize(replaceString(getString(R.string.enter_note)), 90));
                            }
                        } else {
                            mPDFWriter.addText(160, WRITE_Y, SUBJECT_SIZE, ellipsize(replaceString(getString(R.string.consumption_value)), 30));
                            if (eMeterTariff != null && !eMeterTariff.isEmpty() && eMeterTariff.contains("1")) {
                                mPDFWriter.addText(240, WRITE_Y, SUBJECT_SIZE, ellipsize(replaceString(getString(R.string.readout_value_two)), 30));
                                mPDFWriter.addText(320, WRITE_Y, SUBJECT_SIZE, ellipsize(replaceString(getString(R.string.consumption_value_two)), 30));
                                mPDFWriter.addText(400, WRITE_Y, SUBJECT_SIZE, ellipsize(replaceString(getString(R.string.enter_note)), 30));
                            } else {
                                mPDFWriter.addText(240, WRITE_Y, SUBJECT_SIZE, ellipsize(replaceString(getString(R.string.enter_note)), 90));
                            }
                        }

                        //add Line
                        {
                            // An underline five points below the headline, spanning the usable
                            // page width from 20 to 590.
                            mPDFWriter.addLine(20, WRITE_Y - 5, 590, WRITE_Y - 5);
                        }

                        WRITE_Y -= 2;
                    }

                    mPDFWriter.setFont("Type1", "Helvetica", "WinAnsiEncoding");

                    mCursor.moveToFirst();

                    // Second pass over the same cursor to draw one table row per record, with
                    // values shown according to the meter type and tariff.
                    while (!mCursor.isAfterLast()) {
                        String rDate = mCursor.getString(mCursor.getColumnIndex("_date"));
                        Date recordDate = null;
                        try {
                            recordDate = sdfDayForDB.parse(rDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        String recordDateOutput = dateFormat.format(recordDate);
                        String recordMeter = mCursor.getString(mCursor.getColumnIndex("subject"));
                        String replacedNumber = mCursor.getString(mCursor.getColumnIndex("number_replaced"));
                        String replacedNumberTwo = mCursor.getString(mCursor.getColumnIndex("number_two_replaced"));
                        String newMeter = mCursor.getString(mCursor.getColumnIndex("new_meter"));
                        String noteText = mCursor.getString(mCursor.getColumnIndex("note"));
                        String groupID = mCursor.getString(mCursor.getColumnIndex("groupId"));

                        // The second-value flag is read for the record's own meter.
                        String multiplySign = dbManager.getMeterTwoMinus(groupID);

                        String consumptionText;
                        String consumptionTextTwo;

                        // A type containing "2" shows its stored values with up to four decimals.
                        // A type containing "1" does the same but negates the second value when
                        // flagged.
                        if (eMeterType != null && !eMeterType.isEmpty() && eMeterType.contains("2")) {
                            double valueReplaced = Double.valueOf(replacedNumber);
                            consumptionText = nfReadFromMeter.format(valueReplaced);
                            if (replacedNumberTwo != null && !replacedNumberTwo.isEmpty()) {
                                double valueReplacedTwo = Double.valueOf(replacedNumberTwo);
                                consumptionTextTwo = nfReadFromMeter.format(valueReplacedTwo);
                            } else {
                                consumptionTextTwo = "";
                            }
                        } else {
                            if (eMeterType != null && !eMeterType.isEmpty() && eMeterType.contains("1")) {
                                double valueReplaced = Double.valueOf(replacedNumber);
                                consumptionText = nfReadFromMeter.format(valueReplaced);
                                if (replacedNumberTwo != null && !replacedNumberTwo.isEmpty()) {
                                    double valueReplacedTwo = Double.valueOf(replacedNumberTwo);
                                    //Update previousMeterTwoValue with Minus
                                    if (multiplySign != null && !multiplySign.isEmpty()) {
                                        if (multiplySign.equals("1")) {
                                            valueReplacedTwo = valueReplacedTwo * (-1);
                                        }
                                    }
                                    consumptionTextTwo = nfReadFromMeter.format(valueReplacedTwo);
                                } else {
                                    consumptionTextTwo = "";
                                }
                            } else if (!newMeter.contains("1")) {
                                double valueReplaced = Double.valueOf(replacedNumber);
                                //Get previous value of the meter
                                DBComparePrevious mComparePrevious = dbManager.getAndComparePrevious(rDate, eMeterUserId, eLocationUserId);
                                if (!mComparePrevious.previousEmptyValue) {
                                    String previousDate = mComparePrevious.previousValueDate;
                                    final Calendar cOne = Calendar.getInstance();
                                    final Calendar cTwo = Calendar.getInstance();
                                    try {
                                        cOne.setTime(sdfDayForDB.parse(rDate));
                                        cTwo.setTime(sdfDayForDB.parse(previousDate));
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    double valueDifference = valueReplaced - mComparePrevious.previousValue;
                                    consumptionText = nfReadout.format(valueDifference);
                                } else {
                                    consumptionText = "-----";
                                }

                                if (replacedNumberTwo != null && !replacedNumberTwo.isEmpty()) {
                                    double valueReplacedTwo = Double.valueOf(replacedNumberTwo);
                                    DBComparePrevious mComparePreviousTwo = dbManager.getAndComparePreviousTwo(rDate, eMeterUserId, eLocationUserId);
                                    if (!mComparePreviousTwo.previousEmptyValueTwo) {
                                        String previousDateTwo = mComparePreviousTwo.previousValueDateTwo;
                                        final Calendar cOne = Calendar.getInstance();
                                        final Calendar cTwo = Calendar.getInstance();
                                        try {
                                            cOne.setTime(sdfDayForDB.parse(rDate));
                                            cTwo.setTime(sdfDayForDB.parse(previousDateTwo));
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                        double valueDifferenceTwo = valueReplacedTwo - mComparePreviousTwo.previousValueTwo;
                                        if (multiplySign != null && !multiplySign.isEmpty() && multiplySign.equals("1")) {
                                            valueDifferenceTwo = valueDifferenceTwo * (-1);
                                        }
                                        consumptionTextTwo = nfReadout.format(valueDifferenceTwo);
                                    } else {
                                        consumptionTextTwo = "-----";
                                    }
                                } else {
                                    consumptionTextTwo = "";
                                }
                            } else {
                                consumptionText = "-----";
                                if (eMeterTariff != null && !eMeterTariff.isEmpty() && eMeterTariff.contains("1")) {
                                    consumptionTextTwo = "-----";
                                } else {
                                    consumptionTextTwo = "";
                                }
                            }
                        }

                        // Each row moves 15 points down. Below 20 a new page starts and repeats
                        // the headline at 910 with its line at 905, and rows continue from 893 so
                        // they sit under that line.
                        WRITE_Y -= NEW_TITLE;

                        if (WRITE_Y < 20) {
                            mPDFWriter.newPage();
                            mPDFWriter.setFont("Type1", "Helvetica", "WinAnsiEncoding");

                            {
                                mPDFWriter.addText(20, 910, SUBJECT_SIZE, ellipsize(replaceString(getString(R.string.enter_date)), 15));
                                mPDFWriter.addText(80, 910, SUBJECT_SIZE, ellipsize(replaceString(getString(R.string.readout_value)), 30));
                                if (eMeterType == null || eMeterType.isEmpty() || eMeterType.contains("2")) {
                                    //pass Type 2
                                    if (eMeterTariff != null && !eMeterTariff.isEmpty() && eMeterTariff.contains("1")) {
                                        mPDFWriter.addText(160, 910, SUBJECT_SIZE, ellipsize(replaceString(getString(R.string.readout_value_two)), 30));
                                        mPDFWriter.addText(240, 910, SUBJECT_SIZE, ellipsize(replaceString(getString(R.string.enter_note)), 30));
                                    } else {
                                        mPDFWriter.addText(160, 910, SUBJECT_SIZE, ellipsize(replaceString(getString(R.string.enter_note)), 90));
                                    }
                                } else {
                                    mPDFWriter.addText(160, 910, SUBJECT_SIZE, ellipsize(replaceString(getString(R.string.consumption_value)), 30));
                                    if (eMeterTariff != null && !eMeterTariff.isEmpty() && eMeterTariff.contains("1")) {
                                        mPDFWriter.addText(240, 910, SUBJECT_SIZE, ellipsize(replaceString(getString(R.string.readout_value_two)), 30));
                                        mPDFWriter.addText(320, 910, SUBJECT_SIZE, ellipsize(replaceString(getString(R.string.consumption_value_two)), 30));
                                        mPDFWriter.addText(400, 910, SUBJECT_SIZE, ellipsize(replaceString(getString(R.string.enter_note)), 30));
                                    } else {
                                        mPDFWriter.addText(240, 910, SUBJECT_SIZE, ellipsize(replaceString(getString(R.string.enter_note)), 90));
                                    }
                                }

                                //add Line
                                {
                                    mPDFWriter.addLine(20, 905, 590, 905);
                                }
                            }
                            mPDFWriter.setFont("Type1", "Helvetica", "WinAnsiEncoding");
                            WRITE_Y = 893;
                        }

                        if (eMeterTariff != null && !eMeterTariff.isEmpty() && eMeterTariff.contains("1")) {
                            //nothing yet;
                        }

                        // Date and reading are drawn for every type. Notes get 55 or 85 characters
                        // depending on whether the second reading columns take space to their
                        // left.
                        mPDFWriter.addText(20, WRITE_Y, SUBJECT_SIZE, ellipsize(recordDateOutput,
                                15));
                        mPDFWriter.addText(80, WRITE_Y, SUBJECT_SIZE, ellipsize(replaceString(replacedNumber),
                                15));

                        if (eMeterType == null || eMeterType.isEmpty() || eMeterType.contains("2")) {
                            //pass Type 2
                            if (eMeterTariff != null && !eMeterTariff.isEmpty() && eMeterTariff.contains("1")) {
                                mPDFWriter.addText(160, WRITE_Y, SUBJECT_SIZE, ellipsize(replaceString(replacedNumberTwo),
                                        15));
                                mPDFWriter.addText(240, WRITE_Y, SUBJECT_SIZE, ellipsize(replaceString(noteText),
                                        55));
                            } else {
                                mPDFWriter.addText(160, WRITE_Y, SUBJECT_SIZE, ellipsize(replaceString(noteText),
                                        85));
                            }
                        } else {
                            mPDFWriter.addText(160, WRITE_Y, SUBJECT_SIZE, ellipsize(replaceString(consumptionText),
                                    15));
                            if (eMeterTariff != null && !eMeterTariff.isEmpty() && eMeterTariff.contains("1")) {
                                mPDFWriter.addText(240, WRITE_Y, SUBJECT_SIZE, ellipsize(replaceString(replacedNumberTwo),
                                        15));
                                mPDFWriter.addText(320, WRITE_Y, SUBJECT_SIZE, ellipsize(replaceString(consumptionTextTwo),
                                        15));
                                mPDFWriter.addText(400, WRITE_Y, SUBJECT_SIZE, ellipsize(replaceString(noteText),
                                        55));
                            } else {
                                mPDFWriter.addText(240, WRITE_Y, SUBJECT_SIZE, ellipsize(replaceString(noteText),
                                        85));
                            }
                        }

                        mCursor.moveToNext();
                    }
                }
                // The cursor is closed once per meter, after both the summing pass and the table
                // pass have used it.
                mCursor.close();
            }
        }

        //Create the PDF File
        try {
            // The finished document is converted to text and written as UTF-8 bytes. On API R and
            // later AutoCloseOutputStream closes the document descriptor together with the stream.
            FileOutputStream fileOutput;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                ParcelFileDescriptor parcelFileDescriptor =
                        getContentResolver().openFileDescriptor(pdfUri, "wt");
                fileOutput = new ParcelFileDescriptor.AutoCloseOutputStream(parcelFileDescriptor);
            } else {
                fileOutput = new FileOutputStream(file);
            }
            fileOutput.write(mPDFWriter.asString().getBytes("UTF-8"));
            fileOutput.close();

            String exportedText;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                fileToShare = null;
                exportedText = getString(R.string.exported_toast_download) + " " + pdfUri.getLastPathSegment();
            } else {
                fileToShare = file;
                exportedText = getString(R.string.exported_toast);
            }

            Snackbar snackbar = Snackbar
                    .make(rootView, exportedText,
                            Snackbar.LENGTH_LONG);
            TextView snackbarTextView = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
            snackbarTextView.setMaxLines(3);
            MyShareListener myNewShareListener = new MyShareListener(pdfUri);
            snackbar.setAction(R.string.share_action, myNewShareListener);
            snackbar.show();
        } catch (IOException e) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                pdfUri = null;
                ToastCustom.getCustomToast(ExportActivity.this, R.string.failed_toast_try_again);
            } else {
                ToastCustom.getCustomToast(ExportActivity.this, R.string.failed_toast);
            }
            e.printStackTrace();
        }
    }

    /**
     * Cuts text longer than maxLength to maxLength characters ending in "...". For example, a
     * 19-character name with maxLength 10 keeps its first 7 characters plus "...". Null and short
     * input come back unchanged. maxLength must be at least 3 whenever the input is longer than
     * it.
     */
    String ellipsize(String input, int maxLength) {
        String ellip = "...";
        if (input == null || input.length() <= maxLength || input.length() < ellip.length()) {
            return input;
        }
        return input.substring(0, maxLength - ellip.length()).concat(ellip);
    }

    /**
     * Prepares text for the PDF. NFD decomposition splits accented letters into a base letter and
     * a combining mark, the non-ASCII marks are removed, and parentheses become square brackets.
     * For example "Küche (1)" becomes "Kuche [1]".
     */
    String replaceString(String s) {
        String normalizeString = Normalizer.normalize(s, Normalizer.Form.NFD);
        String replaceString = normalizeString.replaceAll("[^\\x00-\\x7F]","");
        replaceString = replaceString.replaceAll("\\(","[");
        replaceString = replaceString.replaceAll("\\)","]");
        return replaceString;
    }

    /**
     * Share action shown in the export Snackbar. It keeps the document Uri from when the export
     * finished and sends it, or on the pre-R path a FileProvider Uri for fileToShare, through a
     * chooser.
     */
    public class MyShareListener implements View.OnClickListener {
        Uri documentUri;

        public MyShareListener(Uri uri) {
            this.documentUri = uri;
        }

        public void onClick(View v) {
            // implicit intent
            Intent intent = new Intent(Intent.ACTION_SEND);
            // add data to the intent, the receiving app will decide what to do with it
            if ((fileToShare != null && fileToShare.exists()) || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && documentUri != null)) {
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    uri = documentUri;
                } else {
                    // The authority must match a FileProvider declared by the app, otherwise
                    // getUriForFile throws.
                    uri = FileProvider.getUriForFile(ExportActivity.this, "vopo.easyhomeofftake.fileprovider", fileToShare);
                }
                // Type and subject fall back to plain text and a generic name when no export has
                // set them.
                if (fileType!= null && !fileType.isEmpty()) {
                    intent.setType(fileType);
                } else {
                    intent.setType("text/plain");
                }
                if (fileNameShare!= null && !fileNameShare.isEmpty()) {
                    intent.putExtra(Intent.EXTRA_SUBJECT, fileNameShare);
                } else {
                    intent.putExtra(Intent.EXTRA_SUBJECT, "EasyHomeOfftakeExport");
                }
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text));
                startActivity(Intent.createChooser(intent, getString(R.string.share_file)));
            } else {
                ToastCustom.getCustomToast(ExportActivity.this, R.string.failed_toast);
            }
        }
    }

    /**
     * Closes the screen, asks the main overview to refresh its list and closes the database if it
     * was created.
     */
    public void doActionBeforeClosing() {
        finish();
        MainOverview.refreshCurrentList();
        if (dbManager != null) {
            dbManager.close();
        }
    }

    /**
     * Runs whenever the screen leaves view, including while the document picker is shown, so the
     * database is closed then. onActivityResult reopens it before resuming an export.
     */
    @Override
    protected void onStop() {
        super.onStop();
        MainOverview.refreshCurrentList();
        if (dbManager != null) {
            dbManager.close();
        }
    }

    /**
     * The clear-folder item is shown only on API R and later, where exports go to remembered
     * document Uris.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_export, menu);
        MenuItem menuClearUri = menu.findItem(R.id.clear_uri);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            menuClearUri.setVisible(true);
        } else {
            menuClearUri.setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Forgets every remembered document, in memory and in the database, so each format asks
        // for a new target on its next export. The stored file names stay, but a null Uri already
        // forces the picker.
        if (id == R.id.clear_uri) {
            dbManager.open();
            excelUri = null;
            csvUri = null;
            pdfUri = null;
            xmlUri = null;
            dbManager.updateParameter("PARAMETER_URI_EXPORT_EXCEL", "");
            dbManager.updateParameter("PARAMETER_URI_EXPORT_CSV", "");
            dbManager.updateParameter("PARAMETER_URI_EXPORT_PDF", "");
            dbManager.updateParameter("PARAMETER_URI_EXPORT_XML", "");
            dbManager.updateParameter("PARAMETER_URI_EXPORT_PNG", "");
            dbManager.close();
            ToastCustom.getCustomToast(ExportActivity.this, R.string.restored_folder);
        } else if (id == R.id.open_folder) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                if (excelUri != null) {
                    intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, excelUri);
                } else if (csvUri != null) {
                    intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, csvUri);
                } else if (pdfUri != null) {
                    intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, pdfUri);
                } else if (xmlUri != null) {
                    intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, xmlUri);
                }
                intent.setType("*/*");
                startActivity(Intent.createChooser(intent, getString(R.string.open_folder)));
            } else {
                final String folderLocation = Environment.getExternalStorageDirectory().getAbsolutePath() + "/vopo.easyhomeofftake/";

                Uri selectedUri = Uri.parse(folderLocation);
                Intent intent = new Intent();
                intent.setDataAndType(selectedUri, "resource/folder");
                if (intent.resolveActivityInfo(getPackageManager(), 0) != null) {
                    startActivity(intent);
                } else {
                    ToastCustom.getCustomToast(ExportActivity.this, R.string.open_folder_failed);
                }
            }
        }

        return super.onOptionsItemSelected(item);
    }
}

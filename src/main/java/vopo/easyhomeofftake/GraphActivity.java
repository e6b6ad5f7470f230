/*
 * Shows each meter's consumption for a year as line or bar charts, either summed per month over a
 * twelve-month period or as the single readouts, with an optional second year for comparison, and
 * can export the screen as a PNG. Every rebuild goes through changeData: setIntervalForCategory
 * turns the chosen years and the meter's period start into date ranges, and a cursor of rows
 * becomes ItemRecordAdapterData objects. Their calculate calls fillArray to spread readout
 * differences over single days and then sums those days per month, and MyItemListAdapter.getView
 * turns the series into charts and statistics. The inner classes read activity fields directly
 * (graphToShow, sMeterType, sContainedMeters, virtualArray, the range strings), so those fields
 * must be set before changeData runs. Each new page is pushed onto a ViewFlipper and the oldest is
 * dropped; export stacks bitmaps of the layout and all list rows and writes them to a picked
 * document or to external storage, depending on the API level.
 */
package vopo.easyhomeofftake;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.activity.SystemBarStyle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.Insets;
import androidx.core.view.MenuItemCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.widget.ImageViewCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.maltaisn.icondialog.IconHelper;
import com.whiteelephant.monthpicker.MonthPickerDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import vopo.easyhomeofftake.databases.DBManager;
import vopo.easyhomeofftake.interfaces.DateFormats;
import vopo.easyhomeofftake.items.DBColorAndImage;
import vopo.easyhomeofftake.items.DBComparePrevious;
import vopo.easyhomeofftake.items.ItemRecord;
import vopo.easyhomeofftake.items.VirtualArray;
import vopo.easyhomeofftake.utils.LocaleHelper;
import vopo.easyhomeofftake.utils.ToastCustom;

/**
 * Also serves as the meter spinner's selection listener; onCreateOptionsMenu registers this
 * activity on the spinner it finds in the menu.
 */
public class GraphActivity extends AppCompatActivity implements android.widget.AdapterView.OnItemSelectedListener {

	/**
	 * Document chosen in the system picker on API 30 and above. It is null when nothing is stored
	 * and is cleared again after a failed write, so the next export opens the picker.
	 */
	Uri pngUri;
	/**
	 * File name that was last paired with pngUri, kept in shared preferences; exportLayout reuses
	 * pngUri only when the new export name equals this one.
	 */
	String savedPngFileName;
	String pngUriString;
	/**
	 * Preferences file that holds export_png_file_name across launches.
	 */
	private SharedPreferences mSharedPreferences;

	private Toolbar toolbar;

	/**
	 * Main year as shown on the first date button; saveYearForDB is the form that
	 * setIntervalForCategory puts into range strings.
	 */
	String saveYear;
	String saveYearTwo;
	/**
	 * calendar carries the main year and calendarTwo the comparison year; the year buttons, the
	 * swipe and the year pickers move them, and their day and month start as today's.
	 */
	Calendar calendar = Calendar.getInstance();
	Calendar calendarTwo = Calendar.getInstance();

	/**
	 * Id of the selected meter, or "%" when no meter is selected; changeData passes it to the
	 * graph queries as it is.
	 */
	String meterUserId;
	/**
	 * Type of the selected meter; the value "3" switches queries, calculation and rendering to the
	 * virtual-meter paths, which use sContainedMeters and virtualArray.
	 */
	String sMeterType;
	/**
	 * Parenthesised list of quoted component meter ids built in onItemSelected, for example ('a',
	 * 'b'), handed to the virtual-meter queries.
	 */
	String sContainedMeters;
	/**
	 * Year strings that setIntervalForCategory joins with meterPeriodMonth and meterPeriodDay to
	 * form the range bounds.
	 */
	String saveYearForDB;
	String saveYearTwoForDB;
	/**
	 * Location that every query is limited to; read once in onCreate.
	 */
	String activeLocation;

	SimpleDateFormat sdfYear = DateFormats.yyyy;
	SimpleDateFormat sdfYearForDB = DateFormats.yyyyForDB;

	/**
	 * Month and day on which the selected meter's yearly period starts; "01" and "01" mean a plain
	 * calendar year, which also picks the short year-only button label and month-name axis labels.
	 */
	String meterPeriodMonth;
	String meterPeriodDay;
	
	/**
	 * Holds at most two pages: the one being shown and the one animating out; changeData removes
	 * the rest.
	 */
	private ViewFlipper flipper;

	/**
	 * Fling limits in pixels and pixels per second: a swipe needs more than 120 px horizontal
	 * travel and 200 px/s speed, and is ignored once vertical travel exceeds 250 px.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;

	/**
	 * Detector fed by gestureListener, which is attached to the empty-year placeholder so swiping
	 * still changes the year when there is no data.
	 */
	GestureDetector graphdetector;
	View.OnTouchListener gestureListener;

	private ImageButton LeftBtn;
	private ImageButton RightBtn;
	
	private ImageButton LeftBtnTwo;
	private ImageButton RightBtnTwo;

	/**
	 * Compare switch; its checked state decides in getView whether the comparison series,
	 * statistics and limit lines are drawn.
	 */
	private SwitchCompat switchBtn;
	private TextView compareText;
	private LinearLayout dateLayoutTwo;

	/**
	 * Spinner created from the menu in onCreateOptionsMenu, so it is null until the menu exists.
	 */
	private Spinner meterSpinner;

	/**
	 * Buttons showing the main and comparison periods; setIntervalForCategory rewrites their text
	 * on every rebuild.
	 */
	private Button text_date;
	private Button text_date_two;

	/**
	 * Database helper that is opened and closed around each block of queries rather than kept
	 * open.
	 */
	private DBManager dbManager;

	/**
	 * Pattern "#.##" prints at most two decimals, so 6.593 becomes "6.59" and 200.0 becomes "200".
	 */
	NumberFormat nfReadout;

	/**
	 * Moment of the main calendar; setIntervalForCategory compares the period start with it to
	 * decide whether the period began this year or last year.
	 */
	Date dateHelperYear;

	/**
	 * Newest flipper page; takeScreenshot draws it in place of the flipper, and when it is a
	 * ListView it renders every row, not only the visible ones.
	 */
	View viewForExport;

	/**
	 * Locale short date format used for the two-line period labels and per-readout axis labels.
	 */
	DateFormat dateFormat;

	/**
	 * Dates of the first and last records overall; the year pickers take their first four
	 * characters as the year bounds.
	 */
	String dateOfFirstRecord;
	String dateOfLastRecord;

	/**
	 * Shared calendars overwritten by each calculate call and reset by getView before the axis
	 * labels are built.
	 */
	Calendar calendarForGraph = Calendar.getInstance();
	Calendar calendarForGraphCompare = Calendar.getInstance();
	Calendar calendarLastForGraph = Calendar.getInstance();
	Calendar calendarLastForGraphCompare = Calendar.getInstance();
	SimpleDateFormat sdfDayForDB = DateFormats.yyyyMMddForDB;
	SimpleDateFormat sdfMonthForDB = DateFormats.yyyyMMForDB;
	SimpleDateFormat sdfDayTwoNumbForDB = DateFormats.ddForDB;

	/**
	 * Number of monthly points, set to 12 in calculate; the per-series empty counters are compared
	 * with it to hide series with no month of data.
	 */
	int monthsHelper;
	/**
	 * Record count of the last per-readout query, compared in getView with the empty counters of
	 * that mode.
	 */
	int daysReadoutHelper;

	/**
	 * Theme colours resolved in onCreate after setTheme, so they follow the chosen light or dark
	 * theme.
	 */
	int colorBackground;
	int colorForIcon;
	int colorText;
	int colorTextLabel;
	int colorPrimary;
	int colorSecondGraph;

	/**
	 * Whether chart values are printed on the main and comparison series; onShowValues and
	 * onShowValuesTwo flip them and rebuild the page.
	 */
	boolean showValues;
	boolean showValuesCompare;
	/**
	 * "1" selects line charts and anything else bar charts.
	 */
	String checkGraphLine;
	/**
	 * "1" lets the y-axis start at zero when every plotted value is positive.
	 */
	String checkGraphZero;
	/**
	 * Theme setting: "2" follows the system night mode, "1" forces dark, any other value light.
	 */
	String checkStyle;

	/**
	 * Range bounds for the main year as year-month-day strings; setIntervalForCategory rebuilds
	 * them before each query and calculate parses them back.
	 */
	String dateFirstForCategory;
	String dateLastForCategory;

	/**
	 * Same bounds for the comparison year, derived with the same period start.
	 */
	String dateFirstForCategoryTwo;
	String dateLastForCategoryTwo;

	/**
	 * 0 shows twelve monthly sums, 1 shows each readout at its own x position;
	 * onOptionsItemSelected toggles it.
	 */
	int graphToShow;

	/**
	 * Components of a virtual meter, parsed from JSON in onItemSelected; fillArray reads each
	 * component's meter, sign and coefficient.
	 */
	private ArrayList<VirtualArray> virtualArray;

	/**
	 * Row counter for virtual meters: getView sets it to position plus one and hides the graph on
	 * every row after the first.
	 */
	int iVirtualCounter;

	/**
	 * Running height of the export bitmap; takeScreenshot resets it and getListViewBitmap and
	 * getBitmapFromView add to it.
	 */
	int heightForExport;
	/**
	 * Icon source for meter images; icons are set asynchronously from a load callback.
	 */
	IconHelper iconHelper;

	/**
	 * Share state for the snackbar action: the written file below API 30, plus the MIME type and
	 * the suggested name.
	 */
	File fileToShare;
	String fileType;
	String fileNameShare;

	// backbutton
	private final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
		@Override
		public void handleOnBackPressed() {
			// Back press runs the same closing path as the toolbar arrow, so the main list is
			// refreshed on every way out.
			doActionBeforeClosing();
		}
	};

	@Override
	protected void attachBaseContext(Context base) {
		// Wraps the base context with LocaleHelper so resources and formats use the app's chosen
		// language.
		super.attachBaseContext(LocaleHelper.onAttach(base));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme parameter has to be read before super.onCreate and setContentView, because
		// setTheme only applies to views inflated after it.
		dbManager = new DBManager(this);
		dbManager.open();
		checkStyle = dbManager.getParameter("PARAMETER_SHOW_DARK_THEME");
		dbManager.close();

		boolean isDarkMode;
		// For "2", the night bit of the current configuration decides; for other values only "1"
		// means dark.
		if (checkStyle.equals("2")) {
			int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
			isDarkMode = nightModeFlags == Configuration.UI_MODE_NIGHT_YES;
		} else isDarkMode = checkStyle.equals("1");

		//Theme
		if (isDarkMode) {
			setTheme(R.style.DarkActivity);
			// Both bars are drawn transparent under the content; in the light theme the navigation
			// bar uses light style so its icons stay visible.
			EdgeToEdge.enable(this, SystemBarStyle.dark(Color.TRANSPARENT), SystemBarStyle.dark(Color.TRANSPARENT));
		} else {
			setTheme(R.style.LightActivity);
			EdgeToEdge.enable(this, SystemBarStyle.dark(Color.TRANSPARENT), SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT));
		}

		// Called only after setTheme and the edge-to-edge setup so the activity starts with the
		// chosen theme.
		super.onCreate(savedInstanceState);

		// backbutton
		this.getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);

		// Inflation happens after setTheme, so theme attributes in the layout resolve against it.
		setContentView(R.layout.activity_graph);

		View rootView = findViewById(R.id.graph_root_layout);
		View statusBarScrim = findViewById(R.id.status_bar_scrim);

		float toolbarElevation = getResources().getDimension(R.dimen.toolbar_elevation);
		// The status-bar scrim takes the top inset as its height, and the root gets left, right
		// and bottom padding; returning CONSUMED stops the insets from reaching child views.
		ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, windowInsets) -> {
			Insets systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());

			ViewGroup.LayoutParams params = statusBarScrim.getLayoutParams();
			params.height = systemBars.top;
			statusBarScrim.setLayoutParams(params);
			statusBarScrim.setElevation(toolbarElevation);

			Toolbar toolbarTemp = findViewById(R.id.tool_bar_without_logo);
			toolbarTemp.setElevation(toolbarElevation);
			// Padding is cleared because the scrim already takes up the status-bar height above
			// the toolbar.
			toolbarTemp.setPadding(0, 0, 0, 0);

			v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom);

			return WindowInsetsCompat.CONSUMED;
		});

		// Opened for the reads that follow; the first changeData call at the end closes it.
		dbManager.open();
		mSharedPreferences = getSharedPreferences("MyPrefsFile", MODE_MULTI_PROCESS);
		savedPngFileName = mSharedPreferences.getString("export_png_file_name", "");

		pngUriString = dbManager.getParameter("PARAMETER_URI_EXPORT_PNG");
		// An empty stored value means no document has been picked yet.
		if (pngUriString.isEmpty()) {
			pngUri = null;
		} else {
			pngUri = Uri.parse(pngUriString);
		}

		checkGraphLine = dbManager.getParameter("PARAMETER_SHOW_LINE_CHART");
		checkGraphZero = dbManager.getParameter("PARAMETER_SHOW_LINE_CHART_FROM_ZERO");

		// These dates bound the year pickers in switchPeriodOne and switchPeriodTwo.
		dateOfFirstRecord = dbManager.checkDateFromFirstRecord();
		dateOfLastRecord = dbManager.checkDateFromLastRecord();

		showValues = true;
		showValuesCompare = true;

		// One TypedValue per attribute, because each resolveAttribute call overwrites the value it
		// is given.
		TypedValue typedValue = new TypedValue();
		TypedValue typedValueHelper = new TypedValue();
		TypedValue typedValueHelper1 = new TypedValue();
		TypedValue typedValueHelper2 = new TypedValue();
		TypedValue typedValueHelper3 = new TypedValue();
		TypedValue typedValueHelper4 = new TypedValue();

		Resources.Theme theme = getTheme();
		theme.resolveAttribute(R.attr.ColorBackground, typedValue, true);
		theme.resolveAttribute(R.attr.ColorText, typedValueHelper, true);
		theme.resolveAttribute(R.attr.ColorTextLabel, typedValueHelper1, true);
		theme.resolveAttribute(R.attr.ColorTextPrimary, typedValueHelper2, true);
		theme.resolveAttribute(R.attr.ColorSecondGraph, typedValueHelper3, true);
		theme.resolveAttribute(R.attr.ColorTextOnPrimary, typedValueHelper4, true);

		colorBackground = typedValue.data;
		colorText = typedValueHelper.data;
		colorTextLabel = typedValueHelper1.data;
		colorPrimary = typedValueHelper2.data;
		colorSecondGraph = typedValueHelper3.data;
		colorForIcon = typedValueHelper4.data;

		// Two decimal places at most for all statistics.
		nfReadout = new DecimalFormat("#.##");

		dateFormat = android.text.format.DateFormat.getDateFormat(this);

		iconHelper = IconHelper.getInstance(this);

		// Flings on the empty-year placeholder change the main year through
		// GraphViewGestureDetector.
		graphdetector = new GestureDetector(this, new GraphViewGestureDetector());

		//Toolbar
		toolbar = findViewById(R.id.tool_bar_without_logo);
		setSupportActionBar(toolbar);

		// setSupportActionBar has just installed the toolbar, so the action bar is present here.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);

		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doActionBeforeClosing();
			}
		});

		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setTitle(R.string.menu_graph);

		this.flipper = findViewById(R.id.flipper);


		activeLocation = dbManager.getActiveLocation();

		// Passes touches to the detector; attached only to the placeholder shown when a year has
		// no rows.
		gestureListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return graphdetector.onTouchEvent(event);
			}
		};

		// The listeners only use text_date when clicked, so registering them before setCurrentDate
		// looks them up is fine.
		addButtonLeftListener();
		addButtonRightListener();

		// setCurrentDate sets the year fields and buttons, and addSwitchButtonListener sets
		// switchBtn; both must run before changeData, which reads them.
		setCurrentDate();
		addSwitchButtonListener();
		addButtonLeftTwoListener();
		addButtonRightTwoListener();

		// Start state: no meter chosen and a period starting on 1 January.
		meterUserId = "%";
		meterPeriodDay = "01";
		meterPeriodMonth = "01";

		// Early values only; changeData calls setIntervalForCategory, which rebuilds all four
		// range strings.
		dateFirstForCategory = saveYearForDB + "-" + meterPeriodMonth + "-" + meterPeriodDay;
		dateFirstForCategoryTwo = saveYearTwoForDB + "-" + meterPeriodMonth + "-" + meterPeriodDay;

		// Monthly mode by default.
		graphToShow = 0;

		// Builds the first page; no animation is given, so it appears without a transition.
		changeData(meterUserId, null);
	}

	/**
	 * Builds one flipper page: a placeholder when the query returned no rows, otherwise a ListView
	 * with a header and one chart row per item. iVirtualCounter is reset; getView sets it from the
	 * row's position, so that the first virtual row shows the graph.
	 */
	protected View createViewForFlipper(Cursor cursor) {
		ItemRecordAdapterData[] items = getItemsFromCursor(cursor, true);
		iVirtualCounter = 0;

		// No rows for the range: show the placeholder and attach the swipe listener so the user
		// can still change year.
		if (items.length == 0) {
			LinearLayout categoryLayout = findViewById(R.id.cat_layout);
			View view = getLayoutInflater().inflate(R.layout.view_empty_year, categoryLayout, false);

			TextView textView = view.findViewById(R.id.empty);
			textView.setOnTouchListener(gestureListener);

			return view;
		} else {
			ListView listView = new ListView(this);

			// Header goes in before the adapter is set, as a ListView requires; its title names
			// the mode.
			View header = getLayoutInflater().inflate(R.layout.item_graph_header, null);
			listView.addHeaderView(header);
			TextView titleForCharts = header.findViewById(R.id.title_charts);
			ImageButton showValues = header.findViewById(R.id.show_values_one);
			ImageButton showValuesTwo = header.findViewById(R.id.show_values_two);

			if (graphToShow == 1) {
				titleForCharts.setText(R.string.graph_label_items);
			} else {
				titleForCharts.setText(R.string.graph_label_month);
			}

			showValues.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					ToastCustom.getCustomToast(GraphActivity.this, R.string.label_show_values);
					return true;
				}
			});

			showValuesTwo.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					ToastCustom.getCustomToast(GraphActivity.this, R.string.label_show_values);
					return true;
				}
			});

			// The second show-values button is only meaningful while a comparison is drawn.
			if (switchBtn.isChecked()) {
				showValuesTwo.setVisibility(View.VISIBLE);
			} else {
				showValuesTwo.setVisibility(View.GONE);
			}
			TypedValue typedValueHelper = new TypedValue();
			Resources.Theme theme = getTheme();
			// Divider colour comes from the theme; the height is 3 pixels.
			theme.resolveAttribute(R.attr.ColorDivider, typedValueHelper, true);
			int colorDivider = typedValueHelper.data;
			listView.setDivider(new ColorDrawable(colorDivider));
			listView.setDividerHeight(3);
			// This ListView is new, so setDataToList creates its adapter; position 0 is the header
			// row.
			setDataToList(listView, items, 0);
			return listView;
		}
	}

	/**
	 * Turns every cursor row into an ItemRecordAdapterData and, when calculate is true, fills its
	 * chart series. calculate and fillArray call this with false, which keeps them from recursing
	 * into calculate again. The cursor is closed before returning, so callers must not read it
	 * afterwards.
	 */
	public ItemRecordAdapterData[] getItemsFromCursor(Cursor cursor, boolean calculate) {
		ItemRecordAdapterData[] items = new ItemRecordAdapterData[cursor.getCount()];

		int helperForOneGraph = 0;
		// Each row is read by position; getColumnIndex is looked up by name for every row.
		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.moveToPosition(i);

			ItemRecord item = new ItemRecord();
			ItemRecordAdapterData itemData = new ItemRecordAdapterData(item);

			item.setId(cursor.getString(cursor.getColumnIndex("_id")));
			item.setDate(cursor.getString(cursor.getColumnIndex("_date")));
			item.setTitle(cursor.getString(cursor.getColumnIndex("subject")));
			item.setGroupId(cursor.getString(cursor.getColumnIndex("groupId")));
			item.setNum(cursor.getString(cursor.getColumnIndex("number_replaced")));
			item.setImg(cursor.getString(cursor.getColumnIndex("image")));
			item.setNewMeter(cursor.getString(cursor.getColumnIndex("new_meter")));
			item.setMonthFee(cursor.getString(cursor.getColumnIndex("month_fee")));
			item.setNumTwo(cursor.getString(cursor.getColumnIndex("number_two_replaced")));
			item.setMeterType(cursor.getString(cursor.getColumnIndex("record_meter_type")));
			item.setImgTwo(cursor.getString(cursor.getColumnIndex("image_two")));

			if (calculate) {
				// a virtual meter is calculated only once, for its first record
				if (graphToShow != 1 && sMeterType != null && !sMeterType.isEmpty() && sMeterType.equals("3")) {
					if (helperForOneGraph == 0) {
						itemData.calculate(item.getGroupId(), true);
						helperForOneGraph = 1;
					}
				} else itemData.calculate(item.getGroupId(), false);
			}

			items[i] = itemData;
		}
		// Closed here, so callers get items only and no open cursor.
		cursor.close();
		return items;
	}


	/**
	 * Views of one chart row, looked up once and kept as the row's tag so that recycled rows skip
	 * findViewById.
	 */
	static class ViewHolder {
		// graph
		TextView noGraphText;
		TextView graphInVirtualText;
		LineChart lineChart;
		BarChart barChart;
		int position;
		LinearLayout graphLayout;
		LinearLayout graphInsideLayout;
		// textviews
		ImageView imageMeter;
		TextView titleMeter;
		TextView sumValue;
		TextView minValue;
		TextView maxValue;
		TextView averageValue;
		TextView averageValueWeek;
		TextView averageValueDay;
		TextView sumValueCompare;
		TextView minValueCompare;
		TextView maxValueCompare;
		TextView averageValueCompare;
		TextView averageValueWeekCompare;
		TextView averageValueDayCompare;
		// Layouts
		LinearLayout minMaxLayout;
		LinearLayout minMaxLayoutCompare;
	}

	/**
	 * Results for one row: the points of the main year and the comparison year, each for tariff
	 * one and tariff two, plus the sums, day counts and empty-month counters that getView turns
	 * into statistics and uses to hide series.
	 */
	public class ItemRecordAdapterData {
		ItemRecord item;
		/**
		 * Stays 0 here; it is the y value of the invisible helper series that gives the chart one
		 * point at every x position.
		 */
		float readoutHelper = 0; // readoutHelper for all meters
		/**
		 * Counts months (monthly mode) without a value for the main series; reaching monthsHelper
		 * means the series is empty and getView leaves it out. The Two and Compare variants do the
		 * same for the other series.
		 */
		float readoutOneHelper = 0; // readoutHelper for one meter
		float readoutOneHelperCompare = 0; // readoutHelper for one meter compare
		float readoutTwoHelper = 0;
		float readoutTwoHelperCompare = 0;
		/**
		 * Totals of the counted months, used for the sum and as the numerator of the averages.
		 */
		float yearSum;
		float yearSumTwo;
		float yearSumCompare;
		float yearSumTwoCompare;
		/**
		 * Points for the line chart; the Bar lists hold the same points for the bar chart, so both
		 * chart types can be built without recalculating.
		 */
		ArrayList<Entry> yVals = new ArrayList<>();
		ArrayList<Entry> yValsCompare = new ArrayList<>();
		ArrayList<Entry> yValsTwo = new ArrayList<>();
		ArrayList<Entry> yValsTwoCompare = new ArrayList<>();
		ArrayList<Entry> yValsHelper = new ArrayList<>();
		ArrayList<BarEntry> yValsBar = new ArrayList<>();
		ArrayList<BarEntry> yValsCompareBar = new ArrayList<>();
		ArrayList<BarEntry> yValsTwoBar = new ArrayList<>();
		ArrayList<BarEntry> yValsTwoCompareBar = new ArrayList<>();
		ArrayList<BarEntry> yValsHelperBar = new ArrayList<>();
		/**
		 * Formatted record dates used as x labels in per-readout mode, one for each x position.
		 */
		String[] valuesForXAbsolute = new String[0];
		/**
		 * Day span of each range as fillArray's array length minus one, or 365 when fillArray
		 * returns empty arrays; the monthly average divides it by 12.
		 */
		int daysInYear;
		int daysInYearTwo;
		int daysInYearCompare;
		int daysInYearTwoCompare;
		/**
		 * Days covered by counted months, plus days carried from empty months in between; zero
		 * hides the statistics.
		 */
		int daysCounter;
		int daysCounterTwo;
		int daysCounterCompare;
		int daysCounterTwoCompare;


		public ItemRecordAdapterData(ItemRecord item) {
			this.item = item;
		}

		/**
		 * Fills this row's series for the current ranges: per readout, or by summing fillArray's
		 * daily values over twelve month slices. pMeterId is the row's group id; calculateVirtual
		 * takes the first and last record dates from all components of the virtual meter instead.
		 */
		public void calculate(String pMeterId, boolean calculateVirtual) {
			// Fresh instances are needed because these are activity fields that getView also sets.
			calendarForGraph = Calendar.getInstance();
			calendarForGraphCompare = Calendar.getInstance();
			calendarLastForGraph = Calendar.getInstance();
			calendarLastForGraphCompare = Calendar.getInstance();

			// The range strings must already have been set by setIntervalForCategory; if parsing
			// fails, the calendars keep the current time.
			try {
				calendarForGraph.setTime(sdfDayForDB.parse(dateFirstForCategory));
				calendarForGraphCompare.setTime(sdfDayForDB.parse(dateFirstForCategoryTwo));
				calendarLastForGraph.setTime(sdfDayForDB.parse(dateLastForCategory));
				calendarLastForGraphCompare.setTime(sdfDayForDB.parse(dateLastForCategoryTwo));
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// Monthly mode always has twelve points.
			monthsHelper = 12;

			// Sums and counters start from zero each time, so a repeated calculate does not add to
			// old totals.
			yearSum = 0f;
			yearSumTwo = 0f;
			yearSumCompare = 0f;
			yearSumTwoCompare = 0f;

			daysCounter = 0;
			daysCounterTwo = 0;
			daysCounterCompare = 0;
			daysCounterTwoCompare = 0;

			// Each bound is rebuilt as the month string plus "-" plus the day, the form fillArray
			// parses back.
			String sDate1 = sdfDayTwoNumbForDB.format(calendarForGraph.getTime());
			String sDate2 = sdfDayTwoNumbForDB.format(calendarForGraphCompare.getTime());
			String sDate3 = sdfDayTwoNumbForDB.format(calendarLastForGraph.getTime());
			String sDate4 = sdfDayTwoNumbForDB.format(calendarLastForGraphCompare.getTime());

			String sMon1 = sdfMonthForDB.format(calendarForGraph.getTime());
			String sMon2 = sdfMonthForDB.format(calendarForGraphCompare.getTime());

			String sMonthDay1 = sMon1 + "-" + sDate1;
			String sMonthDay2 = sMon2 + "-" + sDate2;

			String sMon3 = sdfMonthForDB.format(calendarLastForGraph.getTime());
			String sMon4 = sdfMonthForDB.format(calendarLastForGraphCompare.getTime());

			String sMonthDay3 = sMon3 + "-" + sDate3;
			String sMonthDay4 = sMon4 + "-" + sDate4;

			// Daily values for the main range and the comparison range of the same meter; the
			// comparison is computed even when the switch is off.
			SumarizedData resultOne = fillArray(sMonthDay1, sMonthDay3, pMeterId);
			SumarizedData resultTwo = fillArray(sMonthDay2, sMonthDay4, pMeterId);

			// An array of length n covers n days, so the span stored is n minus one; empty arrays,
			// which mean the meter type is not counted, fall back to 365.
			if (resultOne.daysInPeriod.length != 0) {
				daysInYear = resultOne.daysInPeriod.length - 1;
			} else daysInYear = 365;

			if (resultOne.daysInPeriodTwo.length != 0) {
				daysInYearTwo = resultOne.daysInPeriodTwo.length - 1;
			} else daysInYearTwo = 365;

			if (resultTwo.daysInPeriod.length != 0) {
				daysInYearCompare = resultTwo.daysInPeriod.length - 1;
			} else daysInYearCompare = 365;

			if (resultTwo.daysInPeriodTwo.length != 0) {
				daysInYearTwoCompare = resultTwo.daysInPeriodTwo.length - 1;
			} else daysInYearTwoCompare = 365;

			// Per-readout mode: every record of the range becomes one point at the next x position
			// with its value as stored, not as a difference.
			if (graphToShow == 1) {
				Cursor cursorDays = dbManager.fetchCategoryForGraph(sMonthDay1, sMonthDay3, pMeterId, activeLocation);
				daysReadoutHelper = cursorDays.getCount();
				valuesForXAbsolute = new String[daysReadoutHelper];

				// calculate is false here, so these records only supply raw values.
				ItemRecordAdapterData[] items = getItemsFromCursor(cursorDays, false);

				boolean firstItem = true;
				int xPosition = 0;
				for (ItemRecordAdapterData itemData : items) {

					// Positions run 0, 1, 2 and so on; the first record stays at 0.
					if (!firstItem) {
						xPosition++;
					}

					ItemRecord item = itemData.item;

					String date = item.getDate();

					try {
						// Converts the stored date into the locale short form for the x label; on
						// a parse failure the raw string is kept.
						date = dateFormat.format(sdfDayForDB.parse(date));
					} catch (ParseException e) {
						e.printStackTrace();
					}

					String num = item.getNum();
					// The readout is rounded to two decimals, so 12.345 becomes 1234.5, rounds to
					// 1235 and ends as 12.35.
					float fNumber = Float.valueOf(num);
					fNumber = (float) Math.round(fNumber * 100) / 100;
					String numTwo = item.getNumTwo();

					// Invisible helper point that keeps the x range complete even where a series
					// has no value.
					yValsHelper.add(new Entry((xPosition), readoutHelper));
					yVals.add(new Entry((xPosition), fNumber));
					yValsHelperBar.add(new BarEntry((xPosition), readoutHelper));
					yValsBar.add(new BarEntry((xPosition), fNumber));
					valuesForXAbsolute[xPosition] = date;

					// Tariff two only gets a point when the record has a second value; a missing
					// one is counted in readoutTwoHelper, and if every record lacks it, getView
					// leaves the series out.
					if (numTwo != null && !numTwo.isEmpty()) {
						float fNumberTwo = Float.valueOf(numTwo);
						fNumberTwo = (float) Math.round(fNumberTwo * 100) / 100;
						yValsTwo.add(new Entry((xPosition), fNumberTwo));
						yValsTwoBar.add(new BarEntry((xPosition), fNumberTwo));
					} else {
						readoutTwoHelper = readoutTwoHelper + 1;
						yValsTwo.trimToSize();
					}

					firstItem = false;
				}
			} else {

				Calendar calendarStartMonth = Calendar.getInstance();
				Calendar calendarLastDayMonth = Calendar.getInstance();
				Calendar calendarStartMonthCompare = Calendar.getInstance();
				Calendar calendarLastDayMonthCompare = Calendar.getInstance();

				Calendar calendarFirstDateRecord = Calendar.getInstance();
				Calendar calendarLastDateRecord = Calendar.getInstance();
				Calendar calendarFirstDateRecordTwo = Calendar.getInstance();
				Calendar calendarLastDateRecordTwo = Calendar.getInstance();

				TimeZone tempTZStart;
				TimeZone tempTZEnd;

				String firstDateRecord;
				String lastDateRecord;
				String firstDateRecordTwo;
				String lastDateRecordTwo;
				String meterTwoTogether;

				// Monthly mode: the first and last record dates bound where data can exist, so
				// days before the first and after the last record are not counted as covered.
				if (calculateVirtual) {
					firstDateRecord = dbManager.getFirstDateRecordForVirtual(sContainedMeters);
					lastDateRecord = dbManager.getLastDateRecordForVirtual(sContainedMeters);
					firstDateRecordTwo = dbManager.getFirstDateRecordTwoForVirtual(sContainedMeters);
					lastDateRecordTwo = dbManager.getLastDateRecordTwoForVirtual(sContainedMeters);
					// For a virtual meter the tariff-two setting is read for the virtual meter
					// itself, not for a component.
					meterTwoTogether = dbManager.getMeterTwoTogether(meterUserId);
				} else {
					firstDateRecord = dbManager.getFirstDateRecord(pMeterId);
					lastDateRecord = dbManager.getLastDateRecord(pMeterId);
					firstDateRecordTwo = dbManager.getFirstDateRecordTwo(pMeterId);
					lastDateRecordTwo = dbManager.getLastDateRecordTwo(pMeterId);
					meterTwoTogether = dbManager.getMeterTwoTogether(pMeterId);
				}

				// Without both dates the calendars keep the current time, which then decides the
				// month overlap checks below.
				if (firstDateRecord != null && !firstDateRecord.isEmpty() && lastDateRecord != null && !lastDateRecord.isEmpty()) {
					try {
						calendarFirstDateRecord.setTime(sdfDayForDB.parse(firstDateRecord));
						calendarLastDateRecord.setTime(sdfDayForDB.parse(lastDateRecord));
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}

				if (firstDateRecordTwo != null && !firstDateRecordTwo.isEmpty() && lastDateRecordTwo != null && !lastDateRecordTwo.isEmpty()) {
					try {
						calendarFirstDateRecordTwo.setTime(sdfDayForDB.parse(firstDateRecordTwo));
						calendarLastDateRecordTwo.setTime(sdfDayForDB.parse(lastDateRecordTwo));
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}

				// Read positions in the daily arrays; each month consumes its own number of days,
				// so month m sums the slice that starts where month m-1 ended.
				int countFill = 0;
				int countFillTwo = 0;
				int countFillCompare = 0;
				int countFillTwoCompare = 0;

				// days of months without a value, carried over to the next counted month
				int carryDays = 0;
				boolean counted = false;
				int carryDaysTwo = 0;
				boolean countedTwo = false;
				int carryDaysCompare = 0;
				boolean countedCompare = false;
				int carryDaysTwoCompare = 0;
				boolean countedTwoCompare = false;

				// Walks twelve months from the period start of both the main and comparison
				// ranges.
				for (int month = 0; month < monthsHelper; month++) {
					// months beginning
					calendarStartMonth.setTime(calendarForGraph.getTime());
					// Month m starts m months after the period start; with a period day of 15 and
					// a March start, month 0 runs from 15 March to 14 April.
					calendarStartMonth.add(Calendar.MONTH, month);
					tempTZStart = calendarStartMonth.getTimeZone();
					tempTZStart.setRawOffset(tempTZStart.getRawOffset() + (tempTZStart.inDaylightTime(new Date()) ? tempTZStart.getDSTSavings() : 0));
					calendarStartMonth.setTimeZone(tempTZStart);
					// months end
					calendarLastDayMonth.setTime(calendarForGraph.getTime());
					calendarLastDayMonth.add(Calendar.MONTH, month + 1);
					// The last day is one day before the next month's start.
					calendarLastDayMonth.add(Calendar.DATE, -1);
					tempTZEnd = calendarLastDayMonth.getTimeZone();
					tempTZEnd.setRawOffset(tempTZEnd.getRawOffset() + (tempTZEnd.inDaylightTime(new Date()) ? tempTZEnd.getDSTSavings() : 0));
					calendarLastDayMonth.setTimeZone(tempTZEnd);

					// months beginning
					calendarStartMonthCompare.setTime(calendarForGraphCompare.getTime());
					calendarStartMonthCompare.add(Calendar.MONTH, month);
					tempTZStart = calendarStartMonthCompare.getTimeZone();
					tempTZStart.setRawOffset(tempTZStart.getRawOffset() + (tempTZStart.inDaylightTime(new Date()) ? tempTZStart.getDSTSavings() : 0));
					calendarStartMonthCompare.setTimeZone(tempTZStart);
					// months end
					calendarLastDayMonthCompare.setTime(calendarForGraphCompare.getTime());
					calendarLastDayMonthCompare.add(Calendar.MONTH, month + 1);
					calendarLastDayMonthCompare.add(Calendar.DATE, -1);
					tempTZEnd = calendarLastDayMonthCompare.getTimeZone();
					tempTZEnd.setRawOffset(tempTZEnd.getRawOffset() + (tempTZEnd.inDaylightTime(new Date()) ? tempTZEnd.getDSTSavings() : 0));
					calendarLastDayMonthCompare.setTimeZone(tempTZEnd);

					long helperCalculationFirstNum = 0;
					long helperCalculationLastNum = 0;
					long helperCalculationFirstNumCompare = 0;
					long helperCalculationLastNumCompare = 0;
					long helperCalculationFirstNumTwo = 0;
					long helperCalculationLastNumTwo = 0;
					long helperCalculationFirstNumTwoCompare = 0;
					long helperCalculationLastNumTwoCompare = 0;

					// Days from the month start to the first record, set only when the first
					// record falls inside this month; they are removed from the covered days
					// below.
					if ((firstDateRecord != null && !firstDateRecord.isEmpty()) && (!calendarFirstDateRecord.before(calendarStartMonth) && !calendarFirstDateRecord.after(calendarLastDayMonth))) {
						helperCalculationFirstNum = MainOverview.daysBetween(calendarStartMonth, calendarFirstDateRecord);
					}

					// Days from the last record to the month end, set only when the last record
					// falls inside this month.
					if ((lastDateRecord != null && !lastDateRecord.isEmpty()) && (!calendarLastDateRecord.before(calendarStartMonth) && !calendarLastDateRecord.after(calendarLastDayMonth))) {
						helperCalculationLastNum = MainOverview.daysBetween(calendarLastDateRecord, calendarLastDayMonth);
					}

					if ((firstDateRecord != null && !firstDateRecord.isEmpty()) && (!calendarFirstDateRecord.before(calendarStartMonthCompare) && !calendarFirstDateRecord.after(calendarLastDayMonthCompare))) {
						helperCalculationFirstNumCompare = MainOverview.daysBetween(calendarStartMonthCompare, calendarFirstDateRecord);
					}

					if ((lastDateRecord != null && !lastDateRecord.isEmpty()) && (!calendarLastDateRecord.before(calendarStartMonthCompare) && !calendarLastDateRecord.after(calendarLastDayMonthCompare))) {
						helperCalculationLastNumCompare = MainOverview.daysBetween(calendarLastDateRecord, calendarLastDayMonthCompare);
					}

					if ((firstDateRecordTwo != null && !firstDateRecordTwo.isEmpty()) && (!calendarFirstDateRecordTwo.before(calendarStartMonth) && !calendarFirstDateRecordTwo.after(calendarLastDayMonth))) {
						helperCalculationFirstNumTwo = MainOverview.daysBetween(calendarStartMonth, calendarFirstDateRecordTwo);
					}

					if ((lastDateRecordTwo != null && !lastDateRecordTwo.isEmpty()) && (!calendarLastDateRecordTwo.before(calendarStartMonth) && !calendarLastDateRecordTwo.after(calendarLastDayMonth))) {
						helperCalculationLastNumTwo = MainOverview.daysBetween(calendarLastDateRecordTwo, calendarLastDayMonth);
					}

					if ((firstDateRecordTwo != null && !firstDateRecordTwo.isEmpty()) && (!calendarFirstDateRecordTwo.before(calendarStartMonthCompare) && !calendarFirstDateRecordTwo.after(calendarLastDayMonthCompare))) {
						helperCalculationFirstNumTwoCompare = MainOverview.daysBetween(calendarStartMonthCompare, calendarFirstDateRecordTwo);
					}

					if ((lastDateRecordTwo != null && !lastDateRecordTwo.isEmpty()) && (!calendarLastDateRecordTwo.before(calendarStartMonthCompare) && !calendarLastDateRecordTwo.after(calendarLastDayMonthCompare))) {
						helperCalculationLastNumTwoCompare = MainOverview.daysBetween(calendarLastDateRecordTwo, calendarLastDayMonthCompare);
					}

					int check;
					int checkTwo;
					int checkThree;
					int checkFour;

					// 0 when the record span overlaps this month and 1 otherwise; the comparisons
					// are strict, so a first record on the month's last day or a last record on
					// its first day does not count as overlap.
					if (calendarFirstDateRecord.before(calendarLastDayMonth) && calendarLastDateRecord.after(calendarStartMonth)) {
						check = 0;
					} else check = 1;

					if (calendarFirstDateRecord.before(calendarLastDayMonthCompare) && calendarLastDateRecord.after(calendarStartMonthCompare)) {
						checkTwo = 0;
					} else checkTwo = 1;

					if (calendarFirstDateRecordTwo.before(calendarLastDayMonth) && calendarLastDateRecordTwo.after(calendarStartMonth)) {
						checkThree = 0;
					} else checkThree = 1;

					if (calendarFirstDateRecordTwo.before(calendarLastDayMonthCompare) && calendarLastDateRecordTwo.after(calendarStartMonthCompare)) {
						checkFour = 0;
					} else checkFour = 1;

					// The +1 makes the count include both the first and the last day of the month.
					long numberOfDays = MainOverview.daysBetween(calendarStartMonth, calendarLastDayMonth);
					long numberOfDaysCompare = MainOverview.daysBetween(calendarStartMonthCompare, calendarLastDayMonthCompare);

					numberOfDays = numberOfDays + 1;
					numberOfDaysCompare = numberOfDaysCompare + 1;

					// The month index is the x position; the helper point keeps every month on the
					// axis.
					float xPosition = month;
					yValsHelper.add(new Entry(xPosition, readoutHelper));
					yValsHelperBar.add(new BarEntry(xPosition, readoutHelper));

					float monthSum = 0;
					// Sums this month's slice of the daily array and advances the shared read
					// position; empty arrays leave the sum at 0.
					if (resultOne.daysInPeriod.length != 0) {
						for (int y = 0; y < numberOfDays; y++) {
							monthSum = monthSum + resultOne.daysInPeriod[countFill];
							countFill++;
						}
					}

					float monthSumTwo = 0;
					if (resultOne.daysInPeriodTwo.length != 0) {
						for (int y = 0; y < numberOfDays; y++) {
							monthSumTwo = monthSumTwo + resultOne.daysInPeriodTwo[countFillTwo];
							countFillTwo++;
						}
					}

					float monthSumCompare = 0;
					if (resultTwo.daysInPeriod.length != 0) {
						for (int y = 0; y < numberOfDaysCompare; y++) {
							monthSumCompare = monthSumCompare + resultTwo.daysInPeriod[countFillCompare];
							countFillCompare++;
						}
					}

					float monthSumTwoCompare = 0;
					if (resultTwo.daysInPeriodTwo.length != 0) {
						for (int y = 0; y < numberOfDaysCompare; y++) {
							monthSumTwoCompare = monthSumTwoCompare + resultTwo.daysInPeriodTwo[countFillTwoCompare];
							countFillTwoCompare++;
						}
					}

					// Covered days equal the month length minus the days before the first record
					// and after the last one; if daysBetween returns the whole-day difference, a
					// 31-day month whose first record is on day 10 covers 31 - 9 = 22 days.
					long coveredDays = numberOfDays - helperCalculationFirstNum - helperCalculationLastNum;
					long coveredDaysCompare = numberOfDaysCompare - helperCalculationFirstNumCompare - helperCalculationLastNumCompare; //compare
					long coveredDaysTwo = numberOfDays - helperCalculationFirstNumTwo - helperCalculationLastNumTwo;
					long coveredDaysTwoCompare = numberOfDaysCompare - helperCalculationFirstNumTwoCompare - helperCalculationLastNumTwoCompare; //compare


					// With "1" the tariff-two sums are added into the tariff-one points.
					// readoutTwoHelper is raised every month either way, so it reaches
					// monthsHelper and getView draws no separate tariff-two series or statistics.
					if (meterTwoTogether.equals("1")) {
						if (checkThree == 0 && resultOne.toCount) {
							monthSum = monthSum + monthSumTwo;
							yearSumTwo = 0;
							daysCounterTwo = 0;
							readoutTwoHelper = readoutTwoHelper + 1;
							carryDaysTwo = 0;
						} else readoutTwoHelper = readoutTwoHelper + 1;

						// A counted month adds a point, its sum, its covered days and any days
						// carried since the last counted month. A month that is not counted raises
						// readoutOneHelper and, once some month has been counted, adds its days to
						// carryDays; days still carried after the last counted month are dropped.
						if (check == 0 && resultOne.toCount) {
							yVals.add(new Entry(xPosition, monthSum));
							yValsBar.add(new BarEntry(xPosition, monthSum));
							yearSum = yearSum + monthSum;
							daysCounter = daysCounter + (int) coveredDays + carryDays;
							carryDays = 0;
							counted = true;
						} else {
							readoutOneHelper = readoutOneHelper + 1;
							if (counted) {
								carryDays = carryDays + (int) coveredDays;
							}
							yVals.trimToSize();
						}

						// The comparison year follows the same rules with its own counters, so
						// both years are independent.
						if (checkFour == 0 && resultTwo.toCount) {
							monthSumCompare = monthSumCompare + monthSumTwoCompare;
							yearSumTwoCompare = 0;
							daysCounterTwoCompare = 0;
							readoutTwoHelperCompare = readoutTwoHelperCompare + 1;
							carryDaysTwoCompare = 0;
						} else readoutTwoHelperCompare = readoutTwoHelperCompare + 1;

						if (checkTwo == 0 && resultTwo.toCount) {
							yValsCompare.add(new Entry(xPosition, monthSumCompare));
							yValsCompareBar.add(new BarEntry(xPosition, monthSumCompare));
							yearSumCompare = yearSumCompare + monthSumCompare;
							daysCounterCompare = daysCounterCompare + (int) coveredDaysCompare + carryDaysCompare;
							carryDaysCompare = 0;
							countedCompare = true;
						} else {
							readoutOneHelperCompare = readoutOneHelperCompare + 1;
							if (countedCompare) {
								carryDaysCompare = carryDaysCompare + (int) coveredDaysCompare;
							}
							yValsCompare.trimToSize();
						}
					} else {
						// Separate tariffs: four independent series, each with its own sum, days,
						// empty counter and carry.
						if (check == 0 && resultOne.toCount) {
							yVals.add(new Entry(xPosition, monthSum));
							yValsBar.add(new BarEntry(xPosition, monthSum));
							yearSum = yearSum + monthSum;
							daysCounter = daysCounter + (int) coveredDays + carryDays;
							carryDays = 0;
							counted = true;
						} else {
							readoutOneHelper = readoutOneHelper + 1;
							if (counted) {
								carryDays = carryDays + (int) coveredDays;
							}
							yVals.trimToSize();
						}

						if (checkThree == 0 && resultOne.toCount) {
							yValsTwo.add(new Entry(xPosition, monthSumTwo));
							yValsTwoBar.add(new BarEntry(xPosition, monthSumTwo));
							yearSumTwo = yearSumTwo + monthSumTwo;
							daysCounterTwo = daysCounterTwo + (int) coveredDaysTwo + carryDaysTwo;
							carryDaysTwo = 0;
							countedTwo = true;
						} else {
							readoutTwoHelper = readoutTwoHelper + 1;
							if (countedTwo) {
								carryDaysTwo = carryDaysTwo + (int) coveredDaysTwo;
							}
							yValsTwo.trimToSize();
						}

						if (checkTwo == 0 && resultTwo.toCount) {
							yValsCompare.add(new Entry(xPosition, monthSumCompare));
							yValsCompareBar.add(new BarEntry(xPosition, monthSumCompare));
							yearSumCompare = yearSumCompare + monthSumCompare;
							daysCounterCompare = daysCounterCompare + (int) coveredDaysCompare + carryDaysCompare;
							carryDaysCompare = 0;
							countedCompare = true;
						} else {
							readoutOneHelperCompare = readoutOneHelperCompare + 1;
							if (countedCompare) {
								carryDaysCompare = carryDaysCompare + (int) coveredDaysCompare;
							}
							yValsCompare.trimToSize();
						}

						if (checkFour == 0 && resultTwo.toCount) {
							yValsTwoCompare.add(new Entry(xPosition, monthSumTwoCompare));
							yValsTwoCompareBar.add(new BarEntry(xPosition, monthSumTwoCompare));
							yearSumTwoCompare = yearSumTwoCompare + monthSumTwoCompare;
							daysCounterTwoCompare = daysCounterTwoCompare + (int) coveredDaysTwoCompare + carryDaysTwoCompare;
							carryDaysTwoCompare = 0;
							countedTwoCompare = true;
						} else {
							readoutTwoHelperCompare = readoutTwoHelperCompare + 1;
							if (countedTwoCompare) {
								carryDaysTwoCompare = carryDaysTwoCompare + (int) coveredDaysTwoCompare;
							}
							yValsTwoCompare.trimToSize();
						}
					}
				}
			}
		}
	}

	/**
	 * Daily values of one range: daysInPeriod for tariff one, daysInPeriodTwo for tariff two, and
	 * toCount false when the meter's type excludes it, in which case both arrays are empty.
	 */
	public class SumarizedData {
		float[] daysInPeriod;
		float[] daysInPeriodTwo;
		boolean toCount;
	}

	/**
	 * Spreads consumption over single days of the inclusive range. For each readout it takes the
	 * difference to the previous readout, divides it by the days in between and writes that rate
	 * into consecutive day slots; after the last readout it continues with the rate up to the next
	 * readout. Virtual meters repeat this for each component, scaled by its coefficient and added
	 * or subtracted by its sign.
	 */
	public SumarizedData fillArray(String pDateFrom, String pDateTo, String pMeterId) {
		String lastRecordDate = pDateTo;
		String lastGroupId = pMeterId;
		SumarizedData result = new SumarizedData();
		String meterTariff = dbManager.getMeterType(pMeterId);
		// A null or empty type, or one containing "2", gives toCount false and empty arrays;
		// getView then shows the no-graph text in monthly mode.
		if (meterTariff != null && !meterTariff.isEmpty() && !meterTariff.contains("2")) {
			result.toCount = true;
			ItemRecordAdapterData[] items;

			// Virtual meters read the rows of all component meters in one query; each component's
			// rows are picked out below by group id.
			if (sMeterType != null && !sMeterType.isEmpty() && sMeterType.equals("3")) {
				items = getItemsFromCursor(dbManager.fetchCategoryForGraphForVirtual(pDateFrom, pDateTo, sContainedMeters, activeLocation), false);
			} else {
				items = getItemsFromCursor(dbManager.fetchCategoryForGraph(pDateFrom, pDateTo, pMeterId, activeLocation), false);
			}

			Calendar calendarFirstDate = Calendar.getInstance();
			Calendar calendarSecondDate = Calendar.getInstance();

			try {
				calendarFirstDate.setTime(sdfDayForDB.parse(pDateFrom));
				calendarSecondDate.setTime(sdfDayForDB.parse(pDateTo));
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// Inclusive day count: the +1 counts both the first and the last day of the range.
			long dayDiff = MainOverview.daysBetween(calendarFirstDate, calendarSecondDate);

			dayDiff = dayDiff + 1;

			// One float per day; every component writes into the same slots, so their values add
			// up.
			result.daysInPeriod = new float[(int) dayDiff];
			result.daysInPeriodTwo = new float[(int) dayDiff];

			//VIRTUAL ARRAY
			int virtCounter = 1;

			if (sMeterType != null && !sMeterType.isEmpty() && sMeterType.equals("3")) {
				if (virtualArray != null && !virtualArray.isEmpty()) {
					virtCounter = virtualArray.size();
				}
			}

			if (virtCounter > 0) {
				// A component with an empty coefficient keeps the previous component's value,
				// which is 1 before the first component.
				float readoutQuantity = 1;

				for (int k = 0; k < virtCounter; k++) {
					String meterId;
					boolean componentAdds;
					if (sMeterType != null && !sMeterType.isEmpty() && sMeterType.equals("3") && virtualArray != null && !virtualArray.isEmpty()) {
						meterId = virtualArray.get(k).getMeter();

						String signString = virtualArray.get(k).getSign();
						// Only the sign "-" subtracts; any other sign adds.
						componentAdds = !signString.equals("-");

						String quantityText = virtualArray.get(k).getCoefficient();
						if (quantityText != null && !quantityText.isEmpty()) {
							readoutQuantity = Float.parseFloat(quantityText);
						}
					} else {
						meterId = lastGroupId;
						componentAdds = true;
						readoutQuantity = 1;
					}
					//VIRTUAL ARRAY END

					float lastReadout = 0;
					float lastReadoutTwo = 0;
					int recordCounter = 0;
					int countFill = 0;
					int countFillTwo = 0;

					for (ItemRecordAdapterData itemData : items) {

						ItemRecord item = itemData.item;

						// Rows of other components are skipped, so each pass only spreads its own
						// meter's readouts.
						if (meterId.equals(item.getGroupId())) {

							// The date and group id feed the previous and next lookups; after the
							// loop they still point at this component's last readout.
							lastRecordDate = item.getDate();
							lastGroupId = item.getGroupId();
							String newMeter = item.getNewMeter();
							String recordMeterType = item.getMeterType();
							// The stored value has to parse as a float, otherwise Float.valueOf
							// throws.
							float newMeterReadOutOne = Float.valueOf(item.getNum());
							float newMeterReadOutTwo;

							String newMeterReadOutTwoS = item.getNumTwo();
							if (newMeterReadOutTwoS != null && !newMeterReadOutTwoS.isEmpty()) {
								newMeterReadOutTwo = Float.valueOf(newMeterReadOutTwoS);
							} else {
								newMeterReadOutTwo = 0;
							}

							// "1" reverses the sign of tariff two in the writes below.
							String secondCounted = dbManager.getMeterTwoMinus(meterId);

							DBComparePrevious dbComparePrevious = dbManager.getAndComparePrevious(lastRecordDate, lastGroupId, activeLocation);
							DBComparePrevious dbComparePreviousTwo = dbManager.getAndComparePreviousTwo(lastRecordDate, lastGroupId, activeLocation);

							double oneDaydiff = 0;
							double oneDaydiffTwo = 0;
							long daysToFill = 0;
							long daysToFillTwo = 0;

							// A previous readout exists and this record is not marked as a new
							// meter: the consumption is the readout minus the previous value,
							// unless the record's meter type is "1", in which case the readout is
							// used as is. Example: previous 100 and current 130, 30 days apart,
							// give 1.0 per day for 30 slots.
							if (!dbComparePrevious.previousEmptyValue && !newMeter.contains("1")) {
								Calendar calendarRecordDate = Calendar.getInstance();
								Calendar calendarPreviousDate = Calendar.getInstance();
								try {
									calendarRecordDate.setTime(sdfDayForDB.parse(lastRecordDate));
									calendarPreviousDate.setTime(sdfDayForDB.parse(dbComparePrevious.previousValueDate));
								} catch (ParseException e) {
									e.printStackTrace();
								}

								long daysFromPrevious = MainOverview.daysBetween(calendarPreviousDate, calendarRecordDate);

								if (recordMeterType == null || recordMeterType.isEmpty() || !recordMeterType.equals("1")) {
									newMeterReadOutOne = newMeterReadOutOne - dbComparePrevious.previousValue;
								}
								double oneDaydiffOne = (double) newMeterReadOutOne / daysFromPrevious;

								// For the first readout in the range only the days from the range
								// start up to this readout are filled, while the rate still comes
								// from the whole interval; a readout on the 10th with the previous
								// one in the year before fills about ten slots.
								if (recordCounter == 0) {
									Calendar calendarLowerCheckDate = Calendar.getInstance();
									Calendar calendarFirstCheckDate = Calendar.getInstance();
									try {
										calendarLowerCheckDate.setTime(sdfDayForDB.parse(pDateFrom));
										calendarFirstCheckDate.setTime(sdfDayForDB.parse(lastRecordDate));
									} catch (ParseException e) {
										e.printStackTrace();
									}
									daysFromPrevious = MainOverview.daysBetween(calendarLowerCheckDate, calendarFirstCheckDate) + 1;
								}

								// Tariff two gets its own rate and day count when both a previous
								// second value and a current second value exist.
								if (!dbComparePreviousTwo.previousEmptyValueTwo && newMeterReadOutTwoS != null && !newMeterReadOutTwoS.isEmpty()) {
									Calendar calendarRecordDateTwo = Calendar.getInstance();
									Calendar calendarPreviousDateTwo = Calendar.getInstance();
									try {
										calendarRecordDateTwo.setTime(sdfDayForDB.parse(lastRecordDate));
										calendarPreviousDateTwo.setTime(sdfDayForDB.parse(dbComparePreviousTwo.previousValueDateTwo));
									} catch (ParseException e) {
										e.printStackTrace();
									}

									daysToFillTwo = MainOverview.daysBetween(calendarPreviousDateTwo, calendarRecordDateTwo);
									if (recordMeterType == null || recordMeterType.isEmpty() || !recordMeterType.equals("1")) {
										newMeterReadOutTwo = newMeterReadOutTwo - dbComparePreviousTwo.previousValueTwo;
									}
									oneDaydiffTwo = (double) newMeterReadOutTwo / daysToFillTwo;

									if (recordCounter == 0) {
										Calendar calendarLowerCheckDate = Calendar.getInstance();
										Calendar calendarFirstCheckDate = Calendar.getInstance();
										try {
											calendarLowerCheckDate.setTime(sdfDayForDB.parse(pDateFrom));
											calendarFirstCheckDate.setTime(sdfDayForDB.parse(lastRecordDate));
										} catch (ParseException e) {
											e.printStackTrace();
										}
										daysToFillTwo = MainOverview.daysBetween(calendarLowerCheckDate, calendarFirstCheckDate) + 1;
									}
								} else if (recordCounter == 0) {
									Calendar calendarFirstCheckDate = Calendar.getInstance();
									Calendar calendarLowerCheckDate = Calendar.getInstance();
									try {
										calendarFirstCheckDate.setTime(sdfDayForDB.parse(lastRecordDate));
										calendarLowerCheckDate.setTime(sdfDayForDB.parse(pDateFrom));
									} catch (ParseException e) {
										e.printStackTrace();
									}
									countFillTwo = (int) MainOverview.daysBetween(calendarLowerCheckDate, calendarFirstCheckDate) + 1;
								} else {
									Calendar calendarFirstCheckTwoDate = Calendar.getInstance();
									Calendar calendarLowerTwoCheckDate = Calendar.getInstance();
									try {
										calendarFirstCheckTwoDate.setTime(sdfDayForDB.parse(lastRecordDate));
										calendarLowerTwoCheckDate.setTime(sdfDayForDB.parse(dbComparePrevious.previousValueDate));
									} catch (ParseException e) {
										e.printStackTrace();
									}
									daysToFillTwo = MainOverview.daysBetween(calendarLowerTwoCheckDate, calendarFirstCheckTwoDate);
								}

								oneDaydiff = oneDaydiffOne;
								daysToFill = daysFromPrevious;
							} else {
								if (recordCounter == 0) {
									Calendar calendarFirstCheckDate = Calendar.getInstance();
									Calendar calendarLowerCheckDate = Calendar.getInstance();
									try {
										calendarFirstCheckDate.setTime(sdfDayForDB.parse(lastRecordDate));
										calendarLowerCheckDate.setTime(sdfDayForDB.parse(pDateFrom));
									} catch (ParseException e) {
										e.printStackTrace();
									}
									countFill = (int) MainOverview.daysBetween(calendarLowerCheckDate, calendarFirstCheckDate) + 1;
									countFillTwo = countFill;
								} else {
									Calendar calendarFirstCheckTwoDate = Calendar.getInstance();
									Calendar calendarLowerTwoCheckDate = Calendar.getInstance();
									try {
										calendarFirstCheckTwoDate.setTime(sdfDayForDB.parse(lastRecordDate));
										calendarLowerTwoCheckDate.setTime(sdfDayForDB.parse(dbComparePrevious.previousValueDate));
									} catch (ParseException e) {
										e.printStackTrace();
									}
									daysToFill = MainOverview.daysBetween(calendarLowerTwoCheckDate, calendarFirstCheckTwoDate);
								}
								oneDaydiffTwo = 0;
								daysToFillTwo = daysToFill;
							}

							recordCounter++;

							// The component coefficient scales both daily rates; it is 1 for plain
							// meters.
							double differenceOneDay = oneDaydiff * (double) readoutQuantity;
							double differenceOneDayTwo = (double) readoutQuantity * oneDaydiffTwo;

							for (int i1 = 0; i1 < daysToFill; i1++) {
								// Subtracting components lower the daily values of the virtual
								// meter instead of raising them.
								if (sMeterType != null && !sMeterType.isEmpty() && sMeterType.equals("3") && !componentAdds) {
									result.daysInPeriod[countFill] = result.daysInPeriod[countFill] - (float) differenceOneDay;
								} else {
									result.daysInPeriod[countFill] = result.daysInPeriod[countFill] + (float) differenceOneDay;
								}
								countFill++;
							}

							for (int i1Two = 0; i1Two < daysToFillTwo; i1Two++) {
								if (sMeterType != null && !sMeterType.isEmpty() && sMeterType.equals("3") && !componentAdds) {
									// Tariff two flips sign when secondCounted is "1": a
									// subtracting component then adds and an adding one subtracts.
									if (secondCounted != null && !secondCounted.isEmpty() && secondCounted.equals("1")) {
										result.daysInPeriodTwo[countFillTwo] = result.daysInPeriodTwo[countFillTwo] + (float) differenceOneDayTwo;
									} else {
										result.daysInPeriodTwo[countFillTwo] = result.daysInPeriodTwo[countFillTwo] - (float) differenceOneDayTwo;
									}
								} else if (secondCounted != null && !secondCounted.isEmpty() && secondCounted.equals("1")) {
									result.daysInPeriodTwo[countFillTwo] = result.daysInPeriodTwo[countFillTwo] - (float) differenceOneDayTwo;
								} else {
									result.daysInPeriodTwo[countFillTwo] = result.daysInPeriodTwo[countFillTwo] + (float) differenceOneDayTwo;
								}
								countFillTwo++;
							}

							// Kept as the base for the extrapolation to the next readout after the
							// loop.
							lastReadout = Float.valueOf(item.getNum());
							if (item.getNumTwo() != null && !item.getNumTwo().isEmpty()) {
								lastReadoutTwo = Float.valueOf(item.getNumTwo());
							}
						}
					}

					// days after the last record up to the next record
					DBComparePrevious dbCompareNext = dbManager.getAndCompareNext(lastRecordDate, lastGroupId, activeLocation);
					DBComparePrevious dbCompareNextTwo = dbManager.getAndCompareNextTwo(lastRecordDate, lastGroupId, activeLocation);

					double differenceUsageHelper = 0;
					long numberOfNextDays = 0;
					double differenceUsageHelperTwo;
					long numberOfNextDaysTwo;

					// Extrapolation happens only when a next readout was found and its
					// previousValueN is 0; the rate is the next value minus the last readout,
					// divided by the days between them.
					if (!dbCompareNext.previousEmptyValue && dbCompareNext.previousValueN == 0) {
						String nextDate = dbCompareNext.previousValueDate;
						Calendar calendarSingleNextDate = Calendar.getInstance();
						Calendar calendarLastNextDate = Calendar.getInstance();
						try {
							calendarSingleNextDate.setTime(sdfDayForDB.parse(lastRecordDate));
							calendarLastNextDate.setTime(sdfDayForDB.parse(nextDate));
						} catch (ParseException e) {
							e.printStackTrace();
						}

						numberOfNextDays = MainOverview.daysBetween(calendarSingleNextDate, calendarLastNextDate);
						// The coefficient and sign are applied below in the same way as for
						// readouts inside the range.
						differenceUsageHelper = (double) (dbCompareNext.previousValue - lastReadout) / numberOfNextDays;

						if (!dbCompareNextTwo.previousEmptyValueTwo && dbCompareNextTwo.previousValueTwoN == 0) {
							String nextDateTwo = dbCompareNextTwo.previousValueDateTwo;
							Calendar calendarSingleNextDateTwo = Calendar.getInstance();
							Calendar calendarLastNextDateTwo = Calendar.getInstance();
							try {
								calendarSingleNextDateTwo.setTime(sdfDayForDB.parse(lastRecordDate));
								calendarLastNextDateTwo.setTime(sdfDayForDB.parse(nextDateTwo));
							} catch (ParseException e) {
								e.printStackTrace();
							}

							numberOfNextDaysTwo = MainOverview.daysBetween(calendarSingleNextDateTwo, calendarLastNextDateTwo);
							differenceUsageHelperTwo = (double) (dbCompareNextTwo.previousValueTwo - lastReadoutTwo) / numberOfNextDaysTwo;
						} else {
							differenceUsageHelperTwo = 0;
							numberOfNextDaysTwo = 0;
						}
					} else {
						differenceUsageHelperTwo = 0;
						numberOfNextDaysTwo = 0;
					}

					double differenceOneDay = differenceUsageHelper * (double) readoutQuantity;
					double differenceOneDayTwo = differenceUsageHelperTwo * (double) readoutQuantity;

					// Writes only while the position lies inside the range; days beyond it are
					// skipped but still advance the position.
					for (int i1 = 0; i1 < numberOfNextDays; i1++) {
						if (countFill < dayDiff) {
							if (sMeterType != null && !sMeterType.isEmpty() && sMeterType.equals("3") && !componentAdds) {
								result.daysInPeriod[countFill] = result.daysInPeriod[countFill] - (float) differenceOneDay;
							} else {
								result.daysInPeriod[countFill] = result.daysInPeriod[countFill] + (float) differenceOneDay;
							}
						}
						countFill++;
					}

					for (int i1Two = 0; i1Two < numberOfNextDaysTwo; i1Two++) {
						if (countFillTwo < dayDiff) {
							if (sMeterType != null && !sMeterType.isEmpty() && sMeterType.equals("3") && !componentAdds) {
								result.daysInPeriodTwo[countFillTwo] = result.daysInPeriodTwo[countFillTwo] - (float) differenceOneDayTwo;
							} else {
								result.daysInPeriodTwo[countFillTwo] = result.daysInPeriodTwo[countFillTwo] + (float) differenceOneDayTwo;
							}
						}
						countFillTwo++;
					}

					// Resets the lookup keys before the next component.
					lastRecordDate = pDateTo;
					lastGroupId = pMeterId;
				}
			}
			return result;
		}

		// Excluded meter types return empty arrays, which calculate turns into 365-day spans and
		// empty series.
		result.toCount = false;
		result.daysInPeriod = new float[0];
		result.daysInPeriodTwo = new float[0];
		return result;
	}

    /**
     * Reuses the list's adapter when it has one, replacing its contents, otherwise creates it;
     * then scrolls to newPosition when the list has that many items.
     */
    public void setDataToList(ListView listView, ItemRecordAdapterData[] items, int newPosition) {
        MyItemListAdapter adapter = (MyItemListAdapter) listView.getAdapter();
        List<ItemRecordAdapterData> temp = new ArrayList<ItemRecordAdapterData>(Arrays.asList(items));

        if (adapter == null) {
            listView.setAdapter(new MyItemListAdapter(this, temp));
        } else {
            adapter.clear();
            adapter.addAll(temp);
        }

        if (items.length > newPosition) {
            listView.setSelection(newPosition);
        }
    }

    public void addButtonLeftListener() {
        LeftBtn = findViewById(R.id.left_cat_button);
        LeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves the main year back one. dateHelperYear must follow, because
                // setIntervalForCategory uses it to place the period; the page slides in from the
                // left.
                calendar.add(Calendar.YEAR, -1);
                dateHelperYear = calendar.getTime();
                saveYear = sdfYear.format(calendar.getTime());
                saveYearForDB = sdfYearForDB.format(calendar.getTime());
                text_date.setText(saveYear);
                changeData(meterUserId, AnimationStyle.LEFT);
            }
        });

		LeftBtn.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				ToastCustom.getCustomToast(GraphActivity.this, R.string.to_left_year);
				return true;
			}
		});
    }

    public void addButtonLeftTwoListener() {
        LeftBtnTwo = findViewById(R.id.left_cat_button_two);
        LeftBtnTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves only the comparison year; dateHelperYear is not touched, so the placement
                // of the period is still decided by the main year.
                calendarTwo.add(Calendar.YEAR, -1);
                saveYearTwo = sdfYear.format(calendarTwo.getTime());
                saveYearTwoForDB = sdfYearForDB.format(calendarTwo.getTime());
                text_date_two.setText(saveYearTwo);
                changeData(meterUserId, null);
            }
        });

		LeftBtnTwo.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				ToastCustom.getCustomToast(GraphActivity.this, R.string.to_left_year);
				return true;
			}
		});
    }

    public void addButtonRightListener() {
        RightBtn = findViewById(R.id.right_cat_button);
        RightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendar.add(Calendar.YEAR, 1);
                dateHelperYear = calendar.getTime();
                saveYear = sdfYear.format(calendar.getTime());
                saveYearForDB = sdfYearForDB.format(calendar.getTime());
                text_date.setText(saveYear);
                changeData(meterUserId, AnimationStyle.RIGHT);
            }
        });

		RightBtn.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				ToastCustom.getCustomToast(GraphActivity.this, R.string.to_right_year);
				return true;
			}
		});
    }

    public void addButtonRightTwoListener() {
        RightBtnTwo = findViewById(R.id.right_cat_button_two);
        RightBtnTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarTwo.add(Calendar.YEAR, 1);
                saveYearTwo = sdfYear.format(calendarTwo.getTime());
                saveYearTwoForDB = sdfYearForDB.format(calendarTwo.getTime());
                text_date_two.setText(saveYearTwo);
                changeData(meterUserId, null);
            }
        });

		RightBtnTwo.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				ToastCustom.getCustomToast(GraphActivity.this, R.string.to_right_year);
				return true;
			}
		});
    }

    public void addSwitchButtonListener() {
        switchBtn = findViewById(R.id.graph_switcher);
        compareText = findViewById(R.id.graph_compare_text);
        dateLayoutTwo = findViewById(R.id.second_date_layout);
        // Toggling shows either the second year button or the compare hint, then rebuilds, because
        // getView reads the switch for series, statistics and limit lines.
        switchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    dateLayoutTwo.setVisibility(View.VISIBLE);
                    compareText.setVisibility(View.GONE);
                } else {
                    dateLayoutTwo.setVisibility(View.GONE);
                    compareText.setVisibility(View.VISIBLE);
                }
                changeData(meterUserId, null);
            }
        });
    }

    enum AnimationStyle {LEFT, RIGHT}

    public void setCurrentDate() {
        text_date = findViewById(R.id.sum_cat_edittext);
        text_date_two = findViewById(R.id.sum_cat_edittext_two);
        // The text watcher has empty callbacks, so edits to the label trigger nothing.
        text_date.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

		text_date.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				ToastCustom.getCustomToast(GraphActivity.this, R.string.switch_period_year);
				return true;
			}
		});

		text_date_two.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				ToastCustom.getCustomToast(GraphActivity.this, R.string.switch_period_year);
				return true;
			}
		});

        // The main year starts at today's year and the comparison at the year before; both
        // calendars keep today's month and day.
        dateHelperYear = calendar.getTime();
        saveYear = sdfYear.format(calendar.getTime());
        this.saveYearForDB = this.sdfYearForDB.format(calendar.getTime());
        text_date.setText(saveYear);

        calendarTwo = Calendar.getInstance();
        calendarTwo.add(Calendar.YEAR, -1);
        saveYearTwo = sdfYear.format(calendarTwo.getTime());
        this.saveYearTwoForDB = this.sdfYearForDB.format(calendarTwo.getTime());
        text_date_two.setText(saveYearTwo);
    }

    /**
     * Sets the main and comparison ranges to one full period and updates the year labels. Both
     * bounds start as the period start in the chosen year; the end is then derived from it, and
     * the start may move back a year.
     */
    public void setIntervalForCategory() {
        dateFirstForCategory = saveYearForDB + "-" + meterPeriodMonth + "-" + meterPeriodDay;
        dateLastForCategory = saveYearForDB + "-" + meterPeriodMonth + "-" + meterPeriodDay;
        dateFirstForCategoryTwo = saveYearTwoForDB + "-" + meterPeriodMonth + "-" + meterPeriodDay;
        dateLastForCategoryTwo = saveYearTwoForDB + "-" + meterPeriodMonth + "-" + meterPeriodDay;

        String dateForFirstTextCategory = dateFirstForCategory;
        String dateForLastTextCategory = dateLastForCategory;
        String dateForFirstTextCategoryTwo = dateFirstForCategoryTwo;
        String dateForLastTextCategoryTwo = dateLastForCategoryTwo;

        Calendar calendarCheckDate = Calendar.getInstance();
        Calendar calendarCheckDateTwo = Calendar.getInstance();

        try {
            calendarCheckDate.setTime(sdfDayForDB.parse(dateFirstForCategory));
            calendarCheckDateTwo.setTime(sdfDayForDB.parse(dateFirstForCategoryTwo));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The period has already started in the main year: the range runs from the start to one
        // year later minus a day. With a 15 March start and a main date of 20 March in year Y, it
        // covers Y-03-15 to (Y+1)-03-14.
        if (!calendarCheckDate.getTime().after(dateHelperYear)) {
            Calendar calendarRealDate = Calendar.getInstance();
            Calendar calendarRealDateTwo = Calendar.getInstance();

            try {
                dateForFirstTextCategory = dateFormat.format(sdfDayForDB.parse(dateFirstForCategory));
                dateForFirstTextCategoryTwo = dateFormat.format(sdfDayForDB.parse(dateFirstForCategoryTwo));

                calendarRealDate.setTime(sdfDayForDB.parse(dateLastForCategory));
                calendarRealDateTwo.setTime(sdfDayForDB.parse(dateLastForCategoryTwo));
                calendarRealDate.add(Calendar.YEAR, 1);
                calendarRealDateTwo.add(Calendar.YEAR, 1);
                calendarRealDate.add(Calendar.DATE, -1);
                calendarRealDateTwo.add(Calendar.DATE, -1);

                dateLastForCategory = sdfDayForDB.format(calendarRealDate.getTime());
                dateLastForCategoryTwo = sdfDayForDB.format(calendarRealDateTwo.getTime());

                dateForLastTextCategory = dateFormat.format(sdfDayForDB.parse(dateLastForCategory));
                dateForLastTextCategoryTwo = dateFormat.format(sdfDayForDB.parse(dateLastForCategoryTwo));

            } catch (ParseException e) {
                Log.e("", "", e);
            }
        } else {
            Calendar calendarRealDate = Calendar.getInstance();
            Calendar calendarRealDateTwo = Calendar.getInstance();
            Calendar calendarRealDateLast = Calendar.getInstance();
            Calendar calendarRealDateLastTwo = Calendar.getInstance();

            try {
                calendarRealDate.setTime(sdfDayForDB.parse(dateFirstForCategory));
                calendarRealDateTwo.setTime(sdfDayForDB.parse(dateFirstForCategoryTwo));
                calendarRealDate.add(Calendar.YEAR, -1);
                calendarRealDateTwo.add(Calendar.YEAR, -1);

                dateFirstForCategory = sdfDayForDB.format(calendarRealDate.getTime());
                dateFirstForCategoryTwo = sdfDayForDB.format(calendarRealDateTwo.getTime());

                dateForFirstTextCategory = dateFormat.format(sdfDayForDB.parse(dateFirstForCategory));
                dateForFirstTextCategoryTwo = dateFormat.format(sdfDayForDB.parse(dateFirstForCategoryTwo));

                calendarRealDateLast.setTime(sdfDayForDB.parse(dateLastForCategory));
                calendarRealDateLastTwo.setTime(sdfDayForDB.parse(dateLastForCategoryTwo));
                calendarRealDateLast.add(Calendar.DATE, -1);
                calendarRealDateLastTwo.add(Calendar.DATE, -1);

                dateLastForCategory = sdfDayForDB.format(calendarRealDateLast.getTime());
                dateLastForCategoryTwo = sdfDayForDB.format(calendarRealDateLastTwo.getTime());

                dateForLastTextCategory = dateFormat.format(sdfDayForDB.parse(dateLastForCategory));
                dateForLastTextCategoryTwo = dateFormat.format(sdfDayForDB.parse(dateLastForCategoryTwo));

            } catch (ParseException e) {
                Log.e("", "", e);
            }
        }

        // Calendar-year periods show just the year at 18 dip; any other start shows the start and
        // end dates on two lines at 13 dip.
        if (meterPeriodMonth.equals("01") && meterPeriodDay.equals("01")) {
            text_date.setText(saveYear);
            text_date.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            text_date_two.setText(saveYearTwo);
            text_date_two.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        } else {
            text_date.setText(dateForFirstTextCategory + "\n" + dateForLastTextCategory);
            text_date.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            text_date_two.setText(dateForFirstTextCategoryTwo + "\n" + dateForLastTextCategoryTwo);
            text_date_two.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        }
    }

    /**
     * Rebuilds the page for the current selection: computes the ranges, queries the rows, runs all
     * calculations while the database is open and then shows the new page. The query uses the
     * field this.meterUserId.
     */
    public void changeData(String meterUserId, AnimationStyle animationStyle) {
        dbManager.open();

        // The ranges must be recalculated before the query, which takes its bounds from them.
        setIntervalForCategory();
        Cursor cursor;

        if (sMeterType != null && !sMeterType.isEmpty() && sMeterType.equals("3")) {
            cursor = dbManager.fetchGraphsForVirtual(dateFirstForCategory, dateLastForCategory, sContainedMeters, activeLocation);
        } else {
            cursor = dbManager.fetchGraphs(dateFirstForCategory, dateLastForCategory, this.meterUserId, activeLocation);
        }

        // Every calculation, including the fillArray queries, runs inside this call while the
        // database is still open.
        View view = createViewForFlipper(cursor);
        dbManager.close();

        // Kept so the export draws the page that is actually shown.
        viewForExport = view;

        flipper.addView(view);

        // LEFT and RIGHT pick the slide direction; null clears both animations so the change is
        // instant.
        if (AnimationStyle.LEFT.equals(animationStyle)) {
            flipper.setInAnimation(this, R.anim.in_from_left);
            flipper.setOutAnimation(this, R.anim.out_to_right);
        } else if (AnimationStyle.RIGHT.equals(animationStyle)) {
            flipper.setInAnimation(this, R.anim.in_from_right);
            flipper.setOutAnimation(this, R.anim.out_to_left);
        } else {
            flipper.setInAnimation(null);
            flipper.setOutAnimation(null);
        }

        flipper.showNext();

        // After showNext the oldest page is removed, so the flipper never holds more than two
        // pages: one adding step takes it from two to three and the removal brings it back to two.
        if (flipper.getChildCount() > 2) {
            flipper.removeViewAt(0);
        }
    }

    /**
     * Builds one chart row per item from its calculated series; header rows are added by the
     * ListView, not by this adapter.
     */
    public class MyItemListAdapter extends ArrayAdapter<ItemRecordAdapterData> {
        Context context;

        public MyItemListAdapter(Context context, List<ItemRecordAdapterData> items) {
            super(context, R.layout.item_graph, items);
            this.context = context;
        }

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Log.e("", "rendering view " + position);
			ViewHolder holder;

			// Inflates and caches the row's views on first use; recycled rows reuse the holder
			// from their tag.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.item_graph, parent, false);
				holder = new ViewHolder();
				holder.lineChart = (LineChart) convertView.findViewById(R.id.line_chart);
				holder.barChart = (BarChart) convertView.findViewById(R.id.bar_chart);
				holder.lineChart.setVisibility(View.VISIBLE);
				holder.graphLayout = (LinearLayout) convertView.findViewById(R.id.graph_layout);
				holder.graphInsideLayout = (LinearLayout) convertView.findViewById(R.id.graph_inside_layout);
				holder.imageMeter = (ImageView) convertView.findViewById(R.id.image01);
				holder.titleMeter = (TextView) convertView.findViewById(R.id.title01);
				holder.sumValue = (TextView) convertView.findViewById(R.id.text_sum_value);
				holder.minValue = (TextView) convertView.findViewById(R.id.text_min_value);
				holder.maxValue = (TextView) convertView.findViewById(R.id.text_max_value);
				holder.averageValue = (TextView) convertView.findViewById(R.id.text_average_value);
				holder.averageValueWeek = (TextView) convertView.findViewById(R.id.text_average_value_week);
				holder.averageValueDay = (TextView) convertView.findViewById(R.id.text_average_value_day);
				holder.sumValueCompare = (TextView) convertView.findViewById(R.id.text_sum_value_two);
				holder.minValueCompare = (TextView) convertView.findViewById(R.id.text_min_value_two);
				holder.maxValueCompare = (TextView) convertView.findViewById(R.id.text_max_value_two);
				holder.averageValueCompare = (TextView) convertView.findViewById(R.id.text_average_value_two);
				holder.averageValueWeekCompare = (TextView) convertView.findViewById(R.id.text_average_value_two_week);
				holder.averageValueDayCompare = (TextView) convertView.findViewById(R.id.text_average_value_two_day);
				holder.minMaxLayout = (LinearLayout) convertView.findViewById(R.id.min_max_layout);
				holder.minMaxLayoutCompare = (LinearLayout) convertView.findViewById(R.id.min_max_two_layout);
				holder.noGraphText = (TextView) convertView.findViewById(R.id.no_graph_text);
				holder.graphInVirtualText = (TextView) convertView.findViewById(R.id.graph_in_virtual_text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			ItemRecordAdapterData itemData = getItem(position);
			ItemRecord item = itemData.item;

			item.getDate();

			// Opened for the colour, name, tariff and unit lookups of this row and closed near the
			// end of getView.
			dbManager.open();
			String groupIdHelper;
			String sMeterTariff;
			// For a virtual meter every row describes the same combined meter, so colour, name and
			// tariff come from meterUserId. iVirtualCounter is the row's position plus one, and
			// only the first row shows the graph, however often it is rendered.
			if (graphToShow != 1 && sMeterType != null && !sMeterType.isEmpty() && sMeterType.equals("3")) {
				groupIdHelper = meterUserId;
				sMeterTariff = dbManager.getMeterTariffForVirtual(sContainedMeters);
				iVirtualCounter = position + 1;
			} else {
				groupIdHelper = item.getGroupId();
				sMeterTariff = dbManager.getMeterTariff(groupIdHelper);
			}

			DBColorAndImage meterColorandImage = dbManager.checkMeterColorandImage(groupIdHelper);
			String meterType = dbManager.getMeterType(groupIdHelper);

			String mCol;
			String mIC;
			String mIm;
			mCol = meterColorandImage.color;
			mIC = meterColorandImage.imageColor;

			// The meter colour is used first, then the image colour, then color00; strings that
			// Color.parseColor rejects fall back to color00.
			int colorMain;
			if (mCol != null && !mCol.isEmpty()) {
				try {
					colorMain = Color.parseColor(mCol);
				} catch (IllegalArgumentException e1) {
					colorMain = ResourcesCompat.getColor(getResources(), R.color.color00, null);
				}
			} else if (mIC != null && !mIC.isEmpty()) {
				try {
					colorMain = Color.parseColor(mIC);
				} catch (IllegalArgumentException e1) {
					colorMain = ResourcesCompat.getColor(getResources(), R.color.color00, null);
				}
			} else colorMain = ResourcesCompat.getColor(getResources(), R.color.color00, null);

			// Alpha 204 of 255 leaves bars 80 percent opaque.
			int colorMainAlpha = ColorUtils.setAlphaComponent(colorMain, 204);

			int colorTransparent;
			if (mCol != null && !mCol.isEmpty()) {
				try {
					colorTransparent = Color.parseColor(mCol);
				} catch (IllegalArgumentException e1) {
					colorTransparent = ResourcesCompat.getColor(getResources(), R.color.color03Transparent, null);
				}
			} else
				colorTransparent = ResourcesCompat.getColor(getResources(), R.color.color03Transparent, null);

			// mutate gives this row its own drawable state, so the colour change does not reach
			// other views sharing the same background.
			Drawable drawableMy = holder.imageMeter.getBackground().mutate();
			if (drawableMy instanceof ShapeDrawable) {
				((ShapeDrawable) drawableMy).getPaint().setColor(colorTransparent);
			} else if (drawableMy instanceof GradientDrawable) {
				((GradientDrawable) drawableMy).setColor(colorTransparent);
			} else if (drawableMy instanceof ColorDrawable) {
				((ColorDrawable) drawableMy).setColor(colorTransparent);
			}

			mIm = meterColorandImage.image;
			// Any other non-empty image id is parsed as an int and loaded once the icon data is
			// available; the drawable is set on the holder captured here.
			if (mIm != null && !mIm.isEmpty() && !mIm.equals("123456")) {

				final String imageIdToLoad = mIm;
				final ViewHolder finalHolder = holder;
				iconHelper.addLoadCallback(new IconHelper.LoadCallback() {
					@Override
					public void onDataLoaded(IconHelper helper) {
						finalHolder.imageMeter.setImageDrawable(iconHelper.getIcon(Integer.parseInt(imageIdToLoad)).getDrawable(GraphActivity.this));
					}
				});

			}
			ImageViewCompat.setImageTintList(holder.imageMeter, ColorStateList.valueOf(colorForIcon));

			int iconTint;
			if (mIC != null && !mIC.isEmpty()) {
				try {
					iconTint = Color.parseColor(mIC);
				} catch (IllegalArgumentException e1) {
					iconTint = colorForIcon;
				}
			} else iconTint = colorForIcon;

			// The image colour, if valid, wins over the theme's icon colour set just above.
			ImageViewCompat.setImageTintList(holder.imageMeter, ColorStateList.valueOf(iconTint));
			String mTi = dbManager.getMeterName(groupIdHelper);
			holder.titleMeter.setText(mTi);

			float maxReadout;
			float minReadout;
			float readoutLineChartMax;
			float readoutLineChartMin;
			float maxReadoutTwo;
			float minReadoutTwo;
			float maxReadoutCompare;
			float minReadoutCompare;
			float maxReadoutTwoCompare;
			float minReadoutTwoCompare;

			// Line-chart path. Data set One holds the main year's tariff one, Four the main tariff
			// two, Two and Three the comparison tariffs one and two, and the helper set pins the x
			// range. The comparison sets exist only while the switch is on, and they are only
			// added under the same check.
			if (checkGraphLine.equals("1")) {
				holder.lineChart.setVisibility(View.VISIBLE);
				holder.barChart.setVisibility(View.GONE);

				LineDataSet lineDataSetOne = new LineDataSet(itemData.yVals, "Meter");
				LineDataSet lineDataSetTwo = null;
				LineDataSet lineDataSetThree = null;
				if (switchBtn.isChecked()) {
					lineDataSetTwo = new LineDataSet(itemData.yValsCompare, "Meter");
					lineDataSetThree = new LineDataSet(itemData.yValsTwoCompare, "Meter");
				}

				LineDataSet lineDataSetFour = new LineDataSet(itemData.yValsTwo, "Meter");
				LineDataSet lineDataSetHelperForAbsolute = new LineDataSet(itemData.yValsHelper, "Meter");

				List<ILineDataSet> dataSets = new ArrayList<>();

				// The axis range starts from the main tariff-one values and is widened by each
				// series that is added.
				maxReadout = lineDataSetOne.getYMax();
				minReadout = lineDataSetOne.getYMin();

				// Per-readout mode draws no comparison, so all comparison extremes are 0.
				if (graphToShow == 1) {

					if (itemData.readoutOneHelper != daysReadoutHelper) {
						dataSets.add(lineDataSetOne);
						lineDataSetOne.setLineWidth(2f);
						lineDataSetOne.setCircleRadius(3f);
						lineDataSetOne.setCircleHoleRadius(1f);
						lineDataSetOne.setColor(colorMain);
						lineDataSetOne.setCircleColor(colorMain);
						lineDataSetOne.setValueTextColor(colorText);
						lineDataSetOne.setDrawValues(showValues);
						lineDataSetOne.setValueTextSize(12f);
						lineDataSetOne.setDrawFilled(true);
						lineDataSetOne.setFillColor(colorMain);
					}

					// Tariff two is drawn only for meters whose tariff is "1" and only when at
					// least one readout has a second value.
					if (!(itemData.readoutTwoHelper == daysReadoutHelper) && sMeterTariff != null && !sMeterTariff.isEmpty() && sMeterTariff.equals("1")) {

						dataSets.add(lineDataSetFour);
						lineDataSetFour.setLineWidth(2f);
						lineDataSetFour.setCircleRadius(3f);
						lineDataSetFour.setCircleHoleRadius(1f);
						lineDataSetFour.setColor(colorMain);
						lineDataSetFour.setCircleColor(colorMain);
						lineDataSetFour.setValueTextColor(colorText);
						lineDataSetFour.setDrawValues(showValues);
						lineDataSetFour.setValueTextSize(12f);
						lineDataSetFour.setDrawFilled(true);
						lineDataSetFour.setFillColor(colorMain);

						if (!(maxReadout < lineDataSetFour.getYMax())) {
							readoutLineChartMax = maxReadout;
						} else readoutLineChartMax = lineDataSetFour.getYMax();

						if (!(minReadout > lineDataSetFour.getYMin())) {
							readoutLineChartMin = minReadout;
						} else readoutLineChartMin = lineDataSetFour.getYMin();

					} else {
						readoutLineChartMax = maxReadout;
						readoutLineChartMin = minReadout;
					}

					maxReadoutTwo = 0;
					minReadoutTwo = 0;
					maxReadoutCompare = 0;
					minReadoutCompare = 0;
					maxReadoutTwoCompare = 0;
					minReadoutTwoCompare = 0;

				} else {

					// A comparison series is added only when at least one of its twelve months was
					// counted.
					if (switchBtn.isChecked() && itemData.readoutOneHelperCompare != monthsHelper) {
						dataSets.add(lineDataSetTwo);
						lineDataSetTwo.setLineWidth(2f);
						lineDataSetTwo.setCircleRadius(3f);
						lineDataSetTwo.setCircleHoleRadius(1f);
						lineDataSetTwo.setColor(colorSecondGraph);
						lineDataSetTwo.setCircleColor(colorSecondGraph);
						lineDataSetTwo.setValueTextColor(colorText);
						lineDataSetTwo.setDrawValues(showValuesCompare);
						lineDataSetTwo.setValueTextSize(12f);
						lineDataSetTwo.setDrawFilled(true);
						lineDataSetTwo.setFillColor(colorSecondGraph);

						maxReadoutCompare = lineDataSetTwo.getYMax();
						minReadoutCompare = lineDataSetTwo.getYMin();

						// Widens the axis to whichever of the two series reaches further up or
						// down.
						if (!(maxReadout < lineDataSetTwo.getYMax())) {
							readoutLineChartMax = maxReadout;
						} else readoutLineChartMax = lineDataSetTwo.getYMax();

						if (!(minReadout > lineDataSetTwo.getYMin())) {
							readoutLineChartMin = minReadout;
						} else readoutLineChartMin = lineDataSetTwo.getYMin();
					} else {
						readoutLineChartMax = maxReadout;
						readoutLineChartMin = minReadout;
						maxReadoutCompare = 0;
						minReadoutCompare = 0;
					}

					if (switchBtn.isChecked() && !(itemData.readoutTwoHelperCompare == monthsHelper) && sMeterTariff != null && !sMeterTariff.isEmpty() && sMeterTariff.equals("1")) {
						dataSets.add(lineDataSetThree);
						lineDataSetThree.setLineWidth(2f);
						lineDataSetThree.setCircleRadius(3f);
						lineDataSetThree.setCircleHoleRadius(1f);
						lineDataSetThree.setColor(colorSecondGraph);
						lineDataSetThree.setCircleColor(colorSecondGraph);
						lineDataSetThree.setValueTextColor(colorText);
						lineDataSetThree.setDrawValues(showValuesCompare);
						lineDataSetThree.setValueTextSize(12f);
						lineDataSetThree.setDrawFilled(true);
						lineDataSetThree.setFillColor(colorSecondGraph);

						maxReadoutTwoCompare = lineDataSetThree.getYMax();
						minReadoutTwoCompare = lineDataSetThree.getYMin();

						if (readoutLineChartMax < lineDataSetThree.getYMax()) {
							readoutLineChartMax = lineDataSetThree.getYMax();
						}

						if (readoutLineChartMin > lineDataSetThree.getYMin()) {
							readoutLineChartMin = lineDataSetThree.getYMin();
						}
					} else {
						maxReadoutTwoCompare = 0;
						minReadoutTwoCompare = 0;
					}

					// The main year's series are added last so they are drawn over the comparison.
					if (itemData.readoutOneHelper != monthsHelper) {
						dataSets.add(lineDataSetOne);
						lineDataSetOne.setLineWidth(2f);
						lineDataSetOne.setCircleRadius(3f);
						lineDataSetOne.setCircleHoleRadius(1f);
						lineDataSetOne.setColor(colorMain);
						lineDataSetOne.setCircleColor(colorMain);
						lineDataSetOne.setValueTextColor(colorText);
						lineDataSetOne.setDrawValues(showValues);
						lineDataSetOne.setValueTextSize(12f);
						lineDataSetOne.setDrawFilled(true);
						lineDataSetOne.setFillColor(colorMain);
					}

					if (!(itemData.readoutTwoHelper == monthsHelper) && sMeterTariff != null && !sMeterTariff.isEmpty() && sMeterTariff.equals("1")) {
						dataSets.add(lineDataSetFour);
						lineDataSetFour.setLineWidth(2f);
						lineDataSetFour.setCircleRadius(3f);
						lineDataSetFour.setCircleHoleRadius(1f);
						lineDataSetFour.setColor(colorMain);
						lineDataSetFour.setCircleColor(colorMain);
						lineDataSetFour.setValueTextColor(colorText);
						lineDataSetFour.setDrawValues(showValues);
						lineDataSetFour.setValueTextSize(12f);
						lineDataSetFour.setDrawFilled(true);
						lineDataSetFour.setFillColor(colorMain);

						maxReadoutTwo = lineDataSetFour.getYMax();
						minReadoutTwo = lineDataSetFour.getYMin();

						if (readoutLineChartMax < lineDataSetFour.getYMax()) {
							readoutLineChartMax = lineDataSetFour.getYMax();
						}

						if (readoutLineChartMin > lineDataSetFour.getYMin()) {
							readoutLineChartMin = lineDataSetFour.getYMin();
						}
					} else {
						maxReadoutTwo = 0;
						minReadoutTwo = 0;
					}

				}

				// The invisible helper set keeps every x position on the axis even when the
				// visible series miss some months.
				dataSets.add(lineDataSetHelperForAbsolute);
				lineDataSetHelperForAbsolute.setVisible(false);

				LineData data = new LineData(dataSets);
				holder.lineChart.setData(data);

			} else {
				holder.lineChart.setVisibility(View.GONE);
				holder.barChart.setVisibility(View.VISIBLE);

				// Bar-chart path with the same data set roles and visibility rules as the line
				// path; all sets sit on the same x positions.
				BarDataSet barDataSetOne = new BarDataSet(itemData.yValsBar, "Meter");
				BarDataSet barDataSetTwo = null;
				BarDataSet barDataSetThree = null;
				if (switchBtn.isChecked()) {
					barDataSetTwo = new BarDataSet(itemData.yValsCompareBar, "Meter");
					barDataSetThree = new BarDataSet(itemData.yValsTwoCompareBar, "Meter");
				}

				BarDataSet barDataSetFour = new BarDataSet(itemData.yValsTwoBar, "Meter");
				BarDataSet barDataSetHelperForAbsolute = new BarDataSet(itemData.yValsHelperBar, "Meter");

				List<IBarDataSet> dataSets = new ArrayList<>();

				maxReadout = barDataSetOne.getYMax();
				minReadout = barDataSetOne.getYMin();

				if (graphToShow == 1) {

					if (itemData.readoutOneHelper != daysReadoutHelper) {
						dataSets.add(barDataSetOne);
						barDataSetOne.setColor(colorMainAlpha);
						barDataSetOne.setValueTextColor(colorText);
						barDataSetOne.setDrawValues(showValues);
						barDataSetOne.setValueTextSize(12f);
					}

					if (!(itemData.readoutTwoHelper == daysReadoutHelper) && sMeterTariff != null && !sMeterTariff.isEmpty() && sMeterTariff.equals("1")) {
						dataSets.add(barDataSetFour);
						barDataSetFour.setColor(colorMainAlpha);
						barDataSetFour.setValueTextColor(colorText);
						barDataSetFour.setDrawValues(showValues);
						barDataSetFour.setValueTextSize(12f);
					}

					// In per-readout mode the axis range comes from tariff one only.
					readoutLineChartMax = maxReadout;
					readoutLineChartMin = minReadout;
					maxReadoutTwo = 0;
					minReadoutTwo = 0;
					maxReadoutCompare = 0;
					minReadoutCompare = 0;
					maxReadoutTwoCompare = 0;
					minReadoutTwoCompare = 0;

				} else {

					if (itemData.readoutOneHelper != monthsHelper) {
						dataSets.add(barDataSetOne);
						barDataSetOne.setColor(colorMainAlpha);
						barDataSetOne.setValueTextColor(colorText);
						barDataSetOne.setDrawValues(showValues);
						barDataSetOne.setValueTextSize(12f);
					}

					if (!(itemData.readoutTwoHelper == monthsHelper) && sMeterTariff != null && !sMeterTariff.isEmpty() && sMeterTariff.equals("1")) {
						dataSets.add(barDataSetFour);
						barDataSetFour.setColor(colorMainAlpha);
						barDataSetFour.setValueTextColor(colorText);
						barDataSetFour.setDrawValues(showValues);
						barDataSetFour.setValueTextSize(12f);

						maxReadoutTwo = barDataSetFour.getYMax();
						minReadoutTwo = barDataSetFour.getYMin();

						if (!(maxReadout < barDataSetFour.getYMax())) {
							readoutLineChartMax = maxReadout;
						} else readoutLineChartMax = barDataSetFour.getYMax();

						if (!(minReadout > barDataSetFour.getYMin())) {
							readoutLineChartMin = minReadout;
						} else readoutLineChartMin = barDataSetFour.getYMin();
					} else {
						readoutLineChartMax = maxReadout;
						readoutLineChartMin = minReadout;
						maxReadoutTwo = 0;
						minReadoutTwo = 0;
					}

					if (switchBtn.isChecked() && itemData.readoutOneHelperCompare != monthsHelper) {
						dataSets.add(barDataSetTwo);
						barDataSetTwo.setColor(colorSecondGraph);
						barDataSetTwo.setValueTextColor(colorText);
						barDataSetTwo.setDrawValues(showValuesCompare);
						barDataSetTwo.setValueTextSize(12f);

						maxReadoutCompare = barDataSetTwo.getYMax();
						minReadoutCompare = barDataSetTwo.getYMin();

						if (readoutLineChartMax < barDataSetTwo.getYMax()) {
							readoutLineChartMax = barDataSetTwo.getYMax();
						}

						if (readoutLineChartMin > barDataSetTwo.getYMin()) {
							readoutLineChartMin = barDataSetTwo.getYMin();
						}
					} else {
						maxReadoutCompare = 0;
						minReadoutCompare = 0;
					}

					if (switchBtn.isChecked() && !(itemData.readoutTwoHelperCompare == monthsHelper) && sMeterTariff != null && !sMeterTariff.isEmpty() && sMeterTariff.equals("1")) {
						dataSets.add(barDataSetThree);
						barDataSetThree.setColor(colorSecondGraph);
						barDataSetThree.setValueTextColor(colorText);
						barDataSetThree.setDrawValues(showValuesCompare);
						barDataSetThree.setValueTextSize(12f);

						maxReadoutTwoCompare = barDataSetThree.getYMax();
						minReadoutTwoCompare = barDataSetThree.getYMin();

						if (readoutLineChartMax < barDataSetThree.getYMax()) {
							readoutLineChartMax = barDataSetThree.getYMax();
						}

						if (readoutLineChartMin > barDataSetThree.getYMin()) {
							readoutLineChartMin = barDataSetThree.getYMin();
						}
					} else {
						maxReadoutTwoCompare = 0;
						minReadoutTwoCompare = 0;
					}
				}

				dataSets.add(barDataSetHelperForAbsolute);
				barDataSetHelperForAbsolute.setVisible(false);

				BarData data = new BarData(dataSets);
				// Each bar takes 0.9 of an x unit, leaving a small gap between positions.
				data.setBarWidth(0.90f);
				holder.barChart.setData(data);
			}

			String unitMeter;
			if (sMeterType != null && !sMeterType.isEmpty() && sMeterType.equals("3")) {
				unitMeter = dbManager.checkMeterUnit(groupIdHelper);
			} else unitMeter = dbManager.checkMeterUnit(item.getGroupId());

			// Statistics need at least one covered day; that also keeps the averages below from
			// dividing by zero.
			if (itemData.daysCounter != 0) {
				holder.minMaxLayout.setVisibility(View.VISIBLE);

				String sReadoutDisplayOneSum = nfReadout.format(itemData.yearSum);
				String sReadoutDisplayMin = nfReadout.format(minReadout);
				String sReadoutDisplayMax = nfReadout.format(maxReadout);
				// Monthly average = sum divided by covered months, where a month is daysInYear/12
				// days. Example: daysInYear 364 and daysCounter 182 give 6 months, so a sum of
				// 1200 shows 200 per month, 1200/26 = 46.15 per week and 1200/182 = 6.59 per day.
				float readoutMonthHelper = itemData.daysCounter / (itemData.daysInYear / 12f);
				String sReadoutDisplayOneAvMonth = nfReadout.format(itemData.yearSum / readoutMonthHelper);
				float weekHelper = itemData.daysCounter / 7f;
				String sReadoutDisplayOneAvWeek = nfReadout.format(itemData.yearSum / weekHelper);
				String sReadoutDisplayOneAvDay = nfReadout.format(itemData.yearSum / itemData.daysCounter);

				String sReadoutDisplayTwoSum;
				String sReadoutDisplayTwoMin;
				String sReadoutDisplayTwoMax;
				String sReadoutDisplayTwoAvMonth;
				String sReadoutDisplayTwoAvWeek;
				String sReadoutDisplayTwoAvDay;

				// Tariff-two statistics are only computed for tariff "1" meters with at least one
				// counted month for tariff two; otherwise empty strings are used.
				if (itemData.readoutTwoHelper != monthsHelper && sMeterTariff != null && !sMeterTariff.isEmpty() && sMeterTariff.equals("1")) {
					sReadoutDisplayTwoSum = nfReadout.format(itemData.yearSumTwo);
					sReadoutDisplayTwoMin = nfReadout.format(minReadoutTwo);
					sReadoutDisplayTwoMax = nfReadout.format(maxReadoutTwo);
					float monthTwoHelper = itemData.daysCounterTwo / (itemData.daysInYearTwo / 12f);
					sReadoutDisplayTwoAvMonth = nfReadout.format(itemData.yearSumTwo / monthTwoHelper);
					float weekTwoHelper = itemData.daysCounterTwo / 7f;
					sReadoutDisplayTwoAvWeek = nfReadout.format(itemData.yearSumTwo / weekTwoHelper);
					sReadoutDisplayTwoAvDay = nfReadout.format(itemData.yearSumTwo / itemData.daysCounterTwo);
				} else {
					sReadoutDisplayTwoMin = "";
					sReadoutDisplayTwoAvMonth = "";
					sReadoutDisplayTwoAvWeek = "";
					sReadoutDisplayTwoMax = "";
					sReadoutDisplayTwoAvDay = "";
					sReadoutDisplayTwoSum = "";
				}

				// Two-tariff values are printed as "one | two", followed by the unit when the
				// meter has one.
				if (unitMeter != null && !unitMeter.isEmpty()) {
					if (itemData.readoutTwoHelper != monthsHelper && sMeterTariff != null && !sMeterTariff.isEmpty() && sMeterTariff.equals("1")) {
						holder.sumValue.setText(sReadoutDisplayOneSum + " | " + sReadoutDisplayTwoSum + " " + unitMeter);
						holder.minValue.setText(sReadoutDisplayMin + " | " + sReadoutDisplayTwoMin + " " + unitMeter);
						holder.maxValue.setText(sReadoutDisplayMax + " | " + sReadoutDisplayTwoMax + " " + unitMeter);
						holder.averageValue.setText(sReadoutDisplayOneAvMonth + " | " + sReadoutDisplayTwoAvMonth + " " + unitMeter);
						holder.averageValueWeek.setText(sReadoutDisplayOneAvWeek + " | " + sReadoutDisplayTwoAvWeek + " " + unitMeter);
						holder.averageValueDay.setText(sReadoutDisplayOneAvDay + " | " + sReadoutDisplayTwoAvDay + " " + unitMeter);
					} else {
						holder.sumValue.setText(sReadoutDisplayOneSum + " " + unitMeter);
						holder.minValue.setText(sReadoutDisplayMin + " " + unitMeter);
						holder.maxValue.setText(sReadoutDisplayMax + " " + unitMeter);
						holder.averageValue.setText(sReadoutDisplayOneAvMonth + " " + unitMeter);
						holder.averageValueWeek.setText(sReadoutDisplayOneAvWeek + " " + unitMeter);
						holder.averageValueDay.setText(sReadoutDisplayOneAvDay + " " + unitMeter);
					}
				} else if (itemData.readoutTwoHelper != monthsHelper && sMeterTariff != null && !sMeterTariff.isEmpty() && sMeterTariff.equals("1")) {
					holder.sumValue.setText(sReadoutDisplayOneSum + " | " + sReadoutDisplayTwoSum);
					holder.minValue.setText(sReadoutDisplayMin + " | " + sReadoutDisplayTwoMin);
					holder.maxValue.setText(sReadoutDisplayMax + " | " + sReadoutDisplayTwoMax);
					holder.averageValue.setText(sReadoutDisplayOneAvMonth + " | " + sReadoutDisplayTwoAvMonth);
					holder.averageValueWeek.setText(sReadoutDisplayOneAvWeek + " | " + sReadoutDisplayTwoAvWeek);
					holder.averageValueDay.setText(sReadoutDisplayOneAvDay + " | " + sReadoutDisplayTwoAvDay);
				} else {
					holder.sumValue.setText(sReadoutDisplayOneSum);
					holder.minValue.setText(sReadoutDisplayMin);
					holder.maxValue.setText(sReadoutDisplayMax);
					holder.averageValue.setText(sReadoutDisplayOneAvMonth);
					holder.averageValueWeek.setText(sReadoutDisplayOneAvWeek);
					holder.averageValueDay.setText(sReadoutDisplayOneAvDay);
				}

				// Comparison statistics appear only when the switch is on and the comparison year
				// has at least one counted month.
				if (switchBtn.isChecked() && itemData.readoutOneHelperCompare != monthsHelper) {
					holder.minMaxLayoutCompare.setVisibility(View.VISIBLE);

					String sReadoutDisplayOneSumCompare = nfReadout.format(itemData.yearSumCompare);
					String sReadoutDisplayMinCompare = nfReadout.format(minReadoutCompare);
					String sReadoutDisplayMaxCompare = nfReadout.format(maxReadoutCompare);
					String sReadoutDisplayTwoMinCompare = nfReadout.format(minReadoutTwoCompare);
					String sReadoutDisplayTwoMaxCompare = nfReadout.format(maxReadoutTwoCompare);
					// Same averages as the main year, computed from the comparison year's own day
					// counts and span.
					float monthCompareHelper = itemData.daysCounterCompare / (itemData.daysInYearCompare / 12f);
					String sReadoutDisplayOneMonthCompare = nfReadout.format(itemData.yearSumCompare / monthCompareHelper);
					float weekCompareHelper = itemData.daysCounterCompare / 7f;
					String sReadoutDisplayOneWeekCompare = nfReadout.format(itemData.yearSumCompare / weekCompareHelper);
					String sReadoutDisplayOneDayCompare = nfReadout.format(itemData.yearSumCompare / itemData.daysCounterCompare);

					String sReadoutDisplayTwoSumCompare;
					String sReadoutDisplayTwoMonthCompare;
					String sReadoutDisplayTwoWeekCompare;
					String sReadoutDisplayTwoDayCompare;

					if (itemData.readoutTwoHelperCompare != monthsHelper && sMeterTariff != null && !sMeterTariff.isEmpty() && sMeterTariff.equals("1")) {
						sReadoutDisplayTwoSumCompare = nfReadout.format(itemData.yearSumTwoCompare);
						float monthTwoCompareHelper = itemData.daysCounterTwoCompare / (itemData.daysInYearTwoCompare / 12f);
						sReadoutDisplayTwoMonthCompare = nfReadout.format(itemData.yearSumTwoCompare / monthTwoCompareHelper);
						float weekTwoCompareHelper = itemData.daysCounterTwoCompare / 7f;
						sReadoutDisplayTwoWeekCompare = nfReadout.format(itemData.yearSumTwoCompare / weekTwoCompareHelper);
						sReadoutDisplayTwoDayCompare = nfReadout.format(itemData.yearSumTwoCompare / itemData.daysCounterTwoCompare);
					} else {
						sReadoutDisplayTwoSumCompare = "";
						sReadoutDisplayTwoMonthCompare = "";
						sReadoutDisplayTwoWeekCompare = "";
						sReadoutDisplayTwoDayCompare = "";
					}

					if (unitMeter != null && !unitMeter.isEmpty()) {
						if (itemData.readoutTwoHelper != monthsHelper && sMeterTariff != null && !sMeterTariff.isEmpty() && sMeterTariff.equals("1")) {
							holder.sumValueCompare.setText(sReadoutDisplayOneSumCompare + " | " + sReadoutDisplayTwoSumCompare + " " + unitMeter);
							holder.minValueCompare.setText(sReadoutDisplayMinCompare + " | " + sReadoutDisplayTwoMinCompare + " " + unitMeter);
							holder.maxValueCompare.setText(sReadoutDisplayMaxCompare + " | " + sReadoutDisplayTwoMaxCompare + " " + unitMeter);
							holder.averageValueCompare.setText(sReadoutDisplayOneMonthCompare + " | " + sReadoutDisplayTwoMonthCompare + " " + unitMeter);
							holder.averageValueWeekCompare.setText(sReadoutDisplayOneWeekCompare + " | " + sReadoutDisplayTwoWeekCompare + " " + unitMeter);
							holder.averageValueDayCompare.setText(sReadoutDisplayOneDayCompare + " | " + sReadoutDisplayTwoDayCompare + " " + unitMeter);
						} else {
							holder.sumValueCompare.setText(sReadoutDisplayOneSumCompare + " " + unitMeter);
							holder.minValueCompare.setText(sReadoutDisplayMinCompare + " " + unitMeter);
							holder.maxValueCompare.setText(sReadoutDisplayMaxCompare + " " + unitMeter);
							holder.averageValueCompare.setText(sReadoutDisplayOneMonthCompare + " " + unitMeter);
							holder.averageValueWeekCompare.setText(sReadoutDisplayOneWeekCompare + " " + unitMeter);
							holder.averageValueDayCompare.setText(sReadoutDisplayOneDayCompare + " " + unitMeter);
						}
					} else if (itemData.readoutTwoHelper != monthsHelper && sMeterTariff != null && !sMeterTariff.isEmpty() && sMeterTariff.equals("1")) {
						holder.sumValueCompare.setText(sReadoutDisplayOneSumCompare + " | " + sReadoutDisplayTwoSumCompare);
						holder.minValueCompare.setText(sReadoutDisplayMinCompare + " | " + sReadoutDisplayTwoMinCompare);
						holder.maxValueCompare.setText(sReadoutDisplayMaxCompare + " | " + sReadoutDisplayTwoMaxCompare);
						holder.averageValueCompare.setText(sReadoutDisplayOneMonthCompare + " | " + sReadoutDisplayTwoMonthCompare);
						holder.averageValueWeekCompare.setText(sReadoutDisplayOneWeekCompare + " | " + sReadoutDisplayTwoWeekCompare);
						holder.averageValueDayCompare.setText(sReadoutDisplayOneDayCompare + " | " + sReadoutDisplayTwoDayCompare);
					} else {
						holder.sumValueCompare.setText(sReadoutDisplayOneSumCompare);
						holder.minValueCompare.setText(sReadoutDisplayMinCompare);
						holder.maxValueCompare.setText(sReadoutDisplayMaxCompare);
						holder.averageValueCompare.setText(sReadoutDisplayOneMonthCompare);
						holder.averageValueWeekCompare.setText(sReadoutDisplayOneWeekCompare);
						holder.averageValueDayCompare.setText(sReadoutDisplayOneDayCompare);
					}

				} else {
					holder.minMaxLayoutCompare.setVisibility(View.GONE);
				}

			} else {
				holder.minMaxLayout.setVisibility(View.GONE);
			}

			if (checkGraphLine.equals("1")) {
				YAxis leftAxis = holder.lineChart.getAxisLeft();
				// Limit lines are cleared first because recycled rows would otherwise keep the
				// lines of an earlier meter.
				leftAxis.removeAllLimitLines();

				if (itemData.daysCounter != 0) {
					// Dashed lines mark the monthly average of each series that is shown, using
					// the same formula as the statistics text.
					float readoutMonthHelper = itemData.daysCounter / (itemData.daysInYear / 12f);
					float averageValue = itemData.yearSum / readoutMonthHelper;
					LimitLine limitLineSum = new LimitLine(averageValue, "");
					limitLineSum.setLineColor(colorMain);
					limitLineSum.setLineWidth(1.5f);
					limitLineSum.setTextSize(12f);
					limitLineSum.enableDashedLine(10f, 10f, 0f);
					leftAxis.addLimitLine(limitLineSum);

					if (itemData.readoutTwoHelper != monthsHelper && sMeterTariff != null && !sMeterTariff.isEmpty() && sMeterTariff.equals("1")) {
						float readoutMonthHelperTwo = itemData.daysCounterTwo / (itemData.daysInYearTwo / 12f);
						float averageValueTwo = itemData.yearSumTwo / readoutMonthHelperTwo;
						LimitLine limitLineSumTwo = new LimitLine(averageValueTwo, "");
						limitLineSumTwo.setLineColor(colorMain);
						limitLineSumTwo.setLineWidth(1.5f);
						limitLineSumTwo.setTextSize(12f);
						limitLineSumTwo.enableDashedLine(10f, 10f, 0f);
						leftAxis.addLimitLine(limitLineSumTwo);
					}

					if (switchBtn.isChecked() && itemData.readoutOneHelperCompare != monthsHelper) {
						float readoutMonthHelperCompare = itemData.daysCounterCompare / (itemData.daysInYearCompare / 12f);
						float averageValueCompare = itemData.yearSumCompare / readoutMonthHelperCompare;
						LimitLine limitLineSumCompare = new LimitLine(averageValueCompare, "");
						limitLineSumCompare.setLineColor(colorSecondGraph);
						limitLineSumCompare.setLineWidth(1.5f);
						limitLineSumCompare.setTextSize(12f);
						limitLineSumCompare.enableDashedLine(10f, 10f, 0f);
						leftAxis.addLimitLine(limitLineSumCompare);

						if (itemData.readoutTwoHelperCompare != monthsHelper && sMeterTariff != null && !sMeterTariff.isEmpty() && sMeterTariff.equals("1")) {
							float readoutMonthHelperTwoCompare = itemData.daysCounterTwoCompare / (itemData.daysInYearTwoCompare / 12f);
							float averageValueTwoCompare = itemData.yearSumTwoCompare / readoutMonthHelperTwoCompare;
							LimitLine limitLineSumTwoCompare = new LimitLine(averageValueTwoCompare, "");
							limitLineSumTwoCompare.setLineColor(colorSecondGraph);
							limitLineSumTwoCompare.setLineWidth(1.5f);
							limitLineSumTwoCompare.setTextSize(12f);
							limitLineSumTwoCompare.enableDashedLine(10f, 10f, 0f);
							leftAxis.addLimitLine(limitLineSumTwoCompare);
						}
					}
				}

				leftAxis.setValueFormatter(new MyYAxisValueFormatter());
				leftAxis.setGranularity(1f);
				leftAxis.setTextSize(12f);
				leftAxis.setTextColor(colorText);
				leftAxis.setDrawAxisLine(false);
				leftAxis.setDrawGridLines(true);

				// Starting at zero only when the lowest value is positive; negative values, for
				// example from subtracting virtual components, keep the real minimum so they stay
				// visible.
				if (checkGraphZero.equals("1") && readoutLineChartMin > 0) {
					leftAxis.setAxisMinimum(0f);
					leftAxis.setAxisMaximum(readoutLineChartMax);
				} else {
					leftAxis.setAxisMinimum(readoutLineChartMin);
					leftAxis.setAxisMaximum(readoutLineChartMax);
				}

				leftAxis.setGridColor(getResources().getColor(R.color.ColorBackgroundSpinner));

				// Twelve labels for monthly mode; per-readout mode uses the record dates collected
				// in calculate instead.
				String[] valuesForXAxis = new String[monthsHelper];

				try {
					// calendarForGraph is a shared field, so it is reset to the range start before
					// the labels are derived from it.
					calendarForGraph.setTime(sdfDayForDB.parse(dateFirstForCategory));
				} catch (ParseException e) {
					e.printStackTrace();
				}

				XAxis xAxis = holder.lineChart.getXAxis();

				if (graphToShow == 1) {

					xAxis.setValueFormatter(new IndexAxisValueFormatter(itemData.valuesForXAbsolute));
					xAxis.setLabelRotationAngle(45f);

				} else {
					Calendar cal = Calendar.getInstance();
					Calendar calHelper = Calendar.getInstance();
					String month_name1;
					String month_name2;
					String dayOfMonth1;
					String dayOfMonth2;

					for (int i = 0; i < monthsHelper; i++) {
						cal.setTime(calendarForGraph.getTime());
						cal.add(Calendar.MONTH, i);
						calHelper.setTime(calendarForGraph.getTime());
						calHelper.add(Calendar.MONTH, i + 1);
						calHelper.add(Calendar.DATE, -1);
						dayOfMonth1 = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
						dayOfMonth2 = String.valueOf(calHelper.get(Calendar.DAY_OF_MONTH));
						SimpleDateFormat month_date = new SimpleDateFormat("MMM");
						month_name1 = month_date.format(cal.getTime());
						month_name2 = month_date.format(calHelper.getTime());

						// Periods starting on the 1st show the month name only; other starts show
						// both ends, for example "15.Mar - 14.Apr", and turn the labels by 45
						// degrees to fit.
						if (meterPeriodDay.equals("01")) {
							valuesForXAxis[i] = month_name1;
						} else {
							valuesForXAxis[i] = dayOfMonth1 + "." + month_name1 + " - " + dayOfMonth2 + "." + month_name2;
						}
					}
					xAxis.setValueFormatter(new IndexAxisValueFormatter(valuesForXAxis));
					if (!meterPeriodDay.equals("01")) {
						xAxis.setLabelRotationAngle(45f);
					}
				}

				xAxis.setGranularity(1f);
				xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
				xAxis.setTextSize(11f);
				xAxis.setTextColor(colorText);
				xAxis.setDrawAxisLine(false);
				xAxis.setDrawGridLines(true);
				xAxis.setGridColor(getResources().getColor(R.color.ColorBackgroundSpinner));

				YAxis rightAxis = holder.lineChart.getAxisRight();
				leftAxis = holder.lineChart.getAxisLeft();
				rightAxis.setEnabled(false);
				leftAxis.setEnabled(true);

				Legend l = holder.lineChart.getLegend();
				l.setEnabled(false);

				holder.lineChart.setDrawGridBackground(false);
				Description description = holder.lineChart.getDescription();
				description.setEnabled(false);
				holder.lineChart.invalidate();

			} else {
				YAxis leftAxis = holder.barChart.getAxisLeft();
				leftAxis.removeAllLimitLines();

				if (itemData.daysCounter != 0) {
					float readoutMonthHelper = itemData.daysCounter / (itemData.daysInYear / 12f);
					float averageValue = itemData.yearSum / readoutMonthHelper;
					LimitLine limitLineSum = new LimitLine(averageValue, "");
					limitLineSum.setLineColor(colorMain);
					limitLineSum.setLineWidth(1.5f);
					limitLineSum.setTextSize(12f);
					limitLineSum.enableDashedLine(10f, 10f, 0f);
					leftAxis.addLimitLine(limitLineSum);

					if (itemData.readoutTwoHelper != monthsHelper && sMeterTariff != null && !sMeterTariff.isEmpty() && sMeterTariff.equals("1")) {
						float readoutMonthHelperTwo = itemData.daysCounterTwo / (itemData.daysInYearTwo / 12f);
						float averageValueTwo = itemData.yearSumTwo / readoutMonthHelperTwo;
						LimitLine limitLineSumTwo = new LimitLine(averageValueTwo, "");
						limitLineSumTwo.setLineColor(colorMain);
						limitLineSumTwo.setLineWidth(1.5f);
						limitLineSumTwo.setTextSize(12f);
						limitLineSumTwo.enableDashedLine(10f, 10f, 0f);
						leftAxis.addLimitLine(limitLineSumTwo);
					}

					if (switchBtn.isChecked() && itemData.readoutOneHelperCompare != monthsHelper) {
						float readoutMonthHelperCompare = itemData.daysCounterCompare / (itemData.daysInYearCompare / 12f);
						float averageValueCompare = itemData.yearSumCompare / readoutMonthHelperCompare;
						LimitLine limitLineSumCompare = new LimitLine(averageValueCompare, "");
						limitLineSumCompare.setLineColor(colorSecondGraph);
						limitLineSumCompare.setLineWidth(1.5f);
						limitLineSumCompare.setTextSize(12f);
						limitLineSumCompare.enableDashedLine(10f, 10f, 0f);
						leftAxis.addLimitLine(limitLineSumCompare);

						if (itemData.readoutTwoHelperCompare != monthsHelper && sMeterTariff != null && !sMeterTariff.isEmpty() && sMeterTariff.equals("1")) {
							float readoutMonthHelperTwoCompare = itemData.daysCounterTwoCompare / (itemData.daysInYearTwoCompare / 12f);
							float averageValueTwoCompare = itemData.yearSumTwoCompare / readoutMonthHelperTwoCompare;
							LimitLine limitLineSumTwoCompare = new LimitLine(averageValueTwoCompare, "");
							limitLineSumTwoCompare.setLineColor(colorSecondGraph);
							limitLineSumTwoCompare.setLineWidth(1.5f);
							limitLineSumTwoCompare.setTextSize(12f);
							limitLineSumTwoCompare.enableDashedLine(10f, 10f, 0f);
							leftAxis.addLimitLine(limitLineSumTwoCompare);
						}
					}

				}

				leftAxis.setValueFormatter(new MyYAxisValueFormatter());
				leftAxis.setGranularity(1f);
				leftAxis.setTextSize(12f);
				leftAxis.setTextColor(colorText);
				leftAxis.setDrawAxisLine(false);
				leftAxis.setDrawGridLines(true);
				leftAxis.setGridColor(getResources().getColor(R.color.ColorBackgroundSpinner));

				String[] valuesForXAxis = new String[monthsHelper];

				try {
					calendarForGraph.setTime(sdfDayForDB.parse(dateFirstForCategory));
				} catch (ParseException e) {
					e.printStackTrace();
				}

				XAxis xAxis = holder.barChart.getXAxis();

				if (graphToShow == 1) {

					xAxis.setValueFormatter(new IndexAxisValueFormatter(itemData.valuesForXAbsolute));
					xAxis.setLabelRotationAngle(45f);

				} else {
					Calendar cal = Calendar.getInstance();
					Calendar calHelper = Calendar.getInstance();
					String month_name1;
					String month_name2;
					String dayOfMonth1;
					String dayOfMonth2;

					for (int i = 0; i < monthsHelper; i++) {
						cal.setTime(calendarForGraph.getTime());
						cal.add(Calendar.MONTH, i);
						calHelper.setTime(calendarForGraph.getTime());
						calHelper.add(Calendar.MONTH, i + 1);
						calHelper.add(Calendar.DATE, -1);
						dayOfMonth1 = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
						dayOfMonth2 = String.valueOf(calHelper.get(Calendar.DAY_OF_MONTH));
						SimpleDateFormat month_date = new SimpleDateFormat("MMM");
						month_name1 = month_date.format(cal.getTime());
						month_name2 = month_date.format(calHelper.getTime());
						if (meterPeriodDay.equals("01")) {
							valuesForXAxis[i] = month_name1;
						} else {
							valuesForXAxis[i] = dayOfMonth1 + "." + month_name1 + " - " + dayOfMonth2 + "." + month_name2;
						}
					}
					xAxis.setValueFormatter(new IndexAxisValueFormatter(valuesForXAxis));
					if (!meterPeriodDay.equals("01")) {
						xAxis.setLabelRotationAngle(45f);
					}
				}

				xAxis.setGranularity(1f);
				xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
				xAxis.setTextSize(11f);
				xAxis.setTextColor(colorText);
				xAxis.setDrawAxisLine(false);
				xAxis.setDrawGridLines(true);
				xAxis.setGridColor(getResources().getColor(R.color.ColorBackgroundSpinner));

				YAxis rightAxis = holder.barChart.getAxisRight();
				leftAxis = holder.barChart.getAxisLeft();
				rightAxis.setEnabled(false);
				leftAxis.setEnabled(true);
				Legend legend = holder.barChart.getLegend();
				legend.setEnabled(false);
				holder.barChart.setDrawGridBackground(false);
				Description description = holder.barChart.getDescription();
				description.setEnabled(false);
				holder.barChart.invalidate();

			}

			// Closes the connection opened at the start of getView, after the last lookup.
			dbManager.close();

			// Meter types containing "2" get no chart in monthly mode, matching fillArray, which
			// does not count them.
			if (graphToShow != 1 && meterType != null && !meterType.isEmpty() && meterType.contains("2")) {
				holder.lineChart.setVisibility(View.GONE);
				holder.barChart.setVisibility(View.GONE);
				holder.noGraphText.setVisibility(View.VISIBLE);
			} else holder.noGraphText.setVisibility(View.GONE);

			// Only the first row of a virtual meter shows the graph. Later rows show a
			// note instead.
			if (graphToShow != 1 && sMeterType != null && !sMeterType.isEmpty() && sMeterType.equals("3") && iVirtualCounter > 1) {
				holder.graphInsideLayout.setVisibility(View.GONE);
				holder.graphInVirtualText.setVisibility(View.VISIBLE);

			} else {
				holder.graphInsideLayout.setVisibility(View.VISIBLE);
				holder.graphInVirtualText.setVisibility(View.GONE);
			}

			return convertView;
		}
	}

    /**
     * Prints axis values as whole numbers with grouping, truncated toward zero, followed by three
     * spaces that keep the labels away from the chart; 1234.9 becomes "1,234" with the locale's
     * grouping sign.
     */
    public class MyYAxisValueFormatter extends ValueFormatter implements IAxisValueFormatter {

        private DecimalFormat mFormat;

        public MyYAxisValueFormatter() {
            mFormat = new DecimalFormat("#,###,###");
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            return mFormat.format((int) value) + "   ";
        }

        @Override
        public String getFormattedValue(float value) {
            return mFormat.format((int) value) + "   ";
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return mFormat.format((int) value) + "   ";
        }
    }

    /**
     * Maps an x position to the label at that index; a position outside the array throws.
     */
    public class MyXAxisValueFormatter implements IAxisValueFormatter {

        private String[] mValues;

        public MyXAxisValueFormatter(String[] values) {
            this.mValues = values;
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // "value" represents the position of the label on the axis (x or y)
            return mValues[(int) value];
        }
    }

    /**
     * The spinner gives the meter's name; the id, period start and type are looked up by name
     * within the active location.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String meterName = parent.getItemAtPosition(position).toString();
        meterUserId = meterName;
        dbManager.open();

        meterUserId = dbManager.checkMeter(meterName, activeLocation);
        meterPeriodDay = dbManager.checkMeterDay(meterName, activeLocation);
        meterPeriodMonth = dbManager.checkMeterMonth(meterName, activeLocation);

        sMeterType = dbManager.getMeterType(meterUserId);

        // For a virtual meter, the component list is parsed from JSON and turned into the id list
        // for the queries: components a and b give "('a', 'b')", and no components give "()".
        if (sMeterType != null && !sMeterType.isEmpty() && sMeterType.equals("3")) {
            String sMeterVirtualArray = dbManager.getMeterVirtualArray(meterUserId);
            Gson gson = new Gson();
            virtualArray = gson.fromJson(sMeterVirtualArray, new TypeToken<List<VirtualArray>>() {
            }.getType());

			int virtCounter = 0;
			if (virtualArray != null && !virtualArray.isEmpty()) {
				virtCounter = virtualArray.size();
			}

			sContainedMeters = "(";

			if (virtCounter > 0) {
				for (int k = 0; k < virtCounter; k++) {
					if (k == 0) {
						sContainedMeters = sContainedMeters + "'" + virtualArray.get(k).getMeter() + "'";
					} else {
						sContainedMeters = sContainedMeters + ", '" + virtualArray.get(k).getMeter() + "'";
					}
				}
			}

			sContainedMeters = sContainedMeters + ")";
		}

		dbManager.close();
		// All selection fields are set before the rebuild, which reads them.
		changeData(meterUserId, null);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// Back to all meters with a calendar-year period and no virtual type.
		meterUserId = "%";
		sMeterType = "";
		meterPeriodDay = "01";
		meterPeriodMonth = "01";
		changeData("%", null);
	}

    /**
     * Fills the spinner with the location's meters. With none, a dialog offers to open the meters
     * screen and closes this activity either way; otherwise the first meter is selected, which the
     * spinner reports through onItemSelected.
     */
    private void loadSpinnerData() {
        dbManager.open();
        List<String> listMeters = dbManager.spinAllMeters(activeLocation);
        dbManager.close();

        if (listMeters.isEmpty()) {
            new AlertDialog.Builder(this).setTitle(R.string.no_meter).setMessage(R.string.no_meter_alert).setCancelable(false)
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        Intent intent = new Intent(GraphActivity.this, MetersActivity.class);
                        startActivity(intent);
                    }
                }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).show();
        } else {

            String firstMeter = listMeters.get(0);

            ArrayAdapter<String> strAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listMeters) {
                @Override
				public View getDropDownView(int position, View convertView, ViewGroup parent) {
					// Drop-down rows get light text and the primary selector background.
					View mView = super.getDropDownView(position, null, parent);
					TextView mTextView = mView.findViewById(android.R.id.text1);
					mTextView.setTextColor(ContextCompat.getColor(GraphActivity.this, R.color.ColorTextLight));
					if (position == -1) {
						mView.setBackgroundColor(getResources().getColor(R.color.ColorBackgroundSpinner));
					} else mView.setBackgroundResource(R.drawable.selector_listview_primary);
					return mView;
				}
            };

            strAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
            meterSpinner.setAdapter(strAdapter);

            int spinnerPosition = strAdapter.getPosition(firstMeter);
            meterSpinner.setSelection(spinnerPosition);
        }
    }

    /**
     * Draws the layout's children one below another into one bitmap. The flipper is replaced by
     * the whole current list, all rows included, and children with no size are skipped.
     * heightForExport is reset here and the helpers add each part's height, so it matches the
     * stacked parts.
     */
    private Bitmap takeScreenshot(LinearLayout layout) {
        Bitmap bitmap;

        int childCount = layout.getChildCount();
        Log.e("childCount", "==>" + childCount);

        List<Bitmap> bitmaps = new ArrayList<>();

        this.heightForExport = 0;

        for (int i = 0; i < childCount; i++) {
            View child = layout.getChildAt(i);

            if (child instanceof ViewFlipper && viewForExport instanceof ListView) {
                ListView listView = (ListView) viewForExport;
                bitmaps.add(getListViewBitmap(listView));
            } else if (child.getWidth() > 0 && child.getHeight() > 0) {
                bitmaps.add(getBitmapFromView(child));
            }
        }

        // Width of the layout and the summed height; the white fill shows wherever a part leaves
        // pixels transparent.
        bitmap = Bitmap.createBitmap(layout.getMeasuredWidth(), heightForExport, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();

        int y = 0;

        for (int i = 0; i < bitmaps.size(); i++) {
            Bitmap bitmapHelper = bitmaps.get(i);
            canvas.drawBitmap(bitmapHelper, 0f, y, paint);
            y += bitmapHelper.getHeight();
        }
        return bitmap;
    }

    /**
     * Renders every adapter item, the header included, at the list's width. Each row view is
     * created fresh, measured with unspecified height so it takes its full size, laid out and
     * captured from its drawing cache; the rows are then stacked in order.
     */
    public Bitmap getListViewBitmap(ListView listView) {
        Bitmap bitmap;

        ListAdapter adapter = listView.getAdapter();
        int itemCount = adapter.getCount();

        int allHeight = 0;
        List<Bitmap> bmps = new ArrayList<Bitmap>();

        for (int i = 0; i < itemCount; i++) {
            // Passing null forces a new view, so recycled on-screen rows are not disturbed.
            View childView = adapter.getView(i, null, listView);

            childView.measure(
                    View.MeasureSpec.makeMeasureSpec(
                            listView.getWidth(),
                            View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(
                            0,
                            View.MeasureSpec.UNSPECIFIED));

            childView.layout(0, 0, childView.getMeasuredWidth(), childView.getMeasuredHeight());

            // Row heights go into both the local total for this bitmap and the shared export
            // height.
            this.heightForExport = this.heightForExport + childView.getMeasuredHeight();

            childView.setDrawingCacheEnabled(true);
            childView.buildDrawingCache();

            bmps.add(childView.getDrawingCache());
            allHeight += childView.getMeasuredHeight();
        }

        bitmap = Bitmap.createBitmap(
                listView.getMeasuredWidth(), allHeight,
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();

        int height = 0;
        for (int i = 0; i < bmps.size(); i++) {
            Bitmap bmp = bmps.get(i);
            canvas.drawBitmap(bmp, 0f, height, paint);
            height += bmp.getHeight();
        }

        return bitmap;
    }

	/**
	 * Draws the view's background, or white when it has none, then the view itself, at its current
	 * size; the height is added to the export total.
	 */
	public Bitmap getBitmapFromView(View v) {
		Bitmap bitmap;

		bitmap = Bitmap.createBitmap(
				v.getWidth(), v.getHeight(),
				Bitmap.Config.ARGB_8888);

		this.heightForExport = this.heightForExport + v.getHeight();
		Canvas c = new Canvas(bitmap);
		Drawable bgDrawable = v.getBackground();
		if (bgDrawable != null) {
			bgDrawable.draw(c);
		} else {
			c.drawColor(Color.WHITE);
		}
		v.draw(c);

        return bitmap;
    }

	/**
	 * Builds the export name from one or both years. From API 30 the stored document is reused
	 * only when its saved name matches, otherwise the picker is opened with request code 7; below
	 * 30 the file is written into a folder on external storage, created if missing.
	 */
	public void exportLayout() {
		String fileName;
		boolean dualGraph = switchBtn.isChecked();
		if (dualGraph) {
			fileName = "vopo.easyhomeofftake_" + saveYear + "_" + saveYearTwo + ".png";
		} else {
			fileName = "vopo.easyhomeofftake_" + saveYear + ".png";
		}

		fileNameShare = fileName;
		fileType = "image/*";

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			if (pngUri != null && savedPngFileName.equals(fileNameShare)) {
				performExportLayout(null);
			} else {
				writeStorageAccessFrameworkFile(7, fileType);
			}
		} else {
			File file = Environment.getExternalStorageDirectory();
			File dir = new File(file.getAbsolutePath() + "/vopo.easyhomeofftake");

			if (!dir.isDirectory()) {
				dir.mkdirs();
			}

			File pngOutput = new File(dir, fileName);

			performExportLayout(pngOutput);
		}
	}

	/**
	 * pngOutput is used only below API 30. From 30 the stored pngUri is opened for writing. Any
	 * write failure clears pngUri, so the next export asks for a new document.
	 */
	public void performExportLayout(File pngOutput) {
		LinearLayout llHelper = findViewById(R.id.cat_layout);
		Bitmap bitmap = this.takeScreenshot(llHelper);

		FileOutputStream pngOutputStream = null;
		ParcelFileDescriptor parcelFileDescriptor = null;

		try {
			// From API 30 the document is opened in "wt" mode so earlier content is truncated.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
				parcelFileDescriptor = getContentResolver().openFileDescriptor(pngUri, "wt");
				pngOutputStream = new FileOutputStream(parcelFileDescriptor.getFileDescriptor());
			} else {
				pngOutputStream = new FileOutputStream(pngOutput);
				parcelFileDescriptor = null;
			}

			// PNG is lossless, so the quality argument 10 has no effect on the result.
			bitmap.compress(Bitmap.CompressFormat.PNG, 10, pngOutputStream);

			// The bitmap is no longer needed once compressed, so its memory is released right
			// away.
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
				bitmap = null;
			}

			pngOutputStream.flush();
			pngOutputStream.close();

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
				parcelFileDescriptor.close();
			}
			String successExport;
			// From API 30 sharing uses the document Uri, so fileToShare is cleared; below 30 the
			// written file is shared.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
				fileToShare = null;
				successExport = getString(R.string.exported_toast_download) + " " + pngUri.getLastPathSegment();
			} else {
				fileToShare = pngOutput;
				successExport = getString(R.string.exported_toast);
			}

			Snackbar mySnackbar = Snackbar.make(llHelper, successExport, Snackbar.LENGTH_LONG);

			TextView textView = mySnackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);

			// Set maximum number of lines
			textView.setMaxLines(3);

			// The listener gets pngUri, which is null below API 30; it then uses fileToShare
			// instead.
			mySnackbar.setAction(R.string.share_action, new MyShareListener(pngUri));

			mySnackbar.show();

		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			// After a failure the stored document is dropped from API 30, so the next export asks
			// for a new one.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
				pngUri = null;
				ToastCustom.getCustomToast(this, R.string.failed_toast_try_again);
			} else {
				ToastCustom.getCustomToast(this, R.string.failed_toast);
			}
		} catch (IOException e2) {
			// The stream and descriptor are closed here because the normal close steps may not
			// have run.
			e2.printStackTrace();
			try {
				if (pngOutputStream != null) pngOutputStream.close();
				if (parcelFileDescriptor != null) parcelFileDescriptor.close();
			} catch (IOException e3) {
				e3.printStackTrace();
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
				pngUri = null;
				ToastCustom.getCustomToast(this, R.string.failed_toast_try_again);
			} else {
				ToastCustom.getCustomToast(this, R.string.failed_toast);
			}
		}
	}


	/**
	 * Opens the system picker to create a new document.
	 */
	private void writeStorageAccessFrameworkFile(int requestCode, String fType) {
		Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType(fType);
		intent.putExtra(Intent.EXTRA_TITLE, fileNameShare);
		// Request code 7 is the one onActivityResult waits for; EXTRA_TITLE suggests the export
		// file name.
		startActivityForResult(intent, requestCode);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent result) {
		super.onActivityResult(requestCode, resultCode, result);

		// A cancelled picker returns no Intent, so nothing happens.
		if (requestCode == 7 && result != null) {
			pngUri = result.getData();

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
				// Only the read and write grants present in the result are kept, so the document
				// stays writable after a restart.
				int takeFlags = result.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

				getContentResolver().takePersistableUriPermission(pngUri, takeFlags);
			}

			// The name and Uri are stored together, so exportLayout can reuse the document only
			// for the same file name.
			savedPngFileName = fileNameShare;
			SharedPreferences.Editor editor = mSharedPreferences.edit();
			editor.putString("export_png_file_name", fileNameShare);
			editor.apply();

			dbManager.open();
			dbManager.updateParameter("PARAMETER_URI_EXPORT_PNG", pngUri.toString());
			// Exports right away into the new document while the database is open for the
			// parameter update.
			performExportLayout(null);
			dbManager.close();
		}
	}

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            // 25 is the request code used for the storage permission in onOptionsItemSelected.
            case 25: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					exportLayout();

				} else {
					ToastCustom.getCustomToast(this, R.string.failed_permissions);
				}

				return;
			}
        }
    }

    /**
     * Horizontal flings change the main year: swiping left moves forward with the RIGHT animation,
     * swiping right moves back with LEFT.
     */
    class GraphViewGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
                // Mostly vertical movements are ignored.
                if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {
                    return false;
                }

                if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    calendar.add(Calendar.YEAR, 1);
                    dateHelperYear = calendar.getTime();
                    saveYear = sdfYear.format(calendar.getTime());
                    saveYearForDB = sdfYearForDB.format(calendar.getTime());
                    text_date.setText(saveYear);
                    changeData(meterUserId, AnimationStyle.RIGHT);
                } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    calendar.add(Calendar.YEAR, -1);
                    dateHelperYear = calendar.getTime();
                    saveYear = sdfYear.format(calendar.getTime());
                    saveYearForDB = sdfYearForDB.format(calendar.getTime());
                    text_date.setText(saveYear);
                    changeData(meterUserId, AnimationStyle.LEFT);
                }
            } catch (Exception e) {
                // nothing
            }
            // Always false, so the touch is not consumed.
            return false;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_graph, menu);
        // The spinner is the action view of the menu item, so it exists only after the menu is
        // inflated.
        MenuItem spinnerItem = menu.findItem(R.id.spinner);
        meterSpinner = (Spinner) MenuItemCompat.getActionView(spinnerItem);
        meterSpinner.setOnItemSelectedListener(this);

        MenuItemCompat.OnActionExpandListener expandListener = new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Collapsing the spinner item goes back to all meters with a calendar-year period.
                meterUserId = "%";
                sMeterType = "";
				meterPeriodDay = "01";
				meterPeriodMonth = "01";
				changeData(meterUserId, null);
				return true;
			}

			@Override
			public boolean onMenuItemActionExpand(MenuItem item) {
				// Expanding fills the spinner; the rebuild then shows all meters until a meter is
				// selected.
				meterUserId = "%";
				sMeterType = "";
				loadSpinnerData();
				changeData(meterUserId, null);
				return true;
			}
		};

		MenuItemCompat.setOnActionExpandListener(menu.findItem(R.id.spinner), expandListener);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == R.id.change_graph) {

			// Per-readout mode hides and unchecks the compare switch; unchecking fires its
			// listener, which rebuilds once already if it was on.
			if (graphToShow == 0) {
				graphToShow = 1;
				switchBtn.setVisibility(View.GONE);
				switchBtn.setChecked(false);
				dateLayoutTwo.setVisibility(View.GONE);
				compareText.setVisibility(View.GONE);
			} else {
				graphToShow = 0;
				switchBtn.setVisibility(View.VISIBLE);
				switchBtn.setChecked(false);
				dateLayoutTwo.setVisibility(View.GONE);
				compareText.setVisibility(View.VISIBLE);
			}

			changeData(meterUserId, null);
		}
		if (itemId == R.id.export_graph) {

			// The storage permission is requested up to API 30 (R); above that, export runs
			// without it.
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
				if (ContextCompat.checkSelfPermission(this,
						android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
						!= PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(this,
							new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
							25);
				} else {
					exportLayout();
				}
			} else {
				exportLayout();
			}
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Flips whether values are printed on the main series and redraws.
	 */
	public void onShowValues(View view) {
		if (showValues) {
			showValues = false;
		} else showValues = true;
		changeData(meterUserId, null);
	}

	public void onShowValuesTwo(View view) {
		if (showValuesCompare) {
			showValuesCompare = false;
		} else showValuesCompare = true;
		changeData(meterUserId, null);
	}

	public void switchPeriodOne(View view) {
		Calendar today = Calendar.getInstance();

		// The year picker keeps the calendar's month and day and only changes the year, then
		// rebuilds.
		MonthPickerDialog.Builder builder = new MonthPickerDialog.Builder(this, new MonthPickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(int selectedMonth, int selectedYear) { // on date set
				int month = calendar.get(Calendar.MONTH);
				int day = calendar.get(Calendar.DAY_OF_MONTH);
				calendar.set(selectedYear, month, day);
				dateHelperYear = calendar.getTime();
				saveYear = sdfYear.format(calendar.getTime());
				saveYearForDB = sdfYearForDB.format(calendar.getTime());
				text_date.setText(saveYear);
				changeData(meterUserId, null);
			}
		}, today.get(Calendar.YEAR), today.get(Calendar.MONTH));

		int minYear;
		int maxYear;
		// The picker allows years from the earlier of the current main year and the first record's
		// year to the later of the main year and the last record's year; both record dates must
		// start with a four-digit year.
		int min = calendar.get(Calendar.YEAR);
		int recordYear = Integer.parseInt(dateOfFirstRecord.substring(0, 4));
		minYear = min < recordYear ? min : recordYear;
		int max = calendar.get(Calendar.YEAR);
		recordYear = Integer.parseInt(dateOfLastRecord.substring(0, 4));
		maxYear = max > recordYear ? max : recordYear;

		builder.setActivatedYear(min).setMinYear(minYear).setMaxYear(maxYear).showYearOnly().build().show();
	}

	public void switchPeriodTwo(View view) {
		Calendar today = Calendar.getInstance();

		MonthPickerDialog.Builder builder = new MonthPickerDialog.Builder(this, new MonthPickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(int selectedMonth, int selectedYear) { // on date set
				int month = calendarTwo.get(Calendar.MONTH);
				int day = calendarTwo.get(Calendar.DAY_OF_MONTH);
				calendarTwo.set(selectedYear, month, day);
				saveYearTwo = sdfYear.format(calendarTwo.getTime());
				saveYearTwoForDB = sdfYearForDB.format(calendarTwo.getTime());
				text_date_two.setText(saveYearTwo);
				changeData(meterUserId, null);
			}
		}, today.get(Calendar.YEAR), today.get(Calendar.MONTH));

		int minYear;
		int maxYear;
		// Same bounds as switchPeriodOne, based on the comparison year.
		int min = calendarTwo.get(Calendar.YEAR);
		int recordYear = Integer.parseInt(dateOfFirstRecord.substring(0, 4));
		minYear = min < recordYear ? min : recordYear;
		int max = calendarTwo.get(Calendar.YEAR);
		recordYear = Integer.parseInt(dateOfLastRecord.substring(0, 4));
		maxYear = max > recordYear ? max : recordYear;

		builder.setActivatedYear(min).setMinYear(minYear).setMaxYear(maxYear).showYearOnly().build().show();
	}


	@Override
	protected void onStop() {
		super.onStop();

		// Refreshes the main list whenever this screen leaves the foreground and closes the
		// database.
		MainOverview.refreshCurrentList();

		if (dbManager != null) {
			dbManager.close();
		}
	}

	/**
	 * Closes the screen, refreshes the main list and closes the database; used by the back press
	 * and the toolbar arrow.
	 */
	public void doActionBeforeClosing() {
		finish();
		MainOverview.refreshCurrentList();

		if (dbManager != null) {
			dbManager.close();
		}
	}

	/**
	 * Shares the exported image: from API 30 through the document Uri, below that through a
	 * FileProvider Uri for the written file; without either it shows a failure toast.
	 */
	public class MyShareListener implements View.OnClickListener {

		Uri documentUri;

		public MyShareListener(Uri documentUri) {
			this.documentUri = documentUri;
		}

		@Override
		public void onClick(View v) {
			final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			if ((fileToShare != null && fileToShare.exists()) || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && documentUri != null)) {
				Uri shareUri;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
					shareUri = documentUri;
				} else {
					shareUri = FileProvider.getUriForFile(GraphActivity.this, "vopo.easyhomeofftake.fileprovider", fileToShare);
				}

				// Falls back to plain text and a fixed subject when the export type or name is
				// missing.
				if (fileType != null && !fileType.isEmpty()) {
					emailIntent.setType(fileType);
				} else {
					emailIntent.setType("text/plain");
				}
				if (fileNameShare != null && !fileNameShare.isEmpty()) {
					emailIntent.putExtra(Intent.EXTRA_SUBJECT, fileNameShare);
				} else emailIntent.putExtra(Intent.EXTRA_SUBJECT, "EasyHomeOfftakeExport");

				emailIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
				emailIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text));
				startActivity(Intent.createChooser(emailIntent, getString(R.string.share_file)));
			} else {
				ToastCustom.getCustomToast(GraphActivity.this, R.string.failed_toast);
			}
		}
	}

}

/*
 * Shows a grid of photos tied to meters at the active location, with a spinner in the toolbar menu
 * that narrows the grid to one meter. onCreate applies the stored theme, wires the grid click
 * handler, initialises the shared ImageLoader and fills the grid through refreshInternal.
 * refreshInternal queries DBManager, turns the cursor into ItemRecord objects and hands them to
 * MyItemListAdapter. The filter state lives in photoGroup, meterType and sContainedMeters: a
 * spinner selection sets them, while onNothingSelected and the menu expand or collapse reset them
 * before refreshing. Thumbnails come from a version-dependent folder on shared storage, and
 * tapping a cell opens the full-size file in an external viewer.
 */
package vopo.easyhomeofftake;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.activity.SystemBarStyle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.MenuItemCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import vopo.easyhomeofftake.databases.DBManager;
import vopo.easyhomeofftake.interfaces.DateFormats;
import vopo.easyhomeofftake.items.ItemRecord;
import vopo.easyhomeofftake.items.VirtualArray;
import vopo.easyhomeofftake.utils.LocaleHelper;
import vopo.easyhomeofftake.utils.ToastCustom;

/**
 * Implements OnItemSelectedListener so the menu spinner reports its choice straight to this
 * activity.
 */
public class GalleryActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    /**
     * Each group of queries below pairs open with close instead of keeping the handle open;
     * doActionBeforeClosing and onStop also call close.
     */
    private DBManager dbManager;
    private Spinner photoSpinner;
    private GridView gridView;
    /**
     * Full-size photo paths built in the grid click handler; they are fields, but each is only
     * read within the same click.
     */
    String selectedImagePath;
    String selectedImagePathTwo;
    /**
     * Thumbnail paths, rebuilt on every getView call of the adapter.
     */
    String selectedImagePathThumb;
    String selectedImagePathThumbTwo;
    /**
     * Filter state read by refreshInternal: photoGroup is the meter key or '%', and a meterType of
     * '3' switches the query to the meter list held in sContainedMeters.
     */
    String photoGroup, meterType, activeLocation, sContainedMeters;
    /**
     * Drawable resource id resolved from the theme in onCreate and used as the loading
     * placeholder; it must be set before any MyItemListAdapter is built, because the adapter reads
     * it in a field initializer.
     */
    int buttonBg;
    /**
     * Pattern of dates as stored in the database; getView parses with it before reformatting for
     * the device locale.
     */
    SimpleDateFormat sdfDayForDB = DateFormats.yyyyMMddForDB;

    /**
     * Enabled from the start so the system back gesture goes through the same closing path as the
     * toolbar arrow.
     */
    private final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            doActionBeforeClosing();
        }
    };

    @Override
    protected void attachBaseContext(Context base) {
        // The context returned by LocaleHelper.onAttach becomes the base, so strings and resources
        // in this activity resolve through it.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is read from the database and applied before super.onCreate and
        // setContentView, because a theme set after the views are inflated would not reach them.
        dbManager = new DBManager(this);
        dbManager.open();
        String sPreferencesDarkTheme = dbManager.getParameter("PARAMETER_SHOW_DARK_THEME");
        dbManager.close();
        boolean isDarkTheme = false;
        // A value of '2' follows the system night mode, '1' forces dark, and any other value gives
        // the light theme; the stored parameter must not be null, since equals is called on it.
        if (sPreferencesDarkTheme.equals("2")) {
            int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            isDarkTheme = (nightModeFlags == Configuration.UI_MODE_NIGHT_YES);
        } else if (sPreferencesDarkTheme.equals("1")) {
            isDarkTheme = true;
        }
        
        if (isDarkTheme) {
            setTheme(R.style.DarkActivity);
        } else {
            setTheme(R.style.LightActivity);
        }

        // The status bar always gets the dark style, meaning light icons, while the navigation bar
        // style follows isDarkTheme.
        EdgeToEdge.enable(this, SystemBarStyle.dark(Color.TRANSPARENT),
                isDarkTheme ? SystemBarStyle.dark(Color.TRANSPARENT) : SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT));
        
        super.onCreate(savedInstanceState);
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
        setContentView(R.layout.activity_gallery_grid);

        View statusBarScrim = findViewById(R.id.status_bar_scrim);
        View root = findViewById(R.id.gallery_root_layout);
        final float elevation = getResources().getDimension(R.dimen.toolbar_elevation);
        
        // With edge-to-edge drawing the content runs under the system bars, so the scrim grows to
        // the status bar height and the root is padded on the other three sides. Top padding stays
        // zero because the scrim already fills that space. Returning CONSUMED keeps the insets
        // from reaching child views, so they are not padded twice.
        ViewCompat.setOnApplyWindowInsetsListener(root, (v, windowInsets) -> {
            Insets systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            
            // Меняем высоту скрима под размер статус-бара
            ViewGroup.LayoutParams statusLp = statusBarScrim.getLayoutParams();
            statusLp.height = systemBars.top;
            statusBarScrim.setLayoutParams(statusLp);
            statusBarScrim.setElevation(elevation);
            
            v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom);
            
            return WindowInsetsCompat.CONSUMED;
        });
        
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        Toolbar toolbar = findViewById(R.id.tool_bar_without_logo);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(R.string.menu_photos);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
        }
        
        // Обработчик нажатия на иконку возврата (стрелка назад слева)
        toolbar.setNavigationOnClickListener(v -> doActionBeforeClosing());

        gridView = findViewById(R.id.gridView);

        TypedValue outValue1 = new TypedValue();
        getTheme().resolveAttribute(R.attr.DrawableButtonBackground, outValue1, true);
        buttonBg = outValue1.resourceId;

        // '%' is the same value the reset paths assign, and it is what fetchGallery receives until
        // the spinner picks a meter.
        photoGroup = "%";

        dbManager.open();
        activeLocation = dbManager.getActiveLocation();
        dbManager.close();

        // Each cell carries image names in the tags of its three ImageViews, with '0' meaning no
        // photo, and a missing tag is read as '0'. The adapter gives photo_mini and photo_mini_one
        // the same first name.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                /*** прочитать номер оригинального фото **/
                ImageView image = (ImageView) v.findViewById(R.id.photo_mini);
                ImageView imageOne = (ImageView) v.findViewById(R.id.photo_mini_one);
                ImageView imageTwo = (ImageView) v.findViewById(R.id.photo_mini_two);
                String imageName = image.getTag() != null ? image.getTag().toString() : "0";
                String imageOneName = imageOne.getTag() != null ? imageOne.getTag().toString() : "0";
                String imageTwoName = imageTwo.getTag() != null ? imageTwo.getTag().toString() : "0";
                // Nothing happens when all three are '0'. When only one of the two names is set,
                // that photo alone is opened; when both are set, two viewers are started, the
                // second on top of the first. For example, tags '17','17','0' open 17.jpg, while
                // '17','17','22' open 17.jpg and then 22.jpg.
                if (!imageName.equals("0") || !imageOneName.equals("0") || !imageTwoName.equals("0")) {
                    if (imageOneName.equals("0") || imageTwoName.equals("0")) {
                        if (!imageOneName.equals("0")) {
                            // From Android 11 (API 30) photos are looked for in the public
                            // Pictures/EHO_photos folder, and older versions use a package-named
                            // folder at the external storage root. The same split recurs in every
                            // path below, so all copies must change together.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                selectedImagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/EHO_photos").getPath() + "/" + imageOneName + ".jpg";
                            } else {
                                selectedImagePath = Environment.getExternalStorageDirectory().getPath() + "/vopo.easyhomeofftake/photos/" + imageOneName + ".jpg";
                            }
                            File file = new File(selectedImagePath);
                            // A missing file only shows a toast, its message picked by the same
                            // version split, and no viewer is started.
                            if (file.exists()) {
                                Intent intent = new Intent();
                                intent.setAction(android.content.Intent.ACTION_VIEW);
                                intent.setDataAndType(Uri.parse("file://" + selectedImagePath), "image/*");
                                startActivity(intent);
                            } else {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                    ToastCustom.getCustomToast(GalleryActivity.this, R.string.missing_photo_new);
                                } else {
                                    ToastCustom.getCustomToast(GalleryActivity.this, R.string.missing_photo);
                                }
                            }
                        } else if (!imageTwoName.equals("0")) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                selectedImagePathTwo = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/EHO_photos").getPath() + "/" + imageTwoName + ".jpg";
                            } else {
                                selectedImagePathTwo = Environment.getExternalStorageDirectory().getPath() + "/vopo.easyhomeofftake/photos/" + imageTwoName + ".jpg";
                            }
                            File file = new File(selectedImagePathTwo);
                            if (file.exists()) {
                                Intent intent = new Intent();
                                intent.setAction(android.content.Intent.ACTION_VIEW);
                                intent.setDataAndType(Uri.parse("file://" + selectedImagePathTwo), "image/*");
                                startActivity(intent);
                            } else {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                    ToastCustom.getCustomToast(GalleryActivity.this, R.string.missing_photo_new);
                                } else {
                                    ToastCustom.getCustomToast(GalleryActivity.this, R.string.missing_photo);
                                }
                            }
                        }
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            selectedImagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/EHO_photos").getPath() + "/" + imageOneName + ".jpg";
                        } else {
                            selectedImagePath = Environment.getExternalStorageDirectory().getPath() + "/vopo.easyhomeofftake/photos/" + imageOneName + ".jpg";
                        }
                        File file = new File(selectedImagePath);
                        if (file.exists()) {
                            Intent intent = new Intent();
                            intent.setAction(android.content.Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.parse("file://" + selectedImagePath), "image/*");
                            startActivity(intent);
                        } else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                ToastCustom.getCustomToast(GalleryActivity.this, R.string.missing_photo_new);
                            } else {
                                ToastCustom.getCustomToast(GalleryActivity.this, R.string.missing_photo);
                            }
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            selectedImagePathTwo = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/EHO_photos").getPath() + "/" + imageTwoName + ".jpg";
                        } else {
                            selectedImagePathTwo = Environment.getExternalStorageDirectory().getPath() + "/vopo.easyhomeofftake/photos/" + imageTwoName + ".jpg";
                        }
                        File file2 = new File(selectedImagePathTwo);
                        if (file2.exists()) {
                            Intent intent2 = new Intent();
                            intent2.setAction(android.content.Intent.ACTION_VIEW);
                            intent2.setDataAndType(Uri.parse("file://" + selectedImagePathTwo), "image/*");
                            startActivity(intent2);
                        } else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                ToastCustom.getCustomToast(GalleryActivity.this, R.string.missing_photo_new);
                            } else {
                                ToastCustom.getCustomToast(GalleryActivity.this, R.string.missing_photo);
                            }
                        }
                    }
                }
            }
        });
        // The ImageLoader singleton must be initialised before refreshInternal builds the adapter,
        // because the adapter calls ImageLoader.getInstance() and displayImage.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).build();
        ImageLoader.getInstance().init(config);
        refreshInternal();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // The visible spinner text is passed to checkMeter with the active location, and the
        // result becomes the meter key for which meterType is then read.
        photoGroup = parent.getItemAtPosition(pos).toString();
        dbManager.open();
        photoGroup = dbManager.checkMeter(photoGroup, activeLocation);
        meterType = dbManager.getMeterType(photoGroup);
        // Type '3' marks a meter whose stored JSON lists other meters. Their names are joined into
        // a quoted, comma-separated list in parentheses for fetchGalleryForVirtual. For meters A
        // and B the result is ('A', 'B'), and a null or empty list gives ().
        if (meterType != null && !meterType.isEmpty() && meterType.equals("3")) {
            String sContainedMetersJSON = dbManager.getMeterVirtualArray(photoGroup);
            Gson gson = new Gson();
            List<VirtualArray> containedMeterList = gson.fromJson(sContainedMetersJSON, new TypeToken<List<VirtualArray>>() {
            }.getType());
            int numOfContainedMD = 0;
            if (containedMeterList != null && !containedMeterList.isEmpty()) {
                numOfContainedMD = containedMeterList.size();
            }
            int i;
            sContainedMeters = "(";
            if (numOfContainedMD > 0) {
                for (i = 0; i < numOfContainedMD; i++) {
                    if (i == 0) {
                        sContainedMeters = sContainedMeters + "'" + containedMeterList.get(i).getMeter() + "'";
                    } else {
                        sContainedMeters = sContainedMeters + ", '" + containedMeterList.get(i).getMeter() + "'";
                    }
                }
            }
            sContainedMeters = sContainedMeters + ")";
        }
        // For other types sContainedMeters keeps its old value; refreshInternal ignores it,
        // because it only reads it when meterType is '3'.
        dbManager.close();
        refreshInternal();
    }

    /**
     * Clears the filter back to '%' with an empty type, so refreshInternal takes the fetchGallery
     * branch.
     */
    public void onNothingSelected(AdapterView<?> parent) {
        photoGroup = "%";
        meterType = "";
        refreshInternal();
    }

    /**
     * Builds a new adapter on every call instead of updating the old one; it is called from
     * onCreate, from a spinner selection and from every filter reset.
     */
    public void refreshInternal() {
        Cursor cursor;
        dbManager.open();
        // This '3' test must match the one in onItemSelected, because sContainedMeters is only
        // built there.
        if (meterType != null && !meterType.isEmpty() && meterType.equals("3")) {
            cursor = dbManager.fetchGalleryForVirtual(sContainedMeters, activeLocation);
        } else {
            cursor = dbManager.fetchGallery(photoGroup, activeLocation);
        }
        dbManager.close();

        gridView = findViewById(R.id.gridView);
        MyItemListAdapter listAdapter = new MyItemListAdapter(this, getItemsFromCursor(cursor));
        // The empty view is shown in place of the grid when the adapter has no rows.
        gridView.setEmptyView(findViewById(R.id.empty));
        gridView.setAdapter(listAdapter);
    }

    /**
     * Copies every row into an ItemRecord in cursor order and then closes the cursor, so callers
     * must not use the cursor afterwards; a cursor with no rows gives an empty array.
     */
    public ItemRecord[] getItemsFromCursor(Cursor cursor) {

        ItemRecord[] items = new ItemRecord[cursor.getCount()];

        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);

            ItemRecord item = new ItemRecord();         //Создаем экземпляр класс ItemRecord
            // Both gallery queries must return all seven of these column names.
            item.setId(cursor.getString(cursor.getColumnIndex("_id")));
            item.setDate(cursor.getString(cursor.getColumnIndex("_date")));
            item.setTitle(cursor.getString(cursor.getColumnIndex("subject")));
            item.setGroupId(cursor.getString(cursor.getColumnIndex("groupId")));
            item.setNum(cursor.getString(cursor.getColumnIndex("number_replaced")));
            item.setImg(cursor.getString(cursor.getColumnIndex("image")));
            item.setImgTwo(cursor.getString(cursor.getColumnIndex("image_two")));
            items[i] = item;
        }
        cursor.close();
        return items;
    }

    /**
     * Runs when the spinner menu item is selected and relies on photoSpinner having been set in
     * onCreateOptionsMenu. With no meters for the active location, a dialog offers to open
     * MetersActivity, and its negative button only dismisses it. Otherwise the first meter is
     * selected, which leads the spinner to call onItemSelected and narrow the grid to that meter.
     */
    private void loadSpinnerData() {
        dbManager.open();
        List<String> listSpin = dbManager.spinAllMeters(activeLocation);
        dbManager.close();

        if (listSpin.isEmpty()) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.no_meter)
                    .setMessage(R.string.no_meter_alert)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            Intent returnIntent = new Intent(GalleryActivity.this, MetersActivity.class);
                            startActivity(returnIntent);
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    }).show();
        } else {
            String select = listSpin.get(0);
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, listSpin) {
                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    // convertView is passed as null, so each dropdown row is inflated fresh before
                    // the light text colour and the selector background are applied to it.
                    View view = super.getDropDownView(position, null, parent);
                    TextView tv = (TextView) view.findViewById(android.R.id.text1);
                    tv.setTextColor(ContextCompat.getColor(GalleryActivity.this, R.color.ColorTextLight));
                    if (position == -1) {
                        view.setBackgroundColor(getResources().getColor(R.color.ColorBackgroundSpinner));
                    } else {
                        view.setBackgroundResource(R.drawable.selector_listview_primary);
                    }
                    return view;
                }
            };
            dataAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
            photoSpinner.setAdapter(dataAdapter);
            // This is always 0, since select is the first element of the list the adapter was
            // built from.
            int selectionPosition = dataAdapter.getPosition(select);
            photoSpinner.setSelection(selectionPosition);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_filter, menu);
        MenuItem menuItemSpinner = menu.findItem(R.id.spinner);
        // The spinner lives as the action view of the menu item, so it exists only after this
        // method runs; loadSpinnerData fills it later.
        photoSpinner = (Spinner) MenuItemCompat.getActionView(menuItemSpinner);
        photoSpinner.setOnItemSelectedListener(this);

        // Opening and closing the spinner item both reset the filter to '%' with no type and
        // refresh the grid, so a filter left over from an earlier choice is dropped either way.
        MenuItemCompat.OnActionExpandListener expandListener = new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                photoGroup = "%";
                meterType = "";
                refreshInternal();
                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                photoGroup = "%";
                meterType = "";
                refreshInternal();
                return true;
            }
        };
        MenuItemCompat.setOnActionExpandListener(menu.findItem(R.id.spinner), expandListener);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The spinner list is filled from the database each time the item is selected, so meters
        // added elsewhere show up the next time it opens.
        if (itemId == R.id.spinner) {
            loadSpinnerData();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shared by the back callback and the toolbar arrow. It asks MainOverview to refresh its list
     * while the activity finishes and closes the database handle.
     */
    public void doActionBeforeClosing() {
        finish();
        MainOverview.refreshCurrentList();
        if (dbManager != null) {
            dbManager.close();
        }
    }

    /**
     * onStop also follows finish, so after doActionBeforeClosing the MainOverview refresh and the
     * close run a second time.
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
     * Declared as an inner class so it can read buttonBg and sdfDayForDB and write the activity's
     * thumbnail path fields.
     */
    public class MyItemListAdapter extends ArrayAdapter<ItemRecord> {

        Context context;
        /**
         * Captures buttonBg at construction time as the placeholder shown while a thumbnail loads.
         */
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(buttonBg).build();
        ImageLoader imageLoader = ImageLoader.getInstance();

        public MyItemListAdapter(Context context, ItemRecord[] items) {
            super(context, R.layout.item_gallery, items);
            this.context = context;
        }


        /**
         * Rows are recycled through ViewHolder. The raw date is set first and replaced by the
         * locale-formatted date only if it parses with sdfDayForDB; on a parse error the exception
         * is logged and the raw text stays.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            java.text.DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(context);
            ViewHolder holder;

            if (rowView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(R.layout.item_gallery, parent, false);
                holder = new ViewHolder();
                holder.dateTextView = (TextView) rowView.findViewById(R.id.date);
                holder.titleTextView = (TextView) rowView.findViewById(R.id.title);
                holder.picture = (ImageView) rowView.findViewById(R.id.photo_mini);
                holder.pictureOne = (ImageView) rowView.findViewById(R.id.photo_mini_one);
                holder.pictureTwo = (ImageView) rowView.findViewById(R.id.photo_mini_two);
                rowView.setTag(holder);
            } else {
                holder = (ViewHolder) rowView.getTag();
            }

            ItemRecord item = getItem(position);

            holder.dateTextView.setText(item.getDate());
            try {
                java.util.Date dateParse = sdfDayForDB.parse(item.getDate());
                String fdate = dateFormat.format(dateParse);
                holder.dateTextView.setText(fdate);
            } catch (ParseException pe) {
                Log.e("", "", pe);
            }
            holder.titleTextView.setText(item.getTitle());
            // The tags hold the image names the click handler reads back: photo_mini and
            // photo_mini_one both get the first name, and '0' means none.
            holder.picture.setTag(item.getImg());
            holder.pictureOne.setTag(item.getImg());
            holder.pictureTwo.setTag(item.getImgTwo());
            String imageName = holder.picture.getTag().toString();
            String imageNameOne = holder.pictureOne.getTag().toString();
            String imageNameTwo = holder.pictureTwo.getTag().toString();
            // If both names are '0', the views are left as they are. If both are set, the large
            // view is hidden and the two small ones each show a thumbnail. If only one is set, the
            // large view shows that single thumbnail and the pair is hidden.
            if (holder.picture.getTag().equals("0") && holder.pictureTwo.getTag().equals("0")) {
                //All OK, but no photo...
            } else if (!holder.picture.getTag().equals("0") && !holder.pictureTwo.getTag().equals("0")) {
                /*** main picture **/
                holder.picture.setVisibility(View.GONE);
                /*** two pictures **/
                holder.pictureOne.setVisibility(View.VISIBLE);
                holder.pictureTwo.setVisibility(View.VISIBLE);
                // Thumbnails sit in a thumbnails subfolder of the same version-dependent photo
                // folder the click handler uses, under the same name plus .jpg.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    selectedImagePathThumb = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/EHO_photos/thumbnails").getPath() + "/" + imageNameOne + ".jpg";
                } else {
                    selectedImagePathThumb = Environment.getExternalStorageDirectory().getPath() + "/vopo.easyhomeofftake/photos/thumbnails/" + imageNameOne + ".jpg";
                }

                File file = new File(selectedImagePathThumb);
                if (file.exists()) {
                    imageLoader.displayImage("file://" + selectedImagePathThumb, holder.pictureOne, options);
                } else {
                    holder.pictureOne.setImageResource(R.drawable.ic_block_grey600_48dp);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    selectedImagePathThumbTwo = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/EHO_photos/thumbnails").getPath() + "/" + imageNameTwo + ".jpg";
                } else {
                    selectedImagePathThumbTwo = Environment.getExternalStorageDirectory().getPath() + "/vopo.easyhomeofftake/photos/thumbnails/" + imageNameTwo + ".jpg";
                }
                File file2 = new File(selectedImagePathThumbTwo);
                if (file2.exists()) {
                    imageLoader.displayImage("file://" + selectedImagePathThumbTwo, holder.pictureTwo, options);
                } else {
                    holder.pictureTwo.setImageResource(R.drawable.ic_block_grey600_48dp);
                }
            } else if (!holder.pictureOne.getTag().equals("0")) {
                /*** main picture **/
                holder.picture.setVisibility(View.VISIBLE);
                /*** two pictures **/
                holder.pictureOne.setVisibility(View.GONE);
                holder.pictureTwo.setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    selectedImagePathThumb = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/EHO_photos/thumbnails").getPath() + "/" + imageName + ".jpg";
                } else {
                    selectedImagePathThumb = Environment.getExternalStorageDirectory().getPath() + "/vopo.easyhomeofftake/photos/thumbnails/" + imageName + ".jpg";
                }
                File file = new File(selectedImagePathThumb);
                if (file.exists()) {
                    imageLoader.displayImage("file://" + selectedImagePathThumb, holder.picture, options);
                } else {
                    holder.picture.setImageResource(R.drawable.ic_block_grey600_48dp);
                }
            } else if (!holder.pictureTwo.getTag().equals("0")) {
                /*** main picture **/
                holder.picture.setVisibility(View.VISIBLE);
                /*** two pictures **/
                holder.pictureOne.setVisibility(View.GONE);
                holder.pictureTwo.setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    selectedImagePathThumbTwo = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + "/EHO_photos/thumbnails").getPath() + "/" + imageNameTwo + ".jpg";
                } else {
                    selectedImagePathThumbTwo = Environment.getExternalStorageDirectory().getPath() + "/vopo.easyhomeofftake/photos/thumbnails/" + imageNameTwo + ".jpg";
                }
                File file = new File(selectedImagePathThumbTwo);
                if (file.exists()) {
                    imageLoader.displayImage("file://" + selectedImagePathThumbTwo, holder.picture, options);
                } else {
                    holder.picture.setImageResource(R.drawable.ic_block_grey600_48dp);
                }
            }

            return rowView;
        }
    }
    /**
     * Cached child views of one grid cell, kept in the row's tag so recycled rows skip
     * findViewById.
     */
    static class ViewHolder {
        TextView dateTextView;
        TextView titleTextView;
        ImageView picture;
        ImageView pictureOne;
        ImageView pictureTwo;
    }

}

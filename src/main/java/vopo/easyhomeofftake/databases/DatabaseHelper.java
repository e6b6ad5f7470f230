/*
 * Manages the app's SQLite database through SQLiteOpenHelper: it defines the names and SQL for the
 * record, price, meter, location and parameter tables, builds the full schema when no database
 * exists and migrates older databases one version step at a time up to DB_VERSION. Construction
 * reads five string arrays from resources and copies values from the MyPrefsFile shared
 * preferences into static fields. onCreate and onUpgrade then read those arrays and fields to seed
 * default categories, a default location and the parameter rows. onCreate replays, in order, the
 * same schema steps the upgrade blocks perform, so a new database ends with the same columns as a
 * migrated one. Callers get the shared helper through getInstance, which builds it once from the
 * application context.
 */
package vopo.easyhomeofftake.databases;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import vopo.easyhomeofftake.R;
import vopo.easyhomeofftake.enums.Color;
import vopo.easyhomeofftake.enums.Image;

// Extends SQLIteOpenHelper and is responsible for opening and creating database

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Ten groups of five static strings, one group per category 1 to 10, filled by loadPreferences
     * from shared preferences. Because they are static, they are shared by all instances and
     * rewritten each time a helper is constructed. The version 3 upgrade block reads them to copy
     * each category's image, label, color, meter number and unit into its EHO_METERS row, so they
     * must be loaded before onUpgrade runs, which the constructor ensures by calling
     * loadPreferences.
     */
    public static String category01Label, category01Image, category01Color, category01Meter, category01Unit;
    public static String category02Label, category02Image, category02Color, category02Meter, category02Unit;
    public static String category03Label, category03Image, category03Color, category03Meter, category03Unit;
    public static String category04Label, category04Image, category04Color, category04Meter, category04Unit;
    public static String category05Label, category05Image, category05Color, category05Meter, category05Unit;
    public static String category06Label, category06Image, category06Color, category06Meter, category06Unit;
    public static String category07Label, category07Image, category07Color, category07Meter, category07Unit;
    public static String category08Label, category08Image, category08Color, category08Meter, category08Unit;
    public static String category09Label, category09Image, category09Color, category09Meter, category09Unit;
    public static String category10Label, category10Image, category10Color, category10Meter, category10Unit;

    /**
     * Currency text from preferences, empty when the key is absent; onCreate and the version 8
     * upgrade bind it as the currency of every location row that exists at that moment.
     */
    public static String settingsCurrency;
    /**
     * Boolean switches loaded from preferences; the version 13 upgrade turns each one into a '1'
     * or '0' parameter value.
     */
    public static boolean settingsCheckBackup, settingsCheckDrive, settingsShowYearView, settingsNotificationEndMonth;
    public static boolean settingsNotificationEndCustom, settingsShowBasicAverage, settingsShowNote, settingsShowUserId;
    public static boolean settingsShowLineChart, settingsShowLineChartFromZero;
    /**
     * Backup times as stored in preferences, empty by default; the version 13 upgrade binds them
     * as parameters into the PARAMETER_LOCAL_BACKUP_TIME and PARAMETER_DRIVE_BACKUP_TIME rows.
     */
    public static String settingsCheckBackupTime, settingsCheckDriveTime;
    /**
     * Integer settings that the version 13 upgrade writes into parameter rows by concatenating
     * them into a quoted SQL literal, so an hour of 19 is stored as the text '19'.
     */
    public static int settingsNotificationDay, settingsNotificationHour, settingsNotificationMinute, settingsShowDarkTheme;
    /**
     * Locale choice, defaulting to "system" like the row seeded by INSERT_PARAMETER_SET_LOCALE, so
     * an unset preference leaves that row's value the same after the version 13 overwrite.
     */
    public static String settingsSetLocale;
    // strings for settings

    // preferences only to alter database upgrades
    public void loadPreferences(Context context) {
        // Opens the preferences file MyPrefsFile; each getter returns its second argument when the
        // key is missing, so a device with no stored preferences gets every default written here.
        // The keys are preference names that differ from the field names, so a key must stay
        // spelled exactly as stored or the migration falls back to the default.
        SharedPreferences settings = context.getSharedPreferences("MyPrefsFile", Context.MODE_MULTI_PROCESS);
        // Default labels come from localized string resources, so on a device without stored
        // labels the migrated categories are named in the current app language.
        category01Label = settings.getString("category01_label", context.getString(R.string.radio_one));
        category02Label = settings.getString("category02_label", context.getString(R.string.radio_two));
        category03Label = settings.getString("category03_label", context.getString(R.string.radio_three));
        category04Label = settings.getString("category04_label", context.getString(R.string.radio_four));
        category05Label = settings.getString("category05_label", context.getString(R.string.radio_five));
        category06Label = settings.getString("category06_label", context.getString(R.string.radio_six));
        category07Label = settings.getString("category07_label", context.getString(R.string.radio_seven));
        category08Label = settings.getString("category08_label", context.getString(R.string.radio_eight));
        category09Label = settings.getString("category09_label", context.getString(R.string.radio_nine));
        category10Label = settings.getString("category10_label", context.getString(R.string.radio_ten));
        // Image keys are numbered from zero while the fields are numbered from one: key category_0
        // feeds category01Image and key category_9 feeds category10Image. Each default is the code
        // of the Image enum constant with the matching one-based number.
        category01Image = settings.getString("category_0", Image.IMAGE01.getCode());
        category02Image = settings.getString("category_1", Image.IMAGE02.getCode());
        category03Image = settings.getString("category_2", Image.IMAGE03.getCode());
        category04Image = settings.getString("category_3", Image.IMAGE04.getCode());
        category05Image = settings.getString("category_4", Image.IMAGE05.getCode());
        category06Image = settings.getString("category_5", Image.IMAGE06.getCode());
        category07Image = settings.getString("category_6", Image.IMAGE07.getCode());
        category08Image = settings.getString("category_7", Image.IMAGE08.getCode());
        category09Image = settings.getString("category_8", Image.IMAGE09.getCode());
        category10Image = settings.getString("category_9", Image.IMAGE10.getCode());
        // Meter numbers, and the units below, default to empty strings, which the version 3
        // upgrade writes unchanged into METER_NUMBER and METER_UNIT.
        category01Meter = settings.getString("category01_meter", "");
        category02Meter = settings.getString("category02_meter", "");
        category03Meter = settings.getString("category03_meter", "");
        category04Meter = settings.getString("category04_meter", "");
        category05Meter = settings.getString("category05_meter", "");
        category06Meter = settings.getString("category06_meter", "");
        category07Meter = settings.getString("category07_meter", "");
        category08Meter = settings.getString("category08_meter", "");
        category09Meter = settings.getString("category09_meter", "");
        category10Meter = settings.getString("category10_meter", "");
        // Color keys color50 to color59 map in order to categories 1 to 10. Only categories 1 to 4
        // get distinct default codes, COLOR01 to COLOR04; categories 5 to 10 all default to
        // COLOR10.
        category01Color = settings.getString("color50", Color.COLOR01.getCode());
        category02Color = settings.getString("color51", Color.COLOR02.getCode());
        category03Color = settings.getString("color52", Color.COLOR03.getCode());
        category04Color = settings.getString("color53", Color.COLOR04.getCode());
        category05Color = settings.getString("color54", Color.COLOR10.getCode());
        category06Color = settings.getString("color55", Color.COLOR10.getCode());
        category07Color = settings.getString("color56", Color.COLOR10.getCode());
        category08Color = settings.getString("color57", Color.COLOR10.getCode());
        category09Color = settings.getString("color58", Color.COLOR10.getCode());
        category10Color = settings.getString("color59", Color.COLOR10.getCode());
        category01Unit = settings.getString("category01_unit", "");
        category02Unit = settings.getString("category02_unit", "");
        category03Unit = settings.getString("category03_unit", "");
        category04Unit = settings.getString("category04_unit", "");
        category05Unit = settings.getString("category05_unit", "");
        category06Unit = settings.getString("category06_unit", "");
        category07Unit = settings.getString("category07_unit", "");
        category08Unit = settings.getString("category08_unit", "");
        category09Unit = settings.getString("category09_unit", "");
        category10Unit = settings.getString("category10_unit", "");

        // categories list

        settingsCurrency = settings.getString("currency", "");
        // Both auto-backup flags default to off, matching the '0' values that their parameter seed
        // rows start with.
        settingsCheckBackup = settings.getBoolean("check_backup", false);
        settingsCheckDrive = settings.getBoolean("check_drive", false);
        settingsCheckBackupTime = settings.getString("check_backup_time", "");
        // The drive backup time is stored under the key check_backup_drive_time, not
        // check_drive_time.
        settingsCheckDriveTime = settings.getString("check_backup_drive_time", "");
        // The year view flag is read from the key filter_checked; the other display flags use
        // their own *_checked keys.
        settingsShowYearView = settings.getBoolean("filter_checked", false);
        // Basic average and line chart default to true; they are the two display options whose
        // parameter rows are also seeded with '1'.
        settingsShowBasicAverage = settings.getBoolean("average_checked", true);
        settingsShowNote = settings.getBoolean("note_checked", false);
        settingsShowLineChart = settings.getBoolean("graph_line_checked", true);
        settingsShowLineChartFromZero = settings.getBoolean("graph_zero_checked", false);
        settingsShowUserId = settings.getBoolean("user_id_checked", false);
        settingsNotificationEndMonth = settings.getBoolean("notification_month", false);
        settingsNotificationEndCustom = settings.getBoolean("notification_custom", false);
        // Notification defaults of day 1 at 19:30 equal the values in
        // INSERT_PARAMETER_NOTIFICATION_DAY, _HOUR and _MINUTE, so an upgraded device with no
        // stored values ends with the same rows as a fresh install.
        settingsNotificationDay = settings.getInt("day_notification", 1);
        settingsNotificationHour = settings.getInt("hour_notification", 19);
        settingsNotificationMinute = settings.getInt("minute_notification", 30);
        // Theme choice as an integer, 0 by default, matching the '0' seeded for
        // PARAMETER_SHOW_DARK_THEME.
        settingsShowDarkTheme = settings.getInt("style_chosen", 0);
        // The locale key is set_language; its default "system" is the same text the parameter seed
        // uses.
        settingsSetLocale = settings.getString("set_language", "system");
        // settings
    }
    // preferences only to alter database upgrades

    // register record table

    public static final String DB_NAME = "VOPO_EASYHOMEOFFTAKE.DB";

    /**
     * Schema version passed to SQLiteOpenHelper. The framework calls onCreate for a database with
     * no version and onUpgrade when the stored version is lower. The highest block in onUpgrade is
     * oldVersion < 16, so raising this number needs a matching new block there and the same steps
     * appended to the end of onCreate.
     */
    static final int DB_VERSION = 16;

    /**
     * Name of the record table that holds readings; its groupId column holds category numbers
     * after the version 3 upgrade rewrites text group codes to '1'..'10'.
     */
    public static final String RECORD_TABLE = "EASYHOMEOFFTAKE";
    public static final String RECORD_ID = "_id";

    public static final String RECORD_DATE = "_date";
    public static final String RECORD_DATE_COMP = "_date_comp";
    public static final String RECORD_NUMBER = "number";
    /**
     * number_replaced and number_two_replaced are added in version 11 and filled by copying number
     * and number_two on the rows existing at upgrade time.
     */
    public static final String RECORD_NUMBER_REPLACED = "number_replaced";
    public static final String RECORD_USER_ID = "groupId";

    public static final String RECORD_PHOTO = "image";
    public static final String RECORD_NAME = "subject";
    /**
     * new_meter is filled in the version 3 upgrade with '1' for rows whose groupId ends in 'n' and
     * '0' for the rest.
     */
    public static final String RECORD_NEW_METER = "new_meter";
    /**
     * month_fee is normalised in the version 8 upgrade, where NULL and '1' both become '0'.
     */
    public static final String RECORD_MONTH_FEE = "month_fee";
    public static final String RECORD_NUMBER_TWO = "number_two";
    public static final String RECORD_NUMBER_TWO_REPLACED = "number_two_replaced";
    public static final String RECORD_NOTE = "note";
    public static final String RECORD_LOCATION = "record_location";

    /**
     * record_meter_type and image_two are set to '0' on every row present when their columns are
     * added.
     */
    public static final String RECORD_METER_TYPE = "record_meter_type";
    public static final String RECORD_PHOTO_TWO = "image_two";
    public static final String RECORD_INDEPENDENT_PRICE = "independent_price";

    // register price table

    public static final String PRICE_TABLE = "EHO_PRICES";
    /**
     * Price table columns; price_category holds '1'..'10' after version 3 maps 'group1'..'groupa',
     * and price_location is '1' for rows that existed before version 7 added it.
     */
    public static final String PRICE_ID = "price_id";
    public static final String PRICE_CATEGORY = "price_category";
    public static final String PRICE_YEAR = "price_year";
    /**
     * price_year_replaced is filled in version 11 by copying price_year.
     */
    public static final String PRICE_YEAR_REPLACED = "price_year_replaced";
    public static final String PRICE_DATE = "price_date";

    public static final String PRICE_VALUE = "price_value";
    public static final String PRICE_VALUE_TWO = "price_value_two";
    public static final String PRICE_VALUE_MONTH = "price_value_month";
    public static final String PRICE_VALUE_DEPOSIT = "price_value_deposit";
    public static final String PRICE_COEFFICIENT_VALUE = "price_coefficient_value";
    public static final String PRICE_COEFFICIENT_UNIT = "price_coefficient_unit";
    public static final String PRICE_LOCATION = "price_location";

    // register meter table

    public static final String METER_TABLE = "EHO_METERS";
    /**
     * Meter (category) table columns. The version 3 upgrade addresses meter rows by meter_uid
     * values '1' to '10', the same numbers it writes into groupId and price_category; meter_order
     * is inserted as an empty string by INSERT_CATEGORY.
     */
    public static final String METER_ID = "meter_id";
    public static final String METER_USER_ID = "meter_uid";
    public static final String METER_ORDER = "meter_order";

    public static final String METER_IMAGE = "meter_image";
    public static final String METER_NAME = "meter_name";
    public static final String METER_NUMBER = "meter_number";
    /**
     * meter_color can hold enum codes such as COLOR01, which the version 12 upgrade rewrites to
     * hex color strings; meter_icon_color is added in that same step with an empty value.
     */
    public static final String METER_COLOR = "meter_color";
    public static final String METER_ICON_COLOR = "meter_icon_color";
    public static final String METER_UNIT = "meter_unit";
    public static final String METER_TWO_TARIFF = "meter_two_tariff";
    /**
     * Period day and month are set to '01' on every meter present when the columns are added.
     */
    public static final String METER_PERIOD_DAY = "meter_period_day";
    public static final String METER_PERIOD_MONTH = "meter_period_month";
    public static final String METER_LOCATION = "meter_location";
    public static final String METER_TYPE = "meter_type";
    public static final String METER_TWO_PHOTOS = "meter_two_photos";
    public static final String METER_INDEPENDENT_PRICE = "meter_independent_price";
    public static final String METER_CONVERSION_RATE = "meter_conversion_rate";
    /**
     * meter_hidden, meter_two_minus and meter_two_together are set to '0' on existing meters when
     * added in version 15; meter_virtual is added without a value.
     */
    public static final String METER_HIDDEN = "meter_hidden";
    public static final String METER_VIRTUAL = "meter_virtual";
    public static final String METER_TWO_MINUS = "meter_two_minus";
    public static final String METER_TWO_TOGETHER = "meter_two_together";

    // register location table

    public static final String LOCATION_TABLE = "EHO_LOCATIONS";
    /**
     * Location table; the version 7 upgrade creates it with one row (uid 1, order 1, active '1')
     * and assigns location '1' to every record, meter and price that has none.
     */
    public static final String LOCATION_ID = "location_id";
    public static final String LOCATION_USER_ID = "location_uid";
    public static final String LOCATION_ORDER = "location_order";
    public static final String LOCATION_NAME = "location_name";
    public static final String LOCATION_NOTE = "location_note";
    public static final String LOCATION_ACTIVE = "location_active";
    public static final String LOCATION_CURRENCY = "location_currency";
    public static final String LOCATION_HIDDEN = "location_hidden";

    /**
     * Parameter table: one row per setting as a name/value text pair. PARAMETER_NAME has no unique
     * constraint, so each INSERT_PARAMETER_* statement must run once per database or that name
     * appears twice.
     */
    public static final String PARAMETER_TABLE = "EHO_PARAMETERS";
    public static final String PARAMETER_ID = "parameter_id";
    public static final String PARAMETER_NAME = "parameter_name";
    public static final String PARAMETER_VALUE = "parameter_value";

    // database alter columns
    public static final String DATABASE_ALTER_RECORDS_1 = "ALTER TABLE "
            + RECORD_TABLE + " ADD COLUMN " + RECORD_NEW_METER + " TEXT;";
    /**
     * Each DATABASE_ALTER_* statement adds one column. SQLite rejects ADD COLUMN for a column that
     * already exists, so each must run exactly once per database; onUpgrade runs each only inside
     * the version block that introduces it, and onCreate runs each once on the new tables.
     */
    public static final String DATABASE_ALTER_RECORDS_2 = "ALTER TABLE "
            + RECORD_TABLE + " ADD COLUMN " + RECORD_MONTH_FEE + " TEXT;";
    public static final String DATABASE_ALTER_RECORDS_3 = "ALTER TABLE "
            + RECORD_TABLE + " ADD COLUMN " + RECORD_NUMBER_TWO + " NUMBER;";
    public static final String DATABASE_ALTER_RECORDS_4 = "ALTER TABLE "
            + RECORD_TABLE + " ADD COLUMN " + RECORD_NOTE + " TEXT;";
    public static final String DATABASE_ALTER_RECORDS_5 = "ALTER TABLE "
            + RECORD_TABLE + " ADD COLUMN " + RECORD_LOCATION + " TEXT;";
    public static final String DATABASE_ALTER_RECORDS_6 = "ALTER TABLE "
            + RECORD_TABLE + " ADD COLUMN " + RECORD_METER_TYPE + " TEXT;";
    public static final String DATABASE_ALTER_RECORDS_7 = "ALTER TABLE "
            + RECORD_TABLE + " ADD COLUMN " + RECORD_PHOTO_TWO + " TEXT;";
    public static final String DATABASE_ALTER_RECORDS_8 = "ALTER TABLE "
            + RECORD_TABLE + " ADD COLUMN " + RECORD_INDEPENDENT_PRICE + " TEXT;";
    public static final String DATABASE_ALTER_RECORDS_9 = "ALTER TABLE "
            + RECORD_TABLE + " ADD COLUMN " + RECORD_NUMBER_REPLACED + " TEXT;";
    public static final String DATABASE_ALTER_RECORDS_10 = "ALTER TABLE "
            + RECORD_TABLE + " ADD COLUMN " + RECORD_NUMBER_TWO_REPLACED + " TEXT;";

    /**
     * Price table additions: the first three come together in version 4, the location in 7, the
     * two coefficients in 9 and the year copy in 11.
     */
    public static final String DATABASE_ALTER_PRICES_1 = "ALTER TABLE "
            + PRICE_TABLE + " ADD COLUMN " + PRICE_VALUE_TWO + " TEXT;";
    public static final String DATABASE_ALTER_PRICES_2 = "ALTER TABLE "
            + PRICE_TABLE + " ADD COLUMN " + PRICE_VALUE_MONTH + " TEXT;";
    public static final String DATABASE_ALTER_PRICES_3 = "ALTER TABLE "
            + PRICE_TABLE + " ADD COLUMN " + PRICE_VALUE_DEPOSIT + " TEXT;";
    public static final String DATABASE_ALTER_PRICES_4 = "ALTER TABLE "
            + PRICE_TABLE + " ADD COLUMN " + PRICE_LOCATION + " TEXT;";
    public static final String DATABASE_ALTER_PRICES_5 = "ALTER TABLE "
            + PRICE_TABLE + " ADD COLUMN " + PRICE_COEFFICIENT_VALUE + " TEXT;";
    public static final String DATABASE_ALTER_PRICES_6 = "ALTER TABLE "
            + PRICE_TABLE + " ADD COLUMN " + PRICE_COEFFICIENT_UNIT + " TEXT;";
    public static final String DATABASE_ALTER_PRICES_7 = "ALTER TABLE "
            + PRICE_TABLE + " ADD COLUMN " + PRICE_YEAR_REPLACED + " TEXT;";

    /**
     * Meter table additions, spread across versions 4 to 15; meter_type is the only one added as
     * NUMBER.
     */
    public static final String DATABASE_ALTER_METERS_1 = "ALTER TABLE "
            + METER_TABLE + " ADD COLUMN " + METER_TWO_TARIFF + " TEXT;";
    public static final String DATABASE_ALTER_METERS_2 = "ALTER TABLE "
            + METER_TABLE + " ADD COLUMN " + METER_PERIOD_DAY + " TEXT;";
    public static final String DATABASE_ALTER_METERS_3 = "ALTER TABLE "
            + METER_TABLE + " ADD COLUMN " + METER_PERIOD_MONTH + " TEXT;";
    public static final String DATABASE_ALTER_METERS_4 = "ALTER TABLE "
            + METER_TABLE + " ADD COLUMN " + METER_LOCATION + " TEXT;";
    public static final String DATABASE_ALTER_METERS_5 = "ALTER TABLE "
            + METER_TABLE + " ADD COLUMN " + METER_TYPE + " NUMBER;";
    public static final String DATABASE_ALTER_METERS_6 = "ALTER TABLE "
            + METER_TABLE + " ADD COLUMN " + METER_TWO_PHOTOS + " TEXT;";
    public static final String DATABASE_ALTER_METERS_7 = "ALTER TABLE "
            + METER_TABLE + " ADD COLUMN " + METER_CONVERSION_RATE + " TEXT;";
    public static final String DATABASE_ALTER_METERS_8 = "ALTER TABLE "
            + METER_TABLE + " ADD COLUMN " + METER_INDEPENDENT_PRICE + " TEXT;";
    public static final String DATABASE_ALTER_METERS_9 = "ALTER TABLE "
            + METER_TABLE + " ADD COLUMN " + METER_ICON_COLOR + " TEXT;";
    public static final String DATABASE_ALTER_METERS_10 = "ALTER TABLE "
            + METER_TABLE + " ADD COLUMN " + METER_HIDDEN + " TEXT;";
    public static final String DATABASE_ALTER_METERS_11 = "ALTER TABLE "
            + METER_TABLE + " ADD COLUMN " + METER_VIRTUAL + " TEXT;";
    public static final String DATABASE_ALTER_METERS_12 = "ALTER TABLE "
            + METER_TABLE + " ADD COLUMN " + METER_TWO_MINUS + " TEXT;";
    public static final String DATABASE_ALTER_METERS_13 = "ALTER TABLE "
            + METER_TABLE + " ADD COLUMN " + METER_TWO_TOGETHER + " TEXT;";

    /**
     * Location additions: currency in version 8, hidden flag in version 15.
     */
    public static final String DATABASE_ALTER_LOCATIONS_1 = "ALTER TABLE "
            + LOCATION_TABLE + " ADD COLUMN " + LOCATION_CURRENCY + " TEXT;";
    public static final String DATABASE_ALTER_LOCATIONS_2 = "ALTER TABLE "
            + LOCATION_TABLE + " ADD COLUMN " + LOCATION_HIDDEN + " TEXT;";

    // create record table
    private static final String CREATE_TABLE = "create table " + RECORD_TABLE
            + "(" + RECORD_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + RECORD_DATE + " DATE, " + RECORD_DATE_COMP + " INT, "
            + RECORD_NAME + " TEXT, " + RECORD_NUMBER + " NUMBER, "
            + RECORD_USER_ID + " TEXT, " + RECORD_PHOTO + " TEXT" + ");";

    // create price table
    public static final String CREATE_TABLE_PRICE = "create table if not exists " + PRICE_TABLE
            + "(" + PRICE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + PRICE_CATEGORY + " TEXT, " + PRICE_YEAR + " NUMBER, "
            + PRICE_DATE + " DATE, " + PRICE_VALUE + " TEXT" + ");";

    // create meter table
    public static final String CREATE_TABLE_METER = "create table if not exists " + METER_TABLE
            + "(" + METER_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + METER_USER_ID + " NUMBER, " + METER_ORDER + " NUMBER, "
            + METER_IMAGE + " TEXT, " + METER_NAME + " TEXT, "
            + METER_NUMBER + " TEXT, " + METER_COLOR + " TEXT, " + METER_UNIT + " TEXT" + ");";

    // create location table
    public static final String CREATE_TABLE_LOCATIONS = "create table if not exists " + LOCATION_TABLE
            + "(" + LOCATION_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + LOCATION_USER_ID + " NUMBER, " + LOCATION_ORDER + " NUMBER, "
            + LOCATION_NAME + " TEXT, " + LOCATION_NOTE + " NUMBER, "
            + LOCATION_ACTIVE + " TEXT" + ");";

    // create parameter table
    private static final String CREATE_TABLE_PARAMETERS = "create table " + PARAMETER_TABLE
            + "(" + PARAMETER_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + PARAMETER_NAME + " TEXT, " + PARAMETER_VALUE + " TEXT" + ");";

    /**
     * Inserts one default category into the meter table. The four placeholders bind, in order,
     * meter_uid, meter_image, meter_name and meter_color; meter_order is the literal empty string
     * and meter_number and meter_unit are left NULL. Callers compile it once and rebind all four
     * values before each executeInsert.
     */
    public static final String INSERT_CATEGORY =
            "INSERT INTO " + METER_TABLE + " (" + METER_USER_ID + ", " + METER_ORDER + ", " +
                    METER_IMAGE + ", " + METER_NAME + ", " + METER_COLOR + ") Values ((?), '', (?), (?), (?))";

    /**
     * Inserts a location with five bound values in column order: uid, order, name, note and active
     * flag. Both callers bind uid '1', order '1', the first resource location name, an empty note
     * and active '1'.
     */
    public static final String INSERT_LOCATION =
            "INSERT INTO " + LOCATION_TABLE + " (" + LOCATION_USER_ID + ", " + LOCATION_ORDER + ", " +
                    LOCATION_NAME + ", " + LOCATION_NOTE + ", " + LOCATION_ACTIVE + ") Values ((?), (?), (?), (?), (?))";

    /**
     * Seed rows for the parameter table, each a fixed name with a literal default value. onCreate
     * runs all of them; the version 13 upgrade runs the first seventeen, through
     * INSERT_PARAMETER_SET_LOCALE, and then overwrites their values from preferences.
     */
    public static final String INSERT_PARAMETER_CHECK_LOCAL_AUTO_BACKUP =
            "INSERT INTO " + PARAMETER_TABLE + " (" + PARAMETER_NAME + ", " +
                    PARAMETER_VALUE + ") Values ('PARAMETER_CHECK_LOCAL_AUTO_BACKUP', '0')";
    public static final String INSERT_PARAMETER_CHECK_DRIVE_AUTO_BACKUP =
            "INSERT INTO " + PARAMETER_TABLE + " (" + PARAMETER_NAME + ", " +
                    PARAMETER_VALUE + ") Values ('PARAMETER_CHECK_DRIVE_AUTO_BACKUP', '0')";
    public static final String INSERT_PARAMETER_LOCAL_BACKUP_TIME =
            "INSERT INTO " + PARAMETER_TABLE + " (" + PARAMETER_NAME + ", " +
                    PARAMETER_VALUE + ") Values ('PARAMETER_LOCAL_BACKUP_TIME', '')";
    public static final String INSERT_PARAMETER_DRIVE_BACKUP_TIME =
            "INSERT INTO " + PARAMETER_TABLE + " (" + PARAMETER_NAME + ", " +
                    PARAMETER_VALUE + ") Values ('PARAMETER_DRIVE_BACKUP_TIME', '')";
    public static final String INSERT_PARAMETER_SHOW_YEAR_VIEW =
            "INSERT INTO " + PARAMETER_TABLE + " (" + PARAMETER_NAME + ", " +
                    PARAMETER_VALUE + ") Values ('PARAMETER_SHOW_YEAR_VIEW', '0')";
    public static final String INSERT_PARAMETER_SHOW_BASIC_AVERAGE =
            "INSERT INTO " + PARAMETER_TABLE + " (" + PARAMETER_NAME + ", " +
                    PARAMETER_VALUE + ") Values ('PARAMETER_SHOW_BASIC_AVERAGE', '1')";
    public static final String INSERT_PARAMETER_SHOW_NOTE =
            "INSERT INTO " + PARAMETER_TABLE + " (" + PARAMETER_NAME + ", " +
                    PARAMETER_VALUE + ") Values ('PARAMETER_SHOW_NOTE', '0')";
    public static final String INSERT_PARAMETER_SHOW_LINE_CHART =
            "INSERT INTO " + PARAMETER_TABLE + " (" + PARAMETER_NAME + ", " +
                    PARAMETER_VALUE + ") Values ('PARAMETER_SHOW_LINE_CHART', '1')";
    public static final String INSERT_PARAMETER_SHOW_LINE_CHART_FROM_ZERO =
            "INSERT INTO " + PARAMETER_TABLE + " (" + PARAMETER_NAME + ", " +
                    PARAMETER_VALUE + ") Values ('PARAMETER_SHOW_LINE_CHART_FROM_ZERO', '0')";
    public static final String INSERT_PARAMETER_SHOW_USER_ID =
            "INSERT INTO " + PARAMETER_TABLE + " (" + PARAMETER_NAME + ", " +
                    PARAMETER_VALUE + ") Values ('PARAMETER_SHOW_USER_ID', '0')";
    public static final String INSERT_PARAMETER_NOTIFICATION_END_MONTH =
            "INSERT INTO " + PARAMETER_TABLE + " (" + PARAMETER_NAME + ", " +
                    PARAMETER_VALUE + ") Values ('PARAMETER_NOTIFICATION_END_MONTH', '0')";
    public static final String INSERT_PARAMETER_NOTIFICATION_END_CUSTOM =
            "INSERT INTO " + PARAMETER_TABLE + " (" + PARAMETER_NAME + ", " +
                    PARAMETER_VALUE + ") Values ('PARAMETER_NOTIFICATION_END_CUSTOM', '0')";
    public static final String INSERT_PARAMETER_NOTIFICATION_DAY =
            "INSERT INTO " + PARAMETER_TABLE + " (" + PARAMETER_NAME + ", " +
                    PARAMETER_VALUE + ") Values ('PARAMETER_NOTIFICATION_DAY', '1')";
    public static final String INSERT_PARAMETER_NOTIFICATION_HOUR =
            "INSERT INTO " + PARAMETER_TABLE + " (" + PARAMETER_NAME + ", " +
                    PARAMETER_VALUE + ") Values ('PARAMETER_NOTIFICATION_HOUR', '19')";
    public static final String INSERT_PARAMETER_NOTIFICATION_MINUTE =
            "INSERT INTO " + PARAMETER_TABLE + " (" + PARAMETER_NAME + ", " +
                    PARAMETER_VALUE + ") Values ('PARAMETER_NOTIFICATION_MINUTE', '30')";
    public static final String INSERT_PARAMETER_SHOW_DARK_THEME =
            "INSERT INTO " + PARAMETER_TABLE + " (" + PARAMETER_NAME + ", " +
                    PARAMETER_VALUE + ") Values ('PARAMETER_SHOW_DARK_THEME', '0')";
    public static final String INSERT_PARAMETER_SET_LOCALE =
            "INSERT INTO " + PARAMETER_TABLE + " (" + PARAMETER_NAME + ", " +
                    PARAMETER_VALUE + ") Values ('PARAMETER_SET_LOCALE', 'system')";
    /**
     * URI parameters, seeded with empty values; version 16 adds them to databases that already
     * have the parameter table, and onCreate inserts them together with the rest.
     */
    public static final String INSERT_PARAMETER_URI_BACKUP =
            "INSERT INTO " + PARAMETER_TABLE + " (" + PARAMETER_NAME + ", " +
                    PARAMETER_VALUE + ") Values ('PARAMETER_URI_BACKUP', '')";
    public static final String INSERT_PARAMETER_URI_EXPORT_EXCEL =
            "INSERT INTO " + PARAMETER_TABLE + " (" + PARAMETER_NAME + ", " +
                    PARAMETER_VALUE + ") Values ('PARAMETER_URI_EXPORT_EXCEL', '')";
    public static final String INSERT_PARAMETER_URI_EXPORT_CSV =
            "INSERT INTO " + PARAMETER_TABLE + " (" + PARAMETER_NAME + ", " +
                    PARAMETER_VALUE + ") Values ('PARAMETER_URI_EXPORT_CSV', '')";
    public static final String INSERT_PARAMETER_URI_EXPORT_PDF =
            "INSERT INTO " + PARAMETER_TABLE + " (" + PARAMETER_NAME + ", " +
                    PARAMETER_VALUE + ") Values ('PARAMETER_URI_EXPORT_PDF', '')";
    public static final String INSERT_PARAMETER_URI_EXPORT_XML =
            "INSERT INTO " + PARAMETER_TABLE + " (" + PARAMETER_NAME + ", " +
                    PARAMETER_VALUE + ") Values ('PARAMETER_URI_EXPORT_XML', '')";
    public static final String INSERT_PARAMETER_URI_EXPORT_PNG =
            "INSERT INTO " + PARAMETER_TABLE + " (" + PARAMETER_NAME + ", " +
                    PARAMETER_VALUE + ") Values ('PARAMETER_URI_EXPORT_PNG', '')";

    /**
     * Builds the helper for the fixed database name and DB_VERSION with the default cursor factory
     * (null). SQLiteOpenHelper opens the file lazily, so onCreate and onUpgrade run on the first
     * getWritableDatabase or getReadableDatabase call, after this constructor has filled the
     * arrays and static fields they read.
     */
    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        // Default category data: mNumbers, mImages, mCategories and mColors are read by index in
        // parallel, so entry i of each describes the same category. onCreate uses indices 0 to 3
        // and the version 3 upgrade uses 0 to 9, so each array needs at least ten entries for an
        // upgrade from version 2 or below.
        mNumbers = context.getResources().getStringArray(R.array.numbers);
        mCategories = context.getResources().getStringArray(R.array.categories);
        mImages = context.getResources().getStringArray(R.array.images);
        mColors = context.getResources().getStringArray(R.array.colors);
        // Only mLocation[0] is read, as the name of the default location.
        mLocation = context.getResources().getStringArray(R.array.location);
        // Loads preferences last; the static fields it sets are read by onUpgrade in the version
        // 3, 8 and 13 steps and by onCreate for the location currency.
        loadPreferences(context);
    }

    // creates the table and creates default categories
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs when no database exists. It replays the upgrade steps in version order, creating
        // the base tables and then applying each version's ALTERs and fills, so a new database
        // ends with the same columns as one migrated from version 1. Updates that touch record or
        // price rows change nothing here because those tables start empty.
        db.execSQL(CREATE_TABLE);
        db.execSQL(CREATE_TABLE_PRICE);
        // Price and meter tables use create table if not exists, which does nothing when the table
        // is present; the record and parameter tables are created without that clause.
        db.execSQL(CREATE_TABLE_METER);
        // The record table gets new_meter right after creation, as in the version 3 step.
        db.execSQL(DATABASE_ALTER_RECORDS_1);
        // Seeds four default categories from array indices 0 to 3, fewer than the ten the version
        // 3 upgrade inserts. The statement is compiled once; bindString replaces the previous
        // value at each index, so each group of four binds fully defines the next row.
        SQLiteStatement insertStmt = db.compileStatement(INSERT_CATEGORY);
        insertStmt.bindString(1, mNumbers[0]);
        insertStmt.bindString(2, mImages[0]);
        insertStmt.bindString(3, mCategories[0]);
        insertStmt.bindString(4, mColors[0]);
        insertStmt.executeInsert();
        insertStmt.bindString(1, mNumbers[1]);
        insertStmt.bindString(2, mImages[1]);
        insertStmt.bindString(3, mCategories[1]);
        insertStmt.bindString(4, mColors[1]);
        insertStmt.executeInsert();
        insertStmt.bindString(1, mNumbers[2]);
        insertStmt.bindString(2, mImages[2]);
        insertStmt.bindString(3, mCategories[2]);
        insertStmt.bindString(4, mColors[2]);
        insertStmt.executeInsert();
        insertStmt.bindString(1, mNumbers[3]);
        insertStmt.bindString(2, mImages[3]);
        insertStmt.bindString(3, mCategories[3]);
        insertStmt.bindString(4, mColors[3]);
        insertStmt.executeInsert();
        // Closes the compiled statement before the schema changes that follow.
        insertStmt.close();
        // Columns from versions 4 and 5 are added after the category rows exist, so those rows get
        // NULL in the new columns unless an update below fills them.
        db.execSQL(DATABASE_ALTER_RECORDS_2);
        db.execSQL(DATABASE_ALTER_RECORDS_3);
        db.execSQL(DATABASE_ALTER_RECORDS_4);
        db.execSQL(DATABASE_ALTER_METERS_1);
        db.execSQL(DATABASE_ALTER_METERS_2);
        db.execSQL(DATABASE_ALTER_METERS_3);
        db.execSQL(DATABASE_ALTER_PRICES_1);
        db.execSQL(DATABASE_ALTER_PRICES_2);
        db.execSQL(DATABASE_ALTER_PRICES_3);
        // Sets period day and month to '01' on the four categories just inserted, as the version 6
        // upgrade does.
        db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_PERIOD_DAY + " = '01'");
        db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_PERIOD_MONTH + " = '01'");

        // Creates the location table and its single default row with uid '1', the value assigned
        // to the meters below.
        db.execSQL(CREATE_TABLE_LOCATIONS);
        SQLiteStatement insertLocation = db.compileStatement(INSERT_LOCATION);
        insertLocation.bindString(1, "1");
        insertLocation.bindString(2, "1");
        insertLocation.bindString(3, mLocation[0]);
        insertLocation.bindString(4, "");
        insertLocation.bindString(5, "1");
        insertLocation.executeInsert();
        insertLocation.close();
        db.execSQL(DATABASE_ALTER_RECORDS_5);
        db.execSQL(DATABASE_ALTER_METERS_4);
        // The meters inserted above have no location yet, so all four get location '1'; there are
        // no record or price rows to assign.
        db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_LOCATION + " = '1' WHERE " + METER_LOCATION + " IS NULL");
        db.execSQL(DATABASE_ALTER_PRICES_4);
        // added v7

        db.execSQL(DATABASE_ALTER_METERS_5);
        // Sets meter_type to '0' on every meter; the record updates that follow match no rows on a
        // new database.
        db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_TYPE + " = '0'");
        db.execSQL(DATABASE_ALTER_RECORDS_6);
        db.execSQL("UPDATE " + RECORD_TABLE + " SET " + RECORD_METER_TYPE + " = '0'");
        db.execSQL(DATABASE_ALTER_RECORDS_7);
        db.execSQL("UPDATE " + RECORD_TABLE + " SET " + RECORD_PHOTO_TWO + " = '0'");
        db.execSQL(DATABASE_ALTER_METERS_6);
        db.execSQL(DATABASE_ALTER_LOCATIONS_1);
        // Binds the currency loaded from preferences to the default location; with no stored
        // currency this writes an empty string.
        db.execSQL("UPDATE " + LOCATION_TABLE + " SET " + LOCATION_CURRENCY + " = ?",
                new Object[]{DatabaseHelper.settingsCurrency});
        // added v8

        db.execSQL(DATABASE_ALTER_PRICES_5);
        // Version 9 additions: price coefficients and the meter conversion rate; the NULL-to-empty
        // fill the upgrade applies to prices has no rows to act on here.
        db.execSQL(DATABASE_ALTER_PRICES_6);
        db.execSQL(DATABASE_ALTER_METERS_7);
        // added v9

        db.execSQL(DATABASE_ALTER_METERS_8);
        // Version 10 additions; the seeded meters get NULL in meter_independent_price.
        db.execSQL(DATABASE_ALTER_RECORDS_8);
        // added v10

        db.execSQL(DATABASE_ALTER_RECORDS_9);
        // Version 11 additions; the column copies the upgrade performs would find no record or
        // price rows here.
        db.execSQL(DATABASE_ALTER_RECORDS_10);
        db.execSQL(DATABASE_ALTER_PRICES_7);
        // added v11

        db.execSQL(DATABASE_ALTER_METERS_9);
        // Version 12: every meter gets an empty icon color, then any meter whose color equals one
        // of the codes COLOR00 to COLOR10 gets the hex string listed. On a new database this
        // changes the seeded rows only if the mColors entries are such codes.
        db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_ICON_COLOR + " = ''");
        db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_COLOR + " = '#000000' WHERE " + METER_COLOR + " = 'COLOR00'");
        db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_COLOR + " = '#FFB74D' WHERE " + METER_COLOR + " = 'COLOR01'");
        db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_COLOR + " = '#E57373' WHERE " + METER_COLOR + " = 'COLOR02'");
        db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_COLOR + " = '#64B5F6' WHERE " + METER_COLOR + " = 'COLOR03'");
        db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_COLOR + " = '#66BB6A' WHERE " + METER_COLOR + " = 'COLOR04'");
        db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_COLOR + " = '#80CBC4' WHERE " + METER_COLOR + " = 'COLOR05'");
        db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_COLOR + " = '#CE93D8' WHERE " + METER_COLOR + " = 'COLOR06'");
        db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_COLOR + " = '#F48FB1' WHERE " + METER_COLOR + " = 'COLOR07'");
        db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_COLOR + " = '#9FA8DA' WHERE " + METER_COLOR + " = 'COLOR08'");
        db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_COLOR + " = '#A1887F' WHERE " + METER_COLOR + " = 'COLOR09'");
        db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_COLOR + " = '#9E9E9E' WHERE " + METER_COLOR + " = 'COLOR10'");
        // added v12

        db.execSQL(CREATE_TABLE_PARAMETERS);
        // Seeds all twenty-three parameter rows with their literal defaults, the seventeen from
        // version 13 and the six URI rows from version 16; unlike the upgrade, it does not copy
        // values from preferences.
        db.execSQL(INSERT_PARAMETER_CHECK_LOCAL_AUTO_BACKUP);
        db.execSQL(INSERT_PARAMETER_CHECK_DRIVE_AUTO_BACKUP);
        db.execSQL(INSERT_PARAMETER_LOCAL_BACKUP_TIME);
        db.execSQL(INSERT_PARAMETER_DRIVE_BACKUP_TIME);
        db.execSQL(INSERT_PARAMETER_SHOW_YEAR_VIEW);
        db.execSQL(INSERT_PARAMETER_SHOW_BASIC_AVERAGE);
        db.execSQL(INSERT_PARAMETER_SHOW_NOTE);
        db.execSQL(INSERT_PARAMETER_SHOW_LINE_CHART);
        db.execSQL(INSERT_PARAMETER_SHOW_LINE_CHART_FROM_ZERO);
        db.execSQL(INSERT_PARAMETER_SHOW_USER_ID);
        db.execSQL(INSERT_PARAMETER_NOTIFICATION_END_MONTH);
        db.execSQL(INSERT_PARAMETER_NOTIFICATION_END_CUSTOM);
        db.execSQL(INSERT_PARAMETER_NOTIFICATION_DAY);
        db.execSQL(INSERT_PARAMETER_NOTIFICATION_HOUR);
        db.execSQL(INSERT_PARAMETER_NOTIFICATION_MINUTE);
        db.execSQL(INSERT_PARAMETER_SHOW_DARK_THEME);
        db.execSQL(INSERT_PARAMETER_SET_LOCALE);
        db.execSQL(INSERT_PARAMETER_URI_BACKUP);
        db.execSQL(INSERT_PARAMETER_URI_EXPORT_EXCEL);
        db.execSQL(INSERT_PARAMETER_URI_EXPORT_CSV);
        db.execSQL(INSERT_PARAMETER_URI_EXPORT_PDF);
        db.execSQL(INSERT_PARAMETER_URI_EXPORT_XML);
        db.execSQL(INSERT_PARAMETER_URI_EXPORT_PNG);

        // Version 14 replacement of IMAGE00 to IMAGE30 codes in meter_image with the numeric codes
        // listed, the same list as in onUpgrade; a row changes only when its image equals one of
        // these codes exactly.
        db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_IMAGE + " = '957' WHERE " + METER_IMAGE + " = 'IMAGE00'");
        db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_IMAGE + " = '623' WHERE " + METER_IMAGE + " = 'IMAGE01'");
        db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_IMAGE + " = '455' WHERE " + METER_IMAGE + " = 'IMAGE02'");
        db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_IMAGE + " = '456' WHERE " + METER_IMAGE + " = 'IMAGE03'");
        db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_IMAGE + " = '706' WHERE " + METER_IMAGE + " = 'IMAGE04'");
        db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_IMAGE + " = '876' WHERE " + METER_IMAGE + " = 'IMAGE05'");
        db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_IMAGE + " = '878' WHERE " + METER_IMAGE + " = 'IMAGE06'");
        db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_IMAGE + " = '875' WHERE " + METER_IMAGE + " = 'IMAGE07'");
        db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_IMAGE + " = '873' WHERE " + METER_IMAGE + " = 'IMAGE08'");
        db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_IMAGE + " = '871' WHERE " + METER_IMAGE + " = 'IMAGE09'");
        db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_IMAGE + " = '872' WHERE " + METER_IMAGE + " = 'IMAGE10'");
        db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_IMAGE + " = '874' WHERE " + METER_IMAGE + " = 'IMAGE11'");
        db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_IMAGE + " = '877' WHERE " + METER_IMAGE + " = 'IMAGE12'");
        db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_IMAGE + " = '870' WHERE " + METER_IMAGE + " = 'IMAGE13'");
        db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_IMAGE + " = '146' WHERE " + METER_IMAGE + " = 'IMAGE14'");
        db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_IMAGE + " = '633' WHERE " + METER_IMAGE + " = 'IMAGE15'");
        db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_IMAGE + " = '96' WHERE " + METER_IMAGE + " = 'IMAGE16'");
        db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_IMAGE + " = '274' WHERE " + METER_IMAGE + " = 'IMAGE17'");
        db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_IMAGE + " = '275' WHERE " + METER_IMAGE + " = 'IMAGE18'");
        db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_IMAGE + " = '471' WHERE " + METER_IMAGE + " = 'IMAGE19'");
        db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_IMAGE + " = '108' WHERE " + METER_IMAGE + " = 'IMAGE20'");
        db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_IMAGE + " = '161' WHERE " + METER_IMAGE + " = 'IMAGE21'");
        db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_IMAGE + " = '462' WHERE " + METER_IMAGE + " = 'IMAGE22'");
        db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_IMAGE + " = '461' WHERE " + METER_IMAGE + " = 'IMAGE23'");
        db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_IMAGE + " = '587' WHERE " + METER_IMAGE + " = 'IMAGE24'");
        db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_IMAGE + " = '110' WHERE " + METER_IMAGE + " = 'IMAGE25'");
        db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_IMAGE + " = '708' WHERE " + METER_IMAGE + " = 'IMAGE26'");
        db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_IMAGE + " = '655' WHERE " + METER_IMAGE + " = 'IMAGE27'");
        db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_IMAGE + " = '972' WHERE " + METER_IMAGE + " = 'IMAGE28'");
        db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_IMAGE + " = '539' WHERE " + METER_IMAGE + " = 'IMAGE29'");
        db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_IMAGE + " = '345' WHERE " + METER_IMAGE + " = 'IMAGE30'");
        // added v14

        db.execSQL(DATABASE_ALTER_METERS_10);
        // Version 15: hidden flags and the two-tariff flags start at '0' for all current meters
        // and locations; meter_virtual stays NULL.
        db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_HIDDEN + " = '0'");
        db.execSQL(DATABASE_ALTER_LOCATIONS_2);
        db.execSQL("UPDATE " + LOCATION_TABLE + " SET " + LOCATION_HIDDEN + " = '0'");
        db.execSQL(DATABASE_ALTER_METERS_11);
        db.execSQL(DATABASE_ALTER_METERS_12);
        db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_TWO_MINUS + " = '0'");
        db.execSQL(DATABASE_ALTER_METERS_13);
        db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_TWO_TOGETHER + " = '0'");
        // added v15

    }

    public void testExecute(SQLiteDatabase db) {
        // for testing

    }

    // upgrades the schema step by step from the old version
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each block runs when the stored version is below its number, so the blocks are
        // cumulative: a database at version 12 runs the blocks for 13, 14, 15 and 16 in that
        // order. The blocks must stay in ascending order because later ones alter tables and
        // columns created by earlier ones. SQLiteOpenHelper calls this method inside a transaction
        // and sets the final version afterwards, so a failing statement rolls the whole upgrade
        // back.
        if (oldVersion < 2) {
            // Records the step's version inside the same transaction; the framework replaces it
            // with DB_VERSION once every step succeeds.
            db.setVersion(2);
            db.execSQL(CREATE_TABLE_PRICE);
        }
        // Version 3 creates the meter table, converts text group codes in records and prices into
        // category numbers, then seeds ten categories and fills them from preferences.
        if (oldVersion < 3) {
            db.setVersion(3);
            db.execSQL(CREATE_TABLE_METER);
            db.execSQL(DATABASE_ALTER_RECORDS_1);
            // new_meter is derived from groupId before groupId is rewritten below, because the
            // rewrite drops the trailing 'n'. Example: 'group3n' gets new_meter '1' and then
            // groupId '3'; 'group3' gets new_meter '0' and groupId '3'. A NULL groupId matches
            // neither LIKE nor NOT LIKE, so such rows keep new_meter NULL.
            db.execSQL("UPDATE " + RECORD_TABLE + " SET " + RECORD_NEW_METER + " = '1' WHERE " + RECORD_USER_ID + " LIKE '%n'");
            db.execSQL("UPDATE " + RECORD_TABLE + " SET " + RECORD_NEW_METER + " = '0' WHERE " + RECORD_USER_ID + " NOT LIKE '%n'");
            // Prefix matches map group1..group9 to '1'..'9' and groupa to '10'; the tenth group is
            // 'groupa', which 'group1%' does not match. Rows with any other groupId are left as
            // they are.
            db.execSQL("UPDATE " + RECORD_TABLE + " SET " + RECORD_USER_ID + " = '1' WHERE " + RECORD_USER_ID + " LIKE 'group1%'");
            db.execSQL("UPDATE " + RECORD_TABLE + " SET " + RECORD_USER_ID + " = '2' WHERE " + RECORD_USER_ID + " LIKE 'group2%'");
            db.execSQL("UPDATE " + RECORD_TABLE + " SET " + RECORD_USER_ID + " = '3' WHERE " + RECORD_USER_ID + " LIKE 'group3%'");
            db.execSQL("UPDATE " + RECORD_TABLE + " SET " + RECORD_USER_ID + " = '4' WHERE " + RECORD_USER_ID + " LIKE 'group4%'");
            db.execSQL("UPDATE " + RECORD_TABLE + " SET " + RECORD_USER_ID + " = '5' WHERE " + RECORD_USER_ID + " LIKE 'group5%'");
            db.execSQL("UPDATE " + RECORD_TABLE + " SET " + RECORD_USER_ID + " = '6' WHERE " + RECORD_USER_ID + " LIKE 'group6%'");
            db.execSQL("UPDATE " + RECORD_TABLE + " SET " + RECORD_USER_ID + " = '7' WHERE " + RECORD_USER_ID + " LIKE 'group7%'");
            db.execSQL("UPDATE " + RECORD_TABLE + " SET " + RECORD_USER_ID + " = '8' WHERE " + RECORD_USER_ID + " LIKE 'group8%'");
            db.execSQL("UPDATE " + RECORD_TABLE + " SET " + RECORD_USER_ID + " = '9' WHERE " + RECORD_USER_ID + " LIKE 'group9%'");
            db.execSQL("UPDATE " + RECORD_TABLE + " SET " + RECORD_USER_ID + " = '10' WHERE " + RECORD_USER_ID + " LIKE 'groupa%'");
            // Price categories use exact equality rather than LIKE, so only the bare codes
            // 'group1'..'groupa' are mapped.
            db.execSQL("UPDATE " + PRICE_TABLE + " SET " + PRICE_CATEGORY + " = '1' WHERE " + PRICE_CATEGORY + " = 'group1'");
            db.execSQL("UPDATE " + PRICE_TABLE + " SET " + PRICE_CATEGORY + " = '2' WHERE " + PRICE_CATEGORY + " = 'group2'");
            db.execSQL("UPDATE " + PRICE_TABLE + " SET " + PRICE_CATEGORY + " = '3' WHERE " + PRICE_CATEGORY + " = 'group3'");
            db.execSQL("UPDATE " + PRICE_TABLE + " SET " + PRICE_CATEGORY + " = '4' WHERE " + PRICE_CATEGORY + " = 'group4'");
            db.execSQL("UPDATE " + PRICE_TABLE + " SET " + PRICE_CATEGORY + " = '5' WHERE " + PRICE_CATEGORY + " = 'group5'");
            db.execSQL("UPDATE " + PRICE_TABLE + " SET " + PRICE_CATEGORY + " = '6' WHERE " + PRICE_CATEGORY + " = 'group6'");
            db.execSQL("UPDATE " + PRICE_TABLE + " SET " + PRICE_CATEGORY + " = '7' WHERE " + PRICE_CATEGORY + " = 'group7'");
            db.execSQL("UPDATE " + PRICE_TABLE + " SET " + PRICE_CATEGORY + " = '8' WHERE " + PRICE_CATEGORY + " = 'group8'");
            db.execSQL("UPDATE " + PRICE_TABLE + " SET " + PRICE_CATEGORY + " = '9' WHERE " + PRICE_CATEGORY + " = 'group9'");
            db.execSQL("UPDATE " + PRICE_TABLE + " SET " + PRICE_CATEGORY + " = '10' WHERE " + PRICE_CATEGORY + " = 'groupa'");
            // Inserts ten categories from array indices 0 to 9 into the newly created meter table,
            // rebinding all four values before each insert.
            SQLiteStatement insertStmt = db.compileStatement(INSERT_CATEGORY);
            insertStmt.bindString(1, mNumbers[0]);
            insertStmt.bindString(2, mImages[0]);
            insertStmt.bindString(3, mCategories[0]);
            insertStmt.bindString(4, mColors[0]);
            insertStmt.executeInsert();
            insertStmt.bindString(1, mNumbers[1]);
            insertStmt.bindString(2, mImages[1]);
            insertStmt.bindString(3, mCategories[1]);
            insertStmt.bindString(4, mColors[1]);
            insertStmt.executeInsert();
            insertStmt.bindString(1, mNumbers[2]);
            insertStmt.bindString(2, mImages[2]);
            insertStmt.bindString(3, mCategories[2]);
            insertStmt.bindString(4, mColors[2]);
            insertStmt.executeInsert();
            insertStmt.bindString(1, mNumbers[3]);
            insertStmt.bindString(2, mImages[3]);
            insertStmt.bindString(3, mCategories[3]);
            insertStmt.bindString(4, mColors[3]);
            insertStmt.executeInsert();
            insertStmt.bindString(1, mNumbers[4]);
            insertStmt.bindString(2, mImages[4]);
            insertStmt.bindString(3, mCategories[4]);
            insertStmt.bindString(4, mColors[4]);
            insertStmt.executeInsert();
            insertStmt.bindString(1, mNumbers[5]);
            insertStmt.bindString(2, mImages[5]);
            insertStmt.bindString(3, mCategories[5]);
            insertStmt.bindString(4, mColors[5]);
            insertStmt.executeInsert();
            insertStmt.bindString(1, mNumbers[6]);
            insertStmt.bindString(2, mImages[6]);
            insertStmt.bindString(3, mCategories[6]);
            insertStmt.bindString(4, mColors[6]);
            insertStmt.executeInsert();
            insertStmt.bindString(1, mNumbers[7]);
            insertStmt.bindString(2, mImages[7]);
            insertStmt.bindString(3, mCategories[7]);
            insertStmt.bindString(4, mColors[7]);
            insertStmt.executeInsert();
            insertStmt.bindString(1, mNumbers[8]);
            insertStmt.bindString(2, mImages[8]);
            insertStmt.bindString(3, mCategories[8]);
            insertStmt.bindString(4, mColors[8]);
            insertStmt.executeInsert();
            insertStmt.bindString(1, mNumbers[9]);
            insertStmt.bindString(2, mImages[9]);
            insertStmt.bindString(3, mCategories[9]);
            insertStmt.bindString(4, mColors[9]);
            insertStmt.executeInsert();
            // The compiled insert is closed here; the updates below pass their values as bind
            // arrays to execSQL instead.
            insertStmt.close();
            // Overwrites the inserted category whose meter_uid is 1 with the image, label, color,
            // meter number and unit loaded from preferences, so stored category settings carry
            // over into the table. meter_uid has NUMERIC affinity from its NUMBER type, which
            // SQLite applies to the text '1' in the comparison. The nine statements below repeat
            // this for uids 2 to 10; each changes nothing if no row has that uid.
            db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_IMAGE + " = ?, " + METER_NAME + " = ?, "
                    + METER_COLOR + " = ?, " + METER_NUMBER + " = ?, " + METER_UNIT + " = ?"
                    + " WHERE " + METER_USER_ID + " = '1'",
                    new Object[]{category01Image, category01Label, category01Color, category01Meter, category01Unit});
            db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_IMAGE + " = ?, " + METER_NAME + " = ?, "
                    + METER_COLOR + " = ?, " + METER_NUMBER + " = ?, " + METER_UNIT + " = ?"
                    + " WHERE " + METER_USER_ID + " = '2'",
                    new Object[]{category02Image, category02Label, category02Color, category02Meter, category02Unit});
            db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_IMAGE + " = ?, " + METER_NAME + " = ?, "
                    + METER_COLOR + " = ?, " + METER_NUMBER + " = ?, " + METER_UNIT + " = ?"
                    + " WHERE " + METER_USER_ID + " = '3'",
                    new Object[]{category03Image, category03Label, category03Color, category03Meter, category03Unit});
            db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_IMAGE + " = ?, " + METER_NAME + " = ?, "
                    + METER_COLOR + " = ?, " + METER_NUMBER + " = ?, " + METER_UNIT + " = ?"
                    + " WHERE " + METER_USER_ID + " = '4'",
                    new Object[]{category04Image, category04Label, category04Color, category04Meter, category04Unit});
            db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_IMAGE + " = ?, " + METER_NAME + " = ?, "
                    + METER_COLOR + " = ?, " + METER_NUMBER + " = ?, " + METER_UNIT + " = ?"
                    + " WHERE " + METER_USER_ID + " = '5'",
                    new Object[]{category05Image, category05Label, category05Color, category05Meter, category05Unit});
            db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_IMAGE + " = ?, " + METER_NAME + " = ?, "
                    + METER_COLOR + " = ?, " + METER_NUMBER + " = ?, " + METER_UNIT + " = ?"
                    + " WHERE " + METER_USER_ID + " = '6'",
                    new Object[]{category06Image, category06Label, category06Color, category06Meter, category06Unit});
            db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_IMAGE + " = ?, " + METER_NAME + " = ?, "
                    + METER_COLOR + " = ?, " + METER_NUMBER + " = ?, " + METER_UNIT + " = ?"
                    + " WHERE " + METER_USER_ID + " = '7'",
                    new Object[]{category07Image, category07Label, category07Color, category07Meter, category07Unit});
            db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_IMAGE + " = ?, " + METER_NAME + " = ?, "
                    + METER_COLOR + " = ?, " + METER_NUMBER + " = ?, " + METER_UNIT + " = ?"
                    + " WHERE " + METER_USER_ID + " = '8'",
                    new Object[]{category08Image, category08Label, category08Color, category08Meter, category08Unit});
            db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_IMAGE + " = ?, " + METER_NAME + " = ?, "
                    + METER_COLOR + " = ?, " + METER_NUMBER + " = ?, " + METER_UNIT + " = ?"
                    + " WHERE " + METER_USER_ID + " = '9'",
                    new Object[]{category09Image, category09Label, category09Color, category09Meter, category09Unit});
            db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_IMAGE + " = ?, " + METER_NAME + " = ?, "
                    + METER_COLOR + " = ?, " + METER_NUMBER + " = ?, " + METER_UNIT + " = ?"
                    + " WHERE " + METER_USER_ID + " = '10'",
                    new Object[]{category10Image, category10Label, category10Color, category10Meter, category10Unit});
        }
        // Version 4 adds columns only; existing rows get NULL in them until version 8 fills
        // month_fee and number_two.
        if (oldVersion < 4) {
            db.setVersion(4);
            db.execSQL(DATABASE_ALTER_RECORDS_2);
            db.execSQL(DATABASE_ALTER_RECORDS_3);
            db.execSQL(DATABASE_ALTER_METERS_1);
            db.execSQL(DATABASE_ALTER_PRICES_1);
            db.execSQL(DATABASE_ALTER_PRICES_2);
            db.execSQL(DATABASE_ALTER_PRICES_3);
        }
        // Version 5 adds the note column, which version 8 sets to '' where it is NULL.
        if (oldVersion < 5) {
            db.setVersion(5);
            db.execSQL(DATABASE_ALTER_RECORDS_4);
            // added note
        }
        // Version 6 adds the period columns and sets both to '01' on every meter, including the
        // ten seeded in version 3.
        if (oldVersion < 6) {
            db.setVersion(6);
            db.execSQL(DATABASE_ALTER_METERS_2);
            db.execSQL(DATABASE_ALTER_METERS_3);
            db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_PERIOD_DAY + " = '01'");
            db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_PERIOD_MONTH + " = '01'");
        }
        // Version 7 creates the location table and assigns location '1', the uid of its single
        // inserted row, to every record, meter and price that has no location yet.
        if (oldVersion < 7) {
            db.setVersion(7);
            db.execSQL(CREATE_TABLE_LOCATIONS);
            // Binds in column order: uid '1', order '1', the first resource location name, an
            // empty note and active '1'.
            SQLiteStatement insertLocation = db.compileStatement(INSERT_LOCATION);
            insertLocation.bindString(1, "1");
            insertLocation.bindString(2, "1");
            insertLocation.bindString(3, mLocation[0]);
            insertLocation.bindString(4, "");
            insertLocation.bindString(5, "1");
            insertLocation.executeInsert();
            insertLocation.close();
            db.execSQL(DATABASE_ALTER_RECORDS_5);
            // The IS NULL filter reaches the rows that existed before the column was added, since
            // ADD COLUMN leaves them NULL.
            db.execSQL("UPDATE " + RECORD_TABLE + " SET " + RECORD_LOCATION + " = '1' WHERE " + RECORD_LOCATION + " IS NULL");
            db.execSQL(DATABASE_ALTER_METERS_4);
            db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_LOCATION + " = '1' WHERE " + METER_LOCATION + " IS NULL");
            db.execSQL(DATABASE_ALTER_PRICES_4);
            db.execSQL("UPDATE " + PRICE_TABLE + " SET " + PRICE_LOCATION + " = '1' WHERE " + PRICE_LOCATION + " IS NULL");
            // added locations
        }
        // Version 8 adds meter type, a second photo and location currency, and replaces NULLs left
        // by earlier column additions with defaults.
        if (oldVersion < 8) {
            db.setVersion(8);
            db.execSQL(DATABASE_ALTER_METERS_5);
            db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_TYPE + " = '0'");
            db.execSQL(DATABASE_ALTER_RECORDS_6);
            db.execSQL("UPDATE " + RECORD_TABLE + " SET " + RECORD_METER_TYPE + " = '0'");
            db.execSQL(DATABASE_ALTER_RECORDS_7);
            db.execSQL("UPDATE " + RECORD_TABLE + " SET " + RECORD_PHOTO_TWO + " = '0'");
            db.execSQL(DATABASE_ALTER_METERS_6);
            db.execSQL(DATABASE_ALTER_LOCATIONS_1);
            // Every location row, normally the one created in version 7, takes the currency from
            // preferences, or an empty string when none is stored.
            db.execSQL("UPDATE " + LOCATION_TABLE + " SET " + LOCATION_CURRENCY + " = ?",
                    new Object[]{DatabaseHelper.settingsCurrency});
            // Together these two updates turn every month_fee that is NULL or '1' into '0'; other
            // values stay as they are.
            db.execSQL("UPDATE " + RECORD_TABLE + " SET " + RECORD_MONTH_FEE + " = '0' WHERE " + RECORD_MONTH_FEE + " IS NULL");
            db.execSQL("UPDATE " + RECORD_TABLE + " SET " + RECORD_MONTH_FEE + " = '0' WHERE " + RECORD_MONTH_FEE + " = '1'");
            // number_two and note become empty strings where NULL, so older records read ''
            // instead of NULL.
            db.execSQL("UPDATE " + RECORD_TABLE + " SET " + RECORD_NUMBER_TWO + " = '' WHERE " + RECORD_NUMBER_TWO + " IS NULL");
            db.execSQL("UPDATE " + RECORD_TABLE + " SET " + RECORD_NOTE + " = '' WHERE " + RECORD_NOTE + " IS NULL");
            // added v8
        }
        // Version 9 adds price coefficients and the meter conversion rate, replacing NULL
        // coefficients on existing prices with ''.
        if (oldVersion < 9) {
            db.setVersion(9);
            db.execSQL(DATABASE_ALTER_PRICES_5);
            db.execSQL(DATABASE_ALTER_PRICES_6);
            db.execSQL(DATABASE_ALTER_METERS_7);
            db.execSQL("UPDATE " + PRICE_TABLE + " SET " + PRICE_COEFFICIENT_VALUE + " = '' WHERE " + PRICE_COEFFICIENT_VALUE + " IS NULL");
            db.execSQL("UPDATE " + PRICE_TABLE + " SET " + PRICE_COEFFICIENT_UNIT + " = '' WHERE " + PRICE_COEFFICIENT_UNIT + " IS NULL");
        }
        // Version 10 adds independent price columns to meters and records; only the record column
        // is filled, with '' where NULL.
        if (oldVersion < 10) {
            db.setVersion(10);
            db.execSQL(DATABASE_ALTER_METERS_8);
            db.execSQL(DATABASE_ALTER_RECORDS_8);
            db.execSQL("UPDATE " + RECORD_TABLE + " SET " + RECORD_INDEPENDENT_PRICE + " = '' WHERE " + RECORD_INDEPENDENT_PRICE + " IS NULL");
        }
        // Version 11 adds copy columns and fills each from its source column in the same row, for
        // example a number of 123.4 copied into number_replaced. The UPDATEs have no WHERE, so
        // every row is copied and a NULL source gives a NULL copy.
        if (oldVersion < 11) {
            db.setVersion(11);
            db.execSQL(DATABASE_ALTER_RECORDS_9);
            db.execSQL("UPDATE " + RECORD_TABLE + " SET " + RECORD_NUMBER_REPLACED + " = " + RECORD_NUMBER);
            db.execSQL(DATABASE_ALTER_RECORDS_10);
            db.execSQL("UPDATE " + RECORD_TABLE + " SET " + RECORD_NUMBER_TWO_REPLACED + " = " + RECORD_NUMBER_TWO);
            db.execSQL(DATABASE_ALTER_PRICES_7);
            db.execSQL("UPDATE " + PRICE_TABLE + " SET " + PRICE_YEAR_REPLACED + " = " + PRICE_YEAR);
        }
        // Version 12 gives every meter an empty icon color and converts the codes COLOR00 to
        // COLOR10 into hex strings; a meter with any other color value is left unchanged.
        if (oldVersion < 12) {
            db.setVersion(12);
            db.execSQL(DATABASE_ALTER_METERS_9);
            db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_ICON_COLOR + " = ''");
            db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_COLOR + " = '#000000' WHERE " + METER_COLOR + " = 'COLOR00'");
            db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_COLOR + " = '#FFB74D' WHERE " + METER_COLOR + " = 'COLOR01'");
            db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_COLOR + " = '#E57373' WHERE " + METER_COLOR + " = 'COLOR02'");
            db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_COLOR + " = '#64B5F6' WHERE " + METER_COLOR + " = 'COLOR03'");
            db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_COLOR + " = '#66BB6A' WHERE " + METER_COLOR + " = 'COLOR04'");
            db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_COLOR + " = '#80CBC4' WHERE " + METER_COLOR + " = 'COLOR05'");
            db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_COLOR + " = '#CE93D8' WHERE " + METER_COLOR + " = 'COLOR06'");
            db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_COLOR + " = '#F48FB1' WHERE " + METER_COLOR + " = 'COLOR07'");
            db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_COLOR + " = '#9FA8DA' WHERE " + METER_COLOR + " = 'COLOR08'");
            db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_COLOR + " = '#A1887F' WHERE " + METER_COLOR + " = 'COLOR09'");
            db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_COLOR + " = '#9E9E9E' WHERE " + METER_COLOR + " = 'COLOR10'");
        }
        // Version 13 moves settings from preferences into the parameter table: it creates the
        // table, seeds seventeen rows with defaults, then overwrites each from the static fields
        // loaded by the constructor.
        if (oldVersion < 13) {
            db.setVersion(13);
            db.execSQL(CREATE_TABLE_PARAMETERS);
            db.execSQL(INSERT_PARAMETER_CHECK_LOCAL_AUTO_BACKUP);
            db.execSQL(INSERT_PARAMETER_CHECK_DRIVE_AUTO_BACKUP);
            db.execSQL(INSERT_PARAMETER_LOCAL_BACKUP_TIME);
            db.execSQL(INSERT_PARAMETER_DRIVE_BACKUP_TIME);
            db.execSQL(INSERT_PARAMETER_SHOW_YEAR_VIEW);
            db.execSQL(INSERT_PARAMETER_SHOW_BASIC_AVERAGE);
            db.execSQL(INSERT_PARAMETER_SHOW_NOTE);
            db.execSQL(INSERT_PARAMETER_SHOW_LINE_CHART);
            db.execSQL(INSERT_PARAMETER_SHOW_LINE_CHART_FROM_ZERO);
            db.execSQL(INSERT_PARAMETER_SHOW_USER_ID);
            db.execSQL(INSERT_PARAMETER_NOTIFICATION_END_MONTH);
            db.execSQL(INSERT_PARAMETER_NOTIFICATION_END_CUSTOM);
            db.execSQL(INSERT_PARAMETER_NOTIFICATION_DAY);
            db.execSQL(INSERT_PARAMETER_NOTIFICATION_HOUR);
            db.execSQL(INSERT_PARAMETER_NOTIFICATION_MINUTE);
            db.execSQL(INSERT_PARAMETER_SHOW_DARK_THEME);
            db.execSQL(INSERT_PARAMETER_SET_LOCALE);
            // Boolean settings become '1' when true and '0' otherwise; the '0' branch writes the
            // same value the seed already holds.
            if (settingsCheckBackup) {
                db.execSQL("UPDATE " + PARAMETER_TABLE + " SET "
                        + PARAMETER_VALUE + " = '1' WHERE " + PARAMETER_NAME + " = 'PARAMETER_CHECK_LOCAL_AUTO_BACKUP'");
            } else {
                db.execSQL("UPDATE " + PARAMETER_TABLE + " SET "
                        + PARAMETER_VALUE + " = '0' WHERE " + PARAMETER_NAME + " = 'PARAMETER_CHECK_LOCAL_AUTO_BACKUP'");
            }
            // Only the true case is written for the drive flag; when false, the seeded '0'
            // remains, the same result the other flags reach through their else branch.
            if (settingsCheckDrive) {
                db.execSQL("UPDATE " + PARAMETER_TABLE + " SET "
                        + PARAMETER_VALUE + " = '1' WHERE " + PARAMETER_NAME + " = 'PARAMETER_CHECK_DRIVE_AUTO_BACKUP'");
            }
            // Backup times are bound as parameters, so any text from preferences, quotes included,
            // is stored as it is.
            db.execSQL("UPDATE " + PARAMETER_TABLE + " SET "
                    + PARAMETER_VALUE + " = ? WHERE "
                    + PARAMETER_NAME + " = 'PARAMETER_LOCAL_BACKUP_TIME'",
                    new Object[]{DatabaseHelper.settingsCheckBackupTime});
            db.execSQL("UPDATE " + PARAMETER_TABLE + " SET "
                    + PARAMETER_VALUE + " = ? WHERE "
                    + PARAMETER_NAME + " = 'PARAMETER_DRIVE_BACKUP_TIME'",
                    new Object[]{DatabaseHelper.settingsCheckDriveTime});
            if (settingsShowYearView) {
                db.execSQL("UPDATE " + PARAMETER_TABLE + " SET "
                        + PARAMETER_VALUE + " = '1' WHERE " + PARAMETER_NAME + " = 'PARAMETER_SHOW_YEAR_VIEW'");
            } else {
                db.execSQL("UPDATE " + PARAMETER_TABLE + " SET "
                        + PARAMETER_VALUE + " = '0' WHERE " + PARAMETER_NAME + " = 'PARAMETER_SHOW_YEAR_VIEW'");
            }
            if (settingsShowBasicAverage) {
                db.execSQL("UPDATE " + PARAMETER_TABLE + " SET "
                        + PARAMETER_VALUE + " = '1' WHERE " + PARAMETER_NAME + " = 'PARAMETER_SHOW_BASIC_AVERAGE'");
            } else {
                db.execSQL("UPDATE " + PARAMETER_TABLE + " SET "
                        + PARAMETER_VALUE + " = '0' WHERE " + PARAMETER_NAME + " = 'PARAMETER_SHOW_BASIC_AVERAGE'");
            }
            if (settingsShowNote) {
                db.execSQL("UPDATE " + PARAMETER_TABLE + " SET "
                        + PARAMETER_VALUE + " = '1' WHERE " + PARAMETER_NAME + " = 'PARAMETER_SHOW_NOTE'");
            } else {
                db.execSQL("UPDATE " + PARAMETER_TABLE + " SET "
                        + PARAMETER_VALUE + " = '0' WHERE " + PARAMETER_NAME + " = 'PARAMETER_SHOW_NOTE'");
            }
            if (settingsShowLineChart) {
                db.execSQL("UPDATE " + PARAMETER_TABLE + " SET "
                        + PARAMETER_VALUE + " = '1' WHERE " + PARAMETER_NAME + " = 'PARAMETER_SHOW_LINE_CHART'");
            } else {
                db.execSQL("UPDATE " + PARAMETER_TABLE + " SET "
                        + PARAMETER_VALUE + " = '0' WHERE " + PARAMETER_NAME + " = 'PARAMETER_SHOW_LINE_CHART'");
            }
            if (settingsShowLineChartFromZero) {
                db.execSQL("UPDATE " + PARAMETER_TABLE + " SET "
                        + PARAMETER_VALUE + " = '1' WHERE " + PARAMETER_NAME + " = 'PARAMETER_SHOW_LINE_CHART_FROM_ZERO'");
            } else {
                db.execSQL("UPDATE " + PARAMETER_TABLE + " SET "
                        + PARAMETER_VALUE + " = '0' WHERE " + PARAMETER_NAME + " = 'PARAMETER_SHOW_LINE_CHART_FROM_ZERO'");
            }
            if (settingsShowUserId) {
                db.execSQL("UPDATE " + PARAMETER_TABLE + " SET "
                        + PARAMETER_VALUE + " = '1' WHERE " + PARAMETER_NAME + " = 'PARAMETER_SHOW_USER_ID'");
            } else {
                db.execSQL("UPDATE " + PARAMETER_TABLE + " SET "
                        + PARAMETER_VALUE + " = '0' WHERE " + PARAMETER_NAME + " = 'PARAMETER_SHOW_USER_ID'");
            }
            if (settingsNotificationEndMonth) {
                db.execSQL("UPDATE " + PARAMETER_TABLE + " SET "
                        + PARAMETER_VALUE + " = '1' WHERE " + PARAMETER_NAME + " = 'PARAMETER_NOTIFICATION_END_MONTH'");
            } else {
                db.execSQL("UPDATE " + PARAMETER_TABLE + " SET "
                        + PARAMETER_VALUE + " = '0' WHERE " + PARAMETER_NAME + " = 'PARAMETER_NOTIFICATION_END_MONTH'");
            }
            if (settingsNotificationEndCustom) {
                db.execSQL("UPDATE " + PARAMETER_TABLE + " SET "
                        + PARAMETER_VALUE + " = '1' WHERE " + PARAMETER_NAME + " = 'PARAMETER_NOTIFICATION_END_CUSTOM'");
            } else {
                db.execSQL("UPDATE " + PARAMETER_TABLE + " SET "
                        + PARAMETER_VALUE + " = '0' WHERE " + PARAMETER_NAME + " = 'PARAMETER_NOTIFICATION_END_CUSTOM'");
            }
            // The four integer settings are concatenated into the SQL as quoted literals; being
            // ints, their text holds only digits and an optional minus sign. Example: a stored
            // hour of 7 gives PARAMETER_VALUE '7'.
            db.execSQL("UPDATE " + PARAMETER_TABLE + " SET "
                    + PARAMETER_VALUE + " = '" + settingsNotificationDay + "' WHERE " + PARAMETER_NAME + " = 'PARAMETER_NOTIFICATION_DAY'");
            db.execSQL("UPDATE " + PARAMETER_TABLE + " SET "
                    + PARAMETER_VALUE + " = '" + settingsNotificationHour + "' WHERE " + PARAMETER_NAME + " = 'PARAMETER_NOTIFICATION_HOUR'");
            db.execSQL("UPDATE " + PARAMETER_TABLE + " SET "
                    + PARAMETER_VALUE + " = '" + settingsNotificationMinute + "' WHERE " + PARAMETER_NAME + " = 'PARAMETER_NOTIFICATION_MINUTE'");
            db.execSQL("UPDATE " + PARAMETER_TABLE + " SET "
                    + PARAMETER_VALUE + " = '" + settingsShowDarkTheme + "' WHERE " + PARAMETER_NAME + " = 'PARAMETER_SHOW_DARK_THEME'");
            // The locale is bound like the backup times; with no stored value it writes "system",
            // the same as the seed.
            db.execSQL("UPDATE " + PARAMETER_TABLE + " SET "
                    + PARAMETER_VALUE + " = ? WHERE " + PARAMETER_NAME + " = 'PARAMETER_SET_LOCALE'",
                    new Object[]{settingsSetLocale});
        }
        // Version 14 replaces each code IMAGE00 to IMAGE30 in meter_image with the numeric code
        // listed; other values are left alone. The same list appears in onCreate, and the two must
        // stay identical for new and migrated databases to match.
        if (oldVersion < 14) {
            db.setVersion(14);
            db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_IMAGE + " = '957' WHERE " + METER_IMAGE + " = 'IMAGE00'");
            db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_IMAGE + " = '623' WHERE " + METER_IMAGE + " = 'IMAGE01'");
            db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_IMAGE + " = '455' WHERE " + METER_IMAGE + " = 'IMAGE02'");
            db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_IMAGE + " = '456' WHERE " + METER_IMAGE + " = 'IMAGE03'");
            db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_IMAGE + " = '706' WHERE " + METER_IMAGE + " = 'IMAGE04'");
            db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_IMAGE + " = '876' WHERE " + METER_IMAGE + " = 'IMAGE05'");
            db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_IMAGE + " = '878' WHERE " + METER_IMAGE + " = 'IMAGE06'");
            db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_IMAGE + " = '875' WHERE " + METER_IMAGE + " = 'IMAGE07'");
            db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_IMAGE + " = '873' WHERE " + METER_IMAGE + " = 'IMAGE08'");
            db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_IMAGE + " = '871' WHERE " + METER_IMAGE + " = 'IMAGE09'");
            db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_IMAGE + " = '872' WHERE " + METER_IMAGE + " = 'IMAGE10'");
            db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_IMAGE + " = '874' WHERE " + METER_IMAGE + " = 'IMAGE11'");
            db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_IMAGE + " = '877' WHERE " + METER_IMAGE + " = 'IMAGE12'");
            db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_IMAGE + " = '870' WHERE " + METER_IMAGE + " = 'IMAGE13'");
            db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_IMAGE + " = '146' WHERE " + METER_IMAGE + " = 'IMAGE14'");
            db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_IMAGE + " = '633' WHERE " + METER_IMAGE + " = 'IMAGE15'");
            db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_IMAGE + " = '96' WHERE " + METER_IMAGE + " = 'IMAGE16'");
            db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_IMAGE + " = '274' WHERE " + METER_IMAGE + " = 'IMAGE17'");
            db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_IMAGE + " = '275' WHERE " + METER_IMAGE + " = 'IMAGE18'");
            db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_IMAGE + " = '471' WHERE " + METER_IMAGE + " = 'IMAGE19'");
            db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_IMAGE + " = '108' WHERE " + METER_IMAGE + " = 'IMAGE20'");
            db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_IMAGE + " = '161' WHERE " + METER_IMAGE + " = 'IMAGE21'");
            db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_IMAGE + " = '462' WHERE " + METER_IMAGE + " = 'IMAGE22'");
            db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_IMAGE + " = '461' WHERE " + METER_IMAGE + " = 'IMAGE23'");
            db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_IMAGE + " = '587' WHERE " + METER_IMAGE + " = 'IMAGE24'");
            db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_IMAGE + " = '110' WHERE " + METER_IMAGE + " = 'IMAGE25'");
            db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_IMAGE + " = '708' WHERE " + METER_IMAGE + " = 'IMAGE26'");
            db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_IMAGE + " = '655' WHERE " + METER_IMAGE + " = 'IMAGE27'");
            db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_IMAGE + " = '972' WHERE " + METER_IMAGE + " = 'IMAGE28'");
            db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_IMAGE + " = '539' WHERE " + METER_IMAGE + " = 'IMAGE29'");
            db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_IMAGE + " = '345' WHERE " + METER_IMAGE + " = 'IMAGE30'");
        }
        // Version 15 adds hidden flags to meters and locations plus the meter columns virtual,
        // two-minus and two-together; all except meter_virtual are set to '0' on existing rows.
        if (oldVersion < 15) {
            db.setVersion(15);
            db.execSQL(DATABASE_ALTER_METERS_10);
            db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_HIDDEN + " = '0'");
            db.execSQL(DATABASE_ALTER_LOCATIONS_2);
            db.execSQL("UPDATE " + LOCATION_TABLE + " SET " + LOCATION_HIDDEN + " = '0'");
            db.execSQL(DATABASE_ALTER_METERS_11);
            db.execSQL(DATABASE_ALTER_METERS_12);
            db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_TWO_MINUS + " = '0'");
            db.execSQL(DATABASE_ALTER_METERS_13);
            db.execSQL("UPDATE " + METER_TABLE + " SET " + METER_TWO_TOGETHER + " = '0'");
        }
        // Version 16 only seeds the six URI parameters with empty values; the parameter table
        // exists because the version 13 block created it in this call or an earlier one.
        if (oldVersion < 16) {
            db.setVersion(16);
            db.execSQL(INSERT_PARAMETER_URI_BACKUP);
            db.execSQL(INSERT_PARAMETER_URI_EXPORT_EXCEL);
            db.execSQL(INSERT_PARAMETER_URI_EXPORT_CSV);
            db.execSQL(INSERT_PARAMETER_URI_EXPORT_PDF);
            db.execSQL(INSERT_PARAMETER_URI_EXPORT_XML);
            db.execSQL(INSERT_PARAMETER_URI_EXPORT_PNG);
        }
    }

    /**
     * Shared helper, created on the first getInstance call and kept in this static field for the
     * life of the process.
     */
    private static DatabaseHelper mInstance = null;

    /**
     * Returns the shared helper, building it on first use. The Context passed on later calls is
     * ignored, so the resource arrays and preference fields reflect the state at that first call.
     */
    public static DatabaseHelper getInstance(Context ctx) {

        // Use the application context, which will ensure that you
        // don't accidentally leak an Activity's context.
        if (mInstance == null) {
            mInstance = new DatabaseHelper(ctx.getApplicationContext());
        }
        return mInstance;
    }

    // all categories in an array

    private final String[] mNumbers;

    /**
     * Resource arrays set once in the constructor and read by index in onCreate and onUpgrade;
     * entry i of the number, category, image and color arrays describes the same default category.
     */
    private final String[] mCategories;

    private final String[] mImages;

    private final String[] mColors;

    private final String[] mLocation;

}

/*
 * Stores and queries meter readings (EASYHOMEOFFTAKE), meters (EHO_METERS), prices (EHO_PRICES),
 * locations (EHO_LOCATIONS) and named settings (EHO_PARAMETERS) in one SQLite database. Readings
 * point to a meter through groupId = meter_uid, and prices point to a meter through
 * price_category. Readings, meters and prices point to a location through record_location,
 * meter_location and price_location, each holding a location_uid. open() must run before any other
 * method because it sets the shared helper and database handle, and close() ends that use.
 * Cursor-returning fetch methods hand back an open cursor already moved to its first row, which
 * the caller must close. The single-value lookups close their own cursor and fall back to a fixed
 * default when nothing matches.
 */
package vopo.easyhomeofftake.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import vopo.easyhomeofftake.interfaces.DateFormats;
import vopo.easyhomeofftake.items.DBColorAndImage;
import vopo.easyhomeofftake.items.DBComparePrevious;

public class DBManager {
    // Names of EHO_PARAMETERS rows, as the Java code spells them in strings
    public static final String PARAMETER_DRIVE_BACKUP_TIME = "PARAMETER_DRIVE_BACKUP_TIME";
    public static final String PARAMETER_CHECK_LOCAL_AUTO_BACKUP = "PARAMETER_CHECK_LOCAL_AUTO_BACKUP";
    public static final String PARAMETER_URI_BACKUP = "PARAMETER_URI_BACKUP";
    public static final String PARAMETER_URI_EXPORT_EXCEL = "PARAMETER_URI_EXPORT_EXCEL";
    public static final String PARAMETER_URI_EXPORT_CSV = "PARAMETER_URI_EXPORT_CSV";
    public static final String PARAMETER_URI_EXPORT_PDF = "PARAMETER_URI_EXPORT_PDF";
    public static final String PARAMETER_URI_EXPORT_XML = "PARAMETER_URI_EXPORT_XML";
    public static final String PARAMETER_URI_EXPORT_PNG = "PARAMETER_URI_EXPORT_PNG";
    /**
     * Set only by open(); until then both this and database are null, so any query or upgrade call
     * made before open() fails with a NullPointerException.
     */
    private DatabaseHelper dbHelper;
    private Context context;
    private SQLiteDatabase database;

    /**
     * Only remembers the context; no database work happens here, so construction is cheap and
     * open() does the actual connection.
     */
    public DBManager(Context c) {
        this.context = c;
    }

    /**
     * Gets the helper through DatabaseHelper.getInstance and asks it for a writable database.
     * Returns this so callers can chain, for example new DBManager(ctx).open(). Any SQLException
     * from opening passes straight to the caller.
     */
    public DBManager open() throws SQLException {
        this.dbHelper = DatabaseHelper.getInstance(this.context);
        this.database = this.dbHelper.getWritableDatabase();

        // On Android 9 (API 28) and later, write-ahead logging is switched off for this handle.
        // With WAL off, SQLite keeps committed data in the main database file instead of a
        // separate -wal file.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            this.database.disableWriteAheadLogging();
        }

        return this;
    }

    /**
     * Closes the handle obtained in open(). The helper reference is kept, so calling open() again
     * gets a fresh handle from the same helper.
     */
    public void close() {
        this.database.close();
    }


    //region INSERTS

    public void insert(String date, String subject, String number_replaced, String groupId, String image, String new_meter, String month_fee, String number_two_replaced, String note, String record_location, String record_meter_type, String mImage_two, String independentPrice) {
        ContentValues contentValue = new ContentValues();
        // Stays 0 when the date cannot be parsed, so a malformed date still produces a row, with
        // _date_comp set to 0.
        int date_comp = 0;

        //date comp
        String oldDate = date;
        Date newDate = null;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        try {
            // Parses the text as yyyy-MM-dd and formats it again as yyyyMMdd, so _date_comp holds
            // the same day as an eight-digit integer that sorts and compares numerically. A
            // ParseException skips both steps and leaves date_comp at 0.
            newDate = dateFormat.parse(oldDate);
            dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
            date_comp = Integer.valueOf(dateFormat.format(newDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        contentValue.put("_date", date);
        contentValue.put("_date_comp", date_comp);
        contentValue.put("subject", subject);
        contentValue.put("number_replaced", number_replaced);
        contentValue.put("groupId", groupId);
        contentValue.put("image", image);
        contentValue.put("new_meter", new_meter);
        contentValue.put("month_fee", month_fee);
        contentValue.put("number_two_replaced", number_two_replaced);
        contentValue.put("note", note);
        contentValue.put("record_location", record_location);
        contentValue.put("record_meter_type", record_meter_type);
        contentValue.put("image_two", mImage_two);
        contentValue.put("independent_price", independentPrice);

        // SQLiteDatabase.insert returns the new row id, or -1 on failure. The result is dropped
        // here, so callers get no signal that the insert failed.
        this.database.insert("EASYHOMEOFFTAKE", null, contentValue);
    }

    /**
     * Writes one price row. price_category carries the meter uid, as the delete and update methods
     * further down that match it against a meter uid show. Every value is stored as text,
     * including the numeric fields.
     */
    public void insertPrice(String category, String year_replaced, String date, String value, String value_two, String month_fee, String deposit, String location, String coefficient_value, String coefficient_unit) {
        ContentValues contentValue = new ContentValues();
        contentValue.put("price_category", category);
        contentValue.put("price_year_replaced", year_replaced);
        contentValue.put("price_date", date);
        contentValue.put("price_value", value);
        contentValue.put("price_value_two", value_two);
        contentValue.put("price_value_month", month_fee);
        contentValue.put("price_value_deposit", deposit);
        contentValue.put("price_location", location);
        contentValue.put("price_coefficient_value", coefficient_value);
        contentValue.put("price_coefficient_unit", coefficient_unit);
        this.database.insert("EHO_PRICES", null, contentValue);
    }

    /**
     * Writes all twenty meter columns in one row. updateMeter writes exactly the same column set,
     * so a new column has to be added to both methods and to fetchMeters.
     */
    public void insertMeter(String uid, String order, String name, String number, String unit, String image, String color, String two_tariff, String period_day, String period_month, String m_location, String m_type, String two_photos, String m_conversion_rate, String m_independent_price, String m_icon_color, String hidden, String m_virtual, String m_two_minus, String m_two_together) {
        ContentValues contentValue = new ContentValues();
        contentValue.put("meter_uid", uid);
        contentValue.put("meter_order", order);
        contentValue.put("meter_name", name);
        contentValue.put("meter_number", number);
        contentValue.put("meter_unit", unit);
        contentValue.put("meter_image", image);
        contentValue.put("meter_color", color);
        contentValue.put("meter_two_tariff", two_tariff);
        contentValue.put("meter_period_day", period_day);
        contentValue.put("meter_period_month", period_month);
        contentValue.put("meter_location", m_location);
        contentValue.put("meter_type", m_type);
        contentValue.put("meter_two_photos", two_photos);
        contentValue.put("meter_conversion_rate", m_conversion_rate);
        contentValue.put("meter_independent_price", m_independent_price);
        contentValue.put("meter_icon_color", m_icon_color);
        contentValue.put("meter_hidden", hidden);
        contentValue.put("meter_virtual", m_virtual);
        contentValue.put("meter_two_minus", m_two_minus);
        contentValue.put("meter_two_together", m_two_together);
        this.database.insert("EHO_METERS", null, contentValue);
    }

    /**
     * Inserts a location row. Uniqueness of uid or name is not checked here;
     * checkExistingLocationId and checkExistingLocationName report such clashes separately.
     */
    public void insertLocation(String uid, String order, String name, String note, String active, String currency, String hidden) {
        ContentValues contentValue = new ContentValues();
        contentValue.put("location_uid", uid);
        contentValue.put("location_order", order);
        contentValue.put("location_name", name);
        contentValue.put("location_note", note);
        contentValue.put("location_active", active);
        contentValue.put("location_currency", currency);
        contentValue.put("location_hidden", hidden);
        this.database.insert("EHO_LOCATIONS", null, contentValue);
    }
    //endregion


    //region GETS-SELECTS-FETCH


    public Cursor fetch(String date, String groupId, String record_location, String subject) {
        // The LEFT JOIN keeps readings whose meter row is missing, with null meter columns. _date
        // is matched as a substring, so a partial date such as a year-month prefix selects a whole
        // month and an empty date selects all. Only subject is bound; it is wrapped in % for a
        // contains-match. groupId and record_location are LIKE patterns, so '%' matches every
        // meter or location. Newest first, at most 1000 rows.
        Cursor cursor = this.database.rawQuery("SELECT * FROM EASYHOMEOFFTAKE a LEFT JOIN EHO_METERS b ON a.groupId = b.meter_uid WHERE a._date LIKE '%" + date + "%' AND subject LIKE (?) AND groupId LIKE '" + groupId + "' AND record_location LIKE '" + record_location + "' ORDER BY _date DESC, b.meter_order ASC LIMIT 1000", new String[]{"%" + subject + "%"});

        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * Same query as fetch, except groupId is placed straight after IN. The caller must therefore
     * pass a complete parenthesised SQL list of quoted uids.
     */
    public Cursor fetchForVirtual(String date, String groupId, String record_location, String subject) {
        Cursor cursor = this.database.rawQuery("SELECT * FROM EASYHOMEOFFTAKE a LEFT JOIN EHO_METERS b ON a.groupId = b.meter_uid WHERE a._date LIKE '%" + date + "%' AND subject LIKE (?) AND groupId IN " + groupId + " AND record_location LIKE '" + record_location + "' ORDER BY _date DESC, b.meter_order ASC LIMIT 1000", new String[]{"%" + subject + "%"});

        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    public Cursor fetchCategory(String datefrom, String dateto, String groupId, String record_location, String subject) {
        // Reads readings without the meter join. The date bounds are inclusive text comparisons,
        // which order correctly only when every _date uses the same fixed-width year-month-day
        // layout. Rows on the same date come out newest _id first.
        Cursor cursor = this.database.query("EASYHOMEOFFTAKE", new String[]{"_id", "_date", "subject", "number_replaced", "groupId", "image", "new_meter", "month_fee", "number_two_replaced", "note", "record_location", "record_meter_type", "image_two", "independent_price"}, "groupId LIKE '" + groupId + "' AND _date >= '" + datefrom + "' AND _date <= '" + dateto + "' AND subject LIKE (?) AND record_location LIKE '" + record_location + "'", new String[]{"%" + subject + "%"}, null, null, "_date DESC, _id DESC", "1000");

        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    public Cursor fetchCategoryForVirtual(String datefrom, String dateto, String groupId, String record_location, String subject) {
        // The IN-list form of fetchCategory. groupId must be a ready-made parenthesised list.
        Cursor cursor = this.database.query("EASYHOMEOFFTAKE", new String[]{"_id", "_date", "subject", "number_replaced", "groupId", "image", "new_meter", "month_fee", "number_two_replaced", "note", "record_location", "record_meter_type", "image_two", "independent_price"}, "groupId IN " + groupId + " AND _date >= '" + datefrom + "' AND _date <= '" + dateto + "' AND subject LIKE (?) AND record_location LIKE '" + record_location + "'", new String[]{"%" + subject + "%"}, null, null, "_date DESC, _id DESC", "1000");

        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    public Cursor fetchCategoryForGraph(String datefrom, String dateto, String groupId, String record_location) {
        // Returns readings in ascending date order, the reverse of fetch, and ties on the same
        // date are ordered by the meter's display order.
        Cursor cursor = this.database.rawQuery("SELECT * FROM EASYHOMEOFFTAKE a LEFT JOIN EHO_METERS b ON a.groupId = b.meter_uid WHERE a._date >= '" + datefrom + "' AND _date <= '" + dateto + "' AND groupId LIKE '" + groupId + "' AND record_location LIKE '" + record_location + "' ORDER BY _date ASC, b.meter_order ASC LIMIT 1000", null);

        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    public Cursor fetchCategoryForGraphForVirtual(String datefrom, String dateto, String groupId, String record_location) {
        // The IN-list form of fetchCategoryForGraph, for one query covering several meters at
        // once.
        Cursor cursor = this.database.rawQuery("SELECT * FROM EASYHOMEOFFTAKE a LEFT JOIN EHO_METERS b ON a.groupId = b.meter_uid WHERE a._date >= '" + datefrom + "' AND _date <= '" + dateto + "' AND groupId IN " + groupId + " AND record_location LIKE '" + record_location + "' ORDER BY _date ASC, b.meter_order ASC LIMIT 1000", null);

        if (cursor != null) {
            cursor.moveToFirst();
        }

        return cursor;
    }

    public Cursor fetchPrice(String category, String location) {
        // Returns every price row of one meter (category) in one location, newest price_date first
        // and, on equal dates, the higher price_id first. Both arguments are LIKE patterns.
        Cursor cursor = this.database.query("EHO_PRICES", new String[]{"price_id", "price_category", "price_date", "price_year_replaced", "price_value", "price_value_two", "price_value_month", "price_value_deposit", "price_location", "price_coefficient_value", "price_coefficient_unit"}, "price_category LIKE '" + category + "' AND price_location LIKE '" + location + "' ", null, null, null, "price_date DESC, price_id DESC", "1000");
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    public Cursor fetchPriceForVirtual(String category, String location) {
        // category must be a parenthesised IN list of meter uids; location remains a LIKE pattern.
        Cursor cursor = this.database.query("EHO_PRICES", new String[]{"price_id", "price_category", "price_date", "price_year_replaced", "price_value", "price_value_two", "price_value_month", "price_value_deposit", "price_location", "price_coefficient_value", "price_coefficient_unit"}, "price_category IN " + category + " AND price_location LIKE '" + location + "' ", null, null, null, "price_date DESC, price_id DESC", "1000");
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    public Cursor fetchMeters(String location) {
        // Lists meters of a location, hidden and virtual ones included, sorted by display order.
        // On equal order values the newer meter_id comes first.
        Cursor cursor = this.database.query("EHO_METERS", new String[]{"meter_id", "meter_uid", "meter_order", "meter_image", "meter_name", "meter_color", "meter_number", "meter_unit", "meter_two_tariff", "meter_period_day", "meter_period_month", "meter_location", "meter_type", "meter_two_photos", "meter_conversion_rate", "meter_independent_price", "meter_icon_color", "meter_hidden", "meter_virtual", "meter_two_minus", "meter_two_together"}, "meter_location LIKE '" + location + "'", null, null, null, "meter_location ASC, meter_order ASC, meter_id DESC", "1000");
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    public Cursor search(String search_string, String date_from, String date_to, String record_location) {
        // Searches subject text across all meters in a date range and location. An empty
        // search_string becomes '%%' and matches every non-null subject. Unlike fetchCategory, the
        // result includes _date_comp.
        Cursor cursor = this.database.query("EASYHOMEOFFTAKE", new String[]{"_id", "_date", "_date_comp", "subject", "number_replaced", "groupId", "image", "new_meter", "month_fee", "number_two_replaced", "note", "record_location", "record_meter_type", "image_two", "independent_price"}, "subject LIKE (?) AND _date >= '" + date_from + "' AND _date <= '" + date_to + "' AND record_location LIKE '" + record_location + "' ", new String[]{"%" + search_string + "%"}, null, null, "_date DESC, groupId ASC, _id DESC", "1000");

        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    public Cursor fetchLocations() {
        // Returns all locations, hidden ones included, with no filter; the spinner helpers below
        // drop hidden ones.
        Cursor cursor = this.database.query("EHO_LOCATIONS", new String[]{"location_id", "location_uid", "location_order", "location_name", "location_note", "location_active", "location_currency", "location_hidden"}, null, null, null, null, "location_order ASC, location_id DESC", "1000");
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    public Cursor fetchGallery(String groupId, String record_location) {
        // Keeps only readings where at least one image column differs from the text '0', so '0' is
        // the no-image marker for both image columns.
        Cursor cursor = this.database.query("EASYHOMEOFFTAKE", new String[]{"_id", "_date", "subject", "number_replaced", "groupId", "image", "record_location", "record_meter_type", "image_two"}, "(image != '0' OR image_two != '0') AND groupId LIKE '" + groupId + "' AND record_location LIKE '" + record_location + "'", null, null, null, "_date DESC, groupId ASC", "1000");

        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    public Cursor fetchGalleryForVirtual(String groupId, String record_location) {
        // The IN-list form of fetchGallery.
        Cursor cursor = this.database.query("EASYHOMEOFFTAKE", new String[]{"_id", "_date", "subject", "number_replaced", "groupId", "image", "record_location", "record_meter_type", "image_two"}, "(image != '0' OR image_two != '0') AND groupId IN " + groupId + " AND record_location LIKE '" + record_location + "'", null, null, null, "_date DESC, groupId ASC", "1000");

        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    public Cursor fetchRecordsForExcel(String datefrom, String dateto, String groupId, String record_location) {
        // The INNER JOIN drops readings whose groupId has no meter row, unlike the LEFT JOIN in
        // fetch. Rows are grouped meter by meter in display order and dated ascending within each
        // meter.
        Cursor cursor = this.database.rawQuery("SELECT * FROM EASYHOMEOFFTAKE a INNER JOIN EHO_METERS b ON a.groupId = b.meter_uid WHERE a._date >= '" + datefrom + "' AND a._date <= '" + dateto + "' AND a.record_location LIKE '" + record_location + "' AND a.groupId LIKE '" + groupId + "' ORDER BY b.meter_order ASC, _date ASC LIMIT 1000", null);

        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    public Cursor fetchRecordsForExcelForVirtual(String datefrom, String dateto, String groupId, String record_location) {
        Cursor cursor = this.database.rawQuery("SELECT * FROM EASYHOMEOFFTAKE a INNER JOIN EHO_METERS b ON a.groupId = b.meter_uid WHERE a._date >= '" + datefrom + "' AND a._date <= '" + dateto + "' AND a.record_location LIKE '" + record_location + "' AND a.groupId IN " + groupId + " ORDER BY b.meter_order ASC, _date ASC LIMIT 1000", null);

        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    public Cursor fetchGraphs(String datefrom, String dateto, String groupId, String record_location) {
        // GROUP BY a.groupId yields one row per meter that has readings in the range. Without an
        // aggregate, SQLite takes the other reading columns from an arbitrary row of each group,
        // so this answers only which meters have data, ordered by meter_order.
        Cursor cursor = this.database.rawQuery("SELECT * FROM EASYHOMEOFFTAKE a INNER JOIN EHO_METERS b ON a.groupId = b.meter_uid WHERE a._date >= '" + datefrom + "' AND a._date <= '" + dateto + "' AND a.groupId LIKE '" + groupId + "' AND a.record_location LIKE '" + record_location + "' GROUP BY a.groupId ORDER BY b.meter_order LIMIT 1000", null);

        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    public Cursor fetchGraphsForVirtual(String datefrom, String dateto, String groupId, String record_location) {
        // The IN-list form of fetchGraphs.
        Cursor cursor = this.database.rawQuery("SELECT * FROM EASYHOMEOFFTAKE a INNER JOIN EHO_METERS b ON a.groupId = b.meter_uid WHERE a._date >= '" + datefrom + "' AND a._date <= '" + dateto + "' AND a.groupId IN " + groupId + " AND a.record_location LIKE '" + record_location + "' GROUP BY a.groupId ORDER BY b.meter_order LIMIT 1000", null);

        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    public List<String> spinLocations() {
        List<String> labels = new ArrayList<String>();
        // NOT LIKE '1' drops hidden locations, and also rows whose location_hidden is NULL,
        // because NOT LIKE on NULL is not true.
        Cursor cursor = this.database.rawQuery("SELECT * FROM EHO_LOCATIONS WHERE location_hidden NOT LIKE '1' ORDER BY location_order ASC, location_id DESC", null);

        if (cursor.moveToFirst()) {
            do {
                // Reads by column position from SELECT *, so it relies on the table's column
                // order; with the layout fetchLocations lists, index 3 is location_name.
                labels.add(cursor.getString(3));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return labels;
    }

    public List<String> spinLocationsUserId() {
        List<String> labels = new ArrayList<String>();
        // Same filter and order as spinLocations but collects position 1, the uid. Index i in both
        // lists refers to the same location as long as no location changes between the two calls.
        Cursor cursor = this.database.rawQuery("SELECT * FROM EHO_LOCATIONS WHERE location_hidden NOT LIKE '1' ORDER BY location_order ASC, location_id DESC", null);

        if (cursor.moveToFirst()) {
            do {
                labels.add(cursor.getString(1));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return labels;
    }

    public List<String> spinAllMeters(String location) {
        List<String> labels = new ArrayList<String>();
        // Names of all visible meters in the location, including type '3' meters, which spinMeters
        // leaves out.
        String selectQuery = "SELECT * FROM EHO_METERS WHERE meter_location LIKE '" + location + "' AND meter_hidden NOT LIKE '1' ORDER BY meter_order ASC, meter_id DESC";

        Cursor cursor = this.database.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                // Position 4 of SELECT * on EHO_METERS, the name column under the table's column
                // order.
                labels.add(cursor.getString(4));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return labels;
    }

    public List<String> spinMeters(String location) {
        List<String> labels = new ArrayList<String>();
        // Same as spinAllMeters but excludes meter_type '3'.
        String selectQuery = "SELECT * FROM EHO_METERS WHERE meter_location LIKE '" + location + "' AND meter_type NOT LIKE '3' AND meter_hidden NOT LIKE '1' ORDER BY meter_order ASC, meter_id DESC";

        Cursor cursor = this.database.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                labels.add(cursor.getString(4));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return labels;
    }

    public List<String> spinMeter(String location, String uid) {
        List<String> labels = new ArrayList<String>();
        // Narrows the visible-meter list to one uid. An empty result means the uid is hidden, in
        // another location or does not exist.
        String selectQuery = "SELECT * FROM EHO_METERS WHERE meter_location LIKE '" + location + "' AND meter_uid LIKE '" + uid + "' AND meter_hidden NOT LIKE '1' ORDER BY meter_order ASC, meter_id DESC";

        Cursor cursor = this.database.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                labels.add(cursor.getString(4));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return labels;
    }

    public List<String> spinFavoriteRecordNotes(String groupId, String location) {
        List<String> labels = new ArrayList<String>();
        // Distinct non-empty notes for a meter and location, most used first. The _date and _id
        // tie-breakers apply to a row SQLite picks within each note group, not to a total over the
        // group.
        String selectQuery = "SELECT note FROM EASYHOMEOFFTAKE WHERE note IS NOT NULL AND note <> '' AND groupId LIKE '" + groupId + "' AND record_location LIKE '" + location + "' GROUP BY note ORDER BY COUNT(note) DESC, _date DESC, _id DESC";

        Cursor cursor = this.database.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                labels.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return labels;
    }

    /**
     * Builds the bind markers for an IN clause: len 3 gives "?,?,?". The builder is sized len*2-1,
     * five characters for three markers. Zero or negative len throws, because "IN ()" is not valid
     * SQL.
     */
    private String makePlaceholders(int len) {
        if (len < 1) {
            throw new RuntimeException("No placeholders");
        } else {
            StringBuilder sb = new StringBuilder(len * 2 - 1);
            sb.append("?");
            for (int i = 1; i < len; i++) {
                sb.append(",?");
            }
            return sb.toString();
        }
    }

    public List<String> spinMetersForReadout(String[] selectionArgs, String location) {
        List<String> labels = new ArrayList<String>();
        // Visible non-type-'3' meters whose uid is not in selectionArgs. An empty array makes
        // makePlaceholders throw, so the caller must pass at least one value. getReadArray returns
        // at least one element, "-" when nothing matches, and that shape fits this parameter.
        String selectQuery = "SELECT * FROM EHO_METERS WHERE meter_uid NOT IN (" + makePlaceholders(selectionArgs.length) + ") AND meter_location LIKE '" + location + "' AND meter_type NOT LIKE '3' AND meter_hidden NOT LIKE '1' ORDER BY meter_order ASC, meter_id DESC";

        // Only the excluded uids are bound through the placeholders; location is concatenated into
        // the SQL text.
        Cursor cursor = this.database.rawQuery(selectQuery, selectionArgs);

        if (cursor.moveToFirst()) {
            do {
                labels.add(cursor.getString(4));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return labels;
    }

    //endregion


    //region UPDATES

    public int updateRecordMeterName(String groupId, String name) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("subject", name);
        // Renames the subject on every reading of one meter and returns the number of rows
        // changed. groupId is concatenated without quotes, so it must be numeric text for the
        // equality to match.
        return this.database.update("EASYHOMEOFFTAKE", contentValues, "groupId = " + groupId, null);
    }

    public int updateRecordMeterType(String groupId, String type) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("record_meter_type", type);
        // Copies a new meter type onto all of that meter's readings. Like the rename, it matches
        // an unquoted groupId.
        return this.database.update("EASYHOMEOFFTAKE", contentValues, "groupId = " + groupId, null);
    }

    public int updateRecordUID(String oldUid, String newUid) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("groupId", newUid);
        // Moves all readings from one meter uid to another. Call updatePriceUID as well, or that
        // meter's prices stay on the old uid.
        return this.database.update("EASYHOMEOFFTAKE", contentValues, "groupId = " + oldUid, null);
    }

    public int updatePriceUID(String oldUid, String newUid) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("price_category", newUid);
        // Counterpart of updateRecordUID for the price table, matching price_category against the
        // unquoted old uid.
        return this.database.update("EHO_PRICES", contentValues, "price_category = " + oldUid, null);
    }

    public int updateMeterPosition(long id, int order) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("meter_order", order);
        // Sets one meter's order by its row id and returns the row count, 0 when the id does not
        // exist.
        return this.database.update("EHO_METERS", contentValues, "meter_id = " + id, null);
    }

    public int updateLocationPosition(long id, int order) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("location_order", order);
        // Same by row id for a location; the value is stored as an integer here, while
        // insertLocation stores order as text.
        return this.database.update("EHO_LOCATIONS", contentValues, "location_id = " + id, null);
    }

    public int updateLocationsFirstPosition(String locationuid, int order) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("location_order", order);
        // Sets the order of a location by uid, quoted this time, instead of by row id.
        return this.database.update("EHO_LOCATIONS", contentValues, "location_uid = '" + locationuid + "'", null);
    }

    public int updateLocationsLastPosition(String locationuid) {
        int i = 0;
        // Every location except the given uid, in current order.
        Cursor cursor = this.database.rawQuery("SELECT location_order, location_uid FROM EHO_LOCATIONS WHERE location_uid NOT LIKE '" + locationuid + "' ORDER BY location_order ASC", null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            int i_order;
            String i_uid;
            for (i = 0; i < cursor.getCount(); i++) {
                // Adds one to each other location's stored order, shifting them all down one
                // place. Integer.valueOf throws NumberFormatException if an order is empty or not
                // numeric. Each update is its own execSQL, so a failure part-way leaves the
                // earlier shifts applied.
                i_order = Integer.valueOf(cursor.getString(0)) + 1;
                i_uid = cursor.getString(1);
                this.database.execSQL("UPDATE EHO_LOCATIONS SET location_order = " + i_order + " WHERE location_uid LIKE '" + i_uid + "'");
                cursor.moveToNext();
            }
        }
        cursor.close();
        // Always returns 0, whatever was updated.
        return 0;
    }

    public int getLastMeterPosition() {
        int i = 0;
        // The first row of a descending sort is the highest meter_order. An empty table returns 0,
        // so the next position a caller derives from it starts after 0.
        Cursor cursor = this.database.rawQuery("SELECT meter_order FROM EHO_METERS ORDER BY meter_order DESC", null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            i = cursor.getInt(0);
        }
        cursor.close();
        return i;
    }

    public int getLastMeterUserId() {
        int i = 0;
        // CAST AS NUMBER sorts uids numerically, so "10" ranks above "9" where a text sort would
        // put "9" first. getInt then returns that largest uid, or 0 when there are no meters.
        Cursor cursor = this.database.rawQuery("SELECT meter_uid FROM EHO_METERS ORDER BY CAST(meter_uid AS NUMBER) DESC", null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            i = cursor.getInt(0);
        }

        cursor.close();
        return i;
    }

    public int getLastMeterUserIdFromRecords() {
        int i = 0;
        // Highest meter uid referenced by any reading, found the same way. A uid can exist here
        // after its meter row is gone.
        Cursor cursor = this.database.rawQuery("SELECT groupId FROM EASYHOMEOFFTAKE ORDER BY CAST(groupId AS NUMBER) DESC", null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            i = cursor.getInt(0);
        }

        cursor.close();
        return i;
    }

    public int getLastMeterUserIdFromPrices() {
        int i = 0;
        // Highest meter uid referenced by any price row, or 0 if there are none.
        Cursor cursor = this.database.rawQuery("SELECT price_category FROM EHO_PRICES ORDER BY CAST(price_category AS NUMBER) DESC", null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            i = cursor.getInt(0);
        }
        cursor.close();

        return i;
    }

    public String getLocationUserId(String name) {
        String locationUid = "";
        // Name is bound. If several locations share the name, the lowest location_order wins.
        // Returns "" when none matches.
        Cursor cursor = this.database.rawQuery("SELECT location_uid FROM EHO_LOCATIONS WHERE location_name = (?) ORDER BY location_order ASC", new String[]{name});

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            locationUid = cursor.getString(0);
        }
        cursor.close();
        return locationUid;
    }

    public String getLocationNameFromUserId(String uid) {
        String locationName = "";
        // Reverse lookup of getLocationUserId. Gives "" for an unknown uid, the same as
        // getLocationName.
        Cursor cursor = this.database.rawQuery("SELECT location_name FROM EHO_LOCATIONS WHERE location_uid = '" + uid + "' ORDER BY location_order ASC", null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            locationName = cursor.getString(0);
        }

        cursor.close();
        return locationName;
    }

    public String checkMeter(String name, String location) {
        // Starts as "%", the LIKE wildcard, so an unknown meter name yields a value that matches
        // every meter when passed into this class's groupId LIKE filters.
        String meterUid = "%";
        Cursor cursor = this.database.rawQuery("SELECT meter_uid FROM EHO_METERS WHERE meter_name = (?) AND meter_location LIKE '" + location + "'", new String[]{name});

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            meterUid = cursor.getString(0);
        }
        cursor.close();
        return meterUid;
    }

    public String checkMeterDay(String name, String location) {
        // Returns the meter's period day, or "01" when no meter has that name in the location.
        String periodDay = "01";
        Cursor cursor = this.database.rawQuery("SELECT meter_period_day FROM EHO_METERS WHERE meter_name = (?) AND meter_location LIKE '" + location + "'", new String[]{name});

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            periodDay = cursor.getString(0);
        }
        cursor.close();
        return periodDay;
    }

    public String checkMeterMonth(String name, String location) {
        // Same lookup for the period month, also defaulting to "01".
        String periodMonth = "01";
        Cursor cursor = this.database.rawQuery("SELECT meter_period_month FROM EHO_METERS WHERE meter_name = (?) AND meter_location LIKE '" + location + "'", new String[]{name});

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            periodMonth = cursor.getString(0);
        }
        cursor.close();
        return periodMonth;
    }

    public DBColorAndImage checkMeterColorandImage(String uid) {
        // Fixed fallback colour, image and empty icon colour are returned when no meter has this
        // uid.
        String color = "#03A9F4";
        String image = "123456";
        String m_icon_color = "";
        Cursor cursor = this.database.rawQuery("SELECT meter_color, meter_image, meter_icon_color FROM EHO_METERS WHERE meter_uid = '" + uid + "'", null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            color = cursor.getString(0);
            image = cursor.getString(1);
            m_icon_color = cursor.getString(2);
        }
        cursor.close();

        DBColorAndImage cvalues = new DBColorAndImage();
        cvalues.color = color;
        cvalues.image = image;
        cvalues.imageColor = m_icon_color;

        return cvalues;
    }

    public String checkMeterNumber(String uid) {
        String meterNumber = "";
        Cursor cursor = this.database.rawQuery("SELECT meter_number FROM EHO_METERS WHERE meter_uid = '" + uid + "'", null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            meterNumber = cursor.getString(0);
        }
        cursor.close();
        return meterNumber;
    }

    public String checkMeterUnit(String uid) {
        String unit = "";
        Cursor cursor = this.database.rawQuery("SELECT meter_unit FROM EHO_METERS WHERE meter_uid = '" + uid + "'", null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            unit = cursor.getString(0);
        }
        cursor.close();
        return unit;
    }

    /**
     * Returns 1 when a meter other than row id has this uid, else 0, so an edited meter is not
     * counted against itself. Both values are LIKE patterns.
     */
    public int checkExistingMeter(String uid, String id) {
        int i = 0;
        Cursor cursor = this.database.rawQuery("SELECT meter_uid FROM EHO_METERS WHERE meter_uid LIKE '" + uid + "' AND meter_id NOT LIKE '" + id + "'", null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            i = 1;
        }

        cursor.close();
        return i;
    }

    public int checkExistingMeterName(String name, String id, String location) {
        int i = 0;
        // Duplicate-name check within one location, excluding the row being edited. LIKE compares
        // ASCII letters without regard to case, so names differing only in case count as
        // duplicates, and a % or _ in the name acts as a wildcard.
        Cursor cursor = this.database.rawQuery("SELECT meter_uid FROM EHO_METERS WHERE meter_name LIKE (?) AND meter_id NOT LIKE '" + id + "' AND meter_location LIKE '" + location + "'", new String[]{name});

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            i = 1;
        }

        cursor.close();
        return i;
    }

    public int getLastLocationPosition() {
        int i = 0;
        // Highest location_order, or 0 for an empty table.
        Cursor cursor = this.database.rawQuery("SELECT location_order FROM EHO_LOCATIONS ORDER BY location_order DESC", null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            i = cursor.getInt(0);
        }
        cursor.close();

        return i;
    }

    public int getLastLocationUserId() {
        int i = 0;
        // Highest numeric location uid among location rows, or 0.
        Cursor cursor = this.database.rawQuery("SELECT location_uid FROM EHO_LOCATIONS ORDER BY CAST(location_uid AS NUMBER) DESC", null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            i = cursor.getInt(0);
        }
        cursor.close();

        return i;
    }

    public int getLastLocationUserIdFromMeters() {
        int i = 0;
        // Highest location uid that any meter refers to. With the price and record versions below,
        // it covers every table that stores a location uid.
        Cursor cursor = this.database.rawQuery("SELECT meter_location FROM EHO_METERS ORDER BY CAST(meter_location AS NUMBER) DESC", null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            i = cursor.getInt(0);
        }
        cursor.close();

        return i;
    }

    public int getLastLocationUserIdFromPrices() {
        int i = 0;
        // Highest location uid referenced from prices.
        Cursor cursor = this.database.rawQuery("SELECT price_location FROM EHO_PRICES ORDER BY CAST(price_location AS NUMBER) DESC", null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            i = cursor.getInt(0);
        }
        cursor.close();

        return i;
    }

    public int getLastLocationUserIdFromRecords() {
        int i = 0;
        // Highest location uid referenced from readings.
        Cursor cursor = this.database.rawQuery("SELECT record_location FROM EASYHOMEOFFTAKE ORDER BY CAST(record_location AS NUMBER) DESC", null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            i = cursor.getInt(0);
        }
        cursor.close();

        return i;
    }

    public int checkExistingLocationId(String uid, String id) {
        int i = 0;
        // Returns 1 if a different location row already uses this uid, else 0.
        Cursor cursor = this.database.rawQuery("SELECT location_uid FROM EHO_LOCATIONS WHERE location_uid LIKE '" + uid + "' AND location_id NOT LIKE '" + id + "'", null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            i = 1;
        }
        cursor.close();

        return i;
    }

    public int checkExistingLocationName(String name, String id) {
        int i = 0;
        // Returns 1 when another location already has this name, with LIKE's ASCII
        // case-insensitive match, else 0.
        Cursor cursor = this.database.rawQuery("SELECT location_name FROM EHO_LOCATIONS WHERE location_name LIKE (?) AND location_id NOT LIKE '" + id + "'", new String[]{name});

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            i = 1;
        }
        cursor.close();

        return i;
    }

    /**
     * Looks at readings of one meter strictly before date, newest first. The first such row fills
     * previousValue and its date; the second fills compareValue. compareValueN becomes 1 only when
     * there are at least two earlier rows and the first row's new_meter text contains "1". With no
     * earlier row, previousEmptyValue is true; with fewer than two, compareEmptyValue is true and
     * its values are 0 and "".
     */
    public DBComparePrevious getAndComparePrevious(String date, String groupId, String location) {
        String last_date = "";
        float last_value = 0;
        String compared_date = "";
        float compared_value = 0;
        int n_compared_value = 0;
        boolean isEmpty_prev = true;
        boolean isEmpty_comp = false;

        Cursor cursor = this.database.rawQuery("SELECT number_replaced, new_meter, _date FROM EASYHOMEOFFTAKE WHERE groupId LIKE '" + groupId + "' AND _date < '" + date + "' AND record_location LIKE '" + location + "' ORDER BY _date DESC", null);

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                last_value = cursor.getFloat(0);
                last_date = cursor.getString(2);
                isEmpty_prev = false;
            } else {
                last_value = 0;
                last_date = "";
                isEmpty_prev = true;
            }

            // The cursor is still on the first row here, so this tests the newest earlier
            // reading's new_meter, not the second one. The count check comes first and
            // short-circuits, so getString is never called on an empty cursor.
            if (cursor.getCount() > 1 && cursor.getString(1).contains("1")) {
                n_compared_value = 1;
            } else {
                n_compared_value = 0;
            }

            // moveToNext steps to the second newest earlier reading. For three earlier rows, rows
            // one and two are used and row three is ignored.
            if (cursor.getCount() > 1) {
                cursor.moveToNext();
                compared_value = cursor.getFloat(0);
                compared_date = cursor.getString(2);
            } else {
                compared_value = 0;
                compared_date = "";
                isEmpty_comp = true;
            }
            cursor.close();
        } else {
            // Reached only when rawQuery gives null. The previous side then keeps its initial
            // empty state while the compare side is marked empty.
            isEmpty_comp = true;
        }

        DBComparePrevious cvalues = new DBComparePrevious();
        cvalues.previousValue = last_value;
        cvalues.previousValueDate = last_date;
        cvalues.compareValue = compared_value;
        cvalues.compareValueN = n_compared_value;
        cvalues.compareValueDate = compared_date;
        cvalues.previousEmptyValue = isEmpty_prev;
        cvalues.compareEmptyValue = isEmpty_comp;

        return cvalues;
    }

    public DBComparePrevious getAndComparePreviousTwo(String date, String groupId, String location) {
        String last_date = "";
        float last_value = 0;
        String compared_date = "";
        float compared_value = 0;
        int n_compared_value = 0;
        boolean isEmpty_prev = true;
        boolean isEmpty_comp = false;

        // Same scan for the second tariff value, skipping rows whose number_two_replaced is NULL.
        Cursor cursor = this.database.rawQuery("SELECT number_two_replaced, new_meter, _date FROM EASYHOMEOFFTAKE WHERE groupId LIKE '" + groupId + "' AND _date < '" + date + "' AND record_location LIKE '" + location + "' AND number_two_replaced IS NOT NULL ORDER BY _date DESC", null);

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                last_value = cursor.getFloat(0);
                last_date = cursor.getString(2);
                isEmpty_prev = false;
            } else {
                last_value = 0;
                last_date = "";
                isEmpty_prev = true;
            }

            if (cursor.getCount() > 1 && cursor.getString(1).contains("1")) {
                n_compared_value = 1;
            } else {
                n_compared_value = 0;
            }

            if (cursor.getCount() > 1) {
                cursor.moveToNext();
                compared_value = cursor.getFloat(0);
                compared_date = cursor.getString(2);
            } else {
                compared_value = 0;
                compared_date = "";
                isEmpty_comp = true;
            }
            cursor.close();
        } else {
            isEmpty_comp = true;
        }

        DBComparePrevious cvalues = new DBComparePrevious();
        cvalues.previousValueTwo = last_value;
        cvalues.previousValueDateTwo = last_date;
        cvalues.compareValueTwo = compared_value;
        // Only the Two fields are filled, except compareValueN, which is the same field the
        // single-tariff method sets.
        cvalues.compareValueN = n_compared_value;
        cvalues.compareValueDateTwo = compared_date;
        cvalues.previousEmptyValueTwo = isEmpty_prev;
        cvalues.compareEmptyValueTwo = isEmpty_comp;

        return cvalues;
    }

    /**
     * Mirrors getAndComparePrevious forward in time: rows strictly after date, oldest first. The
     * first later reading fills the previous fields and the second fills the compare fields. Each
     * carries its own new_meter flag, read from the row the cursor is on at that moment.
     */
    public DBComparePrevious getAndCompareNext(String date, String groupId, String location) {
        String before_date = "";
        float before_value = 0;
        int before_value_n = 0;
        String next_date = "";
        float next_value = 0;
        int next_value_n = 0;
        boolean isEmpty_before = true;
        boolean isEmpty_next = false;

        // Unlike the previous-side methods, this one has no null check on the cursor and relies on
        // rawQuery returning a cursor.
        Cursor cursor = this.database.rawQuery("SELECT number_replaced, new_meter, _date FROM EASYHOMEOFFTAKE WHERE groupId LIKE '" + groupId + "' AND _date > '" + date + "' AND record_location LIKE '" + location + "' ORDER BY _date ASC", null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            before_value = cursor.getFloat(0);
            before_date = cursor.getString(2);
            isEmpty_before = false;
        } else {
            before_value = 0;
            before_date = "";
            isEmpty_before = true;
        }
        // Checks the first later row's new_meter while the cursor is still on it. It needs only
        // one row, unlike the previous-side check, which needs two.
        if (cursor.getCount() > 0 && cursor.getString(1).contains("1")) {
            before_value_n = 1;
        } else {
            before_value_n = 0;
        }

        //Next
        if (cursor.getCount() > 1) {
            cursor.moveToNext();
            next_value = cursor.getFloat(0);
            next_date = cursor.getString(2);
        } else {
            next_value = 0;
            next_date = "";
            isEmpty_next = true;
        }

        // Runs after moveToNext, so it checks the second later row's new_meter flag.
        if (cursor.getCount() > 1 && cursor.getString(1).contains("1")) {
            next_value_n = 1;
        } else {
            next_value_n = 0;
        }
        cursor.close();

        DBComparePrevious cvalues = new DBComparePrevious();
        cvalues.previousValue = before_value;
        cvalues.previousValueDate = before_date;
        cvalues.previousValueN = before_value_n;
        cvalues.compareValue = next_value;
        cvalues.compareValueN = next_value_n;
        cvalues.compareValueDate = next_date;
        cvalues.previousEmptyValue = isEmpty_before;
        cvalues.compareEmptyValue = isEmpty_next;

        return cvalues;
    }

    public DBComparePrevious getAndCompareNextTwo(String date, String groupId, String location) {
        String before_date = "";
        float before_value = 0;
        int before_value_n = 0;
        String next_date = "";
        float next_value = 0;
        int next_value_n = 0;
        boolean isEmpty_before = true;
        boolean isEmpty_next = false;

        // Forward scan for the second tariff, ignoring rows with NULL number_two_replaced.
        Cursor cursor = this.database.rawQuery("SELECT number_two_replaced, new_meter, _date FROM EASYHOMEOFFTAKE WHERE groupId LIKE '" + groupId + "' AND _date > '" + date + "' AND record_location LIKE '" + location + "' AND number_two_replaced IS NOT NULL ORDER BY _date ASC", null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            before_value = cursor.getFloat(0);
            before_date = cursor.getString(2);
            isEmpty_before = false;
        } else {
            before_value = 0;
            before_date = "";
            isEmpty_before = true;
        }
        if (cursor.getCount() > 0 && cursor.getString(1).contains("1")) {
            before_value_n = 1;
        } else {
            before_value_n = 0;
        }

        //Next
        if (cursor.getCount() > 1) {
            cursor.moveToNext();
            next_value = cursor.getFloat(0);
            next_date = cursor.getString(2);
        } else {
            next_value = 0;
            next_date = "";
            isEmpty_next = true;
        }

        if (cursor.getCount() > 1 && cursor.getString(1).contains("1")) {
            next_value_n = 1;
        } else {
            next_value_n = 0;
        }
        cursor.close();

        DBComparePrevious cvalues = new DBComparePrevious();
        cvalues.previousValueTwo = before_value;
        cvalues.previousValueDateTwo = before_date;
        // Stores the first later row's flag in previousValueTwoN, while the second row's flag goes
        // to the shared compareValueN.
        cvalues.previousValueTwoN = before_value_n;
        cvalues.compareValueTwo = next_value;
        cvalues.compareValueN = next_value_n;
        cvalues.compareValueDateTwo = next_date;
        cvalues.previousEmptyValueTwo = isEmpty_before;
        cvalues.compareEmptyValueTwo = isEmpty_next;

        return cvalues;
    }

    public String getFirstDateRecord(String groupId) {
        String mDate = "";
        // Earliest reading date of one meter, or "" when it has none.
        Cursor cursor = this.database.rawQuery("SELECT _date FROM EASYHOMEOFFTAKE WHERE groupId = '" + groupId + "' ORDER BY _date ASC", null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            mDate = cursor.getString(0);
        }
        cursor.close();
        return mDate;
    }

    public String getFirstDateRecordForVirtual(String groupId) {
        String mDate = "";
        // Earliest date across an IN list of meters.
        Cursor cursor = this.database.rawQuery("SELECT _date FROM EASYHOMEOFFTAKE WHERE groupId IN " + groupId + " ORDER BY _date ASC", null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            mDate = cursor.getString(0);
        }
        cursor.close();
        return mDate;
    }

    public String getLastDateRecord(String groupId) {
        String mDate = "";
        // Latest reading date, counting only rows whose new_meter is exactly '0', so readings
        // flagged as a meter change are skipped.
        Cursor cursor = this.database.rawQuery("SELECT _date FROM EASYHOMEOFFTAKE WHERE groupId = '" + groupId + "' AND new_meter = '0' ORDER BY _date DESC", null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            mDate = cursor.getString(0);
        }
        cursor.close();
        return mDate;
    }

    public String getLastDateRecordForVirtual(String groupId) {
        String mDate = "";
        // IN-list version of getLastDateRecord with the same new_meter filter.
        Cursor cursor = this.database.rawQuery("SELECT _date FROM EASYHOMEOFFTAKE WHERE groupId IN " + groupId + " AND new_meter = '0' ORDER BY _date DESC", null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            mDate = cursor.getString(0);
        }
        cursor.close();
        return mDate;
    }

    public String checkDateFromFirstRecord() {
        // Fallback earliest date returned when the table is empty, so range queries built from it
        // still include everything.
        String mDate = "1900-01-01";
        Cursor cursor = this.database.rawQuery("SELECT _date FROM EASYHOMEOFFTAKE WHERE groupId LIKE '%' ORDER BY _date ASC", null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            mDate = cursor.getString(0);
        }
        cursor.close();

        return mDate;
    }

    public String checkDateFromLastRecord() {
        // Fallback latest date for an empty table, set far in the future.
        String mDate = "2900-01-01";
        Cursor cursor = this.database.rawQuery("SELECT _date FROM EASYHOMEOFFTAKE WHERE groupId LIKE '%' ORDER BY _date DESC", null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            mDate = cursor.getString(0);
        }
        cursor.close();

        return mDate;
    }

    public String getFirstDateRecordTwo(String groupId) {
        String mDate = "";
        // Earliest date among readings that have a non-empty second tariff value.
        Cursor cursor = this.database.rawQuery("SELECT _date FROM EASYHOMEOFFTAKE WHERE groupId = '" + groupId + "' AND number_two_replaced IS NOT NULL AND number_two_replaced NOT LIKE '' ORDER BY _date ASC", null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            mDate = cursor.getString(0);
        }
        cursor.close();
        return mDate;
    }

    public String getFirstDateRecordTwoForVirtual(String groupId) {
        String mDate = "";
        // IN-list version, also requiring a non-empty second value.
        Cursor cursor = this.database.rawQuery("SELECT _date FROM EASYHOMEOFFTAKE WHERE groupId IN " + groupId + " AND number_two_replaced IS NOT NULL AND number_two_replaced NOT LIKE '' ORDER BY _date ASC", null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            mDate = cursor.getString(0);
        }
        cursor.close();
        return mDate;
    }

    public String getLastDateRecordTwo(String groupId) {
        String mDate = "";
        // Latest date with a non-empty second value and new_meter '0'.
        Cursor cursor = this.database.rawQuery("SELECT _date FROM EASYHOMEOFFTAKE WHERE groupId = '" + groupId + "' AND number_two_replaced IS NOT NULL AND number_two_replaced NOT LIKE '' AND new_meter = '0' ORDER BY _date DESC", null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            mDate = cursor.getString(0);
        }
        cursor.close();
        return mDate;
    }

    public String getLastDateRecordTwoForVirtual(String groupId) {
        String mDate = "";
        // IN-list version of getLastDateRecordTwo.
        Cursor cursor = this.database.rawQuery("SELECT _date FROM EASYHOMEOFFTAKE WHERE groupId IN " + groupId + " AND number_two_replaced IS NOT NULL AND number_two_replaced NOT LIKE '' AND new_meter = '0' ORDER BY _date DESC", null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            mDate = cursor.getString(0);
        }
        cursor.close();
        return mDate;
    }

    public int checkItem(String date, String groupId, String subject, String id) {
        int isExist = 0;
        // Returns 1 if another reading (different _id) exists for the same meter, subject and
        // date, else 0. Subject is bound, but under LIKE a % in it is still a wildcard.
        Cursor cursor = this.database.rawQuery("SELECT number_replaced FROM EASYHOMEOFFTAKE WHERE groupId LIKE '" + groupId + "' AND subject LIKE (?) AND _date LIKE '" + date + "' AND _id NOT LIKE '" + id + "'", new String[]{subject});

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            isExist = 1;
        }
        cursor.close();

        return isExist;
    }

    public int checkRecordMeterNumberForNewMeter(String date_sys, String uid) {
        int i = 0;
        // Returns 1 when this meter has a reading flagged new_meter '1' after date_sys, else 0.
        Cursor cursor = this.database.rawQuery("SELECT groupId FROM EASYHOMEOFFTAKE WHERE _date > '" + date_sys + "' AND groupId LIKE '" + uid + "' AND new_meter LIKE '1'", null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            i = 1;
        }
        cursor.close();

        return i;
    }

    public String[] getReadArray(String date_sys, String id) {
        String[] mArray = new String[]{"-"};
        // Collects the groupId of every other reading on date_sys. When there are none, the result
        // is the one-element array {"-"}, never an empty array. The same meter can appear more
        // than once.
        Cursor cursor = this.database.rawQuery("SELECT groupId FROM EASYHOMEOFFTAKE WHERE _date LIKE '" + date_sys + "' AND _id NOT LIKE '" + id + "'", null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            mArray = new String[cursor.getCount()];
            for (int i = 0; i < cursor.getCount(); i++) {
                mArray[i] = cursor.getString(0);
                cursor.moveToNext();
            }
        }

        cursor.close();
        return mArray;
    }

    public int checkItemPrice(String date, String category, String id) {
        int isExist = 0;
        // Returns 1 if another price row exists for this category on the same date, else 0.
        Cursor cursor = this.database.rawQuery("SELECT price_value FROM EHO_PRICES WHERE price_category LIKE '" + category + "' AND price_date LIKE '" + date + "' AND price_id NOT LIKE '" + id + "'", null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            isExist = 1;
        }
        cursor.close();

        return isExist;
    }

    public float getPrice(String groupId, String date_sys) {
        float mValue = 0;
        // Takes the latest non-empty unit price dated on or before date_sys. Returns 0 when no
        // price has started by then, which is the same result as a stored price of 0.
        Cursor cursor = this.database.rawQuery("SELECT price_value FROM EHO_PRICES WHERE price_category LIKE '" + groupId + "' AND price_date <= '" + date_sys + "' AND price_value IS NOT NULL AND price_value != '' ORDER BY price_date DESC", null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            mValue = cursor.getFloat(0);
        }
        cursor.close();
        return mValue;
    }

    public float getPriceTwo(String groupId, String date_sys) {
        float mValue = 0;
        // Same effective-date lookup for the second tariff price.
        Cursor cursor = this.database.rawQuery("SELECT price_value_two FROM EHO_PRICES WHERE price_category LIKE '" + groupId + "' AND price_date <= '" + date_sys + "' AND price_value_two IS NOT NULL AND price_value_two != '' ORDER BY price_date DESC", null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            mValue = cursor.getFloat(0);
        }
        cursor.close();
        return mValue;
    }

    public float getPriceMonth(String groupId, String date_sys) {
        float mValue = 0;
        // date_sys is a year-month here. Appending "-32" sorts after every day of that month under
        // text comparison, since no day exceeds 31, so any price starting during the month
        // applies.
        Cursor cursor = this.database.rawQuery("SELECT price_value_month FROM EHO_PRICES WHERE price_category LIKE '" + groupId + "' AND price_date <= '" + date_sys + "-32' AND price_value_month IS NOT NULL AND price_value_month != '' ORDER BY price_date DESC", null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            mValue = cursor.getFloat(0);
        }
        cursor.close();
        return mValue;
    }

    public float getPriceDeposit(String groupId, String date_sys) {
        float mValue = 0;
        // Same end-of-month rule for the deposit.
        Cursor cursor = this.database.rawQuery("SELECT price_value_deposit FROM EHO_PRICES WHERE price_category LIKE '" + groupId + "' AND price_date <= '" + date_sys + "-32' AND price_value_deposit IS NOT NULL AND price_value_deposit != '' ORDER BY price_date DESC", null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            mValue = cursor.getFloat(0);
        }
        cursor.close();
        return mValue;
    }

    public float getPriceCoefficient(String groupId, String date_sys) {
        float mValue = 0;
        // Uses a day-level date_sys like getPrice, unlike the month and deposit lookups.
        Cursor cursor = this.database.rawQuery("SELECT price_coefficient_value FROM EHO_PRICES WHERE price_category LIKE '" + groupId + "' AND price_date <= '" + date_sys + "' AND price_coefficient_value IS NOT NULL AND price_coefficient_value != '' ORDER BY price_date DESC", null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            mValue = cursor.getFloat(0);
        }
        cursor.close();
        return mValue;
    }

    public String getMeterName(String uid) {
        String mValue = "";
        // Meter name by uid, "" if unknown.
        Cursor cursor = this.database.rawQuery("SELECT meter_name FROM EHO_METERS WHERE meter_uid = '" + uid + "'", null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            mValue = cursor.getString(0);
        }

        cursor.close();
        return mValue;
    }

    public String getMeterTariff(String uid) {
        // Default "0" for an unknown uid.
        String mTariff = "0";
        Cursor cursor = this.database.rawQuery("SELECT meter_two_tariff FROM EHO_METERS WHERE meter_uid = '" + uid + "'", null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            mTariff = cursor.getString(0);
        }
        cursor.close();
        return mTariff;
    }

    public String getMeterTariffForVirtual(String uid) {
        String mTariff = "0";
        // Sorting descending returns the largest flag among the listed meters; if any of them
        // holds "1" and the rest "0", the result is "1".
        Cursor cursor = this.database.rawQuery("SELECT meter_two_tariff FROM EHO_METERS WHERE meter_uid IN " + uid + " ORDER BY meter_two_tariff DESC", null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            mTariff = cursor.getString(0);
        }
        cursor.close();
        return mTariff;
    }

    public String getMeterTwoMinus(String uid) {
        // Default "0" when the meter does not exist.
        String mTwoMinus = "0";
        Cursor cursor = this.database.rawQuery("SELECT meter_two_minus FROM EHO_METERS WHERE meter_uid = '" + uid + "'", null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            mTwoMinus = cursor.getString(0);
        }
        cursor.close();
        return mTwoMinus;
    }

    public String getMeterTwoTogether(String uid) {
        // Default "0" when the meter does not exist.
        String mTwoTogether = "0";
        Cursor cursor = this.database.rawQuery("SELECT meter_two_together FROM EHO_METERS WHERE meter_uid = '" + uid + "'", null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            mTwoTogether = cursor.getString(0);
        }
        cursor.close();
        return mTwoTogether;
    }

    public String getMeterTwoPhotos(String uid) {
        // Default "0" when the meter does not exist.
        String m_two_photos = "0";
        Cursor cursor = this.database.rawQuery("SELECT meter_two_photos FROM EHO_METERS WHERE meter_uid = '" + uid + "'", null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            m_two_photos = cursor.getString(0);
        }
        cursor.close();
        return m_two_photos;
    }

    public String getMeterIndependentPrice(String uid) {
        // Default "0" when the meter does not exist.
        String mInd_price = "0";
        Cursor cursor = this.database.rawQuery("SELECT meter_independent_price FROM EHO_METERS WHERE meter_uid = '" + uid + "'", null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            mInd_price = cursor.getString(0);
        }

        cursor.close();
        return mInd_price;
    }

    public String getMeterConversionRate(String uid) {
        // Default "0" when the meter does not exist.
        String m_convr_rate = "0";
        Cursor cursor = this.database.rawQuery("SELECT meter_conversion_rate FROM EHO_METERS WHERE meter_uid = '" + uid + "'", null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            m_convr_rate = cursor.getString(0);
        }

        cursor.close();
        return m_convr_rate;
    }

    public String getMeterType(String uid) {
        // Default "" for an unknown uid, unlike the "0" defaults above.
        String mType = "";
        Cursor cursor = this.database.rawQuery("SELECT meter_type FROM EHO_METERS WHERE meter_uid = '" + uid + "'", null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            mType = cursor.getString(0);
        }

        cursor.close();
        return mType;
    }

    public String getMeterVirtualArray(String uid) {
        // Returns the stored meter_virtual text unchanged, "" when absent.
        String mArray = "";
        Cursor cursor = this.database.rawQuery("SELECT meter_virtual FROM EHO_METERS WHERE meter_uid = '" + uid + "'", null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            mArray = cursor.getString(0);
        }

        cursor.close();
        return mArray;
    }

    public float getMonthDeposits(String uid, String date_sys, String location) {
        float mValue = 0;
        // The inner query groups price rows by category. With a single MAX aggregate, SQLite takes
        // the deposit from each category's latest row up to month end, and the outer SUM adds
        // them. An aggregate always returns one row, so the count check passes even with no
        // matches; SUM is then NULL.
        Cursor cursor = this.database.rawQuery("SELECT SUM(price_value_deposit) AS SUM FROM (SELECT price_category,price_value_deposit, MAX(price_date) FROM EHO_PRICES WHERE price_date <= '" + date_sys + "-32' AND price_category LIKE '" + uid + "' AND price_location LIKE '" + location + "' AND price_value_deposit IS NOT NULL AND price_value_deposit != ''GROUP BY price_category ORDER BY price_date DESC)", null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            mValue = cursor.getFloat(0);
        }
        cursor.close();

        return mValue;
    }

    public float getMonthDepositsForVirtual(String uid, String date_sys, String location) {
        float mValue = 0;
        // IN-list version: sums the latest deposit of each listed meter.
        Cursor cursor = this.database.rawQuery("SELECT SUM(price_value_deposit) AS SUM FROM (SELECT price_category,price_value_deposit, MAX(price_date) FROM EHO_PRICES WHERE price_date <= '" + date_sys + "-32' AND price_category IN " + uid + " AND price_location LIKE '" + location + "' AND price_value_deposit IS NOT NULL AND price_value_deposit != ''GROUP BY price_category ORDER BY price_date DESC)", null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            mValue = cursor.getFloat(0);
        }
        cursor.close();

        return mValue;
    }

    public float getMonthFees(String uid, String date_sys, String location) {
        float mValue = 0;
        // Same per-category latest-then-sum logic for the monthly fee.
        Cursor cursor = this.database.rawQuery("SELECT SUM(price_value_month) AS SUM FROM (SELECT price_category,price_value_month, MAX(price_date) FROM EHO_PRICES WHERE price_date <= '" + date_sys + "-32' AND price_category LIKE '" + uid + "' AND price_location LIKE '" + location + "' AND price_value_month IS NOT NULL AND price_value_month != ''GROUP BY price_category ORDER BY price_date DESC)", null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            mValue = cursor.getFloat(0);
        }
        cursor.close();

        return mValue;
    }

    public float getMonthFeesForVirtual(String uid, String date_sys, String location) {
        float mValue = 0;
        // IN-list version for monthly fees.
        Cursor cursor = this.database.rawQuery("SELECT SUM(price_value_month) AS SUM FROM (SELECT price_category,price_value_month, MAX(price_date) FROM EHO_PRICES WHERE price_date <= '" + date_sys + "-32' AND price_category IN " + uid + " AND price_location LIKE '" + location + "' AND price_value_month IS NOT NULL AND price_value_month != ''GROUP BY price_category ORDER BY price_date DESC)", null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            mValue = cursor.getFloat(0);
        }
        cursor.close();

        return mValue;
    }

    public String getActiveLocation() {
        String locationUid = "";

        // If several locations have location_active '1', whichever row SQLite returns first is
        // used; "" when none is active.
        Cursor cursor = this.database.rawQuery("SELECT location_uid FROM EHO_LOCATIONS WHERE location_active = '1'", null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            locationUid = cursor.getString(0);
        }
        cursor.close();
        return locationUid;
    }

    public String getActiveLocationName() {
        String locationName = "";

        // Name of the active location, with the same first-row rule.
        Cursor cursor = this.database.rawQuery("SELECT location_name FROM EHO_LOCATIONS WHERE location_active = '1'", null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            locationName = cursor.getString(0);
        }
        cursor.close();
        return locationName;
    }

    public String getLocationName(String uid) {
        String locationName = "";

        // Same lookup as getLocationNameFromUserId, without its ordering.
        Cursor cursor = this.database.rawQuery("SELECT location_name FROM EHO_LOCATIONS WHERE location_uid = '" + uid + "'", null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            locationName = cursor.getString(0);
        }
        cursor.close();
        return locationName;
    }

    public String getActiveLocationCurrency() {
        String currency = "";

        // Currency of the active location, "" when none is active.
        Cursor cursor = this.database.rawQuery("SELECT location_currency FROM EHO_LOCATIONS WHERE location_active = '1'", null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            currency = cursor.getString(0);
        }
        cursor.close();
        return currency;
    }

    public String getLocationCurrency(String uid) {
        String currency = "";

        // Currency of a location by uid, "" if unknown.
        Cursor cursor = this.database.rawQuery("SELECT location_currency FROM EHO_LOCATIONS WHERE location_uid = '" + uid + "'", null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            currency = cursor.getString(0);
        }
        cursor.close();
        return currency;
    }

    public int checkExistingRecord() {

        int i = 0;
        // Returns 1 when at least one reading exists, else 0. It reads every _id to count them.
        Cursor cursor = this.database.rawQuery("SELECT _id FROM EASYHOMEOFFTAKE", null);

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            i = 1;
        }
        cursor.close();
        return i;
    }


    /**
     * Rewrites every reading's _date from the DateFormats.yyyyMMdd layout into the
     * DateFormats.yyyyMMddForDB layout. Rows that fail to parse keep their text unchanged. Returns
     * 1 when there was at least one row, else 0.
     */
    public int updateDateForRecords() {
        String date_format;
        int i = 0;
        Cursor cursor = this.database.rawQuery("SELECT _id, _date FROM EASYHOMEOFFTAKE ORDER BY _date ASC", null);

        if (cursor.moveToFirst()) {
            do {
                String m_id = cursor.getString(0);
                String mDate = cursor.getString(1);

                //date conversion
                Calendar cal_source = new GregorianCalendar();
                SimpleDateFormat sdf_source = DateFormats.yyyyMMdd;
                SimpleDateFormat sdf_out = DateFormats.yyyyMMddForDB;
                date_format = mDate;
                try {
                    // On ParseException, date_format still holds the original text, so the update
                    // below writes the same value back.
                    cal_source.setTime(sdf_source.parse(mDate));
                    date_format = sdf_out.format(cal_source.getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Updates by _id while the cursor is still open. The cursor was already filled by
                // the query, so the changed _date values do not alter which rows it visits.
                this.updateRecordDate(m_id, date_format);

            } while (cursor.moveToNext());
            i = 1;
        }
        cursor.close();
        return i;
    }

    /**
     * Same conversion as updateDateForRecords, applied to price_date.
     */
    public int updateDateForPrices() {
        String date_format;
        int i = 0;
        Cursor cursor = this.database.rawQuery("SELECT price_id, price_date FROM EHO_PRICES ORDER BY price_date ASC", null);

        if (cursor.moveToFirst()) {
            do {
                String m_id = cursor.getString(0);
                String mDate = cursor.getString(1);

                //date conversion
                Calendar cal_source = new GregorianCalendar();
                SimpleDateFormat sdf_source = DateFormats.yyyyMMdd;
                SimpleDateFormat sdf_out = DateFormats.yyyyMMddForDB;
                date_format = mDate;
                try {
                    cal_source.setTime(sdf_source.parse(mDate));
                    date_format = sdf_out.format(cal_source.getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                this.updatePriceDate(m_id, date_format);

            } while (cursor.moveToNext());
            i = 1;
        }
        cursor.close();
        return i;
    }

    /**
     * Only the conversion loops call this; the id is concatenated unquoted into the WHERE clause.
     */
    private int updateRecordDate(String id, String date) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("_date", date);
        return this.database.update("EASYHOMEOFFTAKE", contentValues, "_id = " + id, null);
    }

    /**
     * Price-table counterpart of updateRecordDate.
     */
    private int updatePriceDate(String id, String date) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("price_date", date);
        return this.database.update("EHO_PRICES", contentValues, "price_id = " + id, null);
    }

    /**
     * Re-points every reading of a location to a new location uid. The old uid is unquoted, so it
     * is compared as a number.
     */
    public int updateRecordLocationUID(String oldLuid, String newLuid) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("record_location", newLuid);
        return this.database.update("EASYHOMEOFFTAKE", contentValues, "record_location = " + oldLuid, null);
    }

    /**
     * Same move for meters.
     */
    public int updateMeterLocationUID(String oldLuid, String newLuid) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("meter_location", newLuid);
        return this.database.update("EHO_METERS", contentValues, "meter_location = " + oldLuid, null);
    }

    /**
     * Same move for prices. All three tables need the call, or references split between old and
     * new uid.
     */
    public int updatePriceLocationUID(String oldLuid, String newLuid) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("price_location", newLuid);
        return this.database.update("EHO_PRICES", contentValues, "price_location = " + oldLuid, null);
    }

    /**
     * Moves only one meter's readings between locations; both values are quoted here.
     */
    public int updateInMeterRecordLocationUID(String oldLuid, String newLuid, String uid) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("record_location", newLuid);
        return this.database.update("EASYHOMEOFFTAKE", contentValues, "record_location = '" + oldLuid + "' AND groupId = '" + uid + "'", null);
    }

    /**
     * Moves the meter row itself.
     */
    public int updateInMeterMeterLocationUID(String oldLuid, String newLuid, String uid) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("meter_location", newLuid);
        return this.database.update("EHO_METERS", contentValues, "meter_location = '" + oldLuid + "' AND meter_uid = '" + uid + "'", null);
    }

    /**
     * Moves that meter's prices.
     */
    public int updateInMeterPriceLocationUID(String oldLuid, String newLuid, String uid) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("price_location", newLuid);
        return this.database.update("EHO_PRICES", contentValues, "price_location = '" + oldLuid + "' AND price_category = '" + uid + "'", null);
    }

    /**
     * Marks one location active. Run it together with updateLocationsInactiveState so only one
     * location stays active.
     */
    public int updateLocationActiveState(String uid) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("location_active", "1");
        return this.database.update("EHO_LOCATIONS", contentValues, "location_uid = " + uid, null);
    }

    /**
     * Clears the active flag on every other location.
     */
    public int updateLocationsInactiveState(String uid) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("location_active", "0");
        return this.database.update("EHO_LOCATIONS", contentValues, "location_uid != " + uid, null);
    }

    /**
     * Full overwrite of a reading by _id, computing _date_comp exactly as insert does (0 on a bad
     * date). Returns the number of rows changed.
     */
    public int update(long _id, String date, String subject, String number_replaced, String groupId, String image, String new_meter, String month_fee, String number_two_replaced, String note, String record_location, String record_meter_type, String mImage_two, String independentPrice) {
        ContentValues contentValues = new ContentValues();
        int date_comp = 0;

        //date comp
        String oldDate = date;
        Date newDate = null;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        try {
            newDate = dateFormat.parse(oldDate);
            dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);
            date_comp = Integer.valueOf(dateFormat.format(newDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        contentValues.put("_date", date);
        contentValues.put("_date_comp", date_comp);
        contentValues.put("subject", subject);
        contentValues.put("number_replaced", number_replaced);
        contentValues.put("groupId", groupId);
        contentValues.put("image", image);
        contentValues.put("new_meter", new_meter);
        contentValues.put("month_fee", month_fee);
        contentValues.put("number_two_replaced", number_two_replaced);
        contentValues.put("note", note);
        contentValues.put("record_location", record_location);
        contentValues.put("record_meter_type", record_meter_type);
        contentValues.put("image_two", mImage_two);
        contentValues.put("independent_price", independentPrice);

        return this.database.update("EASYHOMEOFFTAKE", contentValues, "_id = " + _id, null);
    }

    /**
     * Overwrites every meter column. Changing uid here does not touch readings or prices;
     * updateRecordUID and updatePriceUID do that.
     */
    public int updateMeter(long _id, String uid, String order, String name, String number, String unit, String image, String color, String two_tariff, String period_day, String period_month, String m_location, String m_type, String two_photos, String m_conversion_rate, String m_independent_price, String m_icon_color, String hidden, String m_virtual, String m_two_minus, String m_two_together) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("meter_uid", uid);
        contentValues.put("meter_order", order);
        contentValues.put("meter_name", name);
        contentValues.put("meter_number", number);
        contentValues.put("meter_unit", unit);
        contentValues.put("meter_image", image);
        contentValues.put("meter_color", color);
        contentValues.put("meter_two_tariff", two_tariff);
        contentValues.put("meter_period_day", period_day);
        contentValues.put("meter_period_month", period_month);
        contentValues.put("meter_location", m_location);
        contentValues.put("meter_type", m_type);
        contentValues.put("meter_two_photos", two_photos);
        contentValues.put("meter_conversion_rate", m_conversion_rate);
        contentValues.put("meter_independent_price", m_independent_price);
        contentValues.put("meter_icon_color", m_icon_color);
        contentValues.put("meter_hidden", hidden);
        contentValues.put("meter_virtual", m_virtual);
        contentValues.put("meter_two_minus", m_two_minus);
        contentValues.put("meter_two_together", m_two_together);
        return this.database.update("EHO_METERS", contentValues, "meter_id = " + _id, null);
    }

    /**
     * Overwrites a price row by id.
     */
    public int updatePrice(long _id, String category, String year_replaced, String date, String value, String value_two, String month_fee, String deposit, String location, String coefficient_value, String coefficient_unit) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("price_category", category);
        contentValues.put("price_year_replaced", year_replaced);
        contentValues.put("price_date", date);
        contentValues.put("price_value", value);
        contentValues.put("price_value_two", value_two);
        contentValues.put("price_value_month", month_fee);
        contentValues.put("price_value_deposit", deposit);
        contentValues.put("price_location", location);
        contentValues.put("price_coefficient_value", coefficient_value);
        contentValues.put("price_coefficient_unit", coefficient_unit);

        return this.database.update("EHO_PRICES", contentValues, "price_id = " + _id, null);
    }

    /**
     * Overwrites a location row by id, including its active flag.
     */
    public int updateLocation(long _id, String uid, String order, String name, String note, String active, String currency, String hidden) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("location_uid", uid);
        contentValues.put("location_order", order);
        contentValues.put("location_name", name);
        contentValues.put("location_note", note);
        contentValues.put("location_active", active);
        contentValues.put("location_currency", currency);
        contentValues.put("location_hidden", hidden);

        return this.database.update("EHO_LOCATIONS", contentValues, "location_id = " + _id, null);
    }

    //endregion


    //region DELETES

    public void delete(long _id) {
        // Deletes one reading by row id.
        this.database.delete("EASYHOMEOFFTAKE", "_id=" + _id, null);
    }

    public void deleteMeter(long _id) {
        // Deletes only the meter row; its readings and prices remain unless deleteReadoutOfMeter
        // and deletePriceOfMeter are also called.
        this.database.delete("EHO_METERS", "meter_id=" + _id, null);
    }

    public void deleteReadoutOfMeter(String uid) {
        // Deletes every reading of a meter uid.
        this.database.delete("EASYHOMEOFFTAKE", "groupId= '" + uid + "'", null);
    }

    public void deletePriceOfMeter(String uid) {
        // Deletes every price of a meter uid.
        this.database.delete("EHO_PRICES", "price_category= '" + uid + "'", null);
    }

    public void deletePrice(long _id) {
        this.database.delete("EHO_PRICES", "price_id=" + _id, null);
    }

    public void deleteLocation(long _id) {
        // Removes only the location row; deleteMeterOfLocation clears what belongs to it.
        this.database.delete("EHO_LOCATIONS", "location_id=" + _id, null);
    }

    public void deleteMeterOfLocation(String uid) {
        // The meter uids must be read before the meters are deleted, because each is needed to
        // delete that meter's readings and prices.
        Cursor cursor = this.database.rawQuery("SELECT meter_uid FROM EHO_METERS WHERE meter_location LIKE '" + uid + "'", null);

        if (cursor.moveToFirst()) {
            do {
                String muid = cursor.getString(0);
                deleteReadoutOfMeter(muid);
                deletePriceOfMeter(muid);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // Deletes the meters themselves last. Readings and prices that store this location but
        // belong to no meter of it are not removed.
        this.database.delete("EHO_METERS", "meter_location= '" + uid + "'", null);
    }


    /**
     * Long.valueOf throws NumberFormatException on a non-numeric id, and ids before it are already
     * deleted by then.
     */
    public void deleteAll(String[] idDelete) {
        for (String aItemDelete : idDelete) {
            delete(Long.valueOf(aItemDelete));
        }
    }

    /**
     * Deletes meter rows only, leaving their readings and prices.
     */
    public void deleteAllMeters(String[] idDelete) {
        for (String aItemDelete : idDelete) {
            this.database.delete("EHO_METERS", "meter_id=" + Long.valueOf(aItemDelete), null);
        }
    }

    /**
     * Deletes price rows by id.
     */
    public void deleteAllPrices(String[] idDelete) {
        for (String aItemDelete : idDelete) {
            this.database.delete("EHO_PRICES", "price_id=" + Long.valueOf(aItemDelete), null);
        }
    }

    //endregion

    //region Parameters

    public String getParameter(String parameter_name) {
        String mValue = "";
        // Returns the value of a named setting, such as one of the PARAMETER_ constants, or ""
        // when no row has that name.
        Cursor cur = database.rawQuery("SELECT parameter_value FROM EHO_PARAMETERS WHERE parameter_name LIKE '" + parameter_name + "'", null);
        if (cur != null) {
            cur.moveToFirst();
            if (cur.getCount() > 0) {
                mValue = cur.getString(0);
            }
            cur.close();
        }

        return mValue;
    }

    /**
     * Changes an existing setting only. A missing name updates 0 rows and no row is inserted.
     */
    public int updateParameter(String parameter_name, String value) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("parameter_value", value);
        return this.database.update("EHO_PARAMETERS", contentValues, "parameter_name = '" + parameter_name + "'", null);
    }
    //endregion


    public void upgradeDatabase() {
        // VACUUM rebuilds the database file before the helper reloads preferences and runs
        // onUpgrade from the file's current version to DatabaseHelper.DB_VERSION. Needs open() to
        // have run.
        database.execSQL("VACUUM");
        this.dbHelper.loadPreferences(context);

        //EXECUTE update
        this.dbHelper.onUpgrade(database, database.getVersion(), DatabaseHelper.DB_VERSION);
    }

    /**
     * Same VACUUM and preference reload, then hands the open database to the helper's testExecute.
     */
    public void executeTestDatabase() {
        database.execSQL("VACUUM");
        this.dbHelper.loadPreferences(context);

        //EXECUTE update
        this.dbHelper.testExecute(database);
    }
}

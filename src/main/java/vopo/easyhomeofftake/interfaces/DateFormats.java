/*
 * Shared date patterns are held as interface constants, so any class can use them by name. The
 * ForDB variants fix Locale.ENGLISH, while the others follow the device's default locale, which
 * changes the output of names such as EEEE, MMMM and MMM.
 */
package vopo.easyhomeofftake.interfaces;

import java.text.SimpleDateFormat;
import java.util.Locale;

public interface DateFormats {
    SimpleDateFormat yyyy = new SimpleDateFormat("yyyy");
    SimpleDateFormat yyyyForDB = new SimpleDateFormat("yyyy", Locale.ENGLISH);

    SimpleDateFormat yyyyMM = new SimpleDateFormat("yyyy-MM");
    SimpleDateFormat yyyyMMForDB = new SimpleDateFormat("yyyy-MM", Locale.ENGLISH);

    SimpleDateFormat yyyyMMdd = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat yyyyMMddForDB = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    /**
     * It has the same fields as yyyyMMdd without dashes, so year, month and day form one number
     * that grows with later days.
     */
    SimpleDateFormat yyyyMMddComp = new SimpleDateFormat("yyyyMMdd");

    SimpleDateFormat eeee = new SimpleDateFormat("EEEE");

    SimpleDateFormat showingddMMyyyy = new SimpleDateFormat("dd.MM.yyyy");
    SimpleDateFormat showingMMyyyy = new SimpleDateFormat("MM/yyyy");
    /**
     * MMMM writes the full month name, MMM the short form and MM two digits.
     */
    SimpleDateFormat MMMM = new SimpleDateFormat("MMMM");
    SimpleDateFormat MMM = new SimpleDateFormat("MMM");
    SimpleDateFormat MM = new SimpleDateFormat("MM");
    SimpleDateFormat dd = new SimpleDateFormat("dd");
    SimpleDateFormat ddForDB = new SimpleDateFormat("dd", Locale.ENGLISH);
}

/*
 * Builds the app's date and time formatters once at class load with FastDateFormat, each using the
 * default locale and time zone. It also holds one shared calendar and provides a duration
 * formatter.
 */
package com.callenor.sos.util;

import java.text.Format;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.apache.commons.lang.time.FastDateFormat;

public final class DateFormats {

    public static final Format DATE_DMY_SLASH;
    public static final Format TIME_HMS;
    public static final Format DATETIME_DMY_YYYY;
    public static final Format DATETIME_MILLIS;
    public static final Format DATE_SHORT;
    public static final Format TIME_24H;
    public static final Format DATETIME_SHORT;
    public static final Format DATETIME_SHORT_MILLIS;
    public static final Format COMPACT_DATETIME;
    public static final Format MINUTES_SECONDS;
    public static final Format TIME_PADDED;
    public static final Format MONTH_NAME;
    public static final Format MONTH_DAY;
    public static final Format YEAR_MONTH;
    public static final Format AMPM_TIME;

    public static final Calendar CALENDAR;

    static {
        DATE_DMY_SLASH = FastDateFormat.getInstance("dd/MM/yyyy");
        TIME_HMS = FastDateFormat.getInstance("H:mm:ss");
        // Single-letter d, M and H fields print without zero padding, while dd, MM and HH always
        // print two digits.
        DATETIME_DMY_YYYY = FastDateFormat.getInstance("d/M/yyyy H:mm:ss");
        DATETIME_MILLIS = FastDateFormat.getInstance("d/M/yy H:mm:ss.SSS");
        DATE_SHORT = FastDateFormat.getInstance("d/M/yy");
        TIME_24H = FastDateFormat.getInstance("H:mm:ss");
        DATETIME_SHORT = FastDateFormat.getInstance("d/M/yy H:mm:ss");
        DATETIME_SHORT_MILLIS = FastDateFormat.getInstance("d/M/yy H:mm:ss.SSS");
        // "HH" is the 0 to 23 hour field, so midnight prints as 00.
        COMPACT_DATETIME = FastDateFormat.getInstance("yyyyMMddHHmmss");
        MINUTES_SECONDS = FastDateFormat.getInstance("mm:ss");
        TIME_PADDED = FastDateFormat.getInstance("HH:mm:ss");
        // MMMM prints the full month name in the default locale.
        MONTH_NAME = FastDateFormat.getInstance("MMMM");
        MONTH_DAY = FastDateFormat.getInstance("MMMM dd");
        YEAR_MONTH = FastDateFormat.getInstance("yyyy MMMM");
        // "mm" is minutes, not the month, so this prints hour and minutes.
        AMPM_TIME = FastDateFormat.getInstance("a HH:mm");
        // A single mutable calendar exposed to every caller, set at class load to the current time
        // in the default zone.
        CALENDAR = new GregorianCalendar();
    }

    /**
     * Formats a duration as H:mm:ss once it reaches an hour and as mm:ss below that, after the
     * modulo drops whole days; negative input gives an empty string. For example, 3,725,000 ms
     * gives 1:02:05 and 65,000 ms gives 01:05. 90,000,000 ms (25 hours) reduces to 3,600,000 and
     * prints 1:00:00.
     */
    public static String formatDuration(final long millis) {

        if (millis < 0) {
            return "";
        }

        final int mils = (int) (millis % 86400000);
        final int hours = mils / (1000 * 60 * 60);
        final int minutes = (mils % (1000 * 60 * 60)) / (1000 * 60);
        final int seconds = (mils % (1000 * 60)) / 1000;

        if (hours > 0) {
            return String.format("%d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format("%02d:%02d", minutes, seconds);
        }
    }
}

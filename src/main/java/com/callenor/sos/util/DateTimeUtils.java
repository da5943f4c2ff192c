/*
 * Formats epoch seconds, milliseconds and Calendar values as text through Android DateUtils and
 * DateFormat and through commons-lang FastDateFormat, using the application context for the user's
 * locale and clock settings. It also derives a seeded pseudo-random number in a range.
 */
package com.callenor.sos.util;

import android.text.format.DateFormat;
import android.text.format.DateUtils;

import com.callenor.sos.application.GlobalApplication;

import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import org.apache.commons.lang.time.FastDateFormat;

public final class DateTimeUtils {

  public static long randomInRange(final long seed, final long min, final long max) {
    // Masking keeps the low 32 bits, so n is never negative and the result lies in [min, max): min
    // 5 and max 10 give n % 5 + 5, from 5 to 9; max equal to min throws ArithmeticException.
    long n = (new Random(seed)).nextLong() & 0x00000000ffffffffL;

    return (n % (max - min)) + min;
  }

  public static String formatTime(final int epochInSeconds, final boolean use24Hour) {
    // Multiplying by 1000L widens to long before the product, so large second counts do not
    // overflow int.
    final long millis = epochInSeconds * 1000L;
    final String r;
    if (use24Hour) {
      r = DateUtils.formatDateTime(GlobalApplication.getGlobalApplicationContext(),
          millis,
          DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_24HOUR);
    } else {
      final java.text.DateFormat timeFormat =
          android.text.format.DateFormat.getTimeFormat(GlobalApplication.getGlobalApplicationContext());
      // This branch follows the device's 12- or 24-hour setting instead of forcing one.
      r = timeFormat.format(millis);
    }

    return r;
  }

  public static String formatMillis(final long epochInMillis) {
    final Date date = new Date();
    date.setTime(epochInMillis);

    final String pattern = "yyyy-MM-dd h:mm a";
    final FastDateFormat format = FastDateFormat.getInstance(pattern);
    return format.format(date);
  }

  public static String formatCalendar(final Calendar calendar) {
    return DateUtils.formatDateTime(
        GlobalApplication.getGlobalApplicationContext(),
        calendar.getTimeInMillis(),
        DateUtils.FORMAT_SHOW_TIME |
            DateUtils.FORMAT_SHOW_YEAR |
            DateUtils.FORMAT_SHOW_DATE |
            DateUtils.FORMAT_12HOUR);

  }

  public static Calendar truncateToDay(final int epochInSeconds) {
    final Calendar c = Calendar.getInstance();
    c.setTimeInMillis(epochInSeconds*1000L);

    // Milliseconds are already zero because the input is whole seconds, so hour, minute and second
    // are all that need clearing.
    c.set(Calendar.HOUR_OF_DAY, 0);
    c.set(Calendar.MINUTE, 0);
    c.set(Calendar.SECOND, 0);

    return c;
  }
    
  public static String formatEpochSeconds(final int epochInSeconds) {
      Calendar c = Calendar.getInstance();
      c.setTimeInMillis(epochInSeconds * 1000L);
        
      return formatCalendar(c);
  }

 public static String formatDate(final long epochInMillis) {
     return DateFormat.format("yyyy-MM-dd HH:mm:ss", epochInMillis).toString();
 }
 		 
    
  public static String formatEpochSecondsFull(final int epochInSeconds) {
      return DateUtils.formatDateTime(GlobalApplication.getGlobalApplicationContext(),
          epochInSeconds * 1000L,
          DateUtils.FORMAT_SHOW_TIME |
              DateUtils.FORMAT_SHOW_DATE |
              DateUtils.FORMAT_12HOUR |
              DateUtils.FORMAT_CAP_AMPM);
  }

}

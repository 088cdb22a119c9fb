/*
 * Formats dates as localized text and counts calendar days from today. Joda-Time gives the day
 * count, and the platform DateFormat and DateUtils give the localized text. A fixed US-locale
 * pattern gives RFC 1123 style timestamps.
 */
package com.solvora.allelix.util;

import android.text.format.DateUtils;

import com.solvora.allelix.AlleLixApplication;

import org.joda.time.Days;
import org.joda.time.LocalDate;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Some helpers for dates.
 */
public abstract class DateHelper {

  /**
   * Get the number of days between today and the given date.
   */
  public static int getDayDifference(Date date) {
    // Both sides are LocalDate, so the time of day is dropped: a date tomorrow gives 1 and
    // yesterday gives -1, whatever the hour.
    LocalDate now = new LocalDate();
    LocalDate thenLocal = new LocalDate(date);

    Days interval = Days.daysBetween(now, thenLocal);

    return interval.getDays();
  }

  public static String formatFullDate(Date date) {
    return DateFormat.getDateInstance(DateFormat.FULL).format(date.getTime());
  }

  public static String formatDateRange(Date date) {
    // Passing the same start and end makes the range a single instant, and FORMAT_SHOW_TIME adds
    // its time of day.
    return DateUtils.formatDateRange(AlleLixApplication.Companion.getInstance(),
        date.getTime(), date.getTime(),
        DateUtils.FORMAT_SHOW_TIME);
  }

  public static String formatShortDate(Date date) {
    return DateFormat.getDateInstance(DateFormat.SHORT).format(date.getTime());
  }

  public static String formatRfc1123Date(long timestamp) {
    // Locale.US keeps day and month names in English whatever the device language is.
    SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz",
        Locale.US);
    return format.format(new Date(timestamp));
  }
}

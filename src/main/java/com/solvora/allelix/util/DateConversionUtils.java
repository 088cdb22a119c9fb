/*
 * Date helpers built on the platform calendar and formatters plus Joda-Time local dates.
 * Formatting follows the device locale except for the RFC 1123 string, and the day checks compare
 * calendar days against today.
 */
package com.solvora.allelix.util;

import android.text.format.DateUtils;

import com.solvora.allelix.AlleLixApplication;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.joda.time.Days;
import org.joda.time.LocalDate;

public class DateConversionUtils {

    public static final String PATTERN_RFC1123 = "EEE, dd MMM yyyy HH:mm:ss zzz";
    public static final int DAY_BEFORE_YESTERDAY = -2;
    public static final int YESTERDAY = -1;
    public static final int TODAY = 0;
    public static final int TOMORROW = 1;
    public static final int DAY_AFTER_TOMORROW = 2;

	public static Date build(int year, int month, int day) {
		// Starts from the current instant and overwrites only year, month and day, so the time of
		// day stays the current one; month is zero-based as in Calendar.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, year);
		c.set(Calendar.MONTH, month);
		c.set(Calendar.DATE, day);

		return c.getTime();
	}

    public static String getLocalLongDate(Date date) {
        java.text.DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.FULL);
        return dateFormat.format(date.getTime());
    }

    public static String getLocalShortDate(Date date) {
        java.text.DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
        return dateFormat.format(date.getTime());
    }

    public static String getLocalLongTime(Date date) {
        // Start and end are the same instant, so a single time is formatted.
        return DateUtils.formatDateRange(AlleLixApplication.Companion.getInstance(),
                date.getTime(),
                date.getTime(), DateUtils.FORMAT_SHOW_TIME);
    }

    public static int getDayDifference(Date date) {
        // Both sides become local dates in the default zone, so time of day is ignored: a date
        // later today gives 0, any time tomorrow gives 1, and past dates give negative values.
        LocalDate today = new LocalDate();
        LocalDate withdrawnDate = new LocalDate(date);
        return Days.daysBetween(today,withdrawnDate).getDays();

    }

    public static boolean isDayAfterTomorrow(Date date) {
        return (DateConversionUtils.getDayDifference(date) == DAY_AFTER_TOMORROW);
    }

    public static boolean isToday(Date date) {
        return (DateConversionUtils.getDayDifference(date) == TODAY);
    }

    public static boolean isTomorrow(Date date) {
        return (DateConversionUtils.getDayDifference(date) == TOMORROW);
    }

    public static String getRfc1123Date(long date) {
        // Locale.US keeps day and month names in English; the zone is the formatter's default,
        // printed by zzz.
        return new SimpleDateFormat(DateConversionUtils.PATTERN_RFC1123, Locale.US).format(new Date(date));
    }
}

/*
 * Stand-in for AFreeChart (org.afree), which no registry serves: the calendar day (default time
 * zone) that a date falls on. Only what the app calls, written from its callers.
 */
package org.afree.data.time;

import java.util.Calendar;
import java.util.Date;

public class Day extends RegularTimePeriod {

    private final long firstMillisecond;

    public Day(Date time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        firstMillisecond = calendar.getTimeInMillis();
    }

    @Override
    public long getFirstMillisecond() {
        return firstMillisecond;
    }
}

/*
 * Schedules the reminder as one AlarmManager alarm that starts the NotificationHandler activity.
 * scheduleFirstAlarm targets the stored time of day today, scheduleNextAlarm the same time
 * tomorrow, and snoozeAlarm thirty minutes from now. Each path goes through setAlarm, which first
 * cancels the pending alarm, so a snooze takes the place of the daily alarm until the handler
 * reschedules.
 */
package com.solvora.allelix.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.solvora.allelix.util.AppSettings;

import java.util.Calendar;
import java.util.Date;

/**
 * Schedulate next notification
 */
public class AlarmDispatcher {
    private static final String TAG = AlarmDispatcher.class.getSimpleName();

    private static final int SNOOZE_TIME = 30; // minutes

    static final String ACTION_SNOOZE = "com.solvora.allelix.alarm.SNOOZE";

    private AlarmManager mAlarmManager;
    private Context mContext;

    public AlarmDispatcher(Context context) {
        mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        mContext = context;
    }

    public void scheduleFirstAlarm() {
        Date notificationTime = getNotificationTime(0);
        setAlarm(notificationTime);
    }

    public void scheduleNextAlarm() {
        Date notificationTime = getNotificationTime(1);
        setAlarm(notificationTime);
    }

    public void snoozeAlarm() {
        Calendar now = Calendar.getInstance();
        now.add(Calendar.MINUTE, SNOOZE_TIME);
        Log.d(TAG, "alarm snooze until " + now);
        setAlarm(now.getTime());
    }

    private PendingIntent createNotificationIntent() {
        Intent intent = new Intent(mContext, NotificationHandler.class);
        return PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Same component and request code as the alarm intent, but the added ACTION_SNOOZE makes it a
     * distinct PendingIntent and lets the handler tell the two apart.
     */
    PendingIntent createSnoozeIntent() {
        Intent intent = new Intent(mContext, NotificationHandler.class);
        intent.setAction(ACTION_SNOOZE);
        return PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
    }

    private Date getUserSelectedNotificationTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(61200000));
        // After the Calendar round trip the default is the constant itself; only its hour, minute
        // and second are used later.
        return new Date(AppSettings.getLong(mContext, "notification_time", calendar.getTimeInMillis()));
    }

    /**
     * Copies the stored hour, minute and second onto the current date, then adds addOn days.
     * Example: a stored 08:30:00 with addOn 1 gives 08:30:00 tomorrow; with addOn 0 the result can
     * lie earlier today, and AlarmManager fires a past trigger time right away.
     */
    private Date getNotificationTime(int addOn) {
        Calendar userSelectedTime = Calendar.getInstance();
        userSelectedTime.setTime(getUserSelectedNotificationTime());

        Calendar now = Calendar.getInstance();
        now.set(Calendar.HOUR_OF_DAY, userSelectedTime.get(Calendar.HOUR_OF_DAY));
        now.set(Calendar.MINUTE, userSelectedTime.get(Calendar.MINUTE));
        now.set(Calendar.SECOND, userSelectedTime.get(Calendar.SECOND));
        now.add(Calendar.DAY_OF_MONTH, addOn);

        return now.getTime();
    }

    private void setAlarm(Date date) {
        // A freshly built but equal intent matches the one set earlier, so this cancel removes the
        // previous alarm.
        mAlarmManager.cancel(createNotificationIntent());
        mAlarmManager.set(AlarmManager.RTC_WAKEUP, date.getTime(), createNotificationIntent());
        Log.d(TAG, "next alarm set " + date);
    }
}

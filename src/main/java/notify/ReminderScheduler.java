/*
 * Schedules a one-time ScheduledNotificationWorker run at the stored daily notification time,
 * either today or tomorrow. The time of day comes from the notification_time preference, is
 * applied to the current date, and becomes a WorkManager initial delay.
 */
package notify;

import android.content.Context;

import com.solvora.allelix.notification.ScheduledNotificationWorker;
import com.solvora.allelix.util.PreferenceHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

public class ReminderScheduler {

    private final Context context;


    public ReminderScheduler(Context context) {
        this.context = context;
    }

    private Date getAlarmDate(int tomorrow) {

        // Only the hour, minute and second are taken from the stored time; its date is ignored,
        // and today's date plus tomorrow days is used instead.
        Calendar alarmTimeCal = Calendar.getInstance();
        alarmTimeCal.setTime(getNotificationTime());

        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, alarmTimeCal.get(Calendar.HOUR_OF_DAY));
        cal.set(Calendar.MINUTE, alarmTimeCal.get(Calendar.MINUTE));
        cal.set(Calendar.SECOND, alarmTimeCal.get(Calendar.SECOND));
        cal.add(Calendar.DAY_OF_MONTH, tomorrow);

        return cal.getTime();
    }

    private Date getNotificationTime() {

        // default notification time: 17:00 UTC
        Calendar defaultNotificationTime = Calendar.getInstance();
        // This is the epoch plus 17 hours; read in the local zone, e.g. UTC+2, the hour comes out
        // as 19.
        defaultNotificationTime.setTime(new Date(17 * 60 * 60 * 1000));

        Date notificationDate = new Date(
            PreferenceHelper.getLong2(context, "notification_time", defaultNotificationTime.getTimeInMillis()));

        return notificationDate;
    }

    private void scheduleAlarm(Date alarmDate) {

        // The delay counts from now, e.g. an alarm at 17:00 set at 15:30 gives 5,400,000 ms.
        long alarmTime = alarmDate.getTime() - System.currentTimeMillis();

        WorkRequest alarmRequest = new OneTimeWorkRequest.Builder(ScheduledNotificationWorker.class)
            .setInitialDelay(alarmTime, TimeUnit.MILLISECONDS)
            .build();

        // enqueue adds a separate request on each call.
        WorkManager.getInstance(context).enqueue(alarmRequest);
    }

    public void scheduleToday() {
        scheduleAlarm(getAlarmDate(0));
    }
    public void scheduleTomorrow() {
        scheduleAlarm(getAlarmDate(1));
    }
}

/*
 * Follows the daily reminder through arming, firing, tapping and snoozing. Marking the setup
 * assistant done schedules an alarm, and the test starts the intent saved in that alarm as
 * NotificationHandler. The handler posts one notification for the overdue task and schedules the
 * next day's alarm. The notification's content intent opens TaskListActivity for the task's own
 * aquarium, even though another aquarium is current. Its first action removes the notification and
 * rearms the alarm about 30 minutes ahead.
 */
package com.solvora.allelix.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.solvora.allelix.R;
import com.solvora.allelix.TestSupport;
import com.solvora.allelix.activity.BaseAssistantActivity;
import com.solvora.allelix.activity.TaskListActivity;
import com.solvora.allelix.dao.Aquarium;
import com.solvora.allelix.util.dao.type.WaterType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Date;

import app.conditions.TaskRow;
import app.aquarium.service.TaskService;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

    @Test
    public void reminderPostsANotificationThatOpensTheAquariumsTaskListAndSnoozeRearmsIt() {
        Aquarium tank = TestSupport.readyUserWithAquarium("Tank", WaterType.FRESH_WATER.ordinal());
        // Due three days ago, so the task is overdue when the reminder fires.
        TaskService.createTask(tank, new Date(System.currentTimeMillis() - 3 * 86400000L), 7, 2, "Change water", null, 0, null);
        // A second aquarium is the current one when the reminder is tapped.
        TestSupport.readyUserWithAquarium("Other", WaterType.FRESH_WATER.ordinal());
        AlarmManager alarms = (AlarmManager) TestSupport.app().getSystemService(Context.ALARM_SERVICE);
        ShadowNotificationManager notifications = shadowOf((NotificationManager) TestSupport.app().getSystemService(Context.NOTIFICATION_SERVICE));

        // The end of the setup assistant arms the daily reminder; firing it runs the NotificationHandler.
        BaseAssistantActivity.markAssistantDone();
        // The test unwraps the intent from the alarm's PendingIntent and starts the handler with
        // it itself.
        Intent fire = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        Robolectric.buildActivity(NotificationHandler.class, fire).setup();

        assertEquals(1, notifications.size());
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("Change water", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        ScheduledAlarm nextDay = shadowOf(alarms).getNextScheduledAlarm();
        // The next alarm is more than an hour away, so it is the daily rearm and not an immediate
        // repeat.
        assertTrue(nextDay.getTriggerAtMs() > System.currentTimeMillis() + 60 * 60 * 1000L);

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(TaskListActivity.class.getName(), tap.getComponent().getClassName());
        TaskListActivity list = Robolectric.buildActivity(TaskListActivity.class, tap).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView cards = list.findViewById(R.id.cardList);
        // Position 1 holds a TaskRow; the second aquarium has no tasks, so the list opened for the
        // first aquarium.
        assertTrue(cards.getAdapter().getItem(1) instanceof TaskRow);

        // actions[0] is the snooze; its intent clears the notification and schedules an alarm
        // within 5 seconds of 30 minutes from now.
        Intent snooze = shadowOf(notification.actions[0].actionIntent).getSavedIntent();
        Robolectric.buildActivity(NotificationHandler.class, snooze).setup();
        assertEquals(0, notifications.size());
        long in30Minutes = System.currentTimeMillis() + 30 * 60 * 1000L;
        assertTrue(Math.abs(shadowOf(alarms).getNextScheduledAlarm().getTriggerAtMs() - in30Minutes) < 5000);
    }
}

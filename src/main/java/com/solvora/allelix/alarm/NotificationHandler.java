/*
 * Runs when the reminder alarm or a snooze action starts it, and finishes as soon as onCreate has
 * done its work. It makes sure the notification channel exists, then either snoozes or posts one
 * notification per aquarium with overdue tasks. createNotifications asks TaskDaoUtils for each
 * aquarium's overdue tasks, builds each notification in getNotification with the aquarium's first
 * photo scaled down as the large icon, then has AlarmDispatcher schedule the next day's alarm.
 * Each notification carries a snooze action back to this activity and opens TaskListActivity for
 * its aquarium when tapped.
 */
package com.solvora.allelix.alarm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.solvora.allelix.R;
import com.solvora.allelix.activity.BaseActivity;
import com.solvora.allelix.activity.TaskListActivity;
import com.solvora.allelix.dao.Aquarium;
import com.solvora.allelix.dao.Photo;
import com.solvora.allelix.dao.Task;
import com.solvora.allelix.util.AppSettings;
import com.solvora.allelix.util.BitmapUtils;
import com.solvora.allelix.util.dao.AquariumDaoUtils;
import com.solvora.allelix.util.dao.TaskDaoUtils;

import java.io.File;
import java.util.List;

/**
 * Handle notifications
 */
public class NotificationHandler extends BaseActivity {
    private static final String PREF_NOTIFICATION_SOUND_KEY = "notification_sound_enabled";

    private static final int NOTIFICATION_LIGH_ON = 1000;
    private static final int NOTIFICATION_LIGH_OFF = 1000;

    public static final String NOTIFICATION_DEFAULT_CHANNEL = "t6d7e2efc-b433-472b-813a-af0e0f793314";

    private AlarmDispatcher mNotificationDispatcher;
    private NotificationManager mNotifyManager;
    /**
     * Becomes true after the first notification built with sound and is not cleared afterwards
     * within this instance.
     */
    private boolean playNotificationSound = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mNotificationDispatcher = new AlarmDispatcher(this);
        mNotifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Create default notification channel for versions equals or over Android 8 (Oreo)
        // This channel handle the notifications for all Task created by user
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = getString(R.string.notification_channel_name_pending_tasks);
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_DEFAULT_CHANNEL,
                    name,
                    NotificationManager.IMPORTANCE_DEFAULT);

            // On Android 8 and later the channel's sound and lights apply instead of the
            // builder's, and the platform keeps them from the channel id's first creation, so a
            // later change of the sound preference does not alter an existing channel.
            channel.enableLights(true);
            channel.setLightColor(Color.BLUE);

            if(isNotificationSoundEnabled()) {
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_ALARM)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build();
                channel.setSound(getNotificationSound(), audioAttributes);
            }

            mNotifyManager.createNotificationChannel(channel);
        }

        // Alarms arrive with no action and lead to notifications; only the snooze intent from
        // AlarmDispatcher carries ACTION_SNOOZE.
        String action = getIntent().getAction();
        if(action != null && action.equals(AlarmDispatcher.ACTION_SNOOZE)) {
            snoozeAlarm();
        } else {
            createNotifications();
        }

        // Finishes whichever branch ran.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A new start that reaches an existing instance posts notifications without the snooze
        // check or channel setup from onCreate.
        createNotifications();
    }

    private void createNotifications() {
        String titlePattern = getString(R.string.notification_task_title);
        String tasksMessage = getString(R.string.notification_task_description_with_task_count);
        boolean playSound = isNotificationSoundEnabled();

        // nCount is the aquarium's index in the returned list and serves as the notification id;
        // it advances even when nothing is posted. Example: the third aquarium uses id 2, so a
        // later run replaces that aquarium's earlier notification.
        int nCount = 0;
        for (Aquarium aquarium : AquariumDaoUtils.getLicensed()) {
            List<Task> tasks = TaskDaoUtils.getOverdueTasks(aquarium.getId());
            int size = tasks.size();

            Photo firstAquariumPhoto = null;
            if(aquarium.getAquariumPhotos().size() >= 1) {
                firstAquariumPhoto = aquarium.getAquariumPhotos().get(0);
            }

            // One overdue task shows its title; more than one shows the count through the
            // description pattern, e.g. 3 tasks format tasksMessage with 3; no overdue tasks posts
            // nothing.
            if(size == 1) {
                String description = tasks.get(0).getTitle();
                Notification notification = getNotification(String.format(titlePattern,
                        aquarium.getName()),
                        description,
                        aquarium,
                        firstAquariumPhoto,
                        playSound);
                mNotifyManager.notify(nCount, notification);
            }

            if(size > 1) {
                Notification notification = getNotification(String.format(titlePattern,
                        aquarium.getName()),
                        String.format(tasksMessage, size),
                        aquarium,
                        firstAquariumPhoto,
                        playSound);
                mNotifyManager.notify(nCount, notification);
            }

            nCount ++;
        }

        // Each run sets the alarm one day ahead, which keeps the daily reminder going after a
        // snoozed alarm fires.
        mNotificationDispatcher.scheduleNextAlarm();
        finish();
    }

    private boolean isNotificationSoundEnabled() {
        return AppSettings.getBoolean(this, PREF_NOTIFICATION_SOUND_KEY, true);
    }

    /**
     * Create notification for an aquarium with overdue tasks
     * @return {@link Notification} to show to user
     */
    private Notification getNotification(String title, String description, Aquarium relatedAquarium, Photo
            relatedAquariumPhoto, boolean playSound) {
        // The notification icon resource is the large icon when the aquarium has no photo.
        Bitmap bigPicture = BitmapFactory.decodeResource(getResources(), R.drawable.ic_task_notification);
        if(relatedAquariumPhoto != null) {
            bigPicture = getLargeIcon(relatedAquariumPhoto);
        }

        // All notifications share one snooze PendingIntent. The content intent's request code is
        // the aquarium id's hash, so each aquarium opens its own task list.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIFICATION_DEFAULT_CHANNEL)
                .setSmallIcon(R.drawable.ic_task_notification)
                .setLargeIcon(bigPicture)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(description)
                .addAction(R.drawable.ic_action_snooze_notification,
                        getString(R.string.task_notification_snooze_button),
                        mNotificationDispatcher.createSnoozeIntent())
                .setContentIntent(createTaskListIntent(relatedAquarium.getId().hashCode(), relatedAquarium))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setLights(Color.BLUE, NOTIFICATION_LIGH_ON, NOTIFICATION_LIGH_OFF);

        // Only the first notification of a run plays the sound
        if(playSound && !playNotificationSound) {
            builder.setSound(getNotificationSound());
            playNotificationSound = true;
        }

        return builder.build();
    }

    private Uri getNotificationSound() {
        // Builds an android.resource URI from the package name and the raw resource id of the
        // notification sound.
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getPackageName() + File.separator + R.raw.notification);
    }

    private Bitmap getLargeIcon(Photo relatedAquariumPhoto) {
        Bitmap unscaledImage;
        // The target size is the platform's large notification icon size in pixels.
        int iconHeight = getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_height);
        int iconWidth = getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_width);

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call loads no pixels and only fills outWidth and
        // outHeight, which calculateInSampleSize then reads with the target size.
        BitmapFactory.decodeFile(relatedAquariumPhoto.getStorageLocation(), options);

        // Calculate inSampleSize
        options.inSampleSize = BitmapUtils.calculateInSampleSize(options, iconWidth, iconHeight);

        // A fresh options object does the real decode, so inJustDecodeBounds is false here; the
        // computed sample size is copied over.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = options.inSampleSize;
        opts.outWidth = iconWidth;
        opts.outHeight = iconHeight;

        boolean retry = true;

        unscaledImage = null;

        // Decode bitmap with inSampleSize set
        // Note: this might fail on low memory, in that case it is retried, each time
        // with a smaller size
        // We increase the sample size by 1 for each run
        while (retry) {
            try {
                // Example: a sample size of 2 that runs out of memory retries at 3, then 4, each
                // step decoding fewer pixels. A decode that returns null, such as for an
                // unreadable file, also ends the loop and yields null.
                unscaledImage = BitmapFactory.decodeFile(relatedAquariumPhoto.getStorageLocation(), opts);

                // all was good, bitmap has been decoded, stop looping
                retry = false;
            } catch (OutOfMemoryError err) {
                // increment the sample size
                opts.inSampleSize++;
                Log.d("CreateNotification", "running on low memory, try other new sample size=" + opts.inSampleSize);
            }
        }
        return unscaledImage;
    }

    /**
     * Extras do not count when PendingIntents are matched, so the request code has to differ per
     * aquarium; FLAG_ONE_SHOT lets each intent be used once.
     */
    private PendingIntent createTaskListIntent(int id, Aquarium relatedAquarium) {
        Intent intent = new Intent(this, TaskListActivity.class);
        intent.putExtra("SELECTED_AQUARIUM", relatedAquarium.getId());
        // The task list starts in a fresh task, clearing any activities already in it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return PendingIntent.getActivity(this, id, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
    }

    private void snoozeAlarm() {
        // Removes every notification this app has posted, then moves the alarm thirty minutes
        // ahead; AlarmDispatcher's cancel-then-set replaces the pending daily alarm.
        mNotifyManager.cancelAll();
        mNotificationDispatcher.snoozeAlarm();
    }
}

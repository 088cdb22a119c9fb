/*
 * Posts one notification for each aquarium that has overdue tasks. init must run first: it sets
 * the context and notification manager that every other method uses, creates the channel on API 26
 * and later, and only then posts to that channel. Each notification shows the aquarium's first
 * photo, scaled to large-icon size, or else the notification icon, and opens TaskListActivity for
 * that aquarium when tapped.
 */
package notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.solvora.allelix.R;
import com.solvora.allelix.activity.TaskListActivity;
import com.solvora.allelix.dao.Aquarium;
import com.solvora.allelix.dao.Photo;
import com.solvora.allelix.dao.Task;
import com.solvora.allelix.util.ImageUtils;
import com.solvora.allelix.util.PreferenceHelper;

import java.io.File;
import java.util.List;

import com.solvora.allelix.AlleLixApplication;
import com.solvora.allelix.util.dao.TaskDaoUtils;

public class NotificationHelper {

    private Context context;
    private boolean soundPlayed = false;
    private NotificationManagerCompat notificationManager;

    private void showAquariumNotifications() {
        String titleText = context.getString(R.string.notification_title);
        String bodyText = context.getString(R.string.notification_text);
        boolean isSoundEnabled = isSoundEnabled();

        Task singleTask = null;
        
        // The notification id is the aquarium's position in loadAll(); it also advances for
        // aquariums without overdue tasks, so each aquarium keeps a distinct id within one run.
        int index = 0;
        
        for (Aquarium aquarium : AlleLixApplication.Companion.getInstance().getDaoSession().getAquariumDao().loadAll()) {
            
            List<Task> tasks = TaskDaoUtils.getOverdueTasks(aquarium.getId());
            
            int taskCount = tasks.size();
            
            Photo photo = null;
            // Only the first photo is used; with none, photo stays null and buildNotification
            // falls back to the notification icon.
            if (aquarium.getAquariumPhotos().size() >= 1) {
                photo = aquarium.getAquariumPhotos().get(0);
            }
            
            // With one overdue task the body is that task's title; with several, e.g. 3, it is
            // bodyText formatted with 3; with zero nothing is posted.
            if (taskCount == 1) {
                singleTask = tasks.get(0);
                String text = singleTask.getTitle();
                Notification singleAquariumNotification = buildNotification(String.format(titleText, aquarium.getName()), text, aquarium, photo, isSoundEnabled);
                notificationManager.notify(index, singleAquariumNotification);
            }
            if (taskCount > 1) {
                String text = String.format(bodyText, taskCount);
                Notification singleAquariumNotification = buildNotification(String.format(titleText, aquarium.getName()), text, aquarium, photo, isSoundEnabled);
                notificationManager.notify(index, singleAquariumNotification);
            }
            index++;
        }
    }
    
    private void createChannel() {
        // Channels exist only from API 26; older versions rely on the sound, lights and priority
        // set on each notification builder.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            
            CharSequence name = context.getString(R.string.channel_name);
            String description = context.getString(R.string.channel_description);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // This channel id literal must match the one in buildNotification, or notifications
            // would target a channel that was never created.
            NotificationChannel channel = new NotificationChannel(
                "t6d7e2efc-b433-472b-813a-af0e0f793314", name, importance);
            
            channel.setDescription(description);
            channel.enableLights(true);
            channel.setLightColor(Color.BLUE);

            // Sound is decided when the channel is created; Android keeps a channel's sound once
            // the channel exists, so changing the preference later does not change it.
            if (isSoundEnabled()) {
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();

                channel.setSound(getSoundUri(), audioAttributes);
            }

            notificationManager.createNotificationChannel(channel);
        }
    }

    private PendingIntent createContentIntent(int notificationId, Aquarium aquarium) {

        Intent intent = new Intent(context, TaskListActivity.class);
        intent.putExtra("SELECTED_AQUARIUM", aquarium.getId()); 
        // NEW_TASK together with CLEAR_TASK starts TaskListActivity in a fresh task, replacing
        // whatever the app's task held.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Each aquarium gets its own request code, so each gets its own PendingIntent; intents
        // that differ only in extras would otherwise match and share the first aquarium's extra.
        return PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
    }

    private Bitmap loadBitmap(Photo photo) {
        int imageHeight = context.getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_height);
        int imageWidth = context.getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_width);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass decodes only the image bounds into options, so the file's size is known
        // without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photo.getStorageLocation(), options);

        int scalingFactor = ImageUtils.calculateInSampleSize(options, imageWidth, imageHeight);

        BitmapFactory.Options resizingOptions = new BitmapFactory.Options();
        resizingOptions.inSampleSize = scalingFactor;
        resizingOptions.outWidth = imageWidth;
        resizingOptions.outHeight = imageHeight;

        boolean shouldDecodeBitmap = true;
        Bitmap result = null;
        // Each OutOfMemoryError raises the sample size by one and retries, e.g. 4 then 5,
        // shrinking the decoded image until it fits; a file that cannot be decoded yields null.
        while (shouldDecodeBitmap) {
            try {
                result = BitmapFactory.decodeFile(photo.getStorageLocation(), resizingOptions);
                shouldDecodeBitmap = false;
            } catch (OutOfMemoryError ex) {
                resizingOptions.inSampleSize++;
            }

        }
        return result;
    }
    
    private Notification buildNotification(String titleText, String bodyText, Aquarium aquarium, Photo imageFilePath, boolean isSoundEnabled) {
        
        Bitmap noPhotoImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.notification_icon);
        Bitmap photoImage = noPhotoImage;
        
        if (imageFilePath != null) {
            photoImage = loadBitmap(imageFilePath);
        }
        
        // The content intent's request code is the hashCode of the aquarium's id, which differs
        // between aquariums as long as their hash codes differ.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this.context, "t6d7e2efc-b433-472b-813a-af0e0f793314")
            .setColor(Color.WHITE)
            .setSmallIcon(R.drawable.notification_icon)
            .setLargeIcon(photoImage)
            .setAutoCancel(true)
            .setContentTitle(titleText)
            .setContentText(bodyText)
            .setContentIntent(createContentIntent(aquarium.getId().hashCode(), aquarium))
            .setPriority(0)
            .setLights(Color.BLUE, 1000, 1000);
        
        if (isSoundEnabled) {
            // only the first notification gets the sound
            if (!soundPlayed) {
                notificationBuilder.setSound(getSoundUri());
                soundPlayed = true;
            }
        }
        
        return notificationBuilder
            .build();
    }
    
    /**
     * Builds an android.resource URI from the package name and the id of the raw bell resource.
     */
    private Uri getSoundUri() {
        return Uri.parse(
            ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                context.getPackageName() + File.separator + R.raw.notification_bell_res);
    }
    
    /**
     * The preference defaults to true, so sound stays on until the user turns it off.
     */
    private boolean isSoundEnabled() {
        return PreferenceHelper.getBoolean2(context, "notification_sound_enabled", true);
    }
    
    public void init(Context context) {
        this.context = context;
        notificationManager = NotificationManagerCompat.from(context);

        createChannel();
        showAquariumNotifications();
    }

}

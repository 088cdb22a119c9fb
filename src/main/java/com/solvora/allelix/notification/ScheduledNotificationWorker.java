package com.solvora.allelix.notification;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import notify.NotificationHelper;
import notify.ReminderScheduler;

/**
 * The reminder job that ReminderScheduler enqueues: posts the notifications of the due tasks and
 * schedules the next day's run.
 */
public class ScheduledNotificationWorker extends Worker {

    public ScheduledNotificationWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        new NotificationHelper().init(context);
        new ReminderScheduler(context).scheduleTomorrow();
        return Result.success();
    }
}

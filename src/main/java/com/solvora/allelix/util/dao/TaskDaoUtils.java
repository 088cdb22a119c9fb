/*
 * Creates, looks up, completes and deletes an aquarium's tasks through the application's shared
 * DaoSession, which each method fetches for itself, so the class holds no state. Every write path
 * (create, delete, complete) ends with notifyDatabaseChanged. Day boundaries are built in the
 * device's default time zone.
 */
package com.solvora.allelix.util.dao;

import com.solvora.allelix.AlleLixApplication;
import com.solvora.allelix.dao.Aquarium;
import com.solvora.allelix.dao.Component;
import com.solvora.allelix.dao.DaoSession;
import com.solvora.allelix.dao.Task;
import com.solvora.allelix.dao.TaskDao;
import com.solvora.allelix.util.DateConversionUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.LocalDateTime;

public class TaskDaoUtils extends BaseDaoUtils {

    public static Task create(Aquarium aquarium, Date due, Integer repetition, Integer repeat, String title, String description, Integer type, Long componentId) {
        DaoSession session = AlleLixApplication.Companion.getInstance().getDaoSession();
        // The null key lets the database assign the id on insert; the task is linked to the
        // aquarium only by the aquarium's id.
        Task task = new Task(null, aquarium.getId(), due, repetition, repeat, title, description, type, componentId);
        session.insert(task);
        aquarium.resetTasks();
        BaseDaoUtils.notifyDatabaseChanged();
        return task;
    }

    public static List<Task> getOverdueFirst(long aquariumId) {
        // Returns every task of the aquarium, not only overdue ones, sorted by due date ascending
        // so the earliest due come first.
        return AlleLixApplication.Companion.getInstance().getDaoSession().getTaskDao().queryBuilder()
                .where(TaskDao.Properties.AquariumId.eq(aquariumId))
                .orderAsc(TaskDao.Properties.Due)
                .list();
    }

    public static Task getTask(long taskId) {
        return AlleLixApplication.Companion.getInstance().getDaoSession().getTaskDao().load(taskId);
    }

    public static void delete(long taskId) {
        AlleLixApplication.Companion.getInstance().getDaoSession().getTaskDao().deleteByKey(taskId);
        BaseDaoUtils.notifyDatabaseChanged();
    }

    public static List<Task> getOverdueTasks(long aquariumId) {
        TaskDao taskDao = AlleLixApplication.Companion.getInstance().getDaoSession().getTaskDao();
        // The cutoff is today at 23:59:59 local time, keeping the current milliseconds. If it is
        // 10:15 now, a task due today at 18:00 already counts as overdue.
        LocalDateTime dateTime = new LocalDateTime().withHourOfDay(23).withMinuteOfHour(59).withSecondOfMinute(59);
        return taskDao.queryBuilder()
                .where(TaskDao.Properties.AquariumId.eq(aquariumId), TaskDao.Properties.Due.lt(dateTime.toDate()))
                .list();
    }

    public static List<Task> getTasksForDay(long aquariumId, Date day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(day);
        // Calendar months start at 0 and Joda months at 1, hence the +1; from is midnight at the
        // start of the given day.
        DateTime from = new DateTime(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0, 0);
        // Calendar rolls the month and year over, so 31 Dec becomes 1 Jan of the next year, giving
        // the following midnight.
        calendar.add(Calendar.DATE, 1);
        DateTime to = new DateTime(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0, 0);
        // The query compares epoch milliseconds, and between includes both ends, so a task due
        // exactly at the next midnight appears under both days.
        return AlleLixApplication.Companion.getInstance().getDaoSession().getTaskDao().queryBuilder()
                .where(TaskDao.Properties.Due.between(from.getMillis(), to.getMillis()), TaskDao.Properties.AquariumId.eq(aquariumId))
                .list();
    }

    public static void complete(Task task, Date due, String note, Integer repeat, String title) {
        // A repeat count of zero or a missing due date ends the task
        if ((repeat == null || repeat != 0) && due != null) {
            task.setDue(due);
            // setRepeat stores the day difference to the new due date, while the repeat parameter
            // goes to repetition; a null repeat leaves repetition unchanged.
            task.setRepeat(DateConversionUtils.getDayDifference(due));
            if (repeat != null) {
                task.setRepetition(repeat);
            }
            Component component = task.getComponent();
            if (component != null) {
                // The linked component's last maintenance becomes now, and its next maintenance
                // becomes the new due date.
                component.setLastMaintenance(new Date());
                component.setNextMaintenance(due);
                AlleLixApplication.Companion.getInstance().getDaoSession().update(component);
            }
            BaseDaoUtils.insertOrReplace(task);
            BaseDaoUtils.notifyDatabaseChanged();
        } else {
            BaseDaoUtils.delete(task);
            BaseDaoUtils.notifyDatabaseChanged();
        }
    }
}

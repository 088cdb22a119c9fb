/*
 * Keeps aquarium maintenance tasks in the database through static calls on the session from
 * AlleLixApplication: tasks are created, listed, loaded, and either moved to a new due date or
 * deleted. Each write path ends with notifyDatabaseChanged from BaseDaoUtils, so callers need not
 * signal changes themselves. Rescheduling also stamps the task's linked component, if any, with
 * today as last maintenance and the new date as next.
 */
package app.aquarium.service;

import com.solvora.allelix.util.dao.BaseDaoUtils;
import com.solvora.allelix.AlleLixApplication;
import com.solvora.allelix.dao.Aquarium;
import com.solvora.allelix.dao.Component;
import com.solvora.allelix.dao.Task;
import com.solvora.allelix.dao.TaskDao;
import com.solvora.allelix.util.DateHelper;

import org.joda.time.LocalDateTime;

import java.util.Date;
import java.util.List;

public abstract class TaskService extends BaseDaoUtils {
	/**
	 * Moves the task to the given due date, or deletes it when there is no date or the repetition is 0.
	 */
	public static void rescheduleTask(Task task, Date date, String title, Integer repeat, String description) {
		// A null repeat keeps the stored repetition: repeat null with a date moves the task, while
		// repeat 0 deletes it even when a date is given.
		if (repeat == null || repeat != 0) {
			if (date != null) {
				task.setDue(date);
				// Repeat is recomputed from the new date through DateHelper, apart from the
				// repetition count set below.
				task.setRepeat(DateHelper.getDayDifference(date));
				if (repeat != null) {
					task.setRepetition(repeat);
				}
				Component component = task.getComponent();
				if (component != null) {
					component.setLastMaintenance(new Date());
					component.setNextMaintenance(date);
					insertOrReplace(component);
				}
				insertOrReplace(task);
				notifyDatabaseChanged();
				return;
			}
		}
		delete(task);
		notifyDatabaseChanged();
	}

	public static Task createTask(Aquarium aquarium, Date due, Integer repeat, Integer reminder, String title, String description, Integer priority, Long componentId) {
		de.greenrobot.dao.AbstractDaoSession daoSession = AlleLixApplication.Companion.getInstance().getDaoSession();

		// A null id leaves the key to the insert; aquarium must be non-null, since its id is read
		// here.
		Task task = new Task(null, aquarium.getId(), due, repeat, reminder, title, description, priority, componentId);
		daoSession.insert(task);
		aquarium.resetTasks();
		notifyDatabaseChanged();
		return task;
	}

	public static List listTasksForAquarium(long aquariumId) {
		return AlleLixApplication.Companion.getInstance().getDaoSession().getTaskDao()
				.queryBuilder()
				.where(TaskDao.Properties.AquariumId.eq(aquariumId))
				.orderAsc(TaskDao.Properties.Due)
				.list();
	}

	public static List listUpcomingTasks(long aquariumId) {
		de.greenrobot.dao.AbstractDao<Task, Long> taskDao = AlleLixApplication.Companion.getInstance().getDaoSession().getTaskDao();
		// end of the current day (23:59:59)
		LocalDateTime today = new LocalDateTime().withHourOfDay(23).withMinuteOfHour(59).withSecondOfMinute(59);
		// Due.lt keeps every task due before the end of today, overdue ones included, and unlike
		// listTasksForAquarium no order is requested.
		return taskDao
				.queryBuilder()
				.where(TaskDao.Properties.AquariumId.eq(aquariumId), TaskDao.Properties.Due.lt(today.toDate()))
				.list();
	}

	public static Task loadTask(long taskId) {
		de.greenrobot.dao.AbstractDao<Task, Long> taskDao = AlleLixApplication.Companion.getInstance().getDaoSession().getTaskDao();
		return taskDao.load(taskId);
	}

}

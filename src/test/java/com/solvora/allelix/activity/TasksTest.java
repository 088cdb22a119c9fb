/*
 * Tests the task screens end to end in Robolectric. Tasks are made either through the form or
 * directly with TaskService, and each is opened from TaskListActivity by clicking its card. They
 * are then completed or deleted through the dialog that the postpone menu item shows. Every check
 * reads the database afresh through reload(), which clears the DAO session so that assertions see
 * stored rows rather than cached objects. The cases cover repeat cycles, the delete confirmation,
 * a screen restored from saved state, and a maintenance task moving its component's maintenance
 * dates.
 */
package com.solvora.allelix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.solvora.allelix.R;
import com.solvora.allelix.TestSupport;
import com.solvora.allelix.dao.Aquarium;
import com.solvora.allelix.dao.Component;
import com.solvora.allelix.dao.Task;
import com.solvora.allelix.util.DateHelper;
import com.solvora.allelix.util.dao.ComponentDaoUtils;
import com.solvora.allelix.util.dao.type.TaskCategory;
import com.solvora.allelix.util.dao.type.WaterType;
import com.solvora.allelix.widget.DatePicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Date;

import app.activity.NavigationDrawerActivity;
import app.aquarium.service.TaskService;

@RunWith(RobolectricTestRunner.class)
public class TasksTest {

    /**
     * Milliseconds in one day: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 86400000L;
    /**
     * The freshwater aquarium made in setUp, to which the tasks created directly through
     * TaskService belong.
     */
    private Aquarium aquarium;

    @Before
    public void setUp() {
        aquarium = TestSupport.readyUserWithAquarium("Tank", WaterType.FRESH_WATER.ordinal());
    }

    /** Taps the task's card in the task list and returns the intent of the task screen it opens (read-only). */
    private Intent tapInList(TaskListActivity list) {
        // Idling first lets the list bind its cards, so that getChildCount sees them.
        shadowOf(Looper.getMainLooper()).idle();
        ListView cards = list.findViewById(R.id.cardList);
        // Every card is clicked, and the earliest started intent not yet taken is returned; with
        // the single task these tests create, that is the intent for that task.
        for (int i = 0; i < cards.getChildCount(); i++) {
            cards.getChildAt(i).performClick();
        }
        return shadowOf(list).getNextStartedActivity();
    }

    private TaskActivity openFromList(TaskListActivity list) {
        // Fails if the click started no activity, because the intent passed in would then be null.
        return Robolectric.buildActivity(TaskActivity.class, tapInList(list)).setup().get();
    }

    private Task reload(long id) {
        // Clearing the session drops cached entities, so load() reads the row from the database;
        // it returns null once the row is deleted.
        TestSupport.app().getDaoSession().clear();
        return TestSupport.app().getDaoSession().getTaskDao().load(id);
    }

    private AlertDialog showTaskDialog(TaskActivity screen) {
        // In these tests the positive button of this dialog completes the task and the negative
        // button leads to a delete prompt.
        shadowOf(screen).clickMenuItem(R.id.action_postpone);
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void repeatingTaskIsCreatedAndCompletingItMovesItsDueDateByTheRepeatCycle() {
        ControlCenterActivity home = Robolectric.buildActivity(ControlCenterActivity.class).setup().get();
        ListView drawer = home.findViewById(R.id.left_drawer_navigation);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            // The task entry is found by its icon rather than by a fixed position, and clicked
            // with the adapter's own view for that position.
            if (((NavigationDrawerActivity.DrawerItem) drawer.getAdapter().getItem(i)).iconRes == R.drawable.ic_tasks) {
                drawer.performItemClick(drawer.getAdapter().getView(i, null, drawer), i, i);
            }
        }
        TaskListActivity list = Robolectric.buildActivity(TaskListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        shadowOf(list).clickMenuItem(R.id.action_add);
        TaskActivity form = Robolectric.buildActivity(TaskActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // Idles so the form finishes its start-up before its fields are filled.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) form.findViewById(R.id.title)).setText("Change water");
        ((DatePicker) form.findViewById(R.id.due_date)).setDate(new Date());
        ((EditText) form.findViewById(R.id.repeat_interval)).setText("7");
        ((EditText) form.findViewById(R.id.repetitions)).setText("3");
        shadowOf(form).clickMenuItem(R.id.action_save);
        assertTrue(form.isFinishing());

        // A new list instance loads the task that was just saved.
        TaskActivity screen = openFromList(Robolectric.buildActivity(TaskListActivity.class).setup().get());
        AlertDialog dialog = showTaskDialog(screen);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The saved task is the only row in the database, so loadAll().get(0) is that task.
        Task task = reload(TestSupport.app().getDaoSession().getTaskDao().loadAll().get(0).getId());
        assertEquals("Change water", task.getTitle());
        // Worked example: due today with an interval of 7 and 3 repetitions, completing it gives a
        // due date 7 days ahead and 2 repetitions left.
        assertEquals(7, DateHelper.getDayDifference(task.getDue()));
        assertEquals(Integer.valueOf(2), task.getRepetition());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void repeatingTaskIsDeletedOnlyAfterConfirming() {
        // Due today with an interval of 7 and 3 repetitions, in category ordinal 4 and with no
        // component.
        Task task = TaskService.createTask(aquarium, new Date(), 7, 3, "Feed", null, 4, null);
        TaskActivity screen = openFromList(Robolectric.buildActivity(TaskListActivity.class).setup().get());

        // The negative button only opens a confirmation prompt, and until that prompt is answered
        // the row stays and the screen stays open.
        showTaskDialog(screen).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.dialog_task_delete_title), shadowOf(prompt).getTitle());
        assertEquals(task.getTitle(), reload(task.getId()).getTitle());
        assertTrue(!screen.isFinishing());

        // Confirming deletes the row, so reload returns null, and it closes the task screen.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(reload(task.getId()));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anOpenTaskDialogRestoredAfterTheProcessDiedClosesAndTheScreenStillCompletesTheTask() {
        Task task = TaskService.createTask(aquarium, new Date(), 7, null, "Feed", null, 4, null);
        Intent open = tapInList(Robolectric.buildActivity(TaskListActivity.class).setup().get());
        ActivityController<TaskActivity> screen = Robolectric.buildActivity(TaskActivity.class, open).setup();
        showTaskDialog(screen.get());
        Bundle saved = new Bundle();
        // The state is saved while the dialog is showing, as it would be when the process dies
        // with the dialog open.
        screen.saveInstanceState(saved);

        // setup(saved) recreates the screen from that bundle; after idling no fragment tagged
        // "dialog" is back, but the menu still opens a dialog that works.
        TaskActivity restored = Robolectric.buildActivity(TaskActivity.class, open).setup(saved).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(restored.getSupportFragmentManager().findFragmentByTag("dialog"));
        showTaskDialog(restored).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Completing the task from the restored screen still moves the due date 7 days ahead.
        assertEquals(7, DateHelper.getDayDifference(reload(task.getId()).getDue()));
    }

    @Test
    public void completingAMaintenanceTaskMovesItsComponentsMaintenanceDates() {
        // The filter was last maintained 30 days ago and its next maintenance is today, a gap of
        // 30 days.
        Date lastMaintenance = new Date(System.currentTimeMillis() - 30 * DAY);
        Component filter = ComponentDaoUtils.create(aquarium, null, null, "Eheim", "Classic", null, null, null, null,
                lastMaintenance, new Date(), null, 0f, new ArrayList<String>(), 0);
        // A MAINTENANCE task linked to the filter through its id, with no interval and no
        // repetitions.
        Task task = TaskService.createTask(aquarium, new Date(), null, null, "Clean filter", null,
                TaskCategory.MAINTENANCE.ordinal(), filter.getId());
        TaskActivity screen = openFromList(Robolectric.buildActivity(TaskListActivity.class).setup().get());

        showTaskDialog(screen).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Worked example: the last maintenance was 30 days ago and the next is today; after
        // completion the last is today, and both the next maintenance and the task's due date are
        // 30 days on.
        assertEquals(30, DateHelper.getDayDifference(reload(task.getId()).getDue()));
        Component stored = TestSupport.app().getDaoSession().getComponentDao().load(filter.getId());
        assertEquals(0, DateHelper.getDayDifference(stored.getLastMaintenance()));
        assertEquals(30, DateHelper.getDayDifference(stored.getNextMaintenance()));
    }
}

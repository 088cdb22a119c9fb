/*
 * Builds a form for creating a new aquarium task or viewing and editing an existing one, chosen by
 * whether a task id argument is present. onCreateView wires the spinners and fields, and in edit
 * mode presetFormValues loads the task, fills the form and locks it. The locked flag decides which
 * options menu is inflated, and unlockForm or lockFormEntries flip it and rebuild the menu. Saving
 * turns the repeat count and cycle into a day interval and then creates or overwrites the task. It
 * can optionally hand the task to a calendar app before finishing the activity.
 */
package com.solvora.allelix.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.solvora.allelix.AlleLixApplication;
import com.solvora.allelix.R;
import com.solvora.allelix.dao.Aquarium;
import com.solvora.allelix.dao.Component;
import com.solvora.allelix.dao.Task;
import com.solvora.allelix.dialog.ConfirmTaskDeleteDialog;
import com.solvora.allelix.dialog.TaskActionDialog;
import com.solvora.allelix.util.AppSettings;
import com.solvora.allelix.util.DateConversionUtils;
import com.solvora.allelix.util.FormUtils;
import com.solvora.allelix.util.dao.BaseDaoUtils;
import com.solvora.allelix.util.dao.TaskDaoUtils;
import com.solvora.allelix.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TaskCreateOrEditFragment extends BaseFragment implements AdapterView.OnItemSelectedListener {
    private static final String TASK_ID = "task_id";
    private static final String DATE = "date";
    private static final String CATEGORY_ID = "category_id";
    private static final String COMPONENT_ID = "component_id";
    /**
     * Positions in the repeat_cycles spinner, matched against mSelectedCycle when the repeat
     * interval is turned into days.
     */
    private static final int DAY = 0;
    private static final int WEEK = 1;
    private static final int MONTH = 2;
    private static final int YEAR = 3;
    /**
     * Length of the calendar event: 1000 * 60 * 30 = 1,800,000 ms, i.e. 30 minutes after the begin
     * time.
     */
    private static final long EVENT_TIME_FRAME = 1000 * 60 * 30;
    private final int mSelectedComponent = -1;
    private Spinner mCategory;
    private ArrayAdapter<String> mCategoryAdapter;
    private Spinner mComponent;
    private ArrayAdapter<String> mComponentAdapter;
    private EditText mRepeat;
    private Spinner mRepeatCycle;
    private EditText mRepetition;
    private DatePicker mDue;
    private EditText mTitle;
    private EditText mNote;
    private CheckBox mToCalendar;
    private List<Component> mComponents;
    /**
     * Spinner positions recorded by onItemSelected; mSelectedCycle stays -1 until the cycle
     * spinner reports a selection.
     */
    private int mSelectedCategory;
    private int mSelectedCycle = -1;
    /**
     * True while an existing task is shown read-only; onCreateOptionsMenu reads it to pick between
     * the make-editable menu and the done menu.
     */
    private boolean formValuesPresetted = false;
    /**
     * Loaded only in presetFormValues, so the delete and complete actions depend on the fragment
     * having been opened with a task id.
     */
    private Task mEditTask;

    public long getTaskId() {
        // Returns -1 both when there are no arguments and when the key is absent; -1 means create
        // mode everywhere in this class.
        if (getArguments() == null) return -1;
        return getArguments().getLong(TASK_ID, -1);
    }

    public long getDate() {
        // Optional due date in milliseconds; when present in edit mode it replaces the stored due
        // date.
        if (getArguments() == null) return -1;
        return getArguments().getLong(DATE, -1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Picks the screen title from the mode before the layout is inflated.
        if (getTaskId() == -1) {
            getActivity().setTitle(R.string.create_task_title);
        } else {
            getActivity().setTitle(R.string.edit_task_title);
        }
        View view = inflater.inflate(R.layout.fragment_create_or_edit_task, container, false);

        mCategory = (Spinner) view.findViewById(R.id.category);
        mCategoryAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, arrayToListArray(R.array.task_categories));
        mCategoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mCategory.setAdapter(mCategoryAdapter);
        mCategory.setOnItemSelectedListener(this);


        mRepeat = (EditText) view.findViewById(R.id.repeat);
        mRepeatCycle = (Spinner) view.findViewById(R.id.repeat_cycle);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.repeat_cycles, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mRepeatCycle.setAdapter(adapter);
        mRepeatCycle.setOnItemSelectedListener(this);

        mRepetition = (EditText) view.findViewById(R.id.repetition);

        mComponent = (Spinner) view.findViewById(R.id.component);
        mComponentAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item);
        // The component spinner's first entry is a "no component" placeholder, so spinner position
        // p maps to mComponents index p - 1.
        mComponents = AlleLixApplication.Companion.getInstance().getCurrentAquarium().getComponents();
        mComponentAdapter.add(getString(R.string.no_depending_component));
        for (Component component : mComponents) {
            mComponentAdapter.add(
                    String.format(getString(R.string.component_dropdown_list),
                            component.getModel(),
                            component.getManufacturer()));
        }
        mComponentAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mComponent.setAdapter(mComponentAdapter);
        mComponent.setOnItemSelectedListener(this);

        mDue = (DatePicker) view.findViewById(R.id.due);
        mTitle = (EditText) view.findViewById(R.id.title);
        mNote = (EditText) view.findViewById(R.id.note);
        mToCalendar = (CheckBox) view.findViewById(R.id.save_to_my_calendar);

        // Presetting must come after every view field is assigned, because presetFormValues and
        // lockFormEntries touch all of them.
        if (getTaskId() != -1) {
            presetFormValues();
        }
        return view;
    }

    private void presetFormValues() {
        mEditTask = TaskDaoUtils.getTask(getTaskId());
        // The category spinner position is taken directly as the stored category value, and the
        // save path stores the position back the same way.
        mCategory.setSelection(mEditTask.getCategory());

        // Searches the component list by id; if no component matches (including a task without a
        // component), the spinner stays at its default position.
        for (int i = 0; i < mComponents.size(); i++) {
            if (mComponents.get(i).getId().equals(mEditTask.getComponentId())) {
                //Offset for the "no component" entry in our spinner.
                mComponent.setSelection(i + 1);
                break;
            }
        }

        // A date argument wins over the task's own due date, e.g. when editing is opened for a
        // specific date.
        if (getDate() != -1) {
            mDue.setDate(new Date(getDate()));
        } else {
            mDue.setDate(mEditTask.getDue());
        }
        if (mEditTask.getRepeat() != null)
            mRepeat.setText(String.valueOf(mEditTask.getRepeat()));
        if (mEditTask.getRepetition() != null)
            mRepetition.setText(String.valueOf(mEditTask.getRepetition()));

        mTitle.setText(mEditTask.getTitle());
        if (mEditTask.getNote() != null)
            mNote.setText(mEditTask.getNote());
        // Edit mode starts read-only; the user must pick make_editable (or edit in the action
        // dialog) before changes are possible.
        lockFormEntries();
    }

    private void lockFormEntries() {
        mCategory.setEnabled(false);
        mComponent.setEnabled(false);
        mRepeat.setEnabled(false);
        mRepeatCycle.setEnabled(false);
        mRepetition.setEnabled(false);
        mDue.setEnabled(false);
        mTitle.setEnabled(false);
        mNote.setEnabled(false);
        mToCalendar.setVisibility(View.GONE);

        // Setting the flag before invalidateOptionsMenu ensures the rebuilt menu is the
        // make-editable variant.
        formValuesPresetted = true;
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (formValuesPresetted) {
            inflater.inflate(R.menu.fragment_make_form_editable, menu);
            return;
        }
        inflater.inflate(R.menu.done, menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Each case falls through to the superclass call afterwards, so the return value comes
        // from BaseFragment rather than from the handled action.
        switch (item.getItemId()) {
            case R.id.done:
                validateAndSaveForm();
                break;
            case R.id.make_editable:
                unlockForm();
                break;
            case R.id.delete:
                deleteTask();
                break;
            case R.id.task_complete:
                showSolveTaskDialog();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showSolveTaskDialog() {
        // The dialog receives mEditTask, so this action needs edit mode; completing records the
        // result through TaskDaoUtils and closes the screen.
        TaskActionDialog.newInstance(new TaskActionDialog.OnTaskActionSelection() {
            @Override
            public void onDeleteTaskAction(TaskActionDialog dialog, Task task) {
                deleteTask();
            }

            @Override
            public void onEditTaskAction(TaskActionDialog dialog, Task task) {
                unlockForm();
            }

            @Override
            public void onCompleteTaskAction(TaskActionDialog dialog, Task task, Date date, String problems, Integer rating, String notes) {
                TaskDaoUtils.complete(task, date, problems, rating, notes);
                getActivity().finish();
            }
        }, mEditTask).show(getFragmentManager(), "dialog");
    }

    private void deleteTask() {
        // A task with no positive repetition count is deleted immediately; a task with a count
        // above zero needs confirmation first.
        if (mEditTask.getRepetition() == null || mEditTask.getRepetition() <= 0) {
            TaskDaoUtils.delete(mEditTask);
            getActivity().finish();
            return;
        }
        ConfirmTaskDeleteDialog.newInstance(new ConfirmTaskDeleteDialog.OnConfirmListener() {
            @Override
            public void onDeleteConfirmed() {
                TaskDaoUtils.delete(mEditTask);
                getActivity().finish();
            }

            @Override
            public void onCancel() {
                //Just close
            }
        }).show(getFragmentManager(), "dialog");
    }

    /**
     * Mirror of lockFormEntries: re-enables every field, shows the calendar checkbox again and
     * rebuilds the menu as the done menu.
     */
    private void unlockForm() {
        mCategory.setEnabled(true);
        mComponent.setEnabled(true);
        mRepeat.setEnabled(true);
        mRepeatCycle.setEnabled(true);
        mRepetition.setEnabled(true);
        mDue.setEnabled(true);
        mTitle.setEnabled(true);
        mNote.setEnabled(true);
        mToCalendar.setVisibility(View.VISIBLE);

        formValuesPresetted = false;
        getActivity().invalidateOptionsMenu();
    }

    private void validateAndSaveForm() {
        // Each check runs before the && so every invalid field gets its error shown, not just the
        // first one.
        boolean valid = FormUtils.isValid(mDue, mDue.getDate(), R.string.task_due_date_not_given);
        valid = FormUtils.isValid(mTitle, 3, 160, R.string.task_title_not_given) && valid;
        // A repetition count without a repeat interval is rejected; a repeat interval without a
        // repetition count is allowed.
        if (TextUtils.isEmpty(mRepeat.getText()) && !TextUtils.isEmpty(mRepetition.getText())) {
            valid = false;
            mRepeat.setError(getString(R.string.task_repetition_set_without_repeat_cycle));
        } else {
            mRepeat.setError(null);
        }
        if (!valid) return;
        Integer usedDay = null;

        // The repeat interval is expressed in days: the entered count is added in the chosen cycle
        // unit to today and the day difference to that date is stored. Example: 2 with WEEK gives
        // today plus two weeks, and that date is passed to getDayDifference. A parsed value of 0
        // leaves usedDay null, meaning no repeat.
        int parseInteger = FormUtils.parseInteger(mRepeat.getText().toString());
        if (parseInteger != 0) {
            Calendar calendar = Calendar.getInstance();
            switch (mSelectedCycle) {
                case DAY:
                    calendar.add(Calendar.DATE, parseInteger);
                    break;
                case WEEK:
                    calendar.add(Calendar.WEEK_OF_YEAR, parseInteger);
                    break;
                case MONTH:
                    calendar.add(Calendar.MONTH, parseInteger);
                    break;
                case YEAR:
                    calendar.add(Calendar.YEAR, parseInteger);
                    break;
            }
            usedDay = DateConversionUtils.getDayDifference(calendar.getTime());
        }

        Integer repetition = null;
        // An empty repetition field stays null rather than being parsed, so null and an entered
        // number stay distinguishable.
        if (!TextUtils.isEmpty(mRepetition.getText())) {
            repetition = FormUtils.parseInteger(mRepetition.getText().toString());
        }

        Task task = null;
        if (getTaskId() == -1) {
            task = TaskDaoUtils.create(
                    AlleLixApplication.Companion.getInstance().getCurrentAquarium(),
                    mDue.getDate(), usedDay,
                    repetition,
                    mTitle.getText().toString(),
                    mNote.getText().toString(),
                    mSelectedCategory,
                    getSelectedComponentId());
        } else {
            // Edit mode builds a fresh Task carrying the existing id and saves it with
            // insertOrReplace, so the stored row is overwritten with the form values.
            task = new Task();
            task.setAquariumId(AlleLixApplication.Companion.getInstance().getCurrentAquarium().getId());
            task.setId(mEditTask.getId());
            task.setDue(mDue.getDate());
            task.setRepeat(usedDay);
            task.setRepetition(repetition);
            task.setTitle(mTitle.getText().toString());
            task.setNote(mNote.getText().toString());
            task.setCategory(mSelectedCategory);
            task.setComponentId(getSelectedComponentId());

            BaseDaoUtils.insertOrReplace(task);
        }
        // The calendar intent is started before finish(); the activity closes whether or not a
        // calendar app was found.
        if (mToCalendar.isChecked()) {
            startCalendarIntent(task);
        }

        getActivity().finish();
    }

    private Long getSelectedComponentId() {
        int position = mComponent.getSelectedItemPosition();
        // Position 0 is the placeholder entry and returns null; e.g. position 3 returns the id of
        // mComponents.get(2).
        if (position <= 0) return null;
        return mComponents.get(position - 1).getId();
    }

    private void startCalendarIntent(Task task) {
        Aquarium aquarium = AlleLixApplication.Companion.getInstance().getCurrentAquarium();
        Intent intent = new Intent(Intent.ACTION_INSERT)
                .setType("vnd.android.cursor.item/event")
                .putExtra(CalendarContract.Events.TITLE, task.getTitle())
                .putExtra(CalendarContract.Events.EVENT_LOCATION, aquarium.getName());
        if (task.getNote() != null) {
            intent.putExtra(CalendarContract.Events.DESCRIPTION, task.getNote());
        }
        // The event begins on the task's due day at the notification time of day and lasts
        // EVENT_TIME_FRAME.
        Date start = calculateBeginTime(task.getDue());
        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, start.getTime());
        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, start.getTime() + EVENT_TIME_FRAME);

        // The stored repeat value is a day count, so the recurrence rule is always daily with that
        // interval, e.g. 14 days gives FREQ=DAILY;INTERVAL=14.
        if (task.getRepeat() != null) {
            intent.putExtra(CalendarContract.Events.RRULE,
                    "FREQ=DAILY;INTERVAL=" + task.getRepeat());
        }
        intent.putExtra(CalendarContract.Events.ACCESS_LEVEL, CalendarContract.Events.ACCESS_PRIVATE);
        intent.putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), R.string.save_task_to_calendar_app_not_found, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Only the hour and minute of the notification_time setting are used; they are written onto
     * the passed Date object, which is modified and returned.
     */
    private Date calculateBeginTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(AppSettings.getLong(getActivity(), "notification_time", 61200000L));
        int minute = calendar.get(Calendar.MINUTE);
        date.setHours(calendar.get(Calendar.HOUR_OF_DAY));
        date.setMinutes(minute);
        return date;
    }

    @Override
    public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
        // Both the category and the repeat cycle spinner report here, told apart by view id;
        // component selections are read later from the spinner itself.
        switch (parent.getId()) {
            case R.id.category:
                mSelectedCategory = position;
                break;
            case R.id.repeat_cycle:
                mSelectedCycle = position;
            default:
                break;
        }
    }

    @Override
    public void onNothingSelected(final AdapterView<?> parent) {

    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Saves the selected category position; the component entry is always written as -1.
        super.onSaveInstanceState(outState);
        outState.putInt(CATEGORY_ID, mSelectedCategory);
        outState.putInt(COMPONENT_ID, -1);
    }
}

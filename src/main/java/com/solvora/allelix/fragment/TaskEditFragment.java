/*
 * Creates, shows and edits one maintenance task of the current aquarium. Without a task_id
 * argument the form starts empty for a new task; with one, loadTask fills the fields from the
 * stored task and locks them. The readOnly flag picks which options menu is inflated until the
 * edit action or a skipped postpone dialog unlocks the fields. saveTask validates the form,
 * converts the repeat count and unit through DateHelper, then creates the task through TaskService
 * or replaces the stored one, and may open the device calendar with a matching event. The category
 * and repeat-unit spinners report their positions through onItemSelected, while the component is
 * read straight from its spinner at save time.
 */
package com.solvora.allelix.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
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
import com.solvora.allelix.util.DateHelper;
import com.solvora.allelix.util.FormFieldHelper;
import com.solvora.allelix.util.PreferenceHelper;
import com.solvora.allelix.util.dao.BaseDaoUtils;
import com.solvora.allelix.widget.DatePicker;

import dialogs.PromptDialog;
import dialogs.TaskEditDialog;

import app.aquarium.service.TaskService;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TaskEditFragment extends BaseAquariumFragment implements AdapterView.OnItemSelectedListener {

    /**
     * Marks a missing id; getTaskId and getDueDateArg also return -1 when their argument is
     * absent.
     */
    private final int noId = -1;
    private Spinner categorySpinner;
    private EditText repeatInput;
    private Spinner repeatUnitSpinner;
    private EditText repetitionInput;
    private Spinner componentSpinner;
    private DatePicker dueDatePicker;
    private EditText titleInput;
    private EditText noteInput;
    private ArrayAdapter categoryAdapter;
    private ArrayAdapter componentAdapter;
    /**
     * category and repeatUnit hold the spinner positions last reported to onItemSelected, and
     * repeatUnit stays -1 until the unit spinner reports one.
     */
    private int category;
    private int repeatUnit = -1;
    private CheckBox addToCalendarCheckBox;
    /**
     * Components of the current aquarium, in the same order as the component spinner's entries
     * after its leading None entry.
     */
    private List components;
    private boolean readOnly = false;
    private Task task;

    /**
     * Moves date to the preferred notification time of day and returns the same Date object,
     * changed in place; seconds and milliseconds are left as they were. The preference is read as
     * an instant, and its hour and minute are taken in the device's time zone: the default of 17
     * hours, 61,200,000 ms, gives 17:00 in a zone at UTC.
     */
    private Date setDefaultTime(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(PreferenceHelper.getLong2(getActivity(), "notification_time", 17 * DateUtils.HOUR_IN_MILLIS));
        int minutes = cal.get(Calendar.MINUTE);
        date.setHours(cal.get(Calendar.HOUR_OF_DAY));
        date.setMinutes(minutes);

        return date;
    }

    private void deleteTask() {
        // A repeating task, one with a repetition above 0, asks for confirmation and is deleted,
        // with the screen closed, only on the positive answer; a negative answer changes nothing.
        // Any other task is deleted and the screen closed at once.
        if (task.getRepetition() != null && task.getRepetition() > 0) {
            PromptDialog.PromptListener listener = new PromptDialog.PromptListener() {
                @Override
                public void onNegative() {
                }

                @Override
                public void onPositive() {
                    BaseDaoUtils.delete(task);
                    getActivity().finish();
                }
            };

            PromptDialog dialog = PromptDialog.newInstance(listener);
            dialog.show(getParentFragmentManager(), "dialog");
        } else {
            BaseDaoUtils.delete(task);
            getActivity().finish();
        }
    }

    /**
     * Disables every input, hides the calendar checkbox and sets readOnly. invalidateOptionsMenu
     * makes onCreateOptionsMenu run again, so the read-only menu replaces the edit menu;
     * unlockFields reverses each step.
     */
    private void lockFields() {
        categorySpinner.setEnabled(false);
        componentSpinner.setEnabled(false);
        repeatInput.setEnabled(false);
        repeatUnitSpinner.setEnabled(false);
        repetitionInput.setEnabled(false);
        dueDatePicker.setEnabled(false);
        titleInput.setEnabled(false);
        noteInput.setEnabled(false);
        addToCalendarCheckBox.setVisibility(View.GONE);

        readOnly = true;
        getActivity().invalidateOptionsMenu();
    }

    private void loadTask() {
        // Needs components set and the spinners given their adapters, which onCreateView does
        // before calling this.
        task = TaskService.loadTask(getTaskId());

        categorySpinner.setSelection(task.getCategory());

        // The spinner position is the list index plus 1 because position 0 is None, so the second
        // component, index 1, is selected as position 2. With no match, the spinner keeps its
        // current position.
        for (int i = 0; i < components.size(); i++) {
            Component component = (Component) components.get(i);
            if (component.getId().equals(task.getComponentId())) {
                componentSpinner.setSelection(i + 1);
                break;
            }
        }

        // A date argument, when given, replaces the task's stored due date in the picker; -1 means
        // none was passed.
        if (getDueDateArg() != -1) {
            dueDatePicker.setDate(new Date(getDueDateArg()));
        } else {
            dueDatePicker.setDate(task.getDue());
        }

        // Null repeat, repetition or note values leave their fields empty.
        if (task.getRepeat() != null) {
            repeatInput.setText(String.valueOf(task.getRepeat()));
        }

        if (task.getRepetition() != null) {
            repetitionInput.setText(String.valueOf(task.getRepetition()));
        }

        titleInput.setText(task.getTitle());

        if (task.getNote() != null) {
            noteInput.setText(task.getNote());
        }

        // The task always opens read-only; the edit action or a skipped postpone dialog unlocks
        // it.
        lockFields();
    }

    private void showPostponeDialog() {
        // onSave reschedules through TaskService and closes the screen, while onSkip unlocks the
        // form for manual editing.
        TaskEditDialog dialog = TaskEditDialog.newInstance(new TaskEditDialog.TaskEditListener() {
            @Override
            public void onSave(TaskEditDialog dialog, Task task, Date due, String reminderMinutes, Integer intervalInDays, String comment) {
                TaskService.rescheduleTask(task, due, reminderMinutes, intervalInDays, comment);
                getActivity().finish();
            }

            @Override
            public void onSkip(TaskEditDialog dialog, Task task) {
                unlockFields();
            }

            @Override
            public void onDiscard(TaskEditDialog dialog, Task task) {
                // deleteTask closes the screen itself, after the confirmation of a repeating task.
                deleteTask();
            }
        }, this.task);
        dialog.show(getParentFragmentManager(), "dialog");
    }

    /**
     * Opens the calendar app's insert screen with the task filled in, instead of writing the event
     * directly; the user confirms it there.
     */
    private void addToCalendar(Task task) {
        Aquarium aquarium = AlleLixApplication.Companion.getInstance().getCurrentAquarium();

        Intent intent = new Intent("android.intent.action.INSERT");
        intent.setType("vnd.android.cursor.item/event");
        intent.putExtra("title", task.getTitle());
        intent.putExtra("eventLocation", aquarium.getName());

        if (task.getNote() != null) {
            intent.putExtra("description", task.getNote());
        }

        // setDefaultTime changes the task's own due Date in place. The event lasts 30 minutes, so
        // a start of 17:00 ends at 17:30.
        Date startDate = setDefaultTime(task.getDue());
        intent.putExtra("beginTime", startDate.getTime());
        intent.putExtra("endTime", startDate.getTime() + DateUtils.MINUTE_IN_MILLIS * 30);

        if (task.getRepeat() != null) {
            // The rule treats repeat as a number of days, so a repeat of 14 gives
            // FREQ=DAILY;INTERVAL=14.
            intent.putExtra("rrule", "FREQ=DAILY;INTERVAL=" + task.getRepeat());
        }

        intent.putExtra("accessLevel", 2);
        intent.putExtra("availability", 0);

        // Without an app that handles the intent, only a toast is shown, and saveTask still closes
        // the screen afterwards.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), R.string.dialog_error_no_calendar, Toast.LENGTH_LONG).show();
        }
    }

    private void unlockFields() {
        categorySpinner.setEnabled(true);
        componentSpinner.setEnabled(true);
        repeatInput.setEnabled(true);
        repeatUnitSpinner.setEnabled(true);
        repetitionInput.setEnabled(true);
        dueDatePicker.setEnabled(true);
        titleInput.setEnabled(true);
        noteInput.setEnabled(true);
        addToCalendarCheckBox.setVisibility(View.VISIBLE);

        readOnly = false;
        getActivity().invalidateOptionsMenu();
    }

    private void saveTask() {
        // All three checks run even after a failure, so every field shows its error. A repetition
        // count needs a repeat interval, an interval on its own is accepted, and the interval's
        // error is cleared whenever this rule passes.
        boolean valid = true;
        if (!FormFieldHelper.validateDate(dueDatePicker, dueDatePicker.getDate(), R.string.h_validation_field_empty)) {
            valid = false;
        }

        if (!FormFieldHelper.validateLengthRange(titleInput, 3, 160, R.string.h_validation_title_length)) {
            valid = false;
        }

        if (TextUtils.isEmpty(repeatInput.getText()) && !TextUtils.isEmpty(repetitionInput.getText())) {
            repeatInput.setError(getString(R.string.validation_repeat_interval_required));
            valid = false;
        } else {
            repeatInput.setError(null);
        }

        if (valid) {
            Integer repeat = null;
            // intervalInDays holds the count in the selected unit. It is added to the current
            // date, and the result of DateHelper.getDayDifference on that date is stored as
            // repeat. For example, 2 weeks moves the calendar 14 days ahead, and 1 month from
            // January 31 lands on the last day of February because Calendar clamps the day. A unit
            // of -1 or any value outside 0 to 3 leaves the calendar at now, and 0 or an empty
            // field leaves repeat null.
            int intervalInDays = FormFieldHelper.parseIntOrZero(repeatInput.getText().toString());

            if (intervalInDays != 0) {
                Calendar cal = Calendar.getInstance();

                switch (repeatUnit) {
                    case 0:
                        cal.add(Calendar.DATE, intervalInDays);
                        break;
                    case 1:
                        cal.add(Calendar.WEEK_OF_YEAR, intervalInDays);
                        break;
                    case 2:
                        cal.add(Calendar.MONTH, intervalInDays);
                        break;
                    case 3:
                        cal.add(Calendar.YEAR, intervalInDays);
                        break;
                }

                repeat = DateHelper.getDayDifference(cal.getTime());
            }

            // An empty repetitions field saves null rather than 0.
            Integer repetition = !TextUtils.isEmpty(repetitionInput.getText()) ? FormFieldHelper.parseIntOrZero(repetitionInput.getText().toString()) : null;

            // Position 0 of the component spinner is "None"; component i sits at i + 1.
            int componentPosition = componentSpinner.getSelectedItemPosition();
            Long componentId = componentPosition > 0 ? ((Component) components.get(componentPosition - 1)).getId() : null;

            Task taskToSave;

            // A new task is built by TaskService.createTask. An existing one is saved as a fresh
            // Task carrying the loaded task's id, the current aquarium and the form values, handed
            // to insertOrReplace.
            if (getTaskId() == noId) {
                taskToSave = TaskService.createTask(AlleLixApplication.Companion.getInstance().getCurrentAquarium(), dueDatePicker.getDate(), repeat, repetition,
                        titleInput.getText().toString(), noteInput.getText().toString(), category, componentId);
            } else {
                taskToSave = new Task();
                taskToSave.setAquariumId(AlleLixApplication.Companion.getInstance().getCurrentAquarium().getId());
                taskToSave.setId(task.getId());

                taskToSave.setDue(dueDatePicker.getDate());
                taskToSave.setRepeat(repeat);
                taskToSave.setRepetition(repetition);
                taskToSave.setTitle(titleInput.getText().toString());
                taskToSave.setNote(noteInput.getText().toString());
                taskToSave.setCategory(category);
                taskToSave.setComponentId(componentId);

                BaseDaoUtils.insertOrReplace(taskToSave);
            }

            // The calendar event is built from the task just saved, so it uses the same due date,
            // title and repeat.
            if (addToCalendarCheckBox.isChecked()) {
                addToCalendar(taskToSave);
            }

            getActivity().finish();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The choice follows readOnly, which lockFields and unlockFields set just before
        // invalidating the menu.
        if (readOnly) {
            inflater.inflate(R.menu.activity_task_edit_readonly, menu);
        } else {
            inflater.inflate(R.menu.activity_task_edit, menu);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (getTaskId() == noId) {
            getActivity().setTitle(R.string.title_activity_task_add);
        } else {
            getActivity().setTitle(R.string.h_edit_task);
        }

        View layout = inflater.inflate(R.layout.task_edit, container, false);

        categorySpinner = (Spinner) layout.findViewById(R.id.category);
        // The category's spinner position doubles as the stored category value: loadTask selects
        // task.getCategory() as a position, and onItemSelected stores the position.
        categoryAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, getStringList(R.array.task_categories));
        categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        categorySpinner.setAdapter(categoryAdapter);
        categorySpinner.setOnItemSelectedListener(this);

        repeatInput = (EditText) layout.findViewById(R.id.repeat_interval);
        repeatUnitSpinner = (Spinner) layout.findViewById(R.id.repeat_unit);
        ArrayAdapter units = ArrayAdapter.createFromResource(getActivity(),
                R.array.task_repeat_units,
                android.R.layout.simple_spinner_item);
        units.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        repeatUnitSpinner.setAdapter(units);
        repeatUnitSpinner.setOnItemSelectedListener(this);
        repetitionInput = (EditText) layout.findViewById(R.id.repetitions);

        componentSpinner = (Spinner) layout.findViewById(R.id.component);
        componentAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item);
        // None is added first so that spinner positions are component indexes shifted by one, a
        // rule that both loadTask and saveTask rely on.
        components = AlleLixApplication.Companion.getInstance().getCurrentAquarium().getComponents();
        componentAdapter.add(getString(R.string.None));
        for (Component component : (List<Component>) components) {
            componentAdapter.add(String.format(getString(R.string.l_component_list), component.getModel(), component.getManufacturer()));
        }
        componentAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        componentSpinner.setAdapter(componentAdapter);
        componentSpinner.setOnItemSelectedListener(this);

        dueDatePicker = (DatePicker) layout.findViewById(R.id.due_date);
        titleInput = (EditText) layout.findViewById(R.id.title);
        noteInput = (EditText) layout.findViewById(R.id.note);
        addToCalendarCheckBox = (CheckBox) layout.findViewById(R.id.add_to_calendar_checkbox);

        // The fields and adapters above must exist before loadTask fills and locks them.
        if (getTaskId() != noId) {
            loadTask();
        }

        return layout;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // After the switch, every item is also passed to the superclass.
        switch (item.getItemId()) {
            case R.id.action_save:
                saveTask();
                break;

            case R.id.action_delete:
                deleteTask();
                break;

            case R.id.action_postpone:
                showPostponeDialog();
                break;

            case R.id.action_edit:
                unlockFields();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // component_id is written as noId, -1, whatever component is selected.
        outState.putInt("category_id", category);
        outState.putInt("component_id", noId);
    }

    @Override
    void onActivityResultData(Intent data) {

    }

    public long getDueDateArg() {
        // Returns -1 when the fragment has no arguments or no date entry, which loadTask reads as
        // no override.
        if (getArguments() == null) {
            return -1;
        }

        return getArguments().getLong("date", -1);
    }

    public long getTaskId() {
        if (getArguments() == null) {
            return -1;
        }

        return getArguments().getLong("task_id", -1);
    }

    /**
     * Only the category and repeat-unit spinners are handled here. The component spinner is
     * registered too, but its position is read directly in saveTask.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.category:
                category = position;
                break;

            case R.id.repeat_unit:
                repeatUnit = position;
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}

/*
 * Lets the user complete, skip or delete a task. It shows a form with the task's next interval,
 * repetition count, diary label and notes, and reports the choice to a TaskEditListener.
 * newInstance binds the listener and task through the private constructor. onCreateDialog inflates
 * the form, fills it through populateFields, and wires the buttons once the dialog is shown.
 * onItemSelected keeps unitIndex up to date, and the complete button uses it to turn the amount
 * into the next due date.
 */
package dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;

import com.solvora.allelix.R;
import com.solvora.allelix.dao.Component;
import com.solvora.allelix.dao.Task;
import com.solvora.allelix.util.DateHelper;
import com.solvora.allelix.util.FormFieldHelper;

import java.util.Calendar;
import java.util.Date;

public class TaskEditDialog extends DialogFragment implements OnItemSelectedListener {

    private EditText amountField;
    private EditText repetitionField;
    private EditText labelField;
    private EditText notesField;
    private Task task;
    /**
     * Position in the task_period_units spinner, starting at 0; the complete button reads 0 to 3
     * as days, weeks, months and years.
     */
    private int unitIndex;

    private TaskEditListener listener;

    public interface TaskEditListener {
        void onSave(TaskEditDialog dialog, Task task, Date date, String label, Integer repeat, String comment);

        void onSkip(TaskEditDialog dialog, Task task);

        void onDiscard(TaskEditDialog dialog, Task task);
    }

    public TaskEditDialog() {
    }

    private TaskEditDialog(TaskEditListener _listener, Task task) {
        this.listener = _listener;
        this.task = task;
    }

    /**
     * Scales dp by densityDpi over the 160 dpi baseline and truncates the result, e.g. 20 dp at
     * 480 dpi gives 20 * 3 = 60 px.
     */
    public static int dpToPx(float dp, Context context) {
        return (int) (dp * ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    public static TaskEditDialog newInstance(TaskEditListener listener, Task task) {
        return new TaskEditDialog(listener, task);
    }

    /**
     * Prefills the form from task, so it must run after the fields are looked up in
     * onCreateDialog. A task with a component takes its day count from the last maintenance and
     * leaves the label empty. A task without one takes its repeat interval and gets a label built
     * from the title and interval, or from the title alone when there is no repeat.
     */
    private void populateFields() {
        Component c = task.getComponent();
        int days = 0;
        if (c != null) {
            days = Math.abs(DateHelper.getDayDifference(c.getLastMaintenance()));
        } else {
            if (task.getRepeat() != null) {
                int interval = task.getRepeat();
                days = interval;
                labelField.setText(String.format(getString(R.string.dialog_task_action_diary_title), task.getTitle(), interval));
            } else {
                labelField.setText(String.format(getString(R.string.dialog_task_action_diary_title_task_without_recurrence), task.getTitle()));
            }
        }

        // A zero count, such as maintenance done today or no repeat, leaves the amount empty, and
        // the complete button then sends no next date.
        if (days != 0) {
            amountField.setText(String.valueOf(days));
        }
        if (task.getRepetition() != null) {
            // The field shows one less than the stored repetition, e.g. 3 shows 2; a stored 0
            // gives -1 and leaves the field empty.
            int r = task.getRepetition() - 1;
            if (r > -1) {
                repetitionField.setText(String.valueOf(r));
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.main_activity_calendar_task_edit, null);

        amountField = (EditText) layout.findViewById(R.id.field_amount);

        Spinner spinner = (Spinner) layout.findViewById(R.id.field_unit);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.task_period_units, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(this);

        repetitionField = (EditText) layout.findViewById(R.id.field_repeats);
        labelField = (EditText) layout.findViewById(R.id.field_task_title);
        notesField = (EditText) layout.findViewById(R.id.field_notes);

        populateFields();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(String.format(getString(R.string.dialog_task_action_title), task.getTitle()));
        builder.setMessage(R.string.dialog_task_action_message);
        // The handlers are null here and the real ones are set in onShow, so a click does not
        // close the dialog on its own and the complete button can keep it open on a validation
        // error.
        builder.setNegativeButton(R.string.dialog_task_action_button_delete, null);
        builder.setNeutralButton(R.string.dialog_task_action_button_edit, null);
        builder.setPositiveButton(R.string.dialog_task_action_button_complete, null);

        final AlertDialog alertDialog = builder.create();
        int px = dpToPx(20, getActivity());
        // Adds 20 dp of padding on the left and right of the form.
        alertDialog.setView(layout, px, 0, px, 0);

        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                Button extraButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                extraButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onDiscard(TaskEditDialog.this, TaskEditDialog.this.task);
                        alertDialog.dismiss();
                    }
                });
                extraButton = alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL);
                extraButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onSkip(TaskEditDialog.this, TaskEditDialog.this.task);
                        alertDialog.dismiss();
                    }
                });
                extraButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                extraButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An entered repetition needs an interval: if the amount is empty, the
                        // error is shown and the dialog stays open.
                        if (TextUtils.isEmpty(amountField.getText()) && !TextUtils.isEmpty(repetitionField.getText())) {
                            amountField.setError(getString(R.string.task_repetition_set_without_repeat_cycle));
                            return;
                        }
                        amountField.setError(null);

                        Date next = null;
                        // A zero amount leaves next null, so onSave gets no due date.
                        int amount = FormFieldHelper.parseIntOrZero(amountField.getText().toString());
                        if (amount != 0) {
                            Calendar c = Calendar.getInstance();
                            // Counts from now, e.g. amount 2 with unitIndex 1 gives two weeks from
                            // today; any other index leaves next at the current time.
                            switch (unitIndex) {
                                case 0:
                                    c.add(Calendar.DAY_OF_MONTH, amount);
                                    break;
                                case 1:
                                    c.add(Calendar.WEEK_OF_YEAR, amount);
                                    break;
                                case 2:
                                    c.add(Calendar.MONTH, amount);
                                    break;
                                case 3:
                                    c.add(Calendar.YEAR, amount);
                                    break;
                            }
                            next = c.getTime();
                        }

                        // Stays null when the field is empty, so onSave receives null rather than
                        // a number.
                        Integer repetition = null;
                        if (!TextUtils.isEmpty(repetitionField.getText())) {
                            repetition = FormFieldHelper.parseIntOrZero(repetitionField.getText().toString());
                        }

                        listener.onSave(TaskEditDialog.this, task, next, labelField.getText().toString(), repetition, notesField.getText().toString());
                        alertDialog.dismiss();
                    }
                });
            }
        });

        return alertDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, with its task and listener, across configuration changes, so the
        // rebuilt dialog still has both.
        setRetainInstance(true);
        // Restored through the empty constructor after the process died: without a task and
        // listener there is nothing to show, so the dialog closes.
        if (task == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only the unit spinner updates unitIndex.
        if (parent.getId() == R.id.field_unit) {
            unitIndex = position;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Nothing selected
    }

}

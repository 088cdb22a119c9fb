/*
 * Lets the user delete, edit or complete a task from one dialog. On completion it computes the
 * next due date from a repeat count and a cycle picked in a spinner. newInstance keeps the task
 * and callback in fields, and setRetainInstance keeps this same object across configuration
 * changes so both survive. onCreateDialog inflates the form and presetFormValues fills it from the
 * task. The button handlers are attached in onShow, once the buttons exist, and read the cycle
 * position that onItemSelected records.
 */
package com.solvora.allelix.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;

import com.solvora.allelix.R;
import com.solvora.allelix.dao.Component;
import com.solvora.allelix.dao.Task;
import com.solvora.allelix.util.DateConversionUtils;
import com.solvora.allelix.util.FormUtils;

import java.util.Calendar;
import java.util.Date;

public class TaskActionDialog extends DialogFragment implements AdapterView.OnItemSelectedListener {
    public interface OnTaskActionSelection {
        void onEditTaskAction(TaskActionDialog dialog, Task task);
        void onDeleteTaskAction(TaskActionDialog dialog, Task task);
        void onCompleteTaskAction(TaskActionDialog dialog, Task task,
                                  Date nextOccourrence, String title,
                                  Integer repetition, String note);
    }

    private OnTaskActionSelection mCallback;
    private Task mTask;
    private EditText mTitle;
    private EditText mRepeat;
    private EditText mRepetition;
    private EditText mNote;
    /**
     * Spinner position of the chosen cycle. It starts at 0, which is DAY, until the spinner
     * reports a selection.
     */
    private int mSelectedCycle;

    private TaskActionDialog(OnTaskActionSelection callback, Task task) {
        mCallback = callback;
        mTask = task;
    }

    /**
     * Positions 0 to 3 of the repeat cycle spinner, matched against mSelectedCycle in the switch
     * of the Complete handler.
     */
    private static final int DAY = 0;
    private static final int WEEK = 1;
    private static final int MONTH = 2;
    private static final int YEAR = 3;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retain this fragment across configuration changes.
        setRetainInstance(true);
        // Restored through the empty constructor after the process died: without a task and
        // callback there is nothing to show, so the dialog closes.
        if (mTask == null) {
            // Turning off dialog display and dismissing keeps a dialog from being built around a
            // null task, since onCreateDialog reads mTask.
            setShowsDialog(false);
            dismiss();
        }
    }

    public static DialogFragment newInstance(OnTaskActionSelection callback, Task task) {
        return new TaskActionDialog(callback, task);
    }

    // Empty constructor is required for DialogFragment
    // Make sure not to add arguments to the constructor
    // Use `newInstance` instead
    public TaskActionDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View viewDialog = ((LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_task_action, null);

        mRepeat = (EditText) viewDialog.findViewById(R.id.repeat);
        Spinner spinTaskRepeat = (Spinner) viewDialog.findViewById(R.id.repeat_cycle);
        // Options come from R.array.repeat_cycles. This fragment is the selection listener, so
        // mSelectedCycle follows the user's choice.
        final ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.repeat_cycles, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinTaskRepeat.setAdapter(adapter);
        spinTaskRepeat.setOnItemSelectedListener(this);

        mRepetition = (EditText) viewDialog.findViewById(R.id.repetition);
        mTitle = (EditText) viewDialog.findViewById(R.id.title);
        mNote = (EditText) viewDialog.findViewById(R.id.note);
        // Runs only after all four fields are found, because it writes into mTitle, mRepeat and
        // mRepetition.
        presetFormValues();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(String.format(getString(R.string.dialog_task_action_title), mTask.getTitle()))
                .setMessage(R.string.dialog_task_action_message)
                .setNegativeButton(R.string.dialog_task_action_button_delete, null)
                .setNeutralButton(R.string.dialog_task_action_button_edit, null)
                .setPositiveButton(R.string.dialog_task_action_button_complete, null);
        final AlertDialog d = builder.create();

        // Converts 20 dp to pixels, for example 60 px on a 480 dpi screen, and uses it as left and
        // right padding around the form.
        final int padding = convertDpToPixel(20.0f, getActivity());
        d.setView(viewDialog, padding, 0, padding, 0);

        d.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                Button btnDelete = d.getButton(AlertDialog.BUTTON_NEGATIVE);
                btnDelete.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Delete and Edit hand the task to the callback and then close the dialog.
                        // The callback is called without a null check, so it must be set.
                        mCallback.onDeleteTaskAction(TaskActionDialog.this, mTask);
                        d.dismiss();
                    }
                });
                Button btnEdit = d.getButton(AlertDialog.BUTTON_NEUTRAL);
                btnEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mCallback.onEditTaskAction(TaskActionDialog.this, mTask);
                        d.dismiss();
                    }
                });
                Button btnComplete  = d.getButton(AlertDialog.BUTTON_POSITIVE);
                btnComplete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Rejects a repetition count given without a repeat interval. The error
                        // appears on the repeat field and the dialog stays open.
                        if(TextUtils.isEmpty(mRepeat.getText()) && !TextUtils.isEmpty(mRepetition.getText())) {
                            mRepeat.setError(getString(R.string.task_repetition_set_without_repeat_cycle));
                            return;
                        }
                        mRepeat.setError(null);
                        int repeat = FormUtils.parseInteger(mRepeat.getText().toString());
                        Date nextOccourrence = null;
                        // A nonzero repeat moves the current time forward by that many units of
                        // the selected cycle. For example, repeat 3 with WEEK gives three weeks
                        // from now. With repeat 0 the next occurrence stays null.
                        if(repeat != 0) {
                            Calendar c = Calendar.getInstance();
                            switch(mSelectedCycle) {
                                case DAY: c.add(Calendar.DAY_OF_MONTH, repeat);
                                    break;
                                case WEEK: c.add(Calendar.WEEK_OF_YEAR, repeat);
                                    break;
                                case MONTH: c.add(Calendar.MONTH, repeat);
                                    break;
                                case YEAR: c.add(Calendar.YEAR, repeat);
                                    break;
                                default: // Do nothing
                                    break;
                            }
                            nextOccourrence = c.getTime();

                        }
                        Integer repetition = null;
                        // An empty field passes null instead of a parsed number, so the callback
                        // can tell an unset count from a value.
                        if(!TextUtils.isEmpty(mRepetition.getText())) {
                            repetition = FormUtils.parseInteger(mRepetition.getText().toString());
                        }
                        // Title and note are passed as typed and may be empty strings.
                        mCallback.onCompleteTaskAction(TaskActionDialog.this, mTask, nextOccourrence,
                                mTitle.getText().toString(), repetition, mNote.getText().toString());
                        d.dismiss();
                    }
                });
            }
        });
        return d;
    }

    private void presetFormValues() {
        // A task tied to a component fills the interval with the absolute number of days since its
        // last maintenance and leaves the title empty. Otherwise the task's own repeat value is
        // used and a diary title is formatted.
        Component c = mTask.getComponent();
        int repeat = 0;
        if(c != null) {
            repeat = Math.abs(DateConversionUtils.getDayDifference(c.getLastMaintenance()));
        } else if(mTask.getRepeat() != null) {
            repeat = mTask.getRepeat();
            mTitle.setText(String.format(getString(R.string.dialog_task_action_diary_title), mTask.getTitle(), repeat));
        } else {
            // Not maintenance, NOT repeatable task
            mTitle.setText(String.format(getString(R.string.dialog_task_action_diary_title_task_without_recurrence),
                    mTask.getTitle()));
        }
        // Zero leaves the repeat field blank.
        if(repeat != 0) {
            mRepeat.setText(String.valueOf(repeat));
        }
        if(mTask.getRepetition() != null) {
            // Shown as one less than the stored value: 4 becomes 3, while 0 gives -1 and leaves
            // the field empty.
            int repetition = mTask.getRepetition() - 1;
            if(repetition > -1) {
                mRepetition.setText(String.valueOf(repetition));
            }
        }
    }

    public static int convertDpToPixel(float dp, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Scales by densityDpi over the 160 dpi baseline and truncates to int. For example, 20 dp
        // at 240 dpi is 30 px.
        return (int) (dp * ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The id check limits updates to the repeat cycle spinner, so selections from any other
        // view leave mSelectedCycle unchanged.
        if(parent.getId() == R.id.repeat_cycle) {
            mSelectedCycle = position;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Do nothing
    }
}

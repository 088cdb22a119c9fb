/*
 * Shows a yes/no dialog for deleting a task and forwards the pressed button to one
 * OnConfirmListener held in a static field. newInstance sets that field. If the field is still
 * null when the fragment attaches, onAttach fills it from a parent fragment or, failing that, from
 * the attaching context. During a configuration change onDestroy clears the field, so the
 * recreated instance binds to its new host. Clicks read the field directly and only close the
 * dialog when it is null.
 */
package com.solvora.allelix.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.solvora.allelix.R;

public class ConfirmTaskDeleteDialog extends DialogFragment {

    public interface OnConfirmListener {
        void onDeleteConfirmed();
        void onCancel();
    }

    /**
     * Replaced on each newInstance call, or taken from the host when none is set. The buttons use
     * whatever listener was set last.
     */
    private static OnConfirmListener mConfirmListener;

    public static ConfirmTaskDeleteDialog newInstance(OnConfirmListener listener) {
        mConfirmListener = listener;
        return new ConfirmTaskDeleteDialog();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an empty field is filled, so a listener passed to newInstance takes priority over
        // the host.
        if (mConfirmListener == null) {
            if (getParentFragment() instanceof OnConfirmListener) {
                mConfirmListener = (OnConfirmListener) getParentFragment();
            } else if (context instanceof OnConfirmListener) {
                mConfirmListener = (OnConfirmListener) context;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared only while the activity is being recreated. After a normal dismissal the static
        // listener stays set and is seen by the next instance.
        if (getActivity() != null && getActivity().isChangingConfigurations()) {
            mConfirmListener = null;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.dialog_task_delete_title)
                .setMessage(R.string.dialog_task_delete_message)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setPositiveButton(R.string.dialog_task_delete_positive_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reads the shared static field, so the listener that was set last
                        // receives the click, even if a different instance set it.
                        if (mConfirmListener != null) {
                            mConfirmListener.onDeleteConfirmed();
                        }
                    }
                })
                .setNegativeButton(R.string.dialog_task_delete_negative_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mConfirmListener != null) {
                            mConfirmListener.onCancel();
                        }
                    }
                });
        // Create the AlertDialog object and return it
        return builder.create();
    }

}

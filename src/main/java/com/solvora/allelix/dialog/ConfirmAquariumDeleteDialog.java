/*
 * Shows a yes/no dialog for deleting an aquarium and forwards the pressed button to an
 * OnConfirmListener. newInstance stores the listener in a static field shared by every instance.
 * Each click looks up its receiver at that moment: a parent fragment that implements the interface
 * comes first, then the host activity, then the static listener. When none of these exists, the
 * click only closes the dialog.
 */
package com.solvora.allelix.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.solvora.allelix.R;

/**
 * This dialog asks for deleting an aquarium.
 */

public class ConfirmAquariumDeleteDialog extends DialogFragment {

    public interface OnConfirmListener {
        void onDeleteConfirmed();
        void onCancel();
    }

    /**
     * Static, so the last newInstance call sets the fallback listener for every instance. It is
     * used only when neither the parent fragment nor the activity implements OnConfirmListener.
     */
    private static OnConfirmListener mConfirmListener;

    public static ConfirmAquariumDeleteDialog newInstance(OnConfirmListener listener) {
        mConfirmListener = listener;
        ConfirmAquariumDeleteDialog dialog = new ConfirmAquariumDeleteDialog();
        return dialog;
    }

    @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.dialog_aquarium_delete_title)
                .setMessage(R.string.dialog_aquarium_delete_message)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setPositiveButton(R.string.dialog_aquarium_delete_positive_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Looked up at click time rather than at creation, so a dialog recreated
                        // after a configuration change reports to its current host.
                        OnConfirmListener listener = resolveListener();
                        if (listener != null) {
                            listener.onDeleteConfirmed();
                        }
                    }
                })
                .setNegativeButton(R.string.dialog_aquarium_delete_negative_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        OnConfirmListener listener = resolveListener();
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                });
        // Create the AlertDialog object and return it
        return builder.create();

    }

    /**
     * Prefers the current host (parent fragment or activity) so a recreated dialog reaches a live listener.
     */
    private OnConfirmListener resolveListener() {
        // The parent fragment is checked before the activity, so a hosting fragment gets the
        // result even when its activity also implements the interface.
        if (getParentFragment() instanceof OnConfirmListener) {
            return (OnConfirmListener) getParentFragment();
        }
        if (getActivity() instanceof OnConfirmListener) {
            return (OnConfirmListener) getActivity();
        }
        return mConfirmListener;
    }

}

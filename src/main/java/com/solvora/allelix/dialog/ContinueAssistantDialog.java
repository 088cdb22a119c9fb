/*
 * Asks whether to continue the assistant and reports the choice straight to the host activity. The
 * activity must implement AssistantAction: both buttons cast it without a check, so any other host
 * throws ClassCastException on click.
 */
package com.solvora.allelix.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.solvora.allelix.R;

public class ContinueAssistantDialog extends DialogFragment {

    public interface AssistantAction {
        void onContinueAssistant();
        void onSkipAssistant();
    }

    public ContinueAssistantDialog() {
        // Empty constructor required for DialogFragment
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Not cancelable, so the back key and taps outside do not close it. The user leaves it
        // through one of the two buttons, and the activity receives the matching callback.
        setCancelable(false);
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.dialog_continue_assistant_title)
                .setMessage(R.string.dialog_continue_assistant_message)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setPositiveButton(R.string.dialog_continue_assistant_positive_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((AssistantAction) getActivity()).onContinueAssistant();
                    }
                })
                .setNegativeButton(R.string.dialog_continue_assistant_negative_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((AssistantAction) getActivity()).onSkipAssistant();
                    }
                });
        // Create the AlertDialog object and return it
        return builder.create();
    }
}

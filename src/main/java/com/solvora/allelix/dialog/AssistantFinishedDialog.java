package com.solvora.allelix.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.solvora.allelix.R;

/**
 * Extends the framework android.app.DialogFragment, not the androidx one used by the delete
 * dialogs, so it is shown through the framework fragment manager.
 */
public class AssistantFinishedDialog extends DialogFragment {

    public interface OnFinishedListener {
        void onSocialMediaInterest();
        void onFinishBecomeNotFacebookFan();
    }

    /**
     * Static, so the latest newInstance call decides which listener every instance of this dialog
     * reports to when the host activity does not implement OnFinishedListener itself.
     */
    private static OnFinishedListener mOnFinishedListener;

    /**
     * Sets the shared listener before creating the fragment. Both buttons prefer the current host
     * activity when it implements OnFinishedListener and skip the call when no listener is set.
     */
    public static AssistantFinishedDialog newInstance(OnFinishedListener onFinishedListener) {
        mOnFinishedListener = onFinishedListener;
        return new AssistantFinishedDialog();
    }

    private OnFinishedListener resolveListener() {
        if (getActivity() instanceof OnFinishedListener) {
            return (OnFinishedListener) getActivity();
        }
        return mOnFinishedListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.dialog_finished_title)
                .setMessage(R.string.dialog_finished_message)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setPositiveButton(R.string.dialog_finished_positive_button, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        OnFinishedListener listener = resolveListener();
                        if (listener != null) {
                            listener.onSocialMediaInterest();
                        }
                    }
                })
                .setNegativeButton(R.string.dialog_finished_negative_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        OnFinishedListener listener = resolveListener();
                        if (listener != null) {
                            listener.onFinishBecomeNotFacebookFan();
                        }
                    }
                });
        // Create the AlertDialog object and return it
        return builder.create();
    }
}

package com.solvora.allelix.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.solvora.allelix.R;

public class RateThisAppDialog extends DialogFragment {

    /**
     * Only the two buttons call these. A back press or outside touch dismisses without calling
     * either.
     */
    public interface OnVoteListener {
        void onRateNow();
        void onRateLater();
    }

    /**
     * Held by this instance only. A recreated dialog takes the host activity when it implements the
     * interface; without a listener its buttons only dismiss it.
     */
    private OnVoteListener mRatingListener;

    /**
     * The listener is stored on the new fragment and is not saved in arguments.
     */
    public static RateThisAppDialog newInstance(OnVoteListener ratingListener) {
        RateThisAppDialog dialog = new RateThisAppDialog();
        dialog.mRatingListener = ratingListener;
        return dialog;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (mRatingListener == null && activity instanceof OnVoteListener) {
            mRatingListener = (OnVoteListener) activity;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.dialog_rate_title)
                .setMessage(R.string.dialog_rate_message)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setPositiveButton(R.string.dialog_rate_positive_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mRatingListener != null) {
                            mRatingListener.onRateNow();
                        }
                    }
                })
                .setNegativeButton(R.string.dialog_rate_negative_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mRatingListener != null) {
                            mRatingListener.onRateLater();
                        }
                    }
                });
        // Create the AlertDialog object and return it
        return builder.create();
    }
}

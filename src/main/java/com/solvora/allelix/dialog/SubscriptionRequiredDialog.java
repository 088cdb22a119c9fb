/*
 * Tells the user a subscription is required. Its single negative button reports cancellation to
 * the callback given to newInstance and passes the dialog itself along.
 */
package com.solvora.allelix.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.solvora.allelix.R;

public class SubscriptionRequiredDialog extends DialogFragment {

    public interface OnSubscriptionSetListener {
        void onCancel(SubscriptionRequiredDialog dialog);
        void onWantBuySubscription(SubscriptionRequiredDialog dialog);
    }

    private OnSubscriptionSetListener mCallback;

    public SubscriptionRequiredDialog() {
    }

    /**
     * The callback lives only in this field and is not saved in arguments. An instance rebuilt
     * through the public no-argument constructor has no callback, and its button then just closes
     * the dialog.
     */
    private SubscriptionRequiredDialog(OnSubscriptionSetListener callback) {
        mCallback = callback;
    }

    public static SubscriptionRequiredDialog newInstance(OnSubscriptionSetListener callback) {
        return new SubscriptionRequiredDialog(callback);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.dialog_subscription_required_title))
                .setMessage(getString(R.string.dialog_subscription_required_message))
                .setNegativeButton(R.string.dialog_subscription_negative_button,
                        new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        if (mCallback != null) {
                            mCallback.onCancel(SubscriptionRequiredDialog.this);
                        }
                    }
                })
                .create();

    }
}

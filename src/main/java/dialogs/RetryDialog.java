/*
 * Asks, with the subscription-required strings, whether to retry, and passes the dialog itself to
 * the RetryListener's onRetry or onCancel. newInstance binds the listener per instance through the
 * private constructor. The public no-argument constructor leaves the listener null, and the click
 * handlers check for that.
 */
package dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.solvora.allelix.R;

public class RetryDialog extends DialogFragment {
    public interface RetryListener {
        void onRetry(RetryDialog dialog);
        void onCancel(RetryDialog dialog);
    }

    private RetryListener listener;

    /**
     * Used when the framework recreates the fragment; such an instance has no listener, so its
     * buttons only close the dialog.
     */
    public RetryDialog() {
    }

    private void onPositiveClicked(DialogInterface dialogInterface, int position) {
        // The null check covers a recreated instance; the AlertDialog still dismisses itself after
        // the click.
        if (this.listener != null) {
            this.listener.onRetry(this);
        }
    }

    private void onNegativeClicked(DialogInterface dialogInterface, int position) {
        if (this.listener != null) {
            this.listener.onCancel(this);
        }
    }

    public static RetryDialog newInstance(RetryListener listener) {
        return new RetryDialog(listener);
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        return new AlertDialog.Builder(this.getActivity())
                .setTitle(this.getString(R.string.dialog_subscription_required_title))
                .setMessage(this.getString(R.string.dialog_subscription_required_message))
                .setPositiveButton(R.string.dialog_subscription_positive_button, (dialog, position) -> {
                    this.onPositiveClicked(dialog, position);
                })
                .setNegativeButton(R.string.dialog_subscription_negative_button, (dialog, position) -> {
                    this.onNegativeClicked(dialog, position);
        })
                .create();
    }

    private RetryDialog(RetryListener _listener) {
        this.listener = _listener;
    }
}

/*
 * Shows a two-button alert with the finished strings and passes the pressed button to a
 * ConfirmListener. It extends the platform android.app.DialogFragment, so it is shown through the
 * framework fragment manager. newInstance stores the listener in a static field that
 * onCreateDialog's button handlers read later, so that listener must be non-null before either
 * button is pressed.
 */
package dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.solvora.allelix.R;

public class ConfirmDialog extends DialogFragment {

    /**
     * Static and shared by every instance; each newInstance call overwrites it, and the last one
     * set receives the clicks.
     */
    private static ConfirmListener listener;

    public interface ConfirmListener {
        void onPositive();

        void onNegative();
    }

    public static ConfirmDialog newInstance(ConfirmListener listener) {
        ConfirmDialog.listener = listener;
        return new ConfirmDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.dialog_finished_title);
        builder.setMessage(R.string.dialog_finished_message);

        builder.setIcon(android.R.drawable.ic_dialog_info);

        builder.setPositiveButton(R.string.dialog_finished_positive_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                listener.onPositive();
            }
        });

        builder.setNegativeButton(R.string.dialog_finished_negative_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                listener.onNegative();
            }
        });

        return builder.create();
    }
}

/*
 * Shows a non-cancelable alert with the continue-assistant strings and reports the choice to the
 * host activity. It stores no listener: each click casts getActivity() to ForcedListener at that
 * moment, so the activity hosting the fragment must implement that interface.
 */
package dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.solvora.allelix.R;

public class ForcedDialog extends DialogFragment {

    public interface ForcedListener {
        void onConfirm();
        void onCancel();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With cancelable off, back presses and outside touches do not close the dialog, so one of
        // the two buttons is the only way out.
        setCancelable(false);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.dialog_continue_assistant_title);
        builder.setMessage(R.string.dialog_continue_assistant_message);

        builder.setIcon(android.R.drawable.ic_dialog_info);

        builder.setPositiveButton(R.string.dialog_continue_assistant_positive_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                ((ForcedListener) getActivity()).onConfirm();
            }
        });
        builder.setNegativeButton(R.string.dialog_continue_assistant_negative_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                ((ForcedListener) getActivity()).onCancel();
            }
        });

        return builder.create();
    }

}

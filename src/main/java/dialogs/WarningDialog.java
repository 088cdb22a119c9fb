package dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.solvora.allelix.R;

public class WarningDialog extends DialogFragment {

    /**
     * Held per instance, so each newInstance call sets the listener for its own dialog only.
     * It is not kept when the dialog is recreated.
     */
    private WarningListener listener;

    public interface WarningListener {
        void onPositive();
        void onNegative();
    }

    /**
     * The listener must be non-null; a recreated dialog has none and its buttons only dismiss it.
     */
    public static WarningDialog newInstance(WarningListener listener) {
        WarningDialog dialog = new WarningDialog();
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.dialog_rate_title);
        builder.setMessage(R.string.dialog_rate_message);

        builder.setIcon(android.R.drawable.ic_dialog_info);

        builder.setPositiveButton(R.string.dialog_rate_positive_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (listener != null) listener.onPositive();
            }
        });

        builder.setNegativeButton(R.string.dialog_rate_negative_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (listener != null) listener.onNegative();
            }
        });

        return builder.create();
    }


}

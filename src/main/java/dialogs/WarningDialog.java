package dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

public class WarningDialog extends DialogFragment {

    /**
     * Static, so each newInstance call replaces the listener for every WarningDialog at once,
     * including ones already showing.
     */
    private static WarningListener listener;

    public interface WarningListener {
        void onPositive();
        void onNegative();
    }

    /**
     * The listener must be non-null; both buttons invoke it without a check.
     */
    public static WarningDialog newInstance(WarningListener listener) {
        WarningDialog.listener = listener;
        return new WarningDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(2131820859);
        builder.setMessage(2131820856);

        builder.setIcon(android.R.drawable.ic_dialog_info);

        builder.setPositiveButton(2131820858, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                listener.onPositive();
            }
        });

        builder.setNegativeButton(2131820857, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                listener.onNegative();
            }
        });

        return builder.create();
    }


}

package dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

public class ChoiceDialog extends DialogFragment {

    /**
     * Static, so a later newInstance call redirects the clicks of any ChoiceDialog still on screen
     * to the new listener.
     */
    private static ChoiceListener listener;

    public interface ChoiceListener {
        void onPositive();

        void onNegative();
    }

    /**
     * The listener passed here must be non-null, because both buttons call it without a check.
     */
    public static ChoiceDialog newInstance(ChoiceListener listener) {
        ChoiceDialog.listener = listener;
        return new ChoiceDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(2131820841);
        builder.setMessage(2131820838);

        builder.setIcon(android.R.drawable.ic_dialog_info);

        builder.setPositiveButton(2131820840, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                listener.onPositive();
            }
        });

        builder.setNegativeButton(2131820839, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                listener.onNegative();
            }
        });

        return builder.create();
    }
}

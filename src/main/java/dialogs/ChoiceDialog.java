/*
 * Shows a two-button alert with the aquarium-delete strings and passes the pressed button to a
 * ChoiceListener. newInstance stores the listener in a static field and returns a new fragment.
 * onCreateDialog reads that field only when the dialog is built, so newInstance must have been
 * called with a non-null listener before the dialog is shown.
 */
package dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.solvora.allelix.R;

public class ChoiceDialog extends DialogFragment {

    /**
     * Static, so every instance shares it and each newInstance call replaces it; whichever
     * listener was set last receives the clicks.
     */
    private static ChoiceListener listener;

    public interface ChoiceListener {
        void onPositive();

        void onNegative();
    }

    public static ChoiceDialog newInstance(ChoiceListener listener) {
        ChoiceDialog.listener = listener;
        return new ChoiceDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.dialog_aquarium_delete_title);
        builder.setMessage(R.string.dialog_aquarium_delete_message);

        builder.setIcon(android.R.drawable.ic_dialog_info);

        builder.setPositiveButton(R.string.dialog_aquarium_delete_positive_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                listener.onPositive();
            }
        });

        builder.setNegativeButton(R.string.dialog_aquarium_delete_negative_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                listener.onNegative();
            }
        });

        return builder.create();
    }
}

/*
 * Shows a two-button alert with the task-delete strings and passes the pressed button to a
 * PromptListener. newInstance stores the listener in a static field and returns a new fragment.
 * The button handlers built in onCreateDialog read that field only on click, so a non-null
 * listener must be set through newInstance before the user can press either button.
 */
package dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.solvora.allelix.R;

public class PromptDialog extends DialogFragment {

    /**
     * Static, so every instance shares it and each newInstance call replaces it; the last listener
     * set receives the clicks.
     */
    private static PromptListener listener;

    public interface PromptListener {
        void onPositive();

        void onNegative();
    }

    public static PromptDialog newInstance(PromptListener listener) {
        PromptDialog.listener = listener;
        return new PromptDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.dialog_task_delete_title);
        builder.setMessage(R.string.dialog_task_delete_message);

        builder.setIcon(android.R.drawable.ic_dialog_info);

        builder.setPositiveButton(R.string.dialog_task_delete_positive_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                listener.onPositive();
            }
        });

        builder.setNegativeButton(R.string.dialog_task_delete_negative_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                listener.onNegative();
            }
        });

        return builder.create();
    }
}

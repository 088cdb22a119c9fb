/*
 * Shows an information alert after a purchase and passes the OK tap on to a listener. newInstance
 * stores the listener in a static field before the fragment exists. The button handler in
 * onCreateDialog therefore uses whichever listener was passed last, not one tied to this instance.
 */
package dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.solvora.allelix.R;

public class PurchaseSuccessDialog extends DialogFragment {

    /**
     * Static like the other dialogs' listeners; may be null when nobody waits for the confirmation.
     */
    private static PurchaseSuccessListener listener;

    public interface PurchaseSuccessListener {
        void onConfirmed();
    }

    /**
     * The listener is not put into fragment arguments; a dialog the system recreates still reaches
     * it only because the field is static.
     */
    public static PurchaseSuccessDialog newInstance(PurchaseSuccessListener listener) {
        PurchaseSuccessDialog.listener = listener;
        return new PurchaseSuccessDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.dialog_purchase_success_title);
        builder.setMessage(R.string.dialog_purchase_success_message);

        builder.setIcon(android.R.drawable.ic_dialog_info);

        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // With a null listener, the OK tap just dismisses the dialog instead of throwing.
                if (listener != null) {
                    listener.onConfirmed();
                }
            }
        });

        return builder.create();
    }
}

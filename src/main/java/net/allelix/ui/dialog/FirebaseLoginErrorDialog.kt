/*
 * Shows a login error with the failing error code and forwards the user's retry or abort choice to
 * the hosting activity. It is created through newInstance, which stores the code in the arguments.
 * onCreate then requires the activity to implement the nested listener, so the button handlers can
 * cast to it.
 */
package net.allelix.ui.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.solvora.allelix.R
import net.allelix.util.InstanceUtil

class FirebaseLoginErrorDialog : DialogFragment() {

    private val ARG_ERROR_CODE = "errorCode"

    interface LoginErrorDialogDialogActionListener {
        fun onAbortLogin()
        fun onRetryLogin()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fails as soon as the fragment is created under an unsuitable activity, instead of
        // crashing later on a button press.
        InstanceUtil.checkImplementation(activity, LoginErrorDialogDialogActionListener::class.java)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireActivity())
            .apply {
                setIcon(android.R.drawable.ic_dialog_info)
                setTitle(R.string.dialog_firebase_login_error_title)
                setMessage(
                    getString(
                        R.string.dialog_firebase_login_error_message,
                        arguments?.getInt(ARG_ERROR_CODE)
                    )
                )

                // The activity is read at click time, so whichever activity hosts the fragment
                // when the button is pressed receives the callback.
                setPositiveButton(R.string.dialog_firebase_login_error_button_positive) { _, _ ->
                    (activity as LoginErrorDialogDialogActionListener).onRetryLogin()
                }

                setNegativeButton(R.string.dialog_firebase_login_error_button_negative) { _, _ ->
                    (activity as LoginErrorDialogDialogActionListener).onAbortLogin()
                }
            }

        return builder.create()
    }

    companion object {

        fun newInstance(errorCode: Int): FirebaseLoginErrorDialog {
            val dialog = FirebaseLoginErrorDialog()
            val args = Bundle()
            args.putInt(dialog.ARG_ERROR_CODE, errorCode)
            dialog.arguments = args
            return dialog
        }
    }
}

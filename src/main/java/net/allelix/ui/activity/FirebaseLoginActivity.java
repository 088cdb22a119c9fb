/*
 * Runs an email-only FirebaseUI sign-in flow and hands the outcome back to the calling activity as
 * its result. onCreate starts the flow on first creation, and onActivityResult finishes with
 * RESULT_OK on success. On failure it shows an error dialog, and the dialog's listener callbacks
 * either relaunch sign-in or finish with RESULT_CANCELED.
 */
package net.allelix.ui.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.FirebaseUiException;
import com.firebase.ui.auth.IdpResponse;
import com.solvora.allelix.R;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import net.allelix.ui.dialog.FirebaseLoginErrorDialog;

public final class FirebaseLoginActivity extends FragmentActivity implements FirebaseLoginErrorDialog.LoginErrorDialogDialogActionListener {

    private final String TAG = FirebaseLoginActivity.class.getSimpleName();

    /**
     * Request code that onActivityResult checks to recognise the sign-in result; the constructor
     * fixes it at 1.
     */
    private final int RC_SIGN_IN;

    public FirebaseLoginActivity() {
        RC_SIGN_IN = 1;
    }

    private Intent buildSignInIntent() {
        // The match is case-sensitive, so a product name such as "sdk_gphone_x86" gives false and
        // turns Smart Lock off, while a name without "sdk" leaves it on.
        final boolean isProductionEnv = !StringsKt.contains(Build.PRODUCT, "sdk", false);
        // Choose authentication providers
        ArrayList<AuthUI.IdpConfig> providers = CollectionsKt.arrayListOf(new AuthUI.IdpConfig[]{
                new AuthUI.IdpConfig.EmailBuilder()
                    .build()
        });

        // Create sign-in intent
        return AuthUI.getInstance()
                .createSignInIntentBuilder()
                .setAvailableProviders(providers)
                .setIsSmartLockEnabled(isProductionEnv)
                .build();
    }

    private void launchSignIn(){
        // The outcome comes back through onActivityResult tagged with RC_SIGN_IN.
        startActivityForResult(buildSignInIntent(), RC_SIGN_IN);
    }

    // We're Being returned here from the invoked activity
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The response can be null, for example when no result intent came back, so the failure
        // branch checks for null before reading the error.
        IdpResponse response = IdpResponse.fromResultIntent(data);

        if (requestCode == RC_SIGN_IN) {
            if (resultCode == RESULT_OK) {
                // Successfully signed in
                this.setResult(RESULT_OK);
                this.finish();
            } else {
                // Stays null when there is no response or the response carries no error, and in
                // that case -9 is passed to the dialog.
                Integer errorCode = null;
                if (response != null) {
                    FirebaseUiException error = response.getError();
                    if (error != null) {
                        errorCode = error.getErrorCode();
                    }
                }

                DialogFragment infoDialog = FirebaseLoginErrorDialog.Companion.newInstance(
                        errorCode != null
                                ? errorCode
                                : -9
                );

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

                infoDialog.show(
                        transaction,
                        "FirebaseLoginErrorDialog");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set layout for activity
        setContentView(R.layout.activity_firebase_login);

        // Add "Back button" to action bar
        ActionBar actionBar = getActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // This runs only on the first onCreate; a recreated activity keeps the pending flow or dialog.
        if (savedInstanceState == null) {
            launchSignIn();
        }
    }

    @Override
    public void onRetryLogin() {
        // Builds a fresh sign-in intent, so a retry starts the whole flow again.
        launchSignIn();
    }

    @Override
    public void onAbortLogin() {
        // Lets the caller tell an abandoned sign-in apart from the RESULT_OK that success returns.
        this.setResult(RESULT_CANCELED);
        this.finish();
    }
}

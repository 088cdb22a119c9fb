/*
 * Stand-in for FirebaseUI Auth's IdpResponse (com.firebase.ui.auth.IdpResponse): the result the stand-in sign-in
 * screen puts into its result intent. A cancelled sign-in returns no response, as FirebaseUI does.
 */
package com.firebase.ui.auth;

import android.content.Intent;

public class IdpResponse {

    static final String EXTRA_EMAIL = "com.firebase.ui.auth.stand_in.email";

    private IdpResponse() {
    }

    static Intent toIntent(String email) {
        return new Intent().putExtra(EXTRA_EMAIL, email);
    }

    public static IdpResponse fromResultIntent(Intent resultIntent) {
        if (resultIntent == null || !resultIntent.hasExtra(EXTRA_EMAIL)) {
            return null;
        }
        return new IdpResponse();
    }

    /**
     * The stand-in screen either signs in or is cancelled, so a response never carries an error.
     */
    public FirebaseUiException getError() {
        return null;
    }
}

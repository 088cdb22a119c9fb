/*
 * Stand-in for FirebaseUI Auth's AuthUI (com.firebase.ui.auth.AuthUI): the sign-in service can't be had here. The
 * sign-in intent opens the plain stand-in screen SignInStandInActivity, where an entered email signs a local user in.
 */
package com.firebase.ui.auth;

import android.content.Intent;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.List;

public class AuthUI {

    private AuthUI() {
    }

    public static AuthUI getInstance() {
        return new AuthUI();
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    /**
     * A sign-in provider; the stand-in screen offers email sign-in only.
     */
    public static class IdpConfig {

        private IdpConfig() {
        }

        public static final class EmailBuilder {
            public IdpConfig build() {
                return new IdpConfig();
            }
        }
    }

    public class SignInIntentBuilder {

        private final List<IdpConfig> providers = new ArrayList<>();

        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> idpConfigs) {
            providers.clear();
            providers.addAll(idpConfigs);
            return this;
        }

        /**
         * Smart Lock stores credentials on a Google account; the stand-in has none, so the flag changes nothing.
         */
        public SignInIntentBuilder setIsSmartLockEnabled(boolean enabled) {
            return this;
        }

        public Intent build() {
            if (providers.isEmpty()) {
                throw new IllegalStateException("No sign-in provider given");
            }
            return new Intent(FirebaseApp.getInstance().getApplicationContext(), SignInStandInActivity.class);
        }
    }
}

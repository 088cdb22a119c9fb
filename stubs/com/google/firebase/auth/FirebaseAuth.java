/*
 * Stand-in for Firebase Authentication (com.google.firebase.auth.FirebaseAuth): the sign-in service can't be had
 * here. The current user is the local user that the stand-in sign-in screen (com.firebase.ui.auth.AuthUI) signed in;
 * it is kept in the app's private preferences, as the real library keeps its session on the device.
 */
package com.google.firebase.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.FirebaseApp;

public class FirebaseAuth {

    /** Preferences file and key of the signed-in local user's email, written by the stand-in sign-in screen. */
    public static final String STAND_IN_PREFERENCES = "firebase_auth_stand_in";
    public static final String STAND_IN_KEY_EMAIL = "email";

    private final Context context;

    private FirebaseAuth(Context context) {
        this.context = context;
    }

    public static FirebaseAuth getInstance() {
        return new FirebaseAuth(FirebaseApp.getInstance().getApplicationContext());
    }

    /**
     * The signed-in user, or null when nobody signed in.
     */
    public FirebaseUser getCurrentUser() {
        SharedPreferences preferences = context.getSharedPreferences(STAND_IN_PREFERENCES, Context.MODE_PRIVATE);
        String email = preferences.getString(STAND_IN_KEY_EMAIL, null);
        return email == null ? null : new FirebaseUser(email);
    }
}

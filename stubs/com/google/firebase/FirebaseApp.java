/*
 * Stand-in for com.google.firebase.FirebaseApp (Firebase core), which needs a Firebase project's keys that can't be
 * had here. It only hands the other Firebase stand-ins the application context, which the real FirebaseApp takes
 * from its init provider; here it is read from the running process.
 */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private final Context applicationContext;

    private FirebaseApp(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public static FirebaseApp getInstance() {
        try {
            Object application = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (application == null) {
                throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
            }
            return new FirebaseApp((Context) application);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process", e);
        }
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}

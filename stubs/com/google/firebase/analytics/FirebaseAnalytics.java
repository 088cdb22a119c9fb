/*
 * Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics): nothing is sent; user
 * properties are kept in memory.
 */
package com.google.firebase.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class FirebaseAnalytics {

    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    private final Map<String, String> userProperties = new HashMap<>();

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void setUserProperty(String name, String value) {
        userProperties.put(name, value);
    }
}

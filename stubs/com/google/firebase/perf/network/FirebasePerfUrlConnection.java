/*
 * Stand-in for com.google.firebase.perf.network.FirebasePerfUrlConnection: the real one wraps a URLConnection to
 * time its requests; nothing is timed here, so the connection is returned as it is.
 */
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {

    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(Object connection) {
        return connection;
    }
}

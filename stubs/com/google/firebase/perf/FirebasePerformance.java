/*
 * Stand-in for Firebase Performance Monitoring (com.google.firebase.perf.FirebasePerformance): nothing is sent;
 * traces only measure their own time.
 */
package com.google.firebase.perf;

import com.google.firebase.perf.metrics.Trace;

public class FirebasePerformance {

    private FirebasePerformance() {
    }

    public static Trace startTrace(String traceName) {
        Trace trace = new Trace(traceName);
        trace.start();
        return trace;
    }
}

/*
 * Stand-in for com.google.firebase.perf.metrics.Trace: a named trace that measures the time between start and stop.
 */
package com.google.firebase.perf.metrics;

import android.os.SystemClock;

public class Trace {

    private final String name;
    private long startTime;
    private long duration = -1;

    public Trace(String name) {
        this.name = name;
    }

    public void start() {
        startTime = SystemClock.elapsedRealtime();
    }

    public void stop() {
        duration = SystemClock.elapsedRealtime() - startTime;
    }
}

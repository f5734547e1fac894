/*
 * A per-instance throttle: canRequest compares the time since the last onSuccess with a fixed
 * interval, measured on the monotonic elapsedRealtime clock so wall-clock changes don't affect it.
 */
package com.cysalio.utils;

import android.os.SystemClock;

/**
 * Lets a request through unless one succeeded less than the given time ago. reset() forgets the
 * last success, so the next request goes through at once.
 */
public class RequestLimiter {

    private final long intervalMillis;
    private long lastSuccess;
    /**
     * Until the first onSuccess, or after reset, canRequest is true whatever lastSuccess holds.
     */
    private boolean succeeded;

    public RequestLimiter(int intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    public boolean canRequest() {
        // With 5000 ms, success at 10000 ms: at 14000 ms 4000 < 5000 gives false; at 15000 ms it
        // gives true.
        return !succeeded || SystemClock.elapsedRealtime() - lastSuccess >= intervalMillis;
    }

    public void onSuccess() {
        succeeded = true;
        lastSuccess = SystemClock.elapsedRealtime();
    }

    public void reset() {
        succeeded = false;
    }
}

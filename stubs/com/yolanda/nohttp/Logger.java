/*
 * Stand-in for NoHttp's logger (com.yolanda.nohttp.Logger), which no registry serves: writes to
 * android.util.Log.
 */
package com.yolanda.nohttp;

import android.util.Log;

public class Logger {

    private static final String TAG = "NoHttp";

    public static void i(String msg) {
        // This stub always writes the message. NoHttp's own logger writes only when its debug flag
        // is on.
        Log.i(TAG, msg);
    }
}

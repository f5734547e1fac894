/*
 * Thin wrappers over android.util.Log that send every line under one shared tag, so all app output
 * can be filtered together; each method only picks the log level.
 */
package com.cysalio.utils;

import android.util.Log;

/**
 * Log lines of the app under one tag, so they can be filtered together.
 */
public class LogUtils {

    private static final String TAG = "eggdlm";

    public static void log(String msg) {
        // String.valueOf turns a null message into the text "null", so callers can pass null.
        Log.d(TAG, String.valueOf(msg));
    }

    /**
     * For chatty lines, such as every message the IM channel reads.
     */
    public static void logVerbose(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}

// Stand-in for the Hyphenate customer-service SDK's logger (com.hyphenate.helpdesk.util.Log): writes to
// android.util.Log.
package com.hyphenate.helpdesk.util;

public class Log {
    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}

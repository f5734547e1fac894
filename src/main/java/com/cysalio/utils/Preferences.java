/*
 * Static accessors for one boolean flag stored through SPUtils. The application context is
 * captured once by init and reused by every read and write.
 */
package com.cysalio.utils;

import android.content.Context;

/**
 * Typed flags kept in the app's SPUtils file. init must run before any getter or setter.
 */
public class Preferences {

    private static final String KEY_ACTIVE = "device_active";

    private static Context context;

    public static void init(Context ctx) {
        // Keeping the application context rather than ctx stops the static field from holding an
        // Activity.
        context = ctx.getApplicationContext();
    }

    /**
     * Whether the activation server has accepted this device (saved by saveActive).
     */
    public static boolean enableActive() {
        // The false default makes a device that never saved the flag read as not active.
        return (Boolean) SPUtils.get(context, KEY_ACTIVE, false);
    }

    public static void saveActive(boolean active) {
        SPUtils.put(context, KEY_ACTIVE, active);
    }
}

/*
 * Makes one static check: it asks the connectivity system service for the active network, and
 * reports false when the service or the network is absent.
 */
package com.talrera.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state for the share classes, which give up with a toast when there is no network.
 */
public class NetUtil {

    /** True when the device has an active network that is connected. */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService can return null, and that case is treated the same as having no
        // network.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A network that is present but still connecting counts as unavailable.
        return info != null && info.isConnected();
    }
}

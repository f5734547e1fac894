// Stand-in for the MSA device id SDK (com.bun.miitmdid.core.MdidSdkHelper): answers as on a device that does not
// support it (INIT_ERROR_DEVICE_NOSUPPORT) and never calls the listener, so the caller takes its own fallback.
package com.bun.miitmdid.core;

import android.content.Context;

public class MdidSdkHelper {
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}

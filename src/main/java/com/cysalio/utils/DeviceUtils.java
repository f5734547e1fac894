/*
 * Each reader catches its own failure instead of throwing. getDeviceId chains the sources, trying
 * MyConstants.IMEI, then the telephony device id, then Settings ANDROID_ID, and stops at the first
 * non-empty one. The MAC reader scans the network interfaces for wlan0.
 */
package com.cysalio.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.cysalio.bean.MyConstants;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.List;

/**
 * Device facts sent with the login requests. Ids the system withholds (no permission, no SIM,
 * newer Android) come back as "".
 */
public class DeviceUtils {

    /**
     * Hardware address of the Wi-Fi interface, e.g. "a4:50:46:12:34:56".
     */
    public static String getMacAddress(Context context) {
        try {
            // getNetworkInterfaces can return null, which makes Collections.list throw the
            // NullPointerException caught below.
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : interfaces) {
                // Only the interface named wlan0 counts; without one, the result is "".
                if (!"wlan0".equalsIgnoreCase(nif.getName())) continue;
                byte[] mac = nif.getHardwareAddress();
                if (mac == null) return "";
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) sb.append(':');
                    // %02x gives two lowercase hex digits per byte, negative bytes included, so -1
                    // becomes "ff".
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (SocketException | NullPointerException e) {
            LogUtils.log("getMacAddress: " + e);
        }
        return "";
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // Without READ_PHONE_STATE the call throws a SecurityException, which is caught
                // below; a null id becomes "".
                String id = tm.getDeviceId();
                return id == null ? "" : id;
            }
        } catch (SecurityException e) {
            LogUtils.log("getImei: " + e);
        }
        return "";
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImsi(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // The SIM's subscriber id; null when there is none, returned as "".
                String id = tm.getSubscriberId();
                return id == null ? "" : id;
            }
        } catch (SecurityException e) {
            LogUtils.log("getImsi: " + e);
        }
        return "";
    }

    public static String getSdkInt() {
        // The API level as text, for example "29" on Android 10.
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    /**
     * The id the splash screen stored (IMEI or OAID), else the IMEI, else ANDROID_ID.
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        // A value already in MyConstants.IMEI wins, and the system calls are skipped.
        if (!TextUtils.isEmpty(MyConstants.IMEI)) {
            return MyConstants.IMEI;
        }
        String imei = getImei(context);
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID is the last resort, and null becomes "", so this method never returns null.
        return androidId == null ? "" : androidId;
    }

    public static String getVersionName(Context context) {
        try {
            // versionName can be null, so it is mapped to "".
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Android release, e.g. "10".
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}

/*
 * Static helpers turn device properties into strings, and orUnknown maps null or empty values to
 * "unknown". The SDK and display readers call no service, and the memory reader only checks for a
 * null ActivityManager. The telephony and WiFi readers wrap their calls in catch-all blocks that
 * also return "unknown".
 */
package com.lorrebex.freereader.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;

/**
 * Device info sent at registration; "unknown" when it can't be read (no permission, SIM or WiFi)
 */
public class DeviceUtils {

    private static final String UNKNOWN = "unknown";

    public static String getDeviceSDK() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String getDeviceName() {
        // trim drops the joining space when one part is empty, so two empty parts give "unknown".
        return orUnknown((Build.MANUFACTURER + " " + Build.MODEL).trim());
    }

    public static String getIMSI(Context context) {
        try {
            // A null TelephonyManager throws NullPointerException here, which the catch also turns
            // into "unknown".
            return orUnknown(telephony(context).getSubscriberId());
        } catch (Exception e) { // SecurityException: no READ_PHONE_STATE
            return UNKNOWN;
        }
    }

    @SuppressWarnings("deprecation")
    public static String getIMEI(Context context) {
        try {
            return orUnknown(telephony(context).getDeviceId());
        } catch (Exception e) {
            return UNKNOWN;
        }
    }

    public static String getPhoneISP(Context context) {
        try {
            TelephonyManager tm = telephony(context);
            String name = tm.getSimOperatorName();
            // Falls back to the network operator's name when the SIM reports no operator name.
            return orUnknown(TextUtils.isEmpty(name) ? tm.getNetworkOperatorName() : name);
        } catch (Exception e) {
            return UNKNOWN;
        }
    }

    /**
     * width*height densitydpi, e.g. "1080*1920 480dpi"
     */
    public static String getDisplayInfo(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels + " " + dm.densityDpi + "dpi";
    }

    public static String getAvailMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only a null ActivityManager gives "unknown". Other failures here are not caught.
        if (am == null) return UNKNOWN;
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // Formats the available memory in bytes as a human-readable size string.
        return Formatter.formatFileSize(context, info.availMem);
    }

    public static String getMacAddress(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // A null WifiManager and null connection info both end in "unknown".
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            return orUnknown(info == null ? null : info.getMacAddress());
        } catch (Exception e) { // SecurityException: no ACCESS_WIFI_STATE
            return UNKNOWN;
        }
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static String orUnknown(String value) {
        return TextUtils.isEmpty(value) ? UNKNOWN : value;
    }
}

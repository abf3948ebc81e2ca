/*
 * Writes error-level log lines under a fixed tag or a given one; String.valueOf turns a null
 * message into the text "null".
 */
package com.lorrebex.freereader.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "FreeReader";

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}

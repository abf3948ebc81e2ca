/*
 * Shows short toasts on the application context. showSingleToast keeps the last toast it made in a
 * static field so the next call can cancel it first.
 */
package com.lorrebex.freereader.utils;

import android.widget.Toast;

import com.lorrebex.freereader.ReaderApplication;

public class ToastUtils {

    private static Toast singleToast;

    public static void showToast(String msg) {
        Toast.makeText(ReaderApplication.getsInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(int resId) {
        // Resolves the string resource, then shows it the same way as a text toast.
        showToast(ReaderApplication.getsInstance().getString(resId));
    }

    /**
     * A new toast replaces the previous one if it is still showing
     */
    public static void showSingleToast(String msg) {
        if (singleToast != null) {
            singleToast.cancel();
        }
        singleToast = Toast.makeText(ReaderApplication.getsInstance(), msg, Toast.LENGTH_SHORT);
        singleToast.show();
    }
}

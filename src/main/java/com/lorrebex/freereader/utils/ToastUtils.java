package com.lorrebex.freereader.utils;

import android.widget.Toast;

import com.lorrebex.freereader.ReaderApplication;

public class ToastUtils {

    private static Toast singleToast;

    public static void showToast(String msg) {
        Toast.makeText(ReaderApplication.getsInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(int resId) {
        showToast(ReaderApplication.getsInstance().getString(resId));
    }

    /**
     * 新的提示替换仍在显示的上一条
     */
    public static void showSingleToast(String msg) {
        if (singleToast != null) {
            singleToast.cancel();
        }
        singleToast = Toast.makeText(ReaderApplication.getsInstance(), msg, Toast.LENGTH_SHORT);
        singleToast.show();
    }
}

/*
 * Reads the platform's status_bar_height dimension in pixels by looking up its resource id at run
 * time, and gives 0 when no such id is found.
 */
package com.lorrebex.freereader.utils;

import android.content.Context;

public class ScreenUtils {

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}

package com.lorrebex.freereader.manager;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.lorrebex.freereader.R;

/**
 * Reader backgrounds: five colours (0 white, 1 paper, 2 green, 3 light blue, 4 light pink); PageFactory2 draws pages
 * with the same set
 */
public class ThemeManager {

    private static final int[] READER_BG = {R.color.read_bg_white, R.color.read_bg_paper,
            R.color.read_bg_green, R.color.read_bg_blue, R.color.read_bg_pink};

    /**
     * Colour of a background index; an index outside 0~4 is treated as 0
     */
    public static int getReaderBgColor(Context context, int theme) {
        int index = theme >= 0 && theme < READER_BG.length ? theme : 0;
        return ContextCompat.getColor(context, READER_BG[index]);
    }

    public static void setReaderTheme(int theme, View view) {
        if (view != null) {
            view.setBackgroundColor(getReaderBgColor(view.getContext(), theme));
        }
    }
}

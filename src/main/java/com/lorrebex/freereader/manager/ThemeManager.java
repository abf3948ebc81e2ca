package com.lorrebex.freereader.manager;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.lorrebex.freereader.R;

/**
 * 阅读背景：五种背景色（0 白、1 米黄、2 护眼绿、3 淡蓝、4 淡粉），PageFactory2 画页面时用同一组颜色
 */
public class ThemeManager {

    private static final int[] READER_BG = {R.color.read_bg_white, R.color.read_bg_paper,
            R.color.read_bg_green, R.color.read_bg_blue, R.color.read_bg_pink};

    /**
     * 背景序号对应的颜色；超出 0~4 的序号按 0 处理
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

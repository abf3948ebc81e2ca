/*
 * Reader settings are stored as ints in SharedPreferencesUtil and reached through one lazily
 * created instance. Each getter reads the stored value on every call, or its default when nothing
 * is stored. Each setter writes straight through. Nothing is cached here and no value is
 * range-checked, so callers must keep to the ranges in the class comment.
 */
package com.lorrebex.freereader.ui2.config;

import com.lorrebex.freereader.utils.SharedPreferencesUtil;

/**
 * Reader settings, kept in SharedPreferencesUtil for the next time the reader opens:
 * font size 24~72 (step 6; PageFactory2 draws it at size/2 dp), line spacing level 0~3, background 0~4,
 * page mode 0~2 (0 cover, 1 shift, 2 no animation; see PageWidget2).
 */
public class Config2 {

    public static final int FONT_SIZE_DEFAULT = 36;
    public static final int LINE_SPACE_DEFAULT = 1;

    private static final String KEY_FONT_SIZE = "read_font_size";
    private static final String KEY_LINE_SPACE = "read_line_space";
    private static final String KEY_BOOK_BG = "read_book_bg";
    private static final String KEY_PAGE_MODE = "read_page_mode";

    private static Config2 sInstance;

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized Config2 getInstance() {
        if (sInstance == null) {
            sInstance = new Config2();
        }
        return sInstance;
    }

    private Config2() {
    }

    /**
     * Stored as an int but returned as a float. With nothing saved it returns 36, which
     * PageFactory2 draws at 18 dp.
     */
    public float getFontSize() {
        return SharedPreferencesUtil.getInstance().getInt(KEY_FONT_SIZE, FONT_SIZE_DEFAULT);
    }

    public void setFontSize(float fontSize) {
        // The cast truncates, so 36.9 is stored as 36.
        SharedPreferencesUtil.getInstance().putInt(KEY_FONT_SIZE, (int) fontSize);
    }

    public int getLineSpace() {
        return SharedPreferencesUtil.getInstance().getInt(KEY_LINE_SPACE, LINE_SPACE_DEFAULT);
    }

    public void setLineSpace(int lineSpace) {
        SharedPreferencesUtil.getInstance().putInt(KEY_LINE_SPACE, lineSpace);
    }

    /**
     * Returns 0 when nothing is stored, as getPageMode does.
     */
    public int getBookBgType() {
        return SharedPreferencesUtil.getInstance().getInt(KEY_BOOK_BG, 0);
    }

    public void setBookBg(int type) {
        SharedPreferencesUtil.getInstance().putInt(KEY_BOOK_BG, type);
    }

    public int getPageMode() {
        return SharedPreferencesUtil.getInstance().getInt(KEY_PAGE_MODE, 0);
    }

    public void setPageMode(int mode) {
        SharedPreferencesUtil.getInstance().putInt(KEY_PAGE_MODE, mode);
    }
}

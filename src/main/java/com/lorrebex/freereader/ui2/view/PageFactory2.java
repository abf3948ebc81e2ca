package com.lorrebex.freereader.ui2.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;

import com.lorrebex.freereader.R;
import com.lorrebex.freereader.bean.BookMixAToc;
import com.lorrebex.freereader.bean.Recommend;
import com.lorrebex.freereader.manager.CacheManager;
import com.lorrebex.freereader.manager.SettingManager;
import com.lorrebex.freereader.manager.ThemeManager;
import com.lorrebex.freereader.ui2.config.Config2;
import com.lorrebex.freereader.utils.FileUtils;
import com.lorrebex.freereader.view.readview.OnReadFinishListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 排版与绘制一章：读入 CacheManager 缓存的章节文件，按 PageWidget2 的大小、字号（Config2 的值 / 2，单位 dp）
 * 和行距把正文分成页（每段另起一行，空段跳过），把当前页画到控件的位图上：顶部栏是章节名，
 * 中间是正文，底部栏左边“转码声明”、右边“页码/页数”；背景按 ThemeManager 的五种颜色，夜间用夜间色。
 * 页的位置（begin）是页首在章节正文中的字符下标。每显示一页就通过 SettingManager.saveReadProgress 保存进度。
 * <p>
 * prePage/nextPage 在已是第一页/最后一页时不翻页，并让 isfirstPage()/islastPage() 返回 true
 * （ReadActivity 据此换章）；在最后一章的最后一页再往后翻，调用 OnReadFinished（一次，直到 isLastPage(false)）。
 */
public class PageFactory2 {

    /**
     * Extra space between lines, as a part of the text size, for line spacing 0 to 3.
     */
    private static final float[] LINE_SPACE = {0.3f, 0.6f, 0.9f, 1.2f};
    private static final String TRANSCODING_STATEMENT = "转码声明";
    private static final String CLOSING_PUNCTUATION = "，。、；：？！）》」』”’…,.;:?!)";

    private static PageFactory2 sInstance;

    public static synchronized PageFactory2 getInstance() {
        if (sInstance == null) {
            sInstance = new PageFactory2();
        }
        return sInstance;
    }

    /**
     * One page: its lines and where it starts and ends in the chapter text.
     */
    public static class Page {
        private final long begin;
        private final long end;
        private final List<String> lines;

        Page(long begin, long end, List<String> lines) {
            this.begin = begin;
            this.end = end;
            this.lines = lines;
        }

        public List<String> getLines() {
            return lines;
        }

        public long getBegin() {
            return begin;
        }

        public long getEnd() {
            return end;
        }
    }

    private PageWidget2 mPageWidget;
    private OnReadFinishListener mReadFinishListener;
    private String mBookId;
    private int mChapter;
    private List<BookMixAToc.mixToc.Chapters> mChapters = new ArrayList<>();
    private String mBookPath;
    private String mContent = "";
    private List<Page> mPages = new ArrayList<>();
    private int mPageIndex = 0;
    private int mCancelIndex = -1;
    private boolean mFirstPage;
    private boolean mLastPage;
    private boolean mNight;
    private int mFontSize;
    private int mLineSpace;
    private int mBookBg;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Map<Character, Float> mCharWidths = new HashMap<>();
    private boolean mPaintMeasures;
    private int mWidth;
    private int mHeight;
    private int mBar;
    private int mMarginH;
    private int mLinesPerPage;
    private float mLineHeight;
    private float mContentWidth;

    private PageFactory2() {
    }

    public void setOnReadFinishListener(OnReadFinishListener listener) {
        mReadFinishListener = listener;
    }

    /**
     * A new reading screen: its widget, and no chapter open until openBook.
     */
    public void setPageWidget(PageWidget2 pageWidget) {
        mPageWidget = pageWidget;
        mPages = new ArrayList<>();
        mContent = "";
        mPageIndex = 0;
        mCancelIndex = -1;
        mFirstPage = false;
        mLastPage = false;
        loadConfig();
    }

    private void loadConfig() {
        Config2 config = Config2.getInstance();
        mFontSize = (int) config.getFontSize();
        mLineSpace = config.getLineSpace();
        mBookBg = config.getBookBgType();
    }

    /**
     * Opens chapter (1-based) of book from the cache: at book.begin for readType 0 and 1, at the chapter's
     * last page for readType 2.
     */
    public void openBook(int chapter, Recommend.RecommendBooks book, List<BookMixAToc.mixToc.Chapters> chapters,
                         int readType) throws IOException {
        File file = CacheManager.getInstance().getChapterFile(book.id, chapter);
        if (file == null) {
            throw new FileNotFoundException("chapter " + chapter + " of " + book.id + " is not cached");
        }
        mContent = readText(file);
        mBookId = book.id;
        mChapter = chapter;
        mChapters = chapters != null ? chapters : new ArrayList<BookMixAToc.mixToc.Chapters>();
        mBookPath = FileUtils.getChapterPath(book.id, chapter);
        mFirstPage = false;
        mLastPage = false;
        mCancelIndex = -1;
        loadConfig();
        layoutPages();
        mPageIndex = readType == 2 ? mPages.size() - 1 : indexOf(book.begin);
        showCurrent();
    }

    public void prePage() {
        if (mPages.isEmpty() || mPageIndex <= 0) {
            mFirstPage = true;
            return;
        }
        turnTo(mPageIndex - 1);
    }

    public void nextPage() {
        if (mPages.isEmpty() || mPageIndex >= mPages.size() - 1) {
            boolean wasLast = mLastPage;
            mLastPage = true;
            if (!wasLast && !mPages.isEmpty() && mChapter >= mChapters.size() && mReadFinishListener != null) {
                mReadFinishListener.OnReadFinished();
            }
            return;
        }
        turnTo(mPageIndex + 1);
    }

    /**
     * True when the last prePage() could not turn because the page was the chapter's first.
     */
    public boolean isfirstPage() {
        return mFirstPage;
    }

    /**
     * True when the last nextPage() could not turn because the page was the chapter's last.
     */
    public boolean islastPage() {
        return mLastPage;
    }

    public void isLastPage(boolean isLastPage) {
        mLastPage = isLastPage;
    }

    /**
     * Takes back the last turn (a swipe let go the other way).
     */
    public void cancelPage() {
        if (mCancelIndex >= 0 && mCancelIndex < mPages.size()) {
            mPageIndex = mCancelIndex;
            mCancelIndex = -1;
            mFirstPage = false;
            mLastPage = false;
            showCurrent();
        }
    }

    /**
     * Where the chapter's last page begins.
     */
    public long getlastnum() {
        return mPages.isEmpty() ? 0 : mPages.get(mPages.size() - 1).getBegin();
    }

    public void setDayOrNight(Boolean night) {
        mNight = night != null && night;
        drawCurrent();
    }

    public Page getCurrentPage() {
        return mPages.isEmpty() ? null : mPages.get(mPageIndex);
    }

    public String getBookPath() {
        return mBookPath;
    }

    /**
     * Moves, in the open chapter, to the page that holds position begin.
     */
    public void changeChapter(long begin) {
        if (mPages.isEmpty()) {
            return;
        }
        mPageIndex = indexOf(begin);
        mCancelIndex = -1;
        mFirstPage = false;
        mLastPage = false;
        showCurrent();
    }

    public void changeFontSize(int fontSize) {
        mFontSize = fontSize;
        relayout();
    }

    public void changeLineSpace(int lineSpace) {
        mLineSpace = lineSpace;
        Config2.getInstance().setLineSpace(lineSpace);
        relayout();
    }

    public void changeBookBg(int bookBg) {
        mBookBg = bookBg;
        drawCurrent();
    }

    /**
     * The widget got its size (or a new one): lay the open chapter out again on the same page.
     */
    void onPageSizeChanged(PageWidget2 pageWidget) {
        if (pageWidget == mPageWidget) {
            relayout();
        }
    }

    private void relayout() {
        if (mPages.isEmpty()) {
            drawCurrent();
            return;
        }
        long begin = mPages.get(mPageIndex).getBegin();
        layoutPages();
        mPageIndex = indexOf(begin);
        mCancelIndex = -1;
        showCurrent();
    }

    private void turnTo(int index) {
        mCancelIndex = mPageIndex;
        mPageIndex = index;
        mFirstPage = false;
        mLastPage = false;
        if (mPageWidget != null) {
            drawPage(mPageWidget.prepareTurn());
            mPageWidget.invalidate();
        }
        saveProgress();
    }

    private void showCurrent() {
        drawCurrent();
        saveProgress();
    }

    private void saveProgress() {
        if (mBookId != null && !mPages.isEmpty()) {
            SettingManager.getInstance().saveReadProgress(mBookId, mChapter, mPages.get(mPageIndex).getBegin());
        }
    }

    private int indexOf(long begin) {
        int index = 0;
        for (int i = 0; i < mPages.size(); i++) {
            if (mPages.get(i).getBegin() <= begin) {
                index = i;
            } else {
                break;
            }
        }
        return index;
    }

    private static String readText(File file) throws IOException {
        StringBuilder sb = new StringBuilder();
        try (Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
            char[] buf = new char[4096];
            int n;
            while ((n = reader.read(buf)) > 0) {
                sb.append(buf, 0, n);
            }
        }
        return sb.toString().replace("\r\n", "\n").replace('\r', '\n');
    }

    private void layoutPages() {
        DisplayMetrics dm = (mPageWidget != null ? mPageWidget.getResources() : Resources.getSystem()).getDisplayMetrics();
        mWidth = mPageWidget != null ? mPageWidget.getPageWidth() : dm.widthPixels;
        mHeight = mPageWidget != null ? mPageWidget.getPageHeight() : dm.heightPixels;
        mBar = mPageWidget != null ? mPageWidget.getBarHeight() : (int) (28 * dm.density);
        mMarginH = (int) (16 * dm.density);
        float textSize = mFontSize / 2f * dm.density;
        mTextPaint.setTextSize(textSize);
        mInfoPaint.setTextSize(12 * dm.density);
        // A host whose Paint does not measure (every char 1px wide) gets widths estimated from the size.
        mPaintMeasures = mTextPaint.measureText("中") >= textSize / 2;
        mCharWidths.clear();
        mLineHeight = textSize * (1 + LINE_SPACE[Math.max(0, Math.min(LINE_SPACE.length - 1, mLineSpace))]);
        mContentWidth = mWidth - 2 * mMarginH;
        // The first line takes textSize, every further one mLineHeight.
        mLinesPerPage = Math.max(1, (int) ((mHeight - 2 * mBar - textSize) / mLineHeight) + 1);
        mPages = paginate(mContent);
    }

    private List<Page> paginate(String text) {
        List<Page> pages = new ArrayList<>();
        List<String> lines = new ArrayList<>();
        int pageBegin = 0;
        int length = text.length();
        int pos = 0;
        while (pos < length) {
            int lineEnd = text.indexOf('\n', pos);
            if (lineEnd < 0) {
                lineEnd = length;
            }
            if (text.substring(pos, lineEnd).trim().length() > 0) {
                int start = pos;
                while (start < lineEnd) {
                    int end = breakLine(text, start, lineEnd);
                    if (lines.isEmpty()) {
                        pageBegin = start;
                    }
                    lines.add(text.substring(start, end));
                    start = end;
                    if (lines.size() >= mLinesPerPage) {
                        pages.add(new Page(pageBegin, start, lines));
                        lines = new ArrayList<>();
                    }
                }
            }
            pos = lineEnd + 1;
        }
        if (!lines.isEmpty() || pages.isEmpty()) {
            pages.add(new Page(lines.isEmpty() ? 0 : pageBegin, length, lines));
        }
        return pages;
    }

    /**
     * End (exclusive) of the line that starts at start, within the paragraph ending at end.
     */
    private int breakLine(String text, int start, int end) {
        float width = 0;
        int i = start;
        while (i < end) {
            float w = charWidth(text.charAt(i));
            if (width + w > mContentWidth && i > start) {
                break;
            }
            width += w;
            i++;
        }
        // Closing punctuation hangs at the end of the line rather than starting the next one.
        if (i < end && CLOSING_PUNCTUATION.indexOf(text.charAt(i)) >= 0) {
            return i + 1;
        }
        // A Latin word cut at the line end moves to the next line when the line has room before it.
        if (i < end && isWordChar(text.charAt(i)) && isWordChar(text.charAt(i - 1))) {
            int j = i;
            while (j > start && isWordChar(text.charAt(j - 1))) {
                j--;
            }
            if (j > start) {
                i = j;
            }
        }
        return i;
    }

    private static boolean isWordChar(char c) {
        return c < 0x80 && Character.isLetterOrDigit(c);
    }

    private float charWidth(char c) {
        Float width = mCharWidths.get(c);
        if (width == null) {
            width = mPaintMeasures ? mTextPaint.measureText(String.valueOf(c))
                    : (c < 0x2E80 ? 0.55f : 1f) * mTextPaint.getTextSize();
            mCharWidths.put(c, width);
        }
        return width;
    }

    private void drawCurrent() {
        if (mPageWidget != null) {
            drawPage(mPageWidget.getCurPage());
            mPageWidget.invalidate();
        }
    }

    private void drawPage(Bitmap bitmap) {
        Context context = mPageWidget.getContext();
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(mNight ? ContextCompat.getColor(context, R.color.read_bg_night)
                : ThemeManager.getReaderBgColor(context, mBookBg));
        Page page = getCurrentPage();
        if (page == null) {
            return;
        }
        mTextPaint.setColor(ContextCompat.getColor(context, mNight ? R.color.read_text_night : R.color.read_text_day));
        mInfoPaint.setColor(ContextCompat.getColor(context, mNight ? R.color.read_info_night : R.color.read_info_day));
        float infoOffset = mInfoPaint.getTextSize() / 3;
        canvas.drawText(getChapterTitle(), mMarginH, mBar / 2f + infoOffset, mInfoPaint);
        float y = mBar + mTextPaint.getTextSize();
        for (String line : page.getLines()) {
            canvas.drawText(line, mMarginH, y, mTextPaint);
            y += mLineHeight;
        }
        float footer = bitmap.getHeight() - mBar / 2f + infoOffset;
        canvas.drawText(TRANSCODING_STATEMENT, mMarginH, footer, mInfoPaint);
        String progress = (mPageIndex + 1) + "/" + mPages.size();
        canvas.drawText(progress, bitmap.getWidth() - mMarginH - mInfoPaint.measureText(progress), footer, mInfoPaint);
    }

    private String getChapterTitle() {
        if (mChapter >= 1 && mChapter <= mChapters.size() && mChapters.get(mChapter - 1).name != null) {
            return mChapters.get(mChapter - 1).name;
        }
        return "";
    }
}

/*
 * One shared instance holds the open chapter's text, its pages and the current page index.
 * openBook reads the chapter file and layout splits it into pages. show and turnTo then draw the
 * current page into a PageWidget2 bitmap and save progress. setPageWidget must come before
 * openBook, because layout reads the widget's size and resources. Font, spacing and size changes
 * go through relayout, which keeps the same text offset on screen. turnTo records the previous
 * index so that cancelPage can step back once.
 */
package com.lorrebex.freereader.ui2.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;

import com.lorrebex.freereader.R;
import com.lorrebex.freereader.bean.BookMixAToc;
import com.lorrebex.freereader.bean.Recommend;
import com.lorrebex.freereader.manager.CacheManager;
import com.lorrebex.freereader.manager.SettingManager;
import com.lorrebex.freereader.manager.ThemeManager;
import com.lorrebex.freereader.ui2.config.Config2;
import com.lorrebex.freereader.utils.FileUtils;
import com.lorrebex.freereader.view.readview.OnReadFinishListener;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Pages a cached chapter by widget size, font size (Config2 value / 2 dp) and line spacing, draws the current page
 * by day or night and saves the position (chapter, begin offset) on every page shown. Past the last page of the
 * last chapter onReadFinished is called once, until setLastPage(false).
 */
public class PageFactory2 {

    /**
     * Extra gap per line as a fraction of the text size, indexed by line-spacing level. At the
     * default level 1 a line is 1.6 times the text size.
     */
    private static final float[] LINE_SPACE = {0.3f, 0.6f, 0.9f, 1.2f};
    private static PageFactory2 sInstance;

    public static synchronized PageFactory2 getInstance() {
        return sInstance == null ? (sInstance = new PageFactory2()) : sInstance;
    }

    /**
     * begin is the offset in the chapter text of the page's first character. lines holds the
     * wrapped lines without their '\n' breaks.
     */
    public static class Page {
        private final long begin;
        private final List<String> lines;

        Page(long begin, List<String> lines) {
            this.begin = begin;
            this.lines = lines;
        }

        public List<String> getLines() {
            return lines;
        }

        public long getBegin() {
            return begin;
        }
    }

    private PageWidget2 mWidget;
    private OnReadFinishListener mFinishListener;
    private String mBookId, mBookPath, mContent = "";
    private int mChapter;
    private List<BookMixAToc.mixToc.Chapters> mChapters = new ArrayList<>();
    private List<Page> mPages = new ArrayList<>();
    /**
     * mCancelIndex is the page shown before the last turnTo, or -1 when there is nothing to undo.
     */
    private int mIndex, mCancelIndex = -1;
    /**
     * mFirst is raised by prePage on page 0 and mLast by nextPage on the last page. Any turn,
     * cancel or jump clears both.
     */
    private boolean mFirst, mLast, mNight;
    private int mFontSize, mLineSpace, mBookBg;
    private final Paint mText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mInfo = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mLineHeight, mMargin;

    private PageFactory2() {
    }

    public void setOnReadFinishListener(OnReadFinishListener listener) {
        mFinishListener = listener;
    }

    /**
     * A new widget drops the pages and text, so openBook must run again before a page can be
     * drawn.
     */
    public void setPageWidget(PageWidget2 widget) {
        mWidget = widget;
        mPages = new ArrayList<>();
        mContent = "";
        mIndex = 0;
        mCancelIndex = -1;
        mFirst = mLast = false;
        loadConfig();
    }

    private void loadConfig() {
        Config2 config = Config2.getInstance();
        mFontSize = (int) config.getFontSize();
        mLineSpace = config.getLineSpace();
        mBookBg = config.getBookBgType();
    }

    /** Opens a cached chapter (1-based) at book.begin, or at its last page for readType 2. */
    public void openBook(int chapter, Recommend.RecommendBooks book, List<BookMixAToc.mixToc.Chapters> chapters,
                         int readType) throws IOException {
        // A chapter that is not cached gives null, which is reported as bookId/chapter.
        File file = CacheManager.getInstance().getChapterFile(book.id, chapter);
        if (file == null) {
            throw new FileNotFoundException(book.id + "/" + chapter);
        }
        // The whole chapter file is read into one array before decoding.
        byte[] data = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(data);
        }
        // Replacing each '\r' keeps the text length, so offsets stay the same. A "\r\n" pair
        // becomes two breaks, and layout skips the empty paragraph between them: "a\r\nb" yields
        // the lines "a" and "b".
        mContent = new String(data, "UTF-8").replace('\r', '\n');
        mBookId = book.id;
        mChapter = chapter;
        // With a null or empty list, mChapter >= 0 holds. Reaching the end of this chapter then
        // counts as the end of the book.
        mChapters = chapters != null ? chapters : new ArrayList<BookMixAToc.mixToc.Chapters>();
        mBookPath = FileUtils.getChapterPath(book.id, chapter);
        mFirst = mLast = false;
        mCancelIndex = -1;
        // Settings are reloaded so that values saved since the last open apply to this layout.
        loadConfig();
        layout();
        // readType 2 lands on the last page. Otherwise it lands on the page containing book.begin.
        mIndex = readType == 2 ? mPages.size() - 1 : indexOf(book.begin);
        show();
    }

    public void prePage() {
        if (mIndex <= 0) {
            // Stays on page 0 and only raises the flag, for isFirstPage to report. Nothing is
            // redrawn.
            mFirst = true;
        } else {
            turnTo(mIndex - 1);
        }
    }

    public void nextPage() {
        if (mIndex < mPages.size() - 1) {
            turnTo(mIndex + 1);
            return;
        }
        // wasLast makes only the first nextPage past the end notify. With 20 chapters, chapter 20
        // notifies and chapter 19 does not. An empty page list never notifies.
        boolean wasLast = mLast;
        mLast = true;
        if (!wasLast && !mPages.isEmpty() && mChapter >= mChapters.size() && mFinishListener != null) {
            mFinishListener.onReadFinished();
        }
    }

    public boolean isFirstPage() {
        return mFirst;
    }

    public boolean isLastPage() {
        return mLast;
    }

    public void setLastPage(boolean isLastPage) {
        mLast = isLastPage;
    }

    /**
     * Undoes only the most recent turnTo, then forgets it. The restored page is redrawn and saved
     * as progress.
     */
    public void cancelPage() {
        if (mCancelIndex >= 0) {
            mIndex = mCancelIndex;
            mCancelIndex = -1;
            mFirst = mLast = false;
            show();
        }
    }

    public long getLastPageBegin() {
        // Returns 0 when no chapter is laid out.
        return mPages.isEmpty() ? 0 : mPages.get(mPages.size() - 1).getBegin();
    }

    public void setDayOrNight(Boolean night) {
        // A null Boolean counts as day.
        mNight = night != null && night;
        draw(null);
    }

    public Page getCurrentPage() {
        // Returns null only before the first openBook or after setPageWidget.
        return mPages.isEmpty() ? null : mPages.get(mIndex);
    }

    public String getBookPath() {
        return mBookPath;
    }

    /** Moves to the page holding position begin of the open chapter. */
    public void changeChapter(long begin) {
        // Does nothing until a chapter is laid out.
        if (!mPages.isEmpty()) {
            mIndex = indexOf(begin);
            mCancelIndex = -1;
            mFirst = mLast = false;
            show();
        }
    }

    public void changeFontSize(int fontSize) {
        // Unlike changeLineSpace, this does not write Config2. The next openBook or setPageWidget
        // reloads the stored size.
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
        // Pages do not depend on the background, so a redraw is enough.
        draw(null);
    }

    void onPageSizeChanged(PageWidget2 widget) {
        // Size changes from any other widget are ignored.
        if (widget == mWidget) {
            relayout();
        }
    }

    private void relayout() {
        if (mPages.isEmpty()) {
            draw(null);
            return;
        }
        // Keeps the offset of the current page's first character and finds it again after the new
        // layout. For example, a page that began at 1200 becomes whichever new page has the
        // largest begin at or before 1200.
        long begin = mPages.get(mIndex).getBegin();
        layout();
        mIndex = indexOf(begin);
        // The old index referred to the old layout, so the undo is dropped.
        mCancelIndex = -1;
        show();
    }

    private void turnTo(int index) {
        mCancelIndex = mIndex;
        mIndex = index;
        mFirst = mLast = false;
        if (mWidget != null) {
            // prepareTurn keeps the shown bitmap as the outgoing page and returns the other bitmap
            // for the new page. Without a widget, the index still changes and progress is still
            // saved.
            draw(mWidget.prepareTurn());
        }
        save();
    }

    private void show() {
        draw(null);
        save();
    }

    private void save() {
        if (mBookId != null && !mPages.isEmpty()) {
            SettingManager.getInstance().saveReadProgress(mBookId, mChapter, mPages.get(mIndex).getBegin());
        }
    }

    private int indexOf(long begin) {
        int index = 0;
        // Finds the last page whose begin is at or before the given offset. For begins 0, 500 and
        // 1000, an offset of 700 gives 1. An offset before every page, or an empty list, gives 0.
        while (index + 1 < mPages.size() && mPages.get(index + 1).getBegin() <= begin) {
            index++;
        }
        return index;
    }

    private void layout() {
        // Needs mWidget to be set, because size and density come from it.
        float density = mWidget.getResources().getDisplayMetrics().density;
        // Font size 36 becomes 18 dp, which is 54 px at density 3.
        float size = mFontSize / 2f * density;
        mText.setTextSize(size);
        mInfo.setTextSize(12 * density);
        mMargin = 16 * density;
        // The spacing level is clamped to 0..3, so a stored value out of range cannot index past
        // the table.
        mLineHeight = size * (1 + LINE_SPACE[Math.max(0, Math.min(3, mLineSpace))]);
        int perPage = Math.max(1, (int) ((mWidget.getPageHeight() - 2 * mWidget.getBarHeight() - size) / mLineHeight) + 1);
        float width = mWidget.getPageWidth() - 2 * mMargin;
        String text = mContent;
        mPages = new ArrayList<>();
        List<String> lines = new ArrayList<>();
        // Offset of the first line of the page being filled.
        int begin = 0;
        // Each pass handles one paragraph, ending at '\n' or at the end of the text. end + 1 steps
        // over the break.
        for (int pos = 0, end; pos < text.length(); pos = end + 1) {
            end = text.indexOf('\n', pos);
            if (end < 0) {
                end = text.length();
            }
            // Blank or whitespace-only paragraphs produce no line.
            if (text.substring(pos, end).trim().isEmpty()) {
                continue;
            }
            for (int start = pos; start < end; ) {
                // Greedy wrap: each line takes at least one character, even one wider than the
                // page, so the loop always advances. More characters are added while the summed
                // single-character widths fit.
                int i = start + 1;
                float w = charWidth(text.charAt(start));
                for (float cw; i < end && w + (cw = charWidth(text.charAt(i))) <= width; i++) {
                    w += cw;
                }
                if (lines.isEmpty()) {
                    begin = start;
                }
                lines.add(text.substring(start, i));
                start = i;
                // A page closes as soon as it is full, so a paragraph can span pages and a page's
                // begin can fall mid-paragraph.
                if (lines.size() == perPage) {
                    mPages.add(new Page(begin, lines));
                    lines = new ArrayList<>();
                }
            }
        }
        // Leftover lines form the last page. An empty or all-blank chapter gets one empty page at
        // offset 0, so mPages is never empty after layout.
        if (!lines.isEmpty() || mPages.isEmpty()) {
            mPages.add(new Page(lines.isEmpty() ? 0 : begin, lines));
        }
    }

    private float charWidth(char c) {
        return mText.measureText(String.valueOf(c));
    }

    /** Draws the current page into bitmap (null: the widget's current page). */
    private void draw(Bitmap bitmap) {
        if (mWidget == null) {
            return;
        }
        if (bitmap == null) {
            // getCurPage also ends a running turn animation.
            bitmap = mWidget.getCurPage();
        }
        Context context = mWidget.getContext();
        Canvas canvas = new Canvas(bitmap);
        // In night mode the night colour replaces the chosen background.
        canvas.drawColor(mNight ? ContextCompat.getColor(context, R.color.read_bg_night)
                : ThemeManager.getReaderBgColor(context, mBookBg));
        Page page = getCurrentPage();
        if (page != null) {
            mText.setColor(ContextCompat.getColor(context, mNight ? R.color.read_text_night : R.color.read_text_day));
            mInfo.setColor(ContextCompat.getColor(context, mNight ? R.color.read_info_night : R.color.read_info_day));
            // Adding a third of the 12 dp info text size to a bar's middle roughly centres the
            // info text's baseline in that bar.
            float bar = mWidget.getBarHeight(), info = mInfo.getTextSize() / 3;
            // mChapter is 1-based. An out-of-range chapter draws an empty title.
            String title = mChapter >= 1 && mChapter <= mChapters.size() ? mChapters.get(mChapter - 1).name : null;
            canvas.drawText(title == null ? "" : title, mMargin, bar / 2 + info, mInfo);
            // The first baseline sits one text size below the top bar, matching the perPage count
            // in layout.
            float y = bar + mText.getTextSize();
            for (String line : page.getLines()) {
                canvas.drawText(line, mMargin, y, mText);
                y += mLineHeight;
            }
            float footer = bitmap.getHeight() - bar / 2 + info;
            canvas.drawText("转码声明", mMargin, footer, mInfo);
            // Drawn as "current/total", for example "3/12", and right-aligned by its measured
            // width.
            String number = (mIndex + 1) + "/" + mPages.size();
            canvas.drawText(number, bitmap.getWidth() - mMargin - mInfo.measureText(number), footer, mInfo);
        }
        // Invalidates even when there is no page, so the bare background still shows.
        mWidget.invalidate();
    }
}

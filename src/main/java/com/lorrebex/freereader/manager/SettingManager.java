/*
 * Keeps user and reading state in SharedPreferences through SharedPreferencesUtil: the username,
 * the theme index, the chapter last read, a begin offset per chapter, and a bookmark list per
 * book. Book data lives under keys built from the book id: "<id>-chapter",
 * "<id>-chapter-<n>-begin" and "<id>-marks". Bookmark edits read the whole stored list, change it
 * and write it back. The methods that save progress or add or delete marks are synchronized, so
 * two of them can't run that cycle at once on the same instance.
 */
package com.lorrebex.freereader.manager;

import com.google.gson.reflect.TypeToken;
import com.lorrebex.freereader.ui2.bean.BookMarks;
import com.lorrebex.freereader.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * User name, reading progress, reading theme and bookmarks
 */
public class SettingManager {

    private static SettingManager manager;

    public static SettingManager getInstance() {
        return manager == null ? (manager = new SettingManager()) : manager;
    }

    public String getUsername() {
        return SharedPreferencesUtil.getInstance().getString("username", "");
    }

    public void saveUsername(String username) {
        SharedPreferencesUtil.getInstance().putString("username", username);
    }

    /**
     * Saves the chapter reached and the position within it
     */
    public synchronized void saveReadProgress(String bookId, int chapter, long begin) {
        SharedPreferencesUtil.getInstance().putInt(getChapterKey(bookId), chapter);
        // The offset key includes the chapter, so each chapter visited keeps its own offset;
        // saving chapter 3 at 120 writes "<id>-chapter" = 3 and "<id>-chapter-3-begin" = 120, and
        // the offsets of other chapters stay stored.
        SharedPreferencesUtil.getInstance().putLong(getBeginKey(bookId, String.valueOf(chapter)), begin);
    }

    public int getReadChapter(String bookId) {
        // A book with nothing saved starts at chapter 1.
        return SharedPreferencesUtil.getInstance().getInt(getChapterKey(bookId), 1);
    }

    public long getReadBegin(String bookId, String chapter) {
        // An unsaved offset is 0, the start of the chapter.
        return SharedPreferencesUtil.getInstance().getLong(getBeginKey(bookId, chapter), 0);
    }

    public int getReadTheme() {
        return SharedPreferencesUtil.getInstance().getInt("readTheme", 0);
    }

    /**
     * Returns false if a bookmark already exists at the same chapter and position
     */
    public synchronized boolean addBookMark(String bookId, BookMarks mark) {
        // A mark counts as a duplicate when its position and begin match a stored mark; in that
        // case nothing is written.
        List<BookMarks> marks = getBookMarks(bookId);
        for (BookMarks item : marks) {
            if (isSameMark(item, mark)) {
                return false;
            }
        }
        marks.add(mark);
        SharedPreferencesUtil.getInstance().putObject(getBookMarksKey(bookId), marks);
        return true;
    }

    public List<BookMarks> getBookMarks(String bookId) {
        List<BookMarks> marks = SharedPreferencesUtil.getInstance().getObject(getBookMarksKey(bookId),
                new TypeToken<List<BookMarks>>() {}.getType());
        // A missing key gives a new empty list, so callers can add to it and save it without a
        // null check.
        return marks == null ? new ArrayList<BookMarks>() : marks;
    }

    public synchronized void deleteBookMark(String bookId, BookMarks mark) {
        List<BookMarks> marks = getBookMarks(bookId);
        // Walks backward so that removing index i doesn't shift the indexes still to be checked;
        // every matching mark is removed, not only the first.
        for (int i = marks.size() - 1; i >= 0; i--) {
            if (isSameMark(marks.get(i), mark)) {
                marks.remove(i);
            }
        }
        SharedPreferencesUtil.getInstance().putObject(getBookMarksKey(bookId), marks);
    }

    public void clearBookMarks(String bookId) {
        SharedPreferencesUtil.getInstance().putObject(getBookMarksKey(bookId), new ArrayList<BookMarks>());
    }

    private boolean isSameMark(BookMarks a, BookMarks b) {
        // Title, text and time are ignored, so two marks at the same position and begin are
        // treated as one.
        return a.getPosition() == b.getPosition() && a.getBegin() == b.getBegin();
    }

    private String getChapterKey(String bookId) {
        return bookId + "-chapter";
    }

    private String getBeginKey(String bookId, String chapter) {
        return bookId + "-chapter-" + chapter + "-begin";
    }

    private String getBookMarksKey(String bookId) {
        return bookId + "-marks";
    }
}

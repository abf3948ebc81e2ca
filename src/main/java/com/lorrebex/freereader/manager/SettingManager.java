package com.lorrebex.freereader.manager;

import com.google.gson.reflect.TypeToken;
import com.lorrebex.freereader.ui2.bean.BookMarks;
import com.lorrebex.freereader.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户名、阅读进度、阅读主题与书签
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
     * 保存阅读到的章节和该章中的位置
     */
    public synchronized void saveReadProgress(String bookId, int chapter, long begin) {
        SharedPreferencesUtil.getInstance().putInt(getChapterKey(bookId), chapter);
        SharedPreferencesUtil.getInstance().putLong(getBeginKey(bookId, String.valueOf(chapter)), begin);
    }

    public int getReadChapter(String bookId) {
        return SharedPreferencesUtil.getInstance().getInt(getChapterKey(bookId), 1);
    }

    public long getReadBegin(String bookId, String chapter) {
        return SharedPreferencesUtil.getInstance().getLong(getBeginKey(bookId, chapter), 0);
    }

    public int getReadTheme() {
        return SharedPreferencesUtil.getInstance().getInt("readTheme", 0);
    }

    /**
     * 同一章同一位置已有书签时返回 false
     */
    public synchronized boolean addBookMark(String bookId, BookMarks mark) {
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
        return marks == null ? new ArrayList<BookMarks>() : marks;
    }

    public synchronized void deleteBookMard(String bookId, BookMarks mark) {
        List<BookMarks> marks = getBookMarks(bookId);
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

/*
 * Chapter bodies are stored as UTF-8 files keyed by book id and chapter number, and a zero-length
 * file counts as not cached. Size and clearing walk the whole book directory recursively. The
 * catalogue sort flag lives in the settings instead.
 */
package com.lorrebex.freereader.manager;

import com.lorrebex.freereader.bean.ChapterRead;
import com.lorrebex.freereader.utils.FileUtils;
import com.lorrebex.freereader.utils.LogUtils;
import com.lorrebex.freereader.utils.SharedPreferencesUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Chapter text is cached in files (FileUtils.getChapterPath); the cache can be measured and cleared
 */
public class CacheManager {

    private static CacheManager manager;

    public static CacheManager getInstance() {
        // Created on the first call, without locking.
        return manager == null ? (manager = new CacheManager()) : manager;
    }

    public static void putBookCatalogueSortReverse(String bookId, boolean reverse) {
        // The key is the book id plus "-sortReverse", e.g. book "42" is stored under
        // "42-sortReverse".
        SharedPreferencesUtil.getInstance().putBoolean(bookId + "-sortReverse", reverse);
    }

    public File getChapterFile(String bookId, int chapter) {
        File file = new File(FileUtils.getChapterPath(bookId, chapter));
        // length() is 0 for a missing file and for an empty one, so both return null.
        return file.length() > 0 ? file : null;
    }

    public void saveChapterFile(String bookId, int chapter, ChapterRead data) {
        File file = new File(FileUtils.getChapterPath(bookId, chapter));
        // The book's folder is created first so the stream can open. A null body is written as an
        // empty file, which getChapterFile then treats as absent.
        file.getParentFile().mkdirs();
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write((data.body == null ? "" : data.body).getBytes("UTF-8"));
        } catch (IOException e) {
            // Failures are only logged, so the caller cannot tell whether the chapter was saved.
            LogUtils.e("saveChapterFile", e.toString());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public String getCacheSize() {
        long size = getFolderSize(FileUtils.getBookDir());
        // Example: 500 bytes gives "500B", 1536 gives "1.50KB", and 3145728 gives "3.00MB".
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.CHINA, "%.2fKB", size / 1024.0);
        }
        return String.format(Locale.CHINA, "%.2fMB", size / 1024.0 / 1024.0);
    }

    /**
     * Deletes all cached chapters; the two flags (read progress, shelf) are kept for the callers but ignored
     */
    public void clearCache(boolean clearReadPos, boolean clearCollect) {
        deleteFolder(FileUtils.getBookDir());
    }

    private long getFolderSize(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    private void deleteFolder(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                // Children go first because File.delete fails on a non-empty directory; the book
                // directory itself is removed last.
                deleteFolder(f);
            }
        }
        file.delete();
    }
}

/*
 * Builds chapter cache paths under the app's cache directory. For example, source s101, chapter 4
 * gives <cache>/book/s101/4.txt. Only the path is built; no folder or file is created.
 */
package com.lorrebex.freereader.utils;

import com.lorrebex.freereader.ReaderApplication;

import java.io.File;

public class FileUtils {

    public static File getBookDir() {
        return new File(ReaderApplication.getsInstance().getCacheDir(), "book");
    }

    /**
     * Chapter cache file: book/{source id}/{chapter number}.txt
     */
    public static String getChapterPath(String bookId, int chapter) {
        return new File(new File(getBookDir(), bookId), chapter + ".txt").getPath();
    }
}

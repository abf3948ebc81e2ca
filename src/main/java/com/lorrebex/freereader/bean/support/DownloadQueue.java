/*
 * One download job: a book id, its chapter list, and start and end chapter numbers. The
 * constructor keeps the caller's list reference without copying it.
 */
package com.lorrebex.freereader.bean.support;

import com.lorrebex.freereader.bean.BookMixAToc;

import java.util.List;

/**
 * Download queue: chapters start to end of list (1-based)
 */
public class DownloadQueue {
    public String bookId;
    public List<BookMixAToc.mixToc.Chapters> list;
    public int start;
    public int end;

    public DownloadQueue(String bookId, List<BookMixAToc.mixToc.Chapters> list, int start, int end) {
        this.bookId = bookId;
        this.list = list;
        this.start = start;
        this.end = end;
    }
}

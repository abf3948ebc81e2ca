package com.lorrebex.freereader.bean.support;

import com.lorrebex.freereader.bean.BookMixAToc;

import java.util.List;

/**
 * 下载队列：list 中第 start 到第 end 章（从 1 开始）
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

/*
 * Value object pairing a book id with a progress message text.
 */
package com.lorrebex.freereader.bean.support;

public class DownloadProgress {
    public String bookId;
    public String message;

    public DownloadProgress(String bookId, String message) {
        this.bookId = bookId;
        this.message = message;
    }
}

/*
 * Value object pairing a book id with a message text and a flag for whether the download is
 * complete.
 */
package com.lorrebex.freereader.bean.support;

public class DownloadMessage {
    public String bookId;
    public String message;
    public boolean isComplete;

    public DownloadMessage(String bookId, String message, boolean isComplete) {
        this.bookId = bookId;
        this.message = message;
        this.isComplete = isComplete;
    }
}

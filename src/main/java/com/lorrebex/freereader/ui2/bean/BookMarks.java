/*
 * Serializable holder for one bookmark, read and written only through its plain getters and
 * setters. Nothing here checks values, so any field stays null or zero until it is set.
 */
package com.lorrebex.freereader.ui2.bean;

import java.io.Serializable;

/**
 * Bookmark: chapter (position, 1-based), chapter file (bookpath), page start within the chapter text (begin)
 */
public class BookMarks implements Serializable {

    /**
     * Kept as a String; no format is checked or parsed here.
     */
    private String time;
    /**
     * Held as a long, unlike position, which is an int.
     */
    private long begin;
    private String text;
    private String bookpath;
    private String title;
    private int position;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public long getBegin() {
        return begin;
    }

    public void setBegin(long begin) {
        this.begin = begin;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getBookpath() {
        return bookpath;
    }

    public void setBookpath(String bookpath) {
        this.bookpath = bookpath;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}

package com.lorrebex.freereader.ui2.bean;

import java.io.Serializable;

/**
 * 书签：章节（position，从 1 开始）、章节文件（bookpath）、页首在章节正文中的位置（begin）
 */
public class BookMarks implements Serializable {

    private String time;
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

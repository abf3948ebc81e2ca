/*
 * Chapter title and body text, as returned by getChapterRead.
 */
package com.lorrebex.freereader.bean;

/**
 * 章节正文
 */
public class ChapterRead {
    public String title;
    public String body;
}

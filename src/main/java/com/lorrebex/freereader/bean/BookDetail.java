package com.lorrebex.freereader.bean;

/**
 * Book details: id is the id of one source of the book, book_id is the id of the book itself
 */
public class BookDetail {
    public String id;
    public String book_id;
    public String title;
    public String author;
    public String fenlei_name;
    public String img;
    public String jianjie;
    public String last_zhangjie;
    public String last_update;
    public String status;
}

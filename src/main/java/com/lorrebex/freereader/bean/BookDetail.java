package com.lorrebex.freereader.bean;

/**
 * 书籍详情：id 是该书一个书源的 id，book_id 是书本身的 id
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

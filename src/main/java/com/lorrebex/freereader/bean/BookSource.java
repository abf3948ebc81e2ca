/*
 * One source of a book: its id, site, latest chapter, update time and status.
 */
package com.lorrebex.freereader.bean;

import java.io.Serializable;

/**
 * 书源
 */
public class BookSource implements Serializable {
    public String id;
    public String site;
    public String last_update;
    public String last_zhangjie;
    public String status;
}

package com.lorrebex.freereader.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Book list (shelf, search, category, push)
 */
public class Recommend {
    public List<RecommendBooks> books;

    public static class RecommendBooks implements Serializable {
        /** Id of the book source */
        public String id;
        /** Id of the book itself */
        public String book_id;
        public String title;
        public String author;
        public String img;
        public String last_zhangjie;
        public String last_update;
        public String status;
        public String jianjie;
        /** Cache file of the current chapter */
        public String path;
        /** Start position of the current page in the chapter */
        public long begin;
        public long recentReadingTime;
        /** Selected in the shelf's batch edit */
        public boolean isSelected;
    }
}

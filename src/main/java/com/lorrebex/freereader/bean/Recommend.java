package com.lorrebex.freereader.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 书籍列表（书架、搜索、分类、推送）
 */
public class Recommend {
    public List<RecommendBooks> books;

    public static class RecommendBooks implements Serializable {
        /** 书源 id */
        public String id;
        /** 书本身的 id */
        public String book_id;
        public String title;
        public String author;
        public String img;
        public String last_zhangjie;
        public String last_update;
        public String status;
        public String jianjie;
        /** 当前章节的缓存文件 */
        public String path;
        /** 当前页在章节中的起始位置 */
        public long begin;
        public long recentReadingTime;
        /** 书架批量管理时是否选中 */
        public boolean isSelected;
    }
}

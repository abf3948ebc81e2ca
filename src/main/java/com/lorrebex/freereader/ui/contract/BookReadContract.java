/*
 * Declares the contract between the reading screen and its presenter: the presenter fetches a
 * book's chapter list and single chapters, and the view receives each.
 */
package com.lorrebex.freereader.ui.contract;

import com.lorrebex.freereader.bean.BookMixAToc;
import com.lorrebex.freereader.bean.ChapterRead;

import java.util.List;

public interface BookReadContract {

    interface View extends BaseContract.BaseView {

        void showBookToc(List<BookMixAToc.mixToc.Chapters> list);

        /**
         * chapter and readType are handed back exactly as they were passed to getChapterRead.
         */
        void showChapterRead(ChapterRead data, int chapter, int readType);

        void netError(int chapter);
    }

    interface Presenter<T> extends BaseContract.BasePresenter<T> {

        void getBookMixAToc(String bookId, String view);

        void getChapterRead(String url, String md5, String bookId, int chapter, int readType);
    }
}

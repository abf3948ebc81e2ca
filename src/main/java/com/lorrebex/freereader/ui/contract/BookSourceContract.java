/*
 * Pairs a view that lists a book's sources with a presenter that requests them; itype is handed
 * back with the list.
 */
package com.lorrebex.freereader.ui.contract;

import com.lorrebex.freereader.bean.BookSource;

import java.util.List;

public interface BookSourceContract {

    interface View extends BaseContract.BaseView {

        void showBookSource(List<BookSource> list, int itype);
    }

    interface Presenter<T> extends BaseContract.BasePresenter<T> {

        void getBookSource(String view, String bookId, int itype);
    }
}

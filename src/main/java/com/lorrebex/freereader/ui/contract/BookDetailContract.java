/*
 * Contract for the detail screen: the presenter loads a book by id, and the view receives a
 * BookDetail, or from its base contract an error or a completion call.
 */
package com.lorrebex.freereader.ui.contract;

import com.lorrebex.freereader.bean.BookDetail;

public interface BookDetailContract {

    interface View extends BaseContract.BaseView {

        void showBookDetail(BookDetail data);
    }

    interface Presenter<T> extends BaseContract.BasePresenter<T> {

        void getBookDetail(String bookId);
    }
}

/*
 * Base contracts: a presenter attaches and detaches a view of type T, and a view is told about
 * errors and completion.
 */
package com.lorrebex.freereader.ui.contract;

public interface BaseContract {

    interface BasePresenter<T> {

        void attachView(T view);

        void detachView();
    }

    interface BaseView {

        void showError();

        void complete();
    }
}

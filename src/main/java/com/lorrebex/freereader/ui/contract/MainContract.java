/*
 * Declares main-screen callbacks for a finished login and a finished shelf sync; the presenter
 * side adds no methods.
 */
package com.lorrebex.freereader.ui.contract;

public interface MainContract {

    interface View extends BaseContract.BaseView {

        void loginSuccess();

        void syncBookShelfCompleted();
    }

    interface Presenter<T> extends BaseContract.BasePresenter<T> {
    }
}

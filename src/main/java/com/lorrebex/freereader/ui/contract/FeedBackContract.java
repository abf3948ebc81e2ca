/*
 * Pairs the feedback form with a presenter that sends four text fields and then tells the view
 * they were sent.
 */
package com.lorrebex.freereader.ui.contract;

public interface FeedBackContract {

    interface View extends BaseContract.BaseView {

        void onFeedBackSend();
    }

    interface Presenter<T> extends BaseContract.BasePresenter<T> {

        void doFeedBack(String problem, String suggest, String phone, String email);
    }
}

/*
 * Pairs a view that receives books to push with a presenter whose checkPush decides whether there
 * are any.
 */
package com.lorrebex.freereader.ui.contract;

import com.lorrebex.freereader.bean.Recommend;

import java.util.List;

public interface PushContract {

    interface View extends BaseContract.BaseView {

        void doPush(List<Recommend.RecommendBooks> recommendBooksList);
    }

    interface Presenter<T> extends BaseContract.BasePresenter<T> {

        void checkPush();
    }
}

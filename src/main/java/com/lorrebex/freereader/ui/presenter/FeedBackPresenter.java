/*
 * Sends the four feedback fields through BookApi and tells the view once the server has replied.
 * The call runs on an io thread and the callbacks on the main thread, each behind an mView check.
 * The Subscription goes to addSubscribe.
 */
package com.lorrebex.freereader.ui.presenter;

import com.lorrebex.freereader.api.BookApi;
import com.lorrebex.freereader.base.RxPresenter;
import com.lorrebex.freereader.bean.Fankui;
import com.lorrebex.freereader.ui.contract.FeedBackContract;
import com.lorrebex.freereader.utils.LogUtils;

import javax.inject.Inject;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FeedBackPresenter extends RxPresenter<FeedBackContract.View>
        implements FeedBackContract.Presenter<FeedBackContract.View> {

    private BookApi bookApi;

    @Inject
    public FeedBackPresenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }

    @Override
    public void doFeedBack(String problem, String suggest, String phone, String email) {
        Subscription rxSubscription = bookApi.doFeedBack(problem, suggest, phone, email).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Fankui>() {
                    @Override
                    public void onNext(Fankui fankui) {
                        // The reply's detail is only logged; the view learns nothing of its
                        // content, only that sending finished.
                        LogUtils.e("info", "feedback" + fankui.detail);
                        if (mView != null) {
                            mView.onFeedBackSend();
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (mView != null) {
                            mView.complete();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed send reaches the view as showError alone; onFeedBackSend runs
                        // only from onNext.
                        LogUtils.e("doFeedBack:" + e.toString());
                        if (mView != null) {
                            mView.showError();
                        }
                    }
                });
        addSubscribe(rxSubscription);
    }
}

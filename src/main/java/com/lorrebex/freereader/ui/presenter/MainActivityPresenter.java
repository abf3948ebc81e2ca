/*
 * Asks the server about a newer app build and reports through a caller-supplied listener instead
 * of the MainContract view. The request runs on an io thread, results come back on the main
 * thread, and the Subscription is passed to addSubscribe. Both callbacks need an attached view as
 * well as a non-null listener, so a result that arrives with no view attached is dropped.
 */
package com.lorrebex.freereader.ui.presenter;

import android.content.Context;

import com.lorrebex.freereader.api.BookApi;
import com.lorrebex.freereader.base.RxPresenter;
import com.lorrebex.freereader.bean.CheckVersion;
import com.lorrebex.freereader.ui.contract.MainContract;
import com.lorrebex.freereader.utils.LogUtils;

import javax.inject.Inject;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainActivityPresenter extends RxPresenter<MainContract.View>
        implements MainContract.Presenter<MainContract.View> {

    private BookApi bookApi;

    @Inject
    public MainActivityPresenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }

    /**
     * Asks the server whether a build newer than versionName exists; the reply (appid set when
     * newer) goes to the listener on the main thread, a failed request to its onError.
     */
    public void checkVersion(Context ctx, String appName, String versionName, final CheckVersionListener l) {
        Subscription rxSubscription = bookApi.checkVersion(appName, versionName).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CheckVersion>() {
                    @Override
                    public void onNext(CheckVersion checkVersion) {
                        if (mView != null && l != null) {
                            l.onSuccess(checkVersion);
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e(e.toString());
                        if (mView != null && l != null) {
                            l.onError();
                        }
                    }
                });
        addSubscribe(rxSubscription);
    }

    /**
     * Callback pair for checkVersion: onSuccess receives the raw reply, and onError receives no
     * detail about the failure.
     */
    public interface CheckVersionListener {
        void onSuccess(CheckVersion checkVersion);

        void onError();
    }
}

/*
 * Requests the sources of a book through BookApi and hands the list to the view together with the
 * caller's itype. The work runs on an io thread and the results on the main thread. Every callback
 * checks mView, and the Subscription is passed to addSubscribe.
 */
package com.lorrebex.freereader.ui.presenter;

import com.lorrebex.freereader.api.BookApi;
import com.lorrebex.freereader.base.RxPresenter;
import com.lorrebex.freereader.bean.BookSource;
import com.lorrebex.freereader.ui.contract.BookSourceContract;
import com.lorrebex.freereader.utils.LogUtils;

import java.util.List;

import javax.inject.Inject;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BookSourcePresenter extends RxPresenter<BookSourceContract.View>
        implements BookSourceContract.Presenter<BookSourceContract.View> {

    private BookApi bookApi;

    @Inject
    public BookSourcePresenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }

    /**
     * itype is handed back unchanged with the list: the view tells its callers apart by it.
     */
    @Override
    public void getBookSource(String view, String bookId, final int itype) {
        Subscription rxSubscription = bookApi.getBookSource(view, bookId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<BookSource>>() {
                    @Override
                    public void onNext(List<BookSource> list) {
                        // A null list is dropped silently, while an empty one is still shown;
                        // complete follows in both cases.
                        if (list != null && mView != null) {
                            mView.showBookSource(list, itype);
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
                        // showError carries no itype, and since onError ends the stream, complete
                        // is not sent after a failure.
                        LogUtils.e("getBookSource:" + e.toString());
                        if (mView != null) {
                            mView.showError();
                        }
                    }
                });
        addSubscribe(rxSubscription);
    }
}

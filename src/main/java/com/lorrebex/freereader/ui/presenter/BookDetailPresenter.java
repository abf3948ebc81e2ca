/*
 * Fetches one book's details through BookApi for the detail view. The request runs on an io thread
 * and its callbacks on the main thread. Each callback checks mView first, so a reply that arrives
 * with no view attached is dropped. The Subscription is handed to the RxPresenter base through
 * addSubscribe.
 */
package com.lorrebex.freereader.ui.presenter;

import com.lorrebex.freereader.api.BookApi;
import com.lorrebex.freereader.base.RxPresenter;
import com.lorrebex.freereader.bean.BookDetail;
import com.lorrebex.freereader.ui.contract.BookDetailContract;
import com.lorrebex.freereader.utils.LogUtils;

import javax.inject.Inject;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BookDetailPresenter extends RxPresenter<BookDetailContract.View>
        implements BookDetailContract.Presenter<BookDetailContract.View> {

    private BookApi bookApi;

    @Inject
    public BookDetailPresenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }

    @Override
    public void getBookDetail(String bookId) {
        Subscription rxSubscription = bookApi.getBookDetail(bookId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BookDetail>() {
                    @Override
                    public void onNext(BookDetail data) {
                        // A null reply shows nothing, yet the view still gets complete from
                        // onCompleted.
                        if (data != null && mView != null) {
                            mView.showBookDetail(data);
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
                        // onError and onCompleted exclude each other in Rx, so a failed request
                        // gives the view showError but never complete.
                        LogUtils.e("getBookDetail:" + e.toString());
                        if (mView != null) {
                            mView.showError();
                        }
                    }
                });
        addSubscribe(rxSubscription);
    }
}

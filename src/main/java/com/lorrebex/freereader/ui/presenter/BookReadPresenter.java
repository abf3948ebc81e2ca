/*
 * Loads a book's chapter list and individual chapter texts for the reading view through BookApi.
 * Both requests subscribe on an io thread and deliver on the main thread. They check mView before
 * every callback and pass their Subscription to addSubscribe. The chapter request captures chapter
 * and readType in its observer, so each reply or failure reaches the view tagged with the chapter
 * that was asked for, whatever order replies arrive in.
 */
package com.lorrebex.freereader.ui.presenter;

import android.content.Context;

import com.lorrebex.freereader.api.BookApi;
import com.lorrebex.freereader.base.RxPresenter;
import com.lorrebex.freereader.bean.BookMixAToc;
import com.lorrebex.freereader.bean.ChapterRead;
import com.lorrebex.freereader.ui.contract.BookReadContract;
import com.lorrebex.freereader.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BookReadPresenter extends RxPresenter<BookReadContract.View>
        implements BookReadContract.Presenter<BookReadContract.View> {

    private Context mContext;
    private BookApi bookApi;

    @Inject
    public BookReadPresenter(Context mContext, BookApi bookApi) {
        this.mContext = mContext;
        this.bookApi = bookApi;
    }

    @Override
    public void getBookMixAToc(final String bookId, String view) {
        // A reply without a chapter list is shown as an empty one.
        Subscription rxSubscription = bookApi.getBookMixAToc(bookId, view).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BookMixAToc>() {
                    @Override
                    public void onNext(BookMixAToc data) {
                        // The checks short-circuit left to right, so data.mixToc.chapters is read
                        // only once data and mixToc are known to be non-null.
                        List<BookMixAToc.mixToc.Chapters> list = data != null && data.mixToc != null
                                && data.mixToc.chapters != null
                                ? data.mixToc.chapters : new ArrayList<BookMixAToc.mixToc.Chapters>();
                        // The list is delivered even when empty, so the view must handle a book
                        // with zero chapters.
                        if (mView != null) {
                            mView.showBookToc(list);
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
                        // The log line carries the book id, but the view only gets the generic
                        // showError.
                        LogUtils.e("BookReadPresenter", "getBookMixAToc " + bookId + ": " + e);
                        if (mView != null) {
                            mView.showError();
                        }
                    }
                });
        addSubscribe(rxSubscription);
    }

    @Override
    public void getChapterRead(String url, String md5, String bookId, final int chapter, final int readType) {
        // The chapter number and readType are handed back with the reply; a failure reports netError(chapter).
        Subscription rxSubscription = bookApi.getChapterRead(url).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChapterRead>() {
                    @Override
                    public void onNext(ChapterRead data) {
                        if (mView != null) {
                            // data is forwarded even when null; chapter and readType come from the
                            // call, not from the reply.
                            mView.showChapterRead(data, chapter, readType);
                        }
                    }

                    @Override
                    public void onCompleted() {
                        if (mView != null) {
                            // complete follows each successful chapter load, after showChapterRead
                            // has run.
                            mView.complete();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure calls neither showError nor complete, because onError ends the
                        // stream before onCompleted.
                        LogUtils.e("BookReadPresenter", "getChapterRead " + chapter + ": " + e);
                        if (mView != null) {
                            mView.netError(chapter);
                        }
                    }
                });
        addSubscribe(rxSubscription);
    }
}

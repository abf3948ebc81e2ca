/*
 * Decides whether the current user's shelf has books to push. It reads the shelf from
 * CollectionsManager for the current username and builds a request string. It then calls BookApi
 * on an io thread and returns the answer to the view on the main thread. Each callback checks
 * mView, and the Subscription goes to addSubscribe.
 */
package com.lorrebex.freereader.ui.presenter;

import com.lorrebex.freereader.api.BookApi;
import com.lorrebex.freereader.base.RxPresenter;
import com.lorrebex.freereader.bean.Recommend;
import com.lorrebex.freereader.manager.CollectionsManager;
import com.lorrebex.freereader.manager.SettingManager;
import com.lorrebex.freereader.ui.contract.PushContract;
import com.lorrebex.freereader.utils.LogUtils;

import java.util.List;

import javax.inject.Inject;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PushPresenter extends RxPresenter<PushContract.View>
        implements PushContract.Presenter<PushContract.View> {

    private BookApi bookApi;

    @Inject
    public PushPresenter(BookApi bookApi) {
        this.bookApi = bookApi;
    }

    /**
     * Sends the shelf as "book_id:last_update" pairs joined by ","; the server answers the books
     * it holds with a newer update, and the view is asked to push only when there is any.
     * An empty shelf asks nothing.
     */
    @Override
    public void checkPush() {
        List<Recommend.RecommendBooks> list = CollectionsManager.getInstance()
                .getCollectionList(SettingManager.getInstance().getUsername());
        // Returning early means the view gets neither complete nor showError for a null or empty
        // shelf.
        if (list == null || list.isEmpty()) {
            return;
        }
        StringBuilder books = new StringBuilder();
        for (Recommend.RecommendBooks book : list) {
            // The comma goes before every entry except the first. For example, book_id a with
            // last_update 5 and book_id b with last_update 7 give the string a:5,b:7.
            if (books.length() > 0) {
                books.append(",");
            }
            books.append(book.book_id).append(":").append(book.last_update);
        }
        Subscription rxSubscription = bookApi.checkPush(books.toString()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Recommend>() {
                    @Override
                    public void onNext(Recommend recommend) {
                        // A null reply, null books or an empty book list skips doPush, but
                        // complete still follows from onCompleted.
                        if (recommend != null && recommend.books != null && !recommend.books.isEmpty()
                                && mView != null) {
                            mView.doPush(recommend.books);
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
                        // A failure surfaces only as showError; doPush is not called.
                        LogUtils.e("checkPush:" + e.toString());
                        if (mView != null) {
                            mView.showError();
                        }
                    }
                });
        addSubscribe(rxSubscription);
    }
}

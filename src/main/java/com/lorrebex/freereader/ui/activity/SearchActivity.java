/*
 * Lists books from a BookApi Observable<Recommend>. The search button sends the trimmed keyword to
 * searchBooks, and subclasses call the protected showBooks(title, books) from their onCreate after
 * super has set up the list. Each request runs on the io scheduler and delivers on the main
 * thread. Starting a new request unsubscribes the previous one, so a slow earlier search can't
 * overwrite a later result, and onDestroy drops the last one. A tapped row opens
 * BookDetailActivity with that book's id.
 */
package com.lorrebex.freereader.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.lorrebex.freereader.R;
import com.lorrebex.freereader.base.BaseActivity;
import com.lorrebex.freereader.ReaderApplication;
import com.lorrebex.freereader.api.BookApi;
import com.lorrebex.freereader.bean.Recommend;
import com.lorrebex.freereader.ui.adapter.BookListAdapter;
import com.lorrebex.freereader.utils.LogUtils;
import com.lorrebex.freereader.utils.ToastUtils;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Searches titles or authors by keyword; a tap opens the book details. Author and category lists reuse this screen
 * without the search bar
 */
public class SearchActivity extends AppCompatActivity {

    /**
     * Protected so that subclasses can build their own request; it is set in onCreate before they
     * use it.
     */
    protected BookApi bookApi;
    private Toolbar toolbar;
    private ListView lvResult;
    private BookListAdapter mAdapter;
    /**
     * Holds only the latest request, and each showBooks call replaces it.
     */
    private Subscription mSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        bookApi = ReaderApplication.getsInstance().getAppComponent().getReaderApi();
        toolbar = BaseActivity.initBackToolbar(this);
        toolbar.setTitle(R.string.search_button);

        lvResult = findViewById(R.id.lvSearchResult);
        mAdapter = new BookListAdapter(this);
        lvResult.setAdapter(mAdapter);
        lvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BookDetailActivity.startActivity(SearchActivity.this, mAdapter.getItem(position).id);
            }
        });
        findViewById(R.id.btnSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String keyword = ((EditText) findViewById(R.id.etSearchKeyword)).getText().toString().trim();
                // A keyword of only spaces trims to empty, so it shows a toast and sends no
                // request.
                if (TextUtils.isEmpty(keyword)) {
                    ToastUtils.showSingleToast(getString(R.string.search_empty_keyword));
                } else {
                    showBooks(bookApi.searchBooks(keyword));
                }
            }
        });
    }

    /**
     * Author and category lists: title goes in the toolbar and the search bar is hidden
     */
    protected void showBooks(String title, Observable<Recommend> books) {
        toolbar.setTitle(title);
        // This looks up views, so it must run after onCreate has set the layout.
        findViewById(R.id.layoutSearchBar).setVisibility(View.GONE);
        showBooks(books);
    }

    private void showBooks(Observable<Recommend> books) {
        unsubscribe();
        mSubscription = books.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Recommend>() {
                    @Override
                    public void onNext(Recommend recommend) {
                        // The books from the response replace the whole list, and a null list
                        // empties it through BookListAdapter.setData.
                        mAdapter.setData(recommend.books);
                        // The empty view is attached only once a result arrives, so the no-results
                        // text doesn't show before any search has answered.
                        lvResult.setEmptyView(findViewById(R.id.tvSearchEmpty));
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e("showBooks: " + e.toString());
                        // The list is cleared on error, so results from an earlier search don't
                        // stay on screen under the failure toast.
                        mAdapter.setData(null);
                        ToastUtils.showSingleToast(getString(R.string.book_list_load_failed));
                    }
                });
    }

    private void unsubscribe() {
        // The subscription is null before the first request; one that has already ended is left
        // alone.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unsubscribe();
    }
}

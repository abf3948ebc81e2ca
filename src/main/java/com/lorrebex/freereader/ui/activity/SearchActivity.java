package com.lorrebex.freereader.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrebex.freereader.R;
import com.lorrebex.freereader.ReaderApplication;
import com.lorrebex.freereader.bean.Recommend;
import com.lorrebex.freereader.ui.adapter.BookListAdapter;
import com.lorrebex.freereader.utils.LogUtils;
import com.lorrebex.freereader.utils.ToastUtils;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 按关键字搜索书名或作者，点击进入书籍详情
 */
public class SearchActivity extends AppCompatActivity {

    private EditText etKeyword;
    private ListView lvResult;
    private BookListAdapter mAdapter;
    private Subscription mSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        Toolbar toolbar = (Toolbar) findViewById(R.id.common_toolbar);
        toolbar.setTitle(R.string.search_button);
        toolbar.setNavigationIcon(R.drawable.ab_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        etKeyword = (EditText) findViewById(R.id.etSearchKeyword);
        lvResult = (ListView) findViewById(R.id.lvSearchResult);
        mAdapter = new BookListAdapter(this);
        lvResult.setAdapter(mAdapter);
        lvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BookDetailActivity.startActivity(SearchActivity.this, mAdapter.getItem(position).book_id);
            }
        });
        findViewById(R.id.btnSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        etKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    private void search() {
        String keyword = etKeyword.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.showSingleToast(getString(R.string.search_empty_keyword));
            return;
        }
        unsubscribe();
        mSubscription = ReaderApplication.getsInstance().getAppComponent().getReaderApi()
                .searchBooks(keyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Recommend>() {
                    @Override
                    public void onNext(Recommend recommend) {
                        mAdapter.setData(recommend == null ? null : recommend.books);
                        lvResult.setEmptyView(findViewById(R.id.tvSearchEmpty));
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e("search: " + e.toString());
                        mAdapter.setData(null);
                        ToastUtils.showSingleToast(getString(R.string.book_list_load_failed));
                    }
                });
    }

    private void unsubscribe() {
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

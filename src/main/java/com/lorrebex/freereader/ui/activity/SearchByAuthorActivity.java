package com.lorrebex.freereader.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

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
 * 同一作者的书，点击进入书籍详情
 */
public class SearchByAuthorActivity extends AppCompatActivity {

    public static final String INTENT_AUTHOR = "author";

    private ListView lvBookList;
    private BookListAdapter mAdapter;
    private Subscription mSubscription;

    public static void startActivity(Context context, String author) {
        context.startActivity(new Intent(context, SearchByAuthorActivity.class)
                .putExtra(INTENT_AUTHOR, author));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_list);
        String author = getIntent().getStringExtra(INTENT_AUTHOR);
        Toolbar toolbar = (Toolbar) findViewById(R.id.common_toolbar);
        toolbar.setTitle(author);
        toolbar.setNavigationIcon(R.drawable.ab_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lvBookList = (ListView) findViewById(R.id.lvBookList);
        mAdapter = new BookListAdapter(this);
        lvBookList.setAdapter(mAdapter);
        lvBookList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BookDetailActivity.startActivity(SearchByAuthorActivity.this, mAdapter.getItem(position).book_id);
            }
        });

        mSubscription = ReaderApplication.getsInstance().getAppComponent().getReaderApi()
                .searchBooksByAuthor(author)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Recommend>() {
                    @Override
                    public void onNext(Recommend recommend) {
                        mAdapter.setData(recommend == null ? null : recommend.books);
                        lvBookList.setEmptyView(findViewById(R.id.tvBookListEmpty));
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.e("searchBooksByAuthor: " + e.toString());
                        ToastUtils.showSingleToast(getString(R.string.book_list_load_failed));
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}

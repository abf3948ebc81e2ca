/*
 * Lists the sources the presenter loads for one book id, each row showing the site and the latest
 * chapter name. A tap hands the chosen source back in two ways, as the activity result under
 * "source" and in an "updateSource" broadcast, and then closes the screen. The presenter is built
 * from the app component's BookApi, attached in onCreate and detached in onDestroy, and in between
 * it calls showBookSource, showError or complete. Starting with isFinished true only adds a toast
 * before loading.
 */
package com.lorrebex.freereader.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorrebex.freereader.R;
import com.lorrebex.freereader.base.BaseActivity;
import com.lorrebex.freereader.ReaderApplication;
import com.lorrebex.freereader.bean.BookSource;
import com.lorrebex.freereader.ui.contract.BookSourceContract;
import com.lorrebex.freereader.ui.presenter.BookSourcePresenter;
import com.lorrebex.freereader.utils.ToastUtils;

import java.util.List;

/**
 * Change source: lists the book's sources on the server (site, latest chapter); a pick returns RESULT_OK and sends the
 * "updateSource" broadcast
 */
public class BookSourceActivity extends AppCompatActivity implements BookSourceContract.View {

    public static final String INTENT_BOOK_ID = "bookId";
    /**
     * Extra key for the flag that adds the toast; when the extra is absent it reads as false.
     */
    public static final String INTENT_FINISHED = "isFinished";

    private ListView lvBookSource;
    private ArrayAdapter<BookSource> mAdapter;
    private BookSourcePresenter mPresenter;

    public static void start(Activity activity, String bookId, int requestCode) {
        // Same as the four-argument form with isFinished false, so no toast is shown.
        start(activity, bookId, requestCode, false);
    }

    /**
     * @param isFinished the current source has been read to its last chapter
     */
    public static void start(Activity activity, String bookId, int requestCode, boolean isFinished) {
        activity.startActivityForResult(new Intent(activity, BookSourceActivity.class)
                .putExtra(INTENT_BOOK_ID, bookId)
                .putExtra(INTENT_FINISHED, isFinished), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_source);
        BaseActivity.initBackToolbar(this).setTitle(R.string.book_source_title);

        if (getIntent().getBooleanExtra(INTENT_FINISHED, false)) {
            ToastUtils.showSingleToast(getString(R.string.book_source_finished));
        }

        lvBookSource = findViewById(R.id.lvBookSource);
        // simple_list_item_2 with text1 as the field lets ArrayAdapter inflate and recycle the
        // rows; the text it puts in text1 is replaced below, so BookSource.toString never shows.
        mAdapter = new ArrayAdapter<BookSource>(this, android.R.layout.simple_list_item_2, android.R.id.text1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // A null latest chapter is formatted as an empty string, not as "null".
                BookSource source = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(source.site);
                ((TextView) view.findViewById(android.R.id.text2)).setText(getString(R.string.book_list_latest,
                        source.last_zhangjie == null ? "" : source.last_zhangjie));
                return view;
            }
        };
        lvBookSource.setAdapter(mAdapter);
        lvBookSource.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BookSource source = mAdapter.getItem(position);
                // The result and the broadcast carry the same BookSource object, and putExtra
                // accepts it only as Serializable or Parcelable.
                setResult(RESULT_OK, new Intent().putExtra("source", source));
                sendBroadcast(new Intent("updateSource").putExtra("source", source));
                finish();
            }
        });

        mPresenter = new BookSourcePresenter(ReaderApplication.getsInstance().getAppComponent().getReaderApi());
        mPresenter.attachView(this);
        // The "summary" string, the book id and 0 are passed to the presenter unchanged; a missing
        // id extra is passed as null.
        mPresenter.getBookSource("summary", getIntent().getStringExtra(INTENT_BOOK_ID), 0);
    }

    @Override
    public void showBookSource(List<BookSource> list, int itype) {
        mAdapter.clear();
        mAdapter.addAll(list);
        // The empty view is attached only once a result arrives, so the empty text doesn't show
        // while loading is still in progress.
        lvBookSource.setEmptyView(findViewById(R.id.tvBookSourceEmpty));
    }

    @Override
    public void showError() {
        ToastUtils.showSingleToast(getString(R.string.book_list_load_failed));
    }

    @Override
    public void complete() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching here ends the link between the presenter and this destroyed activity.
        mPresenter.detachView();
    }
}

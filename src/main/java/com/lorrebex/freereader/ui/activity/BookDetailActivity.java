/*
 * Shows one book's details, its chapter list and its available sources, and starts reading or
 * downloading from them. initDatas reads the book id and registers for events and "updateSource"
 * broadcasts; configViews attaches three presenters and requests the detail and the table of
 * contents, whose results arrive in showBookDetail and showBookToc. showBookDetail builds
 * recommendBooks, the record later passed to ReadActivity and the collection manager, then asks
 * for sources, which showBookSource handles silently (type 1) or as a picker dialog (type 0).
 * mChapterList is shared with ChapterAdapter and may be held reversed, so sortReverse and
 * chaptersInOrder turn positions back into 1-based chapter numbers before downloads are queued.
 * Picking a source replaces bookId and reloads the chapters.
 */
package com.lorrebex.freereader.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.lorrebex.freereader.R;
import com.lorrebex.freereader.base.BaseActivity;
import com.lorrebex.freereader.bean.BookDetail;
import com.lorrebex.freereader.bean.BookMixAToc;
import com.lorrebex.freereader.bean.BookSource;
import com.lorrebex.freereader.bean.ChapterRead;
import com.lorrebex.freereader.bean.Recommend;
import com.lorrebex.freereader.bean.support.DownloadQueue;
import com.lorrebex.freereader.bean.support.RefreshCollectionIconEvent;
import com.lorrebex.freereader.bean.support.SaveBooksEvent;
import com.lorrebex.freereader.common.OnRvItemClickListener;
import com.lorrebex.freereader.component.AppComponent;
import com.lorrebex.freereader.component.DaggerBookComponent;
import com.lorrebex.freereader.manager.CollectionsManager;
import com.lorrebex.freereader.manager.SettingManager;
import com.lorrebex.freereader.service.DownloadBookService;
import com.lorrebex.freereader.ui.contract.BookDetailContract;
import com.lorrebex.freereader.ui.contract.BookReadContract;
import com.lorrebex.freereader.ui.contract.BookSourceContract;
import com.lorrebex.freereader.ui.presenter.BookDetailPresenter;
import com.lorrebex.freereader.ui.presenter.BookReadPresenter;
import com.lorrebex.freereader.ui.presenter.BookSourcePresenter;
import com.lorrebex.freereader.ui2.adapter.ChapterAdapter;
import com.lorrebex.freereader.utils.DialogUtils;
import com.lorrebex.freereader.utils.FormatUtils;
import com.lorrebex.freereader.utils.LogUtils;
import com.lorrebex.freereader.utils.SharedPreferencesUtil;
import com.lorrebex.freereader.utils.ToastUtils;
import com.lorrebex.freereader.view.SupportDividerItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 书籍详情
 */
public class BookDetailActivity extends BaseActivity implements BookDetailContract.View, BookSourceContract.View,
        BookReadContract.View, OnRvItemClickListener<Object> {
    /**
     * Registered in initDatas and unregistered in onDestroy; both steps must stay paired.
     */
    private UpdateSourceReceiver updateSourceReceiver;
    /**
     * Extra key written by startActivity and read back in initDatas.
     */
    public static String INTENT_BOOK_ID = "bookId";
    /**
     * Starts as the intent extra, then is replaced by a chosen source's id (onItemSelected,
     * UpdateSourceReceiver), so later chapter and download requests use that source.
     */
    private String bookId;

    /**
     * These three are injected by setupActivityComponent, attached in configViews and detached in
     * onDestroy; each result callback below comes from one of them.
     */
    @Inject
    BookDetailPresenter mPresenter;
    @Inject
    BookSourcePresenter mSourcePresenter;
    @Inject
    BookReadPresenter mReadPresenter;

    /**
     * Handed to ChapterAdapter at construction; the activity fills it through the adapter and
     * reverses it in place, so its order follows sortReverse.
     */
    private List<BookMixAToc.mixToc.Chapters> mChapterList = new ArrayList<>();
    private ChapterAdapter mChapterAdapter;

    @Bind(R.id.btnJoinCollection)
    Button mBtnJoinCollection;
    @Bind(R.id.tvlongIntro)
    TextView mTvlongIntro;
    @Bind(R.id.rvHotReview)
    RecyclerView mRvHotReview;
    @Bind(R.id.ivBookCover)
    ImageView mIvBookCover;
    @Bind(R.id.tvBookListTitle)
    TextView mTvBookTitle;
    @Bind(R.id.tvBookListAuthor)
    TextView mTvAuthor;
    @Bind(R.id.tvBookListSource)
    TextView mTvSource;
    @Bind(R.id.tvCatgory)
    TextView mTvCatgory;
    @Bind(R.id.tvLatelyUpdate)
    TextView mTvLatelyUpdate;
    @Bind(R.id.text_update_time)
    TextView mTvUpdateTime;

    // book header
    @Bind(R.id.book_header)
    LinearLayout mBookHeader;
    @Bind(R.id.text_book_title2)
    TextView mBookTitle2;
    @Bind(R.id.text_chapter_count2)
    TextView mChapterCount2;
    @Bind(R.id.text_chapter_count)
    TextView mChapterCount;
    @Bind(R.id.iv_catalog_arrow)
    ImageView mIvCatalogArrow;
    @Bind(R.id.iv_chapter_sort)
    ImageView mIvChapterSort;
    @Bind(R.id.text_latest_chapter_intro)
    TextView tvLatestChapterIntro;
    @Bind(R.id.info2_layout)
    View layoutInfo2;


    /**
     * Null until showBookDetail runs; switching source overwrites its id, last_zhangjie,
     * last_update and status.
     */
    private Recommend.RecommendBooks recommendBooks;
    /**
     * True means the next tap on the intro expands it to 20 lines; false means it collapses to 4.
     */
    private boolean collapseLongIntro = true;
    /**
     * Mirrors the shelf button state and is only set through initCollection.
     */
    private boolean isJoinedCollections = false;
    /**
     * True while the chapter list is shown in place of the book header.
     */
    private boolean spreadChapter = false;
    /**
     * True while mChapterList is held in reverse chapter order.
     */
    private boolean sortReverse = false;


    private LinearLayoutManager layoutManager;
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }
    };

    /**
     * Opens this screen for the given book id, which initDatas reads back.
     */
    public static void startActivity(Context context, String bookId) {
        context.startActivity(new Intent(context, BookDetailActivity.class)
                .putExtra(INTENT_BOOK_ID, bookId));
    }

    /**
     * Both layouts must contain every id bound above, since either may be inflated; the "isNight"
     * preference defaults to false.
     */
    @Override
    public int getLayoutId() {
        // 检测夜间模式
        boolean isNight = SharedPreferencesUtil.getInstance().getBoolean("isNight", false);
        return isNight ? R.layout.activity_book_detail_night : R.layout.activity_book_detail;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        // Fills the @Inject presenters; configViews calls them, so injection must already be done
        // by then.
        DaggerBookComponent.builder()
                .appComponent(appComponent)
                .build()
                .inject(this);
    }

    @Override
    public void initToolBar() {
        mCommonToolbar.setNavigationIcon(R.drawable.ab_back);
        // This call replaces the icon set on the line above, so the gray return icon is the one
        // shown.
        mCommonToolbar.setNavigationIcon(R.mipmap.icon_return_gray);
        mCommonToolbar.setTitle("");
    }

    @Override
    public void initDatas() {
        // The id is read before configViews, which hands it to the adapter and the first requests.
        bookId = getIntent().getStringExtra(INTENT_BOOK_ID);
        EventBus.getDefault().register(this);
        updateSourceReceiver = new UpdateSourceReceiver();
        // Source changes sent elsewhere as "updateSource" broadcasts reach UpdateSourceReceiver.
        registerReceiver(updateSourceReceiver, new IntentFilter("updateSource"));
    }

    @Override
    public void configViews() {

        // rvHotReview holds the chapter list, not reviews; the adapter reports taps to onItemClick
        // through this.
        mRvHotReview.setHasFixedSize(true);
        mRvHotReview.setLayoutManager(
                layoutManager = new LinearLayoutManager(this));
        mRvHotReview.addOnScrollListener(scrollListener);
        mRvHotReview.addItemDecoration(
                new SupportDividerItemDecoration(mContext, 0));
        mChapterAdapter = new ChapterAdapter(mContext, bookId, mChapterList, this);
        mRvHotReview.setAdapter(mChapterAdapter);

        // Views are attached before the two requests below so their results have a view to deliver
        // to.
        mPresenter.attachView(this);
        mSourcePresenter.attachView(this);
        mReadPresenter.attachView(this);
        // The detail and the table of contents are requested independently; either showBookDetail
        // or showBookToc may arrive first.
        mPresenter.getBookDetail(bookId);
        mReadPresenter.getBookMixAToc(bookId, "chapters");
    }

    @Override
    public void showBookDetail(BookDetail data) {
        // load book cover
        Glide.with(mContext)
                .load(data.img)
                .placeholder(R.drawable.cover_default)
                .into(mIvBookCover);

        mTvBookTitle.setText(data.title);
        mBookTitle2.setText(data.title);
        // The author text holds the formatted resource string, which searchByAuthor later reads
        // back from the view.
        mTvAuthor.setText(String.format(getString(R.string.book_detail_author), data.author));
        mTvCatgory.setText(String.format(getString(R.string.book_detail_category), data.fenlei_name));
        tvLatestChapterIntro.setText(data.last_zhangjie);
        mTvLatelyUpdate.setText(FormatUtils.getDescriptionTimeFromDateString(data.last_update));
        mTvUpdateTime.setText(FormatUtils.getDescriptionTimeFromDateString(data.last_update));
        mTvlongIntro.setText(data.jianjie);

        // Copies the detail into the record passed to ReadActivity and stored on the shelf.
        recommendBooks = new Recommend.RecommendBooks();
        recommendBooks.title = data.title;
        recommendBooks.id = data.id;
        recommendBooks.img = data.img;
        recommendBooks.last_zhangjie = data.last_zhangjie;
        recommendBooks.last_update = data.last_update;
        recommendBooks.book_id = data.book_id;
        recommendBooks.author = data.author;
        recommendBooks.status = data.status;
        recommendBooks.jianjie = data.jianjie;

        // Runs only after recommendBooks exists, because the shelf check and showBookSource(type
        // 1) both read it.
        refreshCollectionIcon();
        // Type 1 makes showBookSource pick a source silently instead of showing the picker.
        mSourcePresenter.getBookSource("summary",bookId, 1);
    }

    /**
     * A collected book gets initCollection(false), so the button offers removal; otherwise it
     * offers adding.
     */
    private void refreshCollectionIcon() {
        if (CollectionsManager.getInstance().isCollected(SettingManager.getInstance().getUsername(),recommendBooks.book_id)) {
            initCollection(false);
        } else {
            initCollection(true);
        }
    }

    /**
     * Lets other screens ask for the button to be refreshed; runs on the main thread because it
     * touches the button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshCollectionIcon(RefreshCollectionIconEvent event) {
        refreshCollectionIcon();
    }

    /**
     * join / remove BookShelf
     */
    @OnClick(R.id.btnJoinCollection)
    public void onClickJoinCollection() {
        // Adding needs recommendBooks, so a tap before the detail has loaded adds nothing.
        if (!isJoinedCollections) {
            if (recommendBooks!=null) {
                // 加入书架
                CollectionsManager.getInstance().add(SettingManager.getInstance().getUsername(), recommendBooks);
                ToastUtils.showToast(String.format(getString(R.string.book_detail_has_joined_the_book_shelf), recommendBooks.title));
                // After this the per-book flag stored under the book_id key is always true.
                if (!SharedPreferencesUtil.getInstance().getBoolean(recommendBooks.book_id, false)){
                    SharedPreferencesUtil.getInstance().putBoolean(recommendBooks.book_id,true);
                }
                initCollection(false);
            }
        } else {
            // 移除书架
            CollectionsManager.getInstance().remove(SettingManager.getInstance().getUsername(), recommendBooks.book_id);
            ToastUtils.showToast(String.format(getString(R.string.book_detail_has_remove_the_book_shelf), recommendBooks.title));
            initCollection(true);
        }
        // A SaveBooksEvent is posted after either branch whenever a username is set.
        String username=SettingManager.getInstance().getUsername();
        if (!TextUtils.isEmpty(username)) {
            EventBus.getDefault().post(new SaveBooksEvent());
        }
    }

    /**
     * coll true means the book is not on the shelf, so the button shows the add label.
     */
    private void initCollection(boolean coll) {
        if (coll) {
            mBtnJoinCollection.setText("加书架");
            isJoinedCollections = false;
        } else {
            mBtnJoinCollection.setText(R.string.book_detail_remove_collection);
            isJoinedCollections = true;
        }
    }

    @OnClick(R.id.btnRead)
    public void onClickRead() {
        // Does nothing until the detail has loaded; with no chapters it shows a message, otherwise
        // a confirm dialog whose right button opens the reader.
        if (recommendBooks != null) {
            if (mChapterAdapter.getItemCount() == 0) {
                final String msg = "该书源暂时没有获取到章节信息，请换源再阅读。";
                DialogUtils.showMessageDialog(this, msg);
            } else {
                DialogUtils.showConfirmDialog(this,
                        "转码阅读",
                        getResources().getString(R.string.convert_book_hint),
                        "取消",
                        R.color.dialog_button_left_text_color,
                        "继续阅读",
                        R.color.dialog_button_right_text_color, new DialogUtils.IBtnRightCallback() {
                            @Override
                            public void onBtnRightClicked() {
                                ReadActivity.startActivity(BookDetailActivity.this, recommendBooks);
                            }
                        });
            }
        }
    }

    @OnClick(R.id.btnCacheBook)
    public void onClickCache() {
        ToastUtils.showSingleToast("开始下载");
        // Queues chapters 1 to size in chapter order, so the on-screen sort does not change what
        // is downloaded.
        DownloadBookService.post(new DownloadQueue(bookId, chaptersInOrder(), 1, mChapterList.size()));
    }

    @OnClick(R.id.tvBookListAuthor)
    public void searchByAuthor() {
        // Spaces are removed from the displayed text, which is the whole formatted author string,
        // not data.author alone.
        String author = mTvAuthor.getText().toString().replaceAll(" ", "");
        SearchByAuthorActivity.startActivity(this, author);
    }

    @OnClick(R.id.tvlongIntro)
    public void collapseLongIntro() {
        // Toggles between 20 and 4 visible lines; the first tap expands.
        if (collapseLongIntro) {
            mTvlongIntro.setMaxLines(20);
            collapseLongIntro = false;
        } else {
            mTvlongIntro.setMaxLines(4);
            collapseLongIntro = true;
        }
    }

    @OnClick(R.id.layout_latest)
    public void onClickLatestChapter() {
        // The latest chapter number equals the list size; with 120 chapters it opens chapter 120
        // and queues 118 to 120.
        int i = mChapterList.size();
        this.getPreNext2Chapter(i);
        ReadActivity.startActivity(this, recommendBooks, i, false);
    }

    @OnClick(R.id.layout_all_chapter)
    public void onClickAllChapter() {
        // Swaps the book header and chapter count for the chapter list and info2 layout, and back,
        // turning the arrow to match.
        if (spreadChapter) {
            this.gone(mRvHotReview,layoutInfo2);
            this.visible(mBookHeader, mChapterCount);
            mIvCatalogArrow.setImageResource(R.mipmap.icon_arrows_right);
        } else {
            this.gone(mBookHeader, mChapterCount);
            this.visible(mRvHotReview, layoutInfo2);
            mIvCatalogArrow.setImageResource(R.mipmap.icon_arrows_down_gray);
        }
        spreadChapter = !spreadChapter;
    }

    @OnClick(R.id.iv_chapter_sort)
    public void resortChapterList() {
        if (mChapterList != null) {
            // Reverses in place; the flag, the icon and the adapter are updated together so
            // positions keep mapping correctly in onItemClick.
            Collections.reverse(mChapterList);
            sortReverse = !sortReverse;
            mIvChapterSort.setImageResource(sortReverse ? R.mipmap.icon_sort_desc : R.mipmap.icon_sort_asc);
            mChapterAdapter.setSortReverse(sortReverse);
            mChapterAdapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.tvBookListSource)
    public void onClickBookListSource() {
        // 查询其他源列表
        mSourcePresenter.getBookSource("summary",bookId, 0);
    }


    @Override
    public void showError() {
    }

    @Override
    public void complete() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        mSourcePresenter.detachView();
        mReadPresenter.detachView();
        unregisterReceiver(updateSourceReceiver);
    }

    @Override
    public void showBookSource(final List<BookSource> list, int itype) {
        // For type 1 the selected source is the first whose last_update equals the book's, or
        // index 0 when none match.
        if (itype == 1) {
            if (list != null && !list.isEmpty()) {
                int inum = 0;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).last_update.equals(recommendBooks.last_update)) {
                        inum = i;
                        break;
                    }
                }
                // With sources A (update x) and B (update y) and a book updated at y, inum is 1
                // and B's site is shown.
                final String strbook = list.get(inum).site;
                mTvSource.setText(strbook);

                //刷新选中的书源
                for (int i = 0; i < list.size(); i++) {
                    if (strbook.equals(list.get(i).site)) {
                        SharedPreferencesUtil.getInstance().putString(list.get(i).id + "RA", list.get(i).site);
                    } else {
                        SharedPreferencesUtil.getInstance().putString(list.get(i).id + "RA", "");
                    }
                }
                //初始化
                SharedPreferencesUtil.getInstance().putString(list.get(inum).id + "RA", list.get(inum).site);
            }
        } else {
            // 显示源列表
            LogUtils.e("info", "BookSource : " + list.size());
            DialogUtils.showSourceDialog(this,
                    "换源",
                    list,
                    "取消",
                    R.color.dialog_button_left_text_color,
                    "继续阅读",
                    R.color.dialog_button_right_text_color,new DialogUtils.IBtnRightCallback2() {
                        @Override
                        public void onBtnRightClicked() {
                            ReadActivity.startActivity(BookDetailActivity.this, recommendBooks);
                        }

                        @Override
                        public void onItemSelected(final BookSource source) {
                            // 选择源
                            final String site=source.site;
                            bookId=source.id;
                            mChapterAdapter.setBookId(bookId);
                            mReadPresenter.getBookMixAToc(bookId, "chapters");
                            if (!TextUtils.isEmpty(site)) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mTvSource.setText(site);
                                        tvLatestChapterIntro.setText(source.last_zhangjie);
                                        mTvLatelyUpdate.setText(FormatUtils.getDescriptionTimeFromDateString(source.last_update));
                                        mTvUpdateTime.setText(FormatUtils.getDescriptionTimeFromDateString(source.last_update));
                                        recommendBooks.id = source.id ;
                                        recommendBooks.last_zhangjie = source.last_zhangjie ;
                                        recommendBooks.last_update = source.last_update ;
                                        recommendBooks.status = source.status;
                                        // Marks the picked site in the "<id>RA" preferences as
                                        // showBookSource does for type 1.
                                        for (int i=0; i < list.size(); i++){
                                            if (site.equals(list.get(i).site)) {
                                                SharedPreferencesUtil.getInstance().putString(list.get(i).id+"RA",list.get(i).site);
                                            } else {
                                                SharedPreferencesUtil.getInstance().putString(list.get(i).id+"RA","");
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    });
        }
    }


    @Override
    public void showBookToc(List<BookMixAToc.mixToc.Chapters> list) {
        // A null list leaves the current chapters in place; otherwise the content is replaced and
        // both counts are set from the new size.
        if (list != null) {
            mChapterAdapter.clear();
            mChapterAdapter.addAll(list);
            // A newly loaded table of contents keeps the current sort order.
            if (sortReverse) Collections.reverse(mChapterList);
            mChapterAdapter.notifyDataSetChanged();
            mChapterCount.setText("共"+list.size()+"章");
            mChapterCount2.setText("共"+list.size()+"章");
        }
    }

    @Override
    public void showChapterRead(ChapterRead data, int chapter,int itype) {
        this.getPreNext2Chapter(chapter);
        ReadActivity.startActivity(this, recommendBooks, chapter, false);
    }

    @Override
    public void netError(int chapter) {
    }

    @Override
    public void onItemClick(View view, int position, Object data) {
        // Turns an adapter position into a 1-based chapter number; with 10 chapters, position 0
        // gives 10 when reversed and 1 otherwise.
        int i;
        if (sortReverse) {
            i=mChapterList.size()-position;
        } else {
            i = position + 1;
        }
        this.getPreNext2Chapter(i);
        ReadActivity.startActivity(this, recommendBooks, i, false);
    }

    /**
     * Queues download of the chapters around the given one (two before, two after).
     */
    private void getPreNext2Chapter(int currentChapter) {
        // Clamps the range to 1 to size; chapter 1 of 10 gives 1 to 3, and chapter 10 of 10 gives
        // 8 to 10.
        int istart = currentChapter-2;
        int iend = currentChapter+2;
        if (istart<=0) {
            istart=1;
        }
        if (iend>mChapterList.size()) {
            iend=mChapterList.size();
        }
        // The range counts chapter numbers, so the list passed is the chapter-ordered copy.
        DownloadBookService.post(new DownloadQueue(bookId, chaptersInOrder(), istart, iend));
    }

    /**
     * The contents in chapter order, whatever the sort, so download ranges are chapter numbers.
     */
    private List<BookMixAToc.mixToc.Chapters> chaptersInOrder() {
        // A copy is reversed, so mChapterList and the adapter keep their current display order.
        List<BookMixAToc.mixToc.Chapters> chapters = new ArrayList<>(mChapterList);
        if (sortReverse) Collections.reverse(chapters);
        return chapters;
    }

    /**
     * Handles a source picked outside this screen the same way as onItemSelected, without the
     * preference writes; it expects a Serializable BookSource in the "source" extra.
     */
    private class UpdateSourceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final BookSource bookSource = (BookSource) intent.getSerializableExtra("source");
            // 选择源
            final String site=bookSource.site;
            // bookId and the chapter reload change before the site check, as in onItemSelected.
            bookId=bookSource.id;
            mChapterAdapter.setBookId(bookId);
            mReadPresenter.getBookMixAToc(bookId, "chapters");
            if (!TextUtils.isEmpty(site)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTvSource.setText(site);
                        tvLatestChapterIntro.setText(bookSource.last_zhangjie);
                        mTvLatelyUpdate.setText(FormatUtils.getDescriptionTimeFromDateString(bookSource.last_update));
                        mTvUpdateTime.setText(FormatUtils.getDescriptionTimeFromDateString(bookSource.last_update));
                        recommendBooks.id = bookSource.id ;
                        recommendBooks.last_zhangjie = bookSource.last_zhangjie ;
                        recommendBooks.last_update = bookSource.last_update ;
                        recommendBooks.status = bookSource.status;
                    }
                });
            }
        }
    }

}

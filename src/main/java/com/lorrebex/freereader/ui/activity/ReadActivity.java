/*
 * Shows one book page by page, together with the reading menus, the chapter list and the
 * bookmarks. configViews builds the chapter list and the page widget and then asks
 * BookReadPresenter for the table of contents. showBookToc stores that list and calls readChapter,
 * which either shows a cached chapter file or asks the presenter to fetch it, and showChapterRead
 * then opens the chapter in the shared PageFactory2. currentChapter is always a 1-based chapter
 * number in natural order, while mChapterList is reversed in place whenever sortReverse is true,
 * so every index into the list is converted through sortReverse. Page-widget touches, menu buttons
 * and EventBus events all funnel into these methods and into SettingManager and Config2 for saved
 * settings.
 */
package com.lorrebex.freereader.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.lorrebex.freereader.R;
import com.lorrebex.freereader.base.BaseActivity;
import com.lorrebex.freereader.bean.BookMixAToc;
import com.lorrebex.freereader.bean.BookSource;
import com.lorrebex.freereader.bean.ChapterRead;
import com.lorrebex.freereader.bean.Recommend;
import com.lorrebex.freereader.bean.support.DownloadMessage;
import com.lorrebex.freereader.bean.support.DownloadProgress;
import com.lorrebex.freereader.bean.support.DownloadQueue;
import com.lorrebex.freereader.common.OnRvItemClickListener;
import com.lorrebex.freereader.component.AppComponent;
import com.lorrebex.freereader.component.DaggerBookComponent;
import com.lorrebex.freereader.manager.CacheManager;
import com.lorrebex.freereader.manager.CollectionsManager;
import com.lorrebex.freereader.manager.EventManager;
import com.lorrebex.freereader.manager.SettingManager;
import com.lorrebex.freereader.manager.ThemeManager;
import com.lorrebex.freereader.service.DownloadBookService;
import com.lorrebex.freereader.ui.adapter.BookMarkAdapter;
import com.lorrebex.freereader.ui.contract.BookReadContract;
import com.lorrebex.freereader.ui.presenter.BookReadPresenter;
import com.lorrebex.freereader.ui2.activity.CodeConvertActivity;
import com.lorrebex.freereader.ui2.activity.WebActivity;
import com.lorrebex.freereader.ui2.adapter.ChapterAdapter;
import com.lorrebex.freereader.ui2.bean.BookMarks;
import com.lorrebex.freereader.ui2.config.Config2;
import com.lorrebex.freereader.ui2.view.PageFactory2;
import com.lorrebex.freereader.ui2.view.PageWidget2;
import com.lorrebex.freereader.utils.DialogUtils;
import com.lorrebex.freereader.utils.FileUtils;
import com.lorrebex.freereader.utils.LogUtils;
import com.lorrebex.freereader.utils.ScreenUtils;
import com.lorrebex.freereader.utils.SharedPreferencesUtil;
import com.lorrebex.freereader.utils.ToastUtils;
import com.lorrebex.freereader.view.SupportDividerItemDecoration;
import com.lorrebex.freereader.view.readview.OnReadFinishListener;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.functions.Action1;

/**
 * Serves as the presenter's view, which calls back into showBookToc, showChapterRead, netError,
 * showError and complete. It is also PageFactory2's OnReadFinishListener.
 */
public class ReadActivity extends BaseActivity implements BookReadContract.View, OnReadFinishListener {

    /**
     * Intent extra keys, read back in initDatas. A missing CURRENT_CHAPTER reads as -1, which
     * falls back to the saved chapter.
     */
    public static final String INTENT_BEAN = "recommendBooksBean";
    public static final String INTENT_SD = "isFromSD";
    public static final String CURRENT_CHAPTER = "currentChapter";
    @Bind(R.id.tvPage01)
    TextView tvPage01;
    @Bind(R.id.tvPage02)
    TextView tvPage02;
    @Bind(R.id.tvPage03)
    TextView tvPage03;
    @Bind(R.id.ibtn_font)
    ImageButton ibtnFont;
    @Bind(R.id.ibtn_mark)
    ImageButton ibtnMark;
    @Bind(R.id.ibtn_cache)
    ImageButton ibtnCache;
    @Bind(R.id.ibtn_mode)
    ImageButton ibtnMode;
    @Bind(R.id.ibtn_tools)
    ImageButton ibtnTools;
    @Bind(R.id.ivBack)
    ImageView mIvBack;
    @Bind(R.id.ibtn_dis01)
    ImageView mBtnDis01;
    @Bind(R.id.ibtn_dis02)
    ImageView mBtnDis02;
    @Bind(R.id.ibtn_dis03)
    ImageView mBtnDis03;
    @Bind(R.id.ibtn_dis04)
    ImageView mBtnDis04;
    @Bind(R.id.book_page)
    PageWidget2 mPageWidget;
    @Bind(R.id.llBookReadTop)
    LinearLayout mLlBookReadTop;
    @Bind(R.id.tvBookReadTocTitle)
    TextView mTvBookReadTocTitle;
    @Bind(R.id.text_mulu)
    TextView tvChapter;
    @Bind(R.id.text_tag)
    TextView tvMark;
    @Bind(R.id.rlBookReadRoot)
    RelativeLayout mRlBookReadRoot;
    @Bind(R.id.tvDownloadProgress)
    TextView mTvDownloadProgress;
    @Bind(R.id.layout_bottom)
    ConstraintLayout layoutBottom;
    @Bind(R.id.rlReadAaSet)
    LinearLayout rlReadAaSet;
    @Bind(R.id.rlReadMark)
    ConstraintLayout rlReadMark;
    @Bind(R.id.tvAddMark)
    TextView tvAddMark;
    @Bind(R.id.lvMark)
    ListView lvMark;
    @Bind(R.id.lvChapter)
    RecyclerView lvChapter;
    @Bind(R.id.btnSort)
    ImageButton mIvChapterSort;
    @Bind(R.id.tvBookName)
    TextView mtvBookName;
    @Bind(R.id.titleSourceMsg)
    TextView mTitleSourceMsg;
    @Bind(R.id.currentChapter)
    TextView mCurChapterTextView;
    /**
     * Created in configViews over the same mChapterList object, so later in-place changes to the
     * list only need a notify call.
     */
    private ChapterAdapter mChapterAdapter;
    @Bind(R.id.tvAa1)
    TextView tvAa1;
    @Bind(R.id.tvAa2)
    TextView tvAa2;
    @Bind(R.id.tvAa3)
    TextView tvAa3;
    @Bind(R.id.tvAa4)
    TextView tvAa4;
    @Bind(R.id.tvAa5)
    TextView tvAa5;
    /**
     * When true, mChapterList holds the chapters last-to-first. currentChapter still counts in
     * natural order, so list indexes become size minus currentChapter.
     */
    private boolean sortReverse = false;
    private List<BookMixAToc.mixToc.Chapters> mChapterList = new ArrayList<>(); // 章节列表
    /**
     * Overwritten from Config2 in initAASet, then moved in steps of 6 within 24 to 72 by
     * setFontSize.
     */
    private float curFontSize = 30f;
    /**
     * A 1-based number. Values below 1 are replaced by SettingManager's saved chapter in initDatas
     * and showBookToc.
     */
    private int currentChapter = -1; // 当前阅读的章
    private int curBookBg = 0; //当前阅读背景
    private int curLineSpace = 1; //当前行间距
    /**
     * Time of the last missing-chapter dialog in nextPage, used to show that dialog at most once
     * every 3000 ms.
     */
    private long clickPageTime = 0;
    /**
     * Gate for showChapterRead. While false, the next chapter result is opened in pageFactory and
     * the flag is set; while true, results are only cached. Callers clear it before requesting a
     * chapter that should be shown.
     */
    private boolean startRead = false;
    private int curTheme = -1;
    private Receiver receiver = new Receiver();
    private IntentFilter intentFilter = new IntentFilter();
    private boolean isFromSD = false;
    private String currentSource;
    private PageFactory2 pageFactory;
    private Config2 config;
    /**
     * Mirrors the "isNight" preference; initDayOrNight loads it and changeDayOrNight flips and
     * stores it.
     */
    private Boolean mDayOrNight = false;//阅读页白天和夜间模式
    private View decorView;
    private BookMarkAdapter mMarkAdapter;
    private List<BookMarks> mMarkList;
    @Inject
    BookReadPresenter mPresenter;
    /**
     * Id of the current source's copy of the book; onActivityResult replaces it when the source
     * changes. parentId keeps the book's own id for the collection lookups.
     */
    private String bookId;
    private String parentId;
    private Recommend.RecommendBooks recommendBooks;
    /**
     * Set by smoothMoveToPosition when the target row is below the visible rows. The next scroll
     * callback then aligns that row to the top once and clears the flag.
     */
    private boolean mShouldScroll;
    private RecyclerView.OnScrollListener mMoveListener;

    /**
     * Called by pageFactory through the listener registered in configViews, and opens
     * BookSourceActivity for the current bookId.
     */
    @Override
    public void onReadFinished() {
        BookSourceActivity.start(this,bookId,1,true);
    }

    /**
     * Opens the reader for a book that is not marked as from SD, at its saved chapter.
     */
    public static void startActivity(Context context, Recommend.RecommendBooks book) {
        startActivity(context, book, false);
    }

    public static void startActivity(Context context, Recommend.RecommendBooks book, boolean isFromSD) {
        context.startActivity(new Intent(context, ReadActivity.class)
                .putExtra(INTENT_BEAN, book)
                .putExtra(INTENT_SD, isFromSD));
    }

    /**
     * Also passes a chapter number. Values below 1 are ignored in initDatas in favour of the saved
     * chapter.
     */
    public static void startActivity(Context context, Recommend.RecommendBooks book, int currentChapter, boolean isFromSD) {
        context.startActivity(new Intent(context, ReadActivity.class)
                .putExtra(CURRENT_CHAPTER, currentChapter)
                .putExtra(INTENT_BEAN, book)
                .putExtra(INTENT_SD, isFromSD));
    }

    /**
     * Sets the window fullscreen and the inherited statusBarColor before returning the reading
     * layout id.
     */
    @Override
    public int getLayoutId() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        statusBarColor = ContextCompat.getColor(this, R.color.reader_menu_bg_color);
        return R.layout.activity_read;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {
        DaggerBookComponent.builder()
                .appComponent(appComponent)
                .build()
                .inject(this);
    }

    @Override
    public void initToolBar() {
    }

    @Override
    public void initDatas() {
        // Reads the book from the intent and resolves the starting chapter. The book's id becomes
        // bookId, the current source's id, and book_id becomes parentId, the key for the
        // collection entries. The loading dialog shown here is closed by showChapterRead,
        // netError, showError or complete.
        currentChapter = getIntent().getIntExtra(CURRENT_CHAPTER, -1);
        recommendBooks = (Recommend.RecommendBooks) getIntent().getSerializableExtra(INTENT_BEAN);
        bookId=recommendBooks.id;
        parentId=recommendBooks.book_id;
        isFromSD = getIntent().getBooleanExtra(INTENT_SD, false);
        if (currentChapter < 1)
            currentChapter = SettingManager.getInstance().getReadChapter(bookId);
        // Registers for the EventBus subscribers below; onDestroy unregisters.
        EventBus.getDefault().register(this);
        showDialog();
        mTvBookReadTocTitle.setText(recommendBooks.title);
        mtvBookName.setText(recommendBooks.title);
        // The source name is stored per book under bookId followed by "RA", and defaults to an
        // empty string.
        currentSource = SharedPreferencesUtil.getInstance().getString(bookId + "RA", "");
        mTitleSourceMsg.setText(getString(R.string.title_source_msg, currentSource));
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_TICK);

        CollectionsManager.getInstance()
                .setRecentReadingTime(SettingManager.getInstance().getUsername(), bookId);
        // Refreshes the collection list one second later on RxJava's timer, whose default
        // scheduler runs the call off the main thread.
        Observable.timer(1000, TimeUnit.MILLISECONDS).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                EventManager.refreshCollectionList();
            }
        });
    }

    @Override
    public void configViews() {
        hideStatusBar();
        decorView = getWindow().getDecorView();

        // Pushes the top bar down to just under the status bar, 2 pixels less than its height.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLlBookReadTop.getLayoutParams();
        params.topMargin = ScreenUtils.getStatusBarHeight(this) - 2;
        mLlBookReadTop.setLayoutParams(params);

        tvChapter.setSelected(true);
        tvMark.setSelected(false);

        int spaceIndexValue = SharedPreferencesUtil.getInstance().getInt("line_space_index");
        setReadDisView(spaceIndexValue);

        lvChapter.setHasFixedSize(true);
        lvChapter.setLayoutManager(new LinearLayoutManager(this));
        lvChapter.addItemDecoration(new SupportDividerItemDecoration(mContext, 0));
        // Turns the tapped row back into a natural 1-based chapter. With 10 chapters reversed, row
        // 0 is chapter 10 and row 9 is chapter 1; unreversed, row 0 is chapter 1. startRead is
        // cleared so that showChapterRead opens the result.
        mChapterAdapter = new ChapterAdapter(this, bookId, mChapterList, new OnRvItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object data) {
                hideReadBar();
                startRead = false;
                currentChapter = sortReverse ? mChapterList.size() - position : position + 1;
                mChapterAdapter.setCurItem(currentChapter - 1);
                readChapter(ReadParam.START);
                getPreNext5Chapter();
            }
        });
        lvChapter.setAdapter(mChapterAdapter);
        // Shows the jump-to-current label only while the adapter's getPos row is scrolled out of
        // view, and labels it with that row's chapter name.
        lvChapter.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int p = mChapterAdapter.getPos();
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int fir = manager.findFirstVisibleItemPosition();
                int end = manager.findLastVisibleItemPosition();
                if (p >= fir && p <= end) {
                    mCurChapterTextView.setVisibility(View.GONE);
                }else {
                    mCurChapterTextView.setVisibility(View.VISIBLE);
                    mCurChapterTextView.setText(String.format("当前阅读章节：%s",mChapterList.get(p).name));
                }
            }
        });

        // Order matters here. config must be set before initAASet and initPagerWidget read it, and
        // attachView must run before getBookMixAToc so that the answer reaches showBookToc.
        config = Config2.getInstance();
        pageFactory = PageFactory2.getInstance();
        pageFactory.setOnReadFinishListener(this);
        initAASet();
        initDayOrNight();
        initPagerWidget();
        pageFactory.setPageWidget(mPageWidget);
        mPresenter.attachView(this);
        mPresenter.getBookMixAToc(bookId, "chapters");
    }

    /**
     * Queues a download of chapters currentChapter-5 to currentChapter+5, clamped to 1 and the
     * list size. For example, chapter 3 of 20 gives 1 to 8, and chapter 18 of 20 gives 13 to 20.
     */
    private void getPreNext5Chapter() {
        List<BookMixAToc.mixToc.Chapters> chapters = new ArrayList<>();
        chapters.addAll(mChapterList);
        // Reversing the copy back to natural order makes positions in it match currentChapter's
        // numbering.
        if (sortReverse) Collections.reverse(chapters);
        int istart = currentChapter - 5, iend = currentChapter + 5;
        if (istart <= 0) istart = 1;
        if (iend > chapters.size()) iend = chapters.size();
        DownloadBookService.post(new DownloadQueue(bookId, chapters, istart, iend));
    }

    /**
     * Loads the theme from SettingManager and the font size, background and line spacing from
     * Config2, then marks the matching options as selected. The later setReadBgView call, with
     * curBookBg, decides which background shows as selected.
     */
    private void initAASet() {
        curTheme = SettingManager.getInstance().getReadTheme();
        ThemeManager.setReaderTheme(curTheme, mRlBookReadRoot);
        setReadBgView(curTheme);
        curFontSize = config.getFontSize();
        curBookBg = config.getBookBgType();
        curLineSpace = config.getLineSpace();
        setReadBgView(curBookBg);
        setReadDisView(curLineSpace);
    }

    //加载阅读白天和夜晚模式
    public void initDayOrNight() {
        // Loads the stored night flag and picks the day or night icons for the mode button and the
        // four spacing buttons.
        mDayOrNight = SharedPreferencesUtil.getInstance().getBoolean("isNight", false);
        ibtnMode.setImageResource(mDayOrNight ? R.mipmap.icon_baitianmoshi : R.mipmap.icon_yejianmoshi2);
        mBtnDis01.setImageResource(mDayOrNight ? R.drawable.read_dis_01_night : R.drawable.read_dis_01);
        mBtnDis02.setImageResource(mDayOrNight ? R.drawable.read_dis_02_night : R.drawable.read_dis_02);
        mBtnDis03.setImageResource(mDayOrNight ? R.drawable.read_dis_03_night : R.drawable.read_dis_03);
        mBtnDis04.setImageResource(mDayOrNight ? R.drawable.read_dis_04_night : R.drawable.read_dis_04);
    }

    /**
     * 初始化页面
     */
    private void initPagerWidget() {
        // On API 14 to 18 the page widget draws in a software layer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            mPageWidget.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // The saved page mode also selects its option. Mode 2 marks tvPage01, mode 1 marks
        // tvPage02 and mode 0 marks tvPage03.
        mPageWidget.setPageMode(config.getPageMode());
        setPageEffectByMode(config.getPageMode());
        mPageWidget.setTouchListener(new PageWidget2.TouchListener() {
            @Override
            public void center() {
                toggleReadBar();
            }

            // Returns whether the widget should turn back a page. An open menu is closed instead.
            // When pageFactory then reports the first page, the previous chapter is loaded at its
            // last page (ReadParam.END), unless this is chapter 1, and false keeps the widget from
            // turning.
            @Override
            public Boolean prePage() {
                boolean isPrePage = true;
                if (isVisible(mLlBookReadTop)) {
                    toggleReadBar();
                    isPrePage = false;
                } else {
                    pageFactory.prePage();
                    if (pageFactory.isFirstPage()) {
                        LogUtils.e("chapter", "prePage........" + currentChapter);
                        if (currentChapter > 1) {
                            startRead = false;
                            currentChapter--;
                            getPreNext5Chapter();
                            readChapter(ReadParam.END);
                        }
                        isPrePage = false;
                    }
                }
                return isPrePage;
            }

            // Returns whether the widget should turn forward. At the last page of a chapter below
            // the list size, it moves to the next chapter, or stays put if that chapter has no
            // cached file. At the last chapter nothing further happens. In both cases false is
            // returned so the widget does not animate the turn itself.
            @Override
            public Boolean nextPage() {
                boolean isNextPage = true;
                if (isVisible(mLlBookReadTop)) {
                    toggleReadBar();
                    isNextPage = false;
                } else {
                    pageFactory.nextPage();
                    if (pageFactory.isLastPage()) {
                        LogUtils.e("chapter", "lastPage........" + currentChapter);
                        if (currentChapter > 0 && currentChapter < mChapterList.size()) {
                            startRead = false;
                            currentChapter++;
                            // The download queue is posted for the new number before the cache
                            // check, so the missing chapter is among the chapters queued even
                            // though the reader goes back to the previous one.
                            getPreNext5Chapter();
                            if (CacheManager.getInstance().getChapterFile(bookId, currentChapter) == null) {
                                currentChapter--;
                                long curTime = System.currentTimeMillis();
                                // For example, a second swipe 2000 ms after a dialog shows
                                // nothing, while one 3500 ms after it shows the dialog again. The
                                // left button opens the chapter panel and the right one opens the
                                // source chooser.
                                if (curTime - clickPageTime > 3000) {
                                    clickPageTime = curTime;
                                    String msg = "获取章节失败，请点击目录重新获取章节，或者更换书源阅读";
                                    DialogUtils.showDialog(ReadActivity.this, "温馨提示", msg, "目录", R.color.dialog_button_right_text_color, "换源", R.color.dialog_button_right_text_color, new DialogUtils.IBtnLeftCallback() {
                                        @Override
                                        public void onBtnLeftClicked() {
                                            toggleReadBar();
                                            onClickMark(0);
                                        }
                                    }, new DialogUtils.IBtnRightCallback() {
                                        @Override
                                        public void onBtnRightClicked() {
                                            BookSourceActivity.start(ReadActivity.this,bookId,1);
                                        }
                                    });
                                }
                            } else {
                                readChapter(ReadParam.START);
                            }
                        }
                        isNextPage = false;
                    }
                }
                return isNextPage;
            }

            @Override
            public void cancel() {
                pageFactory.cancelPage();
            }

            // Needs a non-empty chapter list. It opens the current chapter's url in WebActivity.
            @Override
            public void srcWeb() {
                // currentChapter is 1-based; the list may be shown in reverse order
                int chapterIndex = sortReverse ? mChapterList.size() - currentChapter : currentChapter - 1;
                WebActivity.launch(ReadActivity.this, mChapterList.get(chapterIndex).url);
            }

            @Override
            public void transcodingStatement() {
                startActivity(new Intent(ReadActivity.this, CodeConvertActivity.class));
            }
        });
    }

    @Override
    public void showBookToc(List<BookMixAToc.mixToc.Chapters> list) {
        mChapterList.clear();
        mChapterList.addAll(list);
        if (sortReverse) Collections.reverse(mChapterList);
        mChapterAdapter.notifyDataSetChanged();
        if (currentChapter < 1) currentChapter = SettingManager.getInstance().getReadChapter(bookId);
        getPreNext5Chapter();
        readChapter(ReadParam.RECORD);
    }

    /**
     * Where readChapter places the reader in a chapter; each value maps to a readType of 0, 1 or
     * 2.
     */
    enum ReadParam {
        START, RECORD, END
    }

    /**
     * Chooses the start offset of the chapter and the readType passed on to showChapterRead. START
     * opens at offset 0 (type 0). RECORD opens at the saved reading position (type 1). END opens
     * at pageFactory.getLastPageBegin() (type 2), which is used when paging backwards.
     */
    public void readChapter(ReadParam readParam) {
        int readType = 0;
        switch (readParam) {
            case START:
                recommendBooks.begin = 0;
                break;
            case RECORD:
                recommendBooks.begin = SettingManager.getInstance().getReadBegin(bookId, String.valueOf(currentChapter));
                readType = 1;
                break;
            case END:
                readType = 2;
                recommendBooks.begin = pageFactory.getLastPageBegin();
                LogUtils.e("chapter", "begin########-----------> " + recommendBooks.begin);
                break;
        }
        // recommendBooks.begin carries the chosen offset into pageFactory.openBook through
        // showChapterRead.
        readCurrentChapter(readType);
    }

    /**
     * Shows a cached chapter file directly, passing null data so nothing is saved again. Otherwise
     * it clamps currentChapter to at least 1 and requests the chapter by the url and md5 of its
     * list entry, which needs a non-empty list. For example, with 10 chapters reversed, chapter 3
     * sits at index 7. The presenter answers through showChapterRead or netError.
     */
    public void readCurrentChapter(int readType) {
        if (CacheManager.getInstance().getChapterFile(bookId, currentChapter) != null) {
            showChapterRead(null, currentChapter, readType);
        } else {
            currentChapter = currentChapter >= 1 ? currentChapter : 1;
            String url = sortReverse ? mChapterList.get(mChapterList.size() - currentChapter).url : mChapterList.get(currentChapter - 1).url;
            String md5 = sortReverse ? mChapterList.get(mChapterList.size() - currentChapter).md5 : mChapterList.get(currentChapter - 1).md5;
            mPresenter.getChapterRead(url, md5, bookId, currentChapter, readType);
        }
    }

    @Override
    public synchronized void showChapterRead(ChapterRead data, int chapter, int readType) {
        // Fetched data is stored under its own chapter number first, so a result that is not
        // opened is still cached.
        if (data != null) {
            CacheManager.getInstance().saveChapterFile(bookId, chapter, data);
        }
        // readType 3 only reapplies day or night to the page and leaves the open chapter as it is.
        if (readType == 3) {
            pageFactory.setDayOrNight(mDayOrNight);
        } else {
            if (mChapterAdapter != null && currentChapter > 0)
                mChapterAdapter.setCurItem(currentChapter - 1);
            if (!startRead) {
                startRead = true;
                currentChapter = chapter;
                recommendBooks.id = bookId;
                // The chapter's file path set here is what choseMark compares bookmark paths
                // against.
                recommendBooks.path = FileUtils.getChapterPath(bookId, currentChapter);
                recommendBooks.book_id = parentId;
                try {
                    // openBook gets a natural-order copy, so pageFactory always sees chapters
                    // first-to-last whatever the list order.
                    List<BookMixAToc.mixToc.Chapters> chaptersList = new ArrayList<>();
                    chaptersList.addAll(mChapterList);
                    if (sortReverse) {
                        Collections.reverse(chaptersList);
                        mChapterAdapter.setSortReverse(sortReverse);
                        mChapterAdapter.setCurItem(sortReverse ? mChapterList.size() - currentChapter : currentChapter - 1);
                        mIvChapterSort.setImageResource(sortReverse ? R.mipmap.icon_sort_desc : R.mipmap.icon_sort_asc);
                    }
                    currentChapter = mChapterAdapter.getCurItem() + 1;
                    pageFactory.openBook(currentChapter, recommendBooks, chaptersList, readType);
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "打开电子书失败", Toast.LENGTH_SHORT).show();
                }
                // The loading dialog is closed only when a chapter is actually opened, and not for
                // results that arrive while startRead is true.
                hideDialog();
            }
            pageFactory.setDayOrNight(mDayOrNight);
        }
    }

    @Override
    public void netError(int chapter) {
        hideDialog();
        // Only failures for the current chapter or an adjacent one are toasted. With chapter 5
        // open, a failure for 6 shows the toast and one for 8 stays silent.
        if (Math.abs(chapter - currentChapter) <= 1)
            ToastUtils.showToast(R.string.net_error);
    }

    @Override
    public void showError() {
        hideDialog();
    }

    @Override
    public void complete() {
        hideDialog();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Clears pageFactory's last-page flag whenever the activity comes back from being stopped.
        pageFactory.setLastPage(false);
    }

    /**
     * 隐藏阅读界面的菜单显示
     */
    private synchronized void hideReadBar() {
        // Hides both bars and every panel, including the download label, and puts the system UI
        // back in low profile.
        gone(mTvDownloadProgress, layoutBottom, mLlBookReadTop, rlReadAaSet, rlReadMark);

        hideStatusBar();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }

    /**
     * 显示阅读界面的菜单
     */
    private synchronized void showReadBar() {
        // Shows only the two bars; the panels stay closed until a button opens one.
        visible(layoutBottom, mLlBookReadTop);

        showStatusBar();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * 隐藏与显示阅读界面的菜单显示
     */
    private synchronized void toggleReadBar() {
        // The top bar's visibility decides the direction; nextPage and prePage use the same check.
        if (isVisible(mLlBookReadTop)) {
            hideReadBar();
        } else {
            showReadBar();
        }
    }

    @OnClick(R.id.ivBack)
    public void onClickBack() {
        // Closes the chapter and bookmark panel if it is open, and otherwise finishes.
        if (isVisible(rlReadMark))
            gone(rlReadMark);
        else
        finish();
    }

    @OnClick(R.id.currentChapter)
    public void gotoCurrentChapter(){
        // Scrolls the chapter list to the row the adapter reports with getPos.
        int p=mChapterAdapter.getPos();
        smoothMoveToPosition(lvChapter,p);
    }

    //报错
    @OnClick(R.id.ibtnReportError)
    public void onClickReportError() {
        DialogUtils.showReportErrorDialog(this,null);
    }

    //换源
    @OnClick(R.id.tvBookReadSource)
    public void onClickSource() {
        BookSourceActivity.start(this,bookId,1);
    }

    @OnClick(R.id.titleSourceMsg)
    public void onClickWebSource() {
        // Opens the current chapter's url in whatever app handles ACTION_VIEW. The index
        // conversion is the same as in srcWeb, and the list must not be empty.
        int chapterIndex = sortReverse ? mChapterList.size() - currentChapter : currentChapter - 1;
        BookMixAToc.mixToc.Chapters currentChapterToc = mChapterList.get(chapterIndex);
        if (currentChapterToc != null) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(currentChapterToc.url));
            startActivity(intent);
        }
    }

    /**
     * 设置页面
     */
    public void setting() {
        // Acts only while the bottom bar shows. The else belongs to the inner if, so the
        // appearance panel toggles and opening it closes the chapter panel.
        if (isVisible(layoutBottom))
            if (isVisible(rlReadAaSet)) {
                gone(rlReadAaSet);
            } else {
                visible(rlReadAaSet);
                gone(rlReadMark);
            }
    }

    /**
     * Closes the appearance panel before posting the whole-book download.
     */
    public void downloadBook() {
        gone(rlReadAaSet);
        // Queues every chapter, 1 to size, for download, from a copy in chapter order.
        List<BookMixAToc.mixToc.Chapters> chapters = new ArrayList<>(mChapterList);
        if (sortReverse) Collections.reverse(chapters);
        DownloadBookService.post(new DownloadQueue(bookId, chapters, 1, chapters.size()));
    }

    /**
     * 设置目录页面
     */
    public void onClickMark(int index) {
        // index 0 opens the chapter tab and 1 opens the bookmark tab. When the panel is already
        // visible, any index just hides it, which is how ibtn_hide_tag closes it with -1. Opening
        // the panel refreshes the bookmarks and scrolls the chapter list to getPos.
        if (isVisible(layoutBottom)) {
            if (isVisible(rlReadMark)) {
                gone(rlReadMark);
            } else {
                gone(rlReadAaSet);
                updateMark();
                visible(rlReadMark);
                visible(lvChapter, mtvBookName,  mIvChapterSort);
                gone(lvMark);
                mChapterAdapter.notifyDataSetChanged();
                int position = mChapterAdapter.getPos();
                smoothMoveToPosition(lvChapter, position);
                tvChapter.setSelected(index == 0);
                tvMark.setSelected(index == 1);
                lvMark.setVisibility(index == 0 ? View.GONE : View.VISIBLE);
                lvChapter.setVisibility(index == 1 ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * 清除书签
     */
    public void clearBookMark() {
        // Deletes all stored bookmarks for this bookId and empties the list that is shown.
        SettingManager.getInstance().clearBookMarks(bookId);
        updateMark();
    }

    /**
     * 添加书签
     */
    private void addBookMark() {
        // Does nothing while pageFactory has no current page. The mark stores the page's lines
        // joined without separators as its text, together with the page's begin offset, the book
        // path, the chapter title, the chapter number and a timestamp. SettingManager.addBookMark
        // returns false for a mark it already holds, and that is reported as already existing.
        if (pageFactory.getCurrentPage() != null) {
            BookMarks bookMarks = new BookMarks();
            String word = "";
            for (String _word : pageFactory.getCurrentPage().getLines()) {
                word = word + _word;
            }
            try {
                // The locale is fixed, so the timestamp pattern does not follow the device locale.
                SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                String time = sf.format(new Date());
                bookMarks.setTime(time);
                bookMarks.setBegin(pageFactory.getCurrentPage().getBegin());
                bookMarks.setText(word);
                bookMarks.setBookpath(pageFactory.getBookPath());
                bookMarks.setTitle(mChapterList.get(sortReverse ? mChapterList.size() - currentChapter : currentChapter - 1).name);
                bookMarks.setPosition(currentChapter);
                Toast.makeText(this, "书签添加成功", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                Toast.makeText(this, "添加书签失败", Toast.LENGTH_SHORT).show();
                return;
            }
            if (SettingManager.getInstance().addBookMark(bookId, bookMarks)) {
                ToastUtils.showSingleToast("添加书签成功");
                updateMark();
            } else {
                ToastUtils.showSingleToast("书签已存在");
            }
        }
    }

    /**
     * 更新书签列表
     */
    private void updateMark() {
        // Creates the adapter once on first use, then refills it on every call with the stored
        // marks in reverse of their stored order. A null or empty result leaves the list empty.
        if (mMarkAdapter == null) {
            mMarkAdapter = new BookMarkAdapter(this, new ArrayList<BookMarks>());
            lvMark.setAdapter(mMarkAdapter);
        }
        mMarkAdapter.clear();
        mMarkList = SettingManager.getInstance().getBookMarks(bookId);
        if (mMarkList != null && mMarkList.size() > 0) {
            Collections.reverse(mMarkList);
            mMarkAdapter.addAll(mMarkList);
        }
    }

    /**
     * Relies on recommendBooks.path having been set by showChapterRead. A mark in the open
     * chapter's file only moves to its begin offset. Any other mark opens its chapter at offset 0
     * first and then moves to the mark's offset.
     */
    private void choseMark(BookMarks mark) {
        if (mark != null) {
            if (recommendBooks.path.equals(mark.getBookpath())) {
                pageFactory.changeChapter(mark.getBegin());
                getPreNext5Chapter();
            } else {
                startRead = false;
                currentChapter = mark.getPosition();
                readChapter(ReadParam.START);
                mChapterAdapter.setCurItem(currentChapter - 1);
                pageFactory.changeChapter(mark.getBegin());
                getPreNext5Chapter();
            }
            hideReadBar();
        } else {
            ToastUtils.showSingleToast("书签无效");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showDownProgress(DownloadProgress progress) {
        // Ignores progress for other books. The label is shown only while the bottom bar is
        // visible, and the chapter list is redrawn on each event.
        if (bookId.equals(progress.bookId)) {
            if (isVisible(layoutBottom)) {
                visible(mTvDownloadProgress);
                mTvDownloadProgress.setText(progress.message);
            } else {
                gone(mTvDownloadProgress);
            }
            mChapterAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downloadMessage(DownloadMessage msg) {
        // Only shown while the bottom bar is visible. A completed download hides the label after
        // 1000 * 5 / 2 = 2500 ms.
        if (isVisible(layoutBottom)) {
            if (bookId.equals(msg.bookId)) {
                visible(mTvDownloadProgress);
                mTvDownloadProgress.setText(msg.message);
                if (msg.isComplete) {
                    mTvDownloadProgress.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            gone(mTvDownloadProgress);
                        }
                    }, 1000 * 5 / 2);
                }

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void executeMarks(HashMap<String, Object> param) {
        // Receives every HashMap<String, Object> posted on the bus. The "action" key selects
        // choosing or deleting the mark under "mark", and other maps are ignored. Deleting asks
        // for confirmation before it removes the mark and refreshes the list.
        if (param.containsKey("action")) {
            final String action = (String) param.get("action");
            if (TextUtils.equals(action, "action_chose_mark")) {
                final BookMarks bookMark = (BookMarks) param.get("mark");
                if (bookMark != null) {
                    choseMark(bookMark);
                }
            } else if (TextUtils.equals(action, "action_delete_mark")) {
                final BookMarks bookMark = (BookMarks) param.get("mark");
                if (bookMark != null) {
                    DialogUtils.showConfirmDialog(this, "提示", "确认要删除该书签吗？", "取消", R.color.dialog_button_left_text_color, "确定", R.color.dialog_button_right_text_color, new DialogUtils.IBtnRightCallback() {
                        @Override
                        public void onBtnRightClicked() {
                            SettingManager.getInstance().deleteBookMark(bookId, bookMark);
                            updateMark();
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request code 1 with RESULT_OK, switches bookId and the adapter to the chosen source.
        // It also points the collection entry whose book_id equals parentId at the new id, on a
        // separate thread. The table of contents is reloaded for bookId in every request-code-1
        // case, so a cancelled choice reloads the current source.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    BookSource bookSource = (BookSource) data.getSerializableExtra("source");
                    currentSource = bookSource.site;
                    mTitleSourceMsg.setText(getString(R.string.title_source_msg, currentSource));
                    bookId = bookSource.id;
                    mChapterAdapter.setBookId(bookId);
                    startRead = false;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            List<Recommend.RecommendBooks> list = CollectionsManager
                                    .getInstance().getCollectionList(SettingManager.getInstance().getUsername());
                            if (list != null) {
                                for (Recommend.RecommendBooks book : list) {
                                    if (book.book_id.equals(parentId)) {
                                        book.id = bookId;
                                        break;
                                    }
                                }
                                CollectionsManager
                                        .getInstance().putCollectionList(SettingManager.getInstance().getUsername(), list);
                                EventManager.refreshCollectionList();
                            }
                        }
                    }).start();
                }
                mPresenter.getBookMixAToc(bookId, "chapters");
                break;
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back closes the innermost open layer first: the chapter panel, then the appearance
        // panel, then the bars. With nothing open, a book that is not in the collection finishes
        // here, and a collected one goes to super.onKeyDown. The menu key toggles the bars.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (isVisible(rlReadMark)) {
                    gone(rlReadMark);
                } else if (isVisible(rlReadAaSet)) {
                    gone(rlReadAaSet);
                } else if (isVisible(layoutBottom)) {
                    hideReadBar();
                } else if (!CollectionsManager.getInstance().isCollected(SettingManager.getInstance().getUsername(), parentId)) {
                    finish();
                } else {
                    return super.onKeyDown(keyCode, event);
                }
                return true;
            case KeyEvent.KEYCODE_MENU: {
                toggleReadBar();
                return true;
            }
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventManager.refreshCollectionIcon();
        EventManager.refreshCollectionList();
        EventBus.getDefault().unregister(this);
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, so the exception is caught and logged.
            unregisterReceiver(receiver);
        } catch (Exception e) {
            LogUtils.e("Receiver not registered");
        }
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    /**
     * Its onReceive is empty, so any broadcast it receives has no effect.
     */
    class Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    /**
     * Stores the night flag, sets AppCompat's default night mode and reapplies the reader theme. A
     * negative position keeps the saved theme, and any other value becomes curTheme.
     */
    private void changedMode(boolean isNight, int position) {
            SharedPreferencesUtil.getInstance().putBoolean("isNight", isNight);
            AppCompatDelegate.setDefaultNightMode(isNight ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
            if (position >= 0)
                curTheme = position;
            else
                curTheme = SettingManager.getInstance().getReadTheme();
            ibtnMode.setImageResource(isNight ? R.mipmap.icon_baitianmoshi : R.mipmap.icon_yejianmoshi2);
            ThemeManager.setReaderTheme(curTheme, mRlBookReadRoot);
    }

    //切换白天夜晚模式
    public void onClickChangeMode() {
        // Closes the panels and switches to the opposite of the stored night flag.
        gone(rlReadAaSet,rlReadMark);
        boolean isNight=!SharedPreferencesUtil.getInstance().getBoolean("isNight",false);
        changedMode(isNight,-1);
    }

    /**
     * Flips mDayOrNight, stores it and updates the icons and the page colours. recreate then
     * rebuilds the activity with the new default night mode, and the new instance reads the flag
     * back in initDayOrNight. The window animation is set before recreate so that the rebuild uses
     * it.
     */
    public void changeDayOrNight() {
        gone(rlReadAaSet,rlReadMark);
        mDayOrNight = !mDayOrNight;
        //保存白天/夜晚模式
        SharedPreferencesUtil.getInstance().putBoolean("isNight",mDayOrNight);
        //设置底栏图片
        ibtnMode.setImageResource(mDayOrNight?R.mipmap.icon_baitianmoshi:R.mipmap.icon_yejianmoshi2);
        mBtnDis01.setImageResource(mDayOrNight?R.drawable.read_dis_01_night:R.drawable.read_dis_01);
        mBtnDis02.setImageResource(mDayOrNight?R.drawable.read_dis_02_night:R.drawable.read_dis_02);
        mBtnDis03.setImageResource(mDayOrNight?R.drawable.read_dis_03_night:R.drawable.read_dis_03);
        mBtnDis04.setImageResource(mDayOrNight?R.drawable.read_dis_04_night:R.drawable.read_dis_04);
        //更改图书翻看控件的背景色
        pageFactory.setDayOrNight(mDayOrNight);
        AppCompatDelegate.setDefaultNightMode(mDayOrNight? AppCompatDelegate.MODE_NIGHT_YES:AppCompatDelegate.MODE_NIGHT_NO);
        getWindow().setWindowAnimations(R.style.WindowAFInOutRead);

        recreate();
    }

    @OnClick({R.id.ibtn_cache, R.id.ibtn_mark, R.id.ibtn_tools, R.id.ibtn_mode, R.id.ibtn_font})
    void onViewClicked(View view) {
        // Maps the five toolbar ids to their actions. The cache button toasts before downloading,
        // and the tools button opens the chapter tab.
        switch (view.getId()) {
            case R.id.ibtn_mode:
                changeDayOrNight();
                break;
            case R.id.ibtn_font:
                setting();
                break;
            case R.id.ibtn_cache:
                ToastUtils.showSingleToast("开始下载");
                downloadBook();
                break;
            case R.id.ibtn_mark:
                addBookMark();
                break;
            case R.id.ibtn_tools:
                onClickMark(0);
                break;
        }
    }

    @OnClick({R.id.tvFontSizeJia, R.id.tvFontSizeJian})
    public void setFontSize(View v) {
        // Moves the size in steps of 6 and stays at 24 and 72 at the ends. For example, 30 goes to
        // 24 and then stays at 24, and 66 goes to 72 and then stays at 72. The size is applied and
        // saved even when it did not change.
        switch (v.getId()) {
            case R.id.tvFontSizeJian:
                curFontSize = (curFontSize - 6 >= 24) ? (curFontSize - 6) : curFontSize;
                break;
            case R.id.tvFontSizeJia:
                curFontSize = (curFontSize + 6 <= 72) ? (curFontSize + 6) : curFontSize;
                break;
        }
        pageFactory.changeFontSize((int) curFontSize);
        config.setFontSize(curFontSize);
    }

    @OnClick({R.id.ibtn_dis01, R.id.ibtn_dis02, R.id.ibtn_dis03, R.id.ibtn_dis04})
    public void setTextDis(View v) {
        // Each button passes its index, 0 to 3, both to pageFactory and to the highlight. A null
        // pageFactory skips only the spacing change.
        switch (v.getId()) {
            case R.id.ibtn_dis01:
                if (pageFactory != null) pageFactory.changeLineSpace(0);
                setReadDisView(0);
                break;
            case R.id.ibtn_dis02:
                if (pageFactory != null) pageFactory.changeLineSpace(1);
                setReadDisView(1);
                break;
            case R.id.ibtn_dis03:
                if (pageFactory != null) pageFactory.changeLineSpace(2);
                setReadDisView(2);
                break;
            case R.id.ibtn_dis04:
                if (pageFactory != null) pageFactory.changeLineSpace(3);
                setReadDisView(3);
                break;
        }
    }

    @OnClick({R.id.tvPage01, R.id.tvPage02, R.id.tvPage03})
    public void chosePageEffect(View v) {
        // The button order runs opposite to the mode numbers: tvPage01 is mode 2 and tvPage03 is
        // mode 0. setPageEffectView takes the button index, while setPageEffectByMode takes the
        // mode.
        switch (v.getId()) {
            case R.id.tvPage01:
                mPageWidget.setPageMode(2);
                config.setPageMode(2);
                setPageEffectView(0);
                break;
            case R.id.tvPage02:
                mPageWidget.setPageMode(1);
                config.setPageMode(1);
                setPageEffectView(1);
                break;
            case R.id.tvPage03:
                mPageWidget.setPageMode(0);
                config.setPageMode(0);
                setPageEffectView(2);
                break;
        }
    }

    @OnClick({R.id.tvAa1, R.id.tvAa2, R.id.tvAa3, R.id.tvAa4, R.id.tvAa5})
    public void choseReadBg(View v) {
        // tvAa1 to tvAa5 map to backgrounds 0 to 4. Each choice is saved in config, applied to
        // pageFactory and shown as selected.
        switch (v.getId()) {
            case R.id.tvAa1:
                config.setBookBg(0);
                pageFactory.changeBookBg(0);
                setReadBgView(0);
                break;
            case R.id.tvAa2:
                config.setBookBg(1);
                pageFactory.changeBookBg(1);
                setReadBgView(1);
                break;
            case R.id.tvAa3:
                config.setBookBg(2);
                pageFactory.changeBookBg(2);
                setReadBgView(2);
                break;
            case R.id.tvAa4:
                config.setBookBg(3);
                pageFactory.changeBookBg(3);
                setReadBgView(3);
                break;
            case R.id.tvAa5:
                config.setBookBg(4);
                pageFactory.changeBookBg(4);
                setReadBgView(4);
                break;
        }
    }

    @OnClick({R.id.btnSort, R.id.text_tag, R.id.text_mulu, R.id.ibtn_hide_tag})
    public void onReadTab(View v) {
        // The two tabs swap which list is visible. btnSort reverses mChapterList in place and
        // flips sortReverse, then highlights the row being read: with 10 chapters and chapter 3
        // open, that is row 7 when reversed and row 2 when not. The order is saved per book and
        // the list scrolls to the top.
        switch (v.getId()) {
            case R.id.text_mulu:
                tvChapter.setSelected(true);
                tvMark.setSelected(false);
                visible(lvChapter, mtvBookName, mIvChapterSort);
                gone(lvMark);
                break;
            case R.id.text_tag:
                tvChapter.setSelected(false);
                tvMark.setSelected(true);
                gone(lvChapter, mtvBookName, mIvChapterSort);
                visible(lvMark);
                break;
            case R.id.ibtn_hide_tag:
                onClickMark(-1);
                break;
            case R.id.btnSort: {
                Collections.reverse(mChapterList);
                mChapterAdapter.notifyDataSetChanged();
                sortReverse = !sortReverse;
                int pos = sortReverse ? mChapterList.size() - currentChapter : currentChapter - 1;
                mChapterAdapter.setSortReverse(sortReverse);
                mChapterAdapter.setCurItem(pos);
                mIvChapterSort.setImageResource(sortReverse ? R.mipmap.icon_sort_desc : R.mipmap.icon_sort_asc);
                CacheManager.putBookCatalogueSortReverse(bookId, sortReverse);
                smoothMoveToPosition(lvChapter,0);
                break;
            }
        }
    }

    /**
     * Selects only the option at index; an index outside 0 to 4 leaves none selected.
     */
    private void setReadBgView(int index) {
        tvAa1.setSelected(index == 0);
        tvAa2.setSelected(1 == index);
        tvAa3.setSelected(2 == index);
        tvAa4.setSelected(3 == index);
        tvAa5.setSelected(4 == index);
    }

    private void setPageEffectView(int index) {
        tvPage01.setSelected(index == 0);
        tvPage02.setSelected(1 == index);
        tvPage03.setSelected(2 == index);
    }

    private void setPageEffectByMode(int mode) {
        tvPage01.setSelected(2 == mode);
        tvPage02.setSelected(1 == mode);
        tvPage03.setSelected(0 == mode);
    }

    private void setReadDisView(int index) {
        mBtnDis01.setSelected(index == 0);
        mBtnDis02.setSelected(1 == index);
        mBtnDis03.setSelected(2 == index);
        mBtnDis04.setSelected(3 == index);
    }

    /**
     * Brings row p into view in one of three ways. A row at or above the first visible row is
     * placed at the top by scrollToPosition. A visible row is aligned to the top by scrolling its
     * child's top offset; with rows 10 to 20 visible and p at 15, that is child 5. A row below the
     * view first scrolls into view, and the listener then aligns it. The current-chapter label is
     * updated from getCurItem.
     */
    private void smoothMoveToPosition(RecyclerView recyclerView, final int p) {
        final LinearLayoutManager manager=(LinearLayoutManager)recyclerView.getLayoutManager();
        int fir = manager.findFirstVisibleItemPosition();
        int end = manager.findLastVisibleItemPosition();
        int pos=mChapterAdapter.getCurItem();
        if (p <= fir)
            recyclerView.scrollToPosition(p);
        else if (p <= end) {
            int top = recyclerView.getChildAt(p - fir).getTop();
            recyclerView.scrollBy(0, top);
        } else {
            recyclerView.scrollToPosition(p);
            mShouldScroll=true;
        }
        if (pos >= fir && pos <= end) {
            mCurChapterTextView.setVisibility(View.GONE);
        }else {
            mCurChapterTextView.setVisibility(View.VISIBLE);
            mCurChapterTextView.setText(String.format("当前阅读章节：%s",mChapterList.get(pos).name));
        }
        // Replaces the previous call's listener, so only the latest target row is scrolled to.
        recyclerView.removeOnScrollListener(mMoveListener);
        recyclerView.addOnScrollListener(mMoveListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mShouldScroll) {
                    mShouldScroll = false;
                    int n = p - manager.findFirstVisibleItemPosition();
                    // The bounds check skips the alignment when the target row is not among the
                    // laid-out children.
                    if (n >= 0 && n < recyclerView.getChildCount()) {
                        recyclerView.scrollBy(0, recyclerView.getChildAt(n).getTop());
                    }
                }
            }
        });
    }
}

/*
 * Connects ReadActivity's view fields and click handlers to the views of its layout through
 * ButterKnife's Finder. bind looks up each view id with findRequiredView and casts it into the
 * matching field of the target. For each id that has a handler, it also installs a
 * DebouncingOnClickListener that forwards the click to a method on the target, and several ids
 * share one handler method that then switches on the clicked view's id. unbind only nulls the
 * fields that bind assigned, and leaves the click listeners on the views. The layout must already
 * be on the source when bind runs, because every lookup is a required one.
 */
package com.lorrebex.freereader.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorrebex.freereader.R;

public class ReadActivity$$ViewBinder<T extends ReadActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Binds fields and clicks in one pass over the layout. A missing id stops the pass at that
     * view, so the fields and listeners after it are left unset.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. Each listener below captures target rather than
        // this local, so reassigning it does not change what an earlier listener calls.
        View view;
        // The description names both the field and the handler, and ButterKnife puts it into the
        // error raised when the id is absent, so a layout without this id fails here with that
        // text.
        view = finder.findRequiredView(source, R.id.ibtn_font, "field 'ibtnFont' and method 'onViewClicked'");
        // castView converts the found View to the field's declared type, here ImageButton, and
        // reports the field name if the view is of another type.
        target.ibtnFont = finder.castView(view, R.id.ibtn_font, "field 'ibtnFont'");
        // The debouncing listener ignores clicks that arrive before its posted re-enable runs, so
        // a rapid double tap normally reaches the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed on because onViewClicked picks its action by the
                // view's id, shared by five toolbar buttons.
                target.onViewClicked(p0);
            }
        });
        // Same pattern as above: the bookmark button shares onViewClicked, which adds a bookmark
        // for this id.
        view = finder.findRequiredView(source, R.id.ibtn_mark, "field 'ibtnMark' and method 'onViewClicked'");
        target.ibtnMark = finder.castView(view, R.id.ibtn_mark, "field 'ibtnMark'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The cache button shares onViewClicked, which starts a whole-book download for this id.
        view = finder.findRequiredView(source, R.id.ibtn_cache, "field 'ibtnCache' and method 'onViewClicked'");
        target.ibtnCache = finder.castView(view, R.id.ibtn_cache, "field 'ibtnCache'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The mode button shares onViewClicked, which flips day and night mode for this id.
        view = finder.findRequiredView(source, R.id.ibtn_mode, "field 'ibtnMode' and method 'onViewClicked'");
        target.ibtnMode = finder.castView(view, R.id.ibtn_mode, "field 'ibtnMode'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The tools button shares onViewClicked, which opens the chapter panel for this id.
        view = finder.findRequiredView(source, R.id.ibtn_tools, "field 'ibtnTools' and method 'onViewClicked'");
        target.ibtnTools = finder.castView(view, R.id.ibtn_tools, "field 'ibtnTools'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // onClickBack takes no argument, so the clicked view is dropped when forwarding.
        view = finder.findRequiredView(source, R.id.ivBack, "field 'mIvBack' and method 'onClickBack'");
        target.mIvBack = finder.castView(view, R.id.ivBack, "field 'mIvBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBack();
            }
        });
        // The four line-spacing buttons all go to setTextDis, which maps each id to a spacing
        // index from 0 to 3.
        view = finder.findRequiredView(source, R.id.ibtn_dis01, "field 'mBtnDis01' and method 'setTextDis'");
        target.mBtnDis01 = finder.castView(view, R.id.ibtn_dis01, "field 'mBtnDis01'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setTextDis(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ibtn_dis02, "field 'mBtnDis02' and method 'setTextDis'");
        target.mBtnDis02 = finder.castView(view, R.id.ibtn_dis02, "field 'mBtnDis02'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setTextDis(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ibtn_dis03, "field 'mBtnDis03' and method 'setTextDis'");
        target.mBtnDis03 = finder.castView(view, R.id.ibtn_dis03, "field 'mBtnDis03'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setTextDis(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.ibtn_dis04, "field 'mBtnDis04' and method 'setTextDis'");
        target.mBtnDis04 = finder.castView(view, R.id.ibtn_dis04, "field 'mBtnDis04'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setTextDis(p0);
            }
        });
        // From here, views without a handler are only looked up and cast into their fields, and no
        // listener is attached.
        view = finder.findRequiredView(source, R.id.book_page, "field 'mPageWidget'");
        target.mPageWidget = finder.castView(view, R.id.book_page, "field 'mPageWidget'");
        view = finder.findRequiredView(source, R.id.llBookReadTop, "field 'mLlBookReadTop'");
        target.mLlBookReadTop = finder.castView(view, R.id.llBookReadTop, "field 'mLlBookReadTop'");
        view = finder.findRequiredView(source, R.id.tvBookReadTocTitle, "field 'mTvBookReadTocTitle'");
        target.mTvBookReadTocTitle = finder.castView(view, R.id.tvBookReadTocTitle, "field 'mTvBookReadTocTitle'");
        // The chapter tab, bookmark tab, sort button and hide button further down all route to
        // onReadTab, which switches on the id.
        view = finder.findRequiredView(source, R.id.text_mulu, "field 'tvChapter' and method 'onReadTab'");
        target.tvChapter = finder.castView(view, R.id.text_mulu, "field 'tvChapter'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onReadTab(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.text_tag, "field 'tvMark' and method 'onReadTab'");
        target.tvMark = finder.castView(view, R.id.text_tag, "field 'tvMark'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onReadTab(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rlBookReadRoot, "field 'mRlBookReadRoot'");
        target.mRlBookReadRoot = finder.castView(view, R.id.rlBookReadRoot, "field 'mRlBookReadRoot'");
        view = finder.findRequiredView(source, R.id.tvDownloadProgress, "field 'mTvDownloadProgress'");
        target.mTvDownloadProgress = finder.castView(view, R.id.tvDownloadProgress, "field 'mTvDownloadProgress'");
        view = finder.findRequiredView(source, R.id.layout_bottom, "field 'layoutBottom'");
        target.layoutBottom = finder.castView(view, R.id.layout_bottom, "field 'layoutBottom'");
        view = finder.findRequiredView(source, R.id.rlReadAaSet, "field 'rlReadAaSet'");
        target.rlReadAaSet = finder.castView(view, R.id.rlReadAaSet, "field 'rlReadAaSet'");
        view = finder.findRequiredView(source, R.id.rlReadMark, "field 'rlReadMark'");
        target.rlReadMark = finder.castView(view, R.id.rlReadMark, "field 'rlReadMark'");
        view = finder.findRequiredView(source, R.id.tvAddMark, "field 'tvAddMark'");
        target.tvAddMark = finder.castView(view, R.id.tvAddMark, "field 'tvAddMark'");
        view = finder.findRequiredView(source, R.id.lvMark, "field 'lvMark'");
        target.lvMark = finder.castView(view, R.id.lvMark, "field 'lvMark'");
        view = finder.findRequiredView(source, R.id.lvChapter, "field 'lvChapter'");
        target.lvChapter = finder.castView(view, R.id.lvChapter, "field 'lvChapter'");
        // The sort button is kept in a field as well, because ReadActivity changes its icon when
        // the order flips.
        view = finder.findRequiredView(source, R.id.btnSort, "field 'mIvChapterSort' and method 'onReadTab'");
        target.mIvChapterSort = finder.castView(view, R.id.btnSort, "field 'mIvChapterSort'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onReadTab(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tvBookName, "field 'mtvBookName'");
        target.mtvBookName = finder.castView(view, R.id.tvBookName, "field 'mtvBookName'");
        // onClickWebSource takes no argument, so only the click itself is forwarded.
        view = finder.findRequiredView(source, R.id.titleSourceMsg, "field 'mTitleSourceMsg' and method 'onClickWebSource'");
        target.mTitleSourceMsg = finder.castView(view, R.id.titleSourceMsg, "field 'mTitleSourceMsg'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickWebSource();
            }
        });
        // gotoCurrentChapter scrolls the chapter list back to the row being read.
        view = finder.findRequiredView(source, R.id.currentChapter, "field 'mCurChapterTextView' and method 'gotoCurrentChapter'");
        target.mCurChapterTextView = finder.castView(view, R.id.currentChapter, "field 'mCurChapterTextView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gotoCurrentChapter();
            }
        });
        // The five background choices share choseReadBg, which maps tvAa1 to tvAa5 onto
        // backgrounds 0 to 4.
        view = finder.findRequiredView(source, R.id.tvAa1, "field 'tvAa1' and method 'choseReadBg'");
        target.tvAa1 = finder.castView(view, R.id.tvAa1, "field 'tvAa1'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.choseReadBg(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tvAa2, "field 'tvAa2' and method 'choseReadBg'");
        target.tvAa2 = finder.castView(view, R.id.tvAa2, "field 'tvAa2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.choseReadBg(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tvAa3, "field 'tvAa3' and method 'choseReadBg'");
        target.tvAa3 = finder.castView(view, R.id.tvAa3, "field 'tvAa3'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.choseReadBg(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tvAa4, "field 'tvAa4' and method 'choseReadBg'");
        target.tvAa4 = finder.castView(view, R.id.tvAa4, "field 'tvAa4'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.choseReadBg(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tvAa5, "field 'tvAa5' and method 'choseReadBg'");
        target.tvAa5 = finder.castView(view, R.id.tvAa5, "field 'tvAa5'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.choseReadBg(p0);
            }
        });
        // The three page-effect options share chosePageEffect.
        view = finder.findRequiredView(source, R.id.tvPage01, "field 'tvPage01' and method 'chosePageEffect'");
        target.tvPage01 = finder.castView(view, R.id.tvPage01, "field 'tvPage01'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.chosePageEffect(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tvPage02, "field 'tvPage02' and method 'chosePageEffect'");
        target.tvPage02 = finder.castView(view, R.id.tvPage02, "field 'tvPage02'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.chosePageEffect(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tvPage03, "field 'tvPage03' and method 'chosePageEffect'");
        target.tvPage03 = finder.castView(view, R.id.tvPage03, "field 'tvPage03'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.chosePageEffect(p0);
            }
        });
        // This view and those after it are bound only for a click and get no field, so unbind has
        // nothing to clear for them.
        view = finder.findRequiredView(source, R.id.ibtnReportError, "method 'onClickReportError'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickReportError();
            }
        });
        view = finder.findRequiredView(source, R.id.tvBookReadSource, "method 'onClickSource'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSource();
            }
        });
        // The larger and smaller font buttons share setFontSize, which tells them apart by id.
        view = finder.findRequiredView(source, R.id.tvFontSizeJia, "method 'setFontSize'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setFontSize(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tvFontSizeJian, "method 'setFontSize'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setFontSize(p0);
            }
        });
        // The hide button routes to onReadTab, which closes the chapter panel for this id.
        view = finder.findRequiredView(source, R.id.ibtn_hide_tag, "method 'onReadTab'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onReadTab(p0);
            }
        });
    }

    /**
     * Drops every view reference that bind stored, so the target no longer holds the layout's
     * views. The listeners installed by bind still reference target and are not removed here.
     */
    @Override
    public void unbind(T target) {
        // After this point, any target method that reads these fields sees null.
        target.ibtnFont = null;
        target.ibtnMark = null;
        target.ibtnCache = null;
        target.ibtnMode = null;
        target.ibtnTools = null;
        target.mIvBack = null;
        target.mBtnDis01 = null;
        target.mBtnDis02 = null;
        target.mBtnDis03 = null;
        target.mBtnDis04 = null;
        target.mPageWidget = null;
        target.mLlBookReadTop = null;
        target.mTvBookReadTocTitle = null;
        target.tvChapter = null;
        target.tvMark = null;
        target.mRlBookReadRoot = null;
        target.mTvDownloadProgress = null;
        target.layoutBottom = null;
        target.rlReadAaSet = null;
        target.rlReadMark = null;
        target.tvAddMark = null;
        target.lvMark = null;
        target.lvChapter = null;
        target.mIvChapterSort = null;
        target.mtvBookName = null;
        target.mTitleSourceMsg = null;
        target.mCurChapterTextView = null;
        target.tvAa1 = null;
        target.tvAa2 = null;
        target.tvAa3 = null;
        target.tvAa4 = null;
        target.tvAa5 = null;
        target.tvPage01 = null;
        target.tvPage02 = null;
        target.tvPage03 = null;
    }
}

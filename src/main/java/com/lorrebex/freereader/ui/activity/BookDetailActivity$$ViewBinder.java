/*
 * Connects BookDetailActivity's view fields and click handlers to the inflated layout. bind looks
 * up each view id in source through the finder, casts the view to the target field's type and
 * stores it. For each id paired with a handler it installs a DebouncingOnClickListener that calls
 * that activity method. unbind clears the same eighteen fields afterwards and leaves the listeners
 * on the views. Every id must be present in the layout, or findRequiredView raises an error naming
 * the quoted field or method.
 */
package com.lorrebex.freereader.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lorrebex.freereader.R;

/**
 * The type bound lets one binder serve BookDetailActivity or a subclass, because it writes the
 * activity's package-visible fields directly.
 */
public class BookDetailActivity$$ViewBinder<T extends BookDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The single view variable is reused for every lookup, so each listener set after a cast
   * attaches to the view just assigned to a field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description only feeds the error message; ids and fields must match the @Bind
    // annotations in the activity.
    view = finder.findRequiredView(source, R.id.ivBookCover, "field 'mIvBookCover'");
    target.mIvBookCover = finder.castView(view, R.id.ivBookCover, "field 'mIvBookCover'");
    view = finder.findRequiredView(source, R.id.tvBookListTitle, "field 'mTvBookTitle'");
    target.mTvBookTitle = finder.castView(view, R.id.tvBookListTitle, "field 'mTvBookTitle'");
    // The author text both fills a field and has a click handler, so its description names both;
    // the listener forwards to searchByAuthor.
    view = finder.findRequiredView(source, R.id.tvBookListAuthor, "field 'mTvAuthor' and method 'searchByAuthor'");
    target.mTvAuthor = finder.castView(view, R.id.tvBookListAuthor, "field 'mTvAuthor'");
    // DebouncingOnClickListener filters rapid repeat clicks before forwarding to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.searchByAuthor();
      }
    });
    view = finder.findRequiredView(source, R.id.tvBookListSource, "field 'mTvSource' and method 'onClickBookListSource'");
    target.mTvSource = finder.castView(view, R.id.tvBookListSource, "field 'mTvSource'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickBookListSource();
      }
    });
    view = finder.findRequiredView(source, R.id.tvCatgory, "field 'mTvCatgory'");
    target.mTvCatgory = finder.castView(view, R.id.tvCatgory, "field 'mTvCatgory'");
    view = finder.findRequiredView(source, R.id.tvLatelyUpdate, "field 'mTvLatelyUpdate'");
    target.mTvLatelyUpdate = finder.castView(view, R.id.tvLatelyUpdate, "field 'mTvLatelyUpdate'");
    view = finder.findRequiredView(source, R.id.text_update_time, "field 'mTvUpdateTime'");
    target.mTvUpdateTime = finder.castView(view, R.id.text_update_time, "field 'mTvUpdateTime'");
    view = finder.findRequiredView(source, R.id.btnJoinCollection, "field 'mBtnJoinCollection' and method 'onClickJoinCollection'");
    target.mBtnJoinCollection = finder.castView(view, R.id.btnJoinCollection, "field 'mBtnJoinCollection'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickJoinCollection();
      }
    });
    // Tapping the long intro toggles how many lines it shows, through collapseLongIntro.
    view = finder.findRequiredView(source, R.id.tvlongIntro, "field 'mTvlongIntro' and method 'collapseLongIntro'");
    target.mTvlongIntro = finder.castView(view, R.id.tvlongIntro, "field 'mTvlongIntro'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.collapseLongIntro();
      }
    });
    view = finder.findRequiredView(source, R.id.rvHotReview, "field 'mRvHotReview'");
    target.mRvHotReview = finder.castView(view, R.id.rvHotReview, "field 'mRvHotReview'");
    view = finder.findRequiredView(source, R.id.book_header, "field 'mBookHeader'");
    target.mBookHeader = finder.castView(view, R.id.book_header, "field 'mBookHeader'");
    view = finder.findRequiredView(source, R.id.text_book_title2, "field 'mBookTitle2'");
    target.mBookTitle2 = finder.castView(view, R.id.text_book_title2, "field 'mBookTitle2'");
    view = finder.findRequiredView(source, R.id.text_chapter_count2, "field 'mChapterCount2'");
    target.mChapterCount2 = finder.castView(view, R.id.text_chapter_count2, "field 'mChapterCount2'");
    view = finder.findRequiredView(source, R.id.text_chapter_count, "field 'mChapterCount'");
    target.mChapterCount = finder.castView(view, R.id.text_chapter_count, "field 'mChapterCount'");
    view = finder.findRequiredView(source, R.id.iv_catalog_arrow, "field 'mIvCatalogArrow'");
    target.mIvCatalogArrow = finder.castView(view, R.id.iv_catalog_arrow, "field 'mIvCatalogArrow'");
    // The sort icon is both a field, so the activity can swap its image, and a click target for
    // resortChapterList.
    view = finder.findRequiredView(source, R.id.iv_chapter_sort, "field 'mIvChapterSort' and method 'resortChapterList'");
    target.mIvChapterSort = finder.castView(view, R.id.iv_chapter_sort, "field 'mIvChapterSort'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.resortChapterList();
      }
    });
    view = finder.findRequiredView(source, R.id.text_latest_chapter_intro, "field 'tvLatestChapterIntro'");
    target.tvLatestChapterIntro = finder.castView(view, R.id.text_latest_chapter_intro, "field 'tvLatestChapterIntro'");
    // The info2_layout field is declared as a plain View, so the view is stored without castView.
    view = finder.findRequiredView(source, R.id.info2_layout, "field 'layoutInfo2'");
    target.layoutInfo2 = view;
    // From here on the ids have handlers but no fields, so only a listener is set and unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.btnRead, "method 'onClickRead'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickRead();
      }
    });
    view = finder.findRequiredView(source, R.id.btnCacheBook, "method 'onClickCache'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickCache();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_latest, "method 'onClickLatestChapter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickLatestChapter();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_all_chapter, "method 'onClickAllChapter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickAllChapter();
      }
    });
  }

  /**
   * Nulls every bound field so the activity stops holding its views; the listeners set in bind
   * stay on the views and still refer to target.
   */
  @Override public void unbind(T target) {
    target.mIvBookCover = null;
    target.mTvBookTitle = null;
    target.mTvAuthor = null;
    target.mTvSource = null;
    target.mTvCatgory = null;
    target.mTvLatelyUpdate = null;
    target.mTvUpdateTime = null;
    target.mBtnJoinCollection = null;
    target.mTvlongIntro = null;
    target.mRvHotReview = null;
    target.mBookHeader = null;
    target.mBookTitle2 = null;
    target.mChapterCount2 = null;
    target.mChapterCount = null;
    target.mIvCatalogArrow = null;
    target.mIvChapterSort = null;
    target.tvLatestChapterIntro = null;
    target.layoutInfo2 = null;
  }
}

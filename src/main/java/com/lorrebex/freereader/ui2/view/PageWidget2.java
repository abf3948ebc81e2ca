package com.lorrebex.freereader.ui2.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

/**
 * 阅读页。PageFactory2 把页面画进本控件的两张位图：当前页，和上一次翻页前显示的那一页（翻页动画把它移走）。
 * <p>
 * 点击区域（移动不超过 touch slop 算点击）：
 * <ul>
 * <li>顶部标题栏（高 getBarHeight()，画着章节名）的左半边：srcWeb()，打开本章的原网页；</li>
 * <li>底部栏的左半边（画着“转码声明”）：transcodingStatement()；</li>
 * <li>其余位置：左三分之一 prePage()，右三分之一 nextPage()，中间 center()。</li>
 * </ul>
 * 横向滑动也翻页：从右往左 nextPage()，从左往右 prePage()；手指抬起时若不在翻页方向上，
 * 撤销这次翻页并调用 cancel()。prePage()/nextPage() 返回 true 才显示翻页。
 * <p>
 * 翻页模式：0 覆盖（上面一页滑走、露出下面一页，边上有阴影），1 平移（两页并排一起移动），2 无动画（立即换页）。
 */
public class PageWidget2 extends View {

    public static final int MODE_COVER = 0;
    public static final int MODE_SHIFT = 1;
    public static final int MODE_NONE = 2;
    private static final int TURN_DURATION = 300;
    private static final int BAR_HEIGHT_DP = 28;

    public interface TouchListener {
        void center();

        Boolean prePage();

        Boolean nextPage();

        void cancel();

        void srcWeb();

        void transcodingStatement();
    }

    private TouchListener mTouchListener;
    private int mPageMode = MODE_COVER;
    /**
     * mCurPageBitmap is always the page PageFactory2 holds as current; mOldPageBitmap the page shown
     * before the turn in progress.
     */
    private Bitmap mCurPageBitmap;
    private Bitmap mOldPageBitmap;
    private final Scroller mScroller;
    private final GradientDrawable mShadow;
    private final int mTouchSlop;
    private final int mShadowWidth;
    private float mDownX;
    private float mDownY;
    private boolean mMoved;
    private boolean mDragging;
    /**
     * True while a turn is shown (finger down or animating), from mOldPageBitmap to mCurPageBitmap.
     */
    private boolean mTurning;
    private boolean mAnimating;
    private boolean mToNext;
    /**
     * How far the turn has gone, 0 to 1 of the page width.
     */
    private float mOffset;

    public PageWidget2(Context context) {
        this(context, null);
    }

    public PageWidget2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context, new LinearInterpolator());
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mShadowWidth = (int) (12 * getResources().getDisplayMetrics().density);
        mShadow = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0x55000000, 0x00000000});
    }

    public void setPageMode(int pageMode) {
        finishTurn();
        mPageMode = pageMode;
    }

    public void setTouchListener(TouchListener listener) {
        mTouchListener = listener;
    }

    /**
     * The page size: the view's, or the screen's while the view has none yet (before layout, or under a
     * test host).
     */
    public int getPageWidth() {
        return getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
    }

    public int getPageHeight() {
        return getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Height of the title bar at the top and of the status bar at the bottom of the page.
     */
    public int getBarHeight() {
        return (int) (BAR_HEIGHT_DP * getResources().getDisplayMetrics().density);
    }

    /**
     * The bitmap of the current page, to draw it anew (no turn); a running turn animation ends first.
     */
    public Bitmap getCurPage() {
        if (mAnimating) {
            finishTurn();
        }
        ensureBitmaps();
        return mCurPageBitmap;
    }

    /**
     * Keeps the page now shown for the turn animation and returns the bitmap to draw the new current page
     * into. The turn is shown when the touch listener then answers true.
     */
    public Bitmap prepareTurn() {
        finishTurn();
        ensureBitmaps();
        Bitmap shown = mCurPageBitmap;
        mCurPageBitmap = mOldPageBitmap;
        mOldPageBitmap = shown;
        return mCurPageBitmap;
    }

    private void ensureBitmaps() {
        int w = getPageWidth();
        int h = getPageHeight();
        if (mCurPageBitmap == null || mCurPageBitmap.getWidth() != w || mCurPageBitmap.getHeight() != h) {
            mCurPageBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            mOldPageBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            finishTurn();
            PageFactory2.getInstance().onPageSizeChanged(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        ensureBitmaps();
        if (!mTurning) {
            canvas.drawBitmap(mCurPageBitmap, 0, 0, null);
            return;
        }
        if (mPageMode == MODE_NONE) {
            // No animation: the old page stays until the finger is lifted.
            canvas.drawBitmap(mOldPageBitmap, 0, 0, null);
            return;
        }
        int w = mCurPageBitmap.getWidth();
        float dx = mOffset * w;
        if (mPageMode == MODE_COVER) {
            if (mToNext) {
                canvas.drawBitmap(mCurPageBitmap, 0, 0, null);
                canvas.drawBitmap(mOldPageBitmap, -dx, 0, null);
                drawShadow(canvas, w - dx);
            } else {
                canvas.drawBitmap(mOldPageBitmap, 0, 0, null);
                canvas.drawBitmap(mCurPageBitmap, dx - w, 0, null);
                drawShadow(canvas, dx);
            }
        } else {
            if (mToNext) {
                canvas.drawBitmap(mOldPageBitmap, -dx, 0, null);
                canvas.drawBitmap(mCurPageBitmap, w - dx, 0, null);
            } else {
                canvas.drawBitmap(mCurPageBitmap, dx - w, 0, null);
                canvas.drawBitmap(mOldPageBitmap, dx, 0, null);
            }
        }
    }

    private void drawShadow(Canvas canvas, float x) {
        mShadow.setBounds((int) x, 0, (int) x + mShadowWidth, mCurPageBitmap.getHeight());
        mShadow.draw(canvas);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (mAnimating) {
            boolean more = mScroller.computeScrollOffset();
            mOffset = Math.min(1f, mScroller.getCurrX() / (float) getPageWidth());
            if (!more || mScroller.isFinished()) {
                finishTurn();
            } else {
                postInvalidate();
            }
        }
    }

    private void startTurn(boolean toNext) {
        mToNext = toNext;
        mTurning = true;
        mOffset = 0;
        if (mPageMode == MODE_NONE) {
            finishTurn();
        } else {
            animateTurn();
        }
    }

    private void animateTurn() {
        int w = getPageWidth();
        int from = (int) (mOffset * w);
        mAnimating = true;
        mScroller.startScroll(from, 0, w - from, 0, TURN_DURATION);
        invalidate();
    }

    /**
     * Ends a turn on the new page.
     */
    private void finishTurn() {
        mScroller.forceFinished(true);
        mTurning = false;
        mAnimating = false;
        mOffset = 0;
        invalidate();
    }

    /**
     * Takes a dragged turn back: the old page is shown again and the listener told.
     */
    private void cancelTurn() {
        Bitmap shown = mOldPageBitmap;
        mOldPageBitmap = mCurPageBitmap;
        mCurPageBitmap = shown;
        finishTurn();
        if (mTouchListener != null) {
            mTouchListener.cancel();
        }
    }

    private static boolean isTrue(Boolean value) {
        return value != null && value;
    }

    private void onTap(float x, float y) {
        int w = getPageWidth();
        int h = getPageHeight();
        int bar = getBarHeight();
        if (y < bar && x < w / 2f) {
            mTouchListener.srcWeb();
        } else if (y > h - bar && x < w / 2f) {
            mTouchListener.transcodingStatement();
        } else if (x < w / 3f) {
            if (isTrue(mTouchListener.prePage())) {
                startTurn(false);
            }
        } else if (x > w * 2 / 3f) {
            if (isTrue(mTouchListener.nextPage())) {
                startTurn(true);
            }
        } else {
            mTouchListener.center();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mTouchListener == null) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mAnimating) {
                    finishTurn();
                }
                mDownX = x;
                mDownY = y;
                mMoved = false;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                float dx = x - mDownX;
                float dy = y - mDownY;
                if (!mMoved && (Math.abs(dx) > mTouchSlop || Math.abs(dy) > mTouchSlop)) {
                    mMoved = true;
                    // Only a mostly horizontal move turns; the listener decides whether it may.
                    if (Math.abs(dx) > Math.abs(dy)) {
                        boolean toNext = dx < 0;
                        if (isTrue(toNext ? mTouchListener.nextPage() : mTouchListener.prePage())) {
                            mToNext = toNext;
                            mDragging = true;
                            mTurning = true;
                            mAnimating = false;
                        }
                    }
                }
                if (mDragging) {
                    mOffset = Math.max(0f, Math.min(1f, (mToNext ? -dx : dx) / getPageWidth()));
                    invalidate();
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                if (!mMoved) {
                    onTap(x, y);
                } else if (mDragging) {
                    mDragging = false;
                    float dx = x - mDownX;
                    if (mToNext ? dx < 0 : dx > 0) {
                        if (mPageMode == MODE_NONE) {
                            finishTurn();
                        } else {
                            animateTurn();
                        }
                    } else {
                        cancelTurn();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    cancelTurn();
                }
                break;
        }
        return true;
    }
}

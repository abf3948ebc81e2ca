package com.lorrebex.freereader.ui2.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

/**
 * The reading page. PageFactory2 draws into two bitmaps: the current page and the one shown before the turn.
 * Taps: top bar left half srcWeb(), bottom bar left half transcodingStatement(), else left third prePage(),
 * right third nextPage(), middle center(); a horizontal drag turns too, and released back within the touch slop
 * of where it started it calls cancel(). A turn shows when prePage()/nextPage() answer true. Page modes: 0 cover
 * (the old page slides off over the new one), 1 shift (both pages slide together), 2 none (instant).
 */
public class PageWidget2 extends View {

    public interface TouchListener {
        void center();

        Boolean prePage();

        Boolean nextPage();

        void cancel();

        void srcWeb();

        void transcodingStatement();
    }

    private TouchListener mListener;
    private int mMode;
    private Bitmap mCur, mOld;
    private final Scroller mScroller;
    private final int mSlop;
    private float mDownX, mDownY;
    private boolean mTurning, mToNext, mDragging, mDragTurned;

    public PageWidget2(Context context) {
        this(context, null);
    }

    public PageWidget2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context, new LinearInterpolator());
        mSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPageMode(int mode) {
        endTurn();
        mMode = mode;
    }

    public void setTouchListener(TouchListener listener) {
        mListener = listener;
    }

    /** The view's size, or the screen's before layout. */
    public int getPageWidth() {
        return getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
    }

    public int getPageHeight() {
        return getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
    }

    /** Height of the title bar at the top and the status bar at the bottom of the page. */
    public int getBarHeight() {
        return (int) (28 * getResources().getDisplayMetrics().density);
    }

    /** The current page, to draw it anew (a running turn ends). */
    public Bitmap getCurPage() {
        endTurn();
        ensureBitmaps();
        return mCur;
    }

    /** Keeps the page shown for the turn and returns the bitmap to draw the new page into. */
    Bitmap prepareTurn() {
        Bitmap shown = getCurPage();
        mCur = mOld;
        mOld = shown;
        return mCur;
    }

    private void ensureBitmaps() {
        int w = getPageWidth(), h = getPageHeight();
        if (mCur == null || mCur.getWidth() != w || mCur.getHeight() != h) {
            mCur = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            mOld = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            PageFactory2.getInstance().onPageSizeChanged(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        ensureBitmaps();
        if (!mTurning) {
            canvas.drawBitmap(mCur, 0, 0, null);
            return;
        }
        int w = mCur.getWidth();
        float dx = Math.min(w, mScroller.getCurrX());
        Bitmap moving = mToNext ? mOld : mCur;
        float x = mToNext ? -dx : dx - w;
        if (mMode == 0) {
            canvas.drawBitmap(mToNext ? mCur : mOld, 0, 0, null);
            canvas.drawBitmap(moving, x, 0, null);
        } else {
            canvas.drawBitmap(moving, x, 0, null);
            canvas.drawBitmap(mToNext ? mCur : mOld, x + w, 0, null);
        }
    }

    @Override
    public void computeScroll() {
        if (mTurning) {
            if (mScroller.computeScrollOffset()) {
                postInvalidate();
            } else {
                endTurn();
            }
        }
    }

    private void endTurn() {
        mScroller.forceFinished(true);
        mTurning = false;
        invalidate();
    }

    private boolean turn(boolean next) {
        Boolean turned = next ? mListener.nextPage() : mListener.prePage();
        mToNext = next;
        if (turned != null && turned && mMode != 2) {
            mTurning = true;
            mScroller.startScroll(0, 0, getPageWidth(), 0, 300);
            invalidate();
        }
        return turned != null && turned;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mListener == null) {
            return super.onTouchEvent(event);
        }
        float x = event.getX(), y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = x;
            mDownY = y;
            mDragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            if (!mDragging && Math.abs(x - mDownX) > mSlop && Math.abs(x - mDownX) > Math.abs(y - mDownY)) {
                mDragging = true;
                mDragTurned = turn(x < mDownX);
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = x - mDownX, dy = y - mDownY;
            int w = getPageWidth(), bar = getBarHeight();
            if (mDragging) {
                if (mDragTurned && (mToNext ? -dx : dx) <= mSlop) {
                    mListener.cancel();
                }
            } else if (Math.abs(dx) > mSlop || Math.abs(dy) > mSlop) {
                if (Math.abs(dx) > Math.abs(dy)) {
                    turn(dx < 0);
                }
            } else if (y < bar && x < w / 2f) {
                mListener.srcWeb();
            } else if (y > getPageHeight() - bar && x < w / 2f) {
                mListener.transcodingStatement();
            } else if (x < w / 3f) {
                turn(false);
            } else if (x > w * 2 / 3f) {
                turn(true);
            } else {
                mListener.center();
            }
        }
        return true;
    }
}

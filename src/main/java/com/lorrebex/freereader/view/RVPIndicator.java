/*
 * Draws a row of equal-width tab titles with a selection line under them, kept in step with a
 * ViewPager. Titles come from setTabItemTitles and the pager from setViewPager, and the two calls
 * may come in either order: highlight recolours whatever children exist, and a tab click moves the
 * pager only when one is set. Page scrolls move the line through mLinePos and a redraw, while page
 * selection and clicks go through highlight. dispatchDraw paints the line after the children.
 */
package com.lorrebex.freereader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrebex.freereader.R;

import java.util.List;

/**
 * Tab titles over a ViewPager: one TextView per title, the current one in the selected colour
 * with a short line under it that follows the pager while it scrolls.
 */
public class RVPIndicator extends LinearLayout {

    private ViewPager mViewPager;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mNormalColor, mSelectedColor;
    /**
     * Index of the highlighted tab, kept so that titles added later highlight the same tab.
     */
    private int mSelected;
    /**
     * Line position in tab units; it is fractional while the pager scrolls between pages.
     */
    private float mLinePos;

    public RVPIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mNormalColor = ContextCompat.getColor(context, R.color.rvp_indicator_text_normal);
        mSelectedColor = ContextCompat.getColor(context, R.color.rvp_indicator_text_selected);
        mPaint.setColor(mSelectedColor);
    }

    public void setTabItemTitles(List<String> titles) {
        removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            TextView tv = new TextView(getContext());
            tv.setText(titles.get(i));
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            final int pos = i;
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(pos);
                    }
                    highlight(pos);
                }
            });
            // Zero width with weight 1 gives every tab an equal share of the row.
            addView(tv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        highlight(mSelected);
    }

    public void setViewPager(ViewPager viewPager, int pos) {
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Example: halfway from page 1 to page 2, position 1 plus offset 0.5 gives 1.5, so
                // the line sits between the two tabs.
                mLinePos = position + positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                highlight(position);
            }
        });
        mViewPager.setCurrentItem(pos);
        // Highlights directly, because ViewPager does not report onPageSelected when it is already
        // on that page.
        highlight(pos);
    }

    /**
     * Puts the highlight and the line on the pager's current page.
     */
    public void initIndicator() {
        highlight(mViewPager != null ? mViewPager.getCurrentItem() : mSelected);
    }

    private void highlight(int pos) {
        mSelected = pos;
        // Snaps the line onto the chosen tab and drops any fractional scroll position.
        mLinePos = pos;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == pos ? mSelectedColor : mNormalColor);
            }
            child.setSelected(i == pos);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        // Example: 900 px wide with 3 tabs gives 300 px tabs and a 100 px line. At mLinePos 1.5
        // the line spans 550 to 650 px, 3 dp tall at the bottom edge.
        float tabWidth = getWidth() / (float) count;
        float lineWidth = tabWidth / 3;
        float lineHeight = 3 * getResources().getDisplayMetrics().density;
        float left = mLinePos * tabWidth + (tabWidth - lineWidth) / 2;
        canvas.drawRect(left, getHeight() - lineHeight, left + lineWidth, getHeight(), mPaint);
    }
}

/*
 * Reserves a one-pixel gap below every row through getItemOffsets and paints it in onDraw, so the
 * line fills the space between rows instead of covering them.
 */
package com.lorrebex.freereader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorrebex.freereader.R;

/**
 * A 1-pixel divider under each row of a vertical list
 */
public class SupportDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();

    public SupportDividerItemDecoration(Context context, int orientation) {
        mPaint.setColor(ContextCompat.getColor(context, R.color.read_divider_color));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, 1);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            // Each attached child's bottom edge is the top of its gap. The rectangle runs from the
            // left padding to the width minus the right padding and is one pixel tall.
            int top = parent.getChildAt(i).getBottom();
            c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + 1, mPaint);
        }
    }
}

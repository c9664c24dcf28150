/*
 * Draws a line of one colour under each recycler item whose adapter position is at least skip.
 * getItemOffsets reserves height pixels below those items, and onDraw paints a rectangle into
 * exactly that gap, between the parent's left and right padding, so the line sits between items
 * rather than over them.
 */
package com.gartetor.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A divider line of the given colour and height (px) under each item of a recycler view, but
 * the first `skip` items.
 */
public class LineItemDecoration extends RecyclerView.ItemDecoration {

    private final int skip;
    private final int height;
    private final Paint paint = new Paint();

    public LineItemDecoration(Context context, int skip, int height, int color) {
        this.skip = skip;
        this.height = height;
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With skip 1 and height 2, the item at position 0 gets no gap and position 1 gets 2 px
        // below it; a view with no adapter position (-1) gets no gap either.
        outRect.set(0, 0, 0, parent.getChildAdapterPosition(view) >= skip ? height : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) >= skip) {
                int top = child.getBottom();
                c.drawRect(left, top, right, top + height, paint);
            }
        }
    }
}

/*
 * Reserves a gap after each list item and paints it as a divider: getItemOffsets adds
 * dividerHeight pixels below each child (or to its right when orientation is not VERTICAL), and
 * onDraw fills that same strip for each attached child. Both methods read the same height and
 * orientation fields, so the painted strip lines up with the reserved gap.
 */
package com.elnoren.mobile.downloadspecial;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a thin divider after every item of a vertical (or horizontal) RecyclerView list.
 */
public class ChapterItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    /**
     * In pixels; item offsets are asked for during layout, so a changed height or orientation
     * shows after the next layout pass.
     */
    private int dividerHeight = 1;
    private int orientation = LinearLayoutManager.VERTICAL;

    public ChapterItemDecoration() {
        paint.setColor(0xFFDDDDDD);
    }

    public void setDividerColor(int color) {
        paint.setColor(color);
    }

    public void setDividerHeight(int height) {
        dividerHeight = height;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, dividerHeight);
        } else {
            outRect.set(0, 0, dividerHeight, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == LinearLayoutManager.VERTICAL) {
                // With dividerHeight 1 and a child whose bottom is 120, this fills y 120 to 121
                // across the parent's width minus its side padding.
                c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
                        child.getBottom() + dividerHeight, paint);
            } else {
                c.drawRect(child.getRight(), parent.getPaddingTop(), child.getRight() + dividerHeight,
                        parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }
}

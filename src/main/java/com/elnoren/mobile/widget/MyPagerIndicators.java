/*
 * Builds a row of round dots from a listener's count and tracks the selected one.
 * setPagerIndicatorsListener clears the row and adds getIndicatorCount() unfilled dots.
 * setSelectedIndicator repaints the old dot dim and the new one white, and tells the listener
 * which index lost the selection and which gained it. Selection must come after the listener is
 * set, since an index past the dots present is ignored.
 */
package com.elnoren.mobile.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of dots, one a page, the dot of the current page filled.
 */
public class MyPagerIndicators extends LinearLayout {

    public interface PagerIndicatorsListener {
        int getIndicatorCount();

        void onIndicatorSelected(int index);

        void onIndicatorUnselected(int index);
    }

    private PagerIndicatorsListener listener;
    /**
     * -1 means no dot is selected. It is reset whenever the dots are rebuilt.
     */
    private int selected = -1;

    public MyPagerIndicators(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public MyPagerIndicators(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setPagerIndicatorsListener(PagerIndicatorsListener listener) {
        this.listener = listener;
        removeAllViews();
        selected = -1;
        // 8 dp in pixels, for example 16 px at density 2.0. Each dot is that size square with half
        // of it as margin on each side, so neighbouring dots sit one dot width apart.
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        // The listener must not be null here, since its count is read on every pass of the loop.
        for (int i = 0; i < listener.getIndicatorCount(); i++) {
            View dot = new View(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            lp.leftMargin = lp.rightMargin = size / 2;
            addView(dot, lp);
            paint(dot, false);
        }
    }

    public void setSelectedIndicator(int index) {
        // Reselecting the current dot, or an index outside 0 to childCount-1, does nothing and
        // calls no listener.
        if (index == selected || index < 0 || index >= getChildCount()) {
            return;
        }
        if (selected >= 0 && selected < getChildCount()) {
            paint(getChildAt(selected), false);
            if (listener != null) {
                listener.onIndicatorUnselected(selected);
            }
        }
        selected = index;
        paint(getChildAt(index), true);
        if (listener != null) {
            listener.onIndicatorSelected(index);
        }
    }

    private static void paint(View dot, boolean selected) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        // The selected dot is opaque white and the others are white at alpha 0x80, about half
        // transparent.
        shape.setColor(selected ? Color.WHITE : Color.argb(0x80, 0xff, 0xff, 0xff));
        dot.setBackground(shape);
    }
}

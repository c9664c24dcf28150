/*
 * Converts a child's plain MarginLayoutParams into FrameLayout.LayoutParams so that its margins
 * are kept. Every other params type is left to FrameLayout's own conversion.
 */
package com.elnoren.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MarginFrameLayout extends FrameLayout {

    public MarginFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MarginFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarginFrameLayout(Context context) {
        super(context);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // FrameLayout.LayoutParams has a MarginLayoutParams constructor, so width, height and the
        // four margins carry over. Gravity takes its default value.
        if (p instanceof MarginLayoutParams) {
            return new FrameLayout.LayoutParams((MarginLayoutParams) p);
        }
        return super.generateLayoutParams(p);
    }

}

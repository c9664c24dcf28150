/*
 * Gives SwipeListView another name with the same three constructors; sliding rows and every other
 * behaviour come from SwipeListView unchanged.
 */
package com.gartetor.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * SwipeListView under the name its callers use.
 */
public class SlideListView extends SwipeListView {

    public SlideListView(Context context) {
        super(context);
    }

    public SlideListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

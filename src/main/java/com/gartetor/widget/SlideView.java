/*
 * Gives ViewSwipeListItem another name; reset and resetSlide both just call the inherited close,
 * so a row can be shut under either name.
 */
package com.gartetor.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ViewSwipeListItem under the name its callers use.
 */
public class SlideView extends ViewSwipeListItem {

    public SlideView(Context context) {
        super(context);
    }

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void reset() {
        close();
    }

    public void resetSlide() {
        close();
    }
}

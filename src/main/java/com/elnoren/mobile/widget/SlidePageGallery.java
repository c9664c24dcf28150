package com.elnoren.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * A horizontal strip of pages that snaps to one page at a time.
 */
@SuppressWarnings("deprecation")
public class SlidePageGallery extends Gallery {
    public SlidePageGallery(Context context) {
        super(context);
    }

    public SlidePageGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

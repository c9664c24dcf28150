package com.elnoren.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The flipper of com.elnoren.widget, with the page listener under the name the open course
 * screens use.
 */
public class GestureViewFlipper extends com.elnoren.widget.GestureViewFlipper {

    public interface OnPageChangeListener {
        void onPageChanged(int which);
    }

    public GestureViewFlipper(Context context) {
        super(context);
    }

    public GestureViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageChangeListener(final OnPageChangeListener listener) {
        setPageChangeListener(new OnViewFlipperPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                listener.onPageChanged(position);
            }
        });
    }
}

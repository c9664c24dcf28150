package com.gartetor.widget;

import android.content.Context;
import android.view.View;

/**
 * SwipeBackLayout for fragments: wrap() puts the fragment's view in it.
 */
public class SwipeBackWrapper extends SwipeBackLayout {

    public SwipeBackWrapper(Context context) {
        super(context);
    }

    public View wrap(View content) {
        return attach(content);
    }
}

package com.elnoren.mobile.group.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Container of a topic's (or note's, notice's) body on its detail screen.
 */
public class TopicLayout extends RelativeLayout {

    public TopicLayout(Context context) {
        super(context);
    }

    public TopicLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

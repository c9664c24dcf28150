package com.elnoren.mobile.live;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Pager of the live chat area (chat page, then the introduction page).
 */
public class LiveChatViewPager extends ViewPager {

    public LiveChatViewPager(Context context) {
        super(context);
    }

    public LiveChatViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

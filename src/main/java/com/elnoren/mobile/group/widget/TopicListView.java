package com.elnoren.mobile.group.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.gartetor.widget.PullToRefreshListView;

/**
 * The list of a topic screen (the topic with its replies, or a notice with its replies), pulled
 * down to load again.
 */
public class TopicListView extends PullToRefreshListView {

    public TopicListView(Context context) {
        super(context);
    }

    public TopicListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void initRefresh() {
        initRefreshHeader();
    }
}

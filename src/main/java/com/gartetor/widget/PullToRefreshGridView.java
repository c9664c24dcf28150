package com.gartetor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.GridView;

/**
 * A grid (laid out inside it) that refreshes when pulled down from its top.
 */
public class PullToRefreshGridView extends PullToRefreshView {

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridView getRefreshableView() {
        return (GridView) getContentView();
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        getRefreshableView().setOnScrollListener(listener);
    }
}

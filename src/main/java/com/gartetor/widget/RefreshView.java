package com.gartetor.widget;

/**
 * Holds a refresh listener that lists take (see RefreshExpandableListView).
 */
public class RefreshView {

    public interface OnRefreshListener extends PullToRefreshListView.OnRefreshListener {
    }
}

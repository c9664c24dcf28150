package com.gartetor.widget;

/**
 * Holds the refresh listener that takes no arguments.
 */
public class RefreshWidget {

    public interface OnRefreshListener {
        void onRefresh();
    }
}

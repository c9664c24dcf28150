package com.gartetor.widget;

/**
 * Holds the retry listener that lists take (see RefreshExpandableListView).
 */
public class RetryView {

    public interface OnRetryListener {
        void onRetry();
    }
}

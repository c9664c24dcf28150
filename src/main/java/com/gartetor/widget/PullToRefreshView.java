/*
 * Adapts a listener that receives this view to the Runnable refresh action the base class holds;
 * each time that action runs, it calls the listener with this view.
 */
package com.gartetor.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * PullRefreshBase whose listener is handed this view.
 */
public class PullToRefreshView extends PullRefreshBase {

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshView view);
    }

    public PullToRefreshView(Context context) {
        super(context);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(final OnRefreshListener listener) {
        // A null listener passes null instead of a wrapper, so no Runnable is set that would call
        // a null listener.
        setRefreshAction(listener == null ? null : new Runnable() {
            public void run() {
                listener.onRefresh(PullToRefreshView.this);
            }
        });
    }
}

/*
 * Lets a pull refresh call a listener that takes no arguments by wrapping it in the Runnable that
 * PullRefreshBase runs.
 */
package com.gartetor.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * PullRefreshBase with a listener that needs no arguments.
 */
public class PullToRefreshBaseView extends PullRefreshBase {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public PullToRefreshBaseView(Context context) {
        super(context);
    }

    public PullToRefreshBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Null clears the action, which stops pulling; a bare null argument is ambiguous with the
     * inherited overload, so it needs a cast.
     */
    public void setOnRefreshListener(final OnRefreshListener listener) {
        setRefreshAction(listener == null ? null : new Runnable() {
            public void run() {
                listener.onRefresh();
            }
        });
    }
}

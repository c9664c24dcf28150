package com.gartetor.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.gartetor.widget.PullRefreshBase;

/**
 * A layout that refreshes its view (T) when the view is pulled down from its top (see
 * PullRefreshBase); the listener hears of the pull, and the caller reports the refresh done with
 * onRefreshComplete(). setRefreshing() refreshes as a pull does.
 */
public abstract class PullToRefreshBase<T extends View> extends PullRefreshBase {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** OnRefreshListener for any view. */
    public interface AnyViewRefreshListener extends OnRefreshListener {
    }

    /** A listener for both pulls: down from the start, and up from the end. */
    public interface OnPullListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public PullToRefreshBase(Context context) {
        super(context);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    public T getRefreshableView() {
        return (T) getContentView();
    }

    public void setMode(Mode mode) {
        setPullToRefreshEnabled(mode != Mode.DISABLED);
    }

    public void setOnRefreshListener(final OnRefreshListener<T> listener) {
        setRefreshAction(listener == null ? null : new Runnable() {
            public void run() {
                listener.onRefresh(PullToRefreshBase.this);
            }
        });
    }

    public void setOnRefreshListener(final OnPullListener<T> listener) {
        setRefreshAction(listener == null ? null : new Runnable() {
            public void run() {
                listener.onPullDownToRefresh(PullToRefreshBase.this);
            }
        });
    }

    /** Shows the refreshing header and has the listener refresh. */
    @Override
    public void setRefreshing() {
        refresh();
    }

    public void triggerRefresh() {
        refresh();
    }
}

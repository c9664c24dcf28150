/*
 * Gives PullToRefreshListView a second name and its own OnRefreshListener type; that type extends
 * the base listener, so it can be passed to setOnRefreshListener as it is.
 */
package com.gartetor.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * PullToRefreshListView under the name its callers use.
 */
public class RefreshListView extends PullToRefreshListView {

    public interface OnRefreshListener extends PullToRefreshListView.OnRefreshListener {
    }

    public RefreshListView(Context context) {
        super(context);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

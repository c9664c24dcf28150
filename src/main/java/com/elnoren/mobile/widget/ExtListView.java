/*
 * Extends ListView with pull-to-refresh and load-more. A TextView header, sized through
 * setHeaderHeight, grows while the user drags down at the first position. Releasing it past
 * refreshThreshold calls startRefresh; otherwise the header collapses. A TextView footer, added in
 * setAdapter, calls startLoadMore when tapped or when scrolling stops with the last position
 * visible. The refreshing and loadingMore flags block repeat requests until the listener calls
 * stopRefresh or stopLoadMore. The list is its own scroll listener and forwards events to the one
 * given to setOnScrollListener.
 */
package com.elnoren.mobile.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list that refreshes when pulled down past its top, and loads more when it reaches its end or
 * its footer is tapped. The RefreshListener does the work and then calls stopRefresh() or
 * stopLoadMore().
 */
public class ExtListView extends ListView implements AbsListView.OnScrollListener, View.OnClickListener {

    public interface RefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    public interface OnScrollChangedListener extends AbsListView.OnScrollListener {
    }

    public interface ScrollListener extends OnScrollChangedListener {
    }

    /**
     * The header shows TEXT_PULL or TEXT_RELEASE while dragged and TEXT_REFRESHING during a
     * refresh. The footer shows TEXT_MORE, or TEXT_LOADING while a load runs.
     */
    private static final String TEXT_PULL = "下拉刷新";
    private static final String TEXT_RELEASE = "松开刷新";
    private static final String TEXT_REFRESHING = "正在刷新...";
    private static final String TEXT_MORE = "加载更多";
    private static final String TEXT_LOADING = "正在加载...";

    private TextView headerView;
    private TextView footerView;
    private RefreshListener refreshListener;
    private OnScrollListener scrollListener;
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled;
    private boolean refreshing;
    private boolean loadingMore;
    /**
     * -1 means no gesture is being tracked.
     */
    private float lastY = -1;
    /**
     * Half the finger's downward travel in pixels during the current drag, never below 0.
     */
    private int pullDistance;
    private int refreshThreshold;

    public ExtListView(Context context) {
        super(context);
        init(context);
    }

    public ExtListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ExtListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // 60 dp in pixels, for example 120 px at density 2.0. It is the pull needed to start a
        // refresh, the header height during a refresh, and the footer's minimum height.
        refreshThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setText(TEXT_PULL);
        // The header is collapsed before it is added, so the list starts with no visible header.
        setHeaderHeight(0);
        addHeaderView(headerView, null, false);
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setMinHeight(refreshThreshold);
        footerView.setText(TEXT_MORE);
        footerView.setOnClickListener(this);
        footerView.setVisibility(View.GONE);
        // super's setter is used because this class's override only stores the caller's listener.
        // Without this call, onScrollStateChanged would never run and load-more on scroll would
        // not fire.
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added only on the first setAdapter, so later calls do not stack footers.
        if (getFooterViewsCount() == 0) {
            addFooterView(footerView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setListViewListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
        // Turning pull refresh off collapses the header. A refresh already running keeps its flag
        // until stopRefresh.
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        // Any load in progress is forgotten, so the next end-of-list or tap can start a new one.
        loadingMore = false;
        footerView.setText(TEXT_MORE);
        footerView.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /** Shows the header refreshing and asks the listener to refresh. */
    public void startRefresh() {
        // Repeated calls during a refresh do nothing, so the listener gets one onRefresh until
        // stopRefresh is called.
        if (refreshing) {
            return;
        }
        refreshing = true;
        headerView.setText(TEXT_REFRESHING);
        setHeaderHeight(refreshThreshold);
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    public void stopRefresh() {
        refreshing = false;
        headerView.setText(TEXT_PULL);
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        loadingMore = false;
        footerView.setText(TEXT_MORE);
    }

    private void startLoadMore() {
        // No load starts while load-more is off, while a load is already running, or during a
        // refresh.
        if (!pullLoadEnabled || loadingMore || refreshing) {
            return;
        }
        loadingMore = true;
        footerView.setText(TEXT_LOADING);
        if (refreshListener != null) {
            refreshListener.onLoadMore();
        }
    }

    private void setHeaderHeight(int height) {
        // A height of 0 or less is stored as 1 px and the header is made invisible.
        // setHeaderHeight(0) therefore hides the header while keeping it in the list.
        headerView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, Math.max(height, 1),
                AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER));
        headerView.setVisibility(height > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                pullDistance = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // A move that arrives without a preceding down starts tracking from that move, so
                // its delta is 0.
                if (lastY < 0) {
                    lastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The drag is taken only when pull refresh is on, no refresh is running and the
                // first visible position is 0. The finger must also move down, or the header must
                // already be pulled open; in that case moving back up shrinks it.
                if (pullRefreshEnabled && !refreshing && getFirstVisiblePosition() == 0
                        && (deltaY > 0 || pullDistance > 0)) {
                    // For example, a 100 px downward move adds 50. With refreshThreshold 120, the
                    // text turns to TEXT_RELEASE once pullDistance passes 120, that is after more
                    // than 240 px of travel.
                    pullDistance = Math.max(0, pullDistance + (int) (deltaY / 2));
                    headerView.setText(pullDistance > refreshThreshold ? TEXT_RELEASE : TEXT_PULL);
                    setHeaderHeight(pullDistance);
                    // Returning true consumes the move, so the list does not scroll while the
                    // header is pulled.
                    return true;
                }
                break;
            default:
                // Any action other than down and move, including up and cancel, ends the gesture.
                // A pull past the threshold starts a refresh; a shorter one collapses the header.
                lastY = -1;
                if (pullDistance > 0 && !refreshing) {
                    if (pullDistance > refreshThreshold) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                    pullDistance = 0;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        startLoadMore();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // When scrolling stops with the last position visible (the footer, once added), a load is
        // requested. startLoadMore drops the request if a load is not allowed.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1) {
            startLoadMore();
        }
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}

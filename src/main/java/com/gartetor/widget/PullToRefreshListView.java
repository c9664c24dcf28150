package com.gartetor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A list that refreshes when it is pulled down from its top (see ListRefresher).
 */
public class PullToRefreshListView extends ListView {

    public interface OnRefreshListener {
        void onRefresh();
    }

    final ListRefresher refresher;

    public PullToRefreshListView(Context context) {
        super(context);
        refresher = new ListRefresher(this);
        super.setOnScrollListener(refresher.scrollListener);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refresher = new ListRefresher(this);
        super.setOnScrollListener(refresher.scrollListener);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refresher = new ListRefresher(this);
        super.setOnScrollListener(refresher.scrollListener);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        refresher.setUserScrollListener(listener);
    }

    /** The refresh header is set up with the list; these are kept for the callers that ask for it. */
    public void initHeader() {
    }

    public void initRefreshHeader() {
    }

    public void initRefreshView() {
    }

    public void initialize() {
    }

    public void setupHeader() {
    }

    public void setupRefreshHeader() {
    }

    public void prepareHeader() {
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refresher.setOnRefreshListener(listener);
    }

    public void setPullRefreshEnabled(boolean enabled) {
        refresher.setRefreshEnabled(enabled);
    }

    public void setPullRefreshEnable(boolean enabled) {
        setPullRefreshEnabled(enabled);
    }

    public void setRefreshEnable(boolean enabled) {
        setPullRefreshEnabled(enabled);
    }

    public void setRefreshEnabled(boolean enabled) {
        setPullRefreshEnabled(enabled);
    }

    public void setPullEnabled(boolean enabled) {
        setPullRefreshEnabled(enabled);
    }

    public void enableRefresh() {
        setPullRefreshEnabled(true);
    }

    public void enablePullRefresh() {
        setPullRefreshEnabled(true);
    }

    public void enablePullToRefresh() {
        setPullRefreshEnabled(true);
    }

    public void disablePullRefresh() {
        setPullRefreshEnabled(false);
    }

    public boolean isRefreshing() {
        return refresher.isRefreshing();
    }

    /** Shows the refreshing header and has the listener refresh. */
    public void refresh() {
        refresher.refresh();
    }

    public void startRefresh() {
        refresh();
    }

    /** Shows the refreshing header only; the caller is already loading. */
    public void setRefreshing() {
        refresher.showRefreshing();
    }

    public void showRefreshing() {
        refresher.showRefreshing();
    }

    public void showRefreshHeader() {
        refresher.showRefreshing();
    }

    /** The refresh is done: folds the header away. */
    public void onRefreshComplete() {
        refresher.onRefreshComplete();
    }

    public void onRefreshComplete(boolean success, Object unused) {
        onRefreshComplete();
    }

    /** Asks for the next page, as reaching the end of the list does. */
    public void showMore() {
        refresher.loadNextPage();
    }

    public void refreshComplete() {
        onRefreshComplete();
    }

    public void refreshFinished() {
        onRefreshComplete();
    }

    public void stopRefresh() {
        onRefreshComplete();
    }

    public void resetHeader() {
        onRefreshComplete();
    }

    public void hideRefreshHeader() {
        onRefreshComplete();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return refresher.onTouchEvent(ev) || super.onTouchEvent(ev);
    }
}

package com.gartetor.widget;

import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Pull-to-refresh and paging for a list view: a header at the top that shows "pull to refresh",
 * "release to refresh" and, while the refresh listener works, "refreshing" until the refresh is
 * complete; and, once a next-page listener is set, a footer, with the next page asked for once
 * when the list is scrolled to its end while there is more data, until the page is reported
 * loaded.
 */
class ListRefresher {

    private final ListView list;
    private final RefreshHeader header;
    private boolean refreshEnabled = true;
    private float startY = -1;
    private PullToRefreshListView.OnRefreshListener refreshListener;

    private LoadMoreFooter loadFooter;
    private PullToRefreshAndLoadListView.OnLoadNextPageListener loadNextPageListener;
    private AbsListView.OnScrollListener userScrollListener;
    private boolean hasMoreData;
    private boolean loadEnabled = true;
    private boolean loading;

    /** Set on the list (super.setOnScrollListener); it calls the user's scroll listener. */
    final AbsListView.OnScrollListener scrollListener;

    /** Made in the list's constructor; the list forwards its touches to onTouchEvent. */
    ListRefresher(ListView list) {
        this.list = list;
        header = new RefreshHeader(list.getContext());
        list.addHeaderView(header, null, false);
        scrollListener = new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (userScrollListener != null) {
                    userScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (userScrollListener != null) {
                    userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                if (visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadNextPage();
                }
            }
        };
    }

    void setUserScrollListener(AbsListView.OnScrollListener listener) {
        userScrollListener = listener;
    }

    // --- refresh

    void setOnRefreshListener(PullToRefreshListView.OnRefreshListener listener) {
        refreshListener = listener;
    }

    void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
        if (!enabled && !isRefreshing()) {
            header.setState(RefreshHeader.DONE);
        }
    }

    boolean isRefreshing() {
        return header.getState() == RefreshHeader.REFRESHING;
    }

    /** Shows the refreshing header and has the listener refresh. */
    void refresh() {
        header.setState(RefreshHeader.REFRESHING);
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /** Shows the refreshing header only. */
    void showRefreshing() {
        header.setState(RefreshHeader.REFRESHING);
    }

    void onRefreshComplete() {
        header.setState(RefreshHeader.DONE);
    }

    private boolean atTop() {
        return list.getFirstVisiblePosition() == 0
                && (list.getChildCount() == 0 || list.getChildAt(0).getTop() >= list.getPaddingTop());
    }

    /** Handles the pull; true when the touch was used for it. */
    boolean onTouchEvent(MotionEvent ev) {
        int state = header.getState();
        if (!refreshEnabled || refreshListener == null || state == RefreshHeader.REFRESHING) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = atTop() ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (startY < 0 && atTop()) {
                    startY = ev.getY();
                }
                if (startY >= 0) {
                    int pulled = (int) ((ev.getY() - startY) / 2);
                    if (pulled > 0) {
                        header.pull(pulled);
                        list.setSelection(0);
                        return true;
                    } else if (state != RefreshHeader.DONE) {
                        header.setState(RefreshHeader.DONE);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                startY = -1;
                if (state == RefreshHeader.RELEASE_TO_REFRESH) {
                    refresh();
                    return true;
                } else if (state == RefreshHeader.PULL_TO_REFRESH) {
                    header.setState(RefreshHeader.DONE);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    // --- paging

    void setLoadNextPageListener(PullToRefreshAndLoadListView.OnLoadNextPageListener listener) {
        loadNextPageListener = listener;
        initLoadFooter();
    }

    void initLoadFooter() {
        if (loadFooter == null) {
            loadFooter = new LoadMoreFooter(list.getContext());
            loadFooter.setOnLoadMoreListener(new LoadMoreFooter.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    loadNextPage();
                }
            });
            list.addFooterView(loadFooter, null, false);
            updateFooter();
        }
    }

    /** Asks for the next page when there is one and none is on its way. */
    void loadNextPage() {
        if (loading || !hasMoreData || !loadEnabled || loadNextPageListener == null || isRefreshing()) {
            return;
        }
        loading = true;
        updateFooter();
        loadNextPageListener.onLoadNextPage();
    }

    boolean isLoading() {
        return loading;
    }

    void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
        updateFooter();
    }

    void setLoadEnabled(boolean enabled) {
        loadEnabled = enabled;
        updateFooter();
    }

    /** The page came (or failed): the next one may be asked for. */
    void onLoadComplete() {
        loading = false;
        updateFooter();
    }

    void onLoadComplete(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
        onLoadComplete();
    }

    void setFooterVisible(boolean visible) {
        initLoadFooter();
        loadFooter.setVisibility(visible ? ViewGroup.VISIBLE : ViewGroup.GONE);
    }

    void setFooterText(String text) {
        if (loadFooter != null) {
            loadFooter.setHintText(text);
        }
    }

    private void updateFooter() {
        if (loadFooter == null) {
            return;
        }
        if (loading) {
            loadFooter.showLoading();
        } else if (hasMoreData && loadEnabled) {
            loadFooter.setLoadEnable(true);
        } else {
            loadFooter.showNoMore();
        }
    }
}

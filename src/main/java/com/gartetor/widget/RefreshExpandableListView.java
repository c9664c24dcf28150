package com.gartetor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * An expandable list that refreshes when pulled down and pages at its end (see ListRefresher),
 * and whose rows slide open (see ListSwiper).
 */
public class RefreshExpandableListView extends ExpandableListView {

    final ListRefresher refresher;
    final ListSwiper swiper;
    private OnItemLongClickListener userLongClickListener;

    public RefreshExpandableListView(Context context) {
        super(context);
        refresher = new ListRefresher(this);
        swiper = new ListSwiper(this);
        init();
    }

    public RefreshExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refresher = new ListRefresher(this);
        swiper = new ListSwiper(this);
        init();
    }

    private void init() {
        super.setOnScrollListener(refresher.scrollListener);
        super.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return swiper.onItemLongClick(view)
                        || userLongClickListener != null && userLongClickListener.onItemLongClick(parent, view, position, id);
            }
        });
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        refresher.setUserScrollListener(listener);
    }

    @Override
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        userLongClickListener = listener;
    }

    // --- refresh

    public void setOnRefreshListener(PullToRefreshListView.OnRefreshListener listener) {
        refresher.setOnRefreshListener(listener);
    }

    public void setOnRefreshListener(final RetryView.OnRetryListener listener) {
        refresher.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            public void onRefresh() {
                listener.onRetry();
            }
        });
    }

    public void setOnRefreshListener(final ReloadView.OnReloadListener listener) {
        refresher.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            public void onRefresh() {
                listener.onReload();
            }
        });
    }

    public void setPullRefreshEnabled(boolean enabled) {
        refresher.setRefreshEnabled(enabled);
    }

    public boolean isRefreshing() {
        return refresher.isRefreshing();
    }

    public void refresh() {
        refresher.refresh();
    }

    public void refresh(boolean notify, Object unused) {
        refresher.refresh();
    }

    public void startRefresh() {
        refresher.refresh();
    }

    public void setRefreshing() {
        refresher.showRefreshing();
    }

    public void onRefreshComplete() {
        refresher.onRefreshComplete();
    }

    public void stopRefresh() {
        refresher.onRefreshComplete();
    }

    // --- paging

    public void setLoadNextPageListener(PullToRefreshAndLoadListView.OnLoadNextPageListener listener) {
        refresher.setLoadNextPageListener(listener);
    }

    /** A refresh listener that is asked for the next page. */
    public void setLoadNextPageListener(final PullToRefreshListView.OnRefreshListener listener) {
        refresher.setLoadNextPageListener(new PullToRefreshAndLoadListView.OnLoadNextPageListener() {
            public void onLoadNextPage() {
                listener.onRefresh();
            }
        });
    }

    public void setHasMoreData(boolean hasMoreData) {
        refresher.setHasMoreData(hasMoreData);
    }

    public void onLoadComplete() {
        refresher.onLoadComplete();
    }

    public void onLoadComplete(boolean hasMoreData, Object unused) {
        refresher.onLoadComplete(hasMoreData);
    }

    public void loadMoreComplete(boolean hasMoreData, Object unused) {
        refresher.onLoadComplete(hasMoreData);
    }

    public void hideFooterView() {
        refresher.setFooterVisible(false);
    }

    /**
     * The rows were set: the paging ends (loadFirstPage, reset, reloadData, resetPaging,
     * refreshData, setLoading and updateList are the names the screens give it) and the footer
     * shows whether more may be loaded.
     */
    public void loadFirstPage() {
        refresher.onRefreshComplete();
        refresher.onLoadComplete();
    }

    public void reset() {
        loadFirstPage();
    }

    public void reloadData() {
        loadFirstPage();
    }

    public void resetPaging() {
        loadFirstPage();
    }

    public void refreshData(boolean notify, Object unused) {
        loadFirstPage();
    }

    public void setLoading(boolean notify, Object unused) {
        loadFirstPage();
    }

    public void updateList(boolean notify, Object unused) {
        loadFirstPage();
    }

    /** The rows of the adapter changed: they are drawn again. */
    public void notifyDataChanged() {
        if (getExpandableListAdapter() instanceof BaseExpandableListAdapter) {
            ((BaseExpandableListAdapter) getExpandableListAdapter()).notifyDataSetChanged();
        }
    }

    public void refreshView() {
        notifyDataChanged();
    }

    /** No rows: no footer, and the empty view, if one is set, shows. */
    public void showEmptyView() {
        refresher.setHasMoreData(false);
        if (getEmptyView() != null) {
            getEmptyView().setVisibility(VISIBLE);
        }
    }

    /** The load failed: the refresh and the paging end, and more may be asked for again. */
    public void showLoadError() {
        loadFirstPage();
    }

    /** The rows go: no row stays open and no more pages are asked for until new rows come. */
    public void clear() {
        closeOpenedItem();
        refresher.setHasMoreData(false);
        refresher.onLoadComplete();
    }

    // --- modes

    /** ListMode.SELECT lets rows be checked; the other modes only show them. */
    public void setListMode(int mode) {
        setChoiceMode(mode == ListMode.SELECT ? CHOICE_MODE_MULTIPLE : CHOICE_MODE_NONE);
    }

    public void setListType(int type) {
        setListMode(type);
    }

    public void setDisplayMode(int mode) {
        setListMode(mode);
    }

    public void setMode(int mode) {
        setListMode(mode);
    }

    /** ListStyle.STYLE_EDITABLE lets rows slide open. */
    public void setListStyle(int style) {
        swiper.enabled = style == ListStyle.STYLE_EDITABLE;
        if (!swiper.enabled) {
            closeOpenedItem();
        }
    }

    /** Only the default order, by the letters of the names, is kept (by the adapter). */
    public void setLetterOrder(int order) {
    }

    // --- sliding rows

    public void setOpenLongClickMod(boolean open) {
        swiper.openOnLongClick = open;
    }

    public void closeOpenedItem() {
        swiper.closeOpenedItems(null);
    }

    /** Each of these closes the row that is slid open (before an action on a row, or after it). */
    public void dismissMenu() {
        closeOpenedItem();
    }

    public void cancelLoading() {
        closeOpenedItem();
    }

    public void resetListState() {
        closeOpenedItem();
    }

    public void saveState() {
        closeOpenedItem();
    }

    public void clearPersons() {
        closeOpenedItem();
    }

    public void clearSelection() {
        closeOpenedItem();
    }

    public void resetState() {
        closeOpenedItem();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return swiper.onInterceptTouchEvent(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (swiper.onTouchEvent(ev)) {
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
            }
            return true;
        }
        return refresher.onTouchEvent(ev) || super.onTouchEvent(ev);
    }
}

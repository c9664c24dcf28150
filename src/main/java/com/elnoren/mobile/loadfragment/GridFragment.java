/*
 * Abstract base for a paged, pull-to-refresh grid: the subclass runs the fetch in loadData and
 * reports back through the TaskCallback methods. A load is expected to run onPreExecute, which
 * opens a fresh pending list, then onUpdateProgress for each item, then onPostExecute.
 * onPostExecute merges the pending items into items, takes page and totalPages from the
 * PageResult, and on a plain first-page load sends GridHandler a message to hide the load-state
 * view or show an error. The page counter and the hasMore, loading, loadingMore and refreshing
 * flags are shared by these callbacks. They decide whether scrolling, retry or pull-to-refresh may
 * start the next load.
 */
package com.elnoren.mobile.loadfragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.elnoren.email.R;
import com.elnoren.mobile.share.LoadStateFragment;
import com.elnoren.mobile.share.LoadStateView;
import com.elnoren.video.document.PageResult;
import com.gartetor.task.TaskCallback;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.PopupDismissListener;
import com.gartetor.widget.PullToRefreshGridView;
import com.gartetor.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class GridFragment<T> extends Fragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, TextView.OnEditorActionListener, LoadStateFragment.RetryListener, TaskCallback, PopupDismissListener.Callback, PullToRefreshView.OnRefreshListener {

    protected GridView gridView = null;
    Activity activity = null;

    /**
     * The inflated layout must contain the rlWaitMore, pull_refresh_grid and gridview ids, because
     * onCreateView casts and wires them without null checks.
     */
    protected abstract int getLayoutId();

    /**
     * Called on the UI thread once per streamed item, while the item is still only in the pending
     * list and not yet in items.
     */
    protected abstract void onItemAdded(T t);

    public static final int PAGE_SIZE = 15;
    /**
     * 当前页数
     */
    public int page = 1;
    /**
     * 总页数
     */
    public int totalPages = 0;

    /**
     * Set only from a PageResult in onPostExecute, so it stays false until a page has loaded and
     * scrolling cannot trigger a load before then.
     */
    private boolean hasMore = false;
    /**
     * True from onPreExecute to onPostExecute; keeps loadNextPage from starting an overlapping
     * load.
     */
    private boolean loading = false;

    /**
     * 是否需要初始化加载状态
     */
    boolean firstLoad = true;

    /**
     * True while a pull-to-refresh load runs; onPostExecute then replaces items instead of
     * appending and finishes the refresh animation.
     */
    private AtomicBoolean refreshing = new AtomicBoolean(false);
    private View loadMoreView = null;
    /**
     * Marks a load started by scrolling to the bottom: the footer view shows during it, and a
     * failure rolls the page back.
     */
    private boolean loadingMore = false;
    private PullToRefreshGridView refreshView = null;
    /**
     * 已加载的数据
     */
    protected ArrayList<T> items = new ArrayList<T>();
    /**
     * Items of the load in progress; null outside a load, so progress arriving after onPostExecute
     * is dropped.
     */
    private ArrayList<T> pendingItems;

    /**
     * Message codes read by GridHandler: 1 shows the retry error, 2 hides the load-state view.
     */
    private final int MODE_FIRST = 1;
    private final int MODE_MORE = 2;

    LoadStateView loadStateHelper;

    /**
     * Receives the first-page outcome messages that onPostExecute sends.
     */
    Handler handler = new GridHandler(this);


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(getLayoutId(), container, false);
        loadMoreView = contentView.findViewById(R.id.rlWaitMore);
        refreshView = (PullToRefreshGridView) contentView.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.pull_refresh_grid);
        gridView = (GridView) contentView.findViewById(R.id.gridview);

        gridView.setOnItemClickListener(this);
        refreshView.setOnScrollListener(this);
        refreshView.setOnRefreshListener(this);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initLoadState();
        // Offline, no request is made; the error display is posted to the view's queue so it runs
        // after this callback returns.
        if (HttpUtils2.isNetworkConnected(activity)) {
            loadData();
        } else {
            getView().post(new NoNetworkRunnable(this));
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId != EditorInfo.IME_ACTION_SEARCH
                && actionId != EditorInfo.IME_ACTION_DONE
                && actionId != EditorInfo.IME_ACTION_NEXT
                && event != null
                && event.getAction() == KeyEvent.ACTION_UP
                && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
        }
        return true;
    }

    private void loadNextPage() {
        // No overlapping load, nothing past the last page and no request offline; page only
        // advances when a load actually starts.
        if (loading || !hasMore || !HttpUtils2.isNetworkConnected(activity)) {
            return;
        }
        // 加载执行分页数据
        page++;
        loadData();
    }

    protected abstract void loadData();

    /**
     * 初始化加载状态
     */
    private void initLoadState() {
        // firstLoad lets the load-state fragment be shown once; GridHandler sets it back to true
        // after hiding it, so a later first-page load can show it again.
        if (firstLoad) {
            loadStateHelper = (LoadStateView) LoadStateFragment.show(this, getChildFragmentManager(), com.elnoren.mobile.wenhuatongchuan.R.id.loadStateContainer);
            firstLoad = false;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // 滚动到底部自动加载更多
        if (scrollState == SCROLL_STATE_IDLE
                && absListView.getLastVisiblePosition() == absListView.getCount() - 1) {
            // 自动加载更多
            loadingMore = true;
            // Fires when scrolling stops with the last grid cell visible; loadingMore is set even
            // when loadNextPage then declines to load.
            loadNextPage();
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i2, int i3) {
    }

    @Override
    public void onRetry() {
        // Retry restarts from page 1 as a plain first load, not a refresh, so onPostExecute
        // appends the results and reports through the handler.
        totalPages = 0;
        page = 1;
        loadingMore = false;
        refreshing.set(false);
        loadData();
    }

    @Override
    public void onRefresh(PullToRefreshView listView) {
        // Pull-to-refresh restarts from page 1 with refreshing set, so onPostExecute clears the
        // old items before adding the new page.
        loadingMore = false;
        totalPages = 0;
        refreshing.set(true);
        page = 1;
        loadData();
    }

    @Override
    public void onPreExecute() {
        // A new pending list for each load; onUpdateProgress collects only while it is non-null.
        pendingItems = new ArrayList<T>();
        loading = true;
        // 加载更多时显示更多按钮
        if (loadingMore) {
            loadMoreView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPostExecute(Object result) {
        loading = false;
        // Computed before loadingMore is cleared below: a failed scroll load past page 1 must undo
        // the page++ from loadNextPage, so on page 2 with a null result page ends back at 1.
        boolean moreFailed = loadingMore && result == null && page > 1;
        if (loadingMore) {
            loadMoreView.setVisibility(View.GONE);
            loadingMore = false;
        }
        if (result != null) {
            PageResult pageResult = (PageResult) result;
            // Paging comes from the server: with page 2 of 5 hasMore becomes true, with page 5 of
            // 5 it becomes false.
            page = pageResult.getPage();
            totalPages = pageResult.getPageCount();
            if (totalPages > page) {
                hasMore = true;
            } else {
                hasMore = false;
            }
        }
        if (pendingItems != null && pendingItems.size() > 0) {
            // Old items are discarded only when the refresh brought at least one new item.
            if (refreshing.get()) {
                items.clear();
            }
            items.addAll(pendingItems);
            onListUpdated();
        } else if (pendingItems != null && pendingItems.size() == 0 && refreshing.get()) {
            // An empty pull-to-refresh result is reported with the no-network message, and the old
            // items stay in place.
            ToastUtils.showText(activity, getString(R.string.message_no_network));
        }
        pendingItems = null;
        boolean success = result != null;
        // Only a plain first-page load drives the load-state view; initLoadState shows it again if
        // GridHandler hid it, then success sends 2 to hide it and failure sends 1 to show the
        // retry error.
        if (page == 1 && !loadingMore && !refreshing.get()) {
            initLoadState();
            int msgWhat = success ? MODE_MORE : MODE_FIRST;
            handler.obtainMessage(msgWhat).sendToTarget();
        }
        if (refreshing.get()) {
            refreshView.onRefreshComplete();
            refreshing.set(false);
        }
        // The rollback comes after the page-1 check, so a failed page-2 load that returns to page
        // 1 is not treated as a failed first load.
        if (moreFailed) {
            page--;
        }
    }

    /**
     * 当列表更新的时候
     */
    protected abstract void onListUpdated();

    @Override
    public void onUpdateProgress(Object progress) {
        // Progress outside a load is ignored; each item goes into the pending list and is handed
        // to onItemAdded on the UI thread.
        if (progress == null || pendingItems == null) {
            return;
        }
        pendingItems.add((T) progress);
        activity.runOnUiThread(new GridItemRunnable(this, progress));
    }

    @Override
    public void onRefresh() {
        // Same reset as the PullToRefreshView overload, for the no-argument refresh callback.
        loadingMore = false;
        totalPages = 0;
        refreshing.set(true);
        page = 1;
        loadData();
    }
}

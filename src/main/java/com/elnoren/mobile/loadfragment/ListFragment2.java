/*
 * Abstract base for a pull-to-refresh list that pages through server results and keeps its loaded
 * items across recreation through the instance state. The subclass fetches in loadData and reports
 * through TaskCallback: onPreExecute opens a pending list, onUpdateProgress collects items and
 * forwards each one to onItemLoaded on the UI thread, and onPostExecute merges them into items,
 * updates paging from the PageResult and notifies the adapter. A plain first-page result goes to
 * ListHandler to hide the load-state view or show an error, which may carry the subclass's empty
 * message. Scrolling to the end, retry and pull-to-refresh share the page, hasMore, loading,
 * loadingMore and refreshing state.
 */
package com.elnoren.mobile.loadfragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnoren.mobile.share.LoadStateFragment;
import com.elnoren.mobile.share.LoadStateView;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.video.document.PageResult;
import com.gartetor.task.TaskCallback;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.Logger2;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 描述：下拉刷新列表的包装类
 */
public abstract class ListFragment2<T extends Parcelable> extends Fragment implements
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
        TextView.OnEditorActionListener, LoadStateFragment.RetryListener,
        TaskCallback, PullToRefreshListView.OnRefreshListener {

    private static final String TAG = ListFragment2.class.getSimpleName();
    protected PullToRefreshListView listView = null;
    Activity activity = null;

    protected abstract int getLayoutId();

    /**
     * Runs on the UI thread for each streamed item, before the item is added to items.
     */
    protected abstract void onItemLoaded(T t);

    /**
     * Called once in onCreateView; a ListAdapter2 subclass reads items directly, so it sees every
     * merge.
     */
    protected abstract ListAdapter2 createAdapter();

    /**
     * Minimum item count before scrolling to the end may start a next-page load.
     */
    public static final int PAGE_SIZE = 20;

    /**
     * 当前页数
     */
    public int page = 1;

    /**
     * 总页数
     */
    public int totalCount = 0;

    /**
     * Restored from saved state and set from each PageResult; when false, reaching the end hides
     * the footer instead of loading.
     */
    private boolean hasMore = false;
    /**
     * True from onPreExecute to onPostExecute, so a scroll during a load starts nothing.
     */
    private boolean loading = false;
    /**
     * 是否需要初始化加载状态
     */
    boolean firstLoad = true;

    /**
     * Set during pull-to-refresh; onPostExecute then clears items before adding the new page and
     * completes the refresh animation.
     */
    private AtomicBoolean refreshing = new AtomicBoolean(false);
    /**
     * Footer inflated once in onCreateView; showLoadMore adds it on demand, and hideLoadMore or
     * reaching the last page removes it again.
     */
    private View loadMoreView;
    private boolean loadingMore = false;

    /**
     * 已加载的数据
     */
    protected ArrayList<T> items = new ArrayList<T>();
    /**
     * Items of the load in progress; null outside a load, so late progress is dropped.
     */
    private ArrayList<T> pendingItems;

    /**
     * Message codes read by ListHandler: 1 shows an error, 2 hides the load-state view.
     */
    private final int MODE_FIRST = 1;
    private final int MODE_MORE = 2;

    LoadStateView loadStateHelper;
    protected BaseAdapter adapter;

    Handler handler = new ListHandler(this);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(getLayoutId(), container, false);
        listView = (PullToRefreshListView) contentView.findViewById(R.id.pull_refresh_list);

        // Inflated with the list as parent but not attached, so it can be added as a footer later.
        loadMoreView = inflater.inflate(com.elnoren.bookshelf.R.layout.listview_footer_more, listView, false);
        loadMoreView.setVisibility(View.GONE);
        listView.resetHeader();
        adapter = createAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        listView.setOnRefreshListener(this);

        return contentView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // State is saved only when something was loaded; otherwise onActivityCreated starts a
        // fresh load.
        if (items.size() > 0) {
            Logger2.debug(TAG, "onSaveInstanceState");
            outState.putParcelableArrayList("data", items);
            outState.putInt("page", page);
            outState.putInt("totalCount", totalCount);
            outState.putBoolean("hasMore", hasMore);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restored items skip both the load-state view and the network request; page, totalCount
        // and hasMore resume where they were.
        if (savedInstanceState != null && (ArrayList<T>) savedInstanceState.getParcelableArrayList("data") != null) {
            ArrayList<T> data = savedInstanceState.getParcelableArrayList("data");
            items.addAll(data);
            page = savedInstanceState.getInt("page", page);
            totalCount = savedInstanceState.getInt("totalCount", totalCount);
            hasMore = savedInstanceState.getBoolean("hasMore", hasMore);
        } else {
            initLoadState();
            if (HttpUtils2.isNetworkConnected(activity)) {
                loadData();
            } else {
                // Offline, the error display is posted to the list's queue to run after this
                // callback returns.
                listView.post(new ListNoNetworkRunnable(this));
            }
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

    /**
     * 加载下一页
     */
    private void loadNextPage() {
        // A running load blocks a new one; offline shows a toast, and past the last page the
        // footer is hidden instead.
        if (loading) {
            return;
        }
        if (!HttpUtils2.isNetworkConnected(activity)) {
            ToastUtils.showNoNetwork(activity);
            return;
        }
        if (hasMore) {
            // 加载执行分页数据
            page++;
            loadData();
        } else {
            hideLoadMore();
        }
    }

    protected abstract void loadData();

    /**
     * 初始化加载状态
     */
    private void initLoadState() {
        if (firstLoad) {
            loadStateHelper = (LoadStateView) LoadStateFragment.show(this, getChildFragmentManager(),
                    R.id.loadStateContainer);
            firstLoad = false;
        }
    }


    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // Lists shorter than PAGE_SIZE never auto-load, and the end test leaves out header and
        // footer rows; with 20 items, one header and one footer, the count is 22, so the last
        // visible position must reach 20.
        boolean hasEnoughItem = items.size() >= PAGE_SIZE;
        boolean lastItemVisible = absListView.getLastVisiblePosition()
                >= absListView.getCount() - listView.getFooterViewsCount() - listView.getHeaderViewsCount();
        if (lastItemVisible && hasEnoughItem) {
            // 自动加载更多
            loadingMore = true;
            // The footer is added before loading so that onPreExecute can make it visible.
            showLoadMore();
            loadNextPage();
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i2, int i3) {

    }

    @Override
    public void onRetry() {
        // Retry restarts at page 1 as a plain first load and shows the loading state sized by
        // getPageSize.
        totalCount = 0;
        page = 1;
        loadingMore = false;
        refreshing.set(false);
        loadStateHelper.showLoading(null, getPageSize());
        loadData();
    }

    @Override
    public void onPreExecute() {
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
        hideLoadMore();
        // Only a plain first-page load reports to ListHandler: 2 hides the load-state view when
        // items arrived, otherwise 1 shows an error, carrying getEmptyMessage as its text when the
        // pending list is empty.
        if (page == 1 && !refreshing.get() && !loadingMore) {
            boolean done = result != null
                    && pendingItems != null
                    && pendingItems.size() > 0;
            int what = done ? MODE_MORE : MODE_FIRST;
            Message msg = handler.obtainMessage();
            msg.what = what;
            if (pendingItems != null && pendingItems.size() == 0) {
                msg.obj = getEmptyMessage();
            }
            msg.sendToTarget();
        }
        // totalCount holds the page count: with 3 pages and page 3 the footer is removed and
        // hasMore cleared, while a failed load past page 1 steps page back so the next scroll asks
        // for it again.
        if (result != null) {
            PageResult pageResult = (PageResult) result;
            this.totalCount = pageResult.getPageCount();
            if (totalCount > page) {
                hasMore = true;
            } else {
                listView.removeFooterView(loadMoreView);
                hasMore = false;
            }
        } else if (page > 1) {
            page--;
        }
        // Offline keeps the old items and shows a toast; online during a refresh, the old items
        // are cleared before the new ones are added, even if the refresh brought none.
        boolean networkConnected = HttpUtils2.isWifiConnected(activity)
                || HttpUtils2.isNetworkConnected(activity);
        boolean noNetwork = !networkConnected;
        if (noNetwork) {
            ToastUtils.showText(activity, getString(com.elnoren.email.R.string.message_no_network));
        } else if (refreshing.get()) {
            items.clear();
            onEmptyList();
        }
        // New items are appended after any clear above, and the adapter is notified once for the
        // whole page.
        if (pendingItems != null && pendingItems.size() > 0) {
            items.addAll(pendingItems);
            adapter.notifyDataSetChanged();
        }
        pendingItems = null;
        if (refreshing.get()) {
            listView.onRefreshComplete();
            refreshing.set(false);
        }
        // Hook called after every load, whether it succeeded or failed.
        onLoadFinished();
    }

    /**
     * Override to give error text for a first page with no items; null makes ListHandler fall back
     * to the retry hint.
     */
    protected String getEmptyMessage() {
        return null;
    }

    protected void onLoadFinished() {

    }

    /**
     * 下拉刷新清空列表数据时
     */
    protected void onEmptyList() {

    }

    /**
     * 隐藏加载更多控件
     */
    private void hideLoadMore() {
        // Acts only for a scroll-triggered load, and clears loadingMore so the next load counts as
        // a normal one.
        if (loadingMore) {
            loadMoreView.setVisibility(View.GONE);
            listView.removeFooterView(loadMoreView);
            loadingMore = false;
        }
    }

    @Override
    public void onUpdateProgress(Object progress) {
        // Progress outside a load is dropped; each item goes into the pending list and to
        // onItemLoaded on the UI thread.
        if (progress == null || pendingItems == null) {
            return;
        }
        pendingItems.add((T) progress);
        activity.runOnUiThread(new ListItemRunnable(this, (T) progress));
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts at page 1 with refreshing set, so onPostExecute replaces the
        // list.
        loadingMore = false;
        totalCount = 0;
        refreshing.set(true);
        page = 1;
        loadData();
    }

    /**
     * 显示加载更多控件
     */
    private void showLoadMore() {
        // Adds the footer only while the list has no footer yet, so it is never added twice.
        if (listView.getFooterViewsCount() < 1) {
            listView.addFooterView(loadMoreView);
        }
    }

    /**
     * Passed to showLoading when the user retries.
     */
    protected abstract int getPageSize();

    /**
     * Inner adapter that reads the enclosing fragment's items, so getCount and getItem follow the
     * merged list; subclasses still supply getItemId and getView.
     */
    public abstract class ListAdapter2 extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }
    }
}

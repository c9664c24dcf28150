/*
 * Shows a paged list of open-course videos, fetched by catalog keyword or by search keyword; the
 * mode and keyword live in the fragment arguments. reload resets paging, shows a loading overlay
 * and has loadData start a CourseRecommendTask for the current page. The task calls back
 * onPreExecute, which clears the adapter unless a next page is loading, then onUpdateProgress with
 * single entries, then onPostExecute with the page totals. Scrolling to the bottom while rows
 * remain loads the next page, with the footer view as the loading indicator. Pausing cancels any
 * running task and, if a load was in progress, reloads page 1 on resume.
 */
package com.elnoren.mobile.opencourse.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.elnoren.mobile.AppUrls;
import com.elnoren.mobile.opencourse.OpenCourseRecommendInfo;
import com.elnoren.mobile.opencourse.CourseRecommendTask;
import com.elnoren.mobile.share.LoadStateFragment;
import com.elnoren.mobile.share.LoadStateView;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.video.document.PageResult;
import com.gartetor.task.TaskCallback;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.Logger2;
import com.gartetor.util.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class OpenCourseListFragment extends ListFragment implements View.OnClickListener, AbsListView.OnScrollListener,
        LoadStateFragment.RetryListener, TaskCallback {

    protected static final String TAG = OpenCourseListFragment.class.getSimpleName();

    /**
     * Mode values stored under ARG_MODE; loadData starts no request for any other value.
     */
    public static final int MODE_CATALOG = 0;
    public static final int MODE_SEARCH = 1;

    private static final String ARG_MODE = "mode";
    private static final String ARG_DATA = "data";
    /**
     * Total entry count from the last successful page; onScroll pages only while the data rows are
     * fewer than this, so nothing pages before the first result arrives.
     */
    protected int totalCount = 0;

    /**
     * 1-based page number put into the request URL; showLoadState resets it to 1 and each
     * load-more adds one.
     */
    private int pageIndex = 1;
    private final int pageSize = 20;// 每页的数据条数
    /**
     * Loading-more row below the list; onPostExecute removes it after the last page and
     * showLoadState adds it back.
     */
    private View footerView;
    /**
     * True while a next-page request is pending; onPreExecute then keeps existing rows, and
     * onScroll won't trigger another page.
     */
    private boolean isLoadingMore = false;
    private OpenCourseVideoAdapter adapter;
    private CourseRecommendTask dataTask;
    /**
     * Set when a request starts and cleared in onPostExecute; onScroll won't page while it is set,
     * and onPause uses it to decide whether to reload later.
     */
    private boolean isLoading;
    private boolean reloadOnResume = false;
    private LoadStateView loadStateView;

    /**
     * Stores the keyword and mode in the arguments Bundle, which the accessors at the end of this
     * class read and overwrite.
     */
    public static Fragment newInstance(String data, int mode) {
        Fragment fragment = new OpenCourseListFragment();
        Bundle args = fragment.getArguments();
        if (args == null) {
            args = new Bundle();
        }
        args.putString(ARG_DATA, data);
        args.putInt(ARG_MODE, mode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The footer is added here, before onActivityCreated sets the adapter, because older ListView
     * versions only show footers added before setAdapter.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list_opencourse, container, false);
        footerView = inflater.inflate(com.elnoren.bookshelf.R.layout.listview_footer_more, null);
        ListView listView = (ListView) view.findViewById(android.R.id.list);
        listView.addFooterView(footerView);
        listView.setFooterDividersEnabled(true);
        return view;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter casts this list to ForbidenScrollListView, so the layout's list must be of
        // that type.
        adapter = new OpenCourseVideoAdapter(getActivity(), getListView());
        getListView().setAdapter(adapter);
        getListView().setOnScrollListener(this);
        reload(getDataArgument(), getModeArgument());
    }

    /**
     * Cancels any earlier task so only one request reports to this fragment, then requests the
     * catalog page; isLoading is set by onPreExecute on this path.
     */
    private void loadCatalogData() {
        // 按照目录查询数据
        cancelDataTask();
        dataTask = new CourseRecommendTask();
        dataTask.setListener(this);
        String url = String.format(AppUrls.OPEN_COURSE_CATALOG_URL, getCatalogKeyword(), pageIndex, pageSize);
        Logger2.debug(TAG, "loadCataListData " + url);
        dataTask.start(new String[]{url});
    }

    /**
     * Used for the first load, for resume and for retry; each call starts again from page 1 behind
     * the loading overlay.
     */
    public void reload(String data, int mode) {
        showLoadState();
        setModeArgument(mode);
        setDataArgument(data);
        loadData();
    }

    private void loadData() {
        if (getModeArgument() == MODE_SEARCH) {
            // 查询相关视频
            loadSearchData();
        } else if (getModeArgument() == MODE_CATALOG) {
            loadCatalogData();
        }
    }

    /**
     * URL-encodes the keyword as UTF-8, so a space becomes '+'; if encoding throws, the raw
     * keyword is used.
     */
    private void loadSearchData() {
        cancelDataTask();
        dataTask = new CourseRecommendTask();
        dataTask.setListener(this);
        String keyword = getSearchKeyword();
        try {
            keyword = URLEncoder.encode(keyword, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            keyword = getSearchKeyword();
        }
        String url = String.format(AppUrls.OPEN_COURSE_SEARCH_URL, keyword, pageIndex, pageSize);
        Logger2.debug(TAG, "loadSearchData " + url);
        dataTask.start(new String[]{url});
        // Set right away so a scroll event arriving before onPreExecute cannot start another page.
        isLoading = true;
    }

    /**
     * Puts paging back to a first-page state and re-adds the footer if an earlier last page
     * removed it.
     */
    private void showLoadState() {
        pageIndex = 1;
        isLoading = true;
        isLoadingMore = false;
        if (getListView().getFooterViewsCount() == 0) {
            getListView().addFooterView(footerView);
        }
        // show returns the overlay placed in loadStateContainer; onPostExecute and onRetry use
        // this reference.
        loadStateView = (LoadStateView) LoadStateFragment.show(this, getChildFragmentManager(), R.id.loadStateContainer);
        loadStateView.showLoading(getString(R.string.loading_opencourse));
    }

    /**
     * Only a request still in progress schedules a reload; since onResume calls reload, loading
     * restarts from page 1 rather than resuming the cancelled page.
     */
    public void onPause() {
        super.onPause();
        if (dataTask != null && isLoading) {
            reloadOnResume = true;
        }
        cancelDataTask();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (reloadOnResume) {
            reloadOnResume = false;
            reload(getDataArgument(), getModeArgument());
        }
    }

    /**
     * Detaches this fragment as listener before cancelling, then drops the reference so the next
     * load starts a new task.
     */
    private void cancelDataTask() {
        if (dataTask != null) {
            dataTask.setListener(null);
            if (!dataTask.isCancelled()) {
                dataTask.cancel(true);
            }
            dataTask = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.gartetor.core.R.id.btnBack) {
            getActivity().finish();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Loads the next page when there are at least two rows, the last row is visible, no request is
     * running, data rows are fewer than totalCount, and the list has been scrolled or shows every
     * item at once. E.g. with 20 items, one footer and totalCount 45, totalItemCount is 21 and 20
     * < 45, so seeing row 21 at the bottom loads page 2.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        boolean hasMore = totalItemCount - getListView().getFooterViewsCount() - getListView().getHeaderViewsCount() < totalCount;
        // A list holding only the footer row never pages.
        boolean enougtItems = totalItemCount > 1;
        boolean isScrollToBottom = (visibleItemCount + firstVisibleItem) == totalItemCount;
        boolean hasScrolledList = firstVisibleItem > 0;
        // True when every adapter item fits on screen, so a short first page can still page
        // without any scrolling.
        boolean moreThanVisible = (visibleItemCount - getListView().getFooterViewsCount() - getListView().getHeaderViewsCount()) == adapter.getCount();
        boolean isScrolledList = hasScrolledList || moreThanVisible;
        if (enougtItems && isScrollToBottom && !isLoadingMore && !isLoading && hasMore && isScrolledList) {
            if (HttpUtils2.isNetworkConnected(getActivity())) {
                footerView.setVisibility(View.VISIBLE);
                isLoadingMore = true;
                // Advanced before loadData so the URL asks for the following page.
                pageIndex += 1;
                Logger2.debug(TAG, "onScroll loading more");
                loadData();
            } else {
                ToastUtils.showNoNetwork(getActivity());
            }
        }
    }

    /**
     * A fresh load clears the adapter so page 1 replaces old rows; a load-more keeps them and
     * appends after them.
     */
    @Override
    public void onPreExecute() {
        isLoading = true;
        if (!isLoadingMore) {
            adapter.clearItems();
            Logger2.debug(TAG, "onPreExecute clear");
        } else {
            Logger2.debug(TAG, "onPreExecute is loading more");
        }
    }

    /**
     * A result counts only if it exists and its page count reaches the requested page; e.g. asking
     * for page 3 when pageCount is 2 takes the failure branch.
     */
    @Override
    public void onPostExecute(Object result) {
        PageResult pageResult = (PageResult) result;
        boolean hasData = pageResult != null && pageResult.getPageCount() >= pageIndex;
        if (hasData) {
            Logger2.debug(TAG, "onPostExecute success");
            totalCount = pageResult.getTotalCount();
            // With more pages left, isLoadingMore is cleared so scrolling can page again; on the
            // last page the footer is removed and isLoadingMore is left as it was.
            if (pageResult.getPageCount() > pageIndex) {
                isLoadingMore = false;
            } else {
                getListView().removeFooterView(footerView);
            }
            // An empty result shows the error overlay, whose tap leads to onRetry.
            if (pageResult.getTotalCount() == 0) {
                // 数据为空。提示用户
                ToastUtils.showToast(getActivity(), R.string.message_no_data);
                loadStateView.showError("获取数据为空，点击重试", 0);
            } else {
                // 加载成功，隐藏状态布局
                loadStateView.hide(getChildFragmentManager());
            }
        } else {
            // Rows already appended stay in the adapter; only the overlay changes.
            loadStateView.showError(null, 0);
            Logger2.debug(TAG, "onPostExecute failed" + adapter.getCount());
        }
        // Cleared on both paths so onScroll and onPause see the request as finished.
        isLoading = false;
    }

    @Override
    public void onUpdateProgress(Object item) {
        // addItem posts to the list's queue, so entries land after the clear that onPreExecute
        // posted earlier.
        OpenCourseRecommendInfo info = (OpenCourseRecommendInfo) item;
        adapter.addItem(info);
    }

    /**
     * Search and catalog keywords are the same ARG_DATA value; only the mode decides which URL it
     * goes into.
     */
    public String getSearchKeyword() {
        return getDataArgument();
    }

    public String getCatalogKeyword() {
        return getDataArgument();
    }

    /**
     * Resets the overlay first, then reloads page 1 with the stored keyword and mode.
     */
    @Override
    public void onRetry() {
        loadStateView.resetState(null, 0);
        reload(getDataArgument(), getModeArgument());
    }

    /**
     * These accessors rely on the arguments Bundle set by newInstance.
     */
    public int getModeArgument() {
        return getArguments().getInt(ARG_MODE);
    }

    public void setModeArgument(int mode) {
        getArguments().putInt(ARG_MODE, mode);
    }

    public String getDataArgument() {
        return getArguments().getString(ARG_DATA);
    }

    public void setDataArgument(String data) {
        getArguments().putString(ARG_DATA, data);
    }

}

/*
 * Shows a paged grid of library items, PAGE_SIZE per page, fetched by a LibsLoadTask whose
 * callbacks come back to this fragment. loadPage formats the URL from pageNumber. onPreExecute
 * opens a fresh pendingItems buffer, onUpdateProgress appends each item map, and onPostExecute
 * updates the paging fields. It then merges the buffer into libsList (clearing it first on a
 * refresh), hands the list to the bound image service, redraws the adapter and caches thumbnails.
 * Further pages come from idle scrolling onto the last cell or from the image service's load-more
 * listener; pull-to-refresh and retry restart at page 1. A connectivity receiver cancels a running
 * load when mobile and wifi both report disconnected, and a page-1 result is routed through
 * LoadStateHandler to the load-state view.
 */
package com.elnoren.mobile.bestbeautiful.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elnoren.mobile.AppUrls;
import com.elnoren.mobile.bestbeautiful.BestLibsInfo;
import com.elnoren.mobile.bestbeautiful.LibsLoadTask;
import com.elnoren.mobile.share.LoadStateFragment;
import com.elnoren.mobile.share.LoadStateView;
import com.elnoren.mobile.wenhuatongchuan.R;
import android.util.Log;
import com.elnoren.video.document.PageResult;
import com.gartetor.cache.CachePaths;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.task.TaskCallback;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.PullRefreshBase;
import com.gartetor.widget.PullToRefreshGridView;
import com.gartetor.widget.RefreshWidget;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class BestLibsFragment extends Fragment implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, TextView.OnEditorActionListener, LoadStateFragment.RetryListener, TaskCallback, RefreshWidget.OnRefreshListener, PullRefreshBase.OnRefreshListener {
    /**
     * Used both in the request URL and in the hasMore test in onPostExecute.
     */
    public static final int PAGE_SIZE = 15;
    /**
     * Key under which this list and its load-more listener are registered with the image service,
     * also sent as "from" to the detail activity.
     */
    private static final String SOURCE_NEWEST = "newest";
    private NetworkChangeReceiver networkReceiver;
    private BestBeautifulLibImageService.ImageBinder imageServiceBinder;
    private ImageServiceConnection imageServiceConnection;
    /**
     * Each entry maps "bestLibsInfo" to one item. The same instance backs the adapter and is given
     * to the image service, so it is only ever changed in place.
     */
    private ArrayList<Map<String, BestLibsInfo>> libsList;
    LoadStateView loadStateView;
    private Fragment loadStateFragment;
    private GridView gridView = null;
    BestBeautifulContentAdapter adapter = null;
    private EditText searchEdit = null;
    Activity activity = null;
    private ImageView iconView = null;
    private ImageView bannerView = null;
    private FrameLayout loadStateContainer = null;
    private LibsLoadTask loadTask = null;
    /**
     * 1-based; raised before a next-page request and lowered again in onPostExecute if that
     * request fails.
     */
    int pageNumber = 1;
    /**
     * Page count from the last result; LoadMoreCallback only advances while pageNumber is below
     * it.
     */
    int pageCount = 0;
    private ImageLoader2 imageLoader = ImageLoader2.getInstance();
    /**
     * Replaces "{type}" in image URLs and prefixes the cache path.
     */
    private String thumbType = "small";
    private int firstVisibleItem = 0;
    private int lastVisibleItem = 0;
    /**
     * Gates scroll-triggered loadMore; recomputed from the total in each successful result.
     */
    private boolean hasMore = false;
    /**
     * True from onPreExecute to onPostExecute; both next-page paths check it before starting
     * another request.
     */
    boolean loading = false;
    /**
     * Lets initLoadState add a load-state fragment only after LoadStateHandler has dismissed the
     * previous one.
     */
    boolean needsLoadState = true;
    /**
     * While set, onPostExecute replaces libsList instead of appending and does not report to
     * LoadStateHandler.
     */
    private AtomicBoolean refreshing = new AtomicBoolean(false);
    private View waitMoreView = null;
    private TextView emptyView = null;
    private ProgressBar loadingBar = null;
    /**
     * Marks a scroll-triggered load so the waitMoreView footer is shown during it and hidden
     * afterwards.
     */
    private boolean loadingMore = false;
    private PullToRefreshGridView pullRefreshGrid = null;
    public int detailRequestCode = 2;
    private PublishFragment.MessageListener callback = null;
    /**
     * Null outside a load, so progress items arriving then are dropped.
     */
    private ArrayList<Map<String, BestLibsInfo>> pendingItems = null;
    private final int MSG_RETRY_LOAD = 1;
    private final int MSG_LOAD_STATE_READY = 2;

    Handler handler = new LoadStateHandler(this);

    /**
     * Listens for connectivity broadcasts on the host activity until onDestroy unregisters it.
     */
    private void registerNetworkReceiver() {
        networkReceiver = new NetworkChangeReceiver();
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkChangeReceiver();
        activity.registerReceiver(networkReceiver, intentFilter);
    }

    private void unregisterNetworkReceiver() {
        if (networkReceiver != null) {
            activity.unregisterReceiver(networkReceiver);
        }
    }

    public static BestLibsFragment newInstance() {
        return new BestLibsFragment();
    }

    /**
     * 构造函数
     */
    public BestLibsFragment() {
        Log.d("xyz", "new new  newn new ");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // The host activity must implement PublishFragment.MessageListener or this cast throws
        // ClassCastException; setCallback can replace it later.
        callback = (PublishFragment.MessageListener) activity;
    }

    public void setCallback(PublishFragment.MessageListener callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.best_beautiful_libs_new_or_search_content, null);
        searchEdit = (EditText) view.findViewById(R.id.etSearch);
        waitMoreView = view.findViewById(com.elnoren.email.R.id.rlWaitMore);
        // Not focusable, so a tap reaches onClick and opens the search screen instead of the
        // keyboard.
        searchEdit.setFocusable(false);
        searchEdit.setOnClickListener(this);
        searchEdit.setOnEditorActionListener(this);
        loadStateContainer = (FrameLayout) view.findViewById(R.id.loadStateContainer);
        pullRefreshGrid = (PullToRefreshGridView) view.findViewById(R.id.pull_refresh_grid);
        gridView = (GridView) view.findViewById(com.elnoren.email.R.id.gridview);
        gridView.setOnItemClickListener(this);
        // Scroll and refresh events come from the pull-to-refresh wrapper, item clicks from the
        // inner grid.
        pullRefreshGrid.setOnScrollListener(this);
        pullRefreshGrid.setOnRefreshListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Shown before any request so LoadStateHandler and RetryLoadRunnable have a view to act
        // on.
        initLoadState();
        libsList = new ArrayList<Map<String, BestLibsInfo>>();
        // The adapter reads the same list that onPostExecute fills.
        adapter = new BestBeautifulContentAdapter(getActivity(), libsList);
        gridView.setAdapter(adapter);
        if (HttpUtils2.isNetworkConnected(activity)) {
            loadPage();
        } else {
            // Offline at start: no request is made, and the retry prompt is queued on the view to
            // run after this method returns.
            getView().post(new RetryLoadRunnable(this));
        }
        registerNetworkReceiver();
        imageServiceConnection = new ImageServiceConnection();
        // Once connected, ImageServiceConnection gives the service libsList and a load-more
        // listener; the binding is released in onDestroy.
        getActivity().bindService(new Intent(getActivity(),
                BestBeautifulLibImageService.class), imageServiceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.etSearch:
                Intent intent = new Intent(activity, BestBeatifulLibSearchActivity.class);
                intent.putExtra("channel", 7);
                startActivity(intent);
                activity.overridePendingTransition(io.vov.vitamio.R.anim.alpha_in, io.vov.vitamio.R.anim.hold);
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView iView, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_NEXT
                || (event != null
                && event.getAction() == KeyEvent.ACTION_UP
                && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
        }
        return true;
    }

    /**
     * pageNumber is left unchanged when a load is running, no more items exist, or the network is
     * down.
     */
    private void loadMore() {
        if (!loading && hasMore) {
            // 如果未开启网络
            if (!HttpUtils2.isNetworkConnected(activity)) {
                return;
            } else {
                pageNumber++;
                loadPage();
            }
        }
    }

    private void notifyCallback(int msgId) {
        if (callback != null) {
            callback.showMessage(msgId);
        }
    }

    /**
     * Starts a new task and replaces the loadTask reference. The URL takes the current pageNumber
     * and PAGE_SIZE, so after two scroll loads it asks for page 3 with 15 items.
     */
    final void loadPage() {
        String url = String.format(AppUrls.BEST_LIBS_URL, pageNumber, PAGE_SIZE);
        Log.d("最新   ", url);
        loadTask = new LibsLoadTask();
        loadTask.setCallback(this);
        loadTask.execute(url);
    }

    /**
     * Repeated calls add no second fragment until needsLoadState is set again.
     */
    private void initLoadState() {
        if (needsLoadState) {
            loadStateFragment = LoadStateFragment.show(this, getChildFragmentManager(), R.id.loadStateContainer);
            loadStateView = (LoadStateView) loadStateFragment;
            needsLoadState = false;
        }
    }

    /**
     * Runs over the whole list after every load. Items with a blank image URL are skipped, and an
     * image is fetched only when its cache path is non-empty and no file exists there, so already
     * cached thumbnails are not fetched again.
     */
    private void cacheThumbnails() {
        if (libsList.size() > 0) {
            BestLibsInfo info;
            for (int i = 0; i < libsList.size(); i++) {
                // Each map must hold "bestLibsInfo"; a missing entry makes the next line throw
                // NullPointerException.
                info = libsList.get(i).get("bestLibsInfo");
                String imageUrl = info.getImageUrl();
                if (!StringUtils2.isBlank(imageUrl)) {
                    String url = imageUrl.replace("{type}", thumbType);
                    String cachePath = CachePaths.getPrefixedImagePath(url, thumbType);
                    if (!StringUtils3.isEmpty(cachePath) && !new File(cachePath).exists()) {
                        imageLoader.loadImage(url, new ThumbnailSaveCallback(this, cachePath));
                    }
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), BestBeautifulLibImageActivity.class);
        // The position indexes libsList, the same list the image service holds under
        // SOURCE_NEWEST.
        intent.putExtra("position", position);
        intent.putExtra("from", SOURCE_NEWEST);
        startActivityForResult(intent, detailRequestCode);
        getActivity().overridePendingTransition(io.vov.vitamio.R.anim.slide_in_right, io.vov.vitamio.R.anim.slide_out_left);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            // The fallback is the current selection, so a result without "position" moves nothing.
            int pos = data.getIntExtra("position", gridView.getSelectedItemPosition());
            if (pos != gridView.getSelectedItemPosition()) {
                gridView.setSelection(pos);
            }
            boolean addToGood = data.getBooleanExtra("addToGood", false);
            // Redraws the grid when the detail screen reports an item added to favourites.
            if (addToGood) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The next page loads only once scrolling stops with the last cell in view.
        if (scrollState == SCROLL_STATE_IDLE) {
            // For example, with 30 items loaded this fires when position 29 is visible.
            if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                loadingMore = true;
                loadMore();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterNetworkReceiver();
        getActivity().unbindService(imageServiceConnection);
        cancelLoadTask();
        // Resets paging and empties the list shared with the adapter and the image service.
        pageNumber = 1;
        pageCount = 0;
        libsList.clear();
    }

    private void cancelLoadTask() {
        if (loadTask != null) {
            // Only an unfinished task is cancelled and detached so its late callbacks no longer
            // reach this fragment; a finished one is simply dropped.
            if (!loadTask.isFinished()) {
                loadTask.cancel(true);
                loadTask.setCallback(null);
            }
            loadTask = null;
        }
    }

    /**
     * Retry from the load-state view: restarts at page 1 with refreshing off, so the result is
     * appended and reported to LoadStateHandler again.
     */
    @Override
    public void onRetry() {
        pageCount = 0;
        pageNumber = 1;
        loadingMore = false;
        refreshing.set(false);
        loadPage();
    }

    @Override
    public void onRefresh(PullRefreshBase view) {
        // Cancels a running load first so its items are not merged into the refreshed list.
        cancelLoadTask();
        waitMoreView.setVisibility(View.GONE);
        loadingMore = false;
        pageCount = 0;
        refreshing.set(true);
        // With refreshing set, onPostExecute clears the old items and ends the pull animation.
        pageNumber = 1;
        loadPage();
    }

    @Override
    public void onPreExecute() {
        pendingItems = new ArrayList<Map<String, BestLibsInfo>>();
        loading = true;
        if (loadingMore) {
            waitMoreView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPostExecute(Object object) {
        loading = false;
        if (loadingMore) {
            waitMoreView.setVisibility(View.GONE);
            loadingMore = false;
        }
        // A null result means the load failed or was cancelled by NetworkChangeReceiver.
        if (object != null) {
            PageResult pageResult = (PageResult) object;
            pageNumber = pageResult.getPageNumber();
            pageCount = pageResult.getPageCount();
            // With a total of 40: page 2 gives 40 > 30, so there are more items; page 3 gives 40 >
            // 45, false, so there are none.
            if (pageResult.getTotal() > pageNumber * PAGE_SIZE) {
                hasMore = true;
            } else {
                hasMore = false;
            }
        }
        if (pendingItems != null && pendingItems.size() > 0) {
            // Old items are cleared only when new ones arrived, so an empty refresh keeps the
            // current grid and shows a no-network toast.
            if (refreshing.get()) {
                libsList.clear();
            }
            libsList.addAll(pendingItems);
            if (imageServiceBinder != null) {
                imageServiceBinder.setData(SOURCE_NEWEST, libsList);
            }
            adapter.notifyDataSetChanged();
        } else if (pendingItems != null && pendingItems.size() == 0 && refreshing.get()) {
            ToastUtils.show(activity, getString(com.elnoren.email.R.string.message_no_network));
        }
        cacheThumbnails();
        pendingItems = null;
        int msg = object != null ? MSG_LOAD_STATE_READY : MSG_RETRY_LOAD;
        // Only a page-1 result outside a refresh updates the load-state view; initLoadState adds
        // the view again if an earlier success had dismissed it.
        if (pageNumber == 1 && !loadingMore && !refreshing.get()) {
            initLoadState();
            handler.obtainMessage(msg).sendToTarget();
        }
        // A failed next page undoes its increment, so a failed load of page 3 leaves pageNumber at
        // 2 and the next scroll asks for page 3 again.
        if (object == null && pageNumber > 1) {
            pageNumber--;
        }
        // Checked last because the steps above still need refreshing set during a refresh.
        if (refreshing.get()) {
            pullRefreshGrid.onRefreshComplete();
            refreshing.set(false);
        }
    }

    @Override
    public void onUpdateProgress(Object object) {
        // Only Map items are accepted, cast without a check, and only while a buffer exists.
        if (object != null && object instanceof Map && pendingItems != null) {
            Map<String, BestLibsInfo> bestLibsInfoMap = (Map<String, BestLibsInfo>) object;
            pendingItems.add(bestLibsInfoMap);
        }
    }

    @Override
    public void onRefresh() {
        // Same steps as onRefresh(PullRefreshBase) for the RefreshWidget listener.
        cancelLoadTask();
        waitMoreView.setVisibility(View.GONE);
        loadingMore = false;
        pageCount = 0;
        refreshing.set(true);
        pageNumber = 1;
        loadPage();
    }

    class ImageServiceConnection implements ServiceConnection {
        /**
         * Exposes the fragment to LoadMoreCallback.
         */
        final BestLibsFragment owner = BestLibsFragment.this;

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            imageServiceBinder = (BestBeautifulLibImageService.ImageBinder) binder;
            imageServiceBinder.setData(SOURCE_NEWEST, libsList);
            imageServiceBinder.setLoadMoreListener(SOURCE_NEWEST, new LoadMoreCallback(this));
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }

    /**
     * Acts only when both network infos exist and both are disconnected; if either is null,
     * nothing happens.
     */
    private class NetworkChangeReceiver extends BroadcastReceiver {
        private final String TAG = NetworkChangeReceiver.class
                .getSimpleName();

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.
                    getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mobNetInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetInfo = connectivityManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if ((mobNetInfo != null && mobNetInfo.isConnected())
                    || (wifiNetInfo != null && wifiNetInfo.isConnected())) {
            } else if ((mobNetInfo != null && !mobNetInfo
                    .isConnected())
                    && (wifiNetInfo != null && !wifiNetInfo
                    .isConnected())) {
                notifyCallback(com.elnoren.email.R.string.message_no_network);
                // Cancels and detaches the running task, drops its buffer, then calls
                // onPostExecute(null) so the load counts as failed: loading is cleared, pageNumber
                // is restored, and on page 1 the retry prompt appears.
                if (loadTask != null && !loadTask.isFinished()) {
                    loadTask.cancel(true);
                    loadTask.setCallback(null);
                    pendingItems = null;
                    onPostExecute(null);
                }
            }
        }
    }
}

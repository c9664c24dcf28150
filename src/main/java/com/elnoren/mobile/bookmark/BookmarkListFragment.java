/*
 * Shows the signed-in user's bookmarks by merging a paged server list with bookmarks saved in the
 * local database, sorted newest first. A list request runs a DataLoader, and its result appends
 * any server bookmarks not already held. That result then always starts the local loader, whose
 * completion calls refreshList to rebuild displayList, the list given to the adapter. Deleting a
 * type 3 or 4 bookmark removes a local database row, while other types are deleted on the server;
 * clear-all calls the server and, on success, also deletes local rows for the user's puid. Parsing
 * happens in onCompleteInBackground and result handling in onLoadResult, both switched on the
 * loader ID.
 */
package com.elnoren.mobile.bookmark;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.BaseFragment;
import com.elnoren.mobile.bookmark.dao.BookmarkDao;
import com.elnoren.mobile.common.LoadMoreFooter;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.resource.ResourceOpener;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.jsprotocal.ZhuantiTurnPageHandler;
import com.elnoren.mobile.webapp.ui.WebAppCommonViewer;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.ListData;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.SwipeListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 我的—书签列表界面
 */
public class BookmarkListFragment extends BaseFragment
        implements AdapterView.OnItemClickListener, DataLoader.OnCompleteListener {

    /**
     * Distinct IDs let one LoaderManager run the list, delete, local-read and clear requests, and
     * let the shared callbacks tell their results apart.
     */
    private static final int LOADER_ID_LIST = 0xf103;
    private static final int LOADER_ID_DELETE = 0xf104;
    private static final int LOADER_ID_LOCAL = 0xf105;
    private static final int LOADER_ID_CLEAR = 0xf106;

    /**
     * Broadcast action that, once the receiver is registered in onActivityCreated, makes the
     * fragment request bookmarks again.
     */
    public static final String ACTION_LOCAL_MARK_RECEIVER =
            "com.elnoren.mobile.bookmark.BookmarkListFragment.OnReflsuLocalMarkDataReceiver";
    /**
     * Server page size; together with the size of bookmarks it decides which page number the next
     * list request asks for.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Set in onAttach; the package's listener classes and openBookmark use it for back presses,
     * launching pages and receiver registration.
     */
    Activity hostActivity;

    private UserInfo userInfo;
    private Button backButton;
    private TextView titleView;
    private Button clearButton;
    private View reloadView;
    private View loadingView;
    private TextView tipView;

    /**
     * Package-visible so the scroll listener, footer listener and scroll-to-top runnable can reach
     * the list and its footer.
     */
    SwipeListView listView;
    LoadMoreFooter loadMoreView;
    private BookmarkAdapter adapter;

    /**
     * 从服务器加载的书签
     */
    private List<Bookmark> bookmarks = new ArrayList<>();
    /**
     * 用于显示到界面上的书签
     */
    private List<Bookmark> displayList = new ArrayList<>();
    /**
     * 本地保存的课程专题书签
     */
    private List<Bookmark> localBookmarks = new ArrayList<>();

    private BookmarkDao bookmarkDao;
    private LocalMarkReceiver localMarkReceiver;
    //资源显示和打开类
    ResourceOpener resourceOpener;

    /**
     * Total reported by the last successful server list response; it is compared with
     * bookmarks.size() to decide whether more pages remain and how local bookmarks are filtered.
     */
    private int totalCount;

    /**
     * Static bridge used by LoadMoreListener and ReloadClickListener to reach the private
     * loadBookmarks.
     */
    static void reloadBookmarks(BookmarkListFragment fragment, boolean loadMore) {
        fragment.loadBookmarks(loadMore);
    }

    public static BookmarkListFragment newInstance() {
        return new BookmarkListFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Everything set here is needed before onCreateView and onActivityCreated run; if
        // getCurrentUser returns null, the later userInfo.getId() calls fail with a
        // NullPointerException.
        hostActivity = getActivity();
        userInfo = SessionManager.getInstance(activity).getCurrentUser();
        resourceOpener = new ResourceOpener(hostActivity);
        bookmarkDao = new BookmarkDao(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_bookmark_list, null);
        initViews(contentView);
        return contentView;
    }

    private void initViews(View contentView) {
        contentView.findViewById(R.id.toolbar).setOnClickListener(new ToolbarClickListener(this));

        backButton = (Button) contentView.findViewById(com.gartetor.core.R.id.btnLeft);
        backButton.setOnClickListener(new BackClickListener(this));

        titleView = (TextView) contentView.findViewById(io.vov.vitamio.R.id.tvTitle);
        titleView.setText(getString(R.string.bookmark));
        listView = (SwipeListView) contentView.findViewById(R.id.lv_bookmark);
        // Pull-to-refresh is off, so new pages come only from the footer, which stays disabled
        // until the first successful list load.
        listView.enablePullRefresh(false);
        listView.useSwipeMode(SwipeListView.SWIPE_MODE_ON);
        loadMoreView = new LoadMoreFooter(getActivity());
        loadMoreView.setLoadEnable(false);
        loadMoreView.setOnLoadMoreListener(new LoadMoreListener(this));
        listView.addFooterView(loadMoreView);
        listView.setOnScrollListener(new ListScrollListener(this));
        listView.setOnItemClickListener(this);
        // displayList is handed to the adapter here, and refreshList only clears and refills it in
        // place before notifying the adapter.
        adapter = new BookmarkAdapter(getActivity(), displayList);
        adapter.setListener(new BookmarkItemListener(this));
        listView.setAdapter(adapter);
        reloadView = contentView.findViewById(com.gartetor.core.R.id.reload);
        tipView = (TextView) contentView.findViewById(R.id.tvTip);
        loadingView = contentView.findViewById(R.id.circle_loading);
        // The clear button starts grey and unclickable; refreshList turns it blue and clickable
        // once any bookmark is shown.
        clearButton = (Button) contentView.findViewById(com.gartetor.core.R.id.btnRight);
        clearButton.setTextColor(Color.parseColor("#999999"));
        clearButton.setText(R.string.common_clear);
        clearButton.setOnClickListener(new ClearClickListener(this));
        clearButton.setClickable(false);
        clearButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first request is not a load-more, so the spinner shows; the receiver is registered
        // after it and unregistered in onDestroy.
        loadBookmarks(false);
        registerLocalReceiver();
    }

    private void loadBookmarks(boolean loadMore) {
        reloadView.setVisibility(View.GONE);
        if (!loadMore) loadingView.setVisibility(View.VISIBLE);
        // Destroying the loader first makes initLoader create a fresh loader with the new args
        // instead of reusing an existing one under the same ID.
        getLoaderManager().destroyLoader(LOADER_ID_LIST);
        Bundle args = new Bundle();
        // The page number comes from what is already held: 0 bookmarks asks for page 1, 20 asks
        // for page 2, and 25 also asks for page 2. The loadMore flag only affects the spinner, so
        // a reload with bookmarks already held asks for the next page, not the first.
        args.putString("apiUrl", ApiUrls.chapterBookmarksUrl(userInfo.getId(), bookmarks.size() / PAGE_SIZE + 1, PAGE_SIZE));
        getLoaderManager().initLoader(LOADER_ID_LIST, args, new ResultLoaderCallbacks());
    }

    public void confirmDelete(final Bookmark bookmark) {
        // Any swiped-open row is closed before the dialog appears; DeleteConfirmListener calls
        // deleteBookmark only from the positive button.
        listView.closeAllItems();
        final CustomerDialog dialog = new CustomerDialog(getActivity());
        dialog.setMessage(getString(R.string.something_xuexitong_deletebookmark));
        dialog.setPositiveButton(getString(R.string.something_xuexitong_ok), new DeleteConfirmListener(this, bookmark));
        dialog.setNegativeButton(getString(R.string.something_xuexitong_cancle), null);
        dialog.show();
    }

    /**
     * 删除书签
     */
    final void deleteBookmark(Bookmark bookmark) {
        // Types 3 and 4 are handled as local bookmarks and deleted from the database
        // synchronously; other types are deleted on the server through LOADER_ID_DELETE.
        if (bookmark.getType() == 3 || bookmark.getType() == 4) {
            int rows = bookmarkDao.deleteById(bookmark.getId());
            // rows counts the deleted rows; with 0, nothing changes in memory or on screen and no
            // message is shown.
            if (rows > 0) {
                //删除成功
                localBookmarks.remove(bookmark);
                listView.closeAllItems();
                refreshList();
            }
        } else {
            loadingView.setVisibility(View.VISIBLE);
            getLoaderManager().destroyLoader(LOADER_ID_DELETE);
            Bundle args = new Bundle();
            args.putString("apiUrl",
                    ApiUrls.deleteChapterBookmarkUrl(userInfo.getId(), Integer.parseInt(bookmark.getId())));
            // The bookmark is carried in the callbacks object so onLoadResult knows which item to
            // drop on success.
            getLoaderManager().initLoader(LOADER_ID_DELETE, args, new ResultLoaderCallbacks(bookmark));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bookmark bookmark = (Bookmark) parent.getItemAtPosition(position);
        // A row click sends type 3 and 4 bookmarks to openBookmark with the chapter URL; other
        // types open their chapter URL in the common web viewer.
        if (bookmark.getType() == 3 || bookmark.getType() == 4) {
            openBookmark(bookmark, false);
        } else {
            WebViewerParams wvp = new WebViewerParams();
            wvp.setUrl(bookmark.getChapterUrl());
            wvp.setTitle(bookmark.getChapterName());
            wvp.setUseClientTool(2);
            wvp.setShowCloseBtnOnForwardPage(1);
            Intent intent = new Intent(getActivity(), WebAppCommonViewer.class);
            intent.putExtra("webViewerParams", wvp);
            startActivity(intent);
        }
    }

    /**
     * One class serves the list, delete and clear loaders; only the delete path sets bookmark, and
     * the other paths pass null on to onLoadResult.
     */
    private final class ResultLoaderCallbacks implements LoaderManager.LoaderCallbacks<Result> {

        private Bookmark bookmark;

        ResultLoaderCallbacks() {
        }

        ResultLoaderCallbacks(Bookmark bookmark) {
            this.bookmark = bookmark;
        }

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            // The fragment is registered as the DataLoader's completion listener, which is how
            // onCompleteInBackground receives each result together with its loader ID.
            DataLoader dataLoader = new DataLoader(getActivity(), args);
            dataLoader.setOnCompleteListener(BookmarkListFragment.this);
            return dataLoader;
        }

        @Override
        public void onLoadFinished(Loader<Result> loader, Result result) {
            handleResult(loader, result);
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {

        }

        public void handleResult(Loader<Result> loader, Result result) {
            int loaderId = loader.getId();
            // Each request is one-shot: the loader is destroyed as soon as its result arrives, so
            // a later initLoader with the same ID starts a new request. The spinner is hidden for
            // every result, whether it succeeded or not.
            getLoaderManager().destroyLoader(loaderId);
            loadingView.setVisibility(View.GONE);
            onLoadResult(loaderId, result, bookmark);
        }
    }

    @Override
    public void onCompleteInBackground(int loaderId, Result result) {
        switch (loaderId) {
            case LOADER_ID_LIST:
                DataParser.parseList(getActivity().getApplicationContext(), result, Bookmark.class);
                break;
            case LOADER_ID_DELETE:
                DataParser.parseResultStatus(getActivity().getApplicationContext(), result);
                break;
            case LOADER_ID_CLEAR:
                DataParser.parseResultStatus(getActivity().getApplicationContext(), result);
                break;
            default:
                break;
        }
    }

    private void onLoadResult(int loaderId, Result result, Bookmark bookmark) {
        switch (loaderId) {
            case LOADER_ID_LIST:
                // A status of 1 counts as success here, as it does in the delete and clear
                // branches.
                if (result.getStatus() == 1) {
                    ListData listData = (ListData) result.getData();
                    totalCount = listData.getAllCount();
                    List listData2 = listData.getList();
                    List loadData = new ArrayList();
                    // The page is copied so that duplicates can be removed through the iterator
                    // without altering the loader's own list.
                    loadData.addAll(listData2);
                    //过滤重复项
                    for (Iterator iterator = loadData.iterator(); iterator.hasNext(); ) {
                        Object object = iterator.next();
                        Bookmark loaded = (Bookmark) object;
                        Iterator iterator2 = bookmarks.iterator();
                        boolean filter = false;
                        while (iterator2.hasNext()) {
                            Object object2 = iterator2.next();
                            Bookmark existing = (Bookmark) object2;
                            if (TextUtils.equals(loaded.getId(), existing.getId())) {
                                filter = true;
                            }
                        }
                        if (filter) {
                            iterator.remove();
                        }
                    }
                    bookmarks.addAll(loadData);
                    // The footer is enabled after any successful load. With totalCount 45, holding
                    // 40 shows the idle hint, and holding 45 or more shows the end hint.
                    loadMoreView.setLoadEnable(true);
                    if (bookmarks.size() >= totalCount) {
                        loadMoreView.showEndHint();
                    } else {
                        loadMoreView.showIdleHint();
                    }
                } else {
                    // With nothing loaded yet, the reload view covers the list; otherwise the
                    // footer returns to idle so the page can be requested again.
                    if (bookmarks.isEmpty()) {
                        reloadView.setVisibility(View.VISIBLE);
                        reloadView.setOnClickListener(new ReloadClickListener(this));
                    } else {
                        loadMoreView.showIdleHint();
                    }
                    ToastUtils.showToast(getActivity(), result.getMessage());
                }
                // The local loader runs after every list result, success or failure, and its
                // completion calls refreshList; server items reach the screen only through that
                // path.
                loadLocalBookmarks();
                break;
            case LOADER_ID_DELETE:
                if (result.getStatus() == 1) {
                    listView.closeAllItems();
                    for (Iterator iterator = bookmarks.iterator(); iterator.hasNext(); ) {
                        Object object = iterator.next();
                        Bookmark item = (Bookmark) object;
                        if (item.getId() == bookmark.getId()) {
                            // Removing through the list inside the iterator loop works only
                            // because the loop breaks straight after; advancing the iterator
                            // afterwards would throw ConcurrentModificationException.
                            bookmarks.remove(item);
                            refreshList();
                            break;
                        }
                    }
                } else {
                    ToastUtils.showToast(getActivity(), result.getMessage());
                }
                break;
            case LOADER_ID_CLEAR:
                if (result.getStatus() == 1) {
                    // Local rows are removed only after the server confirms the clear; on failure
                    // both lists stay as they were and the message is shown as a toast.
                    bookmarkDao.deleteByPuid(userInfo.getPuid());
                    bookmarks.clear();
                    localBookmarks.clear();
                    refreshList();
                } else {
                    ToastUtils.showToast(getActivity(), result.getMessage());
                }
                break;
        }
    }

    public void refreshList() {
        // The list is rebuilt in place from server and then local bookmarks and then sorted, so
        // the final order depends on insert time, not on the source.
        displayList.clear();
        displayList.addAll(bookmarks);
        displayList.addAll(localBookmarks);
        sortDisplayList();
        // When the list is empty, the footer is disabled, the tip text shows, and the clear button
        // goes grey and unclickable.
        if (displayList.isEmpty()) {
            loadMoreView.setLoadEnable(false);
            tipView.setText("暂无书签！");
            tipView.setVisibility(View.VISIBLE);
            clearButton.setTextColor(Color.parseColor("#999999"));
            clearButton.setClickable(false);
        } else {
            tipView.setVisibility(View.GONE);
            // The colour is changed only on the switch from unclickable to clickable.
            if (!clearButton.isClickable()) {
                clearButton.setTextColor(Color.parseColor("#0099ff"));
                clearButton.setClickable(true);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 加载本地保存的书签
     */
    public void loadLocalBookmarks() {
        // Destroyed first, as with the list loader, so a new database read starts instead of an
        // existing loader being reused.
        getLoaderManager().destroyLoader(LOADER_ID_LOCAL);
        getLoaderManager().initLoader(LOADER_ID_LOCAL, null, new LocalLoaderCallbacks());
    }

    private void sortDisplayList() {
        InsertTimeComparator comparator = new InsertTimeComparator(this);
        Collections.sort(displayList, comparator);
    }

    /**
     * 打开专题书签
     */
    final void openBookmark(Bookmark bookmark, boolean localExist) {
        WebViewerParams webViewerParams = new WebViewerParams();
        webViewerParams.setTitle(bookmark.getChapterName());
        // localExist is true from the adapter's open action and false from a row click. In the
        // true case an empty special URL makes the method return silently without opening
        // anything.
        if (localExist) {
            String url = bookmark.getSpecialUrl();
            if (StringUtils3.isEmpty(url)) return;
            webViewerParams.setUrl(bookmark.getSpecialUrl());
        } else {
            webViewerParams.setUrl(bookmark.getChapterUrl());
        }
        webViewerParams.setUseClientTool(1);
        Intent intent = new Intent(hostActivity, WebAppViewerActivity.class);
        intent.putExtra("webViewerParams", webViewerParams);
        // isLocal is set to true whichever URL source was used.
        intent.putExtra("isLocal", true);
        // A static flag on ZhuantiTurnPageHandler is set before launch: type 3 turns offline mode
        // off and type 4 turns it on, while other types leave it unchanged.
        if (bookmark.getType() == 3) {
            ZhuantiTurnPageHandler.offlineMode = false;
        } else if (bookmark.getType() == 4) {
            ZhuantiTurnPageHandler.offlineMode = true;
        }
        hostActivity.startActivity(intent);
    }

    /**
     * 确认清空所有书签
     */
    public void confirmClearAll() {
        final CustomerDialog dialog = new CustomerDialog(getActivity());
        dialog.setMessage(getString(R.string.something_xuexitong_deleteallbookmark));
        dialog.setPositiveButton(getString(R.string.something_xuexitong_ok), new ClearAllConfirmListener(this));
        dialog.setNegativeButton(getString(R.string.something_xuexitong_cancle), null);
        dialog.show();
    }

    /**
     * 清空所有书签
     */
    final void clearAll() {
        // Clears by puid, unlike the list and single-delete requests, which use the user's ID; the
        // callbacks carry no bookmark.
        getLoaderManager().destroyLoader(LOADER_ID_CLEAR);
        Bundle args = new Bundle();
        args.putString("apiUrl", ApiUrls.deleteAllChapterBookmarksUrl(userInfo.getPuid()));
        getLoaderManager().initLoader(LOADER_ID_CLEAR, args, new ResultLoaderCallbacks());
    }

    /**
     * 滚动到列表项顶部
     */
    final void scrollToTop() {
        // Acts only when the first row is not visible. If the last visible row is past 10, the
        // list first jumps to row 10, and the smooth scroll posted 20 ms later then has at most
        // ten rows to cover.
        int firstVisibleItemIndex = listView.getFirstVisiblePosition();
        int lastVisibleItemIndex = listView.getLastVisiblePosition();
        if (firstVisibleItemIndex != 0) {
            if (lastVisibleItemIndex > 10) {
                listView.setSelection(10);
            }
            listView.postDelayed(new ScrollToTopRunnable(this), 20);
        }
    }

    /**
     * 注册用于监听本地书签的接收器
     */
    public void registerLocalReceiver() {
        // Registered on the host activity with a plain IntentFilter; onDestroy unregisters it
        // through the same activity.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_LOCAL_MARK_RECEIVER);
        localMarkReceiver = new LocalMarkReceiver();
        hostActivity.registerReceiver(localMarkReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before onActivityCreated registered the
        // receiver.
        if (localMarkReceiver != null) {
            hostActivity.unregisterReceiver(localMarkReceiver);
        }
    }

    /**
     * 监听本地书签
     */
    class LocalMarkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Requests the server list again without clearing bookmarks, so it asks for the page
            // after those held; the local loader then reads the database again.
            loadBookmarks(false);
        }
    }

    class LocalLoaderCallbacks implements LoaderManager.LoaderCallbacks {

        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            // Only LOADER_ID_LOCAL is served; any other ID gets null.
            if (id == LOADER_ID_LOCAL) {
                return new LocalBookmarkLoader(getActivity());
            }
            return null;
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            onLocalLoaded(loader, (List<Bookmark>) data);
        }

        @Override
        public void onLoaderReset(Loader loader) {

        }

        public void onLocalLoaded(Loader<List<Bookmark>> loader, List<Bookmark> list) {
            // Destroyed immediately, like the server loaders, so each loadLocalBookmarks call
            // reads the database afresh.
            getLoaderManager().destroyLoader(loader.getId());
            // A null list leaves localBookmarks unchanged but still refreshes the screen.
            if (list != null) {
                localBookmarks.clear();
                //书签列表不为空且服务器书签尚未全部加载时，只保留比已加载的最早书签更新的本地书签
                if (!bookmarks.isEmpty()) {
                    // The last held server bookmark is taken as the earliest one loaded so far.
                    // For example, with 20 of 45 loaded and that insert time at 1000, a local
                    // bookmark at 900 is held back until more server pages arrive; once all are
                    // loaded, every local bookmark is kept.
                    long earliestBookmarkInsertTime = bookmarks.get(bookmarks.size() - 1).getInsertTime();
                    if (bookmarks.size() < totalCount) {
                        for (Bookmark bookmark : list) {
                            if (bookmark.getInsertTime() > earliestBookmarkInsertTime) {
                                localBookmarks.add(bookmark);
                            }
                        }
                    } else {
                        localBookmarks.addAll(list);
                    }
                } else {
                    localBookmarks.addAll(list);
                }
            }
            refreshList();
        }
    }
}

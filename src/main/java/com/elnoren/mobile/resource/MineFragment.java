/*
 * Builds the "mine" screen: a list with a search bar and recent-use header on top, a load-more
 * footer below, and a MineAdapter that reads six lists owned by this fragment. Each request goes
 * through LoaderManager under a fixed loader id. A MineLoaderCallbacks instance carries that
 * request's page or log, and dispatchResult sends the result by id to an on...Loaded handler. That
 * handler changes the shared lists in place, updates the paging fields and footer, and calls
 * notifyDataSetChanged. onAttach, onCreate and onDestroy set up and tear down the callback hub,
 * account service binding, EventBus and skin registrations.
 */
package com.elnoren.mobile.resource;

import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.elnoren.core.NavigableFragment;
import com.elnoren.document.Book;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.attention.model.SharedData;
import com.elnoren.mobile.bookmark.BookmarkListFragment;
import com.elnoren.mobile.clouddisk.ui.CloudDisk1Activity;
import com.elnoren.mobile.common.IdTextPair;
import com.elnoren.mobile.downloadcenter.download.DownloadManager2;
import com.elnoren.mobile.downloadcenter.download.DownloadTask;
import com.elnoren.mobile.downloadcenter.ui.DownloadCenterActivity;
import com.elnoren.mobile.group.branch.GroupListActivity;
import com.elnoren.mobile.group.ui.ContainerFragmentActivity;
import com.elnoren.mobile.history.ResourceRecorder;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.login.ui.AccountService;
import com.elnoren.mobile.login.ui.LoginNavigator;
import com.elnoren.mobile.login.ui.Refreshable;
import com.elnoren.mobile.main.SkinManager;
import com.elnoren.mobile.main.branch.PersonCenterFragment2;
import com.elnoren.mobile.main.ui.MineSearchActivity;
import com.elnoren.mobile.resource.cache.ResourceLogDao;
import com.elnoren.mobile.resource.ui.MineHeaderView;
import com.elnoren.mobile.resource.ui.ResourceLog;
import com.elnoren.mobile.resource.ui.SubscriptionTabFragment;
import com.elnoren.mobile.search.widget.SearchBar;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.bookstore.ui.OpdsBookDetailActivity;
import com.gartetor.loader.ListData;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.scholarship.ui.BookDetailActivity;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.LoadMoreFooter;
import com.gartetor.widget.SwipeListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MineFragment extends NavigableFragment
        implements View.OnClickListener, SkinManager.SkinListener {

    /**
     * Used as the page size in every paged URL, and as the divisor that turns the recommendation
     * total into a page count.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Each loader id is matched both in onCreateLoader, which picks the listener, and in
     * dispatchResult, which picks the handler. A new id must be added to both switches.
     */
    private static final int RECENT_LOADER_ID = 0x0F01;
    private static final int LOG_CLEAR_LOADER_ID = 0x0F02;
    private static final int FRIEND_LOADER_ID = 0x0F03;
    private static final int TALENT_LOADER_ID = 0x0F04;
    private static final int SUBSCRIBE_LOADER_ID = 0x0F05;
    private static final int RECOMMEND_LOADER_ID = 0x0F06;

    /**
     * Only activity results carrying this request code are handled in onActivityResult.
     */
    private static final int REQUEST_RESOURCE_ID = 0x0E01;

    private MineLoaderCallbacks loaderCallbacks = new MineLoaderCallbacks();

    /**
     * 头部推荐分隔条
     */
    private IdTextPair recommendSeparator = new IdTextPair(SeparatorId.RECOMMEND.ordinal(),
            "推荐");
    /**
     * 头部常用分隔条
     */
    private IdTextPair recentSeparator = new IdTextPair(SeparatorId.RECENT.ordinal(),
            "常用");

    /**
     * initViews hands these lists to MineAdapter by reference, so handlers must clear and refill
     * them in place. Assigning a new list to a field would leave the adapter showing the old one.
     */
    List<IdTextPair> recentItems = new ArrayList<>();
    List<IdTextPair> recommendItems = new ArrayList<>();
    List<ResourceLog> recentLogs = new ArrayList<>();
    List<SharedData> sharedDataList = new ArrayList<>();
    List<TalentData> talentList = new ArrayList<>();
    List<Resource> resourceList = new ArrayList<>();
    /**
     * Keyed by talent puid. loadSubscribeCounts skips any puid already here, so each count is
     * requested only until it has been stored once.
     */
    Map<String, Integer> subscribeCounts = new HashMap<>();

    private SearchBar searchBar;
    MineAdapter adapter;
    private MineHeaderView recentHeader;
    LoadMoreFooter loadMoreView;
    SwipeListView listView;
    View loadingView;
    private View containerView;
    private View toolbar;

    DownloadManager2 downloadManager;
    ResourceOpener resourceNavigator;
    AccountService.LoginBinder loginGuard;

    /**
     * Registered with CallbackHub in onAttach and cleared again in onDestroy.
     */
    private CallbackHub.Listener cacheListener = new MineLoginListener(this);
    private AdapterView.OnItemClickListener itemClickListener = new MineItemClickListener(this);

    boolean friendLoading;
    /**
     * friendPage is the next page to request and starts at 1. friendPageCount comes from the most
     * recent successful response.
     */
    int friendPage = 1;
    int friendPageCount = 0;

    boolean talentLoading;
    /**
     * This is only a starting bound for the random talent page. onTalentsLoaded replaces it with
     * the server's page count when talentLoading is set. A randomPage of 0 means no follow-up page
     * has been chosen yet.
     */
    int talentPageCount = 9;
    int randomPage = 0;
    boolean recommendLoading;

    int recommendPage = 1;

    /** True while the recommendation or friends list is loading. */
    boolean isLoading() {
        return recommendLoading || friendLoading;
    }

    /**
     * Selects which stream drives the footer: 0 lets the friend and recommendation handlers update
     * it, 1 lets the talent handler do so.
     */
    int loadType = 0;

    private TextView titleView;

    int recommendPageCount = 0;
    boolean pendingRefresh;
    /**
     * pendingPages holds talent pages not yet used as a starting page and is consumed from the
     * front. remainingPages holds the pages other than the current one, and its head becomes
     * randomPage.
     */
    List<Integer> pendingPages = new ArrayList<>();
    List<Integer> remainingPages = new ArrayList<>();

    private enum LoadType {LOAD, REFRESH}

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        CallbackHub.getInstance().setListener(cacheListener);
        resourceNavigator = new ResourceOpener(activity);
        resourceNavigator.setAppCallback(fragmentListener);
        activity.bindService(new Intent(activity, AccountService.class), serviceConnection, 0);
        downloadManager = DownloadManager2.getInstance(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // initViews must run before loadInitialData, which returns early while loadingView is
        // still null.
        View rootView = inflater.inflate(R.layout.fragment_mine, container, false);
        initViews(rootView);
        loadInitialData();
        return rootView;
    }

    private void initViews(View rootView) {
        // The left toolbar button is hidden on this screen.
        rootView.findViewById(com.gartetor.core.R.id.btnLeft).setVisibility(View.GONE);
        titleView = (TextView) rootView.findViewById(R.id.tvTitle);
        titleView.setText(getString(R.string.mine_title));
        listView = (SwipeListView) rootView.findViewById(R.id.lv_resource);

        searchBar = new SearchBar(getActivity());
        searchBar.setSearchText(R.string.elnoren_finding);
        searchBar.setOnClickListener(this);
        searchBar.setMode(SkinManager.getSkinMode());
        // ListView counts header views in item positions. The search bar and recentHeader shift
        // every adapter row down by two in the positions passed to itemClickListener.
        listView.addHeaderView(searchBar);
        recentHeader = new MineHeaderView(getActivity());
        recentHeader.setOnItemClickedListener(headerListener);
        listView.setSwipeMode(SwipeListView.SWIPE_MODE_DEFAULT);
        listView.setSwipeOpenOnLongPress(false);
        listView.setOnItemClickListener(itemClickListener);
        listView.addHeaderView(recentHeader);
        listView.setOnScrollListener(new MineScrollListener(this));

        loadMoreView = new LoadMoreFooter(getActivity());
        loadMoreView.setOnLoadMoreListener(loadMoreListener);
        // The footer starts disabled. loadInitialData enables it only for a logged-in user.
        loadMoreView.setLoadEnable(false);
        listView.addFooterView(loadMoreView);

        // The adapter receives the lists in this fixed order, and all later updates happen through
        // these shared references.
        adapter = new MineAdapter(getActivity(),
                recentItems,
                recentLogs,
                recommendItems,
                sharedDataList,
                talentList,
                resourceList);
        adapter.setCallback(adapterListener);
        listView.setAdapter(adapter);
        loadingView = rootView.findViewById(io.vov.vitamio.R.id.loading_transparent);
        // Shown by deleteLog and hidden again by dispatchResult when any loader delivers a result.
        loadingView.setVisibility(View.GONE);
        containerView = rootView.findViewById(R.id.rlContainer);
        toolbar = rootView.findViewById(R.id.toolbar);

        // Removed again in onDestroy. applyTheme runs last because it touches every view looked up
        // above.
        SkinManager.addSkinListener(this);
        applyTheme();
    }

    private void applyTheme() {
        // Each background is resolved through SkinManager for the current skin, so onSkinChanged
        // can simply run this method again.
        containerView.setBackgroundResource(
                SkinManager.resolveSkinResource(activity, R.color.background));
        loadingView.setBackgroundResource(
                SkinManager.resolveSkinResource(activity, R.color.background));
        toolbar.setBackgroundResource(
                SkinManager.resolveSkinResource(activity, com.gartetor.core.R.drawable.top_toolbar_bg));
        titleView.setTextColor(
                SkinManager.getSkinColor(activity, R.color.CommentTextColor));
        listView.setDivider(new ColorDrawable(
                SkinManager.getSkinColor(activity, R.color.DividerColor)));
        // setDivider takes the divider height from the drawable's intrinsic height, which a
        // ColorDrawable lacks. The height therefore has to be set after the divider.
        listView.setDividerHeight(1);
        searchBar.applyTheme(SkinManager.getSkinMode());
        listView.setThemeMode(SkinManager.getSkinMode());
        listView.setSelector(
                SkinManager.resolveSkinResource(activity, R.drawable.selector_list_item));
    }

    @Override
    public void onSkinChanged() {
        // After the fragment's own views, the header and adapter rows are redrawn so they pick up
        // the new skin colours.
        applyTheme();
        if (recentHeader != null) {
            recentHeader.applyTheme();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_avatar) {
            // A true result from checkLogin ends the click here. When no guard is bound yet, the
            // action goes ahead without any check.
            if (loginGuard != null && loginGuard.checkLogin(activity, 992, 0)) {
                return;
            } else {
                notifyFragmentAdded(new PersonCenterFragment2());
            }
        } else if (view.equals(searchBar)) {
            if (loginGuard != null && loginGuard.checkLogin(activity, 992, 0)) {
                return;
            }
            Intent searchIntent = new Intent(getActivity(), MineSearchActivity.class);
            getActivity().startActivity(searchIntent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is ignored unless the request code, RESULT_OK, a "data" bundle and a
        // "resource" parcelable inside it are all present. Only then is the resource opened
        // through resourceNavigator.
        if (requestCode == REQUEST_RESOURCE_ID && resultCode == Activity.RESULT_OK && data != null) {
            Bundle bundle = data.getBundleExtra("data");
            if (bundle != null) {
                Resource resource = bundle.getParcelable("resource");
                if (resource != null) {
                    resourceNavigator.openResource(resource);
                }
            }
        }
    }

    /**
     * Does nothing for a logged-out user or before the views exist. The recommendation separator
     * is added only while that list is empty, so repeated calls never duplicate it. The footer is
     * then enabled and put into its loading state.
     */
    final void loadInitialData() {
        SessionManager sm = SessionManager.getInstance(getActivity());
        if (!sm.isLoggedIn() || loadingView == null) {
            return;
        }

        resetPaging();
        if (recommendItems.isEmpty()) {
            recommendItems.add(recommendSeparator);
        }
        loadMoreView.setLoadEnable(true);
        loadMoreView.startLoading();
    }

    private void resetPaging() {
        onPageReset(0);
    }

    /**
     * kind is 0 when called through resetPaging, and 1 after a bulk log clear in onLogDeleted.
     */
    void onPageReset(int kind) {
        if (loadingView == null) {
        }
    }

    /**
     * Reads "key" from the log's stored resource JSON and keeps the part after the first
     * underscore. For example, "abc_123" looks up "123", a key without an underscore is used
     * whole, and "a_b_c" looks up "b". Returns null for empty JSON, a missing key or a parse
     * error.
     */
    DownloadTask getDownloadTask(ResourceLog log) {
        String json = log.getResourceJson();
        boolean empty = StringUtils3.isEmpty(json);
        try {
            if (!empty) {
                JSONObject object = new JSONObject(json);
                String key = object.optString("key");
                if (!TextUtils.isEmpty(key)) {
                    String[] token = key.split("_");
                    key = token.length > 1 ? token[1] : token[0];
                    return downloadManager.getTask(key);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    void loadFriends(boolean refresh) {
        Bundle args = new Bundle();
        // A refresh always asks for page 1. Otherwise the request uses the next page stored by
        // onFriendsLoaded.
        int page = refresh ? 1 : friendPage;
        UserInfo user = SessionManager.getInstance(getActivity()).getCurrentUser();
        args.putString("apiUrl", ApiUrls.dataActivityUrl(user.getId(), page, PAGE_SIZE));
        // initLoader reuses an existing loader with the same id and ignores new args, so the old
        // one is destroyed first to make the new URL take effect. The callbacks carry the page so
        // onFriendsLoaded knows whether to replace or append.
        getLoaderManager().destroyLoader(FRIEND_LOADER_ID);
        getLoaderManager().initLoader(FRIEND_LOADER_ID, args, new MineLoaderCallbacks(page));
    }

    private void loadRandomTalents(boolean auto) {
        int page = randomPage;
        // A fresh start (randomPage 0) or an auto load picks a new starting page. Otherwise
        // randomPage, set by onTalentsLoaded, is fetched as the next page.
        if (page == 0 || auto) {
            if (pendingPages.isEmpty()) {
                // With talentPageCount 9 and a random pick of 4, pendingPages becomes
                // [1,2,3,5,6,7,8,9]. Later fresh starts take 1, then 2, and so on from its front.
                page = new Random().nextInt(talentPageCount) + 1;
                for (int i = 1; i <= talentPageCount; i++) {
                    if (i == page) {
                        continue;
                    }
                    pendingPages.add(i);
                }
            } else {
                page = pendingPages.remove(0);
            }

            // remainingPages is rebuilt as every page except the one chosen, and onTalentsLoaded
            // pops its head to walk through them.
            remainingPages.clear();
            for (int i = 1; i <= talentPageCount; i++) {
                if (i == page) {
                    continue;
                }
                remainingPages.add(i);
            }
        }
        getLoaderManager().destroyLoader(TALENT_LOADER_ID);
        Bundle args = new Bundle();
        args.putString("apiUrl", ApiUrls.userTalentsUrl(page, PAGE_SIZE, 1));
        getLoaderManager().initLoader(TALENT_LOADER_ID, args, new MineLoaderCallbacks(page));
    }

    private void loadSubscribeCounts() {
        // Only talents whose puid has no stored count are collected. If all are known, no request
        // is sent.
        List<TalentData> list = new ArrayList<>();
        for (TalentData data : talentList) {
            if (subscribeCounts.containsKey(data.getPuid())) {
                continue;
            }
            list.add(data);
        }

        if (!list.isEmpty()) {
            // All missing puids are sent in one request as a JSON array string, for example
            // ["p1","p2"].
            JSONArray array = new JSONArray();
            for (TalentData data : list) {
                array.put(data.getPuid());
            }
            getLoaderManager().destroyLoader(SUBSCRIBE_LOADER_ID);
            Bundle args = new Bundle();
            args.putString("apiUrl", ApiUrls.cntForPubSubUrl(array.toString()));
            getLoaderManager().initLoader(SUBSCRIBE_LOADER_ID, args, new MineLoaderCallbacks());
        }
    }

    void loadRecommend(boolean refresh) {
        Bundle args = new Bundle();

        // The recommendation URL is keyed by the current user's puid rather than the id the
        // friends URL uses. The loader is destroyed and re-created as in loadFriends.
        int page = refresh ? 1 : recommendPage;
        UserInfo user = SessionManager.getInstance(activity).getCurrentUser();
        args.putString("apiUrl", ApiUrls.recommend2Url(user.getPuid(), page, PAGE_SIZE));
        getLoaderManager().destroyLoader(RECOMMEND_LOADER_ID);
        getLoaderManager().initLoader(RECOMMEND_LOADER_ID, args, new MineLoaderCallbacks(page));
    }

    private void onRecentLoaded(Result result) {
        recentLogs.clear();
        // The cast assumes the recent loader's data is a List<ResourceLog>.
        recentLogs.addAll((List<ResourceLog>) result.getData());
        recentItems.clear();
        // recentItems holds at most the single separator, and only while there are logs. Its text
        // is replaced with the localized string from resources.
        if (!recentLogs.isEmpty()) {
            recentSeparator = new IdTextPair(SeparatorId.RECENT.ordinal(),
                    getString(R.string.mine_header_recentuse));
            recentItems.add(recentSeparator);
        }

        adapter.notifyDataSetChanged();
    }

    private void onLogDeleted(Result result, ResourceLog log) {
        // Any row left swiped open is closed before the list contents change.
        listView.closeOpenedItems();
        if (log != null) {
            // The database row was already removed in ClearLogLoadingListener. Here only the first
            // in-memory entry matching both key and cataid is dropped, and the header separator
            // goes once no logs remain.
            for (Iterator<ResourceLog> iter = recentLogs.iterator(); iter.hasNext(); ) {
                ResourceLog l = iter.next();
                if (StringUtils3.isEqual(l.getKey(), log.getKey()) &&
                        StringUtils3.isEqual(l.getCataid(), log.getCataid())) {
                    iter.remove();
                    break;
                }
            }

            if (recentLogs.isEmpty()) {
                recentItems.clear();
            }
            adapter.notifyDataSetChanged();
        } else {
            // A null log means a bulk clear, so the in-memory list is not edited entry by entry.
            onPageReset(1);
        }
    }

    private void onFriendsLoaded(Result result, int page) {
        friendLoading = false;
        // Status 1 is success. On failure the list is kept and only the footer leaves its loading
        // state.
        if (result.getStatus() == 1) {
            ListData<SharedData> listData = (ListData<SharedData>) result.getData();
            if (page == 1) {
                sharedDataList.clear();
            }

            sharedDataList.addAll(listData.getList());
            // For example, with 3 pages, loading page 3 sets friendPage to 4, which is above 3, so
            // the footer shows "no more". If the list is still empty, the footer is re-enabled to
            // show the empty-state message.
            friendPage = page + 1;
            friendPageCount = listData.getPageCount();
            if (loadType == 0) {
                if (friendPage > friendPageCount) {
                    loadMoreView.showNoMore();
                    if (sharedDataList.isEmpty()) {
                        loadMoreView.setLoadEnable(true);
                        loadMoreView.showMessage("暂无好友收藏");
                    }
                } else {
                    loadMoreView.loadFinished();
                }
            }
        } else {
            if (loadType == 0) {
                loadMoreView.loadFinished();
            }
        }

        adapter.notifyDataSetChanged();
    }

    private void onTalentsLoaded(Result result, int page) {
        if (result.getStatus() == 1) {
            ListData<TalentData> listData = (ListData<TalentData>) result.getData();
            // talentLoading marks a fresh batch: the list is replaced and the server's page count
            // is adopted.
            if (talentLoading) {
                talentList.clear();
                talentPageCount = listData.getPageCount();
                // 尽量多地使用不同的页码
                if (pendingPages.isEmpty() || pendingPages.get(pendingPages.size() - 1) < talentPageCount) {
                    pendingPages.clear();
                    for (int i = 1; i <= talentPageCount; i++) {
                        if (i == page) {
                            continue;
                        }
                        pendingPages.add(i);
                    }
                }

                remainingPages.clear();
                for (int i = 1; i <= talentPageCount; i++) {
                    if (i == page) {
                        continue;
                    }
                    remainingPages.add(i);
                }
            }

            talentList.addAll(listData.getList());
            // The head of remainingPages becomes the page the next load-more fetches. When none
            // are left, the footer shows "no more".
            if (!remainingPages.isEmpty()) {
                randomPage = remainingPages.remove(0);
                if (loadType == 1) {
                    loadMoreView.loadFinished();
                }
            } else {
                loadMoreView.showNoMore();
            }
        } else {
            if (loadType == 1) {
                loadMoreView.loadFinished();
            }
        }

        talentLoading = false;
        adapter.notifyDataSetChanged();
        // Subscription counts are requested for any newly listed talents, whether or not this load
        // succeeded.
        loadSubscribeCounts();
    }

    void onSubscribeCountsLoaded(Result result) {
        if (result.getStatus() == 1) {
            List<SubscribePublicCnt> cntList = (List<SubscribePublicCnt>) result.getData();
            for (SubscribePublicCnt cnt : cntList) {
                // Counts for a puid already present are overwritten. On failure the map is left
                // unchanged, so those puids are requested again on the next talent load.
                subscribeCounts.put(cnt.getPuid(), cnt.getCnt());
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void onRecommendLoaded(Result result, int page) {
        recommendLoading = false;
        if (result.getStatus() == 1) {
            ListData<Resource> listData = (ListData<Resource>) result.getData();
            // Page 1 replaces the recommendations, and any later page is appended.
            if (page == 1) {
                resourceList.clear();
            }
            resourceList.addAll(listData.getList());
            recommendPage = page + 1;
            int allCount = listData.getAllCount();
            // The page count is rounded up. For example, allCount 45 gives 45/20 = 2 with
            // remainder 5, so 3 pages, and allCount 40 gives exactly 2. With allCount 0 the count
            // is 0, so the footer shows "no more" and then the empty-state message.
            recommendPageCount = allCount / PAGE_SIZE;
            recommendPageCount = allCount % PAGE_SIZE == 0 ? recommendPageCount : recommendPageCount + 1;
            if (loadType == 0) {
                // recommendPage is already the next page to fetch. It is compared with >, so the
                // footer shows "no more" once the page just loaded is the last one.
                if (recommendPage > recommendPageCount) {
                    loadMoreView.showNoMore();
                    if (resourceList.isEmpty()) {
                        loadMoreView.setLoadEnable(true);
                        loadMoreView.showMessage("暂无推荐订阅");
                    }
                } else {
                    loadMoreView.loadFinished();
                }
            }
        } else {
            if (loadType == 0) {
                loadMoreView.loadFinished();
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * 头部的分隔头
     */
    public enum SeparatorId {
        /**
         * The ordinals serve as IdTextPair ids (RECENT 0, RECOMMEND 1), so reordering these
         * constants changes the separator ids.
         */
        RECENT,//常用
        RECOMMEND
    }

    /**
     * These handlers are created during construction with a reference to this fragment, before any
     * view exists.
     */
    private LoadMoreFooter.OnLoadMoreListener loadMoreListener = new MineLoadMoreListener(this);

    private DataLoader.OnCompleteListener completeListener = new MineCompleteListener(this);

    private DataLoader.OnLoadingListener loadingListener = new MineLoadingListener(this);

    private MineHeaderView.HeaderItemListener headerListener = new MineMenuHandler(this);

    private MineAdapter.MineCallback adapterListener = new MineActionHandler(this);

    private ServiceConnection serviceConnection = new AccountServiceConnection(this);

    LoginNavigator loginListener = new MineLoginCallback(this);

    Refreshable logoutListener = new MineLogoutCallback(this);

    void toggleTopSign(ResourceLog log) {
        // Any nonzero top sign is cleared to 0, and 0 becomes 1. The new update time and sign are
        // saved through ResourceRecorder, but the in-memory recent list is not reordered here.
        if (log.getTopSign() == 0) {
            log.setTopSign(1);
        } else {
            log.setTopSign(0);
        }

        log.setUpdateTime(System.currentTimeMillis());
        ResourceRecorder.getInstance().updateLog(getActivity(), log);

        ToastUtils.showText(getActivity(), "设置成功");
    }

    void deleteLog(ResourceLog log) {
        // The loader gets no args. The log travels in the callbacks to ClearLogLoadingListener,
        // and a null log requests the bulk clear. loadingView stays visible until dispatchResult
        // hides it.
        getLoaderManager().destroyLoader(LOG_CLEAR_LOADER_ID);
        loadingView.setVisibility(View.VISIBLE);
        getLoaderManager().initLoader(LOG_CLEAR_LOADER_ID,
                null, new MineLoaderCallbacks(log));
    }

    /**
     * Each instance carries the context of one request, either a page or a log to delete. page
     * defaults to 0 and log to null when the matching constructor is not used.
     */
    private class MineLoaderCallbacks implements LoaderManager.LoaderCallbacks {

        private boolean refreshing;
        private ResourceLog log;
        private int page;
        private int kind;

        MineLoaderCallbacks() {
        }

        MineLoaderCallbacks(ResourceLog log) {
            this.log = log;
        }

        MineLoaderCallbacks(int page) {
            this.page = page;
        }

        MineLoaderCallbacks(boolean refreshing) {
            this.refreshing = refreshing;
        }

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            // The recent and log-clear loaders get a listener that does work during the background
            // load. The other loaders report through completeListener. An unlisted id returns a
            // null loader.
            DataLoader loader = null;
            switch (id) {
                case RECENT_LOADER_ID:
                    loader = new DataLoader(getActivity(), args);
                    loader.setOnLoadingListener(loadingListener);
                    break;
                case LOG_CLEAR_LOADER_ID:
                    loader = new DataLoader(getActivity(), args);
                    loader.setOnLoadingListener(new ClearLogLoadingListener(log));
                    break;
                case FRIEND_LOADER_ID:
                    loader = new DataLoader(getActivity(), args);
                    loader.setOnCompleteListener(completeListener);
                    break;
                case TALENT_LOADER_ID:
                    loader = new DataLoader(getActivity(), args);
                    loader.setOnCompleteListener(completeListener);
                    break;
                case SUBSCRIBE_LOADER_ID:
                    loader = new DataLoader(getActivity(), args);
                    loader.setOnCompleteListener(completeListener);
                    break;
                case RECOMMEND_LOADER_ID:
                    loader = new DataLoader(getActivity(), args);
                    loader.setOnCompleteListener(completeListener);
                    break;
            }
            return loader;
        }

        public void dispatchResult(Loader<Result> loader, Result result) {
            // The loader is destroyed before handling so the next request with this id builds a
            // new loader. loadingView is hidden for every result, including failures.
            getLoaderManager().destroyLoader(loader.getId());
            loadingView.setVisibility(View.GONE);
            switch (loader.getId()) {
                case RECENT_LOADER_ID:
                    onRecentLoaded(result);
                    break;
                case LOG_CLEAR_LOADER_ID:
                    onLogDeleted(result, log);
                    break;
                case FRIEND_LOADER_ID:
                    onFriendsLoaded(result, page);
                    break;
                case TALENT_LOADER_ID:
                    onTalentsLoaded(result, page);
                    break;
                case SUBSCRIBE_LOADER_ID:
                    onSubscribeCountsLoaded(result);
                    break;
                case RECOMMEND_LOADER_ID:
                    onRecommendLoaded(result, page);
                    break;
            }
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            dispatchResult(loader, (Result) data);
        }

        @Override
        public void onLoaderReset(Loader loader) {
        }
    }

    /**
     * Runs in the loader's background work. With a log it deletes that one entry by user id,
     * cataid and key. Without one it calls deleteByUserAndTop with 0 for the current user.
     */
    private class ClearLogLoadingListener implements DataLoader.OnLoadingListener {

        private ResourceLog log;

        ClearLogLoadingListener(ResourceLog log) {
            this.log = log;
        }

        @Override
        public void onLoadingInBackground(DataLoader loader, Result result) {
            UserInfo user = SessionManager.getInstance(loader.getContext()).getCurrentUser();
            if (log != null) {
                ResourceLogDao.getInstance(loader.getContext())
                        .deleteByKey(user.getId(), log.getCataid(), log.getKey());
            } else {
                ResourceLogDao.getInstance(activity)
                        .deleteByUserAndTop(user.getId(), 0);
            }

            // The status is set to 1 unconditionally, so onLogDeleted never sees a failed delete.
            result.setStatus(1);
        }
    }

    final void openBookshelf() {
        // The same login guard pattern is used in the open... methods below. openDownloadCenter
        // and openToolbarContainer skip the check.
        if (loginGuard != null && loginGuard.checkLogin(activity, 992, 0))
            return;
        CourseLauncher.openCourse(getActivity());
    }

    final void openCloudDisk() {
        if (loginGuard != null && loginGuard.checkLogin(activity, 992, 0))
            return;
        Intent disk = new Intent(activity, CloudDisk1Activity.class);
        Bundle args = new Bundle();
        args.putBoolean("editMode", false);
        disk.putExtra("args", args);
        activity.startActivity(disk);
    }

    final void openDownloadCenter() {
        Intent intent = new Intent(activity, DownloadCenterActivity.class);
        startActivity(intent);
    }

    final void openGroupList() {
        if (loginGuard != null && loginGuard.checkLogin(activity, 992, 0)) {
            return;
        }
        startActivity(new Intent(getActivity(), GroupListActivity.class));
    }

    final void openBookmarks() {
        if (loginGuard != null && loginGuard.checkLogin(activity, 992, 0)) {
            return;
        }
        BookmarkListFragment nf = BookmarkListFragment.newInstance();
        fragmentListener.onFragmentAdded(nf);
    }

    final void openToolbarContainer() {
        Intent intent = new Intent(getActivity(), ContainerFragmentActivity.class);
        // ContainerFragmentActivity is told which fragment to host by its class name, and its
        // arguments go in the "data" bundle.
        intent.putExtra("class", ResSubjectFragment.class.getName());
        Bundle args = new Bundle();
        args.putInt("toolBar", 1);
        intent.putExtra("data", args);
        startActivity(intent);
    }

    void openSharedDetail(SharedData sharedData) {
        int source = sharedData.getSource();
        // Sources 0 and 2 open BookDetailActivity with type 6 and the detail URL, after a login
        // check whose last argument is 1. Sources accepted by Book.isFromShuCheng open the OPDS
        // detail by book uid. Any other source does nothing.
        if (source == 0 || source == 2) {
            if (loginGuard != null && loginGuard.checkLogin(getActivity(), 992, 1)) {
                return;
            }
            Bundle args = new Bundle();
            args.putInt("type", 6);
            args.putString("detailUrl", sharedData.getInterfdetailurl());
            Intent bookDetail = new Intent(getActivity(), BookDetailActivity.class);
            bookDetail.putExtras(args);
            startActivity(bookDetail);
        } else if (Book.isFromShuCheng(source)) {
            Intent bookDetail = new Intent(activity, OpdsBookDetailActivity.class);
            bookDetail.putExtra(OpdsBookDetailActivity.BOOK_ID, sharedData.getBookuid());
            activity.startActivity(bookDetail);
        }
    }

    void openTalentDetail(TalentData talentData) {
        // The talent is passed both whole as a parcelable and as separate name, puid and tid
        // fields inside the "data" bundle.
        Intent intent = new Intent(getActivity(), ContainerFragmentActivity.class);
        intent.putExtra("class", SubscriptionTabFragment.class.getName());
        Bundle args = new Bundle();
        args.putString("name", talentData.getName());
        args.putParcelable("talentData", talentData);
        args.putString("puid", talentData.getPuid());
        args.putString("uid", talentData.getTid());
        intent.putExtra("data", args);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // The login listeners are removed only when the account service was bound. The service,
        // EventBus, skin and hub registrations made in onAttach, onCreate and initViews are then
        // undone.
        if (loginGuard != null) {
            loginGuard.removeLoginListener(loginListener);
            loginGuard.removeLogoutListener(logoutListener);
        }
        getActivity().unbindService(serviceConnection);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        SkinManager.removeSkinListener(this);
        CallbackHub.getInstance().setListener(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onBackTop(com.elnoren.mobile.main.Model.TabEvent event) {
        // Events arriving after the fragment is detached or unavailable are ignored. Only event
        // type 2 scrolls the list back to its first row.
        if (!isAdded() || isUnavailable()) {
            return;
        }
        if (event.getType() == 2) {
            if (listView != null && listView.getSelectedItemPosition() != 0) {
                listView.setSelection(0);
            }
        }
    }

    private void parseResponse(Result result) {
        try {
            String rawData = result.getRawData();
            JSONObject object = new JSONObject(rawData);
            // The "result" field becomes the status. 0 stores "errorMsg", and any other value
            // builds a ListData from cpage, totalPage, count and the resources parsed from
            // "channelList".
            result.setStatus(object.optInt("result"));
            if (result.getStatus() == 0) {
                result.setMessage(object.optString("errorMsg"));
            } else {
                ListData<Resource> listData = new ListData<>();
                int cpage = object.optInt("cpage");
                int tpage = object.optInt("totalPage");
                int count = object.optInt("count");
                List<Resource> list = new ArrayList<>();
                ChannelParser.appendResources(list, object.optJSONArray("channelList"));
                listData.setPage(cpage);
                listData.setPageCount(tpage);
                listData.setList(list);
                listData.setAllCount(count);

                result.setData(listData);
            }
        } catch (Exception e) {
            // Any parse error is only printed. The result keeps whatever status and data it
            // already had.
            e.printStackTrace();
        }
    }
}

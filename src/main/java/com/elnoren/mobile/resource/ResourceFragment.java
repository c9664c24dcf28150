/*
 * Shows a resource folder tree from ResourceManager in a swipe-menu RecyclerView; at the top-level
 * folder view it also pages three remote tabs (channels, shared items, talents) through
 * LoaderManager. onCreateView resolves currentResource from the arguments, binds the account
 * service, registers the folder change listener and builds the headers, the footer and the
 * adapter. onActivityCreated then picks single mode (collect everything for search), folder view
 * (reload or show children, then start tab paging) or a plain folder listing. Every remote load
 * goes through ResourceLoaderCallback, which routes each result by loader id to an apply method.
 * Those methods change the list objects given to the adapter in place, update page-tracking state
 * and call notifyDataSetChanged.
 */
package com.elnoren.mobile.resource;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.document.Book;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.ChildForwardFragment;
import com.elnoren.mobile.app.LoadMoreFooter;
import com.elnoren.mobile.attention.model.SharedData;
import com.elnoren.mobile.common.LabelHeaderView;
import com.elnoren.mobile.forward.ForwardAttachments;
import com.elnoren.mobile.forward.SourceData;
import com.elnoren.mobile.group.ui.ContainerFragmentActivity;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.login.ui.AccountService;
import com.elnoren.mobile.login.ui.LoginNavigator;
import com.elnoren.mobile.login.ui.Refreshable;
import com.elnoren.mobile.resource.ui.CreateFolderActivity;
import com.elnoren.mobile.resource.ui.ResourceEditFragment;
import com.elnoren.mobile.resource.ui.SubjectLauncher;
import com.elnoren.mobile.resource.ui.SubscriptionTabFragment;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.resource.ui.ResourceHeaderView;
import com.gartetor.bookstore.ui.OpdsBookDetailActivity;
import com.gartetor.common.JsonParser;
import com.gartetor.loader.ListData;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.scholarship.ui.BookDetailActivity;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.StringUtils3;
import com.gartetor.widget.PopupMenu;
import com.gartetor.widget.SwipeBackLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Queue;
import java.util.Random;

import org.apache.http.entity.mime.MultipartEntity;
import org.json.JSONArray;
import org.json.JSONObject;

public class ResourceFragment extends ChildForwardFragment {

    /**
     * Loader ids. Each id selects both the DataLoader built in onCreateLoader and the apply method
     * in dispatchResult, so the five values must stay distinct within this fragment's
     * LoaderManager.
     */
    private static final int LOADER_CHANNEL = 12336;
    private static final int LOADER_LIST = 12337;
    private static final int LOADER_TALENT = 12338;
    private static final int LOADER_DETAIL = 12339;
    private static final int LOADER_TALENT_SUBSCRIBE = 12340;

    /**
     * Argument key read into mode. The value MODE_SINGLE hides the toolbar, skips the header views
     * and makes onActivityCreated collect all resources for searching instead of loading tabs.
     */
    public static final String ARG_FROM = "from";

    public static final int MODE_SINGLE = 1;

    /**
     * Argument key for a folder key; a non-empty value is looked up together with the fixed folder
     * cataid, and the root is used when the lookup fails.
     */
    public static final String ARG_FOLDER_KEY = "folderKey";

    /**
     * Used as the page size in all three tab URLs and to turn the channel item count into a page
     * count.
     */
    private static final int PAGE_SIZE = 20;// 分页加载数据

    /**
     * 当前浏览目录
     */
    Resource currentResource;

    ResourceOpener folderHelper;

    /**
     * Set by search; a null argument is stored as an empty string.
     */
    String keyword;

    /**
     * While true, search only records the new keyword and starts no further work.
     */
    boolean searching;

    boolean loading;

    private String folderKey;

    /**
     * 进入文件夹方式,1表示独开方式
     */
    private int mode;

    private SwipeBackLayout swipeBackLayout;

    private View toolbar;
    private TextView titleView;
    private Button leftButton;
    /**
     * The icons and visibility of both right buttons are switched by updateTitleBar depending on
     * isFolderView.
     */
    Button rightButton;
    Button rightButton2;

    AccountService.LoginBinder accountService;

    ResourceHeaderView headerView;

    private SwipeMenuRecyclerView recyclerView;
    ResourceAdapter adapter;

    View loadingView;
    TextView messageView;
    View reloadView;

    /**
     * Created with no arguments, so it is bound to the looper of the thread that constructs the
     * fragment.
     */
    Handler handler = new Handler();

    /**
     * Replaced wholesale by loadFolderContents and cleared by search with an empty keyword; this
     * is the same object passed to the adapter.
     */
    List<Resource> resources = new ArrayList<>(); // 用于展示的资源树上的一级资源目录
    private List<String> tags = new ArrayList<>(); // 标签
    private List<Resource> channelResources = new ArrayList<>();// 专题列表数据
    private List<SharedData> sharedDataList = new ArrayList<>(); // 名家观点列表数据
    private List<TalentData> talentList = new ArrayList<>();//名人大家列表数据
    List<RecommendSubscripData> recommendList = new ArrayList<>();//推荐订阅号列表数据
    List<SubscribePublicCnt> subscribeList = new ArrayList<>();
    /**
     * Filled by collectAllResources; search hands a copy of it to the background task so later
     * changes here do not affect a running search.
     */
    private List<Resource> allResources = new ArrayList<>(); //根目录下的所有资源

    private LoadMoreFooter loadMoreView;

    /**
     * currentPage and totalPages drive only the shared-data tab (index 1); the channel and talent
     * tabs track their pages in flag arrays instead.
     */
    private int currentPage; // 当前页数
    private int totalPages; // 共多少页

    /**
     * Each helper listener receives this fragment so its callbacks can reach the fragment's
     * package-private members and methods.
     */
    ResourceManager.LoadCallback resourceChangeListener = new LoadStateListener(this);

    private ResourceManager.ChangeListener folderChangeListener = new ResourceSyncListener(this);

    /**
     * Used by toggleTop to send the new top flag for a resource.
     */
    private ResourceAddLoader collectionHelper = new ResourceAddLoader();

    private SwipeMenuRecyclerView.LoadMoreListener swipeLoadListener = new LoadMoreListener(this);

    private View.OnClickListener clickListener = new ToolbarClickListener2(this);

    /**
     * Orders the folder children in loadFolderContents.
     */
    private Comparator<Resource> resourceComparator = new TopsignComparator(this);

    /**
     * One instance is created per initLoader call so that the page context of that request reaches
     * the apply method. isAppend is fed from the refresh flag: true replaces the tab's list, false
     * appends to it. The no-argument constructor serves the detail and subscribe-count loads,
     * which are not paged.
     */
    private class ResourceLoaderCallback implements LoaderManager.LoaderCallbacks {

        MultipartEntity multipartEntity;
        boolean isAppend;
        int pageIndex;

        ResourceLoaderCallback() {
        }

        ResourceLoaderCallback(boolean isAppend, int pageIndex) {
            this.isAppend = isAppend;
            this.pageIndex = pageIndex;
        }

        ResourceLoaderCallback(MultipartEntity multipartEntity) {
            this.multipartEntity = multipartEntity;
        }

        /**
         * All five ids build a DataLoader from the args Bundle (which carries "apiUrl") and share
         * one completion listener; any other id returns null.
         */
        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            DataLoader loader = null;
            switch (id) {
                case LOADER_CHANNEL:
                case LOADER_LIST:
                case LOADER_TALENT:
                case LOADER_DETAIL:
                case LOADER_TALENT_SUBSCRIBE:
                    loader = new DataLoader(getContext(), args);
                    loader.setOnCompleteListener(loaderCompleteListener);
                    break;
                default:
                    break;
            }
            return loader;
        }

        /**
         * The loader is destroyed before dispatching. LoaderManager.initLoader reuses an existing
         * loader with the same id and ignores new args, so without this the next page request
         * would not create a fresh loader with its own URL.
         */
        public void dispatchResult(Loader<Result> loader, Result result) {
            getLoaderManager().destroyLoader(loader.getId());
            switch (loader.getId()) {
                case LOADER_CHANNEL:// 订阅号
                    applyChannelResult(isAppend, pageIndex, result);
                    break;
                case LOADER_LIST:// 名家观点
                    applyListResult(isAppend, pageIndex, result);
                    break;
                case LOADER_TALENT:// 名人大家
                    applyTalentResult(isAppend, pageIndex, result);
                    break;
                case LOADER_DETAIL:
                    applySubscribeResult(result);
                    break;
                case LOADER_TALENT_SUBSCRIBE:
                    applyTalentSubscribeResult(result);
                    break;
                default:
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
     * The Bundle should carry ARG_FROM and ARG_FOLDER_KEY, both read in onCreateView.
     */
    public static ResourceFragment newInstance(Bundle args) {
        ResourceFragment f = new ResourceFragment();
        f.setArguments(args);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // With no arguments, mode stays 0 (not single) and folderKey stays null, so the root
        // resource is shown.
        Bundle args = getArguments();
        if (args != null) {
            mode = args.getInt(ARG_FROM);
            folderKey = args.getString(ARG_FOLDER_KEY);
        }

        // An empty key means the root; a key that ResourceManager cannot find also falls back to
        // the root.
        if (StringUtils3.isEmpty(folderKey)) {
            currentResource = ResourceManager.getInstance(getContext()).getRootResource();
        } else {
            currentResource = ResourceManager.getInstance(getContext())
                    .findResource("100000017", folderKey);
            if (currentResource == null) {
                currentResource = ResourceManager.getInstance(getContext()).getRootResource();
            }
        }

        folderHelper = new ResourceOpener(getActivity());

        // bindService is asynchronous, so accountService can still be null when the user first
        // acts; most login-gated actions below proceed when it is null.
        bindAccountService();

        // 注册监听器
        ResourceManager.getInstance(getContext()).addChangeListener(folderChangeListener);

        // Registration here is paired with removeChangeListener in onDestroyView.
        View rootView = inflater
                .inflate(com.elnoren.mobile.wenhuatongchuan.R.layout.fragment_resource, container, false);
        toolbar = rootView.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.toolbar);
        // Single mode has no toolbar, so updateTitleBar is never called on that path from
        // onActivityCreated.
        if (isSingleMode()) {
            toolbar.setVisibility(View.GONE);
        }

        leftButton = (Button) rootView.findViewById(com.gartetor.core.R.id.btnLeft);
        leftButton.setOnClickListener(clickListener);
        titleView = (TextView) rootView.findViewById(io.vov.vitamio.R.id.tvTitle);
        rightButton = (Button) rootView.findViewById(com.gartetor.core.R.id.btnRight);
        rightButton.setOnClickListener(clickListener);
        rightButton2 = (Button) rootView.findViewById(com.gartetor.core.R.id.btnRight2);
        rightButton2.setOnClickListener(clickListener);

        recyclerView = (SwipeMenuRecyclerView) rootView
                .findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.rv_resource);
        recyclerView.addOnScrollListener(new ResourceScrollListener(this));

        loadingView = rootView.findViewById(io.vov.vitamio.R.id.loading_transparent);
        loadingView.setVisibility(View.GONE);
        reloadView = rootView.findViewById(com.gartetor.core.R.id.reload);
        reloadView.setVisibility(View.GONE);
        messageView = (TextView) rootView.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.tv_message);
        messageView.setVisibility(View.GONE);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setSwipeMenuCreator(swipeMenuCreator);
        recyclerView.setSwipeItemClickListener(swipeItemClickListener); // Item点击监听
        recyclerView.setSwipeMenuItemClickListener(
                swipeMenuItemClickListener); // 菜单点击监听

        // headerView is created only here, so it stays null in single mode.
        if (mode != MODE_SINGLE) {
            initAddButtons();
        }
        initLoadMore();

        // The contains check keeps tags from gaining a second placeholder when the view is
        // recreated, because the field outlives the view.
        if (isFolderView() && !tags.contains("placeholder")) {
            tags.add("placeholder");
        }
        // These list objects are mutated in place by the load and apply methods, each followed by
        // notifyDataSetChanged.
        adapter = new ResourceAdapter(getContext(), resources, tags, channelResources, sharedDataList, talentList);
        adapter.setViewMode(mode);
        adapter.setListener(actionListener);
        recyclerView.setAdapter(adapter);

        // The returned view is the SwipeBackLayout wrapping rootView, not rootView itself.
        swipeBackLayout = new SwipeBackLayout(getContext());
        swipeBackLayout.init();
        swipeBackLayout.setOnSwipeBackListener(new ResourceSwipeBackListener(this));

        return swipeBackLayout.attach(rootView);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Picks one of three start paths. Single mode disables load-more and gathers every
        // resource for search. The top folder view enables load-more, disables the swipe-back
        // gesture, reloads the tree when the current node has no children or shows them otherwise,
        // and then fires onLoadMore to fetch the first tab page. Any other folder just lists its
        // children.
        super.onActivityCreated(savedInstanceState);
        if (isSingleMode()) { // 文件夹导航
            recyclerView.loadMoreFinish(false, false);
            updateLoadMoreState();
            collectAllResources();
        } else { // 资源首页加载的文件夹
            if (isFolderView()) {
                updateTitleBar();
                recyclerView.loadMoreFinish(false, true);
                updateLoadMoreState();
                swipeBackLayout.setEnableGesture(false);
                if (currentResource == null || currentResource.getSubResource() == null || currentResource.getSubResource().isEmpty()) {
                    // 重新加载资源
                    ResourceManager.getInstance(getContext()).reload(getContext());
                } else {
                    // 加载完当前文件夹内容
                    loadFolderContents(currentResource);
                }
                swipeLoadListener.onLoadMore();
            } else {
                recyclerView.loadMoreFinish(false, false);
                updateLoadMoreState();

                // 加载完当前文件夹内容
                loadFolderContents(currentResource);
            }
        }
    }

    /**
     * Breadth-first walk from the root. Every child of a queued node is added, but only children
     * whose cataid equals the fixed folder value are queued for descent, and the root itself is
     * not added. Example: root with A (folder cataid, children a1 and a2) and B (other cataid)
     * gives [A, B, a1, a2].
     */
    final void collectAllResources() {
        allResources.clear();
        Resource root = ResourceManager.getInstance(getContext()).getRootResource();
        Queue<Resource> rq = new ArrayDeque<>();
        rq.add(root);
        while (rq.size() != 0) {
            Resource current = rq.poll();
            if (current.getSubResource() != null) {
                for (Resource sub : current.getSubResource()) {
                    allResources.add(sub);
                    if (StringUtils3.isEqual(sub.getCataid(), "100000017")) {
                        rq.add(sub);
                    }
                }
            }
        }
    }

    /**
     * True outside single mode when there is no current resource or its FolderInfo has cfid -1.
     * The cast assumes getContents returns a FolderInfo; the root reaching this view with cfid -1
     * is what makes it show the tabs.
     */
    final boolean isFolderView() {
        return !isSingleMode() && (currentResource == null || ((FolderInfo) currentResource
                .getContents()).getCfid() == -1);
    }

    final boolean isSingleMode() {
        return mode == MODE_SINGLE;
    }

    /**
     * The top view shows a fixed title, the add icon and no second button; inside a folder it
     * shows the folder name, the share icon and a second menu button.
     */
    private void updateTitleBar() {
        // 是否为文件夹视图
        if (isFolderView()) {
            titleView.setText(com.elnoren.mobile.wenhuatongchuan.R.string.common_schoolroom);
            rightButton.setCompoundDrawablesWithIntrinsicBounds(
                    com.elnoren.mobile.wenhuatongchuan.R.drawable.icon_group_add, 0, 0, 0);
            rightButton.setVisibility(View.VISIBLE);
            rightButton2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            rightButton2.setVisibility(View.GONE);
        } else {
            titleView.setText(((FolderInfo) currentResource.getContents()).getFolderName());
            rightButton.setCompoundDrawablesWithIntrinsicBounds(
                    com.elnoren.mobile.wenhuatongchuan.R.drawable.group_shared, 0, 0, 0);
            rightButton.setVisibility(View.VISIBLE);
            rightButton2.setCompoundDrawablesWithIntrinsicBounds(
                    com.gartetor.bookstore.R.drawable.home_menu_left, 0, 0, 0);
            rightButton2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The header view comes first; the label header linking to the subscription center is added
     * only at the top folder view, and its clicks go to RefreshClickListener2.
     */
    private void initAddButtons() {
        headerView = new ResourceHeaderView(getContext());
        headerView.setOnClickListener(clickListener);
        recyclerView.addHeaderView(headerView);

        if (isFolderView()) {
            LabelHeaderView labelView = new LabelHeaderView(getContext());
            labelView.setIcon(com.elnoren.mobile.wenhuatongchuan.R.drawable.ic_resource_bookmark);
            labelView.setLabel(getString(com.elnoren.mobile.wenhuatongchuan.R.string.subscrip_res_center));
            labelView.setLabelTextColor(0xff0066cc);
            labelView.showFirstState();
            labelView.setOnClickListener(new RefreshClickListener2(this));
            recyclerView.addHeaderView(labelView);
        }
    }

    /**
     * The same footer serves as the visible footer and as the view that the RecyclerView notifies
     * of load-more state; onWaitToLoadMore lets a tap on it trigger swipeLoadListener too.
     */
    private void initLoadMore() {
        // 初始化底部加载更多的视图
        loadMoreView = new LoadMoreFooter(getContext());
        recyclerView.addFooterView(loadMoreView); // 添加为Footer。
        recyclerView.setLoadMoreView(loadMoreView); // 设置LoadMoreView更新监听。
        recyclerView.setAutoLoadMore(true);
        loadMoreView.onWaitToLoadMore(swipeLoadListener); // 加载更多的View点击监听
        recyclerView.setLoadMoreListener(swipeLoadListener);// 加载更多的监听器
    }

    /**
     * Does nothing while the footer is loading. The footer content is shown only when the item
     * count minus one exceeds lastIndex minus firstIndex, that is, when the list holds more rows
     * than are visible. Example: 30 items with rows 0 to 9 visible gives 29 > 9, so it shows; 5
     * items all visible gives 4 > 4, so it hides. NO_POSITION (nothing laid out) also hides it.
     */
    final void updateLoadMoreState() {
        if (loadMoreView.getStatus() != LoadMoreFooter.STATUS_LOADING) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            int lastIndex = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            int firstIndex = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            if (recyclerView.getAdapter().getItemCount() - 1 > lastIndex - firstIndex
                    && lastIndex != RecyclerView.NO_POSITION) {
                loadMoreView.showContent();
            } else {
                loadMoreView.hideContent();
            }
        }
    }

    /**
     * Builds a fresh Resource by copying ten fields of currentResource, wraps it as SourceData
     * with source type 11 and attaches a UserInfo holding only the owner id when that id is
     * non-empty, then starts the forward flow.
     */
    final void forwardFolder() {
        Resource folder = new Resource();
        folder.setCataid(currentResource.getCataid());
        folder.setKey(currentResource.getKey());
        folder.setContent(currentResource.getContent());
        folder.setCataName(currentResource.getCataName());
        folder.setTopsign(currentResource.getTopsign());
        folder.setOwner(currentResource.getOwner());
        folder.setUnitId(currentResource.getUnitId());
        folder.setCfid(currentResource.getCfid());
        folder.setId(currentResource.getId());
        folder.setOrder(currentResource.getOrder());
        SourceData sourceData = new SourceData();
        sourceData.setSourceType(11);
        sourceData.setResource(folder);

        UserInfo creator = new UserInfo();
        creator.setId(folder.getOwner());
        if (!StringUtils3.isEmpty(creator.getId())) {
            sourceData.setUser(creator);
        }
        ForwardAttachments.launchForward(getContext(), sourceData);
    }

    /**
     * The top view offers two items; inside a folder a third subject item and a different
     * background are added. The listener gets the label strings so it can tell which item was
     * chosen.
     */
    void showCreateMenu(View createButton) {
        String strCreateFolder = getString(com.elnoren.mobile.wenhuatongchuan.R.string.public_new_folder);
        String strBatchEdit = getString(com.elnoren.mobile.wenhuatongchuan.R.string.common_batch_edit);
        String strResourceSubject = getString(com.elnoren.mobile.wenhuatongchuan.R.string.create_folder_subject);

        PopupMenu menu = new PopupMenu();
        if (isFolderView()) {
            menu.setItems(getContext(), strCreateFolder,
                    strBatchEdit);
        } else {
            menu.setItems(getContext(), strCreateFolder, strBatchEdit, strResourceSubject);
            menu.setBackground(getContext(), com.elnoren.mobile.wenhuatongchuan.R.drawable.bg_popup_mid);
        }
        menu.show(createButton, Gravity.RIGHT | Gravity.TOP);
        menu.setOptionListener(
                new SearchOptionListener(this, strCreateFolder, strBatchEdit, strResourceSubject, menu));
    }

    /**
     * Continues only when no service is bound or checkLogin(context, 992, 0) returns false. Inside
     * a folder, the current FolderInfo is passed as "parentFolder" in a nested Bundle under
     * "args"; at the top view no parent is passed.
     */
    final void createFolder() {
        if (accountService == null
                || !accountService.checkLogin(getContext(), 992, 0)) {
            Intent intent = new Intent(getActivity(), CreateFolderActivity.class);
            if (!isFolderView()) {
                Bundle args = new Bundle();
                args.putParcelable("parentFolder", (FolderInfo) currentResource.getContents());
                intent.putExtra("args", args);
            }
            startActivity(intent);
        }
    }

    /**
     * No-op when currentResource is null. Otherwise, behind the same login gate, it passes the
     * folder cfid and editMode and opens ResourceEditFragment through startFragment.
     */
    void openEditMode(int editMode) {
        if (currentResource != null) {
            if (accountService == null
                    || !accountService.checkLogin(getContext(), 992, 0)) {
                Intent intent = new Intent(getContext(), ResourceEditFragment.class);
                Bundle bundle = new Bundle();
                bundle.putLong("folderId", ((FolderInfo) currentResource.getContents()).getCfid());
                bundle.putInt("editMode", editMode);
                intent.putExtras(bundle);
                startFragment(intent);
            }
        }
    }

    /**
     * Same login gate as createFolder; casts the current contents to FolderInfo, so it expects a
     * folder to be open.
     */
    final void openFolderSettings() {
        if (accountService == null
                || !accountService.checkLogin(getContext(), 992, 0)) {
            SubjectLauncher.openSubjectForFolder(getActivity(), (FolderInfo) currentResource.getContents());
        }
    }

    /**
     * The URL is built from a fixed label and the current user's unit id, so a current user must
     * be present in SessionManager.
     */
    final void openTopicMarket() {
        Intent intent = new Intent(getContext(), WebAppViewerActivity.class);
        WebViewerParams params = new WebViewerParams();
        params.setUseClientTool(1);
        params.setTitle(getString(com.elnoren.mobile.wenhuatongchuan.R.string.subscrip_res_center));
        params.setUrl(ApiUrls.getTopicMarketUrl("专题市场",
                SessionManager.getInstance(getContext()).getCurrentUser().getUnitId()));
        params.setShowCloseBtnOnForwardPage(0);
        intent.putExtra("webViewerParams", params);
        startActivity(intent);
    }

    /**
     * Both listeners are detached from accountService in onDestroyView.
     */
    LoginNavigator accountListener = new LoginStateListener(this);

    Refreshable puidListener = new LoginFinishListener(this);

    private ServiceConnection serviceConnection = new AccountServiceConnection2(this);

    /**
     * BIND_AUTO_CREATE starts the service if needed; the binding is released by unbindService in
     * onDestroyView.
     */
    private void bindAccountService() {
        Intent intent = new Intent(getContext(), AccountService.class);
        getActivity().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 加载目录下面的内容
     *
     * @param folder 要加载的文件夹
     */
    void loadFolderContents(Resource folder) {
        // Re-resolves the folder through ResourceManager by cataid and key, so a stale Resource
        // object from the caller is replaced by the manager's current node. A folder that is no
        // longer found leaves null, which the next step turns into the root; a null argument keeps
        // the current folder.
        if (folder != null) {
            currentResource = ResourceManager.getInstance(getContext())
                    .findResource(folder.getCataid(), folder.getKey());
        }

        if (currentResource == null) {
            currentResource = ResourceManager.getInstance(getContext()).getRootResource();
        }

        updateTitleBar();

        // Guarantees a non-null child list for the copy below.
        if (currentResource.getSubResource() == null) {
            currentResource.setSubResource(new ArrayList<Resource>());
        }

        // 刷新展示文件夹列表
        resources.clear();
        // The children are copied into this fragment's list, so sorting reorders only that list
        // and not the manager's.
        resources.addAll(currentResource.getSubResource());
        Collections.sort(resources, resourceComparator);
        adapter.notifyDataSetChanged();
        // The empty tip is shown only inside a real folder; the top view also has tabs to display.
        if (!isFolderView() && resources.isEmpty()) {
            messageView.setText(com.elnoren.mobile.wenhuatongchuan.R.string.folder_empty_tip);
            messageView.setVisibility(View.VISIBLE);
        } else {
            messageView.setVisibility(View.GONE);
        }
    }

    /**
     * Null becomes empty. An empty keyword clears the list at once and resets searching. A
     * non-empty keyword snapshots allResources and runs ResourceSearchTask on a new thread,
     * leaving searching true, so later calls only update the keyword.
     */
    public void search(String keyword) {
        this.keyword = keyword == null ? "" : keyword;
        // 如果正在查找则不在通知
        if (!searching) {
            searching = true;
            // 传空字符串也清空展示数据
            if (StringUtils3.isEmpty(this.keyword)) {
                this.resources.clear();
                adapter.notifyDataSetChanged();
                searching = false;
            } else {
                List<Resource> checkResources = new ArrayList<>();
                checkResources.addAll(allResources);
                ResourceSearchTask task = new ResourceSearchTask(this, checkResources);
                new Thread(task).start();
            }
        }
    }

    private com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator(this);

    /**
     * Shared across calls; createSwipeMenuItem resets its text size each time before measuring.
     */
    private Paint paint = new Paint();

    /**
     * Width is the title's measured width at 16sp plus 24dp of padding; for example, a title
     * measuring 64px at density 3 gives 64 + 72 = 136px. The actionCode argument is used as the
     * item's background color.
     */
    com.yanzhenjie.recyclerview.swipe.SwipeMenuItem createSwipeMenuItem(String title, int actionCode) {
        paint.setTextSize(DisplayUtils.sp2px(getContext(), 16.0F));
        int width = (int) paint.measureText(title)
                + DisplayUtils.dp2px(getContext(), 24.0F);
        return new com.yanzhenjie.recyclerview.swipe.SwipeMenuItem(getContext())
                .setBackgroundColor(actionCode).setText(title).setTextColor(Color.WHITE)
                .setTextSize(16).setWidth(width).setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener swipeItemClickListener = new SwipeItemClickListener(this);

    /**
     * getType is compared as text. Two type values open the web viewer on the detail URL. A third
     * type with source 0 or 2 opens BookDetailActivity only when a service is bound and
     * checkLogin(context, 992, 1) returns false; other sources accepted by Book.isFromShuCheng
     * open the OPDS detail by book uid. Any other type does nothing.
     */
    void openSharedData(SharedData sharedData) {
        if (StringUtils3.isEqual(sharedData.getType() + "", "100000001")
                || StringUtils3.isEqual(sharedData.getType() + "", "100000006")) { // 网页
            Intent intent = new Intent(getContext(), WebAppViewerActivity.class);
            WebViewerParams params = new WebViewerParams();
            params.setUseClientTool(2);
            params.setUrl(sharedData.getInterfdetailurl());
            params.setTitle(sharedData.getTitle());
            intent.putExtra("webViewerParams", params);
            startActivity(intent);
        } else if (StringUtils3.isEqual(sharedData.getType() + "", "100000004")) {
            int source = sharedData.getSource();
            if (source == 0 || source == 2) { // 图书
                if (accountService != null && !accountService.checkLogin(getContext(), 992, 1)) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 6);
                    bundle.putString("detailUrl", sharedData.getInterfdetailurl());
                    Intent intent = new Intent(getContext(), BookDetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            } else if (Book.isFromShuCheng(source)) {
                Intent intent = new Intent(getContext(), OpdsBookDetailActivity.class);
                intent.putExtra(OpdsBookDetailActivity.BOOK_UID, sharedData.getBookuid());
                startActivity(intent);
            }
        }
    }

    /**
     * Hosts SubscriptionTabFragment in ContainerFragmentActivity, passing the whole TalentData as
     * well as its name, puid and tid as separate keys in the "data" Bundle.
     */
    void openTalent(TalentData talentData) {
        Intent intent = new Intent(getContext(), ContainerFragmentActivity.class);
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener swipeMenuItemClickListener = new SwipeMenuItemClickListener(this);

    private ResourceAdapter.ResourceActionListener actionListener = new ResourceActionListener(this);

    /**
     * Passes no swipe menu, so neither dialog path has a menu to close.
     */
    void deleteResource(final Resource r) {
        confirmDelete(null, r);
    }

    /**
     * Resources with the fixed folder cataid go to the folder flow. For others the dialog defaults
     * to the remove wording and switches to the delete wording only when the cataid matches a
     * second constant and the creator puid read from the content equals the current user's puid.
     */
    final void confirmDelete(final com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge swipeMenuHelper, final Resource r) {
        if (StringUtils3.isEqual(r.getCataid(), "100000017")) {
            confirmDeleteFolder(swipeMenuHelper, r);
        } else {
            CustomerDialog dialog = new CustomerDialog(getContext());
            String message = getString(
                    com.elnoren.mobile.wenhuatongchuan.R.string.something_xuexitong_isremoveclloction, "(>﹏<)");
            if (StringUtils3.isEqual(r.getCataid(), "100000001")
                    && StringUtils3.isEqual(ResourceConverter.getCreatorPuid(r.getContent()),
                    SessionManager.getInstance(getContext()).getCurrentUser().getPuid())) {
                message = getString(com.elnoren.mobile.wenhuatongchuan.R.string.something_xuexitong_isdeleteclloction,
                        "(>﹏<)");
            }
            dialog.setMessage(message);
            dialog.setNegativeButton(getString(com.elnoren.mobile.wenhuatongchuan.R.string.something_xuexitong_cancle),
                    new DialogDismissListener2(this, swipeMenuHelper));
            dialog.setPositiveButton(getString(com.elnoren.mobile.wenhuatongchuan.R.string.something_xuexitong_ok),
                    new ResourceDeleteConfirmListener(this, swipeMenuHelper, r));
            dialog.show();
        }
    }

    /**
     * syncResources takes a list, so the single resource is wrapped; the listener also receives r.
     */
    void removeFromCollection(Resource r) {
        List<Resource> resources = new ArrayList<>();
        resources.add(r);
        ResourceManager.getInstance(getContext())
                .syncResources(getContext(), resources, new CancelSubscriptionListener(this, r));
    }

    /**
     * countCollections decides the path. Example: 3 gives a dialog reading that the folder has 3
     * collections and asking whether to delete them all, and confirming calls
     * ResourceDeleteConfirmListener2. A count of 0 closes any open swipe menu and removes the
     * folder directly, with no prompt.
     */
    public void confirmDeleteFolder(final com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge swipeMenuHelper,
            final Resource r) {
        int deleteCount = ResourceManager.countCollections(r);
        if (deleteCount > 0) {
            final CustomerDialog dialog = new CustomerDialog(getContext());
            dialog.setMessage("该文件夹有" + deleteCount + "个收藏，是否全部删除？");
            dialog.setNegativeButton("取消", new DialogDismissListener22(this, dialog, swipeMenuHelper));
            dialog.setPositiveButton("确定", new ResourceDeleteConfirmListener2(this, swipeMenuHelper, r));
            dialog.show();
        } else {
            if (swipeMenuHelper != null) {
                swipeMenuHelper.closeMenu();
            }
            removeFromCollection(r);
        }
    }

    /**
     * Uses ResourceManager.getDefault instead of getInstance(context); results arrive in
     * ResourceOperationListener2.
     */
    final void shareResource(Resource r) {
        ResourceManager.getDefault()
                .shareResource(getActivity(), r, new ResourceOperationListener2(this));
    }

    /**
     * Only resources with the fixed folder cataid open the edit screen; anything else is ignored.
     */
    final void editFolder(Resource resource) {
        if (StringUtils3.isEqual(resource.getCataid(), "100000017")) {
            Intent intent = new Intent(getContext(), CreateFolderActivity.class);
            intent.putExtra("resFolder", resource);
            startActivity(intent);
        }
    }

    /**
     * The application context is captured for the result listener and outlives the activity. The
     * dialog is opened from the resource's current cfid with a one-element list of resources to
     * move.
     */
    void moveToFolder(final Resource resource) {
        final Context context = getContext().getApplicationContext();
        ResourceDialogLauncher launcher = new ResourceDialogLauncher(getActivity());
        launcher.setTitleRes(com.elnoren.mobile.wenhuatongchuan.R.string.sub_moveToFolder);
        launcher.setResultListener(new FolderSelectListener(this, resource, context));
        List<Resource> resources = new ArrayList<>();
        resources.add(resource);
        launcher.showDialog(resource.getCfid(),
                -1L,
                false,
                true, resources);
    }

    /**
     * Flips the top flag: topsign 0 becomes 1 and any other value becomes 0.
     */
    void toggleTop(Resource resource) {
        collectionHelper.addResource(getContext(), resource.getOwner(), resource,
                resource.getTopsign() == 0 ? 1 : 0, new ResourceDownloadListener(this));
    }

    /**
     * On refresh the footer is reset first: for tab 1 it reports more pages only while currentPage
     * < totalPages, and for other tabs it always reports more. The footer is then set to loading
     * and the tab index picks the page loader; indices other than 0, 1 and 2 start no load.
     */
    void loadNextPage(boolean refresh) {
        int tabIndex = adapter.getTabIndex();
        if (refresh) {
            if (tabIndex == 1) {
                if (currentPage >= totalPages) {
                    loadMoreView.onLoadFinish(false, false);
                } else {
                    loadMoreView.onLoadFinish(false, true);
                }
            } else {
                loadMoreView.onLoadFinish(false, true);
            }
        }
        loadMoreView.onLoading();
        // 加载下一页数据分为两种情形：1.刷新后初始化的加载；2.上拉刷新加载
        if (tabIndex == 0) {// 订阅号
            loadChannelPage(refresh);
        } else if (tabIndex == 1) {// 名家观点
            loadListPage(refresh);
        } else if (tabIndex == 2) {// 名人大家
            loadTalentPage(refresh);
        }
    }

    /**
     * One slot per server page for the channel tab (and listPageFlags for the talent tab); a slot
     * is 1 once that page has arrived. The array stays empty until the first successful result.
     */
    private int[] channelPageFlags = new int[0];
    private int[] listPageFlags = new int[0];

    /**
     * An empty array counts as not loaded, so the very first request always goes out. Example: [1,
     * 0, 1] gives false and [1, 1] gives true.
     */
    private boolean allPagesLoaded(int[] pageFlags) {
        if (pageFlags.length == 0) {
            return false;
        }
        for (int i = 0; i < pageFlags.length; i++) {
            if (pageFlags[i] == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Refresh picks a random page from 1 to the known page count (1 when none is known yet).
     * Otherwise it picks random slots until it hits an unloaded one and turns that 0-based slot
     * into a 1-based page; the outer check guarantees such a slot exists, so the loop ends.
     * Example: flags [1, 0, 1] accept only slot 1, giving page 2. When every page is loaded, only
     * the footer and adapter are updated.
     */
    private void loadChannelPage(boolean refresh) {
        if (refresh || !allPagesLoaded(channelPageFlags)) {
            getLoaderManager().destroyLoader(LOADER_CHANNEL);
            int page = 1;
            if (refresh) { // 刷新
                page = channelPageFlags.length > 0 ? new Random()
                        .nextInt(channelPageFlags.length) + 1 : 1;
            } else {// 上拉刷新
                if (allPagesLoaded(channelPageFlags)) {
                    refresh = true;
                    page = 1;
                } else {
                    if (channelPageFlags.length > 0) {
                        Random random = new Random();
                        while (true) {
                            page = random.nextInt(channelPageFlags.length);
                            if (channelPageFlags[page] == 0) {
                                page = page + 1;
                                break;
                            }
                        }
                    } else {
                        page = 1;
                    }
                }
            }
            String puid = SessionManager.getInstance(getContext()).getCurrentUser().getPuid();
            String url = ApiUrls.getChannelListUrl(puid, page, PAGE_SIZE);
            Bundle args = new Bundle();
            args.putString("apiUrl", url);
            getLoaderManager().initLoader(LOADER_CHANNEL, args,
                    new ResourceLoaderCallback(refresh, page));
        } else {
            loadMoreView.onLoadFinish(false, false);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * count is the total number of channel items reported by the server, not the number of pages;
     * channelList is never null after parsing.
     */
    static class ChannelPage {
        int count;
        int cpage;
        List<Resource> channelList;
    }

    private DataLoader.OnCompleteListener loaderCompleteListener = new ResourceDataCompleteListener(this);

    /**
     * Status 1 plus a ChannelPage when the JSON "result" field is 1, otherwise status 0 with
     * errorMsg as the message. A parse exception is printed and leaves the Result as it was.
     */
    void parseChannelResult(Result result) {
        try {
            JSONObject jsonObject = new JSONObject(result.getRawData());
            if (jsonObject.optInt("result") == 1) {
                result.setStatus(1);
                ChannelPage channelPage = new ChannelPage();
                channelPage.cpage = jsonObject.optInt("cpage");
                channelPage.count = jsonObject.optInt("count");
                JSONArray channelArray = jsonObject.optJSONArray("channelList");
                if (channelArray != null) {
                    channelPage.channelList = (List<Resource>) JsonParser.getInstance().fromJson(
                            channelArray.toString(), new ResourceListTypeToken(this).getType());
                }
                if (channelPage.channelList == null) {
                    channelPage.channelList = new ArrayList<>();
                }
                result.setData(channelPage);
            } else {
                result.setStatus(0);
                result.setMessage(jsonObject.optString("errorMsg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sequential paging: page 1 on refresh, otherwise currentPage + 1, while totalPages is still
     * unknown (0 or less) or pages remain. Example: currentPage 2 of 5 requests page 3; at 5 of 5
     * only the footer is finished.
     */
    private void loadListPage(boolean refresh) {
        if (refresh || totalPages <= 0 || currentPage < totalPages) {
            getLoaderManager().destroyLoader(LOADER_LIST);
            Bundle args = new Bundle();
            args.putString("apiUrl", ApiUrls.getSharedDataListUrl(
                    SessionManager.getInstance(getContext()).getCurrentUser().getId(),
                    refresh ? 1 : currentPage + 1, PAGE_SIZE));
            getLoaderManager().initLoader(LOADER_LIST, args,
                    new ResourceLoaderCallback(refresh, refresh ? 1 : currentPage + 1));
        } else {
            loadMoreView.onLoadFinish(false, false);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Same random unloaded-page scheme as the channel tab, using listPageFlags and the talent list
     * URL.
     */
    private void loadTalentPage(boolean refresh) {
        if (refresh || !allPagesLoaded(listPageFlags)) {
            getLoaderManager().destroyLoader(LOADER_TALENT);
            int page = 1;
            if (refresh) { // 刷新
                page = listPageFlags.length > 0 ? new Random()
                        .nextInt(listPageFlags.length) + 1 : 1;
            } else {// 上拉刷新
                if (allPagesLoaded(listPageFlags)) {
                    refresh = true;
                    page = 1;
                } else {
                    if (listPageFlags.length > 0) {
                        Random random = new Random();
                        while (true) {
                            page = random.nextInt(listPageFlags.length);
                            if (listPageFlags[page] == 0) {
                                page = page + 1;
                                break;
                            }
                        }
                    } else {
                        page = 1;
                    }
                }
            }
            Bundle args = new Bundle();
            args.putString("apiUrl", ApiUrls.getTalentListUrl(page, PAGE_SIZE, 1));
            getLoaderManager().initLoader(LOADER_TALENT, args,
                    new ResourceLoaderCallback(refresh, page));
        } else {
            loadMoreView.onLoadFinish(false, false);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads the "msg" array; status becomes 1 only when it parses to a non-null list, otherwise
     * the status is left untouched.
     */
    void parseSubscribeResult(Result result) {
        try {
            JSONObject jsonObject = new JSONObject(result.getRawData());
            JSONArray jsonArray = jsonObject.optJSONArray("msg");
            if (jsonArray != null) {
                List parsedList = (List) JsonParser.getInstance()
                        .fromJson(jsonArray.toString(), new SubscribeCountTypeToken(this).getType());
                if (parsedList != null) {
                    result.setStatus(1);
                    result.setData(parsedList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Total pages is count rounded up by PAGE_SIZE, e.g. 45 items gives (45 + 19) / 20 = 3. A page
     * number beyond that total raises the total to it and forces the replace path. Replace clears
     * the list and reallocates the flags, marking only this page; append adds items and marks the
     * page, allocating the flags on the first result. The footer is touched only when tab 0 is
     * showing.
     */
    private void applyChannelResult(boolean isAppend, int pageIndex, Result result) {
        if (result.getStatus() == 1) {
            ChannelPage channelPage = (ChannelPage) result.getData();
            int totalPageCount = (channelPage.count + PAGE_SIZE - 1) / PAGE_SIZE;
            if (pageIndex > totalPageCount) {
                totalPageCount = pageIndex;
                isAppend = true;
            }
            if (isAppend) {
                channelResources.clear();
                channelResources.addAll(channelPage.channelList);
                channelPageFlags = new int[totalPageCount];
                channelPageFlags[pageIndex - 1] = 1;
            } else {
                channelResources.addAll(channelPage.channelList);
                if (channelPageFlags.length == 0) {
                    channelPageFlags = new int[totalPageCount];
                }
                channelPageFlags[pageIndex - 1] = 1;
            }
            if (adapter.getTabIndex() == 0) {
                if (allPagesLoaded(channelPageFlags)) {
                    recyclerView.loadMoreFinish(false, false);
                } else {
                    recyclerView.loadMoreFinish(false, true);
                }
            }
        } else {
            if (adapter.getTabIndex() == 0) {
                recyclerView.loadMoreFinish(false, true);
            }
        }
        adapter.notifyDataSetChanged();
        // Channels whose key matches no mooc course id in recommendList have their details
        // fetched, so each channel is requested once its match arrives.
        List<Resource> syncKeyList = new ArrayList<>();
        for (Resource channelResource : channelResources) {
            boolean match = false;
            for (RecommendSubscripData subscripData : recommendList) {
                if (StringUtils3.isEqual(channelResource.getKey(), subscripData.getMooc_courseId())) {
                    match = true;
                    break;
                }
            }
            if (!match) {
                syncKeyList.add(channelResource);
            }
        }
        if (!syncKeyList.isEmpty()) {
            syncResourceKeys(syncKeyList);
        }
    }

    /**
     * Joins the keys with commas, e.g. keys a, b, c give "a,b,c". The old loader is destroyed
     * first so the new URL takes effect.
     */
    private void syncResourceKeys(List<Resource> syncKeyList) {
        try {
            getLoaderManager().destroyLoader(LOADER_DETAIL);
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < syncKeyList.size(); i++) {
                Resource resource = syncKeyList.get(i);
                if (i < syncKeyList.size() - 1) {
                    builder.append(resource.getKey()).append(",");
                } else {
                    builder.append(resource.getKey());
                }
            }
            String url = ApiUrls.getRecommendSubscripUrl(builder.toString());
            Bundle args = new Bundle();
            args.putString("apiUrl", url);
            getLoaderManager().initLoader(LOADER_DETAIL, args, new ResourceLoaderCallback());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends to recommendList, so entries accumulate across loads; the adapter is refreshed only
     * when the channel tab is showing.
     */
    private void applySubscribeResult(Result result) {
        if (result.getStatus() == 1) {
            recommendList.addAll((Collection<RecommendSubscripData>) result.getData());
            if (adapter.getTabIndex() == 0) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Refresh clears the list before appending. currentPage takes the page just received, and the
     * footer stops when it reaches totalPages, which loadListPage then uses as its stop condition.
     */
    private void applyListResult(boolean isAppend, int pageIndex, Result result) {
        if (result.getStatus() == 1) {
            if (isAppend) {
                this.sharedDataList.clear();
            }
            ListData listData = (ListData) result.getData();
            currentPage = pageIndex;
            // As in the talent tab, getPageCount is used directly as the number of pages.
            totalPages = listData.getPageCount();
            sharedDataList.addAll(listData.getList());
            if (adapter.getTabIndex() == 1) {
                if (currentPage >= totalPages) {
                    recyclerView.loadMoreFinish(false, false);
                } else {
                    recyclerView.loadMoreFinish(false, true);
                }
            }
        } else {
            if (adapter.getTabIndex() == 1) {
                recyclerView.loadMoreFinish(false, true);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Mirrors applyChannelResult for the talent tab, using listPageFlags and tab index 2.
     */
    private void applyTalentResult(boolean isAppend, int pageIndex, Result result) {
        if (result.getStatus() == 1) {
            ListData listData = (ListData) result.getData();
            // Unlike the channel tab, getPageCount is used here directly as the number of pages,
            // with no division by PAGE_SIZE.
            int totalPageCount = listData.getPageCount();
            if (pageIndex > totalPageCount) {
                totalPageCount = pageIndex;
                isAppend = true;
            }
            if (isAppend) {
                this.talentList.clear();
                talentList.addAll(listData.getList());
                listPageFlags = new int[totalPageCount];
                listPageFlags[pageIndex - 1] = 1;
            } else {
                talentList.addAll(listData.getList());
                if (listPageFlags.length == 0) {
                    listPageFlags = new int[totalPageCount];
                }
                listPageFlags[pageIndex - 1] = 1;
            }
            if (adapter.getTabIndex() == 2) {
                if (allPagesLoaded(listPageFlags)) {
                    recyclerView.loadMoreFinish(false, false);
                } else {
                    recyclerView.loadMoreFinish(false, true);
                }
            }
        } else {
            if (adapter.getTabIndex() == 2) {
                recyclerView.loadMoreFinish(false, true);
            }
        }
        adapter.notifyDataSetChanged();

        // Talents whose puid matches no entry in subscribeList have their subscription counts
        // fetched.
        List<TalentData> syncKeyList = new ArrayList<>();
        for (TalentData talentData : talentList) {
            boolean match = false;
            for (SubscribePublicCnt subscribePublicCnt : subscribeList) {
                if (StringUtils3.isEqual(talentData.getPuid(), subscribePublicCnt.getPuid())) {
                    match = true;
                    break;
                }
            }
            if (!match) {
                syncKeyList.add(talentData);
            }
        }
        if (!syncKeyList.isEmpty()) {
            syncTalentKeys(syncKeyList);
        }
    }

    /**
     * The puids are sent as a JSON array string, e.g. ["p1","p2"], and the old loader is destroyed
     * first so the new URL is used.
     */
    private void syncTalentKeys(List<TalentData> syncKeyList) {
        try {
            getLoaderManager().destroyLoader(LOADER_TALENT_SUBSCRIBE);
            Bundle args = new Bundle();
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < syncKeyList.size(); i++) {
                TalentData talentData = syncKeyList.get(i);
                jsonArray.put(talentData.getPuid());
            }
            args.putString("apiUrl", ApiUrls.getSubscribeCountUrl(jsonArray.toString()));
            getLoaderManager().initLoader(LOADER_TALENT_SUBSCRIBE, args, new ResourceLoaderCallback());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends counts to subscribeList, so entries accumulate; the adapter is refreshed only when
     * the talent tab is showing.
     */
    private void applyTalentSubscribeResult(Result result) {
        if (result.getStatus() == 1) {
            subscribeList.addAll((Collection<SubscribePublicCnt>) result.getData());
            if (adapter.getTabIndex() == 2) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Undoes what onCreateView set up: the manager listener, then the login listeners if the
     * service connected, then the service binding.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // 注销资源监听器
        ResourceManager.getInstance(getContext()).removeChangeListener(folderChangeListener);

        // 注销用户监听器
        if (accountService != null) {
            accountService.removeLoginListener(accountListener);
            accountService.removeLogoutListener(puidListener);
        }

        if (serviceConnection != null) {
            getActivity().unbindService(serviceConnection);
        }
    }

}

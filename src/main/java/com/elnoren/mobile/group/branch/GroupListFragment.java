/*
 * Shows the user's tree of group folders and groups, with a paged feed of topic "dynamics" under
 * them. In joined mode (argument "from" == 1) it shows group search results instead. GroupManager
 * holds the tree: load, sync and change callbacks make refreshCurrentGroup/displayGroup copy the
 * current folder's children into `groups` and refill `dynamicList` from `dynamicCache`, keyed by
 * GroupNavigator.parseGroupId. Each network action follows one pattern. It destroys and re-inits a
 * loader with a fixed id and an "apiUrl" bundle. DataLoader reports the response to
 * onCompleteInBackground for parsing, and LoaderCallback.onLoadCompleted hides progress, destroys
 * the loader and passes the result to a handle* method by id. onAttach must run before
 * onCreateView, which picks the root folder when none is set, builds the views and then searches
 * or displays.
 */
package com.elnoren.mobile.group.branch;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.common.utils.CommonUtils;
import com.elnoren.core.util.WindowTracker;
import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.fanya.common.UserPrefs;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.ActivityLauncher;
import com.elnoren.mobile.app.ChildForwardFragment;
import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.common.LabelHeaderView;
import com.elnoren.mobile.forward.ForwardAttachments;
import com.elnoren.mobile.forward.SourceData;
import com.elnoren.mobile.group.DynamicDataInfo;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.Group4Newest;
import com.elnoren.mobile.group.GroupAuth;
import com.elnoren.mobile.group.GroupCate;
import com.elnoren.mobile.group.ImageUrlUtils;
import com.elnoren.mobile.group.Topic;
import com.elnoren.mobile.group.Topic4Newest;
import com.elnoren.mobile.group.ui.ContainerFragmentActivity;
import com.elnoren.mobile.group.ui.CreateNewGroupActivity;
import com.elnoren.mobile.group.ui.CreateTopicActivity;
import com.elnoren.mobile.group.ui.GroupCategoryFragment;
import com.elnoren.mobile.group.ui.JoinRequestDialog;
import com.elnoren.mobile.group.ui.TopicBodyActivity;
import com.elnoren.mobile.group.ui.TopicFlowerFragment;
import com.elnoren.mobile.history.ResourceRecorder;
import com.elnoren.mobile.live.LiveStatusManager;
import com.elnoren.mobile.login.LoginResult;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.login.ui.AccountService;
import com.elnoren.mobile.login.ui.InvitationCodeActivity;
import com.elnoren.mobile.login.ui.LoginInfoActivity;
import com.elnoren.mobile.login.ui.LoginNavigator;
import com.elnoren.mobile.login.ui.Refreshable;
import com.elnoren.mobile.main.branch.PersonCenterFragment2;
import com.elnoren.mobile.resource.MyCourseFragment;
import com.elnoren.mobile.resource.ResourceOpener;
import com.elnoren.mobile.resource.flower.FlowerManager;
import com.elnoren.mobile.resource.flower.PetalRatioManager;
import com.elnoren.mobile.resource.flower.StatisUserDataView;
import com.elnoren.mobile.resource.flower.UserFlowerData;
import com.elnoren.mobile.resource.home.HomeFragment;
import com.elnoren.mobile.search.SearchHistoryItem;
import com.elnoren.mobile.search.history.SearchHistoryDao;
import com.elnoren.mobile.search.widget.SearchBar;
import com.elnoren.mobile.unit.UnitInfo;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.gartetor.ProxyConfig;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.ListData;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.CircleImageView;
import com.gartetor.widget.LoadMoreFooter;
import com.gartetor.widget.PopupMenu;
import com.gartetor.widget.PullToRefreshListView;
import com.gartetor.widget.SwipeListView;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

/**
 * The fragment itself is the listener given to GroupManager, the account service connection, the
 * adapter and every DataLoader, so one instance receives all callbacks. onDestroy removes the
 * listeners added in onAttach and onServiceConnected.
 */
public class GroupListFragment extends ChildForwardFragment implements ServiceConnection, View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, GroupListAdapter.GroupActionListener,
        GroupManager.ChangeListener, GroupManager.SyncListener, LoginNavigator, Refreshable,
        DataLoader.OnCompleteListener, PullToRefreshListView.OnRefreshListener {

    /**
     * Toolbar显示样式
     */
    public static final String TOOLBAR_STYLE_KEY = "toolbarStyle";
    /**
     * One page size serves both group search and the dynamic feed. loadNextSearchPage derives the
     * page number from it: with 45 results held, 45 / 20 + 1 asks for page 3.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Passed as the search type in the search URL and also used as the type key when
     * saveSearchHistory finds or inserts a history row.
     */
    private static final int SEARCH_TYPE = 2;

    /**
     * Request codes for editor screens. onActivityResult matches them to decide whether to apply a
     * rename filter or reload the tree.
     */
    private static final int REQUEST_EDIT_FOLDER  = 36912;
    private static final int REQUEST_MOVE_GROUP   = 36913;
    private static final int REQUEST_GROUP_SETTINGS = 36914;
    private static final int REQUEST_OTHER = 36915;

    /**
     * Loader ids. Each must stay distinct because LoaderManager keys loaders by id, and both
     * onCompleteInBackground and dispatchResult switch on these values. LOADER_JOIN_CHECK is only
     * handed to JoinRequestDialog and appears in neither switch.
     */
    private static final int LOADER_DISMISS = 32818;
    private static final int LOADER_JOIN_CHECK = 32819;
    private static final int LOADER_JOIN  = 32820;
    private static final int LOADER_LEAVE = 32821;
    private static final int LOADER_SEARCH  = 32822;
    private static final int LOADER_HIDE    = 32823;
    private static final int LOADER_MUTE    = 32824;
    private static final int LOADER_PIN     = 32825;
    private static final int LOADER_DYNAMIC = 32832;
    /**
     * A request code for startActivityForResult, not a loader id. onActivityResult handles it by
     * opening the group returned from the topic screen.
     */
    private static final int REQUEST_CREATE_TOPIC = 32833;
    /**
     * 关注班级
     */
    private static final int LOADER_ATTENTION = 32848;
    /**
     * 动态点赞
     */
    private static final int LOADER_PRAISE = 32849;
    /**
     * 移除班级动态
     */
    private static final int LOADER_CIRCLE_INFO = 32850;
    private final static int DEFAULT_FLAG = 1;

    /**
     * 工具栏显示样式
     */
    public enum ToolbarStyle {
        /**
         * 常规
         */
        NORMAL,
        /**
         * 隐藏
         */
        HIDE
    }

    /**
     * Set in onAttach by casting the host Activity, so the host must be a FragmentActivity. Most
     * calls use it as the Context for GroupManager, SessionManager and intents.
     */
    FragmentActivity activity;
    /**
     * Snapshot of the logged-in user, taken in onAttach and replaced in onUnitSelected. Its id
     * goes into the hide, mute, pin, quit and leave URLs, and its puid into the dismiss URL.
     */
    private UserInfo userInfo;          // 记录上次登录的用户
    /**
     * Created only when bindAccountService runs, which is outside joined mode. onServiceConnected
     * gives it the binder when it is non-null.
     */
    private ResourceOpener resourceManager;

    private View containerView;
    private View toolbar;
    private Button leftButton;
    private TextView titleView;
    private Button rightButton;
    private Button rightButton2;
    private View searchHeader;
    /**
     * Exists only in joined mode, where initViews adds it as a footer. startSearch and
     * reloadSearch call reset() on it directly.
     */
    SearchMoreFooter footerView;

    /**
     * Footer shared by feed paging and search paging. Its enable flag, loading state and "no more"
     * state are driven by updateLoadMore, fillDynamicList and the search handlers.
     */
    LoadMoreFooter loadMoreView;
    SwipeListView listView;
    GroupListAdapter adapter;
    /**
     * Half the screen width after 36dp of margins. For example, a 1080px screen at density 3 gives
     * (1080 - 108) / 2 = 486. The value is sent to the dynamic list URL.
     */
    private int itemWidth;

    // 小组加载进度
    private View loadingView;
    // 下拉加载更多进度
    private View footLoadingView;
    private View reloadView;
    TextView noDataTip; // 搜索结果为空时显示的提示信息
    private TextView emptyTip;  // 小组列表为空时显示的提示信息

    // 群组市场入口
    private LabelHeaderView marketLabel;
    /**
     * The folder this fragment was opened on, from arguments. canGoUp stops climbing at it, so
     * back at that level leaves the fragment instead of showing its parent.
     */
    private Group folder;
    /**
     * The group or folder being shown. onAttach sets it to GroupManager's copy of `folder`,
     * onCreateView falls back to the root, and displayGroup replaces it on every navigation.
     */
    Group currentGroup;
    /**
     * The allCount reported by the search response. handleSearchResult compares it with
     * searchResults.size() to decide when to show "no more".
     */
    private int totalCount;
    private boolean listEmpty;

    // 工具条样式
    private int toolbarStyle;

    //直播管理类
    private LiveStatusManager liveManager;

    private  RelativeLayout photoLayout; //头像
    private CircleImageView avatarView;
    StatisUserDataView flowerView;//头像上的星星
    PetalRatioManager flowerManager;
    UserFlowerData userFlowerData;
    private FlowerManager flowerHelper;

    /**
     * Registered with GroupManager only outside joined mode, but onDestroy removes it in every
     * mode.
     */
    private LoadCallback loadListener;
    private SearchBar searchBar;

    /**
     * Set before requestSync starts a LoadCurrentGroupRunnable thread and checked so that a second
     * tap does not start another one while it is set.
     */
    boolean syncing;    // 正在同步
    Group pendingGroup;

    /**
     * Guards startSearch so only one search task starts at a time. It is cleared at once when the
     * keyword is empty.
     */
    boolean searching;          // 正在搜索
    /**
     * Set by forceRefresh. While true, loadDynamics ignores hasMoreData and the stored cursors so
     * it asks for the first page. handleDynamicResult then drops the group's cache before storing,
     * and clears the flag after every dynamic response.
     */
    private boolean refreshing; // 正在刷新

    /**
     * Null until onServiceConnected. The login checks proceed when it is null, because
     * `accountBinder == null || !checkLogin(...)` skips the check until the service connects.
     */
    protected AccountService.LoginBinder accountBinder;  // 监听账号事件

    // 显示模式（小组列表 / 我加入的小组）
    int fromWhere; // 0-default, 1-已加入的小组
    int footerTrigger;

    Handler handler = new Handler();
    /**
     * Backing list handed to the adapter. It is always refilled in place with clear/addAll, so the
     * adapter keeps the same reference, and every change is followed by notifyDataSetChanged.
     */
    List<Group> groups = new ArrayList<>();
    /**
     * Feed items for each group id, accumulated page by page in handleDynamicResult. Praise,
     * attention and circle removal edit these lists directly before the display list is rebuilt.
     */
    private Map<Long, List<DynamicDataInfo>> dynamicCache = new HashMap<>();
    /**
     * The feed list the adapter draws. fillDynamicList rebuilds it from the cache and puts a type
     * -65411 label item at index 0 when there are items.
     */
    private List<DynamicDataInfo> dynamicList = new ArrayList<>();
    /**
     * First visible list position per group id. It is saved before leaving a folder and restored
     * by displayGroup after the new content is set.
     */
    private Map<Long, Integer> scrollPositions = new HashMap<>();

    // 搜索相关参数
    String keyword = "";                            // 搜索关键字
    /**
     * Every search page received, including items dropped as duplicates of rows already in
     * `groups`. Its size drives both the next page number and the end-of-results check.
     */
    private List<Group> searchResults = new ArrayList<>();  // 搜索结果

    private boolean pendingFlag = false;
    private LiveRefreshListener liveListener = new LiveRefreshListener();
    /**
     * Paging cursors per group id from the last feed response. An update time of -1 means the
     * group has no more pages. A missing or 0 cursor is sent as an empty parameter, which asks for
     * the first page.
     */
    private Map<Long, Long> pageTimestamps = new HashMap<>();
    private Map<Long, Integer> pageIds = new HashMap<>();
    int pendingCount = 0;

    /**
     * In joined mode, groups joined here are added and quit groups removed, matching by id.
     */
    List<Group> joinedGroups = new ArrayList<>();

    /**
     * The bundle becomes the fragment arguments. onAttach reads "folder", "from",
     * "showFooterTrigger", "keyword" and TOOLBAR_STYLE_KEY from it without a null check, so
     * arguments must be supplied.
     */
    public static GroupListFragment newInstance(Bundle data) {
        GroupListFragment fragment = new GroupListFragment();
        fragment.setArguments(data);
        return fragment;
    }

    /**
     * Runs before onCreateView. It reads the arguments, resolves the starting folder and registers
     * with GroupManager: load and change listeners plus account binding only outside joined mode,
     * and the sync listener always.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (FragmentActivity) activity;
        loadListener = new GroupSyncListener(getActivity());    // 加载状态监听
        userInfo = SessionManager.getInstance(activity).getCurrentUser();   // 当前用户

        // When GroupManager holds a group with the folder's id, that instance is used so its child
        // list is current. Otherwise currentGroup stays null and onCreateView falls back to the
        // root.
        folder = getArguments().getParcelable("folder");
        if (folder != null) {
            // 父文件夹
            Group group = GroupManager.getInstance(activity).findGroup(folder.getId());
            if (group != null) {
                currentGroup = group;   // 尝试显示父文件夹内容
            }
        }
        // 计算条目宽度
        itemWidth = (DisplayUtils.getScreenWidth(getActivity()) - DisplayUtils.dp2px(getActivity(), 36.0F)) / 2;
        fromWhere = getArguments().getInt("from");  // 来自哪里，我加入的小组还是所有小组
        footerTrigger = getArguments().getInt("showFooterTrigger");
        // May be null when the argument is absent. startSearch tests it with StringUtils3.isEmpty,
        // which this code uses for empty checks.
        keyword = getArguments().getString("keyword");  // 搜索关键字
        toolbarStyle = getArguments().getInt(TOOLBAR_STYLE_KEY); // 工具样式

        // Joined mode skips the account service and the load and change listeners, so it gets only
        // sync callbacks from GroupManager.
        if (!isJoinedMode()) {
            bindAccountService();   // 绑定账户服务
            GroupManager.getInstance(activity).addLoadListener(loadListener);
            GroupManager.getInstance(activity).addChangeListener(this);
        }
        GroupManager.getInstance(activity).addSyncListener(this);
        // liveListener rebuilds the feed when a live status changes. onDestroy releases this
        // manager.
        liveManager = new LiveStatusManager(this.activity,liveListener);
        flowerManager = PetalRatioManager.getInstance();
        flowerHelper = FlowerManager.getInstance();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(com.elnoren.mobile.wenhuatongchuan.R.layout.fragment_group_list, container, false);

        // onAttach leaves currentGroup null when no folder argument matches a known group, so this
        // shows the root.
        if (currentGroup == null) {
            // 当前小组为空，则显示根群组
            currentGroup = GroupManager.getInstance(activity).getRootGroup();
        }

        initViews(view);    // 初始化界面

        // 需要登录时不加载内容
        if (accountBinder == null || !accountBinder.checkLogin(activity, 992, 0)) {
            if (isJoinedMode()) {
                // 如果是:我加入的小组打开，进行搜索
                startSearch();
            } else {
                displayGroup(currentGroup, false);
            }
        }
        return view;
    }

    /**
     * 更新头像
     */
    protected void updateAvatar() {
        if (SessionManager.getInstance(activity).isGuest()) {
            avatarView.setImageResource(com.elnoren.mobile.wenhuatongchuan.R.drawable.icon_user_head_portrait);
        } else {
            String iconUrl = getCurrentUser().getAvatarUrl();
            if (iconUrl == null || iconUrl.trim().equals("")) {
                avatarView.setImageResource(com.elnoren.mobile.wenhuatongchuan.R.drawable.icon_user_head_portrait);
            } else {
                if (iconUrl.contains("photo.app.example")) {
                    String imgUrl = ImageUrlUtils.getSmallUrl(activity, iconUrl);
                    CommonUtils2.loadImage(activity, imgUrl, avatarView, com.elnoren.mobile.wenhuatongchuan.R.drawable.icon_user_head_portrait);
                } else {
                    CommonUtils2.loadImage(activity, iconUrl + "w=256&h=256", avatarView, com.elnoren.mobile.wenhuatongchuan.R.drawable.icon_user_head_portrait);
                }
            }
        }
    }

    /**
     * 获取用户信息
     *
     * @return
     */
    private UserInfo getCurrentUser() {
        return SessionManager.getInstance(activity).getCurrentUser();
    }

    /**
     * 获取进度星星数据
     */
    private void loadFlowerStatus() {
        if (!flowerHelper.isAvailable(activity)) {
            //未加载过数据 向服务器请求数据
            fetchFlowerInfo();
        } else {
            startSyncThread(false);
        }
    }

    /**
     * 从服务器请求进度星星数据
     */
    final void fetchFlowerInfo() {
        FlowerManager.getInstance().loadPetalStandards(activity, new FragmentFlowerCallback(this));
    }

    /**
     * 加载碎片数据
     */
    private void loadFlowerData() {
        UserInfo info = getCurrentUser();
        if (info != null && !SessionManager.getInstance(activity).isGuest()){
            flowerHelper.loadUserFlowers(activity,getLoaderManager(), info.getId(),
                    info.getId(), "", new GroupListFlowerCallback(this));
        }
    }

    /**
     * 在后台线程中同步
     * @param force
     */
    void startSyncThread(boolean force) {
        Context appContext = getActivity().getApplicationContext();
        Thread thread = new DelayedRefreshThread(this, appContext, force);
        thread.start();
    }

    /**
     * 显示星星数据
     *
     * @param data
     */
    void showFlowerData(UserFlowerData data) {
        if (data == null) {
            flowerView.setVisibility(View.GONE);
        } else {
            userFlowerData = data;
            UserInfo userInfo = SessionManager.getInstance(activity).getCurrentUser();
            userInfo.setPuid(UserPrefs.getPuid(activity));
            int starNum = flowerView.setData(data, userInfo);
            if (starNum == 0) {
                flowerView.setVisibility(View.GONE);
            } else {
                flowerView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 是否进入根目录
     * @return
     */
    final boolean isRootFolder() {
        return GroupNavigator.parseGroupId(currentGroup) == 0L;
    }

    /**
     * 是我加入的小组模式
     * @return
     */
    private boolean isJoinedMode() {
        return fromWhere == 1;
    }

    /**
     * 绑定登录服务
     */
    private void bindAccountService() {
        resourceManager = new ResourceOpener(activity);
        activity.bindService(new Intent(activity, AccountService.class), this, FragmentActivity.BIND_AUTO_CREATE);
    }

    /**
     * 初始化界面
     * @param view
     */
    private void initViews(View view) {
        containerView = view.findViewById(io.vov.vitamio.R.id.container);// 整个界面

        // 标题栏
        toolbar = view.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.toolbar);
        rightButton = (Button) toolbar.findViewById(com.gartetor.core.R.id.btnRight);
        rightButton.setOnClickListener(this);
        rightButton.setVisibility(View.VISIBLE);
        rightButton2 = (Button) toolbar.findViewById(com.gartetor.core.R.id.btnRight2);
        rightButton2.setCompoundDrawablesWithIntrinsicBounds(com.elnoren.mobile.wenhuatongchuan.R.drawable.ic_new_topic, 0, 0, 0);
        rightButton2.setOnClickListener(this);
        leftButton = (Button) toolbar.findViewById(com.gartetor.core.R.id.btnLeft);
        leftButton.setOnClickListener(this);
        titleView = (TextView) toolbar.findViewById(io.vov.vitamio.R.id.tvTitle);
        listView = (SwipeListView) view.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.lv_group); // 内容（搜索栏、列表）
        listView.setPullRefreshEnabled(false);
        view.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.toolbar).setOnClickListener(this);
        avatarView = (CircleImageView) view.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.ivPhoto);
        photoLayout = (RelativeLayout) view.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.rl_photo);
        photoLayout.setOnClickListener(this);
        flowerView = (StatisUserDataView) view.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.userFlower);
        flowerView.setStarNum(3);
        // Outside joined mode the list starts with a search header that opens GroupSearchActivity.
        // The market label is built here, and displayGroup shows or hides it.
        if (!isJoinedMode()) {
            // 顶部搜索栏
            searchHeader = LayoutInflater.from(activity).inflate(com.elnoren.mobile.wenhuatongchuan.R.layout.search_bar_normal_parent_nobottomsize, null);
            searchBar = (SearchBar) searchHeader.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.searchBar);
            searchHeader.setOnClickListener(this);
            listView.addHeaderView(searchHeader);

            // 群组市场
            marketLabel = new LabelHeaderView(activity);
            marketLabel.setArrowIcon();
            marketLabel.setLabel(getString(com.elnoren.mobile.wenhuatongchuan.R.string.menu_group_list_group_market));
            marketLabel.setLabelTextColor(0xFF0066CC);
            marketLabel.setOnClickListener(new GroupMarketClickListener(this));
        }
        listView.setSwipeMode(SwipeListView.SWIPE_MODE_LEFT);
        listView.setOnItemClickListener(this);
        // The adapter gets the live `groups` and `dynamicList` lists and fromWhere. It also gets
        // liveManager as the attachment owner and two listener objects that route row actions back
        // into this fragment.
        adapter = new GroupListAdapter(activity, groups,null,dynamicList, fromWhere);
        adapter.setAttachmentOwner(liveManager);
        adapter.setGroupActionListener(this);
        adapter.setDynamicActionListener(new AdapterCallback());
        // Long press (pin settings) exists only outside joined mode. Joined mode instead gets a
        // SearchMoreFooter whose click re-runs the search through reloadSearch.
        if (!isJoinedMode()) {
            listView.setOnItemLongClickListener(this);
        } else {
            // 我加入的小组，点击进行搜索
            footerView = new SearchMoreFooter(activity);
            footerView.reset();
            footerView.setOnClickListener(this);
            listView.addFooterView(footerView);
        }
        // 加载更多
        loadMoreView = new LoadMoreFooter(getActivity());
        loadMoreView.setOnLoadMoreListener(new RefreshListener(this));
        loadMoreView.setLoadEnable(false);
        listView.addFooterView(loadMoreView);
        listView.setOnScrollListener(new LoadMoreScrollListener(this));
        listView.setAdapter(adapter);

        // 加载（大）
        loadingView = view.findViewById(io.vov.vitamio.R.id.loading);
        // 加载（小）
        footLoadingView = view.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.foo_loading);
        reloadView = view.findViewById(com.gartetor.core.R.id.reload);
        noDataTip = (TextView) view.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.tv_no_data_tip);
        emptyTip = (TextView) view.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.tv_empty_list_tip);
        // Hidden at start. displayGroup shows it only for an empty non-root folder.
        emptyTip.setVisibility(View.GONE);

        updateToolbar();    // 更新工具栏
    }

    /**
     * 更新工具栏
     */
    private void updateToolbar() {
        if (!isAdded() || isFinishing()) {
            // 不存在或已结束
            return;
        }

        if (currentGroup == null) {
            return;
        }
        if (isJoinedMode()) {
            // 我加入的小组模式
            toolbar.setVisibility(View.GONE);
        } else {
            // The HIDE style is checked before the root test, so it wins in every folder.
            if (toolbarStyle == ToolbarStyle.HIDE.ordinal()) {
                toolbar.setVisibility(View.GONE);
            } else if (isRootFolder()) {
                leftButton.setVisibility(View.VISIBLE);
                titleView.setText(getString(com.elnoren.mobile.wenhuatongchuan.R.string.my_group));
                titleView.setTextColor(Color.parseColor("#FF333333"));
                photoLayout.setVisibility(View.GONE);
                rightButton.setCompoundDrawablesWithIntrinsicBounds(com.gartetor.bookstore.R.drawable.home_menu_left, 0, 0, 0);
            } else {
                leftButton.setVisibility(View.VISIBLE);
                titleView.setText(currentGroup.getName());
                titleView.setTextColor(Color.parseColor("#FF333333"));
                rightButton2.setVisibility(View.GONE);
                photoLayout.setVisibility(View.GONE);
                rightButton.setCompoundDrawablesWithIntrinsicBounds(com.gartetor.bookstore.R.drawable.home_menu_left, 0, 0, 0);
            }
        }
    }

    /**
     * 显示菜单
     * @param v
     */
    private void showMenu(View v) {
        if (accountBinder != null && accountBinder.checkLogin(activity, 992, 0)) {
            // 需要进行登录操作
            return;
        }
        if (currentGroup == null) {
            return;
        }
        List<String> itemList = new ArrayList<>();
        if (isRootFolder()) {
            itemList.addAll(Arrays.asList(getResources().getStringArray(com.elnoren.mobile.wenhuatongchuan.R.array.menu_group_list)));
        } else {
            itemList.addAll(Arrays.asList(getResources().getStringArray(com.elnoren.mobile.wenhuatongchuan.R.array.menu_groupfolder_list)));
        }

        PopupMenu menu = new PopupMenu();
        menu.setItems(activity, itemList);
        menu.show(v, Gravity.TOP | Gravity.RIGHT);
        menu.setOnItemSelectedListener(new GroupMenuSelectListener(this,menu));
    }

    /**
     * 打开输入邀请码界面
     */
    final void openInvitationCode() {
        Intent intent = new Intent(activity, InvitationCodeActivity.class);
        intent.putExtra("fromWhere", "home_update");
        activity.startActivityForResult(intent, 889);
    }

    /**
     * 打开群组市场界面
     */
    final void openGroupMarket() {
        WebViewerParams params = new WebViewerParams();
        params.setTitle(getString(com.elnoren.mobile.wenhuatongchuan.R.string.menu_group_list_group_market));
        params.setUrl("http://group.app.example/app/circle/market");
        params.setUseClientTool(1);
        Intent intent = new Intent(activity, WebAppViewerActivity.class);
        intent.putExtra("webViewerParams", params);
        startActivity(intent);
    }

    /**
     * 清空缓存
     */
    private void clearCaches() {
        dynamicCache.clear();
        pageTimestamps.clear();
        pageIds.clear();
    }

    /**
     * Joined mode only redraws the existing rows. Otherwise the current folder is re-read from
     * GroupManager, passing needRefresh through to force a feed reload.
     */
    @Override
    public void setDisplayed(boolean needRefresh) {
        if (isJoinedMode()) {
            // 需要刷新数据
            adapter.notifyDataSetChanged();
        } else {
            refreshCurrentGroup(needRefresh);  // 可能需要刷新
        }
    }

    /**
     * The search header and the search footer have no ids to compare, so they are matched by
     * object identity. A tap on the toolbar itself scrolls the list to the top.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.gartetor.core.R.id.btnLeft) {
            getActivity().onBackPressed();
        } else if (id == com.gartetor.core.R.id.btnRight) {
            showMenu(v);
        } else if (id == com.gartetor.core.R.id.btnRight2) {
            requestSync();
        } else if (v.equals(searchHeader)) {
            openSearch();
        } else if (v.equals(footerView)) {
            reloadSearch();
        } else if (id == com.elnoren.mobile.wenhuatongchuan.R.id.rl_photo) {
            if (redirectIfNotLogin()) {
                return;
            } else {
                openPersonalPage();
            }
        } else if (id == com.elnoren.mobile.wenhuatongchuan.R.id.toolbar) {
            scrollToTop();
        }
    }

    /**
     * Does nothing at the top. When the last visible row is beyond 10, it first jumps to row 10 so
     * the delayed ScrollToTopRunnable covers a short distance. For example, with rows 30–35
     * visible it jumps to 10 and then runs the runnable after 20ms.
     */
    private void scrollToTop() {

        int firstVisibleItem = listView.getFirstVisiblePosition();
        int lastVisibleItem = listView.getLastVisiblePosition();
        if (firstVisibleItem == 0) {
            return;
        }

        if (lastVisibleItem > 10) {
            listView.setSelection(10);
        }
        listView.postDelayed(new ScrollToTopRunnable(this), 20);
    }

    /**
     * 打开搜索界面
     */
    private void openSearch() {
        startActivity(new Intent(activity, GroupSearchActivity.class));
    }

    /**
     * 打开用户页面
     */
    private void openPersonalPage() {
        startFragment(new Intent(activity, PersonCenterFragment2.class));
    }

    /**
     * 未登录时跳转登录页
     * @return
     */
    private boolean redirectIfNotLogin() {
        boolean result = false;
        SessionManager sessionManager = SessionManager.getInstance(activity);
        if (!sessionManager.isLoggedIn()) {
            Intent rIntent = new Intent();
            rIntent.putExtra("animType", 2);
            rIntent.setAction(ProxyConfig.ACTION_LOGIN);
            activity.startActivity(rIntent);
            result = true;       // 跳转登录页
        }
        return result;
    }

    /**
     * 请求同步数据
     */
    private void requestSync() {
        if (accountBinder == null || !accountBinder.checkLogin(activity, 992, 0)) {
            if (!syncing) {
                syncing = true;
                new Thread(new LoadCurrentGroupRunnable(this)).start();
            }
        }
    }

    /**
     * 打开在小组中发表话题的界面
     * @param group
     */
    void requestJoinGroup(Group group) {
        Bundle args = new Bundle();
        args.putParcelable("groupInfo", group);
        args.putInt("from", 61221);
        Intent intent = new Intent(activity, CreateTopicActivity.class);
        intent.putExtra("args", args);
        activity.startActivityForResult(intent, REQUEST_CREATE_TOPIC);
    }

    /**
     * 重新搜索
     */
    final void reloadSearch() {
        footerView.reset();
        loadMoreView.setLoadEnable(true);

        searchResults.clear();
        totalCount = 0;
        loadMoreView.setLoadEnable(true);
        loadMoreView.startLoading();
    }

    /**
     * Fast repeat taps are ignored. Group rows dispatch on the isFolder code: separator, plain
     * group, folder, search result, or the -65410 code. Feed items open the topic unless they are
     * the label row. In joined mode every handled tap also records the keyword in search history.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (CommonUtils.isFastClick()) {
            return;
        }
        Object obj = parent.getItemAtPosition(position);
        if (obj instanceof Group) {
            Group group = (Group) obj;
            if (group.getIsFolder() == -65408) {
                // 分隔条
                return;
            }
            if (group.getIsFolder() == 0) {
                // 小组
                openGroup(group);
            } else if (group.getIsFolder() == 1) {
                // 文件夹
                ResourceRecorder.getInstance().recordGroup(getActivity(), group);
                showGroup(group, false, true);
            } else if (group.getIsFolder() == -65409) {
                // 搜索结果中的小组
                openOrApplyGroup(group);
            } else if (group.getIsFolder() == -65410) {
                // For the -65410 code, a list already down to one row reloads the current folder.
                // Otherwise the list is cut down to just the tapped row.
                if (groups.size() == 1) {
                    refreshCurrentGroup(false);
                } else {
                    groups.clear();
                    groups.add(group);
                    adapter.notifyDataSetChanged();
                }
            }
        } else if (obj instanceof DynamicDataInfo) {
            DynamicDataInfo topicInfo = (DynamicDataInfo) obj;
            // Type -65411 is the label item that fillDynamicList puts at the head of the feed, so
            // it has no topic to open.
            if (topicInfo.getType() == -65411) return;
            // 话题条目
            openTopic(topicInfo);
        }
        if (isJoinedMode()) {
            saveSearchHistory();
        }
    }

    /**
     * 打开小组办公
     */
    private void openGroupOffice() {
        if (accountBinder == null || !accountBinder.checkLogin(activity, 992, 0)) {
            String url = ApiUrls.getGroupOfficeUrl();
            WebViewerParams params = new WebViewerParams();
            params.setUrl(url);
            params.setTitle(getString(com.elnoren.mobile.wenhuatongchuan.R.string.group_office));
            params.setUseClientTool(1);
            Intent intent = new Intent(activity, WebAppViewerActivity.class);
            intent.putExtra("webViewerParams", params);
            activity.startActivity(intent);
        }
    }

    /**
     * 打开小组直播
     */
    private void openGroupLive() {
        String url = ApiUrls.getGroupLiveUrl();
        WebViewerParams params = new WebViewerParams();
        params.setUrl(url);
        params.setTitle(getString(com.elnoren.mobile.wenhuatongchuan.R.string.group_live));
        params.setUseClientTool(1);
        Intent intent = new Intent(activity, WebAppViewerActivity.class);
        intent.putExtra("webViewerParams", params);
        activity.startActivity(intent);
    }

    /**
     * 打开移动图书馆界面
     */
    private void openMobileLibrary() {
        String url = ApiUrls.getMobileLibraryUrl(SessionManager.getInstance(activity).getCurrentUnit().getDxfid());
        WebViewerParams params = new WebViewerParams();
        params.setUrl(url);
        params.setTitle(getString(com.elnoren.mobile.wenhuatongchuan.R.string.group_mobile_library));
        params.setUseClientTool(1);
        Intent intent = new Intent(activity, WebAppViewerActivity.class);
        intent.putExtra("webViewerParams", params);
        activity.startActivity(intent);
    }

    /**
     * 打开课程列表
     */
    private void openResourceList() {
        Intent intent = new Intent(activity, MyCourseFragment.class);
        Bundle bundle = new Bundle();
        bundle.putInt("toolBar", 1);
        bundle.putInt("mode", 0);
        intent.putExtras(bundle);
        ActivityLauncher.start(getActivity(), intent);
    }

    /**
     * 打开资源界面
     */
    private void openResourceHome() {
        startFragment(new Intent(activity, HomeFragment.class));
    }

    /**
     * 打开话题
     * @param topicInfo
     */
    private void openTopic(DynamicDataInfo topicInfo) {
        Bundle args = new Bundle();
        args.putParcelable("topic", topicInfo.getTopic());
        args.putInt("topicId", topicInfo.getTopic().getId());
        args.putString("groupId", topicInfo.getTopic().getCircleId() + "");
        args.putString("groupName", topicInfo.getTopic().getCircleName());
        args.putInt("from", 5);
        if (topicInfo.getIsRecom() == 1) {
            args.putInt(FromConstants.KEY_SOURCE, FromConstants.SOURCE_RECOMMEND);
        } else {
            args.putInt(FromConstants.KEY_SOURCE, FromConstants.SOURCE_NORMAL);
        }
        Intent intent = new Intent(activity, TopicBodyActivity.class);
        intent.putExtra("args", args);
        activity.startActivity(intent);
    }

    /**
     * Handles only pinned rows (top == 1) that are plain groups or folders, and returns true to
     * consume the press. openGroupSettings builds its id from currentGroup and receives the row's
     * top flag.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        boolean handled = false;
        Object obj = parent.getItemAtPosition(position);
        if (obj instanceof Group) {
            Group group = (Group) obj;
            if (group.getTop() == 1
                    && ((group.getIsFolder() == 0)
                    || group.getIsFolder() == 1)) {
                openGroupSettings(group.getTop());
                handled = true;
            }
        }
        return handled;
    }

    /**
     * The GroupActionListener methods route to actions named differently. Open goes to the
     * move-group editor, move to the quit confirmation, quit to the hide request, top to mute, and
     * unpin to the pin toggle.
     */
    @Override
    public void onGroupOpen(Group group) {
        listView.closeOpenedItems();       // 收起菜单
        shareGroupToFriends(group);
    }

    @Override
    public void onGroupMove(Group group) {
        confirmQuitGroup(group);
    }

    @Override
    public void onGroupJoin(Group group) {
        requestJoinGroup2(group);
    }

    @Override
    public void onGroupEdit(Group group) {
        listView.closeOpenedItems();       // 收起菜单
        Intent intent = new Intent(activity, GroupFolderEditorActivity.class);
        Bundle args = new Bundle();
        args.putString("option", "edit");
        args.putParcelable("folder", group);
        intent.putExtra("args", args);
        getActivity().startActivityForResult(intent, REQUEST_EDIT_FOLDER);
    }

    @Override
    public void onGroupDelete(Group group) {
        confirmDeleteFolder(group);
    }

    @Override
    public void onGroupQuit(Group group) {
        requestHideGroup(group);
    }

    @Override
    public void onGroupTop(Group group) {
        requestMuteGroup(group);
    }

    @Override
    public void onGroupUnpin(Group group) {
        requestPinGroup(group);
    }

    @Override
    public void onGroupAvatarClick(Group group) {
        GroupNavigator.showGroupInfo(getActivity(), group);
    }

    /**
     * 请求隐藏群组
     * @param group
     */
    private void requestHideGroup(Group group) {
        getLoaderManager().destroyLoader(LOADER_HIDE);
        Bundle args = new Bundle();
        args.putString("apiUrl", ApiUrls.getHideGroupUrl(userInfo.getId(), group.getId()));
        getLoaderManager().initLoader(LOADER_HIDE, args, new LoaderCallback(group));
        loadingView.setVisibility(View.VISIBLE);
        leftButton.setEnabled(false);
    }

    /**
     * 请求屏蔽群组
     * @param group
     */
    private void requestMuteGroup(Group group) {
        getLoaderManager().destroyLoader(LOADER_MUTE);
        Bundle args = new Bundle();
        args.putString("apiUrl", ApiUrls.getMuteGroupUrl(userInfo.getId(), group.getId()));
        getLoaderManager().initLoader(LOADER_MUTE, args, new LoaderCallback(group));
        loadingView.setVisibility(View.VISIBLE);
        leftButton.setEnabled(false);
    }

    /**
     * 请求切换群组置顶状态
     * @param group
     */
    private void requestPinGroup(Group group) {
        int top = group.getTop() == 0 ? 1 : 0; // 切换
        getLoaderManager().destroyLoader(LOADER_PIN);
        Bundle args = new Bundle();
        args.putString("apiUrl", ApiUrls.getSetTopUrl(userInfo.getId(), group.getId(), top));
        getLoaderManager().initLoader(LOADER_PIN, args, new LoaderCallback(group));
        loadingView.setVisibility(View.VISIBLE);
        leftButton.setEnabled(false);
    }

    /**
     * 确认退出群组
     * @param group
     */
    private void confirmQuitGroup(Group group) {
        if (group.getGroupAuth().getDismiss() == 1) {
        }
        CustomerDialog dialog = new CustomerDialog(activity);
        dialog.setMessage("真的要退出小组吗(>﹏<)");
        dialog.setNegativeButton("取消", new DismissDialogListener(this, dialog));
        dialog.setPositiveButton("确定", new GroupConfirmListener(this, group));
        dialog.show();
    }

    /**
     * 请求退出或解散小组
     * @param group
     */
    final void requestDismissGroup(final Group group) {
        getLoaderManager().destroyLoader(LOADER_DISMISS);
        Bundle args = new Bundle();
        String apiUrl = group.getGroupAuth().getDismiss() == 1
                ? ApiUrls.getDismissGroupUrl(userInfo.getPuid(), group.getId())
                : ApiUrls.getQuitGroupUrl(userInfo.getId(), group.getId());
        args.putString("apiUrl", apiUrl);
        getLoaderManager().initLoader(LOADER_DISMISS, args, new LoaderCallback(group));
        loadingView.setVisibility(View.VISIBLE);
        leftButton.setEnabled(false);
    }

    /**
     * 请求加入群组
     * @param group
     */
    private void requestJoinGroup2(final Group group) {
        if (group.getIsCheck() == 1) {
            // 需要审核，显示对话框
            showJoinDialog(group);
        } else {
            // 不需要审核，直接申请加入
            getLoaderManager().destroyLoader(LOADER_JOIN);
            Bundle args = new Bundle();
            String puid = ApiUrls.getPuid(getActivity());
            String apiUrl = ApiUrls.getJoinGroupUrl(puid, group.getId());
            args.putString("apiUrl", apiUrl);
            getLoaderManager().initLoader(LOADER_JOIN, args, new LoaderCallback(group));
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 确认删除文件夹，文件夹内有小组时不可删除
     * @param group
     */
    private void confirmDeleteFolder(final Group group) {
        Queue<Group> queue = new ArrayDeque<Group>();
        queue.add(group);
        boolean isFolder = false;
        while (queue.size() != 0) {
            Group folderGroup = queue.poll();
            for (Group aGroup : folderGroup.getList()) {
                if (aGroup.getIsFolder() == 1) {
                    queue.add(aGroup);
                } else {
                    isFolder = true;
                    break;
                }
            }
        }
        if (isFolder) {
            CustomerDialog dialog = new CustomerDialog(getActivity());
            dialog.setMessage("文件夹内有小组不可删除，请移出或退出小组后再删除文件夹。");
            dialog.setNegativeButton("知道了", new ConfirmDismissListenerA(this));
            dialog.show();
        } else {
            CustomerDialog dialog = new CustomerDialog(getActivity());
            dialog.setMessage("真的要删除文件夹吗(>﹏<)");
            dialog.setNegativeButton("取消", new ConfirmDismissListenerB(this));
            dialog.setPositiveButton("确定", new GroupDeleteConfirmListener(this, group));
            dialog.show();
        }
    }

    /**
     * 请求离开小组
     * @param group
     */
    final void requestLeaveGroup(Group group) {
        getLoaderManager().destroyLoader(LOADER_LEAVE);
        Bundle args = new Bundle();
        args.putString("apiUrl", ApiUrls.getLeaveGroupUrl(userInfo.getId(), group.getId()));
        getLoaderManager().initLoader(LOADER_LEAVE, args, new LoaderCallback(group));
        loadingView.setVisibility(View.VISIBLE);
        leftButton.setEnabled(false);
    }

    /**
     * 打开移动小组界面
     * @param group
     */
    private void shareGroupToFriends(Group group) {
        GroupId groupId = new GroupId();
        groupId.setId(group.getId());
        groupId.setBbsId(group.getBbsid());
        groupId.setIsFolder(group.getIsFolder());
        groupId.setFolderId(group.getFolderId());
        ArrayList<GroupId> list = new ArrayList<>();
        list.add(groupId);
        GroupListEditorLauncher.startMoveGroups(getActivity(), list, REQUEST_MOVE_GROUP);
    }

    /**
     * 打开群组设置
     * @param isPined
     */
    void openGroupSettings(int isPined) {
        GroupId groupId = new GroupId();
        groupId.setId(currentGroup.getId());
        groupId.setBbsId(currentGroup.getBbsid());
        groupId.setIsFolder(currentGroup.getIsFolder());
        groupId.setFolderId(currentGroup.getFolderId());
        GroupListEditorLauncher.startEditFolder(getActivity(), groupId, isPined, REQUEST_GROUP_SETTINGS);
    }

    /**
     * 打开班级栏目
     */
    private void openGroupCategory() {
        GroupCate category = new GroupCate();
        category.setCateName(getString(com.elnoren.mobile.wenhuatongchuan.R.string.grouplist_title));
        category.setIspublic(0);
        if (category != null) {
            Intent intent = new Intent(getActivity(), ContainerFragmentActivity.class);
            intent.putExtra("class", GroupCategoryFragment.class.getName());
            Bundle data = new Bundle();
            data.putSerializable("cate", category);
            data.putBoolean("isShowTopBar", true);
            intent.putExtra("data", data);
            startActivity(intent);
        }
    }

    /**
     * 创建新群组
     */
    final void createNewGroup() {
        Intent createGroup = new Intent(getActivity(), CreateNewGroupActivity.class);
        createGroup.putExtra("folderid", currentGroup == null ? "0" : currentGroup.getId());
        startActivity(createGroup);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        GroupManager.getInstance(activity).load(activity, GroupManager.LoadMode.SYNC);
    }

    /**
     * Each DataLoader reports its raw response here, because LoaderCallback.onCreateLoader sets
     * this listener. The switch picks a parser by loader id, so the handle* methods later read a
     * status or list data that is already parsed. Empty raw data is left unparsed.
     */
    @Override
    public void onCompleteInBackground(int loader, Result result) {
        if (StringUtils3.isEmpty(result.getRawData())) {
            return;
        }
        switch (loader) {
            case LOADER_DISMISS:
            case LOADER_JOIN:
            case LOADER_LEAVE:
            case LOADER_HIDE:
            case LOADER_MUTE:
            case LOADER_PIN:
            case LOADER_ATTENTION:
            case LOADER_PRAISE:
            case LOADER_CIRCLE_INFO:
                parseStatus(loader, result);
                break;
            case LOADER_SEARCH:
                parseGroupList(result);
                break;
            case LOADER_DYNAMIC:
                parseDynamicList(result);
                break;
            default:
                break;
        }
    }

    /**
     * 解析话题动态列表
     * @param result    结果
     */
    private void parseDynamicList(Result result) {
        DataParser.parseList(activity, result, DynamicDataInfo.class);
    }

    /**
     * 解析状态
     * @param loader
     * @param result
     */
    private void parseStatus(int loader, Result result) {
        DataParser.parseResultStatus(activity, result);
    }

    /**
     * 解析群组结果
     * @param result
     */
    private void parseGroupList(Result result) {
        DataParser.parseList(activity, result, Group.class);
    }

    /**
     * 分析结果
     * @param loader
     * @param result
     * @param group
     */
    private void dispatchResult(int loader, Result result, Group group, DynamicDataInfo dynamicInfo) {
        switch (loader) {
            case LOADER_DISMISS:
                handleQuitResult(result, group);
                break;
            case LOADER_JOIN:
                handleJoinResult(result, group);
                break;
            case LOADER_LEAVE:
                handleEditResult(result, group);
                break;
            case LOADER_SEARCH:
                handleSearchResult(result);
                break;
            case LOADER_HIDE:
                handleTopResult(result, group);
                break;
            case LOADER_MUTE:
                handleUntopResult(result, group);
                break;
            case LOADER_PIN:
                handlePinResult(result, group);
                break;
            case LOADER_DYNAMIC:
                handleDynamicResult(result, group);
                break;
            case LOADER_ATTENTION:
                handleAttentionResult(result, dynamicInfo);
                break;
            case LOADER_PRAISE:
                handlePraiseResult(result, dynamicInfo);
                break;
            case LOADER_CIRCLE_INFO:
                handleCircleRemoved(result, dynamicInfo);
                break;
            default:
                break;
        }
    }

    /**
     * 移除班级动态
     * @param result
     * @param circleInfo
     */
    private void handleCircleRemoved(Result result, DynamicDataInfo circleInfo) {
        if (result.getStatus() == 1) {
            String circleId = circleInfo.getCircle().getId();
            removeCircleDynamics(circleId);
        }
    }

    /**
     * 移除班级动态
     * @param circleId
     */
    private void removeCircleDynamics(String circleId) {
        Set<Map.Entry<Long, List<DynamicDataInfo>>  > entries = dynamicCache.entrySet();
        for (Map.Entry<Long, List<DynamicDataInfo>> entry : entries) {
            List<DynamicDataInfo> infoList = entry.getValue();
            if (infoList != null) {
                Iterator<DynamicDataInfo> iterator = infoList.iterator();
                DynamicDataInfo info;
                while (iterator.hasNext()) {
                    info = iterator.next();
                    if (StringUtils3.isEqual(info.getCircle().getId(), circleId)) {
                        iterator.remove();
                    }
                }
            }
        }
        refreshDynamicList(currentGroup);
    }

    /**
     * 点赞结果
     * @param result
     * @param topicInfo
     */
    private void handlePraiseResult(Result result, DynamicDataInfo topicInfo) {
        if (result.getStatus() == 1) {
            Topic4Newest topic4Newest = topicInfo.getTopic();
            // isPraise still holds the state from before the request, so 0 means this request was
            // a praise.
            if (topic4Newest.getIsPraise() == 0) {
                // 点赞
                GroupManager.getInstance(getActivity()).notifyTopicPraised(topic4Newest.getId());
            } else {
                // 取消点赞
                GroupManager.getInstance(getActivity()).notifyTopicUnpraised(topic4Newest.getId());
            }
            ToastUtils.showText(activity, result.getMessage());
        } else {
            ToastUtils.showText(activity, result.getMessage());
        }
    }

    /**
     * 点赞成功后，更新点赞状态
     * @param topicId
     */
    private void updatePraiseState(int topicId) {
        Set<Map.Entry<Long, List<DynamicDataInfo>>  > entries = dynamicCache.entrySet();
        for (Map.Entry<Long, List<DynamicDataInfo>> entry : entries) {
            List<DynamicDataInfo> infoList = entry.getValue();
            if (infoList != null) {
                for (DynamicDataInfo info : infoList) {
                    Topic4Newest topic = info.getTopic();
                    if (topic.getId() == topicId) {
                        if (topic.getIsPraise() == 0) {
                            // 未赞状态
                            topic.setIsPraise(1);   // 点赞
                            topic.setPraise_count(topic.getPraise_count() + 1); // 点赞数+1
                        } else {
                            topic.setPraise_count(topic.getPraise_count() - 1); // 点赞数-1
                            topic.setIsPraise(0);
                        }
                    }
                }
            }
        }
        refreshDynamicList(currentGroup);
    }

    /**
     * 关注班级处理
     * @param result
     * @param topicInfo
     */
    private void handleAttentionResult(Result result, DynamicDataInfo topicInfo) {
        if (result.getStatus() == 1) {
            List<DynamicDataInfo> dynamicList = dynamicCache.get(GroupNavigator.parseGroupId(currentGroup));
            if (!dynamicList.isEmpty()) {
                for (DynamicDataInfo dynamic : dynamicList) {
                    Group4Newest circle = dynamic.getCircle();
                    if (StringUtils3.isEqual(circle.getId(), topicInfo.getCircle().getId())) {
                        if (circle.getAttention() == 0) {
                            circle.setAttention(1);
                        } else {
                            circle.setAttention(0);
                        }
                    }
                }
            }
            ToastUtils.showText(activity, result.getMessage());
            refreshDynamicList(currentGroup);
        } else {
            ToastUtils.showText(activity, result.getMessage());
        }
    }

    /**
     * Merges one feed page into the cache of the group that requested it. Incoming type-1 items
     * whose topic id is already cached are dropped. For example, cached ids {7, 8} and a page [8,
     * 9] append only 9. The view is rebuilt for currentGroup, which may differ from `group` if the
     * user navigated away. `refreshing` is cleared even on failure.
     */
    private void handleDynamicResult(Result result, Group group) {
        if (result.getStatus() == 1) {
            // A forced refresh starts the group over: its cache and cursors are removed, so the
            // page goes down the new-list branch below.
            if (refreshing) {
                dynamicCache.remove(GroupNavigator.parseGroupId(group));
                pageTimestamps.remove(GroupNavigator.parseGroupId(group));
                pageIds.remove(GroupNavigator.parseGroupId(group));
            }
            ListData listData = (ListData) result.getData();
            List<DynamicDataInfo> dynamicList = listData.getList();
            // 去掉已缓存的重复话题
            if (dynamicCache.containsKey(GroupNavigator.parseGroupId(group))) {
                List<DynamicDataInfo> list = dynamicCache.get(GroupNavigator.parseGroupId(group));
                Iterator<DynamicDataInfo> dynamicListIterator = dynamicList.iterator();
                while (dynamicListIterator.hasNext()) {
                    DynamicDataInfo dynamicDataInfo1 = dynamicListIterator.next();
                    for (DynamicDataInfo dynamicDataInfo : list) {
                        if (dynamicDataInfo1.getType() == 1) {
                            if (dynamicDataInfo1.getTopic().getId() == dynamicDataInfo.getTopic().getId()) {
                                dynamicListIterator.remove();
                                break;
                            }
                        }
                    }
                }
                pageTimestamps.put(GroupNavigator.parseGroupId(group), listData.getIndex_updateTime());
                pageIds.put(GroupNavigator.parseGroupId(group), listData.getIndex_Id());
                // When a page held only duplicates, the next page is requested at once using the
                // cursors just stored. loadDynamics stops once the update time becomes -1.
                if (dynamicList.isEmpty()) {
                    loadDynamics(group);
                } else {
                    list.addAll(dynamicList);
                }
            } else {
                List<DynamicDataInfo> newList = new ArrayList<>();
                newList.addAll(dynamicList);
                dynamicCache.put(GroupNavigator.parseGroupId(group), newList);
                pageTimestamps.put(GroupNavigator.parseGroupId(group), listData.getIndex_updateTime());
                pageIds.put(GroupNavigator.parseGroupId(group), listData.getIndex_Id());
            }
            refreshDynamicList(currentGroup);
        }
        refreshing = false;
    }

    /**
     * 处理加入小组结果
     * @param result
     * @param group
     */
    private void handleJoinResult(Result result, Group group) {
        if (result.getStatus() == 1) {
            GroupManager.getInstance(activity).load(activity, GroupManager.LoadMode.REFRESH);
            if (isJoinedMode()) {
                // 我加入的小组模式
                group.setIsFolder(0);   // 修改条目类型
                group.setStatus_join(1);   // 状态修改为已加入
                if (group.getGroupAuth() == null) {
                    group.setGroupAuth(new GroupAuth());
                }
                group.getGroupAuth().setQuit(1);
                joinedGroups.add(group);        // 加到已加入列表里
                adapter.notifyDataSetChanged();
            }
        }
        ToastUtils.showText(activity, result.getMessage());
    }

    /**
     * 处理离开小组结果
     * @param result
     * @param group
     */
    private void handleQuitResult(Result result, Group group) {
        if (result.getStatus() == 1) {
            listView.closeOpenedItems();        // 关闭左滑选项
            if (isJoinedMode()) {
                GroupManager.getInstance(activity).load(activity, GroupManager.LoadMode.REFRESH);

                group.setIsFolder(-65409);
                group.setStatus_join(0);
                group.setTop(0);
                if (group.getGroupAuth().getDismiss() == 1) {
                    // 有权解散，则条目有可能被删除
                    for (Group aGroup : groups) {
                        if (StringUtils3.isEqual(aGroup.getId(), group.getId())) {
                            groups.remove(aGroup);
                            break;
                        }
                    }
                }
                for (Group joinedGroup : joinedGroups) {
                    if (StringUtils3.isEqual(joinedGroup.getId(), group.getId())) {
                        joinedGroups.remove(joinedGroup);
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
            } else {
                GroupManager.getInstance(activity).asyncLoad(activity, group);
            }
        }
        ToastUtils.showText(activity, result.getMessage());
    }

    /**
     * 处理结果并重新加载该小组
     * @param result
     * @param group
     */
    private void handleEditResult(Result result, Group group) {
        if (result.getStatus() == 1) {
            listView.closeOpenedItems();    // 收起菜单
            GroupManager.getInstance(activity).asyncLoad(activity, group);
        }
        ToastUtils.showText(activity, result.getMessage());
    }

    /**
     * 处理固定结果
     * @param result
     * @param group
     */
    private void handleTopResult(Result result, Group group) {
        if (result.getStatus() == 1) {
            listView.closeOpenedItems();    // 收起菜单
            GroupManager.getInstance(activity).load(activity, GroupManager.LoadMode.REFRESH);

            if (isJoinedMode()) {
                group.setTop(1);
            }
            adapter.notifyDataSetChanged();
        }
        ToastUtils.showText(activity, result.getMessage());
    }

    /**
     * 处理屏蔽结果
     * @param result
     * @param group
     */
    private void handleUntopResult(Result result, Group group) {
        if (result.getStatus() == 1) {
            listView.closeOpenedItems();    // 收起菜单
            GroupManager.getInstance(activity).load(activity, GroupManager.LoadMode.REFRESH);

            if (isJoinedMode()) {
                group.setTop(0);
            }
            adapter.notifyDataSetChanged();
        }
        ToastUtils.showText(activity, result.getMessage());
    }

    /**
     * 处理置顶结果
     * @param result
     * @param group
     */
    private void handlePinResult(Result result, Group group) {
        if (result.getStatus() == 1) {
            listView.closeOpenedItems();    // 收起菜单
            GroupManager.getInstance(activity).load(activity, GroupManager.LoadMode.REFRESH);

            if (isJoinedMode()) {
                group.setTop(1);
            }
            adapter.notifyDataSetChanged();
        }
        ToastUtils.showText(activity, result.getMessage());
    }

    /**
     * 处理搜索结果
     * @param result
     */
    private void handleSearchResult(Result result) {
        loadMoreView.finishLoading();
        if (result.getStatus() == 1) {
            ListData listData = (ListData) result.getData();
            totalCount = listData.getAllCount();
            List<Group> results = new ArrayList<>();
            results.addAll(listData.getList());
            searchResults.addAll(listData.getList());

            if (searchResults.size() >= totalCount) {
                loadMoreView.showNoMore();
            }
            for (Group oldGroup : groups) {
                Iterator<Group> iterator = results.iterator();
                while (iterator.hasNext()) {
                    Group newGroup = iterator.next();
                    if (StringUtils3.isEqual(newGroup.getId(), oldGroup.getId())) {
                        iterator.remove();
                        break;
                    }
                }
            }
            for (Group group : results) {
                group.setIsFolder(-65409);
            }
            groups.addAll(results);
            adapter.notifyDataSetChanged();
            if (groups.isEmpty()) {
                noDataTip.setText("没有找到检索内容，换个关键词试试吧");
                noDataTip.setVisibility(View.VISIBLE);
            } else {
                noDataTip.setVisibility(View.GONE);
            }
        } else {
            if (groups.isEmpty()) {
                // 提示：没有找到相关搜索，请尝试别的关键词
                noDataTip.setText("没有找到检索内容，换个关键词试试吧");
                noDataTip.setVisibility(View.VISIBLE);
                loadMoreView.setLoadEnable(false);
            } else {
                noDataTip.setVisibility(View.GONE);
                loadMoreView.showNoMore();
            }
        }
    }

    /**
     * 刷新当前群组
     * @param needRefresh
     */
    private void refreshCurrentGroup(boolean needRefresh) {
        if (currentGroup != null) {
            Group newGroup = GroupManager.getInstance(activity).findGroup(currentGroup.getId());
            if (newGroup != null) {
                saveScrollPosition();
                displayGroup(newGroup, needRefresh);    // 显示当前群组
            } else {
                Group rootGroup = GroupManager.getInstance(activity).getRootGroup();
                showGroup(rootGroup, true, true);      // 显示群组根目录
            }
        }
    }

    /**
     * Folder edits are applied through GroupManager.applyFilter with GroupRenameFilter. A move
     * with moved groups or new folders, a settings change flagged "changed", or an OK from
     * REQUEST_OTHER reloads the tree. A returned group from topic creation is opened.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EDIT_FOLDER) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                Bundle result = data.getBundleExtra("result");
                result.getString("option");
                Group folder = result.getParcelable("folder");
                GroupManager.getInstance(activity).applyFilter(activity, folder, new GroupRenameFilter(this));
            }
        } else if (requestCode == REQUEST_MOVE_GROUP) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle data1 = data.getBundleExtra("result");
                List<Group> newFolders = data1.getParcelableArrayList("newFolderList");
                if (data1.getBoolean("moved") || !newFolders.isEmpty()) {
                    GroupManager.getInstance(activity).load(activity, GroupManager.LoadMode.REFRESH);
                }
            }
        } else if (requestCode == REQUEST_GROUP_SETTINGS) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle data1 = data.getBundleExtra("result");
                boolean changed = data1.getBoolean("changed");
                if (changed) {
                    GroupManager.getInstance(activity).load(activity, GroupManager.LoadMode.REFRESH);
                }
            }
        } else if (requestCode == REQUEST_OTHER) {
            if (resultCode == Activity.RESULT_OK) {
                GroupManager.getInstance(activity).load(activity, GroupManager.LoadMode.REFRESH);
            }
        } else if (requestCode == REQUEST_CREATE_TOPIC) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                Group group = data.getParcelableExtra("group");
                if (group != null) {
                    openGroup(group);
                }
            }
        }
    }

    /**
     * 保存当前的滚动位置
     */
    private void saveScrollPosition() {
        if(scrollPositions!=null && currentGroup!=null && listView!=null) {
            scrollPositions.put(GroupNavigator.parseGroupId(currentGroup), listView.getFirstVisiblePosition());
        }
    }

    /**
     * 清空当前的滚动位置
     */
    private void clearScrollPosition() {
        if (scrollPositions != null && currentGroup != null) {
            scrollPositions.remove(GroupNavigator.parseGroupId(currentGroup));
        }
    }

    /**
     * 恢复当前的滚动位置
     * @return
     */
    private int restoreScrollPosition() {
        int position = 0;
        if (scrollPositions != null && currentGroup != null) {
            Integer result = scrollPositions.get(GroupNavigator.parseGroupId(currentGroup));
            if (result == null) {
                position = 0;
            } else {
                position = result;
            }
        }
        return position;
    }

    /**
     * 打开群组
     * @param group
     */
    private void openGroup(Group group) {
        GroupNavigator.openGroup(getActivity(), group);
    }

    /**
     * 显示群组（群组或文件夹，转换成一个小组对象直接用）
     * @param group
     * @param clearPosition
     * @param needRefresh
     */
    private void showGroup(Group group, boolean clearPosition, boolean needRefresh) {
        if (group != null) {
            if (clearPosition) {
                clearScrollPosition();
            } else {
                saveScrollPosition();
            }
            displayGroup(group, needRefresh);
        }
    }

    /**
     * 显示小组内容
     * @param group
     */
    private void displayGroup(Group group, boolean needRefresh) {
        // These checks run before currentGroup is replaced below, so isRootFolder here sees the
        // folder shown before.
        if (!isJoinedMode()) {
            searchBar.setVisibility(View.VISIBLE);
            if (isRootFolder()) {
                marketLabel.show();
            } else {
                marketLabel.hide();
            }
        }

        boolean loggedIn = SessionManager.getInstance(getActivity()).isLoggedIn();
        if (group != null) {
            boolean isCache = true;
            int oldPosition = listView.getFirstVisiblePosition();
            listView.closeOpenedItems();        // 收起菜单
            currentGroup = group;
            updateToolbar();
            // 写入小组数据
            if (loggedIn) {
                // 登录后写入小组数据
                if (group.getList() == null) {
                    group.setList(new ArrayList<Group>());
                }
                groups.clear();
                groups.addAll(group.getList());
                // 写入话题缓存数据
                if (!groups.isEmpty()) {
                    isCache = fillDynamicList(group);
                } else {
                    if (!isRootFolder()) {
                        emptyTip.setVisibility(View.VISIBLE);
                        if (!isJoinedMode()) {
                            searchBar.setVisibility(View.GONE);
                        }
                    }
                    dynamicList.clear();
                }
            }
            // 更新列表视图
            adapter.notifyDataSetChanged();
            // setAdapter resets the list, and setSelection then jumps to the stored row. For
            // example, leaving a folder scrolled to row 12 for a folder with nothing saved jumps
            // to 0. When both values match, nothing is reset.
            int currPosition = restoreScrollPosition();
            if (currPosition != oldPosition) {
                listView.setAdapter(adapter);
                listView.setSelection(currPosition);
            }
            if (!groups.isEmpty()) {
                // 班级不为空
                emptyTip.setVisibility(View.GONE);
                // 从缓存取
                if (isCache) {
                    updateLoadMore();
                    if (needRefresh) {
                        forceRefresh();
                    }
                }
            } else {
                if (!listEmpty) {
                    listEmpty = true;
                }
                loadMoreView.setLoadEnable(false);
            }
        }
    }

    /**
     * 从缓存中填充话题
     * @param group
     */
    private boolean fillDynamicList(Group group) {
        boolean result = false;
        dynamicList.clear();
        List<DynamicDataInfo> dynamicInfos = dynamicCache.get(GroupNavigator.parseGroupId(group));
        if (dynamicInfos != null) {
            result = true;
            dynamicList.addAll(dynamicInfos);
            if (!dynamicList.isEmpty()) {
                DynamicDataInfo dynamicDataInfo = new DynamicDataInfo();
                dynamicDataInfo.setType(-65411); // 标签类
                dynamicList.add(0, dynamicDataInfo);
            }
            preloadAttachments(dynamicInfos);
        } else {
            // 如果没有缓存，显示加载更多，用于重新加载
            loadMoreView.setLoadEnable(true);
            loadMoreView.startLoading();
        }
        return result;
    }

    /**
     * 预加载动态中的附件
     * @param dynamicInfos
     */
    private void preloadAttachments(List<DynamicDataInfo> dynamicInfos) {
        for (DynamicDataInfo dynamicDataInfo : dynamicInfos) {
            Topic4Newest topic4Newest = dynamicDataInfo.getTopic();
            liveManager.addLiveIdsFromAttachments(topic4Newest.getAttachment());
        }
    }

    /**
     * 刷新动态列表
     */
    private void refreshDynamicList(Group group) {
        boolean isCache = fillDynamicList(group);
        adapter.notifyDataSetChanged();
        if (isCache) {
            updateLoadMore();
        }
    }

    /**
     * 更新【加载更多】
     */
    private void updateLoadMore() {
        if (groups.isEmpty()) {
            loadMoreView.setLoadEnable(false);
        } else if (hasMoreData(currentGroup)) {
            loadMoreView.setLoadEnable(true);
            loadMoreView.finishLoading();
        } else {
            loadMoreView.setLoadEnable(true);
            loadMoreView.showNoMore();
        }
    }

    /**
     * 群组是否有更多数据
     * @param group
     * @return
     */
    private boolean hasMoreData(Group group) {
        long updateTime = pageTimestamps.containsKey(GroupNavigator.parseGroupId(group)) ? pageTimestamps.get(GroupNavigator.parseGroupId(group)) : 0;
        return updateTime != -1;
    }

    /**
     * 加载动态（话题）
     * @param group
     */
    final void loadDynamics(final Group group) {
        if (!hasMoreData(group) && !refreshing) {
            updateLoadMore();
            return;
        }
        getLoaderManager().destroyLoader(LOADER_DYNAMIC);
        Bundle args = new Bundle();
        long pageTimestamp = 0;
        int pageId = 0;
        if (!refreshing) {
            pageTimestamp = pageTimestamps.containsKey(GroupNavigator.parseGroupId(group)) ? pageTimestamps.get(GroupNavigator.parseGroupId(group)) : 0;
            pageId = pageIds.containsKey(GroupNavigator.parseGroupId(group)) ? pageIds.get(GroupNavigator.parseGroupId(group)) : 0;
        }
        String apiUrl = GroupNavigator.parseGroupId(group) == 0
                ? ApiUrls.getDynamicListUrl(activity, 4, null, null, 0, PAGE_SIZE, null, null, null, itemWidth,
                pageTimestamp == 0 ? "" : ("" + pageTimestamp),
                pageId == 0 ? "" : ("" + pageId))
                : ApiUrls.getDynamicListUrl(activity, 4, null, null, 0, PAGE_SIZE, null, null,
                group.getId() + "", itemWidth,
                pageTimestamp == 0 ? "" : ("" + pageTimestamp),
                pageId == 0 ? "" : ("" + pageId));
        args.putString("apiUrl", apiUrl);
        getLoaderManager().initLoader(LOADER_DYNAMIC, args, new LoaderCallback(group));
    }

    /**
     * 打开或申请加入
     * @param group
     */
    private void openOrApplyGroup(final Group group) {
        if (group.getStatus_join() == 1 || group.getIsCheck() != 1) {
            openGroup(group);
        } else {
            // 群组需要审核
            showJoinDialog(group);
        }
    }

    /**
     * 显示加入界面（填写加入信息）
     * @param group
     */
    private void showJoinDialog(final Group group) {
        JoinRequestDialog dialog = new JoinRequestDialog(activity, group, getLoaderManager(), LOADER_JOIN_CHECK);
        dialog.showDialog(containerView, new GroupJoinRequestListener(this));
    }

    /**
     * 回父群组层级
     */
    private void goToParent() {
        showGroup(currentGroup.getParent(), true, true);
    }

    /**
     * 能否回上一级
     * @return
     */
    private boolean canGoUp() {
        return currentGroup != null
                && currentGroup.getParent() != null
                && (folder == null || !StringUtils3.isEqual(folder.getId(), currentGroup.getId()));
    }

    @Override
    public boolean canGoBack() {
        return canGoUp();
    }

    /**
     * Returns true when back climbed one folder. Returning false leaves back handling to the host.
     */
    @Override
    public boolean onBackPressed() {
        if (canGoBack()) {
            goToParent();
            return true;
        }
        return false;
    }

    /**
     * Removes the GroupManager listeners in every mode, including the load and change listeners
     * that joined mode never added. The service is unbound only when a binder has arrived.
     */
    @Override
    public void onDestroy() {
        GroupManager.getInstance(getActivity()).removeLoadListener(loadListener);
        GroupManager.getInstance(getActivity()).removeSyncListener(this);
        GroupManager.getInstance(getActivity()).removeChangeListener(this);
        if (accountBinder != null) {
            accountBinder.removeLoginListener(this);
            accountBinder.removeLogoutListener(this);
        }
        if (accountBinder != null) {
            activity.unbindService(this);
        }
        liveManager.release();
        super.onDestroy();
    }

    @Override
    public void onBackRequested() {
    }

    /**
     * listEmpty is reset even when the fragment is detached. When attached, the user snapshot is
     * refreshed and a full LOAD is requested.
     */
    @Override
    public void onUnitSelected(UnitInfo unitInfo, UserInfo userInfo) {
        listEmpty = false;
        if (!isAdded()) {
            return;
        }
        this.userInfo = SessionManager.getInstance(activity).getCurrentUser();
        GroupManager.getInstance(activity).load(activity, GroupManager.LoadMode.LOAD);
        updateToolbar();
    }

    @Override
    public void onLoginSucceeded(LoginResult loginResult) {
    }

    /**
     * Drops the feed cache, cursors, scroll positions and flower data and resets GroupManager. It
     * skips all of this while the fragment is finishing.
     */
    @Override
    public void refresh() {
        if (!isFinishing()) {
            // 清空缓存
            clearCaches();
            scrollPositions.clear();
            userFlowerData = null;
            GroupManager.getInstance(activity).reset();
            updateToolbar();
        }
    }

    /**
     * 设置搜索关键字
     * @param keyword
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword.trim();
        if (isAdded()) {
            startSearch();
        }
    }

    /**
     * 开始搜索
     */
    final void startSearch() {
        if (!searching) {
            searching = true;
            getLoaderManager().destroyLoader(LOADER_SEARCH);
            loadMoreView.setLoadEnable(false);
            footerView.reset();
            final String keyword = this.keyword;
            if (StringUtils3.isEmpty(keyword)) {
                groups.clear();
                adapter.notifyDataSetChanged();
                searching = false;
            }
            final Context appContext = getActivity().getApplicationContext();
            new Thread(new GroupSearchTask(this, appContext, keyword)).start();
        }
    }

    /**
     * 加载下一页搜索
     */
    final void loadNextSearchPage() {
        getLoaderManager().destroyLoader(LOADER_SEARCH);
        UserInfo user = SessionManager.getInstance(activity).getCurrentUser();
        int pageNum = searchResults.size() / PAGE_SIZE + 1;
        String apiUrl = ApiUrls.getSearchGroupUrl(user.getId(), user.getUnitId(), keyword, SEARCH_TYPE, pageNum, PAGE_SIZE);
        Bundle params = new Bundle();
        params.putString("apiUrl", apiUrl);
        getLoaderManager().initLoader(LOADER_SEARCH, params, new LoaderCallback());
    }

    /**
     * 保存搜索历史
     */
    private void saveSearchHistory() {
        if (!StringUtils3.isEmpty(keyword)) {
            SearchHistoryDao dao = SearchHistoryDao.getInstance(activity);
            SearchHistoryItem item = dao.find(SEARCH_TYPE, keyword);
            if (item != null) {
                item.setCount(item.getCount() + 1);
                item.setTime(System.currentTimeMillis());
                dao.update(item);
            } else {
                item = new SearchHistoryItem();
                item.setCount(1);
                item.setTime(System.currentTimeMillis());
                item.setKeyword(keyword);
                item.setType(SEARCH_TYPE);
                dao.insert(item);
            }
        }
    }

    /**
     * The binder is cast to AccountService.LoginBinder and this fragment is added as login and
     * logout listener; onDestroy removes both.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        accountBinder = (AccountService.LoginBinder) service;
        accountBinder.addLoginListener(this);
        accountBinder.addLogoutListener(this);
        if (resourceManager != null) {
            resourceManager.setAppCallback(accountBinder);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    public Group getCurrentGroup() {
        return currentGroup;
    }

    /**
     * Only logged-in users get a tree sync and live status tracking while visible. onPause
     * reverses the live part.
     */
    @Override
    public void onResume() {
        super.onResume();
        SessionManager sessionManager = SessionManager.getInstance(getActivity());
        if (sessionManager.isLoggedIn()) {
            syncOnResume();
            liveManager.unregister();
        }
    }

    /**
     * 群组列表显示
     */
    private void syncOnResume() {
        if (currentGroup != null) {
            Group group = GroupManager.getInstance(getActivity()).getRootGroup();
            if (group.getList().isEmpty()) {
                if (GroupManager.isLoaded()) {
                    GroupManager.getInstance(getActivity()).load(getActivity(), GroupManager.LoadMode.SYNC);
                } else {
                    GroupManager.getInstance(getActivity()).load(getActivity(), GroupManager.LoadMode.LOAD);
                }
            } else {
                GroupManager.getInstance(getActivity()).load(getActivity(), GroupManager.LoadMode.SYNC);
            }
        }
    }

    /**
     * 转发话题
     */
    void forwardTopic(DynamicDataInfo dynamicInfo) {
        if (dynamicInfo != null && dynamicInfo.getType() == 1) {
            Topic4Newest topic4 = dynamicInfo.getTopic();
            Group4Newest circle = dynamicInfo.getCircle();
            Group group = new Group();
            group.setId(circle.getId());
            group.setLogo(circle.getLogo());
            group.setName(circle.getName());
            group.setIsCheck(circle.getIsCheck());
            topic4.setGroup(group);
            if (circle.getIsCheck() == 1) {
                confirmShareTopic(topic4);
            } else {
                shareTopic(topic4);
            }
        }
    }

    /**
     * 确认转发话题
     * @param topic4
     */
    void confirmShareTopic(final Topic4Newest topic4) {
        final CustomerDialog dialog = new CustomerDialog(activity);
        dialog.setMessage("该话题分享后可能会被非本小组成员阅读，确定分享吗？");
        dialog.setNegativeButtonRes(io.vov.vitamio.R.string.cancel, null);
        dialog.setPositiveButtonRes(com.elnoren.mobile.wenhuatongchuan.R.string.ok, new TopicNewestDialogListener(this, topic4));
        dialog.show();
    }

    /**
     * 分享话题
     */
    private void shareTopic(Topic topic) {
        SourceData sourceData = new SourceData();
        sourceData.setSourceType(1);
        sourceData.setTopic(topic);
        ForwardAttachments.forward(activity, sourceData);
    }

    /**
     * Redisplays the current folder from GroupManager without forcing a feed reload.
     */
    @Override
    public void onSync(boolean inBackground) {
        refreshCurrentGroup(false);
    }

    @Override
    public void onCircleRemoved(String circleId) {
        removeCircleDynamics(circleId);
    }

    @Override
    public void onDynamicChanged() {
        forceRefresh();
    }

    /**
     * Praise and unpraise both call updatePraiseState, which flips whatever state the cached
     * copies hold.
     */
    @Override
    public void onTopicPraised(int topicId) {
        updatePraiseState(topicId);
    }

    @Override
    public void onTopicUnpraised(int topicId) {
        updatePraiseState(topicId);
    }

    @Override
    public void onPause() {
        super.onPause();
        liveManager.register(); // LiveStatusManager.register() stops listening for live status, unregister() starts it
    }

    /**
     * 直播状态变化时刷新动态列表
     */
    class LiveRefreshListener implements LiveStatusManager.OnStatusChangedListener {
        @Override
        public void onStatusChanged() {
            refreshDynamicList(currentGroup);
        }
    }

    /**
     * Row actions go to methods named differently. Praise opens the group, share opens the
     * author's profile, reply opens the topic detail screen, delete sends the praise toggle, more
     * opens the topic in reply mode, and comment forwards the topic.
     */
    private class AdapterCallback implements GroupListAdapter.DynamicActionListener {
        @Override
        public void onDynamicItemClick(DynamicDataInfo dynamic) {
            openGroupDetail(dynamic);
        }
        @Override
        public void onDynamicPraise(DynamicDataInfo dynamic) {
            openGroupDetail(dynamic);
        }
        @Override
        public void onDynamicMenuClick(DynamicDataInfo dynamic, View anchor) {
            showDynamicPopup(dynamic, anchor);
        }
        @Override
        public void onDynamicShare(DynamicDataInfo dynamic) {
            openCreator(dynamic);
        }
        @Override
        public void onDynamicReply(DynamicDataInfo dynamic) {
            openTopicDetail(dynamic);
        }
        @Override
        public void onDynamicDelete(DynamicDataInfo dynamic) {
            praiseTopic(dynamic);
        }
        @Override
        public void onDynamicMore(DynamicDataInfo dynamic) {
            openTopicReply(dynamic);
        }
        /**
         * Counts the groups that GroupManager.collectGroups finds under the current folder.
         */
        @Override
        public int getMyGroupCount() {
            return GroupManager.getInstance(getActivity()).collectGroups(currentGroup).size();
        }
        @Override
        public boolean isRefreshing() {
            return refreshing;
        }
        @Override
        public void onRefreshClick() {
            forceRefresh();
        }

        @Override
        public void onDynamicComment(DynamicDataInfo dynamic) {
            forwardTopic(dynamic);
        }
    }

    /**
     * 强制刷新当前数据
     */
    private void forceRefresh() {
        refreshing = true;
        adapter.notifyDataSetChanged();
        loadDynamics(currentGroup);
    }

    /**
     * 打开话题回复界面
     * @param dynamic
     */
    private void openTopicReply(DynamicDataInfo dynamic) {
        Bundle args = new Bundle();
        args.putParcelable("topic", dynamic.getTopic());
        args.putInt("topicId", dynamic.getTopic().getId());
        args.putString("groupId", dynamic.getTopic().getCircleId() + "");
        args.putString("groupName", dynamic.getTopic().getCircleName());
        args.putInt("from", 2);
        args.putBoolean("replyMode", true);
        if (dynamic.getIsRecom() == 1) {
            args.putInt(FromConstants.KEY_SOURCE, FromConstants.SOURCE_RECOMMEND);
        } else {
            args.putInt(FromConstants.KEY_SOURCE, FromConstants.SOURCE_NORMAL);
        }
        Intent intent = new Intent(activity, TopicBodyActivity.class);
        intent.putExtra("args", args);
        activity.startActivity(intent);
    }

    /**
     * 点赞话题
     * @param dynamic
     */
    private void praiseTopic(DynamicDataInfo dynamic) {
        getLoaderManager().destroyLoader(LOADER_PRAISE);
        Topic4Newest topic4Newest = dynamic.getTopic();
        String apiUrl = topic4Newest.getIsPraise() == 0
                ? ApiUrls.getPraiseUrl(topic4Newest.getId(),ApiUrls.getPuid(activity))
                : ApiUrls.getCancelPraiseUrl(topic4Newest.getId(),ApiUrls.getPuid(activity));
        Bundle args = new Bundle();
        args.putString("apiUrl", apiUrl);
        getLoaderManager().initLoader(LOADER_PRAISE, args, new LoaderCallback(dynamic));
    }

    /**
     * 打开话题详情
     * @param dynamicInfo
     */
    private void openTopicDetail(DynamicDataInfo dynamicInfo) {
        if (dynamicInfo.getTopic() != null) {
            Intent intent = new Intent(activity, TopicFlowerFragment.class);
            intent.putExtra("topicId", "" + dynamicInfo.getTopic().getId());
            intent.putExtra("readCount", dynamicInfo.getTopic().getReadPersonCount());
            startFragment(intent);
        }
    }

    /**
     * Uses the circle's id, bbsid and name. When both ids are empty it falls back to the topic's
     * circle id.
     */
    private void openGroupDetail(DynamicDataInfo dynamicInfo) {
        Group4Newest circle = dynamicInfo.getCircle();
        String id = null;
        String bbsId = null;
        String name = null;
        if (circle != null) {
            id = circle.getId();
            bbsId = circle.getBbsid();
            name = circle.getName();
        }
        if (StringUtils3.isEmpty(id) && StringUtils3.isEmpty(bbsId)) {
            // 群组没有id
            id = dynamicInfo.getTopic().getCircleId() + "";
            if (StringUtils3.isEmpty(id)) {
                return;
            }
        }
        GroupNavigator.openGroupById(getActivity(), id, bbsId, name);
    }

    /**
     * 显示动态弹出菜单
     * @param dynamicInfo
     * @param btnMenu
     */
    private void showDynamicPopup(final DynamicDataInfo dynamicInfo, View btnMenu) {
        View contentView = LayoutInflater.from(activity).inflate(com.elnoren.mobile.wenhuatongchuan.R.layout.dynamic_popwindow_view, null);
        final PopupWindow popupWindow = new PopupWindow(contentView, -1, -1);
        TextView tvAddAttention = (TextView) contentView.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.tvAddAttention);
        tvAddAttention.setVisibility(View.GONE);
        TextView tvShield = (TextView) contentView.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.tvShield);
        TextView tvCancel = (TextView) contentView.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.tvCancel);
        View rlPop = contentView.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.rlpop);
        View llShield = contentView.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.llShield);
        tvShield.setText(com.elnoren.mobile.wenhuatongchuan.R.string.something_xuexitong_group_Block);
        dynamicInfo.getTopic();
        Group4Newest group = dynamicInfo.getCircle();
        if (group != null) {
            if (group.getAttention() == 0) {
                tvAddAttention.setText(getString(com.elnoren.mobile.wenhuatongchuan.R.string.Timeline_group_Focus));
                tvAddAttention.setOnClickListener(null);
                tvAddAttention.setOnClickListener(new PopupTopicClickListener(this,dynamicInfo,popupWindow));
            } else if (group.getAttention() == 1) {
                tvAddAttention.setText(getString(com.elnoren.mobile.wenhuatongchuan.R.string.Timeline_group_notFocus));
                tvAddAttention.setOnClickListener(null);
                tvAddAttention.setOnClickListener(new DynamicShareClickListener(this,dynamicInfo,popupWindow));
            } else {
                tvAddAttention.setVisibility(View.GONE);
            }
        }
        llShield.setOnClickListener(new DynamicDeleteClickListener(this,dynamicInfo,popupWindow));
        tvCancel.setOnClickListener(new CancelPopupClickListener(this,popupWindow));
        rlPop.setOnClickListener(new ClosePopupClickListener(this,popupWindow));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(btnMenu, Gravity.BOTTOM, 0, 0);
        WindowTracker.getInstance().track(popupWindow);
    }

    /**
     * 确认是否屏蔽触发
     * @param dynamicInfo
     */
    void confirmHideDynamic(final DynamicDataInfo dynamicInfo) {
        final CustomerDialog dialog = new CustomerDialog(activity);
        dialog.setMessage(getString(com.elnoren.mobile.wenhuatongchuan.R.string.Timeline_Donotshow));
        dialog.setNegativeButton(getString(com.elnoren.mobile.wenhuatongchuan.R.string.Timeline_code_Cancel), null);
        dialog.setPositiveButton(getString(com.elnoren.mobile.wenhuatongchuan.R.string.Timeline_code_Sure), new DeleteConfirmListener(this,dynamicInfo));
        dialog.show();
    }

    /**
     * 关注班级
     * @param dynamicDataInfo
     */
    private void toggleAttention(DynamicDataInfo dynamicDataInfo) {
        if (dynamicDataInfo.getCircle() != null && dynamicDataInfo.getCircle().getId() != null) {
            int attention = dynamicDataInfo.getCircle().getAttention();
            if (attention == 1) {
                // 当前已经关注，点击取消关注
                attention = 0;  // 取消关注
            } else {
                attention = 1;
            }
            getLoaderManager().destroyLoader(LOADER_ATTENTION);
            UserInfo user = SessionManager.getInstance(activity).getCurrentUser();
            String apiUrl = ApiUrls.getAttentionUrl(dynamicDataInfo.getCircle().getId(), user.getId(), attention);
            Bundle args = new Bundle();
            args.putString("apiUrl", apiUrl);
            getLoaderManager().initLoader(LOADER_ATTENTION, args, new LoaderCallback(dynamicDataInfo));
        }
    }

    /**
     * 请求屏蔽班级动态
     * @param dynamicDataInfo
     */
    void requestCircleInfo(DynamicDataInfo dynamicDataInfo) {
        if (dynamicDataInfo.getCircle() != null && dynamicDataInfo.getCircle().getId() != null) {
            getLoaderManager().destroyLoader(LOADER_CIRCLE_INFO);
            String apiUrl = ApiUrls.getShieldCircleUrl(dynamicDataInfo.getTopic().getCircleId(), SessionManager.getInstance(activity).getCurrentUid(), 0);
            Bundle args = new Bundle();
            args.putString("apiUrl", apiUrl);
            getLoaderManager().initLoader(LOADER_CIRCLE_INFO, args, new LoaderCallback(dynamicDataInfo));
        }
    }

    /**
     * 开启个人信息界面
     * @param dynamicInfo
     */
    private void openCreator(DynamicDataInfo dynamicInfo) {
        Topic4Newest topicInfo = dynamicInfo.getTopic();
        if (topicInfo != null) {
            Intent intent = new Intent(activity, LoginInfoActivity.class);
            intent.putExtra("uid", "" + topicInfo.getCreaterId());
            activity.startActivity(intent);
        }
    }

    /**
     * Carries the group or feed item a request is about, so the handler knows what to update. Uses
     * raw LoaderCallbacks types and casts in onLoadFinished.
     */
    private final class LoaderCallback implements LoaderManager.LoaderCallbacks {

        private Group group;

        private DynamicDataInfo dynamicInfo;

        LoaderCallback() {
        }

        LoaderCallback(Group group) {
            this.group = group;
        }

        public LoaderCallback(DynamicDataInfo dynamicInfo) {
            this.dynamicInfo = dynamicInfo;
        }

        /**
         * The args bundle holding "apiUrl" goes to DataLoader, and the fragment is set as its
         * completion listener so onCompleteInBackground parses each response.
         */
        @Override
        public Loader<Result> onCreateLoader(int loaderId, Bundle args) {
            DataLoader loader = new DataLoader(activity, args);
            loader.setOnCompleteListener(GroupListFragment.this);
            return loader;
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            onLoadCompleted((Loader<Result>) loader, (Result) data);
        }

        @Override
        public void onLoaderReset(Loader loader) {

        }

        /**
         * Always undoes the progress state set by the request methods. Destroying the loader lets
         * the next request with the same id start fresh instead of having a finished result
         * delivered again.
         */
        public void onLoadCompleted(Loader<Result> loader, Result result) {
            loadingView.setVisibility(View.GONE);
            footLoadingView.setVisibility(View.GONE);
            leftButton.setEnabled(true);

            getLoaderManager().destroyLoader(loader.getId());
            dispatchResult(loader.getId(), result, group, dynamicInfo);
        }
    }

    /**
     * 同步群组的监听器
     */
    class GroupSyncListener extends LoadCallback {
        final GroupListFragment fragment = GroupListFragment.this;

        public GroupSyncListener(Context context) {
            super(context);
        }

        /**
         * Hides every indicator, then shows the small footer progress for LOAD and the large one
         * for REFRESH.
         */
        @Override
        protected void onLoadSuccess(GroupManager.LoadMode mode) {
            if (loadingView != null && !isFinishing()) {
                reloadView.setVisibility(View.GONE);
                footLoadingView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                if (mode.equals(GroupManager.LoadMode.LOAD)) {
                    footLoadingView.setVisibility(View.VISIBLE);
                } else if (mode.equals(GroupManager.LoadMode.REFRESH)) {
                    loadingView.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        protected void onLoadStart(GroupManager.LoadMode mode) {
            if (loadingView != null && !isFinishing()) {
                if (listView.isRefreshing()) {
                    listView.onRefreshComplete();
                }
                footLoadingView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
            }
        }

        @Override
        protected void onLoadFailure(GroupManager.LoadMode mode, String errorMessage) {
            if (loadingView != null && !isFinishing()) {
                if (mode.equals(GroupManager.LoadMode.LOAD)) {
                    clearCaches();
                    Group group = GroupManager.getInstance(getActivity()).findGroup(currentGroup.getId());
                    if (group == null) {
                        group = GroupManager.getInstance(getActivity()).getRootGroup();
                    }
                    currentGroup = group;
                    // 显示群组
                    showGroup(group, true, true);
                } else if (mode.equals(GroupManager.LoadMode.REFRESH)) {
                    clearCaches();
                    refreshCurrentGroup(true);
                } else if (mode.equals(GroupManager.LoadMode.SYNC) && groups.size() != 1) {
                    // 刷新当前群组
                    refreshCurrentGroup(false);
                }
            }
        }

        @Override
        protected void onLoadError(GroupManager.LoadMode mode, String errorMessage) {
            if (loadingView != null && !isFinishing()) {
                if (mode.equals(GroupManager.LoadMode.LOAD) || mode.equals(GroupManager.LoadMode.REFRESH)) {
                    if (SessionManager.getInstance(getActivity()).isLoggedIn()) {
                        ToastUtils.showText(activity, errorMessage);
                        reloadView.setVisibility(View.VISIBLE);
                        reloadView.setOnClickListener(new LoadModeClickListener(this, mode));
                    }
                }
            }
        }
    }
}

/*
 * Drives a resource-shelf screen built on NavigableFragment: a SwipeListView with a search bar and
 * a resource-center label as headers, above a SubscriptionAdapter that reads the user's folder
 * resources, friends' shared data, talent entries and recommended resources straight from this
 * fragment's lists. The value of currentTab picks which feed paging serves (0 recommended, 1
 * shared, otherwise talent). Each feed loads pages through LoaderManager, and the inner callback
 * classes fill the lists, shuffle the remaining page numbers, call notifyDataSetChanged and set
 * the footer. Folder contents come from ResourceManager through loadResources, which onChanged,
 * the two broadcast receivers, onResume and several edit paths call. Scan, search, login and
 * folder-move results return through onActivityResult, keyed by request code.
 */
package com.elnoren.mobile.resource.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.core.NavigableFragment;
import com.elnoren.core.util.StringUtil;
import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.document.Book;
import com.elnoren.fanya.common.FanyaAccount;
import com.elnoren.fanya.common.api.FanyaUrls;
import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.AppInfo;
import com.elnoren.mobile.attention.model.SharedData;
import com.elnoren.mobile.attention.model.SharedDataList;
import com.elnoren.mobile.bookmark.BookmarkListFragment;
import com.elnoren.mobile.clouddisk.ui.CloudDisk1Activity;
import com.elnoren.mobile.common.LabelHeaderView;
import com.elnoren.mobile.downloadcenter.download.DownloadManager2;
import com.elnoren.mobile.downloadcenter.download.DownloadTask;
import com.elnoren.mobile.downloadcenter.ui.DownloadCenterActivity;
import com.elnoren.mobile.forward.ForwardAttachments;
import com.elnoren.mobile.forward.SourceData;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.ImageUrlUtils;
import com.elnoren.mobile.group.ui.AddGroupByQRCodeActivity;
import com.elnoren.mobile.group.ui.ContainerFragmentActivity;
import com.elnoren.mobile.group.ui.CreateNewGroupActivity;
import com.elnoren.mobile.note.ui.CreateNoteActivity;
import com.elnoren.mobile.login.RealNameGuard;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.login.ui.AccountService;
import com.elnoren.mobile.login.ui.InvitationCodeActivity;
import com.elnoren.mobile.login.ui.LoginInfoLauncher;
import com.elnoren.mobile.login.ui.LoginNavigator;
import com.elnoren.mobile.login.ui.Refreshable;
import com.elnoren.mobile.main.Model.TabEvent;
import com.elnoren.mobile.main.branch.PersonCenterFragment2;
import com.elnoren.mobile.main.ui.MySubDataSearchActivity;
import com.elnoren.mobile.main.ui.PopupMenu;
import com.elnoren.mobile.resource.AttStudyRoom;
import com.elnoren.mobile.resource.FolderInfo;
import com.elnoren.mobile.resource.ResourceDialogLauncher;
import com.elnoren.mobile.resource.HttpSubmitTask;
import com.elnoren.mobile.resource.JsonResultTask;
import com.elnoren.mobile.resource.MyCourseFragment;
import com.elnoren.mobile.resource.RecommendResource;
import com.elnoren.mobile.resource.RecommendSubscripData;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceApi;
import com.elnoren.mobile.resource.ResourceConverter;
import com.elnoren.mobile.resource.FolderDirectory;
import com.elnoren.mobile.resource.ResourceManager;
import com.elnoren.mobile.resource.ResourceOpener;
import com.elnoren.mobile.resource.ChannelParser;
import com.elnoren.mobile.resource.ShareTypeSynchronizer;
import com.elnoren.mobile.resource.SubscribePublicCnt;
import com.elnoren.mobile.resource.TalentData;
import com.elnoren.mobile.resource.TalentDataList;
import com.elnoren.mobile.resource.UseRecordFragment;
import com.elnoren.mobile.resource.cache.ResourceDao;
import com.elnoren.mobile.resource.flower.FlowerManager;
import com.elnoren.mobile.resource.flower.StatisUserDataView;
import com.elnoren.mobile.resource.flower.UserFlowerData;
import com.elnoren.mobile.resource.market.ResourceMarketFragment;
import com.elnoren.mobile.rss.RssChannelInfo;
import com.elnoren.mobile.rss.dao.ReadTimeRecorder;
import com.elnoren.mobile.scan.CaptureISBNLoading;
import com.elnoren.mobile.search.widget.SearchBar;
import com.elnoren.mobile.unit.UnitInfo;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.util.MediaFileUtil;
import com.elnoren.mobile.util.ZipUtils;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.jsprotocal.ZhuantiTurnPageHandler;
import com.elnoren.mobile.webapp.ui.WebAppCommonViewer;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.util.AppPaths;
import com.gartetor.bookstore.ui.OpdsBookDetailActivity;
import com.gartetor.bookstore.util.BookstoreUtils;
import com.gartetor.common.JsonParser;
import com.gartetor.image.loader.ImageSize;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.DepDataLoader;
import com.gartetor.loader.ListData;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.scholarship.ui.BookDetailActivity;
import com.gartetor.to.TData;
import com.gartetor.util.ActivityUtils;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.RegexUtils;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.CircleImageView;
import com.gartetor.widget.LoadMoreFooter;
import com.gartetor.widget.SwipeListView;
import com.google.zxing.client.android.CaptureActivity2;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAndFriendsSubDataFragment extends NavigableFragment implements View.OnClickListener, AdapterView.OnItemClickListener, ResourceManager.ChangeListener, DataLoader.OnCompleteListener, LoadMoreFooter.OnLoadMoreListener {


    //接口
    public static final String relativeUrlFormat = "http://yz4.example/circlemarket/relative?resourceId=%s&cataid=%s";

    /**
     * Bundle key for the folder id handed to the edit screen; openFolderEdit is the only writer
     * and always puts -1L under it.
     */
    public static final String folderIdKey = "folderId";
    public static final String fragmentName = "com.elnoren.mobile.resource.ui.MyAndFriendsSubDataFragment";

    //请求码
    private static final int searchRequestCode = 65520;
    private static final int folderRequestCode = 1; //移动到文件夹
    private static final int sharedTypeCode = 2;
    private static final int defaultTabIndex = 1;
    /**
     * Some of these constants key LoaderManager loaders rather than activity results:
     * talentLoaderId, recommendLoaderId, subscriptionLoaderId and talentCountRequestCode go to
     * initLoader, and onCompleteInBackground and ResultLoaderCallback switch on them. They must
     * stay distinct from each other and from the literal id 1 that loadSharedData uses.
     */
    private static final int talentLoaderId = 4;
    private static final int unusedRequestCode = 65440;
    private static final int clazzStatusRequestCode = 61409;
    private static final int parseStatusRequestCode = 61410;
    private static final int talentCountRequestCode = 61411;
    private static final int systemAppEditRequestCode = 61412;
    private static final int recommendLoaderId = 3846;
    private static final int subscriptionLoaderId = 3847;
    /**
     * Page size for every paged request. handleSharedResult turns a total into a page count by
     * rounding up: 45 items give 45 / 20 = 2 with remainder 5, so 3 pages; 40 items give exactly
     * 2.
     */
    private static final int pageSize = 20;

    /**
     * Each subscript package lives under two paths: the unpacked folder subscriptDir + token,
     * opened through its index.html, and the archive subscriptTempDir + token + ".zip".
     * downloadSubscript, openLocalSubscript and deleteSubscriptFiles all build these same paths,
     * so they must stay in step.
     */
    public static final String subscriptDir = AppPaths.rootDir + File.separator + "subscript" + File.separator;    //存放专题的目录
    public static final String subscriptTempDir = subscriptDir + "temp" + File.separator;

    /**
     * Snapshot of the user and unit ids taken in onCreate; onResume compares them with the current
     * session to choose between a conditional refresh broadcast and a full reload.
     */
    private String lastUserId;
    private String lastAccountId;
    SwipeListView listView;
    SubscriptionAdapter adapter;
    private TextView titleView;
    View progressBar;
    private Button myButton;
    private Button scanButton;
    private SearchBar searchBar;
    ResourceOpener resourceOpener;
    private List<Resource> displayResources;
    /**
     * 正在被移动到文件夹的资源
     */
    Resource pendingResource;
    /**
     * Placeholder resource with cataid CATA_TAG, created lazily by ensureRecommendTag.
     * isFolderEmpty treats a folder list whose only entry matches it through contains as empty.
     */
    Resource recommendTagResource;
    ImageView toTopButton;
    private ArrayList<Group> groupList;
    private SharedData pendingSharedData;
    private View headerView;
    private Group group;
    private RelativeLayout leftLayout;
    private CircleImageView avatarView;
    private StatisUserDataView userFlowerView;
    boolean loading;
    //资源加载
    boolean resourcesLoading;
    private boolean aK;
    boolean initialized;
    /**
     * Total number of shared items the server reports, set from getAllCount in
     * SharedDataLoaderCallback; the footer offers more only while sharedDataList is shorter than
     * this.
     */
    int sharedDataCount;
    int loadCount; // resources shown by the loads so far
    private View manualInputView;
    EditText isbnEditText;
    private Button cancelButton;
    private Button searchButton;
    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;
    private RefreshFolderReceiver refreshReceiver;
    private SystemAppEditReceiver systemAppEditReceiver;
    private Button backButton;
    int screenHeight;
    private UserFlowerData userFlowerData;
    SessionManager loginManager;
    private ImageSize imageLoader;
    private FlowerManager flowerManager;
    FolderDirectory folderManager;
    ShareTypeSynchronizer resourceHelper;
    int scrollOffset;
    LoadMoreFooter footerView;
    /**
     * Page totals from the last talent and recommend responses. loadTalentPage wraps talentPage
     * against talentPageCount, and loadRecommendPage wraps recommendPage against sharedPageCount,
     * which handleSharedResult sets from the recommend result.
     */
    int talentPageCount;
    int sharedPageCount;
    private Button noteButton;
    LabelHeaderView courseTab;
    CommonUseHeaderView centerTab;
    LabelHeaderView cloudDiskTab;
    LabelHeaderView systemAppTab;
    protected AccountService.LoginBinder loginGuard;
    Activity activity;
    private Handler handler = new Handler();
    /**
     * Read time from ReadTimeRecorder, taken in onCreate and updated at each refresh broadcast;
     * sendRefreshBroadcast sends again only when the recorder's time differs from this.
     */
    private long lastRefreshTime = 0L;
    /**
     * Backing lists handed to SubscriptionAdapter in initAdapter. The adapter holds these same
     * objects, so code must change them in place and call notifyDataSetChanged; onItemClick maps
     * rows to folderResources first, then to the other lists by subtracting its size.
     */
    List<Resource> folderResources = new ArrayList<>();
    int maxItems = 5;
    List<SharedData> sharedDataList = new ArrayList<>();
    private boolean itemClicked = false;
    boolean loading2 = false;
    /**
     * Selected feed: 0 for recommended, 1 for shared data, any other value for talent. onLoadMore,
     * onRefresh, updateFooterState and the load callbacks branch on it, and footer updates for one
     * feed are skipped while another is selected.
     */
    int currentTab = 0;
    List<TalentData> talentDataList = new ArrayList<>();
    int talentPage = 1;
    int recommendPage = 1;
    /**
     * Shuffled page numbers not yet loaded for the talent and recommend feeds. Each callback
     * removes the page it just received; an empty list means every page has been seen, which the
     * footer shows as no more.
     */
    List<Integer> talentPageIndexes = new ArrayList<>();
    List<Integer> sharedPageIndexes = new ArrayList<>();
    /**
     * Set by onLoadMore and cleared by onRefresh and onFragmentReturned. While true,
     * loadTalentPage and loadRecommendPage request the first unloaded page from the shuffled index
     * list instead of the sequential page.
     */
    boolean forceRefresh = false;
    List<Resource> pendingResources = new ArrayList<>();
    List<RecommendResource> recommendResources = new ArrayList<>();
    private List<RecommendSubscripData> subscriptionDataList = new ArrayList<>();
    /**
     * Listener objects are held in fields so onDestroy and onDestroyView can remove the exact
     * instances registered in onAttach.
     */
    private ResourceManager.ResourceObserver resourceChangeListener = new ListLoadListener(this);
    private ResourceManager.FolderLoadCallback resourceLoadListener = new ResourceLoadListener(this);
    FolderDirectory.FolderChangeListener folderListener = new DataRefreshListener(this);
    /**
     * Counts completed talent loads, starting at 1. While it is 1 or less, loadTalentPage asks for
     * a random page from 1 to 9 instead of talentPage; recommendLoadCount plays the same role for
     * the recommend feed.
     */
    int talentLoadCount = 1;
    SubscriptionAdapter.CountProvider folderCountProvider = new PositionProvider(this);
    private ServiceConnection accountServiceConnection = new AccountServiceConnection(this);
    LoginNavigator loginListener = new LoginCallback(this);
    Refreshable logoutListener = new LogoutCallback(this);
    private int selectMode = 1;
    private int lastVisiblePosition = 0;
    private int lastVisibleTop = 0;
    int recommendLoadCount = 1;
    private ResourceHeaderView.ItemClickListener headerItemListener = new PermissionCallback(this);

    // 供同包的回调类调用私有方法
    static void deleteResource(MyAndFriendsSubDataFragment fragment, Resource resource) {
        fragment.deleteResource(resource);
    }

    static void processImages(MyAndFriendsSubDataFragment fragment, String token) {
        fragment.processImages(token);
    }

    static void openRelativeResources(MyAndFriendsSubDataFragment fragment, String id, Object obj, String cataId) {
        fragment.openRelativeResources(id, obj, cataId);
    }

    static void deleteSubscriptFiles(MyAndFriendsSubDataFragment fragment, String cataId, String token) {
        fragment.deleteSubscriptFiles(cataId, token);
    }

    static void openFolderEdit(MyAndFriendsSubDataFragment fragment, int editMode) {
        fragment.openFolderEdit(editMode);
    }

    static void openLocalSubscript(MyAndFriendsSubDataFragment fragment, String token, String title) {
        fragment.openLocalSubscript(token, title);
    }

    static void unzipSubscript(MyAndFriendsSubDataFragment fragment, String zipPath, String token, String title) {
        fragment.unzipSubscript(zipPath, token, title);
    }

    static void loadRecommendPage(MyAndFriendsSubDataFragment fragment, boolean forward) {
        fragment.loadRecommendPage(forward);
    }

    static int getHeaderOffset(MyAndFriendsSubDataFragment fragment, int firstItem) {
        return fragment.getHeaderOffset(firstItem);
    }

    static void loadTalentPage(MyAndFriendsSubDataFragment fragment, boolean forward) {
        fragment.loadTalentPage(forward);
    }

    /**
     * The argument bundle is empty; initViews reads the back-button flag from the host activity's
     * intent instead.
     */
    public static MyAndFriendsSubDataFragment newInstance() {
        MyAndFriendsSubDataFragment fragment = new MyAndFriendsSubDataFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns whatever folder fragment the current resourceOpener holds; resourceOpener is null
     * until initAdapter runs, so an earlier call throws NullPointerException.
     */
    public FolderShelfFragment getFolderShelf() {
        return resourceOpener.getFolderFragment();
    }

    /**
     * Only forwards to ResourceManager.syncSubjects with the host activity.
     */
    final void stopResourceLoading() {
        ResourceManager.getInstance().syncSubjects(getActivity());
    }

    /**
     * resourcesLoading is set before the request, so further calls while it is true return without
     * starting a second folder load. The folder id passed is -1L and the result goes to
     * resourceLoadListener.
     */
    final void loadResources() {
        if (resourcesLoading) return;
        resourcesLoading = true;
        ResourceManager.getInstance().loadFolderContents(getActivity(), -1L, resourceLoadListener);
    }

    /**
     * Stores the activity that nearly every later method uses, then registers with ResourceManager
     * (as observer and as change listener), FolderDirectory and EventBus. onDestroy removes the
     * first three; EventBus is unregistered in onDestroyView instead.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        ResourceManager.getInstance().addObserver(resourceChangeListener);
        ResourceManager.getInstance().addListener(this);
        loginManager = SessionManager.getInstance(this.activity);
        int avatarWidth = getResources().getInteger(R.integer.avatar_width);
        int avatarHeight = getResources().getInteger(R.integer.avatar_height);
        imageLoader = new ImageSize(avatarWidth, avatarHeight);
        folderManager = FolderDirectory.getInstance();
        folderManager.addListener(folderListener);
        resourceHelper = new ShareTypeSynchronizer(this.activity);
        EventBus.getDefault().register(this);
    }

    /**
     * Takes the user and unit snapshot that onResume compares against, and the read time that
     * sendRefreshBroadcast compares against.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lastUserId = getUserId();
        lastAccountId = getAccountId();
        lastRefreshTime = ReadTimeRecorder.getLastTime(activity);
        flowerManager = FlowerManager.getInstance();
    }

    /**
     * ensureRecommendTag runs before the list is built, and loadRecommendPage starts the first
     * recommend request while the view is still detached; its results land in recommendResources,
     * which the adapter already holds. Inflating with attachToRoot false normally leaves no
     * parent; the parent check detaches the view if one exists, since a view with a parent cannot
     * be attached again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ensureRecommendTag();
        View sub = inflater.inflate(R.layout.my_and_friends_sub_data, container, false);
        initViews(inflater, sub);
        initAdapter();
        loadRecommendPage(true);
        ViewGroup viewGroup = (ViewGroup) sub.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(sub);
        }
        footerView.showLoading();
        registerRefreshReceiver();
        registerEditReceiver();
        return sub;
    }

    /**
     * Returns without a request when no session is logged in.
     */
    private void loadTalentPage(boolean forward) {
        if (!SessionManager.getInstance(activity).isLoggedIn()) {
            return;
        }
        // initLoader reuses an existing loader with the same id and ignores new args, so the old
        // loader is destroyed first to make the new page URL take effect.
        getLoaderManager().destroyLoader(talentLoaderId);
        Bundle args = new Bundle();
        // Page choice trace: with talentPageCount 3 and talentPage 3, a forward call makes it 4,
        // which wraps to 1. On the first load (talentLoadCount at most 1) a random page from 1 to
        // 9 replaces it, since Math.random() is below 1. With forceRefresh set, the first
        // remaining shuffled index wins over both.
        if (forward) {
            talentPage++;
            if (talentPage > talentPageCount) {
                talentPage = 1;
            }
        }
        int page = talentPage;
        if (talentLoadCount <= 1) {
            page = (int) (1.0 + Math.random() * 9.0);
            talentPage = page;
        }
        if (forceRefresh) {
            if (talentPageIndexes != null && !talentPageIndexes.isEmpty()) {
                page = talentPageIndexes.get(0);
            }
        }
        String url = ApiUrls.userTalentsUrl(page, pageSize, 1);
        args.putString("url", url);
        getLoaderManager().initLoader(talentLoaderId, args, new TalentLoaderCallback(forward));
    }

    /**
     * Returns without a request when no one is logged in. Loader id 1 is destroyed first so the
     * new URL is used rather than the old loader's.
     */
    private void loadSharedData(boolean first) {
        if (!SessionManager.getInstance(activity).isLoggedIn()) {
            return;
        }
        getLoaderManager().destroyLoader(1);
        Bundle args = new Bundle();
        // The next page comes from how many items are held: 40 loaded gives 40 / 20 + 1 = 3, and
        // so does 45 because of integer division. first forces page 1 and tells the callback to
        // clear the list.
        int page = first ? 1 : sharedDataList.size() / pageSize + 1;
        args.putString("url", ApiUrls.dataActivityUrl(getUserId(), page, pageSize));
        getLoaderManager().initLoader(1, args, new MyAndFriendsSubDataFragment.SharedDataLoaderCallback(first));
    }

    /**
     * Binds the account service, then checks the host activity's launching intent for a
     * CaptureIsbn extra, so a scan handed in at launch is routed once resourceOpener exists from
     * initAdapter.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindAccountService();
        handleCaptureResult(getActivity().getIntent());
        screenHeight = getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Treats the folder list as empty when it holds nothing or only the recommend-tag placeholder;
     * sendRefreshBroadcast uses this to refresh even when the read time has not moved.
     */
    private boolean isFolderEmpty() {
        return folderResources.isEmpty() || (folderResources.size() == 1 && folderResources.contains(recommendTagResource));
    }

    private void initViews(LayoutInflater layoutInflater, View view) {
        view.findViewById(R.id.headerBar).setOnClickListener(this);
        avatarView = (CircleImageView) view.findViewById(R.id.ivPhoto);
        leftLayout = (RelativeLayout) view.findViewById(com.gartetor.core.R.id.rlLeft);
        leftLayout.setOnClickListener(this);
        userFlowerView = (StatisUserDataView) view.findViewById(R.id.userFlower);
        userFlowerView.setOnClickListener(this);
        userFlowerView.setStarNum(3);
        toTopButton = (ImageView) view.findViewById(R.id.to_top);
        toTopButton.setOnClickListener(this);
        listView = (SwipeListView) view.findViewById(R.id.listView);
        titleView = (TextView) view.findViewById(R.id.tvAppTitle);
        progressBar = view.findViewById(io.vov.vitamio.R.id.pbWait);
        progressBar.setVisibility(View.GONE);
        myButton = (Button) findView(view, R.id.btnMy);
        myButton.setVisibility(View.GONE);
        scanButton = (Button) findView(view, com.gartetor.bookstore.R.id.btnScan);
        scanButton.setOnClickListener(this);
        backButton = (Button) findView(view, com.gartetor.core.R.id.btnBack);
        backButton.setOnClickListener(this);
        noteButton = (Button) findView(view, R.id.btnNote);
        noteButton.setOnClickListener(null);
        noteButton.setVisibility(View.GONE);

        // The back button shows only when the host intent carries an args bundle with
        // isShowBackBtn true; with no bundle it stays hidden.
        Bundle bundle = activity.getIntent().getBundleExtra("args");
        boolean isShowBackBtn = false;
        if (bundle != null) {
            isShowBackBtn = bundle.getBoolean("isShowBackBtn");
        }
        if (isShowBackBtn) {
            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.GONE);
        }

        searchBar = new SearchBar(activity);
        searchBar.setSearchText(R.string.elnoren_finding);
        searchBar.setOnClickListener(this);
        // Only the search bar and the resource-center label are added as list headers here, so
        // getHeaderViewsCount() is the offset onItemClick subtracts before indexing the data
        // lists.
        listView.addHeaderView(searchBar);

        centerTab = new CommonUseHeaderView(activity);
        centerTab.setOnClickListener(new OpenFirstClickListener(this));

        //资源中心
        LabelHeaderView labelHeaderView = new LabelHeaderView(activity);
        labelHeaderView.setIcon(R.drawable.ic_resource_bookmark);
        labelHeaderView.setLabel(getString(R.string.subscrip_res_center));
        labelHeaderView.setLabelTextColor(-16750900);
        labelHeaderView.setOnClickListener(new OpenSecondClickListener(this));
        listView.addHeaderView(labelHeaderView);

        //我的课程
        courseTab = new LabelHeaderView(getActivity());
        courseTab.setIcon(R.drawable.ic_resource_course);
        courseTab.setLabel(getString(R.string.bookCollections_myCourse));
        courseTab.setOnClickListener(new OpenThirdClickListener(this));
        // The course, cloud-disk and system-app labels are hidden when no session is logged in at
        // view creation.
        if (!SessionManager.getInstance(getActivity()).isLoggedIn()) {
            courseTab.hide();
        }

        //下载中心
        LabelHeaderView downCenterTab = new LabelHeaderView(activity);
        downCenterTab.setIcon(R.drawable.ic_resource_download);
        downCenterTab.setLabel(getString(R.string.downloadcenter_title));
        downCenterTab.setOnClickListener(new RefreshClickListener(this));

        //云盘
        cloudDiskTab = new LabelHeaderView(getActivity());
        cloudDiskTab.setIcon(R.drawable.ic_resource_cloud);
        cloudDiskTab.setLabel(getString(R.string.bookCollections_PCSyncCloudDrive));
        cloudDiskTab.setOnClickListener(new LoadClickListener(this));
        if (!SessionManager.getInstance(getActivity()).isLoggedIn()) {
            cloudDiskTab.hide();
        }

        //系统应用
        systemAppTab = new LabelHeaderView(activity);
        systemAppTab.setIcon(R.drawable.ic_folder_private);
        systemAppTab.setLabel(getResources().getString(R.string.system_app));
        systemAppTab.setOnClickListener(new BackClickListener(this));
        if (!SessionManager.getInstance(getActivity()).isLoggedIn()) {
            systemAppTab.hide();
        }

        // Pull-refresh and the list's own more-data flag stay off; paging goes through footerView,
        // whose OnLoadMoreListener is this fragment. The footer starts load-disabled, and the load
        // callbacks and updateFooterState enable it.
        listView.setSwipeMode(SwipeListView.SWIPE_MODE);
        listView.setOnItemLongClickListener(new ItemLongClickListener2(this));
        listView.setOnItemClickListener(this);
        listView.setHasMoreData(false);
        listView.setRefreshEnable(false);
        footerView = new LoadMoreFooter(activity);
        footerView.setOnLoadMoreListener(this);
        footerView.setLoadEnable(false);
        listView.addFooterView(footerView);
        initManualInput(view);
        initEmptyState();
    }

    final void openSystemApp() {
        // Login-guard pattern shared by many actions here: when loginGuard exists and
        // checkLogin(activity, 992, 0) returns true, the action stops, and a later result with
        // request code 992 reaches onActivityResult. While the account service is not bound,
        // loginGuard is null and the action runs without the check.
        if (loginGuard != null && loginGuard.checkLogin(activity, 992, 0)) {
            return;
        }
        listView.closeOpenedItem();
        Intent intent = new Intent(activity, SystemAppActivity.class);
        startActivity(intent);
    }

    private void initEmptyState() {
    }

    private void setTabColors(RadioButton myTab, RadioButton friendTab) {
        myTab.setTextColor(activity.getResources().getColor(com.gartetor.core.R.color.white));
        friendTab.setTextColor(activity.getResources().getColor(R.color.blue_0099ff));
    }

    private void initAdapter() {
        // talentDataList is replaced with a new list before the adapter is built, so the adapter
        // holds this new instance; later code must keep using the field rather than an older
        // reference.
        showUnitTitle(SessionManager.getInstance(activity).getCurrentUnit());
        displayResources = new ArrayList<>();
        groupList = new ArrayList<>();
        talentDataList = new ArrayList<>();
        adapter = new SubscriptionAdapter(activity, folderResources, sharedDataList, talentDataList, recommendResources);
        adapter.setOperationListener(new ItemActionListener());
        adapter.setRecommendListener(new ResourceActionListener());
        adapter.setSharedListener(new ShareSelectListener(this));
        adapter.setCountProvider(folderCountProvider);
        adapter.setLinkListener(new ActionCallback(this));
        adapter.setModeProvider(new TabSwitchListener(this));
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new ListScrollListener(this));

        // A new ResourceOpener is built on each view creation, replacing one set earlier through
        // setResourceOpener; it reports app actions to fragmentListener and open events to
        // DataChangeListener.
        resourceOpener = new ResourceOpener(activity);
        resourceOpener.setFromCloudFile(true);
        resourceOpener.setAppCallback(fragmentListener);
        resourceOpener.setOpenListener(new DataChangeListener(this));
    }

    /**
     * Estimates a scroll distance as the height of the first row after the headers times
     * firstItem, assuming equal row heights: a 120-pixel row and firstItem 5 give 600. Returns -1
     * when that row is not laid out.
     */
    private int getHeaderOffset(int firstItem) {
        View view = listView.getChildAt(listView.getHeaderViewsCount());
        return view == null ? -1 : view.getHeight() * firstItem;
    }

    final void updateFooterState() {
        // Acts only when the last row is visible. Recommend feed (tab 0): more is offered while
        // unloaded pages remain or nothing is loaded, otherwise no more. Shared feed (tab 1):
        // nothing loaded with a zero total disables the footer; 40 of 45 loaded shows loading.
        // Talent feed: the tab 0 rule applied to the talent lists.
        if (listView.getLastVisiblePosition() == listView.getCount() - 1) {
            if (currentTab == 0) {
                if (sharedPageIndexes.size() > 0 || recommendResources.isEmpty()) {
                    footerView.setLoadEnable(true);
                    footerView.showLoading();
                } else {
                    footerView.showNoMore();
                }
            } else if (currentTab == 1) {
                if (sharedDataList.isEmpty() && sharedDataCount == 0) {
                    footerView.setLoadEnable(false);
                } else if (sharedDataList.size() < sharedDataCount || sharedDataList.isEmpty()) {
                    footerView.setLoadEnable(true);
                    footerView.showLoading();
                }
            } else {
                if (talentPageIndexes.size() > 0 || talentDataList.isEmpty()) {
                    footerView.setLoadEnable(true);
                    footerView.showLoading();
                } else {
                    footerView.showNoMore();
                }
            }
        }
    }

    private void checkCourseSubscribe(Resource resource) {
        // Casts ResourceConverter.toClazz's result to Clazz, so the resource must convert to a
        // Clazz, and sends its id to CheckSubscribeTask.
        Object clazz = ResourceConverter.toClazz(resource);
        new CheckSubscribeTask(this).execute(new String[]{((Clazz) clazz).id});
    }

    private void showMoveToFolderDialog(int position) {
        // Reads pendingResource, so onMove must set it first. The dialog gets its current cfid,
        // -1L, the flags false and true, and a one-item list with that resource, and reports the
        // chosen folder to FolderSelectListener3 together with the row position.
        ResourceDialogLauncher dialog = new ResourceDialogLauncher(getActivity());
        dialog.setTitleRes(R.string.sub_moveToFolder);
        dialog.setResultListener(new FolderSelectListener3(this, position));
        dialog.setCancelListener(new FolderDialogCancelListener(this));
        List<Resource> resources = new ArrayList<>();
        resources.add(pendingResource);
        dialog.showDialog(pendingResource.getCfid(), -1L, false, true, resources);
    }

    private boolean removePendingResource(List<Resource> resources) {
        // Matches by getKey, removes only the first match and stops; returns whether anything was
        // removed. Requires pendingResource to be non-null.
        boolean removed = false;
        for (int i = 0; i < resources.size(); i++) {
            if (pendingResource.getKey().equals(resources.get(i).getKey())) {
                resources.remove(i);
                removed = true;
                break;
            }
        }
        return removed;
    }

    private void deleteResource(Resource resource) {
        // The resource is also handed to ResourceActionCallback2, so the callback knows which item
        // the removal was for.
        ResourceManager.getInstance().removeResource(getActivity(), resource, new ResourceActionCallback2(this, resource));
    }

    private void sendRequest(String url, List<NameValuePair> params) {
        // Null params skips setParams, leaving the task's own defaults; the URL is passed as the
        // single execute argument.
        HttpSubmitTask task = new HttpSubmitTask(activity);
        if (params != null) {
            task.setParams(params);
        }
        task.executeTask(new String[]{url});
    }

    private List<Resource> getFolderResources() {
        // Collects, in list order, the entries of folderResources whose cataid equals the literal
        // 100000017.
        List<Resource> folders = new ArrayList<Resource>();
        for (Resource resource : folderResources) {
            if (StringUtils3.isEqual(resource.getCataid(), "100000017")) {
                folders.add(resource);
            }
        }
        return folders;
    }

    private Long[] toKeyArray(List<Resource> folders) {
        // Converts each resource key with Long.parseLong, keeping input order; a non-numeric key
        // throws NumberFormatException and aborts the whole conversion.
        Long[] folderKeyArray = new Long[folders.size()];
        for (int i = 0; i < folderKeyArray.length; i++) {
            Resource folder = folders.get(i);
            folderKeyArray[i] = Long.parseLong(folder.getKey());
        }
        return folderKeyArray;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. The scan button opens the add popup below itself, the header bar
        // scrolls to the top in two steps, rlLeft opens the person-center fragment, and btnBack
        // finishes the host activity. Ids with no branch do nothing.
        int id = v.getId();
        if (id == com.gartetor.bookstore.R.id.btnScan) {
            showAddPopup(v, false);
        } else if (id == R.id.btnHome) {
            getActivity().finish();
            getActivity().overridePendingTransition(io.vov.vitamio.R.anim.hold, io.vov.vitamio.R.anim.slide_out_right);
        } else if (id == searchBar.getId()) {
            openSearch();
        } else if (id == R.id.btnMy) {
            createFolder();
        } else if (id == R.id.to_top) {
            listView.setSelection(0);
        } else if (id == com.gartetor.core.R.id.rlLeft) {
            openBranchFragment();
        } else if (id == com.gartetor.core.R.id.btnBack) {
            activity.finish();
        } else if (id == R.id.headerBar) {
            scrollListToTop();
        }
    }

    private void scrollListToTop() {
        // If the list is not at the top and the last visible row is beyond 10, the list first
        // jumps to position 10; ScrollToTopRunnable2 is then posted 20 ms later. At position 0
        // nothing happens.
        int firstVisibleItem = listView.getFirstVisiblePosition();
        int lastVisibleItem = listView.getLastVisiblePosition();
        if (firstVisibleItem != 0) {
            if (lastVisibleItem > 10) {
                listView.setSelection(10);
            }
            listView.postDelayed(new ScrollToTopRunnable2(this), 20L);
        }
    }

    private void showAddPopup(View anchor, boolean isBottomTabAction) {
        // isBottomTabAction picks showAsDropUp over showAsDropDown; items come from the
        // home_popup_Add array and selections go to AddMenuItemListener.
        PopupMenu popupMenu = new PopupMenu(getActivity());
        popupMenu.setItems(R.array.home_popup_Add);
        popupMenu.setOnItemSelectedListener(new AddMenuItemListener(this));
        if (isBottomTabAction) {
            popupMenu.showAsDropUp(anchor);
        } else {
            popupMenu.showAsDropDown(anchor);
        }
    }

    final void shareStudyRoom() {
        if (loginGuard != null && loginGuard.checkLogin(activity, 992, 0)) {
            return;
        }
        // Builds a forward payload of source type 22 from the current user's id, puid and real
        // name; getCurrentUser must return a user here.
        SourceData sourceData = new SourceData();
        sourceData.setSourceType(22);
        AttStudyRoom attStudyRoom = new AttStudyRoom();
        UserInfo activeUser = SessionManager.getInstance(activity).getCurrentUser();
        attStudyRoom.setUid(activeUser.getId());
        attStudyRoom.setpUid(activeUser.getPuid());
        attStudyRoom.setUserName(activeUser.getRealName());
        sourceData.setAttStudyRoom(attStudyRoom);
        ForwardAttachments.launchForward(activity, sourceData);
    }

    /**
     * @param editMode 文件夹编辑模式
     */
    private void openFolderEdit(int editMode) {
        if (loginGuard != null && loginGuard.checkLogin(activity, 992, 0)) {
            return;
        }
        // The intent names ResourceEditFragment as its class and is started through
        // startFragmentActivity, with folderId -1L and the edit mode as extras.
        Intent intent = new Intent(activity, ResourceEditFragment.class);
        Bundle args = new Bundle();
        args.putLong(folderIdKey, -1L);
        args.putInt("editMode", editMode);
        intent.putExtras(args);
        startFragmentActivity(intent);
    }

    final void createSubject() {
        if (loginGuard != null && loginGuard.checkLogin(activity, 992, 0)) {
            return;
        }
        // Passes type 30720 to CreateSubjectActivity as an int extra.
        Intent intent = new Intent(getActivity(), CreateSubjectActivity.class);
        intent.putExtra("type", 30720);
        startActivity(intent);
    }

    final void createCourse() {
        if (loginGuard != null && loginGuard.checkLogin(activity, 992, 0)) {
            return;
        }
        // Opens the course-creation page in WebAppCommonViewer with client tool 2 and a fixed
        // title.
        Intent intent = new Intent(activity, WebAppCommonViewer.class);
        WebViewerParams params = new WebViewerParams();
        params.setUseClientTool(2);
        params.setUrl(FanyaUrls.createCourseUrl());
        params.setTitle("新建课程");
        intent.putExtra("webViewerParams", params);
        startActivity(intent);
    }

    final void createGroup() {
        if (loginGuard != null && loginGuard.checkLogin(activity, 992, 0)) {
            return;
        }
        Intent intent = new Intent(getActivity(), CreateNewGroupActivity.class);
        startActivity(intent);
    }

    final void createFolder() {
        if (loginGuard != null && loginGuard.checkLogin(activity, 992, 0)) {
            return;
        }
        Intent intent = new Intent(getActivity(), CreateFolderActivity.class);
        startActivity(intent);
    }

    // The members of FragmentActionHandler's add menu, on the screens the shelf has.
    final void addResource() {
        openAppMarket();
    }

    final void editResources() {
        // editResources and batchManage both open the edit screen in mode 0; addResource and
        // addWebsite both open the app market, and importResources opens the cloud disk.
        openFolderEdit(0);
    }

    final void importResources() {
        openCloudDisk();
    }

    final void addWebsite() {
        openAppMarket();
    }

    final void addNote() {
        startActivity(new Intent(activity, CreateNoteActivity.class));
    }

    final void addGroup() {
        createGroup();
    }

    final void batchManage() {
        openFolderEdit(0);
    }

    final void openAppMarket() {
        // Does nothing when no fragmentListener is set; otherwise pushes a ResourceMarketFragment
        // for the market URL built with 0L and the market title.
        if (fragmentListener != null) {
            String title = activity.getResources().getString(R.string.app_market_title);
            ResourceMarketFragment fragment = ResourceMarketFragment.newInstance(ApiUrls.appMarketUrl(activity, 0L), title);
            fragmentListener.onFragmentAdded(fragment);
        }
    }

    final void openInvitationCode() {
        // The host activity starts this, so result 889 goes to the activity's onActivityResult;
        // the same holds for the scan (991), search and system-app-edit launches, which reach this
        // fragment's onActivityResult only if the activity passes them on.
        Intent intent = new Intent(getActivity(),
                InvitationCodeActivity.class);
        intent.putExtra("fromWhere", "home_update");
        getActivity().startActivityForResult(intent, 889);
    }

    protected void startCaptureActivity() {
        // Asks the capture screen to use its default ISBN activity, then swaps in a slide-up
        // transition.
        Intent intent = new Intent(activity, CaptureActivity2.class);
        intent.putExtra("use_defualt_isbn_activity", true);
        getActivity().startActivityForResult(intent, 991);
        getActivity().overridePendingTransition(io.vov.vitamio.R.anim.slide_in_bottom, io.vov.vitamio.R.anim.alpha_out);
    }

    void openSearch() {
        if (loginGuard != null && loginGuard.checkLogin(activity, 992, 0)) {
            return;
        }
        // A RESULT_OK reply under searchRequestCode whose data bundle holds a resource is opened
        // by onActivityResult.
        Intent intent = new Intent(getActivity(), MySubDataSearchActivity.class);
        getActivity().startActivityForResult(intent, searchRequestCode);
    }

    final void openBranchFragment() {
        addFragment(new PersonCenterFragment2());
    }

    protected void showUnitTitle(UnitInfo unitInfo) {
        // Ignores unitInfo and always shows the fixed maintab title.
        titleView.setText(R.string.maintab_maetag);
    }

    /**
     * 绑定帐户服务
     */
    protected void bindAccountService() {
        // With flags 0 the bind does not create the service; the connection fires only if the
        // service is already running or started elsewhere. onDestroyView unbinds it.
        activity.bindService(new Intent(activity, AccountService.class), accountServiceConnection, 0);
    }

    private void initNothing() {
    }

    private String getUserId() {
        // Reads the session on every call, so onResume sees a user switch; getCurrentUser must not
        // return null.
        return SessionManager.getInstance(activity).getCurrentUser().getId();
    }

    private String getAccountId() {
        return SessionManager.getInstance(activity).getCurrentUnit().getId();
    }

    private String getInviteCode() {
        // Maps a missing invite code to an empty string.
        String inviteCode = SessionManager.getInstance(activity).getCurrentUser().getInvitecode();
        if (inviteCode == null) {
            inviteCode = "";
        }
        return inviteCode;
    }

    protected void handleCaptureResult(Intent intent) {
        // Routes a scanned string by content, in this order: BORROWMACHINE: or GEDE: markers
        // anywhere go to CaptureISBNLoading with code 993; a GROUP: prefix opens group joining;
        // userInfoQR: opens a profile; any URL opens a web viewer; text holding an ISBN opens
        // through resourceOpener. Anything else shows a toast, and a missing extra does nothing.
        String captureIsbn = intent.getStringExtra("CaptureIsbn");
        if (captureIsbn != null) {
            ActivityUtils.playScanFeedback(activity);
            Intent loadingIntent = new Intent(activity, CaptureISBNLoading.class);
            loadingIntent.putExtra("CaptureIsbn", captureIsbn);
            if (captureIsbn.contains("BORROWMACHINE:")
                    || captureIsbn.contains("GEDE:")) {
                getActivity().startActivityForResult(loadingIntent, 993);
            } else if (captureIsbn.startsWith("GROUP:")) {
                Intent groupIntent = new Intent(activity, AddGroupByQRCodeActivity.class);
                groupIntent.putExtra("CaptureIsbn", captureIsbn);
                activity.startActivity(groupIntent);
            } else if (captureIsbn.startsWith("userInfoQR:")) {
                // replace removes every occurrence of the marker: "userInfoQR:123" gives "123".
                String uid = captureIsbn.replace("userInfoQR:", "");
                //打开个人信息页面
                LoginInfoLauncher.launch(activity, uid);
            } else if (RegexUtils.containsUrl(captureIsbn)) {
                WebViewerParams webViewerParams = new WebViewerParams();
                webViewerParams.setUseClientTool(1);
                webViewerParams.setUrl(captureIsbn);
                Intent webIntent = new Intent(activity, WebAppViewerActivity.class);
                webIntent.putExtra("webViewerParams", webViewerParams);
                startActivity(webIntent);
            } else if (RegexUtils.extractIsbn(captureIsbn) != null) {
                AppInfo appInfo = new AppInfo();
                // The ISBN case builds a login-required AppInfo with cata id 100000009 and the
                // scan site id, carrying the raw scanned text as its description.
                appInfo.setCataId("100000009");
                appInfo.setAppId(getString(R.string.site_id_scan));
                appInfo.setResourceType(0);
                appInfo.setAvailable(1);
                appInfo.setNeedLogin(1);
                appInfo.setLoginId(1);
                appInfo.setDescription(captureIsbn);
                if (resourceOpener != null) {
                    resourceOpener.openResource(ResourceConverter.appToResource(appInfo));
                }
            } else {
                ToastUtils.show(getActivity(), R.string.scan_result_cannot_process);
            }
        }
    }

    /**
     * On return to this fragment the recommend feed (tab 0) loads its next page sequentially,
     * since forceRefresh is cleared first; once onResume has set aK, the conditional refresh
     * broadcast follows.
     */
    @Override
    public void onFragmentReturned() {
        super.onFragmentReturned();
        if (currentTab == 0) {
            forceRefresh = false;
            loadRecommendPage(true);
        }
        if (aK) {
            sendRefreshBroadcast();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    final void sendRefreshBroadcast() {
        // Skips when the activity is destroyed. The broadcast, caught by RefreshFolderReceiver,
        // leads to loadResources; it is sent only when the read time changed or the folder list is
        // empty, and lastRefreshTime moves only then.
        if (CommonUtils2.isActivityDestroyed(getActivity())) {
            return;
        }
        long newTime = ReadTimeRecorder.getLastTime(activity);
        if (newTime != lastRefreshTime || isFolderEmpty()) {
            Intent intent = new Intent("action_broadcast_resource_refresh_folder");
            getActivity().sendBroadcast(intent);
            lastRefreshTime = newTime;
        }
    }

    /**
     * aK is set before super.onResume. Same user and unit: only the conditional broadcast. A
     * changed user or unit: store the new ids, reload folders directly and reset the title.
     */
    @Override
    public void onResume() {
        aK = true;/*用于标记刷新文件夹*/
        super.onResume();
        if (StringUtils3.isEqual(lastUserId, getUserId()) && StringUtils3.isEqual(lastAccountId, getAccountId())) {
            sendRefreshBroadcast();
        } else {
            lastUserId = getUserId();
            lastAccountId = getAccountId();
            loadResources();
            showUnitTitle(SessionManager.getInstance(activity).getCurrentUnit());
        }
    }

    /**
     * Back first closes a swiped-open row; only with none open does it reach the normal back
     * handling.
     */
    @Override
    public void onBackPressed2() {
        if (listView.hasOpenedItem()) {
            listView.closeOpenedItem();
        } else {
            super.onBackPressed2();
        }
    }

    /**
     * Undoes what view and activity creation set up: login listeners, the account service binding,
     * the refresh receiver and EventBus. The system-app edit receiver stays until onDestroy, and
     * registerEditReceiver's null check keeps a recreated view from registering it twice.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        initNothing();
        if (loginGuard != null) {
            loginGuard.removeLoginListener(loginListener);
            loginGuard.removeLogoutListener(logoutListener);
        }
        activity.unbindService(accountServiceConnection);
        // Stores empty strings as the bookstore login info.
        BookstoreUtils.saveLoginInfo(activity, "", "");
        if (refreshReceiver != null) {
            getActivity().unregisterReceiver(refreshReceiver);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Header rows are ignored. With 2 headers and 3 folder resources, positions 2 to 4 open
     * folderResources 0 to 2; position 6 is read from the adapter, and if it is SharedData,
     * sharedDataList index 6 - 2 - 3 = 1 is opened.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < listView.getHeaderViewsCount()) {
            return;
        }
        itemClicked = true;
        if (position - listView.getHeaderViewsCount() < folderResources.size()) {
            Resource resource = folderResources.get(position - listView.getHeaderViewsCount());
            if (resourceOpener != null) {
                resourceOpener.openResource(resource);
            }
        } else {
            Object obj = parent.getItemAtPosition(position);
            if (obj instanceof SharedData) {
                SharedData sharedData = sharedDataList.get(position - listView.getHeaderViewsCount()
                        - folderResources.size());
                // Shared items match on their type number turned into text: 100000001 or 100000006
                // open a web viewer with client tool 2, 100000004 goes to openSharedData, and
                // other types do nothing.
                if (StringUtils3.isEqual("" + sharedData.getType(), "100000001")//打开网页资源
                        || StringUtils3.isEqual("" + sharedData.getType(), "100000006")) {
                    openSharedWebViewer(sharedData, 2);
                } else if (StringUtils3.isEqual("" + sharedData.getType(), "100000004")) {//打开书籍
                    openSharedData(sharedData);
                }
            } else if (obj instanceof TalentData) {
                openTalentPage(talentDataList.get(position - listView.getHeaderViewsCount()
                        - folderResources.size()));
            } else if (obj instanceof RecommendResource) {
                if (resourceOpener != null) {
                    Resource resource = ((RecommendResource) obj).getResource();
                    resourceOpener.openResource(resource);
                }
            }
        }
    }

    private void openTalentPage(TalentData talentData) {
        // Hosts SubscriptionTabFragment in ContainerFragmentActivity, passing the talent itself
        // plus its name, its puid, and its tid under the key uid.
        Intent intent = new Intent(activity, ContainerFragmentActivity.class);
        intent.putExtra("class", SubscriptionTabFragment.class.getName());
        Bundle data = new Bundle();
        data.putString("name", talentData.getName());
        data.putParcelable("talentData", talentData);
        data.putString("puid", talentData.getPuid());
        data.putString("uid", talentData.getTid());
        intent.putExtra("data", data);
        activity.startActivity(intent);
    }

    /*
        下载已经订阅的专题，使用缓存的数据进行打开
     */
    private boolean downloadSubscript(SharedData sharedData) {
        DownloadManager2 downloadManager = DownloadManager2.getInstance(activity);
        String interfdetailurl = sharedData.getInterfdetailurl();
        boolean result = false;
        // The token is the text after the last slash of the detail URL: a URL ending in /abc123
        // gives abc123, with the archive at subscriptTempDir/abc123.zip and the folder at
        // subscriptDir/abc123. With a known download task it opens the folder or unpacks the
        // archive and returns true; without one it opens an existing folder (true) or returns
        // false. No slash returns false.
        int i = interfdetailurl.lastIndexOf("/");
        if (i != -1) {
            String token = interfdetailurl.substring(i + 1);
            if (token != null) {
                String folderName = subscriptTempDir + token + ".zip";
                DownloadTask downloadTask = downloadManager.getTask(token);
                File subscriptFolder = new File(subscriptDir + token);
                if (downloadTask != null) {
                    result = true;
                    if (subscriptFolder.exists()) {
                        openLocalSubscript(token, sharedData.getTitle());
                    } else {
                        unzipSubscript(folderName, token, sharedData.getTitle());
                    }
                } else {//先前没有下载过这个专题
                    if (subscriptFolder.exists()) {//解压后得到的文件存在，打开这个文件
                        openLocalSubscript(token, sharedData.getTitle());
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    private void openSharedData(SharedData sharedData) {
        // Sources other than 0 and 2 open the bookstore detail only when Book.isFromShuCheng
        // accepts them. Sources 0 and 2 go through the login guard: if checkLogin returns true,
        // the item waits in pendingSharedData and onActivityResult replays it; otherwise
        // BookDetailActivity opens with type 6 and the pending item is cleared.
        int source = sharedData.getSource();
        if (source != 0 && source != 2) {
            if (Book.isFromShuCheng(source)) {    //数城
                Intent bookDetail = new Intent(activity, OpdsBookDetailActivity.class);
                bookDetail.putExtra(OpdsBookDetailActivity.bookUidKey, sharedData.getBookuid());
                activity.startActivity(bookDetail);
            }
        } else if (loginGuard != null && loginGuard.checkLogin(activity, 992, 1)) {
            pendingSharedData = sharedData;
        } else {
            Bundle data = new Bundle();
            data.putInt("type", 6);
            data.putString("detailUrl", sharedData.getInterfdetailurl());
            Intent intent = new Intent(activity, BookDetailActivity.class);
            intent.putExtras(data);
            activity.startActivity(intent);
            pendingSharedData = null;
        }
    }

    /**
     * 打开互联网或者共享页面的Viewer
     *
     * @param clientTool
     */
    private void openSharedWebViewer(SharedData sharedData, int clientTool) {
        // clientTool 2 opens WebAppCommonViewer and any other value opens WebAppViewerActivity;
        // the same value also goes into the params.
        Intent intent;
        if (clientTool == 2) {
            intent = new Intent(activity, WebAppCommonViewer.class);
        } else {
            intent = new Intent(activity, WebAppViewerActivity.class);
        }

        WebViewerParams webViewerParams = new WebViewerParams();
        webViewerParams.setUseClientTool(clientTool);
        webViewerParams.setUrl(sharedData.getInterfdetailurl());
        webViewerParams.setTitle(sharedData.getTitle());
        intent.putExtra("webViewerParams", webViewerParams);
        activity.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 991 with data: route the scan result, and if the capture screen asked for manual
        // input, show the ISBN panel, clear and focus the field, schedule the keyboard task and
        // toggle the soft input.
        if (requestCode == 991 && data != null) {
            boolean inputIsbn = data.getBooleanExtra("inputIsbn", false);
            handleCaptureResult(data);
            if (inputIsbn) {
                toggleManualInput(true);
                isbnEditText.setText("");
                isbnEditText.requestFocus();
                scheduleHideInput();
                ActivityUtils.toggleSoftInput(activity);
            }
        } else if (requestCode == 992) {
            // Request 992: on RESULT_OK, retry the resource the opener held back and replay any
            // pendingSharedData; on other results, retry only when the reply carries errorCode
            // 601.
            if (resultCode == Activity.RESULT_OK) {
                if (resourceOpener != null) {
                    resourceOpener.retryPending();
                }
                if (pendingSharedData != null) {
                    openSharedData(pendingSharedData);
                }
            } else if (data != null && data.getIntExtra("errorCode", -1) == 601 && resourceOpener != null) {
                resourceOpener.retryPending();
            }
        } else if (requestCode != 993 || resultCode != 1) {
            // Reached for every request except 992, 991 with data, and 993 with result code 1,
            // which is ignored. Code 887 with OK opens the invitation screen.
            if (requestCode == 887 && resultCode == Activity.RESULT_OK) {
                openInvitationCode();
            } else if (requestCode == folderRequestCode && resultCode == Activity.RESULT_OK) {
                // Folder move: close the swiped row, drop pendingResource from the shelf, give it
                // the chosen cfid and the next order from ResourceDao, save it, raise the target
                // folder's subscription count by one (4 becomes 5) and save that, then send an
                // encrypted move request. A cfid of -1L or no pending resource changes nothing.
                listView.closeOpenedItem();
                if (data != null) {
                    FolderInfo folder = (FolderInfo) data.getParcelableExtra("folder");
                    if (folder != null) {
                        long cfid = folder.getCfid();
                        if (cfid != -1L && pendingResource != null) {
                            if (folderResources.contains(pendingResource)) {
                                folderResources.remove(pendingResource);
                            }
                            pendingResource.setCfid(cfid);
                            pendingResource.setOrder(ResourceDao.getInstance(activity).getNextOrder());
                            ResourceDao.getInstance(activity).updateFolder(pendingResource);
                            // 更新目标文件夹的收藏数
                            folder.setSubsCount(folder.getSubsCount() + 1);
                            ResourceDao.getInstance(activity).updateContent(ResourceConverter.folderToResource(folder));
                            JsonResultTask moveToResourceTask = new JsonResultTask();
                            moveToResourceTask.setEncrypted(true);
                            moveToResourceTask.executeTask(new String[]{ApiUrls.moveToFolderUrl(activity, cfid,
                                    pendingResource.getKey(), pendingResource.getCataid())});
                        }
                    }
                }
            } else if (requestCode == searchRequestCode && resultCode == Activity.RESULT_OK && data != null) {
                Bundle bundle = data.getBundleExtra("data");
                if (bundle != null) {
                    Resource resource = (Resource) bundle.getParcelable("resource");
                    if (resource != null && resourceOpener != null) {
                        resourceOpener.openResource(resource);
                    }
                }
            } else if (requestCode == systemAppEditRequestCode && resultCode == Activity.RESULT_OK && data != null) {
                // getBundleExtra("data") must not be null here. The deletion runs on a new thread
                // while loadResources is requested at once, without waiting for it.
                Resource resource = (Resource) data.getBundleExtra("data").getParcelable("resource");
                new Thread(new DeleteResourceRunnable(this, resource)).start();
                loadResources();
            }
        }
    }

    private void showAddedToBookshelfDialog() {
        // The negative button goes to DialogConfirmListener and the positive one to
        // ReloadClickListener.
        new CustomerDialog(getActivity()).setMessageRes(com.gartetor.core.R.string.already_add_to_bookshelf)
                .setNegativeButton(com.gartetor.core.R.string.goto_bookshelf, new DialogConfirmListener(this))
                .setPositiveButton(com.gartetor.core.R.string.continue_to_scan, new ReloadClickListener(this)).show();
    }

    final void openBookshelf() {
        // Starts whatever activity answers AppPaths.bookshelfAction, clearing the activities above
        // it when it is already in the task.
        Intent intent = new Intent(AppPaths.bookshelfAction);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Scrolls to the top on a TabEvent with index 2, unless the fragment is not added,
     * isUnavailable() is true or the list has not been built.
     */
    @Subscribe
    public void onBackTop(TabEvent tabEvent) {
        if (!isAdded() || isUnavailable()) return;
        if (tabEvent.getIndex() == 2 && listView != null) {
            if (listView.getSelectedItemPosition() != 0) {
                listView.setSelection(0);
            }
        }
    }

    public void confirmDeleteFolder(int position, Resource resource) {
        // The resource's contents must be a FolderInfo. With a non-zero count from
        // folderCountProvider, say 3, the user confirms deleting all of them; with zero the folder
        // is deleted at once after closing the swiped row.
        int count = folderCountProvider.getFolderCount(((FolderInfo) resource.getContents()).getCfid());
        if (count > 0) {
            CustomerDialog dialog = new CustomerDialog(activity);
            dialog.setMessage("该文件夹有" + count + "个收藏，是否全部删除？");
            dialog.setNegativeButton("取消", new DismissDialogListener3(this, dialog));
            dialog.setPositiveButton("确定", new DeleteConfirmListener2(this, resource));
            dialog.show();
        } else {
            listView.closeOpenedItem();
            deleteResource(resource);
        }
    }

    @Override
    public void onLoadMore() {
        // Sets forceRefresh so the talent and recommend feeds fetch their first unloaded shuffled
        // page; the shared feed appends its next sequential page instead.
        forceRefresh = true;
        if (currentTab == 0) {
            loadRecommendPage(false);
        } else if (currentTab == 1) {
            loadSharedData(false);
        } else {
            loadTalentPage(false);
        }
    }

    private void editResource(Resource resource) {
        // Launched from the activity with systemAppEditRequestCode; an OK reply deletes the
        // returned resource and reloads folders.
        Intent intent = new Intent(activity, SystemAppEditActivity.class);
        intent.putExtra("resource", resource);
        activity.startActivityForResult(intent, systemAppEditRequestCode);
    }

    /**
     * 转发好友
     *
     * @param resource
     */
    private void forwardResource(Resource resource) {
        // Only resources with cataid 100000017 are forwarded, with source type 11; the owner is
        // attached as a user only when the owner id is non-empty.
        if (StringUtils3.isEqual("100000017", resource.getCataid())) {
            SourceData sourceData = new SourceData();
            sourceData.setSourceType(11);
            sourceData.setResource(resource);
            UserInfo user = new UserInfo();
            user.setId(resource.getOwner());
            if (!StringUtils3.isEmpty(user.getId())) {
                sourceData.setUser(user);
            }
            ForwardAttachments.launchForward(activity, sourceData);
            listView.closeOpenedItem();
        }
    }

    private void loadTalentCounts(List<TalentData> talents) {
        // Joins each talent's puid into a JSON array string for the count URL, restarts the count
        // loader, and hands the same TalentData objects to the callback so counts are written into
        // the entries already listed.
        JSONArray pubIds = new JSONArray();
        for (int i = 0; i < talents.size(); i++) {
            pubIds.put(talents.get(i).getPuid());
        }
        getLoaderManager().destroyLoader(talentCountRequestCode);
        Bundle args = new Bundle();
        args.putString("apiUrl", ApiUrls.cntForPubSubUrl(pubIds.toString()));
        getLoaderManager().initLoader(talentCountRequestCode, args, new ResultLoaderCallback(talents));
    }

    private void shuffleTalentPages(int pageCount) {
        // Refills the list with 1 to pageCount in random order, so 4 pages may give [3, 1, 4, 2];
        // a count of zero or less leaves the old list as it was.
        if (pageCount > 0) {
            talentPageIndexes.clear();
            for (int i = 1; i <= pageCount; i++) {
                talentPageIndexes.add(i);
            }
            Collections.shuffle(talentPageIndexes);
        }
    }

    private void shuffleSharedPages(int pageCount) {
        if (pageCount > 0) {
            sharedPageIndexes.clear();
            for (int i = 1; i <= pageCount; i++) {
                sharedPageIndexes.add(i);
            }
            Collections.shuffle(sharedPageIndexes);
        }
    }

    private void applySubscribeCounts(Result result, List<TalentData> talents) {
        // Needs status 1. Each count is matched to talents by puid and written to every match, so
        // talents sharing a puid all get the same count.
        if (result != null && result.getStatus() == 1) {
            ArrayList<SubscribePublicCnt> subscribePublicCnts = (ArrayList<SubscribePublicCnt>) result.getData();
            for (SubscribePublicCnt cnt : subscribePublicCnts) {
                for (TalentData talent : talents) {
                    if (StringUtils3.isEqual(talent.getPuid(), cnt.getPuid())) {
                        talent.setSubCnt(cnt.getCnt());
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void handleSharedResult(Result result, int page, boolean append) {
        // Handles recommend-loader results; a total of 45 items gives 3 pages.
        if (result.getStatus() == 1) {
            ListData listData = (ListData) result.getData();
            int allItems = listData.getAllCount();
            int pageCount = allItems / pageSize;
            if (allItems % pageSize != 0) pageCount++;
            // append carries loadRecommendPage's forward flag: forward loads replace
            // recommendResources, load-more adds to them.
            if (append) {
                recommendResources.clear();
            }
            sharedPageCount = pageCount;
            // Reshuffles on the first load, when every page has been used, or on a forward load.
            if (recommendLoadCount <= 1 || sharedPageIndexes.isEmpty() || append) {
                shuffleSharedPages(sharedPageCount);
            }
            // Integer.decode yields an Integer, so remove(Object) deletes the page value; an int
            // argument would remove by index instead.
            sharedPageIndexes.remove(Integer.decode("" + page));
            recommendResources.addAll(listData.getList());
            if (append && sharedPageCount == page) {
                footerView.setEnabled(false);
            }
            adapter.notifyDataSetChanged();
            recommendLoadCount++;
            // On the recommend feed, once no talent pages remain, an empty result shows the
            // no-recommendation text.
            if (currentTab == 0) {
                if (talentPageIndexes.size() <= 0) {
                    if (recommendResources.isEmpty()) {
                        footerView.setLoadEnable(true);
                        footerView.showMessage("暂无推荐收藏");
                    }
                } else {
                    footerView.setLoadEnable(true);
                }
            }
            // Requests subscription data for the resources of this page.
            loadSubscriptionData(listData.getList());
        } else if (currentTab == 0) {
            footerView.showLoadMore();
        }
        adapter.notifyDataSetChanged();
    }

    private void handleRecommendResult(Result result) {
        // Appends subscription entries only while the recommend feed is selected; getSubscribeData
        // searches this list.
        if (result.getStatus() == 1) {
            ArrayList<RecommendSubscripData> list = (ArrayList<RecommendSubscripData>) result.getData();
            if (list != null && !list.isEmpty() && currentTab == 0) {
                subscriptionDataList.addAll(list);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCompleteInBackground(int loaderId, Result result) {
        // Fills the result's status and data from its raw text by loader id, for the
        // onLoadFinished handlers to read; empty raw text and unlisted ids leave the result
        // untouched.
        if (StringUtils3.isEmpty(result.getRawData())) {
            return;
        }
        switch (loaderId) {
            case recommendLoaderId:
                parseRecommendResponse(result);
                break;
            case subscriptionLoaderId:
                DataParser.parseList3(activity, result, RecommendSubscripData.class);
                break;
            case parseStatusRequestCode:
                parseResultStatus(loaderId, result);
                break;
            case talentCountRequestCode:
                parseTalentList(result);
                break;
            default:
                break;
        }
    }

    private void parseTalentList(Result result) {
        // Reads the msg array into SubscribePublicCnt objects and marks status 1; a JSON error
        // leaves the status as it was, so applySubscribeCounts may skip it.
        if (result != null) {
            try {
                JSONArray array = new JSONObject(result.getRawData()).getJSONArray("msg");
                List<SubscribePublicCnt> list = new ArrayList<>();
                list = (List) JsonParser.getInstance().fromJson(array.toString(), new SubscribePublicCntToken(this).getType());
                result.setStatus(1);
                result.setData(list);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void parseResultStatus(int loaderId, Result result) {
        DataParser.parseResultStatus(activity, result);
    }

    private void ensureRecommendTag() {
        // Needs activity for its label, so it must run after onAttach.
        if (recommendTagResource == null) {
            recommendTagResource = new Resource();
            recommendTagResource.setCataid("CATA_TAG");
            recommendTagResource.setCataName(activity.getString(R.string.bookCollections_recommend_resource));
        }
    }

    private void loadRecommendPage(boolean forward) {
        // Same page rules as loadTalentPage, wrapping recommendPage against sharedPageCount: with
        // 3 pages and recommendPage 3, forward gives 1. The page and forward flag travel in
        // ResultLoaderCallback, so handleSharedResult knows which page to drop from
        // sharedPageIndexes.
        getLoaderManager().destroyLoader(recommendLoaderId);
        Bundle args = new Bundle();
        if (forward) {
            recommendPage++;
            if (recommendPage > sharedPageCount) {
                recommendPage = 1;
            }
        }
        int page = recommendPage;
        if (recommendLoadCount <= 1) {
            page = (int) (1.0 + Math.random() * 9.0);
            recommendPage = page;
        }
        if (forceRefresh) {
            if (sharedPageIndexes != null && !sharedPageIndexes.isEmpty()) {
                page = sharedPageIndexes.get(0);
            }
        }
        String url = ApiUrls.recommendUrl(SessionManager.getInstance(activity).getCurrentUser().getPuid(), page, pageSize);
        args.putString("apiUrl", url);
        getLoaderManager().initLoader(recommendLoaderId, args, new ResultLoaderCallback(page, forward));
    }

    private void initManualInput(View sub) {
        // The ISBN field's editor action goes to SearchEditorActionListener; the panel's buttons
        // and text views report to onClick.
        manualInputView = sub.findViewById(R.id.manualInputIsbn);
        isbnEditText = (EditText) manualInputView.findViewById(R.id.etISBN);
        isbnEditText.setOnEditorActionListener(new SearchEditorActionListener(this));
        cancelButton = (Button) manualInputView.findViewById(io.vov.vitamio.R.id.btnCancel);
        searchButton = (Button) manualInputView.findViewById(com.gartetor.core.R.id.btnSearch);
        cancelButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        ((TextView) manualInputView.findViewById(R.id.tvTop)).setOnClickListener(this);
        ((TextView) manualInputView.findViewById(R.id.tvBottom)).setOnClickListener(this);
    }

    private void toggleManualInput(boolean visible) {
        // Animations load on first use and are reused. Hiding also closes the soft keyboard when
        // the input method is active.
        if (visible) {
            if (fadeInAnimation == null) {
                fadeInAnimation = AnimationUtils.loadAnimation(activity, io.vov.vitamio.R.anim.alpha_in);
            }
            manualInputView.setVisibility(View.VISIBLE);
            manualInputView.startAnimation(fadeInAnimation);
        } else {
            if (fadeOutAnimation == null) {
                fadeOutAnimation = AnimationUtils.loadAnimation(activity, io.vov.vitamio.R.anim.alpha_out);
            }
            manualInputView.setVisibility(View.GONE);
            manualInputView.startAnimation(fadeOutAnimation);
            InputMethodManager manager = ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE));
            if (manager.isActive()) {
                manager.hideSoftInputFromWindow(isbnEditText.getWindowToken(), 0);
            }
        }
    }

    private void scheduleHideInput() {
        // Schedules ShowKeyboardTask on a new Timer 300 ms later, so the task runs on the timer's
        // thread, not the UI thread.
        Timer timer = new Timer();
        timer.schedule(new ShowKeyboardTask(this), 300L);
    }

    final void searchIsbn() {
        // Blank input only shows a toast; otherwise the panel closes and CaptureISBNLoading gets
        // the typed text.
        String isbn = isbnEditText.getText().toString();
        if (StringUtil.isBlank(isbn)) {
            ToastUtils.show(activity, R.string.scan_please_input_isbn);
        } else {
            toggleManualInput(false);
            Intent intent = new Intent(activity, CaptureISBNLoading.class);
            intent.putExtra("CaptureIsbn", isbn);
            startActivity(intent);
        }
    }

    protected void updateAvatar() {
        // Falls back to the default head image when logged out or when the avatar URL is null or
        // blank.
        if (!loginManager.isLoggedIn()) {
            avatarView.setImageResource(R.drawable.icon_user_head_portrait);
            return;
        }
        String avatarUrl = loginManager.getCurrentUser().getAvatarUrl();
        if ((avatarUrl == null) || avatarUrl.trim().equals("")) {
            avatarView.setImageResource(R.drawable.icon_user_head_portrait);
            return;
        }
        // URLs containing the photo host are converted by ImageUrlUtils.getLargeUrl; other URLs
        // have the text w=256&h=256 appended as is.
        if (avatarUrl.contains("photo.example")) {
            avatarUrl = ImageUrlUtils.getLargeUrl(activity, avatarUrl);
        } else {
            avatarUrl += "w=256&h=256";
        }
        CommonUtils2.loadImage(activity, avatarUrl, avatarView, R.drawable.icon_user_head_portrait);
    }

    private void openRelativeResources(String CataID, Object obj, String name) {
        // An empty first argument does nothing. For an AppInfo with cata id 100000001 the first
        // five characters of the id are dropped, so abcde123 becomes 123, and the app name is the
        // title; an RssChannelInfo supplies its channel as the title. The page opens in
        // WebAppCommonViewer.
        if (!StringUtils3.isEmpty(CataID)) {
            String title = "";
            if (obj instanceof AppInfo) {
                AppInfo appInfo = (AppInfo) obj;
                if (appInfo.getCataId().equals("100000001")) {
                    CataID = CataID.substring(5);
                }
                title = appInfo.getName();
            } else if (obj instanceof RssChannelInfo) {
                RssChannelInfo rssChannelInfo = (RssChannelInfo) obj;
                title = rssChannelInfo.getChannel();
            }
            String url = String.format(relativeUrlFormat, CataID, name);
            Intent intent = new Intent(activity, WebAppCommonViewer.class);
            WebViewerParams params = new WebViewerParams();
            params.setUseClientTool(2);
            params.setUrl(url);
            if (!StringUtils3.isEmpty(title)) params.setTitle(title);
            intent.putExtra("webViewerParams", params);
            startActivity(intent);
        }
    }

    final void openBookmarks() {
        // After the login guard, pushes BookmarkListFragment through fragmentListener.
        if (loginGuard != null && loginGuard.checkLogin(activity, 992, 0)) {
            return;
        }
        BookmarkListFragment fragment = BookmarkListFragment.newInstance();
        fragmentListener.onFragmentAdded(fragment);
    }

    final void openTopicMarket() {
        // Builds the topic market URL from lastAccountId, the unit id snapshot, and turns off the
        // close button on forward pages.
        Intent intent = new Intent(activity, WebAppViewerActivity.class);
        WebViewerParams params = new WebViewerParams();
        params.setUseClientTool(1);
        params.setTitle(getString(R.string.subscrip_res_center));
        params.setUrl(ApiUrls.topicMarketUrl("专题市场", lastAccountId));
        params.setShowCloseBtnOnForwardPage(0);
        intent.putExtra("webViewerParams", params);
        activity.startActivity(intent);
    }

    @Override
    public void onChanged() {
        // ResourceManager change callback; reloads folders only while attached.
        if (isAdded()) {
            loadResources();
        }
    }

    private void deleteSubscriptFiles(String cataid, String token) {
        // Acts only for cataid 100000001 and a non-null token. The token loses its prefix, then
        // the unpacked folder and the zip are deleted where present.
        if ("100000001".equals(cataid) && token != null) {
            token = stripIdPrefix(token);
            String zipName = subscriptTempDir + token + ".zip";
            File tempFolder = new File(subscriptDir + token);
            File tempZip = new File(zipName);
            if (tempFolder.exists()) {
                MediaFileUtil.deleteRecursively(tempFolder);
            }
            if (tempZip.exists()) {
                tempZip.delete();
            }
        }
    }

    /**
     * ID前面带有标记，提取真正的ID
     *
     * @param id
     * @return
     */
    private String stripIdPrefix(String id) {
        // Drops everything up to and including the first underscore: a_b_c becomes b_c; an id
        // without one comes back unchanged.
        int start = id.indexOf("_");
        if (start != -1) {
            if (id != null) {
                id = id.substring(start + 1);
            }
        }
        return id;
    }

    /*
        打开本地订阅下来的专题
    */
    private void openLocalSubscript(String token, String title) {
        // Opens subscriptDir/token/index.html when that file exists.
        String fileName = AppPaths.rootDir + File.separator + "subscript" + File.separator + token + File.separator + "index.html";
        String tempFolderName = AppPaths.rootDir + File.separator + "subscript" + File.separator + token;
        String zipName = AppPaths.rootDir + File.separator + "subscript" + File.separator + "temp" + File.separator + token + ".zip";
        File temp = new File(fileName);
        if (!temp.exists()) {
            // Missing index.html: toast, delete both the folder and the archive, remove the
            // download task built from the token, and refresh the adapter.
            ToastUtils.show(activity, activity.getString(R.string.downloadres_localfilenotexists));
            File file = new File(tempFolderName);
            File tempZip = new File(zipName);
            if (file.exists()) {
                MediaFileUtil.deleteRecursively(file);
            }
            if (tempZip.exists()) {
                MediaFileUtil.deleteRecursively(tempZip);
            }
            DownloadTask downloadTask = new DownloadTask(token, null, null, null, null, null, 0);
            DownloadManager2.getInstance(activity).removeTask(downloadTask);
            adapter.notifyDataSetChanged();
        } else {
            String tempPath = "file://" + AppPaths.rootDir + File.separator + "subscript"
                    + File.separator + token + File.separator + "index.html";
            WebViewerParams params = new WebViewerParams();
            params.setTitle(title);
            params.setUrl(tempPath);
            params.setUseClientTool(1);
            Intent browserIntent = new Intent(activity, WebAppViewerActivity.class);
            browserIntent.putExtra("webViewerParams", params);
            browserIntent.putExtra("isLocal", true);
            // offlineMode is a static flag on ZhuantiTurnPageHandler, cleared before each launch.
            ZhuantiTurnPageHandler.offlineMode = false;
            activity.startActivity(browserIntent);
        }
    }

    /*
        将zip压缩包文件解压
     */
    private void unzipSubscript(String zipPath, String token, String title) {
        // Builds a non-cancelable notice dialog and hands it, with token, title and path, to
        // UploadCallback rather than showing it here. ZipUtils.zipAsync receives the archive and
        // subscriptDir; a missing archive skips the call.
        ZipUtils zipUtils = new ZipUtils();
        CustomerDialog dialog = new CustomerDialog(activity);
        dialog.setTitle("提示");
        dialog.setMessage("专题包正在解压，请耐心等待");
        dialog.setCancelable(false);
        zipUtils.setListener(new UploadCallback(this, dialog, token, title, zipPath));
        File zipFile = new File(zipPath);
        if (zipFile.exists()) {
            zipUtils.zipAsync(zipFile, subscriptDir, "ZIP_PASSWORD", true);
        }
    }

    /*
        解压失败对话框显示
    */
    final void showUnzipFailed(String zipPath, String token, String title) {
        // Confirm hands the same path, token and title to ConfirmClickListener; cancel only closes
        // the dialog.
        CustomerDialog dialog = new CustomerDialog(activity);
        dialog.setMessage("专题解压失败，请重新点击进行解压！");
        dialog.setPositiveButton("确定", new ConfirmClickListener(this, zipPath, token, title))
                .setNegativeButton("取消", null).show();
    }

    /*
        把包中以images\开头的文件移动到images文件夹
     */
    private void processImages(String token) {
        // Scans only the top level of subscriptDir/token; a missing folder or a null listing
        // returns without change.
        File file = new File(subscriptDir + token);
        if (file.exists()) {
            File[] files = file.listFiles();
            if (files == null) {
                return;
            }
            for (File fileName : files) {
                String fullFileName = fileName.getName();
                // Zip entries stored with a Windows path arrive as single files named
                // "images\x.png". substring(7) drops the 7-character "images\" prefix to give
                // "x.png". Every such file is handled.
                if (fullFileName.contains("images\\")) {
                    copyImageFile(fullFileName.substring(7), fullFileName, token);
                }
            }
        }
    }

    /*
        移动图片到图片的文件夹
    */
    private void copyImageFile(String target, String source, String zipName) {
        // Copies source from subscriptDir/zipName into its images folder under the target name in
        // 1 KB chunks, deleting the source only after the copy loop ends. A missing source does
        // nothing. If the images folder does not exist, FileOutputStream throws and the catch
        // prints it, leaving the source in place; both streams close in finally.
        BufferedInputStream inputStream = null;
        BufferedOutputStream outputStream = null;
        try {
            File file = new File(subscriptDir + File.separator + zipName, source);
            if (file.exists()) {
                inputStream = new BufferedInputStream(new FileInputStream(file));
                outputStream = new BufferedOutputStream(new FileOutputStream(
                        new File(subscriptDir + File.separator + zipName + File.separator + "images", target)));
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                    outputStream.flush();
                }
                file.delete();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void registerRefreshReceiver() {
        // Creates a new receiver on each call; onCreateView calls it once per view and
        // onDestroyView unregisters it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_broadcast_resource_refresh_folder");
        refreshReceiver = new RefreshFolderReceiver();
        activity.registerReceiver(refreshReceiver, filter);
    }

    public static void broadcastRefresh(Context context) {
        // Lets other code trigger the same folder reload as sendRefreshBroadcast, without the time
        // check; a null context only logs the start line.
        Logger.d(MyAndFriendsSubDataFragment.class.getSimpleName() + " ->  refreshResource2() start");
        if (context != null) {
            context.sendBroadcast(new Intent("action_broadcast_resource_refresh_folder"));
            Logger.d(MyAndFriendsSubDataFragment.class.getSimpleName() + " ->  refreshResource2() end");
        }
    }

    @Override
    public void onDestroy() {
        // Removes the ResourceManager and FolderDirectory listeners added in onAttach and the edit
        // receiver registered in onCreateView.
        super.onDestroy();
        ResourceManager.getInstance().removeObserver(resourceChangeListener);
        ResourceManager.getInstance().removeListener(this);
        if (systemAppEditReceiver != null) {
            getActivity().unregisterReceiver(systemAppEditReceiver);
        }
        if (folderManager != null) {
            folderManager.removeListener(folderListener);
        }
    }

    private void registerEditReceiver() {
        // Registers at most once per fragment instance; onDestroy unregisters it.
        if (systemAppEditReceiver != null) return;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.elnoren.mobile.resource.ui.SystemAppEditActivity");
        systemAppEditReceiver = new SystemAppEditReceiver();
        activity.registerReceiver(systemAppEditReceiver, filter);
    }

    final void openSubjectList() {
        // After the login guard, opens UseRecordFragment in ContainerFragmentActivity.
        if (loginGuard != null && loginGuard.checkLogin(activity, 992, 0)) {
            return;
        }
        Intent intent = new Intent(getActivity(), ContainerFragmentActivity.class);
        intent.putExtra("class", UseRecordFragment.class.getName());
        activity.startActivity(intent);
    }

    final void openAppList() {
        // Hosts MyCourseFragment with toolBar 1 and mode 0 in its data bundle.
        if (loginGuard != null && loginGuard.checkLogin(activity, 992, 0)) {
            return;
        }
        Intent intent = new Intent(getActivity(), ContainerFragmentActivity.class);
        intent.putExtra("class", MyCourseFragment.class.getName());
        Bundle args = new Bundle();
        args.putInt("toolBar", 1);
        args.putInt("mode", 0);
        intent.putExtra("data", args);
        startActivity(intent);
    }

    final void openCloudDisk() {
        // Opens the cloud disk with editMode false inside an args bundle.
        if (loginGuard != null && loginGuard.checkLogin(activity, 992, 0)) {
            return;
        }
        Intent intent = new Intent(activity, CloudDisk1Activity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("editMode", false);
        intent.putExtra("args", bundle);
        activity.startActivity(intent);
    }

    final void openDownloadCenter() {
        Intent intent = new Intent(activity, DownloadCenterActivity.class);
        startActivity(intent);
    }

    public void setResourceOpener(ResourceOpener resourceOpener) {
        // Replaces the opener built in initAdapter; since initAdapter builds a new one on each
        // view creation, a call made before onCreateView is overwritten.
        this.resourceOpener = resourceOpener;
    }

    private void parseRecommendResponse(Result result) {
        // Result 0 stores errorMsg; any other result builds ListData from cpage, totalPage, count
        // and the channelList array. Any exception is printed, leaving whatever status was already
        // set.
        try {
            String rawString = result.getRawData();
            JSONObject object = new JSONObject(rawString);
            int status = object.optInt("result");
            result.setStatus(status);
            if (status == 0) {
                result.setMessage(object.optString("errorMsg"));
            } else {
                ListData listData = new ListData<>();
                int curPage = object.optInt("cpage");
                int pageCount = object.optInt("totalPage");
                int itemCount = object.optInt("count");
                ArrayList<RecommendResource> resources = new ArrayList<>();
                addRecommendResources(resources, object.optJSONArray("channelList"));
                listData.setPage(curPage);
                listData.setPageCount(pageCount);
                listData.setList(resources);
                listData.setAllCount(itemCount);
                result.setData(listData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void addRecommendResources(List<RecommendResource> list, JSONArray course) {
        // Skips a null or empty array. Each entry is parsed on its own: a JSONException or a null
        // parse skips that entry only, so the output can be shorter than the input.
        if (course != null && course.length() > 0) {
            for (int i = 0; i < course.length(); i++) {
                try {
                    Resource resource = ChannelParser.parseResource(course.getJSONObject(i));
                    if (resource != null) {
                        RecommendResource rs = new RecommendResource();
                        rs.setResource(resource);
                        list.add(rs);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void loadSubscriptionData(List<RecommendResource> subscriptionDataList) {
        // Sends the page's resource keys as a multipart courseId part to the special-base URL; the
        // entity travels in ResultLoaderCallback, whose onCreateLoader gives it to DataLoader.
        getLoaderManager().destroyLoader(subscriptionLoaderId);
        String url = ApiUrls.specialBaseUrl();
        Bundle args = new Bundle();
        args.putString("apiUrl", url);
        MultipartEntity entity = new MultipartEntity();
        addCourseIds(subscriptionDataList, entity);
        getLoaderManager().initLoader(subscriptionLoaderId, args, new ResultLoaderCallback(entity));
    }

    /*
        用逗号连接推荐资源的id，作为courseId参数
     */
    private void addCourseIds(List<RecommendResource> subscriptionDataList, MultipartEntity entity) {
        // Joins keys with commas: keys a, b and c give a,b,c. Null resources are skipped.
        String courseIds = "";
        int size = subscriptionDataList.size();
        for (int i = 0; i < size; i++) {
            Resource resource = subscriptionDataList.get(i).getResource();
            if (resource == null) continue;    //过滤空的资源
            if (i == size - 1) {   //最后一个id后面不加逗号
                courseIds += resource.getKey();
            } else {
                courseIds += resource.getKey() + ",";
            }
        }
        try {
            entity.addPart("courseId", new StringBody(courseIds, Charset.forName("UTF-8")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    final void openBookmarkPage() {
        Intent intent = new Intent(getActivity(), ContainerFragmentActivity.class);
        intent.putExtra("class", BookmarkListFragment.class.getName());
        activity.startActivity(intent);
    }

    /**
     * Recommend-row callbacks: subscribe syncs the resource through ResourceManager, and
     * unsubscribe cancels through ResourceApi.
     */
    class ResourceActionListener implements SubscriptionAdapter.RecommendListener {//点击收藏或者取消收藏事件
        final MyAndFriendsSubDataFragment fragment = MyAndFriendsSubDataFragment.this;

        @Override
        public void onRecommendSubscribe(Resource resource) {
            ResourceManager.getInstance().syncResource(getActivity(), resource, new DataLoadCallback(this));
        }

        @Override
        public void onRecommendUnsubscribe(Resource resource) {
            new ResourceApi().cancelSubscribe(getActivity(), resource, new LoadProgressCallback(this));
        }

        /**
         * Returns the first subscription entry whose mooc_courseId equals the resource key, or
         * null when none matches.
         */
        @Override
        public RecommendSubscripData getSubscribeData(Resource resource) {
            RecommendSubscripData data = null;
            for (RecommendSubscripData temp : subscriptionDataList) {
                if (StringUtils3.isEqual(resource.getKey(), temp.getMooc_courseId())) {
                    data = temp;
                    break;
                }
            }
            return data;
        }
    }

    private class SystemAppEditReceiver extends BroadcastReceiver {

        /**
         * Reloads folders only while attached; the action check repeats what the filter already
         * selects.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isAdded() && StringUtils3.isEqual("com.elnoren.mobile.resource.ui.SystemAppEditActivity", intent.getAction())) {
                loadResources();
            }
        }
    }

    public class RefreshFolderReceiver extends BroadcastReceiver {

        /**
         * Any folder-refresh broadcast, including those from broadcastRefresh and
         * sendRefreshBroadcast, reloads folders while attached.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i("RefreshReceiver", "has received *********");
            if (isAdded()) {
                loadResources();
            }
        }
    }

    private class SharedDataLoaderCallback implements LoaderManager.LoaderCallbacks<TData<SharedDataList>> {
        /**
         * clearBeforeLoad is loadSharedData's first flag: a first load replaces sharedDataList,
         * later pages append.
         */
        private boolean clearBeforeLoad;

        public SharedDataLoaderCallback(boolean clear) {
            clearBeforeLoad = clear;
        }

        @Override
        public Loader<TData<SharedDataList>> onCreateLoader(int id, Bundle args) {
            return new DepDataLoader<>(activity, args, SharedDataList.class, false);
        }

        @Override
        public void onLoadFinished(Loader<TData<SharedDataList>> loader, TData<SharedDataList> data) {
            // The loader is destroyed on finish so the next initLoader with id 1 builds a fresh
            // request.
            getLoaderManager().destroyLoader(1);
            if (data.getResult() == 1) {
                ensureRecommendTag();
                if (data.getData() == null) {
                    footerView.setLoadEnable(true);
                    footerView.showMessage(activity.getString(R.string.bookCollections_noFirendCollections));
                } else {
                    // A null or empty page leaves the list unchanged. The footer changes only on
                    // the shared tab: 45 of 45 loaded shows no more, 40 of 45 offers load more.
                    if (data.getData().getList() != null && !data.getData().getList().isEmpty()) {
                        sharedDataCount = data.getData().getAllCount();
                        if (clearBeforeLoad) {
                            sharedDataList.clear();
                        }
                        sharedDataList.addAll(data.getData().getList());
                        adapter.notifyDataSetChanged();
                    }
                    if (currentTab == 1) {
                        footerView.setLoadEnable(true);
                        if (sharedDataList.size() >= sharedDataCount) {
                            if (data.getData().getList() == null && sharedDataList.isEmpty()) {
                                footerView.showMessage(activity.getString(R.string.bookCollections_noFirendCollections));
                            } else {
                                footerView.showNoMore();
                            }
                        } else {
                            footerView.showLoadMore();
                        }
                    }
                }
            } else {
                // Failure shows the server message or a generic one; on the shared tab the footer
                // offers load more again.
                String errorMsg = data.getErrorMsg();
                if (StringUtils3.isEmpty(errorMsg)) {
                    errorMsg = activity.getString(com.elnoren.email.R.string.exception_data_get_error);
                }
                ToastUtils.show(activity, errorMsg);
                if (currentTab == 1) {
                    footerView.setLoadEnable(true);
                    footerView.showLoadMore();
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<TData<SharedDataList>> loader) {
        }
    }

    /**
     * One callback class for three loaders: the page constructor serves the recommend loader, the
     * talent-list constructor the count loader, and the entity constructor the subscription
     * loader; fields of the other constructors keep their defaults.
     */
    private class ResultLoaderCallback implements LoaderManager.LoaderCallbacks<Result> {
        List<TalentData> talents = new ArrayList<>();
        private int page;
        private boolean append;
        private MultipartEntity entity;

        public ResultLoaderCallback(int page, boolean append) {
            this.page = page;
            this.append = append;
        }

        public ResultLoaderCallback(List<TalentData> talent) {
            this.talents = talent;
        }

        public ResultLoaderCallback(MultipartEntity entity) {
            this.entity = entity;
        }

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            // Only the subscription loader sends the multipart entity. Every loader built here
            // reports to this fragment's onCompleteInBackground, which parses the raw text by id.
            DataLoader loader;
            switch (id) {
                case subscriptionLoaderId:
                    loader = new DataLoader(activity, args, entity);
                    loader.setOnCompleteListener(MyAndFriendsSubDataFragment.this);
                    break;
                default:
                    loader = new DataLoader(activity, args);
                    loader.setOnCompleteListener(MyAndFriendsSubDataFragment.this);
                    break;
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<Result> loader, Result result) {
            // Destroys the finished loader so a later initLoader with the same id starts over,
            // then routes by id.
            getLoaderManager().destroyLoader(loader.getId());
            switch (loader.getId()) {
                case recommendLoaderId:
                    handleSharedResult(result, page, append);
                    break;
                case subscriptionLoaderId:
                    handleRecommendResult(result);
                    break;
                case talentCountRequestCode:
                    applySubscribeCounts(result, talents);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {
        }
    }

    private class TalentLoaderCallback implements LoaderManager.LoaderCallbacks<TData<TalentDataList>> {
        boolean clearBeforeLoad;

        /**
         * clearBeforeLoad is loadTalentPage's forward flag: forward loads replace talentDataList,
         * load-more appends.
         */
        TalentLoaderCallback(boolean clear) {
            clearBeforeLoad = clear;
        }

        @Override
        public Loader<TData<TalentDataList>> onCreateLoader(int id, Bundle args) {
            return new DepDataLoader<>(activity, args, TalentDataList.class, false);
        }

        @Override
        public void onLoadFinished(Loader<TData<TalentDataList>> loader, TData<TalentDataList> data) {
            getLoaderManager().destroyLoader(talentLoaderId);
            if (data.getResult() == 1) {
                ensureRecommendTag();
                // A null or empty list returns before any footer change.
                if (data.getData() == null || data.getData().getList() == null || data.getData().getList().isEmpty()) {
                    return;
                }
                List<TalentData> talentList = data.getData().getList();
                // Counts reset to 0 and the count request starts before the talents join
                // talentDataList; the count callback writes into these same objects.
                for (int i = 0; i < talentList.size(); i++) {
                    talentList.get(i).setSubCnt(0);
                }
                loadTalentCounts(talentList);
                if (clearBeforeLoad) {
                    talentDataList.clear();
                }
                talentPageCount = data.getData().getPageCount();
                // Reshuffles on the first load, when pages are used up, or on a forward load; the
                // Integer from decode then removes the received page by value.
                if (talentLoadCount <= 1 || talentPageIndexes.isEmpty() || clearBeforeLoad) {
                    shuffleTalentPages(talentPageCount);
                }
                talentPageIndexes.remove(Integer.decode("" + data.getData().getPage()));
                talentDataList.addAll(talentList);

                if (clearBeforeLoad && talentPage == data.getData().getPage()) {
                    footerView.setEnabled(false);
                }

                adapter.notifyDataSetChanged();
                talentLoadCount++;
                // On the talent tab the footer shows no more once every page is used.
                if (currentTab == 2) {
                    if (talentPageIndexes.size() <= 0) {
                        footerView.showNoMore();
                    } else {
                        footerView.setLoadEnable(true);
                    }
                }
            } else {
                // The error shows as a toast; off the talent tab the footer shows no more.
                String errorMsg = data.getErrorMsg();
                if (StringUtils3.isEmpty(errorMsg)) {
                    errorMsg = activity.getString(com.elnoren.email.R.string.exception_data_get_error);
                }
                ToastUtils.show(activity, errorMsg);
                if (currentTab == 2) {
                    footerView.setLoadEnable(true);
                    if (talentDataList.isEmpty()) {
                        footerView.showNoMore();
                    }
                } else {
                    footerView.showNoMore();
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<TData<TalentDataList>> loader) {
        }
    }

    /**
     * Row and list actions reported by SubscriptionAdapter.
     */
    class ItemActionListener implements SubscriptionAdapter.OperationListener {
        final MyAndFriendsSubDataFragment fragment = MyAndFriendsSubDataFragment.this;

        /**
         * 取消收藏
         *
         * @param position
         * @param resource
         */
        @Override
        public void onStick(int position, Resource resource) {
            // Resources with cataid 100000017 take the folder-delete path. Others get a confirm
            // dialog; for cataid 100000001 whose owner id equals the FanyaAccount user id, the
            // delete wording replaces the remove wording.
            if (StringUtils3.isEqual(resource.getCataid(), "100000017")) {
                confirmDeleteFolder(position, resource);
                return;
            }
            CustomerDialog dialog = new CustomerDialog(activity);
            String message = getString(R.string.something_xuexitong_isremoveclloction, "(>﹏<)");
            String message2;
            if (StringUtils3.isEqual(resource.getCataid(), "100000001")
                    && ResourceConverter.getOwnerId(resource.getContent()) != null
                    && ResourceConverter.getOwnerId(resource.getContent())
                    .equals(FanyaAccount.getUserId(getActivity()))) {//如果是讲师本人
                message2 = getString(R.string.something_xuexitong_isdeleteclloction, "(>﹏<)");
            } else {
                message2 = message;
            }
            dialog.setMessage(message2);
            dialog.setNegativeButton(getString(R.string.something_xuexitong_cancle), new DismissClickListener2(this));
            dialog.setPositiveButton(getString(R.string.something_xuexitong_ok), new DeleteConfirmListener3(this, resource));
            dialog.show();
        }

        @Override
        public void onEdit(Resource resource) {
            // Toggles topsign between 1 and 0, sends the matching set-top or cancel-top request,
            // saves the new flag locally, then reloads folders.
            listView.closeOpenedItem();
            if (resource.getTopsign() == 1) {
                resource.setTopsign(0);
                sendRequest(ApiUrls.cancelTopUrl(getUserId(), resource.getKey(),
                        resource.getCataid(), resource.getCfid()), (List) null);
            } else {
                resource.setTopsign(1);
                sendRequest(ApiUrls.setTopUrl(getUserId(), resource.getKey(),
                        resource.getCataid(), resource.getCfid()), (List) null);
            }
            ResourceDao.getInstance(activity).updateTopSign(resource.getOwner(), resource.getCataid(),
                    resource.getKey(), resource.getTopsign());
            loadResources();
        }

        @Override
        public void onOpen(Resource resource) {
            // Syncs the resource only when the login guard is absent or lets it through and
            // RealNameGuard.ensureRealName returns true.
            if ((loginGuard == null || !loginGuard.checkLogin(activity, 992, 0))
                    && RealNameGuard.ensureRealName(getContext(), false)) {
                ResourceManager.getInstance().syncResource(getActivity(), resource, new DeleteResultCallback(this));
            }
        }

        @Override
        public void onMove(int position, Resource resource) {
            // pendingResource is set first because both branches read it. Resources whose AppInfo
            // id matches one of the four preset site ids compared here open the edit screen;
            // everything else opens the move-to-folder dialog.
            listView.closeOpenedItem();
            pendingResource = resource;
            AppInfo appInfo = ResourceConverter.toAppInfo(resource);
            if (appInfo != null && (StringUtils3.isEqual(appInfo.getAppId(), activity.getResources().getString(R.string.site_id_res_book_mark)) ||
                    StringUtils3.isEqual(appInfo.getAppId(), activity.getResources().getString(R.string.site_id_res_course)) ||
                    StringUtils3.isEqual(appInfo.getAppId(), activity.getResources().getString(R.string.site_id_res_cloud)) ||
                    StringUtils3.isEqual(appInfo.getAppId(), activity.getResources().getString(R.string.site_id_res_down)))) {//预置APP打开编辑页面
                editResource(resource);
            } else {
                showMoveToFolderDialog(position);
            }
        }

        @Override
        public void onPublish(int position, Resource resource) {
            // Only cataid 100000017 resources open CreateFolderActivity with the resource
            // attached.
            listView.closeOpenedItem();
            if (StringUtils3.isEqual(resource.getCataid(), "100000017")) {
                Intent intent = new Intent(activity, CreateFolderActivity.class);
                intent.putExtra("resFolder", resource);
                startActivity(intent);
            }
        }

        @Override
        public void onRefresh() {
            // Clears forceRefresh, then reloads the selected feed with its forward or first flag
            // set, which replaces that feed's list.
            forceRefresh = false;
            if (currentTab == 0) {
                loadRecommendPage(true);
            } else if (currentTab == 1) {
                loadSharedData(true);
            } else {
                loadTalentPage(true);
            }
        }

        @Override
        public void onLoadMore() {
            // 代表进入共享收藏页面
            Resource resource = new Resource();
            // resourceOpener decides what to show for this marker; the analytics event is logged
            // even when no opener exists.
            resource.setCataid("SHAREDDATA_TAG");
            if (resourceOpener != null) {
                resourceOpener.openResource(resource);
            }
            MobclickAgent.onEvent(activity, "getIntoSharedResource");
        }

        @Override
        public void onDelete(int position, Resource resource) {
            // Opens the subject for the resource through SubjectLauncher, then closes the swiped
            // row.
            SubjectLauncher.openSubjectForResource(activity, resource);
            listView.closeOpenedItem();
        }

        @Override
        public void onRetry() {
            openTopicMarket();
        }
    }
}

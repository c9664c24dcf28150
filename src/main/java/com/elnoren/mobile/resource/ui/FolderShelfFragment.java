/*
 * Shows one folder's resources as a swipeable list, either as the user's own editable folder or,
 * when the isHisSubscripe argument is set, as another user's folder opened read-only. Rows come
 * from a pre-supplied "totalResource" list filtered by folder id in onActivityCreated, or else
 * from ResourceManager.loadFolderContents through loadFolderResources, which refuses to start
 * while isLoading is true. Reloads are triggered by ResourceManager change events, the
 * REFRESH_FOLDER_ACTION broadcast, and on resume or return when ReadTimeRecorder's change time
 * differs from lastRssTime. Row actions from SubscriptionAdapter arrive in ResourceActionListener,
 * and taps go through openResource, which routes by cataid. Listeners added in onAttach and the
 * receiver registered in onActivityCreated are removed in onDestroyView.
 */
package com.elnoren.mobile.resource.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.core.NavigableFragment;
import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.fanya.common.UserPrefs;
import com.elnoren.fanya.common.api.CourseApiUrls;
import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.AppInfo;
import com.elnoren.mobile.downloadcenter.OfflineCourseManager;
import com.elnoren.mobile.downloadcenter.download.DownloadManager2;
import com.elnoren.mobile.downloadcenter.download.DownloadTask;
import com.elnoren.mobile.forward.ForwardAttachments;
import com.elnoren.mobile.forward.SourceData;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.history.ResourceRecorder;
import com.elnoren.mobile.login.RealNameGuard;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.main.ui.PopupMenu;
import com.elnoren.mobile.resource.FolderDirectory;
import com.elnoren.mobile.resource.FolderInfo;
import com.elnoren.mobile.resource.HttpSubmitTask;
import com.elnoren.mobile.resource.JsonResultTask;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceApi;
import com.elnoren.mobile.resource.ResourceConverter;
import com.elnoren.mobile.resource.ResourceDialogLauncher;
import com.elnoren.mobile.resource.ResourceManager;
import com.elnoren.mobile.resource.ResourceOpener;
import com.elnoren.mobile.resource.ShareTypeSynchronizer;
import com.elnoren.mobile.resource.cache.ResourceDao;
import com.elnoren.mobile.resource.cache.ResourceLogDao;
import com.elnoren.mobile.resource.flower.SubFlowerData;
import com.elnoren.mobile.resource.flower.SubFlowerPresenter;
import com.elnoren.mobile.rss.RssChannelInfo;
import com.elnoren.mobile.rss.dao.ReadTimeRecorder;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.util.MediaFileUtil;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppCommonViewer;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.util.AppPaths;
import com.gartetor.common.JsonParser;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.SwipeBackLayout;
import com.gartetor.widget.SwipeListView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class FolderShelfFragment extends NavigableFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, ResourceManager.ChangeListener {

    /**
     * Packed ARGB int: alpha FF, red FF, green 00, blue FF, i.e. fully opaque magenta.
     */
    public static final int COLOR_MAGENTA = 0xFFFF00FF;
    /**
     * Format template with two %s slots, filled in order with the resource key and then the cataid
     * by openRelatedResources.
     */
    public static final String RELATIVE_URL = "http://market.example/circlemarket/relative?resourceId=%s&cataid=%s";
    /**
     * Ends with a separator so deleteDownloadFiles can append a course id directly to get that
     * course's extracted directory.
     */
    public static final String SUBSCRIPT_DIR = AppPaths.BASE_DIR + File.separator + "subscript"
            + File.separator;
    /**
     * Ends with a separator so deleteDownloadFiles can append "<courseId>.zip" directly to get the
     * downloaded archive.
     */
    public static final String TEMP_DIR = AppPaths.BASE_DIR + File.separator + "subscript"
            + File.separator + "temp" + File.separator;

    /**
     * 0xFFF0 (65520) fits in the low 16 bits that support-library fragments allow for request
     * codes; onActivityResult reopens the resource returned under this code.
     */
    private static final int REQUEST_RESOURCE_EDIT = 0xFFF0;
    /**
     * The only id for which DeleteResultCallback creates a loader; handleDeleteResult destroys it
     * once a result arrives.
     */
    private static final int LOADER_ID = 0xFEF0;

    /**
     * On RESULT_OK, onActivityResult reloads the folder; REQUEST_MOVE_FOLDER instead moves
     * pendingResource to the returned folder.
     */
    private static final int REQUEST_REFRESH = 0X01;
    private static final int REQUEST_MOVE_FOLDER = 0X02;
    /**
     * Read from the "groups" argument in initAdapter and handed to the adapter; may be null when
     * newInstance received no groups.
     */
    private List<Group> groups;

    /**
     * Lazily cached by getContentView as the first child of the window's decor view.
     */
    private View decorChildView;
    /**
     * From the "isCanOperate" argument, default true; when false the right button starts hidden,
     * swiping is off, and onResume only redraws instead of checking for changes.
     */
    private boolean canOperate;

    /**
     * Stays null only when the "folder" argument is missing, in which case onCreateView shows a
     * toast and skips view and adapter setup.
     */
    FolderInfo folder;
    /**
     * The row a move applies to; onMove sets it before showMoveDialog reads it, and
     * onActivityResult updates it when the move result returns.
     */
    Resource pendingResource;
    Activity activity;
    /**
     * The FolderDirectory singleton, separate from ResourceManager.getInstance(); both get
     * listeners in onAttach that onDestroyView removes.
     */
    FolderDirectory resourceManager;
    View waitView;
    ShareTypeSynchronizer resourceOperator;
    /**
     * Created on first use by openResource, or replaced by setActionHandler; once non-null,
     * openResource reuses it as is.
     */
    ResourceOpener actionHandler;
    private Button rightSecondButton;
    private Button leftSecondButton;
    private SubFlowerPresenter flowerAdapter;
    Button rightButton;
    /**
     * Built over the same resources list instance, so any change to resources shows after
     * notifyDataSetChanged.
     */
    SubscriptionAdapter folderAdapter;
    /**
     * When true, the fragment skips the refresh receiver, search header and link listener, ignores
     * ResourceManager change events, and opens sub-folders as nested fragments.
     */
    boolean isHisSubscribe; //他人专辑
    SwipeListView folderListView;
    private TextView titleView;
    private TextView tipView;
    FolderShelfManager cacheManager;
    /**
     * Set to true after each resource is opened through openResource.
     */
    private boolean hasChanged = false;
    /**
     * Guard against overlapping loads: loadFolderResources returns at once while it is true.
     */
    boolean isLoading;

    public static final String REFRESH_FOLDER_ACTION = "action_broadcast_resource_refresh_folder";
    /**
     * Snapshot of ReadTimeRecorder's change time, first taken in onAttach; refreshIfChanged
     * reloads only when the stored time has moved away from it.
     */
    private long lastRssTime;
    private DownloadManager2 downloadManager;
    /**
     * Stays null in read-only mode because registerRefreshReceiver is skipped there; onDestroyView
     * checks for null before unregistering.
     */
    private RefreshFolderReceiver refreshReceiver;

    /**
     * Rows currently shown; the adapter reads this list directly, so it is mutated in place rather
     * than reassigned.
     */
    List<Resource> resources = new ArrayList<>();
    private List<SubFlowerData> flowerData = new ArrayList<>();
    /**
     * Full resource list supplied through the "totalResource" argument; null when absent, which
     * makes onActivityCreated fall back to a network load.
     */
    private ArrayList<Resource> totalResources;
    private ArrayList<SubFlowerData> totalFlowerData;
    private Handler handler = new Handler();
    /**
     * The three helper objects below hold a reference to this fragment and are created with it,
     * before onAttach runs.
     */
    private FolderDirectory.FolderChangeListener subscribeListener = new FolderShelfDataListener(this);
    private ResourceManager.FolderLoadCallback loadListener = new FolderShelfDataCallback(this);
    private SubscriptionAdapter.CountProvider countProvider = new ItemPositionProvider(this);

    /**
     * Builds a fragment with the folder and, only when non-null, the resource and group lists
     * stored under "resources" and "groups".
     */
    public static FolderShelfFragment newInstance(FolderInfo folder, ArrayList<Resource> totalResource, ArrayList<Group> groups) {
        FolderShelfFragment fragment = new FolderShelfFragment();
        Bundle args = new Bundle();
        args.putParcelable("folder", folder);
        if (totalResource != null) {
            args.putParcelableArrayList("resources", totalResource);
        }
        if (groups != null) {
            args.putParcelableArrayList("groups", groups);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        MobclickAgent.onEvent(activity, "openFolder");
        this.activity = activity;
        flowerAdapter = new SubFlowerPresenter(activity);
        resourceOperator = new ShareTypeSynchronizer(activity);
        ResourceManager.getInstance().addListener(this);
        lastRssTime = ReadTimeRecorder.getChangeTime(activity);
        resourceManager = FolderDirectory.getInstance();
        resourceManager.addListener(subscribeListener);
        downloadManager = DownloadManager2.getInstance(activity);
        cacheManager = FolderShelfManager.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view already created for this fragment is reused; inflation, argument parsing,
        // initViews and initAdapter run only when there is none yet.
        View contentView = getView();
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.folder_shelf_layout, container, false);
            folder = (FolderInfo) getArguments().getParcelable("folder");
            if (folder == null) {
                ToastUtils.show(activity, "文件夹信息不能为空");
                return contentView;
            }
            // initViews reads canOperate and isHisSubscribe, so both flags must be set before it
            // runs; initAdapter then needs the views it finds.
            canOperate = getArguments().getBoolean("isCanOperate", true);
            isHisSubscribe = getArguments().getBoolean("isHisSubscripe");
            initViews(contentView);
            initAdapter();
        }
        // 绑定到SwipeBackLayout
        SwipeBackLayout swipelayout = new SwipeBackLayout(activity);
        // A new SwipeBackLayout is built on every call and whatever attach returns becomes the
        // fragment's view, including when the cached view is reused.
        swipelayout.init();
        swipelayout.setOnSwipeBackListener(new FolderShelfRefreshListener(this));
        contentView = swipelayout.attach(contentView);

        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        totalResources = getArguments().getParcelableArrayList("totalResource");
        totalFlowerData = getArguments().getParcelableArrayList("totalFlowerData");
        // filterByFolder returns null only when there is no "totalResource" argument; an empty
        // list still takes the local branch and just shows the empty tip.
        ArrayList<Resource> subResources = filterByFolder(folder.getCfid());
        if (!isHisSubscribe) {
            registerRefreshReceiver();
        }
        if (subResources != null) {
            resources.addAll(subResources);
            flowerData = matchFlowerData(subResources);
            // If none of the flower entries match these rows, the whole totalFlowerData list is
            // shown instead, when present.
            if (flowerData == null || flowerData.isEmpty()) {
                if (totalFlowerData != null) {
                    flowerAdapter.setSubFlowers(totalFlowerData);
                }
            } else {
                flowerAdapter.setSubFlowers(flowerData);
            }
            folderAdapter.notifyDataSetChanged();
            // The collect button is refreshed only when at least one row has a cataid other than
            // 100000017; a folder holding only such rows keeps the button as initViews set it.
            boolean existOthers = false;
            for (Resource subRes : resources) {
                if (!StringUtils3.isEqual(subRes.getCataid(), "100000017")) {
                    existOthers = true;
                    break;
                }
            }
            if (existOthers)
                updateCollectButton();
            updateEmptyTip();
        } else {
            loadFolderResources(folder.getCfid());
        }
    }

    /**
     * Returns false at the first row, ignoring cataid 100000017 rows, that ResourceDao has no
     * record of for the current user under its cataid and key. An empty list, or one with only
     * 100000017 rows, gives true.
     */
    public boolean isAllCollected(List<Resource> res) {
        UserInfo user = SessionManager.getInstance(getActivity()).getCurrentUser();
        boolean isAllCollection = true;
        for (Resource subRes : res) {
            if (StringUtils3.isEqual(subRes.getCataid(), "100000017")) {
                continue;
            }
            if (!ResourceDao.getInstance(getActivity())
                    .existsResource(user.getId(), subRes.getCataid(), subRes.getKey())) {
                isAllCollection = false;
                return isAllCollection;
            }
        }
        return isAllCollection;
    }

    /**
     * Shows "全部收藏" either enabled in blue when some row is still uncollected or, through
     * disableCollectButton, grey and disabled when isAllCollected holds.
     */
    public void updateCollectButton() {
        if (isAllCollected(resources)) {
            disableCollectButton();
        } else {
            rightSecondButton.setText("全部收藏");
            rightSecondButton.setTextSize(8);
            rightSecondButton.setTextColor(Color.parseColor("#0099FF"));
            rightSecondButton.setBackgroundResource(R.drawable.blue_btn_border_top5_left7);
            rightSecondButton.setVisibility(View.VISIBLE);
            rightSecondButton.setEnabled(true);
        }
    }

    private void disableCollectButton() {
        rightSecondButton.setText("全部收藏");
        rightSecondButton.setTextSize(8);
        rightSecondButton.setTextColor(Color.parseColor("#CCCCCC"));
        rightSecondButton.setBackgroundResource(R.drawable.border_radius_gray);
        rightSecondButton.setVisibility(View.VISIBLE);
        rightSecondButton.setEnabled(false);
    }

    /**
     * Starts an asynchronous load through ResourceManager with loadListener as the callback; a
     * call made while isLoading is true is dropped.
     */
    public void loadFolderResources(long folderId) {
        if (isLoading) {
            return;
        }
        isLoading = true;
        ResourceManager.getInstance().loadFolderContents(getActivity(), folderId, loadListener);
    }

    /**
     * Shows the tip view only when resources is empty.
     */
    final void updateEmptyTip() {
        if (resources.isEmpty()) {
            tipView.setVisibility(View.VISIBLE);
        } else {
            tipView.setVisibility(View.GONE);
        }
    }

    /**
     * Must run after initViews, since it fills titleView and attaches the adapter to
     * folderListView; a null folder here throws.
     */
    private void initAdapter() {
        if (folder == null) {
            throw new NullPointerException("folder must not be null ... ");
        }

        titleView.setText(folder.getFolderName());
        folderAdapter = new SubscriptionAdapter(activity, resources);
        folderAdapter.setShowCount(isHisSubscribe);
        folderAdapter.setShareSwitch(new OwnerCheckCallback(this));
        folderAdapter.setCountProvider(countProvider);
        groups = getArguments().getParcelableArrayList("groups");
        folderAdapter.setGroups(groups);
        folderAdapter.setShowActions(true);
        // Select mode follows the same "isHisSubscripe" argument as isHisSubscribe, but defaults
        // to false when the key is absent.
        folderAdapter.setSelectMode(getArguments().getBoolean("isHisSubscripe", false));
        folderAdapter.setOperationListener(new ResourceActionListener());
        folderAdapter.setFlowerListener(flowerAdapter);
        // The link listener is attached only to the user's own folder.
        if (!isHisSubscribe) {
            folderAdapter.setLinkListener(new ExtraUpdateListener(this));
        }
        folderListView.setAdapter(folderAdapter);
    }

    public FolderInfo getFolder() {
        return folder;
    }

    /**
     * Caches the decor view's first child on the first call and returns that cached view
     * afterwards.
     */
    private View getContentView() {
        if (decorChildView == null) {
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            decorChildView = decorView.getChildAt(0);
        }
        return decorChildView;
    }

    /**
     * 提交请求
     */
    private void submitRequest(String url, List<NameValuePair> params) {
        HttpSubmitTask task = new HttpSubmitTask(activity);
        if (params != null) {
            task.setParams(params);
        }
        task.executeTask(url);
    }

    /**
     * 获取登录的用户信息
     */
    final UserInfo getLoginUser() {
        return SessionManager.getInstance(activity).getCurrentUser();
    }

    /**
     * Opens the folder chooser starting from pendingResource's current folder and passes
     * pendingResource in the hidden list, so it cannot be picked as its own target;
     * pendingResource must already be set, which onMove does.
     */
    private void showMoveDialog() {
        ResourceDialogLauncher launcher = new ResourceDialogLauncher(getActivity());
        launcher.setTitleRes(R.string.sub_moveToFolder);
        launcher.setResultListener(new FolderSelectListener2(this));
        List<Resource> hidden = new ArrayList<Resource>();
        hidden.add(pendingResource);
        launcher.showDialog(pendingResource.getCfid(), -1, false, true, hidden);
    }

    /**
     * 将文件夹的收藏计数减一并保存
     */
    private void removeFromFolder(Resource oldFolder) {
        FolderInfo detail = ResourceConverter.toCustomFolder(oldFolder);
        detail.setSubsCount(detail.getSubsCount() - 1);
        oldFolder = ResourceConverter.folderToResource(detail);
        ResourceDao.getInstance(activity).updateContent(oldFolder);
    }

    /**
     * Button setup runs in two passes, canOperate first and isHisSubscribe second, so the
     * read-only flag wins. A folder opened by openSubFolder, where isCanOperate is false and
     * isHisSubscripe is true, ends with a visible right button showing the transfer icon, a hidden
     * second right button, a visible close button on the left, swiping off and no search header.
     */
    private void initViews(View contentView) {
        contentView.findViewById(R.id.headerBar).setOnClickListener(this);

        titleView = (TextView) contentView.findViewById(io.vov.vitamio.R.id.tvTitle);
        tipView = (TextView) contentView.findViewById(R.id.tvTip);

        rightButton = (Button) contentView.findViewById(com.gartetor.core.R.id.btnRight);
        rightSecondButton = (Button) contentView.findViewById(com.gartetor.core.R.id.btnRight2);
        rightButton.setOnClickListener(this);
        rightSecondButton.setOnClickListener(this);
        if (!canOperate) {
            rightButton.setVisibility(View.GONE);
        } else {
            rightButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.group_shared, 0, 0, 0);
            rightButton.setVisibility(View.VISIBLE);
        }
        if (isHisSubscribe) {
            rightSecondButton.setVisibility(View.GONE);
            // The share icon set just above is replaced here, and the button is shown even when
            // canOperate hid it.
            rightButton.setText("");
            rightButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.group_transfer, 0, 0, 0);
            rightButton.setVisibility(View.VISIBLE);
        } else {
            rightSecondButton.setCompoundDrawablesWithIntrinsicBounds(com.gartetor.bookstore.R.drawable.home_menu_left, 0,
                    0, 0);
            rightSecondButton.setVisibility(View.VISIBLE);
        }

        Button leftButton = (Button) contentView.findViewById(com.gartetor.core.R.id.btnLeft);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(this);
        leftSecondButton = (Button) contentView.findViewById(com.gartetor.core.R.id.btnLeft2);
        leftSecondButton.setVisibility(View.GONE);
        if (isHisSubscribe) {
            leftSecondButton.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_clear_gray_24dp, 0, 0, 0);
            leftSecondButton.setVisibility(View.VISIBLE);
            leftSecondButton.setOnClickListener(new FinishClickListener(this));
        }
        waitView = contentView.findViewById(io.vov.vitamio.R.id.pbWait);
        waitView.setVisibility(View.GONE);
        folderListView = (SwipeListView) contentView.findViewById(R.id.lvFolder);
        folderListView.setMultiOpen(false);
        // Swiping open row actions is allowed only when canOperate is true.
        folderListView
                .setSwipeMode(canOperate
                        ? SwipeListView.SWIPE_MODE_ENABLED
                        : SwipeListView.SWIPE_MODE_NONE);
        folderListView.setOnItemLongClickListener(new ItemLongClickListener(this));
        folderListView.setOnItemClickListener(this);
        // This header shifts adapter positions by one, which onItemClick undoes with
        // getHeaderViewsCount.
        if (!isHisSubscribe) {
            View header = LayoutInflater.from(activity).inflate(R.layout.search_bar_normal, null);
            header.setOnClickListener(new SearchOpenListener(this));
            folderListView.addHeaderView(header);
        }
        folderListView.setOnScrollListener(new FolderShelfScrollListener(this));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.gartetor.core.R.id.btnLeft) {
            activity.onBackPressed();
        } else if (id == com.gartetor.core.R.id.btnRight) {
            if (isHisSubscribe) {
                // 分享出去
                shareFolder();
            } else {
                shareFolder();
            }
        } else if (id == com.gartetor.core.R.id.btnRight2) {
            if (isHisSubscribe) {
                // In read-only mode nothing is collected when isAllCollected already holds; the
                // toast stands in for the collect call.
                if (isAllCollected(resources)) {
                    ToastUtils.showShort(activity, "没有需要订阅的资源！");
                } else {
                    showShareDialog();
                }
            } else {
                showMenu(v);
            }
        } else if (id == R.id.headerBar) {
            scrollToTop();
        }
    }

    /**
     * 滚动到顶部
     */
    private void scrollToTop() {
        int firstCount = folderListView.getFirstVisiblePosition();
        int lastCount = folderListView.getLastVisiblePosition();
        if (firstCount == 0) {
            return;
        } else if (lastCount > 10) {
            folderListView.setSelection(10);
        }
        folderListView.postDelayed(new ScrollToTopRunnable(this), 20);
    }

    /**
     * Routes a tapped resource by cataid after making sure actionHandler exists. The opener is
     * configured once: own folders mark it as coming from cloud files, and it gets
     * fragmentListener as its app callback.
     */
    private void openResource(Resource resource) {
        if (actionHandler == null) {
            actionHandler = new ResourceOpener(activity);
            if (!isHisSubscribe) {
                actionHandler.setFromCloudFile(true);
            }
            actionHandler.setAppCallback(fragmentListener);
        }
        if (actionHandler != null) {
            // Opening a cataid 100000002 resource stamps both read and change time with now, so
            // the next refreshIfChanged sees a time that differs from lastRssTime and reloads.
            if (StringUtils3.isEqual(resource.getCataid(), "100000002")) {
                ReadTimeRecorder.setReadTime(activity, System.currentTimeMillis());
                ReadTimeRecorder.setChangeTime(activity, System.currentTimeMillis());
            }
            // Folder rows open as a nested read-only fragment in read-only mode, and through the
            // opener in the user's own folder.
            if (StringUtils3.isEqual(resource.getCataid(), "100000017")) {
                if (isHisSubscribe) {
                    openSubFolder(resource);
                } else {
                    actionHandler.openResource(resource);
                }
            } else if ("100000001".equals(resource.getCataid())) {
                // For cataid 100000001 a finished download task, if one matches the key, is opened
                // offline and recorded in history; otherwise the opener handles it online.
                DownloadTask downloadTask = findDownloadTask(resource);
                if (downloadTask != null) {
                    OfflineCourseManager.getInstance().openDownloadedCourse(activity,
                            downloadTask, downloadManager);
                    ResourceRecorder.getInstance().recordDownload(activity.getApplicationContext(),
                            downloadTask);
                } else {
                    actionHandler.openResource(resource);
                }
            } else {
                actionHandler.openResource(resource);
            }
            hasChanged = true;
        } else {
            // 判断当前用户是否拥有资源的权限
            DepDataController dd = new DepDataController(activity, getLoaderManager(), ApiUrls
                    .checkResdataRightsUrl(resource.getKey(), resource.getCataid()));
            dd.setListener(new ResourceActionCallback(this, resource));
            dd.loadData();
        }
    }

    /**
     * Picks the id to look up from the key split on "_": the second segment when there is one,
     * else the whole key. "abc_123" looks up "123", "123" looks up "123", and "a_b_c" looks up
     * "b"; an empty or null key returns null without a lookup.
     */
    private DownloadTask findDownloadTask(Resource resource) {
        DownloadTask downloadTask = null;
        String resourceKey = resource.getKey();
        if (!TextUtils.isEmpty(resourceKey)) {
            String[] keySeg = resourceKey.split("_");
            String cid = keySeg.length > 1 ? keySeg[1] : keySeg[0];
            downloadTask = downloadManager.getTask(cid);
        }
        return downloadTask;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int realPosition = position - folderListView.getHeaderViewsCount();
        if (realPosition >= 0 && realPosition < resources.size()) {
            Resource clickRes = resources.get(realPosition);
            openResource(clickRes);
        }
    }

    /**
     * Shows the my_folder_options items as a drop-down under the tapped button;
     * FolderOptionClickListener handles the chosen entry.
     */
    private void showMenu(View anchor) {
        PopupMenu drop = new PopupMenu(getActivity());
        drop.setItems(R.array.my_folder_options);
        drop.setOnItemClickListener(new FolderOptionClickListener(this));
        drop.showAsDropDown(anchor);
    }

    /**
     * Needs a logged-in user; otherwise it only shows a toast. The edit screen receives this
     * folder's cfid and the given mode and is opened through launchFragment.
     */
    void openEditMode(int mode) {
        if (!SessionManager.getInstance(activity).isLoggedIn()) {
            ToastUtils.showShort(activity, "您还没有登陆");
            return;
        }
        Intent intent = new Intent(activity, ResourceEditFragment.class);
        Bundle args = new Bundle();
        args.putLong("folderId", folder.getCfid());
        args.putInt("editMode", mode);
        intent.putExtras(args);
        launchFragment(intent);
    }

    /**
     * 创建文件夹
     */
    final void createFolder() {
        if (!SessionManager.getInstance(activity).isLoggedIn()) {
            ToastUtils.showShort(activity, "您还没有登陆");
        } else {
            Intent intent = new Intent(getActivity(), CreateFolderActivity.class);
            Bundle args = new Bundle();
            args.putParcelable("parentFolder", folder);
            intent.putExtra("args", args);
            startActivity(intent);
        }
    }

    /**
     * The course page gets this folder's id as the JSON extras {"cfid": <id>}; if building the
     * JSON fails the error is only printed and the page opens without extras.
     */
    final void createCourse() {
        if (!SessionManager.getInstance(activity).isLoggedIn()) {
            ToastUtils.showShort(activity, "您还没有登陆");
        } else {
            Intent intent = new Intent(activity, WebAppCommonViewer.class);
            WebViewerParams webViewerParams = new WebViewerParams();
            webViewerParams.setUseClientTool(2);
            webViewerParams.setUrl(CourseApiUrls.getCreateCourseUrl());
            webViewerParams.setTitle("新建课程");
            try {
                JSONObject object = new JSONObject();
                object.put("cfid", folder.getCfid());
                webViewerParams.setExtras(object.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            intent.putExtra("webViewerParams", webViewerParams);
            startActivity(intent);
        }
    }

    /**
     * 创建主题
     */
    final void createSubject() {
        if (!SessionManager.getInstance(activity).isLoggedIn()) {
            ToastUtils.showShort(activity, "您还没有登陆");
        } else {
            Intent intent = new Intent(getActivity(), CreateSubjectActivity.class);
            intent.putExtra("type", 0x7800);
            intent.putExtra("folderId", folder.getCfid() + "");
            startActivity(intent);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (refreshReceiver != null) {
            getActivity().unregisterReceiver(refreshReceiver);
        }
        ResourceManager.getInstance().removeListener(this);
        if (resourceManager != null) {
            resourceManager.removeListener(subscribeListener);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_MOVE_FOLDER && resultCode == Activity.RESULT_OK) {
            folderListView.closeOpenedItems();
            FolderInfo destinationDir = data.getParcelableExtra("folder");
            if (destinationDir.getCfid() != folder.getCfid()) {
                // 移动选中的子资源到新文件夹中
                resources.remove(pendingResource);
                folderAdapter.notifyDataSetChanged();
                pendingResource.setCfid(destinationDir.getCfid());
                // Takes the order value ResourceDao hands out next, rather than keeping the row's
                // order from the old folder.
                int nextOrder = ResourceDao.getInstance(activity).getNextOrder();
                pendingResource.setOrder(nextOrder);
                ResourceDao.getInstance(activity).updateFolder(pendingResource);

                // 同步目标目录的收藏计数
                destinationDir.setSubsCount(destinationDir.getSubsCount() + 1);
                ResourceDao.getInstance(activity).updateContent(ResourceConverter.folderToResource(destinationDir));
                // 同步当前目录的收藏计数
                folder.setSubsCount(folder.getSubsCount() - 1);
                ResourceDao.getInstance(activity).updateContent(ResourceConverter.folderToResource(folder));

                JsonResultTask task = new JsonResultTask();
                task.setEncrypted(true);
                task.requestAndParse(ApiUrls.moveSubscribeUrl(activity, pendingResource.getCfid(), pendingResource.getKey(), pendingResource.getCataid()));
                ReadTimeRecorder.setReadTime(activity, System.currentTimeMillis());
                ReadTimeRecorder.setChangeTime(activity, System.currentTimeMillis());
                // The change time was just set to now, so refreshIfChanged normally sees a new
                // value and reloads this folder from ResourceManager.
                refreshIfChanged();
            }
        } else if (requestCode == REQUEST_REFRESH && resultCode == Activity.RESULT_OK) {
            loadFolderResources(folder.getCfid());
        } else if (requestCode == REQUEST_RESOURCE_EDIT && resultCode == Activity.RESULT_OK
                && data != null) {
            // The edit screen returns the resource inside a "data" bundle under "resource"; it is
            // opened only when both are present.
            Bundle resBundle = data.getBundleExtra("data");
            if (resBundle != null) {
                Resource responesResource = resBundle.getParcelable("resource");
                if (responesResource != null)
                    openResource(responesResource);
            }
        }
    }

    /**
     * Converts the resource to its Clazz detail object and runs SubscribeCheckTask with that
     * class's id.
     */
    private void queryClazz(Resource checkRes) {
        Clazz clazz = (Clazz) ResourceConverter.resourceToDetailObject(checkRes);
        new SubscribeCheckTask(this).execute(clazz.id);
    }

    /**
     * Because openResource only configures an opener it creates itself, an opener set here does
     * not get setFromCloudFile or the app callback; it only gets this fragment's open listener.
     */
    public void setActionHandler(ResourceOpener opener) {
        actionHandler = opener;
        actionHandler.setOpenListener(new FolderShelfChangeCallback(this));
    }

    /**
     * Expects resource content to be a FolderInfo. With children counted by countProvider it asks
     * before removing, e.g. "该文件夹有3个收藏，是否全部删除？"; an empty folder is removed at once after closing
     * swiped rows.
     */
    private void confirmDelete(final Resource resource) {
        int count = countProvider.getFolderCount(((FolderInfo) resource.getContents()).getCfid());
        if (count > 0) {
            CustomerDialog dialog = new CustomerDialog(activity);
            dialog.setMessage("该文件夹有" + count + "个收藏，是否全部删除？");
            dialog.setNegativeButton("取消", new DismissClickListener(this));
            dialog.setPositiveButton("确定", new RemoveResourceClickListener(this, resource));
            dialog.show();
        } else {
            folderListView.closeOpenedItems();
            deleteResource(resource);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (canOperate) {
            refreshIfChanged();
        } else {
            folderAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFragmentReturned() {
        super.onFragmentReturned();
        if (canOperate) {
            refreshIfChanged();
        } else {
            folderAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Compares the stored change time with the snapshot: lastRssTime 1000 and stored 1500 reloads
     * and records 1500, so a second call does nothing until the time changes again. The snapshot
     * is updated even when folder is null.
     */
    final void refreshIfChanged() {
        long rssTime = ReadTimeRecorder.getChangeTime(activity);
        if (rssTime != lastRssTime) {
            if (folder != null) {
                loadFolderResources(folder.getCfid());
            }
            lastRssTime = rssTime;
        }
    }

    /**
     * Opens a folder row as a nested read-only fragment. The local folder shadows the field, and
     * the total lists are passed as empty lists when null, so the child's filterByFolder returns a
     * list and it shows local data (possibly empty) instead of loading from the network.
     */
    private void openSubFolder(Resource folderResource) {
        FolderShelfFragment fragment = new FolderShelfFragment();
        Bundle args = new Bundle();
        FolderInfo folder = ResourceConverter.toCustomFolder(folderResource);
        args.putParcelable("folder", folder);
        if (totalResources == null) {
            totalResources = new ArrayList<Resource>();
        }
        args.putParcelableArrayList("totalResource", totalResources);
        if (totalFlowerData == null) {
            totalFlowerData = new ArrayList<SubFlowerData>();
        }
        args.putParcelableArrayList("totalFlowerData", totalFlowerData);
        args.putBoolean("isCanOperate", false);
        args.putBoolean("isHisSubscripe", true);
        fragment.setArguments(args);
        notifyFragmentAdded(fragment);
    }

    /**
     * Keeps rows whose cfid equals any of the given ids, in totalResources order. Cataid 100000001
     * rows are kept only when their content, read as AppInfo, is non-null. With ids {5} and rows
     * in folders 5, 5 and 7, two rows are returned.
     */
    private ArrayList<Resource> filterByFolder(long... folderIds) {
        if (totalResources == null) {
            return null;
        }
        ArrayList<Resource> subResources = new ArrayList<Resource>();
        for (Resource subRes : totalResources) {
            boolean inSomeFolder = false;
            for (int i = 0; i < folderIds.length; i++) {
                if (subRes.getCfid() == folderIds[i]) {
                    inSomeFolder = true;
                }
            }
            if (inSomeFolder) {
                if (StringUtils3.isEqual(subRes.getCataid(), "100000001")) {
                    AppInfo content = (AppInfo) subRes.getContents();
                    if (content != null) {
                        subResources.add(subRes);
                    }
                } else {
                    subResources.add(subRes);
                }
            }
        }
        return subResources;
    }

    /**
     * Pairs rows with flower entries by equal key, checking every pair, so a key appearing twice
     * in totalFlowerData adds two entries; the result follows the row order.
     */
    private ArrayList<SubFlowerData> matchFlowerData(List<Resource> subResources) {
        if (totalFlowerData == null) {
            return null;
        }
        ArrayList<SubFlowerData> subFlowerData = new ArrayList<SubFlowerData>();
        for (int i = 0; i < subResources.size(); i++) {
            for (int j = 0; j < totalFlowerData.size(); j++) {
                if (subResources.get(i).getKey().equals(totalFlowerData.get(j).getKey())) {
                    subFlowerData.add(totalFlowerData.get(j));
                }
            }
        }
        return subFlowerData;
    }

    /**
     * Turns the right button into a clear-all control: with no rows it turns grey and loses its
     * click listener, otherwise it turns blue and routes clicks back to onClick.
     */
    private void updateClearButton() {
        rightButton.setText(getString(R.string.validate_cleanall));
        if (resources.isEmpty()) {
            tipView.setText(getString(R.string.bookCollections_noherecords));
            tipView.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setTextColor(Color.parseColor("#999999"));
            rightButton.setOnClickListener(null);
        } else {
            tipView.setVisibility(View.GONE);
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setTextColor(Color.parseColor("#0099FF"));
            rightButton.setOnClickListener(this);
        }
    }

    /**
     * 移除所有的或单个的资源的时候更新UI并删除浏览记录
     */
    void removeCollection(String tag, String id, String cataid) {
        if (SessionManager.getInstance(activity).isLoggedIn()) {
            UserInfo user = SessionManager.getInstance(activity).getCurrentUser();
            if ("single".equals(tag)) {
                ResourceLogDao.getInstance(activity).deleteByKey(user.getId(), cataid, id);
                for (Iterator it = resources.iterator(); it.hasNext(); ) {
                    Resource res = (Resource) it.next();
                    if (StringUtils3.isEqual(res.getKey(), id) && StringUtils3.isEqual(res.getCataid(), cataid)) {
                        it.remove();
                        break;
                    }
                }
            } else {
                ResourceLogDao.getInstance(activity).deleteAllByUser(user.getId());
                resources.clear();
                updateClearButton();
            }
            updateClearButton();
            folderAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Does nothing for an empty key. For an AppInfo with cataid 100000001 the first five
     * characters of the key are dropped before formatting, e.g. "abcde12345" becomes "12345"; the
     * page title comes from the app name or the RSS channel, and is left unset when empty.
     */
    void openRelatedResources(String key, Object content, String cataid) {
        if (!StringUtils3.isEmpty(key)) {
            String name = "";
            if (content instanceof AppInfo) {
                AppInfo app = (AppInfo) content;
                if (app.getCataId().equals("100000001")) {
                    key = key.substring(5);
                }
                name = app.getName();
            } else if (content instanceof RssChannelInfo) {
                name = ((RssChannelInfo) content).getChannel();
            }
            String url = String.format(RELATIVE_URL, key, cataid);
            Intent intent = new Intent(activity, WebAppCommonViewer.class);
            WebViewerParams params = new WebViewerParams();
            params.setUseClientTool(2);
            params.setUrl(url);
            if (!StringUtils3.isEmpty(name)) {
                params.setTitle(name);
            }
            intent.putExtra("webViewerParams", params);
            startActivity(intent);
        }
    }

    @Override
    public void onChanged() {
        if (!isAdded() || isHisSubscribe) {
            return;
        }
        loadFolderResources(folder.getCfid());
    }

    /**
     * Registered on the activity, so it must be unregistered there too, which onDestroyView does.
     */
    private void registerRefreshReceiver() {
        IntentFilter filters = new IntentFilter();
        filters.addAction(REFRESH_FOLDER_ACTION);
        refreshReceiver = new RefreshFolderReceiver();
        activity.registerReceiver(refreshReceiver, filters);
    }

    /**
     * Reloads the folder on REFRESH_FOLDER_ACTION, but only while the fragment is attached, since
     * folder and the views are needed.
     */
    public class RefreshFolderReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            if (!isAdded()) {
                return;
            }
            loadFolderResources(folder.getCfid());
        }
    }

    /**
     * Runs only when the host is a FragmentActivity and passes a copy of all current rows to
     * collectResources, so later changes to resources do not affect the call.
     */
    private void showShareDialog() {
        if (activity instanceof FragmentActivity) {
            FragmentActivity fa = (FragmentActivity) activity;
            List<Resource> checkedResources = new ArrayList<Resource>();
            if (resources != null) {
                checkedResources.addAll(resources);
            }
            new ResourceApi().collectResources(getActivity(), checkedResources, new FolderShelfLoadCallback(this));
        }
    }

    /**
     * Wraps this folder as a Resource whose content is the folder's JSON and whose cataid is
     * 100000017, then forwards it.
     */
    private void shareFolder() {
        Resource resource = new Resource();
        String folderJson = JsonParser.getInstance().toJson(folder);
        resource.setContent(folderJson);
        resource.setCataid("100000017");
        forwardResource(resource);
    }

    /**
     * Forwards with source type 11, attaching a user only when the resource has a non-empty owner
     * id.
     */
    private void forwardResource(Resource resource) {
        SourceData data = new SourceData();
        data.setSourceType(11);
        data.setResource(resource);
        UserInfo userInfo = new UserInfo();
        userInfo.setId(resource.getOwner());
        if (!StringUtils3.isEmpty(userInfo.getId())) {
            data.setUser(userInfo);
        }
        ForwardAttachments.launchForward(activity, data);
    }

    /**
     * Passes the resource to ResourceManager.deleteResource with SubscribeResultCallback as the
     * callback; onOpen calls it only after the real-name check passes.
     */
    private void sendResource(Resource resource) {
        ResourceManager.getInstance().deleteResource(getActivity(), resource,
                new SubscribeResultCallback(this));
    }

    /**
     * 移除资源
     */
    void deleteResource(Resource resource) {
        ResourceManager.getInstance().removeResource(getActivity(), resource,
                new UnsubscribeResultCallback(this, resource));
    }

    /**
     * 删除订阅的下载文件：zip文件及解压后的目录
     */
    void deleteDownloadFiles(String cataId, String resourceKey) {
        if ("100000001".equals(cataId) && resourceKey != null) {
            String courseId = stripPrefix(resourceKey);
            String zipPath = TEMP_DIR + courseId + ".zip";
            String filePath = SUBSCRIPT_DIR + courseId;
            File fileDir = new File(filePath);
            File zipFile = new File(zipPath);
            if (fileDir.exists()) {
                MediaFileUtil.deleteRecursively(fileDir);
            }
            if (zipFile.exists()) {
                zipFile.delete();
            }
        }
    }

    /**
     * Drops everything up to and including the first "_": "a_b_c" becomes "b_c" and a key without
     * "_" is returned unchanged, unlike findDownloadTask, which would take "b".
     */
    private String stripPrefix(String cid) {
        int index = cid.indexOf("_");
        if (index != -1 && cid != null) {
            cid = cid.substring(index + 1);
        }
        return cid;
    }

    /**
     * Loader callbacks for a delete request; mode "single" removes the row matching resourceKey
     * and cataId, any other mode clears every row.
     */
    private final class DeleteResultCallback implements LoaderManager.LoaderCallbacks<Result> {

        private String mode;
        private String resourceKey;
        private String cataId;

        DeleteResultCallback(String mode, String key, String cataId) {
            this.mode = mode;
            this.resourceKey = key;
            this.cataId = cataId;
        }

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            // Only LOADER_ID produces a DataLoader, which receives the loader arguments; any other
            // id gets null.
            return id == LOADER_ID ? new DataLoader(activity, args) : null;
        }

        @Override
        public void onLoadFinished(Loader<Result> loader, Result data) {
            handleDeleteResult(loader, data);
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {
        }

        /**
         * Hides the wait view and destroys the loader first, so a later request starts a fresh
         * one. Raw JSON with "result" 1 updates the rows, shows "msg", refreshes the clear button
         * and deletes matching history; any other result shows "errorMsg"; a parse failure shows a
         * generic toast, and missing raw data shows the result's message.
         */
        public void handleDeleteResult(Loader<Result> loader, Result data) {
            waitView.setVisibility(View.GONE);
            getLoaderManager().destroyLoader(LOADER_ID);
            String rawData = data.getRawData();
            if (rawData != null) {
                try {
                    JSONObject json = new JSONObject(rawData);
                    int result = json.optInt("result");
                    if (result == 1) {
                        // 这里是更新列表数据
                        folderListView.closeOpenedItems();
                        if ("single".equals(mode)) {
                            for (Iterator it = resources.iterator(); it.hasNext(); ) {
                                Resource res = (Resource) it.next();
                                if (StringUtils3.isEqual(res.getKey(), resourceKey)
                                        && StringUtils3.isEqual(res.getCataid(), cataId)) {
                                    it.remove();
                                    break;
                                }
                            }
                        } else {
                            resources.clear();
                        }

                        folderAdapter.notifyDataSetChanged();
                        String del = json.optString("msg");
                        ToastUtils.showShort(activity, del);
                        updateClearButton();

                        // 这部分主要是删除浏览记录
                        if (SessionManager.getInstance(activity).isLoggedIn()) {
                            UserInfo user = SessionManager.getInstance(activity)
                                    .getCurrentUser();
                            if ("single".equals(mode)) {
                                ResourceLogDao.getInstance(activity).deleteByKey(user.getId(),
                                        cataId, resourceKey);
                            } else {
                                ResourceLogDao.getInstance(activity).deleteAllByUser(
                                        user.getId());
                            }
                        }
                    } else {
                        String error = json.optString("errorMsg");
                        ToastUtils.showShort(activity, error);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShort(activity, "数据解析失败");
                }
            } else {
                ToastUtils.showShort(activity, data.getMessage());
            }
        }

    }

    /**
     * Maps adapter row callbacks to actions; onRefresh, onLoadMore and onRetry do nothing.
     */
    class ResourceActionListener implements SubscriptionAdapter.OperationListener {
        final FolderShelfFragment fragment = FolderShelfFragment.this;

        @Override
        public void onRefresh() {

        }

        @Override
        public void onLoadMore() {

        }

        @Override
        public void onStick(int position, final Resource resource) {
            if (StringUtils3.isEqual(resource.getCataid(), "100000017")) {
                confirmDelete(resource);
            } else {
                CustomerDialog dialog = new CustomerDialog(activity);
                String removeClloction = getString(R.string.something_xuexitong_isremoveclloction,
                        "(>﹏<)");
                if (StringUtils3.isEqual(resource.getCataid(), "100000001")) {
                    String createPuid = ResourceConverter
                            .parseAuthorPuid(resource.getContent());
                    if (createPuid != null
                            && createPuid.equals(UserPrefs
                            .getCurrentUserId(getActivity()))) {
                        removeClloction = getString(
                                R.string.something_xuexitong_isdeleteclloction, "(>﹏<)");
                    }
                }
                dialog.setMessage(removeClloction);
                dialog.setNegativeButton(getString(R.string.something_xuexitong_cancle),
                        new DismissDialogListener2(this));
                dialog.setPositiveButton(getString(R.string.something_xuexitong_ok),
                        new ConfirmRemoveListener(this, resource));
                dialog.show();
            }
        }

        @Override
        public void onDelete(int position, Resource resource) {
            SubjectLauncher.openSubjectForResource(activity, resource);
            folderListView.closeOpenedItems();
        }

        @Override
        public void onEdit(Resource resource) {
            folderListView.closeOpenedItems();
            String url;
            if (resource.getTopsign() == 1) {
                resource.setTopsign(0);
                url = ApiUrls.cancelStickSubscribeUrl(getLoginUser().getId(), resource.getKey(),
                        resource.getCataid(), resource.getCfid());
            } else {
                resource.setTopsign(1);
                url = ApiUrls.stickSubscribeUrl(getLoginUser().getId(), resource.getKey(), resource
                        .getCataid(), resource.getCfid());
            }
            boolean success = ResourceDao.getInstance(activity).updateTopSign(
                    resource.getOwner(), resource.getCataid(), resource.getKey(),
                    resource.getTopsign());
            if (success) {
                loadFolderResources(folder.getCfid());
            }
            submitRequest(url, null);
        }

        @Override
        public void onOpen(Resource resource) {
            // Proceeds only when the real-name check passes.
            if (RealNameGuard.ensureRealName(getContext(), false)) {
                sendResource(resource);
            }
        }

        @Override
        public void onMove(int position, Resource resource) {
            folderListView.closeOpenedItems();
            pendingResource = resource;
            showMoveDialog();
        }

        @Override
        public void onRetry() {
        }

        @Override
        public void onPublish(int position, Resource resource) {
            folderListView.closeOpenedItems();
            if (StringUtils3.isEqual(resource.getCataid(), "100000017")) {
                Intent intent = new Intent(activity, CreateFolderActivity.class);
                intent.putExtra("resFolder", resource);
                Bundle args = new Bundle();
                args.putParcelable("parentFolder", folder);
                intent.putExtra("args", args);
                startActivity(intent);
            }
        }
    }
}

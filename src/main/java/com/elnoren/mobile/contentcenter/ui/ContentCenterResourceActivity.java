/*
 * Presents a drill-down browser of catalog resources in which each level is a list page. Each
 * page's view carries a PageState tag and is kept on pageStack, with the root layout at index 0.
 * onCreate loads the first page of the root list from the launch URL. Tapping a category inflates
 * a new sub page, pushes it and animates it in, while back animates the top page out and removes
 * it. Scrolling to a list's end fetches the next numbered page, and loadLogo adds each loaded
 * resource and caches its logo; adapter change callbacks add or remove resources through the bound
 * cloud service.
 */
package com.elnoren.mobile.contentcenter.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.core.BaseActivity2;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.IResourceInfo;
import com.elnoren.mobile.app.AppEntryHandler;
import com.elnoren.mobile.app.AppInfo;
import com.elnoren.mobile.contentcenter.CataLoadListener;
import com.elnoren.mobile.contentcenter.ResourceLoadTask;
import com.elnoren.mobile.login.ui.AccountService;
import com.elnoren.mobile.resource.ResourceCloudService;
import com.elnoren.mobile.rss.RssCataInfo;
import com.elnoren.mobile.rss.RssChannelInfo;
import com.elnoren.mobile.rss.dao.SubscriptionDao;
import com.elnoren.mobile.rss.ui.RssChannelContentActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.cache.CachePaths;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.util.ActivityUtils;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.GestureRelativeLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as listener for its own clicks, list scrolls, item clicks, adapter resource changes and the
 * cloud service binding, so events from every page route back here.
 */
public class ContentCenterResourceActivity extends BaseActivity2 implements ServiceConnection, View.OnClickListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, ResourceAdapter.ResourceChangeListener {
    private Activity activity;
    private View rootView;//栈底页面
    private TextView titleText;//标题
    private ImageView doneButton;
    private Button backButton;//返回上一层级
    private ListView resourceListView;//内容
    private View waitView;
    private ResourceAdapter resourceAdapter;
    private Animation slideInAnim, slideOutAnim, scaleInAnim, scaleOutAnim;
    private List<IResourceInfo> resourceList;


    private SubscriptionDao rssChannelManager;

    /**
     * Null until the cloud service connects; because that service is bound with flags 0, it stays
     * null while the service is not already running, and each use checks for null.
     */
    private ResourceCloudService.LocalBinder cloudBinder;
    /**
     * Stack of page views: index 0 is the root layout, the last entry is the page on screen, and
     * each view's tag is its PageState; switchPage needs at least two entries.
     */
    ArrayList<View> pageStack;
    GestureRelativeLayout gestureLayout;
    private GestureDetector gestureDetector;
    /**
     * While true, switchPage ignores requests; removePage clears it.
     */
    protected boolean animating;
    /**
     * Checked in dispatchTouchEvent; touch events reach the gesture detector only when this is
     * set.
     */
    protected boolean gestureEnabled;
    /**
     * Callback for the page most recently given a loader by initLoader; onBackPressed cancels it
     * before going back.
     */
    CataLoadListener pageNavigator;
    /**
     * 当前显示的栏目id
     */
    private String currentCataId;
    AppEntryHandler appOpener;
    private final int defaultType = 0;
    AccountService.LoginBinder accountBinder;
    private ImageLoader2 imageLoader = ImageLoader2.getInstance();

    /**
     * 进行绑定帐号的操作
     */
    private ServiceConnection accountConnection = new AccountServiceConnection(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_center_main);
        activity = this;
        initViews();//初始化 页面组件
        rssChannelManager = SubscriptionDao.getInstance(getApplicationContext());
        slideInAnim = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
        slideOutAnim = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);
        scaleOutAnim = AnimationUtils.loadAnimation(this, R.anim.scale_out_left);
        scaleInAnim = AnimationUtils.loadAnimation(this, R.anim.scale_in_left);
        doneButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // The root layout is the stack bottom, so onBackPressed never pops below it.
        pageStack = new ArrayList<View>();
        pageStack.add(rootView);//栈底存储页面

        resourceList = new ArrayList<IResourceInfo>();//此页面的资源列表
        resourceAdapter = new ResourceAdapter(this, resourceList);
        resourceAdapter.setSubscriptionManager(rssChannelManager);
        resourceAdapter.setListener(this);
        resourceListView.setAdapter(resourceAdapter);//列表资源的赋值
        resourceListView.setOnItemClickListener(this);
        // Gestures are handled by ActivityBackHandler, and dispatchTouchEvent feeds events to it
        // only on the root page.
        gestureDetector = new GestureDetector(this, new ActivityBackHandler(this, this));
        gestureLayout.setGestureDetector(gestureDetector);

        // The root PageState comes from createSubPage without stacking; its list, wait view,
        // adapter and URL are then set to the root layout's own below.
        PageState rootPageState = createSubPage(false);//返回一个页面信息
        rootView.setTag(rootPageState);

        Intent dataIntent = getIntent();
        String url = dataIntent.getStringExtra("url");
        String title = dataIntent.getStringExtra("title");
        // A missing or empty url falls back to the default catalog URL, and a missing or empty
        // title to the fixed market title.
        if (StringUtils3.isEmpty(url)) {//资源展示的地址
            //默认的域市场地址
            url = ApiUrls.resourceCatasUrl(activity);
        }
        if (StringUtils3.isEmpty(title)) {//不含有title的情况
            titleText.setText("域市场");
        } else {
            titleText.setText(title);
        }
        rootPageState.listView = resourceListView;//为此页面的listView赋值
        rootPageState.contentView = waitView;
        rootPageState.adapter = resourceAdapter;//为页面的数据适配器赋值
        rootPageState.url = url;

        //为页面的类型进行赋值
        int resType = dataIntent.getIntExtra("resType", -1);
        rootPageState.resType = resType;//资源类型
        // When the launch intent lacks these extras, resType defaults to -1 and isCata to 1; both
        // reach the loader as strings.
        int isCata = dataIntent.getIntExtra("isCata", 1);//是否目录
        rootPageState.isCata = isCata;
        initLoader(rootPageState);
        ResourceLoadTask task = rootPageState.firstLoader;
        // The first page is requested with page number 1 put into the URL; initLoader has already
        // attached this page's callback to the loader.
        task.load(buildPageUrl(rootPageState.url, 1), resType + "", isCata + "");
        appOpener = new AppEntryHandler(this);//打开程序
        // The cloud service is bound without BIND_AUTO_CREATE, so it connects only if already
        // running; the account service is created if needed.
        bindService(new Intent(this, ResourceCloudService.class), this, 0);
        bindService(new Intent(this, AccountService.class), accountConnection, BIND_AUTO_CREATE);
    }

    /**
     * Replaces every p_a_g_e placeholder with the page number, e.g. a url ending page=p_a_g_e with
     * pageNo 3 gives page=3; a URL without the placeholder comes back unchanged, so every page
     * number fetches the same address.
     */
    String buildPageUrl(String url, int pageNo) {
        return url.replace("p_a_g_e", pageNo + "");//进行请求参数替换
    }

    /**
     * Returns true when there is no connection, after showing the no-network toast, so callers
     * such as onItemClick stop on a true result.
     */
    protected boolean ensureNetwork() {
        boolean isNetworkAvailable = HttpUtils2.isNetworkConnected(activity);
        if (!isNetworkAvailable) {
            ToastUtils.showNoNetwork(activity);
        }

        return !isNetworkAvailable;
    }

    /**
     * 进行子页面的创建
     *
     * @param addToStack 是否添加到栈中
     * @return 页面信息
     */
    private PageState createSubPage(boolean addToStack) {
        // Each sub page gets its own list and adapter, sharing the subscription DAO and this
        // activity as change listener.
        List<IResourceInfo> resourceList = new ArrayList<IResourceInfo>();
        ResourceAdapter adapter = new ResourceAdapter(activity, resourceList);
        adapter.setSubscriptionManager(rssChannelManager);
        adapter.setListener(this);
        PageState pageState = new PageState();

        View pageRootView = LayoutInflater
                .from(this).inflate(R.layout.content_center_sublist, null);

        pageState.titleView = (TextView) pageRootView.findViewById(R.id.tvTitle);
        pageState.moreTipView = (TextView) pageRootView.findViewById(R.id.tv_moreAppIsmaking);
        pageState.listView = (ListView) pageRootView.findViewById(R.id.lvContent);
        pageState.contentView = pageRootView.findViewById(R.id.pbSubContentWait);
        // A new page starts with its wait view and back button shown.
        pageState.contentView.setVisibility(View.VISIBLE);
        pageState.backView = (ImageView) pageRootView.findViewById(R.id.btnBack);
        pageState.backView.setVisibility(View.VISIBLE);
        pageState.backView.setOnClickListener(this);


        // The footer holds a loading row for next-page fetches; the row and the More button start
        // hidden, and loadNextPage shows the row.
        pageState.footerView = LayoutInflater.from(this).inflate(R.layout.listview_footer_more, pageState.listView, false);
        pageState.footerLoadingView = (RelativeLayout) pageState.footerView.findViewById(R.id.rlWaitMore);
        Button moreButton = (Button) pageState.footerView.findViewById(R.id.btnMore);
        moreButton.setVisibility(View.GONE);
        pageState.footerLoadingView.setVisibility(View.GONE);

        pageState.listView.addFooterView(pageState.footerView);
        // Tagging the list with its PageState lets onScroll find the page that scrolled; the root
        // view tag below lets currentPage and removePage find it.
        pageState.listView.setTag(pageState);
        pageState.listView.setFooterDividersEnabled(false);
        pageState.listView.setOnScrollListener(this);
        pageState.listView.setAdapter(adapter);
        pageState.listView.setOnItemClickListener(this);
        pageState.adapter = adapter;
        pageRootView.setTag(pageState);

        // Only stacked pages join the gesture layout; the root state built in onCreate passes
        // false.
        if (addToStack) {
            gestureLayout.addView(pageRootView);
            pageStack.add(pageRootView);
        }

        return pageState;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is the channel screen started by openChannel; when it reports isAdded,
        // the matching channel on the current page gets add state 2.
        if (requestCode == 0 && data != null) {
            boolean isAdded = data.getBooleanExtra("isAdded", false);
            int position = data.getIntExtra("position", -1);
            RssChannelInfo channelInfo = data.getParcelableExtra("channelInfo");
            if (isAdded) {
                PageState pageState = currentPage();
                List<IResourceInfo> resourceList = pageState.adapter.getResourceList();
                // A returned position indexes the current page's resource list directly; without
                // one, the first channel with the returned uuid is marked instead.
                if (position > -1) {
                    ((RssChannelInfo) resourceList.get(position)).setAddState(2);
                } else if (channelInfo != null) {
                    String uuid = channelInfo.getUuid();
                    for (IResourceInfo resourceInfo : resourceList) {
                        if (resourceInfo instanceof RssChannelInfo) {
                            RssChannelInfo rssChannelInfo = (RssChannelInfo) resourceInfo;
                            if (rssChannelInfo.getUuid().equals(uuid)) {
                                rssChannelInfo.setAddState(2);
                                break;
                            }
                        }
                    }
                }

                pageState.adapter.notifyDataSetChanged();
            }
        } else if (requestCode == 992) {
            if (resultCode == RESULT_OK) {
                appOpener.resumePendingLaunch();
            } else if (data != null) {
                int errorCode = data.getIntExtra("errorCode", -1);
                if (errorCode == (601)) {
                    appOpener.resumePendingLaunch();
                }
            }
        }
    }


    /**
     * Finds the root layout views, with the back button shown and the done button hidden; both
     * reach onBackPressed through onClick.
     */
    private void initViews() {
        gestureLayout = (GestureRelativeLayout) findViewById(R.id.subscriptionContentConter);
        rootView = findViewById(R.id.llContentCenter);
        titleText = (TextView) findViewById(R.id.tvTitle);//标题
        resourceListView = (ListView) findViewById(R.id.lvContent);//内容
        doneButton = (ImageView) findViewById(R.id.btnDone);
        waitView = findViewById(R.id.pbContentWait);
        backButton = (Button) findViewById(R.id.btnBack);
        backButton.setVisibility(View.VISIBLE);
        doneButton.setVisibility(View.GONE);
    }


    /**
     * The done button, the root back button and each sub page's back view (also id btnBack) all go
     * back one level.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnDone || id == R.id.btnBack) {
            this.onBackPressed();
        }
    }

    /**
     * Reads the PageState tag of the top stacked view; the root's tag is set in onCreate and sub
     * pages' tags in createSubPage.
     */
    private PageState currentPage() {
        return (PageState) pageStack.get(pageStack.size() - 1).getTag();
    }

    /**
     * Animates between the top page and the one beneath it, so the stack must hold at least two
     * views; calls while animating are dropped. Forward shows the new top, slides it in and scales
     * the previous page out; back slides the top out with a listener given that view and scales
     * the previous page in.
     */
    void switchPage(boolean forward) {
        if (!animating) {
            View pageView = pageStack.get(pageStack.size() - 1);
            View prevPage = pageStack.get(pageStack.size() - 2);
            if (forward) {
                pageView.setVisibility(View.VISIBLE);
                pageView.startAnimation(slideInAnim);
                slideInAnim.setAnimationListener(new ResourceAnimListener(this));
                prevPage.startAnimation(scaleOutAnim);
            } else {
                pageView.clearAnimation();
                pageView.startAnimation(slideOutAnim);
                slideOutAnim.setAnimationListener(new ResourceRemoveViewOnAnimEnd(this, pageView));
                prevPage.startAnimation(scaleInAnim);
            }
        }
    }

    /**
     * Clears the page's state, posts the view's removal through a Handler, and takes the view off
     * the stack so currentPage then returns the page beneath.
     */
    void removePage(View pageView) {
        PageState pageState = (PageState) pageView.getTag();
        resetState(pageState);
        new Handler().post(new ResourceRemoveViewRunnable(this, pageView));
        animating = false;
        pageStack.remove(pageView);
    }

    /**
     * Ends loading, drops the wait and footer view references and marks the page animating, so the
     * discarded state no longer points at those views.
     */
    protected void resetState(PageState pageState) {
        pageState.loading = false;
        pageState.contentView = null;
        pageState.footerLoadingView = null;
        pageState.animating = true;
    }


    /**
     * Unbinds both connections made in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindService(this);
        unbindService(accountConnection);
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Starts a next-page load when the last row, footer included, is visible and the page is not
     * loading; e.g. first item 10 plus 5 visible equals 15 total. Setting loading first keeps
     * later scroll events from starting a second load, and since PageState starts with loading
     * true, nothing loads until it is cleared.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        PageState pageState = (PageState) view.getTag();
        if (totalItemCount > 0
                && (firstVisibleItem + visibleItemCount == totalItemCount)
                && !pageState.loading) {
            pageState.loading = true;
            loadNextPage(pageState);
        }
    }


    @Override
    public void onBackPressed() {
        // With sub pages stacked, cancels the latest loader callback and animates the top page
        // out; on the root page it behaves as the normal back.
        if (pageStack.size() > 1) {
            if (pageNavigator != null) {
                pageNavigator.cancel();
            }
            switchPage(false);
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Only the cloud service uses this connection; the account service has its own.
        cloudBinder = (ResourceCloudService.LocalBinder) service;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    /**
     * Adds the resource with its time to the cloud service when connected; ActivityUtils is told
     * of the addition even without a connection.
     */
    @Override
    public void onResourceChangedWithTime(String action, IResourceInfo resourceInfo, long time) {
        if (cloudBinder != null) {
            cloudBinder.addResource(resourceInfo, time);
        }

        ActivityUtils.onResourceAdded(activity);
    }

    /**
     * Removes channels and apps from the cloud service and deletes their cached image; action is
     * not read. Without a connection imagePath stays null and no file is deleted, and other
     * resource types are ignored.
     */
    @Override
    public void onResourceChanged(String action, IResourceInfo resourceInfo) {
        String imagePath = null;
        if (resourceInfo instanceof RssChannelInfo) {
            RssChannelInfo channelInfo = (RssChannelInfo) resourceInfo;
            if (cloudBinder != null && channelInfo != null) {
                cloudBinder.removeResource2(resourceInfo);
                imagePath = CachePaths.getImagePath(channelInfo.getImgUrl());
            }
        } else if (resourceInfo instanceof AppInfo) {
            AppInfo appInfo = (AppInfo) resourceInfo;
            if (cloudBinder != null && appInfo != null) {
                cloudBinder.removeResource2(resourceInfo);
                imagePath = CachePaths.getImagePath(appInfo.getLogoUrl());
            }
        }
        if (!StringUtils3.isEmpty(imagePath)) {
            File file = new File(imagePath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityUtils.onResume(activity);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityUtils.onPause(activity);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Gestures go to the detector only on the root page and when enabled; the event always
        // continues to normal dispatch.
        if (gestureEnabled && pageStack.size() == 1) {
            gestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (ensureNetwork()) {
            return;
        }
        // The clicked position indexes the adapter of the page on top.
        PageState pageState = currentPage();
        final IResourceInfo resourceInfo = (IResourceInfo) pageState.adapter.getItem(position);
        // A category opens a new stacked page. Both the current page and the new one record its
        // id, the new page gets the category's child URL and type with isCata 0, a fresh loader
        // and the category name as title, and switchPage animates it in.
        if (resourceInfo instanceof RssCataInfo) {
            RssCataInfo cataInfo = (RssCataInfo) resourceInfo;
            PageState newPageState = createSubPage(true);
            pageState.cataId = cataInfo.getCataId();
            currentCataId = cataInfo.getCataId();
            newPageState.adapter.setSourceId(currentCataId);
            newPageState.url = cataInfo.getChildUrl();
            newPageState.resType = cataInfo.getResourceType();
            newPageState.cataId = currentCataId;
            newPageState.isCata = 0;
            initLoader(newPageState);
            newPageState.titleView.setText(cataInfo.getCataName());
            switchPage(true);
        } else if (resourceInfo instanceof RssChannelInfo) {
            openChannel(pageState, position, resourceInfo);
        } else if (resourceInfo instanceof AppInfo) {
            AppInfo appInfo = (AppInfo) resourceInfo;
            // Apps open only when their availability value is 12; other values do nothing here.
            if (appInfo.getAvailable() == 12) {
                appOpener.launchApp(appInfo);
            }
        }
    }


    /**
     * Creates the page's first loader with the channel DAO and a callback of this package's
     * ResourceLoadTask class, which differs from the imported loader type. It then makes a new
     * ResourceLoadCallback for the page, the one onBackPressed cancels.
     */
    private void initLoader(PageState pageState) {
        ResourceLoadTask loader = new ResourceLoadTask(activity);
        pageState.firstLoader = loader;
        loader.setChannelDao(rssChannelManager);
        loader.setCallback(new com.elnoren.mobile.contentcenter.ui.ResourceLoadTask(this, pageState));
        pageNavigator = new ResourceLoadCallback(this, pageState);

    }

    /**
     * Shows the tip when one more row than cataCount fits below the title, at 80 per row and 48
     * for the title. For example, a screen height of 1280 gives (1280-48)/80 = 15, so the tip
     * shows for up to 14 categories and hides from 15; integer division drops any partial row.
     */
    void updateMoreButton(PageState pageState, int cataCount) {
        int windowHeight = DisplayUtils.getScreenHeight(activity);
        int cataHeight = 80;
        int titleHeight = 48;

        if ((windowHeight - titleHeight) / cataHeight >= (cataCount + 1)) {
            pageState.moreTipView.setVisibility(View.VISIBLE);
        } else {
            pageState.moreTipView.setVisibility(View.GONE);
        }
    }

    /**
     * Uses a fresh loader with a more-results listener, kept as nextLoader; pageNo is incremented
     * before the URL is built, so a page on 1 asks for 2.
     */
    private void loadNextPage(PageState pageState) {
        pageState.footerLoadingView.setVisibility(View.VISIBLE);
        ResourceLoadTask loader = new ResourceLoadTask(activity);
        pageState.nextLoader = loader;
        loader.setChannelDao(rssChannelManager);
        loader.setResultListener(new ResourceMoreLoadTask(this, pageState));
        ++pageState.pageNo;
        loader.load(buildPageUrl(pageState.url, pageState.pageNo), pageState.resType + "", pageState.isCata + "");
    }

    void loadLogo(PageState pageState, Object resource) {
        IResourceInfo resourceInfo = (IResourceInfo) resource;
        // The resource is added to the adapter first, so it is listed even when no logo is
        // fetched.
        pageState.adapter.addResource(resourceInfo);
        String logoUrl = "";
        String localPath = "";
        if (resourceInfo instanceof RssChannelInfo) {
            RssChannelInfo channelInfo = (RssChannelInfo) resourceInfo;
            channelInfo.setCataId(currentCataId);
            // Channels with a blank logo URL or uuid stay listed but get no logo download.
            if (StringUtils3.isBlank(channelInfo.getLogoUrl()) || StringUtils3.isBlank(channelInfo.getUuid())) {
                return;
            }
            logoUrl = channelInfo.getLogoUrl();
            localPath = CachePaths.getIconPath(logoUrl);
        } else {
            if (resourceInfo instanceof AppInfo) {
                AppInfo appInfo = (AppInfo) resourceInfo;
                int width = getResources().getDimensionPixelSize(R.dimen.home_image_size_width);
                int height = getResources().getDimensionPixelSize(R.dimen.home_image_size_height);
                // App logo URLs are templates whose {WIDTH} and {HEIGHT} take the icon size in
                // pixels, while the cache path is keyed on the raw template, so one file serves
                // any size.
                logoUrl = appInfo.getLogoUrl().replace("{WIDTH}", width + "").replace("{HEIGHT}", height + "");
                localPath = CachePaths.getIconPath(appInfo.getLogoUrl());
            }
        }


        // Downloads only when no cached file exists; the listener receives the target path and the
        // page.
        if (!StringUtils3.isBlank(localPath) && !new File(localPath).exists()) {
            imageLoader.loadImage(logoUrl,
                    new ResourceCoverLoadListener(this, localPath, pageState));
        }
    }

    /**
     * runOnUiThread runs the page's notify runnable at once when already on the UI thread, and
     * posts it otherwise.
     */
    final void postUiUpdate(PageState pageState) {
        runOnUiThread(new ResourceNotifyRunnable(this, pageState));
    }

    /**
     * State of one list page, stored as the tag of both its root view and its list view.
     */
    class PageState {
        boolean animating;
        int pageNo;
        boolean loading;
        com.elnoren.mobile.contentcenter.ResourceLoadTask firstLoader;
        com.elnoren.mobile.contentcenter.ResourceLoadTask nextLoader;
        ListView listView;
        RelativeLayout footerLoadingView;
        View footerView;
        View contentView;
        ImageView backView;
        TextView titleView, moreTipView;
        ResourceAdapter adapter;
        int extraCount;
        String url, cataId;
        int resType;
        int isCata;

        /**
         * New pages start on page 1 with loading true, so onScroll waits until loading is cleared.
         */
        private PageState() {
            animating = false;
            pageNo = 1;
            loading = true;
        }
    }

    /**
     * Starts the channel screen with request code 0 and the tapped position, which
     * onActivityResult uses to mark the channel added.
     */
    private void openChannel(PageState page, int index, IResourceInfo resourceInfo) {
        RssChannelInfo channelInfo = (RssChannelInfo) resourceInfo;
        Intent intent = new Intent(activity, RssChannelContentActivity.class);
        intent.putExtra("channelInfo", channelInfo);
        intent.putExtra("from", "contentCenter");
        intent.putExtra("position", index);
        intent.putExtra("cataId", currentCataId);
        startActivityForResult(intent, 0);
        overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
    }

}

package com.elnoren.mobile.rss.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.elnoren.mobile.rss.RssFavoriteTask;
import com.elnoren.mobile.rss.RssAddChannelTask;
import com.elnoren.mobile.rss.RssChannelInfo;
import com.elnoren.mobile.rss.RssChannelItemInfo;
import com.elnoren.mobile.rss.RssNewsDetailInfo;
import com.elnoren.mobile.rss.RssNewsDetailTask;
import com.elnoren.mobile.rss.RssStatusInfo;
import com.elnoren.mobile.rss.dao.ReadTimeRecorder;
import com.elnoren.mobile.rss.dao.RssFavoriteStore;
import com.elnoren.mobile.rss.dao.RssSettingsDao;
import com.elnoren.mobile.rss.dao.RssSiteStore;
import com.elnoren.mobile.rss.dao.SubscriptionDao;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceDialogLauncher;
import com.elnoren.mobile.resource.ui.MoveFolderDialog;
import com.elnoren.mobile.share.LoadStateFragment;
import com.elnoren.mobile.share.LoadStateView;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppWebViewer;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.mobile.widget.AnimationAdapter;
import com.elnoren.share.ShareDialog;
import com.elnoren.share.ShareListener;
import com.elnoren.share.document.ShareBean;
import com.elnoren.util.AppPaths;
import com.gartetor.cache.CachePaths;
import com.gartetor.image.loader.ImageLoadListener;
import com.gartetor.image.loader.ImageLoader;
import com.gartetor.image.loader.ImageSize;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.task.TaskCallback;
import com.gartetor.util.ActivityUtils;
import com.gartetor.util.BitmapUtil;
import com.gartetor.util.NetworkUtil;
import com.gartetor.util.StringUtil;
import com.gartetor.util.TextUtil;
import com.gartetor.util.ToastUtils;
import com.gartetor.weixin.WeixinApi;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class NewRssArticleFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener, LoadStateFragment.RetryListener, TaskCallback {

    /**
     * Log tag; the class's simple name.
     */
    private static final String TAG = NewRssArticleFragment.class.getSimpleName();
    private static String ARG_UUID = "curUUID";
    private static String ARG_POSITION = "position";
    private static String ARG_CATA_ID = "cataId";
    /**
     * Upper bound used when cycling the font: once the computed size reaches 20, the next tap
     * wraps back to level 1.
     */
    private static final int MAX_FONT_SIZE = 20;
    private static final int FONT_SIZE_BASE = 14;
    /**
     * Pixels added per font level; the size is FONT_SIZE_BASE plus level times this step.
     */
    private int fontSizeStep = 2;
    /**
     * Current font level, stored in RssStatusInfo.done; level 2 gives 14 + 2 * 2 = 18.
     */
    private int fontLevel = 2;
    /**
     * Width and height of the thumbnail loaded for a share card.
     */
    private static final int THUMB_SIZE = 50;
    private static String ARG_CHANNEL_ITEM = "rssChannelItemInfo";
    /**
     * Index of this article among its siblings, compared with the listener's clicked position
     * before the spinner is hidden in onPageFinished.
     */
    int position;
    String uuid;
    private String cataId;
    private WeixinApi shareHelper;

    private ShareDialog shareDialog;
    private LoadStateView loadStateHelper;

    private Activity activity;
    private int fontSizeValue;
    /**
     * Navigations whose URL starts with this scheme are messages from the page script, not real
     * page loads.
     */
    public static final String JS_BRIDGE_SCHEME = "jsbridge://";
    public static final String NOTIFICATION_READY = "NotificationReady";
    public static final String CLIENT_SUBSCRIPTION_STATUS = "CLIENT_SUBSCRIPTION_STATUS";
    public static final String CLIENT_WEB_TEXT_FONT = "CLIENT_WEB_TEXT_FONT";
    public static final String CLIENT_ADD_SUBSCRIPTION = "CLIENT_ADD_SUBSCRIPTION";
    public static final String CLIENT_OPEN_URL = "CLIENT_OPEN_URL";

    /**
     * The top-bar views are looked up in onCreateView and wired to onClick in setupWebView.
     */
    WebView webView;
    private ImageView shareButton;
    ImageView collectButton;
    private ImageView textButton;
    private ImageView backButton;

    /**
     * Persistence objects. collectDao and channelDao are scoped to the current user and the
     * article uuid, so they need onActivityCreated to run first.
     */
    private RssSettingsDao fontSettingDao;
    private RssFavoriteStore collectDao;
    private RssSiteStore channelDao;
    SubscriptionDao subscriptionDao;

    /**
     * Cached font setting record; saveFontLevel compares against and updates this object before
     * writing it back.
     */
    private RssStatusInfo fontSetting;
    private RssChannelItemInfo channelItemInfo;
    private RssNewsDetailTask channelTask;
    private RssNewsDetailInfo article;

    /**
     * Shared image loader, used both to prefetch inline images into the cache and to load the
     * share thumbnail.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private View loadStateContainer;
    View loadingView;
    /**
     * Load-state flags: contentLoaded and ready go true only after a non-null article is loaded;
     * loading is true while the detail task runs.
     */
    boolean contentLoaded = false;
    private boolean visibleHint = false;
    private boolean loading = false;
    private boolean ready = false;
    boolean subscribed = false;

    /**
     * Host activity callback; it stays null when the activity does not implement the interface.
     */
    OnAddRssSubscriptionListener listener;
    int lastTouchY;
    View topBar;
    boolean animating = false;
    private Animation slideInAnimation;
    private Animation slideOutAnimation;
    int minSwipeDistance = 50;
    int hideSwipeDistance = 200;
    int scrollThreshold = 20;

    /**
     * Packs the article id, position, parcelable item and category id into the arguments bundle,
     * which the Fragment framework keeps across recreation, and onActivityCreated reads them back.
     */
    static NewRssArticleFragment newInstance(String uuid, int position, RssChannelItemInfo info, String cataId) {
        NewRssArticleFragment fragment = new NewRssArticleFragment();
        Bundle args = new Bundle();
        args.putString(ARG_UUID, uuid);
        args.putInt(ARG_POSITION, position);
        args.putParcelable(ARG_CHANNEL_ITEM, info);
        args.putString(ARG_CATA_ID, cataId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Inflates the layout without a parent, finds the web view, spinner and top-bar buttons, and
     * sets their starting icons. The load-state container starts hidden and is shown only when
     * loading fails.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.rss_channel_content_scrollview, null);
        webView = (WebView) v.findViewById(R.id.rss_read_txt);
        loadingView = v.findViewById(R.id.pbRssReadWait);
        topBar = v.findViewById(com.elnoren.video.R.id.top_bar);

        textButton = (ImageView) topBar.findViewById(com.gartetor.core.R.id.rss_read_text);
        textButton.setImageResource(R.drawable.rss_img_text);
        collectButton = (ImageView) topBar.findViewById(com.gartetor.core.R.id.rss_read_collect);
        collectButton.setImageResource(R.drawable.rss_img_uncollect);
        backButton = (ImageView) topBar.findViewById(com.gartetor.core.R.id.rss_read_back);
        backButton.setImageResource(com.gartetor.core.R.drawable.navigation_img_back);
        backButton.setVisibility(View.VISIBLE);
        shareButton = (ImageView) topBar.findViewById(com.gartetor.core.R.id.rss_read_share);
        shareButton.setImageResource(R.drawable.rss_img_share);
        loadStateContainer = v.findViewById(R.id.loadStateContainer);
        loadStateContainer.setVisibility(View.GONE);
        return v;
    }

    /**
     * Gets and registers the WeChat helper used for sharing. The activity is kept as the
     * subscription listener only if it implements OnAddRssSubscriptionListener.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        shareHelper = WeixinApi.getInstance(activity);
        shareHelper.register();
        if (activity instanceof OnAddRssSubscriptionListener)
            listener = (OnAddRssSubscriptionListener) activity;
    }

    /**
     * Order matters here: the stores must exist before isSubscribed, loadFontSetting must set
     * fontSizeValue before the page is loaded, and setupWebView must install the clients before
     * refreshArticle starts the task that fills the view.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The favorite store needs the current user's id, so a signed-in user is required at this
        // point.
        position = getArguments().getInt(ARG_POSITION);
        UserInfo mUser = SessionManager.getInstance(getActivity()).getCurrentUser();
        collectDao = RssFavoriteStore.getInstance(getActivity().getApplicationContext(), mUser.getId());
        uuid = getArguments().getString(ARG_UUID);
        cataId = getArguments().getString(ARG_CATA_ID);
        channelDao = RssSiteStore.getInstance(getActivity().getApplicationContext(), uuid);
        subscriptionDao = SubscriptionDao.getInstance(getActivity());
        channelItemInfo = getArguments().getParcelable(ARG_CHANNEL_ITEM);
        subscribed = isSubscribed();
        // The load-state fragment is created only once, so a second call does not add another.
        if (loadStateHelper == null) {
            loadStateHelper = (LoadStateView) LoadStateFragment.showWithLoadingAndColor(this,
                    getChildFragmentManager(), R.id.loadStateContainer, 0, 0);
        }
        // Also creates fontSettingDao through getFontSetting.
        loadFontSetting();
        setupWebView();
        shareDialog = new ShareDialog(getActivity(), shareCallback);
        subscriptionDao = SubscriptionDao.getInstance(getActivity());
        // Starts the first fetch of the article.
        refreshArticle();
    }

    private void setupTouchListener() {
        // hide the top bar on a long upward swipe, show it again on a downward swipe
        webView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastTouchY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int curY = (int) event.getRawY();

                        int offset = curY - lastTouchY;
                        if (offset < 0 && Math.abs(offset) > hideSwipeDistance && webView.getScrollY() > scrollThreshold) {
                            System.out.println("<<<<<<<<<<<<<<<<<<<<<      &&&&&&&    " + webView.getScrollY());
                            toggleTopBar(false);
                        } else if (offset > 0 && offset > minSwipeDistance && webView.getScrollY() > scrollThreshold) {
                            System.out.println(">>>>>>>>>>>>>>>>>>>>      &&&&&&&      " + webView.getScrollY());
                            toggleTopBar(true);
                        }

                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                return false;
            }
        });

    }

    private void toggleTopBar(boolean isAnimIn) {
        if (activity == null) {
            activity = getActivity();
        }
        if (slideInAnimation == null) {
            slideInAnimation = AnimationUtils.loadAnimation(activity, io.vov.vitamio.R.anim.slide_in_top);
            slideInAnimation.setAnimationListener(new AnimationAdapter() {
                @Override
                public void onAnimationStart(Animation animation) {
                    animating = true;
                }

                public void onAnimationEnd(Animation animation) {
                    topBar.setVisibility(View.VISIBLE);
                    animating = false;
                }
            });
        }
        if (slideOutAnimation == null) {
            slideOutAnimation = AnimationUtils.loadAnimation(activity, io.vov.vitamio.R.anim.slide_out_top);
            slideOutAnimation.setAnimationListener(new AnimationAdapter() {

                @Override
                public void onAnimationStart(Animation animation) {
                    animating = true;
                }

                public void onAnimationEnd(Animation animation) {
                    topBar.setVisibility(View.GONE);
                    webView.setPadding(0, 0, 0, 0);
                    webView.requestLayout();
                    animating = false;
                }
            });
        }
        if (isAnimIn) {
            if (topBar.getVisibility() == View.GONE && !animating) {
                System.out.println("in  animation              &&&&&&&& ");

                topBar.startAnimation(slideInAnimation);

            }
        } else {
            if (topBar.getVisibility() == View.VISIBLE && !animating) {
                System.out.println("out  animation              &&&&&&&& ");

                topBar.startAnimation(slideOutAnimation);
            }
        }
    }


    /**
     * Reads the user's stored font level. When none exists it writes a default record with level
     * 2, so later reads find it. Either way it recomputes fontSizeValue.
     */
    private void loadFontSetting() {
        UserInfo info = SessionManager.getInstance(getActivity()).getCurrentUser();
        RssStatusInfo fontSetting = getFontSetting();
        // getFontSetting has already created fontSettingDao, which is why saveFontSetting can be
        // called here without a null check.
        if (fontSetting == null) {
            fontSetting = new RssStatusInfo();
            fontSetting.setDone(2);
            fontSetting.setLabel(info.getId());
            fontSettingDao.saveFontSetting(fontSetting);
            fontLevel = 2;
        } else {
            // The level is held in the record's done field.
            int fontLevel = fontSetting.getDone();
            this.fontLevel = fontLevel;
        }
        this.fontSetting = fontSetting;
        Log.i(TAG, "curFontLevel=" + fontLevel);
        updateFontSize();
    }

    /**
     * Creates the settings DAO on first use and returns the current user's font record, which can
     * be null when none has been saved.
     */
    protected RssStatusInfo getFontSetting() {
        if (fontSettingDao == null) {
            fontSettingDao = RssSettingsDao
                    .getInstance(getActivity().getApplicationContext());
        }
        UserInfo info = SessionManager.getInstance(getActivity()).getCurrentUser();
        return fontSettingDao.getFontSetting(info.getId());
    }

    /**
     * Maps level to pixel size, for example level 3 gives 14 + 3 * 2 = 20.
     */
    private void updateFontSize() {
        fontSizeValue = FONT_SIZE_BASE + fontLevel * fontSizeStep;
    }

    /**
     * Builds the item to fetch, sets the favorite icon from the local store and starts a new
     * RssNewsDetailTask whose callbacks are this fragment.
     */
    private void refreshArticle() {
        RssChannelItemInfo chnlItemInfo = channelItemInfo;
        // Without a parcelable item, a bare item holding only the uuid argument is built, so the
        // task can still look the article up.
        if (chnlItemInfo == null) {
            Bundle args = getArguments();
            String uuid = args.getString(ARG_UUID);
            chnlItemInfo = new RssChannelItemInfo();
            chnlItemInfo.setId(uuid);
        }
        // Sets the favorite icon from the local store right away, before the network result
        // arrives.
        if (chnlItemInfo.getId() != null) {
            if (collectDao.isFavorite(chnlItemInfo.getId())) {
                // 已收藏
                collectButton.setImageResource(R.drawable.rss_img_collect);
            } else {
                // 未收藏
                collectButton.setImageResource(R.drawable.rss_img_uncollect);
            }
        }

        if (channelTask != null && !channelTask.isRunning()) {
            channelTask.cancel(true);
        }

        // A fresh task is created on each call, and the reference is kept so onDetach can cancel
        // it.
        channelTask = new RssNewsDetailTask(getActivity());
        channelTask.setSiteStore(channelDao);
        channelTask.setFavoriteStore(collectDao);

        channelTask.setCallback(this);
        // A version of 0 turns off the task's cache, so the article is fetched again.
        if (chnlItemInfo.getVersion() == 0) {
            // 不使用缓存
            channelTask.setUseCache(false);
        }
        channelTask.execute(chnlItemInfo);
    }

    /**
     * Turns on JavaScript, DOM storage and file access, and uses a single-column layout. It
     * registers the JsBridge object under the name the page script calls, installs a client that
     * handles bridge and image-click URLs, and wires the four top-bar buttons to onClick.
     */
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    @SuppressWarnings("deprecation")
    private void setupWebView() {
        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        // The page script needs JavaScript both for jsBridge.trigger events and for calls into
        // androidjsbridge.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // 设置webView支持localStorage
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // Methods on this object marked @JavascriptInterface become callable from page script as
        // window.androidjsbridge.
        JsBridge bridge = new JsBridge();
        webView.addJavascriptInterface(bridge, "androidjsbridge");
        webView.setWebChromeClient(new WebChromeClient());
        // Each finished page gets the current font size, including the placeholder page loaded in
        // onPreExecute.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pushFontLevel();
                // The spinner is hidden after 500 ms only once real content is in and this
                // fragment's position matches the one the host reports as clicked.
                if (contentLoaded && position == listener.getOnItemClickPosition()) {
                    loadingView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadingView.setVisibility(View.GONE);
                        }
                    }, 500);

                }

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Bridge URLs are consumed (true) so the WebView never tries to open them; the
                // ready notification makes the page learn the platform and, if already subscribed,
                // the subscription state.
                if (url.startsWith(JS_BRIDGE_SCHEME)) {
                    if (url.contains(NOTIFICATION_READY)) {
                        webView.loadUrl("javascript:jsBridge.setDevice('android')");
                        if (subscribed) {
                            pushSubscriptionStatus();
                        }
                    }
                    return true;
                } else if (url.startsWith("imgclick")) {
                    // Offline taps are swallowed, so the image viewer is not opened.
                    if (!NetworkUtil.isNetworkConnected(getActivity())) {
                        return true;
                    }
                    int index = url.indexOf(":");
                    if (index > -1) {
                        String imgUrl = url.substring(index + 1, url.length());
                        Intent intent = new Intent(getActivity(), RssImageActivity.class);
                        intent.putExtra("imgUrl", imgUrl);
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(io.vov.vitamio.R.anim.alpha_in, io.vov.vitamio.R.anim.hold);
                    }
                    return true;
                }
                // Any other URL gets the default WebViewClient handling.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        webView.setFocusable(true);
        // The long-click listener lets onLongClick choose the behavior by API level.
        webView.setOnLongClickListener(this);

        textButton.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    /**
     * On API 13 and above it returns false, so the WebView handles the long press itself. On older
     * levels it calls WebView's emulateShiftHeld by reflection, with a boolean argument at level 5
     * or below. Failures are only printed, and in both of those branches the long click is
     * reported as handled.
     */
    @Override
    public boolean onLongClick(View v) {
        try {
            if (Build.VERSION.SDK_INT <= 5) {
                Method method = WebView.class.getMethod("emulateShiftHeld", new Class[]{boolean.class});
                method.invoke(v, false);
            } else if (Build.VERSION.SDK_INT >= 13) {
                return false;
            } else {
                Method method = WebView.class.getMethod("emulateShiftHeld");
                method.invoke(v);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }


    /**
     * Re-reads the stored font level. It is skipped when the fragment is detached or has no view
     * yet, because loadFontSetting needs both.
     */
    public void reloadFontSetting() {
        if (getActivity() != null && webView != null) {
            loadFontSetting();
        }
    }

    /**
     * Only moves the state to subscribed and pushes it to the page. A false result leaves the
     * field unchanged, so this never clears a subscription.
     */
    public void updateSubscriptionStatus() {
        boolean subscribed = getActivity() != null && isSubscribed();
        if (subscribed) {
            this.subscribed = subscribed;
            pushSubscriptionStatus();
        }
    }

    /**
     * Checks the subscription store for the article uuid first. While the field is still false, it
     * also checks the item's channel uuid. Both checks use the current user's unit id and user id.
     */
    private boolean isSubscribed() {
        UserInfo mUser = SessionManager.getInstance(getActivity()).getCurrentUser();
        return (uuid != null && subscriptionDao.exists(uuid, mUser.getUnitId(), mUser.getId()))
                || (channelItemInfo != null && channelItemInfo.getChnlUuid() != null && !this.subscribed && subscriptionDao.exists(channelItemInfo.getChnlUuid(), mUser.getUnitId(), mUser.getId()));
    }

    /**
     * Handles the top-bar buttons by view id. Font and favorite actions wait until the article is
     * loaded, as tracked by ready, except that removing a favorite does not.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == com.gartetor.core.R.id.rss_read_text) {// 切换文字大小
            // Font taps cycle through sizes. Starting at level 2 (18): 18 < 20 gives level 3 (20);
            // then 20 is not < 20, so it resets to level 1 (16); then level 2 again. Each step is
            // saved and sent to the page.
            if (ready) {
                if (fontSizeValue < MAX_FONT_SIZE) {
                    fontLevel++;
                } else {
                    fontLevel = 1;
                }
                updateFontSize();
                saveFontLevel();
                pushFontLevel();
            }
        } else if (viewId == com.gartetor.core.R.id.rss_read_collect) {// 收藏
            // Needs a loaded article. A favorite can be removed even before ready, but adding one
            // waits for ready.
            if (article != null) {
                if (article.isFavorite()) {
                    // 取消收藏
                    unfavoriteArticle();
                } else if (ready) {
                    favoriteArticle();
                }
            }
        } else if (viewId == com.gartetor.core.R.id.rss_read_share) {// 分享
            // The dialog's callbacks are in shareCallback, which builds the ShareBean when asked.
            shareDialog.show();
        } else if (viewId == com.gartetor.core.R.id.rss_read_back) {// 后退
            getActivity().onBackPressed();
        }
    }

    /**
     * Prefetches every image in the loaded article HTML into the local image cache.
     */
    private void cacheArticleImages() {
        cacheImages(article.getArticle());
    }

    /**
     * Only self-closing tags ending in "/>" match this pattern; each match is handed to
     * downloadImageTag.
     */
    private void cacheImages(String html) {
        // <img[^>]*/>
        Pattern p = Pattern.compile("<img[^>]*/>");
        Matcher m = p.matcher(html);
        while (m.find()) {
            String imgTag = m.group();
            downloadImageTag(imgTag);
        }
    }

    /**
     * Pulls the quoted src value out of one img tag and, if its cache path is non-empty and no
     * file is there yet, loads it asynchronously and saves the bitmap to that path. The tag is
     * returned unchanged.
     */
    private String downloadImageTag(String imgTag) {
        // "src=\""
        String imgUrl = imgTag;
        // A tag like <img src="a.jpg"/> has src=" at index 5, so the URL starts at 10 and runs up
        // to the next quote at 15, giving "a.jpg".
        int start = imgTag.indexOf("src=\"");
        if (start > 0) {
            int end = imgTag.indexOf("\"", start + 5);
            imgUrl = imgTag.substring(start + 5, end);
            final String imgPath = CachePaths.getExtractedImagePath(imgUrl);
            // Already-cached images are skipped, so reloading an article does not download them
            // again.
            if (!TextUtil.isEmpty(imgPath) && !new File(imgPath).exists()) {
                imageLoader.loadImage(imgUrl, new ImageLoadListener() {

                    @Override
                    public void onComplete(String imageUri, View view, Bitmap bitmap) {
                        if (bitmap != null) {
                            BitmapUtil.saveBitmap(bitmap, imgPath);
                        }
                    }
                });
            }
        }
        return imgTag;
    }

    /**
     * Wraps one field in a single-quoted object literal, for example CLIENT_WEB_TEXT_FONT with
     * font 18 becomes {'font':'18'}.
     */
    private void dispatchJsEventWithField(String eventName, String fieldName,
                                          String value) {
        // The value is inserted as-is between single quotes.
        String json = String.format("{'%s':'%s'}", fieldName, value);
        dispatchJsEvent(eventName, json);
    }

    private void dispatchJsEventWithFields(String eventName, String fieldName1,
                                           String value1, String fieldName2, String value2) {
        String json = String.format("{'%s':'%s','%s':'%s'}", fieldName1,
                value1, fieldName2, value2);
        dispatchJsEvent(eventName, json);
    }

    /**
     * Fires a page event by loading javascript:jsBridge.trigger('name', {...}) into the WebView,
     * so the page's jsBridge object must already be defined.
     */
    private void dispatchJsEvent(String eventName, String json) {
        String url = String.format("javascript:jsBridge.trigger('%s', %s)",
                eventName, json);
        webView.loadUrl(url);
    }

    /**
     * Collects the src of every self-closing img tag in the article, in document order. A tag is
     * skipped when src=" is missing or its value is empty, which the end > start + 5 test catches.
     */
    protected String[] getImageUrls() {
        ArrayList<String> imgUrlList = new ArrayList<String>();
        Pattern p = Pattern.compile("<img[^>]*/>");
        Matcher m = p.matcher(article.getArticle());
        while (m.find()) {
            String imgTag = m.group();
            int start = imgTag.indexOf("src=\"");
            int end = imgTag.indexOf("\"", start + 5);
            // start > 0 also rejects -1, since a matching tag begins with "<img" and can never
            // have src at index 0.
            if (end > start + 5 && start > 0) {
                String imgUrl = imgTag.substring(start + 5, end);
                imgUrlList.add(imgUrl);
            }
        }
        // Copies the list into an array of the same length.
        String[] imgUrls = new String[imgUrlList.size()];
        for (int i = 0; i < imgUrls.length; i++) {
            imgUrls[i] = imgUrlList.get(i);
        }
        return imgUrls;
    }

    /**
     * Sends a WeChat web-page share built from buildShareBean; share2Timeline picks the timeline
     * over a single friend. It returns true when there is no article to share or when the share
     * was sent, and false only when share2Friend is false.
     */
    private boolean shareArticle(boolean share2Friend, boolean share2Timeline) {
        boolean result = true;
        if (article == null) {
            return result;
        }
        ShareBean shareBean = buildShareBean();
        if (share2Friend) {
            shareHelper.shareWebPage(null, shareBean.getUrl(),
                    shareBean.getSubject(), shareBean.getImage(),
                    shareBean.getContent(), share2Timeline);
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Builds the share query string. Resource type 2 gives shareMediaType 4 with dxid, for example
     * "shareMediaType=4&dxid=C&id=I&source=S". Any other type gives shareMediaType 1 with siteID
     * and this fragment's cataId.
     */
    @SuppressLint("DefaultLocale")
    private String getShareUrl() {
        String shareUrl = null;
        if (article.getResourceType() == 2) {
            shareUrl = String.format("shareMediaType=%d&dxid=%s&id=%s&source=%s",
                    4,
                    article.getChnlUuid(),
                    article.getId(),
                    article.getSource());
        } else {
            shareUrl = String
                    .format("shareMediaType=%d&siteID=%s&cataId=%s&id=%s&source=%s",
                            1,
                            article.getChnlUuid(),
                            cataId,
                            article.getId(),
                            article.getSource());
        }

        return shareUrl;
    }

    /**
     * The cast requires the drawable to be a BitmapDrawable; it returns that drawable's bitmap.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        BitmapDrawable bd = (BitmapDrawable) drawable;
        return bd.getBitmap();
    }

    /**
     * Returns null when no article is loaded. Otherwise it fills type 1, the share URL, title and
     * description, and a 50x50 thumbnail. The thumbnail comes from the first inline image's cached
     * copy, or from the launcher icon when that cannot be loaded.
     */
    final ShareBean buildShareBean() {
        ShareBean shareBean = null;
        if (article != null) {
            shareBean = new ShareBean();
            shareBean.setType(1);
            shareBean.setUrl(getShareUrl());
            shareBean.setSubject(article.getTitle());
            shareBean.setContent(article.getDescription());
            Bitmap image = null;
            String imgUrl = null;
            // Only the first image is used for the thumbnail.
            String[] imgUrls = getImageUrls();
            if (imgUrls != null && imgUrls.length > 0) {
                imgUrl = imgUrls[0];
            }
            // imgPath keeps the remote URL, while the bitmap is loaded synchronously from the
            // extracted-image cache path on the calling thread.
            if (!StringUtil.isEmpty(imgUrl)) {
                shareBean.setImgPath(imgUrl);
                imgUrl = CachePaths.getExtractedImagePath(imgUrl);
                image = imageLoader.loadImageSync(imgUrl, new ImageSize(THUMB_SIZE, THUMB_SIZE));
            }

            // No cached image, or no images at all, falls back to the launcher icon.
            if (image == null) {
                image = drawableToBitmap(getResources().getDrawable(io.vov.vitamio.R.drawable.ic_launcher));
            }
            shareBean.setImage(image);
        }
        return shareBean;
    }

    /**
     * Sends the current pixel size to the page as a CLIENT_WEB_TEXT_FONT event; this is skipped
     * once detached or before the view exists.
     */
    final void pushFontLevel() {
        if (getActivity() != null && webView != null) {
            dispatchJsEventWithField(CLIENT_WEB_TEXT_FONT, "font", fontSizeValue
                    + "");
        }
    }

    /**
     * Tells the page that the site identified by uuid has status "1". Only the subscribed state is
     * ever pushed.
     */
    final void pushSubscriptionStatus() {
        if (getActivity() != null && webView != null) {
            dispatchJsEventWithFields(CLIENT_SUBSCRIPTION_STATUS, "siteUUID",
                    uuid, "status", "1");
        }
    }

    /**
     * Writes to the store only when the level actually changed, keeping the cached record and the
     * stored one in step.
     */
    private void saveFontLevel() {
        if (fontSetting.getDone() != fontLevel) {
            fontSetting.setDone(fontLevel);
            fontSettingDao.saveFontSetting(fontSetting);
        }
    }

    /**
     * Shows the icon as not favorited at once, then runs the removal task. On success it records
     * the time and updates the article and shows a toast; on failure it restores the favorited
     * icon.
     */
    private void unfavoriteArticle() {
        // Set before the task runs, so the tap gets an immediate response.
        collectButton.setImageResource(R.drawable.rss_img_uncollect);
        RssFavoriteTask favoriteTask = new RssFavoriteTask(collectDao, false);
        favoriteTask.setCallback(new AsyncTaskBase() {
            @Override
            public void onPostExecute(Object result) {
                boolean status = (Boolean) result;
                if (status) {
                    Context context = collectButton.getContext();
                    ReadTimeRecorder.recordFavoriteTime(context, System.currentTimeMillis());
                    onFavoriteChanged(false);
                } else {
                    collectButton.setImageResource(R.drawable.rss_img_collect);
                }
            }
        });
        favoriteTask.execute(article);
    }

    /**
     * Mirror of unfavoriteArticle: the favorited icon is shown at once and reverted to not
     * favorited if the task reports false.
     */
    private void favoriteArticle() {
        collectButton.setImageResource(R.drawable.rss_img_collect);
        RssFavoriteTask favoriteTask = new RssFavoriteTask(collectDao, true);
        favoriteTask.setCallback(new AsyncTaskBase() {
            @Override
            public void onPostExecute(Object result) {
                boolean status = (Boolean) result;
                if (status) {
                    Context context = collectButton.getContext();
                    ReadTimeRecorder.recordFavoriteTime(context, System.currentTimeMillis());
                    onFavoriteChanged(true);
                } else {
                    collectButton.setImageResource(R.drawable.rss_img_uncollect);
                }
            }
        });
        favoriteTask.execute(article);
    }

    /**
     * Keeps the article's favorite flag in step with the store so the next tap on the favorite
     * button toggles the right way, and shows a toast for the new state.
     */
    private void onFavoriteChanged(boolean isFavorite) {
        if (article != null) {
            article.setFavorite(isFavorite);
            if (isFavorite) {
                ToastUtils.show(getActivity(), getActivity()
                        .getString(com.gartetor.core.R.string.message_add_to_favorite));
            } else {
                ToastUtils.show(getActivity(), getActivity().getString(
                        com.gartetor.core.R.string.message_remove_from_favorite));
            }
        }
    }

    /**
     * Loads the HTML as UTF-8 text/html with the given base URL, which relative paths in the
     * article resolve against.
     */
    private void loadHtml(WebView webView, String baseUrl, String html) {
        webView.loadDataWithBaseURL(baseUrl, html, "text/html", "utf-8", null);
    }

    /**
     * Turns the page's open-URL JSON into viewer parameters; missing keys become empty strings or
     * 0. It returns null if the text is not valid JSON.
     */
    private WebViewerParams parseViewerParams(String jsonStr) {
        WebViewerParams params = null;
        try {
            // A null argument also ends up in the catch block, so params stays null.
            JSONObject obj = new JSONObject(jsonStr);
            params = new WebViewerParams();
            String webUrl = obj.optString("webUrl");
            int loadType = obj.optInt("loadType");
            int checkLogin = obj.optInt("checkLogin");
            String title = obj.optString("title");
            params.setUrl(webUrl);
            params.setLoadType(loadType);
            params.setCheckLogin(checkLogin);
            params.setTitle(title);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Builds channel info from the page's subscription JSON, and as a side effect overwrites this
     * fragment's cataId. It returns null for null input or malformed JSON.
     */
    private RssChannelInfo parseChannelInfo(String jsonStr) {
        RssChannelInfo info = null;
        if (jsonStr != null) {
            info = new RssChannelInfo();
            try {
                JSONObject obj = new JSONObject(jsonStr);
                info.setUuid(obj.optString("siteUUID"));
                info.setChannel(obj.optString("siteName"));
                info.setImgUrl(obj.optString("siteLogoURL"));
                info.setResourceType(obj.optInt("scribeType"));
                // optString yields an empty string when the key is missing, so cataId becomes ""
                // rather than null.
                cataId = obj.optString("cataid");
                // Types 2 and 5 each get their own stored JSON shape; any other type leaves the
                // JSON string unset.
                if (info.getResourceType() == 2) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("npName", info.getChannel());
                    jsonObject.put("dxid", info.getUuid());
                    jsonObject.put("cover", info.getImgUrl());
                    jsonObject.put("coverUrl", "");
                    info.setJsonStr(jsonObject.toString());
                } else if (info.getResourceType() == 5) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("channel", info.getChannel());
                    jsonObject.put("uuid", info.getUuid());
                    jsonObject.put("imgUrl", info.getImgUrl());
                    jsonObject.put("cataName", "");
                    info.setJsonStr(jsonObject.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
                info = null;
            }
        }

        return info;
    }

    /**
     * Reads "cataid" from the same payload. Because optString never returns null, the result is
     * null only for null input or unparseable JSON.
     */
    private String parseCataId(String jsonStr) {
        String cataId = null;
        if (jsonStr != null) {
            try {
                JSONObject obj = new JSONObject(jsonStr);
                cataId = obj.optString("cataid");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return cataId;
    }

    /**
     * Runs as the detail task starts: it clears the flags so font and favorite taps are ignored,
     * hides the retry area, shows the placeholder when there is an item, and brings the spinner to
     * the front.
     */
    @Override
    public void onPreExecute() {
        contentLoaded = false;
        loading = true;
        ready = false;
        loadStateContainer.setVisibility(View.GONE);
        // The placeholder is loaded only when an item was passed in.
        if (channelItemInfo != null) {
            loadHtml(webView, null, "正在载入...");
        }
        loadingView.setVisibility(View.VISIBLE);
        loadingView.bringToFront();
    }

    @Override
    public void onUpdateProgress(Object progress) {

    }

    /**
     * Receives the task result. A non-null article updates the favorite icon, dismisses the
     * load-state view, prefetches images, swaps remote script references for local cached copies
     * and loads the page. A null result shows the retry view.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onPostExecute(Object result) {
        article = (RssNewsDetailInfo) result;
        loading = false;
        if (article != null) {
            loadStateContainer.setVisibility(View.GONE);

            // The category from the arguments, or one parsed from a subscription, is copied onto
            // the article.
            if (cataId != null) {
                article.setCataId(cataId);
            }
            if (article.isFavorite()) {
                // 已收藏
                collectButton.setImageResource(R.drawable.rss_img_collect);
            } else {
                // 未收藏
                collectButton.setImageResource(R.drawable.rss_img_uncollect);
            }

            String html = article.getArticle();
            if (loadStateHelper != null && getActivity() != null) {
                loadStateHelper.dismiss(getChildFragmentManager());
            }

            // Prefetches images before the HTML is handed to the WebView.
            cacheArticleImages();
            File jsFile = new File(AppPaths.basePath + File.separator + "webCache/CXJSBridge.js");
            if (html.contains("http://scripts.example/CXJSBridge.js") && jsFile.exists()) {
                html = html.replace("http://scripts.example/CXJSBridge.js", "file://" + AppPaths.basePath + File.separator + "webCache/CXJSBridge.js");
            }
            File jQueryJsFile = new File(AppPaths.basePath + File.separator + "webCache/jquery.js");
            if (html.contains("/js/jquery/jquery.js") && jQueryJsFile.exists()) {
                html = html.replace("/js/jquery/jquery.js", "file://" + AppPaths.basePath + File.separator + "webCache/jquery.js");
            }
            // Set before loadHtml so that onPageFinished for this page sees contentLoaded and can
            // hide the spinner.
            contentLoaded = true;
            ready = true;
            loadHtml(webView, NetworkUtil.extractHost(channelItemInfo.getLink()), html);
            // When the fragment has already been shown, the spinner is hidden after 300 ms without
            // waiting for the position check in onPageFinished.
            if (visibleHint) {
                loadingView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadingView.setVisibility(View.GONE);
                    }
                }, 300);

            }
        } else {
            // The failure path shows the retry view, and its button reaches onRetry.
            loadingView.setVisibility(View.GONE);
            loadStateContainer.setVisibility(View.VISIBLE);
            if (loadStateHelper != null) {
                loadStateHelper.showRetry(getString(R.string.retry_load), 0);
            }
        }

    }

    protected String[] toLocalPathArray(String url) {
        String urls[] = {CachePaths.getExtractedImagePath(url)};
        return urls;
    }

    /**
     * Share dialog callbacks. The Yixin option reports false, the two WeChat options share to the
     * timeline and to a single friend, and the share bean is built fresh on every request.
     */
    private ShareListener shareCallback = new ShareListener() {

        @Override
        public boolean shareByYixin() {
            return false;
        }

        @Override
        public boolean shareByWeixinFriends() {
            return shareArticle(true, true);
        }

        @Override
        public boolean shareByWeixinFriend() {
            return shareArticle(true, false);
        }

        @Override
        public ShareBean getShareBean() {
            return buildShareBean();
        }
    };

    /**
     * Acts only when becoming visible after the view exists; visibleHint is set to true here and
     * never set back to false. The stored font level is re-read so a change made while another
     * article was showing is applied here.
     */
    @Override
    public void setUserVisibleHint(boolean visible) {
        // loadingView is non-null only after onCreateView, so calls before that just reach super.
        if (loadingView != null && visible) {
            visibleHint = visible;
            if (contentLoaded) {
                loadingView.setVisibility(View.GONE);
            }
            // Assumes a font record exists, which loadFontSetting guarantees once it has run.
            int fontLevel = getFontSetting().getDone();
            if (this.fontLevel != fontLevel) {
                this.fontLevel = fontLevel;
                updateFontSize();
                pushFontLevel();
            }
        }
        super.setUserVisibleHint(visible);
    }

    /**
     * A retry is ignored while a fetch is running, so at most one retry starts at a time.
     */
    @Override
    public void onRetry() {
        if (!loading) {
            refreshArticle();
        }
    }

    /**
     * Cancels a running detail task so its callbacks do not run against a detached fragment.
     */
    @Override
    public void onDetach() {
        if (channelTask != null && channelTask.isRunning()) {
            channelTask.cancel(true);
        }
        super.onDetach();
    }

    /**
     * Object exposed to page script as androidjsbridge. Its annotated methods run on a WebView
     * background thread, not the UI thread.
     */
    class JsBridge {
        public JsBridge() {
        }

        /**
         * Dispatches on the suffix of the notification name: add-subscription opens a folder
         * picker and subscribes once a folder is chosen; open-URL starts WebAppWebViewer with the
         * parsed parameters and load type forced to 0. Other names are ignored.
         */
        @JavascriptInterface
        public void postNotification(String name, final String data) {
            // The folder id chosen in the dialog is passed along with the original JSON payload.
            if (name.endsWith(CLIENT_ADD_SUBSCRIPTION)) {
                ResourceDialogLauncher resourceDialogLauncher = new ResourceDialogLauncher(getActivity());
                resourceDialogLauncher.setResultListener(new MoveFolderDialog.OnFolderSelectedListener() {
                    @Override
                    public void onSelectedFolderId(long fd, Resource rce) {
                        executeAddSubscription(data, fd);
                    }
                });
                resourceDialogLauncher.show();
            } else if (name.endsWith(CLIENT_OPEN_URL)) {
                WebViewerParams params = parseViewerParams(data);
                if (params != null) {
                    Intent intent = new Intent(getActivity(),
                            WebAppWebViewer.class);
                    // The page's loadType is overridden with 0 before the viewer starts.
                    params.setLoadType(0);
                    intent.putExtra("webViewerParams", params);
                    getActivity().startActivity(intent);
                }
            }
        }

        /**
         * Parses the channel and category from the page payload and, only if both are present,
         * moves to the UI thread via webView.post to run RssAddChannelTask. When it completes, the
         * task notifies the listener, sets the subscribed flag and pushes the status to the page.
         */
        final void executeAddSubscription(final String data, final long folderId) {
            @SuppressWarnings("deprecation")
            final RssChannelInfo channel = parseChannelInfo(data);
            final String cataId = parseCataId(data);
            if (channel != null && cataId != null) {
                // Posting to the WebView moves the task start and the page callback onto the UI
                // thread, away from the bridge thread.
                webView.post(new Runnable() {
                    public void run() {
                        RssAddChannelTask task = new RssAddChannelTask(getActivity(),
                                subscriptionDao);
                        task.setCallback(new AsyncTaskBase() {
                            @Override
                            public void onPostExecute(Object result) {
                                if (listener != null) {
                                    listener.onAddChannel(channel, cataId, position, folderId);
                                }
                                subscribed = true;
                                pushSubscriptionStatus();
                            }
                        });
                        task.execute(channel);
                        // The host activity is finished right after the task starts, without
                        // waiting for its result.
                        ActivityUtils.finishActivity(getActivity());
                    }
                });

            }
        }
    }

    /**
     * Implemented by the host activity: onAddChannel receives a new subscription with its folder,
     * and getOnItemClickPosition tells which position's spinner may be hidden on page finish.
     */
    public interface OnAddRssSubscriptionListener {
        void onAddChannel(RssChannelInfo channel, String cataId, int position, long folderId);

        int getOnItemClickPosition();
    }

    public interface RssImgOnClickListener {
        void onClick(String imgUrl);
    }


}

/*
 * Shows an online page or an inline HTML string inside a fragment with a native title bar, and
 * connects the page's JavaScript to native handlers. onCreateView reads the WebViewerParams
 * argument, inflates the layout, finds the views and calls applyParams. applyParams builds the
 * WebClient, installs the URL and history callbacks, exposes JsInterfaceBridge, sets up the
 * toolbar and starts the load, binds the account service, builds the protocol handler list and
 * registers broadcast receivers. Page notifications arrive on a JavaScript thread, move to the UI
 * thread and go to the first handler whose accept matches. A title stack kept in step with the
 * WebView back/forward list supplies titles when going back, and scroll gestures can hide or show
 * the title bar for full screen.
 */
package com.elnoren.mobile.webapp.ui;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.common.utils.DateUtils;
import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.document.Book;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.KeyboardAwareFragment;
import com.elnoren.mobile.audioplayer.AudioPlayer;
import com.elnoren.mobile.forward.SourceData;
import com.elnoren.mobile.forward.ForwardAttachments;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.login.ui.AccountService;
import com.elnoren.mobile.main.SkinManager;
import com.elnoren.mobile.note.bean.AttWebPage;
import com.elnoren.mobile.rss.ui.RssImageActivity;
import com.elnoren.mobile.subject.audioplayer.PlayStatus;
import com.elnoren.mobile.webapp.ForceOprationMsgEvent;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.jsprotocal.AddMemberProtocol;
import com.elnoren.mobile.webapp.jsprotocal.AddPersonToGroupHandler;
import com.elnoren.mobile.webapp.jsprotocal.AddToGroupHandler;
import com.elnoren.mobile.webapp.jsprotocal.AppSubscriptionProtocol;
import com.elnoren.mobile.webapp.jsprotocal.AttachmentSelectedJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.AudioControlProtocol;
import com.elnoren.mobile.webapp.jsprotocal.AudioPlayerClient;
import com.elnoren.mobile.webapp.jsprotocal.AudioStateProtocal;
import com.elnoren.mobile.webapp.jsprotocal.BackHomeProtocal;
import com.elnoren.mobile.webapp.jsprotocal.BarcodeScannerExecutor;
import com.elnoren.mobile.webapp.jsprotocal.BindXueHaoProtocal;
import com.elnoren.mobile.webapp.jsprotocal.BookDetailProtocal;
import com.elnoren.mobile.webapp.jsprotocal.BookDownloadProtocol;
import com.elnoren.mobile.webapp.jsprotocal.BookmarkHandler;
import com.elnoren.mobile.webapp.jsprotocal.BooksOnShelfProtocal;
import com.elnoren.mobile.webapp.jsprotocal.CanPayProtocol;
import com.elnoren.mobile.webapp.jsprotocal.CertifyRefreshProtocol;
import com.elnoren.mobile.webapp.jsprotocal.ChangeInviteCodeProtocol;
import com.elnoren.mobile.webapp.jsprotocal.ChapterTransferProtocol;
import com.elnoren.mobile.webapp.jsprotocal.ChooseImageProtocol;
import com.elnoren.mobile.webapp.jsprotocal.ChooseSeatProtocol;
import com.elnoren.mobile.webapp.jsprotocal.CloudResSelectExecutor;
import com.elnoren.mobile.webapp.jsprotocal.CompleteProcessProtocol;
import com.elnoren.mobile.webapp.jsprotocal.ContactSelectExecutor;
import com.elnoren.mobile.webapp.jsprotocal.UpdateResourceProtocol;
import com.elnoren.mobile.webapp.jsprotocal.CourseChapterSelectExecutor;
import com.elnoren.mobile.webapp.jsprotocal.CourseClassSelectProtocol;
import com.elnoren.mobile.webapp.jsprotocal.CourseForwardProtocol;
import com.elnoren.mobile.webapp.jsprotocal.CreateHomeworkProtocol;
import com.elnoren.mobile.webapp.jsprotocal.CreateTopicProtocol;
import com.elnoren.mobile.webapp.jsprotocal.CustomMenuJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.CustomTopButtonClient;
import com.elnoren.mobile.webapp.jsprotocal.PostDataInfoProtocal;
import com.elnoren.mobile.webapp.jsprotocal.DeviceIdHandler;
import com.elnoren.mobile.webapp.jsprotocal.DismissMessageProtocol;
import com.elnoren.mobile.webapp.jsprotocal.DisplayMessageProtocol;
import com.elnoren.mobile.webapp.jsprotocal.EditCommentProtocol;
import com.elnoren.mobile.webapp.jsprotocal.ExitAllProtocol;
import com.elnoren.mobile.webapp.jsprotocal.ExitCourseProtocol;
import com.elnoren.mobile.webapp.jsprotocal.ExitLevelProtocol;
import com.elnoren.mobile.webapp.jsprotocal.ExitWebappProtocol;
import com.elnoren.mobile.webapp.jsprotocal.FileInputProtocol;
import com.elnoren.mobile.webapp.jsprotocal.ForwardToGroupHandler;
import com.elnoren.mobile.webapp.jsprotocal.FriendOperateHandler;
import com.elnoren.mobile.webapp.jsprotocal.FullScreenProtocal;
import com.elnoren.mobile.webapp.jsprotocal.GroupPersonsHandler;
import com.elnoren.mobile.webapp.jsprotocal.ImagePreviewProtocol;
import com.elnoren.mobile.webapp.jsprotocal.KeyboardClient;
import com.elnoren.mobile.webapp.jsprotocal.LeftButtonHandler;
import com.elnoren.mobile.webapp.jsprotocal.LoginJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.LoginStatusJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.MailOperationJsProtocalExecutor;
import com.elnoren.mobile.webapp.jsprotocal.MessageClient;
import com.elnoren.mobile.webapp.jsprotocal.NewPetalClient;
import com.elnoren.mobile.webapp.jsprotocal.NoteSelectExecutor;
import com.elnoren.mobile.webapp.jsprotocal.OpenNoticeProtocal;
import com.elnoren.mobile.webapp.jsprotocal.OpenChatHandler;
import com.elnoren.mobile.webapp.jsprotocal.OpenContactsHandler;
import com.elnoren.mobile.webapp.jsprotocal.OpenCourseChapterHandler;
import com.elnoren.mobile.webapp.jsprotocal.OpenGroupListHandler;
import com.elnoren.mobile.webapp.jsprotocal.OpenGroupResHandler;
import com.elnoren.mobile.webapp.jsprotocal.OpenLiveHandler;
import com.elnoren.mobile.webapp.jsprotocal.OpenMyLessonResHandler;
import com.elnoren.mobile.webapp.jsprotocal.OpenMyNoteListJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.OpenNoteDetailJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.OpenSubscriptionMarketHandler;
import com.elnoren.mobile.webapp.jsprotocal.OutputChapterProtocol;
import com.elnoren.mobile.webapp.jsprotocal.OpenUserInfoProtocal;
import com.elnoren.mobile.webapp.jsprotocal.OpenMyResProtocal;
import com.elnoren.mobile.webapp.jsprotocal.OpenPacketProtocal;
import com.elnoren.mobile.webapp.jsprotocal.OpenPayProtocal;
import com.elnoren.mobile.webapp.jsprotocal.OpenRemindProtocal;
import com.elnoren.mobile.webapp.jsprotocal.OpenSubscribesProtocal;
import com.elnoren.mobile.webapp.jsprotocal.OpenTopicProtocal;
import com.elnoren.mobile.webapp.jsprotocal.UploadFileProtocol;
import com.elnoren.mobile.webapp.jsprotocal.UserSubscribesProtocal;
import com.elnoren.mobile.webapp.jsprotocal.VrProtocal;
import com.elnoren.mobile.webapp.jsprotocal.PetalClient;
import com.elnoren.mobile.webapp.jsprotocal.ProjectorFileProtocol;
import com.elnoren.mobile.webapp.jsprotocal.ProjectorOpenUrlExecutor;
import com.elnoren.mobile.webapp.jsprotocal.ProjectorProtocol;
import com.elnoren.mobile.webapp.jsprotocal.ProjectorStopExecutor;
import com.elnoren.mobile.webapp.jsprotocal.ProtocolHandler;
import com.elnoren.mobile.webapp.jsprotocal.ReadBookProtocol;
import com.elnoren.mobile.webapp.jsprotocal.RecentlyResourceProtocol;
import com.elnoren.mobile.webapp.jsprotocal.RefreshStatusHandler;
import com.elnoren.mobile.webapp.jsprotocal.RemoveResourceProtocol;
import com.elnoren.mobile.webapp.jsprotocal.OpenResourceProtocal;
import com.elnoren.mobile.webapp.jsprotocal.ResourceSelectExecutor;
import com.elnoren.mobile.webapp.jsprotocal.RichEditorCreateExecutor;
import com.elnoren.mobile.webapp.jsprotocal.RichEditorDoneExecutor;
import com.elnoren.mobile.webapp.jsprotocal.RichEditorMenuExecutor;
import com.elnoren.mobile.webapp.jsprotocal.SegmentControlExecutor;
import com.elnoren.mobile.webapp.jsprotocal.SelectOptionBarJsProtocol;
import com.elnoren.mobile.webapp.jsprotocal.SelectResourceProtocol;
import com.elnoren.mobile.webapp.jsprotocal.SendAffairHandler;
import com.elnoren.mobile.webapp.jsprotocal.SendNoticeProtocol;
import com.elnoren.mobile.webapp.jsprotocal.ShareClient;
import com.elnoren.mobile.webapp.jsprotocal.ShowPetalClient;
import com.elnoren.mobile.webapp.jsprotocal.SpecialEditProtocol;
import com.elnoren.mobile.webapp.jsprotocal.SpeechRecognizerHandler;
import com.elnoren.mobile.webapp.jsprotocal.SubscribeHandler;
import com.elnoren.mobile.webapp.jsprotocal.SubscriptDownloadHandler;
import com.elnoren.mobile.webapp.jsprotocal.SubscriptionStatusProtocol;
import com.elnoren.mobile.webapp.jsprotocal.ThirdPartyLoginHandler;
import com.elnoren.mobile.webapp.jsprotocal.ToolbarTypeHandler;
import com.elnoren.mobile.webapp.jsprotocal.TransferInfoHandler;
import com.elnoren.mobile.webapp.jsprotocal.GetUserInfoProtocol;
import com.elnoren.mobile.webapp.jsprotocal.UserLocationHandler;
import com.elnoren.mobile.webapp.jsprotocal.VideoPlayerProtocal;
import com.elnoren.mobile.webapp.jsprotocal.TopicReplyProtocol;
import com.elnoren.mobile.webapp.jsprotocal.VoiceRecordProtocal;
import com.elnoren.mobile.webapp.jsprotocal.UrlOpenHandler;
import com.elnoren.mobile.webapp.jsprotocal.OpenGroupProtocol;
import com.elnoren.mobile.webapp.jsprotocal.WebpageInFolderProtocol;
import com.elnoren.mobile.webapp.jsprotocal.WriteTopicProtocol;
import com.elnoren.mobile.webapp.jsprotocal.ZhuantiTurnPageHandler;
import com.elnoren.util.AppPaths;
import com.elnoren.util.BookIntentUtils;
import com.elnoren.video.util.AppLogger;
import com.elnoren.widget.ReaderEx4Phone;
import com.gartetor.ProxyConfig;
import com.gartetor.common.JsONParser;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.Md5Utils;
import com.gartetor.util.StringUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.ui.WebClient;
import com.gartetor.ui.WebClientListener;

import java.io.File;
import java.util.ArrayList;
import java.util.EmptyStackException;
import java.util.List;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 使用WebView获取普通的在线页面数据。
 */
public class WebAppViewerFragment extends KeyboardAwareFragment implements View.OnTouchListener, SkinManager.SkinListener {
    
    /**
     * 调用App接口的JS对象
     */
    public static final String JS_BRIDGE_NAME = "androidjsbridge";
    
    /**
     * JS生命周期协议
     */
    public static final String JS_BRIDGE_PREFIX = "jsbridge://";
    
    /**
     * 页面加载完成的JS协议名称
     */
    public static final String NOTIFICATION_READY = "NotificationReady";
    
    protected static final String TAG = WebAppViewerFragment.class.getSimpleName();
    
    /**
     * 隐藏所有弹窗
     */
    public static final String HIDE_DIALOG_ACTION = "com.elnoren.mobile.broadcast.hide_web_dialog";

    /**
     * 音频状态
     */
    public static final String AUDIO_STATUS_ACTION = "com.elnoren.mobile.broadcast.audio_play_status";

    private static final int TOOLBAR_HEIGHT = 44;
    
    public static String defaultUrl;
    
    /**
     * 框架外部参数
     */
    protected WebViewerParams viewerParams;
    
    /**
     * 框架界面布局
     */
    protected View titleLayout;
    
    /**
     * 框架的标题
     */
    protected AppCompatTextView titleText;
    
    /**
     * Root of the title bar, found in initViews; the title text, icon and buttons are looked up
     * inside it, and setClientTool, setTitleBarVisible and the full-screen scroll handling hide or
     * show it as a whole.
     */
    protected View titleView;
    
    /**
     * Bound to the thread that constructs the fragment; onPageFinished posts the delayed share
     * step through it, 500 ms after the page finishes.
     */
    protected Handler handler = new Handler();
    
    /**
     * 框架标题图表
     */
    protected ImageView titleIcon;
    
    /**
     * 往后按钮
     */
    protected Button backButton;
    
    /**
     * WebHome按钮
     */
    protected ImageButton webHomeButton;
    
    /**
     * Cached in onAttach; sendStats, setupToolbar's skin lookups, applySkin, receiver registration
     * and the tip dialog read it, so they need the fragment to have been attached first.
     */
    public FragmentActivity activity;
    
    /**
     * 关闭按钮
     */
    protected Button closeButton;
    
    /**
     * 协议处理器
     */
    protected List<ProtocolHandler> protocalExecutors;
    
    /**
     * WebView客户端对象
     */
    public WebClient webClient;
    
    /**
     * 框架的布局
     */
    protected View rootView;
    
    /**
     * 底部的占位空间
     */
    protected LinearLayout bottomContainer;
    
    /**
     * 为true时点击返回键不执行后退操作
     */
    protected boolean backBlocked;

    /**
     * 已访问页面的标题历史
     */
    protected Stack<String> urlHistory;
    
    /**
     * Built in applyParams from gestureListener and fed every touch on the WebView by onTouch.
     */
    private GestureDetector gestureDetector;

    /**
     * Optional; told about each scroll the gesture detector reports, after the full-screen
     * handling for that scroll has run.
     */
    OnScrollListener scrollListener;

    /**
     * Set to true by handleFullScreenScroll on every scroll event the detector reports.
     */
    boolean gestureActive;

    /**
     * 资源下载的执行器
     */
    protected SubscriptDownloadHandler webPageExecutor;

    /**
     * 处理资源下载事件
     */
    private DownloadFinishedBroadcastReceiver downloadReceiver;

    /**
     * Listens for HIDE_DIALOG_ACTION on the host activity; registered in applyParams and
     * unregistered in onDestroy.
     */
    private HidUserPetalReceiver hideDialogReceiver;

    /**
     * Listens for AUDIO_STATUS_ACTION on the host activity; registered in applyParams and
     * unregistered in onDestroy.
     */
    private SendAudioPlayStatusReceiver audioStatusReceiver;

    /**
     * Armed by applyParams. While true, the first history update whose original URL equals the
     * params URL clears the WebView back list and resets this to false, so a reload with new
     * params starts with no back entries behind the start page.
     */
    private boolean needClearHistory;

    /**
     * Built lazily on the first show and kept, so that a later event of type 2 can find and
     * dismiss the same dialog.
     */
    private CustomerDialog tipDialog;

    /**
     * Copied from the params at the end of applyParams and changeable through setFullScreenEnable;
     * zero turns off the gesture-driven full screen in isFullScreenEnabled.
     */
    private int fullScreenEnable;
    private boolean audioFlag;
    /**
     * Set from outside through setAudioPlaying; while true, stopAudio, which runs on back
     * navigation and in onDestroyView, calls AudioPlayer.getInstance().resume() once and clears
     * the flag.
     */
    private boolean audioPlaying;

    public boolean isAudioFlag() {
        return audioFlag;
    }

    public void setAudioFlag(boolean audioFlag) {
        this.audioFlag = audioFlag;
    }

    /** Set while the live or replay video beside this web chat is shown as a small window. */
    private boolean smallWindowMode;

    public void setSmallWindowMode(boolean smallWindowMode) {
        this.smallWindowMode = smallWindowMode;
    }

    /**
     * 构造HTML连接窗口实例
     *
     * @return 构造的实例
     */
    public static WebAppViewerFragment newInstance(WebViewerParams params) {
        // Goes through putParams so the params live in the fragment arguments, which onCreateView
        // reads back.
        WebAppViewerFragment fragment = new WebAppViewerFragment();
        putParams(fragment, params);
        return fragment;
    }

    /**
     * Stores the params as a Parcelable under the key "webViewerParams"; onCreateView reads that
     * exact key, so both places must change together. Protected and static so subclasses' own
     * factories can reuse it.
     */
    protected static void putParams(Fragment fragment, WebViewerParams params) {
        Bundle args = new Bundle();
        args.putParcelable("webViewerParams", params);
        fragment.setArguments(args);
    }

    /**
     * Stored and returned through the getter and setter only; nothing in this class invokes it.
     */
    protected FragmentListener fragmentListener;

    /**
     * Two-string callback by which other code can receive a command name and its parameter from
     * the fragment.
     */
    public interface FragmentListener {
        void fragmentCallBack(String command, String param);
    }
    
    /**
     * Key of the JSON object that applySkin sends with NIGHT_MODE_EVENT; its value is either
     * NIGHT_MODE_VALUE or an empty string.
     */
    private static final String MODE_KEY = "m_o_d_e";
    private static final String NIGHT_MODE_VALUE = "nightmode";
    private static final String NIGHT_MODE_EVENT = "CLIENT_NIGHT_MODE";//通知H5夜间模式改变
    
    /**
     * Params to reload with on back navigation. onCreateView stores the first params here when
     * they carry post data and none are set yet; onBackPressed then calls applyParams with them
     * and needClear true instead of WebView goBack, so a posted page is rebuilt rather than
     * replayed from history.
     */
    private WebViewerParams pendingParams;
    public WebViewerParams getPendingParams() {
        return pendingParams;
    }

    public void setPendingParams(WebViewerParams pendingParams) {
        this.pendingParams = pendingParams;
    }

    /**
     * -1 means no type is waiting. setPendingRefresh keeps a stored 0 instead of overwriting it,
     * and onResume sends the stored type and resets this to -1.
     */
    private int pendingRefreshType = -1;
    
    public void setAudioPlaying(boolean audioPlaying) {
        this.audioPlaying = audioPlaying;
    }

    /**
     * Caches the host activity before onCreateView, since applyParams and setupToolbar read the
     * activity field.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }


    /**
     * Null checks let this run before initViews or before params are read. Hiding also resets the
     * bar background by skin mode (0 or otherwise), and the client-tool mode is stored as 1 or 0
     * so isClientToolEnabled and isFullScreenEnabled follow the change.
     */
    public void setTitleBarVisible(boolean visible) {
        if (visible) {
            if(titleView != null)
            titleView.setVisibility(View.VISIBLE);
            if(viewerParams != null)
            viewerParams.setUseClientTool(1);
        } else {
            if(titleView != null){
                titleView.setVisibility(View.GONE);
                if (SkinManager.getSkinMode() == 0) {
                    titleView.setBackgroundResource(com.elnoren.mobile.wenhuatongchuan.R.color.titleBackground);
                } else {
                    titleView.setBackgroundResource(com.elnoren.mobile.wenhuatongchuan.R.color.titleBackground_n);
                }
            }
            if(viewerParams != null)
            viewerParams.setUseClientTool(0);
        }
    }
    
    /**
     * 显示或隐藏标题文本
     * */
    public void setTitleTextVisible(boolean visible) {
        // Only the text view changes here; in both branches the client-tool mode is written as 1,
        // so isClientToolEnabled reports true afterwards either way. Needs initViews and the
        // params to be done, as nothing is null-checked.
        if (visible) {
            titleText.setVisibility(View.VISIBLE);
            viewerParams.setUseClientTool(1);
        } else {
            titleText.setVisibility(View.GONE);
            viewerParams.setUseClientTool(1);
        }
    }
    
    /**
     * 返回客户端标题显示模式。为1表示显示标题，为0表示不显示标题。
     *
     * @return 标题显示模式是否为1
     */
    public boolean isClientToolEnabled() {
        // Any mode other than 1 gives false, including 3, which setupToolbar treats as the red
        // title style with the bar shown.
        return viewerParams.getUseClientTool() == 1;
    }
    
    /**
     * Unlike setClientTool, this changes the bar's visibility only and leaves the stored
     * client-tool mode as it was; titleView must already exist.
     */
    public void setTitleVisible(boolean visible) {
        if (visible) {
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }
    
    /**
     * 修改标题的文本
     *
     * @param title 新标题文本
     */
    public void setTitle(String title) {
        // The null check covers page callbacks arriving before initViews. Setting the text fires
        // the TextWatcher from initViews, which copies the text into webClient's title, the value
        // onUpdateVisitedHistory pushes onto the title stack.
        if (titleText != null)
            titleText.setText(title);
    }
    
    /**
     * 设置标题右边的箭头。
     *
     * @param orientation 箭头的方向。如果为0，则箭头向下，否则箭头向上。
     */
    public void setTitleArrow(int orientation) {
        // The arrow is the right-hand compound drawable, with 8 dp of padding converted for screen
        // density; any non-zero orientation picks the up arrow.
        if (orientation == 0) {
            titleText.setCompoundDrawablePadding(DisplayUtils.dp2px(getActivity(), 8.0F));
            titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.elnoren.mobile.wenhuatongchuan.R.drawable.blue_ic_down, 0);
        } else {
            titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.elnoren.mobile.wenhuatongchuan.R.drawable.blue_ic_up, 0);
            titleText.setCompoundDrawablePadding(DisplayUtils.dp2px(getActivity(), 8.0F));
        }
    }
    
    /**
     * 动态显示或隐藏WebHome按钮。WebHome按钮是显示在框架右侧的家的图标。
     *
     * @param visible 如果为true，则显示按钮，否则隐藏按钮。
     */
    public void setWebHomeButtonVisible(boolean visible) {
        // Persists the choice in the params, because updateNavigation reads getShowWebHomeBtn and
        // would otherwise not show the button again on pages that can go back.
        if (visible) {
            webHomeButton.setVisibility(View.VISIBLE);
            viewerParams.setShowWebHomeBtn(1);
        } else {
            webHomeButton.setVisibility(View.GONE);
            viewerParams.setShowWebHomeBtn(0);
        }
    }
    
    /**
     * 确定WebHome按钮是否显示。WebHome按钮是显示在框架右侧的家的图标。
     *
     * @return 如果WebHome按钮是可见的，则返回true，否则返回false。
     */
    public boolean isWebHomeButtonShown() {
        // Reads the stored flag, not the view, so it can differ from what setupToolbar or
        // updateNavigation last did on screen.
        return viewerParams.getShowWebHomeBtn() == 1;
    }
    
    /**
     * The order matters: initViews must find titleView and the buttons before applyParams uses
     * them, and the EventBus registration here pairs with the unregister in onDestroyView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() is null for a fragment made without arguments, so instances must be
        // created through newInstance or putParams.
        viewerParams = (WebViewerParams) getArguments().get("webViewerParams");
        rootView = inflater.inflate(getLayoutResId(), container, false);
        EventBus.getDefault().register(this);
        initViews(rootView);
        applyParams(viewerParams, false);
        // Post data marks a page that is rebuilt by applyParams when going back rather than taken
        // from WebView history; params already set by setPendingParams are kept.
        if (!StringUtils3.isEmpty(viewerParams.getPostData()) && pendingParams == null) {
            setPendingParams(viewerParams);
        }
        return rootView;
    }
    
    /**
     * Each call creates a new WebClient over rootView and reruns the whole setup: listeners, title
     * stack, toolbar and page load, account binding, handler list, receivers and skin listener.
     * needClear true loads about:blank first and arms needClearHistory, so the back list is
     * cleared once the new start URL shows up in history.
     */
    public void applyParams(WebViewerParams params, boolean needClear) {
        needClearHistory = needClear;
        viewerParams = params;
        boolean canPull = viewerParams.isCanPull();
        webClient = new WebClient(getActivity(), rootView, canPull, viewerParams.getCacheMode());
        if (needClear) {
            webClient.loadUrl("about:blank");
        }
        webClient.setClientListener(new WebClientListener() {
            @Override
            public boolean onOverridUrlLoading(WebView view, String url) {
                if (url.startsWith(JS_BRIDGE_PREFIX)) {
                    if (url.contains(NOTIFICATION_READY)) {
                        view.loadUrl("javascript:jsBridge.setDevice('android')");
                    }
                    return true;
                } else if (url.startsWith("tel:")) {
                    dialPhone(url);
                    return true;
                } else if (url.startsWith("mailto:")) {
                    return false;
                } else if (url.startsWith("imgclick")) {
                    openImage(url);
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Resets the operation button at the start of every page so a button shown for the
                // previous page does not carry over; a title already held by webClient is shown
                // before onReceivedTitle arrives.
                View operButton = rootView.findViewById(com.gartetor.core.R.id.btnOper);
                operButton.setVisibility(View.GONE);
                operButton.setOnClickListener(null);
                operButton.setClickable(false);

                if (!StringUtils3.isEmpty(webClient.getTitle())) {
                    String title = webClient.getTitle();
                    WebAppViewerFragment.this.setTitle(title);
                }
            }

            @Override
            public void onPageFinished(final WebView view, final String url) {
                // The share step runs only on KITKAT or later, only while the activity is not
                // finishing and only when webClient holds forward info; it is posted 500 ms after
                // the finish. The navigation buttons are updated on every API level.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    if (isFinishing()) {
                        return;
                    }
                    if (webClient.getForwardInfo() != null) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                shareWebPage(view, url);
                            }
                        }, 500);
                    }
                }
                updateNavigation(view, url);

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Only logged; the WebView shows whatever it shows for the failed load.
                AppLogger.debug("received error errorCode=%d, decripiton=%s, failingUrl=%s", errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling the handler stops the load of the resource whose certificate check
                // failed; the error is only logged.
                AppLogger.debug("received SSL erroe : " + error);
                handler.cancel();
            }

            // Keeps urlHistory holding one title per back/forward entry up to the current one,
            // that is index+1 titles. Examples: size 2 and index 2 pushes the current title; size
            // 1 and index 3 pushes the top title twice and then the current one, giving 4; size 4
            // and index 1 pops twice, giving 2; a reload with index equal to size-1 changes
            // nothing.
            @Override
            public void onUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.onUpdateVisitedHistory(view, url, isReload);

                // Runs once per applyParams with needClear true: only when the start URL itself is
                // reached is the history behind it dropped.
                if (needClearHistory && TextUtils.equals(view.getOriginalUrl(), viewerParams.getUrl())) {
                    view.clearHistory();
                    needClearHistory = false;
                }

                int index = view.copyBackForwardList().getCurrentIndex();
                if (index == urlHistory.size()) {
                    urlHistory.push(webClient.getTitle());
                } else if (index > urlHistory.size()) {
                    // With an empty stack there is no title to repeat, so nothing is pushed and
                    // the stack stays behind the list until an update with index equal to its
                    // size.
                    if (!urlHistory.isEmpty()) {
                        String currentUrl = urlHistory.peek();
                        for (int i = urlHistory.size(); i < index; i++) {
                            urlHistory.push(currentUrl);
                        }
                        urlHistory.push(webClient.getTitle());
                    }
                } else {
                    for (int i = urlHistory.size() - 1; i > index; i--) {
                        if (urlHistory.empty()) {
                            break;
                        } else {
                            urlHistory.pop();
                        }
                    }
                }
            }

            @Override
            public void onGoBackOrForward(int steps) {
                super.onGoBackOrForward(steps);
                if (steps < 0) {
                    try {
                        for (int i = 0; i < -steps; ++i) {
                            urlHistory.pop();
                        }
                        if (!urlHistory.empty()) {
                            webClient.setTitle(urlHistory.peek());
                        }
                    } catch (EmptyStackException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                WebAppViewerFragment.this.setTitle(title);
            }
        });
        // Replaced on every applyParams, so titles recorded under earlier params are dropped.
        urlHistory = new Stack<>();
        // initJsBridge also passes a WebAppClientCallback, which repeats the handling above, to
        // setClientListener.
        initJsBridge();
        // setupToolbar also starts loading the URL or HTML from the params.
        setupToolbar();
        // Binding is asynchronous and its callback is delivered on the main thread, so the handler
        // list built on the next line exists before onServiceConnected walks it.
        bindAccountService();
        initProtocalExecutors();
        // Registered on the activity, not the fragment, so onDestroy must unregister it there.
        downloadReceiver = new DownloadFinishedBroadcastReceiver();
        IntentFilter filter = new IntentFilter(AppPaths.ACTION_DOWNLOAD_FINISHED);
        getActivity().registerReceiver(downloadReceiver, filter);
        registerHideDialogReceiver();
        registerAudioStatusReceiver();
        // Removed again in onDestroy.
        SkinManager.addSkinListener(this);
        // The subclass hook runs after the receivers are registered and before gesture handling is
        // attached, and again on every later applyParams.
        onContentViewCreated(rootView);

        // onScroll in gestureListener returns false, so the detector does not claim scroll events
        // for itself.
        gestureDetector = new GestureDetector(gestureListener);
        webClient.getWebView().setOnTouchListener(this);
        webClient.getWebView().setLongClickable(true);
        
        // Read again by isFullScreenEnabled on each scroll.
        fullScreenEnable = viewerParams.getFullScreenEnable();
    }

    /**
     * Empty hook for subclasses; rootView is the same inflated layout each time it is called.
     */
    protected void onContentViewCreated(View rootView) {
    }

    /**
     * 加载网页内容。
     */
    public void loadContent() {
        // Same choice setupToolbar makes: a null, empty or whitespace-only URL loads the inline
        // HTML, anything else is opened by UrlOpenHandler according to its load type.
        if (viewerParams != null) {
            if (viewerParams.getUrl() == null || viewerParams.getUrl().trim().equals("")) {
                loadHtml(viewerParams.getHtml());
            } else {
                new UrlOpenHandler(getActivity(), this, webClient, viewerParams.getUseClientTool()).openUrlByLoadType(viewerParams);
            }
        }
    }
    
    /**
     * 初始化协议执行器。任何希望使用特定协议的应用类应该通过初始化本方法完成特定协议执行器的构建过程。
     */
    protected void initProtocalExecutors() {
        // Order is significant because dispatchNotification stops at the first handler whose
        // accept matches a name, so a handler meant to take over a name must come before the one
        // now handling it. Several handlers take this fragment, rootView or titleView, so the
        // views must exist first; webPageExecutor is also kept in a field so onResume can refresh
        // its download state.
        protocalExecutors = new ArrayList<>();
        protocalExecutors.add(new ExitWebappProtocol(getActivity(), webClient));
        protocalExecutors.add(new ExitLevelProtocol(getActivity(), webClient));
        protocalExecutors.add(new BackHomeProtocal(getActivity(), webClient));
        protocalExecutors.add(new BarcodeScannerExecutor(getActivity(), webClient));
        protocalExecutors.add(new SpeechRecognizerHandler(getActivity(), webClient));
        protocalExecutors.add(new BookDownloadProtocol(getActivity(), webClient));
        protocalExecutors.add(new ReadBookProtocol(getActivity(), webClient));
        protocalExecutors.add(new UrlOpenHandler(getActivity(), this, webClient, viewerParams.getUseClientTool()));
        protocalExecutors.add(new ShareClient(getActivity(), webClient));
        protocalExecutors.add(new BookDetailProtocal(getActivity(), webClient));
        protocalExecutors.add(new BooksOnShelfProtocal(getActivity(), webClient));
        protocalExecutors.add(new AppSubscriptionProtocol(getActivity(), webClient));
        protocalExecutors.add(new SubscriptionStatusProtocol(getActivity(),this, webClient));
        protocalExecutors.add(new RemoveResourceProtocol(getActivity(), webClient));
        protocalExecutors.add(new OpenUserInfoProtocal(getActivity(), webClient));
        protocalExecutors.add(new LoginJsProtocol(getActivity(), webClient));
        protocalExecutors.add(new LoginStatusJsProtocol(getActivity(), webClient));
        protocalExecutors.add(new CertifyRefreshProtocol(getActivity(), webClient));
        protocalExecutors.add(new VideoPlayerProtocal(getActivity(), webClient));
        protocalExecutors.add(new OpenContactsHandler(getActivity(), webClient));
        protocalExecutors.add(new DisplayMessageProtocol(getActivity(), webClient));
        protocalExecutors.add(new CustomMenuJsProtocol(getActivity(), rootView, webClient, this));
        protocalExecutors.add(new OpenGroupProtocol(getActivity(), webClient, viewerParams));
        protocalExecutors.add(new TransferInfoHandler(getActivity(), webClient));
        protocalExecutors.add(new SendNoticeProtocol(getActivity(), webClient));
        protocalExecutors.add(new WriteTopicProtocol(getActivity(), webClient));
        protocalExecutors.add(new OpenSubscriptionMarketHandler(getActivity(), webClient));
        protocalExecutors.add(new ImagePreviewProtocol(getActivity(), webClient));
        protocalExecutors.add(new TopicReplyProtocol(getActivity(), this, webClient));
        protocalExecutors.add(new OpenGroupListHandler(getActivity(), webClient));
        protocalExecutors.add(new ChooseImageProtocol(getActivity(), webClient));
        protocalExecutors.add(new ContactSelectExecutor(getActivity(), webClient));
        protocalExecutors.add(new RefreshStatusHandler(getActivity(), webClient));
        protocalExecutors.add(new ProjectorProtocol(getActivity(), webClient));
        protocalExecutors.add(new KeyboardClient(getActivity(), webClient));
        protocalExecutors.add(new SendAffairHandler(getActivity(), webClient));
        protocalExecutors.add(new OpenNoteDetailJsProtocol(getActivity(), webClient));
        protocalExecutors.add(new OpenChatHandler(getActivity(), webClient));
        protocalExecutors.add(new AddToGroupHandler(getActivity(), webClient));
        protocalExecutors.add(new ThirdPartyLoginHandler(getActivity(), webClient));
        protocalExecutors.add(new FriendOperateHandler(getActivity(), webClient));
        protocalExecutors.add(new ShowPetalClient(getActivity(), webClient));
        protocalExecutors.add(new LeftButtonHandler(getActivity(), rootView, webClient, this));
        protocalExecutors.add(new ToolbarTypeHandler(getActivity(), this, webClient));
        protocalExecutors.add(new ExitAllProtocol(getActivity(), webClient));
        protocalExecutors.add(new AddMemberProtocol(getActivity(), webClient));
        protocalExecutors.add(new GetUserInfoProtocol(getActivity(), webClient));
        protocalExecutors.add(new VoiceRecordProtocal(getActivity(), webClient));
        protocalExecutors.add(new ProjectorFileProtocol(getActivity(), webClient));
        protocalExecutors.add(new AddPersonToGroupHandler(getActivity(), webClient));
        protocalExecutors.add(new SegmentControlExecutor(getActivity(), rootView, webClient, this));
        protocalExecutors.add(new OpenNoticeProtocal(getActivity(), webClient));
        protocalExecutors.add(new PetalClient(getActivity(), webClient));
        protocalExecutors.add(new NewPetalClient(getActivity(), webClient));
        protocalExecutors.add(new AttachmentSelectedJsProtocol(getActivity(), webClient));
        protocalExecutors.add(new CreateHomeworkProtocol(getActivity(), webClient));
        protocalExecutors.add(new ChapterTransferProtocol(getActivity(), webClient));
        protocalExecutors.add(new ProjectorOpenUrlExecutor(getActivity(), webClient));
        protocalExecutors.add(new ProjectorStopExecutor(getActivity(), webClient));
        // Kept in a field as well as the list so onResume can call refreshDownloadState on it.
        webPageExecutor = new SubscriptDownloadHandler(getActivity(), webClient, rootView, viewerParams, this);
        protocalExecutors.add(webPageExecutor);
        SubscribeHandler subscribeHandler = new SubscribeHandler(getActivity(), webClient, viewerParams, this);
        protocalExecutors.add(subscribeHandler);
        protocalExecutors.add(new GroupPersonsHandler(getActivity(), webClient));
        protocalExecutors.add(new DeviceIdHandler(getActivity(), webClient));
        protocalExecutors.add(new OpenMyLessonResHandler(getActivity(), webClient));
        protocalExecutors.add(new OpenLiveHandler(getActivity(), webClient));
        protocalExecutors.add(new UserLocationHandler(getActivity(), webClient));
        protocalExecutors.add(new ZhuantiTurnPageHandler(getActivity(), webClient, this));
        protocalExecutors.add(new CanPayProtocol(getActivity(), webClient));
        protocalExecutors.add(new PostDataInfoProtocal(getActivity(), webClient));
        protocalExecutors.add(new CourseForwardProtocol(getActivity(), webClient));
        protocalExecutors.add(new WebpageInFolderProtocol(getActivity(), webClient));
        protocalExecutors.add(new ResourceSelectExecutor(getActivity(), webClient));
        protocalExecutors.add(new FileInputProtocol(getActivity(), webClient));
        protocalExecutors.add(new EditCommentProtocol(getActivity(), webClient));
        protocalExecutors.add(new BookmarkHandler(getActivity(), webClient));
        protocalExecutors.add(new ForwardToGroupHandler(getActivity(), webClient));
        protocalExecutors.add(new CreateTopicProtocol(getActivity(), webClient));
        protocalExecutors.add(new MessageClient(getActivity(), webClient));
        protocalExecutors.add(new DismissMessageProtocol(getActivity(), webClient));
        protocalExecutors.add(new NoteSelectExecutor(getActivity(), webClient));
        protocalExecutors.add(new FullScreenProtocal(getActivity(), webClient, this));
        protocalExecutors.add(new OpenGroupResHandler(getActivity(), webClient));
        protocalExecutors.add(new RichEditorCreateExecutor(getActivity(), webClient));
        protocalExecutors.add(new RichEditorDoneExecutor(getActivity(), webClient));
        protocalExecutors.add(new RichEditorMenuExecutor(getActivity(), webClient));
        protocalExecutors.add(new UpdateResourceProtocol(getActivity(), webClient));
        protocalExecutors.add(new OutputChapterProtocol(getActivity(), webClient));
        protocalExecutors.add(new ChangeInviteCodeProtocol(getActivity(), webClient));
        protocalExecutors.add(new SelectOptionBarJsProtocol(getActivity(), webClient, rootView));
        protocalExecutors.add(new SelectResourceProtocol(getActivity(), webClient));
        protocalExecutors.add(new OpenMyNoteListJsProtocol(getActivity(), webClient));
        protocalExecutors.add(new SpecialEditProtocol(getActivity(), webClient));
        protocalExecutors.add(new CourseChapterSelectExecutor(getActivity(), webClient));
        protocalExecutors.add(new OpenCourseChapterHandler(getActivity(), webClient));
        protocalExecutors.add(new AudioPlayerClient(getActivity(), webClient, this));
        protocalExecutors.add(new AudioStateProtocal(getActivity(), webClient));
        protocalExecutors.add(new AudioControlProtocol(getActivity(), webClient));
        protocalExecutors.add(new RecentlyResourceProtocol(getActivity(), webClient));
        protocalExecutors.add(new OpenResourceProtocal(getActivity(), webClient));
        protocalExecutors.add(new CloudResSelectExecutor(getActivity(), webClient, rootView));
        protocalExecutors.add(new ChooseSeatProtocol(getActivity(), webClient));
        // Receives titleView directly, so it can place its buttons in the bar found by initViews.
        protocalExecutors.add(new CustomTopButtonClient(getActivity(), webClient, titleView, this));
        protocalExecutors.add(new CourseClassSelectProtocol(getActivity(), webClient, rootView, viewerParams));
        protocalExecutors.add(new ExitCourseProtocol(getActivity(), webClient));
        protocalExecutors.add(new CompleteProcessProtocol(getActivity(), webClient));
        protocalExecutors.add(new MailOperationJsProtocalExecutor(getActivity(), webClient));
        protocalExecutors.add(new BindXueHaoProtocal(getActivity(), webClient));
        protocalExecutors.add(new OpenMyResProtocal(getActivity(), webClient));
        protocalExecutors.add(new OpenPacketProtocal(getActivity(), webClient));
        protocalExecutors.add(new OpenPayProtocal(getActivity(), webClient));
        protocalExecutors.add(new OpenRemindProtocal(getActivity(), webClient));
        protocalExecutors.add(new OpenSubscribesProtocal(getActivity(), webClient));
        protocalExecutors.add(new OpenTopicProtocal(getActivity(), webClient));
        protocalExecutors.add(new UploadFileProtocol(getActivity(), webClient));
        protocalExecutors.add(new UserSubscribesProtocal(getActivity(), webClient));
        protocalExecutors.add(new VrProtocal(getActivity(), webClient));
    }

    /**
     * 获得框架布局的资源Id。子类可重写本方法。
     */
    protected int getLayoutResId() {
        // A replacement layout must contain every id looked up by id in this class: btnDone,
        // title, tvTitle, rl_title, ivTitle, btnBack, ibtnWebHome, btnCloseWb, llBottomContainer,
        // btnOper and rlContent.
        return com.gartetor.core.R.layout.titled_webview_gccx;
    }

    /**
     * 初始化框架的各个组件
     *
     * @param rootView 框架的最顶层布局的对象。
     */
    protected void initViews(View rootView) {
        // The done button in the shared layout is hidden for every page.
        rootView.findViewById(com.gartetor.core.R.id.btnDone).setVisibility(View.GONE);
        // 标题栏
        titleView = rootView.findViewById(io.vov.vitamio.R.id.title);
        // Tapping anywhere on the title bar scrolls the page back to the top.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToTop();
            }
        });
        titleText = (AppCompatTextView) titleView.findViewById(io.vov.vitamio.R.id.tvTitle);
        // Keeps webClient's title equal to the displayed text, so each setText, from setTitle or
        // setupToolbar, also updates the title that onUpdateVisitedHistory pushes. It uses
        // webClient, so the text must not change before applyParams creates it.
        titleText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                webClient.setTitle(editable.toString());
            }
        });
        titleLayout = titleView.findViewById(com.gartetor.core.R.id.rl_title);
        titleIcon = (ImageView) titleView.findViewById(com.gartetor.core.R.id.ivTitle);
        backButton = (Button) titleView.findViewById(com.gartetor.core.R.id.btnBack);
        webHomeButton = (ImageButton) titleView.findViewById(com.gartetor.core.R.id.ibtnWebHome);
        closeButton = (Button) titleView.findViewById(com.gartetor.core.R.id.btnCloseWb);
        bottomContainer = (LinearLayout) rootView.findViewById(com.gartetor.core.R.id.llBottomContainer);
    }
    
    public LinearLayout getBottomContainer() {
        return bottomContainer;
    }
    
    /**
     * 设置工具条。
     */
    protected void setupToolbar() {
        // The bar is hidden only for client-tool mode 0 with toolbar type -1 or 0; mode 0 with
        // type 1 still shows it. Mode 3 gives the red background, white back icon and white text,
        // and every other mode takes the skin resources below.
        boolean showTitle = true;
        int clientTool = viewerParams.getUseClientTool();
        int toolbarType = viewerParams.getToolbarType();
        if (clientTool == 0 && (toolbarType == -1 || toolbarType == 0)) {
            showTitle = false;
        }

        if (showTitle) {
            titleView.setVisibility(View.VISIBLE);
            if (viewerParams.getUseClientTool() == 3) {
                titleView.setBackgroundResource(com.gartetor.core.R.drawable.red_paper_title_bg);
                backButton.setCompoundDrawablesWithIntrinsicBounds(com.elnoren.mobile.wenhuatongchuan.R.drawable.navigation_img_white, 0, 0, 0);
                titleText.setTextColor(Color.WHITE);
            }
        } else {
            titleView.setVisibility(View.GONE);
        }
        
        // Skin styling for every mode but 3; it runs even when the bar was hidden above, so the
        // bar already has the right look if shown later.
        if (viewerParams.getUseClientTool() != 3) {
            titleView.setBackgroundResource(SkinManager.resolveSkinResource(activity, com.gartetor.core.R.drawable.top_toolbar_bg));
            titleText.setTextColor(SkinManager.getSkinColor(activity, com.elnoren.email.R.color.CommentTextColor));
            if (SkinManager.getSkinMode() == 1) {
                backButton.setCompoundDrawablesWithIntrinsicBounds(com.elnoren.mobile.wenhuatongchuan.R.drawable.navigation_img_white, 0, 0, 0);
            } else {
                backButton.setCompoundDrawablesWithIntrinsicBounds(com.gartetor.core.R.drawable.navigation_img_back, 0, 0, 0);
            }
        }
        
        // A null title is still passed to webClient, but the text view then keeps its current
        // text.
        String title = viewerParams.getTitle();
        webClient.setTitle(title);
        if (title != null) {
            titleText.setText(title);
        }

        // Flag 0 shows the back button on the first page; with 1 it starts hidden, and
        // updateNavigation hides it again whenever there is no back history.
        boolean showBackBtn = viewerParams.getShowBackBtnOnFrontPage() == 0;
        if (showBackBtn) {
            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.GONE);
        }

        // Shown at start only when both the button is enabled (1) and its on-front-page flag is 0.
        boolean showWebHomeBtn = viewerParams.getShowWebHomeBtn() == 1;
        boolean showWebHomeBtnOnFrontPage = viewerParams.getShowWebHomeBtnOnFrontPage() == 0;
        webHomeButton.setImageResource(com.gartetor.core.R.drawable.ibtn_web_home);
        if (showWebHomeBtn && showWebHomeBtnOnFrontPage) {
            webHomeButton.setVisibility(View.VISIBLE);
        } else {
            webHomeButton.setVisibility(View.GONE);
        }

        // Set again on each setupToolbar call, which the web home button also makes.
        setupButtonListeners();
        webClient.setScalable(viewerParams.isScalability());
        // Starts the load; the web home button reruns setupToolbar and so reloads the start URL or
        // HTML this way.
        if (viewerParams.getUrl() == null || viewerParams.getUrl().trim().equals("")) {
            loadHtml(viewerParams.getHtml());
        } else {
            new UrlOpenHandler(getActivity(), this, webClient, viewerParams.getUseClientTool()).openUrlByLoadType(viewerParams);
        }
        View view = rootView.findViewById(com.gartetor.core.R.id.rlContent);
        // Uses the mode-specific skin lookup for the content background; applySkin later uses the
        // plain lookup for the same view.
        view.setBackgroundResource(SkinManager.resolveSkinResourceForMode(activity, com.elnoren.mobile.wenhuatongchuan.R.color.homeBottomBar, SkinManager.getSkinMode()));
    }
    
    /**
     * Ignored until the views exist and the fragment is added. The value is stored as given, but
     * only 1 shows the bar; 0, 3 or any other value hides it.
     */
    public void setClientTool(int enable) {
        if (titleView != null && isAdded()) {
            if (viewerParams != null) {
                viewerParams.setUseClientTool(enable);
            }
            if (enable == 1) {
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * 将网页滚动到顶端
     */
    public void scrollToTop() {
        // Both null checks let this run before applyParams or after the WebView is gone.
        if (webClient != null && webClient.getWebView() != null)
            webClient.getWebView().scrollTo(0, 0);
    }

    /**
     * 初始化框架上返回按钮、WebHome按钮和关闭按钮的监听器。
     */
    protected void setupButtonListeners() {
        // After navigating, the close button is shown exactly when webClient can still go back.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                updateCloseButton();
            }
        });

        // Clears the stored title and reruns setupToolbar, which resets the buttons and reloads
        // the start page from the params.
        webHomeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewerParams.setTitle(null);
                setupToolbar();
            }
        });
        // Closes the whole host activity, not just this fragment.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    public class JsInterfaceBridge {
        @JavascriptInterface
        public void postNotification(String name, String param) {
            if (getActivity() != null && isAdded()) {
                getActivity().runOnUiThread(new DealNotificationRunnable(name, param));
            }
        }
    }

    /**
     * Repeats the handling of the anonymous listener in applyParams; a change to one needs the
     * same change in the other.
     */
    public class WebAppClientCallback extends WebClientListener {
        boolean mShowForward;

        @Override
        public boolean onOverridUrlLoading(WebView view, String url) {
            if (url.startsWith(JS_BRIDGE_PREFIX)) {
                if (url.contains(NOTIFICATION_READY)) {
                    view.loadUrl("javascript:jsBridge.setDevice('android')");
                }
                return true;
            } else if (url.startsWith("tel:")) {
                dialPhone(url);
                return true;
            } else if (url.startsWith("mailto:")) {
                return false;
            } else if (url.startsWith("imgclick")) {
                openImage(url);
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            View operButton = rootView.findViewById(com.gartetor.core.R.id.btnOper);
            operButton.setVisibility(View.GONE);
            operButton.setOnClickListener(null);
            operButton.setClickable(false);

            if (!StringUtils3.isEmpty(webClient.getTitle())) {
                String title = webClient.getTitle();
                WebAppViewerFragment.this.setTitle(title);
            }
        }

        /**
         * Same finish handling as applyParams's listener: delayed share on KITKAT or later when
         * forward info exists, then the navigation update.
         */
        @Override
        public void onPageFinished(final WebView view, final String url) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (isFinishing()) {
                    return;
                }
                if (webClient.getForwardInfo() != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            shareWebPage(view, url);
                        }
                    }, 500);
                }
            }
            updateNavigation(view, url);

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            AppLogger.debug("received error errorCode=%d, decripiton=%s, failingUrl=%s", errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            AppLogger.debug("received SSL erroe : " + error);
            handler.cancel();
        }

        /**
         * Same title-stack bookkeeping as applyParams's listener, keeping index+1 titles for
         * current index index.
         */
        @Override
        public void onUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.onUpdateVisitedHistory(view, url, isReload);

            if (needClearHistory && TextUtils.equals(view.getOriginalUrl(), viewerParams.getUrl())) {
                view.clearHistory();
                needClearHistory = false;
            }

            int index = view.copyBackForwardList().getCurrentIndex();
            if (index == urlHistory.size()) {
                urlHistory.push(webClient.getTitle());
            } else if (index > urlHistory.size()) {
                if (!urlHistory.isEmpty()) {
                    String currentUrl = urlHistory.peek();
                    for (int i = urlHistory.size(); i < index; i++) {
                        urlHistory.push(currentUrl);
                    }
                    urlHistory.push(webClient.getTitle());
                }
            } else {
                for (int i = urlHistory.size() - 1; i > index; i--) {
                    if (urlHistory.empty()) {
                        break;
                    } else {
                        urlHistory.pop();
                    }
                }
            }
        }

        /**
         * Same backward pop as in applyParams's listener: one title per step, with an empty-stack
         * exception caught and printed.
         */
        @Override
        public void onGoBackOrForward(int steps) {
            super.onGoBackOrForward(steps);
            if (steps < 0) {
                try {
                    for (int i = 0; i < -steps; ++i) {
                        urlHistory.pop();
                    }
                    if (!urlHistory.empty()) {
                        webClient.setTitle(urlHistory.peek());
                    }
                } catch (EmptyStackException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            WebAppViewerFragment.this.setTitle(title);
        }
    }

    /**
     * Carries one notification from the JavaScript thread to the UI thread, where
     * dispatchNotification runs.
     */
    class DealNotificationRunnable implements Runnable {
        protected String name;
        protected String value;

        public DealNotificationRunnable(String name, String value) {
            this.name = name;
            this.value = value;
        }

        @Override
        public void run() {
            dispatchNotification(name, value);
        }
    }

    /**
     * 初始化浏览器中JS接口桥的方法。
     */
    public void initJsBridge() {
        // The page calls androidjsbridge.postNotification(name, param) to reach
        // dispatchNotification.
        webClient.getWebView().addJavascriptInterface(new JsInterfaceBridge(), JS_BRIDGE_NAME);
        webClient.setClientListener(new WebAppClientCallback());
    }

    /**
     * Kept so onDestroyView can unbind the same connection it bound.
     */
    private AccountServiceConnection accountConnection;

    /**
     * Set when the service connects and cleared in onDestroyView.
     */
    private AccountService.LoginBinder accountBinder;

    /**
     * 绑定本地账户服务。
     */
    public void bindAccountService() {
        // BIND_AUTO_CREATE starts the service if it is not running; binding is made on the
        // activity, so unbinding must be too.
        accountConnection = new AccountServiceConnection();
        getActivity().bindService(new Intent(getActivity(), AccountService.class), accountConnection, Context.BIND_AUTO_CREATE);
    }

    private class AccountServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to AccountService.LoginBinder and handed to every handler, so
            // handlers that need account access get it only after this runs.
            accountBinder = (AccountService.LoginBinder) service;
            for (ProtocolHandler executor : protocalExecutors) {
                executor.onServiceBound(accountBinder);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    @Override
    public void onDestroyView() {
        stopAudio();
        if (accountConnection != null) {
            getActivity().unbindService(accountConnection);
        }
        if (accountBinder != null) {
        }
        accountBinder = null;
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Runs on each back press that is not blocked and in onDestroyView; the flag ensures the
     * player call is made once per setAudioPlaying(true).
     */
    protected void stopAudio() {
        if (audioPlaying) {
            AudioPlayer.getInstance().resume();
            audioPlaying = false;
        }
    }
    
    @Override
    public void onDestroy() {
        FragmentRegistry.getInstance().unregister(this);
        if (protocalExecutors != null) {
            for (ProtocolHandler executor : protocalExecutors) {
                if (executor != null) {
                    executor.onDestroy();
                }
            }
        }
        if (webClient != null) {
            webClient.destroy();
        }
        if (downloadReceiver != null) {
            getActivity().unregisterReceiver(downloadReceiver);
        }
        if (hideDialogReceiver != null) {
            getActivity().unregisterReceiver(hideDialogReceiver);
        }
        if (audioStatusReceiver != null) {
            getActivity().unregisterReceiver(audioStatusReceiver);
        }
        SkinManager.removeSkinListener(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
       super.onResume();
        // With canLandscape set the activity follows the user's rotation choice; nothing here
        // restores the orientation later.
        if (viewerParams.isCanLandscape()) {
            // 允许随用户设置旋转屏幕
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        }
        // Example: setPendingRefresh(true, 2) while paused makes this resume send {"type":2} as
        // CLIENT_REFRESH_EVENT, then resets to no pending refresh and type -1.
        if (pendingRefresh) {
            sendRefreshEvent(pendingRefreshType);
            pendingRefresh = false;
            pendingRefreshType = -1;
        }

        // Paired with sendStats(0) in onPause, so each foreground period is reported as an open
        // and then a close.
        sendStats(1);

        FragmentRegistry.getInstance().register(this);
        webClient.getWebView().onResume();
        if (webPageExecutor != null) {
            // Lets the download handler refresh its state, as a download may have changed while
            // the fragment was in the background.
            webPageExecutor.refreshDownloadState();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        sendStats(0);

        webClient.getWebView().onPause();
    }

    // 用户打开或关闭某个应用，向服务器发送记录数据。在线接口
    private void sendStats(int isOpen) {
        SessionManager sessionManager = SessionManager.getInstance(activity);
        if (sessionManager.isLoggedIn()) {
            String date = DateUtils.getDateTimeMillis(System.currentTimeMillis()); // 获取时间
            String puid = sessionManager.getPuid2();
            String itemId = "";
            if (viewerParams.getIsOffline() == 0) {
                itemId = StringUtils2.stripScheme(viewerParams.getUrl());
            } else {
                itemId = StringUtils2.stripScheme(viewerParams.getExtraUrl());
            }
            String encode = itemId + isOpen + date + puid + "YOUR_STAT_SALT";
            final String url = ApiUrls.acEventUrl(isOpen, puid, itemId, date, Md5Utils.md5(encode).toUpperCase());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    HttpUtils2.httpGet(url);
                }
            }).start();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (ProtocolHandler executor : protocalExecutors) {
            executor.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * 将通知划分到指定的协议执行器。
     *
     * @param name  通知名称
     * @param param 通知内容
     */
    public void dispatchNotification(String name, String param) {
        for (ProtocolHandler executor : protocalExecutors) {
            if (executor.accept(name)) {
                executor.handle(param);
                break;
            }
        }
    }
    
    

    /**
     * 用图标代替标题文本。
     *
     * @param drawable 标题图标
     * @param visable  图标的可见性
     */
    public void setTitleIcon(Drawable drawable, int visable) {
        // visable is a View visibility value such as View.VISIBLE or View.GONE; the title text is
        // hidden either way.
        titleText.setVisibility(View.GONE);
        titleIcon.setImageDrawable(drawable);
        titleIcon.setVisibility(visable);
    }

    /**
     * 加载指定的Html内容。Html内容包含在一个字符串中。
     *
     * @param html Html内容。
     */
    public void loadHtml(String html) {
        // Null becomes an empty page. With a null base URL the WebView uses about:blank as the
        // page's origin, so relative links and resources do not resolve.
        if (html == null)
            html = "";
        webClient.getWebView().loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    /**
     * Relative links and resources in the HTML resolve against baseUrl; null HTML becomes an empty
     * page.
     */
    public void loadHtmlWithBase(String baseUrl, String html) {
        if (html == null)
            html = "";
        webClient.getWebView().loadDataWithBaseURL(baseUrl, html, "text/html", "utf-8", null);
    }

    /**
     * Builds a web page attachment from the WebView's title and the finished URL, with content
     * made of a fixed escaped prefix followed by the URL, and hands it to ForwardAttachments with
     * source type 25.
     */
    private void shareWebPage(WebView view, String url) {
        SourceData sourceData = new SourceData();
        sourceData.setSourceType(25);
        AttWebPage webPage = new AttWebPage();
        webPage.setTitle(view.getTitle());
        webPage.setUrl(url);
        webPage.setContent("\u5206\u4eab\u81ea\uff1a" + url);
        sourceData.setAttWebPage(webPage);
        ForwardAttachments.startForward(activity, sourceData);
    }

    /**
     * Expects a Book under "bookinfo". The file is in the external cache directory, named ssid
     * plus the extension Book.exts gives for bookType. Types 6 to 11 open in an outside app by
     * MIME type, and nothing opens when no type is known; every other type opens in ReaderEx4Phone
     * with a file URI.
     */
    public class DownloadFinishedBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(AppPaths.ACTION_DOWNLOAD_FINISHED)) {
                webClient.onDownloadFinished();
                Book book = (Book) intent.getSerializableExtra("bookinfo");
                File baseDir = context.getExternalCacheDir();
                File file = new File(baseDir, book.ssid + Book.exts[book.bookType]);
                // Example: bookType 7 lies in 6..11, so the MIME type comes from BookIntentUtils;
                // bookType 3 goes to the reader instead.
                if (book.bookType >= 6 && book.bookType <= 11) {
                    String mimeType = BookIntentUtils.getMimeType(book.bookType);
                    if (StringUtils3.isEmpty(mimeType)) {
                        return;
                    }
                    BookIntentUtils.openFileWithType(activity, file, mimeType);
                } else {
                    Intent readerIntent = new Intent(context, ReaderEx4Phone.class);
                    readerIntent.setAction(Intent.ACTION_VIEW);
                    readerIntent.setData(Uri.fromFile(file));
                    context.startActivity(readerIntent);
                }
            }
        }
    }

    /**
     * number is the whole tel: URL as the page sent it, parsed as is; ACTION_DIAL only opens the
     * dialer with the number filled in and does not place the call.
     */
    protected void dialPhone(String number) {
        Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(number));
        try {
            startActivity(dialIntent);
        } catch (SecurityException e) {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(number)));
        }
    }

    /**
     * Runs after every finished page. With back history the back button shows unless backBlocked
     * and web home shows when enabled; on the first page each hides only when its on-front-page
     * flag is 1. The close button shows on forward pages only when ShowCloseBtnOnForwardPage is 1,
     * and is hidden on the first page.
     */
    public void updateNavigation(WebView view, String finishedUrl) {
        if (webClient.canGoBack()) {
            if (!backBlocked) {
                backButton.setVisibility(View.VISIBLE);
            }
            if (viewerParams.getShowWebHomeBtn() == 1) {
                webHomeButton.setVisibility(View.VISIBLE);
            }
        } else {
            if (viewerParams.getShowBackBtnOnFrontPage() == 1) {
                backButton.setVisibility(View.GONE);
            }
            if (viewerParams.getShowWebHomeBtnOnFrontPage() == 1) {
                webHomeButton.setVisibility(View.GONE);
            }
        }
        if (isForwardPage()) {
            if (viewerParams.getShowCloseBtnOnForwardPage() == 1) {
                closeButton.setVisibility(View.VISIBLE);
            }
        } else {
            if (closeButton.getVisibility() == View.VISIBLE) {
                closeButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 判断是否为跳转页面
     *
     * @return true 为跳转页面
     */
    protected boolean isForwardPage() {
        // Subclasses can override this; updateNavigation and updateCloseButton both decide the
        // close button from it.
        return webClient.canGoBack();
    }

    protected void openImage(String url) {
        if (!HttpUtils2.isNetworkConnected(getActivity())) {
            return;
        }
        int index = url.indexOf(":");
        if (index > -1) {
            String imageUrl = url.substring(index + 1, url.length());
            Intent intent = new Intent(getActivity(), RssImageActivity.class);
            intent.putExtra("imgUrl", imageUrl);
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(io.vov.vitamio.R.anim.alpha_in, io.vov.vitamio.R.anim.hold);
        }
    }

    /**
     * 判断框架能否执行返回操作。
     *
     * @return 返回被拦截或网页可以后退时为true。
     */
    @Override
    public boolean canGoBack() {
        // When blocked this reports true, and onBackPressed then consumes the press without
        // navigating.
        return backBlocked ? true : webClient.canGoBack();
    }

    /**
     * 处理框架的点击返回操作的方法。
     *
     * @return 总是返回true。
     */
    @Override
    public boolean onBackPressed() {
        // The bottom container is hidden on every back press, even a blocked one. With back
        // history, pendingParams rebuild the page with cleared history, otherwise the WebView goes
        // back one entry; with none, the press goes to the activity. The return is true in every
        // case.
        if (bottomContainer != null) {
            bottomContainer.setVisibility(View.GONE);
        }

        if (!backBlocked) {
            stopAudio();
            if (webClient.canGoBack()) {
                if (pendingParams != null) {
                    applyParams(pendingParams, true);
                } else {
                    webClient.goBack();
                }
            } else{
                getActivity().onBackPressed();
                updateCloseButton();
            }
        }
        return true;
    }
    
    /**
     * Unlike updateNavigation, this ignores ShowCloseBtnOnForwardPage and shows the button on any
     * page that can go back.
     */
    public void updateCloseButton() {
        if (isForwardPage()) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
        }
    }

    public WebViewerParams getViewerParams() {
        return viewerParams;
    }

    /**
     * Asks the page to refresh with type 0.
     */
    public void refreshPage() {
        sendRefreshEvent(0);
    }
    
    /**
     * 发送刷新事件
     *
     * @param type
     */
    public void sendRefreshEvent(int type) {
        // The payload is a JSON object such as {"type":0} sent to the page as
        // CLIENT_REFRESH_EVENT; nothing is sent before webClient exists.
        if (webClient != null) {
            try {
                JSONObject object = new JSONObject();
                object.put("type", type);
                webClient.sendEvent("CLIENT_REFRESH_EVENT", object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hands the string to webClient.dispatchEvent rather than to the WebView's own loadUrl.
     */
    public void loadUrl(String url) {
        if (webClient != null) {
            webClient.dispatchEvent(url);
        }
    }
    
    /**
     * 发送事件
     *
     * @param eventname
     * @param json
     */
    public void sendEvent(String eventname, String json) {
        // Nothing is sent before applyParams has created webClient.
        if (webClient != null) {
            webClient.sendEvent(eventname, json);
        }
    }

    /**
     * Consumed and cleared by the next onResume.
     */
    private boolean pendingRefresh;

    /**
     * A stored type 0 is kept until onResume clears it. Example: calls with types 2, 0 and then 3
     * leave 2, then 0, then still 0, and the next resume sends type 0.
     */
    public void setPendingRefresh(boolean pendingRefresh, int type) {
        this.pendingRefresh = pendingRefresh;
        if (pendingRefreshType != 0) {
            pendingRefreshType = type;
        }
    }

    /**
     * Tells the page to close its masks with CLIENT_DISMISS_MASK when the broadcast arrives while
     * the fragment is attached.
     */
    public class HidUserPetalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (webClient != null && isAdded()) {
                webClient.dispatchEvent("CLIENT_DISMISS_MASK");
            }
        }
    }

    /**
     * Registered on the activity on each applyParams; onDestroy unregisters the instance held in
     * the field.
     */
    private void registerHideDialogReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(HIDE_DIALOG_ACTION);
        hideDialogReceiver = new HidUserPetalReceiver();
        activity.registerReceiver(hideDialogReceiver, intentFilter);
    }
    
    /**
     * EventBus subscriber: type 1 shows the tip dialog, type 2 dismisses it if showing, any other
     * type is ignored. The default thread mode delivers on the poster's thread, so events must be
     * posted from the main thread for the dialog calls.
     */
    @Subscribe
    public void onShowMessageTip(ForceOprationMsgEvent event) {
        if (event.getEventType() == 1) {
            showTipDialog(event.getMessage());
        } else if (event.getEventType() == 2) {
            if (tipDialog != null && tipDialog.isShowing()) {
                tipDialog.dismiss();
            }
        }
    }

    /**
     * The message is applied only when the dialog is created; later calls reuse that dialog and
     * its first message.
     */
    private void showTipDialog(String message) {
        if (tipDialog == null) {
            tipDialog = new CustomerDialog(activity);
            tipDialog.setCanceledOnTouchOutside(false);
            tipDialog.setMessage(message);
            // 监听返回键
            tipDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }

        // Showing only when hidden keeps repeated type 1 events from calling show on an open
        // dialog.
        if (!tipDialog.isShowing())
            tipDialog.show();
    }


    public WebClient getWebClient() {
        return webClient;
    }
    
    public void setWebClient(WebClient webClient) {
        this.webClient = webClient;
    }

    public FragmentListener getFragmentListener() {
        return fragmentListener;
    }

    public void setFragmentListener(FragmentListener fragmentListener) {
        this.fragmentListener = fragmentListener;
    }

    /**
     * While true, onBackPressed only hides the bottom container, and updateNavigation does not
     * make the back button visible.
     */
    public void setBackBlocked(boolean backBlocked) {
        this.backBlocked = backBlocked;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Created with the instance, so it exists before applyParams builds the detector from it.
     */
    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            handleFullScreenScroll(distanceY);
            if (scrollListener != null) {
                scrollListener.onScroll(webClient.getWebView());
            }
            return false;
        }
    };

    /**
     * Example: enabled with client-tool mode 1 in portrait gives true; mode 0, or the device in
     * landscape, gives false.
     */
    private boolean isFullScreenEnabled() {
        int clientTool = viewerParams.getUseClientTool();
        // 全屏条件：允许全屏且应用有标题栏且不是横屏
        return fullScreenEnable != 0 && clientTool != 0 && getActivity().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * distanceY is the previous position minus the current one, so a positive value (finger moving
     * up) shows the title bar and leaves full screen, and zero or negative hides it and enters
     * full screen. A switch happens only when visibility actually changes, so repeated scrolls in
     * the same direction do nothing. The page gets CLIENT_FULL_SCREEN with stateFlag 0 when the
     * bar shows and 1 when it hides.
     */
    private void handleFullScreenScroll(float dy) {
        gestureActive = true;
        if (isFullScreenEnabled()) {
            if (dy > 0F) {
                if (titleView.getVisibility() == View.GONE) {
                    WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                    // Clears only the FULLSCREEN bit, keeping the window's other flags, before
                    // dropping LAYOUT_NO_LIMITS.
                    lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    getActivity().getWindow().setAttributes(lp);
                    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                    Animation slide = AnimationUtils.loadAnimation(getActivity(), com.gartetor.scholarship.R.anim.slide_alpha_in_top);
                    titleView.startAnimation(slide);
                    titleView.setVisibility(View.VISIBLE);
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("stateFlag", 0);
                        webClient.sendEvent("CLIENT_FULL_SCREEN", obj.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if (titleView.getVisibility() == View.VISIBLE) {
                    WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                    // Sets the FULLSCREEN bit on the current attributes and lets the layout extend
                    // past the screen decorations.
                    lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    getActivity().getWindow().setAttributes(lp);
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                    Animation slide = AnimationUtils.loadAnimation(getActivity(), com.gartetor.scholarship.R.anim.slide_alpha_in_bottom);
                    titleView.startAnimation(slide);
                    titleView.setVisibility(View.GONE);
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("stateFlag", 1);
                        webClient.sendEvent("CLIENT_FULL_SCREEN", obj.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Takes effect on the next scroll, because isFullScreenEnabled reads the field each time.
     */
    public void setFullScreenEnable(int fullScreenEnable) {
        this.fullScreenEnable = fullScreenEnable;
    }

    /**
     * Goes through webClient, so it needs applyParams to have run.
     */
    public void scrollWeb(int l, int t) {
        webClient.scrollTo(l, t);
    }
    
    public void setScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Implemented by callers that want to follow scrolling; onScroll gets the WebView after the
     * full-screen step has run.
     */
    public interface OnScrollListener {
        void onScroll(WebView view);
    }

    @Override
    public void onSkinChanged() {
        applySkin();
    }
    
    /**
     * Re-applies skin colors to the content and, except in mode 3, the title bar, then tells the
     * page the mode. displayMode 1 sends {"m_o_d_e":""}, any other value sends
     * {"m_o_d_e":"nightmode"} as CLIENT_NIGHT_MODE.
     */
    private void applySkin() {
        View view = rootView.findViewById(com.gartetor.core.R.id.rlContent);
        view.setBackgroundResource(SkinManager.resolveSkinResource(activity, com.elnoren.mobile.wenhuatongchuan.R.color.homeBottomBar));
        
        if (viewerParams.getUseClientTool() != 3) {
            titleView.setBackgroundResource(SkinManager.resolveSkinResource(activity, com.gartetor.core.R.drawable.top_toolbar_bg));
            titleText.setTextColor(SkinManager.getSkinColor(activity, com.elnoren.email.R.color.CommentTextColor));
            if (SkinManager.getSkinMode() == 0) {
                backButton.setCompoundDrawablesWithIntrinsicBounds(com.elnoren.mobile.wenhuatongchuan.R.drawable.navigation_img_white, 0, 0, 0);
            } else {
                backButton.setCompoundDrawablesWithIntrinsicBounds(com.gartetor.core.R.drawable.navigation_img_back, 0, 0, 0);
            }
        }

        try {
            JSONObject object = new JSONObject();
            if (ProxyConfig.displayMode == 1) {
                object.put(MODE_KEY, "");
            } else {
                object.put(MODE_KEY, NIGHT_MODE_VALUE);
            }
            webClient.sendEvent(NIGHT_MODE_EVENT, object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Registered on the activity on each applyParams; onDestroy unregisters the instance held in
     * the field.
     */
    private void registerAudioStatusReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AUDIO_STATUS_ACTION);
        audioStatusReceiver = new SendAudioPlayStatusReceiver();
        activity.registerReceiver(audioStatusReceiver, intentFilter);
    }

    /**
     * Turns the PlayStatus parcelable in extra "status" into JSON and sends it to the page as
     * CLIENT_AUDIO_STATE; a missing status or a detached fragment means nothing is sent.
     */
    public class SendAudioPlayStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (webClient != null && isAdded()) {
                PlayStatus playStatus = (PlayStatus) intent.getParcelableExtra("status");
                if (playStatus != null) {
                    String playStatusJson = JsONParser.getInstance().toJson(playStatus);
                    sendEvent("CLIENT_AUDIO_STATE", playStatusJson);
                }
            }
        }
    }
    
}

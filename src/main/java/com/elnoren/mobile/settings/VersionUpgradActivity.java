/*
 * Shows the app's version screen: the current and latest version, the download address with its QR
 * image, and links to sharing, invites, the PC page and developer tools. onCreate reads two flags
 * from the args bundle. initViews then sets visibility from isBeta, then from showRealVersion,
 * then from ProxyConfig.LIMITED_VERSION, and each later pass can hide what an earlier one showed.
 * The latest version comes from Global.verName or from the UpdateChecker's update thread. In
 * real-version mode, a loader fills the current version from the server's JSON, and clicks are
 * routed by view id in onClick.
 */
package com.elnoren.mobile.settings;

import android.app.LoaderManager;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.document.Global;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.SwipeBackActivity;
import com.elnoren.mobile.forward.ForwardAttachments;
import com.elnoren.mobile.forward.SourceData;
import com.elnoren.mobile.group.branch.GroupNavigator;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.main.branch.ShareManager;
import com.elnoren.mobile.main.ui.UpdateChecker;
import com.elnoren.mobile.main.ui.VersionScanInstructionsActivity;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.util.AppPaths;
import com.gartetor.ProxyConfig;
import com.gartetor.loader.DataLoader;
import com.gartetor.loader.Result;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import org.json.JSONObject;

/**
 * Every click listener this screen sets is the activity itself, so each new clickable view needs
 * its own branch in onClick.
 */
public class VersionUpgradActivity extends SwipeBackActivity implements View.OnClickListener {

    private static final String TAG = VersionUpgradActivity.class.getSimpleName();

    /**
     * Shared by loadRealVersion and handleLoadResult so both address the same loader.
     */
    private static final int LOADER_ID = 0xff21;

    /**
     * Set to this in onCreate so the inner loader callbacks and shareApp can pass a Context.
     */
    private Context context;

    /**
     * 版本升级布局.
     */
    private View upgradeLayout;
    /**
     * 等待布局.
     */
    View waitingView;
    /**
     * 下载URL图形二维码view.
     */
    private ImageView qrCodeView;
    /**
     * 下载URL view.
     */
    private TextView downloadUrlView;
    /**
     * 当前版本view.
     */
    private TextView curVersionView;
    /**
     * 最新版本view.
     */
    TextView latestVersionView;
    /**
     * 下载tip view.
     */
    private TextView downloadTipView;
    /**
     * 下载扫码说明 view.
     */
    private TextView detailView;
    /**
     * 分享APP 按钮.
     */
    private Button shareButton;
    /**
     * 开发帮助按钮
     */
    private Button helpButton;

    /*
     * 公测版部分
     */
    /**
     * 真实版本layout.
     */
    private View realVersionLayout;
    /**
     * 当前版本布局.
     */
    private View curVersionLayout;
    /**
     * 真实版本number view.
     */
    private TextView realVersionView;
    /**
     * 当前版本Label view.
     */
    private TextView labelCurVersionView;

    /**
     * The PC row is hidden in real-version mode and in limited builds; pcView gets its click
     * listener only outside real-version mode.
     */
    private View pcLayout;
    private TextView pcView;

    /**
     * The invite row is only ever hidden here, never made visible, so its default visibility comes
     * from the layout.
     */
    private View shareAppLayout;

    /**
     * 检查更新
     */
    UpdateChecker versionChecker;

    /**
     * 是否为公测版of应用版本.
     */
    private boolean isBeta;

    /**
     * 是否显示真实版本.
     */
    private boolean showRealVersion;

    private LoaderManager loaderManager;

    private ShareManager branchHelper;

    /**
     * 是否等待目前的最新版本.
     */
    boolean waitingForLatest = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); // 父类方法一定要最先调用.
        context = this;
        setContentView(R.layout.version_upgrad);

        // Both flags default to false when the launching Intent has no args bundle, which gives
        // the plain release screen.
        Bundle argsBundle = getIntent().getBundleExtra("args");
        if (argsBundle != null) {
            isBeta = argsBundle.getBoolean("isBeta", false); // 判断是否为beta版本.
            showRealVersion = argsBundle.getBoolean("isbetaAppShowRealVersion", false); // 是否显示真实版本.
        } else {
            isBeta = false;
            showRealVersion = false;
        }

        // Must be set before initViews, because showVersionInfo may call loadRealVersion right
        // away.
        loaderManager = getLoaderManager();
        branchHelper = new ShareManager(this);

        initViews();
    }

    /**
     * Binds every view, then applies visibility in three passes whose order matters, and finally
     * creates the checker and fills in the versions.
     */
    private void initViews() {
        // 设置标题view
        ((TextView) findViewById(io.vov.vitamio.R.id.tvTitle)).setText(R.string.about_us);
        // 返回键按钮
        Button backBtn = (Button) findViewById(com.gartetor.core.R.id.btnBack);
        findViewById(com.gartetor.core.R.id.btnDone).setVisibility(View.GONE);/* 未使用 */
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(this);

        // 问题反馈按钮
        Button changeBtn = (Button) findViewById(com.gartetor.core.R.id.btnChange);
        changeBtn.setVisibility(View.GONE);// 问题反馈按钮不显示.

        // The feedback button is hidden but still styled and given the listener, so making it
        // visible is enough to route taps to openBetaFeedback.
        changeBtn.setText(R.string.setting_feedback);
        changeBtn.setBackgroundResource(R.drawable.blue_btn_border_top5_left7);
        changeBtn.setTextColor(getResources().getColor(com.gartetor.core.R.color.user_change_btn));
        changeBtn.setOnClickListener(this);

        upgradeLayout = findViewById(R.id.rlUpgrade);
        waitingView = findViewById(R.id.vWaiting);
        qrCodeView = (ImageView) findViewById(R.id.ivQrCode);
        downloadUrlView = (TextView) findViewById(R.id.tvDownloadUrl);
        curVersionView = (TextView) findViewById(R.id.tvCurVersion);
        latestVersionView = (TextView) findViewById(R.id.tvLatestVersion);
        downloadTipView = (TextView) findViewById(R.id.tvDownloadTip);
        detailView = (TextView) findViewById(R.id.tvDetail);

        // The title bar's right button is reused as the share button, showing only an icon.
        shareButton = (Button) findViewById(com.gartetor.core.R.id.btnRight);
        shareButton.setText("");
        shareButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.group_shared, 0, 0, 0);
        shareButton.setVisibility(View.VISIBLE);

        helpButton = (Button) findViewById(R.id.btnHelp);

        realVersionLayout = findViewById(R.id.rlRealVersion);
        curVersionLayout = findViewById(R.id.rlCurVersion);
        realVersionView = (TextView) findViewById(R.id.tvRealVersion);
        labelCurVersionView = (TextView) findViewById(R.id.tvLabelCurVersion);

        pcLayout = findViewById(R.id.rlPc);
        pcView = (TextView) findViewById(R.id.tvPc);

        shareAppLayout = findViewById(R.id.rlShareApp);

        // In a beta build the real-version row opens a second copy of this screen, as handled by
        // the rlRealVersion branch in onClick.
        if (isBeta) {
            realVersionLayout.setVisibility(View.VISIBLE);
            realVersionLayout.setOnClickListener(this);
            helpButton.setVisibility(View.VISIBLE);
            helpButton.setText("开发辅助");
            helpButton.setOnClickListener(this);

            labelCurVersionView.setText(R.string.version_cur_beta_label);
            downloadTipView.setText(R.string.version_beta_address);
        } else {
            realVersionLayout.setVisibility(View.GONE);
            helpButton.setVisibility(View.GONE);
            helpButton.setOnClickListener(null);

            labelCurVersionView.setText(R.string.version_cur_label);
            // For a non-beta screen, the tip text also depends on showRealVersion.
            if (showRealVersion) {
                downloadTipView.setText(R.string.version_real_address);
            } else {
                downloadTipView.setText(R.string.version_address);
            }
        }

        // This pass runs after the beta pass, so it overwrites that pass's label, and it also
        // replaces the title. For example, a launch from the real-version row has isBeta false and
        // showRealVersion true, so the upgrade row, share button, PC row, invite row and help
        // button are all hidden and only the current-version row remains.
        if (showRealVersion) {/* 公测版应用点击真实版本时会出现. */
            ((TextView) findViewById(io.vov.vitamio.R.id.tvTitle)).setText(R.string.version_real_label);
            labelCurVersionView.setText(R.string.version_rel_label);
            curVersionLayout.setVisibility(View.VISIBLE);
            upgradeLayout.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);

            pcLayout.setVisibility(View.GONE);
            shareAppLayout.setVisibility(View.GONE);
        } else {
            curVersionLayout.setVisibility(View.VISIBLE);
            upgradeLayout.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.VISIBLE);

            pcLayout.setVisibility(View.VISIBLE);

            pcView.setOnClickListener(this);
        }

        /*
         * limit版本屏蔽升级功能.
         */
        if (ProxyConfig.LIMITED_VERSION) {
            // Runs last, so it hides the upgrade, share, PC and invite parts whatever the two
            // flags chose.
            upgradeLayout.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);

            pcLayout.setVisibility(View.GONE);
            shareAppLayout.setVisibility(View.GONE);
        }

        // 应用更新listener设置.
        downloadUrlView.setOnClickListener(this);
        // Listeners are set whatever the visibility, since a GONE view receives no taps.
        downloadTipView.setOnClickListener(this);
        downloadUrlView.setOnLongClickListener(new VersionUpgradLongClickListener(this));
        upgradeLayout.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        shareAppLayout.setOnClickListener(this);

        // 初始化版本检查.
        initVersionChecker();

        // 设置版本相关信息.
        showVersionInfo();
    }

    /**
     * 初始化版本检查: 实例化版本检查对象并设置Listener.
     */
    private void initVersionChecker() {
        // Must run before showVersionInfo, which reads the local version and may start the update
        // thread. onPause, onResume and onBackPressed also assume the checker exists.
        versionChecker = new UpdateChecker(this);
        versionChecker.setListener(new UpgradLoadingListener(this));
    }

    /**
     * 设置版本相关信息: 获取版本号并展示界面信息.
     */
    private void showVersionInfo() {

        String downloadUrl;
        // The download URL and the bundled QR image both follow isBeta; the image is a fixed
        // drawable, not drawn from the URL.
        if (isBeta) {
            downloadUrl = ApiUrls.getBetaDownloadUrl();
            qrCodeView.setImageResource(R.drawable.app_innerbeta_qrcode);
        } else {
            downloadUrl = ApiUrls.getReleaseDownloadUrl();
            qrCodeView.setImageResource(R.drawable.app_release_qrcode);
        }
        // 设置URl显示
        downloadUrlView.setText(downloadUrl);
        // 获取当前版本号.
        String version = versionChecker.getLocalVersion();
        curVersionView.setText(version);
        // 获取最新版本号.
        if (StringUtils3.isEmpty(Global.verName)) {
            // With no cached Global.verName, the latest version is fetched and waitingForLatest is
            // set. A tap on the upgrade row clears it again before calling checkUpdate.
            waitingForLatest = true;
            versionChecker.startUpdateThread();
        } else {
            // A cached Global.verName is shown directly, so no request is made.
            latestVersionView.setText(Global.verName);
        }

        if (showRealVersion) {
            // In real-version mode the local version is cleared and replaced by the server's value
            // once the loader delivers; if that fails, the field stays empty.
            curVersionView.setText("");
            loadRealVersion();
        }
    }

    /**
     * Copies the URL text as displayed, so it follows isBeta; it is package-private so classes in
     * this package can call it.
     */
    final void copyDownloadUrl() {
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(downloadUrlView.getText().toString());
        ToastUtils.showToast(this, R.string.copy_tip);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the checker while the screen is hidden; onResume resumes it.
        versionChecker.setPaused(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        versionChecker.setPaused(false);
    }

    // //////////////////////下面是手势的处理 //////////////////////////////
    private GestureDetector gestureDetector;

    private void initGestureDetector() {
        gestureDetector = new GestureDetector(this, new UpgradContextTask(this, this));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The detector only observes: its return value is ignored and every event still goes to
        // super. While the detector is null, touches are handled as usual.
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        // While the waiting overlay is visible, back only pauses the checker and hides the
        // overlay; the next press finishes the screen.
        if (waitingView.getVisibility() == View.VISIBLE) {
            versionChecker.setPaused(true);
            waitingView.setVisibility(View.GONE);
        } else {
            finish();
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.gartetor.core.R.id.btnBack) {// 响应返回按键点击事件.
            // Routed through onBackPressed so the title back button gets the same overlay
            // handling.
            onBackPressed();
        } else if (id == R.id.rlUpgrade) {/* 确认检查版本更新 */
            // Clears waitingForLatest before a check the user asked for.
            waitingForLatest = false;
            versionChecker.checkUpdate();
        } else if (id == R.id.tvDownloadUrl || id == R.id.tvDownloadTip) {/* 在网页中打开下载地址 */
            openDownloadUrl();
        } else if (id == com.gartetor.core.R.id.btnChange) {/* 问题反馈 */
            openBetaFeedback();
        } else if (id == R.id.tvDetail) {/* 查看扫码说明 */
            showScanInstructions();
        } else if (id == com.gartetor.core.R.id.btnRight) {/* 分享apk */
            shareApp();
        } else if (id == R.id.btnHelp) {/* 开发辅助 */
            openDevHelper();
        } else if (id == R.id.rlRealVersion) {/* 查看真实版本详情 */
            // Reopens this screen in real-version mode; the new instance reads these two flags in
            // onCreate.
            Intent intent = new Intent(this, VersionUpgradActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isBeta", false);
            bundle.putBoolean("isbetaAppShowRealVersion", true);
            intent.putExtra("args", bundle);
            startActivity(intent);
        } else if (id == R.id.tvPc) {
            openPcPage();/* PC端 */
        } else if (id == R.id.rlShareApp) {
            inviteFriends();
        }
    }

    /**
     * 分享apk: 根据是公测版or正式版区分下载地址, 填充分享数据后启动分享页.
     */
    private void shareApp() {
        SourceData sourceData = new SourceData();
        sourceData.setSourceType(24);
        AppDownLoadObj appData = new AppDownLoadObj();
        appData.setAppTitle(getString(R.string.share_app_title));
        // This empty URL is overwritten in both branches below.
        appData.setDownloadUrl("");

        // 根据是公测版or正式版区分下载地址.
        if (isBeta) {
            appData.setDownloadUrl(ApiUrls.getBetaDownloadUrl());
            // App type is 0 for beta and 1 for release, matching the URL chosen in the same
            // branch.
            appData.setAppType(0);
        } else {
            appData.setDownloadUrl(ApiUrls.getReleaseDownloadUrl());
            appData.setAppType(1);
        }
        // 设置分享内容.
        appData.setDescription(getString(R.string.share_app_content));

        sourceData.setAppDownLoadObj(appData);
        ForwardAttachments.launchForward(context, sourceData);
    }

    /**
     * 开发辅助: 跳转到开发者辅助页面.
     */
    private void openDevHelper() {
        startActivity(new Intent(this, PingActivity.class));
    }

    /**
     * 跳转到beta 公测版反馈界面.
     */
    private void openBetaFeedback() {

        // 未登录用户，自动跳转到登陆界面.
        boolean isLoggedin = SessionManager.getInstance(this).isLoggedIn();
        // Without a session, the login screen opens instead of the topic list, and nothing here
        // resumes the feedback request afterwards.
        if (!isLoggedin) {
            Intent intent = new Intent();
            intent.putExtra("animType", 2); // 页面跳转动画
            intent.setAction(ProxyConfig.ACTION_LOGIN);// 登录
            startActivity(intent);
        } else {
            // Opens the feedback topic list with fixed identifiers.
            GroupNavigator.startTopicList(this, "199315", "c7ac7c16a0c4a052271760ed6f245bf0", null);
        }

    }

    /**
     * 在网页中打开最新版本下载地址.
     */
    private void openDownloadUrl() {
        // Uses the URL text as displayed, so it matches the isBeta choice; setUseClientTool is 1
        // here but 0 in openReleaseDownloadPage.
        Intent intent = new Intent(this, WebAppViewerActivity.class);
        WebViewerParams params = new WebViewerParams();
        params.setUseClientTool(1);
        params.setUrl(downloadUrlView.getText().toString());
        intent.putExtra("webViewerParams", params);
        startActivity(intent);
    }

    /**
     * Static so other screens can open the release download page without this activity; it always
     * uses the release URL, whatever build is running.
     */
    public static void openReleaseDownloadPage(Context context) {
        String downloadUrl = ApiUrls.getReleaseDownloadUrl();
        Intent intent = new Intent(context, WebAppViewerActivity.class);
        WebViewerParams params = new WebViewerParams();
        params.setUseClientTool(0);
        params.setUrl(downloadUrl);
        intent.putExtra("webViewerParams", params);
        context.startActivity(intent);
    }

    private void showAppQrCode() {
        Intent intent = new Intent(this, ShowAppQRCodeActivity.class);
        // Passes Global.downloadUrl, not the displayed URL, so the two can differ.
        intent.putExtra("appDownloadUrl", Global.downloadUrl);
        startActivity(intent);
    }

    private void showScanInstructions() {
        Intent intent = new Intent(this, VersionScanInstructionsActivity.class);
        // Like showAppQrCode, this sends Global.downloadUrl rather than the displayed text.
        intent.putExtra("appDownloadUrl", Global.downloadUrl);
        startActivity(intent);
    }

    private void openPcPage() {
        Intent intent = new Intent(this, WebAppViewerActivity.class);
        WebViewerParams params = new WebViewerParams();
        params.setUseClientTool(1);
        params.setUrl("http://" + pcView.getText().toString());
        intent.putExtra("webViewerParams", params);
        startActivity(intent);
    }

    /**
     * 邀请好友使用该app
     */
    private void inviteFriends() {
        Bundle argsBundle = getIntent().getBundleExtra("args");
        // myInviteCode is null when the screen was started without args or without that key, and
        // that null is forwarded as is.
        String myInviteCode = argsBundle != null ? argsBundle.getString("myInviteCode") : null;

        Intent intent = new Intent(this, InviteFriend2AppActivity.class);
        Bundle args = new Bundle();
        args.putString("myInviteCode", myInviteCode);
        intent.putExtra("args", args);
        startActivity(intent);
    }

    /**
     * 请求版本号.
     */
    private void loadRealVersion() {
        // initLoader reuses an existing loader with this id and ignores new args, so destroying it
        // first forces a fresh request with the current URL.
        loaderManager.destroyLoader(LOADER_ID);
        String apkInfosUrl = ApiUrls.apkInfosUrl(AppPaths.PRODUCT_ID);
        Bundle pageParamsBundle = new Bundle();
        pageParamsBundle.putString("apiUrl", apkInfosUrl);
        loaderManager.initLoader(LOADER_ID, pageParamsBundle, new VersionLoaderCallbacks());
    }

    /**
     * A non-static inner class, so the callbacks can reach loaderManager, curVersionView and
     * context.
     */
    private class VersionLoaderCallbacks implements LoaderManager.LoaderCallbacks<Result> {

        @Override
        public void onLoadFinished(Loader<Result> loader, Result result) {
            handleLoadResult(loader, result);
        }

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle bundle) {
            // The bundle carries the apiUrl key set in loadRealVersion.
            return new DataLoader(context, bundle);
        }

        /**
         * Nothing to release, because results are copied straight into curVersionView.
         */
        @Override
        public void onLoaderReset(Loader<Result> loader) {

        }

        public void handleLoadResult(Loader<Result> loader, Result result) {
            // Destroyed on delivery so the result is not kept or delivered again.
            loaderManager.destroyLoader(LOADER_ID);
            String rawData = result.getRawData();
            // Only non-empty raw data is parsed; otherwise the result's own message, if any, is
            // shown as a toast.
            if (!StringUtils3.isEmpty(rawData)) {
                try {
                    JSONObject object = new JSONObject(rawData);
                    int resultcode = object.optInt("result");
                    // Only result 1 counts as success, and the version is read from
                    // msg.apkInfo.version. For example,
                    // {"result":1,"msg":{"apkInfo":{"version":"2.1"}}} shows 2.1, while a missing
                    // apkInfo leaves the field empty.
                    if (resultcode == 1) {
                        JSONObject msg = object.optJSONObject("msg");
                        JSONObject apkinfo = msg.optJSONObject("apkInfo");
                        if (apkinfo != null) {
                            String versionName = apkinfo.optString("version");
                            curVersionView.setText(versionName);
                        }

                    } else {
                        // optString gives an empty string when errorMsg is absent, and that string
                        // is shown as a toast as is.
                        String errorMsg = object.optString("errorMsg");
                        ToastUtils.showToast(context, errorMsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (!StringUtils3.isEmpty(result.getMessage())) {
                    ToastUtils.showToast(context, result.getMessage());
                }
            }
        }
    }
}

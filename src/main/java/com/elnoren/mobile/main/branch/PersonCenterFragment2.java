/*
 * Person-center screen showing the current user's name and avatar above setting rows, whose
 * visibility changes as the user logs in or out. onAttach binds the account service and builds the
 * helpers; AccountServiceConnection2 then registers the inner login and logout listeners, which
 * refresh the header and show or hide rows that need a session. Profile data reaches the shared
 * profile field through UserProfileLoader and ProfileCallback, and the QR-code, profile and
 * version paths read it while it may still be null. Row clicks all come through onClick, and the
 * listener classes in this package call back into its package-private members.
 */
package com.elnoren.mobile.main.branch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.core.NavigableFragment;
import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.fanya.common.UserPrefs;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.group.UserProfile;
import com.elnoren.mobile.group.branch.GroupNavigator;
import com.elnoren.mobile.group.ImageUrlUtils;
import com.elnoren.mobile.group.ui.ContainerFragmentActivity;
import com.elnoren.mobile.login.LoginResult;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.login.ui.AccountService;
import com.elnoren.mobile.login.ui.InviteCodeDialog;
import com.elnoren.mobile.login.ui.LoginNavigator;
import com.elnoren.mobile.login.ui.PersonProfileActivity;
import com.elnoren.mobile.login.ui.Refreshable;
import com.elnoren.mobile.main.LaunchHelper;
import com.elnoren.mobile.main.SkinManager;
import com.elnoren.mobile.main.ui.ClearCacheActivity;
import com.elnoren.mobile.main.ui.PersonalPrivacySetActivity;
import com.elnoren.mobile.main.ui.QrCodeView;
import com.elnoren.mobile.main.ui.UpdateChecker;
import com.elnoren.mobile.resource.flower.FlowerManager;
import com.elnoren.mobile.resource.flower.StatisUserDataView;
import com.elnoren.mobile.resource.flower.UserFlowerData;
import com.elnoren.mobile.settings.PasswordModifyFragment;
import com.elnoren.mobile.settings.VersionUpgradActivity;
import com.elnoren.mobile.unit.UnitInfo;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.util.PrefsUtils;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.gartetor.ProxyConfig;
import com.gartetor.loader.MsgLoader;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.to.TMsg;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.CircleImageView;
import com.gartetor.widget.PopupMenu;
import com.gartetor.widget.Switch;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PersonCenterFragment2 extends NavigableFragment implements View.OnClickListener {
    /**
     * Activity captured in onAttach; most intents, dialogs and loaders here use it as their
     * context, so none of this works before attach.
     */
    Activity activity26;
    private SessionManager loginHelper;
    /**
     * Latest loaded profile; null until a load succeeds, and null results leave the previous value
     * in place, so readers such as onClick and openVersionUpgrade check for null.
     */
    @Nullable
    UserProfile profile;
    /**
     * One instance created with the fragment, so bindService and unbindService receive the same
     * connection object.
     */
    private ServiceConnection accountConnection = new AccountServiceConnection2(this);
    /**
     * Set by AccountServiceConnection2 when the service connects, and null before that.
     */
    AccountService.LoginBinder accountBinder;
    /**
     * Both listeners are created in bindAccountService just before binding, registered by the
     * connection and removed again in onDetach.
     */
    AccountUnitListener accountListener;
    LogoutListener logoutListener;
    UserProfileLoader profileLoader;
    /**
     * Copies each non-null profile delivered by profileLoader into the profile field.
     */
    private UserProfileLoader.OnProfileLoadedListener profileCallback = new ProfileCallback(this);
    protected LoaderManager loaderManager;
    /**
     * Loader ids that keep the profile and QR-code requests apart in loaderManager; each request
     * destroys its id first so initLoader starts a new load instead of handing back a finished
     * one.
     */
    public static final int LOADER_PROFILE = 0xff23;
    public static final int LOADER_INVITE_CODE = 0xff24;
    /**
     * Request code for the profile page, matched in onActivityResult.
     */
    public static final int REQUEST_PROFILE = 0xFF40;
    /**
     * Update checker whose result toggles redTagView through RedTagListener; onDestroyView pauses
     * it.
     */
    private UpdateChecker menuHelper;
    private FlowerManager flowerManager;
    private ShareManager serviceHelper;
    private Handler handler = new Handler();

    /**
     * Every helper and the service binding are created here rather than in onCreateView, so the
     * listeners exist before any view does; onDetach unbinds the service, so the binding lasts
     * exactly as long as the attachment.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        activity26 = activity;
        loginHelper = SessionManager.getInstance(activity26);
        loaderManager = getLoaderManager();
        bindAccountService();
        menuHelper = new UpdateChecker(activity26);
        flowerManager = FlowerManager.getInstance();
        serviceHelper = new ShareManager(activity26);
        profileLoader = new UserProfileLoader();
        // The callback is attached here, before onActivityCreated starts the first profile load.
        profileLoader.setListener(profileCallback);
    }

    /**
     * Creates the listeners before calling bindService, since AccountServiceConnection2 registers
     * them as soon as the service connects; BIND_AUTO_CREATE creates the service if it is not
     * already running.
     */
    private void bindAccountService() {
        accountListener = new AccountUnitListener();
        logoutListener = new LogoutListener();
        Intent intent = new Intent(activity26, AccountService.class);
        activity26.bindService(intent, accountConnection, Context.BIND_AUTO_CREATE);

    }

    /**
     * Login callbacks from the account service; only unit selection reacts, refreshing the header
     * from the session, showing the login-only rows and loading the profile again.
     */
    class AccountUnitListener implements LoginNavigator {

        private AccountUnitListener() {
        }

        @Override
        public void onBackRequested() {

        }

        @Override
        public void onLoginSucceeded(LoginResult person) {

        }

        @Override
        public void onUnitSelected(UnitInfo unit, UserInfo user) {
            updateUserInfo(loginHelper.getCurrentUser());
            setLoginViewsVisibility(View.VISIBLE);
            profileLoader.loadUserProfile(activity26, loaderManager);
        }
    }

    /**
     * Called on logout: resets the header to the logged-out state and hides the login-only rows.
     */
    class LogoutListener implements Refreshable {

        private LogoutListener() {
        }

        @Override
        public void refresh() {
            updateUserInfo(loginHelper.getCurrentUser());
            setLoginViewsVisibility(View.GONE);
        }
    }

    /**
     * Binds flower statistics for the current user and hides the stats view when bindFlowerData
     * reports nothing bound; for example a count of 3 shows it and 0 hides it. The user's puid is
     * replaced from UserPrefs before binding, so the view gets the stored id.
     */
    public void updateFlowerData(UserFlowerData flowerData) {

        UserInfo userInfo = loginHelper.getCurrentUser();
        userInfo.setPuid(UserPrefs.getCurrentUserId(activity26));
        int dataNum = statisView.bindFlowerData(flowerData, userInfo);
        if (dataNum == 0) {
            statisView.setVisibility(View.GONE);
        } else {
            statisView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * View references filled by initViews; they stay null until onCreateView has run, so every
     * method that touches them needs the view created.
     */
    private TextView titleView;
    private Button leftButton;
    private View userView;
    private CircleImageView avatarView;
    private TextView nameView;
    private StatisUserDataView statisView;
    private View rlMyPurse;
    private View rlUnused;
    private View rlQrCode;
    private View rlNightMode;
    private Switch qrCodeSwitch;
    private Switch nightModeSwitch;
    private View rlShareApp;
    private QrCodeView qrCodeView;
    private View rlPersonalPrivacy;
    private View rlSetPwd;
    private View rlCleanCache;
    private TextView cleanDataView;
    private View rlSetting;
    private View rlFeedBack;
    private View rlVersion;
    /**
     * Package-private so RedTagListener can show or hide it.
     */
    ImageView redTagView;
    private View waitView;
    /**
     * Both dialogs are built on first use and then reused for later requests.
     */
    private CustomerDialog reloadDialog;
    private CustomerDialog closeQrCodeDialog;
    private Button rightButton;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the container's layout params are not
        // applied to the root view and it is not attached here.
        View rootView = inflater.inflate(com.elnoren.mobile.wenhuatongchuan.R.layout.fragment_personcenter_layout, null);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        // Refreshes name and avatar whenever the screen resumes, so session changes made elsewhere
        // show up.
        super.onResume();
        UserInfo userInfo = loginHelper.getCurrentUser();
        updateUserInfo(userInfo);
    }

    /**
     * Looks up every view, hides the feedback, night-mode and share rows unconditionally and hides
     * the wallet row when purseEnabled is false; listeners and the night-mode state are set only
     * after all lookups, so none of them meets a null view.
     */
    private void initViews(View v) {
        // configure title bar
        titleView = (TextView) v.findViewById(io.vov.vitamio.R.id.tvTitle);
        titleView.setText(com.elnoren.mobile.wenhuatongchuan.R.string.user_info);
        leftButton = (Button) v.findViewById(com.gartetor.core.R.id.btnLeft);
        leftButton.setVisibility(View.VISIBLE);

        userView = v.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.rlUser);
        avatarView = (CircleImageView) v.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.ivPhoto);
        nameView = (TextView) v.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.tvName);
        statisView = (StatisUserDataView) v.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.statisView);
        rlMyPurse = v.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.rlMyPurse);
        rlPersonalPrivacy = v.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.rlPersonalPrivacy);
        rlSetPwd = v.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.rlSetPwd);
        rlSetting = v.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.rlSetting);
        rlFeedBack = v.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.rlFeedBack);
        rlFeedBack.setVisibility(View.GONE);
        rlCleanCache = v.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.rlCleanCache);
        cleanDataView = (TextView) rlCleanCache.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.tvCleanData);
        rlVersion = v.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.rlVersion);
        redTagView = (ImageView) rlVersion.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.ivRedTag);
        waitView = v.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.viewWait);
        rightButton = (Button) v.findViewById(com.gartetor.core.R.id.btnRight);
        rightButton.setText(getString(com.elnoren.mobile.wenhuatongchuan.R.string.mine_title_help));
        rightButton.setVisibility(View.VISIBLE);
        qrCodeImage = (ImageView) v.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.ivQRCode);
        rlQrCode = v.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.rlQrCode);
        rlNightMode = v.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.rlNightMode);
        rlNightMode.setVisibility(View.GONE);
        nightModeSwitch = (Switch) v.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.cbNightModeSwitch);
        //分享应用
        rlShareApp = v.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.rlShareApp);
        rlShareApp.setVisibility(View.GONE);

        if (!ProxyConfig.purseEnabled) {
            rlMyPurse.setVisibility(View.GONE);
        }

        // setup event listeners
        setClickListeners();

        // setup night mode
        setupNightMode();

        // configure the views when skin is changed
        onSkinChanged();
    }

    /**
     * Sends every clickable row and both title buttons to onClick, which tells them apart by
     * identity.
     */
    private void setClickListeners() {
        leftButton.setOnClickListener(this);
        userView.setOnClickListener(this);
        rlMyPurse.setOnClickListener(this);
        rlPersonalPrivacy.setOnClickListener(this);
        rlSetPwd.setOnClickListener(this);
        rlCleanCache.setOnClickListener(this);
        rlVersion.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        qrCodeImage.setOnClickListener(this);
        rlSetting.setOnClickListener(this);
        rlFeedBack.setOnClickListener(this);
        rlQrCode.setOnClickListener(this);
        rlShareApp.setOnClickListener(this);
    }

    /**
     * Callbacks for the QR-code request started by loadQrCode; the DataLoader is built from the
     * bundle carrying apiUrl.
     */
    private class QrCodeLoaderCallbacks implements LoaderManager.LoaderCallbacks<Result> {

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            return new DataLoader(activity26, args);
        }

        @Override
        public void onLoadFinished(Loader<Result> loader, Result data) {
            onQrCodeLoaded(loader, data);
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {

        }

        /**
         * Destroys the loader and hides the wait view first, so the next toggle starts a new
         * request. A body with result 1 updates showQrcode and, when that is 1, the invite code
         * and expiry too; any other result, an unparsable body or an empty body puts the switch
         * back to the state stored in profile.
         */
        public void onQrCodeLoaded(Loader<Result> loader, Result result) {
            loaderManager.destroyLoader(LOADER_INVITE_CODE);
            waitView.setVisibility(View.GONE);
            if (!StringUtils3.isEmpty(result.getRawData())) {
                try {
                    JSONObject object = new JSONObject(result.getRawData());
                    String msg = "";
                    // Example: {"result":1,"data":{"showQrcode":0}} stores 0, hides qrCodeView and
                    // toasts msg; {"result":0,"errorMsg":"x"} leaves profile as is, resets the
                    // switch and toasts x.
                    if (object.optInt("result") == 1) {
                        msg = object.optString("msg");
                        JSONObject data = object.optJSONObject("data");
                        profile.setShowQrcode(data.optInt("showQrcode"));
                        if (profile.getShowQrcode() == 1) {
                            profile.setInviteCode(data.optString("inviteCode"));
                            profile.setExpireTime(data.optLong("expireTime"));
                        }
                        if (profile.getShowQrcode() == 1) {
                            qrCodeView.settingQrcodeView(profile);
                            qrCodeView.setVisibility(View.VISIBLE);
                        } else {
                            qrCodeView.setVisibility(View.GONE);
                        }
                    } else {
                        msg = object.optString("errorMsg");
                        setQrSwitchChecked(profile.getShowQrcode() == 1);
                    }
                    // optString returns an empty string for a missing key, so a reply without msg
                    // or errorMsg passes an empty string to the toast.
                    ToastUtils.show(activity26, msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    setQrSwitchChecked(profile.getShowQrcode() == 1);
                }
            } else {
                // Empty body: restore the switch and show the loader's own message for longer.
                setQrSwitchChecked(profile.getShowQrcode() == 1);
                String errorMsg = result.getMessage();
                ToastUtils.showLong(activity26, errorMsg);
            }
        }
    }

    /**
     * Removes the listener before setChecked and adds it back after, so restoring the state from
     * code does not fire BranchCheckedListener.
     */
    void setQrSwitchChecked(boolean checked) {
        qrCodeSwitch.setOnCheckedChangeListener(null);
        qrCodeSwitch.setChecked(checked);
        bindQrSwitchListener();
    }

    private void bindQrSwitchListener() {
        qrCodeSwitch.setOnCheckedChangeListener(new BranchCheckedListener(this));
    }

    private ImageView qrCodeImage;

    /**
     * Shows the real name when logged in and the not-logged-in text otherwise, then loads the
     * avatar, which checks the session on its own.
     */
    private void updateUserInfo(UserInfo userInfo) {
        if (loginHelper.isLoggedIn()) {
            nameView.setText(userInfo.getRealName());
        } else {
            nameView.setText(com.elnoren.mobile.wenhuatongchuan.R.string.unlogin);
        }
        loadAvatar(userInfo);
    }

    /**
     * Uses the default head icon when logged out or when the URL is null, empty or only spaces;
     * the same icon is also handed to loadGlideImage along with the URL.
     */
    protected void loadAvatar(UserInfo userInfo) {
        if (!loginHelper.isLoggedIn()) {
            avatarView.setImageResource(com.elnoren.mobile.wenhuatongchuan.R.drawable.icon_user_head_portrait);
        } else {
            String avatarUrl = userInfo.getAvatarUrl();
            if (avatarUrl != null && !avatarUrl.trim().equals("")) {
                String url = avatarUrl;
                // Avatars on photo.elnoren.com go through ImageUrlUtils; any other URL has the
                // size text appended directly, for example "…/a.png" becomes "…/a.pngw=256&h=256".
                if (avatarUrl.contains("photo.elnoren.com")) {
                    url = ImageUrlUtils.getLargeUrl(activity26, avatarUrl);
                } else {
                    url = avatarUrl + "w=256&h=256";
                }
                CommonUtils2.loadGlideImage(activity26, url, avatarView, com.elnoren.mobile.wenhuatongchuan.R.drawable.icon_user_head_portrait);
            } else {
                avatarView.setImageResource(com.elnoren.mobile.wenhuatongchuan.R.drawable.icon_user_head_portrait);
            }
        }
    }

    /**
     * State 1 calls loadQrCode(1) at once; any other state only shows a non-cancelable
     * confirmation dialog, whose buttons go to ClearDialogListener and QrCodeCloseListener.
     */
    void handleQrCodeToggle(int state) {
        if (state == 1) {
            loadQrCode(1);
        } else {
            if (closeQrCodeDialog == null) {
                closeQrCodeDialog = new CustomerDialog(activity26);
                closeQrCodeDialog.setMessage("关闭开关\n\n二维码和邀请码都会失效\n且不可恢复");
                closeQrCodeDialog.setCancelable(false);
                closeQrCodeDialog.setPositiveButton("确定", new ClearDialogListener(this));
                closeQrCodeDialog.setNegativeButton("取消", new QrCodeCloseListener(this));
            }
            if (closeQrCodeDialog != null && !closeQrCodeDialog.isShowing()) {
                closeQrCodeDialog.show();
            }
        }
    }

    /**
     * Runs after onCreateView, so the header views exist for updateUserInfo. A logged-in user gets
     * a profile load through profileLoader and a logged-out user gets the session rows hidden; the
     * update check starts in both cases.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        updateUserInfo(loginHelper.getCurrentUser());
        if (loginHelper.isLoggedIn()) {
            profileLoader.loadUserProfile(activity26, loaderManager);
        } else {
            setLoginViewsVisibility(View.GONE);
        }
        setupMenuListener();
    }

    /**
     * Shows or hides the rows that need a session; the wallet row follows vis only when
     * purseEnabled is set and otherwise stays hidden whatever vis is.
     */
    void setLoginViewsVisibility(int vis) {
        rlSetPwd.setVisibility(vis);
        rlCleanCache.setVisibility(vis);

        if (ProxyConfig.purseEnabled) {
            rlMyPurse.setVisibility(vis);
        } else {
            rlMyPurse.setVisibility(View.GONE);
        }
    }

    private void requestInviteCode() {
        boolean isAvailable = flowerManager.isAvailable(activity26);
        if (isAvailable) {
            fetchInviteCode();
        } else {
            flowerManager.loadPetalStandards(activity26, new FlowerCallback(this));
        }
    }

    /**
     * Only for a non-guest current user: loads that user's flower data, passing the user id as
     * both ids plus an empty string, with results going to FlowerLoadListener.
     */
    final void fetchInviteCode() {
        UserInfo userInfo = loginHelper.getCurrentUser();
        if (userInfo != null && !loginHelper.isGuest()) {
            flowerManager.loadUserFlowers(activity26, loaderManager, userInfo.getId(), userInfo.getId(), "", new FlowerLoadListener(this));
        }
    }

    private void loadUserProfile(boolean showErrorToast) {
        loaderManager.destroyLoader(LOADER_PROFILE);
        UserInfo userInfo = loginHelper.getCurrentUser();
        if (userInfo != null && !loginHelper.isGuest()) {

            String url = ApiUrls.getUserVersionUrl(userInfo.getId(), userInfo.getId());
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            loaderManager.initLoader(LOADER_PROFILE, bundle, new ProfileLoaderCallbacks(showErrorToast));
        }
    }

    private class ProfileLoaderCallbacks implements LoaderManager.LoaderCallbacks<TMsg<UserProfile>> {
        private boolean refreshOnFail;

        public ProfileLoaderCallbacks(boolean refreshIfFail) {
            this.refreshOnFail = refreshIfFail;
        }

        @Override
        public Loader<TMsg<UserProfile>> onCreateLoader(int id, Bundle args) {
            // Only LOADER_PROFILE is registered with these callbacks, so any other id gets null.
            if (id == LOADER_PROFILE) {
                return new MsgLoader<>(activity26, args, UserProfile.class, false);
            }
            return null;
        }

        @Override
        public void onLoadFinished(Loader<TMsg<UserProfile>> loader, TMsg<UserProfile> data) {
            onProfileLoaded(loader, data);
        }

        @Override
        public void onLoaderReset(Loader<TMsg<UserProfile>> loader) {

        }

        /**
         * Clears the loader, then keeps the old profile unless the message has result 1 and a
         * non-null body.
         */
        public void onProfileLoaded(Loader<TMsg<UserProfile>> loader, TMsg<UserProfile> msg) {
            loaderManager.destroyLoader(LOADER_PROFILE);
            if (msg.getResult() == 1) {
                UserProfile profile = msg.getMsg();
                if (profile != null) {
                    PersonCenterFragment2.this.profile = profile;
                }
            }
        }
    }

    /**
     * Builds the non-cancelable retry dialog once; its reload and cancel buttons are handled by
     * ConfirmDialogListener and CancelDialogListener.
     */
    final void showInviteFailedDialog() {
        if (reloadDialog == null) {
            reloadDialog = new CustomerDialog(activity26);
            reloadDialog.setMessage("抱歉\n个人邀请码信息获取失败");
            reloadDialog.setCancelable(false);
            reloadDialog.setPositiveButton("重新加载", new ConfirmDialogListener(this));
            reloadDialog.setNegativeButton(getString(com.elnoren.mobile.wenhuatongchuan.R.string.dialog_btn_add_group_cancel), new CancelDialogListener(this));
        }
        if (reloadDialog != null && !reloadDialog.isShowing()) {
            reloadDialog.show();
        }
    }

    /**
     * Sends action for the current non-guest user and shows the wait view until onQrCodeLoaded
     * hides it; a guest or missing user sends nothing and the wait view stays as it was.
     * Destroying the old loader first makes initLoader build a new DataLoader instead of
     * redelivering the last result.
     */
    private void loadQrCode(int action) {
        loaderManager.destroyLoader(LOADER_INVITE_CODE);
        UserInfo userInfo = loginHelper.getCurrentUser();
        if (userInfo != null && !loginHelper.isGuest()) {
            waitView.setVisibility(View.VISIBLE);
            String url = ApiUrls.updateAuthUserQrUrl(userInfo.getId(), action);
            Bundle bundle = new Bundle();
            bundle.putString("apiUrl", url);
            loaderManager.initLoader(LOADER_INVITE_CODE, bundle, new QrCodeLoaderCallbacks());
        }
    }

    /**
     * The listener is set before checkUpdate so its result reaches RedTagListener.
     */
    private void setupMenuListener() {
        menuHelper.setListener(new RedTagListener(this));
        menuHelper.checkUpdate();
    }

    /**
     * Sets the switch from ProxyConfig.skinMode before the listeners are attached, so this
     * setChecked does not reach setSkin; mode 0 is unchecked and any other value checked.
     */
    private void setupNightMode() {
        if (ProxyConfig.skinMode == 0) {
            nightModeSwitch.setChecked(false);
        } else {
            nightModeSwitch.setChecked(true);
        }
        nightModeSwitch.setOnEditorActionListener(new EditorActionListener(this));
        nightModeSwitch.setOnCheckedChangeListener(new SwitchCheckListener(this));
    }

    /**
     * Applies mode to SkinManager, the shared ProxyConfig value and the appSkin preference, then
     * calls onSkinChanged; SwitchCheckListener compares with ProxyConfig.skinMode to skip calls
     * that would change nothing.
     */
    public void setSkin(int mode) {
        SkinManager.setSkinMode(mode);
        ProxyConfig.skinMode = mode;
        PrefsUtils.putValue(activity26, "appSkin", mode);
        onSkinChanged();
    }

    private void onSkinChanged() {
    }

    /**
     * Two separate if chains run for every click: the first handles back, the user row and the
     * wallet, the second the remaining rows, so a view from the first chain also passes through
     * the second without a match. Privacy and password need a session and redirect to login
     * otherwise. The QR rows need a loaded profile and reuse one InviteCodeDialog, updating its
     * profile on each open.
     */
    @Override
    public void onClick(View v) {
        if (v == leftButton) {
            activity26.onBackPressed();
        } else if (v == userView) {
            openProfile();
        } else if (v == rlMyPurse) {
            LaunchHelper.openWallet(activity26);
        }
        if (v == rlPersonalPrivacy) {
            if (!redirectIfNotLoggedIn()) {
                openPrivacySettings();
            }
        } else if (v == rlSetPwd) {
            if (!redirectIfNotLoggedIn()) {
                openSettingsFragment(1);
            }
        } else if (v == rlCleanCache) {
            openClearCache();
        } else if (v == rlVersion) {
            openVersionUpgrade();
        } else if (v == rightButton) {
            showHelpMenu();
        } else if (v == qrCodeImage || v == rlQrCode) {
            if (profile == null) {
                ToastUtils.show(activity26, "邀请码获取失败了");
                return;
            }
            if (qrCodeDialog == null) {
                qrCodeDialog = new InviteCodeDialog(activity26);
                qrCodeDialog.setUserInfoVisible(true);
                qrCodeDialog.setListener(new QrCodeDialogListener2(this));
            }
            qrCodeDialog.setProfile(profile);
            if (!qrCodeDialog.isShowing()) {
                qrCodeDialog.show();
            }
        } else if (v == rlSetting) {
            openPersonalSettings();
        } else if (v == rlFeedBack) {
            openOnlineService();
        }
        //分享应用
        else if (v == rlShareApp) {
            serviceHelper.share();
        }
    }

    private void openPersonalSettings() {
        Intent intent = new Intent(activity26, PersonalSettingActivity.class);
        activity26.startActivity(intent);
    }

    private InviteCodeDialog qrCodeDialog;

    /**
     * Returns true and starts the login action with animType 2 when there is no session; callers
     * go on only when it returns false.
     */
    final boolean redirectIfNotLoggedIn() {
        SessionManager sessionManager = SessionManager.getInstance(activity26);
        boolean redirect = !sessionManager.isLoggedIn();
        if (redirect) {
            Intent intent = new Intent();
            intent.putExtra("animType", 2);
            intent.setAction(ProxyConfig.loginAction);
            activity26.startActivity(intent);
        }
        return redirect;
    }

    /**
     * Opened for result so onActivityResult can react to result 5 from the profile page; profile
     * is sent as qrcodeinfo and may be null.
     */
    final void openProfile() {
        Intent intent = new Intent();
        if (!redirectIfNotLoggedIn()) {
            intent.setClass(activity26, PersonProfileActivity.class);
            intent.putExtra("uid", loginHelper.getCurrentUid());
            intent.putExtra("qrcodeinfo", profile);
            intent.putExtra("canEdit", true);
            activity26.startActivityForResult(intent, REQUEST_PROFILE);
        }
    }

    /**
     * Hosts PasswordModifyFragment in ContainerFragmentActivity by class name, with modifyType
     * stored under modify in a nested data bundle; onClick passes 1.
     */
    private void openSettingsFragment(int modifyType) {
        Intent intent = new Intent(activity26, ContainerFragmentActivity.class);
        intent.putExtra("class", PasswordModifyFragment.class.getName());
        Bundle data = new Bundle();
        data.putInt("modify", modifyType);
        intent.putExtra("data", data);
        activity26.startActivity(intent);
    }

    /**
     * Adds the invite code only when a profile has loaded, else args is an empty bundle; starts
     * through the fragment, then sets the transition on the activity.
     */
    private void openVersionUpgrade() {
        Intent intent = new Intent(activity26, VersionUpgradActivity.class);
        Bundle data = new Bundle();
        if (profile != null) {
            data.putString("myInviteCode", profile.getInviteCode());
        }
        intent.putExtra("args", data);
        startActivity(intent);
        activity26.overridePendingTransition(io.vov.vitamio.R.anim.slide_in_right, io.vov.vitamio.R.anim.scale_out_left);
    }

    private void openPrivacySettings() {
        Intent intent = new Intent(activity26, PersonalPrivacySetActivity.class);
        activity26.startActivity(intent);
    }

    /**
     * Requires login, then opens a topic list with fixed ids, the same pair the help menu's third
     * option uses.
     */
    private void openOnlineService() {
        if (!redirectIfNotLoggedIn()) {
            GroupNavigator.startTopicList(getActivity(), "199315", "c79edf488c594860b417eeaedd1ed628", null);
        }
    }

    private void openClearCache() {
        Intent intent = new Intent(activity26, ClearCacheActivity.class);
        activity26.startActivity(intent);
    }

    /**
     * Builds a three-item popup anchored at the right title button; ShareOptionListener2 matches
     * clicks against these exact labels, so the texts must stay in step.
     */
    private void showHelpMenu() {
        List<String> options = new ArrayList<>();
        options.add("常见问题");
        options.add("使用帮助");
        options.add("在线客服");

        PopupMenu popupMenu = new PopupMenu();
        popupMenu.setItems(getActivity(), options);
        popupMenu.showAt(rightButton, Gravity.TOP | Gravity.RIGHT);
        popupMenu.setOptionListener(new ShareOptionListener2(this, popupMenu));
    }

    /**
     * Opens url in the in-app web viewer titled with title, with the client tool flag set to 1.
     */
    void openWebPage(String title, String url) {
        WebViewerParams params = new WebViewerParams();
        params.setUseClientTool(1);
        params.setUrl(url);
        params.setTitle(title);
        Intent intent = new Intent(getActivity(), WebAppViewerActivity.class);
        intent.putExtra("webViewerParams", params);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PROFILE) {
            // result code 5: the user logged out from the profile page
            if (resultCode == 5) {
                // Starts login before onBackPressed so the login screen opens as this screen is
                // left.
                Intent intent = new Intent();
                intent.setAction(ProxyConfig.loginAction);
                activity26.startActivity(intent);
                activity26.onBackPressed();
            }
        }
    }

    /**
     * Listeners are removed before unbinding in onDetach, so the service keeps no references to
     * this fragment; accountBinder is null if the connection never completed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        menuHelper.setPaused(true);
    }

    /**
     * Removes the listeners only if the binder arrived, then unbinds with the same connection
     * object that bindService was given.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (accountBinder != null) {
            accountBinder.removeLoginListener(accountListener);
            accountBinder.removeLogoutListener(logoutListener);
        }
        activity26.unbindService(accountConnection);
    }

}

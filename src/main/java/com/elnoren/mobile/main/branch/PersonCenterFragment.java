/*
 * Personal center screen. onAttach binds AccountService, and the connection object stores the
 * binder in accountBinder and registers loginListener and userInfoListener. onCreateView then
 * builds a header and nine menu rows, and every tap is routed through onClick. Most actions first
 * call needLogin or startLoginIfNeeded and stop if a login screen was opened. When the user is
 * logged in, flower statistics come back through UserFlowerCallback into showFlowerData and
 * adjustNameLayout. The user profile arrives through ProfileLoadCallback into userProfile, which
 * the QR-code dialog, the profile screen and the settings screen read. onDetach undoes the service
 * binding.
 */
package com.elnoren.mobile.main.branch;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.common.utils.CommonUtils;
import com.elnoren.fanya.common.UserPrefs;
import com.elnoren.mobile.app.ChildForwardFragment;
import com.elnoren.mobile.app.SwipeBackFragmentContainerActivity;
import com.elnoren.mobile.clouddisk.ui.CloudDisk1Activity;
import com.elnoren.mobile.downloadcenter.ui.DownloadCenterActivity;
import com.elnoren.mobile.group.ImageUrlUtils;
import com.elnoren.mobile.group.UserProfile;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.login.LoginResult;
import com.elnoren.mobile.login.ui.AccountService;
import com.elnoren.mobile.login.ui.InviteCodeDialog;
import com.elnoren.mobile.login.ui.LoginNavigator;
import com.elnoren.mobile.login.ui.PersonProfileActivity;
import com.elnoren.mobile.login.ui.Refreshable;
import com.elnoren.mobile.main.LaunchHelper;
import com.elnoren.mobile.note.ui.NoteListFragment;
import com.elnoren.mobile.resource.ResourceActivity;
import com.elnoren.mobile.resource.CourseLauncher;
import com.elnoren.mobile.resource.ResSubjectFragment;
import com.elnoren.mobile.resource.flower.StatisUserDataView;
import com.elnoren.mobile.resource.flower.UserFlowerData;
import com.elnoren.mobile.resource.flower.FlowerManager;
import com.elnoren.mobile.resource.UseRecordFragment;
import com.elnoren.mobile.unit.UnitInfo;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.ProxyConfig;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.CircleImageView;

/**
 * 个人主页
 */
public class PersonCenterFragment extends ChildForwardFragment implements View.OnClickListener {

    /**
     * Request code for the profile screen. onActivityResult matches it to re-read and redisplay
     * the current user.
     */
    public static final int REQUEST_PERSON_PROFILE = 0xEF01;

    private RelativeLayout topLayout;
    private CircleImageView photoView;
    private TextView nameView;
    private StatisUserDataView statisView;
    private ImageView qrCodeView;

    private RelativeLayout courseLayout;
    private RelativeLayout subscripLayout;
    private RelativeLayout noteLayout;
    private RelativeLayout purseLayout;
    private RelativeLayout recentReadLayout;
    private RelativeLayout createSubjectLayout;
    private RelativeLayout downloadLayout;
    private RelativeLayout yunPanLayout;
    private RelativeLayout settingLayout;

    private SessionManager loginManager;
    /**
     * Set by AccountServiceConnection when the service connects, so it is null until then.
     * needLogin treats null as "no login needed".
     */
    AccountService.LoginBinder accountBinder;
    LoginEventListener loginListener;
    UserInfoRefreshListener userInfoListener;
    /**
     * Built at field initialisation, so the same instance is passed to bindService in onAttach and
     * to unbindService in onDetach.
     */
    private ServiceConnection serviceConnection = new AccountServiceConnection(this);
    private Activity activity;
    private UserInfo userInfo;

    protected LoaderManager loaderManager;
    private FlowerManager flowerLoader;

    private UserProfileLoader profileLoader;
    private InviteCodeDialog qrCodeDialog;
    /**
     * Written by ProfileLoadCallback, and only with non-null profiles. While it is null, the
     * QR-code tap shows a toast and openSettings sends no invite code.
     */
    UserProfile userProfile;
    /**
     * Handed to profileLoader in onAttach, so loaded profiles reach this fragment through
     * ProfileLoadCallback.
     */
    private UserProfileLoader.OnProfileLoadedListener profileCallback = new ProfileLoadCallback(this);

    public static PersonCenterFragment newInstance() {
        return new PersonCenterFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        loaderManager = getLoaderManager();
        // Set before the binding and the user lookup because the registered listeners and every
        // later view step read it.
        loginManager = SessionManager.getInstance(this.activity);
        bindAccountService();
        profileLoader = new UserProfileLoader();
        profileLoader.setListener(profileCallback);
        // Snapshot that onCreateView shows. It is replaced only in onActivityResult and in the two
        // listener classes at the end of this file.
        userInfo = loginManager.getCurrentUser();
        flowerLoader = FlowerManager.getInstance();
    }

    // 绑定登录服务
    private void bindAccountService() {
        // Both listeners are created before bindService, so AccountServiceConnection finds them
        // set when it registers them on connect.
        loginListener = new LoginEventListener();
        userInfoListener = new UserInfoRefreshListener();
        Intent serviceIntent = new Intent(activity, AccountService.class);
        // BIND_AUTO_CREATE starts the service if needed. The binder arrives later in
        // AccountServiceConnection.onServiceConnected, not from this call.
        activity.bindService(serviceIntent, serviceConnection, Service.BIND_AUTO_CREATE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_person_center_new, null);
        initViews(view);
        return view;
    }

    // 初始化控件
    private void initViews(View view) {

        topLayout = (RelativeLayout) view.findViewById(R.id.rlTop);
        photoView = (CircleImageView) view.findViewById(R.id.ivPhoto);
        nameView = (TextView) view.findViewById(R.id.tvName);
        statisView = (StatisUserDataView) view.findViewById(R.id.statisView);
        qrCodeView = (ImageView) view.findViewById(R.id.ivQRCode);
        courseLayout = (RelativeLayout) view.findViewById(R.id.myCourse);
        subscripLayout = (RelativeLayout) view.findViewById(R.id.mySubscrip);
        noteLayout = (RelativeLayout) view.findViewById(R.id.myNote);
        purseLayout = (RelativeLayout) view.findViewById(R.id.myPurse);
        recentReadLayout = (RelativeLayout) view.findViewById(R.id.recentRead);
        createSubjectLayout = (RelativeLayout) view.findViewById(R.id.createSubject);
        downloadLayout = (RelativeLayout) view.findViewById(R.id.myDownload);
        yunPanLayout = (RelativeLayout) view.findViewById(R.id.yunPan);
        settingLayout = (RelativeLayout) view.findViewById(R.id.setting);

        setupMenus();

    }

    private void setupMenus() {

        // Runs during onCreateView with the userInfo captured in onAttach.
        showUserInfo(userInfo);

        // The last argument sets the visibility of the row's divider; the purse, cloud-disk and
        // settings rows hide theirs. Every row passes null as arrow text, so each arrow keeps the
        // text from the layout.
        setupMenuItem(courseLayout, R.drawable.ic_my_course, getString(R.string.setting_mycourse), null, View.VISIBLE);
        setupMenuItem(subscripLayout, R.drawable.ic_my_subscrip, getString(R.string.mine_title), null, View.VISIBLE);
        setupMenuItem(noteLayout, R.drawable.ic_my_note, getString(R.string.mine_title_booknote), null, View.VISIBLE);
        setupMenuItem(purseLayout, R.drawable.ic_my_purse, getString(R.string.setting_purse), null, View.GONE);
        setupMenuItem(recentReadLayout, R.drawable.ic_my_recentread, getString(R.string.mine_recentread), null, View.VISIBLE);
        setupMenuItem(createSubjectLayout, R.drawable.ic_my_createsubject, getString(R.string.mine_createsubject), null, View.VISIBLE);
        setupMenuItem(downloadLayout, R.drawable.ic_my_download_tag, getString(R.string.mine_header_download), null, View.VISIBLE);
        setupMenuItem(yunPanLayout, R.drawable.ic_my_yunpan, getString(R.string.mine_header_clond), null, View.GONE);
        setupMenuItem(settingLayout, R.drawable.ic_my_setting, getString(com.gartetor.core.R.string.setting), null, View.GONE);

        topLayout.setOnClickListener(this);
        qrCodeView.setOnClickListener(this);
    }

    private void setupMenuItem(RelativeLayout layoutView, int imageId, String title, String arrowMsg, int visibility) {
        final ImageView ivTag = (ImageView) layoutView.findViewById(R.id.ivTag);
        // The title id is resolved from the io.vov.vitamio R class, so the row layout must contain
        // a view with that id.
        TextView tvTitle = (TextView) layoutView.findViewById(io.vov.vitamio.R.id.tvTitle);
        TextView tvArrow = (TextView) layoutView.findViewById(R.id.tvArrow);
        View vLine = layoutView.findViewById(R.id.vLine);
        ivTag.setImageResource(imageId);
        // A blank title or arrow text leaves the layout's own text in place instead of clearing
        // it.
        if (!StringUtils3.isBlank(title)) {
            tvTitle.setText(title);
        }
        if (!StringUtils3.isBlank(arrowMsg)) {
            tvArrow.setText(arrowMsg);
        }
        vLine.setVisibility(visibility);
        // Every row shares this fragment as its click listener, and onClick tells the rows apart
        // by view identity.
        layoutView.setOnClickListener(this);
    }

    private void showUserInfo(UserInfo user) {
        // The name depends on login state, but loadAvatar runs in both cases and makes its own
        // login check.
        if (loginManager.isLoggedIn()) {
            nameView.setText(user.getRealName());
        } else {
            nameView.setText(R.string.unlogin);
        }

        loadAvatar(user.getAvatarUrl());
    }

    // 加载头像
    protected void loadAvatar(String imgUrl) {
        if (!loginManager.isLoggedIn()) {
            photoView.setImageResource(R.drawable.icon_user_head_portrait);
        } else {
            // A null, empty or whitespace-only URL falls back to the default portrait, just as
            // being logged out does.
            if (imgUrl == null || imgUrl.trim().equals("")) {
                photoView.setImageResource(R.drawable.icon_user_head_portrait);
            } else {

                // URLs containing the marker checked here are rewritten by
                // ImageUrlUtils.getLargeUrl. Any other URL gets w=256&h=256 appended with no
                // separator. For example, ...?id=7& becomes ...?id=7&w=256&h=256, so the URL must
                // already end where a query parameter can follow.
                if (imgUrl.contains("photo.example")) {
                    imgUrl = ImageUrlUtils.getLargeUrl(activity, imgUrl);
                } else {
                    imgUrl = imgUrl + "w=256&h=256";
                }

                CommonUtils2.loadGlideImage(activity, imgUrl, photoView, R.drawable.icon_user_head_portrait);
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Logged-out users skip both loads. The same two loads also run in
        // LoginEventListener.onUnitSelected.
        if (loginManager.isLoggedIn()) {
            loadFlowers();
            profileLoader.loadUserProfile(activity, loaderManager);
        }
    }

    @Override
    public void onClick(View v) {

        // One debounce covers every tap and is applied before the tapped view is identified.
        if (CommonUtils.isFastClick()) {
            return;
        }

        if (v == topLayout) {
            openProfile();
        } else if (v == qrCodeView) {
            // 如果需要则登录
            if (needLogin()) {
                return;
            }
            // userProfile is filled asynchronously by ProfileLoadCallback. Until it arrives, the
            // tap only shows a toast saying the invite code could not be fetched.
            if (userProfile == null) {
                ToastUtils.showToast(activity, "邀请码获取失败了");
                return;
            }

            // The dialog is built once and then reused. Only its profile is refreshed on each tap,
            // and show is skipped while the dialog is already visible.
            if (qrCodeDialog == null) {
                qrCodeDialog = new InviteCodeDialog(activity);
                qrCodeDialog.setUserInfoVisible(true);
                // Tapping the user info inside the dialog calls back into openProfile.
                qrCodeDialog.setListener(new QrCodeDialogListener(this));
            }
            qrCodeDialog.setProfile(userProfile);
            if (!qrCodeDialog.isShowing()) {
                qrCodeDialog.show();
            }
        } else if (v == courseLayout) {
            openMyCourse();
        } else if (v == subscripLayout) {
            openSubscription();
        } else if (v == noteLayout) {
            openNotes();
        } else if (v == purseLayout) {
            openPurse();
        } else if (v == recentReadLayout) {
            openRecentRead();
        } else if (v == createSubjectLayout) {
            openCreateSubject();
        } else if (v == downloadLayout) {
            openDownloadCenter();
        } else if (v == yunPanLayout) {
            openCloudDisk();
        } else if (v == settingLayout) {
            openSettings();
        }
    }

    /**
     * Returns the bound service's checkLogin result, where true means the caller must stop. Before
     * the service connects, accountBinder is null and this returns false, so the action goes ahead
     * without a login check.
     */
    private boolean needLogin() {
        if (accountBinder != null) {
            return accountBinder.checkLogin(activity, 992, 0);

        }
        return false;
    }

    /**
     * Unlike needLogin, this reads SessionManager directly and so does not depend on the service
     * connection. When the user is logged out, it launches the login action with animType 2 and
     * returns true.
     */
    private boolean startLoginIfNeeded() {
        boolean shouldStartLogin = false;
        if (!SessionManager.getInstance(this.activity).isLoggedIn()) {
            shouldStartLogin = true;

            Intent intent = new Intent();
            intent.putExtra("animType", 2);
            intent.setAction(ProxyConfig.ACTION_LOGIN);
            this.activity.startActivity(intent);
        }
        return shouldStartLogin;
    }

    // 个人资料
    final void openProfile() {
        if (startLoginIfNeeded()) {
            return;
        }

        Intent intent = new Intent();
        intent.setClass(activity, PersonProfileActivity.class);
        // userProfile may still be null here if the profile load has not finished. This method is
        // also reached from QrCodeDialogListener.
        intent.putExtra("qrcodeinfo", userProfile);
        // Started from the host activity with the request code that onActivityResult checks.
        activity.startActivityForResult(intent, REQUEST_PERSON_PROFILE);
    }

    // 我的课程
    private void openMyCourse() {
        if (needLogin()) {
            return;
        }
        CourseLauncher.openCourse(getActivity());
    }

    // 订阅
    private void openSubscription() {
        if (needLogin()) {
            return;
        }
        Intent intent = new Intent(activity, ResourceActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShowBackBtn", true);
        intent.putExtra("args", bundle);
        activity.startActivity(intent);
    }

    // 我的钱包
    private void openPurse() {
        if (needLogin()) {
            return;
        }
        LaunchHelper.openWallet(activity);
    }

    // 我的笔记
    private void openNotes() {
        if (needLogin()) {
            return;
        }
        Intent intent = new Intent(activity, SwipeBackFragmentContainerActivity.class);
        intent.putExtra("fragment", NoteListFragment.class.getName());
        // The added Bundle is empty, so the fragment class name is the only argument the container
        // receives.
        intent.putExtras(new Bundle());
        activity.startActivity(intent);
    }

    // 最近阅读
    private void openRecentRead() {
        if (needLogin()) {
            return;
        }
        // The intent names a fragment class rather than an activity, and the inherited
        // startFragmentForSwipeBackActivity launches it.
        Intent intent = new Intent(getActivity(), UseRecordFragment.class);
        startFragmentForSwipeBackActivity(intent);
    }

    // 创建专题
    private void openCreateSubject() {
        // There is no login check here, and none in openDownloadCenter either, so both open for
        // logged-out users.
        Intent intent = new Intent(getActivity(), ResSubjectFragment.class);
        Bundle bundle = new Bundle();
        bundle.putInt("toolBar", 1);
        intent.putExtras(bundle);
        startFragmentForSwipeBackActivity(intent);
    }

    // 云盘
    private void openCloudDisk() {
        if (needLogin()) {
            return;
        }

        Intent intentLauncherCloudDisk = new Intent(activity, CloudDisk1Activity.class);
        Bundle args = new Bundle();
        args.putBoolean("editMode", false);
        intentLauncherCloudDisk.putExtra("args", args);
        activity.startActivity(intentLauncherCloudDisk);
    }

    // 下载中心
    private void openDownloadCenter() {
        Intent intent = new Intent(activity, DownloadCenterActivity.class);
        activity.startActivity(intent);
    }

    // 设置
    private void openSettings() {
        if (needLogin()) {
            return;
        }
        Intent intent = new Intent(activity, AppSettingActivity.class);
        Bundle args = new Bundle();
        // The invite code is passed only after ProfileLoadCallback has stored a profile.
        if (userProfile != null) {
            args.putString("myInviteCode", userProfile.getInviteCode());
        }
        intent.putExtra("args", args);
        activity.startActivity(intent);
    }

    // 加载花朵数
    private void loadFlowers() {
        // Guest sessions never request flowers, so their statistics view keeps whatever visibility
        // it had.
        if (SessionManager.getInstance(getActivity()).isGuest()) {
            return;
        }

        UserInfo userInfo = SessionManager.getInstance(getActivity())
                .getCurrentUser();
        if (userInfo != null) {
            // The current user's id is passed for both user arguments, with an empty string as the
            // third. The result goes to UserFlowerCallback, which calls showFlowerData and then
            // adjustNameLayout.
            flowerLoader.loadUserFlowers(
                    getActivity(),
                    getLoaderManager(),
                    userInfo.getId(),
                    userInfo.getId(),
                    "",
                    new UserFlowerCallback(this));
        }
    }

    // 显示用户统计数据
    void showFlowerData(UserFlowerData flowerData) {
        // Null hides the statistics. UserInfoRefreshListener passes null on logout for this
        // reason.
        if (flowerData == null) {
            statisView.setVisibility(View.GONE);
            return;
        }

        UserInfo user = SessionManager.getInstance(getActivity())
                .getCurrentUser();

        // The puid from UserPrefs is written onto the current user before binding, because
        // bindFlowerData receives that user object.
        user.setPuid(UserPrefs.getCurrentUserId(getActivity()));
        int ret = statisView.bindFlowerData(flowerData, user);
        // A return of 0 from bindFlowerData hides the view; any other value shows it.
        if (ret == 0) {
            statisView.setVisibility(View.GONE);
        } else {
            statisView.setVisibility(View.VISIBLE);
        }
    }

    // 适配name和数量的布局
    final void adjustNameLayout() {
        int screenWidth = DisplayUtils.getScreenWidth(activity);
        int nameViewWidth = measureWidth(nameView);
        int statisViewWidth = measureWidth(statisView);
        // The free width is the screen width minus 52dp, 42dp and two 15dp margins. Example at
        // density 2 on a 720px screen: 720 - 104 - 84 - 60 = 472px. A 300px name plus a 200px
        // statistics view needs 500px, so the statistics move below the name.
        int totalWidth = screenWidth - DisplayUtils.dp2px(activity, 52.0F) - DisplayUtils.dp2px(activity, 42.0F)
                - DisplayUtils.dp2px(activity, 15.0F) * 2;
        if (totalWidth < (nameViewWidth + statisViewWidth)) {
            // New LayoutParams replace the ones from the layout XML, so any earlier rules on both
            // views are dropped.
            RelativeLayout.LayoutParams nameLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            nameView.setLayoutParams(nameLp);

            RelativeLayout.LayoutParams statisLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            statisLp.addRule(RelativeLayout.BELOW, nameView.getId());
            // The margin is in pixels and pulls the statistics up slightly under the name.
            statisLp.topMargin = -5;
            statisView.setLayoutParams(statisLp);
        }
    }

    private int measureWidth(View view) {
        int width = 0;
        // UNSPECIFIED specs let the view report its natural content width whatever its parent
        // allows, which is the width the fit check compares.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthMeasureSpec, heightMeasureSpec);
        width = view.getMeasuredWidth();
        return width;
    }

    @Override
    public void setDisplayed(boolean displayed) {
        if (SessionManager.getInstance(getActivity()).isLoggedIn()) {
            loadFlowers();
        }
        showUserInfo(userInfo);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PERSON_PROFILE) {
            // Re-reads the current user from SessionManager instead of reusing the cached one,
            // then redraws the name and avatar.
            userInfo = loginManager.getCurrentUser();
            showUserInfo(userInfo);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Paired with the bind in onAttach, so the listeners go and the service is unbound exactly once.
        if (accountBinder != null) {
            accountBinder.removeLoginListener(loginListener);
            accountBinder.removeLogoutListener(userInfoListener);
        }
        activity.unbindService(serviceConnection);
    }

    /**
     * Registered as the logout listener. It re-reads the user, redraws the header (in its
     * logged-out form once the session has ended), and hides the statistics by passing null.
     */
    class UserInfoRefreshListener implements Refreshable {
        @Override
        public void refresh() {
            userInfo = loginManager.getCurrentUser();
            showUserInfo(userInfo);
            showFlowerData(null);
        }
    }

    /**
     * Registered as the login listener. Only onUnitSelected acts, and it re-runs the user, flower
     * and profile loads that onAttach and onActivityCreated perform for a logged-in start.
     */
    class LoginEventListener implements LoginNavigator {
        @Override
        public void onBackRequested() {
        }

        @Override
        public void onUnitSelected(UnitInfo unitInfo, UserInfo currentUser) {
            userInfo = loginManager.getCurrentUser();
            showUserInfo(userInfo);
            loadFlowers();
            profileLoader.loadUserProfile(activity, loaderManager);
        }

        @Override
        public void onLoginSucceeded(LoginResult result) {
        }
    }
}

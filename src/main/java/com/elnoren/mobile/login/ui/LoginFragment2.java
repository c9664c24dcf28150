/*
 * Builds the account page from the session's current user, then fills it from three asynchronous
 * sources: the avatar image, a unit-account loader and the flower manager. It binds AccountService
 * in onCreate and unbinds it in onDestroy, removing its login and logout listeners from the binder
 * if one was received. Third-party binding runs through UMShareAPI: a button starts authorization,
 * onActivityResult forwards the platform's reply, and handleAuthResult sends the new id to the
 * server and reloads the account on success. Avatar uploads go through the parent class, whose
 * progress and result callbacks are posted back to the UI.
 */
package com.elnoren.mobile.login.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.group.UserProfile;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.login.personalInfo.UnitAccountData;
import com.elnoren.mobile.resource.flower.FlowerManager;
import com.elnoren.mobile.resource.flower.UserFlowerData;
import com.elnoren.mobile.util.PrefsUtils;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * The signed-in user's own account page: avatar (tap to change it), name, unit, login account,
 * flowers, binding QQ or WeChat to the account, customer service and logout.
 */
public class LoginFragment2 extends AvatarPickerFragment implements View.OnClickListener {
    /**
     * Loader ids for this fragment's LoaderManager. Each request destroys its id first, so
     * initLoader starts a new load instead of returning the previous one.
     */
    private static final int LOADER_UNIT_ACCOUNT = 0x7201;
    private static final int LOADER_BIND = 0x7202;
    /**
     * Preference key read in onActivityCreated and passed to HideTipClickListener; a stored 1
     * keeps the avatar guide hidden.
     */
    private static final String GUIDE_TIP_KEY = "tip_account_avatar";

    /**
     * The host activity, cached in onCreate and used as the context for dialogs, loaders, images
     * and the service binding.
     */
    Activity activity24;
    AccountService.LoginBinder accountBinder;
    SessionManager accountManager;
    UserProfile userProfile;
    /**
     * Both listeners are removed from the binder in onDestroy, so removal only works for these
     * same instances.
     */
    LoginNavigator accountInfoListener = new UserChangeListener(this);
    Refreshable accountStatusListener = new LoginCallbackAdapter(this);
    ImageView avatarView;
    TextView avatarProgressText;
    View guideView;
    CustomerDialog nameHintDialog;
    private TextView nameView;
    private TextView unitView;
    private TextView accountView;
    private TextView flowerView;
    private LoaderManager loaderManager;
    private UMShareAPI shareApi;
    private ServiceConnection connection = new AccountServiceConnection(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity24 = getActivity();
        accountManager = SessionManager.getInstance(activity24);
        // The session must already have a current user; everything below reads it without a null
        // check.
        userInfo = accountManager.getCurrentUser();
        userProfile = new UserProfile();
        userProfile.setUid(userInfo.getId());
        userProfile.setPuid(userInfo.getPuid());
        userProfile.setName(userInfo.getRealName());
        userProfile.setPic(userInfo.getAvatarUrl());
        loaderManager = getLoaderManager();
        shareApi = UMShareAPI.get(activity24);
        // BIND_AUTO_CREATE starts the service if needed; the binder arrives later, asynchronously,
        // through the connection.
        activity24.bindService(new Intent(activity24, AccountService.class), connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_info, container, false);
        avatarView = (ImageView) view.findViewById(R.id.ivAvatar);
        avatarProgressText = (TextView) view.findViewById(R.id.tvAvatarProgress);
        nameView = (TextView) view.findViewById(R.id.tvName);
        unitView = (TextView) view.findViewById(R.id.tvUnit);
        accountView = (TextView) view.findViewById(R.id.tvAccount);
        flowerView = (TextView) view.findViewById(R.id.tvFlower);
        guideView = view.findViewById(R.id.tvGuide);
        avatarView.setOnClickListener(this);
        guideView.setOnClickListener(new HideTipClickListener(this, GUIDE_TIP_KEY));
        view.findViewById(R.id.btnBack).setOnClickListener(this);
        view.findViewById(R.id.btnBindQQ).setOnClickListener(this);
        view.findViewById(R.id.btnBindWeixin).setOnClickListener(this);
        view.findViewById(R.id.btnCustomerService).setOnClickListener(this);
        view.findViewById(R.id.btnLogout).setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views exist only after onCreateView, so user data is first displayed here rather
        // than in onCreate.
        showUserInfo();
        loadAvatar();
        loadUnitAccount();
        // Loaded for the current user's id and puid; the result arrives later through
        // FlowerListener.
        FlowerManager.getInstance().loadUserFlowers(activity24, loaderManager, userInfo.getId(),
                userInfo.getPuid(), "", new FlowerListener(this));
        // A missing key yields the default 0, which shows the guide; only a stored 1 hides it.
        int tipShown = (Integer) PrefsUtils.getValue(activity24, GUIDE_TIP_KEY, 0);
        guideView.setVisibility(tipShown == 1 ? View.GONE : View.VISIBLE);
        // With no real name set, a hint dialog opens each time the fragment's activity is created.
        if (StringUtils3.isBlank(userInfo.getRealName())) {
            nameHintDialog = new CustomerDialog(activity24);
            nameHintDialog.setMessage(getString(R.string.account_name_hint))
                    .setPositiveButton(getString(R.string.ok), new DismissLoadingClickListener(this));
            nameHintDialog.show();
        }
    }

    /** Shows the user's name, unit and login account. */
    final void showUserInfo() {
        // Falls back to the login name; with a blank real name and login name user01, both the
        // name and the account fields show user01.
        nameView.setText(StringUtils3.isBlank(userInfo.getRealName()) ? userInfo.getName() : userInfo.getRealName());
        // Assumes the session has a current unit, since its name is read directly.
        unitView.setText(accountManager.getCurrentUnit().getName());
        // Starts as the login name and is replaced by the unit account name if the unit-account
        // loader returns a non-empty one.
        accountView.setText(userInfo.getName());
    }

    final void loadAvatar() {
        String url = userInfo.getAvatarUrl();
        // An empty avatar URL shows the bundled default portrait instead of loading an image.
        if (StringUtils3.isEmpty(url)) {
            avatarView.setImageResource(R.drawable.icon_user_head_portrait);
        } else {
            CommonUtils2.loadImage(activity24, url, avatarView);
        }
    }

    final void showAvatarProgress(int visibility) {
        // Showing resets the text to 0% so the last percentage of an earlier upload is not
        // displayed; hiding leaves the text unchanged.
        if (visibility == View.VISIBLE) {
            avatarProgressText.setText("0%");
        }
        avatarProgressText.setVisibility(visibility);
    }

    final void updateFlowerView(UserFlowerData data) {
        // A null result leaves the previous text; the string resource takes the friends, note and
        // topic counts in that order.
        if (data != null) {
            flowerView.setText(getString(R.string.account_flowers, data.getFriendsCount(),
                    data.getNoteCount(), data.getTopicCount()));
        }
    }

    /** Loads the login accounts bound to the user (QQ, WeChat) and shows the unit account name. */
    final void loadUnitAccount() {
        loaderManager.destroyLoader(LOADER_UNIT_ACCOUNT);
        Bundle args = new Bundle();
        args.putString("apiUrl", ApiUrls.MOBILE_HOST + "apis/unitAccount?uid=" + userInfo.getId());
        loaderManager.initLoader(LOADER_UNIT_ACCOUNT, args, new UnitAccountLoaderCallbacks());
    }

    /** Binds the QQ or WeChat account just authorized to this user. */
    final void handleAuthResult(SHARE_MEDIA platform, int action, Map<String, String> data) {
        if (data == null) {
            return;
        }
        // QQ is identified by openid; any other platform, here WeChat, is identified by unionid,
        // which is still sent as the openid parameter.
        String openId = platform == SHARE_MEDIA.QQ ? data.get("openid") : data.get("unionid");
        // Without an id there is nothing to bind, so no request is made.
        if (StringUtils3.isEmpty(openId)) {
            return;
        }
        loaderManager.destroyLoader(LOADER_BIND);
        Bundle args = new Bundle();
        // Example: QQ with openid abc yields type=1&openid=abc; WeChat yields type=2 with its
        // unionid.
        args.putString("apiUrl", ApiUrls.MOBILE_HOST + "apis/bindThirdAccount?uid=" + userInfo.getId()
                + "&type=" + (platform == SHARE_MEDIA.QQ ? 1 : 2) + "&openid=" + openId);
        loaderManager.initLoader(LOADER_BIND, args, new BindLoaderCallbacks());
    }

    @Override
    protected void uploadAvatar(String filePath) {
        // The avatar stops taking clicks while an upload runs, so a second picker cannot open over
        // it.
        avatarView.setClickable(false);
        showAvatarProgress(View.VISIBLE);
        super.uploadAvatar(filePath);
    }

    @Override
    protected void onImageSourceChosen(int progress) {
        // Posting to the view runs ProgressUpdateTask on the UI thread, whatever thread reports
        // the progress.
        avatarProgressText.post(new ProgressUpdateTask(this, progress));
    }

    @Override
    protected void onUploadResult(String message, boolean success) {
        // Posted through the fragment's handler, so AvatarUpdateTask runs on that handler's
        // thread.
        handler.post(new AvatarUpdateTask(this, message, success));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The avatar is matched by reference and the buttons by id.
        if (v == avatarView) {
            showPopupWindow();
        } else if (id == R.id.btnBack) {
            getActivity().onBackPressed();
        } else if (id == R.id.btnBindQQ) {
            // Starts the platform's authorization; the reply returns through onActivityResult to
            // ShareAuthListener.
            shareApi.getPlatformInfo(getActivity(), SHARE_MEDIA.QQ, new ShareAuthListener(this));
        } else if (id == R.id.btnBindWeixin) {
            shareApi.getPlatformInfo(getActivity(), SHARE_MEDIA.WEIXIN, new ShareAuthListener(this));
        } else if (id == R.id.btnCustomerService) {
            // Both confirmation dialogs are built on each click; cancel closes the dialog it was
            // given, and OK runs the action listener.
            CustomerDialog dialog = new CustomerDialog(activity24);
            dialog.setMessage(getString(R.string.persioninfo_CustomerService))
                    .setPositiveButton(getString(R.string.ok), new CustomerServiceDialogListener(this))
                    .setNegativeButton(getString(R.string.cancel), new DialogDismissListener(this, dialog));
            dialog.show();
        } else if (id == R.id.btnLogout) {
            CustomerDialog dialog = new CustomerDialog(activity24);
            dialog.setMessage(getString(R.string.logout_confirm))
                    .setPositiveButton(getString(R.string.ok), new LogoutClickListener(this))
                    .setNegativeButton(getString(R.string.cancel), new DialogDismissListener(this, dialog));
            dialog.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // UMShareAPI needs the activity result forwarded to complete the QQ or WeChat
        // authorization started in onClick.
        shareApi.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The binder is null if the service never connected, in which case listener removal is
        // skipped.
        if (accountBinder != null) {
            accountBinder.removeLoginListener(accountInfoListener);
            accountBinder.removeLogoutListener(accountStatusListener);
        }
        // Unbinds the same connection object that onCreate bound.
        activity24.unbindService(connection);
    }

    class UnitAccountLoaderCallbacks implements LoaderManager.LoaderCallbacks<Result> {
        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            DataLoader loader = new DataLoader(activity24, args);
            loader.setOnCompleteListener(new UnitAccountLoadListener(this));
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<Result> loader, Result result) {
            // Destroyed as soon as the result arrives, so a later loadUnitAccount does not receive
            // this cached result.
            loaderManager.destroyLoader(LOADER_UNIT_ACCOUNT);
            // Status 1 means success; an empty uname keeps the login name already shown.
            if (result.getStatus() == 1 && result.getData() != null) {
                UnitAccountData account = (UnitAccountData) result.getData();
                if (!StringUtils3.isEmpty(account.getUname())) {
                    accountView.setText(account.getUname());
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {
        }
    }

    private class BindLoaderCallbacks implements LoaderManager.LoaderCallbacks<Result> {
        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            return new DataLoader(activity24, args);
        }

        @Override
        public void onLoadFinished(Loader<Result> loader, Result result) {
            loaderManager.destroyLoader(LOADER_BIND);
            // parseResultStatus reads the status and message before they are checked below.
            DataParser.parseResultStatus(activity24, result);
            if (result.getStatus() == 1) {
                // After a successful bind the unit account is reloaded so the page reflects it; a
                // failure with no message shows nothing.
                loadUnitAccount();
            } else if (!StringUtils3.isEmpty(result.getMessage())) {
                ToastUtils.showToast(activity24, result.getMessage());
            }
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {
        }
    }
}

/*
 * Shows the personal settings screen. It has a night-mode switch, a do-not-disturb switch,
 * password and privacy entries, and a list of privacy switches fetched from the server. onCreate
 * reads the current user, builds the views, then starts a loader that downloads the privacy
 * options; its callback inflates one row per option. Toggling a row's switch starts a second
 * loader that sends the change, and if the server rejects it the switch is flipped back without
 * calling its listener again. Each loader is destroyed and recreated by id on every request, and
 * progressView is the busy indicator for both.
 */
package com.elnoren.mobile.main.branch;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.email.R;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.SwipeBackActivity;
import com.elnoren.mobile.group.ui.ContainerFragmentActivity;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.main.Model.PersonalPrivacy;
import com.elnoren.mobile.main.SkinManager;
import com.elnoren.mobile.main.ui.PersonalPrivacySetActivity;
import com.elnoren.mobile.note.ui.ShieldSettingFragment;
import com.elnoren.mobile.settings.PasswordModifyFragment;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.util.PrefsUtils;
import com.gartetor.ProxyConfig;
import com.gartetor.loader.DataLoader;
import com.gartetor.loader.Result;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.Switch;

import java.util.List;

/**
 * 个人设置页面类
 */
public class PersonalSettingActivity extends SwipeBackActivity implements View.OnClickListener {
    /**
     * Separate loader ids let the list request and a status update run without replacing each
     * other.
     */
    private final static int PRIVACY_LIST_LOADER_ID = 0xff11;
    private final static int PRIVACY_STATUS_LOADER_ID = 0xff12;

    /**
     * Set to this in onCreate; the loaders and toasts use it as their context.
     */
    Activity activity;

    private TextView titleView;
    private Button leftButton;
    private View personalPrivacyView;
    private View setPwdView;
    private Switch nightModeSwitch;
    private Switch noDisturbSwitch;
    private View toolBar;
    private View nightModeRow;
    private View noDisturbRow;

    private LoaderManager loaderManager;
    UserInfo userInfo;
    private UserInfo currentUser;
    private LinearLayout itemContainer;
    private View progressView;
    private View disturbActionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_setting);
        activity = this;
        // The current user is read before loadPrivacyList runs, because the list request needs its
        // id.
        currentUser = SessionManager.getInstance(this).getCurrentUser();
        loaderManager = getLoaderManager();
        userInfo = SessionManager.getInstance(this).getCurrentUser();
        initViews();
        loadPrivacyList();
    }

    private void initViews() {
        titleView = (TextView) findViewById(io.vov.vitamio.R.id.tvTitle);
        titleView.setText(getResources().getString(com.elnoren.mobile.wenhuatongchuan.R.string.personcenter_Privacy));
        leftButton = (Button) findViewById(com.gartetor.core.R.id.btnLeft);
        leftButton.setOnClickListener(this);
        personalPrivacyView = findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.rlPersonalPrivacy);
        personalPrivacyView.setOnClickListener(this);
        setPwdView = findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.rlSetPwd);
        setPwdView.setOnClickListener(this);
        nightModeSwitch = (Switch) findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.cbNightModeSwitch);
        noDisturbSwitch = (Switch) findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.cbNoDisturbSwitch);
        toolBar = findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.toolBar);
        nightModeRow = findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.rlNightMode);
        // The night-mode row is hidden, but its switch is still set up below.
        nightModeRow.setVisibility(View.GONE);
        noDisturbRow = findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.rlNoDisturb);
        itemContainer = (LinearLayout) findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.llItemContain);
        progressView = findViewById(io.vov.vitamio.R.id.pbWait);
        disturbActionView = findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.rlDisturbAction);
        disturbActionView.setOnClickListener(this);
        final View passwordRow = findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.llItemContain1);
        passwordRow.setVisibility(View.GONE);

        // Each init method sets the switch state before attaching listeners, so the starting value
        // does not fire a change.
        initNoDisturbSwitch();
        initNightModeSwitch();
        refreshSkin();
    }

    private void refreshSkin() {
    }

    private void initNightModeSwitch() {
        // An appSkin of 0 starts the switch off; any other value starts it on.
        if (ProxyConfig.appSkin == 0) {
            nightModeSwitch.setChecked(false);
        } else {
            nightModeSwitch.setChecked(true);
    }
        nightModeSwitch.setOnEditorActionListener(new EditorActionFastClickFilter(this));
        nightModeSwitch.setOnCheckedChangeListener(new ToggleCheckListener(this));
    }

    /**
     * Applies a skin mode in three places: SkinManager, the shared ProxyConfig.appSkin field that
     * initNightModeSwitch reads, and the stored "appSkin" preference.
     */
    public void setAppSkin(int mode) {
        SkinManager.setSkinMode(mode);
        ProxyConfig.appSkin = mode;
        PrefsUtils.putValue(this, "appSkin", mode);
        refreshSkin();
    }

    private void initNoDisturbSwitch() {
        // Reads the shared SettingStatusStore.status: 0 starts the switch off, any other value
        // starts it on.
        if (SettingStatusStore.status == 0) {
            noDisturbSwitch.setChecked(false);
        } else {
            noDisturbSwitch.setChecked(true);
        }
        noDisturbSwitch.setOnEditorActionListener(new EditorActionFastClickGuard(this));
        noDisturbSwitch.setOnCheckedChangeListener(new ShowTipCheckListener(this));
    }

	/**
	 * The privacy and password entries first pass through requireLogin and open only for a
	 * signed-in user; the back button and the disturb row have no such check.
	 */
	public void onClick(View arg0) {
		int viewId = arg0.getId();
		if (viewId == com.elnoren.mobile.wenhuatongchuan.R.id.rlPersonalPrivacy) {
			if (!requireLogin()) {
				openPrivacySettings();
			}
		
		} else if (viewId == com.elnoren.mobile.wenhuatongchuan.R.id.rlSetPwd) {
			if (!requireLogin()) {
				openSetPassword(1);
			}
		} else if (viewId == com.gartetor.core.R.id.btnLeft) {
			finish();
		} else if (viewId == com.elnoren.mobile.wenhuatongchuan.R.id.rlDisturbAction) {
			openDisturbSettings();
		}
	}

    /**
     * Returns true when no user is logged in, after starting the login screen through
     * ProxyConfig.LOGIN_ACTION with animType 2. Returns false, doing nothing, when a session
     * exists, and callers continue only on false.
     */
    private boolean requireLogin() {
        boolean login = false;
        // 检查登录状态，如果没有登陆则跳转到登陆页面
        if (!SessionManager.getInstance(this).isLoggedIn()) {
            Intent intent = new Intent();
            intent.putExtra("animType", 2);
            intent.setAction(ProxyConfig.LOGIN_ACTION);
            startActivity(intent);
            login = true;
        }
        return login;
    }

    private void openDisturbSettings() {
        Intent intent = new Intent(this , ShieldSettingFragment.class);
        startFragment(intent);
    }

    private void openPrivacySettings() {
        Intent intent = new Intent(this, PersonalPrivacySetActivity.class);
        startActivity(intent);
    }

    private void openSetPassword(int isSetPassword) {
        // This container takes the fragment class under "class" and the bundle under "data", not
        // the "fragment" key and plain extras used in AppSettingActivity.
        Intent intent = new Intent(this, ContainerFragmentActivity.class);
        intent.putExtra("class", PasswordModifyFragment.class.getName());
        Bundle bundle = new Bundle();
        bundle.putInt("modify", isSetPassword);
        intent.putExtra("data", bundle);
        startActivity(intent);
    }

    private void loadPrivacyList() {
        // initLoader reuses any loader already registered under an id and ignores new args, so the
        // old loader is destroyed first to force a request with this URL.
        loaderManager.destroyLoader(PRIVACY_LIST_LOADER_ID);
        progressView.setVisibility(View.VISIBLE);
        // The three codes are passed unchanged as the list filter.
        String pList = "4,32,64";
        String loadListUrl = ApiUrls.getPrivacyListUrl(currentUser.getId(), "", pList);
        Bundle bundle = new Bundle();
        bundle.putString("apiUrl", loadListUrl);
        loaderManager.initLoader(PRIVACY_LIST_LOADER_ID, bundle,
                new PrivacyListLoaderCallbacks());
    }

    /**
     * Rows go in at indexes 0 to n-1, so they sit in list order ahead of any children the
     * container already had. A switch is checked only when status equals 1, and setChecked runs
     * before the listener is attached, so filling the list sends no updates.
     */
    private void showPrivacyItems(List<PersonalPrivacy> privacyList) {
        for (int i = 0; i < privacyList.size(); i++) {
            PersonalPrivacy privacy = privacyList.get(i);
            View item = LayoutInflater.from(PersonalSettingActivity.this).inflate(com.elnoren.mobile.wenhuatongchuan.R.layout.item_personal_privacy, null);
            TextView label = (TextView) item.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.tvLabel);
            Switch switchBox = (Switch) item.findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.cbSet);
            label.setText(privacy.getTypeName());
            switchBox.setChecked(privacy.getStatus() == 1);
            // Each listener carries its own row's switch and privacy code, so a toggle updates
            // only that option.
            switchBox.setOnCheckedChangeListener(new PrivacySwitchListener(switchBox, privacy.getCode()));
            itemContainer.addView(item, i);
        }
    }

    /**
     * The request URL carries only the user id and the option code. isChecked goes to the
     * callbacks, which need it to undo the switch on failure.
     */
    private void updatePrivacyStatus(Switch switchBox, boolean isChecked, long addCode) {
        loaderManager.destroyLoader(PRIVACY_STATUS_LOADER_ID);
        TextView loadingTxt = (TextView) progressView.findViewById(io.vov.vitamio.R.id.tvLoading);
        loadingTxt.setText(com.elnoren.mobile.wenhuatongchuan.R.string.set_personalprivacy_status_tip);
        progressView.setVisibility(View.VISIBLE);
        String apiUrl = ApiUrls.getUpdatePrivacyUrl(currentUser.getId(), addCode);
        Bundle bundle = new Bundle();
        bundle.putString("apiUrl", apiUrl);
        loaderManager.initLoader(PRIVACY_STATUS_LOADER_ID, bundle,
                new PrivacyStatusLoaderCallbacks(switchBox, isChecked, addCode));
    }

    /**
     * Bound to one switch and one code; a fresh one is attached after a rollback, because the
     * rollback detaches it.
     */
    private class PrivacySwitchListener implements CompoundButton.OnCheckedChangeListener {
        private Switch switchBox;
        private long addCode;

        public PrivacySwitchListener(Switch switchBox, long addCode) {
            this.switchBox = switchBox;
            this.addCode = addCode;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            updatePrivacyStatus(switchBox, isChecked, addCode);
        }
    }

    /**
     * Handles the privacy-list request. It builds a DataLoader from the bundle holding "apiUrl",
     * and when loading finishes it hides the progress view and shows either the rows or a toast.
     */
    class PrivacyListLoaderCallbacks implements LoaderManager.LoaderCallbacks<Result> {
        final PersonalSettingActivity outer = PersonalSettingActivity.this;
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            DataLoader inner = new DataLoader(activity, args);
            inner.setOnCompleteListener(new PrivacyLoadCompleteListener(this));
            return inner;
        }

        public void handleResult(Loader<Result> loader, Result result) {
            // The loader is released once its result arrives, freeing the id for the next
            // loadPrivacyList call.
            loaderManager.destroyLoader(PRIVACY_LIST_LOADER_ID);
            progressView.setVisibility(View.GONE);
            // A null result only hides the progress view, with no rows and no message.
            if (result != null) {
                if (result.getStatus() == 1) {
                    List<PersonalPrivacy> privacyList = (List<PersonalPrivacy>)result.getData();
                    // An empty list leaves the container unchanged.
                    if (privacyList.size() > 0) {
                        showPrivacyItems(privacyList);
                    }
                } else {
                    String errMsg = result.getMessage();
                    // Falls back to a fixed message when the server sends none.
                    if (StringUtils3.isEmpty(errMsg)) {
                        errMsg = "获取数据失败了";
                    }
                    ToastUtils.showToast(activity, errMsg);
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {
        }

        @Override
        public void onLoadFinished(Loader<Result> loader, Result result) {
            handleResult(loader, result);
        }
    }

    /**
     * Keeps the switch, the value the user chose and the option code, so a failed update can be
     * undone.
     */
    class PrivacyStatusLoaderCallbacks implements LoaderManager.LoaderCallbacks<Result> {
        final PersonalSettingActivity outer = PersonalSettingActivity.this;
        private Switch switchBox;
        private boolean isChecked;
        private long addCode;

        public PrivacyStatusLoaderCallbacks(Switch switchBox, boolean isChecked, long addCode) {
            this.switchBox = switchBox;
            this.isChecked = isChecked;
            this.addCode = addCode;
        }

        public Loader<Result> onCreateLoader(int id, Bundle args) {
            DataLoader inner = new DataLoader(activity, args);
            inner.setOnCompleteListener(new ResultStatusCompleteListener(this));
            return inner;
        }

        public void handleResult(Loader<Result> loader, Result result) {
            // Released as soon as the result arrives, so the next toggle's initLoader builds a
            // fresh request.
            loaderManager.destroyLoader(PRIVACY_STATUS_LOADER_ID);
            progressView.setVisibility(View.GONE);
            // A null result leaves the switch at the user's value and shows no message.
            if (result != null) {
                if (result.getStatus() == 1) {
                    // 更新成功了
                    ToastUtils.showToast(activity, result.getMessage());
                } else {
                    // 更新失败：不触发监听地恢复开关原状态
                    switchBox.setOnCheckedChangeListener(null);
                    // Example: the user turns a switch on, so isChecked is true, and on failure it
                    // is set back to false. The listener was removed just before; otherwise
                    // setChecked would call updatePrivacyStatus again and send the opposite
                    // change.
                    if (!isChecked) {
                        switchBox.setChecked(true);
                    } else {
                        switchBox.setChecked(false);
                    }
                    // Reattaches a new listener with the same switch and code so later toggles
                    // send updates again.
                    switchBox.setOnCheckedChangeListener(new PrivacySwitchListener(switchBox, addCode));
                    ToastUtils.showToast(activity, result.getMessage());
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {
        }

        @Override
        public void onLoadFinished(Loader<Result> loader, Result result) {
            handleResult(loader, result);
        }
    }
}

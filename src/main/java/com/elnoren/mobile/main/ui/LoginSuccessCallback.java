/*
 * Reacts to login navigation events for the main tab screen. Only a unit selection does any work:
 * it resets the tabs and reloads per-user state such as settings status, resources, user auth,
 * course red counts and pay config. The success and back callbacks have empty bodies.
 */
package com.elnoren.mobile.main.ui;

import com.elnoren.mobile.group.branch.GroupManager;
import com.elnoren.mobile.login.LoginResult;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.login.ui.LoginNavigator;
import com.elnoren.mobile.main.branch.SettingStatusStore;
import com.elnoren.mobile.resource.ResourceManager;
import com.elnoren.mobile.resource.ResourceRedCountManager;
import com.elnoren.mobile.unit.UnitInfo;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;

class LoginSuccessCallback implements LoginNavigator {
    final MainTabActivity activity;

    LoginSuccessCallback(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginSucceeded(LoginResult result) {
    }

    @Override
    public void onUnitSelected(UnitInfo unit, UserInfo userInfo) {
        GroupManager.getInstance(activity).refreshIfOnline(activity);
        SessionManager sm = SessionManager.getInstance(activity);
        // The status is read for the current user id and stored in a static field, so it is shared
        // with all code that reads SettingStatusStore.status.
        SettingStatusStore.status = SettingStatusStore.getStatus(activity, sm.getCurrentUid());
        // 加载资源列表
        ResourceManager.getInstance(activity).load(activity);
        // The tabs are reset before the after-login setup, the real-name prompt and the live
        // dialog run.
        activity.onTabsReset();
        activity.initAfterLogin();
        activity.promptRealName();
        CurrentUserAuthManager.getInstance(activity).setCurrentUserAuth(activity.loaderManager);
        activity.showLiveDialog();
        activity.syncUserTag(activity.getString(R.string.tab_home));
        // A group refresh is requested a second time here, after the user auth and user tag have
        // been set.
        GroupManager.getInstance(activity).refreshIfOnline(activity);
        ResourceRedCountManager.getInstance().loadCourseRedCount(activity);

        // Given the application context rather than the activity.
        com.elnoren.mobile.pay.config.PayConfigManager.getInstance(activity.getApplicationContext()).load();
    }

    @Override
    public void onBackRequested() {
    }
}

/*
 * Reacts to login events for the auto-login screen, and every handled event ends it. Choosing a
 * unit finishes with RESULT_OK. onLoginSucceeded finishes with RESULT_CANCELED after either
 * opening the web viewer or showing a toast. Back requests are ignored.
 */
package com.elnoren.mobile.login.ui;

import android.app.Activity;

import com.elnoren.mobile.login.LoginResult;
import com.elnoren.mobile.unit.UnitInfo;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

/**
 * Closes the progress screen with the login's outcome: OK when the user is logged in, canceled
 * with the server's message when not.
 */
class AutoLoginCallback implements LoginNavigator {
    final AutoLoginActivity activity;

    AutoLoginCallback(AutoLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackRequested() {
    }

    @Override
    public void onUnitSelected(UnitInfo unitInfo, UserInfo userInfo) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onLoginSucceeded(LoginResult result) {
        // Error code -5 goes to the web viewer only when the service binder is set; a null result
        // or any other code falls through to the toast.
        if (result != null && result.getErrorCode() == -5 && activity.binder != null) {
            activity.binder.openWebViewer(activity, result);
        } else {
            String message = result != null ? result.getErrorMsg() : null;
            // A missing or empty server message falls back to the generic auto-login failure
            // string.
            ToastUtils.showToast(activity, StringUtils3.isEmpty(message)
                    ? activity.getString(R.string.auto_login_faild) : message);
        }
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}

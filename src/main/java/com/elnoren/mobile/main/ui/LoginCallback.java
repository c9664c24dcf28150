/*
 * Routes login outcomes back to the Logo screen. Each callback reads or writes Logo's shared flags
 * (waitingForLogin, loginFinished, hasLoginError) and its views, so those views must exist before
 * any callback arrives.
 */
package com.elnoren.mobile.main.ui;

import android.view.View;

import com.elnoren.mobile.login.LoginPrefs;
import com.elnoren.mobile.login.LoginResult;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.login.ui.LoginNavigator;
import com.elnoren.mobile.unit.UnitInfo;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

class LoginCallback implements LoginNavigator {
	
	final Logo logo;

    LoginCallback(Logo logo)
    {
        this.logo = logo;
    }

    @Override
    public void onUnitSelected(UnitInfo unitinfo, UserInfo userinfo)
    {
        // Acts only while Logo is still waiting; otherwise the selection is ignored. It marks the
        // data for update, enters the app, then swaps the progress view for the content view.
        if(logo.waitingForLogin)
        {
        	LoginPrefs.setUpdateDataState(logo, true);
            logo.enterApp();
            logo.progressView.setVisibility(View.GONE);
            logo.contentView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoginSucceeded(LoginResult loginresult)
    {
        logo.loginFinished = true;
        if(logo.waitingForLogin)
        {
            SessionManager.getInstance(logo).saveUser(logo.userInfo);
            SessionManager.getInstance(logo).setCurrentUnit(logo.unitInfo);
            logo.showLoginFailed();
            String s = null;
            if(loginresult != null)
                s = loginresult.getErrorMsg();
            // The result's own error text is preferred; a null result or a blank message falls
            // back to the auto_login_faild string.
            String message = StringUtils3.isBlank(s) ? logo.getString(R.string.auto_login_faild) : s;
            ToastUtils.showToast(logo, message);
        }
        // Error code -5 is recorded on Logo even when it is no longer waiting, so the result is
        // kept for later use.
        if(loginresult != null && loginresult.getErrorCode() == -5)
        {
            logo.hasLoginError = true;
            logo.lastLoginError = loginresult;
        }
    }

    @Override
    public void onBackRequested()
    {
    }
}

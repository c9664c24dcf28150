/*
 * Callback for the password login check. Before the request it shows the login progress. On
 * success it records the validated state and hands a new user, built from the entered name and
 * password, to the account service for the actual login. On failure it hides the progress and
 * shows the server's message.
 */
package com.elnoren.mobile.login.ui;

import android.app.Activity;
import android.view.View;

import com.elnoren.mobile.login.LoginPrefs;
import com.elnoren.mobile.unit.UnitInfo;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.to.TData;
import com.gartetor.util.ToastUtils;

final class LoginTask extends AsyncTaskBase {

    final LoginFragment loginFragment;
    final Activity activity;
    final String userName;
    final String password;

    LoginTask(LoginFragment loginFragment, Activity activity, String userName, String password) {
        this.loginFragment = loginFragment;
        this.activity = activity;
        this.userName = userName;
        this.password = password;
    }

    @Override
    public void onPreExecute() {
        loginFragment.loginProgress.setVisibility(View.VISIBLE);
        loginFragment.loadingView.setText(R.string.validating);
    }

    @Override
    public void onPostExecute(Object o) {
        TData tData = (TData) o;
        if (tData.getResult() == 1) {
            // 登陆成功
            LoginPrefs.setValidateState(activity, 2);
            loginFragment.userInfo = new UserInfo();
            loginFragment.userInfo.setName(userName);
            loginFragment.userInfo.setPassword(password);
            // The unit carries only the uid saved in login prefs, set as its dxfid.
            loginFragment.unitInfo = new UnitInfo();
            loginFragment.unitInfo.setDxfid(LoginPrefs.getUid(activity));
            // Needs the fragment's account service already bound. The progress stays visible
            // because the service's login continues from here.
            loginFragment.accountService.startLoginTask(loginFragment.getActivity(), loginFragment.unitInfo, loginFragment.userInfo, 1);
        } else if (tData.getResult() == 0) {
            loginFragment.loginProgress.setVisibility(View.GONE);
            ToastUtils.showText(activity, tData.getErrorMsg());
        }
    }
}

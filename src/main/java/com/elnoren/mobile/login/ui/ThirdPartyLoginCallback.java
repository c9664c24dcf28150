/*
 * Auth callback that turns a successful third-party sign-in into a login through the account
 * service, and shows a toast on failure.
 */
package com.elnoren.mobile.login.ui;

import com.elnoren.mobile.login.auth.AuthInfo;
import com.elnoren.mobile.login.auth.AuthListener;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.util.ToastUtils;

final class ThirdPartyLoginCallback implements AuthListener {

    final LoginFragment loginFragment;

    ThirdPartyLoginCallback(LoginFragment loginFragment) {
        this.loginFragment = loginFragment;
    }

    @Override
    public void onSuccess(AuthInfo info) {
        // The user is built only from the AuthInfo fields, each copied into the UserInfo field the
        // code pairs it with.
        UserInfo userInfo = new UserInfo();
        userInfo.setId(info.getUsername());
        userInfo.setAvatarUrl(info.getSessionKey());
        userInfo.setNickName(info.getToken());
        userInfo.setSex(info.getStatus());
        // Login starts only if the service is bound and the fragment isn't finishing; otherwise
        // the success is dropped without notice. No unit is passed to the login task.
        if (loginFragment.accountService != null 
            && !loginFragment.isFinishing()) {

            loginFragment.accountService.startLoginTask(loginFragment.getActivity(), null, userInfo, 1);
        }
    }

    @Override
    public void onFailure(String info) {
        ToastUtils.showText(loginFragment.getActivity(), "授权失败");
    }

}

/*
 * Shows the authentication-failed login error as a toast on the activity reached through the login
 * callback's outer runnable.
 */
package com.elnoren.email.activity;

import com.elnoren.email.enums.LoginError;
import com.elnoren.email.utils.ToastUtil;

class AuthFailedToast implements Runnable {
    final LoginCallback2 loginCallback;

    AuthFailedToast(LoginCallback2 callback) {
        this.loginCallback = callback;
    }

    @Override
    public void run() {
        ToastUtil.showToast(this.loginCallback.outer.activity, LoginError.AUTHENTICATIONFAILED.toString());
    }
}

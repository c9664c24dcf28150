package com.elnoren.email.activity;

import com.elnoren.email.enums.LoginError;
import com.elnoren.email.utils.ToastUtil;

/**
 * Shows the authentication failure toast; LoginCallback queues it on the UI thread, because toasts
 * need that thread.
 */
class LoginFailureRunnable implements Runnable {
    final LoginCallback owner;

    LoginFailureRunnable(LoginCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ToastUtil.show(owner.task.activity,
                LoginError.AUTHENTICATIONFAILED.toString());
    }
}

package com.elnoren.email.activity;

import com.elnoren.email.enums.LoginError;
import com.elnoren.email.utils.ToastUtil;

/**
 * Runs on the UI thread after a failed account switch with an authentication error. It closes the
 * loading dialog first and then shows the failure toast.
 */
class SwitchAccountFailureRunnable implements Runnable {
    final SwitchAccountLoginCallback owner;
    SwitchAccountFailureRunnable(SwitchAccountLoginCallback owner2) {
        this.owner = owner2;
    }

    public void run() {
        this.owner.task.activity.dismissLoadingDialog();
        ToastUtil.show(this.owner.task.activity, LoginError.AUTHENTICATIONFAILED.toString());
    }
}

package com.elnoren.email.activity;

import com.elnoren.email.bean.ServerInfo;
import com.elnoren.email.utils.EmailCoreUtil;

/**
 * Checks the SMTP server described by the saved ServerInfo for an account switch.
 * SwitchAccountLoginCallback reads the activity and the info back from these fields.
 */
class SwitchAccountLoginRunnable implements Runnable {
    final SwitchAccountActivity activity;
    final ServerInfo info;

    SwitchAccountLoginRunnable(SwitchAccountActivity switchAccountActivity, ServerInfo serverInfo) {
        this.activity = switchAccountActivity;
        this.info = serverInfo;
    }

    public void run() {
        new EmailCoreUtil().checkSmtpServer(this.info, new SwitchAccountLoginCallback(this));
    }
}

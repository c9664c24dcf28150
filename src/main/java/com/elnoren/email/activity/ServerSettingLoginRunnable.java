/*
 * Starts an SMTP check of the given user name and password for the server settings screen. The
 * LoginCallback it creates reads the activity and the credentials back from this runnable's
 * fields.
 */
package com.elnoren.email.activity;

import com.elnoren.email.utils.EmailCoreUtil;

class ServerSettingLoginRunnable implements Runnable {
    final ServerSettingActivity activity;

    final String userName;

    final String password;

    ServerSettingLoginRunnable(ServerSettingActivity serverSettingActivity, String userName,
                               String password) {
        this.activity = serverSettingActivity;
        this.userName = userName;
        this.password = password;
    }

    @Override
    public void run() {
        new EmailCoreUtil().checkSmtpAccount(userName, password, new LoginCallback(this));
    }
}

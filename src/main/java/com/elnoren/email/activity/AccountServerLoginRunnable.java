/*
 * Starts an SMTP account check for the account server settings screen when it runs. It keeps the
 * activity, user name and password, and passes itself to a LoginCallback2, which reaches those
 * values through these fields.
 */
package com.elnoren.email.activity;

import com.elnoren.email.utils.EmailCoreUtil;

class AccountServerLoginRunnable implements Runnable {
    final AccountServerSettingActivity activity;

    final String userName;

    final String password;

    AccountServerLoginRunnable(AccountServerSettingActivity accountServerSettingActivity,
                               String userName, String password) {
        this.activity = accountServerSettingActivity;
        this.userName = userName;
        this.password = password;
    }

    @Override
    public void run() {
        new EmailCoreUtil().checkSmtpAccount(userName, password, new LoginCallback2(this));
    }
}

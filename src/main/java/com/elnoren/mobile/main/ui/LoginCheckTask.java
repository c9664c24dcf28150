/*
 * Runnable that calls RealNameGuard.ensureRealName for the main tab screen, passing true as its
 * second argument.
 */
package com.elnoren.mobile.main.ui;

import com.elnoren.mobile.login.RealNameGuard;

class LoginCheckTask implements Runnable {
    final MainTabActivity activity;

    LoginCheckTask(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!RealNameGuard.ensureRealName(activity, true)) {
        }
    }
}

/*
 * UI-thread step that passes the groups built by RemarkGroupsLoadThread to submitRemark. It skips
 * that call if the activity is already finishing.
 */
package com.elnoren.mobile.login.ui;

import java.util.ArrayList;

class RemarkGroupsUpdateRunnable implements Runnable {

    final RemarkGroupsLoadThread loaderThread;
    final ArrayList groups;

    RemarkGroupsUpdateRunnable(RemarkGroupsLoadThread loaderThread, ArrayList groups) {
        this.loaderThread = loaderThread;
        this.groups = groups;
    }

    @Override
    public void run() {
        if (!loaderThread.activity.activity.isFinishing()) {
            loaderThread.activity.submitRemark(groups);
        }
    }
}

/*
 * Worker thread that runs buildParams off the UI thread and hands the resulting list to
 * RemarkGroupsUpdateRunnable on the UI thread.
 */
package com.elnoren.mobile.login.ui;

import java.util.ArrayList;

class RemarkGroupsLoadThread extends Thread {

    final UserRemarkActivity activity;

    RemarkGroupsLoadThread(UserRemarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final ArrayList groups = activity.buildParams();
        activity.runOnUiThread(new RemarkGroupsUpdateRunnable(this, groups));
    }
}

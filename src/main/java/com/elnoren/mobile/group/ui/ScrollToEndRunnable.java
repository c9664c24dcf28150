/*
 * Posted task that smooth-scrolls the report screen's image list to its end, using the adapter's
 * item count as the target; the list's layout manager must be a LinearLayoutManager.
 */
package com.elnoren.mobile.group.ui;

import android.support.v7.widget.LinearLayoutManager;

class ScrollToEndRunnable implements Runnable {
    private final GroupReportActivity activity;

    ScrollToEndRunnable(GroupReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ((LinearLayoutManager)activity.imageList.getLayoutManager()).smoothScrollToPosition(activity.imageList, null, activity.imageAdapter.getItemCount());
    }
}

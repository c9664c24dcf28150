/*
 * Waits 500 ms on whatever thread runs it, then hides the read activity's wait progress.
 */
package com.elnoren.mobile.rss.ui;

import android.os.SystemClock;
import android.view.View;

class DelayedHideRunnable implements Runnable {
    final ReadContentLoadTask task;

    DelayedHideRunnable(ReadContentLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        SystemClock.sleep(500);
        task.activity.waitProgress.setVisibility(View.GONE);
    }
}

package com.elnoren.mobile.chat.manager;

import android.os.SystemClock;

import com.elnoren.mobile.chat.holder.ChatRefreshEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Waits five seconds on its own thread, then clears the manager's loading flag and posts a
 * ChatRefreshEvent, so requests within that window are ignored.
 */
class ClazzReloadRunnable implements Runnable {
    final ClazzLoadTask task;
    ClazzReloadRunnable(ClazzLoadTask ownr) {
        task = ownr;
    }

    @Override
    public void run() {
        SystemClock.sleep(5000);
        task.owner.loading = false;
        EventBus.getDefault().post(new ChatRefreshEvent());
    }
}

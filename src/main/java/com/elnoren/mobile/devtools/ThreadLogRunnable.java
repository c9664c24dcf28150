/*
 * Runs on a thread started by ThreadLogUtil.startLogging. If either logging preference is on, it
 * saves a thread snapshot every 1.5 s through ThreadLogDao and uploads stored logs after every 50
 * snapshots. It returns once ThreadLogUtil.stopRequested is true. Both flags are read only once
 * here, so a change needs a new runner.
 */
package com.elnoren.mobile.devtools;

import android.content.Context;
import android.os.SystemClock;

import com.elnoren.mobile.note.db.ThreadLogDao;
import com.elnoren.mobile.util.PrefsUtils;

final class ThreadLogRunnable implements Runnable {
    final Context appContext;

    ThreadLogRunnable(Context appContext) {
        this.appContext = appContext;
    }

    @Override
    public void run() {
        boolean isLogAllThread = (boolean) PrefsUtils.getValue(appContext, "isLogAllThread", false);
        boolean isLogUiThread = (boolean) PrefsUtils.getValue(appContext, "isLogUiThread", false);
        if (isLogAllThread || isLogUiThread) {
            ThreadLogDao dao = ThreadLogDao.getInstance(appContext);
            SystemClock.sleep(2500);
            // This clears the flag that requestStop set, but only after the 2.5 s delay, so an
            // older runner polling every 1.5 s has that window to see it.
            ThreadLogUtil.stopRequested = false;
            logLoop:
            while (true) {
                int i = 0;
                while (!ThreadLogUtil.stopRequested) {
                    SystemClock.sleep(1500);
                    // UI-thread-only mode applies just when the all-threads switch is off.
                    Thread[] threadList = ThreadLogUtil.getThreads(!isLogAllThread && isLogUiThread);
                    ThreadLogUtil.saveThreadLog(appContext, dao, threadList);
                    i++;
                    if (i == 50) {
                        // 每50次上传一批日志后重新计数，继续记录
                        ThreadLogUtil.uploadThreadLogs(dao);
                        continue logLoop;
                    }
                }
                return;
            }
        }
    }
}

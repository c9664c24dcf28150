package com.elnoren.mobile.main.ui;

import android.os.SystemClock;

import com.gartetor.task.SimpleTask;

class MinimumSplashDelayTask
implements SimpleTask.Job {
    final Logo logo;

    MinimumSplashDelayTask(Logo logo) {
        this.logo = logo;
    }

    @Override
    public void doInBackground() {
        long l2 = System.currentTimeMillis();
        this.logo.loadStartupData();
        l2 = System.currentTimeMillis() - l2;
        // keep the splash screen for at least three seconds
        if (l2 < 3000) {
            SystemClock.sleep(3000 - l2);
        }
    }
}

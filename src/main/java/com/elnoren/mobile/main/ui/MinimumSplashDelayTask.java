/*
 * Background job that loads Logo's startup data and then pads its run time up to at least three
 * seconds.
 */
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
        long loadTime = System.currentTimeMillis();
        this.logo.loadStartupData();
        loadTime = System.currentTimeMillis() - loadTime;
        // keep the splash screen for at least three seconds
        if (loadTime < 3000) {
            // Example: if loading takes 1200 ms, it sleeps 1800 ms; at 3000 ms or more it returns
            // at once.
            SystemClock.sleep(3000 - loadTime);
        }
    }
}

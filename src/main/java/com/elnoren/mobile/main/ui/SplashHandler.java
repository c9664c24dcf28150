package com.elnoren.mobile.main.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 (sent a second after the splash resumes, or at once by the skip button) leaves the
 * splash for the main tabs.
 */
class SplashHandler extends Handler {
    final SplashActivity activity;

    SplashHandler(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1 && !activity.isFinishing()) {
            removeMessages(1);
            activity.openMainTab();
        }
    }
}

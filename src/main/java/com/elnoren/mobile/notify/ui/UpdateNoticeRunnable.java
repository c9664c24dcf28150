package com.elnoren.mobile.notify.ui;

/**
 * Runs the notice update again once the user agreed to drop the recording not yet uploaded.
 */
class UpdateNoticeRunnable implements Runnable {
    final CreateNoticeActivity activity;

    UpdateNoticeRunnable(CreateNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateNotice();
    }
}

/*
 * Calls the activity's updateNotice when run, so an update can be posted as a Runnable.
 */
package com.elnoren.mobile.notify.ui;

class RefreshRunnable implements Runnable {
    final CreateNoticeActivity activity;

    RefreshRunnable(CreateNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateNotice();
    }
}

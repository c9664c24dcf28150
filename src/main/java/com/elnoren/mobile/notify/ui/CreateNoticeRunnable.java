/*
 * Calls the activity's sendNotice when run, so a send can be posted or delayed as a Runnable.
 */
package com.elnoren.mobile.notify.ui;

class CreateNoticeRunnable implements Runnable {
    final CreateNoticeActivity activity;

    CreateNoticeRunnable(CreateNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.sendNotice();
    }
}

/*
 * Dismisses the activity's input bar popup when run, unless the activity has already been
 * destroyed.
 */
package com.elnoren.mobile.notify.ui;

import com.gartetor.util.CommonUtils2;

class DismissPopupRunnable implements Runnable {
    final CreateNoticeActivity activity;

    DismissPopupRunnable(CreateNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The runnable can run after the activity is gone, and the guard keeps it from touching
        // the popup then.
        if (CommonUtils2.isActivityDestroyed(activity)) {
            return;
        }
        activity.inputBar.dismiss();
    }
}

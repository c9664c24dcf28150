/*
 * Runnable that hides the footer panel of the held CreateNoticeActivity when run and keeps no
 * other state.
 */
package com.elnoren.mobile.notify.ui;

class ActivityTaskRunnable implements Runnable {
    final CreateNoticeActivity activity;

    ActivityTaskRunnable(CreateNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.hideFooterPanel();
    }

}

/*
 * Posted task that closes GroupReportActivity's popup; the null check makes it harmless when no
 * popup was created.
 */
package com.elnoren.mobile.group.ui;

class ReportRefreshRunnable implements Runnable {
    private final GroupReportActivity activity;

    ReportRefreshRunnable(GroupReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.popup != null) {
            activity.popup.dismissPopup();
        }
    }
}

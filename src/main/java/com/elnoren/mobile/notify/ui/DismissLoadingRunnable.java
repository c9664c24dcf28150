/*
 * Dismisses choosePopup; the null and isShowing checks make it a no-op when the popup was never
 * created or is already closed.
 */
package com.elnoren.mobile.notify.ui;

class DismissLoadingRunnable implements Runnable {
    final CreateHomeWorkActivity activity;

    DismissLoadingRunnable(CreateHomeWorkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.choosePopup != null && activity.choosePopup.isShowing()) {
            activity.choosePopup.dismiss();
        }
    }
}

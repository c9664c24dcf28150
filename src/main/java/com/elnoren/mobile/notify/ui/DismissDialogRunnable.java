/*
 * Dismisses addMenuPopup; the null and isShowing checks make it a no-op when the popup was never
 * created or is already closed.
 */
package com.elnoren.mobile.notify.ui;

class DismissDialogRunnable implements Runnable {
    final CreateHomeWorkActivity activity;

    DismissDialogRunnable(CreateHomeWorkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.addMenuPopup != null && activity.addMenuPopup.isShowing()) {
            activity.addMenuPopup.dismiss();
        }
    }
}

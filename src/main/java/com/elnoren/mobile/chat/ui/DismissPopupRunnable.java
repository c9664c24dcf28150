package com.elnoren.mobile.chat.ui;

/**
 * Closes the message menu, whose message may be gone once the list refreshes.
 */
class DismissPopupRunnable implements Runnable {
    final ChattingActivity activity;

    DismissPopupRunnable(ChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.toolbarPopup != null && activity.toolbarPopup.isShowing()) {
            activity.toolbarPopup.dismiss();
        }
    }
}

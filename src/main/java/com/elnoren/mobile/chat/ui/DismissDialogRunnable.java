package com.elnoren.mobile.chat.ui;

/**
 * Takes the offer of the latest photo away again.
 */
class DismissDialogRunnable implements Runnable {
    final ChattingActivity activity;

    DismissDialogRunnable(ChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.imagePopup.isShowing()) {
            activity.imagePopup.dismiss();
        }
    }
}

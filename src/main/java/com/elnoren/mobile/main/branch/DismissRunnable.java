/*
 * Closes the share panel when run; ShareOptionListener posts it with a short delay after an option
 * is picked.
 */
package com.elnoren.mobile.main.branch;

/**
 * 延迟关闭分享面板
 */

class DismissRunnable implements Runnable {

    final ShareOptionListener callback;

    DismissRunnable(ShareOptionListener callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Skips the dismissal once the activity is finishing, so nothing touches a window that is
        // going away.
        if (!callback.manager.activity.isFinishing()) {
            callback.manager.sharePopup.dismissPanel();
        }
    }

}

/*
 * Hides the unfinished-activity notice; UnfinishedActivityTask posts it on the main handler to run
 * ten seconds after the notice is shown.
 */
package com.elnoren.mobile.chat.ui;

import android.view.View;

class HideActivityNoticeRunnable implements Runnable {

    final UnfinishedActivityTask parent;

    HideActivityNoticeRunnable(UnfinishedActivityTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.noticeBar.noticeLayout.setVisibility(View.GONE);
    }
}

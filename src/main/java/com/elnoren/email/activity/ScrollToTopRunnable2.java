package com.elnoren.email.activity;

import android.view.View;

/**
 * Scrolls the email detail view all the way back to its top edge.
 */
class ScrollToTopRunnable2 implements Runnable {
    final EmailDetailActivity activity;

    ScrollToTopRunnable2(EmailDetailActivity emailDetailActivity) {
        this.activity = emailDetailActivity;
    }

    @Override
    public void run() {
        activity.detailScroll.fullScroll(View.FOCUS_UP);
    }
}

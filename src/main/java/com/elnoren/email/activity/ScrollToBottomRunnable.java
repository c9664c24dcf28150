package com.elnoren.email.activity;

import android.view.View;

/**
 * Scrolls the email detail view all the way to its bottom edge.
 */
class ScrollToBottomRunnable implements Runnable {
    final EmailDetailActivity activity;

    ScrollToBottomRunnable(EmailDetailActivity emailDetailActivity) {
        this.activity = emailDetailActivity;
    }

    @Override
    public void run() {
        activity.detailScroll.fullScroll(View.FOCUS_DOWN);
    }
}

/*
 * Runnable that refreshes the reply position on the detail fragment.
 */
package com.elnoren.mobile.notify.ui;

import android.view.View;

import com.elnoren.mobile.common.FromConstants;

/**
 * 单一通知详情回复刷新
 *
 */
class RefreshRunnable2 implements Runnable {

    final NoticeDetailFragment host;

    RefreshRunnable2(NoticeDetailFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        // When opened from TYPE_29 the position is loaded again; otherwise the loading view is
        // hidden and the current position is shown.
        if (host.fromType == FromConstants.TYPE_29) {
            host.loadReplyPosition();
        } else {
            host.loadingView.setVisibility(View.GONE);
            host.showReplyPosition();
        }
    }
}

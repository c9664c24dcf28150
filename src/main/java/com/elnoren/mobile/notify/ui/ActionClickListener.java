/*
 * Click handler that asks the owning detail fragment, reached through the callback's outer
 * reference, to load the reply position.
 */
package com.elnoren.mobile.notify.ui;

import android.view.View;

/**
 * 加载回复
 *
 */
class ActionClickListener implements View.OnClickListener {

    final NoticeDetailFragment.ReplyPositionCallback host;

    ActionClickListener(NoticeDetailFragment.ReplyPositionCallback host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.outer.loadReplyPosition();
    }
}

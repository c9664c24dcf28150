/*
 * Copies the message header's measured height into headerHeight on the first global layout pass,
 * then unregisters itself so the value stays fixed afterwards.
 */
package com.elnoren.mobile.group.ui;

import android.view.ViewTreeObserver;

class MessageHeaderHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final GroupMessageHeaderView header;

    MessageHeaderHeightListener(GroupMessageHeaderView header) {
        this.header = header;
    }

    @Override
    public void onGlobalLayout() {
        header.headerHeight = header.getHeight();
        ViewTreeObserver obs = header.getViewTreeObserver();
        obs.removeGlobalOnLayoutListener(this);
    }
}

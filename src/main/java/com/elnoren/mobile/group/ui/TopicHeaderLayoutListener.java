/*
 * Copies the topic list header's height after the first global layout, then unregisters itself so
 * later layouts leave it unchanged.
 */
package com.elnoren.mobile.group.ui;

import android.view.ViewTreeObserver;

class TopicHeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final TopicListHeader header;
    TopicHeaderLayoutListener(TopicListHeader header) {
        this.header = header;
    }
    public void onGlobalLayout() {
        header.height = header.getHeight();
        header.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}

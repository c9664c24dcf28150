/*
 * One-shot layout listener that passes the toolbar's measured height to the topic header.
 */
package com.elnoren.mobile.group.ui;

import android.view.ViewTreeObserver;

class TitleBarHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    
    final TopicBodyFragment host;

    TitleBarHeightListener(TopicBodyFragment host) {
        this.host = host;
    }

    @Override
    public void onGlobalLayout() {
        // Removed before reading the height, so later layout passes do not repeat the update.
        host.toolbarView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        int height = host.toolbarView.getMeasuredHeight();

        host.topicBodyHeader.setMainTitleBarHeight(height);
    }
}

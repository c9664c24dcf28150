/*
 * Stores the topic list footer's height once it has first been laid out, then removes itself so it
 * runs only once.
 */
package com.elnoren.mobile.group.ui;

import android.view.ViewTreeObserver;

class TopicFooterLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final TopicListFooter2 footer;
    TopicFooterLayoutListener(TopicListFooter2 footer) {
        this.footer = footer;
    }
    public void onGlobalLayout() {
        footer.height = footer.getHeight();
        footer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}

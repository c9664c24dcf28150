/*
 * One-shot layout listener that stores the TopicView's height in its lastIndex field after the
 * first layout, then unregisters itself.
 */
package com.elnoren.mobile.group.ui;

import android.view.ViewTreeObserver;

class ViewHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final TopicView owner;

    ViewHeightListener(TopicView owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        owner.lastIndex = owner.getHeight();
        owner.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

}

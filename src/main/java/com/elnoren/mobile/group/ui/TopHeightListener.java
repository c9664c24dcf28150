/*
 * One-shot layout listener that stores the TopTopicsView's height in topViewHeight after its first
 * layout, then unregisters so the value is not overwritten.
 */
package com.elnoren.mobile.group.ui;

import android.view.ViewTreeObserver;

class TopHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final TopTopicsView owner;

    TopHeightListener(TopTopicsView owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        owner.topViewHeight = owner.getHeight();
        owner.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}

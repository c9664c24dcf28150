/*
 * One-shot layout listener that stores the TopicListFooter's height after its first global layout,
 * then unregisters itself so later layouts keep that value.
 */
package com.elnoren.mobile.group.ui;

import android.view.ViewTreeObserver;

class FooterHeightListener2 implements ViewTreeObserver.OnGlobalLayoutListener {

    final TopicListFooter owner;

    FooterHeightListener2(TopicListFooter owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        owner.footerHeight = owner.getHeight();
        owner.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

}

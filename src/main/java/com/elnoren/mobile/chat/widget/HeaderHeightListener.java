/*
 * One-shot layout listener that stores the header's measured height in headerHeight, then removes
 * itself so later layouts do not overwrite the value.
 */
package com.elnoren.mobile.chat.widget;

import android.view.ViewTreeObserver;

class HeaderHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final ConversationInfoHeader owner;

    HeaderHeightListener(ConversationInfoHeader owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        owner.headerHeight = owner.getHeight();
        owner.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}

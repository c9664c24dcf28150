/*
 * Records the reply footer's height after its first global layout, then unregisters itself, so the
 * measurement happens once.
 */
package com.elnoren.mobile.group.ui;

import android.view.ViewTreeObserver;

class ReplyFooterLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ReplyListFooter footer;
    ReplyFooterLayoutListener(ReplyListFooter footer) {
        this.footer = footer;
    }
    public void onGlobalLayout() {
        footer.height = footer.getHeight();
        footer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}

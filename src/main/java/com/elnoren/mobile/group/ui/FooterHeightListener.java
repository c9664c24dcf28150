/*
 * Records the footer's measured height in footerHeight on the first global layout pass, then
 * unregisters itself so later layouts leave the value unchanged.
 */
package com.elnoren.mobile.group.ui;

import android.view.ViewTreeObserver;

class FooterHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final GroupInfoFooterView footer;

    FooterHeightListener(GroupInfoFooterView footer) {
        this.footer = footer;
    }

    @Override
    public void onGlobalLayout() {
        footer.footerHeight = footer.getHeight();
        ViewTreeObserver obs = footer.getViewTreeObserver();
        obs.removeGlobalOnLayoutListener(this);
    }
}

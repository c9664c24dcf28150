/*
 * Stores the header's measured height in headerHeight on the first global layout, then removes
 * itself so later layout passes do not change it.
 */
package com.elnoren.mobile.group.ui;

import android.view.ViewTreeObserver;

class HeaderHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final GroupInfoHeaderView header;

    HeaderHeightListener(GroupInfoHeaderView header) {
        this.header = header;
    }

    @Override
    public void onGlobalLayout() {
        header.headerHeight = header.getHeight();
        ViewTreeObserver obs = header.getViewTreeObserver();
        obs.removeGlobalOnLayoutListener(this);
    }
}

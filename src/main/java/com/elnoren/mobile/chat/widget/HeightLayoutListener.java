/*
 * Records the header's height on the first global layout, then unregisters so later layouts never
 * overwrite headerHeight.
 */
package com.elnoren.mobile.chat.widget;

import android.view.ViewTreeObserver;

class HeightLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final CourseDetailHeader owner;

    HeightLayoutListener(CourseDetailHeader owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        owner.headerHeight = owner.getHeight();
        owner.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}

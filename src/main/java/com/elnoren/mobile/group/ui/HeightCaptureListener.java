/*
 * One-shot layout listener: on the first global layout it copies the footer's height into the
 * footer's height field, then unregisters itself so later layouts leave the value unchanged.
 */
package com.elnoren.mobile.group.ui;

import android.view.ViewTreeObserver;

class HeightCaptureListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final GroupFooterView owner;

    HeightCaptureListener(GroupFooterView owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        owner.height = owner.getHeight();
        owner.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}

/*
 * Passes the touches that VrActivity receives to the fragment's PLManager, so the panorama gets
 * them in this host as well.
 */
package com.elnoren.mobile.vr;

import android.view.MotionEvent;

class VrActivityTouchListener implements VrActivity.TouchListener {

    final VrFragment fragment;

    VrActivityTouchListener(VrFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean handleTouch(MotionEvent event) {
        return fragment.panoManager.onTouchEvent(event);
    }
}

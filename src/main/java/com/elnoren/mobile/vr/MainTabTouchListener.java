/*
 * Feeds the touch events that MainTabActivity intercepts to the fragment's PLManager, so the
 * panorama receives them. It returns whatever the manager reports.
 */
package com.elnoren.mobile.vr;

import android.view.MotionEvent;

import com.elnoren.mobile.main.ui.MainTabActivity;

class MainTabTouchListener implements MainTabActivity.TouchInterceptor {

    final VrFragment fragment;

    MainTabTouchListener(VrFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean intercept(MotionEvent event) {
        return fragment.panoManager.onTouchEvent(event);
    }
}

/*
 * Swaps the bottom tab bar and the Done button with slide animations when a subscription list
 * enters or leaves edit mode.
 */
package com.elnoren.mobile.main.ui;

import android.view.View;

import com.gartetor.util.AnimationHelper;

import io.vov.vitamio.R;

class BottomBarAnimListener implements SubscriptionFragment.EditModeListener {
    final MainTabActivity activity;

    BottomBarAnimListener(MainTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEditModeChanged(boolean isInEditMode) {
        // Entering edit mode slides the tab bar out and the Done button in; the button is made
        // visible first so its slide-in can be seen.
        if (isInEditMode) {
            AnimationHelper.startViewAnimationWithListener(activity.tabWidget, R.anim.slide_out_bottom);
            activity.btnDone.setVisibility(View.VISIBLE);
            AnimationHelper.startViewAnimation(activity.btnDone, R.anim.slide_in_bottom);
        } else {
            // Leaving edit mode reverses this: the tab bar is made visible before it slides in,
            // and the Done button slides out through the listener variant.
            activity.tabWidget.setVisibility(View.VISIBLE);
            AnimationHelper.startViewAnimation(activity.tabWidget, R.anim.slide_in_bottom);
            AnimationHelper.startViewAnimationWithListener(activity.btnDone, R.anim.slide_out_bottom);
        }
    }
}

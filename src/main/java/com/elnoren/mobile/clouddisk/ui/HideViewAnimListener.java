/*
 * Animation listener that sets the given view to GONE when the animation starts, so it leaves the
 * layout from the first frame; repeat and end events do nothing.
 */
package com.elnoren.mobile.clouddisk.ui;

import android.view.View;
import android.view.animation.Animation;

class HideViewAnimListener implements Animation.AnimationListener {

    final FileManagerActivity activity;
    final View view;

    HideViewAnimListener(FileManagerActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation arg0) {
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {

    }

    @Override
    public void onAnimationEnd(Animation arg0) {

    }
}

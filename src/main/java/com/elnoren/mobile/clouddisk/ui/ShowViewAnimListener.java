/*
 * Animation listener that makes the given view VISIBLE as soon as the animation starts, so the
 * animation is drawn on a shown view; repeat and end events do nothing.
 */
package com.elnoren.mobile.clouddisk.ui;

import android.view.View;
import android.view.animation.Animation;

class ShowViewAnimListener implements Animation.AnimationListener {

    final FileManagerActivity activity;
    final View view;

    ShowViewAnimListener(FileManagerActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation arg0) {
        view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {

    }

    @Override
    public void onAnimationEnd(Animation arg0) {

    }
}

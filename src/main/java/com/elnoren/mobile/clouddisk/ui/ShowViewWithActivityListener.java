/*
 * Same behaviour as the show listener: the given view becomes VISIBLE when the animation starts,
 * and the repeat and end callbacks are empty.
 */
package com.elnoren.mobile.clouddisk.ui;

import android.view.View;
import android.view.animation.Animation;

class ShowViewWithActivityListener implements Animation.AnimationListener {

    final FileManagerActivity activity;
    final View view;

    ShowViewWithActivityListener(FileManagerActivity activity, View view) {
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

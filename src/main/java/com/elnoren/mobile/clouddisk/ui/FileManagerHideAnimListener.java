/*
 * Animation listener that sets the file manager's top view to GONE as soon as the animation
 * starts, so it takes no layout space; repeat and end events are ignored.
 */
package com.elnoren.mobile.clouddisk.ui;

import android.view.View;
import android.view.animation.Animation;

class FileManagerHideAnimListener implements Animation.AnimationListener {

    final FileManagerActivity activity;

    FileManagerHideAnimListener(FileManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation arg0) {
        activity.topView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {

    }

    @Override
    public void onAnimationEnd(Animation arg0) {

    }
}

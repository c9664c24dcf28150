/*
 * Animation callback that makes the activity's transBlackView visible and raises it above its
 * siblings when the animation starts, so it is drawn over the rest of its parent while the
 * animation runs.
 */
package com.elnoren.mobile.opencourse.ui;

import android.view.View;
import android.view.animation.Animation;

import com.gartetor.util.AnimationAdapter;

class ShowViewOnStartListener extends AnimationAdapter {
    final OpenCourseActivity activity;

    ShowViewOnStartListener(OpenCourseActivity activity) {
        this.activity = activity;
    }

    public void onAnimationStart(Animation animation) {
        activity.transBlackView.setVisibility(View.VISIBLE);
        activity.transBlackView.bringToFront();
    }

    public void onAnimationEnd(Animation animation) {
    }
}

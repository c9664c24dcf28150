/*
 * Animation callback that sets the activity's classGrid to GONE once the animation ends, so the
 * grid stays visible throughout the animation.
 */
package com.elnoren.mobile.opencourse.ui;

import android.view.View;
import android.view.animation.Animation;

import com.gartetor.util.AnimationAdapter;

class HideViewOnEndListener extends AnimationAdapter {
    final OpenCourseActivity activity;

    HideViewOnEndListener(OpenCourseActivity activity) {
        this.activity = activity;
    }

    public void onAnimationEnd(Animation animation) {
        activity.classGrid.setVisibility(View.GONE);
    }
}

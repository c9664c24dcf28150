/*
 * Animation callback that hides the activity's transBlackView when the animation ends;
 * ShowViewOnStartListener shows the same view when an animation starts.
 */
package com.elnoren.mobile.opencourse.ui;

import android.view.View;
import android.view.animation.Animation;

import com.gartetor.util.AnimationAdapter;

class HideViewAfterAnimationListener extends AnimationAdapter {
    final OpenCourseActivity activity;

    HideViewAfterAnimationListener(OpenCourseActivity activity) {
        this.activity = activity;
    }

    public void onAnimationEnd(Animation animation) {
        activity.transBlackView.setVisibility(View.GONE);
    }
}

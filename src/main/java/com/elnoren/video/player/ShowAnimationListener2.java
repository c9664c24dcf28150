/*
 * Runs a show animation on the activity's panel: the panel is made visible as the animation starts
 * so it is drawn throughout, then cleared of the animation with the animating flag set false at
 * the end.
 */
package com.elnoren.video.player;

import android.view.View;
import android.view.animation.Animation;

class ShowAnimationListener2 implements Animation.AnimationListener{
    final PlayerBaseActivity activity;

    ShowAnimationListener2(PlayerBaseActivity activity) {
        this.activity = activity;
    }

    public void onAnimationStart(Animation animation) {
        activity.panel.setVisibility(View.VISIBLE);

    }

    public void onAnimationRepeat(Animation animation) {

    }

    public void onAnimationEnd(Animation animation) {
        activity.panel.clearAnimation();
        activity.animating = false;
    }
}

package com.elnoren.fanya.aphone.ui.video;

import android.view.animation.Animation;

/**
 * Clears controlsVisible only when the hide animation ends, so it stays true while the animation
 * is running.
 */
class HideAnimationListener implements Animation.AnimationListener {
    final VideoPlayerActicity activity;

    HideAnimationListener(VideoPlayerActicity activity) {
        this.activity = activity;
    }

    public void onAnimationEnd(Animation animation) {
        activity.testPanelShown = false;
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}

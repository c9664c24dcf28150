/*
 * Sets testPanelShown once a show animation ends, so the flag still reads false while the
 * animation runs. HideAnimationListener clears it in the same way.
 */
package com.elnoren.fanya.aphone.ui.video;

import android.view.animation.Animation;

class ShowAnimationListener implements Animation.AnimationListener {
    final VideoPlayerActicity activity;

    ShowAnimationListener(VideoPlayerActicity activity) {
        this.activity = activity;
    }

    public void onAnimationEnd(Animation animation) {
        activity.testPanelShown = true;
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}

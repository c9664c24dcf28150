/*
 * Ends a hide animation on the activity's panel: the panel becomes GONE only after the animation
 * finishes, then the animation is cleared and the activity's animating flag is set false.
 */
package com.elnoren.video.player;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener2 implements Animation.AnimationListener{
    final PlayerBaseActivity activity;

    HideAnimationListener2(PlayerBaseActivity activity) {
        this.activity = activity;
    }

    public void onAnimationStart(Animation animation) {

    }

    public void onAnimationRepeat(Animation animation) {

    }

    public void onAnimationEnd(Animation animation) {
        activity.panel.setVisibility(View.GONE);
        activity.panel.clearAnimation();
        activity.animating = false;
    }
}

/*
 * When a collapse animation on the activity's controlView ends, shrinks its right margin by
 * offset, clears the animation and tells the activity through onMarginCollapsed.
 */
package com.elnoren.video.player;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

class CollapseMarginListener implements Animation.AnimationListener{
    final PlayerBaseActivity activity;
    final int offset;

    CollapseMarginListener(PlayerBaseActivity activity, int offset) {
        this.activity = activity;
        this.offset = offset;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {

    }

    public void onAnimationEnd(Animation animation) {
        // The cast requires controlView to sit in a RelativeLayout; the margin changes once, at
        // the end of the animation.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)activity.controlView.getLayoutParams();
        params.rightMargin -= offset;
        activity.controlView.setLayoutParams(params);
        activity.controlView.clearAnimation();
        activity.onMarginCollapsed();
    }
}

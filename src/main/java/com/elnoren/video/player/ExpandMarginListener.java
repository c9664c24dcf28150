/*
 * When the expand animation on the activity's controlView ends, adds offset to its RelativeLayout
 * right margin and clears the animation. Unlike CollapseMarginListener, it makes no callback to
 * the activity.
 */
package com.elnoren.video.player;

import android.view.animation.Animation;
import android.widget.RelativeLayout;

class ExpandMarginListener implements Animation.AnimationListener{
    final PlayerBaseActivity activity;
    final int offset;

    ExpandMarginListener(PlayerBaseActivity activity, int offset) {
        this.activity = activity;
        this.offset = offset;
    }

    public void onAnimationStart(Animation animation) {

    }

    public void onAnimationRepeat(Animation animation) {

    }

    public void onAnimationEnd(Animation animation) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)activity.controlView.getLayoutParams();
        params.rightMargin += offset;
        activity.controlView.setLayoutParams(params);
        activity.controlView.clearAnimation();
    }
}

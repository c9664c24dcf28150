/*
 * Animation listener that raises the activity's animating flag when an animation starts and lowers
 * it when the animation ends.
 */
package com.elnoren.mobile.main.subscribemarket.ui;

import android.view.animation.Animation;

import com.elnoren.mobile.widget.AnimationAdapter;

class PanelAnimationListener extends AnimationAdapter {
    final RssContentCenterBaseActivity owner;

    PanelAnimationListener(RssContentCenterBaseActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.owner.animating = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.owner.animating = false;
    }
}

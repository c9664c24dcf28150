/*
 * Tracks the edit screen's slide-out animation: animating is true while it runs, which animateOut
 * checks, and the activity finishes when the animation ends.
 */
package com.elnoren.mobile.group.ui;

import android.view.animation.Animation;

import com.elnoren.mobile.widget.AnimationAdapter;

class SlideOutListener extends AnimationAdapter {
    final TopicEditFragment owner;

    SlideOutListener(TopicEditFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.animating = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.activity20.finish();
        owner.animating = false;
    }

}

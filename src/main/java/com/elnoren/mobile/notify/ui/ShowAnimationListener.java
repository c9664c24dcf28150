/*
 * Tracks the add menu's animation through addMenuAnimating and, once it ends, posts a runnable
 * that dismisses addMenuPopup.
 */
package com.elnoren.mobile.notify.ui;

import android.view.animation.Animation;

import com.elnoren.mobile.widget.AnimationAdapter;

class ShowAnimationListener extends AnimationAdapter {
    final CreateHomeWorkActivity activity;

    ShowAnimationListener(CreateHomeWorkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.addMenuAnimating = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.addMenuContent.post(new DismissAfterAnimationRunnable(this));
        // The flag clears at once, while the dismiss runs later from addMenuContent's message
        // queue.
        activity.addMenuAnimating = false;
    }
}

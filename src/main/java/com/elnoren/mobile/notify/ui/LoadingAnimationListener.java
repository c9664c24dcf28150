/*
 * Tracks the choose menu's animation through chooseMenuAnimating and, when it ends, posts a
 * runnable that dismisses choosePopup.
 */
package com.elnoren.mobile.notify.ui;

import android.view.animation.Animation;

import com.elnoren.mobile.widget.AnimationAdapter;

class LoadingAnimationListener extends AnimationAdapter {
    final CreateHomeWorkActivity activity;

    LoadingAnimationListener(CreateHomeWorkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.chooseMenuAnimating = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Posting defers the dismiss to a later pass of the main thread queue instead of closing
        // the popup inside the animation callback; the flag clears at once.
        activity.chooseMenuButtons.post(new DismissLoadingAfterAnimationRunnable(this));
        activity.chooseMenuAnimating = false;
    }
}

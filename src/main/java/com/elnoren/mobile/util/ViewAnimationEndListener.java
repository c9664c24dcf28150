/*
 * Clears any view animation on the ProgressBarView once the animator it listens to ends, after
 * running the adapter's default handling.
 */
package com.elnoren.mobile.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ViewAnimationEndListener extends AnimatorListenerAdapter {

    final ProgressBarView view;

    ViewAnimationEndListener(ProgressBarView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        view.clearAnimation();
    }
}

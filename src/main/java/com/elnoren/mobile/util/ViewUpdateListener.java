/*
 * Copies each animated float, truncated to an int, into the ProgressBarView's animatedValue and
 * requests a redraw through postInvalidate, which works from any thread.
 */
package com.elnoren.mobile.util;

import android.animation.ValueAnimator;

class ViewUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final ProgressBarView view;

    ViewUpdateListener(ProgressBarView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float val = (Float) animation.getAnimatedValue();
        view.animatedValue = (int) val;
        view.postInvalidate();
    }
}

/*
 * Animator update listener that repaints the owner's root view background on every frame, using
 * ColorUtils.blendColors with the animated fraction, colour 0 and opaque black 0xFF000000.
 */
package com.elnoren.mobile.group.ui;

import android.animation.ValueAnimator;

import com.elnoren.mobile.group.ColorUtils;

class ColorAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    final ImageViewerFragment owner;
    final ValueAnimator animator;
    ColorAnimationListener(ImageViewerFragment owner,ValueAnimator animator) {
        this.owner = owner;
        this.animator = animator;
    }
    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // The value is read from the animator passed to the constructor and unboxed as a Float, so
        // that animator must animate float values.
        float fraction = ((Float) this.animator.getAnimatedValue()).floatValue();
        owner.rootView.setBackgroundColor(ColorUtils.blendColors(fraction, 0, 0xFF000000));
    }
}

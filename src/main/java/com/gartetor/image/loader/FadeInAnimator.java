/*
 * Fades an image view in from fully transparent to fully opaque over the given milliseconds; a
 * null view is ignored.
 */
package com.gartetor.image.loader;

import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

/**
 * Fades an image view in.
 */
public class FadeInAnimator {

    public static void animate(ImageView imageView, int durationMillis) {
        if (imageView == null) {
            return;
        }
        AlphaAnimation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setDuration(durationMillis);
        // The decelerate interpolator changes opacity fast at first and slowly near the end.
        fadeIn.setInterpolator(new DecelerateInterpolator());
        imageView.startAnimation(fadeIn);
    }
}

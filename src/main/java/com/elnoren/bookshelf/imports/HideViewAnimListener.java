/*
 * Animation listener that sets its view to GONE as soon as the animation starts; the end and
 * repeat callbacks do nothing, and the stored activity is not read.
 */
package com.elnoren.bookshelf.imports;

import android.view.View;
import android.view.animation.Animation;

class HideViewAnimListener implements Animation.AnimationListener {

    final android.app.Activity activity;

    final View view;

    HideViewAnimListener(final android.app.Activity activity,
                         final View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {}

    @Override
    public void onAnimationRepeat(Animation animation) {}

    /**
     * Hiding at start rather than at end makes the view disappear immediately instead of after the
     * animation runs.
     */
    @Override
    public void onAnimationStart(Animation animation) {
        view.setVisibility(View.GONE);
    }
}

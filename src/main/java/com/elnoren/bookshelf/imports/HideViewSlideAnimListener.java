package com.elnoren.bookshelf.imports;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the view with GONE once it has slid out.
 */
class HideViewSlideAnimListener implements Animation.AnimationListener {

    final Activity activity;

    final View view;

    HideViewSlideAnimListener(final Activity activity, final View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationStart(Animation animation) {}
}

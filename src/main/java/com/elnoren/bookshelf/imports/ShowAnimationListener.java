package com.elnoren.bookshelf.imports;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows the screen's top layer as it fades in.
 */
class ShowAnimationListener implements Animation.AnimationListener {

    final ImportLocalBooksActivity activity;

    ShowAnimationListener(ImportLocalBooksActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.topView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {}

    @Override
    public void onAnimationRepeat(Animation animation) {}
}

package com.elnoren.bookshelf.imports;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the screen's top layer once it has faded out.
 */
class HideAnimationListener implements Animation.AnimationListener {

    final ImportLocalBooksActivity activity;

    HideAnimationListener(ImportLocalBooksActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.topView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}
}

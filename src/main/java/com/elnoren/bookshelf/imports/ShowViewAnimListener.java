package com.elnoren.bookshelf.imports;

import android.view.View;
import android.view.animation.Animation;

class ShowViewAnimListener implements Animation.AnimationListener {

    final android.app.Activity activity;

    final View view;

    ShowViewAnimListener(final android.app.Activity activity,
                         final View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {}

    @Override
    public void onAnimationRepeat(Animation animation) {}

    /**
     * Setting VISIBLE at start lets the view be drawn for the whole animation, not only after it
     * ends.
     */
    @Override
    public void onAnimationStart(Animation animation) {
        view.setVisibility(View.VISIBLE);
    }
}

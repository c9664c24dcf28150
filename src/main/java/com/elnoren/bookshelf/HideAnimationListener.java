/*
 * Sets the target view to GONE as soon as the animation starts, not when it ends, so the view
 * hides at once. End and repeat do nothing.
 */
package com.elnoren.bookshelf;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {
    final BookShelfFragment fragment;
    final View targetView;

    HideAnimationListener(BookShelfFragment fragment, View targetView) {
        this.fragment = fragment;
        this.targetView = targetView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        targetView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}

package com.gartetor.util;

import android.view.View;
import android.view.animation.Animation;

/**
 * The listener of a view's hide animation: the view is gone once it ends.
 */
class AudioDataLoader extends AnimationAdapter {

    private final View view;

    AudioDataLoader(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.GONE);
    }
}

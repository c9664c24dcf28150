/*
 * Listener for the slide-out of the top page: marks the fragment as animating when it starts and,
 * when it ends, has the fragment release and remove that page.
 */
package com.elnoren.mobile.contentcenter.video.ui;

import android.view.View;
import android.view.animation.Animation;

import com.elnoren.mobile.widget.AnimationAdapter;

class HideAnimationListener extends AnimationAdapter {
    final VideoCenterFragment owner;
    final View view;

    HideAnimationListener(VideoCenterFragment owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation arg0) {
        owner.animating = true;
    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        owner.removePage(view);
    }
}

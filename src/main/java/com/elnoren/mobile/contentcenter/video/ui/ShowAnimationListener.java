/*
 * Listener for the slide-in of a new page: blocks further page animations while running and, once
 * finished, fires the paging callback, which starts the video request for that page.
 */
package com.elnoren.mobile.contentcenter.video.ui;

import android.view.animation.Animation;

import com.elnoren.mobile.widget.AnimationAdapter;

class ShowAnimationListener extends AnimationAdapter {
    final VideoCenterFragment owner;
    ShowAnimationListener(VideoCenterFragment owner) {
        this.owner = owner;
    }

    @Override public void onAnimationStart(Animation arg0) {
        owner.animating = true;
    }

    @Override public void onAnimationEnd(Animation arg0) {
        owner.animating = false;
        if (owner.pagingCallback != null) {
            owner.pagingCallback.onPageChanged();
        }
    }
}

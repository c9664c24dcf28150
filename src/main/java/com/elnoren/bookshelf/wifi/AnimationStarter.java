/*
 * Runnable that starts a prepared animation on one dot image; CirceScaleView posts it with a delay
 * so the dots start one after another.
 */
package com.elnoren.bookshelf.wifi;

import android.view.animation.Animation;
import android.widget.ImageView;

class AnimationStarter implements Runnable {
    final CirceScaleView circeView;
    final ImageView iv;
    final Animation animation;

    AnimationStarter(CirceScaleView circeView, ImageView iv, Animation animation) {
        this.circeView = circeView;
        this.iv = iv;
        this.animation = animation;
    }

    @Override
    public void run () {
        iv.startAnimation(animation);
    }
}

/*
 * Clears MaskView's animating bit and calls onShown as soon as the grow animation starts, so
 * hide() is accepted while that animation is still running.
 */
package com.elnoren.core.widget;

import android.view.animation.Animation;

class ShowAnimationListener extends AnimationListenerBase{

    final MaskView mask;
    
    final MaskView.Listener listener;
    
    ShowAnimationListener(MaskView mask, MaskView.Listener listener) {
        this.mask = mask;
        this.listener = listener;
    }
    
    @Override
    public void onAnimationStart(Animation animation) {
        if (listener != null) {
            listener.onShown(mask);
        }
        // Must match MaskView.ANIMATING_FLAG, which is 0x01.
        mask.animationState &= ~1;
    }

    
}

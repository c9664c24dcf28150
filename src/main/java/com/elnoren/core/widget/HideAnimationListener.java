/*
 * Ends a MaskView hide animation by making the mask GONE, detaching it from its window, calling
 * onHidden, and only then clearing the animating bit that MaskView uses to block show and hide.
 */
package com.elnoren.core.widget;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener extends AnimationListenerBase {
    
    final MaskView mask;
    
    final MaskView.Listener listener;
    
    
    HideAnimationListener(MaskView mask, MaskView.Listener listener) {
        this.mask = mask;
        this.listener = listener;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        mask.setVisibility(View.GONE);
        mask.windowManager.removeView(mask);
        if(listener != null){
            listener.onHidden(mask);
        }
        // This literal ~1 must match MaskView.ANIMATING_FLAG. Because it is cleared after
        // onHidden, a show() call made from inside onHidden still sees the flag and returns early.
        mask.animationState &= ~1;
    }

    
}

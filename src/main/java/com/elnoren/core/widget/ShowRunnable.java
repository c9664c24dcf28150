/*
 * Carries show() arguments into a posted message, so that animateShow runs only after the mask's
 * window is attached; delay becomes startOffset.
 */
package com.elnoren.core.widget;

import android.view.View;

class ShowRunnable implements Runnable {
    
    final MaskView mask;
    
    final View view;
    
    final MaskView.Listener listener;
    
    final long delay;
    
    ShowRunnable(MaskView mask, View view, MaskView.Listener listener, long delay) {
        this.mask = mask;
        this.view = view;
        this.listener = listener;
        this.delay = delay;
    }

    @Override
    public void run() {
        mask.animateShow(view, listener, delay);
    }
}

/*
 * Detaches a page view from the gesture layout; removePage posts it so the removal runs after the
 * current callback returns.
 */
package com.elnoren.mobile.contentcenter.video.ui;

import android.view.View;

class RemoveViewRunnable2 implements Runnable {
    final VideoCenterFragment owner;
    final View view;
    RemoveViewRunnable2(VideoCenterFragment owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override public void run() {
        owner.gestureLayout.removeView(view);
    }
}

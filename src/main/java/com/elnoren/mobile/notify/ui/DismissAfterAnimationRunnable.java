/*
 * Closes addMenuPopup, reached through the ShowAnimationListener that posts this runnable when its
 * animation ends.
 */
package com.elnoren.mobile.notify.ui;

class DismissAfterAnimationRunnable implements Runnable {
    final ShowAnimationListener listener;

    DismissAfterAnimationRunnable(ShowAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.addMenuPopup.dismiss();
    }
}

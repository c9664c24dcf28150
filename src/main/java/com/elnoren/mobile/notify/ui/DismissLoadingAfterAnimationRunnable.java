/*
 * Closes choosePopup, reached through the LoadingAnimationListener that posts this runnable when
 * its animation ends.
 */
package com.elnoren.mobile.notify.ui;

class DismissLoadingAfterAnimationRunnable implements Runnable {
    final LoadingAnimationListener listener;

    DismissLoadingAfterAnimationRunnable(LoadingAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.choosePopup.dismiss();
    }
}

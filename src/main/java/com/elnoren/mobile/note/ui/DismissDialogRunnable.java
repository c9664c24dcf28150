/*
 * Queued by AnimationEndListener when the menu animation ends; it dismisses the fragment's popup
 * without checking whether the popup is showing.
 */
package com.elnoren.mobile.note.ui;

class DismissDialogRunnable implements Runnable {
    final AnimationEndListener animationListener;

    DismissDialogRunnable(AnimationEndListener animationEndListener) {
        this.animationListener = animationEndListener;
    }

    public void run() {
        this.animationListener.fragment.pop.dismiss();
    }
}

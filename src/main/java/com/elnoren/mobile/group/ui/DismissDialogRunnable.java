/*
 * Posted task that dismisses the menu popup of the activity held by the animation listener.
 */
package com.elnoren.mobile.group.ui;

class DismissDialogRunnable implements Runnable {
    final AnimationEndListener listener;

    DismissDialogRunnable(AnimationEndListener animationEndListener) {
        this.listener = animationEndListener;
    }

    @Override
    public void run() {
        listener.activity.menuPopup.dismiss();
    }
}

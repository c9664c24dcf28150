/*
 * Runnable that dismisses the editor's menu popup, which it reaches through the animation listener
 * that posts it.
 */
package com.elnoren.mobile.group.ui;

class DismissDialogTask implements Runnable {
    final PopupAnimationListener parent;

    DismissDialogTask(PopupAnimationListener PopupAnimationListener) {
        this.parent = PopupAnimationListener;
    }

    @Override
    public void run() {
        parent.activity.menuPopup.dismiss();
    }
}

/*
 * Tracks the menu's closing animation. isMenuDismissing is true from the animation's start until
 * its end, when the popup's dismissal is posted to the menu view.
 */
package com.elnoren.mobile.group.ui;

import android.view.animation.Animation;

import com.elnoren.mobile.widget.AnimationAdapter;

class PopupAnimationListener extends AnimationAdapter {
    final ForwardToGroupEditorActivity activity;

    PopupAnimationListener(ForwardToGroupEditorActivity ForwardToGroupEditorActivity) {
        this.activity = ForwardToGroupEditorActivity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.isMenuDismissing = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // dismiss the menu popup on a later pass of the UI loop
        activity.menuView.post(new DismissDialogTask(this));
        // The flag is cleared right after posting, before the posted dismiss has actually run.
        activity.isMenuDismissing = false;
    }
}

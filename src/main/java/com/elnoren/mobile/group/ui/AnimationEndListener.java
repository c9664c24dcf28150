/*
 * Tracks an animation on the new-group screen. The activity's uploading flag is true while the
 * animation runs. When it ends, the menu popup is dismissed through a task posted to the menu
 * buttons' view.
 */
package com.elnoren.mobile.group.ui;

import android.view.animation.Animation;

import com.elnoren.mobile.widget.AnimationAdapter;

class AnimationEndListener extends AnimationAdapter {
    final CreateNewGroupActivity activity;

    AnimationEndListener(CreateNewGroupActivity createNewGroupActivity) {
        this.activity = createNewGroupActivity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.uploading = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.menuBtns.post(new DismissDialogRunnable(this));
        activity.uploading = false;
    }
}

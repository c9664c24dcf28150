/*
 * Locks the note fragment's menu while an animation plays. When the animation ends, it unlocks the
 * menu and posts the popup's dismissal to the menu container's queue, so pop.dismiss runs on a
 * later pass of the UI thread.
 */
package com.elnoren.mobile.note.ui;

import android.view.animation.Animation;

import com.elnoren.mobile.widget.AnimationAdapter;

class AnimationEndListener extends AnimationAdapter {
    final CreateNoteFragment fragment;

    AnimationEndListener(CreateNoteFragment createNoteFragment) {
        this.fragment = createNoteFragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.fragment.menuLocked = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.fragment.menuContainer.post(new DismissDialogRunnable(this));
        this.fragment.menuLocked = false;
    }
}

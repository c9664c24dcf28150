package com.elnoren.mobile.note.ui;

import com.elnoren.mobile.common.FragmentWithHomeBottomActivity;

/**
 * Hides the host's home bottom bar once the keyboard is gone.
 */
class HideHomeBottomRunnable2 implements Runnable {
    final CreateNoteFragment fragment;

    HideHomeBottomRunnable2(CreateNoteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ((FragmentWithHomeBottomActivity) fragment.activity).hideBottom();
    }
}

/*
 * Unless the fragment's panel is in the voice state, hides the host activity's bottom host and the
 * fragment's own bottom bar; the host must be a FragmentWithHomeBottomActivity.
 */
package com.elnoren.mobile.note.ui;

import android.view.View;

import com.elnoren.mobile.common.FragmentWithHomeBottomActivity;

class HideHomeBottomRunnable implements Runnable {
    final CreateNoteFragment noteActivity;

    HideHomeBottomRunnable(CreateNoteFragment activity) {
        this.noteActivity = activity;
    }

    public void run() {
        if (this.noteActivity.panelState != CreateNoteFragment.PANEL_VOICE) {
            ((FragmentWithHomeBottomActivity) this.noteActivity.activity).hideBottomHost();
            this.noteActivity.bottomBar.setVisibility(View.GONE);
        }

    }
}

/*
 * Calls the host activity's hideBottom, then makes the fragment's own bottom bar visible; the host
 * must be a FragmentWithHomeBottomActivity for the cast.
 */
package com.elnoren.mobile.note.ui;

import android.view.View;

import com.elnoren.mobile.common.FragmentWithHomeBottomActivity;

class ShowHomeBottomRunnable implements Runnable {
    final CreateNoteFragment noteActivity;

    ShowHomeBottomRunnable(CreateNoteFragment activity) {
        noteActivity = activity;
    }

    public void run() {
        ((FragmentWithHomeBottomActivity) noteActivity.activity).hideBottom();
        noteActivity.bottomBar.setVisibility(View.VISIBLE);
    }
}

/*
 * Opens the soft keyboard on whichever view of the activity currently holds focus; when no view
 * has focus, it does nothing.
 */
package com.elnoren.mobile.note.ui;

import android.view.View;

import com.gartetor.util.CommonUtils2;

class HideKeyboardRunnable implements Runnable {
    final CreateNoteFragment fragment;

    HideKeyboardRunnable(CreateNoteFragment createNoteFragment) {
        this.fragment = createNoteFragment;
    }

    public void run() {
        View currentFocus = this.fragment.activity.getCurrentFocus();
        if (currentFocus != null) {
            CommonUtils2.showSoftKeyboard(this.fragment.activity, currentFocus);
        }
    }
}

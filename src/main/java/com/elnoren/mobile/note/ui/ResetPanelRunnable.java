/*
 * Returns the editing footer to its first state. The operation fragment goes back to page 0 and
 * the footer panel is shown. The keyboard layout and the picture, camera and voice buttons are
 * hidden, and the operation button takes the panel-close icon.
 */
package com.elnoren.mobile.note.ui;

import android.view.View;

import com.elnoren.mobile.wenhuatongchuan.R;

class ResetPanelRunnable implements Runnable {
    final CreateNoteFragment fragment;

    ResetPanelRunnable(CreateNoteFragment createNoteFragment) {
        this.fragment = createNoteFragment;
    }

    public void run() {
        this.fragment.operationFragment.setCurrentPage(0);
        this.fragment.footerPanel.setVisibility(View.VISIBLE);
        this.fragment.keyboardLayout.setVisibility(View.GONE);
        this.fragment.pictureButton.setVisibility(View.GONE);
        this.fragment.cameraButton.setVisibility(View.GONE);
        this.fragment.voiceButton.setVisibility(View.GONE);
        this.fragment.operationButton.setImageResource(R.drawable.note_panel_close);
    }
}

package com.elnoren.mobile.note.ui;

import com.elnoren.mobile.wenhuatongchuan.R;

/**
 * Resets the panel to its first page, with every sub-panel hidden, and shows the close icon.
 */
class ResetPanelRunnable implements Runnable {
    final CreateNoteFragment fragment;

    ResetPanelRunnable(CreateNoteFragment createNoteFragment) {
        this.fragment = createNoteFragment;
    }

    public void run() {
        this.fragment.operationFragment.setCurrentPage(0);
        this.fragment.footerPanel.setVisibility(0);
        this.fragment.keyboardLayout.setVisibility(8);
        this.fragment.pictureButton.setVisibility(8);
        this.fragment.cameraButton.setVisibility(8);
        this.fragment.voiceButton.setVisibility(8);
        this.fragment.operationButton.setImageResource(R.drawable.note_panel_close);
    }
}

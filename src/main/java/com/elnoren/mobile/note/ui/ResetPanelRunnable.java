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
        this.fragment.panelPager.setCurrentItem(0);
        this.fragment.panelContainer.setVisibility(0);
        this.fragment.panelFormatView.setVisibility(8);
        this.fragment.panelEmojiView.setVisibility(8);
        this.fragment.panelMediaView.setVisibility(8);
        this.fragment.panelVoiceView.setVisibility(8);
        this.fragment.panelToggleIcon.setImageResource(R.drawable.note_panel_close);
    }
}

/*
 * Runnable on the note body fragment: for source TYPE_29 it only loads the reply position;
 * otherwise it refreshes that position and re-enables the right button.
 */
package com.elnoren.mobile.note.ui;

import com.elnoren.mobile.common.FromConstants;

class ModeSwitchRunnable implements Runnable {
    final NoteBodyFragment owner;

    ModeSwitchRunnable(NoteBodyFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void run() {
        if (owner.sourceFrom == FromConstants.TYPE_29) {
            owner.loadReplyPosition();
            return;
        }
        owner.refreshReplyPosition();
        owner.rightButton.setEnabled(true);
    }
}

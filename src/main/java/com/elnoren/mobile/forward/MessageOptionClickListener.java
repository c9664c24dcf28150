package com.elnoren.mobile.forward;

import android.view.View;

/**
 * Forwards into a chat conversation. panel.listener must be set before any click.
 */
class MessageOptionClickListener implements View.OnClickListener {
    final ForwardOptionsView panel;

    MessageOptionClickListener(ForwardOptionsView panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.listener.onNoteForward();
    }
}

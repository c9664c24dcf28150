package com.elnoren.mobile.forward;

import android.view.View;

/**
 * Copies the link of the forwarded content. panel.listener must be set before any click.
 */
class CopyLinkOptionClickListener implements View.OnClickListener {
    final ForwardOptionsView panel;

    CopyLinkOptionClickListener(ForwardOptionsView panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.listener.onChatForward();
    }
}

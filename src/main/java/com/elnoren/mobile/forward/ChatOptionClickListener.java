/*
 * Passes a click on this option view to the panel listener's onChatForward.
 */
package com.elnoren.mobile.forward;

import android.view.View;

class ChatOptionClickListener implements View.OnClickListener {
    final ForwardOptionsView panel;

    ChatOptionClickListener(ForwardOptionsView panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.listener.onChatForward();
    }
}

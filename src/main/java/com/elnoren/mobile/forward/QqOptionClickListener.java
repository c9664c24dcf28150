/*
 * Passes a click on this option view to the panel listener's onWeChatForward.
 */
package com.elnoren.mobile.forward;

import android.view.View;

class QqOptionClickListener implements View.OnClickListener {
    final ForwardOptionsView panel;

    QqOptionClickListener(ForwardOptionsView panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.listener.onWeChatForward();
    }
}

/*
 * Passes a click on this option view to the panel listener's onSubjectForward.
 */
package com.elnoren.mobile.forward;

import android.view.View;

class WeChatOptionClickListener implements View.OnClickListener {
    final ForwardOptionsView panel;

    WeChatOptionClickListener(ForwardOptionsView panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.listener.onSubjectForward();
    }
}

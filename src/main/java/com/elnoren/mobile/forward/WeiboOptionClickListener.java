/*
 * Passes a click on this option view to the panel listener's onForwardToWeibo.
 */
package com.elnoren.mobile.forward;

import android.view.View;

class WeiboOptionClickListener implements View.OnClickListener {
    final ForwardOptionsView panel;

    WeiboOptionClickListener(ForwardOptionsView panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.listener.onForwardToWeibo();
    }
}

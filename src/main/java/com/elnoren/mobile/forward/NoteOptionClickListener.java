/*
 * Passes a click on this option view to the panel listener's onGroupForward.
 */
package com.elnoren.mobile.forward;

import android.view.View;

class NoteOptionClickListener implements View.OnClickListener {
    final ForwardOptionsView panel;

    NoteOptionClickListener(ForwardOptionsView panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.listener.onGroupForward();
    }
}

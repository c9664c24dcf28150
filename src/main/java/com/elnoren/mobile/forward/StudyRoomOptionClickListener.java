package com.elnoren.mobile.forward;

import android.view.View;

/**
 * Collects the forwarded content into the study room. panel.listener must be set before any click.
 */
class StudyRoomOptionClickListener implements View.OnClickListener {
    final ForwardOptionsView panel;

    StudyRoomOptionClickListener(ForwardOptionsView panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.listener.onBookmarkForward();
    }
}

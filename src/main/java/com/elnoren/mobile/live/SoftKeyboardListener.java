/*
 * Soft keyboard listener that passes each shown or hidden change on to the replay activity's
 * controller.
 */
package com.elnoren.mobile.live;

import com.gartetor.common.SoftKeyboardStatusLayout;

class SoftKeyboardListener implements SoftKeyboardStatusLayout.OnSoftKeyboardStatusListener {
    final ReplayActivity activity;

    SoftKeyboardListener(ReplayActivity replayActivity) {
        this.activity = replayActivity;
    }

    @Override
    public void onSoftKeyboardStatusChanged(boolean isShowed) {
        // Before the controller exists, keyboard changes are dropped, not queued.
        if (this.activity.replayController != null) {
            this.activity.replayController.setSoftKeyboardShowing(isShowed);
        }
    }
}

/*
 * Timer task that finishes the WifiSendActivity2 reached through its SendWindowTouchListener's
 * owner field.
 */
package com.elnoren.booktransfer;

import java.util.TimerTask;

class HideSendWindowTask extends TimerTask {
    final SendWindowTouchListener owner;

    HideSendWindowTask(SendWindowTouchListener swtListener) {
        this.owner = swtListener;
    }

    public void run() {
        owner.owner.finish();
    }
}

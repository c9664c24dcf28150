/*
 * Timer task that calls WifiSendActivity2.sendBroadcast once, on its Timer's own thread, when its
 * delay elapses.
 */
package com.elnoren.booktransfer;

import java.util.TimerTask;

class BroadcastTask extends TimerTask {
    final WifiSendActivity2 owner;

    BroadcastTask(WifiSendActivity2 activity) {
        owner = activity;
    }

    public void run() {
        owner.sendBroadcast();
    }
}

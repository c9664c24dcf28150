/*
 * Pauses playback when a close-system-dialogs broadcast gives the reason homekey; any other action
 * or reason does nothing. The pause happens only when a player controller exists and its state is
 * not 2.
 */
package com.elnoren.fanya.aphone.ui.video;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

class HomeKeyRunnable implements Runnable {
    final Intent intent;
    final HomeKeyReceiver receiver;

    HomeKeyRunnable(HomeKeyReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    public void run() {
        if ("android.intent.action.CLOSE_SYSTEM_DIALOGS".equals(this.intent.getAction())) {
            if (TextUtils.equals(this.intent.getStringExtra("reason"), "homekey")) {
                // The activity's homeKeyReceiver is unregistered on the first home press, so later
                // presses reach this code only if that receiver is registered again.
                this.receiver.activity.unregisterReceiver(this.receiver.activity.homeKeyReceiver);
                Log.d("KnowledgePagerActivity", "homeKey press");
                if (this.receiver.activity.playerController != null && this.receiver.activity.playerController.getState() != 2)
                    this.receiver.activity.pausePlayback();
            }
        }
    }
}

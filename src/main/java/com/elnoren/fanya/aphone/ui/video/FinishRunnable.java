/*
 * Calls finish() on the activity held by the receiver that posted this runnable.
 */
package com.elnoren.fanya.aphone.ui.video;

class FinishRunnable implements Runnable {
    final FinishReceiver receiver;

    FinishRunnable(FinishReceiver receiver) {
        this.receiver = receiver;
    }

    public void run() {
        this.receiver.activity.finish();
    }
}

/*
 * Posted to the poller's handler, so the listener receives the originally requested code on that
 * handler's thread.
 */
package com.elnoren.mobile.group.ui;

class PollResultNotifier implements Runnable {

    final PollRunnable task;

    PollResultNotifier(PollRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.owner.listener.onResult(this.task.code);
    }

}

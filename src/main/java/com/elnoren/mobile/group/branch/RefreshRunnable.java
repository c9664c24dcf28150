/*
 * Posted by DelayedRefreshThread; shows the fragment's current userFlowerData again when the
 * view's queue runs it.
 */
package com.elnoren.mobile.group.branch;

class RefreshRunnable implements Runnable {
    final DelayedRefreshThread thread;

    RefreshRunnable(DelayedRefreshThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.fragment.showFlowerData(thread.fragment.userFlowerData);
    }
}

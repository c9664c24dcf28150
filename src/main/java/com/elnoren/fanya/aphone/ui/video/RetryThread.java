/*
 * Thread started by RetryClickListener that passes the network error runnable's message to the
 * activity's requestPlayUrl.
 */
package com.elnoren.fanya.aphone.ui.video;

class RetryThread extends Thread {
    final RetryClickListener parent;

    RetryThread(RetryClickListener parent) {
        this.parent = parent;
    }

    public void run() {
        this.parent.parent.activity.requestPlayUrl(this.parent.parent.message);
    }
}

/*
 * When run, tells the fragment to send its page message; nothing else happens here.
 */
package com.elnoren.email.fragment;

class ReloadListTask implements Runnable {
    final EmailPullFragment.LoadMoreTask task;
    final EmailPullFragment fragment;
    ReloadListTask(EmailPullFragment.LoadMoreTask task, EmailPullFragment fragment) {
        this.task = task;
        this.fragment = fragment;
    }
    @Override
    public void run() {
        fragment.sendPageMessage();
    }
}

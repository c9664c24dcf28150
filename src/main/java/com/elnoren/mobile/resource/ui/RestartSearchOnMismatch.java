/*
 * Reruns performSearch on the handler's thread after LocalSearchTask sees the keyword changed
 * before examining the next resource.
 */
package com.elnoren.mobile.resource.ui;

class RestartSearchOnMismatch implements Runnable {
    final LocalSearchTask task;

    RestartSearchOnMismatch(LocalSearchTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.fragment.performSearch();
    }
}

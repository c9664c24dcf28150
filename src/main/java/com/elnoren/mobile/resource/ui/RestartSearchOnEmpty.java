/*
 * Reruns performSearch on the handler's thread after LocalSearchTask, at an entry with no
 * searchable text, finds that the keyword changed.
 */
package com.elnoren.mobile.resource.ui;

class RestartSearchOnEmpty implements Runnable {
    final LocalSearchTask task;

    RestartSearchOnEmpty(LocalSearchTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.fragment.performSearch();
    }
}

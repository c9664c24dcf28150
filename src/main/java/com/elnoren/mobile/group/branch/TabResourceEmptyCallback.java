/*
 * Runnable that reports a blank fetch to the task's callback as onSuccess with an empty string.
 */
package com.elnoren.mobile.group.branch;

class TabResourceEmptyCallback implements Runnable {
    final TabResourceLoadTask task;

    TabResourceEmptyCallback(TabResourceLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.callback.onSuccess("");
    }
}

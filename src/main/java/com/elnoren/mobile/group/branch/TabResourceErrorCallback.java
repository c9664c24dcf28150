/*
 * Runnable posted after an exception while parsing; it calls the task's callback with onSuccess
 * and an empty string.
 */
package com.elnoren.mobile.group.branch;

class TabResourceErrorCallback implements Runnable {
    final TabResourceLoadTask task;

    TabResourceErrorCallback(TabResourceLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.callback.onSuccess("");
    }
}

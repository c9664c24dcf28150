/*
 * Runnable posted when the parsed data has no list; it calls onSuccess with an empty string.
 */
package com.elnoren.mobile.group.branch;

class TabResourceNoListCallback implements Runnable {
    final TabResourceLoadTask task;

    TabResourceNoListCallback(TabResourceLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.callback.onSuccess("");
    }
}

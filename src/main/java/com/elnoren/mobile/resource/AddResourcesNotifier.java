/*
 * Runs on the manager's handler after a batch move into a folder finishes, and passes the target
 * folder and the request's Result to the caller's callback when one was given.
 */
package com.elnoren.mobile.resource;

import com.gartetor.loader.Result;

class AddResourcesNotifier implements Runnable {
    final AddResourcesTask task;
    final Result result;

    AddResourcesNotifier(AddResourcesTask task, Result result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        if (task.callback != null) {
            task.callback.onResult(task.resource, result);
        }
    }
}

/*
 * Hands the batch-delete result to the callback on the handler thread. The resource argument is
 * null because the task keeps no Resource, only the joined ids in its form.
 */
package com.elnoren.mobile.resource;

import com.gartetor.loader.Result;

class DeleteResourcesNotifier implements Runnable {
    final DeleteResourcesTask task;
    final Result result;

    DeleteResourcesNotifier(DeleteResourcesTask task, Result result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        if (task.callback != null) {
            task.callback.onResult(null, result);
        }
    }
}

/*
 * Hands the batch-recycle result to the callback on the handler thread; the resource argument is
 * null because the task keeps no single Resource.
 */
package com.elnoren.mobile.resource;

import com.gartetor.loader.Result;

class RecycleResourcesNotifier implements Runnable {
    final RecycleResourcesTask task;
    final Result result;

    RecycleResourcesNotifier(RecycleResourcesTask task, Result result) {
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

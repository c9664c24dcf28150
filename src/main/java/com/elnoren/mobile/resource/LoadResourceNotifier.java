/*
 * Passes the result of a single-resource request back to the callback on the handler thread,
 * together with the resource the request concerned.
 */
package com.elnoren.mobile.resource;

import com.gartetor.loader.Result;

class LoadResourceNotifier implements Runnable {
    final LoadResourceTask task;
    final Result result;

    LoadResourceNotifier(LoadResourceTask task, Result result) {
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

/*
 * Runs on the handler thread and hands the result of a modifyResource request to its callback
 * along with the resource that was sent.
 */
package com.elnoren.mobile.resource;

import com.gartetor.loader.Result;

class ModifyResourceNotifier implements Runnable {
    final ModifyResourceTask task;
    final Result result;

    ModifyResourceNotifier(ModifyResourceTask task, Result result) {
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

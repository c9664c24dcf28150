/*
 * On the handler thread, gives the folder load result and the loaded resource to the callback from
 * loadContents; skipped when the callback is null.
 */
package com.elnoren.mobile.resource;

import com.gartetor.loader.Result;

class FolderLoadCallbackTask implements Runnable {
    final FolderLoadTask task;
    final Result result;

    FolderLoadCallbackTask(FolderLoadTask task, Result result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        if (task.callback != null) {
            task.callback.onOperationFinish(task.resource, result);
        }
    }
}

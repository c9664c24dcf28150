/*
 * On the handler thread, hands the delete result to the callback with a null resource, matching
 * the null passed to onOperationStart; a null callback is skipped.
 */
package com.elnoren.mobile.resource;

import com.gartetor.loader.Result;

class DeleteCoursesCallbackTask implements Runnable {
    final DeleteCoursesTask task;
    final Result result;

    DeleteCoursesCallbackTask(DeleteCoursesTask task, Result result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        if (task.callback != null) {
            task.callback.onOperationFinish(null, result);
        }
    }
}

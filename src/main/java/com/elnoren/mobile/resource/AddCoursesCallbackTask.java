/*
 * Runs on the manager's handler thread and passes the add request's result and target resource to
 * the task's callback, skipping a null callback.
 */
package com.elnoren.mobile.resource;

import com.gartetor.loader.Result;

class AddCoursesCallbackTask implements Runnable {
    final AddCoursesTask task;
    final Result result;

    AddCoursesCallbackTask(AddCoursesTask task, Result result) {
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

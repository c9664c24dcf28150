/*
 * Runs on the handler thread and delivers the outcome of the request sent by CopyResourceTask to
 * its callback, together with the resource the request was about.
 */
package com.elnoren.mobile.resource;

import com.gartetor.loader.Result;

class CopyResourceNotifier implements Runnable {
    final CopyResourceTask task;
    final Result result;

    CopyResourceNotifier(CopyResourceTask task, Result result) {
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

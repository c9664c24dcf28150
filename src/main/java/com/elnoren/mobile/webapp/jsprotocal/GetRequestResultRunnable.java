/*
 * Hands a finished GetRequestRunnable's result code and error message to that task's handler,
 * which sends them to the page.
 */
package com.elnoren.mobile.webapp.jsprotocal;

class GetRequestResultRunnable implements Runnable {
    final GetRequestRunnable task;

    GetRequestResultRunnable(GetRequestRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.owner.sendResultToClient(task.resultCode, task.errorMessage);
    }
}

/*
 * Delivers a finished PostFormRunnable's result code and error message to its handler.
 */
package com.elnoren.mobile.webapp.jsprotocal;

class PostFormResultRunnable implements Runnable {

    final PostFormRunnable task;

    PostFormResultRunnable(PostFormRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.owner.sendResultToClient(task.resultCode, task.errorMessage);
    }
}

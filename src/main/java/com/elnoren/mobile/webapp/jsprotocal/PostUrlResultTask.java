/*
 * Runs on the UI thread after PostUrlTask finishes, passing that task's result and error to
 * UrlOpenHandler.sendResultToClient.
 */
package com.elnoren.mobile.webapp.jsprotocal;

class PostUrlResultTask implements Runnable {
    final PostUrlTask task;

    PostUrlResultTask(PostUrlTask postUrlTask) {
        this.task = postUrlTask;
    }

    @Override
    public void run() {
        this.task.handler.sendResultToClient(this.task.result, this.task.error);
    }
}

/*
 * Reports a failed folder load to one load listener on the handler thread, passing the message
 * that LoadFoldersTask left in its shared Result.
 */
package com.elnoren.mobile.resource;

class LoadErrorNotifier implements Runnable {
    final LoadFoldersTask task;
    final ResourceManager3.LoadListener listener;

    LoadErrorNotifier(LoadFoldersTask task, ResourceManager3.LoadListener l) {
        this.task = task;
        this.listener = l;
    }

    @Override
    public void run() {
        if (listener != null) {
            listener.onLoadError(task.result.getMessage());
        }
    }
}

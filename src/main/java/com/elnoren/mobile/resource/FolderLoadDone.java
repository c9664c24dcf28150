/*
 * Runnable posted by FolderLoadTask2; it hands the looked-up resource and its parent folder to the
 * update callback together with the requested cataid and key. Both are null when no resource was
 * found.
 */
package com.elnoren.mobile.resource;

class FolderLoadDone implements Runnable {
    final FolderLoadTask2 task;
    final Resource resource;
    final Resource folder;

    FolderLoadDone(FolderLoadTask2 task, Resource resource, Resource folder) {
        this.task = task;
        this.resource = resource;
        this.folder = folder;
    }

    @Override
    public void run() {
        if (this.task.callback != null) {
            this.task.callback.onUpdated(this.task.cataid, this.task.key, this.resource, this.folder);
        }
    }
}

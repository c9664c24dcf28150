/*
 * Main-thread finish for FolderSyncTask. It prunes the synced resources from the in-memory root,
 * ends the load, and reports onSynced. It then either reports completion at once or, when entries
 * were collected, starts MissionAdapter on a new thread.
 */
package com.elnoren.mobile.resource;

import java.util.List;

class FolderSyncDone implements Runnable {
    final FolderSyncTask task;
    final List list;

    FolderSyncDone(FolderSyncTask task, List list) {
        this.task = task;
        this.list = list;
    }

    @Override
    public void run() {
        ResourceManager.pruneResources(ResourceManager.rootResource, this.task.resources);
        this.task.manager.notifyLoadEnd();
        if (this.task.callback != null) {
            this.task.callback.onSynced(true, null, this.task.user.getId(), this.task.resources);
        }
        // An empty list means nothing was collected, so onSyncFailed is called with true right
        // away.
        if (this.list.isEmpty()) {
            if (this.task.callback != null) {
                this.task.callback.onSyncFailed(true, "操作成功", this.task.user.getId(), this.task.resources);
            }
        } else {
            new Thread(new MissionAdapter(this)).start();
        }
    }
}

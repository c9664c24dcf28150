/*
 * Runs on the handler thread and passes the loaded resources to one folder listener, together with
 * the refresh flag of the task that loaded them.
 */
package com.elnoren.mobile.resource;

import com.gartetor.loader.Result;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

class FolderNotifyTask implements Runnable {
    final FolderLoadTask3 loadTask;
    final ResourceManager3.FolderListener2 listener;
    final Result result;

    FolderNotifyTask(FolderLoadTask3 loadTask, ResourceManager3.FolderListener2 l, Result result) {
        this.loadTask = loadTask;
        this.listener = l;
        this.result = result;
    }

    @Override
    public void run() {
        if (listener != null) {
            // A fresh list is built for each listener, so one listener adding or removing entries
            // does not change what the others receive; the Resource objects themselves are still
            // shared.
            List<Resource> data = new ArrayList<>();
            data.addAll((Collection<? extends Resource>) result.getData());
            listener.onFoldersLoaded(data, loadTask.isRefresh);
        }
    }
}

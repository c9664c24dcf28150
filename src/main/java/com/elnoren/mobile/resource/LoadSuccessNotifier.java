/*
 * Delivers a successful folder load to one load listener on the handler thread, giving it a copy
 * of the parsed resource list and the server message from the shared Result.
 */
package com.elnoren.mobile.resource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

class LoadSuccessNotifier implements Runnable {

    final LoadFoldersTask task;
    final ResourceManager3.LoadListener listener;

    LoadSuccessNotifier(LoadFoldersTask task, ResourceManager3.LoadListener l) {
        this.task = task;
        this.listener = l;
    }

    @Override
    public void run() {
        if (listener != null) {
            // Copying keeps each listener's list separate from the list stored in the Result and
            // from the lists handed to other listeners.
            List<Resource> data = new ArrayList<>();
            data.addAll((Collection<? extends Resource>) task.result.getData());
            listener.onLoadSuccess(data, task.result.getMessage());
        }
    }
}

/*
 * Passes each TaskCallback lifecycle call through to an optional delegate and does nothing when
 * the delegate is null. A task can therefore always be given a non-null callback.
 */
package com.elnoren.mobile.note.sync;

import com.gartetor.task.TaskCallback;

class ForwardingCallback implements TaskCallback {
    final NoteCacheManager noteSyncManager;
    final TaskCallback delegate;

    ForwardingCallback(NoteCacheManager noteSyncManager, TaskCallback callback) {
        this.noteSyncManager = noteSyncManager;
        this.delegate = callback;
    }

    @Override
    public void onPreExecute() {
        if (delegate != null) {
            delegate.onPreExecute();
        }
    }

    @Override
    public void onPostExecute(Object data) {
        if (delegate != null) {
            delegate.onPostExecute(data);
        }
    }

    @Override
    public void onUpdateProgress(Object obj) {
        if (delegate != null) {
            delegate.onUpdateProgress(obj);
        }
    }
}

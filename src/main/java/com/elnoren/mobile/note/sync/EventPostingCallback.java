/*
 * Wraps a TaskCallback so that task completion is also broadcast. It forwards each lifecycle call
 * to the delegate when one is present. On completion it first posts a new NotePlaceholder on the
 * default EventBus.
 */
package com.elnoren.mobile.note.sync;

import com.elnoren.mobile.note.model.NotePlaceholder;
import com.gartetor.task.TaskCallback;

import org.greenrobot.eventbus.EventBus;

class EventPostingCallback implements TaskCallback {
    final NoteCacheManager noteSyncManager;
    final TaskCallback delegate;

    EventPostingCallback(NoteCacheManager noteSyncManager, TaskCallback callback) {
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
        // The event is posted before the delegate runs, and it is posted even when there is no
        // delegate.
        NotePlaceholder placeholder = new NotePlaceholder();
        EventBus.getDefault().post(placeholder);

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

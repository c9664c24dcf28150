/*
 * Main-thread step after ResourceCollectTask. It notifies the callback while the activity is
 * alive, refreshes the manager, and, when entries were collected, starts ResourceSyncTask to send
 * them to the server.
 */
package com.elnoren.mobile.resource;

import com.gartetor.util.CommonUtils2;

import java.util.List;

class ResourceCollectDone implements Runnable {
    final ResourceCollectTask task;
    final List list;

    ResourceCollectDone(ResourceCollectTask task, List list) {
        this.task = task;
        this.list = list;
    }

    @Override
    public void run() {
        if ((!CommonUtils2.isActivityDestroyed(this.task.activityContext)) && (this.task.callback != null)) {
            this.task.callback.onSuccess(this.task.context, this.task.resources, true, null);
            // With nothing collected there is no server call, so the closing onFailure call with
            // true is made here rather than by ResourceSyncDone.
            if (this.list.isEmpty())
                this.task.callback.onFailure(this.task.context, this.task.resources, true, "\u64cd\u4f5c\u6210\u529f");
        }
        this.task.manager.refreshAll(this.task.context);
        if (!this.list.isEmpty()) {
            new Thread(new ResourceSyncTask(this)).start();
        }
    }
}

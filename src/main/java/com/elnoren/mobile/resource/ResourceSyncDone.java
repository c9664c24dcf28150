/*
 * Main-thread end of ResourceSyncTask. It closes the collect operation started by
 * ResourceCollectTask through the callback's onFailure: true for server result 1, and false for
 * anything else, including -1 from a failed request.
 */
package com.elnoren.mobile.resource;

import com.gartetor.util.CommonUtils2;

class ResourceSyncDone implements Runnable {
    final ResourceSyncTask sync;
    final int code;

    ResourceSyncDone(ResourceSyncTask sync, int code) {
        this.sync = sync;
        this.code = code;
    }

    @Override
    public void run() {
        ResourceCollectTask task = this.sync.done.task;
        if (this.code == 1) {
            if ((!CommonUtils2.isActivityDestroyed(task.activityContext)) && (task.callback != null))
                task.callback.onFailure(task.context, task.resources, true, "\u64cd\u4f5c\u6210\u529f");
            return;
        }
        if ((!CommonUtils2.isActivityDestroyed(task.activityContext)) && (task.callback != null))
            task.callback.onFailure(task.context, task.resources, false, "\u64cd\u4f5c\u5931\u8d25");
    }
}

/*
 * Posted when ShareCollectTask finds the resource already stored. No write or upload follows, so
 * these onSuccess and onFailure calls, both with true and the same message, are the only ones the
 * callback gets for this operation.
 */
package com.elnoren.mobile.resource;

import com.gartetor.util.CommonUtils2;

import java.util.List;

class ShareCollectExisting implements Runnable {
    final ShareCollectTask task;
    final List list;

    ShareCollectExisting(ShareCollectTask task, List list) {
        this.task = task;
        this.list = list;
    }

    @Override
    public void run() {
        if ((!CommonUtils2.isActivityDestroyed(this.task.activityContext)) && (this.task.callback != null)) {
            this.task.callback.onSuccess(this.task.context, this.list, true, "已收藏到书房");
            this.task.callback.onFailure(this.task.context, this.list, true, "已收藏到书房");
        }
    }
}

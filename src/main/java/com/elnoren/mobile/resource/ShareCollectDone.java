/*
 * Main-thread step after ShareCollectTask saved the copy. It reports success while the activity is
 * alive, refreshes the manager, and always starts ShareUploadTask, which sends the copy to the
 * server. The dao is kept for that upload.
 */
package com.elnoren.mobile.resource;

import com.elnoren.mobile.resource.cache.ResourceDao;
import com.gartetor.util.CommonUtils2;

import java.util.List;

class ShareCollectDone implements Runnable {
    final ShareCollectTask task;
    final List list;
    final ResourceDao dao;

    ShareCollectDone(ShareCollectTask task, List list, ResourceDao dao) {
        this.task = task;
        this.list = list;
        this.dao = dao;
    }

    @Override
    public void run() {
        if ((!CommonUtils2.isActivityDestroyed(this.task.activityContext)) && (this.task.callback != null))
            this.task.callback.onSuccess(this.task.context, this.list, true, "已收藏到书房");
        this.task.manager.refreshAll(this.task.context);
        new Thread(new ShareUploadTask(this)).start();
    }
}

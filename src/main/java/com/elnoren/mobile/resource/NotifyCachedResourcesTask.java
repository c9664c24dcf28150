/*
 * Main-thread delivery step for LoadCachedResourcesTask: passes the loaded list to its
 * OwnerLoadCallback unless the callback is null or the requesting activity has been destroyed.
 */
package com.elnoren.mobile.resource;

import java.util.List;

import com.gartetor.util.CommonUtils2;

/*
     * 通知读取缓存资源的结果
     */
class NotifyCachedResourcesTask implements Runnable {

    final LoadCachedResourcesTask task;

    final List<Resource> resources;

    NotifyCachedResourcesTask(final LoadCachedResourcesTask _task, final List<Resource> _resources) {
        this.task = _task;
        this.resources = _resources;
    }

    @Override
    public void run() {
        if (!CommonUtils2.isActivityDestroyed(this.task.callbackContext) && this.task.callback != null) {
            this.task.callback.onLoaded(this.task.context, this.resources, this.task.user);
        }
    }

}

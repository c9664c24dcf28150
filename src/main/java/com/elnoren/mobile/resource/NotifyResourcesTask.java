/*
 * Main-thread delivery step for LoadResourcesTask: forwards the owner's resources to the
 * RootLoadCallback unless the callback is null or the requesting activity has been destroyed.
 */
package com.elnoren.mobile.resource;

import java.util.List;

import com.gartetor.util.CommonUtils2;

/*
     * 读取用户的资源后通知界面更新
     */
class NotifyResourcesTask implements Runnable {

    final LoadResourcesTask task;

    final List<Resource> resources;

    NotifyResourcesTask(final LoadResourcesTask _task, final List<Resource> _resources) {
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

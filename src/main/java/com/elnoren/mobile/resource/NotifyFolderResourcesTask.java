/*
 * Main-thread delivery step for LoadFolderResourcesTask. It hands the reordered list and the
 * folder id to ResourceManager's nested FolderLoadCallback interface, not the FolderLoadCallback
 * class, unless the activity is destroyed or there is no callback.
 */
package com.elnoren.mobile.resource;

import java.util.List;

import com.gartetor.util.CommonUtils2;

/*
     * 读取文件夹内容后通知界面更新
     */
class NotifyFolderResourcesTask implements Runnable {

    final LoadFolderResourcesTask task;

    final List<Resource> resources;

    NotifyFolderResourcesTask(final LoadFolderResourcesTask _task, final List<Resource> _resources) {
        this.task = _task;
        this.resources = _resources;
    }

    @Override
    public void run() {
        if (!CommonUtils2.isActivityDestroyed(this.task.callbackContext) && this.task.callback != null) {
            this.task.callback.onLoaded(this.task.folderId, this.resources, this.task.user);
        }
    }

}

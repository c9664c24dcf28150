/*
 * Async task whose completion step submits the resource into the given folder through
 * ResourceManager, passing fixed success and failure texts and a CloudDiskFavoriteResultListener
 * that reports back to the activity.
 */
package com.elnoren.mobile.clouddisk.ui;

import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceManager;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.util.CommonUtils2;

class CloudDiskFavoriteTask extends AsyncTaskBase {

    final CloudDisk1Activity activity;
    final Resource resource;
    final Long folderId;

    CloudDiskFavoriteTask(CloudDisk1Activity activity, Resource resource, Long folderId) {
        this.activity = activity;
        this.resource = resource;
        this.folderId = folderId;
    }

    @Override
    public void onPostExecute(Object result) {
        if (CommonUtils2.isActivityDestroyed(activity)) {
            return;
        }
        // folderId is unboxed here, so it must be non-null or a NullPointerException is thrown.
        ResourceManager.getInstance().submitResource(activity, resource, folderId.longValue(), new CloudDiskFavoriteResultListener(this), "收藏成功", "收藏失败");
    }
}

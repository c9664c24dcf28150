/*
 * Async task whose completion step, unless the detail activity is destroyed, submits the resource
 * into the given folder using the stored context and a CollectResultListener for the result.
 */
package com.elnoren.mobile.clouddisk.ui;

import android.content.Context;

import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceManager;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.util.CommonUtils2;

class CloudFileFavoriteTask extends AsyncTaskBase {

    final CloudFileDetailActivity activity;
    final Context context;
    final Resource resource;
    final Long folderId;

    CloudFileFavoriteTask(CloudFileDetailActivity activity, Context context, Resource resource, Long folderId) {
        this.activity = activity;
        this.context = context;
        this.resource = resource;
        this.folderId = folderId;
    }
    @Override
    public void onPostExecute(Object result) {
        if (CommonUtils2.isActivityDestroyed(activity)) {
            return;
        }
        // folderId is unboxed, so a null value throws NullPointerException here; the fixed texts
        // are passed along as the success and failure messages.
        ResourceManager.getInstance().submitResource(context, resource, folderId.longValue(), new CollectResultListener(this), "收藏成功", "收藏失败");
    }
}

/*
 * Main-thread end of ShareUploadTask. It closes the share operation through the callback's
 * onFailure: true for server result 1, and false with a fixed failure message for anything else,
 * including -1 when the request failed. Nothing is reported when the activity is destroyed or no
 * callback is set.
 */
package com.elnoren.mobile.resource;

import com.gartetor.util.CommonUtils2;

class ShareUploadDone implements Runnable {
    final ShareUploadTask upload;
    final int result;

    ShareUploadDone(ShareUploadTask upload, int result) {
        this.upload = upload;
        this.result = result;
    }

    @Override
    public void run() {
        ShareCollectTask task = this.upload.done.task;
        if (this.result == 1) {
            if ((!CommonUtils2.isActivityDestroyed(task.activityContext)) && (task.callback != null))
                task.callback.onFailure(task.context, this.upload.done.list, true, "已收藏到书房");
            return;
        }
        if ((!CommonUtils2.isActivityDestroyed(task.activityContext)) && (task.callback != null))
            task.callback.onFailure(task.context, this.upload.done.list, false, "操作失败");
    }
}

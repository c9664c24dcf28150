package com.elnoren.mobile.chat.ui;

import com.elnoren.mobile.clouddisk.CloudFileUploadTask;
import com.elnoren.mobile.clouddisk.UploadProgressPopup;

/**
 * The upload window of a file sent into the chat: closing it stops the upload.
 */
class TaskControlCallback implements UploadProgressPopup.UploadProgressListener {
    final ChattingActivity activity;
    final CloudFileUploadTask task;

    TaskControlCallback(ChattingActivity activity, CloudFileUploadTask task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void onClose() {
        task.cancel(true);
    }

    @Override
    public void onRetry() {
    }
}

package com.elnoren.mobile.notify.ui;

import com.elnoren.mobile.clouddisk.CloudFileUploadTask;
import com.elnoren.mobile.clouddisk.UploadProgressPopup;

/**
 * Cancel and retry hooks for the cloud upload progress popup.
 */
class CloudDiskTaskCallback implements UploadProgressPopup.UploadProgressListener {
    final CreateNoticeActivity activity;
    final CloudFileUploadTask task;

    CloudDiskTaskCallback(CreateNoticeActivity activity, CloudFileUploadTask task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void onClose() {
        // Closing interrupts the running upload.
        task.cancel(true);
    }

    @Override
    public void onRetry() {
        if (task != null) {
            // An AsyncTask can execute only once, so retrying a task that already ran throws
            // IllegalStateException.
            task.execute();
        }
    }
}

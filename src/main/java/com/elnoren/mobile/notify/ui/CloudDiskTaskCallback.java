/*
 * Handles the buttons of a cloud disk upload progress popup for one task and file: closing cancels
 * the running task, and retrying starts a fresh upload of the same file through the activity.
 */
package com.elnoren.mobile.notify.ui;

import com.elnoren.bookshelf.imports.ImportFileInfo;
import com.elnoren.mobile.clouddisk.CloudFileUploadTask;
import com.elnoren.mobile.clouddisk.UploadProgressPopup;

class CloudDiskTaskCallback implements UploadProgressPopup.UploadProgressListener {
    final CreateNoticeActivity activity;
    final CloudFileUploadTask task;
    final ImportFileInfo file;

    CloudDiskTaskCallback(CreateNoticeActivity activity, CloudFileUploadTask task, ImportFileInfo file) {
        this.activity = activity;
        this.task = task;
        this.file = file;
    }

    @Override
    public void onClose() {
        // Passing true lets the task's worker thread be interrupted if the upload is still in
        // progress.
        task.cancel(true);
    }

    @Override
    public void onRetry() {
        if (task != null) {
            // An AsyncTask can execute only once, so retrying uploads the same file with a new task.
            activity.uploadLocalFile(file);
        }
    }
}

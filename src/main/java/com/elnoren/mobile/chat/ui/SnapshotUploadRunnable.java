package com.elnoren.mobile.chat.ui;

import com.elnoren.mobile.group.Attachment;

/**
 * Starts the upload of a saved map snapshot on the main thread; a null path means the save
 * failed.
 */
class SnapshotUploadRunnable implements Runnable {
    final MyLocationMapActivity activity;
    final String path;
    final Attachment attachment;

    SnapshotUploadRunnable(MyLocationMapActivity activity, String path, Attachment attachment) {
        this.activity = activity;
        this.path = path;
        this.attachment = attachment;
    }

    @Override
    public void run() {
        activity.startUpload(path, attachment);
    }
}

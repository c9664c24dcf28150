package com.elnoren.mobile.note.ui;

import com.elnoren.mobile.clouddisk.CloudFileUploadTask;
import com.elnoren.mobile.clouddisk.UploadProgressPopup;

/**
 * Connects the upload progress popup to its task: closing cancels the upload with interrupt.
 */
class CloudDiskCallback implements UploadProgressPopup.UploadProgressListener {
    final CreateNoteFragment fragment;
    final CloudFileUploadTask uploadTask;

    CloudDiskCallback(CreateNoteFragment createNoteFragment, CloudFileUploadTask cloudFileUploadTask) {
        this.fragment = createNoteFragment;
        this.uploadTask = cloudFileUploadTask;
    }

    @Override
    public void onClose() {
        this.uploadTask.cancel(true);
    }

    @Override
    public void onRetry() {
        if (this.uploadTask != null) {
            this.uploadTask.execute(new String[0]);
        }
    }
}

/*
 * Connects the upload progress popup's buttons to a cloud-disk upload of one imported file.
 * Closing the popup cancels the running task, and retry asks the fragment to upload the file
 * again. The task and file are fixed at construction, so every retry from this popup resends the
 * same ImportFileInfo.
 */
package com.elnoren.mobile.note.ui;

import com.elnoren.bookshelf.imports.ImportFileInfo;
import com.elnoren.mobile.clouddisk.CloudFileUploadTask;
import com.elnoren.mobile.clouddisk.UploadProgressPopup;

class CloudDiskCallback implements UploadProgressPopup.UploadProgressListener {
    final CreateNoteFragment fragment;
    final CloudFileUploadTask uploadTask;
    final ImportFileInfo importFile;

    CloudDiskCallback(CreateNoteFragment createNoteFragment, CloudFileUploadTask cloudFileUploadTask, ImportFileInfo importFileInfo) {
        this.fragment = createNoteFragment;
        this.uploadTask = cloudFileUploadTask;
        this.importFile = importFileInfo;
    }

    @Override
    public void onClose() {
        this.uploadTask.cancel(true);
    }

    @Override
    public void onRetry() {
        if (this.uploadTask != null) {
            // A task runs only once, so retrying uploads the same file with a new task.
            this.fragment.uploadImportFile(this.importFile);
        }
    }
}

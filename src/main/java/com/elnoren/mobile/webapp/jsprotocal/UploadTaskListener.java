/*
 * Links the upload progress popup's buttons to its CloudFileUploadTask. Closing the popup cancels
 * the task with interruption allowed, and retry calls execute on the same task again with no
 * arguments.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import com.elnoren.mobile.clouddisk.CloudFileUploadTask;
import com.elnoren.mobile.clouddisk.UploadProgressPopup;

class UploadTaskListener implements UploadProgressPopup.UploadProgressListener {
    final CloudFileUploadTask task;
    final FileChooserProtocol protocol;

    UploadTaskListener(FileChooserProtocol protocol, CloudFileUploadTask task) {
        this.protocol = protocol;
        this.task = task;
    }

    @Override
    public void onClose() {
        task.cancel(true);
    }

    @Override
    public void onRetry() {
        if (task != null)
            task.execute(new String[0]);
    }
}

package com.elnoren.mobile.webapp.jsprotocal;

import com.elnoren.mobile.clouddisk.FileUploadTask;
import com.elnoren.mobile.clouddisk.UploadProgressPopup;

    /**
     * Links the upload popup's buttons to the upload task. Close cancels the task with
     * interruption allowed. Retry calls execute() again on the same task object.
     */
    class UploadControlListener implements UploadProgressPopup.UploadProgressListener
    {
        final FileUploadTask task;
        final CloudResSelectExecutor owner;

         UploadControlListener(CloudResSelectExecutor owner, FileUploadTask uploadTask)
        {
            this.owner=owner;
            this.task = uploadTask;
        }
        @Override
        public void onClose()
        {
            task.cancel( true );

        }

        @Override
        public void onRetry()
        {
            if(task!=null)
            {
                task.execute();
            }
        }

    }

package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.clouddisk.CloudFileUploadTask;
import com.elnoren.mobile.clouddisk.UploadProgressPopup;

/**
 * Connects the upload popup's close and retry buttons to the cloud upload task.
 */
class UploadTaskCallback
    implements UploadProgressPopup.UploadProgressListener
{

    @Override
    public void onClose()
    {
        // The task is not null-checked here, unlike in onRetry.
        task.cancel(true);
    }

    @Override
    public void onRetry()
    {
        // Retry calls execute again on the same task instance with no arguments.
        if (task != null)
            task.execute(new String[0]);
    }

    final CreateTopicActivity activity;
    final CloudFileUploadTask task;

    UploadTaskCallback(CreateTopicActivity createtopicactivity, CloudFileUploadTask cloudfileuploadtask)
    {
        super();
        activity = createtopicactivity;
        task = cloudfileuploadtask;
    }
}

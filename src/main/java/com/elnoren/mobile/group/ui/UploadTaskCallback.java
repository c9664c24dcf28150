/*
 * Listener for the upload progress popup buttons. Close calls cancel(true) on the stored
 * CloudFileUploadTask. Retry asks CreateTopicActivity to upload the same ImportFileInfo again, but
 * only when a task was given to the constructor.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.bookshelf.imports.ImportFileInfo;
import com.elnoren.mobile.clouddisk.CloudFileUploadTask;
import com.elnoren.mobile.clouddisk.UploadProgressPopup;

class UploadTaskCallback
    implements UploadProgressPopup.UploadProgressListener
{

    @Override
    public void onClose()
    {
        task.cancel(true);
    }

    @Override
    public void onRetry()
    {
        // A task runs only once, so retry uploads the same file again with a new task.
        if (task != null)
            activity.uploadImportFile(file);
    }

    final CreateTopicActivity activity;
    final CloudFileUploadTask task;
    final ImportFileInfo file;

    UploadTaskCallback(CreateTopicActivity createtopicactivity, CloudFileUploadTask cloudfileuploadtask, ImportFileInfo importfileinfo)
    {
        super();
        activity = createtopicactivity;
        task = cloudfileuploadtask;
        file = importfileinfo;
    }
}

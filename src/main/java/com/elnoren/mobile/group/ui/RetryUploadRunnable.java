package com.elnoren.mobile.group.ui;

/**
 * Runnable posted one second after a successful upload that dismisses the callback's progress
 * popup.
 */
class RetryUploadRunnable
    implements Runnable
{

    @Override
    public void run()
    {
        callback.popup.dismiss();
    }

    final CloudDiskUploadCallback callback;

    RetryUploadRunnable(CloudDiskUploadCallback clouddiskuploadcallback)
    {
        super();
        callback = clouddiskuploadcallback;
    }
}

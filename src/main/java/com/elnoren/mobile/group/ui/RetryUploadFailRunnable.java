package com.elnoren.mobile.group.ui;

/**
 * Runnable posted one second after a failed upload that dismisses the callback's progress popup.
 */
class RetryUploadFailRunnable
    implements Runnable
{

    @Override
    public void run()
    {
        callback.popup.dismiss();
    }

    final CloudDiskUploadCallback callback;

    RetryUploadFailRunnable(CloudDiskUploadCallback clouddiskuploadcallback)
    {
        super();
        callback = clouddiskuploadcallback;
    }
}

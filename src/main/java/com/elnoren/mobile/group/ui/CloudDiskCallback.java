/*
 * Routes the three upload-source choices to CreateTopicActivity. Cloud disk opens the cloud disk
 * picker, PC cloud opens a web page, and phone file opens the file manager.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.clouddisk.CloudDiskUploadCallback;

class CloudDiskCallback extends CloudDiskUploadCallback
{

    CloudDiskCallback(CreateTopicActivity createtopicactivity)
    {
        super();
        activity = createtopicactivity;
    }

    @Override
    public void onCloudSelected()
    {
        activity.openCloudDisk();
    }

    @Override
    public void onPcCloudSelected()
    {
        activity.openWebPage();
    }

    @Override
    public void onPhoneFileSelected()
    {
        activity.openFileManager();
    }

    final CreateTopicActivity activity;
}

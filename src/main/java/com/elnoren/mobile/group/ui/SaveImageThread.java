/*
 * Background thread that runs only when the camera file exists. It records the file as a recent
 * picture through RecentPictureDao and broadcasts a media scanner request so the media store can
 * index it.
 */
package com.elnoren.mobile.group.ui;

import android.content.Intent;
import android.net.Uri;

import com.elnoren.mobile.group.dao.RecentPictureDao;

class SaveImageThread extends Thread
{

    @Override
    public void run()
    {
        if (activity.cameraFile != null && activity.cameraFile.exists())
        {
            try
            {
                new RecentPictureDao().saveRecentPicture(activity.context, activity.cameraFileName, activity.cameraFile.getAbsolutePath());
                activity.context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(activity.cameraFile)));
            }
            catch (Exception exception)
            {
                // Any exception from the save or broadcast is printed and dropped, and the thread
                // then ends.
                exception.printStackTrace();
            }
        }
    }

    final CreateTopicActivity activity;

    SaveImageThread(CreateTopicActivity createtopicactivity)
    {
        super();
        activity = createtopicactivity;
    }
}

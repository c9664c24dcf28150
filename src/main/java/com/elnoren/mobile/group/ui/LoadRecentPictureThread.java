/*
 * Background thread that reads the latest picture from topicDataManager into the activity. It then
 * posts a RecentPictureRunnable to the UI handler, so the views are updated on the UI thread.
 */
package com.elnoren.mobile.group.ui;

class LoadRecentPictureThread extends Thread
{

    @Override
    public void run()
    {
        activity.latestPicture = activity.topicDataManager.getLatestPicture();
        activity.uiHandler.post(new RecentPictureRunnable(this));
    }

    final CreateTopicActivity activity;

    LoadRecentPictureThread(CreateTopicActivity createtopicactivity)
    {
        super();
        activity = createtopicactivity;
    }
}

/*
 * Runnable that makes the operation panel visible, then calls hideOperaPanel, and hides
 * pictureButton if it is showing.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class ShowRecentPictureRunnable
    implements Runnable
{

    @Override
    public void run()
    {
        activity.operaPanel.setVisibility(View.VISIBLE);
        activity.hideOperaPanel();
        if (activity.pictureButton.getVisibility() == View.VISIBLE)
            activity.pictureButton.setVisibility(View.GONE);
    }

    final CreateTopicActivity activity;

    ShowRecentPictureRunnable(CreateTopicActivity createtopicactivity)
    {
        super();
        activity = createtopicactivity;
    }
}

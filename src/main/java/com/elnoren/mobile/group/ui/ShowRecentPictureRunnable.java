package com.elnoren.mobile.group.ui;

/**
 * Shows the operation panel and then hides it through the activity, and hides the recent-picture
 * button.
 */
class ShowRecentPictureRunnable
    implements Runnable
{

    @Override
    public void run()
    {
        // The panel is made visible before hideOperaPanel runs.
        activity.operaPanel.setVisibility(0);
        activity.hideOperaPanel();
        if (activity.pictureButton.getVisibility() == 0)
            activity.pictureButton.setVisibility(8);
    }

    final CreateTopicActivity activity;

    ShowRecentPictureRunnable(CreateTopicActivity createtopicactivity)
    {
        super();
        activity = createtopicactivity;
    }
}

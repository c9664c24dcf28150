package com.elnoren.mobile.group.ui;

/**
 * Runnable that dismisses the attach menu popup of CreateTopicActivity, and does nothing while
 * attachMenu is null.
 */
class HidePanelRunnable
    implements Runnable
{

    @Override
    public void run()
    {
        if (activity.attachMenu != null)
            activity.attachMenu.dismissPopup();
    }

    final CreateTopicActivity activity;

    HidePanelRunnable(CreateTopicActivity createtopicactivity)
    {
        super();
        activity = createtopicactivity;
    }
}

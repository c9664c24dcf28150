package com.elnoren.mobile.group.ui;

/**
 * Settles the bottom area to match panelState. The bottom frame is always hidden.
 */
class UpdatePanelRunnable
    implements Runnable
{

    @Override
    public void run()
    {
        // 101 is the open state set by ShowPanelRunnable.
        if (activity.panelState == 101)
        {
            activity.bottomFrame.setVisibility(8);
            activity.bottomLayout.setVisibility(0);
        } else
        {
            activity.operaPanel.setVisibility(8);
            activity.bottomFrame.setVisibility(8);
        }
    }

    final CreateTopicActivity activity;

    UpdatePanelRunnable(CreateTopicActivity createtopicactivity)
    {
        super();
        activity = createtopicactivity;
    }
}

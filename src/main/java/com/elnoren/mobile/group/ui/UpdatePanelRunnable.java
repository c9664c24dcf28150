/*
 * Runnable that always hides bottomFrame. If panelState is 101, as set by ShowPanelRunnable, it
 * shows bottomLayout; otherwise it hides the operation panel.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

class UpdatePanelRunnable
    implements Runnable
{

    @Override
    public void run()
    {
        if (activity.panelState == 101)
        {
            activity.bottomFrame.setVisibility(View.GONE);
            activity.bottomLayout.setVisibility(View.VISIBLE);
        } else
        {
            activity.operaPanel.setVisibility(View.GONE);
            activity.bottomFrame.setVisibility(View.GONE);
        }
    }

    final CreateTopicActivity activity;

    UpdatePanelRunnable(CreateTopicActivity createtopicactivity)
    {
        super();
        activity = createtopicactivity;
    }
}

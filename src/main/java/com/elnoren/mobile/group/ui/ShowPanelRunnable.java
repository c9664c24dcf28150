package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.wenhuatongchuan.R;

/**
 * Opens the operation panel on its first tab and hides the camera, voice, picture and keyboard
 * buttons.
 */
class ShowPanelRunnable
    implements Runnable
{

    @Override
    public void run()
    {
        activity.operaPanelFragment.setCurrentPage(0);
        activity.footerPanel.setVisibility(0);
        activity.cameraButton.setVisibility(8);
        activity.voiceButton.setVisibility(8);
        activity.picSelButton.setVisibility(8);
        activity.operaPanel.setVisibility(0);
        activity.operaPanelButton.setImageResource(R.drawable.note_panel_close);
        // Panel state 101 is the value that UpdatePanelRunnable treats as the panel being open.
        activity.panelState = 101;
        activity.hideKeyboardButton.setVisibility(8);
        activity.refreshAttachmentView();
    }

    final CreateTopicActivity activity;

    ShowPanelRunnable(CreateTopicActivity createtopicactivity)
    {
        super();
        activity = createtopicactivity;
    }
}

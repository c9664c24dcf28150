/*
 * Runnable that opens the operation panel on its first page. It shows the footer and the panel and
 * hides the camera, voice, picture-select and hide-keyboard buttons. It also switches the panel
 * button to its close icon, sets panelState to 101 and redraws the attachment view.
 */
package com.elnoren.mobile.group.ui;

import android.view.View;

import com.elnoren.mobile.wenhuatongchuan.R;

class ShowPanelRunnable
    implements Runnable
{

    @Override
    public void run()
    {
        activity.operaPanelFragment.setCurrentPage(0);
        activity.footerPanel.setVisibility(View.VISIBLE);
        activity.cameraButton.setVisibility(View.GONE);
        activity.voiceButton.setVisibility(View.GONE);
        activity.picSelButton.setVisibility(View.GONE);
        activity.operaPanel.setVisibility(View.VISIBLE);
        activity.operaPanelButton.setImageResource(R.drawable.note_panel_close);
        // UpdatePanelRunnable checks for 101 to decide whether bottomLayout stays visible.
        activity.panelState = 101;
        activity.hideKeyboardButton.setVisibility(View.GONE);
        activity.refreshAttachmentView();
    }

    final CreateTopicActivity activity;

    ShowPanelRunnable(CreateTopicActivity createtopicactivity)
    {
        super();
        activity = createtopicactivity;
    }
}

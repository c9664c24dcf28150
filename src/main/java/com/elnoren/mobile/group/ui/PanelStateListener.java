package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.group.widget.AttachMenu;

/**
 * Handles attach menu choices. Camera and album each open their picker in CreateTopicActivity and
 * then ask it to show the keyboard later. Cancel does nothing.
 */
class PanelStateListener
    implements AttachMenu.OnMenuClickListener
{

    @Override
    public void onCameraClick()
    {
        activity.openCamera();
        activity.showKeyboardLater();
    }

    @Override
    public void onAlbumClick()
    {
        activity.openAlbum();
        activity.showKeyboardLater();
    }

    @Override
    public void onCancel()
    {
    }

    final CreateTopicActivity activity;

    PanelStateListener(CreateTopicActivity createtopicactivity)
    {
        super();
        activity = createtopicactivity;
    }
}

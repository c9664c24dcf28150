/*
 * Receives the attach menu's choice, opens the camera or the album on the editor, and then asks
 * the editor to hide the menu after a delay; cancelling does nothing.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.group.widget.AttachMenu;

class PickerCallback implements AttachMenu.TopicEditorOptionListener {
    final ForwardToGroupEditorActivity activity;

    PickerCallback(ForwardToGroupEditorActivity ForwardToGroupEditorActivity) {
        this.activity = ForwardToGroupEditorActivity;
    }

    @Override
    public void onCameraChosen() {
        activity.openCamera();
        activity.hideMenuDelayed();
    }

    @Override
    public void onPickChosen() {
        activity.openAlbum();
        activity.hideMenuDelayed();
    }

    @Override
    public void onCancel() {

    }
}

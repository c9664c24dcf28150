/*
 * Handles the attach menu on the report screen: camera or album opens the matching picker and then
 * triggers the activity's delayed action, while cancel does nothing.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.group.widget.AttachMenu;

class ReportOptionListener implements AttachMenu.TopicEditorOptionListener {
    private final GroupReportActivity activity;

    ReportOptionListener(GroupReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCameraChosen() {
        activity.openCamera();
        activity.postDelayedAction();
    }

    @Override
    public void onPickChosen() {
        activity.openAlbum();
        activity.postDelayedAction();
    }

    @Override
    public void onCancel() {

    }
}

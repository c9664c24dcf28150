/*
 * Passes the three choices of the resource select popup to the group resource activity: pick local
 * resources, show the cloud disk popup, or pick notes.
 */
package com.elnoren.mobile.group.ui;

class GroupResourceActionListener implements ResourceSelectPopup.ResourceSelectListener {
    final GroupResourceActivity activity;

    GroupResourceActionListener(GroupResourceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectRes() {
        activity.selectLocalResources();
    }

    @Override
    public void onSelectFolder() {
        activity.showCloudDiskPopup();
    }

    @Override
    public void onSelectNote() {
        activity.selectNotes();
    }
}

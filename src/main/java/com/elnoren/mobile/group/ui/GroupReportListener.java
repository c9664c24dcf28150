/*
 * Links the report screen's selected-image adapter to GroupReportActivity: the add tile opens the
 * image-source popup, delete removes the image at that position, image taps do nothing.
 */
package com.elnoren.mobile.group.ui;

class GroupReportListener implements SelectedImageAdapter.ImageActionListener {
    private final GroupReportActivity activity;

    GroupReportListener(GroupReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAddClicked() {
        activity.showPopup();
    }

    @Override
    public void onImageClicked(int pos) {

    }

    @Override
    public void onDeleteClicked(int pos) {
        activity.removeImage(pos);
    }
}

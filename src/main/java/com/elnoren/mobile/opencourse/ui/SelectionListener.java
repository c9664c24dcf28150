/*
 * Relays selection counts to the activity. A count of -1 switches the activity into edit mode
 * first and is then reported as 0.
 */
package com.elnoren.mobile.opencourse.ui;

class SelectionListener implements RecordAdapter.SelectionListener {
    final OpenCourseActivity activity;

    SelectionListener(OpenCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectionCountChanged(int selectedCount) {
        if (selectedCount == -1) {
            activity.setEditMode(true);
            selectedCount = 0;
        }
        activity.onIndexSelected(selectedCount);
    }
}

/*
 * Passes each new selection count to the activity's onIndexSelected, using the count as the index
 * value.
 */
package com.elnoren.mobile.opencourse.ui;

class ItemSelectListener implements RecordAdapter.SelectionListener {
    final OpenCourseActivity activity;

    ItemSelectListener(OpenCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectionCountChanged(int selectedCount) {
        activity.onIndexSelected(selectedCount);
    }
}

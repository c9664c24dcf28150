/*
 * Bridges the course list rows and the editor activity. It answers checked state and move
 * permission from the activity and edits the activity's selectedResources list directly.
 */
package com.elnoren.mobile.resource;

/**
 * Keeps the course editor's selection for its list rows.
 */
class CourseAdapterListener implements ResCourseAdapter.ResourceSelector {
    final CourseListEditorActivity activity;

    CourseAdapterListener(CourseListEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isSelected(Resource resource) {
        return activity.isInSelection(resource);
    }

    @Override
    public boolean isMoveEnabled(Resource resource) {
        return activity.canMoveResource(resource);
    }

    @Override
    public void onSelectChanged(boolean isChecked, Resource resource) {
        if (isChecked) {
            // The membership check keeps the same resource from being added twice when a row is
            // checked again.
            if (!activity.isInSelection(resource)) {
                activity.selectedResources.add(resource);
            }
        } else {
            activity.selectedResources.remove(resource);
        }
        // Runs on both checking and unchecking, so the activity's buttons follow every change to
        // the selection.
        activity.updateButtons();
    }
}

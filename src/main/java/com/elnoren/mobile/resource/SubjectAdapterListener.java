/*
 * Connects the adapter's selection callbacks to the editor activity, which owns the selection list
 * and the rules for selection and move targets.
 */
package com.elnoren.mobile.resource;

class SubjectAdapterListener implements ResSubjectAdapter.SelectionListener {
    final SubjectListEditorActivity activity;

    SubjectAdapterListener(SubjectListEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(boolean checked, Resource resource) {
        // Each check change updates the shared selection and then the buttons; unchecking an item
        // not in the list only refreshes the buttons.
        if (checked) {
            activity.selectedResources.add(resource);
        } else {
            activity.selectedResources.remove(resource);
        }
        activity.updateButtons();
    }

    @Override
    public boolean isSelected(Resource resource) {
        return activity.isSelected(resource);
    }

    @Override
    public boolean isMoveTarget(Resource resource) {
        return activity.isMovable(resource);
    }
}

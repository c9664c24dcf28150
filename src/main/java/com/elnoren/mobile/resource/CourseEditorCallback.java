/*
 * Reacts to changes in the course manager's tree by redrawing the editor's open folder. Removals
 * first drop the removed items from the editor's selection and update the buttons. A load hands
 * the courses to onLoadSuccess, and a clear empties the list the adapter shows.
 */
package com.elnoren.mobile.resource;

import java.util.List;

/**
 * Shows the current folder again whenever the course tree changes.
 */
class CourseEditorCallback implements MyCourseManager.ResourceChangeListener {
    final CourseListEditorActivity activity;

    CourseEditorCallback(CourseListEditorActivity activity) {
        this.activity = activity;
    }

    private void refresh() {
        // Nothing is redrawn when no folder is open or the open folder has no sub-resource list.
        if (activity.currentFolder != null && activity.currentFolder.getSubResource() != null) {
            activity.showFolderContents(activity.currentFolder);
        }
    }

    @Override
    public void onResourcesAdded(Resource parent, List<Resource> resources) {
        refresh();
    }

    @Override
    public void onResourcesRemoved(Resource parent, List<Resource> resources) {
        // Removed resources leave the selection before the buttons update, so the buttons don't
        // count items that are gone.
        activity.selectedResources.removeAll(resources);
        activity.updateButtons();
        refresh();
    }

    @Override
    public void onResourceMoved(Resource target, Resource original) {
        refresh();
    }

    @Override
    public void onResourceChanged(Resource resource) {
        refresh();
    }

    @Override
    public void onResourcesLoaded(List<Resource> courses) {
        activity.onLoadSuccess(courses, null, null);
    }

    @Override
    public void onDataCleared() {
        // Clears the backing list, then notifies the adapter so the rows disappear.
        activity.courseResources.clear();
        activity.adapter.notifyDataSetChanged();
    }
}

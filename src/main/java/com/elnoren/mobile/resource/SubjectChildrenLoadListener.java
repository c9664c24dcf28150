/*
 * Passes ChildrenLoader results to SubjectActivity, ignoring empty batches, so the screen only
 * imports when something was loaded.
 */
package com.elnoren.mobile.resource;

import com.elnoren.mobile.downloadspecial.bean.ChildrenBean;

import java.util.List;

/**
 * Forwards loaded child data to the subject screen.
 */
class SubjectChildrenLoadListener implements ChildrenLoader.ChildrenLoadCallback {
    final SubjectActivity activity;

    SubjectChildrenLoadListener(SubjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourcesLoaded(List<Resource> list) {
        // An empty resource list is dropped, so importResources never runs with nothing to add.
        if (!list.isEmpty()) {
            activity.importResources(list);
        }
    }

    @Override
    public void onChildrenLoaded(List<ChildrenBean> list, String chapterNode, String knowId) {
        // Children batches are guarded against null as well as empty before being imported under
        // their chapter node.
        if (list != null && !list.isEmpty()) {
            activity.importChildren(list, chapterNode);
        }
    }
}

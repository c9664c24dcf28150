/*
 * When loaded folders arrive, moves them into a new list, empties the list that was passed in, and
 * hands the new list to the activity for upload. A null or empty list does nothing.
 */
package com.elnoren.mobile.group.ui;

import com.elnoren.mobile.resource.EmptyChildrenLoadListener;
import com.elnoren.mobile.resource.Resource;

import java.util.ArrayList;
import java.util.List;

class GroupResourceLoadCallback extends EmptyChildrenLoadListener {

    final GroupResourceActivity activity;

    GroupResourceLoadCallback(GroupResourceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourcesLoaded(List<Resource> folders) {
        if (folders == null || folders.isEmpty()) {
            return;
        }
        List<Resource> selected = new ArrayList<>();
        selected.addAll(folders);
        folders.clear();

        activity.uploadResources(selected);
    }
}

package com.elnoren.mobile.group;

import com.elnoren.mobile.group.ui.GroupFolderSelectAdapter;
import com.elnoren.mobile.resource.Resource;

/**
 * "Enter" on a folder of the picker shows its sub folders.
 */
class ResourceSelectCallback implements GroupFolderSelectAdapter.OnFolderClickListener {
    final GroupResourceSelectActivity activity;

    ResourceSelectCallback(GroupResourceSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(Resource resource) {
        activity.showFolder(resource);
    }
}

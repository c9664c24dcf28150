/*
 * Folder-load callback that clears the fragment's resource list, refills it in place with the
 * loaded resources and notifies the adapter. onStart does nothing, and the folder id and user info
 * are ignored.
 */
package com.elnoren.mobile.resource.ui;

import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceManager;
import com.elnoren.mobile.user.UserInfo;

import java.util.List;

class ResourceListCallback implements ResourceManager.FolderLoadCallback {

    final ResourceEditFragment owner;

    ResourceListCallback(ResourceEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onLoaded(long folderId, List<Resource> resources, UserInfo userInfo) {
        owner.resources.clear();
        owner.resources.addAll(resources);
        owner.adapter.notifyDataSetChanged();
    }

}

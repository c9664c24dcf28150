/*
 * Receives a folder's contents from ResourceManager and replaces the fragment's resources with
 * them, showing the wait view while the load runs. Both paths through onLoaded clear the
 * fragment's isLoading flag, so a later load can begin.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;

import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceManager;
import com.elnoren.mobile.user.UserInfo;

import java.util.ArrayList;
import java.util.List;

class FolderShelfDataCallback implements ResourceManager.FolderLoadCallback {
    final FolderShelfFragment fragment;

    FolderShelfDataCallback(FolderShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        fragment.waitView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoaded(long folderId, List<Resource> fetchedResources, UserInfo owner) {
        // If the fragment can no longer show results, the fetched list is emptied and dropped
        // without touching any view.
        if (fragment.isUnavailable()) {
            fetchedResources.clear();
            fragment.isLoading = false;
            return;
        }
        fragment.waitView.setVisibility(View.GONE);
        fragment.resources.clear();
        fragment.resources.addAll(fetchedResources);
        // Only isHisSubscribe pages also write the fetched items into cacheManager.
        if (fragment.isHisSubscribe) {
            fragment.cacheManager.update(fetchedResources);
        }

        fragment.folderAdapter.notifyDataSetChanged();
        fetchedResources.clear();

        fragment.resourceManager.refresh(fragment.activity);
        List<Resource> temp = new ArrayList<>();
        temp.addAll(fragment.resources);
        temp.clear();

        fragment.updateEmptyTip();
        fragment.isLoading = false;
    }
}

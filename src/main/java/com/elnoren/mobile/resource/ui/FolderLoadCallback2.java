/*
 * Callback for FolderSortFragment's folder load: it shows the wait view when loading starts, then
 * hides it, appends the loaded resources to both lists and refreshes the adapter.
 */
package com.elnoren.mobile.resource.ui;

import android.view.View;

import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceManager;
import com.elnoren.mobile.user.UserInfo;

import java.util.List;

class FolderLoadCallback2 implements ResourceManager.FolderLoadCallback {
    final FolderSortFragment fragment;
    FolderLoadCallback2(FolderSortFragment folderSortFragment) {
        fragment = folderSortFragment;
    }

    @Override
    public void onStart() {
        fragment.waitView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoaded(long folderId, List<Resource> resources, UserInfo userInfo) {
        fragment.waitView.setVisibility(View.GONE);
        // Both lists receive the same order; SaveOrderWorker compares them slot by slot later, so
        // they must start identical.
        fragment.items.addAll(resources);
        fragment.originalItems.addAll(resources);
        fragment.adapter.notifyDataSetChanged();
    }
}

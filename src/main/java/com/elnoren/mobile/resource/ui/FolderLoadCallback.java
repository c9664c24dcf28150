/*
 * Receives the folders that ResourceManager fetches for MoveFolderDialog.loadFolders and rebuilds
 * the dialog's list with them.
 */
package com.elnoren.mobile.resource.ui;

import android.content.Context;

import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceManager;
import com.elnoren.mobile.user.UserInfo;

import java.util.List;

/** 资料加载回调，用于设置到资料管理器上。 */
class FolderLoadCallback implements ResourceManager.OwnerLoadCallback {
    final MoveFolderDialog dialog;

    FolderLoadCallback(MoveFolderDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onStart() {
        // do nothing
    }

    @Override
    public void onLoaded(Context context, List<Resource> resources, UserInfo userInfo) {
        // Appends rather than replaces, so entries already in allResources stay, and refreshList
        // then recomputes what is shown for currentFolderId.
        dialog.allResources.addAll(resources);
        dialog.refreshList();
    }

}
